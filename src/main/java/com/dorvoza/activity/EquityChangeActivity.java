/*
 * Collects the transferor's details and a list of assignees for an equity or capital-contribution
 * change, then returns them to the calling screen. The transferor is typed into form fields, which
 * can be prefilled from a contacts dialog. Assignees are added or edited in
 * EquityChangeAddActivity and held in the list that backs the ListView. Network calls are posted
 * through OkHttpUtils, and their replies arrive through EventBus in onEventMainThread. In edit
 * mode (intent type "20") the form and list are filled from a passed member list, and the result
 * is sent back under code 193 instead of 192.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.adapter.AssigneeAdapter;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroup;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Userfriend;
import com.dorvoza.view.EditCancel;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the add-assignee buttons; every other view gets its own
 * anonymous listener. Registers with EventBus in onCreate and unregisters in onDestroy, so HTTP
 * events reach it only while it exists.
 */
public class EquityChangeActivity extends BaseActivity  implements View.OnClickListener {
    private EditCancel et_name, et_phone, et_idcard, et_moneysall;
    private TextView tv_card_type,add_people2;
    private Session mSession;
    private TitleView mTitleView;
    private TextView add_people;
    private ListView listView;
    /**
     * Assignee rows. The same instance is handed to the adapter, so every add, set or remove here
     * must be followed by notifyDataSetChanged for the ListView to match.
     */
    private List<Actiongroupmembers> list = new ArrayList();
    private AssigneeAdapter adapter;
    /**
     * Request code for EquityChangeAddActivity, used both to add a new assignee and to edit an
     * existing one; onActivityResult tells the two apart by result code.
     */
    private static final int REQUEST_CODE_ADD = 99;
    // 选择证件类型(1:身份证; 2:企业信用代码; 3:其他)
    private int cardType = 1;
    private ImageView add_people3;
    /**
     * Filled by result code 23 in onEventMainThread. Entry i here matches entry i of contactstrs,
     * which is what the contacts dialog shows.
     */
    private List<Contacts> contactdatas = new ArrayList<Contacts>();
    private String[] contactstrs;
    /**
     * In edit mode, the full member list passed in under "ass". Its usertype "1" entry becomes the
     * form and its usertype "2" entries become list.
     */
    private List<Actiongroupmembers> assignee = new ArrayList();
    /**
     * Position passed in with the edit data and handed back unchanged in the result intent. A
     * value of -1 means no position was given, and then nothing is loaded.
     */
    private int mPosition;
    /**
     * Result list built by saveData or editData: the transferor first, then every assignee from
     * list.
     */
    private List<Actiongroupmembers> datas = new ArrayList<>();
    private EditCancel et_companyNum, et_companyName;
    private LinearLayout ll_companyNum, ll_companyName;
    /**
     * Intent extra; "20" selects edit mode, both when loading in initView and when choosing
     * editData and result code 193 in the next button.
     */
    private String type;
    /**
     * Transferor member loaded in edit mode. editData writes into this same object, so it must
     * have been set by initView before editData runs.
     */
    private Actiongroupmembers tmpAm1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_change);
        mSession = Session.getInstance(this);
        // Registration has to happen before initView, because initView calls getContact and that
        // reply is delivered as an event.
        EventBus.getDefault().register(this);
        initTitleView();
        initView();
    }

    /**
     * Maps dialog row 0, 1 and 2 to cardType 1, 2 and 3. Only type 2 shows the company name and
     * credit code rows; choosing 1 or 3 hides them again.
     */
    private void showCardType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.chooseDialogStyle));
        builder.setItems(getResources().getStringArray(R.array.card_array), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cardType = 1;
                        tv_card_type.setText("居民身份证");
                        et_idcard.setHint("请输入居民身份证");
                        ll_companyName.setVisibility(View.GONE);
                        ll_companyNum.setVisibility(View.GONE);
                        break;
                    case 1:
                        cardType = 2;
                        tv_card_type.setText("企业信用代码");
                        et_idcard.setHint("请输入法人身份证");
                        ll_companyName.setVisibility(View.VISIBLE);
                        ll_companyNum.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        cardType = 3;
                        tv_card_type.setText("其他证件");
                        et_idcard.setHint("请输入其他证件号码");
                        ll_companyName.setVisibility(View.GONE);
                        ll_companyNum.setVisibility(View.GONE);
                        break;
                }

            }
        }).show();
    }

    private void initTitleView() {
        mTitleView = getTitleView();
        // isPartnership "1" selects the capital-contribution title; any other value selects the
        // equity title. editData and saveData use the same test to set the member role.
        if (mSession.getIsPartnership().compareTo("1")==0) {
            mTitleView.setTitle("出资额变更");
        }else{
            mTitleView.setTitle("股权变更");
        }
        mTitleView.setUp(true);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("下一步");
        // "Next" validates the form in a fixed order and stops at the first failure with a toast.
        // Name and phone must be non-blank. Type 1 needs a 15-digit ID or 17 digits plus a digit
        // or X. Type 2 needs a company name and an 18-character credit code. Then the amount must
        // be valid and at least one assignee must be present. Type 3 has no ID check.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (et_name.getText().toString().trim().isEmpty()) {
                    toast("姓名格式有误,请重试");
                    return;
                }
                if (et_phone.getText().toString().trim().isEmpty()) {
                    toast("电话格式有误,请重试");
                    return;
                }
                if (cardType==1 ) {
                    if (!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                        toast("身份证格式有误,请重试");
                        return;
                    }
                }

                // The type 2 branch shows its toasts through an if/else chain instead of early
                // returns. It repeats the amount and assignee checks of the else branch below, so
                // both branches end the same way.
                if (cardType==2){
                    if (TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                        toast("请填写公司信息！");
                    }else if(et_companyNum.getText().toString().trim().length()!=18) {
                        toast("信用代码格式有误,请重试");
                    }else{
                        // The amount pattern accepts whole numbers, or whole numbers with 1 to 6
                        // decimals. For example "12.5" and "100" pass, while "1.1234567" (7
                        // decimals), ".5" and "-3" fail.
                        if (et_moneysall.getText().toString().trim().isEmpty()
                                || !et_moneysall.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")
                                ) {
                            toast("金额格式有误,请重试");
                        } else {
                            if (list == null || list.size() == 0) {
                                toast("请添加受让方");
                            } else {
                                Intent intent = new Intent();
                                // Edit mode updates tmpAm1 and returns code 193. Otherwise a new
                                // transferor is built and code 192 is returned. Both intents carry
                                // the combined datas list and mPosition.
                                if(type!=null&&type.compareTo("20")==0){
                                    editData();

                                    intent.putExtra("assignee",(Serializable)datas);
                                    intent.putExtra("position",mPosition);
                                    setResult(193, intent);
                                }else {
                                    saveData();

                                    intent.putExtra("assignee",(Serializable)datas);
                                    intent.putExtra("position",mPosition);
                                    setResult(192, intent);
                                }

                                finish();
                            }
                        }
                    }
                }else{
                    if (et_moneysall.getText().toString().trim().isEmpty()
                            || !et_moneysall.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")
                            ) {
                        toast("金额格式有误,请重试");
                    } else {
                        if (list == null || list.size() == 0) {
                            toast("请添加受让方");
                        } else {
                            Intent intent = new Intent();
                            if(type!=null&&type.compareTo("20")==0){
                                editData();

                                intent.putExtra("assignee",(Serializable)datas);
                                intent.putExtra("position",mPosition);
                                setResult(193, intent);
                            }else {
                                saveData();

                                intent.putExtra("assignee",(Serializable)datas);
                                intent.putExtra("position",mPosition);
                                setResult(192, intent);
                            }

                            finish();
                        }
                    }
                }
            }
        });
        mTitleView.setCustomView(tv);
    }

    private void initView() {
        et_name = (EditCancel) findViewById(R.id.et_name);
        et_phone = (EditCancel) findViewById(R.id.et_phone);
        et_idcard = (EditCancel) findViewById(R.id.et_idcard);
        add_people = (TextView) findViewById(R.id.add_people);
        et_moneysall = (EditCancel) findViewById(R.id.et_moneysall);
        ll_companyNum = (LinearLayout) findViewById(R.id.ll_companyNum);
        ll_companyName = (LinearLayout) findViewById(R.id.ll_companyName);
        et_companyNum = (EditCancel) findViewById(R.id.et_companyNum);
        et_companyName = (EditCancel) findViewById(R.id.et_companyName);

        add_people.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        // The adapter shares the list instance, so the rows shown are exactly the current entries
        // of list.
        adapter = new AssigneeAdapter(this, list);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row sends that assignee and its index with type "1". The add screen is
                // expected to answer with result code 9999 and the same position, which
                // onActivityResult uses to replace the row.
                Actiongroupmembers assigneeTemp = list.get(position);
                if (assigneeTemp != null) {
                    Intent intent = new Intent(EquityChangeActivity.this, EquityChangeAddActivity.class);
                    intent.putExtra("ass", (Serializable) assigneeTemp);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "1");
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                }
            }
        });
        // Returning true consumes the long press, so a normal click does not also fire after the
        // delete dialog opens.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                showDetale(arg2);
                return true;
            }
        });

        tv_card_type = (TextView) findViewById(R.id.tv_card_type1);
        tv_card_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCardType();
            }
        });

        add_people3 = (ImageView) findViewById(R.id.add_people3);
        // The request is sent once while the view is built. The contact choices stay empty until
        // its reply event fills contactdatas and contactstrs.
        getContact();
        add_people3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContact();
            }
        });

        type = getIntent().getStringExtra("type");
        if (type!=null&&type.compareTo("20") == 0) {
            // The extra is read as a List of members. Only the usertype field of each entry
            // decides whether it fills the form or joins the assignee list.
            assignee = (List<Actiongroupmembers>) getIntent().getSerializableExtra("ass");
            mPosition = getIntent().getIntExtra("position", -1);
            if (mPosition != -1){
                for (int i=0;i<assignee.size();i++) {
                    // If more than one entry has usertype "1", each one overwrites the form, so
                    // the last one wins and becomes tmpAm1.
                    if (assignee.get(i).getUsertype().compareTo("1")==0) {
                        tmpAm1 = assignee.get(i);
                        et_name.setText(tmpAm1.getUsername());
                        et_phone.setText(tmpAm1.getUsertel());
                        et_idcard.setText(tmpAm1.getCardnum());
                        // Amounts are stored as negative values by saveData and editData, so abs()
                        // shows them positive again. For example, a stored -12.5 appears as
                        // "12.5".
                        et_moneysall.setText(tmpAm1.getInvestmentquota().abs().toString());
                        // Card type 2 also refills the company rows. Type 3 keeps them hidden. Any
                        // value other than 2 or 3 falls back to the ID card type.
                        switch (tmpAm1.getCardtype()){
                            default:
                                cardType=1;
                                tv_card_type.setText("居民身份证");
                                break;
                            case 2:
                                cardType=2;
                                tv_card_type.setText("企业信用代码");
                                ll_companyName.setVisibility(View.VISIBLE);
                                ll_companyNum.setVisibility(View.VISIBLE);
                                et_companyName.setText(tmpAm1.getCompanyname());
                                et_companyNum.setText(tmpAm1.getCompanynum());
                                break;
                            case 3:
                                cardType=3;
                                tv_card_type.setText("其他证件");
                                break;
                        }
                    }
                }
                // Assignees are appended after whatever list already holds, so the editable list
                // starts with the passed usertype "2" entries in their original order.
                for (int i=0;i<assignee.size();i++) {
                    if (assignee.get(i).getUsertype().compareTo("2")==0) {
                        list.add(assignee.get(i));
                    }
                }
                if (list!=null&&list.size()>0)
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void showContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.chooseDialogStyle));
        builder.setItems(contactstrs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a row copies that contact's name, phone and ID into the transferor
                // fields; the card type is left as it is.
                if (contactstrs != null && contactstrs.length > 0) {
                    Contacts c = contactdatas.get(which);
                    et_name.setText(c.getName());
                    et_phone.setText(c.getPhone());
                    et_idcard.setText(c.getIdcard());
                }
            }
        }).show();
    }

    /**
     * Requests msgtype 42 with the current user's ID. It gives up quietly when there is no session
     * user or no base URL is configured. The endpoint is the base URL chosen by the session's
     * district plus "/web/sendmsg.do".
     */
    private void getContact() {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "42");
        if (mSession == null || mSession.getUser() == null) {
            return;
        }
        params.put("msgdata", mSession.getUser().getUserID());
        if (mSession == null || Config.BASE_URL == null || Config.BASE_URL.size() <= 0) return;
        OkHttpUtils.getContact(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);

    }




    /**
     * Builds the transferor first, through saveData, then chooses how to reach the agreement
     * screen. If the session already has a group ID, it opens UserAgreementActivity directly. If
     * it does not, but the group has members, it stamps the creator fields from the current user
     * and posts the group as msgtype 54. With neither, it also opens the agreement screen
     * directly.
     */
    private void sendData() {
        saveData();

        Actiongroup group = mSession.getGroup();

        if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty()) {

        } else if (group != null && group.getMembers() != null && group.getMembers().size() > 0) {

            // Creator fields are only filled when a user is in session; the group is sent either
            // way.
            User user = mSession.getUser();
            if (user != null) {
                group.setCreatorname(user.getName());
                group.setCreatornum(user.getIdcard());
                String phone = user.getPhone();
                group.setCreatortel(phone);
            }
            Map<String, String> params = new HashMap<>();
            params.put("msgtype", "54");
            params.put("msgdata", new Gson().toJson(group));
            // Without a configured base URL the method returns here, so neither the request nor
            // the agreement screen happens.
            if (mSession == null || Config.BASE_URL == null || Config.BASE_URL.size() <= 0) return;

            OkHttpUtils.JoinGroups(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
            // the agreement screen is opened once the group id arrives (result code 53)
            return;
        }
        Intent intent = new Intent(this, UserAgreementActivity.class);
        startActivityForResult(intent,9161);
    }

    //   编辑
    private void editData() {
        // Overwrites the loaded transferor in place instead of creating a new member, so the
        // object passed back under code 193 is the same one read from the "ass" extra.
        Actiongroupmembers am1 = tmpAm1;
        am1.setUsername(et_name.getText().toString());
        am1.setUsertel(et_phone.getText().toString());
        am1.setCardnum(et_idcard.getText().toString());
        // The text is prefixed with "-" before parsing, so the quota is stored as a negative
        // number. For example, "12.5" becomes -12.5, and initView reverses this with abs().
        am1.setInvestmentquota(BigDecimal.valueOf(Double.parseDouble("-" + et_moneysall.getText().toString())));
        if (mSession.getIsPartnership().compareTo("1")==0) {
            am1.setMemberrole("出资额");
        }else{
            am1.setMemberrole("股权");
        }
        am1.setCardtype(cardType);
        // The company fields are written only for card type 2. For other types the member keeps
        // any company values it already had.
        if(am1.getCardtype().equals(2)){
            am1.setCompanyname(et_companyName.getText().toString().trim());
            am1.setCompanynum(et_companyNum.getText().toString().trim());
        }
        am1.setStatus(0);
        am1.setUsertype("1");
        // The transferor goes in first, and the assignees follow in list order.
        datas.add(am1);

        if (list!=null&&list.size()>0){
            datas.addAll(list);
        }
    }

    /**
     * Builds a new transferor member and appends it, followed by every assignee, to datas. It also
     * copies the session's transferer count onto the group and posts the transferor as a friend
     * record.
     */
    private void saveData() {
        Actiongroup group = mSession.getGroup();
        // The transferer count from the session is written onto the group as is. The new member
        // gets this count plus one, so with a count of 2 the member's transferer is 3.
        int transfer = mSession.getTransferer();
        if (group != null) {
            group.setTransfer(transfer);
        }

        Actiongroupmembers am1 = new Actiongroupmembers();
        //群合作人
        am1.setUsername(et_name.getText().toString());
        am1.setUsertel(et_phone.getText().toString());
        am1.setCardnum(et_idcard.getText().toString());

        //个人好友
        Userfriend contacts = new Userfriend();
        contacts.setIdcard(et_idcard.getText().toString());
        contacts.setUsername(et_name.getText().toString());
        contacts.setUsertel(et_phone.getText().toString());
        contacts.setUserid(Integer.valueOf(mSession.getUserId()));
        // The friend request (msgtype 43) is sent as a side effect of building the data, before
        // the amount is parsed, so it goes out even though its reply is not awaited here.
        AddFriend(contacts);

        am1.setInvestmentquota(BigDecimal.valueOf(Double.parseDouble("-" + et_moneysall.getText().toString())));
        if (mSession.getIsPartnership().compareTo("1")==0) {
            am1.setMemberrole("出资额");
        }else{
            am1.setMemberrole("股权");
        }
        am1.setCardtype(cardType);
        if(am1.getCardtype().equals(2)){
            am1.setCompanyname(et_companyName.getText().toString().trim());
            am1.setCompanynum(et_companyNum.getText().toString().trim());
        }
        am1.setStatus(0);
        am1.setUsertype("1");

        am1.setTransferer(transfer + 1);

        // The group ID is attached only when the session holds a non-empty one, and it is parsed
        // as an int.
        if (mSession.getGroupId() != null && !mSession.getGroupId().isEmpty())
            am1.setGroupid(Integer.parseInt(mSession.getGroupId()));
        datas.add(am1);

        if (list!=null&&list.size()>0){
            datas.addAll(list);
        }
    }

    /**
     * Posts the friend record as JSON under msgtype 43. It sends nothing when no base URL is
     * configured.
     */
    private void AddFriend(Userfriend contacts) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "43");
        params.put("msgdata", new Gson().toJson(contacts));
        if (mSession == null || Config.BASE_URL == null || Config.BASE_URL.size() <= 0) return;

        OkHttpUtils.addFriend(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
    }
    /**
     * EventBus calls this method on the main thread for every posted HttpEvent because of its
     * name, so views can be updated here directly. The result code selects the handling; codes not
     * listed are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        StringBuilder contactsb = new StringBuilder();
        switch (event.getResultCode()) {
            case 23:

                dismissProgressBar();
                // Each element must carry username, usertel, idcard, id and userid as JSON
                // strings; the Contacts object is built from those five fields.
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
                    // Builds the labels as "name(phone)," in a row. For example, two contacts give
                    // "A(1),B(2),", and cutting the last comma and splitting gives
                    // ["A(1)","B(2)"]. The label indexes line up with contactdatas only while no
                    // name or phone contains a comma.
                    contactsb.append(c.getName() + "(" + c.getPhone() + ")" + ",");

                }
                // The guard avoids calling substring on an empty builder, where length - 1 would
                // be -1.
                if(contactdatas.size()!=0){
                     contactstrs = contactsb.toString().substring(0, contactsb.toString().length() - 1).split(",");
                }
                break;
            case 24:
                dismissProgressBar();

                toast(response.getErrorMessage());
                break;

            case 52:
                dismissProgressBar();

                toast(response.getErrorMessage());
                break;

            case 53:
                dismissProgressBar();

                // Every element's msgData.groupid is stored in the session, so if more than one
                // arrives the last one is kept. After that the agreement screen opens with request
                // code 9161.
                JsonArray dataArray = response.getDataArray();
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject asJsonObject1= dataArray.get(i).getAsJsonObject();
                    String grouid= asJsonObject1.get("msgData").getAsJsonObject().get("groupid").getAsString();
                    mSession.setGroupId(grouid);
                }
                Intent intent = new Intent(this, UserAgreementActivity.class);
                startActivityForResult(intent,9161);
                break;
        }
    }
    /**
     * The only option in the long-press menu. The dialog row index is ignored, because choosing it
     * always deletes.
     */
    private String[] provinces = new String[]{"删除"};

    /**
     * The position is captured when the dialog opens, and that row is removed when the option is
     * chosen.
     */
    private void  showDetale(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.chooseDialogStyle));
        builder.setItems(provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                list.remove(position);
                adapter.notifyDataSetChanged();
            }
        }).show();
    }

    /**
     * Both cases check the transferor form before going further, so an assignee can only be added
     * once the transferor data is valid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_people:

                if (et_name.getText().toString().trim().isEmpty()) {
                    toast("姓名格式有误,请重试");
                    return;
                }
                if (et_phone.getText().toString().trim().isEmpty()) {
                    toast("电话格式有误,请重试");
                    return;
                }
                // The same ID, company and amount rules as the next button. Here each failure
                // returns early, and passing all checks opens the add screen with type "0" for a
                // new assignee.
                if (cardType==1) {
                    if (!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                        toast("身份证格式有误,请重试");
                        return;
                    }
                }
                if (cardType==2){
                    if (TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                        toast("请填写公司信息！");
                        return;
                    }
                    if(et_companyNum.getText().toString().trim().length()!=18) {
                        toast("信用代码格式有误,请重试");
                        return;
                    }else {
                        if (et_moneysall.getText().toString().trim().isEmpty()
                                || !et_moneysall.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")
                                ) {
                            toast("金额格式有误,请重试");
                            return;
                        }
                        Intent intent = new Intent(this, EquityChangeAddActivity.class);
                        intent.putExtra("type", "0");
                        startActivityForResult(intent, REQUEST_CODE_ADD);
                    }
                }else{
                    if (et_moneysall.getText().toString().trim().isEmpty()
                            || !et_moneysall.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")
                            ) {
                        toast("金额格式有误,请重试");
                        return;
                    }
                    Intent intent = new Intent(this, EquityChangeAddActivity.class);
                    intent.putExtra("type", "0");
                    startActivityForResult(intent, REQUEST_CODE_ADD);
                }
                break;
            // Checks the amount before the ID, and also needs at least one assignee. It then
            // builds the data with saveData and opens a fresh instance of this screen.
            case R.id.add_people2:
                if (et_name.getText().toString().trim().isEmpty()) {
                    toast("姓名格式有误,请重试");
                    return;
                }
                if (et_phone.getText().toString().trim().isEmpty()) {
                    toast("电话格式有误,请重试");
                    return;
                }
                if (et_moneysall.getText().toString().trim().isEmpty()
                        || !et_moneysall.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")
                        ) {
                    toast("金额格式有误,请重试");
                    return;
                }
                if (cardType==1 ) {
                    if (!et_idcard.getText().toString().trim().matches("(^\\d{15}$)|(^\\d{17}[0-9Xx]$)")) {
                        toast("身份证格式有误,请重试");
                        return;
                    }
                }

                if (cardType==2){
                    if (TextUtils.isEmpty(et_companyName.getText().toString().trim())) {
                        toast("请填写公司信息！");
                        return;
                    }
                    if(et_companyNum.getText().toString().trim().length()!=18) {
                        toast("信用代码格式有误,请重试");
                        return;
                    }
                }
                if (list == null || list.size() == 0) {
                    toast("请添加受让方");
                    return;
                }

                saveData();

                startActivity(new Intent(this, EquityChangeActivity.class));
                break;
        }
    }

    /**
     * For request 99: RESULT_OK appends the returned assignee, and 9999 replaces the row at the
     * returned position, which defaults to 0. For request 9161 only result 61 is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD) {
            if (resultCode == RESULT_OK) {
                Actiongroupmembers assignee = (Actiongroupmembers) data.getSerializableExtra("assignee");
                if (assignee != null) {
                    list.add(assignee);
                    adapter.notifyDataSetChanged();
                }
            }else if (resultCode==9999){
                int position = data.getIntExtra("position", 0);
                Actiongroupmembers assignee = (Actiongroupmembers) data.getSerializableExtra("assignee");
                if (assignee != null) {
                    list.set(position,assignee);
                    adapter.notifyDataSetChanged();
                }
            }
        }else if(requestCode==9161){
            if(resultCode==61){
                String authType=mSession.getAuthType();
                // The auth type string is searched in a fixed order: "3," first, then "1,", then
                // "2,". So "1,3," opens the signature screen, not the photo screen, and a value
                // with none of them goes to MainActivity.
                if(authType.indexOf("3,")!=-1){
                    Intent intent = new Intent(this, UserSignatureActivity.class);
                    startActivityForResult(intent, 70);
                }else if(authType.indexOf("1,")!=-1){
                    startActivity(new Intent(this, ShowPhotoActivity.class));
                }else  if(authType.indexOf("2,")!=-1){
                    startActivity(new Intent(this, PickPhotoActivity.class));
                }else{
                    startActivity(new Intent(this,MainActivity.class));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops further HTTP events from reaching this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
