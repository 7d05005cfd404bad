/*
 * Provides a form for entering or editing one person's name, phone, ID number, card type and, in
 * some modes, company details and an investment amount. onCreate registers with EventBus, looks up
 * the views, requests the user's saved contacts and then fills the form according to the "type"
 * intent extra. Contact replies arrive in onEventMainThread and fill the parallel lists that the
 * contact picker dialog reads. On submit, onClick validates the fields, sends an add-friend
 * request, packs an Actiongroupmembers into the result Intent with a result code chosen by type,
 * and finishes. The field cardType is shared by the card-type dialog, getData and validation.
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

public class CompanyCancellationAddActivity extends BaseActivity implements View.OnClickListener{
    private TitleView mTitleView;
    private Session mSession;

    /**
     * Inputs that onClick reads. tv_name, tv_phone and idcard_num are also overwritten by the
     * contact picker and prefilled by getData.
     */
    private EditCancel et_companyName,et_companyNum,et_money,tv_name, tv_phone, idcard_num;

    private TextView tv_card_type, idcard_type, addBtn;
    private ImageView add_people3;
    //证件类型  1：身份证    2：法定代表人身份证号  3：其他证件
    private int cardType = 1;
    /**
     * The visibility of these rows decides which checks onClick runs: the company fields are
     * required only while their rows are visible, and the amount is checked only while ll_money is
     * visible.
     */
    private View ll_companyName,ll_companyNum,ll_money;
    /**
     * Holds "name(phone)" labels in the same index order as contactdatas. It stays null until a
     * code-23 event brings at least one contact.
     */
    private String[] contactstrs;
    /**
     * onEventMainThread appends to this list on every code-23 event and never clears it.
     */
    private List<Contacts> contactdatas = new ArrayList<>();
    private ArrayList<Actiongroupmembers> list2;
    /**
     * Index of the edited entry, read in modes "10" and "20" and returned unchanged in the result.
     */
    private int position;
    /**
     * Mode from the intent. "0" and "1" create an entry, "10" and "20" edit one. "0"/"10" return
     * the 清算组成员 role and "1"/"20" return the 股东 role.
     */
    private String type;
    private ArrayList<Actiongroupmembers> list;
    private View ll_cardtype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession=Session.getInstance(this);
        // Registration comes before initView, which sends the contact request, so the reply event
        // has a subscriber.
        EventBus.getDefault().register(this);
        setContentView(R.layout.company_cancell_add);
        initTitleView();
        initView();
        // Must run after initView because it writes into the views found there.
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops EventBus from delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sends message type 42 with the current user's ID as data. It does nothing when there is no
     * session user or when Config.BASE_URL is null or empty.
     */
    private void getContact() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        if (mSession != null && mSession.getUser()!=null) {
            params.put("msgdata", mSession.getUser().getUserID());
            if (mSession != null) {
                if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    // The URL is built from BASE_HOST, even though the guard above tests BASE_URL.
                    OkHttpUtils.getContact(Config.BASE_HOST + "/web/sendmsg.do", params);
                }
            }
        }

    }
    /**
     * Shows contactstrs as a list. The tapped index is used directly on contactdatas, which works
     * because onEventMainThread fills both lists in the same loop.
     */
    private void showContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(contactstrs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (contactstrs != null && contactstrs.length > 0) {
                    Contacts c= contactdatas.get(which);
                    tv_name.setText(c.getName());
                    tv_phone.setText(c.getPhone());
                    // Fills only name, phone and ID number. cardType and the card labels stay as
                    // they are.
                    idcard_num.setText(c.getIdcard());
                }
            }
        }).show();
    }
    /**
     * 选择证件类型
     */
    private void showCardType() {
        // The dialog item index maps to cardType as index + 1, so the order of R.array.card_array
        // must match 0, 1, 2. Only index 1 (cardType 2) shows the company rows, which makes them
        // required in onClick.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.card_array), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cardType = 1;
                        tv_card_type.setText("居民身份证");
                        idcard_type.setText("居民身份证");
                        idcard_num.setHint("请输入居民身份证");
                        ll_companyNum.setVisibility(View.GONE);
                        ll_companyName.setVisibility(View.GONE);
                        break;
                    case 1:
                        cardType = 2;
                        tv_card_type.setText("企业信用代码");
                        idcard_type.setText("法定代表人身份证号");
                        idcard_num.setHint("请输入法定代表人身份证号");
                        ll_companyNum.setVisibility(View.VISIBLE);
                        ll_companyName.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cardType = 3;
                        tv_card_type.setText("其他证件");
                        idcard_type.setText("其他证件");
                        idcard_num.setHint("请输入其他证件号码");
                        ll_companyNum.setVisibility(View.GONE);
                        ll_companyName.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }
    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("录入办事人");
        mTitleView.setUp(true);

    }
    /**
     * The "type" extra must be present, because type.equals is called on it directly.
     */
    private void getData() {
        Intent intent = getIntent();
         type = intent.getStringExtra("type");
        // Edit-shareholder mode prefills from the "member" extra and shows the amount row. A null
        // investmentquota leaves the amount empty.
        if (type.equals("20")) {
            position = intent.getIntExtra("position", 0);
            ll_money.setVisibility(View.GONE);
            Actiongroupmembers member = (Actiongroupmembers) intent.getSerializableExtra("member");
            tv_name.setText(member.getUsername());
            tv_phone.setText(member.getUsertel());
            idcard_num.setText(member.getCardnum());
            cardType = member.getCardtype();
            ll_money.setVisibility(View.VISIBLE);
            if (member.getInvestmentquota() != null) {
                et_money.setText(member.getInvestmentquota().toString());
            }

            // Only card types 1 and 2 set labels here. Any other value keeps the layout's default
            // texts.
            switch (cardType) {
                case 1:
                    cardType = 1;
                    tv_card_type.setText("居民身份证");
                    idcard_type.setText("居民身份证");
                    idcard_num.setHint("请输入居民身份证");
                    break;
                case 2:
                    cardType = 2;
                    tv_card_type.setText("企业信用代码");
                    idcard_type.setText("法人身份证");
                    idcard_num.setHint("请输入法定代表人身份证号");
                    ll_companyName.setVisibility(View.VISIBLE);
                    ll_companyNum.setVisibility(View.VISIBLE);
                    et_companyNum.setText(member.getCompanynum());
                    et_companyName.setText(member.getCompanyname());
                    break;
                default:
                    break;
            }
            addBtn.setText("修改");
        } else if (type.equals("10")) {
            position = intent.getIntExtra("position", 0);
            Actiongroupmembers member = (Actiongroupmembers) intent.getSerializableExtra("member");
            tv_name.setText(member.getUsername());
            tv_phone.setText(member.getUsertel());
            idcard_num.setText(member.getCardnum());
            cardType = member.getCardtype();
            if (cardType == 2) {
                ll_companyName.setVisibility(View.VISIBLE);
                ll_companyNum.setVisibility(View.VISIBLE);
                et_companyNum.setText(member.getCompanynum());
                et_companyName.setText(member.getCompanyname());
            }
            addBtn.setText("修改");
            ll_cardtype.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        } else if ("0".equals(type)) {
            ll_cardtype.setVisibility(View.GONE);
            ll_money.setVisibility(View.GONE);
        } else {
            tv_card_type.setText("居民身份证");
            idcard_type.setText("居民身份证");
            idcard_num.setHint("请输入居民身份证");
        }
    }

    private void initView() {
        ll_money= findViewById(R.id.ll_money);
        ll_cardtype = findViewById(R.id.ll_cardtype);
        ll_companyName= findViewById(R.id.ll_companyName);
        ll_companyNum= findViewById(R.id.ll_companyNum);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        idcard_num = findViewById(R.id.idcard_num);
        et_companyName=findViewById(R.id.et_companyName);
        et_companyNum=findViewById(R.id.et_companyNum);
        et_money=findViewById(R.id.et_money);
        idcard_type = findViewById(R.id.idcard_type);

        tv_card_type = findViewById(R.id.tv_card_type);
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardType();
            }
        });
        addBtn= findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        add_people3=findViewById(R.id.add_people3);

        // Sends the contact request while the view is being built, so contacts can be ready before
        // the user taps add_people3.
        getContact();
        add_people3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContact();
            }
        });

    }

    /**
     * 录入成员时，添加到朋友
     * @param contacts
     */
    private void AddFriend(Userfriend contacts) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");
        params.put("msgdata", new Gson().toJson(contacts));
        OkHttpUtils.addFriend(Config.BASE_HOST + "/web/sendmsg.do", params);
    }
    /**
     * EventBus 2 calls methods named onEventMainThread on the UI thread, so views can be touched
     * here. Code 23 carries contacts and code 24 carries an error message.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder  sb = new StringBuilder();
        switch (event.getResultCode()) {
            case 23:
                dismissProgressBar();
                JsonArray asJsonArray = response.getDataArray();
                // Each array element must contain username, usertel, idcard, id and userid.
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    Contacts c=new Contacts();
                    c.setName(asJsonObject.get("username").getAsString());
                    c.setPhone(asJsonObject.get("usertel").getAsString());
                    c.setIdcard(asJsonObject.get("idcard").getAsString());
                    c.setId(asJsonObject.get("id").getAsString());
                    c.setUserid(asJsonObject.get("userid").getAsString());
                    contactdatas.add(c);
                    sb.append(c.getName()+"("+c.getPhone()+"),");

                }
                if (contactdatas.size() != 0)
                contactstrs = sb.toString().substring(0, sb.toString().length() - 1).split(",");
                break;
            case 24:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

        }
    }
    @Override
    public void onClick(View v) {
        // The checks run in order, and the first one that fails shows a toast and returns, so
        // nothing is returned to the caller.
        if (v.getId()==R.id.addBtn) {
            if (tv_name.getText().toString().isEmpty()) {
                toast("请输入姓名");
                return;
            }
            if (tv_phone.getText().toString().isEmpty()) {
                toast("请输入手机号码");
                return;
            }
            if (idcard_num.getText().toString().isEmpty()) {
                toast("请输入身份证号码");
                return;
            }
            // Requires 11 digits that start with 1, with 3 to 9 as the second digit. "13812345678"
            // passes and "12812345678" fails.
            if (!(tv_phone.getText().toString().trim()).matches("^1[3456789]\\d{9}$")) {
                toast("手机号码输入格式有误,请重试");
                return;
            }
            if (ll_companyName.getVisibility()==View.VISIBLE&&et_companyName.getText().toString().trim().isEmpty()) {
                toast("请输入公司名称");
                return;
            }
            if (ll_companyNum.getVisibility() == View.VISIBLE&&et_companyNum.getText().toString().trim().isEmpty()) {
                toast("请输入公司信用代码");
                return;
            }
            // For cardType 1, accepts 15 digits, or 17 digits followed by a digit or X/x.
            if (cardType == 1&&!(idcard_num.getText().toString().trim()).matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {

                toast("身份证格式有误,请重试");
                return;
            }
            // For cardType 2, the credit code must be exactly 18 characters after trimming. Its
            // content is not checked.
            if (cardType == 2) {
                if (TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                    toast("请填写公司信息！");
                    return;
                } else if (et_companyNum.getText().toString().trim().length() != 18) {
                    toast("信用代码格式有误,请重试");
                    return;
                }

            }
            // The first alternative accepts digits with up to six decimals: "100.5" passes and
            // "1.1234567" fails. The value is later parsed as a BigDecimal.
            if (ll_money.getVisibility() == View.VISIBLE&&!(et_money.getText().toString().trim()).matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {

                toast("股东出资额有误,请重试");
                return;
            }
            Actiongroupmembers member = new Actiongroupmembers();
            String name = tv_name.getText().toString().trim();
            String phone = tv_phone.getText().toString().trim();
            String idcard = idcard_num.getText().toString().trim();
            String money  = et_money.getText().toString().trim();
            String companyname  = et_companyName.getText().toString().trim();
            String companynum  = et_companyNum.getText().toString().trim();
            member.setCardtype(cardType);
            // An empty amount, which is usual when ll_money is hidden, leaves investmentquota
            // unset instead of parsing "".
            if (money!=null&&!money.isEmpty())
            member.setInvestmentquota(new BigDecimal(money));
            member.setUsername(name);
            member.setUsertel(phone);
            member.setCardnum(idcard);
            member.setCompanyname(companyname);
            member.setCompanynum(companynum);
            // New and edited entries both get status 0.
            member.setStatus(0);
            Userfriend userfriend = new Userfriend();
            userfriend.setIdcard(idcard);
            userfriend.setUsername(name);
            userfriend.setUsertel(phone);
            // Requires the session user ID to be numeric text, otherwise Integer.valueOf throws
            // before anything is returned.
            userfriend.setUserid(Integer.valueOf(mSession.getUserId()));
            // Sends message type 43 with the person as JSON. The activity does not wait for a
            // reply before finishing.
            AddFriend(userfriend);
            Intent intent = new Intent();
            // Result codes are 8888 for "0", 9999 for "1", 7777 for "10" and 6666 for "20". The
            // edit modes also return position so the caller can replace that entry. Any other type
            // sets no result but still finishes.
            if (type.equals("0")) {
                member.setMemberrole("清算组成员");
                intent.putExtra("member", member);
                setResult(8888, intent);
            } else if (type.equals("1")) {
                member.setMemberrole("股东");
                intent.putExtra("member", member);
                setResult(9999, intent);
            } else if (type.equals("10")) {
                member.setMemberrole("清算组成员");
                intent.putExtra("member", member);
                intent.putExtra("position", position);
                setResult(7777, intent);
            } else if (type.equals("20")) {
                member.setMemberrole("股东");
                intent.putExtra("member", member);
                intent.putExtra("position", position);
                setResult(6666, intent);
            }
            finish();
        }

    }
}
