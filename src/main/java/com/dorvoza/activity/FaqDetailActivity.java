/*
 * Shows one FAQ entry's question and answer, both taken from the Faq object passed as the "faq"
 * extra; without that extra the two text views keep their layout content.
 */
package com.dorvoza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.model.Faq;

public class FaqDetailActivity extends BaseActivity {
    private TextView content_tv;
    private TextView answer_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqdetail);
        initTitle();
        content_tv = (TextView) findViewById(R.id.question);
        answer_tv = (TextView) findViewById(R.id.answer);
        Intent intent=getIntent();
        if(intent!=null){
            // FaqListActivity passes the tapped Faq under this key.
            Faq faq=(Faq)intent.getSerializableExtra("faq");
            if(faq!=null){
                content_tv.setText(faq.getContent());
                answer_tv.setText(faq.getAnswer());
            }
        }
    }

    private void initTitle() {
        getTitleView().setTitle("问题详情");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
