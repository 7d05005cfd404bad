/*
 * Shows the account deregistration agreement under a fixed title, and its "next" button opens
 * EnterLoginIdActivity with a string extra "type" of "5". Other screens open it through
 * launch(Context), which needs no extras.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvoza.R;

public class AccountLogOffActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private TextView tv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_logoff);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_content = (TextView) findViewById(R.id.tv_content);

        tv_next.setOnClickListener(this);

        initTitle();
    }

    /**
     * Sets both the title and the body text from literals, so the agreement cannot change without
     * a new build.
     */
    private void initTitle() {
        getTitleView().setTitle("注销协议");
        String content = "在需要终止使用政务助手服务时，符合以下条件的，您可以申请注销您的政务助手账户：" +
                "\n1、您仅能申请注销您本人的账户，并依照我们的流程进行注销。" +
                "\n2、您申请注销的账户需处于健康状态，即该账户是正常状态能办理业务。" +
                "\n3、为了维护您和其他用户的合法利益，您申请注销的账户，“我发起的事项”应当不存在未归档事宜，“我管理的房产”应当不存在未认证信息。" +
                "\n4、账户注销后，您将无法使用我们的服务，双方的权利义务终止（本协议另有约定不得终止的或依其性质不能终止的除外），同时还可能产生如下结果：" +
                "\n（1）与用户账户相关联的权益均将作废；" +
                "\n（2）如您在注销用户账户前存在违约、侵权等不当行为的，您仍应承担相应责任；" +
                "\n（3）一旦注销成功，账户记录、账户功能等将无法恢复或提供。";
        tv_content.setText(content);
    }

    /**
     * Builds an explicit Intent from any Context. A non-Activity context would need
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    public static void launch(Context context) {
        Intent it = new Intent();
        it.setClass(context, AccountLogOffActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            Intent it = new Intent(this, EnterLoginIdActivity.class);
            // The value is a String, not an int, so the receiver must read it with getStringExtra.
            it.putExtra("type", "5");
            startActivity(it);
        }
    }
}
