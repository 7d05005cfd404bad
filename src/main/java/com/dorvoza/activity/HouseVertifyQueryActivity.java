/*
 * Lets the user search house verification records by keyword and opens the result screen. The
 * trimmed input is sent as "houseQuery" to Config.QUERY_ADDRESS_LIST, and the reply arrives
 * through EventBus as an HttpEvent. Result 562 is parsed with Gson into a HouseQueryResultBean and
 * passed to HouseVertifyQueryResultActivity.launch. Result 563 shows the error message. The
 * progress bar is dismissed on both.
 */
package com.dorvoza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvoza.R;
import com.dorvoza.bean.HouseQueryResultBean;
import com.dorvoza.constant.Config;
import com.dorvoza.http.HttpEvent;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http.OkHttpUtils;
import com.dorvoza.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/*房产查询界面*/
public class HouseVertifyQueryActivity extends BaseActivity {

    private EditText et_house_query;
    private TextView bt_query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_vertify_query);
        // Registered in onCreate so the reply to any query sent from this screen is received;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        getTitleView().setTitle("房产核实查询");

        et_house_query = (EditText) findViewById(R.id.et_house_query);
        bt_query = (TextView)findViewById(R.id.bt_query);

        bt_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               toQuery();
            }
        });
    }

   //请求房屋核实信息
    private void toQuery() {
        String houseQuery = et_house_query.getText().toString().trim();
        // Blank or whitespace-only input shows a toast and returns before the progress bar is
        // shown or any request is sent.
        if(TextUtils.isEmpty(houseQuery)){
          ToastUtils.showToast(this,"请输入关键字");
          return;
        }
        // Shown before the request; both the 562 and 563 branches dismiss it.
        showProgressBar();
        Map<String, String> map = new HashMap<>();
        map.put("houseQuery",houseQuery);
        OkHttpUtils.getQueryAddressList(Config.QUERY_ADDRESS_LIST,map);

    }

    /**
     * 广播传值
     * @param event
     */
    public void onEventMainThread(HttpEvent event) {
        MyHttpResponse response = event.getResponse();
        int resultCode = event.getResultCode();
        switch (resultCode) {
            case 562://房屋核实查询结果

                // Gson returns null here when the data object is null, which leads to the
                // data-error toast instead of opening the result screen.
                HouseQueryResultBean bean = new Gson().fromJson(response.getDataObject(), HouseQueryResultBean.class);
                if(bean!= null){
                    // Opens the result screen and leaves this one open, so the user can come back
                    // and query again.
                    HouseVertifyQueryResultActivity.launch(this,bean);
                }else{
                    ToastUtils.showToast(this,"数据异常");
                }

                dismissProgressBar();
                break;
            case 563: //失败信息
                dismissProgressBar();
                ToastUtils.showToast(this,response.getErrorMessage());
                break;
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HouseVertifyQueryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus so replies are no longer delivered to this screen after it is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
