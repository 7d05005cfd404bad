/*
 * Collects one member's name, ID number, phone, ID type and role, checks them, and opens
 * ActionMembersActivity with the result as an Actiongroupmembers extra. Two selector dialogs fill
 * the cardType and role fields, and the save handler reads both, so saving only succeeds after a
 * role has been picked. The role list starts as three built-in labels and is replaced when an
 * HttpEvent with result code 133 arrives over EventBus, which the activity listens to between
 * onCreate and onDestroy. getData posts a request through OkHttpUtils built from the session's
 * action type id.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Dictionarys;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class chooseTypeOfGuoshuiActivity extends BaseActivity {
    private TextView tv_card_type,tv_duty,tv_save,tv_way;
    private ImageView add_people1;
    private EditText et_name,et_tel,et_idcard,et_money;
    /**
     * Card type code sent with the member: 1, 2 or 3, taken from the card-type dialog index; it
     * starts at 1, and only 1 triggers the ID-number format check on save.
     */
    private int cardType = 1;
    /**
     * Stays empty until a role is picked in showType, and the save handler will not proceed while
     * it is empty.
     */
    private String role="";
    private Session mSession;
    /**
     * Filled from each 133 event; entries are appended and the list is never cleared, so a
     * repeated event adds the same entries again.
     */
    private List<Dictionarys> datas = new ArrayList<Dictionarys>();
    /**
     * Labels offered by showType: three built-in entries until onEventMainThread replaces the
     * array.
     */
    String[] dictionarys ={"法定代表人","财务负责人","办税人"};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_guoshui_detail);
        mSession = Session.getInstance(this);
        // Paired with unregister in onDestroy; between the two, every posted HttpEvent reaches
        // onEventMainThread.
        EventBus.getDefault().register(this);
        et_name = (EditText)findViewById(R.id.et_name);
        et_idcard = (EditText)findViewById(R.id.et_idcard);
        et_tel = (EditText)findViewById(R.id.et_tel);

        tv_card_type = (TextView)findViewById(R.id.tv_card_type);
        tv_way= (TextView)findViewById(R.id.tv_memberrole);
        tv_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showType();

            }
        });


        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardType();

            }
        });

        tv_save = (TextView)findViewById(R.id.tv_save);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure with one toast: name,
                // ID number, role, phone present, ID format, phone format.
                if(TextUtils.isEmpty(et_name.getText().toString().trim())){
                    toast("请输入姓名");
                }else if(TextUtils.isEmpty(et_idcard.getText().toString().trim())){
                    toast("请输入身份证");
                }else if(!TextUtils.isEmpty(tv_way.getText().toString().trim())&&!TextUtils.isEmpty(role)){
                    if(TextUtils.isEmpty(et_tel.getText().toString().trim())){
                        toast("请输入电话号码");
                    } else if (cardType == 1 && !et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                        toast("身份证格式有误,请重试");
                    } else if (!et_tel.getText().toString().trim().matches("^1[3456789]\\d{9}$")){
                        toast(R.string.input_phone_number_not_valid);

                    } else{
                        Actiongroupmembers c = new Actiongroupmembers();
                        c.setUsername(et_name.getText().toString().trim());
                        c.setCardnum(et_idcard.getText().toString().trim());
                        c.setUsertel(et_tel.getText().toString().trim());
                        c.setStatus(1);
                        c.setCardtype(cardType);
                        c.setMemberrole(role);
                        Intent mIntent = new Intent(chooseTypeOfGuoshuiActivity.this,ActionMembersActivity.class);
                        // The member is stored under the key mem; passing an object as an extra
                        // requires Actiongroupmembers to be Serializable or Parcelable.
                        mIntent.putExtra("mem",c);
                        startActivity(mIntent);
                        // Finishing here means going back from the members screen does not return
                        // to this filled-in form.
                        finish();
                    }
                }else{
                    toast("请选择成员角色");
                }


            }
        });
    }



    private void showCardType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.card_array), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps the dialog index to card type plus one (0 to 1, 1 to 2, 2 to 3) and sets
                // the matching label and ID hint; any other index changes nothing.
                switch (which) {
                    case 0:
                        cardType = 1;
                        tv_card_type.setText("居民身份证");
                        et_idcard.setHint("请输入居民身份证");
                        break;
                    case 1:
                        cardType = 2;
                        tv_card_type.setText("企业信用代码");
                        et_idcard.setHint("请输入企业信用代码");
                        break;
                    case 2:
                        cardType = 3;
                        tv_card_type.setText("其他证件");
                        et_idcard.setHint("请输入其他证件号码");
                        break;
                }
            }
        }).show();
    }


    private void showType(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));

        builder.setItems(dictionarys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dictionarys != null && dictionarys.length > 0) {
                    tv_way.setText(dictionarys[which]);
                    role = dictionarys[which];
                }
            }
        }).show();
    }
    /**
     * Serialises the session's action type id with Gson into msgdata, with msgtype 81, for
     * sendmsg.do under the district's base URL.
     */
    private void getData() {
        Dictionarys d = new Dictionarys();
        d.setTypevalue(mSession.getActionTypeId());

        Map<String, String> params = new HashMap<String, String>();
        params.put("msgtype", "81");
        params.put("msgdata", new Gson().toJson(d));
        // No request is made when the base URL table is null or empty.
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0)
            OkHttpUtils.GetActionTypeMemberRole(Config.BASE_URL
                    .get(mSession.getDistrict())
                    + "/web/sendmsg.do", params);
    }

    /**
     * EventBus calls this on the main thread for each HttpEvent; result codes other than 133 and
     * 134 are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder sb = new StringBuilder();
        switch (event.getResultCode()) {
            case 133:
                JsonArray asJsonArray = response.getDataArray();
                // For an empty result, this zero-length array is what remains, so the role dialog
                // shows no items.
                dictionarys = new String[asJsonArray.size()];
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    Dictionarys d = new Dictionarys();
                    d.setId(asJsonObject.get("id").getAsInt());
                    d.setDicname(asJsonObject.get("dicname").getAsString());
                    sb.append(asJsonObject.get("dicname").getAsString()+",");
                    datas.add(d);
                }
                dismissProgressBar();
                if(asJsonArray.size()!=0){
                    // Cuts the trailing comma, then splits: names A and B build A,B, which becomes
                    // A,B and then two labels.
                    dictionarys = sb.toString().substring(0,sb.toString().length()-1).split(",");

                }

                break;
            case 134:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;



        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
