/*
 * Lists the signed-in user's work orders page by page, opens a row in WorkorderDetailActivity for
 * activated users, and opens AddWorkorderActivity to create one. Pull-to-refresh clears datas and
 * resets pageNo to 1, load-more increments pageNo, and both call getWorkorder. getWorkorder posts
 * a query built from the user's id card, phone and page number. Replies arrive as HttpEvent
 * through EventBus on the main thread, where onEventMainThread appends rows or rolls pageNo back
 * and ends both refresh animations. datas, pageNo and the adapter are shared by all these paths.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.WorkorderItemAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Workorder;
import com.dorvoza.model.WorkorderQueryObj;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工单：问题咨询表
 */
public class WorkorderListActivity extends BaseActivity {


    private Session mSession;
    private MaterialRefreshLayout pullrefresh;
    private ListView listView;
    private TextView tv_empty;
    private View ll_empty;
    /**
     * Backs the adapter. Only a refresh or a successful add clears it; the response handler
     * appends to it.
     */
    private List<Workorder> datas = new ArrayList<>();
    private WorkorderItemAdapter adapter;
    /**
     * 1-based page number sent with each query. It is raised before a load-more request and
     * lowered again when that page fails or has no data object.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册，接口返回信息接收
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        // Starting login does not end onCreate. The list is still built, and getWorkorder then
        // only stops the spinners while no user is present.
        if (mSession.getUser() == null) {
            Intent loginIntent = new Intent(this,LoginActivity.class);
            startActivity(loginIntent);
        }
        setContentView(R.layout.activity_action_list);
        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing and notifying first keeps old rows off screen while page 1 loads.
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                getWorkorder();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Raised before sending so the handler can undo it: if page 3 fails, pageNo goes
                // back to 2 and the next load-more asks for 3 again.
                pageNo++;
                getWorkorder();
            }
        });

        listView = (ListView) findViewById(R.id.listView);
        tv_empty=(TextView)findViewById(R.id.tv_empty);
        adapter = new WorkorderItemAdapter(this, datas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User user = mSession.getUser();
                if (user != null) {
                    String status_user = user.getStatus();
                    // Only users with status "1" may open details. Everyone else gets the toast.
                    if (status_user.equals("1")) { //已激活
                        Workorder workorder = datas.get(position);
                        Intent intent = new Intent(WorkorderListActivity.this, WorkorderDetailActivity.class);
                        intent.putExtra("workorder", workorder);
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    } else {
                        toast("请先上传本人身份证信息进行激活用户");
                    }
                }
            }
        });
        // The adapter is created above because the refresh listener clears and notifies it as soon
        // as this fires.
        pullrefresh.autoRefresh();
        initTitle();
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView
                .setTitle("问题咨询表");
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setText("新增");
        tv.setOnClickListener(new View.OnClickListener() {// 添加工单

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkorderListActivity.this, AddWorkorderActivity.class);
                intent.putExtra("type", "1");
                // 请求码：新增工单
                startActivityForResult(intent, 1290);
            }
        });
        titleView.setCustomView(tv);

    }

    /**
     * 获取工单表
     */
    private void getWorkorder() {
        Map<String, String> map = new HashMap<String, String>();
        //需要传递的参数：用户身份证，手机号，页码

        WorkorderQueryObj queryListBean = new WorkorderQueryObj();
        User user = mSession.getUser();
        if(user!=null){
            String idcard = user.getIdcard();
            if(idcard==null||idcard.isEmpty()){
                toast("请上传身份证");
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                return;
            }
            queryListBean.setCreatornum(idcard);/*用户身份证*/
            queryListBean.setCreatortel(user.getPhone());/*用户手机号*/
            /*---------------分页查询-------------*/
            Page queryObj = new Page();
            queryObj.setCurrentPage(pageNo);
            queryListBean.setPage(queryObj);

            // The same sendmsg.do endpoint takes msgtype 74 in chooseTypeActivity. Here it is 103,
            // with the Gson-serialized query as msgdata.
            map.put("msgtype", "103");
            map.put("msgdata", new Gson().toJson(queryListBean));

            OkHttpUtils.getWorkorder(Config.BASE_HOST + "/web/sendmsg.do", map);
        } else {
            pullrefresh.finishRefresh();
            pullrefresh.finishRefreshLoadMore();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 新增工单成功后刷新列表
        if (requestCode == 1290 && resultCode == 1291) {
            dismissProgressBar();
            datas.clear();
            pageNo = 1;
            getWorkorder();
            adapter.notifyDataSetChanged();
            pullrefresh.finishRefresh();
        }
    }

    /**
     * 接口用于处理返回信息
     *
     * @param event 返回信息的接受
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 329: {
                JsonObject dataObject = response.getDataObject();
                if (dataObject != null) {
                    // Rows come from the data object's "content" array. Each one is copied field
                    // by field into a new Workorder, with createtime formatted as yyyy-MM-dd
                    // HH:mm:ss.
                    JsonArray content = dataObject.get("content").getAsJsonArray();
                    // An empty content array leaves pageNo as it is. Only a null data object rolls
                    // it back.
                    if (content != null && content.size() > 0) {
                        for (int i = 0; i < content.size(); i++) {
                            Workorder am = new Workorder();
                            JsonObject asJsonObject = content.get(i).getAsJsonObject();

                            am.setId(asJsonObject.get("id").getAsInt());
                            am.setOrderno(asJsonObject.get("orderno").getAsString());
                            am.setOrdertype(asJsonObject.get("ordertype").getAsString());
                            am.setOrdercontent(asJsonObject.get("ordercontent").getAsString());
                            am.setCreatoremail(asJsonObject.get("creatoremail").getAsString());/*用户邮箱*/
                            am.setClient(asJsonObject.get("client").getAsString());
                            am.setClientversion(asJsonObject.get("clientversion").getAsString());
                            am.setPhonetype(asJsonObject.get("phonetype").getAsString());/*手机型号*/
                            am.setPhoneversion(asJsonObject.get("phoneversion").getAsString());
                            am.setFilepath(asJsonObject.get("filepath").getAsString());
                            am.setStatus(asJsonObject.get("status").getAsInt());
                            am.setStatusstr(asJsonObject.get("statusstr").getAsString());/*问题状态*/
                            am.setCreatorid(asJsonObject.get("creatorid").getAsInt());/*创建者id*/
                            am.setCreatorname(asJsonObject.get("creatorname").getAsString());/*创建者姓名*/
                            am.setCreatornum(asJsonObject.get("creatornum").getAsString());/*创建者身份证*/
                            am.setCreatortel(asJsonObject.get("creatortel").getAsString());/*创建者手机*/
                            am.setCreatetime(MyDateUtils.formatterJsontime(asJsonObject.get("createtime"),"yyyy-MM-dd HH:mm:ss"));/*创建时间*/
                            datas.add(am);
                        }
                    }
                } else {
                    pageNo--;
                }
                // The empty-state text follows the whole accumulated list, not this page, so an
                // empty later page keeps earlier rows visible.
                if (datas.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            }
            case 336: {
                // A failed refresh takes pageNo from 1 to 0, so a following load-more asks for
                // page 1 again.
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消
        EventBus.getDefault().unregister(this);
    }
}
