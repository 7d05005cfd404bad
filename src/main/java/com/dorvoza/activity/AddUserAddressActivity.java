/*
 * Screen for entering or editing a house address record. The user picks a district and a street
 * from fixed lists, fills in property, owner and lessor fields, and the validated form is sent to
 * the server as JSON, either as an add or as an update. Replies arrive later through EventBus in
 * onEventMainThread, keyed by result code. Each reply leads to the next step: the picture upload
 * screen when the separate option is checked, a request for the next workflow node, or a return to
 * the address list. Session is the shared state: the save handler reads the user's identity and
 * type from it, and the reply handlers write the action type, group id, auth role and node id into
 * it for the workflow request and the screens that follow. Registration with EventBus in onCreate
 * must come before any request, and onDestroy unregisters.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.bean.Contacts;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Dictionarys;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MyDateUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The form's state lives in two places: the input views, and four plain string fields (area,
 * street, housetype, planneduse) that only the pick dialogs or edit-mode prefill set.
 */
public class AddUserAddressActivity extends BaseActivity {

    private TextView tv_Province;
    private TextView tv_City;
    private TextView tv_Area;
    private TextView tv_Street;
    private EditText et_Address;
    private EditText et_Housename;
    private EditText et_HouseNum;
    private EditText et_HouseOwner;
    private EditText et_HouseOwnerNum;
    private EditText et_Leasee;
    private EditText et_LeaseeNum;
    private TextView et_HouseType;
    private EditText et_HouseStoreys;
    private EditText et_HouseFloors;
    private EditText et_HouseSpace;
    private TextView et_PlannedUses;
    private TextView tv_save;
    private ImageView add_people1;
    /**
     * Per-app session from Session.getInstance. The save handler reads the user's identity from
     * it, and the reply handlers write ids into it so that later workflow requests carry the same
     * action type and group id.
     */
    private Session mSession;
    /**
     * Record passed in by the caller under the "useraddress" extra. When it is present and has an
     * id, saving sends an update carrying that id instead of an add, whatever the "type" extra
     * says.
     */
    private Useraddress useraddress;

    private RadioButton radio1;
    private RadioButton radio2;

    private List<Dictionarys> datas = new ArrayList<Dictionarys>();
    private int cardType = 1;
    String provinces[];
    /**
     * Fixed district choices for showArea. Each entry must match a case label in showStreet
     * exactly, or that district gets no street list.
     */
    String []areas=new String[]{"江岸区","江汉区","硚口区","汉阳区","武昌区","青山区","洪山区","东湖新技术开发区","东西湖区","汉南区","蔡甸区","江夏区","黄陂区","新洲区"};
    String citys[];
    /**
     * Rebuilt by each showStreet call from the chosen district's comma list. The dialog listener
     * reads this field at the moment an item is tapped.
     */
    String streets[];
    /**
     * Options for both the house type dialog and the planned use dialog. It starts empty and is
     * replaced at the end of onCreate according to the user type. For any other user type both
     * dialogs open with no items, so housetype and planneduse stay blank and saving is blocked.
     */
    String []tmp=new String[0];
    String []planneduses=new String[]{"办公","工业","商业","军产房","住宅","其他"};
    String []incubator=new String[]{"办公","工业","商业","军产房","住宅","其他"};
    String []CBSC=new String[]{"办公","工业","商业","军产房","住宅","其他"};
    String []landlords=new String[]{"办公","工业","商业","军产房","住宅","其他"};

    /**
     * Chosen values are kept apart from their TextViews. Validation and the saved record use these
     * strings, so setting a view's text alone does not count as a choice.
     */
    String housetype="";
    String planneduse="";
    String type="";
    String area="";
    String street="";

