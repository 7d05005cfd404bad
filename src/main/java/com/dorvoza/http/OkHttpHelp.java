/*
 * Sends form and multipart POST requests through one shared OkHttp client and turns every outcome
 * into a MyHttpResponse handed to an HttpResponseCallback. post and post1 add a signed token field
 * to the caller's parameters before building a URL-encoded form, while postFile sends a multipart
 * form without one. In each callback a transport failure becomes ENETUNREACH, and any HTTP reply
 * is parsed as SUCCESS first, then downgraded to NORESPONSE when its code is not 200. Callbacks
 * run on OkHttp's own worker thread, not the caller's.
 */
package com.dorvoza.http;

import android.util.Log;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dorvoza.GlobalContext;
import com.dorvoza.R;
import com.dorvoza.interfaces.HttpResponseCallback;
import com.dorvoza.utils.MD5;
import com.dorvoza.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OkHttpHelp {
    public static final int CONNECTION_TIMEOUT = 120;//连接超时 秒
    public static final int SO_TIMEOUT = 120;//响应缓冲 秒
    public static final int WRITE_TIMEOUT = 120;//写文件超时 秒

    /**
     * One client is shared by all requests so connections and the timeouts set below are reused;
     * the static block runs once at class load, before any call can use it.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    static {
        mOkHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(SO_TIMEOUT, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS);
    }

    // Signs the given text together with today's date; returns "" on failure.
    public static String getToken(String num) {
        try {
            // Only the date part of the clock enters the signature, so the same input yields the
            // same token all day.
            return MD5.sign("gcjs"+num+ Utils.getDateTimeNow("yyyyMMdd"), "zwzs", "UTF-8");
        } catch (Exception e) {
            Log.d("info", e.getMessage());
            return "";
        }
    }

    /**
     * The caller's map is modified by having a token entry added, so here it must be non-null and
     * mutable, even though buildPostRequest itself tolerates null.
     */
    public static void post(final String url, final HttpResponseCallback callback, Map<String, String> paramsMap, Map<String, String> headers) {

        // The count includes the token itself: two caller entries give size()+1 = 3, so the token
        // is signed over "3".
        paramsMap.put("token",getToken(Integer.toString(paramsMap.size()+1)));
        Request request = buildPostRequest(url, paramsMap, headers);
        Log.i("AirPro", paramsMap.keySet().toString());
        // enqueue returns at once; the result arrives later through onFailure or onResponse.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyHttpResponse response = MyHttpResponse.newInstance("",MyHttpResponse.ENETUNREACH,GlobalContext.getInstance().getString(R.string.network_connect_failue),"");
                if(callback!=null)
                    callback.OnResponseCallback(response);
            }
            @Override
            public void onResponse(Response response)
                    throws IOException {
                String set_str = "";
                // Only the first Set-Cookie header is kept; later ones are dropped.
                List<String> cookieList = response.headers("Set-Cookie");
                if (cookieList != null && cookieList.size() > 0) {
                    set_str = cookieList.get(0);
                }
                Log.i("AirPro", ""+response.code());
                // The body is always parsed as SUCCESS, so JSON fields get filled even for non-200
                // replies; the check below then replaces status and message, which makes
                // isSuccessful false.
                MyHttpResponse mResponse = MyHttpResponse.newInstance(response.body().string(),MyHttpResponse.SUCCESS,"",set_str);
                Log.i("AirPro", ""+mResponse.toString());
                if(response.code()!=MyHttpResponse.SUCCESS){
                    mResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                    mResponse.setResponseStatus(MyHttpResponse.NORESPONSE);
                }

                if(callback!=null)
                    callback.OnResponseCallback(mResponse);
            }
        });
    }
    public static void post1(final String url, final HttpResponseCallback callback, Map<String, String> paramsMap, Map<String, String> headers) {

        // Unlike post, the token is always signed over "3" regardless of how many entries the map
        // holds.
        paramsMap.put("token",getToken("3"));
        Request request = buildPostRequest(url, paramsMap, headers);
        Log.i("AirPro", paramsMap.keySet().toString());
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyHttpResponse response = MyHttpResponse.newInstance("",MyHttpResponse.ENETUNREACH,GlobalContext.getInstance().getString(R.string.network_connect_failue),"");
                if(callback!=null)
                    callback.OnResponseCallback(response);
            }
            @Override
            public void onResponse(Response response)
                    throws IOException {
                String set_str = "";
                List<String> cookieList = response.headers("Set-Cookie");
                if (cookieList != null && cookieList.size() > 0) {
                    set_str = cookieList.get(0);
                }
                Log.i("AirPro", ""+response.code());
                MyHttpResponse mResponse = MyHttpResponse.newInstance(response.body().string(),MyHttpResponse.SUCCESS,"",set_str);
                Log.i("AirPro", ""+mResponse.toString());
                if(response.code()!=MyHttpResponse.SUCCESS){
                    mResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                    mResponse.setResponseStatus(MyHttpResponse.NORESPONSE);
                }

                if(callback!=null)
                    callback.OnResponseCallback(mResponse);
            }
        });
    }

    /**
     * A null map yields an empty form, and the map's iteration order sets the field order. Headers
     * are appended with addHeader rather than replacing an existing value.
     */
    private static Request buildPostRequest(String url, Map<String, String> paramsMap, Map<String, String> headers) {
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }
        FormEncodingBuilder builder = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody requestBody = builder.build();
        Request.Builder builder2 = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder2.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder2.url(url).post(requestBody).build();
    }

    /**
     * Content type given to every byte[] part in buildPostFileRequest.
     */
    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * No token is added here; paramsMap may mix String and byte[] values and must be non-null.
     */
    public static void postFile(String url, final HttpResponseCallback callback, Map<String, Object> paramsMap, Map<String, String> headers) {
        Request request = buildPostFileRequest(url, paramsMap, headers);
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                MyHttpResponse response = MyHttpResponse.newInstance("",MyHttpResponse.ENETUNREACH,GlobalContext.getInstance().getString(R.string.network_connect_failue),"");
                if(callback!=null)
                    callback.OnResponseCallback(response);
            }

            @Override
            public void onResponse(Response response)
                    throws IOException {
                String set_str = "";
                List<String> cookieList = response.headers("Set-Cookie");
                if (cookieList != null && cookieList.size() > 0) {
                    set_str = cookieList.get(0);
                }
                // The initial error text is the service-error string, so a 200 reply whose body
                // has no msg field still carries that message.
                MyHttpResponse mResponse = MyHttpResponse.newInstance(response.body().string(),MyHttpResponse.SUCCESS,GlobalContext.getInstance().getResources().getString(R.string.service_connect_error),set_str);
                if(response.code()!=MyHttpResponse.SUCCESS){
                    mResponse.setErrorMessage(GlobalContext.getInstance().getString(R.string.servicer_unresponse));
                    mResponse.setResponseStatus(MyHttpResponse.NORESPONSE);
                }
                if(callback!=null)
                    callback.OnResponseCallback(mResponse);
            }
        });
    }

    private static Request buildPostFileRequest(String url, Map<String, Object> paramsMap, Map<String, String> headers) {
        MultipartBuilder multipartBuilder = new MultipartBuilder();
        // FORM type makes the body multipart/form-data, which file parts with named fields need.
        multipartBuilder.type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            Object value = entry.getValue();
            // byte[] values become file parts named "file.jpg" typed image/jpg; every other value
            // is cast to String, so any other type throws ClassCastException while the request is
            // built on the caller's thread, before anything is sent.
            if (value instanceof byte[]) {
                multipartBuilder.addFormDataPart(entry.getKey(), "file.jpg", RequestBody.create(MEDIA_TYPE_JPG, (byte[]) entry.getValue()));
            } else {
                multipartBuilder.addFormDataPart(entry.getKey(), (String) entry.getValue());
            }

        }
        Request.Builder builder2 = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder2.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return builder2.url(url).post(multipartBuilder.build()).build();
    }
}
