/*
 * Shows a list of contacts loaded from the server and passes the tapped one on to
 * AddUserDetailActivity. onCreate registers with EventBus and binds the adapter to the shared
 * datas list. It then calls getContact, which posts the request. The reply comes back as an
 * HttpEvent in onEventMainThread, which fills datas or shows the error. A tap copies role, group
 * id and session group id onto the contact before opening the detail screen. onDestroy unregisters
 * from EventBus.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.ContactsItemAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseContactActivity extends BaseActivity {

    private RecyclerView listView;

    private ContactsItemAdapter adapter;
    /**
     * The adapter gets this same list through setNewData, so entries added here show up after
     * notifyDataSetChanged. Entries are only ever appended.
     */
    private List<Contacts> datas = new ArrayList<Contacts>();
    /**
     * Overwritten in onCreate by the "role" intent extra, which is null if the caller did not
     * supply it.
     */
    private String role = "";
    private Session mSession;
    /**
     * Optional group from the "group" extra. Its id, when present, replaces the contact's own id
     * on selection.
     */
    private Contacts group;

    private void initTitle(){
        getTitleView().setTitle("选择联系人");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_contact);
        // Registration happens before getContact so the reply event can reach this activity.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);

        initTitle();

        mSession = Session.getInstance(ChooseContactActivity.this);

        listView  =(RecyclerView)findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));

        role = getIntent().getStringExtra("role");
        group = (Contacts)getIntent().getSerializableExtra("group");
        adapter = new ContactsItemAdapter(R.layout.adapter_contact);
        adapter.setNewData(datas);
        listView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter parent, View view, int position) {
                Contacts user = datas.get(position);
                user.setMemberrole(role);
                // The server id of the chosen contact is replaced. With a group whose id is "7",
                // the contact is sent on with id "7". With no group, or a blank id, it is sent
                // with "".
                if(group!=null&&group.getId()!=null&&!group.getId().isEmpty()){
                    user.setId(group.getId());
                }else{
                    user.setId("");
                }
                user.setGroupid(mSession.getGroupId());
                Intent intent = new Intent(ChooseContactActivity.this,AddUserDetailActivity.class);
                intent.putExtra("user",user);
                intent.putExtra("role",role);
                startActivity(intent);
            }
        });

        getContact();
    }

    /**
     * EventBus calls this on the main thread for every posted HttpEvent, so the adapter can be
     * updated directly. Code 23 carries the contact array and 24 an error. All other codes are
     * ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        final MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()){
            case 23:
                JsonArray jsonArray = response.getDataArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each element must be an object holding all five string fields. A missing
                    // field makes get return null, and getAsString then throws.
                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                    Contacts c = new Contacts();
                    c.setName(jsonObject.get("username").getAsString());
                    c.setPhone(jsonObject.get("usertel").getAsString());
                    c.setIdcard(jsonObject.get("idcard").getAsString());
                    c.setId(jsonObject.get("id").getAsString());
                    c.setUserid(jsonObject.get("userid").getAsString());
                    datas.add(c);
                }
                adapter.notifyDataSetChanged();
                break;
            case 24:
                toast(response.getErrorMessage());
                break;
        }

    }

    private void getContact(){
        final Map<String, String> params = new HashMap<>();
        // Message type 42, with the logged-in user's ID as msgdata.
        params.put("msgtype", "42");
        // Without a session user no request is sent, and the list stays empty.
        if (mSession != null && mSession.getUser() != null) {
            params.put("msgdata", mSession.getUser().getUserID());
            // The request depends on Config.BASE_URL being non-empty, yet the address is built
            // from Config.BASE_HOST. The call returns at once, and the reply arrives later as an
            // HttpEvent.
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", params);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
