/*
 * Settings screen with three entries: about opens AboutActivity, update shows a toast, and logout
 * clears the login flag and returns to the login screen. The update entry's remark is shown or
 * hidden from the session's isNeedUpdate flag when the screen is created. It registers for
 * HttpEvent, but the handler acts on no result code.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvoza.GlobalContext;
import com.dorvoza.R;
import com.dorvoza.bean.Session;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.view.AccountItemView;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView logout_btn;

	private AccountItemView about;
	private AccountItemView update;
	private View logout_ll;

	private Session mSession;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mSession = Session.getInstance(this);
		about = (AccountItemView) findViewById(R.id.about);
		
		about.setOnClickListener(this);

		logout_btn = (TextView) findViewById(R.id.logout_btn); 
		logout_btn.setOnClickListener(this);
		
		update = (AccountItemView) findViewById(R.id.update);
		update.setOnClickListener(this);
		logout_ll = findViewById(R.id.logout_ll);
		// Checked once in onCreate, so a later change to the flag shows only after the screen is
		// recreated.
		if (mSession.isNeedUpdate()) {
			update.setRemarkVisible(View.VISIBLE);
		}else{
			update.setRemarkVisible(View.GONE);
		}
		initTitle();
		EventBus.getDefault().register(this);
	}

	private void initTitle() {
		getTitleView().setTitle("设置");
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 网络访问事件
	 * */
	public void onEventMainThread(HttpEvent event) {
		int resultCode = event.getResultCode();
		MyHttpResponse response = event.getResponse();
		switch (resultCode) {
		
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_btn:
			// Order here: the stored login flag is cleared first, then LoginActivity is started,
			// then GlobalContext exit runs.
			mSession.updateLoginSharePre(false);
			startActivity(new Intent(this, LoginActivity.class));
			GlobalContext.getInstance().exit();
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.update:
			// Shows the same toast whether or not isNeedUpdate is set.
			toast("已是最新版本");
			break;

		default:
			break;
		}
	}
}
