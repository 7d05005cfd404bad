/*
 * Shows the signed-in user's saved contacts in a pull-to-refresh list, where each entry can be
 * edited or deleted, and opens a separate screen to add new ones. The list is requested only from
 * the controller's refresh callback, through getContact with msgtype 42. Replies come back as
 * HttpEvents on the EventBus, and onEventMainThread sorts them by result code. A delete sends
 * msgtype 44, and on success code 257 the controller is initialised again so the list is reloaded
 * from the server instead of edited locally. EventBus registration in onCreate and unregistration
 * in onDestroy limit event delivery to the activity's lifetime.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.R;
import com.dorvoza.adapter.ContactsItemAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private TwinklingRefreshLayout refresh_layout;
    private RecyclerView rv_contacts_list;


    /**
     * Kept as a raw type, and shared by the refresh callback and the result handler, which ends
     * the refresh indicator.
     */
    private RecyclerViewController controller;
    private ContactsItemAdapter contactsItemAdapter;
    private ImageView ic_add;
    private ImageView iv_back;
    private Session session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // Registering here lets onEventMainThread receive every HttpEvent posted while the
        // activity exists; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        // Used by getContact to put the current user's id into the request.
        session = Session.getInstance(this);
        getTitleView().setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        ic_add = findViewById(R.id.ic_add);
        refresh_layout = findViewById(R.id.refresh_layout);
        rv_contacts_list = findViewById(R.id.rv_contacts_list);
        rv_contacts_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        contactsItemAdapter = new ContactsItemAdapter(R.layout.adapter_contact);
        rv_contacts_list.setAdapter(contactsItemAdapter);
        // Binding the adapter to the RecyclerView lets the layout-id form of setEmptyView, called
        // in the result handler, inflate its view against this list.
        contactsItemAdapter.bindToRecyclerView(rv_contacts_list);

        controller = new RecyclerViewController<>(rv_contacts_list, contactsItemAdapter, refresh_layout, false);
        controller.setOnRefreshListener(new RecyclerViewController.OnRefreshListener() {
            @Override
            public void onRefresh(Pager pager) {
                // Every refresh fetches the whole list again; the Pager is not used, so there is
                // no paging.
                getContact();
            }

            @Override
            public void onLoadMore(Pager pager) {
            }
        });

        contactsItemAdapter.setOnItemChildClickListener(this);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactActivity.this.finish();
            }
        });
        ic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the contact screen with no "contacts" extra, unlike the edit path in
                // onItemChildClick.
                startActivity(new Intent(ContactActivity.this,ChangeContactPersonActivity.class));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so it also runs when the user comes back from the add or edit
        // screen, not only after onCreate.
        controller.initData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.right_edit:
                // position indexes the adapter's current data. Contacts must be Serializable or
                // Parcelable for this putExtra call to compile.
                Contacts contacts = contactsItemAdapter.getData().get(position);
                Intent intent = new Intent(ContactActivity.this,ChangeContactPersonActivity.class);
                intent.putExtra("contacts",contacts);
                startActivity(intent);
                break;
            case R.id.right_delete:
                // The delete is keyed by the contact's server id, not by its userid field. The row
                // stays on screen until the reload that follows code 257.
                String id = contactsItemAdapter.getData().get(position).getId();
                RemoveFriend(id);

                break;
        }
    }

    /**
     * Under EventBus naming, this runs on the main thread for every posted HttpEvent. Codes not
     * listed here are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 256:
                toast(response.getErrorMessage());
                break;
            case 23:
                // Each element must be an object that has all five fields. Gson's get returns null
                // for a missing member, so getAsString would then throw.
                JsonArray items = response.getDataArray();
                List<Contacts> contacts = new ArrayList<>();
                Contacts contact;
                for (int i = 0; i < items.size(); i++) {
                    JsonObject jsonObject = items.get(i).getAsJsonObject();
                    contact = new Contacts();
                    contact.setName(jsonObject.get("username").getAsString());
                    contact.setPhone(jsonObject.get("usertel").getAsString());
                    contact.setIdcard(jsonObject.get("idcard").getAsString());
                    contact.setId(jsonObject.get("id").getAsString());
                    contact.setUserid(jsonObject.get("userid").getAsString());
                    contacts.add(contact);
                }
                // Replaces the adapter's whole list instead of appending to it.
                contactsItemAdapter.setNewData(contacts);
                controller.onRefreshComplete();
                // Set after the data is loaded, so an empty result shows layout_empty.
                contactsItemAdapter.setEmptyView(R.layout.layout_empty);
                break;
            case 24:
                toast(response.getErrorMessage());
                // On a failed load, the refresh indicator is still stopped so the list does not
                // stay in the refreshing state.
                controller.onRefreshComplete();
                break;
            case 257:
                toast("删除成功");
                // After a successful delete, the whole list is reloaded instead of removing the
                // row by position.
                controller.initData();
                break;

        }
    }


    private void getContact() {
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "42");
        // With no user in the session, msgdata is left out but the request is still sent.
        if (session.getUser() != null) {
            map.put("msgdata", session.getUser().getId());
        }
        OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", map);
    }


    //删除常用联系人
    private void RemoveFriend(String ID) {
        Map<String, String> map = new HashMap<>();
        // The outcome comes back as an HttpEvent; code 257 leads to a reload.
        map.put("msgtype", "44");
        //要删除的联系人id
        map.put("msgdata", ID);
        OkHttpUtils.removeFriend(Config.BASE_HOST + "/web/sendmsg.do", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * No task flags are added, so callers should pass an Activity context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ContactActivity.class);
        context.startActivity(intent);
    }
}
