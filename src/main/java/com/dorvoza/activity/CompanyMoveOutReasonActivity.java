/*
 * Lets the user pick one reason for moving a company out and submit it. The reasons arrive as one
 * comma-separated string in the "reasons" extra and become ReasonsBean rows in a single-choice
 * list; the chosen text is kept in checkReason, and the 其他原因 row reveals a free-text box that must
 * be filled. On submit the session's temporary node id becomes its node id, and message type 100
 * sends the reason with today's date for the session member. A 321 reply with data updates the
 * session role and type and starts the next workflow step; any 321 reply closes the screen.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.adapter.BaseAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyMoveOutReasonActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_reason_list;
    private EditText et_othter_reason;
    private TextView tv_next;
    private ReasonAdapter reasonAdapter;
    /**
     * The comma-separated reason list exactly as it came from the intent.
     */
    private String moveOutReasons;

    /**
     * Null until a row is tapped, which onClick treats as no selection.
     */
    private String checkReason;//选中的原因

    private Session mSession;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_moveout_reason);
        getTitleView().setTitle("迁出原因");

        rv_reason_list = (RecyclerView) findViewById(R.id.rv_reason_list);
        et_othter_reason = (EditText) findViewById(R.id.et_othter_reason);
        tv_next = (TextView) findViewById(R.id.tv_next);

        rv_reason_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reasonAdapter = new ReasonAdapter(R.layout.adapter_reason);
        rv_reason_list.setAdapter(reasonAdapter);

        tv_next.setOnClickListener(this);


        initData();
    }

    private void initData() {
        // Registered after the adapter exists; finish and onDestroy undo it.
        EventBus.getDefault().register(this);

        mSession = Session.getInstance(this);

        moveOutReasons = getIntent().getStringExtra("reasons");
        // String.split drops trailing empty strings, so "A,B," gives two rows while "A,,B" gives
        // three, one of them empty.
        List<String> list = Arrays.asList(moveOutReasons.split(","));
        List<ReasonsBean> reasonsBeanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ReasonsBean reasons = new ReasonsBean();
            reasons.reason = list.get(i);
            // Every row starts unchecked; convert unboxes this Boolean, so it has to be set before
            // binding.
            reasons.isCheck = false;
            reasonsBeanList.add(reasons);
        }
        reasonAdapter.setNewData(reasonsBeanList);

        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Enforces single choice: only the tapped row ends up checked, and the list is
                // redrawn from the beans.
                for (int i = 0; i < reasonsBeanList.size(); i++) {
                    if (i == position) {
                        reasonsBeanList.get(i).setCheck(true);
                    } else {
                        reasonsBeanList.get(i).setCheck(false);
                    }

                    reasonAdapter.notifyDataSetChanged();
                }

                // Only the exact text 其他原因 opens the free-text field; any other choice clears it
                // so no leftover text is appended on submit.
                if (reasonsBeanList.get(position).reason.equals("其他原因")) {
                    et_othter_reason.setVisibility(View.VISIBLE);
                } else {
                    et_othter_reason.setText("");
                    et_othter_reason.setVisibility(View.GONE);
                }

                checkReason = reasonsBeanList.get(position).reason;

            }
        });

    }

    /**
     * Row model for the list; the adapter and the click handler read its fields directly.
     */
    class ReasonsBean {
        private String reason;
        private Boolean isCheck;

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Callers pass the reasons as one comma-separated string, which initData reads back under
     * "reasons".
     */
    public static void launch(Context context,String reasons) {
        Intent intent = new Intent();
        intent.putExtra("reasons",reasons);
        intent.setClass(context, CompanyMoveOutReasonActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Empty means no row has been tapped yet; for the 其他原因 row the trimmed free text
                // is also required.
                if (TextUtils.isEmpty(checkReason)) {
                    toast("请选择迁出原因");
                } else if (checkReason.equals("其他原因")) {
                    if (TextUtils.isEmpty(et_othter_reason.getText().toString().trim())) {
                        toast("请填写其他原因");
                    } else {
                        //提交时间原因
                        mSession.setNodeId(mSession.getTmpNodeId());
                        // The remark is the chosen label followed directly by the trimmed text,
                        // with no separator; the node id copied just above is what nextWorkflow
                        // later reads.
                        updateAddressCompany(checkReason + et_othter_reason.getText().toString().trim());
                    }
                } else {
                    //提交时间原因
                    mSession.setNodeId(mSession.getTmpNodeId());
                    // For any other row the text field was cleared on selection, so this sends the
                    // label alone.
                    updateAddressCompany(checkReason + et_othter_reason.getText().toString().trim());
                }

                break;
        }

    }


    //迁出选择迁出原因
    private void updateAddressCompany(String reason) {
        // Message type 100 carries an Addresscompany keyed by the session member id, which must
        // parse as an integer, plus the reason and today's date as yyyy-MM-dd.
        Map<String, Object> params = new HashMap<>();
        params.put("msgtype", "100");
        Addresscompany bean = new Addresscompany();
        bean.setId(Integer.valueOf(mSession.getMemberId()));
        bean.setEvacuationremark(reason);
        bean.setEvacuationtime(Utils.getDateTimeNow("yyyy-MM-dd"));
        params.put("msgdata", new Gson().toJson(bean));
        // The progress bar stays up until a 321 or 322 reply dismisses it.
        showProgressBar();
        OkHttpUtils.changeAddresscompanyremark(Config.BASE_HOST + "/web/sendmsg.do", params);

    }

    class ReasonAdapter extends BaseAdapter<ReasonsBean> {

        public ReasonAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReasonsBean item) {
            helper.setText(R.id.rb_reason, item.reason);
            CheckBox cb_reason = helper.getView(R.id.cb_reason);
            cb_reason.setChecked(item.isCheck);
        }
    }

    //eventbus
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 321:
                dismissProgressBar();

                if (response.getDataObject() != null) {
                    //修改角色全称
                    mSession.setAuthRole("经办人迁出");
                    // Role and type are written to the session before the next step is launched.
                    mSession.setType("4");
                    nextWorkflow();// 执行下一个节点
                }
                finish();

                break;
            case 322:
                dismissProgressBar();
                break;
            default:

                break;
        }


    }

    //执行下一个节点
    private void nextWorkflow() {
        // WorkflowActivity reads the node under the action type id
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());

        // Depends on onClick having set the node id before the request, since getNodeId above
        // supplies the node stored for the next step.
        WorkflowActivity.nextWorkflow(CompanyMoveOutReasonActivity.this);

    }


    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops event delivery as soon as the screen starts closing, before
        // onDestroy.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onDestroy() {
        // The isRegistered check skips a second unregister when finish has already done it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
