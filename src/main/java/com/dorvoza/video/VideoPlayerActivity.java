/*
 * Plays a video streamed from the configured host in landscape and reports back to the calling
 * activity once the user has either watched it to the end or waited out a ten-second countdown.
 * onCreate wires the views, starts the countdown that keeps the confirm button disabled, then
 * starts playback. Finishing the video and pressing the enabled button take the same path: the
 * shared session's fail count is reset to zero and result code 92 is set with an empty Intent.
 */
package com.dorvoza.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorvoza.R;
import com.dorvoza.activity.BaseActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener{

	public static final String TAG = "VideoPlayer";
    private VideoView mVideoView;
    private Uri mUri;
    private int mPositionWhenPaused = -1;
    private MediaController mMediaController;
    private Session mSession;
    private Button smit_btn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_video_player);
    	mSession=Session.getInstance(this);
    	smit_btn = (Button) findViewById(R.id.smit_btn);
    	smit_btn.setOnClickListener(this);
    	smit_btn.setEnabled(false);
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    	
    	mVideoView = (VideoView) findViewById(R.id.video_view);
    	//存放在服务器上的视频路径
        mUri=Uri.parse(Config.BASE_HOST + "/upload/zwzs.MP4");
        mMediaController = new MediaController(this);
        mVideoView.setMediaController(mMediaController);
        // The timer's callbacks write to smit_btn, so the button has to be looked up before this
        // call.
        timer.start();
        
        mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        mVideoView.setVideoURI(mUri);
        mVideoView.start();

    }
    /**
     * Runs ten seconds in total with a tick every second; the label uses integer division, so 9990
     * ms remaining shows as 9.
     */
    private CountDownTimer timer = new CountDownTimer(10000, 1000) {

		@Override
		public void onTick(long millisUntilfinished) {
			smit_btn.setText(millisUntilfinished / 1000 + "秒后可操作");

		}

		@Override
		public void onFinish() {
			smit_btn.setEnabled(true);
			smit_btn.setText("观看完毕");

		}

	};
  
	class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {  

		  
        @Override  
        public void onCompletion(MediaPlayer mp) {  
            
        	mSession.setFailcount(0);
        	setResult(92, new Intent());
        
		}
    }


    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.smit_btn:
			mSession.setFailcount(0);
			setResult(92, new Intent());
			break;
		}

	}
		

	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        if (mVideoView != null)  
            mVideoView.suspend();  
    }  

}
