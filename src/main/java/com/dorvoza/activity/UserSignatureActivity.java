/*
 * Shows a declaration for the user to sign, takes a handwritten signature from a signing pad,
 * saves it as a JPEG in app storage and uploads it. onCreate reads the member and company from the
 * Intent and the web type, address and backlog from Session. It builds the declaration text for
 * that type and opens the pad at once. The pad callback stores the bitmap, writes the file and
 * shows a preview. Agree confirms, builds a server path from the date, user id, session ids and
 * role, and uploads the file. On success the activity either returns result 71 or advances the
 * workflow, then finishes.
 */
package com.dorvoza.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.BackLog;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.interfaces.DialogListener;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.Addresscompany;
import com.dorvoza.model.Useraddress;
import com.dorvoza.utils.MyDateUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Subscribes to EventBus between onCreate and onDestroy, and handles its own button clicks through
 * onClick.
 */
public class UserSignatureActivity extends BaseActivity implements View.OnClickListener{
    private Session mSession;
    private Button btn_Agree,btn_Retry;
    private TextView tv_Agreement,tv_Signature_Name,tv_remark,tv_date;
    private ScrollView mScrollView;
    /**
     * Set only by the signing-pad callback. Agree treats null or empty as "not signed yet" and
     * reopens the pad.
     */
    private String signPath; //签名文件
    /**
     * createFile compresses this bitmap, so the pad callback must assign it before calling
     * createFile.
     */
    private Bitmap mSignBitmap; //电子签名
    private ImageView iv_signature_new;
    /**
     * Web type read from Session. "2", "3" and "4" pick the property declarations, the property
     * upload host and filetype "7". "5" picks the immovables text. Any other value, null included,
     * falls to the backlog branch.
     */
    private String type; //用户身份类型
    private Useraddress useraddress;
    private BackLog group;
    private Addresscompany addresscompany;
    private Actiongroupmembers member;
    /**
     * Passed to the signing pad when it is created. It is only set inside initView for guardian
     * members, so initView has to run before signClick.
     */
    private String remark="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signature);
        mSession=Session.getInstance(this);
        // 1.注册事件
        EventBus.getDefault().register(this);

        // May be null. When present, its id becomes the session member id, but initView overwrites
        // that for types 3 and 4 when a company was passed.
        member=(Actiongroupmembers)getIntent().getSerializableExtra("member");
        type= mSession.getWebType();
        useraddress=mSession.getUseraddress();
        addresscompany=(Addresscompany)getIntent().getSerializableExtra("addresscompany");
        group=mSession.getBackLog();
        if(member!=null){
            mSession.setMemberId(member.getId().toString());
        }

        // The order matters: initView fills remark and the session group/member ids before
        // signClick opens the pad with that remark.
        initTitle();
        initView();

