/*
 * Hosts the three-tab main screen, switching between home, contacts and mine fragments that the
 * fragment manager keeps under tags equal to their tab ids, and changing the title bar for each
 * tab. onCreate sets up the session, restores the selected tab, then keeps the device awake: it
 * acquires a static partial wake lock, starts a thread that appends a timestamp to a private file,
 * and writes the Wi-Fi sleep policy. A relogin request arrives through EventBus as a MsgEvent with
 * tag 33, which marks the session logged out and shows a dialog. onDestroy stops the thread,
 * releases the lock and unregisters from EventBus.
 */
package com.dorvoza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dorvoza.activity.BaseActivity;
import com.dorvoza.activity.ChangeContactPerson;
import com.dorvoza.activity.LoginActivity;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.fragment.ContactFragment;
import com.dorvoza.fragment.HomePageFragment;
import com.dorvoza.fragment.MineFragment;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MsgEvent;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.services.HeartBeat;
import com.dorvoza.utils.Utils;
import com.dorvoza.view.TabLayout;
import com.dorvoza.view.TitleView;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity {
    /**
     * The three tab arrays are parallel: index i of TAB_IDS, TAB_TAG_IDS and TAB_RES_IDS describes
     * one tab, so they must keep the same length and order, because initTabs walks them by index.
     */
    private static final int[] TAB_IDS = {R.id.tab_id_main, R.id.tab_id_contact,
            R.id.tab_id_mine};
    private static final int[] TAB_TAG_IDS = {R.string.tab_main,
            R.string.tab_contacts, R.string.tab_mine};
    private static final int[] TAB_RES_IDS = {R.drawable.icon_tab_main,
            R.drawable.icon_tab_contacts, R.drawable.icon_tab_mine};
    private TitleView mTitleView;
    private GlobalContext globalContext;
    /**
     * Key used both as an intent extra and in saved state to carry the selected tab id.
     */
    public static final String KEY_CURRENT_TAB_ID = "currentTab";
    protected FragmentManager mFragmentManager;
    private Session session;
    private TabLayout mTabs;
    private SharedPreferences sp;
    /**
     * Built once in onCreate and reused by showDialog, which sets title, message and button again
     * before each show.
     */
    private AlertDialog.Builder reloginDialog = null;

    //判断是否需要登录
    private void isNeedLogin(){

        // Reads the login flag straight from shared preferences with default false, so with no
        // saved login this activity opens LoginActivity and finishes. It runs last in onCreate,
        // after the wake lock and the writer thread have already started.
        boolean isLogin = session.getSp().getBoolean(Session.SESSION_IS_LOGIN,false);
        if(!isLogin){
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void initTitleView() {

        mTitleView = getTitleView();
        mTitleView.setTitle(getString(R.string.backlog));
        mTitleView.setUp(false);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy; while registered, both onEventMainThread
        // methods receive posted events on the main thread.
        EventBus.getDefault().register(this);

        session = Session.getInstance(this);
        session.setWebType("5");
        initTitleView();
        sp = session.getSp();
        // Device-based token, later sent as devicenumber by initAutoLogin.
        session.setToKen(Utils.getUniqueId(this));


        getIntent().getStringExtra("msg");
        mFragmentManager = getSupportFragmentManager();

        // The intent extra picks the tab and defaults to the home tab; when saved state exists,
        // its stored tab id takes precedence.
        int currentId = getIntent().getIntExtra(KEY_CURRENT_TAB_ID, R.id.tab_id_main);
        // After recreation the fragment manager has already restored the tab fragments, so each
        // one found whose user visible hint is false is hidden, leaving only the previously
        // visible one shown.
        if (savedInstanceState != null) {
            FragmentTransaction fragementTransaction = mFragmentManager.beginTransaction();
            for (int tagId : TAB_IDS) {
                Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(tagId));
                if (fragment == null || fragment.getUserVisibleHint())
                    continue;
                fragementTransaction.hide(fragment);
            }
            fragementTransaction.commit();
            currentId = savedInstanceState.getInt(KEY_CURRENT_TAB_ID, currentId);
        }
        // initTabs must run before setCurrentTab, because it creates mTabs and installs the
        // listener that adds or shows the fragment for the chosen tab.
        initTabs();
        mTabs.setCurrentTab(currentId);

        reloginDialog = new AlertDialog.Builder(this);

        setWifiNeverSleep();
        cpuWakeLockThread();
        isNeedLogin();

    }

    private void showDialog(String msg) {

        // Clearing the stored login flag first means later checks in isNeedLogin and initAutoLogin
        // treat the user as logged out.
        session.updateLoginSharePre(false);

        reloginDialog.setTitle("温馨提示");
        reloginDialog.setMessage(msg);
        reloginDialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });
        reloginDialog.show();

    }

    /**
     * Brings MainActivity to the front and posts a MsgEvent with tag 33 and the message;
     * onEventMainThread(MsgEvent) turns that into the relogin dialog.
     */
    public static void startRelogin(Context context, String msg) {
        // 启动程序
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        EventBus.getDefault().post(new MsgEvent(33, msg));
    }

    /**
     * 保持CPU不休眠的锁
     */
    public static PowerManager.WakeLock wakeLock = null;

    /**
     * 获取锁 保持CPU不休眠锁
     *
     * @param mContext
     */
    public static void acquireWakeLock(Context mContext) {
        // Creates and acquires only when the field is null, so repeated calls hold at most one
        // lock through this field; releaseWakeLock sets it back to null.
        if (null == wakeLock) {
            try {
                PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm
                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                                mContext.getClass().getCanonicalName());
                if (null != wakeLock) {
                    wakeLock.acquire();
                }
            } catch (Exception e) {
                // If creation or acquire throws, whatever was obtained is released and the field
                // reset.
                releaseWakeLock();
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放锁
     */
    public static void releaseWakeLock() {
        // The field is reset only in this branch, so a lock that exists but is not held stays in
        // the field.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     *   保持CPU不休眠的线程
     */
    private volatile boolean wakeThreadRunning = false;

    /**
     * Acquires the wake lock, then starts a thread that appends the current time, formatted as
     * yyyy-MM-dd HH:mm:ss plus a newline, to the app-private file "cnf" and then waits 30 * 1000 =
     * 30000 ms before checking the flag again.
     */
    private void cpuWakeLockThread() {
        wakeThreadRunning = true;
        acquireWakeLock(this);
        Thread mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (wakeThreadRunning) {
                    // A new formatter on each pass keeps SimpleDateFormat confined to one use
                    // within this thread.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String txt = df.format(new Date());
                    writeText("cnf", txt + "\n",MainActivity.this);
                    HeartBeat.Sleep(30 * 1000);
                }
            }
        });
        mThread.start();
    }



    public static void writeText(String filename, String str, Context context) {
        try {
            // MODE_APPEND adds each string to the end of the file instead of replacing it; bytes
            // use the platform default charset, and any exception is printed and swallowed.
            FileOutputStream fileOut = context.openFileOutput(filename, Context.MODE_APPEND);
            fileOut.write(str.getBytes());
            fileOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置WIFI不休眠
     */
    private void setWifiNeverSleep() {

        // 取得系统WIFI休眠策略
        int wifiSleepPolicy = Settings.System.getInt(
                getContentResolver(),
                android.provider.Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY="
                + wifiSleepPolicy);

        // 修改系统WIFI休眠策略
        Settings.System.putInt(getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_NEVER);
        wifiSleepPolicy = Settings.System.getInt(
                getContentResolver(),
                android.provider.Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY="
                + wifiSleepPolicy);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the writer loop and releases the static lock before unregistering from EventBus.
        wakeThreadRunning = false;
        releaseWakeLock();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(HttpEvent event) {
        event.getResponse();
        event.getResultCode();

    }

    public void onEventMainThread(MsgEvent event) {
        int tag = event.getTag();
        // 33: 需要重新登录
        if (tag == 33) {
            String msg = event.getArg().toString();
            showDialog(msg);
        }

    }

    private void initTabs() {
        mTabs = (TabLayout) findViewById(R.id.tab_layout);
        for (int i = 0; i < TAB_IDS.length; i++) {
            TabLayout.TabMember tab = new TabLayout.TabMember(TAB_IDS[i], getString(TAB_TAG_IDS[i]), TAB_RES_IDS[i]);
            mTabs.addTabMember(tab);
        }

        mTabs.setOnTabChangedListener(new TabLayout.OnTabChangedListener() {

            @Override
            public void onTabChanged(View v, TabLayout.TabMember old, TabLayout.TabMember tabMember) {
                FragmentTransaction fragementTransaction = mFragmentManager.beginTransaction();
                // old is null on the first selection, and reselecting the same tab skips the hide
                // so the fragment is not hidden and shown in one transaction.
                if (old != null && !old.equals(tabMember)) {
                    Fragment oldFragment = getFragment(old.getId());
                    // The user visible hint is what onCreate reads after recreation to decide
                    // which restored fragments to hide.
                    oldFragment.setUserVisibleHint(false);
                    fragementTransaction.hide(oldFragment);
                }
                Fragment fragment = getFragment(tabMember.getId());
                fragment.setUserVisibleHint(true);
                if (fragment.isAdded()) {
                    fragementTransaction.show(fragment);
                } else {
                    // Added under the tab id as a string tag so getFragment and onCreate can find
                    // it again with findFragmentByTag.
                    fragementTransaction.add(R.id.content_frame, fragment, String.valueOf(tabMember.getId()));
                }
                setTitleView(tabMember);
                fragementTransaction.commit();
            }
        });

        // Auto login is tried when the session is not logged in or has no user object.
        if (!session.isLogin() || session.getUser() == null) {
            initAutoLogin();
        }

    }

    private void setTitleView(TabLayout.TabMember tabMember) {

        // The home tab hides the title bar; contacts shows its title with an add icon that opens
        // ChangeContactPerson; mine shows its title and clears the custom view.
        switch (tabMember.getId()) {
            case R.id.tab_id_contact:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setTitle(getString(R.string.tab_contacts));
                mTitleView.setLeftIcon(-1, null);

                ImageView add = new ImageView(this);
                add.setImageResource(R.drawable.icon_add_gray);
                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ChangeContactPerson.class);
                        startActivity(intent);
                    }
                });
                mTitleView.setCustomView(add);
                break;
            case R.id.tab_id_main:
                mTitleView.setVisibility(View.GONE);
                break;
            case R.id.tab_id_mine:
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setTitle(getString(R.string.tab_mine));
                mTitleView.setCustomView(null);
                mTitleView.setLeftIcon(-1, null);
                break;
        }
    }

    public void initAutoLogin() {
        String userName = sp.getString(Session.SESSION_USER_NAME, "");
        String savedPas = sp.getString(Session.SESSION_PASSWORD, "");
        boolean isLogin = sp.getBoolean(Session.SESSION_IS_LOGIN, false);
        Log.v("AirPro", "开始自动登录2" + userName);
        // Sends a login only when the saved flag is true and both name and password are non-empty,
        // posting loginid, userPsw and the device token to BASE_HOST + "/web/login.do".
        if (isLogin && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(savedPas)) {
            Log.v("AirPro", "开始自动登录" + userName);
            Map<String, String> params = new HashMap<String, String>();
            params.put("loginid", userName);
            params.put("userPsw", savedPas);
            params.put("devicenumber", session.getToKen());
            OkHttpUtils.login(Config.BASE_HOST + "/web/login.do", params);
        }
    }

    private Fragment getFragment(int tabId) {
        // Reuses a fragment already registered under the tab tag and creates a new instance only
        // when none exists; an unknown id always yields a new plain Fragment.
        Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(tabId));
        switch (tabId) {
            case R.id.tab_id_main:
                if (fragment == null) {

                    fragment = new HomePageFragment();

                }
                break;
            case R.id.tab_id_contact:
                if (fragment == null)
                    fragment = new ContactFragment();
                break;
            case R.id.tab_id_mine:
                if (fragment == null)
                    fragment = new MineFragment();
                break;
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
