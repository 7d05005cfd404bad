/*
 * Runs an identity check for one person by chaining a face capture, a token request and a server
 * upload. onCreate launches OfflineFaceLivenessActivity, onActivityResult takes the best image
 * path from its result, initAccessToken fetches a token through APIService, and uploadImage posts
 * the image along with name, ID number and Session values. The server reply is wrapped and posted
 * on EventBus as result 275 or 276. onEventMainThread then shows the score, updates the Session
 * fail count and, for high scores, uploads the image a second time to an uploadFace endpoint
 * chosen by auth role. The fields filePath, username and idnumber must be set before any upload
 * runs. The retry button restarts capture until policeVerifyFinish is set, and after that it
 * advances the workflow.
 */
package com.dorvoza.facelivebody;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dorvoza.GlobalContext;
import com.dorvoza.R;
import com.dorvoza.activity.BaseActivity;
import com.dorvoza.activity.MediaViewActivity;
import com.dorvoza.activity.PickPhotoActivity;
import com.dorvoza.activity.ShowPhotoActivity;
import com.dorvoza.activity.WorkflowActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.bean.User;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.exception.FaceException;
import com.dorvoza.facelivebody.model.AccessToken;
import com.dorvoza.facelivebody.model.LivenessVsIdcardResult;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.model.Actiongroupmembers;
import com.dorvoza.model.ProcessControl;
import com.dorvoza.utils.MyDateUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Registered with EventBus from onCreate until onDestroy, so upload callbacks running outside the
 * UI flow can hand their results back as HttpEvents to onEventMainThread.
 */
