/*
 * Collects an equity transferee's name, phone, identity document and investment amount, either to
 * add a new one or to edit one passed in, and returns it to the calling screen as an activity
 * result. onCreate registers on EventBus, binds views, sends a contact request and then fills the
 * form from the intent. The contact reply arrives in onEventMainThread and builds the labels for
 * the contact picker. The card-type dialog sets cardType, which decides which checks onClick runs
 * before it builds the result. The "type" extra picks add ("0") or edit ("1") mode.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Userfriend;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquityChangeAddActivity extends BaseActivity implements View.OnClickListener{
    private EditCancel baifenbi;   //投资配额
    private EditCancel money;      //投资额度
    private Actiongroupmembers assignee;     //旧对象
    private EditCancel tv_name;//姓名
    private EditCancel tv_phone;//电话
    private EditCancel idcard_num;//身份证号
    private EditCancel et_companyName;//公司名称
    private EditCancel et_companyNum;//信用代码
    private TextView tv_card_type;//证件类型
    private TitleView mTitleView;
    private TextView addBtn;
    /**
     * Current document kind, always one of the three constants below. It starts as ID card and
     * changes through the card-type dialog or an edited transferee's stored type. It decides which
     * format checks onClick runs and which type is saved.
     */
    private int cardType = IDCARD_TYPE;
    private static final int IDCARD_TYPE = 1;
    private static final int BUSINESS_TYPE = 2;
    private static final int OTHER_TYPE = 3;
    private ImageView add_people3;
    /**
     * Picker labels, one per entry of contactdatas and in the same order, so a tapped index
     * selects the matching contact. Stays null until a contact reply with at least one entry
     * arrives.
     */
    private String[] contactstrs;
    /**
     * Contacts parsed from every contact reply; entries are appended and never cleared here.
     */
    private List<Contacts> contactdatas = new ArrayList<>();
    private LinearLayout ll_companyName;
    private LinearLayout ll_companyNum;
    private Session mSession;
    private String type;//0：添加受让人，1：修改受让人
    /**
     * List index received from the caller in edit mode and sent back unchanged with the result; 0
     * when the extra is absent.
     */
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_change_add);
        mSession = Session.getInstance(this);
        // Registration comes before initView because initView already sends the contact request,
        // and its reply reaches only registered subscribers.
        EventBus.getDefault().register(this);
        initView();
        initTitleView();
        // Must run after initView, since it writes the edited transferee into the bound views.
        getData();
    }
    /**
     * Dialog indexes 0, 1 and 2 of the card array map to ID card, business and other. Only the
     * business choice shows the company name and code rows, and its ID hint asks for the legal
     * representative's ID instead.
     */
    private  void showCardType(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.card_array),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                cardType = IDCARD_TYPE;
                                tv_card_type.setText("居民身份证");
                                idcard_num.setHint("请输入居民身份证");
                                ll_companyName.setVisibility(View.GONE);
                                ll_companyNum.setVisibility(View.GONE);
                                break;
                            case 1:
                                cardType = BUSINESS_TYPE;
                                tv_card_type.setText("企业信用代码");
                                idcard_num.setHint("请输入法人身份证");
                                ll_companyName.setVisibility(View.VISIBLE);
                                ll_companyNum.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                cardType = OTHER_TYPE;
                                tv_card_type.setText("其他证件");
                                idcard_num.setHint("请输入其他证件号码");
                                ll_companyName.setVisibility(View.GONE);
                                ll_companyNum.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        builder.show();
    }
    /**
     * 选择联系人信息
     */
    private  void showContact(){
        // Lists the labels built in onEventMainThread. A tap copies that contact's name, phone and
        // ID number into the form and leaves card type and company fields as they are.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(contactstrs,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(contactstrs!=null&&contactstrs.length>0){
                            Contacts c = contactdatas.get(which);
                            tv_name.setText(c.getName());
                            tv_phone.setText(c.getPhone());
                            idcard_num.setText(c.getIdcard());
                        }

                    }
                });
        builder.show();
    }
    /**
     * Asks the server for the logged-in user's contacts. Nothing is sent without a session user or
     * a non-empty base URL list, and the reply comes back as an HttpEvent handled below.
     */
    private void getContact() {
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "42");  //获取联系人
            if (mSession!=null&&mSession.getUser()!=null){
                params.put("msgdata", mSession.getUser().getUserID());
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", params);
                }
            }

    }
    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("添加受让人");
        mTitleView.setUp(true);
    }

    /**
     * Reads mode, position and the optional transferee from the intent. When a transferee is
     * present, the form is prefilled and the button reads as modify. Any stored card type other
     * than business or other is shown as ID card, and company fields are filled only for the
     * business type.
     */
    private void getData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        position = intent.getIntExtra("position",0);
        if (intent.getSerializableExtra("ass")!=null){
            assignee = (Actiongroupmembers) intent.getSerializableExtra("ass");
            tv_name.setText(assignee.getUsername());
            tv_phone.setText(assignee.getUsertel());
            switch (assignee.getCardtype()) {
                default:
                    cardType = IDCARD_TYPE;
                    tv_card_type.setText( "居民身份证");
                    break;
                case BUSINESS_TYPE:
                    cardType = BUSINESS_TYPE;
                    tv_card_type.setText( "企业信用代码");
                    ll_companyName.setVisibility(View.VISIBLE);
                    ll_companyNum.setVisibility(View.VISIBLE);
                    et_companyName.setText(assignee.getCompanyname());
                    et_companyNum.setText(assignee.getCompanynum());
                    break;
                case OTHER_TYPE:
                    cardType = OTHER_TYPE;
                    tv_card_type.setText("其他证件");
                    break;
            }
            idcard_num.setText(assignee.getCardnum());
            // Fills the amount field, which onClick parses back into a BigDecimal.
            money.setText(assignee.getInvestmentquota().toString());
            addBtn.setText("修改");
        }
    }
    /**
     * Binds every form view and wires the add button to onClick and the card-type text to its
     * dialog. The contact request is sent here, once per creation, so its labels can arrive before
     * the import icon is tapped.
     */
    private void initView() {
        ll_companyNum = (LinearLayout) findViewById(R.id.ll_companyNum);
        ll_companyName = (LinearLayout) findViewById(R.id.ll_companyName);
        et_companyNum = (EditCancel) findViewById(R.id.et_companyNum);
        et_companyName = (EditCancel) findViewById(R.id.et_companyName);
        tv_name = (EditCancel) findViewById(R.id.tv_name);
        tv_phone = (EditCancel) findViewById(R.id.tv_phone);
        idcard_num = (EditCancel) findViewById(R.id.idcard_num);
        baifenbi = (EditCancel) findViewById(R.id.baifenbi);
        money = (EditCancel) findViewById(R.id.money);
        addBtn = (TextView) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type2);
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardType();
            }
        });
        //人员信息导入
        add_people3 = (ImageView) findViewById(R.id.add_people3);
        getContact();
        add_people3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContact();
            }
        });
    }

    /**
     * Handles server replies on the main thread; result codes other than 23 and 24 are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder sb = new StringBuilder();
        switch (event.getResultCode()) {
            // Result 23 carries a contact array. Each element becomes a Contacts entry and adds a
            // "name(phone)," label to the builder. For two contacts A with phone 1 and B with
            // phone 2, the builder holds "A(1),B(2),". The last character is then dropped, and
            // splitting on commas yields ["A(1)", "B(2)"].
            case 23:
                dismissProgressBar();
                JsonArray asJsonArray = response.getDataArray();
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    Contacts c = new Contacts();
                    c.setName(asJsonObject.get("username").getAsString());
                    c.setPhone(asJsonObject.get("usertel").getAsString());
                    c.setIdcard(asJsonObject.get("idcard").getAsString());
                    c.setId(asJsonObject.get("id").getAsString());
                    c.setUserid(asJsonObject.get("userid").getAsString());
                    contactdatas.add(c);
                    sb.append(c.getName() + "(" + c.getPhone() + "),");
                }
                // Labels are rebuilt only while at least one contact is held, and the new array
                // replaces the earlier one.
                if (contactdatas.size()!=0) {
                    contactstrs = sb.toString().substring(0,sb.toString().length()-1).split(",");
                }
                break;
            // Result 24 shows the server's error message as a toast.
            case 24:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

        }
    }
    /**
     * Sends a contact record for the session user to the server, serialised with Gson.
     */
    private void AddFriend( Userfriend contacts) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");  //添加联系人
        params.put("msgdata", new Gson().toJson(contacts));
        OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do", params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.addBtn) {
            // The amount is read first because its format check below runs before the empty-field
            // checks.
            String mon = money.getText().toString().trim();

            // For ID cards the number must be 15 digits, or 17 digits followed by a digit or X/x;
            // other card types skip this check.
            if (cardType == IDCARD_TYPE) {
                if (!idcard_num.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")){
                    toast("身份证格式有误,请重试");
                    return;
                }
            }
            // Business entries need a company name and a credit code of exactly 18 characters;
            // only the length of the code is checked.
            if (cardType == BUSINESS_TYPE) {
                if (TextUtils.isEmpty(et_companyName.getText().toString().trim())){
                    toast("请填写公司信息！");
                    return;
                }
                if (et_companyNum.getText().toString().trim().length()!=18){
                    toast("信用代码格式有误,请重试");
                    return;
                }
                }
            // Accepted amounts are digits with an optional fraction of one to six digits. For
            // example, 100, 0 and 12.5 pass, while .5, 1. and 1.1234567 fail.
            if (mon.isEmpty() || !mon.matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {
                toast("金额格式有误,请重试");
                return;
            }
            // Each nested check reports only the first empty field, in the order name, phone, ID
            // number, amount.
            if (!tv_name.getText().toString().isEmpty()) {
                if (!tv_phone.getText().toString().isEmpty()) {
                    if (!idcard_num.getText().toString().isEmpty()) {
                        if (!money.getText().toString().isEmpty()) {
                            // The phone must be 11 digits beginning with 1, with a second digit
                            // from 3 to 9.
                            if (tv_phone.getText().toString().trim().matches("^1[3456789]\\d{9}$")) {
                                // Add mode builds a fresh member and returns it under "assignee"
                                // with RESULT_OK.
                                if (type.equals("0")){//添加受让人
                                    Actiongroupmembers tmpAm = new Actiongroupmembers();
                                    String name = tv_name.getText().toString().trim();
                                    String phone = tv_phone.getText().toString().trim();
                                    String idcard = idcard_num.getText().toString().trim();
                                    String companynum = et_companyNum.getText().toString().trim();
                                    String companyname = et_companyName.getText().toString().trim();
                                    tmpAm.setCompanynum(companynum);
                                    tmpAm.setCompanyname(companyname);
                                    tmpAm.setUsername(name);
                                    tmpAm.setUsertel(phone);
                                    tmpAm.setCardnum(idcard);
                                    // Alongside the result, the same name, phone and ID are sent
                                    // to the server as a new contact of the session user.
                                    Userfriend userfriend = new Userfriend();
                                    userfriend.setIdcard(idcard);
                                    userfriend.setUsername(name);
                                    userfriend.setUsertel(phone);
                                    userfriend.setUserid(Integer.valueOf(mSession.getUserId()));
                                    AddFriend(userfriend);
                                    // The role label depends on whether the session's partnership
                                    // flag equals "1".
                                    if (mSession.getIsPartnership().compareTo("1") == 0) {
                                        tmpAm.setMemberrole("出资额");
                                    } else {
                                        tmpAm.setMemberrole("股权");
                                    }
                                    tmpAm.setUsertype("2");
                                    tmpAm.setStatus(0);
                                    tmpAm.setInvestmentquota(new BigDecimal(mon));
                                    tmpAm.setCardtype(cardType);
                                    // The transferer value is one more than the session's. The
                                    // group id is set only when the session holds a non-empty one.
                                    tmpAm.setTransferer(mSession.getTransferer()+1);
                                    if (mSession.getGroupId()!=null&&!mSession.getGroupId().isEmpty()){
                                        tmpAm.setGroupid(Integer.parseInt(mSession.getGroupId()));
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("assignee",tmpAm);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                }else if (type.equals("1")){
                                    String name = tv_name.getText().toString().trim();
                                    String phone = tv_phone.getText().toString().trim();
                                    String idcard = idcard_num.getText().toString().trim();
                                    String companynum = et_companyNum.getText().toString().trim();
                                    String companyname = et_companyName.getText().toString().trim();
                                    assignee.setUsername(name);
                                    assignee.setUsertel(phone);
                                    assignee.setCardnum(idcard);
                                    assignee.setCompanynum(companynum);
                                    assignee.setCompanyname(companyname);
                                    assignee.setInvestmentquota(new BigDecimal(mon));
                                    assignee.setCardtype(cardType);
                                    Intent intent = new Intent();
                                    intent.putExtra("assignee",assignee);
                                    intent.putExtra("position",position);
                                    setResult(9999,intent);
                                    finish();

                                }
                            } else {
                                toast(R.string.input_phone_number_not_valid);
                            }

                        } else {
                            toast("请输入转让金额");
                        }

                    } else {
                        toast("请输入身份证号码");
                    }
                } else {
                    toast("请输入手机号");
                }
            } else {
                toast("请输入姓名");
            }

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus keeps no reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
