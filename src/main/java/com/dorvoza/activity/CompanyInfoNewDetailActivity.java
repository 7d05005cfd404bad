/*
 * Shows a read-only summary of a company submission passed in as an Actiongroup under
 * "detailBean", hiding the base title bar and using ImmersionBar for the status bar. setData walks
 * the group's columns, sending text values to labels and image values to three thumbnails whose
 * full URLs are also collected in imgList. The group's status then sets the status color and, for
 * one status, reveals a remark and a modify entry. Clicks open a preview over imgList, go back, or
 * hand the same Actiongroup on to CompanyInfoNewItemActivity.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.model.Actioncolumns;
import com.dorvoza.model.Actiongroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyInfoNewDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back, iv_file1, iv_file2, iv_file3;
    private TextView tv_status, tv_tip, tv_category, tv_company_name, tv_company_code, tv_email, tv_title3;
    private LinearLayout ll_modify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_detail);
        ImmersionBar.with(this).init();
        // The layout has its own back button (iv_back), so the inherited title view is hidden.
        getTitleView().setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        tv_title3 = findViewById(R.id.tv_title3);
        tv_status = findViewById(R.id.tv_status);
        tv_tip = findViewById(R.id.tv_tip);
        tv_category = findViewById(R.id.tv_category);
        tv_company_name = findViewById(R.id.tv_company_name);
        tv_company_code = findViewById(R.id.tv_company_code);
        tv_email = findViewById(R.id.tv_email);
        iv_file1 = findViewById(R.id.iv_file1);
        iv_file2 = findViewById(R.id.iv_file2);
        iv_file3 = findViewById(R.id.iv_file3);
        ll_modify = findViewById(R.id.ll_modify);
        iv_back.setOnClickListener(this);
        iv_file1.setOnClickListener(this);
        iv_file2.setOnClickListener(this);
        iv_file3.setOnClickListener(this);
        ll_modify.setOnClickListener(this);
        // Runs after every view is bound, since setData writes into all of them.
        setData();
    }

    /**
     * Set only by setData from the intent; imgList stays null when no detailBean was passed.
     */
    private Actiongroup detailBean;
    private List<String> imgList;

    private void setData() {
        // When the extra is missing, nothing is filled and the layout's defaults remain.
        detailBean = (Actiongroup) getIntent().getSerializableExtra("detailBean");
        if (detailBean != null) {
            tv_status.setText(detailBean.getStatusstring());
            tv_tip.setText(detailBean.getApprovalremark());
            List<String> baseUrl = Config.BASE_URL;
            Session mSession = Session.getInstance(CompanyInfoNewDetailActivity.this);
            int district = mSession.getDistrict();
            // The image host depends on the session's district, which must be a valid index into
            // BASE_URL, or get() throws.
            String rootUrl = baseUrl.get(district);
            imgList = new ArrayList<>();
            // Column codes are lowercased before matching, so "CompanyName" and "companyname"
            // reach the same case; unknown codes are skipped.
            for (int i = 0; i < detailBean.getColumns().size(); i++) {
                Actioncolumns actioncolumns = detailBean.getColumns().get(i);
                switch (actioncolumns.getColumncode().toLowerCase()) {
                    case "companyname":
                        tv_company_name.setText(actioncolumns.getColumnvalue());
                        break;
                    case "companycode":
                        // This column also supplies the caption for the code row, taken from the
                        // column's name rather than a fixed string.
                        tv_title3.setText(actioncolumns.getColumnname());
                        tv_company_code.setText(actioncolumns.getColumnvalue());
                        break;
                    case "agentemail":
                        tv_email.setText(actioncolumns.getColumnvalue());
                        break;
                    case "companytype":
                        tv_category.setText(actioncolumns.getColumnvalue());
                        break;
                    case "letterofauthorization":
                        // Image columns hold a path relative to the district host; rootUrl plus
                        // that value is the URL Glide loads and the previewer later receives.
                        String letterofauthorization = rootUrl + actioncolumns.getColumnvalue();
                        Glide.with(CompanyInfoNewDetailActivity.this).load(letterofauthorization).into(iv_file1);
                        // imgList grows in the order the image columns arrive, one entry per
                        // matching column.
                        imgList.add(letterofauthorization);
                        break;
                    case "businesslicense":
                        String businesslicense = rootUrl + actioncolumns.getColumnvalue();
                        Glide.with(CompanyInfoNewDetailActivity.this).load(businesslicense).into(iv_file2);
                        imgList.add(businesslicense);
                        break;
                    case "agentidcard":
                        String agentidcard = rootUrl + actioncolumns.getColumnvalue();
                        Glide.with(CompanyInfoNewDetailActivity.this).load(agentidcard).into(iv_file3);
                        imgList.add(agentidcard);
                        break;
                }
            }
            int status = detailBean.getStatus();
            // Only statuses -1 and 4 change the look; any other status keeps the layout's default
            // color and visibility.
            switch (status) {
                case -1:
                    tv_status.setTextColor(ContextCompat.getColor(CompanyInfoNewDetailActivity.this, R.color.color_26CAB3));
                    break;
                case 4:
                    // For status 4 the approval remark in tv_tip and the modify entry become
                    // visible.
                    tv_tip.setVisibility(View.VISIBLE);
                    ll_modify.setVisibility(View.VISIBLE);
                    tv_status.setTextColor(ContextCompat.getColor(CompanyInfoNewDetailActivity.this, R.color.color_FF4466));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_file1:
                // The preview receives the whole imgList with a start index of 0, 1 or 2 for the
                // three thumbnails.
                PhotoScrollPreviewActivity.Companion.launch(CompanyInfoNewDetailActivity.this, imgList, 0);
                break;
            case R.id.iv_file2:
                PhotoScrollPreviewActivity.Companion.launch(CompanyInfoNewDetailActivity.this, imgList, 1);
                break;
            case R.id.iv_file3:
                PhotoScrollPreviewActivity.Companion.launch(CompanyInfoNewDetailActivity.this, imgList, 2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_modify:
                // Passes the same Actiongroup on with the constant 2; this screen is not finished
                // and stays underneath.
                CompanyInfoNewItemActivity.launch(CompanyInfoNewDetailActivity.this, detailBean, 2);
                break;
        }
    }

    /**
     * Entry point for callers: stores the Actiongroup under "detailBean", the key setData reads
     * back with getSerializableExtra.
     */
    public static void launch(Context context, Actiongroup detailBean) {
        Intent intent = new Intent();
        intent.setClass(context, CompanyInfoNewDetailActivity.class);
        intent.putExtra("detailBean", detailBean);
        context.startActivity(intent);
    }
}
