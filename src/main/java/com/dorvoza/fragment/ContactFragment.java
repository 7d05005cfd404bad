/*
 * A pull-to-refresh calls getContact, which posts msgtype 42 with the user's id. The reply comes
 * back as an HttpEvent through EventBus, and onEventMainThread rebuilds the rows from it. Edit and
 * delete never change the rows directly: they start a request or a screen, and the later reply
 * event reloads the whole list through controller.initData. Events are only handled between
 * onCreateView and onDestroyView.
 */
package com.dorvoza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvoza.R;
import com.dorvoza.activity.ChangeContactPerson;
import com.dorvoza.adapter.ContactsItemAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.view.refresh.Pager;
import com.dorvoza.view.refresh.RecyclerViewController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contacts tab of MainActivity: the user's saved contacts (msgtype 42), each with 编辑, which
 * opens ChangeContactPerson with the contact, and 删除 (msgtype 44). Adding is the "+" of
 * MainActivity's title bar. The list follows ContactActivity and reloads after a delete, add or
 * edit reply (257, 261, 259) and after a login (3).
 */
public class ContactFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerViewController<Contacts> controller;
    private ContactsItemAdapter adapter;
    private Session mSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it is ready before onCreateView starts the first load.
        mSession = Session.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        TwinklingRefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.rv_contacts_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new ContactsItemAdapter(R.layout.adapter_contact);
        // Binding gives the adapter its RecyclerView, which setEmptyView with a layout id later
        // inflates the empty layout against.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(this);
        // One request returns the whole list, so there is no load-more.
        controller = new RecyclerViewController<>(recyclerView, adapter, refreshLayout, false);
        controller.setOnRefreshListener(new RecyclerViewController.OnRefreshListener() {
            @Override
            public void onRefresh(Pager pager) {
                getContact();
            }

            @Override
            public void onLoadMore(Pager pager) {
            }
        });
        // Registered with the view, so replies never reach a fragment without its list.
        EventBus.getDefault().register(this);
        // Starts the first load through the refresh listener above, so getContact runs without a
        // pull by the user.
        controller.initData();
        return view;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // this.adapter is the field; the parameter of the same name is only the generic
        // BaseQuickAdapter that raised the click.
        Contacts contacts = this.adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.right_edit:
                Intent intent = new Intent(getActivity(), ChangeContactPerson.class);
                intent.putExtra("contacts", contacts);
                startActivity(intent);
                break;
            case R.id.right_delete:
                Map<String, String> map = new HashMap<>();
                map.put("msgtype", "44");
                // The row stays until the reply arrives: 257 reloads the list, while 256 only
                // shows the server's message.
                map.put("msgdata", contacts.getId());
                OkHttpUtils.removeFriend(Config.BASE_HOST + "/web/sendmsg.do", map);
                break;
        }
    }

    private void getContact() {
        User user = mSession.getUser();
        // Without a logged-in user the refresh is ended at once, so the refresh indicator stops
        // and the rows stay as they were.
        if (user == null) {
            controller.onRefreshComplete();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "42");
        map.put("msgdata", user.getId());
        OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", map);
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            // Rebuilds the whole list from the reply; every item needs the keys username, usertel,
            // idcard, id and userid, and a null or absent data array gives an empty list.
            case 23:
                JsonArray items = event.getResponse().getDataArray();
                List<Contacts> contacts = new ArrayList<>();
                for (int i = 0; items != null && i < items.size(); i++) {
                    JsonObject object = items.get(i).getAsJsonObject();
                    Contacts contact = new Contacts();
                    contact.setName(object.get("username").getAsString());
                    contact.setPhone(object.get("usertel").getAsString());
                    contact.setIdcard(object.get("idcard").getAsString());
                    contact.setId(object.get("id").getAsString());
                    contact.setUserid(object.get("userid").getAsString());
                    contacts.add(contact);
                }
                // setNewData replaces the rows rather than appending; the empty view is set
                // afterwards, so zero contacts show layout_empty.
                adapter.setNewData(contacts);
                adapter.setEmptyView(R.layout.layout_empty);
                controller.onRefreshComplete();
                break;
            // A failed load only toasts and ends the refresh, leaving the previous rows on screen.
            case 24:
                toast(event.getResponse().getErrorMessage());
                controller.onRefreshComplete();
                break;
            case 256:
                toast(event.getResponse().getErrorMessage());
                break;
            // Login, delete, edit and add replies all restart the load from the top rather than
            // patching single rows.
            case 3:
            case 257:
            case 259:
            case 261:
                controller.initData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so no event reaches this fragment after its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }
}
