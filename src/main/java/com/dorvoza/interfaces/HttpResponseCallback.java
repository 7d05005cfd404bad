package com.dorvoza.interfaces;

import com.dorvoza.http.MyHttpResponse;

/**
 * 请求响应回调
 */
public interface HttpResponseCallback {
    /**
     * 响应回调
     *
     * @param response 响应
     */
    void OnResponseCallback(MyHttpResponse response);

}