    public static final String CHINA_MOBILE_PHONE_NUMBER = "1\\d{11}$";
    /**
     * Taken from the launching intent and passed on as the "log" extra whenever this screen
     * returns to AddressListActivity.
     */
    String actiontype="";
    private List<Useraddress> useraddresses=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_address);
        initTitle();
        mSession = Session.getInstance(this);
        // Registered before any request can be sent, so that replies posted as HttpEvent reach
        // onEventMainThread. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        et_Address=(EditText)findViewById(R.id.et_Address);
        et_Housename=(EditText)findViewById(R.id.et_Housename);
        et_HouseNum=(EditText)findViewById(R.id.et_HouseNum);
        et_HouseOwner=(EditText)findViewById(R.id.et_HouseOwner);
        et_HouseOwnerNum=(EditText)findViewById(R.id.et_HouseOwnerNum);
        et_HouseType=(TextView) findViewById(R.id.et_HouseType);
        et_HouseStoreys=(EditText)findViewById(R.id.et_HouseStoreys);
        et_HouseSpace=(EditText)findViewById(R.id.et_HouseSpace);
        et_PlannedUses=(TextView)findViewById(R.id.et_PlannedUses);

        et_LeaseeNum=(EditText)findViewById(R.id.et_LeaseeNum);
        et_Leasee=(EditText)findViewById(R.id.et_Leasee);
        et_HouseFloors=(EditText)findViewById(R.id.et_HouseFloors);
        tv_Province=(TextView)findViewById(R.id.tv_Province);
        tv_City=(TextView)findViewById(R.id.tv_City);
        tv_Area=(TextView)findViewById(R.id.tv_Area);
        tv_Street=(TextView)findViewById(R.id.tv_Street);
        radio1=(RadioButton)findViewById(R.id.radio1);
        radio2=(RadioButton)findViewById(R.id.radio2);

        // A type of "2" means edit mode, with the fields prefilled from the passed record. Any
        // other value, or none, leaves the form empty apart from a fixed province and city.
        type=getIntent().getStringExtra("type");
        actiontype=getIntent().getStringExtra("actiontype");
        useraddress=(Useraddress)getIntent().getSerializableExtra("useraddress");

        if (type!=null && type.compareTo("2")==0 && useraddress!=null){
            tv_Province.setText(useraddress.getProvince());
            tv_City.setText(useraddress.getCity());
            tv_Area.setText(useraddress.getArea());
            // The stored area and street are copied into their fields as well as their views,
            // because validation reads the fields. Without this, saving an unchanged edit would
            // stop at the area prompt.
            area = useraddress.getArea();
            tv_Street.setText(useraddress.getStreet());
            street = useraddress.getStreet();

            et_Address.setText(useraddress.getAddress());
            et_Housename.setText(useraddress.getHousename());
            et_HouseNum.setText(useraddress.getHousenum());
            et_HouseOwner.setText(useraddress.getHouseowner());
            et_HouseOwnerNum.setText(useraddress.getHouseownernum());
            et_HouseType.setText(useraddress.getHousetype());
            // House type goes into its field for the same reason as area, so that an unchanged
            // edit passes the house type check.
            housetype=useraddress.getHousetype();
            et_HouseStoreys.setText(useraddress.getHousestoreys());
            et_HouseFloors.setText(useraddress.getHousefloors());
            et_HouseSpace.setText(useraddress.getHousespace());
            et_PlannedUses.setText(useraddress.getPlanneduses());

            et_Leasee.setText(useraddress.getLeasee());
            et_LeaseeNum.setText(useraddress.getLeaseenum());
            // Planned use is copied into its field so that the planned use check passes without
            // reopening the dialog.
            planneduse=useraddress.getPlanneduses();

            // Isseparate equal to 1 checks radio1. Null or any other value selects radio2. Later,
            // radio1 decides whether a save reply leads to the picture upload screen.
            if (useraddress.getIsseparate()!=null && useraddress.getIsseparate().equals(1)){
                radio1.setChecked(true);
                radio2.setChecked(false);
            }else{
                radio1.setChecked(false);
                radio2.setChecked(true);
            }

        }else{
            // New entries always start with this fixed province and city. Neither view has a
            // picker, and the save handler copies their text as it is.
            tv_Province.setText("湖北省");
            tv_City.setText("武汉市");
        }

        tv_Area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showArea();
            }
        });

        tv_Street.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStreet();
            }
        });

        et_HouseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHouseType();
            }
        });

        et_PlannedUses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlannedUses();
            }
        });

        tv_save=(TextView)findViewById(R.id.tv_save);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failing field with a prompt.
                // Area, street, house type and planned use are read from the chosen-value fields;
                // all the others are read from the input views.
                if (TextUtils.isEmpty(area.toString().trim())) {
                    toast("请输入区");
                } else if (TextUtils.isEmpty(street.toString().trim())) {
                    toast("请输入街道");
                } else if (TextUtils.isEmpty(et_Address.getText().toString().trim())) {
                    toast("请输入详细地址");
                } else if (TextUtils.isEmpty(et_Housename.getText().toString().trim())) {
                    toast("请选择房屋名称");
                } else if (TextUtils.isEmpty(et_HouseNum.getText().toString().trim())) {
                    toast("请输入房产证编号");
                } else if (TextUtils.isEmpty(et_HouseOwner.getText().toString().trim())) {
                    toast("请输入房屋所有权人");
                } else if (TextUtils.isEmpty(et_HouseOwnerNum.getText().toString().trim())) {
                    toast("请输入房屋所有权人证件号码");
                } else if (TextUtils.isEmpty(et_Leasee.getText().toString().trim())) {
                    toast("请输入房屋出租方名称");
                } else if (TextUtils.isEmpty(et_LeaseeNum.getText().toString().trim())) {
                    toast("请输入房屋出租方证件号码");
                } else if (TextUtils.isEmpty(housetype.toString().trim())) {
                    toast("请输入房屋性质");
                } else if (TextUtils.isEmpty(et_HouseStoreys.getText().toString().trim())) {
                    toast("请输入总层数");
                } else if (!et_HouseStoreys.getText().toString().trim().matches("^[0-9]*[1-9][0-9]*$")) {
                    toast("房屋总层数请填写整数,请重试");
                } else if (TextUtils.isEmpty(et_HouseFloors.getText().toString().trim())) {
                    toast("请输入所在层数");
                } else if (TextUtils.isEmpty(et_HouseSpace.getText().toString().trim())) {
                    toast("请输入建筑面积");
                } else if (!et_HouseSpace.getText().toString().trim().matches("(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)")) {
                    toast("房屋面积填写有误,请重新填写");
                } else if (TextUtils.isEmpty(planneduse.toString().trim())) {
                    toast("请输入房屋规划用途");
                } else {
                    String housefloors = et_HouseFloors.getText().toString().trim();
                    // The pattern above requires a non-zero digit, so for input within int range
                    // the parsed value is at least 1. The zero check is a second guard.
                    Integer housestoreys = Integer.valueOf(et_HouseStoreys.getText().toString().trim());
                    if (housestoreys <= 0) {
                        toast("总层数必须大于零");
                    } else {
                        BigDecimal housespace = new BigDecimal(et_HouseSpace.getText().toString().trim());
                        // BigDecimal parses the already-checked text exactly. Input such as "0" or
                        // "0.00" gives 0 and stops the save here.
                        if (housespace.doubleValue() <= 0) {
                            toast("房屋面积必须大于零");
                        } else {
                            // A fresh record is built from the form on every save. For an update,
                            // only the id is copied from the passed record further down, so any
                            // other fields of that record are not sent.
                            Useraddress useraddressenity = new Useraddress();
                            useraddressenity.setProvince(tv_Province.getText().toString().trim());
                            useraddressenity.setCity(tv_City.getText().toString().trim());
                            useraddressenity.setArea(area);
                            useraddressenity.setStreet(street);
                            useraddressenity.setAddress(et_Address.getText().toString().trim());
                            useraddressenity.setHousename(et_Housename.getText().toString().trim());
                            useraddressenity.setHousenum(et_HouseNum.getText().toString().trim());
                            useraddressenity.setHouseowner(et_HouseOwner.getText().toString().trim());
                            useraddressenity.setHouseownernum(et_HouseOwnerNum.getText().toString().trim());
                            useraddressenity.setHousetype(housetype);
                            useraddressenity.setHousestoreys(et_HouseStoreys.getText().toString().trim());
                            useraddressenity.setHousefloors(et_HouseFloors.getText().toString().trim());
                            useraddressenity.setLeasee(et_Leasee.getText().toString().trim());
                            useraddressenity.setLeaseenum(et_LeaseeNum.getText().toString().trim());
                            useraddressenity.setHousespace(et_HouseSpace.getText().toString().trim());
                            useraddressenity.setPlanneduses(planneduse);
                            // Isseparate mirrors radio1 here, but the user type rules below may
                            // override both the value and the radio state before sending.
                            if (radio1.isChecked()) {
                                useraddressenity.setIsseparate(1);
                            } else {
                                useraddressenity.setIsseparate(0);
                            }
                            // Creator fields, district, action type and maxnum are filled only
                            // when a logged-in user is in the session. Otherwise the record is
                            // sent without them.
                            if (mSession != null) {
                                if (mSession.getUser() != null) {
                                    useraddressenity.setUserid(mSession.getUserId());
                                    useraddressenity.setCreatortel(mSession.getUser().getPhone());
                                    useraddressenity.setCreatornum(mSession.getIdCard());
                                    useraddressenity.setCreatorname(mSession.getUserName());
                                    useraddressenity.setCreatortime(MyDateUtils.getDateTime1Now(new Date()));
                                    // The district sent is looked up in Config.API_KEY using the
                                    // session's district as the key.
                                    useraddressenity.setDistrict(Config.API_KEY.get(mSession.getDistrict()));

                                    // Every save by a logged-in user carries the fixed action type
                                    // id "27", whatever the user type.
                                    useraddressenity.setActiontypeid("27");
                                    // For user type "6" with an area under 1000, maxnum is the
                                    // area divided by 25 and truncated toward zero. For example,
                                    // 120 / 25 = 4.8 gives 4, and 999.9 / 25 = 39.996 gives 39.
                                    // Dividing by 25 always gives a finite decimal, so the
                                    // unscaled divide cannot throw.
                                    if (mSession.getUser().getUsertype().compareTo("6") == 0) {
                                        BigDecimal spaces = new BigDecimal(useraddressenity.getHousespace());
                                        if (spaces.compareTo(new BigDecimal("1000")) < 0) {
                                            Integer maxnum = spaces.divide(new BigDecimal("25")).abs().intValue();
                                            useraddressenity.setMaxnum(maxnum);
                                        } else {
                                            // At 1000 or more, the record must be marked separate.
                                            // If radio2 was chosen, the user is told to upload a
                                            // split plan, radio1 is forced on and the save still
                                            // goes ahead. If radio1 was already on, maxnum is left
                                            // unset.
                                            if (!radio1.isChecked()) {
                                                toast("请上传房产分割图");
                                                radio1.setChecked(true);
                                                radio2.setChecked(false);
                                                useraddressenity.setMaxnum(0);
                                                useraddressenity.setIsseparate(1);
                                            }
                                        }
                                    } else if (mSession.getUser().getUsertype().compareTo("5") == 0) {
                                        radio1.setChecked(false);
                                        radio2.setChecked(true);
                                        useraddressenity.setMaxnum(0);
                                        useraddressenity.setIsseparate(0);
                                    } else
                                        useraddressenity.setMaxnum(0);

                                }
                            }
                            // The choice between update and add depends only on the passed record
                            // having an id. The progress bar is shown before sending; the error
                            // replies and several success paths dismiss it.
                            if (useraddress != null && useraddress.getId() != null) {
                                useraddressenity.setId(useraddress.getId());
                                showProgressBar();
                                updateUseraddress(useraddressenity);
                            } else {
                                showProgressBar();
                                addUseraddress(useraddressenity);
                            }
                        }
                    }
                }
            }
        });

        // 按用户类型确定房屋性质和规划用途的可选项
        if(mSession!=null){
            // This runs after the listeners are attached, but the dialogs read tmp only when they
            // open, so they see the list chosen here. A user type outside "4", "1", "5" and "6"
            // keeps the empty array.
            User user=mSession.getUser();
            if(user!=null){
                switch (user.getUsertype()){
                    case "4":
                        tmp=incubator;
                        break;
                    case "1":
                        tmp=planneduses;
                        break;
                    case "5":
                        tmp=CBSC;
                        break;
                    case "6":
                        tmp=landlords;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Picks one entry of tmp as the house type. Both the field used by validation and the text
     * shown are updated from the tapped position.
     */
    private void showHouseType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(tmp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if (tmp!=null && tmp.length>0){
                    housetype=tmp[position];
                    et_HouseType.setText(housetype);
                }


            }
        }).show();
    }

    /**
     * Works like showHouseType but stores the pick as planneduse, drawing from the same option
     * list.
     */
    private void showPlannedUses() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(tmp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if (tmp!=null && tmp.length>0){
                    planneduse=tmp[position];
                    et_PlannedUses.setText(planneduse);
                }

            }
        }).show();
    }

    /**
     * Starts this screen with only a "user" extra. The type, actiontype and useraddress extras are
     * absent, so the screen opens as a new entry with the default province and city.
     */
    public static void startActivityChangeForUser(Context context, Contacts contact) {
        Intent intent = new Intent(context, AddUserAddressActivity.class);
        intent.putExtra("user", contact);
        context.startActivity(intent);
    }

    private void initTitle() {
        getTitleView().setTitle("录入房产地址");
    }

    //修改
    private void updateUseraddress(final Useraddress useraddress) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "93");
        params.put("msgdata", new Gson().toJson(useraddress));

        String requestUrl = Config.BASE_HOST + "/web/sendmsg.do";
        OkHttpUtils.updateUseraddress(requestUrl,params);
    }

    /**
     * Same request shape as the update, with message type "91". The record carries no id because
     * the passed record had none.
     */
    private void addUseraddress(final Useraddress useraddress) {
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "91");
        params.put("msgdata", new Gson().toJson(useraddress));
        String requestUrl = Config.BASE_HOST + "/web/sendmsg.do";
        OkHttpUtils.addUseraddress(requestUrl,params);
    }

    /**
     * Picking a district also clears the street and its view. Each district has its own street
     * list, and an old street would otherwise be saved against the new district.
     */
    private void showArea(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builder.setItems(areas, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if (areas!=null && areas.length>0){
                    area=areas[position];
                    tv_Area.setText(area);
                    street="";
                    tv_Street.setText("");
                }

            }
        }).show();
    }

    /**
     * Builds the street choices from the current area's comma-separated list. For an area with no
     * case, including an empty one, StreetValue stays "" and split gives a single empty string.
     * The dialog then shows one blank row, and picking it leaves street empty, so the save stops
     * at the street check.
     */
    private void showStreet(){
        String StreetValue="";
        switch (area){
            case "江岸区":
                StreetValue="大智街,一元街,车站街,四唯街,永清街,西马街,球场街,劳动街,二七街,新村街,丹水池街,台北街,花桥街,谌家矶街,后湖街,塔子湖街";
                break;
            case "江汉区":
                StreetValue="民族街,花楼街,水塔街,民权街,满春街,民意街,新华街,万松街,唐家墩街,北湖街,前进街,常青街,汉兴街";
                break;
            case "硚口区":
                StreetValue="古田街道,韩家墩街道,宗关街道,汉水桥街道,宝丰街道,荣华街道,汉中街道,汉正街道,六角亭街道,长丰街道,易家街道";
                break;
            case "汉阳区":
                StreetValue="翠微街,建桥街,月湖街,晴川街,鹦鹉街,洲头街,五里墩街,琴断口街,江汉二桥街道,永丰街,江堤街,四新地区管委会";
                break;
            case "武昌区":
                StreetValue="积玉桥街,杨园街,徐家棚街,粮道街,中华路街,黄鹤楼街,紫阳街,白沙洲街,首义路街,中南路街,水果湖街,珞珈山街,石洞街,南湖街";
                break;
            case "青山区":
                StreetValue="红卫路街道,冶金街道,新沟桥街道,红钢城街道,工人村街道,青山镇街道,厂前街道,武东街道,白玉山街道,钢花村街道";
                break;
            case "洪山区":
                StreetValue="珞南街道,关山街道,狮子山街道,张家湾街道,梨园街道,卓刀泉街道,洪山街道,和平街道,青菱街道,八吉府街,天兴乡,其它街道";
                break;

            case "东西湖区":
                StreetValue="吴家山街道,柏泉街道,将军路街道,慈惠街道,走马岭街道,径河街道,长青街道,辛安渡街道,东山街道,常青花园新区街道管理委员会,新沟镇街道,金银湖街道";
                break;

            case "汉南区":
                StreetValue="纱帽街道,邓南街道,东荆街道,湘口街道";
                break;
            case "蔡甸区":
                StreetValue="蔡甸街道,奓山街道,永安街道,侏儒山街道,大集街道,张湾街道,沌口街,军山街道,沌阳街道,索河镇,玉贤镇,消泗乡";
                break;
            case "江夏区":
                StreetValue="纸坊街道,金口街道,乌龙泉街道,郑店街道,五里界街道,金水,安山街道,山坡街道,法泗街道,湖泗街道,舒安街道,佛祖岭街道,豹澥街道,流芳街道,滨湖街道";
                break;

            case "黄陂区":
                StreetValue="前川街道,祁家湾街道,横店街道,罗汉寺街道,滠口街道,六指街道,天河街道,王家河街道,长轩岭街道,李集街道,姚集街道,蔡榨街道,武湖街道,三里桥街道,蔡店街道,木兰乡";
                break;

            case "新洲区":
                StreetValue="邾城街道,阳逻街道,仓埠街道,汪集街道,李集街道,三店街道,潘塘街道,旧街街道,双柳街道,涨渡湖街道,辛冲街道,徐古街道,凤凰镇";
                break;
            case "东湖新技术开发区":
                StreetValue="关东街道,佛祖岭街道,豹澥街道,九峰街道,花山街道,左岭街道,龙泉街道,滨湖街道,其它街道";
                break;

            default:
                break;
        }
        streets=StreetValue.split(",");
        AlertDialog.Builder builderStreet = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        builderStreet.setItems(streets, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                if (streets!=null && streets.length>0){
                    street=streets[position];
                    tv_Street.setText(street);
                }

            }
        }).show();
    }

    /**
     * EventBus calls this on the main thread for every posted HttpEvent, and the code switches on
     * the result code. Codes 296 and 304 are success replies that store the saved record's ids in
     * the session; 297, 305 and 358 show the server's error text; 357 carries the next workflow
     * node.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        Intent intent ;
        switch (event.getResultCode()) {
            case 296:
                // Reads actiontypeid, createrverifytype and id from the reply data. The id becomes
                // the session group id, which the workflow request below and the later screens
                // use.
                JsonObject dataObj = response.getDataObject();
                Useraddress useraddress = new Useraddress();
                useraddress.setActiontypeid(dataObj.get("actiontypeid").getAsString());
                useraddress.setCreaterverifytype(dataObj.get("createrverifytype").getAsString());
                useraddress.setId(dataObj.get("id").getAsInt());
                mSession.setAuthRole("房产经办人");
                mSession.setAuthType(useraddress.getCreaterverifytype());
                if(useraddress.getActiontypeid()!=null && !useraddress.getActiontypeid().isEmpty()){
                    // An empty actiontypeid leaves the session's previous action type id in place.
                    int actionTypeId = Integer.parseInt(useraddress.getActiontypeid());
                    mSession.setActionTypeId(actionTypeId);
                }
                mSession.setGroupId(useraddress.getId().toString());
                mSession.setActiontype("2");

                // When the house is separate, the picture screen opens in mode "1" with request
                // 128, and onActivityResult continues the workflow after it returns. Otherwise the
                // workflow is requested at once.
                if (radio1.isChecked()){
                    Intent intent1=new Intent(AddUserAddressActivity.this,AddUserAddressPicActivity.class);
                    intent1.putExtra("type","1");
                    startActivityForResult(intent1,128);
                }else {
                    dismissProgressBar();
                    Map<String, String> params = new HashMap<>();

                    ProcessControl bean = new ProcessControl();
                    // The workflow request carries the action type and group id just stored in the
                    // session, an empty node id, and the id card when the session has one.
                    bean.setActiontypeid(mSession.getActionTypeId());
                    bean.setNodeid("");
                    if (mSession.getGroupId() != null)
                        bean.setGroupid(mSession.getGroupId());
                    if (mSession.getIdCard() != null)
                        bean.setIdcard(mSession.getIdCard());

                    params.put("workflow", new Gson().toJson(bean));
                    if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                        // Workflow requests go to the district's host from Config.BASE_URL,
                        // whereas saves use Config.BASE_HOST. The request is skipped when that map
                        // is empty, and the screen then waits with no reply.
                        String requestUrl = Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do";
                        OkHttpUtils.processControl(requestUrl, params);
                    }
                }

                break;
            case 297:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

            case 304:
                // Same session updates as code 296, plus a filepath read from the reply, which
                // travels with the record to the picture screen.
                JsonObject dataObj1 = response.getDataObject();
                Useraddress useraddress1= new Useraddress();
                useraddress1.setActiontypeid(dataObj1.get("actiontypeid").getAsString());
                useraddress1.setCreaterverifytype(dataObj1.get("createrverifytype").getAsString());
                useraddress1.setId(dataObj1.get("id").getAsInt());
                useraddress1.setFilepath(dataObj1.get("filepath").getAsString());
                mSession.setAuthRole("房产经办人");
                mSession.setAuthType(useraddress1.getCreaterverifytype());
                if(useraddress1.getActiontypeid()!=null && !useraddress1.getActiontypeid().isEmpty()){
                    int actionTypeId = Integer.parseInt(useraddress1.getActiontypeid());
                    mSession.setActionTypeId(actionTypeId);
                }
                mSession.setGroupId(useraddress1.getId().toString());
                mSession.setActiontype("2");

                // The picture screen opens in mode "2" with the record under request 130. Whatever
                // result it returns, onActivityResult then sends the user to the address list.
                if (radio1.isChecked()){
                    Intent intent1=new Intent(AddUserAddressActivity.this,AddUserAddressPicActivity.class);
                    intent1.putExtra("type","2");
                    intent1.putExtra("useraddress",useraddress1);
                    startActivityForResult(intent1,130);
                }else {
                    setResult(RESULT_OK, new Intent()); // the list that asked for the change reloads (its request 1)
                    finish();
                }

                // Dismissed on both branches, after the picture screen has been started or finish
                // has been requested.
                dismissProgressBar();
                break;

            case 305:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;

            case 357:
                Log.i("AddUserAddressActivity", "123");
                JsonObject dataJson = response.getDataObject();
                if (dataJson != null) {
                    // The nodecode picks the next screen. The node id is stored in the session
                    // first and is passed to several of those screens as the "nodeid" extra.
                    String nodecode = dataJson.get("nodecode").getAsString();
                    String nodeid = dataJson.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    if(nodecode.equals("UserAgreement")){  //服务协议
                        intent = new Intent(this, UserAgreementActivity.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("CompanyInfo")){  //填写公司信息
                        intent = new Intent(this, AddBackLogActivity2.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("AddMembers")){  //信息录入
                        intent = new Intent(this, CompanyCancellationActivity.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("LookForm")){  //确认信息
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("type", "5");
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("FaceVerification")){  //人脸识别
                        intent = new Intent(this, FaceOnlineVerifyActivity.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                        finish();
                    }else if(nodecode.equals("UserSignature")){  //电子签名
                        intent = new Intent(this, UserSignatureActivity.class);
                        startActivity(intent);
                    }else if(nodecode.equals("Photo")){  //照相
                        intent = new Intent(this, PickPhotoActivity.class);
                        startActivity(intent);
                    }else if(nodecode.equals("Video")){  //视频
                        intent = new Intent(this, ShowPhotoActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }else if(nodecode.equals("Back")){  //回退 不做操作
                    }else if(nodecode.equals("END")){  //结束环节
                        // END clears this action's next node, the member id and the status in the
                        // session before returning to the main screen with a success prompt.
                        intent = new Intent(this, MainActivity.class);
                        mSession.setNextNodeId(mSession.getActionTypeId(),null);
                        mSession.setMemberId("");
                        mSession.setStatus(null);
                        startActivity(intent);
                        toast("事项发起成功");
                    }else if(nodecode.equals("Alert")){  //提醒 不做操作

                    }
                    finish(); // the house is saved and its workflow goes on: later workflow replies are not this form's
                }

                break;

            case 358:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }
    }

    /**
     * Request 128 is the picture screen opened from the 296 reply. Only result code 1281 continues
     * with the workflow request, built as in that reply. Any other result, including a back press
     * that returns RESULT_CANCELED, reopens the address list instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==128){
            if (resultCode==1281){
                Map<String, String> params = new HashMap<>();

                ProcessControl bean = new ProcessControl();
                bean.setActiontypeid(mSession.getActionTypeId());
                bean.setNodeid("");
                if (mSession.getGroupId() != null)
                    bean.setGroupid(mSession.getGroupId());
                if (mSession.getIdCard() != null)
                    bean.setIdcard(mSession.getIdCard());

                params.put("workflow", new Gson().toJson(bean));
                if (mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
                    String requestUrl = Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do";
                    OkHttpUtils.processControl(requestUrl, params);
                }
            }else {
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("log",actiontype);
                startActivity(intent);
                finish();
            }

        }else if (requestCode==130){
            // Request 130 comes from the 304 reply. Its result code is ignored, and the list is
            // reopened with the same log extra.
            Intent intent = new Intent(this, AddressListActivity.class);
            intent.putExtra("log",actiontype);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, replies posted once the screen is gone no longer reach onEventMainThread.
        EventBus.getDefault().unregister(this);
    }
    private void nextWorkflow(){
        // Stores the session's current node id as the next node for the current action type, then
        // calls WorkflowActivity.nextWorkflow with this screen.
        mSession.setNextNodeId(mSession.getActionTypeId(),mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
