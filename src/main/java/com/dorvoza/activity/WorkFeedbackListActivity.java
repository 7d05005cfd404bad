/*
 * Shows a paged list of feedback entries for one work order, loading each page over HTTP and
 * filling the list when the reply event arrives. A pull-to-refresh resets pageNo to 1 and empties
 * datas before asking for the first page. A pull-up raises pageNo and asks for the next page, so
 * replies append rows. getFeedback only sends the request; the rows arrive later through
 * onEventMainThread, which EventBus calls on the main thread while the activity is registered
 * between onCreate and onDestroy. Coming back from the add screen with result 1271 reloads page 1.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.adapter.WorkFeedbackItemAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Workfeedback;
import com.dorvoza.model.WorkfeedbackQueryObj;
import com.dorvoza.model.Workorder;
import com.dorvoza.utils.MyDateUtils;
import com.dorvoza.view.TitleView;
import com.dorvoza.vo.Page;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkFeedbackListActivity extends BaseActivity {

    private ListView listView;
    private WorkFeedbackItemAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place (cleared, appended) and never
     * replaced, so the adapter keeps seeing the same list after each notifyDataSetChanged.
     */
    private List<Workfeedback> datas = new ArrayList<>();
    private MaterialRefreshLayout pullrefresh;
    private TextView tv_empty;
    private View ll_empty;
    private Session mSession;
    private String type = "";
    /**
     * One-based page to request next. Load-more raises it, a refresh or a new entry resets it to
     * 1, and a failed request lowers it again.
     */
    private int pageNo = 1;
    /**
     * Optional; when the intent carries no work order, requests go out with no order id.
     */
    private Workorder workorder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request so the reply to autoRefresh below can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);
        workorder = (Workorder) getIntent().getSerializableExtra("workorder");
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_action_list);
        pullrefresh = (MaterialRefreshLayout)
                findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Replies only append, so the list is cleared first to keep old rows from staying
                // above the fresh page 1 rows.
                datas.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                getFeedback();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNo = pageNo + 1;
                getFeedback();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        // Created before autoRefresh because the refresh callback calls
        // adapter.notifyDataSetChanged.
        adapter = new WorkFeedbackItemAdapter(this, datas);

        listView.setAdapter(adapter);
        // Triggers onRefresh, so the first page loads without the user pulling.
        pullrefresh.autoRefresh();
        initTitle();
    }

    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitle("问题反馈表");
        User user = mSession.getUser();
        // Only a user whose type equals "1" gets the add button; a null user gets a title with no
        // custom view.
        if (user != null && user.getUsertype().compareTo("1") == 0) {
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText("新增");
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(WorkFeedbackListActivity.this, AddWorkFeedbackActivity.class);
                    intent.putExtra("workorder", workorder);
                    intent.putExtra("type", "1");
                    // Request code 1270 is matched in onActivityResult.
                    startActivityForResult(intent, 1270);
                }
            });
            titleView.setCustomView(tv);
        }
    }

    /**
     * Builds the query from the order id (if any) and the page number. For example, after two
     * load-mores pageNo is 3 and currentPage 3 is sent. The result comes back as an HttpEvent, not
     * as a return value.
     */
    private void getFeedback() {
        Map<String, String> params = new HashMap<>();
        WorkfeedbackQueryObj bean = new WorkfeedbackQueryObj();
        if (workorder != null) {
            bean.setOrderid(workorder.getId());
        }
        Page page = new Page();
        page.setCurrentPage(pageNo);
        bean.setPage(page);
        // The query goes out as JSON text in msgdata under message type 106.
        params.put("msgtype", "106");
        params.put("msgdata", new Gson().toJson(bean));
        OkHttpUtils.getWorkfeedback(Config.BASE_HOST + "/web/sendmsg.do", params);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1271 from the add screen reloads; any other result leaves the list as it
        // was.
        if (requestCode == 1270) {
            if (resultCode == 1271) {
                dismissProgressBar();
                datas.clear();
                pageNo = 1;
                getFeedback();
                adapter.notifyDataSetChanged();
                pullrefresh.finishRefresh();
            }
        }


    }

    /**
     * Receives every HttpEvent posted on the default bus and acts only on 325 and 326; other codes
     * are ignored.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 325:
                JsonArray content = response.getDataArray();
                // An empty or missing array adds nothing, so a load-more past the last page just
                // stops the spinner.
                if(content != null && content.size() > 0) {
                    for (int i = 0;i<content.size();i++) {
                        Workfeedback b = new Workfeedback();
                        JsonObject asJsonObject = content.get(i).getAsJsonObject();
                        // Each listed key must be present and non-null, because get(...) is
                        // followed by getAsInt or getAsString without checks.
                        b.setId(asJsonObject.get("id").getAsInt());
                        b.setOrderid(asJsonObject.get("orderid").getAsInt());
                        b.setBacktype(asJsonObject.get("backtype").getAsInt());
                        b.setContent(asJsonObject.get("content").getAsString());
                        b.setStatus(asJsonObject.get("status").getAsInt());
                        b.setStatusstr(asJsonObject.get("statusstr").getAsString());
                        b.setParentid(asJsonObject.get("parentid").getAsInt());
                        b.setCreatorid(asJsonObject.get("creatorid").getAsInt());
                        b.setCreatorname(asJsonObject.get("creatorname").getAsString());
                        b.setCreatornum(asJsonObject.get("creatornum").getAsString());
                        b.setCreatortel(asJsonObject.get("creatortel").getAsString());
                        // The HH pattern gives a 24-hour clock.
                        b.setCreatetime(MyDateUtils.formatterJsontime(asJsonObject.get("createtime"),"yyyy-MM-dd HH:mm:ss"));
                        datas.add(b);
                    }
                }
                // The empty label depends on the whole accumulated list, not on this page, so it
                // shows only when no row at all has been loaded.
                if(datas.size()== 0){
                    tv_empty.setVisibility(View.VISIBLE);
                }else{
                    tv_empty.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Both finish calls run because the same handler serves refresh and load-more
                // replies.
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();

                break;

            case 326:
                // Undoes the increment from onRefreshLoadMore so the next pull-up asks for the
                // same page again.
                pageNo = pageNo - 1;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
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
        // Paired with the register in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
