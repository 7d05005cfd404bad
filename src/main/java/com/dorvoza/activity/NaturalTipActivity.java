/*
 * Shows a risk warning with two buttons. bt_hight just closes the screen, while bt_low opens
 * WorkflowActivity and then closes this screen, so the warning does not stay on the back stack.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorvoza.R;

public class NaturalTipActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_hight;
    private Button bt_low;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_natural_tip);
        getTitleView().setTitle("风险警告");

        bt_hight = (Button) findViewById(R.id.bt_hight);
        bt_low = (Button) findViewById(R.id.bt_low);
        bt_hight.setOnClickListener(this);
        bt_low.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_hight:
                finish();
                break;
            case R.id.bt_low:
                startActivity(new Intent(NaturalTipActivity.this, WorkflowActivity.class));
                finish();
                break;
        }
    }
}
