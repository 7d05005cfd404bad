/*
 * Lets a developer pick which server base URL the app uses, then restarts the app so the choice
 * takes effect. Three fixed options and a free-text field each save a URL through
 * IPAddressManager.setUrlType, which stores it in shared preferences. The screen also shows the
 * value currently stored. Once a choice is saved, a delayed task resets the login flag, relaunches
 * MainActivity and ends the process, so the next start reads the new URL from preferences.
 */
package com.dorvoza.constant

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dorvoza.MainActivity
import com.dorvoza.R
import com.dorvoza.activity.BaseActivity
import com.dorvoza.bean.Session
import com.dorvoza.utils.ToastUtils

/**
 *
 * @Description:切换环境界面
 */
class DeveloperActivity : BaseActivity(), View.OnClickListener {

    /**
     * Entry point that DeveloperConfig calls once its hidden tap sequence succeeds.
     */
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, DeveloperActivity::class.java))
        }
    }

    /**
     * The session is created on first access, which happens inside the delayed restart task.
     */
    val mSession: Session by lazy { Session.getInstance(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_developer)
        initTitle()
        initData()
        findViewById<TextView>(R.id.tvOnLineIpAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tvOlddevIpAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTestdevIpAddress).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure_ip).setOnClickListener(this)

    }

    private fun initTitle() {
        titleView.setTitle("开发者模式")
    }

    fun initData() {
        findViewById<TextView>(R.id.tvOnLineIpAddress).text = "生产环境: https://prod.example"
        findViewById<TextView>(R.id.tvOlddevIpAddress).text = "开发测试环境: https://test.example"
        findViewById<TextView>(R.id.tvTestdevIpAddress).text = "开发本地环境: http://192.168.0.44:8070"
        // Shows the stored URL, or the production default when none has been saved yet.
        findViewById<TextView>(R.id.tvCurrIpAddress).text = "* 当前环境：${IPAddressManager.getUrl()}"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvOnLineIpAddress -> {
                ToastUtils.showToast(this, "设置生产环境,app正在重启中...")
                IPAddressManager.setUrlType("https://prod.example")
            }

            R.id.tvOlddevIpAddress -> {
                ToastUtils.showToast(this, "设置测试环境,app正在重启中...")
                IPAddressManager.setUrlType("https://test.example")
            }

            R.id.tvTestdevIpAddress -> {
                ToastUtils.showToast(this, "设置后台本地环境,app正在重启中...")
                IPAddressManager.setUrlType("http://192.168.0.44:8070")
            }

            R.id.tv_sure_ip -> {
                val customerIP =findViewById<EditText>(R.id.etCustomeIpAddress).text.toString().trim()
                if (TextUtils.isEmpty(customerIP)){
                    ToastUtils.showToast(this,"ip地址不能为空")
                    return
                }
                if (!customerIP.contains("http://")){
                    ToastUtils.showToast(this,"ip地址格式错误")
                    return
                }
                ToastUtils.showToast(this, "设置动态本地环境,app正在重启中...")
                IPAddressManager.setUrlType(findViewById<EditText>(R.id.etCustomeIpAddress).text.toString().trim())
            }

        }
        // The restart runs 1000 ms after an accepted choice. The delay leaves time for the toast
        // and for the asynchronous apply() write, since exiting at once could end the process
        // before the new URL reaches disk.
        Handler().postDelayed({
            mSession.updateLoginSharePre(false)
            val activityManager =
                getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val activityIntent = Intent(this@DeveloperActivity, MainActivity::class.java)
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(activityIntent)
            // Kills the package's background processes. System.exit(0) then ends this process, so
            // no in-memory state from the old environment carries over.
            activityManager.killBackgroundProcesses("com.dorvoza")
            System.exit(0)
        }, 1000)
    }
}
