/*
 * Collects one member's details (name, ID document, phone and an optional agent) on a form and
 * hands them back to the calling screen as JSON in the activity result. onCreate reads the intent
 * extras, binds the views in initTitle, wires the picker dialogs, requests the user's contacts
 * over HTTP and then calls initView to prefill from a passed-in member. Server replies arrive
 * through EventBus in onEventMainThread, which fills the label arrays and data lists that the
 * picker dialogs later index by position. The save handler checks the fields in a fixed order and
 * stops at the first failure; EventBus registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.Immovablesmember;
import com.dorvoza.model.Userfriend;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：新增用户 详细信息
 */
public class AddUserDetailActivity1 extends BaseActivity {
    public static final String CHINA_MOBILE_PHONE_NUMBER = "1\\d{11}$";
    private EditText et_name, et_idcard, et_tel, et_agent, et_agenttel, et_companyNum, et_companyName, et_money;
    /**
     * Parallel to dictionarys: the role dialog's item index i is resolved through datas.get(i), so
     * both are filled in the same loop order.
     */
    private List<Dictionarys> datas = new ArrayList<>();
    private TextView tv_card_type, tv_name, tv_save, tv_way, tv_duty, tv_remark;
    private ImageView add_people1;
    private Immovablesmember contacts;
    /**
     * Document type code: -1 until one is chosen, 1 resident ID, 2 enterprise credit code
     * (et_idcard then holds the legal representative's ID), 3 any other document.
     */
    private int cardType = -1;
    private int mPosition = -1;
    private Session mSession;
    /**
     * Labels for the role dialog; null until a result-code 133 reply has been handled, so the
     * dialog shows no items before that.
     */
    String[] dictionarys;
    /**
     * Labels for the contact dialog, one per entry in contactdatas and in the same order; null
     * until a result-code 23 reply with at least one contact.
     */
    String[] contactstrs;
    /**
     * role comes from the intent, but showType and initView can overwrite it later.
     */
    private String role = "", userrole = "", userduty = "";
    String type = "";
    private List<Contacts> contactdatas = new ArrayList<>();
    /**
     * dutys and dutysCheck are parallel arrays of nine entries; the multi-choice dialog writes
     * into dutysCheck directly, so ticks persist between openings of the dialog.
     */
    String[] dutys = {"执行董事", "董事长", "董事", "监事", "经理", "股东", "法定代表人", "委派代表", "分公司负责人"};
    boolean[] dutysCheck = {false, false, false, false, false, false, false, false, false};
    /**
     * Selected duties joined with a trailing comma, e.g. "董事,监事,".
     */
    private String duty = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_detail1);
        mSession = Session.getInstance(this);
        // Must be registered before getContact fires its request, or the reply event has no
        // subscriber here.
        EventBus.getDefault().register(this);
        role = getIntent().getStringExtra("role");
        userrole = getIntent().getStringExtra("userrole");
        userduty = getIntent().getStringExtra("userduty");
        contacts = (Immovablesmember) getIntent().getSerializableExtra("user");
        mPosition = getIntent().getIntExtra("position", -1);
        // Binds every view field, so it has to run before any of them is touched below.
        initTitle();
        // A non-empty role fixes the member role: the label shows it and the role picker is
        // disabled.
        if (role != null && !role.isEmpty()) {
            tv_way.setText(role);
            tv_way.setEnabled(false);
            tv_way.setClickable(false);
        }
        //type 为 2 时不显示成员角色
        type = getIntent().getStringExtra("type");
        // compareTo returning 0 means the strings are equal, so only type "2" hides the role row.
        if (type != null && type.compareTo("2") == 0) {
            tv_way.setVisibility(View.GONE);
        }
        tv_way.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showType();
            }
        });
        add_people1 = (ImageView) findViewById(R.id.add_people1);
        //从通讯录新增
        getContact();
        add_people1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContact();
            }
        });
        tv_card_type.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCardType();
                    }
                });
        tv_duty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showduty();
            }
        });
        tv_save = (TextView)

                findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is shown. For card types 1
                // and 2 the ID must be 15 digits, or 17 digits plus a digit or X/x:
                // "11010519491231002X" passes and 16 digits fail. A phone must be 11 digits
                // starting with 1 and then 3 to 9: "13812345678" passes, "12812345678" fails.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    toast("请输入姓名");
                } else if (tv_card_type.getVisibility() == View.VISIBLE && cardType == -1) {
                    toast("请选择证件类型");
                } else if (TextUtils.isEmpty(et_idcard.getText().toString().trim())) {
                    toast("请输入身份证");
                } else if (TextUtils.isEmpty(et_tel.getText().toString().trim())) {
                    toast("请输入电话号码");
                } else if (cardType == 1 && !et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                    toast("身份证格式有误,请重试");
                } else if (cardType == 2 && !et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                    toast("法人身份证格式有误,请重试");
                } else if (!et_tel.getText().toString().trim().matches("^1[3456789]\\d{9}$")) {
                    toast(R.string.input_phone_number_not_valid);
                } else if (!TextUtils.isEmpty(et_agent.getText().toString().trim()) && !et_agenttel.getText().toString().trim().matches("^1[3456789]\\d{9}$")) {
                    toast("代理人手机号错误，请重试");
                } else {
                    Immovablesmember c = new Immovablesmember();
                    c.setName(et_name.getText().toString().trim());
                    c.setCardnum(et_idcard.getText().toString().trim());
                    c.setCardtype(cardType);
                    c.setPhone(et_tel.getText().toString().trim());
                    c.setAgentname(et_agent.getText().toString().trim());
                    c.setAgentphone(et_agenttel.getText().toString().trim());
                    c.setStatus(0);
                    // A fixed role wins over userrole; if both are empty, the member role is left
                    // unset.
                    if (role != null && !role.isEmpty()) {
                        c.setMemberrole(role);
                    } else if (userrole != null && !userrole.isEmpty()) {
                        c.setMemberrole(userrole);
                    }
                    // The caller receives the member as JSON under the "data" extra with result
                    // code 2.
                    Intent mIntent = new Intent(AddUserDetailActivity1.this, ManagerActivity1.class);
                    mIntent.putExtra("data", new Gson().toJson(c));
                    if (role.equals("责任人")) {
                        setResult(2, mIntent);
                    } else {
                        setResult(2, mIntent);
                    }
                    finish();
                    finish();
                }
            }
        });
        // Runs after the handlers are set, and may replace role with the passed member's own role.
        initView(role);
    }

    /**
     * Sends the friend as JSON with msgtype 43 to the sendmsg endpoint of the session's district
     * in Config.BASE_URL; nothing is sent when the session or the URL list is missing.
     */
    private void AddFriend(Userfriend contacts) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");
        params.put("msgdata", new Gson().toJson(contacts));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            OkHttpUtils.addFriend(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }


    /**
     * Opens this screen with only the "user" extra, so role, userrole and type are null in
     * onCreate.
     */
    public static void startActivityChangeForUser(Context c, Contacts contact) {
        Intent i = new Intent(c, AddUserDetailActivity1.class);
        i.putExtra("user", contact);
        c.startActivity(i);
    }

    /**
     * Besides binding views, derives the titles from userrole: userrole "股东" gives title "录入股东"
     * and label "选择股东", while a null userrole gives "录入办事人".
     */
    private void initTitle() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        et_companyNum = (EditText) findViewById(R.id.et_companyNum);
        et_companyName = (EditText) findViewById(R.id.et_companyName);
        et_money = (EditText) findViewById(R.id.et_money);
        et_tel = (EditText) findViewById(R.id.et_tel);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_way = (TextView) findViewById(R.id.tv_memberrole);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        et_agent = (EditText) findViewById(R.id.et_agent);
        et_agenttel = (EditText) findViewById(R.id.et_agenttel);
        TitleView titleView = getTitleView();
        if (userrole != null) {
            titleView.setTitle("录入" + userrole);
            tv_name.setText("选择" + userrole);
        } else {
            titleView.setTitle("录入办事人");
        }
    }

    //获取通讯录联系人
    private void getContact() {
        // Posts msgtype 42 with the logged-in user's ID; when there is no user, no request is made
        // and the contact list stays empty.
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        if (mSession != null && mSession.getUser() != null) {
            params.put("msgdata", mSession.getUser().getUserID());
            if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                OkHttpUtils.getContact(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            }
        }
    }

    /**
     * Sends the member as JSON with msgtype 85. The progress bar shown here is dismissed in
     * onEventMainThread when a reply event arrives.
     */
    private void updateMember(Actiongroupmembers a) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "85");
        params.put("msgdata", new Gson().toJson(a));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.changeMember(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    /**
     * Same flow as updateMember, but with msgtype 52 and OkHttpUtils.addMember.
     */
    private void addMember(Actiongroupmembers a) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "52");
        params.put("msgdata", new Gson().toJson(a));
        if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            showProgressBar();
            OkHttpUtils.addMember(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    //按角色和已有成员信息初始化界面
    private void initView(String mRole) {
        Log.i("123", mRole);
        //股东、股权、合伙人 有出资额
        if ("股东".equals(mRole) || "股权".equals(mRole) || "合伙人".equals(mRole)) {
            et_money.setVisibility(View.VISIBLE);
        } else {
            et_money.setVisibility(View.GONE);
        }
        if (userrole != null && userrole.compareTo("监护人") == 0) {
            //监护人不回填已有成员信息
        } else {
            if (contacts != null) {
                // The passed member's own role takes priority over the role from the intent.
                if (!contacts.getMemberrole().isEmpty()) {
                    tv_way.setText(contacts.getMemberrole());
                    role = contacts.getMemberrole();
                } else {
                    tv_way.setText(role);
                }
                // A null card type leaves cardType at -1. Codes other than 1 or 2 all become 3
                // ("其他证件"), and code 2 also reveals the company number and name fields.
                if (contacts.getCardtype() != null) {
                    switch (contacts.getCardtype()) {
                        case 1:
                            cardType = 1;
                            tv_card_type.setText("居民身份证");
                            break;
                        case 2:
                            cardType = 2;
                            tv_card_type.setText("企业信用代码");
                            et_companyNum.setVisibility(View.VISIBLE);
                            et_companyName.setVisibility(View.VISIBLE);
                            break;
                        default:
                            cardType = 3;
                            tv_card_type.setText("其他证件");
                            break;
                    }
                }
            }
        }
    }

    /**
     * Selecting entry i copies contactdatas.get(i) into the form and forces a resident ID, because
     * both arrays were built in the same loop.
     */
    private void showContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(contactstrs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (contactstrs != null && contactstrs.length > 0) {
                    Contacts c = contactdatas.get(which);
                    et_name.setText(c.getName());
                    et_tel.setText(c.getPhone());
                    et_idcard.setText(c.getIdcard());
                    cardType = 1;
                    tv_card_type.setText("居民身份证");
                }
            }
        }).show();
    }

    /**
     * Besides setting role, the choice toggles three views. The duty picker appears only for 高管,
     * the contribution field for 股东 or 合伙人, and the card type picker for the six roles listed
     * below.
     */
    private void showType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(dictionarys, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A zero-length label array shows no items, so this guard keeps datas.get from
                // being reached without data.
                if (dictionarys != null && dictionarys.length > 0) {
                    Dictionarys dictionarys = datas.get(which);
                    tv_way.setText(dictionarys.getDicname());
                    role = dictionarys.getDicname();
                    if ("高管".equals(dictionarys.getDicname())) {
                        tv_duty.setVisibility(View.VISIBLE);
                    } else {
                        tv_duty.setVisibility(View.GONE);
                    }
                    //出资额
                    if ("股东".equals(dictionarys.getDicname()) || "合伙人".equals(dictionarys.getDicname())) {
                        et_money.setVisibility(View.VISIBLE);
                    } else {
                        et_money.setVisibility(View.GONE);
                    }
                    //证件选择：成员、合伙人、股东、法定代表人、执行事务合伙人、发起人
                    if ("成员".equals(dictionarys.getDicname()) || "合伙人".equals(dictionarys.getDicname()) ||
                            "股东".equals(dictionarys.getDicname()) ||
                            "法定代表人".equals(dictionarys.getDicname()) || "执行事务合伙人".equals(dictionarys.getDicname())
                            || "发起人".equals(dictionarys.getDicname())) {
                        tv_card_type.setVisibility(View.VISIBLE);
                    } else {
                        tv_card_type.setVisibility(View.GONE);
                    }
                }
            }
        }).show();
    }

    /**
     * Dialog positions 0, 1 and 2 of card_array map to cardType 1, 2 and 3; only type 2 shows the
     * company fields, and each choice resets the ID hint.
     */
    private void showCardType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.card_array), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        cardType = 1;
                        tv_card_type.setText("居民身份证");
                        et_idcard.setHint("请输入居民身份证");
                        et_companyNum.setVisibility(View.GONE);
                        et_companyName.setVisibility(View.GONE);
                        break;
                    case 1:
                        cardType = 2;
                        tv_card_type.setText("企业信用代码");
                        et_idcard.setHint("请输入法人身份证");
                        et_companyNum.setHint("请输入企业信用代码");
                        et_companyName.setHint("请输入企业名称");
                        et_companyNum.setVisibility(View.VISIBLE);
                        et_companyName.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cardType = 3;
                        tv_card_type.setText("其他证件");
                        et_idcard.setHint("请输入其他证件号码");
                        et_companyNum.setVisibility(View.GONE);
                        et_companyName.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }


    /**
     * Ticks are saved into dutysCheck as they happen, even if the dialog is dismissed without
     * confirming; only "确认" rebuilds the text.
     */
    private void showduty() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        // 设置对话框标题
        builder.setTitle("选择职位【可多选】");// 添加列表多选框
        builder.setMultiChoiceItems(dutys, dutysCheck, new DialogInterface.OnMultiChoiceClickListener() {


            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                Log.i("TEST", i + ";" + b);
                dutysCheck[i] = b;
            }
        });

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = 0; j < dutysCheck.length; j++) {
                    //遍历集合，找到被选中的文本
                    if (dutysCheck[j]) {
                        stringBuffer.append(dutys[j]);
                        stringBuffer.append(",");
                    }
                }
                // With 董事 and 监事 ticked, the buffer holds "董事,监事,"; the label drops the last comma
                // and shows "董事,监事", while duty keeps it.
                tv_duty.setText(stringBuffer.length() > 0 ? stringBuffer.toString().substring(0, stringBuffer.length() - 1) : "");
                duty = stringBuffer.toString();
            }
        });
        builder.show();
    }


    /**
     * EventBus calls this on the main thread by its method name; the branch is chosen by the
     * event's result code.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder sb = new StringBuilder();
        switch (event.getResultCode()) {
            case 23:
                dismissProgressBar();
                JsonArray asJsonArray2 = response.getDataArray();
                // Every item must carry username, usertel, idcard, id and userid as strings.
                // Contacts are appended to contactdatas, so a repeated reply adds to the earlier
                // list.
                for (int i = 0; i < asJsonArray2.size(); i++) {
                    JsonObject asJsonObject2 = asJsonArray2.get(i).getAsJsonObject();
                    Contacts c = new Contacts();
                    c.setName(asJsonObject2.get("username").getAsString());
                    c.setPhone(asJsonObject2.get("usertel").getAsString());
                    c.setIdcard(asJsonObject2.get("idcard").getAsString());
                    c.setId(asJsonObject2.get("id").getAsString());
                    c.setUserid(asJsonObject2.get("userid").getAsString());
                    contactdatas.add(c);
                    sb.append(c.getName() + "(" + c.getPhone() + "),");

                }
                if (contactdatas.size() != 0) {
                    // Two contacts build "A(13800000001),B(13800000002)," and, after the last
                    // comma is cut, split into two labels.
                    contactstrs = sb.toString().substring(0, sb.toString().length() - 1).split(",");
                }
                break;
            case 24:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            // For 84 and 86, a session transresult of "2" sets result code 2 and anything else
            // sets 1; the server message is shown and the screen stays open.
            case 84:
                dismissProgressBar();
                Intent mIntent;
                switch (mSession.getTransresult()) {
                    case "2":
                        mIntent = new Intent(AddUserDetailActivity1.this, ManagerActivity.class);
                        setResult(2, mIntent);
                        break;
                    default:
                        mIntent = new Intent(AddUserDetailActivity1.this, BackLogActivity.class);
                        setResult(1, mIntent);
                        break;
                }
                toast(response.getErrorMessage());
                break;
            // 85 and 87 set the same result as 84 and 86, but close the screen instead of showing
            // a message.
            case 85:
                dismissProgressBar();
                switch (mSession.getTransresult()) {
                    case "2":
                        mIntent = new Intent(AddUserDetailActivity1.this, ManagerActivity.class);
                        setResult(2, mIntent);
                        break;
                    default:
                        mIntent = new Intent(AddUserDetailActivity1.this, BackLogActivity.class);
                        setResult(1, mIntent);
                        break;
                }
                finish();
                break;
            case 86:
                switch (mSession.getTransresult()) {
                    case "2":
                        mIntent = new Intent(AddUserDetailActivity1.this, ManagerActivity.class);
                        setResult(2, mIntent);
                        break;
                    default:
                        mIntent = new Intent(AddUserDetailActivity1.this, BackLogActivity.class);
                        setResult(1, mIntent);
                        break;
                }
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 87:
                dismissProgressBar();
                switch (mSession.getTransresult()) {
                    case "2":
                        mIntent = new Intent(AddUserDetailActivity1.this, ManagerActivity.class);
                        setResult(2, mIntent);
                        break;
                    default:
                        mIntent = new Intent(AddUserDetailActivity1.this, BackLogActivity.class);
                        setResult(1, mIntent);
                        break;
                }
                finish();
                break;
            case 133:
                // The array is first sized to the reply. When the reply has items, it is replaced
                // by the comma-split names; an empty reply leaves a zero-length array, which
                // showType's guard treats as "nothing to choose".
                JsonArray asJsonArray = response.getDataArray();
                dictionarys = new String[asJsonArray.size()];
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    Dictionarys d = new Dictionarys();
                    d.setId(asJsonObject.get("id").getAsInt());
                    d.setDicname(asJsonObject.get("dicname").getAsString());
                    sb.append(asJsonObject.get("dicname").getAsString() + ",");
                    datas.add(d);
                }
                dismissProgressBar();
                if (asJsonArray.size() != 0) {
                    dictionarys = sb.toString().substring(0, sb.toString().length() - 1).split(",");
                }
                break;
            case 134:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            default:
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
        // Stops event delivery to this activity once it is destroyed, matching the register call
        // in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
