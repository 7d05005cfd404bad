/*
 * Lets the user add a new contact or edit an existing one, depending on whether a Contacts object
 * arrived in the launching intent under "contacts". onCreate registers with EventBus, reads that
 * extra and the Session, then initView fills the form in edit mode. Tapping save validates the
 * three fields, builds a Userfriend and sends it through OkHttpUtils as message type 43 for add or
 * 45 for edit. The reply comes back as an HttpEvent on the main thread, where the success codes
 * toast and close the screen.
 */
package com.dorvoza.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Userfriend;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ChangeContactPersonActivity extends BaseActivity implements View.OnClickListener{

    private TitleView mTitleView;
    private EditCancel et_name,et_phone,et_num,et_phone1;
    private TextView tv_save;

    /**
     * Filled by onClick from the form; userid and id are set only in edit mode, from the passed
     * contact, and are later parsed to int.
     */
    private String name,phone,num,userid,id;

    private Session mSession;

    /**
     * Null means add mode; non-null changes the title, prefills the fields and selects the edit
     * request on save.
     */
    private Contacts contacts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_contact_person);

        // Registered before any request can be sent so onEventMainThread receives the HttpEvent
        // replies; onDestroy undoes it.
        EventBus.getDefault().register(this);
        contacts = (Contacts) getIntent().getSerializableExtra("contacts");
        mSession = Session.getInstance(this);

        initView();

    }

    private void initView() {
        et_name = findViewById(R.id.tv_name);
        et_phone = findViewById(R.id.tv_phone);
        et_num = findViewById(R.id.tv_num);
        tv_save = findViewById(R.id.tv_save);

        tv_save.setOnClickListener(this);

        mTitleView = getTitleView();
        mTitleView.setTitle("添加联系人");
        mTitleView.setUp(true);

        // Edit mode replaces the default title and keeps the stored ids for the update request.
        if (contacts != null) {
            mTitleView.setTitle("修改联系人");
            String name = contacts.getName();
            String phone = contacts.getPhone();
            String num = contacts.getIdcard();
            userid = contacts.getUserid();
            id = contacts.getId();

            et_name.setText(name);
            et_phone.setText(phone);
            et_num.setText(num);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                num = et_num.getText().toString();
                // Checks run in order and stop at the first failure (empty name, empty phone,
                // empty ID number, ID format, then phone format), so one tap shows at most one
                // toast.
                if (TextUtils.isEmpty(name)) {
                    toast("请输入姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    toast("请输入电话号码");
                } else if (TextUtils.isEmpty(num)) {
                    toast("请输入身份证号码");
                }  else if (!num.matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$")) {
                    toast("身份证格式有误,请重试");
                } else if(!phone.matches("1\\d{10}$")) {
                    toast(R.string.input_phone_number_not_valid);
                } else {
                    Userfriend bean = new Userfriend();
                    bean.setUsername(name);
                    bean.setIdcard(num);
                    bean.setUsertel(phone);
                    // Add mode takes the signed-in user's id from Session, which must parse as an
                    // int, and sets isonline to "0"; edit mode reuses the contact's own userid and
                    // id.
                    if (contacts == null) {//添加联系人
                        bean.setUserid(Integer.parseInt(mSession.getUserId()));
                        bean.setIsonline("0");
                        AddFriend(bean);
                    } else {//修改联系人
                        bean.setUserid(Integer.parseInt(userid));
                        bean.setId(Integer.parseInt(id));
                        EditFriend(bean);
                    }
                }


                break;
        }

    }



    //修改联系人
    private void EditFriend(Userfriend bean) {
        // Both requests go to the same sendmsg.do endpoint; only msgtype and the OkHttpUtils
        // method differ, and the bean travels as a JSON string in msgdata.
        Map<String, Object> params = new HashMap<>();
        params.put("msgtype", "45");
        params.put("msgdata", new Gson().toJson(bean));
        OkHttpUtils.editFriend(Config.BASE_HOST + "/web/sendmsg.do", params);

    }

    //添加联系人
    private void AddFriend(Userfriend bean) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgtype", "43");
        params.put("msgdata", new Gson().toJson(bean));
        OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do", params);
    }


    //eventbus
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 261:
                toast("添加成功");
                finish();
                break;
            case 260:
                toast(response.getErrorMessage());
                break;
            case 259:
                toast("修改成功");
                finish();
                break;
            case 258:
                toast(response.getErrorMessage());
                break;


            default:

                break;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops EventBus from holding this destroyed activity and delivering further events to it.
        EventBus.getDefault().unregister(this);

    }


}
