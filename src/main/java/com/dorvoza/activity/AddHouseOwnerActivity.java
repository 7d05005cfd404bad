/*
 * Collects and submits a house-owner verification form for one rental address: street, detailed
 * address, certificate number, house type, storeys, floor, building and lease areas, a list of
 * current tenants, a list of owners, and two radio choices. onCreate binds the views and seeds one
 * blank tenant row and one blank owner row. initData then refills the form either from the first
 * locally stored draft (type "1") or from the Useraddress passed in the intent (type "2"). On
 * save, onClick reads each row straight from the RecyclerView children, validates the fields in a
 * fixed order, builds a Useraddress, keeps it in the Session and posts it as a create (msgtype
 * "129") or update (msgtype "130") request. The HTTP result arrives through EventBus in
 * onEventMainThread, and finish() writes the form back to LitePal as a draft unless flag has been
 * set to 1.
 */
package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.AddHouseOwnerAdapter;
import com.dorvoza.adapter.AddNewRentOwnerAdapter;
import com.dorvoza.bean.HouseOwnerBean;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 *
 * @ClassName: AddHouseOwnerActivity.java
 * @PackAge: com.dorvoza.activity
 * @Description: 房屋所有权人实名核实填报界面
 *
 */
@SuppressWarnings("all")
public class AddHouseOwnerActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private EditText et_Address;
    private EditText et_HouseNum;
    private TextView et_HouseType;
    private EditText et_HouseStoreys;
    private EditText et_HouseSpace;

    private EditText et_RentSpace;
    private EditText et_HouseFloors;

    private ImageView iv_rent_add;//添加按钮
    private RecyclerView rv_new_rent_howner;//新增租客
    private ImageView iv_new_rent_add;//添加租客

    private ImageView iv_houseowner_add;//添加房屋业主
    private TextView tv_Street;
    private TextView tv_district, tv_save;

    private Session mSession;
    private AddNewRentOwnerAdapter addNewRentOwnerAdapter;  //租客适配器
    private AddHouseOwnerAdapter addHouseOwnerAdapter;  //房屋业主适配器
    /**
     * House types offered by showHouseType; the dialog index picks the entry, so picking index 4
     * stores the fifth label in housetype and shows it in et_HouseType.
     */
    String[] tmp = {"办公", "工业", "商业", "军产房", "住宅", "其他"};

    /**
     * housetype and street hold the values chosen in the dialogs, or loaded by initData, and these
     * are what get submitted rather than the TextView text; type is the intent extra that selects
     * the initData branch.
     */
    String housetype = "", type = "",street="";
    /**
     * Backs the tenant rows, one entry per row. On save and in finish the names are read from the
     * row EditTexts, not from these entries, so the list mostly decides how many rows exist.
     */
    private List<String> rentnewtList = new ArrayList();  //租客集合
    private Useraddress useraddress;
    /**
     * Stays 0 while the form should be kept as a local draft; finish() saves a draft only when it
     * is 0. It becomes 1 when editing a record passed in the intent, or after either success
     * result.
     */
    private int flag = 0;
    private RecyclerView rv_house_owner;
    /**
     * Backs the owner rows; initData may swap in the list returned by getHomeownerships, and
     * onClick guards it for null before adding a row.
     */
    private List<HouseOwnerBean> houseOwnerList = new ArrayList<>();
    private TextView tv_rentagreement_select,tv_complain_select;
   //是否签订租赁合同
    private RadioGroup rg_rent,rg_complain;
    private RadioButton rb_rent_one,rb_rent_two,rb_rent_three,rb_complain_one,rb_complain_two;
    /**
     * Holds one of the fixed radio texts. For the third option it holds only the prefix, and the
     * typed text from et_rent_input is appended when saving or drafting.
     */
    private String isLeaseContract;
    private EditText et_rent_input;
    //是否同意房屋出租
    private String isLeaseHouse;
    /**
     * Refilled by checkHouseOwnerList with fresh beans built from the owner rows; this, not
     * houseOwnerList, is what gets submitted.
     */
    private List<HouseOwnerBean> houseOwnerInputList = new ArrayList<>();
    private List<String> rentnewInputList = new ArrayList<>();
    /**
     * Tenant names joined for setLeasee; rebuilt on every save.
     */
    private String rentnewInputStr = "";
    /**
     * Street names of the current district, kept as a field so the dialog callback can index into
     * the array that was shown.
     */
    String[] streets;

    /**
     * Binds views, wires listeners and adapters, seeds the blank rows, then restores data; the
     * radio listeners are attached after initData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_owner_vertify);
        initTitle();
        mSession = Session.getInstance(this);
        // Registration lets onEventMainThread receive HttpEvent posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        et_Address = (EditText) findViewById(R.id.et_Address);
        et_HouseNum = (EditText) findViewById(R.id.et_HouseNum);
        et_HouseType = (TextView) findViewById(R.id.et_HouseType);
        tv_district = (TextView) findViewById(R.id.tv_district);
        et_HouseStoreys = (EditText) findViewById(R.id.et_HouseStoreys);
        et_HouseSpace = (EditText) findViewById(R.id.et_HouseSpace);
        et_RentSpace = findViewById(R.id.et_RentSpace);
        et_HouseFloors = findViewById(R.id.et_HouseFloors);
        iv_rent_add = findViewById(R.id.iv_rent_add);
        rv_new_rent_howner = (RecyclerView) findViewById(R.id.rv_new_rent_howner);
        iv_new_rent_add = findViewById(R.id.iv_new_rent_add);

        rv_house_owner = findViewById(R.id.rv_house_owner);
        iv_houseowner_add = findViewById(R.id.iv_houseowner_add);

        tv_save = findViewById(R.id.tv_save);
        tv_Street = findViewById(R.id.tv_Street);
        tv_rentagreement_select=findViewById(R.id.tv_rentagreement_select);
        tv_complain_select =findViewById(R.id.tv_complain_select);
        rg_rent = findViewById(R.id.rg_rent);
        rb_rent_one = findViewById(R.id.rb_rent_one);
        rb_rent_two = findViewById(R.id.rb_rent_two);
        rb_rent_three = findViewById(R.id.rb_rent_three);
        rg_complain = findViewById(R.id.rg_complain);
        rb_complain_one = findViewById(R.id.rb_complain_one);
        rb_complain_two = findViewById(R.id.rb_complain_two);
        et_rent_input = findViewById(R.id.et_rent_input);
        // initData calls type.equals, so the launching screen must supply this extra.
        type = getIntent().getStringExtra("type");
        //租客
        rv_new_rent_howner.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        addNewRentOwnerAdapter = new AddNewRentOwnerAdapter(R.layout.adapter_old_rentowner);
        rv_new_rent_howner.setAdapter(addNewRentOwnerAdapter);
        addNewRentOwnerAdapter.setOnItemChildClickListener(this);

        //房屋所有人
        rv_house_owner.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        addHouseOwnerAdapter = new AddHouseOwnerAdapter(R.layout.adapter_house_owner);
        addHouseOwnerAdapter.setOnItemChildClickListener(this);
        rv_house_owner.setAdapter(addHouseOwnerAdapter);

        // Besides refilling the form for type "2", a non-null id on this object makes tv_save send
        // an update instead of a create.
        useraddress = (Useraddress) getIntent().getSerializableExtra("useraddress");
        // The session district is a key into Config.BASE_NAME for the shown name; showStreet
        // switches on this shown text, and tv_save submits it as the area.
        tv_district.setText(Config.BASE_NAME.get(mSession.getDistrict()));

        //增加监听
        tv_rentagreement_select.setOnClickListener(this);
        tv_complain_select.setOnClickListener(this);
        tv_Street.setOnClickListener(this);
        et_HouseType.setOnClickListener(this);
        iv_rent_add.setOnClickListener(this);
        iv_new_rent_add.setOnClickListener(this);
        iv_houseowner_add.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // One empty tenant and one empty owner give the form a single blank row each. The delete
        // handlers keep at least one row.
        rentnewtList.add("");
        houseOwnerList.add(new HouseOwnerBean());
        addNewRentOwnerAdapter.setNewData(rentnewtList);
        addHouseOwnerAdapter.setNewData(houseOwnerList);
        // Runs after the seeding, so any stored or passed-in lists replace the blank rows.
        initData();
        rg_rent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_rent_one:
                        et_rent_input.setVisibility(View.GONE);
                        isLeaseContract = "未曾签订房屋租赁合同";
                        break;
                    case R.id.rb_rent_two:
                        et_rent_input.setVisibility(View.GONE);
                        isLeaseContract = "曾签订租赁合同，现已不在上述地址经营";
                        break;
                    case R.id.rb_rent_three:
                        // Only the third option shows the free-text box, and tv_save requires that
                        // box to be filled while it is visible.
                        et_rent_input.setVisibility(View.VISIBLE);
                        isLeaseContract = "其他：";
                        break;
                    default:
                        break;
                }
            }
        });
        // isLeaseHouse becomes "1" or "2" for the two options and is submitted unchanged; initData
        // maps these values back to the buttons.
        rg_complain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_complain_one:
                        isLeaseHouse = "1";
                        break;
                    case R.id.rb_complain_two:
                        isLeaseHouse = "2";
                        break;
                }
            }
        });
    }

    /**
     *
     * @Description: 显示缓存数据
     */
    private void initData() {
        // Type "1" restores a locally saved draft and type "2" shows a record passed in the
        // intent. Any other type leaves the blank seeded form.
        if (type.equals("1")) { //离线保存的地址信息
            // The true argument asks LitePal to load associated rows eagerly, so the owner and
            // tenant lists come back with the address. Only the first stored row is used.
            List<Useraddress> addressList = LitePal.findAll(Useraddress.class, true);
            if(addressList !=null && addressList.size()>0){
                Useraddress useraddresst = addressList.get(0);
                if (!TextUtils.isEmpty(useraddresst.getStreet())){
                    tv_Street.setText(useraddresst.getStreet());
                    street=useraddresst.getStreet();
                }
                if (!TextUtils.isEmpty(useraddresst.getAddress())){
                    et_Address.setText(useraddresst.getAddress());
                }
                if (!TextUtils.isEmpty(useraddresst.getHousenum())){
                    et_HouseNum.setText(useraddresst.getHousenum());
                }
                if (!TextUtils.isEmpty(useraddresst.getHousetype())){
                    et_HouseType.setText(useraddresst.getHousetype());
                    housetype=useraddresst.getHousetype();
                }
                if (!TextUtils.isEmpty(useraddresst.getHousestoreys())){
                    et_HouseStoreys.setText(useraddresst.getHousestoreys());
                }
                if (!TextUtils.isEmpty(useraddresst.getHousefloors())){
                    et_HouseFloors.setText(useraddresst.getHousefloors());
                }
                if (!TextUtils.isEmpty(useraddresst.getHousespace())){
                    et_HouseSpace.setText(useraddresst.getHousespace());
                }
                // Both backing lists are replaced with the stored ones, so later row adds and
                // deletes work on these lists.
                rentnewtList = useraddresst.getOriginalNewLesseeList();
                addNewRentOwnerAdapter.setNewData(useraddresst.getOriginalNewLesseeList());
                houseOwnerList = useraddresst.getHomeownerships();
                addHouseOwnerAdapter.setNewData(useraddresst.getHomeownerships());
                if (!TextUtils.isEmpty(useraddresst.getLeaseSpace())){
                    et_RentSpace.setText(useraddresst.getLeaseSpace());
                }
                //是否签订租赁合同
                isLeaseContract = useraddresst.getIsleasecontract();
                if (!TextUtils.isEmpty(isLeaseContract)){
                    // The radio choice is recovered from the first three characters of the stored
                    // text. Only the third case needs more work, because its stored value is the
                    // prefix plus the typed text.
                    String substring = isLeaseContract.substring(0, 3);
                    switch (substring) {
                        case "未曾签":
                            rb_rent_one.setChecked(true);
                            break;
                        case "曾签订":
                            rb_rent_two.setChecked(true);
                            break;
                        case "其他：":
                            rb_rent_three.setChecked(true);
                            et_rent_input.setVisibility(View.VISIBLE);
                            et_rent_input.setText(isLeaseContract.substring(3));
                            // The typed part now lives in et_rent_input, so the field is cut back
                            // to the bare prefix; saving appends the box text again instead of
                            // doubling it.
                            isLeaseContract = "其他：";
                            break;
                    }
                }
                //是否同意房屋出租或投诉冒用
                isLeaseHouse = useraddresst.getIsleasehouse();
                if (!TextUtils.isEmpty(isLeaseHouse)) {
                    switch (isLeaseHouse) {
                        case "1":
                            rb_complain_one.setChecked(true);
                            break;
                        case "2":
                            rb_complain_two.setChecked(true);
                            break;
                    }
                }
            }
        }else if (type.equals("2")) {
            if (useraddress != null) {
                // The passed-in record is being edited, so finish() must not overwrite the local
                // draft with it.
                flag = 1;
                tv_Street.setText(useraddress.getStreet());
                street=useraddress.getStreet();
                et_Address.setText(useraddress.getAddress());
                et_HouseNum.setText(useraddress.getHousenum());
                et_HouseType.setText(useraddress.getHousetype());
                housetype = useraddress.getHousetype();
                et_HouseStoreys.setText(useraddress.getHousestoreys());
                et_HouseFloors.setText(useraddress.getHousefloors());
                et_HouseSpace.setText(useraddress.getHousespace());
                // The passed-in record keeps tenants as one comma-separated string. For "A,B" this
                // gives two rows, "A" and "B".
                List<String> leaseStrList = Arrays.asList(useraddress.getLeasee().split(","));
                rentnewtList.clear();
                rentnewtList.addAll(leaseStrList);
                addNewRentOwnerAdapter.setNewData(rentnewtList);
                houseOwnerList = useraddress.getHomeownerships();
                addHouseOwnerAdapter.setNewData(houseOwnerList);
                et_RentSpace.setText(useraddress.getLeaseSpace());
                //是否签订租赁合同
                isLeaseContract = useraddress.getIsleasecontract();
                if (!TextUtils.isEmpty(isLeaseContract)) {
                    // This branch matches on a two-character prefix and cuts the typed text at
                    // index 3.
                    String substring = isLeaseContract.substring(0, 2);
                    switch (substring) {
                        case "未曾":
                            rb_rent_one.setChecked(true);
                            break;
                        case "曾签":
                            rb_rent_two.setChecked(true);
                            break;
                        case "其他":
                            rb_rent_three.setChecked(true);
                            et_rent_input.setVisibility(View.VISIBLE);
                            et_rent_input.setText(isLeaseContract.substring(3));
                            isLeaseContract = "其他: ";
                            break;
                    }
                }
                //是否同意房屋出租或投诉冒用
                isLeaseHouse = useraddress.getIsleasehouse();
                if (!TextUtils.isEmpty(isLeaseHouse)) {
                    switch (isLeaseHouse) {
                        case "1":
                            rb_complain_one.setChecked(true);
                            break;
                        case "2":
                            rb_complain_two.setChecked(true);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Add buttons append a blank row and notify only the inserted position; tv_save validates
        // and submits.
        switch (view.getId()) {
            case R.id.iv_new_rent_add: //租客添加
                rentnewtList.add("");
                addNewRentOwnerAdapter.notifyItemInserted(rentnewtList.size() - 1);
                break;
            case R.id.iv_houseowner_add://添加房屋所有权人
                // houseOwnerList can be replaced with the list returned from the stored or
                // passed-in address.
                if (houseOwnerList == null) {
                    houseOwnerList = new ArrayList<>();
                }
                houseOwnerList.add(new HouseOwnerBean());
                addHouseOwnerAdapter.notifyItemRangeInserted(houseOwnerList.size() - 1, 1);
                break;
            case R.id.tv_Street:
                showStreet();
                break;
            case R.id.et_HouseType: // 点击弹出房屋类型
                showHouseType();
                break;
            case R.id.tv_save: {// 上传
                // Cleared on each attempt so that an earlier failed save leaves no names behind.
                rentnewInputList.clear();
                //收集填写的现承租方
                for (int i = 0; i < rentnewtList.size(); i++) {
                    View inflate = rv_new_rent_howner.getChildAt(i);
                    EditText et_old_rentowner = inflate.findViewById(R.id.et_old_rentowner);
                    String rentPerson = et_old_rentowner.getText().toString().trim();
                    if (!TextUtils.isEmpty(rentPerson)) {
                        rentnewInputList.add(rentPerson);
                    }
                }
                // Checks the street field set by the dialog or by initData, not the TextView, so a
                // district without a known street list fails here.
                if (TextUtils.isEmpty(street.toString().trim())) {
                    toast("请选择街道");
                    return;
                }
                if (TextUtils.isEmpty(et_Address.getText().toString().trim())) {
                    toast("请填写详细地址");
                    return;
                }
                //房屋所在地填写的房屋不动产编号
                if (et_HouseNum.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_HouseNum.getText().toString().trim())) {
                    toast("请填写房产证编号");
                    return;
                }
                // At least one non-blank tenant name is required, even though blank rows may
                // exist.
                if (rentnewInputList.size() == 0) {
                    toast("请填写现承租方");
                    return;
                }
                //校验房屋所有权人
                if (!checkHouseOwnerList()) {
                    return;
                }
                //校验房屋性质
                if (et_HouseType.getVisibility() == View.VISIBLE && et_HouseType.getText().toString().equals("请选择房屋性质")) {
                    toast("请选择房屋性质");
                    return;
                }
                //校验总层数
                if (et_HouseStoreys.getVisibility()==View.VISIBLE && TextUtils.isEmpty(et_HouseStoreys.getText().toString().trim())) {
                    toast("请填写总层数");
                    return;
                }
                // Whole digits with at least one non-zero digit: "12" and "010" pass, while "0",
                // "-3" and "1.5" fail.
                String num = "^[0-9]*[1-9][0-9]*$";
                if (et_HouseStoreys.getVisibility()==View.VISIBLE && !et_HouseStoreys.getText().toString().trim().matches(num)) {
                    toast("房屋总层数请填写整数,请重试");
                    return;
                }
                //校验所在层
                if (et_HouseFloors.getVisibility()==View.VISIBLE && TextUtils.isEmpty(et_HouseFloors.getText().toString().trim())) {
                    toast("请填写所在层数");
                    return;
                }
                if (TextUtils.isEmpty(et_HouseSpace.getText().toString().trim())) {
                    toast("请填写建筑面积");
                    return;
                }
                //校验数字
                String HouseSpace = "(^[0-9]([0-9]+)?(\\.[0-9]{1,6})?$)|(^(0){1}$)|(^[0-9]\\.[0-9]([0-9])?$)";
                if (!et_HouseSpace.getText().toString().trim().matches(HouseSpace)) {
                    toast("房屋面积填写有误,请重新填写");
                    return;
                }
                
                //校验出租面积
                if (TextUtils.isEmpty(et_RentSpace.getText().toString().trim())) {
                    toast("请填写租赁面积");
                    return;
                }

                //校验出租面积
                if (!et_RentSpace.getText().toString().trim().matches(HouseSpace)) {
                    toast("租赁面积填写有误,请重新填写");
                    return;
                }
                //校验是否签订租赁合同
                if(TextUtils.isEmpty(isLeaseContract)){
                    toast("请选择是否签订租赁合同");
                    return;
                }
                //校验签订租赁合同其他填写
                if(et_rent_input.getVisibility()==View.VISIBLE && TextUtils.isEmpty(et_rent_input.getText().toString().trim())){
                    toast("请填写签订租赁合同其他");
                    return;
                }
                //校验是否同意房屋出租（是否冒用）
                if(TextUtils.isEmpty(isLeaseHouse)){
                    toast("请确认是否同意房屋出租或投诉冒用");
                    return;
                }
                // Runs after the regex check above, so the text is a plain integer string here.
                if (et_HouseStoreys.getVisibility()==View.VISIBLE && Integer.valueOf(et_HouseStoreys.getText().toString().trim()) <= 0) {
                    toast("总层数必须大于零");
                    return;
                }
                // BigDecimal parses the text the regex accepted. "0" and "0.00" pass the regex but
                // stop here because the value is not above zero.
                BigDecimal bigDecimal = new BigDecimal(et_HouseSpace.getText().toString().trim());
                double doubleValue = bigDecimal.doubleValue();
                if (doubleValue <= 0) {
                    toast("房屋面积必须大于零");
                    return;
                }

                // With several tenants the first one resets the string and every name gets a comma
                // after it, so "A" and "B" give "A,B,". A single tenant is stored as "A" with no
                // comma.
                if(rentnewInputList.size()>1){
                    for (int i = 0; i <rentnewInputList.size(); i++) {
                        if(i >0){
                            rentnewInputStr +=rentnewInputList.get(i)+",";
                        }else {
                            rentnewInputStr = rentnewInputList.get(i)+",";
                        }
                    }
                }else {
                    this.rentnewInputStr = rentnewInputList.get(0);
                }
                // Province and city are fixed. The district shown to the user goes into area,
                // while setDistrict receives Config.API_KEY for the session district.
                Useraddress useraddress = new Useraddress();
                useraddress.setProvince("湖北省");
                useraddress.setCity("武汉市");
                useraddress.setArea(tv_district.getText().toString());
                useraddress.setStreet(street);
                useraddress.setAddress(et_Address.getText().toString().trim());
                useraddress.setHousenum(et_HouseNum.getText().toString().trim());
                useraddress.setHousetype(housetype);
                useraddress.setHousestoreys(et_HouseStoreys.getText().toString().trim());
                useraddress.setHousefloors(et_HouseFloors.getText().toString().trim());
                useraddress.setHousespace(et_HouseSpace.getText().toString().trim());
                useraddress.setLeaseSpace(et_RentSpace.getText().toString().trim());
                useraddress.setLeasee(rentnewInputStr);
                useraddress.setHomeownerships(houseOwnerInputList);
                // For the third contract option this joins the prefix and the box text; for the
                // other options the box is hidden and nothing is appended.
                useraddress.setIsleasecontract(isLeaseContract + (et_rent_input.getVisibility() == View.VISIBLE ? et_rent_input.getText().toString().trim() : "")); //拼接合同内容
                useraddress.setIsleasehouse(isLeaseHouse);


                // Creator fields and actiontypeid "51" are filled only when a user is logged into
                // the session.
                if (mSession != null && mSession.getUser() != null) {
                    useraddress.setUserid(mSession.getUserId());
                    useraddress.setCreatortel(mSession.getUser().getLoginid());
                    useraddress.setCreatornum(mSession.getIdCard());
                    useraddress.setCreatorname(mSession.getUser().getUsername());
                    useraddress.setCreatortime(MyDateUtils.getDateTime1Now(new Date()));
                    useraddress.setDistrict(Config.API_KEY.get(mSession.getDistrict()));
                    useraddress.setActiontypeid("51");
                }
                // Kept in the session because the success handler reads it back to attach the
                // server-assigned id and type fields.
                mSession.setUseraddress(useraddress);
                // A passed-in record with an id is updated under that id; otherwise a new record
                // is created. Both show the progress bar, and onEventMainThread dismisses it.
                if(this.useraddress !=null &&  this.useraddress.getId() !=null){
                    useraddress.setId(this.useraddress.getId());
                    showProgressBar();
                    UpdateUserAddressVerify(useraddress); //更新接口
                }else {
                    showProgressBar();
                    CreateUserAddressVerify(useraddress);
                }
            }
            break;
        }
    }


    /**
     * @Description 校验房屋所有权人输入列表
     */
    private boolean checkHouseOwnerList() {
        // Validates owner rows one at a time and stops at the first bad row with a toast. Only
        // when the last row passes does it return true with houseOwnerInputList holding one bean
        // per row.
        houseOwnerInputList.clear();
        if(houseOwnerList.size() >0){
            for (int i = 0; i < houseOwnerList.size(); i++) {
                // Row views are fetched by child index, so index i of houseOwnerList is assumed to
                // be child i on screen.
                View inflate = rv_house_owner.getChildAt(i);
                EditText et_HouseOwner = inflate.findViewById(R.id.et_HouseOwner);
                EditText et_HouseOwnerTel = inflate.findViewById(R.id.et_HouseOwnerTel);
                TextView tv_card_type = inflate.findViewById(R.id.tv_card_type);
                EditText et_HouseOwnerNum = inflate.findViewById(R.id.et_HouseOwnerNum);
                if (TextUtils.isEmpty(et_HouseOwner.getText().toString().trim())) {
                    toast("请填写房屋所有权人");
                    return false;
                }
                // matches() checks the whole string, so this needs exactly 11 digits starting with
                // 1: "13800000000" passes and "2380000000" fails.
                if (TextUtils.isEmpty(et_HouseOwnerTel.getText().toString().trim()) || !et_HouseOwnerTel.getText().toString().trim().matches("1\\d{10}$")) {
                    toast("请填写正确的房屋所有权人手机号码");
                    return false;
                }

                // The type label still shows the prompt text until a type is picked in the
                // item-click dialog.
                if(tv_card_type.getText().equals("请选择证件类型")){
                    toast("请选择证件类型");
                    return false;
                }

                // usernumtype 2 is set by the dialog's second entry, and StringUtils.isCompanyCode
                // judges the number.
                if (houseOwnerList.get(i).getUsernumtype() == 2 && !StringUtils.isCompanyCode(et_HouseOwnerNum.getText().toString().trim())) {
                    toast("请填写正确的企业信用代码");
                    return false;
                }
                // Types below 2 must match one of two ID layouts: 15 digits (a non-zero digit, 7
                // digits, month, day, 3 digits) or 18 characters (6 digits, a four-digit year
                // starting 1-9, month, day, then 4 digits or 3 digits and X). The month part
                // accepts 0x or 10-12, the day part 0x-2x or 30-31.
                if (houseOwnerList.get(i).getUsernumtype() < 2 && !et_HouseOwnerNum.getText().toString().trim().matches("^(^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$)|(^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])((\\d{4})|\\d{3}[Xx])$)$")) {
                    toast("请填写正确的房屋所有权人证件号码");
                    return false;
                }
                HouseOwnerBean house = new HouseOwnerBean();
                house.setUsername(et_HouseOwner.getText().toString().trim());
                house.setUsertel(et_HouseOwnerTel.getText().toString().trim());
                house.setUsernum(et_HouseOwnerNum.getText().toString().trim());
                // The type code is rebuilt from the label text; a label matching neither name
                // leaves the bean at its default type.
                TextView viewById = (TextView) rv_house_owner.getChildAt(i).findViewById(R.id.tv_card_type);
                CharSequence text = viewById.getText();
                if ("居民身份证".equals(text)) {
                    house.setUsernumtype(1);
                } else if ("企业信用代码".equals(text)) {
                    house.setUsernumtype(2);
                }
                houseOwnerInputList.add(house);
                // The true result comes only from the last pass of the loop, so every row must
                // pass first.
                if (i == houseOwnerList.size() - 1) {
                    return true;
                }
            }
        }else {
            toast("请填写房屋所有权人信息");
            return false;
        }
        return false;
    }

    /**
     * Picking an item sets both the housetype field that gets submitted and the label; dismissing
     * the dialog changes nothing.
     */
    private void showHouseType() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        alertDialog.setItems(tmp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (tmp != null && tmp.length > 0) {
                    housetype = tmp[i];
                    et_HouseType.setText(housetype);
                }
            }
        });
        alertDialog.show();
    }

    private void initTitle() {
        getTitleView().setTitle("房屋所有权人核实");
    }

    /**
     * @Description: 更新地址核实(业主)
     */
    private void UpdateUserAddressVerify(Useraddress useraddress) {
        // Sends the address as JSON in msgdata with msgtype "130" to the sendmsg endpoint. The
        // reply comes back as an HttpEvent.
        Map<String, String> requestMap = new HashMap<>();
        String reqCode = "130";
        //生成msgtype
        requestMap.put("msgtype", reqCode);
        String userstr = new Gson().toJson(useraddress);
        requestMap.put("msgdata", userstr);
        OkHttpUtils.UpdateUserAddressVerify(Config.BASE_HOST + "/web/sendmsg.do", requestMap);
    }

    /**
     * @Description: 新增地址核实(业主)
     */
    private void CreateUserAddressVerify(Useraddress useraddress){
        // Same request shape as the update, but with msgtype "129".
        Map<String, String> requestMap = new HashMap<>();
        String reqCode = "129";
        //生成msgtype
        requestMap.put("msgtype", reqCode);
        String userstr = new Gson().toJson(useraddress);
        requestMap.put("msgdata", userstr);
        OkHttpUtils.CreateUserAddressVerify(Config.BASE_HOST + "/web/sendmsg.do", requestMap);
    }

    private void showStreet() {
        // This local shadows the field, which is why the dialog callback writes
        // AddHouseOwnerActivity.this.street.
        String street = "";
        switch(tv_district.getText().toString()) {
            case "江岸区":
                street = "大智街,一元街,车站街,四唯街,永清街,西马街,球场街,劳动街,二七街,新村街,丹水池街,台北街,花桥街,谌家矶街,后湖街,塔子湖街" ;
                break;
            case "江汉区":
                street = "民族街,花楼街,水塔街,民权街,满春街,民意街,新华街,万松街,唐家墩街,北湖街,前进街,常青街,汉兴街" ;
                break;
            case "硚口区":
                street = "古田街道,韩家墩街道,宗关街道,汉水桥街道,宝丰街道,荣华街道,汉中街道,汉正街道,六角亭街道,长丰街道,易家街道" ;
                break;
            case "汉阳区":
                street = "翠微街,建桥街,月湖街,晴川街,鹦鹉街,洲头街,五里墩街,琴断口街,江汉二桥街道,永丰街,江堤街,四新地区管委会" ;
                break;
            case "武昌区":
                street = "积玉桥街,杨园街,徐家棚街,粮道街,中华路街,黄鹤楼街,紫阳街,白沙洲街,首义路街,中南路街,水果湖街,珞珈山街,石洞街,南湖街";
                break;
            case "青山区":
                street = "红卫路街道,冶金街道,新沟桥街道,红钢城街道,工人村街道,青山镇街道,厂前街道,武东街道,白玉山街道,钢花村街道";
                break;
            case "东西湖区":
                street = "吴家山街道,柏泉街道,将军路街道,慈惠街道,走马岭街道,径河街道,长青街道,辛安渡街道,东山街道,常青花园新区街道管理委员会,新沟镇街道,金银湖街道";
                break;
            case "洪山区":
                street = "珞南街道,关山街道,狮子山街道,张家湾街道,梨园街道,卓刀泉街道,洪山街道,和平街道,青菱街道,八吉府街,天兴乡,其它街道" ;
                break;
            case "经济技术开发区":
                street = "沌口街道办事处,沌阳街道办事处,军山街道办事处,其它街道";
                break;
            case "汉南区":
                street = "纱帽街道,邓南街道,东荆街道,湘口街道";
                break;
            case "蔡甸区":
                street = "蔡甸街道,奓山街道,永安街道,侏儒山街道,大集街道,张湾街道,沌口街,军山街道,沌阳街道,索河镇,玉贤镇,消泗乡";
                break;
            case "黄陂区":
                street = "前川街道,祁家湾街道,横店街道,罗汉寺街道,滠口街道,六指街道,天河街道,王家河街道,长轩岭街道,李集街道,姚集街道,蔡榨街道,武湖街道,三里桥街道,蔡店街道,木兰乡";
                break;
            case "新洲区":
                street = "邾城街道,阳逻街道,仓埠街道,汪集街道,李集街道,三店街道,潘塘街道,旧街街道,双柳街道,涨渡湖街道,辛冲街道,徐古街道,凤凰镇";
                break;
            case "江夏区":
                street = "纸坊街道,金口街道,乌龙泉街道,郑店街道,五里界街道,金水,安山街道,山坡街道,法泗街道,湖泗街道,舒安街道,佛祖岭街道,豹澥街道,流芳街道,滨湖街道";
                break;
            case "东湖新技术开发区":
                street ="关东街道,佛祖岭街道,豹澥街道,九峰街道,花山街道,左岭街道,龙泉街道,滨湖街道,其它街道";
                break;
        }
        // A district not matched above leaves the text empty, and "".split(",") gives a one-item
        // array holding an empty string. Picking it sets street to "", so the save check rejects
        // it.
        streets = street.split(",");
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
        alertDialog.setItems(this.streets, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (streets != null && streets.length > 0) {
                     // The chosen name goes to the street field that gets submitted and to the
                     // label.
                     AddHouseOwnerActivity.this.street = streets[i];
                    tv_Street.setText(AddHouseOwnerActivity.this.street);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so views and toasts can
     * be used directly. Codes 296 and 304 close the screen, while 297 and 305 show the server
     * error message.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            // Server values are copied onto the session copy saved in tv_save, and that object is
            // stored back. A later step can therefore read the id, verify type and action type.
            case 296://提交成功，进入下一步
                MyHttpResponse response1 = event.getResponse();
                JsonObject dataObject = response1.getDataObject();
                Useraddress useraddress = mSession.getUseraddress();
                useraddress.setActiontypeid(dataObject.get("actiontypeid").getAsString());
                useraddress.setCreaterverifytype(dataObject.get("createrverifytype").getAsString());
                useraddress.setId(dataObject.get("id").getAsInt());
                this.mSession.setAuthRole("经办人");
                this.mSession.setAuthType(useraddress.getCreaterverifytype());
                if(useraddress.getActiontypeid() !=null && !useraddress.getActiontypeid().isEmpty()){//存储ActionTypeId
                    // The action type id comes as a string and must parse as an int, otherwise
                    // parseInt throws.
                    int actiontypeid = Integer.parseInt(useraddress.getActiontypeid());
                    mSession.setActionTypeId(actiontypeid);
                }
                this.mSession.setGroupId(useraddress.getId().toString());
                this.mSession.setType("2");
                this.mSession.setUseraddress(useraddress);
                dismissProgressBar();
                this.mSession.setNodeId("0");
                 // The submitted draft and its stored owners are removed, so type "1" will not
                 // refill this form again.
                 LitePal.deleteAll(Useraddress.class);
                 LitePal.deleteAll(HouseOwnerBean.class);
                // flag must become 1 before finish() so the overridden finish does not save a new
                // draft. nextWorkflow runs first because it reads the node and action type set
                // above.
                nextWorkflow();
                 flag = 1;
                finish();
                break;
            // Unlike 296, this path only reports RESULT_OK to the caller and closes without
            // starting the workflow.
            case 304: //提交成功并返回
                dismissProgressBar();
                setResult(RESULT_OK);
                flag = 1;
                finish();
                break;
            case 297: //提交失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 305: //提交失败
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

    /**
     * @Description: 进入下一步
     */
    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        //跳转到下一步
        WorkflowActivity.nextWorkflow(this);
    }


    @Override
    public void finish() {
        super.finish();
        if (flag == 0) {
            Useraddress useraddress1 = new Useraddress();
            // The draft is keyed by the user's ID card, so saveOrUpdate replaces that user's
            // earlier draft instead of adding another. A logged-in user is assumed here.
            useraddress1.setFlagId(mSession.getUser().getIdcard());
            useraddress1.setStreet(tv_Street.getText().toString());
            useraddress1.setAddress(et_Address.getText().toString());
            useraddress1.setHousenum(et_HouseNum.getText().toString());
            useraddress1.setOriginalNewLesseeList(saveNewOriginalList());
            useraddress1.setHomeownerships(saveHouseOwnerList());
            useraddress1.setHousetype(et_HouseType.getText().toString());
            useraddress1.setHousestoreys(et_HouseStoreys.getText().toString());
            useraddress1.setHousefloors(et_HouseFloors.getText().toString());
            useraddress1.setHousespace(et_HouseSpace.getText().toString());
            useraddress1.setLeaseSpace(et_RentSpace.getText().toString());
            useraddress1.setIsleasecontract((isLeaseContract == null ? "" : isLeaseContract)+(et_rent_input.getVisibility() == View.VISIBLE ? et_rent_input.getText().toString().trim() : ""));
            useraddress1.setIsleasehouse(isLeaseHouse);
            useraddress1.saveOrUpdate("flagId=?", mSession.getUser().getIdcard());
            toast("数据已保存");
        }
    }

    //存储承租方列表
    private List<String> saveNewOriginalList() {
        // Keeps one entry per row, blanks included, so a restored draft shows the same number of
        // tenant rows.
        List<String> olddata = new ArrayList<>();
        if (rentnewtList != null && rentnewtList.size() > 0) {
            for (int i = 0; i < rentnewtList.size(); i++) {
                View inflate = rv_new_rent_howner.getChildAt(i);
                CharSequence s = ((EditText) inflate.findViewById(R.id.et_old_rentowner)).getText().toString().trim();
                olddata.add(s.toString());
            }
        }
        return olddata;
    }

    //存储房屋所有权人列表

    private List<HouseOwnerBean> saveHouseOwnerList() {
        // All stored owner beans are deleted first, so only this draft's owners remain. Each row's
        // card label maps to 1, 2 or 0 for no choice.
        List<HouseOwnerBean> housedata = new ArrayList<>();
        LitePal.deleteAll(HouseOwnerBean.class);
        if (houseOwnerList != null && houseOwnerList.size() > 0) {
            for (int i = 0; i < houseOwnerList.size(); i++) {
                EditText et_HouseOwner = (EditText) rv_house_owner.getChildAt(i).findViewById(R.id.et_HouseOwner);
                EditText et_HouseOwnerTel = (EditText) rv_house_owner.getChildAt(i).findViewById(R.id.et_HouseOwnerTel);
                EditText et_HouseOwnerNum = (EditText) rv_house_owner.getChildAt(i).findViewById(R.id.et_HouseOwnerNum);
                TextView tv_card_type = (TextView) rv_house_owner.getChildAt(i).findViewById(R.id.tv_card_type);
                HouseOwnerBean house = new HouseOwnerBean();
                house.setUsername(et_HouseOwner.getText().toString().trim());
                house.setUsertel(et_HouseOwnerTel.getText().toString().trim());
                house.setUsernum(et_HouseOwnerNum.getText().toString().trim());
                CharSequence text = tv_card_type.getText();
                if ("居民身份证".equals(text)) {
                    house.setUsernumtype(1);
                } else if ("企业信用代码".equals(text)) {
                    house.setUsernumtype(2);
                }else {
                    house.setUsernumtype(0);
                }
                housedata.add(house);
                house.save();
            }
        }
        return housedata;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
        // Both adapters share this listener, so the adapter identity decides which list the click
        // applies to.
        if (adapter.equals(addNewRentOwnerAdapter)) {  //租客操作
            if (view.getId() == R.id.right) { //租客删除
                ((EditText) rv_new_rent_howner.getChildAt(position).findViewById(R.id.et_old_rentowner)).getText().clear();
                if (rentnewtList.size() > 1) { //至少保持一个租客
                    rentnewtList.remove(position);
                    addNewRentOwnerAdapter.notifyItemRangeRemoved(position, 1);
                } else {
                    toast("至少添加一个现承租方");
                }
            }
        } else  if (adapter.equals(addHouseOwnerAdapter)) { //房屋所有者操作
                switch (view.getId()) {
                    case R.id.right: //房屋所有权人删除
                        // Removal keeps at least one owner row. Only the removed range is
                        // notified, so later rows shift down by one.
                        if (houseOwnerList.size() > 1) { //至少保持一个房屋所有权人
                            houseOwnerList.remove(position);
                            addHouseOwnerAdapter.notifyItemRangeRemoved(position, 1);
                        } else {
                            toast("至少添加一个房屋所有权人");
                        }
                        break;
                    // The picker updates the tapped row's label, the hint of its number field and
                    // the adapter item's usernumtype, which the save check reads.
                    case R.id.tv_card_type: //证件类型
                        TextView tv_card_type = ((TextView) view);
                        EditText et_HouseOwnerNum = rv_house_owner.getChildAt(position).findViewById(R.id.et_HouseOwnerNum);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.chooseDialogStyle));
                        alertDialog.setItems(getResources().getStringArray(R.array.card_array), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Index 0 selects type 1 (resident ID) and index 1 selects type 2
                                // (company code). Any other index in card_array changes nothing.
                                switch (i) {
                                    case 0:
                                        addHouseOwnerAdapter.getData().get(position).setUsernumtype(1);
                                        tv_card_type.setText("居民身份证");
                                        et_HouseOwnerNum.setHint("请输入居民身份证");
                                        break;
                                    case 1:
                                        addHouseOwnerAdapter.getData().get(position).setUsernumtype(2);
                                        tv_card_type.setText("企业信用代码");
                                        et_HouseOwnerNum.setHint("请输入企业信用代码");
                                        break;
                                }
                            }
                        });
                        alertDialog.show();
                        break;
                }
        }
    }
}
