/*
 * Sends form and multipart POST requests through one shared OkHttp client with 10-second connect,
 * read and write timeouts. Each outcome comes back asynchronously as a MyHttpResponse through
 * HttpResponseCallback. post adds a date-based token to the caller's parameter map before encoding
 * it as a URL-encoded form. postFile builds a multipart form in which byte arrays become JPEG file
 * parts. Both keep only the first Set-Cookie header, mark non-200 replies with status 400, and
 * turn transport failures into status -100 with a network error message.
 */
package com.tencent.qcloud.tuikit.tuichat.tefaextra;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.message.MyHttpResponse;
import com.tencent.qcloud.tuikit.tuichat.interfaces.HttpResponseCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpHelp {
    public final static int CONNECTION_TIMEOUT = 10; //设置连接超时时间（单位：秒）
    public final static int WRITE_TIMEOUT = 10; //设置写入超时时间（单位：秒）
    public final static int SO_TIMEOUT = 10; //设置获取数据超时

    /**
     * One client serves every call, so the timeouts set in the static block apply to all requests.
     * That block runs after this initializer because static initialization follows textual order.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    // MD5字符串加密
    public static String getToken(String loginid)
    {
        // Stays empty if signing throws, since the exception is only logged and the empty string
        // is returned.
        String tkstr = "";
        try{
            String subStr = loginid;
            // Because the date is part of the signed text, the same input yields a different token
            // on each calendar day.
            String currentDateTime = DateTimeUtil.getCurrentFormatTime("yyyyMMdd");
            String datastr = "gcjs" + subStr + currentDateTime;
            tkstr = MD5.sign(datastr, "zwzs", "UTF-8");
        }
        catch (Exception e)
        {
            String errmsg = e.getMessage();
            Log.d("info", errmsg);
        }
        return tkstr;
    }

    static {
        mOkHttpClient.setConnectTimeout(OkHttpHelp.CONNECTION_TIMEOUT, TimeUnit.SECONDS);  //设置连接超时时间
        mOkHttpClient.setReadTimeout(OkHttpHelp.SO_TIMEOUT, TimeUnit.SECONDS); // 设置获取数据超时时间
        mOkHttpClient.setWriteTimeout(OkHttpHelp.WRITE_TIMEOUT, TimeUnit.SECONDS); // 设置写入超时时间
    }

    /**
     * post请求，带回调
     *
     * @param url
     * @param callback
     * @param paramsMap
     */
    public static void post(String url, final HttpResponseCallback callback, Map<String, String> paramsMap,  Map<String, String> header) {
        // Mutates the caller's map. The token input is the parameter count plus one as a string,
        // so two parameters sign "3" before the token itself is added.
        paramsMap.put("token", getToken(Integer.toString(paramsMap.size() + 1)));
        Request request = buildPostRequest(url, paramsMap, header);
        Log.i("AirPro", paramsMap.toString());
        // OkHttp runs these callbacks on its own background thread, so callers must switch threads
        // before touching UI.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyHttpResponse ret = MyHttpResponse.newInstance("", -100, "网络连接失败,请检查网络设置", "");
                if (callback != null)
                    callback.OnResponseCallback(ret);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                List<String> cookielist = response.headers("Set-Cookie");
                String cookiestr = "";
                if(cookielist != null && cookielist.size() > 0)
                {
                    // Only the first cookie is kept; any further Set-Cookie headers are dropped.
                    cookiestr = cookielist.get(0);
                }
                Log.i("AirPro", "" + response.code());
                // The body can be read only once, so it is read here before the status check.
                // Status 200 is provisional and gets overwritten for non-200 codes.
                MyHttpResponse ret = MyHttpResponse.newInstance(response.body().string(), 200, "", cookiestr);
                Log.i("AirPro", "" + ret.toString());
                if (response.code() != 200) {
                    ret.setErrorMessage("网络连接失败,请检查网络设置");
                    ret.setResponseStatus(400);
                }
                if (callback != null)
                    callback.OnResponseCallback(ret);
            }
        });
    }
    /**
     * A null parameter map yields an empty form body. addHeader appends, so repeated header names
     * are all sent.
     */
    private static Request buildPostRequest(String url, Map<String, String> paramsMap, Map<String, String> headerMap) {
        Map<String, String> temp;
        if(paramsMap==null){
            temp = new HashMap<String, String>();
        }else{
            temp = paramsMap;
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : temp.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        if(headerMap != null)
        {
            for (Map.Entry<String, String> entry2 : headerMap.entrySet()) {
                builder2.addHeader(entry2.getKey(), entry2.getValue());
            }
        }
        return builder2.url(url).post(requestBody).build();
    }

    /**
     * post数据，带回调
     *
     * @param url
     * @param callback
     * @param paramsMap
     */
    public static void postFile(String url, final HttpResponseCallback callback, Map<String, Object> paramsMap,  Map<String, String> header) {
        Request request = buildPostFileRequest(url, paramsMap, header);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyHttpResponse ret = MyHttpResponse.newInstance("", -100, "网络连接失败,请检查网络设置", "");
                if (callback != null)
                    callback.OnResponseCallback(ret);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                List<String> cookielist = response.headers("Set-Cookie");
                String cookiestr = "";
                if(cookielist != null && cookielist.size() > 0)
                {
                    cookiestr = cookielist.get(0);
                }
                // The error text is set even on success, so callers should rely on the status, not
                // the message.
                MyHttpResponse ret = MyHttpResponse.newInstance(response.body().string(), 200, "网络连接失败,请检查网络设置", cookiestr);
                if (response.code() != 200) {
                    ret.setErrorMessage("网络连接失败,请检查网络设置");
                    ret.setResponseStatus(400);
                }
                if (callback != null)
                    callback.OnResponseCallback(ret);
            }
        });
    }

    private static Request buildPostFileRequest(String url, Map<String, Object> paramsMap, Map<String, String> headerMap) {
        MultipartBuilder mb = new MultipartBuilder();
        mb.type(MultipartBuilder.FORM);

        // Any value that is not a byte[] must be a String, or the cast throws ClassCastException.
        // Every byte array is sent as "file.jpg" with type image/jpg, whatever its content.
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            if (entry.getValue() instanceof byte[]) {
                mb.addFormDataPart(entry.getKey(), "file.jpg",
                        RequestBody.create(MEDIA_TYPE_JPG, (byte[]) entry.getValue()));
            } else {
                mb.addFormDataPart(entry.getKey(), (String) entry.getValue());
            }
        }
        RequestBody requestBody = mb.build();
        Request.Builder builder3 = new Request.Builder();
        if(headerMap != null)
        {
            for (Map.Entry<String, String> entry3 : headerMap.entrySet()) {
                builder3.addHeader(entry3.getKey(), entry3.getValue());
            }
        }
        return builder3.url(url).post(requestBody).build();
    }
}
