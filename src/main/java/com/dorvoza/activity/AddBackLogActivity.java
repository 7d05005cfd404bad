/*
 * First step of creating an action group: collects name, content and type, stores a partly filled
 * Actiongroup in the session and opens AddBackLogActivity2. The type is picked in
 * chooseTypeActivity and comes back through onNewIntent as the "type" extra, which sets the label,
 * the group's action type and the session's type id and role. Both the bottom button and the
 * title-bar "下一步" view run the same sendCreateGroup check. HTTP result 57 stores the returned
 * group id in the session; 56 only hides the progress bar.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 添加事项
 */
public class AddBackLogActivity extends BaseActivity {
    private EditCancel et_name, et_neirong;
    private Session mSession;
    private String typeId = "";
    private TextView tv_sendbacklog, tv_type;

    private String idnumber;
    private String username;
    /**
     * One instance is kept for the activity's life, so the action type set in onNewIntent is still
     * present when sendCreateGroup fills in the rest.
     */
    private Actiongroup actiongroup = new Actiongroup();
    private TitleView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_backlog);
        initTitleView();
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        et_name = (EditCancel) findViewById(R.id.et_name);
        et_neirong =(EditCancel) findViewById(R.id.et_neirong);

        tv_sendbacklog = (TextView) findViewById(R.id.tv_sendbacklog);
        tv_sendbacklog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCreateGroup();
            }
        });
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddBackLogActivity.this, chooseTypeActivity.class));
            }
        });
    }

    /**
     * Checks run in order name, content, type, and only the first empty field is reported by
     * toast; nothing is saved until all three are non-empty.
     */
    private void sendCreateGroup(){
        String name = et_name.getText().toString();//名字
        String content = et_neirong.getText().toString();//内容
        String type = tv_type.getText().toString();//事项类型
        if (!name.isEmpty()) {
            if (!content.isEmpty()) {
                if (!type.isEmpty()) {
                    actiongroup.setName(name);
                    actiongroup.setAnnounce(content);
                    // The session user id must be a decimal integer string, otherwise parseInt
                    // throws NumberFormatException.
                    actiongroup.setCreatorid(Integer.parseInt(mSession.getUserId()));
                    actiongroup.setStatus(0);
                    // The group is handed to the next screen through the session, not through
                    // intent extras.
                    mSession.setGroup(actiongroup);
                    startActivity(new Intent(this,AddBackLogActivity2.class));
                } else {
                    toast("请选择办事类型");
                }
            } else {
                toast("请输入事项内容");
            }
        } else {
            toast("请输入事项名称");
        }
    }


    private void initTitleView(){
        mTitleView = getTitleView();
        mTitleView.setTitle("新建事项");

        // Title-bar shortcut that triggers the same validation as the bottom send button.
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCreateGroup();
            }
        });
        mTitleView.setCustomView(tv);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the latest intent, not the one the activity was
        // first started with.
        setIntent(intent);
        BackLogType type = (BackLogType) intent.getSerializableExtra("type");
        if (type != null) {
            tv_type.setText(type.getTypeName());
            actiongroup.setActiontype(type.getId());
            mSession.setActionTypeId(type.getId());
            // Choosing a type also sets the session's auth role to the fixed "经办人" string.
            mSession.setAuthRole("经办人");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HttpEvent event){
        MyHttpResponse response = event.getResponse();
        JsonObject obj;
        switch (event.getResultCode()){
            case 57:
                dismissProgressBar();
                obj = response.getDataObject();
                // The response object must contain an "id" field; its string value becomes the
                // session's group id.
                String id = obj.get("id").getAsString();
                mSession.setGroupId(id);
                break;
            case 56:
                dismissProgressBar();
                break;
        }
    }
}
