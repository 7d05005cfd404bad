package com.dorvoza.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.dorvoza.R;
import com.dorvoza.adapter.AddressCompanyDetailAdapter;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.model.Useraddress;
import com.dorvoza.video.VideoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Companies registered at an address (extra "log", else the session address), msgtype 95. A
 * company's legal representative verifies from their row (signature, then photo or video), the
 * icon opens the company's material, and the address creator records a company as moved out.
 */
public class AddressCompanyListActivity extends BaseActivity {

    /**
     * The request code for UserSignatureActivity. Only its result 71 counts as signed.
     */
    private static final int REQUEST_SIGN = 70;
    private Session mSession;
    private Useraddress useraddress;
    private ListView listView;
    private TextView tv_empty;
    private List<Addresscompany> companies = new ArrayList<>();
    private Addresscompany current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_list);
        mSession = Session.getInstance(this);
        listView = (ListView) findViewById(R.id.lv_members);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        getTitleView().setTitle("入驻企业");
        // The address arrives under the extra key "log"; without it the session's address is used.
        useraddress = (Useraddress) getIntent().getSerializableExtra("log");
        if (useraddress == null) {
            useraddress = mSession.getUseraddress();
        }
    }

    /**
     * Registered only while in front, ahead of the other screens (priority 1), so that the row
     * events of the adapter stop here; the list is reloaded each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onEvent runs on the posting thread, which greenrobot EventBus requires for
        // cancelEventDelivery. Moving it to another thread mode would make the cancel throw.
        EventBus.getDefault().register(this, 1);
        getCompanies();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    private void getCompanies() {
        // Without an address id nothing is requested, and the list and empty view keep their
        // previous state.
        if (useraddress == null || useraddress.getId() == null) {
            return;
        }
        Addresscompany query = new Addresscompany();
        query.setAddressid(useraddress.getId());
        Map<String, String> map = new HashMap<>();
        map.put("msgtype", "95");
        map.put("msgdata", new Gson().toJson(query));
        showProgressBar();
        OkHttpUtils.getAddressCompany(Config.BASE_HOST + "/web/sendmsg.do", map);
    }

    /**
     * The address creator records a company as moved out: the reason is asked, the creator signs
     * the move-out statement (web type "3"), then the status becomes -1 (msgtype 98).
     */
    private void moveOut(final Addresscompany c) {
        final EditText et_reason = new EditText(this);
        et_reason.setHint("迁出原因");
        new AlertDialog.Builder(this).setTitle(c.getCompanyname() + " 迁出").setView(et_reason)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason may be empty; it is only stored on the company object here.
                        c.setEvacuationremark(et_reason.getText().toString().trim());
                        sign(c, "3", "房产经办人");
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void sign(Addresscompany c, String webType, String authRole) {
        // The company is kept in a field because the status update after signing needs it.
        current = c;
        // onActivityResult reads the web type back from the session, so it must be set before the
        // signature screen starts.
        mSession.setWebType(webType);
        mSession.setAuthRole(authRole);
        mSession.setUseraddress(useraddress);
        mSession.setGroupId(useraddress.getId().toString());
        mSession.setMemberId(String.valueOf(c.getId()));
        startActivityForResult(new Intent(this, UserSignatureActivity.class).putExtra("addresscompany", c), REQUEST_SIGN);
    }

    /**
     * After the move-out statement the status is set; after the legal representative's statement
     * the photo or video of the verification type follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed signature ends the flow with nothing changed.
        if (requestCode != REQUEST_SIGN || resultCode != 71) {
            return;
        }
        if ("3".equals(mSession.getWebType())) {
            Addresscompany a = new Addresscompany();
            a.setId(current.getId());
            // Status -1 marks the company as moved out, and the move-out reason is sent along with
            // it.
            a.setStatus(-1);
            a.setEvacuationremark(current.getEvacuationremark());
            Map<String, String> map = new HashMap<>();
            map.put("msgtype", "98");
            map.put("msgdata", new Gson().toJson(a));
            showProgressBar();
            OkHttpUtils.updateAddressCompanyStatus(Config.BASE_HOST + "/web/sendmsg.do", map);
        } else {
            takeMedia(mSession.getAuthType());
        }
    }

    private void takeMedia(String verifytype) {
        // This is a substring match: video wins over photo, so "1,2," opens video. A value without
        // the trailing comma, such as "1", matches neither.
        if (verifytype.contains("1,")) {
            startActivity(new Intent(this, VideoActivity.class).putExtra("type", "2"));
        } else if (verifytype.contains("2,")) {
            startActivity(new Intent(this, PickPhotoActivity.class).putExtra("type", "2"));
        } else {
            // If neither media type applies, verification ends without a photo or video.
            toast("认证完成");
        }
    }

    public void onEventMainThread(HttpEvent event) {
        switch (event.getResultCode()) {
            case OkHttpUtils.GET_ADDRESS_COMPANY_SUCCESS:
                dismissProgressBar();
                companies.clear();
                JsonArray array = event.getResponse().getDataArray();
                if (array != null) {
                    companies.addAll(JSON.parseArray(array.toString(), Addresscompany.class));
                }
                // The adapter is rebuilt on each load and posts its row events back through
                // EventBus.
                listView.setAdapter(new AddressCompanyDetailAdapter(this, companies, useraddress, this));
                tv_empty.setVisibility(companies.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case OkHttpUtils.UPDATE_ADDRESS_COMPANY_STATUS_SUCCESS:
                dismissProgressBar();
                getCompanies();
                break;
            case OkHttpUtils.GET_ADDRESS_COMPANY_FAIL:
            case OkHttpUtils.UPDATE_ADDRESS_COMPANY_STATUS_FAIL:
                dismissProgressBar();
                toast(event.getResponse().getErrorMessage());
                break;
        }
    }

    /**
     * Row events of AddressCompanyDetailAdapter: 96 verify, 131 material, 145 move out. Their
     * delivery is cancelled here because the address list below reads the same tags as addresses.
     */
    public void onEvent(MsgEvent event) {
        Addresscompany c;
        switch (event.getTag()) {
            case 96:
                c = (Addresscompany) event.getArg();
                verify(c);
                break;
            case 131:
                c = (Addresscompany) event.getArg();
                Intent intent = new Intent(this, MediaViewActivity.class);
                intent.putExtra("msgtype", "8");
                intent.putExtra("msgdata", String.valueOf(c.getId()));
                startActivity(intent);
                break;
            case 145:
                moveOut((Addresscompany) event.getArg());
                break;
            // Other tags are not cancelled, so they go on to lower-priority subscribers.
            default:
                return;
        }
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Counter staff (usertype "1") take the photo or video on the spot; otherwise the legal
     * representative signs the tenant statement (web type "4") while the status is 0, 2, 4 or 5.
     */
    private void verify(Addresscompany c) {
        // A null type is treated as empty, so no media is taken.
        String verifytype = c.getVerifytype() == null ? "" : c.getVerifytype();
        // The company's own action type overrides the address's. A non-numeric value makes
        // parseInt throw.
        String actiontypeid = TextUtils.isEmpty(c.getActiontypeid()) ? useraddress.getActiontypeid() : c.getActiontypeid();
        mSession.setAuthType(verifytype);
        if (!TextUtils.isEmpty(actiontypeid)) {
            mSession.setActionTypeId(Integer.parseInt(actiontypeid));
        }
        int status = c.getStatus();
        // This assumes a logged-in user; getUser() is dereferenced directly here.
        if ("1".equals(mSession.getUser().getUsertype())) {
            mSession.setAttestationtype("0");
            mSession.setUseraddress(useraddress);
            mSession.setGroupId(useraddress.getId().toString());
            mSession.setMemberId(String.valueOf(c.getId()));
            takeMedia(verifytype);
        } else if (status == 0 || status == 2 || status == 4 || status == 5) {
            sign(c, "4", "房产法定代表人");
        }
    }
}
