/*
 * Singleton whose init must run before policeVerify, because policeVerify reads the Session
 * through the stored context. initAccessToken answers at once on the caller's thread with a fixed
 * token. policeVerify builds an upload path from the person and the session, posts the image with
 * OkHttp, and sends both success and every failure through one main-looper Handler.
 */
package com.dorvoza.facelivebody;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.dorvoza.bean.Session;
import com.dorvoza.constant.Config;
import com.dorvoza.facelivebody.exception.FaceException;
import com.dorvoza.facelivebody.model.AccessToken;
import com.dorvoza.facelivebody.model.LivenessVsIdcardResult;
import com.dorvoza.http.MyHttpResponse;
import com.dorvoza.http3.OkHttpUtil;
import com.dorvoza.utils.MyDateUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stands in for the client of the outside face-compare service (its access token and its police
 * ID-card check). No outside service is called: the token is a local one, and the police check
 * uploads the face image to the app's own server like FaceOnlineVerifyActivity does (upload.do,
 * type 5) and takes the returned filescore (0-100) as the score. Results arrive on the main thread.
 */
public class APIService {

    private static final String LOCAL_TOKEN = "local";
    /**
     * Created lazily; getInstance is synchronized so two threads cannot create two instances.
     */
    private static APIService instance;
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context, not the caller's, so the long-lived singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void initAccessToken(OnResultListener<AccessToken> listener) {
        AccessToken token = new AccessToken();
        token.setAccessToken(LOCAL_TOKEN);
        // The listener runs before this method returns, and onError is never called here.
        listener.onResult(token);
    }

    public void policeVerify(String username, String idnumber, String filePath,
                             final OnResultListener<LivenessVsIdcardResult> listener) {
        Session session = Session.getInstance(context);
        // With a district index at or past the size of API_KEY, for example while the dictionary
        // has not filled the list, an empty string is used, so the path gets an empty segment
        // instead of an IndexOutOfBoundsException.
        String district = session.getDistrict() < Config.API_KEY.size() ? Config.API_KEY.get(session.getDistrict()) : "";
        // Segments are id number, name, token, district code, group id and "-": id "X", name "Y",
        // district "K" and group 7 give "X/Y/local/K/7/-/".
        String path = idnumber + "/" + username + "/" + LOCAL_TOKEN + "/" + district + "/" + session.getGroupId() + "/-/";
        // Named after the current time to the second, so two uploads in the same second get the
        // same file name.
        String name = MyDateUtils.getDateTime1Now(new Date(), "yyyyMMddHHmmss") + ".jpg";
        OkHttpUtil.postImageFile(Config.BASE_HOST + "/web/upload.do", null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, new FaceException(-1, "网络连接失败"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread; the parsed reply decides between
                // success and failure below.
                MyHttpResponse reply = MyHttpResponse.newInstance(response.body().string(), response.code(), "", "");
                JsonObject data = reply.getDataObject();
                // Success needs a successful reply, a data object and a filescore key; anything
                // else fails with the server's retcode and message.
                if (MyHttpResponse.isSuccessful(reply) && data != null && data.has("filescore")) {
                    final LivenessVsIdcardResult result = new LivenessVsIdcardResult();
                    // Scales filescore from 0-100 to 0-1: a filescore of 85 gives 0.85.
                    result.setScore(data.get("filescore").getAsDouble() / 100);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResult(result);
                        }
                    });
                } else {
                    fail(listener, new FaceException(reply.getRetcode(), reply.getErrorMessage()));
                }
            }
        }, path, "5", name, new File(filePath));
    }

    /**
     * Posts to the main looper so onError runs on the same thread as onResult.
     */
    private void fail(final OnResultListener<LivenessVsIdcardResult> listener, final FaceException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
