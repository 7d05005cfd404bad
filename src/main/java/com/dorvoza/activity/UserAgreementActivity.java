/*
 * Shows a fixed user-agreement text while a bundled audio file plays, and keeps the agree and
 * reject buttons from being shown until a 10-second reading countdown ends. Agreeing stores the
 * next workflow node in the shared Session, hands off to WorkflowActivity and closes; rejecting
 * closes with result code 62. Network replies arrive as EventBus HttpEvent objects on the main
 * thread and are told apart by result code. The activity registers with the bus in onCreate and
 * must unregister in onDestroy, where the player and the timer are also released.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dorvoza.R;
import com.dorvoza.bean.BackLogType;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.model.ProcessControl;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/** 用户协议 */
public class UserAgreementActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_Agree, btn_reject;
    private TextView tv_Agreement;
    private TextView tv_remark;
    private ScrollView mScrollView;
    private Session mSession;
    private String nodeId;
    private BackLogType type;

    /**
     * Created when the activity is constructed; initMediaPlayer gives it its data source once, and
     * onDestroy stops and releases it.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    /**
     * Runs 10000 ms with a tick every 1000 ms; the seconds shown use integer division, so 7400 ms
     * left displays as 7.
     */
    private CountDownTimer timer=new CountDownTimer(10000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tv_remark.setText("请认真阅读完协议所有内容，"+ millisUntilFinished /1000+"秒后可操作");
        }

        @Override
        public void onFinish() {
            // In this class, only this callback makes the two buttons visible, so the user cannot
            // agree or reject before the countdown ends.
            btn_Agree.setVisibility(View.VISIBLE);
            btn_reject.setVisibility(View.VISIBLE);
            tv_remark.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        mSession = Session.getInstance(this);
        EventBus.getDefault().register(this);
        initTitle();
        initView();
        playMedia();
    }

    /**
     * The countdown starts in the same step as playback, so the timing does not depend on the
     * audio loading.
     */
    private void playMedia(){
        initMediaPlayer();
        mMediaPlayer.start();
        //开启阅读倒计时
        timer.start();
    }

    private void initMediaPlayer(){
        try{
            // An asset descriptor can point into the packaged APK, so the offset and length must
            // be passed along with the descriptor or the player would read the wrong bytes.
            AssetFileDescriptor fileDescriptor = getAssets().openFd("music.mp3");
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            mMediaPlayer.prepare();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for the dictionary entries of type "15"; the reply comes back through onEventMainThread
     * as result code 129 (or 128 on error), which also hides the progress bar shown here.
     */
    private void getData() {
        showProgressBar();

        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("dictype", "15");
            String DICTIONARYURL = Config.BASE_HOST + "/web/getdicvalue.do";
            OkHttpUtils.getDictionarys(DICTIONARYURL, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name, so the views can be
     * updated directly; every branch dismisses the progress bar.
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        switch (event.getResultCode()) {
            case 128:
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
            case 129:
                dismissProgressBar();
                JsonArray dataArray = response.getDataArray();
                // Each element overwrites the text, so only the last diccode stays; an empty array
                // leaves the built-in agreement text in place.
                for (int i = 0; i < dataArray.size(); i++) {
                    JsonObject jsonObject = dataArray.get(i).getAsJsonObject();
                    String diccode = jsonObject.get("diccode").getAsString();
                    tv_Agreement.setText(diccode);
                }
                break;
            case 357://状态更新成功
                Log.i("UserAgreementActivity","123");
                dismissProgressBar();
                JsonObject jsonObject = response.getDataObject();
                // With no data object the screen stays open; otherwise the new node id is saved
                // before ProcessControl picks the next activity from nodecode.
                if (jsonObject != null) {
                    String nodecode = jsonObject.get("nodecode").getAsString();
                    String nodeid = jsonObject.get("id").getAsString();
                    mSession.setNodeId(nodeid);
                    //根据节点code 判断接下来跳转的activity
                    ProcessControl.gotoActivity(nodecode,this, mSession.getBackLogType());
                    finish();
                }
                break;
            case 358://状态更新失败
                dismissProgressBar();
                toast(response.getErrorMessage());
                break;
        }

    }

    /**
     * Unregistering stops the bus from delivering events to a destroyed activity, and cancelling
     * the timer keeps onFinish from touching views after teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(mMediaPlayer!=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        if(timer!=null){
            timer.cancel();
        }
    }


    private void initTitle() {
        getTitleView().setTitle("用户协议");
    }

    private void initView() {
        btn_Agree = (Button) findViewById(R.id.btn_Agree);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        tv_Agreement = (TextView) findViewById(R.id.tv_Agreement);
        tv_remark=(TextView)findViewById(R.id.tv_remark);
        tv_remark.setText("请认真阅读完协议所有内容");
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mScrollView.setOnTouchListener(new TouchListenerImpl());
        // Built-in agreement text; a code 129 dictionary reply replaces it.
        tv_Agreement.setText("尊敬的用户您好：\n" +
                "欢迎您注册成\"远程身份核实系统\"用户，请仔细阅读以下条款：\n" +
                "一、使用规则\n" +
                "1．本网站的所有权和运作权归远程身份核实系统拥有。用户注册时请仔细阅读注册条款，确认后即表示用户接受所有的条款并与本网站达成协议。\n" +
                "2．用户使用前必须提交相应材料进行实名认证，本网站通过互联网为用户提供身份核实服务，用户对所填信息与上传材料的真实性、完整性、准确性和时效性承担相应的责任。\n" +
                "3．本网站根据需要会不定时地修改服务条款，服务条款一旦发生变动，将会在相关页面上提示修改内容。如果您同意改动，则点击\"我同意\"按钮； 如果您不接受，则会及时取消您的用户使用资格。\n" +
                "4. 用户在注册、使用时，必须遵循以下原则：\n" +
                "(1) 遵守中国有关的法律和法规；\n" +
                "(2) 不得为任何非法目的而使用网络服务系统；\n" +
                "(3) 遵守所有与网络服务有关的网络协议、规定和程序；\n" +
                "(4) 不得利用远程身份核实系统进行任何可能对互联网的正常运转造成不利影响的行为；\n" +
                "(5) 不得利用远程身份核实系统传输任何骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；\n" +
                "(6) 如发现任何非法使用用户帐号或帐号出现安全漏洞的情况，应立即通告远程身份核实系统相关管理人员；\n" +
                "(7) 不得进行其他有损远程身份核实系统合法权益的行为。\n" +
                "二、隐私保护\n" +
                "1．根据相关法规尊重用户的个人隐私。本网站不会公开、编辑或透露用户的注册信息，但下列情况除外。\n" +
                "(1) 事先获得用户的明确授权；\n" +
                "(2) 根据有关的法律法规要求；\n" +
                "(3) 按照相关政府主管部门的要求；\n" +
                "(4) 为维护社会公众的利益；\n" +
                "(5) 为维护远程身份核实系统的合法权益。\n" +
                "三、免责申明\n" +
                "1. 用户明确同意网站服务的使用由用户个人承担风险。本网站不作任何类型的担保，不担保服务一定能满足用户的要求，也不担保服务不会受中断，对服务的及时性，安全性，出错发生都不作担保。\n" +
                "2.本网站保留随时修改或中断服务而不需告知用户的权利并无须对用户负责。\n" +
                "3.本协议的解释权归远程身份核实系统所有。如果其中有任何条款与国家的有关法律相抵触，则以国家法律的明文规定为准。\n" +
                "本服务由百度实名核身技术方案提供技术支持。您在接受服务过程中，系统需要调用您的手机摄像头，之后会根据业务场景的不同，读取您的身份证信息，包括姓名、身份证号码、本人相片、证件的有效期和签发机关等，或者截取您的脸部图像和认证视频，从而实现身份比对。\n" +
                "请确保您已经按照要求正确使用本系统，如您使用不成功，请向为您办理业务的机构咨询。\n");

        btn_Agree.setOnClickListener(this);
        btn_reject.setOnClickListener(this);
    }


    /**
     * Reads the scroll position and content height on each move, then returns false so the
     * ScrollView still handles the touch and keeps scrolling.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0)
                            .getMeasuredHeight();
                    break;
            }

            return false;
        }

    }

    /**
     * Agree advances the workflow before finishing; reject sends result code 62 with an empty
     * intent to the caller.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Agree:
                nextWorkflow();
                finish();
                break;
            case R.id.btn_reject:
                Intent intent = new Intent();
                setResult(62, intent);
                finish();
                break;
        }
    }

    /**
     * The session's next node must be set from the action type id and the current node id before
     * WorkflowActivity reads it to continue.
     */
    private void nextWorkflow() {
        mSession.setNextNodeId(mSession.getActionTypeId(), mSession.getNodeId());
        WorkflowActivity.nextWorkflow(this);
    }
}
