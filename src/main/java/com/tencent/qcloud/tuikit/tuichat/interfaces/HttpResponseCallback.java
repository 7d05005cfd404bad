/*
 * Callback through which OkHttpHelp hands back each wrapped response or failure.
 */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import com.tencent.qcloud.tuikit.tuichat.bean.message.MyHttpResponse;

/**
 * 网络返回数据的封装，主要用于异步线程调用
 */
public interface HttpResponseCallback {
    public void OnResponseCallback(MyHttpResponse myHttpResponse);
}