public class FaceOnlineVerifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the liveness screen. onActivityResult matches on it, and the restart in
     * case 91 reuses it, so every capture returns into the same branch.
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;
    /**
     * Name and ID number form the first two path segments of every upload address. They come from
     * intent extras, or from the Session user when both extras are missing.
     */
    private String username;
    private String idnumber;
    private TextView resultTipTV;
    private TextView onlineFacelivenessTipTV;
    private TextView scoreTV;
    private Button retBtn;
    private ImageView avatarIv;
    private ImageView avatarIvFail;

    private String action;
    /**
     * Best image path from the liveness screen. Every upload method reads this field rather than
     * taking a parameter, so it must be assigned before any of them runs.
     */
    private String filePath;
    private Session session;
    /**
     * Becomes true only after a passing server score. From then on the retry button advances the
     * workflow instead of restarting capture.
     */
    private boolean policeVerifyFinish = false;
    /**
     * Read from the "nodeid" extra. The upload methods take their node segment from
     * Session.getNodeId instead.
     */
    private String nodeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any upload starts, because the callbacks post
        // HttpEvents that only registered subscribers receive. onDestroy undoes it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_face_online_check);
        session = Session.getInstance(this);

        username = getIntent().getStringExtra("username");
        idnumber = getIntent().getStringExtra("idcard");

        action = getIntent().getStringExtra("action");
        // Falls back to the Session user only when both extras are null or empty. If just one was
        // passed, the other keeps its extra value, possibly null, and StringBuilder would then
        // append the text "null" into the upload path.
        if ((username == null || username.isEmpty()) && (idnumber == null || idnumber.isEmpty())) {
            User user = session.getUser();
            if (user != null) {
                username = user.getName();
                idnumber = user.getIdcard();
            }
        }
        resultTipTV = (TextView) findViewById(R.id.result_tip_tv);
        onlineFacelivenessTipTV = (TextView) findViewById(R.id.online_faceliveness_tip_tv);
        scoreTV = (TextView) findViewById(R.id.score_tv);
        avatarIv = (ImageView) findViewById(R.id.avatar_iv);
        avatarIvFail = (ImageView) findViewById(R.id.avatar_iv_fail);
        // The retry button is the only view with a click listener here. Its label and visibility
        // are changed later by the upload and event handlers.
        retBtn = (Button) findViewById(R.id.retry_btn);
        retBtn.setOnClickListener(this);
        nodeId = getIntent().getStringExtra("nodeid");
        //启动离线人脸活检
        facecheck();
    }

    /**
     * Starts a capture whose result comes back through onActivityResult under
     * OFFLINE_FACE_LIVENESS_REQUEST. It runs at creation and on every retry until the server check
     * passes.
     */
    private void facecheck() {
        Intent faceLivenessintent = new Intent(FaceOnlineVerifyActivity.this, OfflineFaceLivenessActivity.class);
        startActivityForResult(faceLivenessintent, OFFLINE_FACE_LIVENESS_REQUEST);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled. policeVerifyFinish decides whether the click moves the
        // workflow on or starts another capture.
        if (v == retBtn) {
            if (policeVerifyFinish) {
                nextWorkflow();
            } else
                facecheck();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OFFLINE_FACE_LIVENESS_REQUEST:
                // A null result Intent falls straight to break. Nothing is uploaded and this
                // screen stays open showing no tip.
                if (data != null) {
                    filePath = data.getStringExtra("bestimage_path");
                    if (!TextUtils.isEmpty(filePath)) {
                        BitmapFactory.decodeFile(filePath);

                        //获取accessToken后上传图片
                        initAccessToken(filePath);
                    } else {//离线活体图片
                        // Without an image path there is nothing to upload, so the screen closes
                        // after the toast.
                        Toast.makeText(this, "离线活体图片没找到", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;

            // Request 9162 routes only when its result code is 61, using Session card type and
            // auth type. Any other result code closes this screen.
            case 9162:
                if (resultCode == 61) {
                    String authType = session.getAuthType();
                    // Card type "2" is compared ignoring case. authType is searched for the
                    // substrings "4,", "1," and "2,", so each code must be followed by a comma;
                    // for example, "1,4," finds "4," and then "1," and opens ShowPhotoActivity.
                    if (session.getCardtype().compareToIgnoreCase("2") == 0) {

                        if (authType.indexOf("4,") != -1) {
                            if (authType.indexOf("1,") != -1) {
                                startActivity(new Intent(this, ShowPhotoActivity.class));
                            } else if (authType.indexOf("2,") != -1) {
                                startActivity(new Intent(this, PickPhotoActivity.class));
                            }
                        } else {
                            // When "4," is absent for card type "2", the member status is sent as
                            // 6. The member id must parse as an int, or parseInt throws before the
                            // request is built.
                            updateStatue(Integer.parseInt(session.getMemberId()), 6);
                        }
                    } else {
                        // For other card types the photo screens also receive the session action
                        // type as the "type" extra. If neither "1," nor "2," appears, nothing
                        // starts and this screen stays as it is.
                        if (authType.indexOf("1,") != -1) {
                            Intent intent = new Intent(this, ShowPhotoActivity.class);
                            intent.putExtra("type", session.getActiontype());
                            startActivity(intent);
                        } else if (authType.indexOf("2,") != -1) {
                            Intent intent = new Intent(this, PickPhotoActivity.class);
                            intent.putExtra("type", session.getActiontype());
                            startActivity(intent);
                        }
                    }
                } else {
                    finish();
                }
                break;
            // Result 92 for request 91 restarts capture under the liveness request code. Other
            // result codes leave the screen unchanged.
            case 91:
                if (resultCode == 92) {
                    Intent faceLivenessintent = new Intent(FaceOnlineVerifyActivity.this, OfflineFaceLivenessActivity.class);
                    startActivityForResult(faceLivenessintent, OFFLINE_FACE_LIVENESS_REQUEST);
                }
                break;
            // Any request code not listed above closes this screen.
            default:
                finish();

        }
    }

    /**
     * Builds a form with msgtype "76" and the member, serialized by Gson with its id and status,
     * as msgdata. It posts the form to the district base URL plus /web/sendmsg.do, and no reply is
     * read here.
     */
    private void updateStatue(int id, int statue) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("msgtype", "76");
        Actiongroupmembers actiongroupmembers = new Actiongroupmembers();
        actiongroupmembers.setId(id);
        actiongroupmembers.setStatus(statue);
        Gson gson = new Gson();
        params.put("msgdata", gson.toJson(actiongroupmembers));
        if (session != null) {
            OkHttpUtils.updateMemberStatus(Config.BASE_URL.get(session.getDistrict()) + "/web/sendmsg.do", params);
        }
    }

    /**
     * First upload after a token is obtained. The address is a slash-separated path of ID number,
     * name, token, district API key, group and member; for example, X, Y, T, K, G with member M
     * gives "X/Y/T/K/G/M/".
     */
    private void uploadImage(String token) {
        File file = new File(filePath);
        session.getUser();
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(idnumber).append("/");
        addressBuilder.append(username).append("/");
        addressBuilder.append(token).append("/");
        addressBuilder.append(Config.API_KEY.get(session.getDistrict())).append("/");
        addressBuilder.append(session.getGroupId()).append("/");

        // The "经办人" role always sends "-" in the member slot, as does any other role without a
        // member id, so the path always has the same number of segments.
        String roleString = session.getAuthRole();
        String isJingbanren = "经办人";

        if (!isJingbanren.equals(roleString)) {
            if (session.getMemberId() != null && session.getMemberId().length() != 0) {
                addressBuilder.append(session.getMemberId()).append("/");
            } else {
                addressBuilder.append("-").append("/");
            }

        } else {
            addressBuilder.append("-").append("/");
        }

        String address = addressBuilder.toString();
        // This upload always uses image type "5", whereas the later uploads derive their type from
        // the auth role.
        String imgType = "5";
        // The name is a 14-digit timestamp to the second plus ".jpg", so two uploads within the
        // same second get the same name.
        String fileName = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        // Posts to Config.BASE_HOST plus /web/upload.do, not to the district base URL used by
        // updateStatue.
        OkHttpUtil.postImageFile(Config.BASE_HOST + "/web/upload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure hides progress, shows the connection error and offers retry.
                // The button change goes through runOnUiThread because views may only be touched
                // on the main thread.
                dismissProgressBar();
                displayTip(resultTipTV, GlobalContext.getInstance().getString(R.string.service_connect_error));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        retBtn.setText("重试");
                        retBtn.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                // Only 2xx responses are parsed; the first Set-Cookie header, if present, is kept
                // along with the body. For other codes the body is only logged, no event is
                // posted, and the screen keeps its loading tip.
                if (response.isSuccessful()) {
                    List<String> headers = response.headers("Set-Cookie");
                    String cookie = "";
                    if (headers != null && headers.size() > 0) {
                        cookie = headers.get(0);
                    }
                    //创建一个Http请求结果封装类
                    MyHttpResponse myResponse = MyHttpResponse.newInstance(response.body().string(), 200, GlobalContext.getInstance().getResources().getString(R.string.service_connect_error), cookie);
                    // isSuccessful already means 2xx, so this marks the reply as status 400 only
                    // for 2xx codes other than 200, such as 204.
                    if (response.code() != 200) {
                        myResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                        myResponse.setResponseStatus(400);
                    }

                    Log.v("AirPro", myResponse.getResponseString() + "===");
                    // Success posts 275, whose data onEventMainThread reads for the score. Any
                    // other outcome posts 276, which only shows the error message as a toast.
                    if (MyHttpResponse.isSuccessful(myResponse)) {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 275));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 276));
                    }
                } else {
                    Log.v("AirPro", response.body().string() + "===");

                }
            }
        }, address, imgType, fileName, file);
    }

    /**
     * Builds the same path as the token variant but without the token segment and with the session
     * node appended, for example "X/Y/K/G/M/N/". The image type is derived from the auth role.
     */
    private void uploadImage() {
        File file = new File(filePath);
        session.getUser();
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(idnumber).append("/");
        addressBuilder.append(username).append("/");
        addressBuilder.append(Config.API_KEY.get(session.getDistrict())).append("/");
        addressBuilder.append(session.getGroupId()).append("/");

        String roleString = session.getAuthRole();
        String isJingbanren = "经办人";
        if (!isJingbanren.equals(roleString)) {
            if (session.getMemberId() != null && session.getMemberId().length() != 0) {
                addressBuilder.append(session.getMemberId()).append("/");
            } else {
                addressBuilder.append("-").append("/");
            }

        } else {
            addressBuilder.append("-").append("/");
        }
        addressBuilder.append(session.getNodeId()).append("/");

        String address = addressBuilder.toString();
        String userTag = session.getAuthRole();
        String imgType;
        // A switch on a String throws NullPointerException when the role is null. Any role not
        // listed here gets type "2".
        switch (userTag) {
            case "经办人":
                imgType = "2";
                break;
            case "办事人":
                imgType = "3";
                break;
            case "房产经办人":
                imgType = "8";
                break;
            case "房产法定代表人":
                imgType = "9";
                break;
            default:
                imgType = "2";
                break;
        }
        String fileName = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        // Posts to the district base URL itself, with no path appended.
        OkHttpUtil.postImageFile(Config.BASE_URL.get(session.getDistrict()), null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {
                    List<String> headers = response.headers("Set-Cookie");
                    String cookie = "";
                    if (headers != null && headers.size() > 0) {
                        cookie = headers.get(0);
                    }
                    //创建一个Http请求结果封装类
                    MyHttpResponse myResponse = MyHttpResponse.newInstance(response.body().string(), 200, GlobalContext.getInstance().getResources().getString(R.string.service_connect_error), cookie);
                    if (response.code() != 200) {
                        myResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                        myResponse.setResponseStatus(400);
                    }
                    Log.v("AirPro", myResponse.getResponseString() + "faceimg===");
                    if (MyHttpResponse.isSuccessful(myResponse)) {
                        // Posts 371 on success and 372 on failure. onEventMainThread has no case
                        // for 371, so a successful upload changes nothing on screen, while 372
                        // shows a toast.
                        EventBus.getDefault().post(new HttpEvent(myResponse, 371));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 372));
                    }
                } else {

                    Log.v("AirPro", response.body().string() + "faceimgfail===");

                }
            }
        }, address, imgType, fileName, file);
    }

    /**
     * Re-uploads the captured image to the district /web/uploadFace.do. onEventMainThread calls it
     * for scores of 90 or more when the role is not one of the four sent to
     * uploadAddressImageFace.
     */
    private void uploadImageFace() {
        File file = new File(filePath);
        session.getUser();
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(idnumber).append("/");
        addressBuilder.append(username).append("/");
        addressBuilder.append(Config.API_KEY.get(session.getDistrict())).append("/");
        addressBuilder.append(session.getGroupId()).append("/");

        String roleString = session.getAuthRole();
        String isJingbanren = "经办人";
        if (!isJingbanren.equals(roleString)) {
            if (session.getMemberId() != null && session.getMemberId().length() != 0) {
                addressBuilder.append(session.getMemberId()).append("/");
            } else {
                addressBuilder.append("-").append("/");
            }

        } else {
            addressBuilder.append("-").append("/");
        }
        addressBuilder.append(session.getNodeId()).append("/");
        String address = addressBuilder.toString();

        // Logging the role with Log.i throws if getAuthRole returns null, before the switch below
        // is even reached.
        Log.i("face", session.getAuthRole());
        String userTag = session.getAuthRole();

        String imgType;
        // Extends the role-to-type mapping with "不动产经办人" as "12" and "不动产办事人" as "13". Unlisted
        // roles still fall back to "2".
        switch (userTag) {
            case "经办人":
                imgType = "2";
                break;
            case "办事人":
                imgType = "3";
                break;
            case "房产经办人":
                imgType = "8";
                break;
            case "房产法定代表人":
                imgType = "9";
                break;
            case "不动产经办人":
                imgType = "12";
                break;
            case "不动产办事人":
                imgType = "13";
                break;

            default:
                imgType = "2";
                break;
        }
        String fileName = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        Log.i("filr", file.toString() + "face===");
        Log.i("AirPro", Config.BASE_URL.get(session.getDistrict()) + "/web/uploadFace.doface===");
        // The reply goes through the same 2xx parsing as the other uploads and posts 371 or 372.
        OkHttpUtil.postImageFile(Config.BASE_URL.get(session.getDistrict()) + "/web/uploadFace.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {
                    List<String> headers = response.headers("Set-Cookie");
                    String cookie = "";
                    if (headers != null && headers.size() > 0) {
                        cookie = headers.get(0);
                    }
                    //创建一个Http请求结果封装类
                    MyHttpResponse myResponse = MyHttpResponse.newInstance(response.body().string(), 200, GlobalContext.getInstance().getResources().getString(R.string.service_connect_error), cookie);
                    if (response.code() != 200) {
                        myResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                        myResponse.setResponseStatus(400);
                    }
                    Log.i("AirPro", myResponse.getResponseString() + "face===");
                    if (MyHttpResponse.isSuccessful(myResponse)) {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 371));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 372));
                    }
                } else {

                    Log.i("AirPro", response.body().string() + "face===");

                }
            }
        }, address, imgType, fileName, file);
    }

    /**
     * Matches uploadImageFace except in two points: it posts to Config.BASE_HOST instead of the
     * district URL, and "9" is mapped from "房产办事人" rather than "房产法定代表人".
     */
    private void uploadAddressImageFace() {
        File file = new File(filePath);
        session.getUser();
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(idnumber).append("/");
        addressBuilder.append(username).append("/");
        addressBuilder.append(Config.API_KEY.get(session.getDistrict())).append("/");
        addressBuilder.append(session.getGroupId()).append("/");

        String roleString = session.getAuthRole();
        String isJingbanren = "经办人";
        if (!isJingbanren.equals(roleString)) {
            if (session.getMemberId() != null && session.getMemberId().length() != 0) {
                addressBuilder.append(session.getMemberId()).append("/");
            } else {
                addressBuilder.append("-").append("/");
            }

        } else {
            addressBuilder.append("-").append("/");
        }
        addressBuilder.append(session.getNodeId()).append("/");
        String address = addressBuilder.toString();

        Log.i("face", session.getAuthRole());
        String userTag = session.getAuthRole();

        String imgType;
        // Under this mapping "房产法定代表人" has no case and falls back to "2".
        switch (userTag) {
            case "经办人":
                imgType = "2";
                break;
            case "办事人":
                imgType = "3";
                break;
            case "房产经办人":
                imgType = "8";
                break;
            case "房产办事人":
                imgType = "9";
                break;
            case "不动产经办人":
                imgType = "12";
                break;
            case "不动产办事人":
                imgType = "13";
                break;
            default:
                imgType = "2";
                break;
        }
        String fileName = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        Log.i("filr", file.toString() + "face===");
        Log.i("address", Config.BASE_HOST + "/web/uploadFace.doface===");
        // Failures are silent here as well, since onFailure is empty. A 2xx reply posts 371 or
        // 372.
        OkHttpUtil.postImageFile(Config.BASE_HOST + "/web/uploadFace.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissProgressBar();
                if (response.isSuccessful()) {
                    List<String> headers = response.headers("Set-Cookie");
                    String cookie = "";
                    if (headers != null && headers.size() > 0) {
                        cookie = headers.get(0);
                    }
                    //创建一个Http请求结果封装类
                    MyHttpResponse myResponse = MyHttpResponse.newInstance(response.body().string(), 200, GlobalContext.getInstance().getResources().getString(R.string.service_connect_error), cookie);
                    if (response.code() != 200) {
                        myResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                        myResponse.setResponseStatus(400);
                    }
                    Log.i("AirPro", myResponse.getResponseString() + "face===");
                    if (MyHttpResponse.isSuccessful(myResponse)) {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 371));
                    } else {
                        EventBus.getDefault().post(new HttpEvent(myResponse, 372));
                    }
                } else {

                    Log.i("AirPro", response.body().string() + "face===");

                }
            }
        }, address, imgType, fileName, file);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread, so views
     * are updated directly here. The switch keys on the result code each poster chose.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse httpResponse = event.getResponse();
        switch (event.getResultCode()) {
            case 275:
                JsonObject jsonObject = httpResponse.getDataObject();
                // Passing requires a "filescore" of 80 or more, read as an int. For example, 85
                // shows the score, sets policeVerifyFinish and relabels the button "下一步", while 92
                // also triggers the face upload. A missing data object or field goes to the
                // failure branch.
                if (jsonObject != null && jsonObject.has("filescore") && jsonObject.get("filescore").getAsInt() >= 80) {
                    String score = jsonObject.get("filescore").getAsString();
                    displayTip(scoreTV, "公安验证分数：" + score);
                    policeVerifyFinish = true;
                    displayTip(resultTipTV, "核身成功");
                    retBtn.setText("下一步");
                    retBtn.setVisibility(View.VISIBLE);
                    avatarIv.setVisibility(View.VISIBLE);
                    avatarIvFail.setVisibility(View.GONE);
                    Log.v("face", "uploadimageface");
                    // The score is re-parsed from its string form. Only values of 90 and above
                    // send the image again.
                    if (Integer.parseInt(score) >= 90) {
                        Log.i("face", "uploadimageface");
                        // The four property roles listed here use uploadAddressImageFace, which
                        // posts to BASE_HOST. Every other role uses the district URL through
                        // uploadImageFace.
                        switch (session.getAuthRole()) {
                            case "房产经办人":
                                uploadAddressImageFace();
                                break;
                            case "房产办事人":
                                uploadAddressImageFace();
                                break;
                            case "不动产经办人":
                                uploadAddressImageFace();
                                break;
                            case "不动产办事人":
                                uploadAddressImageFace();
                                break;
                            default:
                                uploadImageFace();
                                break;
                        }
                    }
                    // A pass resets the Session fail count, so later failures count from zero.
                    session.setFailcount(0);
                } else {
                    // The message is extended with the description only when the score is exactly
                    // "0" and a description exists. The score shows as "0" when no filescore was
                    // sent.
                    String msg = "核身失败";
                    String score = "0";
                    if (jsonObject != null && jsonObject.has("filescore")) {
                        score = jsonObject.get("filescore").getAsString();
                        if (score.compareTo("0") == 0 && jsonObject.has("description")) {
                            msg = msg + "," + jsonObject.get("description").getAsString();
                        }
                    }
                    displayTip(scoreTV, "公安验证分数：" + score);
                    displayTip(resultTipTV, msg);
                    retBtn.setText("重试");
                    retBtn.setVisibility(View.VISIBLE);
                    avatarIv.setVisibility(View.GONE);
                    avatarIvFail.setVisibility(View.VISIBLE);
                    // The server's verifycount modulo 4 becomes the local fail count. For example,
                    // 7 gives 3 and nothing more, while 8 gives 0, which plays the video and
                    // closes this screen.
                    if (jsonObject != null && jsonObject.has("verifycount")) {
                        int failcount = jsonObject.get("verifycount").getAsInt() % 4;
                        session.setFailcount(failcount);
                        if (failcount == 0) {
                            playVideo();
                        }
                    }

                }
                break;
            // Takes "id" as the new session node and "nodecode" to pick the next screen through
            // ProcessControl, then closes this one. Gson's JsonObject.get returns null for an
            // absent key, so both keys must be present or getAsString throws.
            case 357:
                Log.i("FaceOnline", "123");
                jsonObject = httpResponse.getDataObject();
                if (jsonObject != null) {
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String nodeid = jsonObject.get("id").getAsString();
                    session.setNodeId(nodeid);
                    ProcessControl.gotoActivity(nodecode, this, session.getBackLogType());
                    finish();
                }
                break;
            // Result 358 hides progress before showing the error toast.
            case 358:
                dismissProgressBar();
                toast(httpResponse.getErrorMessage());
                break;
            // Result 276, a failed first upload, shows only the server error. The tip and button
            // stay as they were.
            case 276:

                toast(httpResponse.getErrorMessage());
                break;
            // Result 372, a failed face re-upload, shows a toast and leaves the verification
            // outcome on screen untouched.
            case 372:

                toast(httpResponse.getErrorMessage());
                break;
        }
    }


    /**
     * 初始化accessToken
     */
    private void initAccessToken(final String filePath) {
        // Shows a loading tip, then initializes APIService with the application context before
        // requesting a token. The upload starts only when a non-empty token arrives.
        displayTip(resultTipTV, "加载中");
        APIService.getInstance().init(getApplicationContext());
        APIService.getInstance().initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // A null result and a result with an empty token both end with the same failure
                // tip.
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    uploadImage(result.getAccessToken());
                } else if (result != null) {
                    //解析Token错误
                    displayTip(resultTipTV, "在线活体token获取失败");
                    // The retry button appears without a label change, and because
                    // policeVerifyFinish is still false, pressing it restarts capture.
                    retBtn.setVisibility(View.VISIBLE);
                } else {//解析Token错误
                    displayTip(resultTipTV, "在线活体token获取失败");
                    retBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(FaceException error) {
                // A token error only shows a toast. The retry button is not made visible in this
                // path.
                toast("" + error);
            }
        });
    }

    /**
     * 公安身份核实
     */
    private void policeVerify(String filePath) {
        // Returns without any feedback when the image file is absent.
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Sends name, ID number and image path through APIService. The listener updates the same
        // views as the 275 event handler.
        APIService.getInstance().policeVerify(username, idnumber, filePath, new OnResultListener<LivenessVsIdcardResult>() {
            @Override
            public void onResult(LivenessVsIdcardResult result) {
                // Passes at a fractional score of 0.8 or more. The score is shown as a percentage
                // with two decimals, so 0.8234 becomes "82.34".
                if (result != null && result.getScore() >= 0.8) {
                    policeVerifyFinish = true;
                    displayTip(resultTipTV, "核身成功");
                    String score = String.format("%.2f", result.getScore() * 100).toString();
                    displayTip(scoreTV, "公安验证分数：" + score);
                    retBtn.setText("下一步");
                    retBtn.setVisibility(View.VISIBLE);
                    avatarIv.setVisibility(View.VISIBLE);
                } else {
                    displayTip(resultTipTV, "核身失败");
                    displayTip(scoreTV, "公安验证分数：" + String.format("%.2f", result.getScore() * 100).toString());
                    retBtn.setText("重试");
                    retBtn.setVisibility(View.VISIBLE);
                    avatarIvFail.setVisibility(View.VISIBLE);
                    // The local fail count goes up by one per failure, and at 3 or more the video
                    // plays and this screen closes. For example, stored counts 0 and 1 become 1
                    // and 2, and a third failure reaches 3.
                    int failcount = session.getFailcount();
                    session.setFailcount(++failcount);
                    if (failcount >= 3) {
                        playVideo();
                    }
                }
            }

            @Override
            public void onError(FaceException error) {
                Toast.makeText(FaceOnlineVerifyActivity.this, "公安身份核实失败:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                displayTip(resultTipTV, "核身失败");
                // Two service error codes are shown with fixed reasons; every other code shows the
                // exception message. The fail count then goes up exactly as in the low-score
                // branch.
                switch (error.getErrorCode()) {
                    case 216600:
                        displayTip(scoreTV, "失败原因：身份证号码错误");
                        break;
                    case 216601:
                        displayTip(scoreTV, "失败原因：身份证号码与姓名不匹配");
                        break;
                    default:
                        displayTip(scoreTV, "失败原因：" + error.getMessage());
                        break;
                }
                retBtn.setText("重试");
                retBtn.setVisibility(View.VISIBLE);
                avatarIvFail.setVisibility(View.VISIBLE);
                int failcount = session.getFailcount();
                session.setFailcount(++failcount);
                if (failcount >= 3) {
                    playVideo();
                }

            }
        });
    }

    /**
     * Opens MediaViewActivity with msgtype and msgdata both set to "4", and closes this screen,
     * ending the verification flow.
     */
    private void playVideo() {
        Intent videoplayer = new Intent(this, MediaViewActivity.class);
        videoplayer.putExtra("msgtype", "4");
        videoplayer.putExtra("msgdata", "4");
        startActivity(videoplayer);
        finish();
    }

    /**
     * Posts the text change to the UI thread so that network callbacks can call it. A null view is
     * skipped.
     */
    private void displayTip(final TextView textView, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(tip);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate. Events posted after this are
        // no longer delivered to this screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records the next node from the session action type and current node, then hands over to
     * WorkflowActivity. This screen does not finish itself here.
     */
    private void nextWorkflow() {
        session.setNextNodeId(session.getActionTypeId(), session.getNodeId());
        WorkflowActivity.nextWorkflow(FaceOnlineVerifyActivity.this);
    }
}
