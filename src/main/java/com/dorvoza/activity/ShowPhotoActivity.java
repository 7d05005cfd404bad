/*
 * Shows shooting notes for the session's action type and role, fetched from the server, with a
 * button that opens VideoActivity and passes on the "type" extra from the starting intent.
 * onCreate registers with EventBus, then getData sends a request whose data is a Faq serialized to
 * JSON. The server base URL is picked from Config.BASE_URL by the session's district. Results
 * return as HttpEvent: FAQ entries are joined into the text view, and a result carrying columns
 * and members stores company flags and a member list in the shared Session. getMembers builds a
 * request for the session's group members the same way.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Faq;
import com.dorvoza.video.VideoActivity;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPhotoActivity extends BaseActivity {
    private Button tv_pic;
    private Button smit_btn;
    private TextView tv_msg;
    private Session mSession;
    /**
     * Reused buffer for the FAQ text; it is cleared on each FAQ result, so repeated responses do
     * not pile up.
     */
    private StringBuffer content = new StringBuffer();
    /**
     * Taken from the starting intent and only forwarded to VideoActivity; it is null when the
     * extra is absent.
     */
    private String type;
    private TitleView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mSession = Session.getInstance(this);

        type = getIntent().getStringExtra("type");

        initTitleView();
        setContentView(R.layout.activity_show_photo);
        tv_pic = (Button)findViewById(R.id.tv_pic);
        smit_btn = (Button)findViewById(R.id.smit_btn);
        tv_msg = (TextView)findViewById(R.id.tv_msg);
        smit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShowPhotoActivity.this, VideoActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        getData();
    }
    private void getMembers() {
        showProgressBar();
        Map<String, String> params = new HashMap<String, String>();
        // Same endpoint as the FAQ request; msgtype selects the operation and msgdata carries the
        // group id as a plain string.
        params.put("msgtype", "53");
        params.put("msgdata", mSession.getGroupId());
        if(mSession != null){
            // Nothing is sent when BASE_URL is null or empty, and in that case the progress bar
            // shown above stays up.
            if(Config.BASE_URL!=null && Config.BASE_URL.size()>0){
                OkHttpUtils.getBacklogUser(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",params);
            }
        }
    }
    private void initTitleView() {
        mTitleView = getTitleView();
        mTitleView.setTitle("拍摄注意事项");
    }

    private void getData() {
        showProgressBar();
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgtype", "79");
        Faq faq = new Faq();
        // Action type id and auth role from the session select which notes the server returns.
        faq.setActiontypeid(mSession.getActionTypeId());
        faq.setMemeberrole(mSession.getAuthRole());
        params.put("msgdata", new Gson().toJson(faq));
        
        
        
        if(mSession != null){
            if(Config.BASE_URL!=null && Config.BASE_URL.size()>0){
                OkHttpUtils.getFAQ(Config.BASE_URL.get(mSession.getDistrict()) + "/web/sendmsg.do",params);
            }
        }
    }



    public void onEventMainThread(HttpEvent event) {
        int resultCode = event.getResultCode();
        MyHttpResponse response = event.getResponse();
        switch (resultCode) {
            case 72:
                dismissProgressBar();
                content.setLength(0);
                JsonArray datas = response.getDataArray();
                // Each entry adds answer, a comma, then content, with no separator between
                // entries: two entries (A, B) and (C, D) give "A,BC,D".
                for(int i=0;i<datas.size();i++){
                    JsonObject data = datas.get(i).getAsJsonObject();
                    content.append(data.get("answer").getAsString());
                    content.append(",");
                    content.append(data.get("content").getAsString());
                }
                // With an empty array the view keeps its previous text.
                if(!TextUtils.isEmpty(content)){
                    tv_msg.setText(content);
                }
                break;
            case 73:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 25:
                dismissProgressBar();
                datas = response.getDataObject().getAsJsonArray("columns");
                for (int i = 0; i < datas.size(); i++) {
                    JsonObject obj = datas.get(i).getAsJsonObject();
                    // Column codes are lowercased before matching, so "CompanyName" and
                    // "companyname" both set the company name; unknown codes are ignored.
                    switch (obj.get("columncode").getAsString().toLowerCase()) {
                        case "issupervisoryboard":
                            mSession.setIsCreateJianshi(obj.get("columnvalue").getAsString());
                            break;
                        case "isboard":
                            mSession.setIsCreateDongshi(obj.get("columnvalue").getAsString());
                            break;
                        case "registeredcapital":
                            mSession.setRegisteredcapital(obj.get("columnvalue").getAsString());
                            break;
                        case "companyname":
                            mSession.setCompanyname(obj.get("columnvalue").getAsString());
                            break;
                        default:
                            break;
                    }
                }
                // A fresh list replaces the session's members. Every listed field must be present
                // in each member object, since each get is followed by a getAs call.
                List<Actiongroupmembers> list = new ArrayList<>();
                datas = response.getDataObject().getAsJsonArray("members");
                for (int j = 0; j < datas.size(); j++) {
                    JsonObject data = datas.get(j).getAsJsonObject();
                    Actiongroupmembers members = new Actiongroupmembers();
                    members.setId(data.get("id").getAsInt());
                    members.setUsername(data.get("username").getAsString());
                    members.setCardnum(data.get("cardnum").getAsString());
                    members.setUserduty(data.get("userduty").getAsString());
                    members.setUsertype(data.get("usertype").getAsString());
                    members.setStatus(data.get("status").getAsInt());
                    members.setTransferer(data.get("transferer").getAsInt());
                    members.setAttestationtype(data.get("attestationtype").getAsInt());
                    members.setStatusstring(data.get("statusstring").getAsString());
                    members.setMemberrole(data.get("memberrole").getAsString());
                    members.setVerifytype(data.get("verifytype").getAsString());
                    members.setActiontypeid(data.get("actiontypeid").getAsInt());
                    members.setGroupid(data.get("groupid").getAsInt());
                    members.setUsertel(data.get("usertel").getAsString());
                    members.setVideourl(data.get("videourl").getAsString());
                    members.setCardtype(data.get("cardtype").getAsInt());
                    members.setReviewremark(data.get("reviewremark").getAsString());
                    // investmentquota is read as BigDecimal, which keeps its exact decimal value.
                    members.setInvestmentquota(data.get("investmentquota").getAsBigDecimal());
                    members.setCompanyname(data.get("companyname").getAsString());
                    members.setCompanynum(data.get("companynum").getAsString());
                    members.setBeguardian(data.get("beguardian").getAsString());
                    list.add(members);
                }
                mSession.setMembers(list);
                break;
            case 32:
                dismissProgressBar();
                // Result 32 only hides the progress bar.
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops HttpEvent delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
