/*
 * Runs the home screen: on creation it registers for EventBus events and asks the shared host for
 * the service-centre list and the release notes. After the user picks a centre, the session's
 * district index and user type are set, and requests fill a shortcut grid (bltDatas) and a list of
 * action entries (datas). Every server reply comes back as an HttpEvent to onEventMainThread,
 * which switches on the result code. The code fills or reads the session, these two lists and the
 * static Config lists, which are all indexed by the chosen district. Config must be filled before
 * showDistrict can list centres, and a district must be chosen before any call that indexes
 * Config.BASE_URL.
 */
package com.dorvoza.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.MainActivity;
import com.dorvoza.R;
import com.dorvoza.activity.ActionListActivity;
import com.dorvoza.activity.AddBackLogActivity2;
import com.dorvoza.activity.AddressListActivity;
import com.dorvoza.activity.ChangeManager2Activity;
import com.dorvoza.activity.ImmovableListActivity;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.UserAgreementActivity;
import com.dorvoza.activity.WebViewActivity;
import com.dorvoza.activity.chooseTypeActivity2;
import com.dorvoza.activity.chooseTypeActivity3;
import com.dorvoza.adapter.ActionItemAdapter;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.FaceOnlineVerifyActivity;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiontype;
import com.dorvoza.model.HouseType;
import com.dorvoza.model.Notice;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.model.Users;
import com.dorvoza.utils.AppliationUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the click listener for the header's search button, search area and shortcut
 * labels; onClick tells them apart by view id.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener{

    private MaterialRefreshLayout pullrefresh;
    private ListView listView;
    private View ll_empty;
    private TextView tv_empty;
    /**
     * Rows of the ListView, shown through ActionItemAdapter, which wraps this same list. List
     * position i maps to datas.get(i - 1) because one header row comes first. Cleared only before
     * a batch of requests, so each success handler appends to it.
     */
    private List<Actiontype> datas = new ArrayList<Actiontype>();
    /**
     * Grid entries kept from a server reply; only items flagged ishot "1" are stored. Also
     * searched by id (3 and 27) to copy auth settings into the session.
     */
    private List<BackLogType> bltDatas = new ArrayList<BackLogType>();
    private ActionItemAdapter adapter;
    private Session mSession;
    private TextView tv_district;
    boolean isSelectDistrict;// set once a service centre is chosen
    private View ll_search, ll_actiontype;
    private String status = "-1,-2,";
    private ImageView btn_search;
    private AutoCompleteTextView txt_search;
    private TextView tv_gongshang,tv_shebao, tv_guoshui, tv_more;
    /**
     * Fixed autocomplete suggestions, offered whatever the user types.
     */
    private String temp[] = new String[]{"welcome", "well", "weatch", "weexeview", "werap"};

    /**
     * Set when the grid's 公司变更 branch finds the id-3 entry; the node-code handler sends it as the
     * "type" extra, so it stays null until that branch has matched.
     */
    private BackLogType type = null;
    private HashMap<String, Object> map = null;
    /**
     * Rebuilt on every initData call. Its indexes match the grid cell positions that the grid
     * click handler reads.
     */
    private ArrayList<HashMap<String, Object>> lstImageItem = null;
    private SimpleAdapter saImageItems = null;
    private GridView gridview;

    // 当前页数
    private int pageNo = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy; until then, events posted on the
        // default bus reach this fragment.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(getActivity());

        // Opens login but does not return, so the requests below still run; getApikey only reads
        // the user after a null check.
        if (mSession.getUser() == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }

        // Both requests go to Config.BASE_HOST rather than a per-district URL, so they work before
        // any centre is chosen.
        getApikey();
        getUpdatecontent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_main_page, null);
        pullrefresh = (MaterialRefreshLayout) view.findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The centre list is fetched again on every pull, so the Config lists are rebuilt
                // each time.
                getApikey();
                // With no centre chosen, the spinners are stopped and nothing is requested; the
                // calls below would otherwise index Config.BASE_URL with -1 and throw
                // IndexOutOfBoundsException.
                if(mSession.getDistrict() == -1 || tv_district.getText().equals("选择服务中心")){
                    pullrefresh.finishRefresh();
                    pullrefresh.finishRefreshLoadMore();
                    return;
                }
                // The list is cleared before the requests are sent, so the replies that follow
                // append to an empty list.
                datas.clear();
                pageNo = 1;
                // Redraws the grid from the bltDatas already held; this path does not call
                // getData, so grid entries are only re-fetched on a district change.
                initData();
                getActionTypeCount();
                getAddressCount();
                getImmovableCount();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
        });
        listView = (ListView) view.findViewById(R.id.listView);
        // The header holds the centre picker, search box, shortcut labels, grid and empty-state
        // label. It becomes list position 0, which is why list clicks subtract one.
        View header = inflater.inflate(R.layout.fragment_main_page_header, null);
        tv_district = (TextView) header.findViewById(R.id.tv_district);
        tv_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDistrict();
            }
        });
        tv_gongshang = (TextView) header.findViewById(R.id.tv_gongshang);
        tv_shebao = (TextView) header.findViewById(R.id.tv_shebao);
        tv_guoshui = (TextView) header.findViewById(R.id.tv_guoshui);
        tv_more = (TextView) header.findViewById(R.id.tv_more);
        ll_search = header.findViewById(R.id.ll_search);
        ll_actiontype = header.findViewById(R.id.ll_actiontype);
        btn_search = (ImageView) header.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        txt_search = (AutoCompleteTextView) header.findViewById(R.id.txt_search);
        // Suggestions start after a single typed character.
        txt_search.setThreshold(1);
        txt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String ss = s.toString();

                // A new adapter over the fixed temp array is set on each change; ArrayAdapter's
                // default filter then narrows it to the entries that match the typed prefix.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, temp);
                // 设置适配器
                txt_search.setAdapter(adapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Because tv_empty sits in the header, it stays visible even when datas is empty and the
        // list has no data rows.
        tv_empty = (TextView) header.findViewById(R.id.tv_empty);
        tv_gongshang.setOnClickListener(this);
        tv_shebao.setOnClickListener(this);
        tv_guoshui.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        ll_search.setOnClickListener(this);

        gridview = (GridView) header.findViewById(R.id.gridview);

        // 添加HeaderView
        listView.addHeaderView(header, null, true);
        listView.setHeaderDividersEnabled(false);

        return view;
    }

    /**
     * Shows the centre names from Config.BASE_DISTRICT as a choice dialog; the list is empty until
     * the centre-list reply has filled Config. The chosen index i is also used to index
     * Config.API_KEY here and Config.BASE_URL in later requests, so all these lists must stay the
     * same length and order. Always returns true.
     */
    boolean showDistrict(){
        final String[] district_item = Config.BASE_DISTRICT.toArray(new String[Config.BASE_DISTRICT.size()]);
        ContextThemeWrapper ctw = new ContextThemeWrapper( getActivity(), R.style.chooseDialogStyle );
        AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        builder.setItems(district_item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores only the index; later requests read Config.BASE_URL.get(index), so the
                // index stays valid only while the server keeps the same centre order.
                mSession.setDistrict(i);
                isSelectDistrict = true;
                tv_district.setText(Config.BASE_DISTRICT.get(i));
                // Starts at "2", then each house type whose district equals the chosen key
                // overwrites it, so the last match wins. Example: entries (K, role 4), (M, role
                // 5), (K, role 6) with key K leave usertype "6".
                mSession.getUser().setUsertype("2");
                String ka = Config.API_KEY.get(i);
                // The user's district becomes the centre's diccode value, not its name;
                // getAddressCount sends this value.
                mSession.getUser().setDistrict(ka);
                ArrayList<HouseType> houseTypes = mSession.getUser().getHouseTypes();
                if (houseTypes != null && houseTypes.size() > 0) {
                    for (int x = 0; x < houseTypes.size(); x++) {
                        HouseType houseType = houseTypes.get(x);
                        if(ka.equals(houseType.getDistrict())){
                            mSession.getUser().setUsertype(houseType.getUserrole());
                        }
                    }
                } else {
                    mSession.getUser().setUsertype("2");
                }
                // getData refills bltDatas asynchronously, so the initData call just after it
                // draws the old grid entries; the grid is drawn again when the ishot reply calls
                // initData.
                datas.clear();
                pageNo = 1;
                getData();
                initData();
                getActionTypeCount();
                getAddressCount();
                getImmovableCount();
            }
        }).show();
        return true;
    }

    /**
     * Rebuilds the grid adapter from bltDatas. It returns early when there are no entries, leaving
     * any earlier adapter in place.
     */
    private void initData() {
        if (bltDatas == null || bltDatas.size() == 0) return;
        User user = mSession.getUser();
        lstImageItem = new ArrayList<>();
        saImageItems = new SimpleAdapter(getActivity(),
                lstImageItem,// 数据来源
                R.layout.item_gridview,// 网格项布局

                //动态数组与ImageItem对应的子项
                new String[]{"ItemImage", "ItemText"},

                //网格项布局里的ImageView和TextView ID
                new int[]{R.id.img_shoukuan, R.id.txt_shoukuan}
        );

        for (int i = 0; i < bltDatas.size(); i++) {
            String typename = bltDatas.get(i).getTypeName();
            map = new HashMap<String, Object>();
            // Only the three named types get an icon; any other name gets no ItemImage entry, only
            // its text.
            switch (typename) {
                case "公司设立":
	            map.put("ItemImage", R.drawable.add);
                    break;
                case "公司变更":
                    map.put("ItemImage", R.drawable.xiugai);
		    break;
		case "公司注销":
                    map.put("ItemImage", R.drawable.destory);
		    break;
            }
            map.put("ItemText", typename);
            lstImageItem.add(map);
        }

        {
            map = new HashMap<String, Object>();
            map.put("ItemImage", R.drawable.tag_small);
            map.put("ItemText", "更多功能");
            lstImageItem.add(map);
        }

        if (saImageItems != null) {
            gridview.setAdapter(saImageItems);
        }

        // Set again on every rebuild; the listener reads the lstImageItem field at click time, so
        // it always sees the latest list.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
                int cz = mSession.getDistrict();
                // Clicking the grid with no centre chosen opens the picker instead.
                if(cz == -1 || tv_district.getText().equals("选择服务中心")){
                    // 选择服务中心
                    showDistrict();
                    return;
                }
                // GridView has no header, so position i indexes lstImageItem directly.
                String bltname = lstImageItem.get(i).get("ItemText").toString();
                Intent intent = null;
                switch (bltname){
                    case "公司设立":
                        // The id extra is an int here (2, and 4 below), while onClick passes
                        // String ids; the receiving screen has to read the matching type.
                        intent = new Intent(getActivity(), chooseTypeActivity3.class);
                        intent.putExtra("id", 2);
                        startActivity(intent);
                        break;
                    case "公司变更":
                        // 设置权限
                        mSession.setAuthType("1");
                        // Only finds id 3 if the server flagged it ishot "1", since bltDatas holds
                        // nothing else.
                        for(int x=0; x<bltDatas.size(); x++){
                            BackLogType bl = bltDatas.get(x);
                            if(bl.getId() == 3){
                                type = bl;
                                mSession.setAuthType(type.getCreaterverifytype());
                                mSession.setActionTypeId(type.getId());
                                mSession.setBackLogType(type);
                                Map<String, String> params = new HashMap<>();
                                // Node id and member id are sent empty, and the id card only when
                                // the session has one; Gson turns the object into the "workflow"
                                // form field.
                                ProcessControl pc = new ProcessControl();
                                pc.setActiontypeid(type.getId());
                                pc.setNodeid("");
                                if(mSession.getIdCard() != null){
                                    pc.setIdcard(mSession.getIdCard());
                                }
                                pc.setMemberID("");
                                String json = new Gson().toJson(pc);
                                params.put("workflow", json);
                                if(mSession != null && Config.BASE_URL != null && Config.BASE_URL.size() > 0){
                                    // Uses the chosen centre's base URL; the session already holds
                                    // the action type and BackLogType that later screens read.
                                    String url = Config.BASE_URL.get(mSession.getDistrict()) + "/web/getWorkflow.do";
                                    OkHttpUtils.homeActProcessControl(url, params);
                                }
                            }
                        }
                        break;
                    case "公司注销":
                        intent = new Intent(getActivity(), chooseTypeActivity3.class);
                        intent.putExtra("id", 4);
                        startActivity(intent);
                        break;
                        default:
                            toast("敬请期待");
                            break;
                }
            }
        });

        //SimpleAdapter的数据更新
        saImageItems.notifyDataSetChanged();
    }

    /**
     * Asks the chosen centre's URL with msgtype "74"; with no district the request is skipped.
     */
    private void getData() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        params.put("msgtype", "74");
        params.put("msgdata", "1");
        if (mSession != null && mSession.getDistrict() != -1) {
            OkHttpUtils.getActionTypes(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // The adapter wraps the datas list itself, so handlers change datas in place and then call
        // notifyDataSetChanged.
        adapter = new ActionItemAdapter(getActivity(), datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Clicks on the header row are ignored; for a data row, position 1 maps to
                // datas.get(0).
                if (i < listView.getHeaderViewsCount()) return;
                User user = mSession.getUser();
                if (user != null) {
                    // Only users with status "1" can open entries; every other status gets the
                    // activation toast and stops.
                    switch (user.getStatus()) {
                        case "1":
                            break;
                        default:
                            toast("请先上传本人身份证信息进行激活用户");
                            return;
                    }
                    // 列表首项为HeaderView，数据下标需减一
                    if(datas.get(i - 1).getName().indexOf("房产") != -1){
                        for (int x = 0; x < bltDatas.size(); x++) {
                            BackLogType bl = bltDatas.get(x);
                            if (bl.getId() == 27) {
                                mSession.setAuthType(bl.getAuthType());
                                mSession.setCreaterverifytype(bl.getCreaterverifytype());
                                mSession.setActionTypeId(bl.getId());
                            }
                        }
                        Intent intent = new Intent(getActivity(), AddressListActivity.class);
                        intent.putExtra("log", datas.get(i - 1).getName());
                        startActivity(intent);
                    }else if(datas.get(i - 1).getName().indexOf("不动产") != -1){
                        Intent intent = new Intent(getActivity(), ImmovableListActivity.class);
                        intent.putExtra("log", datas.get(i - 1).getName());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), ActionListActivity.class);
                        intent.putExtra("log", datas.get(i - 1).getName());
                        startActivity(intent);
                    }
                }
            }
        });
        User user = mSession.getUser();
        // A user with status "0" gets no automatic refresh; otherwise autoRefresh runs the
        // onRefresh path above.
        if (user != null && !"0".equals(user.getStatus())) {
            pullrefresh.autoRefresh();
        }
    }

    //获取NetKey
    private void getApikey() {
        showProgressBar();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("dictype", "17");
            if (mSession != null) {
                User user = mSession.getUser();
                // The user id is sent only for user type "1".
                if (user != null && user.getUsertype().compareTo("1") == 0) {
                    params.put("userid", user.getId());
                }
            }
            String DICTIONARYURL = Config.BASE_HOST + "/web/getdicvalue.do";
            OkHttpUtils.getApikey(DICTIONARYURL, params);
        } catch (Exception e) {
            // Any exception while building the request is printed and swallowed, so no request is
            // sent.
            e.printStackTrace();
        }
    }

    //获取更新内容
    private void getUpdatecontent() {
        showProgressBar();
        try {
            Map<String, String> params = new HashMap<>();

            Notice notice = new Notice();
            // The app's own version goes into a Notice serialized as msgdata, so the server can
            // return notes for that version.
            notice.setVersionnumber(AppliationUtils.GetVersion(getActivity()));
            params.put("msgdata", new Gson().toJson(notice));

            String DICTIONARYURL = Config.BASE_HOST + "/web/getupdatedcontent.do";
            OkHttpUtils.getUpdatecontent(DICTIONARYURL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so views can
     * be touched directly. A single switch on the result code decides how the response is read.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        JsonArray content;
        switch (event.getResultCode()) {
            case 3: {
                // Result code 3 only starts a pull refresh, which then re-requests everything.
                pullrefresh.autoRefresh();
            }
            break;

            case 4: {
                toast(response.getErrorMessage());
            }
            break;

            case 49:{

                dismissProgressBar();
                JsonArray dataObject = response.getDataArray();
                // Replaces, rather than merges, the grid entries. Example: three items flagged
                // ishot 1, 0, 1 leave two entries, and initData then draws three cells with the
                // trailing extra one.
                bltDatas.clear();
                for(int i=0; i<dataObject.size(); i++){
                    JsonObject obj1 = dataObject.get(i).getAsJsonObject();
                    int hot = obj1.get("ishot").getAsString().compareTo("1");
                    BackLogType bl = null;
                    if(hot == 0){
                        bl = new BackLogType();
                        bl.setId(obj1.get("id").getAsInt());
                        bl.setPid(obj1.get("pid").getAsInt());
                        bl.setTypeName(obj1.get("name").getAsString());
                        bl.setCreaterverifytype(obj1.get("createrverifytype").getAsString());
                        bltDatas.add(bl);
                    }
                }
                initData();
                // The list adapter is notified too, though this branch changes only bltDatas.
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            case 48:{
                dismissProgressBar();
                toast(response.getErrorMessage());
            }
            break;

            //*************************************************//
            case 136: {
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();
                // All four Config lists are cleared and refilled together, one element per item,
                // so index i names the same centre in each.
                Config.BASE_URL.clear();
                Config.BASE_DISTRICT.clear();
                Config.API_SECTET.clear();
                Config.API_KEY.clear();
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject obj3 = dataArray.get(i).getAsJsonObject();
                    String dicvalue = obj3.get("dicvalue").getAsString();
                    Config.API_SECTET.add(dicvalue);
                    String diccode = obj3.get("diccode").getAsString();
                    Config.API_KEY.add(diccode);
                    String dicname = obj3.get("dicname").getAsString();
                    // dicname 格式：服务中心名称,服务地址
                    String[] tmp = dicname.split(",");
                    Config.BASE_URL.add(tmp[1]);
                    Config.BASE_DISTRICT.add(tmp[0]);
                }
            }
            break;

            case 135: {
                dismissProgressBar();
                toast(response.getErrorMessage());
            }
            break;

            case 339: {
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();

                if (dataArray != null && dataArray.size() > 0) {
                    // Only the first element's content is read; an empty content string shows no
                    // dialog.
                    JsonObject updatecontent = dataArray.get(0).getAsJsonObject();
                    String strupdatecontent = updatecontent.get("content").getAsString();
                    if(strupdatecontent != null && !strupdatecontent.isEmpty()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.chooseDialogStyle));
                        // The title joins the app version and the 更新日志 literal.
                        builder.setTitle(AppliationUtils.GetVersion(getActivity()) + "更新日志")
                                .setMessage(strupdatecontent);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
            break;

            case 340: {
                dismissProgressBar();
                toast(response.getErrorMessage());
            }
            break;

            //-------------------------------------------------
            case 262: {
                dismissProgressBar();
                content = response.getDataArray();
                // A missing array lowers pageNo, while an empty array leaves it unchanged; either
                // way the empty label then depends on the total size of datas, including rows
                // appended by other replies.
                if (content != null) {
                    if (content != null && content.size() > 0) {
                        for (int i = 0; i < content.size(); i++) {
                            Actiontype actiontype = new Actiontype();
                            JsonObject obj5 = content.get(i).getAsJsonObject();
                            actiontype.setName(obj5.get("name").getAsString());
                            actiontype.setPid(obj5.get("pid").getAsInt());
                            // Rows are appended in the order the replies arrive, since the three
                            // list requests share datas.
                            datas.add(actiontype);
                        }
                    }
                } else {
                    pageNo--;
                }
                if (datas.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            case 263: {
                dismissProgressBar();
                // On failure, pageNo is lowered and both spinners stop, so the pull gesture is
                // released.
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            //-------------------------------------------------
            case 290: {
                dismissProgressBar();
                content = response.getDataArray();
                if (content != null) {
                    if (content != null && content.size() > 0) {
                        for (int i = 0; i < content.size(); i++) {
                            Actiontype actiontype = new Actiontype();
                            JsonObject obj5 = content.get(i).getAsJsonObject();
                            actiontype.setName(obj5.get("name").getAsString());
                            actiontype.setPid(obj5.get("pid").getAsInt());
                            // The entry named 我管理的房产 is kept only for user types 1, 4, 5 and 6;
                            // the switch has no default, so other types drop it. All other entries
                            // are always added.
                            if (actiontype.getName().compareTo("我管理的房产") == 0) {
                                User user = mSession.getUser();
                                if (user != null) {
                                    String usertype = user.getUsertype();
                                    //2-普通用户，3-房产租赁公司，4-房管员，5-房产所有人，6-中介人员
                                    switch (usertype) {
                                        case "1":           //1-管理员
                                        case "4":                           //4-房管员
                                        case "5":                           //5-房产所有人
                                        case "6":                           //6-中介人员
                                            datas.add(actiontype);
                                            break;
                                    }
                                }
                            } else {
                                datas.add(actiontype);
                            }
                        }
                    }
                } else {
                    pageNo--;
                }
                if (datas.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            case 291: {
                dismissProgressBar();
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;
            //-------------------------------------------------
            case 373: {
                dismissProgressBar();
                content = response.getDataArray();
                if (content != null) {
                    if (content != null && content.size() > 0) {
                        for (int i = 0; i < content.size(); i++) {
                            Actiontype actiontype = new Actiontype();
                            JsonObject obj5 = content.get(i).getAsJsonObject();
                            actiontype.setName(obj5.get("name").getAsString());
                            actiontype.setPid(obj5.get("pid").getAsInt());
                            // The same role filter as the 房产 branch, applied to the entry named
                            // 我管理的不动产.
                            if (actiontype.getName().compareTo("我管理的不动产") == 0) {
                                User user = mSession.getUser();
                                if (user != null) {
                                    String usertype = user.getUsertype();
                                    //2-普通用户，3-房产租赁公司，4-房管员，5-房产所有人，6-中介人员
                                    switch (usertype) {
                                        case "1":           //1-管理员
                                        case "4":                           //4-房管员
                                        case "5":                           //5-房产所有人
                                        case "6":                           //6-中介人员
                                            datas.add(actiontype);
                                            break;
                                    }
                                }
                            } else {
                                datas.add(actiontype);
                            }
                        }
                    }
                } else {
                    pageNo--;
                }
                if (datas.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            case 374: {
                dismissProgressBar();
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
            }
            break;

            //--------------------------------------------------
            case 361: {
                Log.i("HomePageFragment", "123");
                JsonObject dataObject = response.getDataObject();
                if (dataObject != null) {
                    // The node id is stored in the session before routing, and the matching
                    // screens also get it as an extra.
                    String nodecode = dataObject.get("nodecode").getAsString();
                    String nodeid = dataObject.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    // Routes by nodecode to the screen for that step; several known codes and any
                    // unknown code open nothing.
                    if(nodecode.equals("UserAgreement")){
                        Intent intent = new Intent(getActivity(), UserAgreementActivity.class);
                        intent.putExtra("nodeid", nodeid);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }else if(nodecode.equals("CompanyInfo")){
                        Intent intent = new Intent(getActivity(), AddBackLogActivity2.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("AddMembers")){
                        Intent intent = new Intent(getActivity(), ChangeManager2Activity.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("LookForm")){
                        Intent MB = new Intent(getActivity(), WebViewActivity.class);
                        MB.putExtra("type", "5"); // 查看表单
                        MB.putExtra("nodeid", nodeid);
                        startActivity(MB);
                    }else if(nodecode.equals("FaceVerification")){
                        Intent intent = new Intent(getActivity(), FaceOnlineVerifyActivity.class);
                        intent.putExtra("nodeid", nodeid);
                        startActivity(intent);
                    }else if(nodecode.equals("UserSignature")){
                        // 个人签字

                    }else if(nodecode.equals("Photo")){
                        // 上传资料

                    }else if(nodecode.equals("Video")){

                    }else if(nodecode.equals("Back")){

                    }else if(nodecode.equals("END")){
                        // The END node returns to MainActivity.
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }else if(nodecode.equals("Alert")){

                    }else{

                    }
                }
            }
            break;

            case 368: {
                dismissProgressBar();
                toast(response.getErrorMessage());
            }
            break;

            default:
                break;
        }
    }

    public void onEventMainThread(MsgEvent eventAction) {
        // Only tag 130 is handled: its argument is cast to BackLog and passed whole as the "group"
        // extra, along with its group id.
        if (eventAction.getTag() == 130) {
            BackLog c = (BackLog)eventAction.getArg();
            Intent faceIntent = new Intent(getActivity(), MediaViewActivity.class);
            //摄像头参数,1-正；2-反
            faceIntent.putExtra("msgtype", "1");
            //业务号
            faceIntent.putExtra("msgdata", c.getGroupId());
            //设置证件
            faceIntent.putExtra("group", c);
            startActivity(faceIntent);
        }
    }

    //-------------------------------------------------
    private void getActionTypeCount() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        User user = mSession.getUser();
        if (user != null) {
            Users u = new Users();
            u.setId(Integer.valueOf(user.getId()));
            u.setUsertype(Integer.valueOf(user.getUsertype()));
            u.setIdcard(user.getIdcard());
            u.setLoginid(user.getUserID());
            // Type "2" users without an id card get a toast and no request.
            if (user.getUsertype().compareTo("2") == 0) {
                if (user.getIdcard() == null || user.getIdcard().isEmpty()) {
                    toast("请上传身份证");
                    return;
                }
            }
            params.put("msgtype", "88");
            params.put("msgdata", new Gson().toJson(u));
            // Requests only when a centre is chosen, and sends them to that centre's URL.
            if (mSession != null && mSession.getDistrict() != -1) {
                String surl = Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do";
                OkHttpUtils.getActionTypeCount(surl, params);
            }
        }
    }

    //获取房产统计信息
    private void getAddressCount() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        User user = mSession.getUser();
        if (user != null) {
            Users u = new Users();
            u.setId(Integer.valueOf(user.getId()));
            u.setUsertype(Integer.valueOf(user.getUsertype()));
            u.setIdcard(user.getIdcard());
            u.setLoginid(user.getUserID());
            u.setDistrict(user.getDistrict());
            if (user.getUsertype().compareTo("2") == 0) {
                if (user.getIdcard() == null || user.getIdcard().isEmpty()) {
                    toast("请上传身份证");
                    return;
                }
            }
            params.put("msgtype", "99");
            params.put("msgdata", new Gson().toJson(u));
            OkHttpUtils.getAddressCount(Config.BASE_HOST + "/web/sendmsg.do", params);
        }
    }

    //获取不动产统计信息
    private void getImmovableCount() {
        showProgressBar();
        Map<String, String> params = new HashMap<>();
        User user = mSession.getUser();
        if (user != null) {
            Users u = new Users();
            u.setId(Integer.valueOf(user.getId()));
            u.setUsertype(Integer.valueOf(user.getUsertype()));
            u.setIdcard(user.getIdcard());
            u.setLoginid(user.getUserID());
            if (user.getUsertype().compareTo("2") == 0) {
                if (user.getIdcard() == null || user.getIdcard().isEmpty()) {
                    toast("请上传身份证");
                    return;
                }
            }
            params.put("msgtype", "121");
            params.put("msgdata", new Gson().toJson(u));
            String surl = Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do";
            OkHttpUtils.getImmovableCount(surl, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so events stop reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every header click first requires a chosen centre; without one, the picker opens and the
        // click is dropped.
        if(mSession.getDistrict() == -1){
            showDistrict();
            return;
        }
        switch (v.getId()){
            case R.id.btn_search:
                intent = new Intent(getActivity(), ActionListActivity.class);
                // Opens the list screen in search mode with whatever text is typed, which may be
                // empty.
                intent.putExtra("log", "查询");
                String search = txt_search.getText().toString();
                intent.putExtra("search", search);
                startActivity(intent);
                break;

            case R.id.ll_search:
                // Tapping the search area clears the query text.
                txt_search.setText("");
                break;
            case R.id.tv_gongshang:
                intent = new Intent(getActivity(), chooseTypeActivity2.class);
                intent.putExtra("id", "1");
                startActivity(intent);
                break;
            case R.id.tv_shebao:
                // Opens the type chooser with id "17" only when the chosen centre's name equals
                // the literal checked here; any other centre gets a toast.
                String districtName = Config.BASE_DISTRICT.get(mSession.getDistrict());
                if ("江夏政务".equals(districtName)) {
                    intent = new Intent(getActivity(), chooseTypeActivity2.class);
                    intent.putExtra("id", "17");
                    startActivity(intent);
                }else{
                    toast("敬请期待");
                }
                break;
            case R.id.tv_guoshui:
                toast("敬请期待");
                break;
            case R.id.tv_more:
                toast("敬请期待");
                break;
        }
    }
}
