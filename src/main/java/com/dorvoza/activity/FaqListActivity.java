/*
 * Shows a paged list of FAQ questions fetched from the server and opens the detail screen for a
 * tapped one. getFaqs requests page pageNo, and the reply arrives through EventBus in
 * onEventMainThread. There, parsed entries are appended to faqs, which the adapter was built with,
 * and the empty view is toggled. Pull-to-refresh clears the list and restarts at page 1, load-more
 * advances pageNo, and failed replies step pageNo back so the same page is requested again.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.dorvoza.adapter.FaqItemAdapter;
import com.dorvoza.bean.FAQPage;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Faq;
import com.dorvoza.model.FaqQueryObj;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaqListActivity extends BaseActivity {
    private ListView faq_listview;

    private List<Faq> faqs = new ArrayList<>();
    private FaqItemAdapter faqAdapter;
    private MaterialRefreshLayout pullrefresh;
    private TextView tv_empty;
    /**
     * Page number of the latest request, starting at 1. It is raised before a load-more request
     * and lowered again when that request yields no data or fails.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_faqlist);
        faq_listview = (ListView) findViewById(R.id.faq_listView);
        initTitle();
        faqAdapter = new FaqItemAdapter(this, faqs);
        faq_listview.setAdapter(faqAdapter);
        tv_empty = (TextView) findViewById(R.id.faq_empty);
        pullrefresh = (MaterialRefreshLayout) findViewById(R.id.pullrefresh);
        pullrefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // The adapter is told of the clear at once, so the view drops the old rows before
                // the first page is requested again.
                faqs.clear();
                faqAdapter.notifyDataSetChanged();
                pageNo = 1;
                getFaqs();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                pageNo++;
                getFaqs();
            }
        });
        faq_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens the detail screen with the Faq at the tapped position.
                Faq faq = faqs.get(position);
                if (faq != null) {
                    Intent intent = new Intent(FaqListActivity.this, FaqDetailActivity.class);
                    intent.putExtra("faq", faq);
                    startActivity(intent);
                }
            }
        });
        getFaqs();
        faqAdapter.notifyDataSetChanged();
    }

    private void initTitle() {
        getTitleView().setTitle("常见问题");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取内容
     */
    private void getFaqs() {
        Map<String, String> params = new HashMap<>();
        FaqQueryObj bean = new FaqQueryObj();
        // No request is sent while the base URL list is null or empty; pageNo keeps whatever value
        // the caller set.
        if (Config.BASE_URL != null && Config.BASE_URL.size() > 0) {
            FAQPage page = new FAQPage();
            page.setCurrentPage(pageNo);
            bean.setPage(page);
            params.put("msgtype", "110");  //查询常见问题列表
            params.put("msgdata", new Gson().toJson(bean));
            OkHttpUtils.getFAQ(Config.BASE_HOST + "/web/sendmsg.do", params);
        }

    }

    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        Log.i("faq", event.getResultCode() + "===");
        switch (event.getResultCode()) {
            // Result 72 appends the items of the data object's "content" array, mapping each
            // item's content and solution to question and answer. A missing data object rolls
            // pageNo back.
            case 72:
                dismissProgressBar();
                JsonObject dataJsonObject = response.getDataObject();
                if (dataJsonObject!=null){
                    JsonArray dataArray = dataJsonObject.getAsJsonArray("content");
                    Log.i("faq", dataArray.size() + "dataArray.size()");
                    if (dataArray != null & dataArray.size() > 0) {
                        for (int i = 0; i < dataArray.size(); i++) {
                            Faq b = new Faq();
                            JsonObject asJsonObject = dataArray.get(i).getAsJsonObject();
                            Log.i("faq", asJsonObject.get("content").getAsString() + "-----");
                            b.setContent(asJsonObject.get("content").getAsString());
                            b.setAnswer(asJsonObject.get("solution").getAsString());
                            faqs.add(b);
                        }
                    }
                }else {
                    // Undoes the load-more increment. A failed page 3 request leaves pageNo at 2,
                    // so the next load-more asks for page 3 again.
                    pageNo--;
                }

                if (faqs.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else {
                    tv_empty.setVisibility(View.GONE);
                }

                faqAdapter.notifyDataSetChanged();
                // Both indicators are finished because the same reply may end either a refresh or
                // a load-more.
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 73:
                dismissProgressBar();
                // Same rollback as above. After a failed request for page 1, pageNo becomes 0, and
                // the next load-more requests page 1.
                pageNo--;
                toast(response.getErrorMessage());
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            // Results 64 and 65 discard the list and reload from page 1; 65 also shows the
            // server's error message.
            case 64:
                dismissProgressBar();
                faqs.clear();
                pageNo = 1;
                getFaqs();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;
            case 65:
                dismissProgressBar();
                toast(response.getErrorMessage());
                faqs.clear();
                pageNo = 1;
                getFaqs();
                pullrefresh.finishRefresh();
                pullrefresh.finishRefreshLoadMore();
                break;

        }
    }
}