        signClick();
    }

    /**
     * 实现Http请求的EventBus回调方法
     * 方法名字必须这样命名,这里接收的数据类型必须是HttpEvent
     *
     * @param defaultEvent
     */
    public void onEventMainThread(HttpEvent defaultEvent) {
        // resultCode: 请求码
        // response: 数据
        MyHttpResponse response = defaultEvent.getResponse();
        // Result code 128 shows the response's error message. Code 129 reads a data array of
        // objects holding "diccode". Any other code is ignored.
        switch (defaultEvent.getResultCode()) {
            case 128:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 129:
                dismissProgressBar();
                JsonArray rets = response.getDataArray();
                // Each element overwrites the agreement text, so only the last diccode stays on
                // screen. An empty array leaves the text built by initView in place.
                for (int i=0;i<rets.size();i++){
                    JsonObject ret = rets.get(i).getAsJsonObject();
                    String diccode=ret.get("diccode").getAsString();
                    tv_Agreement.setText(diccode);

                }
                break;

        }
    }

    private void initTitle() {
        getTitleView().setTitle("认证说明");
    }

    private void initView() {
        btn_Agree=(Button)findViewById(R.id.btn_Agree);
        btn_Retry=(Button) findViewById(R.id.btn_Retry);
        tv_Agreement=(TextView)findViewById(R.id.tv_Agreement);
        tv_Signature_Name=(TextView)findViewById(R.id.tv_Signature_Name);
        iv_signature_new=(ImageView)findViewById(R.id.iv_signature_new);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        tv_date=(TextView)findViewById(R.id.tv_date);

        // Shows today's date as year, month and day with Chinese unit characters.
        String dateStr=MyDateUtils.getDateTime1Now(new Date(),"yyyy年MM月dd日");
        tv_date.setText(dateStr);
        mScrollView=(ScrollView)findViewById(R.id.scrollView);

        User user = mSession.getUser();
        if(user != null) {
            StringBuilder sb = new StringBuilder();
            // Types 2–4 depend on useraddress. Its id is stored as the session group id, and the
            // Agree path later reads it back as the group segment.
            if (type!= null && ("2".equals(type) || "3".equals(type) || "4".equals(type))) {
                mSession.setGroupId(useraddress.getId().toString());
                switch (type){
                    // Owner's declaration, built from the address city, area and street address.
                    // The area is repeated in the legal conditions sentence.
                    case "2":
                        sb.append("本人/本单位是");
                        sb.append(useraddress.getCity());
                        sb.append(useraddress.getArea());
                        sb.append(useraddress.getAddress());
                        sb.append("房屋的合法产权人(或产权人授权委托的代理人)。使用的住所（经营场所）不存在违反法律、法规、规章及政府规范性文件对其有禁止性或限制性规定的情形，符合武汉市及");
                        sb.append(useraddress.getArea());
                        sb.append("作为企业住所（经营场所）使用的条件。本人对申报的住所（经营场所）的真实性、合法性、安全性负责，愿意承担因填报虚假信息造成的法律责任。");
                        sb.append("对于企业登记的住所（经营场所）与实际情况不符的，产权人应当向市场监督管理部门作出说明，将该给予企业列入经营异常名录处理。");
                        tv_Signature_Name.setText("产权人/授权代理人（签字）：");
                        break;
                    // Needs a company from the Intent. Without one the text stays empty and the
                    // member id is not replaced. The company name and its evacuation remark are
                    // inserted.
                    case "3":
                        if(addresscompany!=null){
                            mSession.setMemberId(addresscompany.getId().toString());
                            sb.append("本人为位于");
                            sb.append(useraddress.getCity());
                            sb.append(useraddress.getArea());
                            sb.append(useraddress.getAddress());
                            sb.append("房屋的合法产权人（或产权人委托授权的代理人）。上述地址登记的市场主体");
                            sb.append(addresscompany.getCompanyname());
                            sb.append("因");
                            sb.append(addresscompany.getEvacuationremark());
                            sb.append("，本人（或本公司）与原租户签订的场所租赁合同已失效。");
                            sb.append("本人愿意承担由于该房屋使用权引发的法律纠纷的全部责任，同时承诺向");
                            sb.append(useraddress.getArea());
                            sb.append("区市场监督管理局反映将该房屋作为企业住所（登记场所）登记、但已不在此处经营的企业情况。");
                            sb.append("特此声明");
                            tv_Signature_Name.setText("产权人/授权代理人（签字）：");
                        }
                        break;
                    // Tenant legal-representative declaration. It uses area, address and contract
                    // number but not the city, and it also sets the explanatory note under the
                    // signature.
                    case "4":
                        if(addresscompany!=null){
                            mSession.setMemberId(addresscompany.getId().toString());
                            sb.append("本人为位于");
                            sb.append(useraddress.getArea());
                            sb.append(useraddress.getAddress());
                            sb.append(addresscompany.getContractno());
                            sb.append("合法承租方（" );
                            sb.append(addresscompany.getCompanyname());
                            sb.append(" ）法定代表人。申报的住所（经营场所）不存在违反法律、法规、规章及政府规范性文件对其有禁止性或限制性规定的情形，符合武汉市及");
                            sb.append(useraddress.getArea());
                            sb.append("区作为企业住所（经营场所）使用的条件。本人对申报的住所（经营场所）的真实性、合法性、安全性负责，愿意承担因填报虚假信息造成的法律责任。");
                            tv_Signature_Name.setText("法定代表人签字：");
                            tv_remark.setText("说明：承诺书中所指申请人为拟设立企业法定代表人，或已设立的企业.");
                        }
                        break;
                }
            }else if(type!= null && "5".equals(type)){
                if (mSession.getImmovables() != null) {
                    sb.append("本人");
                    sb.append(user.getName());
                    sb.append( "同意办理");

                    sb.append(mSession.getImmovables().getUnitnumber());
                    sb.append("不动产");
                    sb.append(mSession.getImmovables().getLocated());
                    sb.append("业务，向登记机关提供的身份证信息核对无误，全部资料已亲笔签署，对本次及本次登记前提交的签署材料予以认可，并承担法律责任。");
                }
            }else{
                // An immovables record takes precedence over the backlog title and content.
                // Nothing is built when the backlog is null.
                if (group != null) {
                    if (mSession.getImmovables() != null) {
                        sb.append("本人");
                        sb.append(user.getName());
                        sb.append("同意办理");
                        sb.append(mSession.getImmovables().getUnitnumber());
                        sb.append("不动产");
                        sb.append(mSession.getImmovables().getLocated());
                        sb.append("业务，向登记机关提供的身份证信息核对无误，全部资料已亲笔签署，对本次及本次登记前提交的签署材料予以认可，并承担法律责任。");
                    } else {
                        sb.append("本人");
                        sb.append(user.getName());
                        sb.append("同意办理");
                        sb.append(group.getTitle());
                        sb.append("公司");
                        sb.append(group.getContent());
                        sb.append("业务，向登记机关提供的身份证信息核对无误，全部资料已亲笔签署，对本次及本次登记前提交的签署材料予以认可，并承担法律责任。");
                        // A member whose role is the guardian role gets the signing rule in
                        // remark. signClick shows it inside the pad.
                        if (member != null && member.getMemberrole() != null
                                && member.getMemberrole().compareTo("监护人") == 0) {
                            remark="签字环节需要按照“未成年人名字（监护人名字+‘代’）”规则进行签字";
                        }
                    }
                }
            }

            // Reached only when a user is logged in. Otherwise the agreement keeps its layout
            // text.
            tv_Agreement.setText(sb.toString());
        }

        btn_Agree.setOnClickListener(this);
        btn_Retry.setOnClickListener(this);
    }

    /**
     * 创建文件，存储本人签名信息
     */
    private String createFile(){
        // Writes mSignBitmap at JPEG quality 100 to "<files dir>/<current millis>.jpg" and returns
        // that path. The path is assigned before any write, so an IOException still returns a path
        // whose file may not exist. The exists check in Agree covers that case.
        ByteArrayOutputStream baos = null;
        String imgPath = null;
        try {
            // 保存路径
            String sign_dir = getFilesDir().getAbsolutePath() + File.separator;
            imgPath= sign_dir + System.currentTimeMillis() + ".jpg";
            baos = new ByteArrayOutputStream();
            mSignBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if(photoBytes != null){
                new FileOutputStream(new File(imgPath)).write(photoBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(baos != null)
                    baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgPath;
    }


    /**
     * 电子签名
     */
    public void signClick() {
        // Each call creates and shows a new pad. The callback replaces the bitmap and signPath, so
        // the newest signature is the one Agree uploads.
        WritePadDialog writeTabletDialog = new WritePadDialog(this, new DialogListener() {
            @Override
            public void refreshActivity(Object object) {
                mSignBitmap = (Bitmap) object;
                signPath=createFile();
                iv_signature_new.setImageBitmap(mSignBitmap);
                iv_signature_new.setVisibility(View.VISIBLE);
            }
        },remark);
        writeTabletDialog.show();
    }

    /**
     * Unregisters the EventBus subscription made in onCreate, so no events arrive after this
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 3. 注销事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * Retry reopens the pad at any time. Agree needs a saved signature and then a confirmation
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_Agree:
                // No signature file yet, so the user is sent straight back to the pad.
                if(signPath== null || signPath.isEmpty()){
                    toast("文件不存在，请您重新签名");
                    signClick();
                }else{
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                    normalDialog.setTitle("签名确认");
                    normalDialog.setMessage("点击提交后系统将记录您的签名文件");
                    normalDialog.setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A second guard, because createFile can return a path even
                                    // when writing failed.
                                    File sdcardTempFile = new File(signPath);
                                    if(!sdcardTempFile.exists()){
                                        toast("文件不存在，请您重新签名");
                                        signClick();
                                        return;
                                    }
                                    showProgressBar();
                                    // The remote path starts year/month/userId. For example, user
                                    // 12 with group 34, type 2 and the property-handler role gives
                                    // "<year>/<month>/12/34/0/5".
                                    StringBuilder sb=new StringBuilder();
                                    sb.append(MyDateUtils.getDateTime1Now(new Date(),"yyyy"));
                                    sb.append("/");
                                    sb.append(MyDateUtils.getDateTime1Now(new Date(),"MM"));
                                    sb.append("/");
                                    sb.append(mSession.getUserId());

                                    // Types 2–4 upload with filetype "7". The last segment is a
                                    // fixed number chosen by case and role. The handler role in
                                    // type 2 puts "0" where the member id would go.
                                    if(type!= null && ("2".equals(type) || "3".equals(type) || "4".equals(type))){
                                        switch (type){
                                            case "2":
                                                sb.append("/");
                                                sb.append(mSession.getGroupId());//useraddress.id
                                                sb.append("/");
                                                if("房产经办人".equals(mSession.getAuthRole())){
                                                    sb.append("0");
                                                    sb.append("/");
                                                    sb.append("5");
                                                    uploadImage(sdcardTempFile,sdcardTempFile.getName(),"7",sb.toString());
                                                }else{
                                                    sb.append(mSession.getMemberId());
                                                    sb.append("/");
                                                    sb.append("6");
                                                    uploadImage(sdcardTempFile,sdcardTempFile.getName(),"7",sb.toString());
                                                }

                                                break;
                                            case "3":
                                                sb.append("/");
                                                sb.append(mSession.getGroupId());//useraddress.id
                                                sb.append("/");
                                                if("房产经办人".equals(mSession.getAuthRole())){
                                                    sb.append(mSession.getMemberId());
                                                    sb.append("/");
                                                    sb.append("7");
                                                    uploadImage(sdcardTempFile,sdcardTempFile.getName(),"7",sb.toString());
                                                }else{
                                                    // For types 3 and 4, roles other than the matching
                                                    // one only hide the progress bar. Nothing is
                                                    // uploaded and the activity stays open.
                                                    dismissProgressBar();
                                                }
                                                break;
                                            case "4":
                                                sb.append("/");
                                                sb.append(mSession.getGroupId());//useraddress.id
                                                sb.append("/");
                                                if("房产法定代表人".equals(mSession.getAuthRole())){
                                                    sb.append(mSession.getMemberId());
                                                    sb.append("/");
                                                    sb.append("8");
                                                    uploadImage(sdcardTempFile,sdcardTempFile.getName(),"7",sb.toString());
                                                }else{
                                                    dismissProgressBar();
                                                }
                                                break;
                                        }
                                    }else if(type!= null && "5".equals(type)){
                                        sb.append("/");
                                        sb.append(mSession.getGroupId());
                                        sb.append("/");
                                        if("不动产经办人".equals(mSession.getAuthRole())){
                                            sb.append("0");
                                            sb.append("/");
                                            sb.append(mSession.getAttestationtype());
                                            uploadImage(sdcardTempFile,sdcardTempFile.getName(),"6",sb.toString());
                                        }else{
                                            sb.append(mSession.getMemberId());
                                            sb.append("/");
                                            sb.append(mSession.getAttestationtype());
                                            uploadImage(sdcardTempFile,sdcardTempFile.getName(),"6",sb.toString());
                                        }
                                    }else{
                                        sb.append("/");
                                        sb.append(mSession.getGroupId());
                                        sb.append("/");
                                        if("经办人".equals(mSession.getAuthRole())){
                                            sb.append("0");
                                            sb.append("/");
                                            sb.append(mSession.getAttestationtype());
                                            uploadImage(sdcardTempFile,sdcardTempFile.getName(),"6",sb.toString());
                                        }else{
                                            sb.append(mSession.getMemberId());
                                            sb.append("/");
                                            sb.append(mSession.getAttestationtype());
                                            uploadImage(sdcardTempFile,sdcardTempFile.getName(),"6",sb.toString());
                                        }
                                    }
                                }
                            });
                    normalDialog.show();
                }
                break;
            case R.id.btn_Retry:
                signClick();
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final File file, final String name, String filetype,
                             final String path) {
        // Chooses the upload URL. Types 2–4 use the fixed BASE_HOST. Other types, or a null or
        // empty type, look up Config.BASE_URL by the session district. If no URL results, no
        // request is sent.
        String UPLOAD_URL="";
        if(type!= null && !type.isEmpty()) {
            switch (type){
                case "2":
                case "3":
                case "4":
                    UPLOAD_URL =Config.BASE_HOST + "/web/upload.do";//房产外网路径
                    break;
                    default:
                        if (mSession != null && Config.BASE_URL != null
                                && Config.BASE_URL.size() > 0) {
                            UPLOAD_URL = Config.BASE_URL.get(mSession.getDistrict())
                                    + "/web/upload.do";
                        }
                        break;
            }
        }else {
            if (mSession != null && Config.BASE_URL != null
                    && Config.BASE_URL.size() > 0) {
                UPLOAD_URL = Config.BASE_URL.get(mSession.getDistrict())
                        + "/web/upload.do";
            }
        }
        if (!UPLOAD_URL.isEmpty()) {
            // OkHttp runs these callbacks off the main thread. For that reason the result and
            // finish are posted with runOnUiThread. A failure or a non-successful response only
            // hides the progress bar, and the activity stays open.
            OkHttpUtil.postImageFile(UPLOAD_URL, null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    dismissProgressBar();
                }

                @Override
                public void onResponse(Call call, Response response)
                        throws IOException {
                    dismissProgressBar();
                    if (response.isSuccessful()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Property flows, which hold a useraddress, return result code 71
                                // with that address to the caller. Otherwise the workflow is
                                // advanced. The activity finishes in both cases.
                                if(useraddress!=null) {
                                    Intent intent = new Intent();
                                    intent.putExtra("useraddress", useraddress);
                                    setResult(71, intent);
                                }else{
                                    nextWorkflow();
                                }
                                finish();
                            }
                        });
                    }
                }
            }, path, filetype, name, file);
        }
    }

    /**
     * 自动推送
     */
    private void nextWorkflow() {
        //设置下一个节点
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        // Runs only after a successful upload with no useraddress. The next node has to be set in
        // the session, from the action type and current node, before WorkflowActivity moves on.
        WorkflowActivity.nextWorkflow(this);
    }
}
