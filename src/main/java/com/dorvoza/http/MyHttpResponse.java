/*
 * Wraps one HTTP reply. newInstance keeps the raw body, cookie and status, and when the body
 * starts with "{" parses it with Gson to pull out the result code, the msgData payload and the msg
 * text. The static success checks read those parsed fields, while parseTo maps the raw body onto
 * any class. Instances come only from newInstance, since the constructor is private.
 */
package com.dorvoza.http;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvoza.GlobalContext;
import com.dorvoza.R;

import java.lang.reflect.Type;

public class MyHttpResponse {
    /**
     * Values stored in responseStatus. SUCCESS doubles as the HTTP 200 code that OkHttpHelp
     * compares against, and ENETUNREACH is what it passes when a request gets no reply at all.
     */
    public static final int ENETUNREACH = -100;
    public static final int TIMEOUT  = -200;
    public static final int SUCCESS  = 200;
    public static final int CANCEL = 300;
    public static final int NORESPONSE  = 400;

    //服务器接口返回
    private int retcode;
    /**
     * Raw body text; it survives a parse failure because it is assigned before parsing starts.
     */
    private String responseJSON="";
    private int responseStatus;

    private String errorMessage="";
    private String errorCode="";
    private String msgData="";
    private JsonObject dataObject;
    private JsonArray dataArray;
    private JsonObject jsonObject;
    private JsonArray jsonArray;
    private String set_cookie = "";



    private MyHttpResponse() {

    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    public int getRetcode() {
        return retcode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResponseStatus() {
        return responseStatus ;
    }

    public String getResponseString() {
        return responseJSON;
    }

    public JsonObject getResponseJSON() {
        return jsonObject;
    }

    public String getSet_cookie() {
        return set_cookie;
    }

    public void setSet_cookie(String set_cookie) {
        this.set_cookie = set_cookie;
    }

    public JsonObject getDataObject() {
        return dataObject;
    }

    public void setDataObject(JsonObject dataObject) {
        this.dataObject = dataObject;
    }

    public JsonArray getDataArray() {
        return dataArray;
    }

    public void setDataArray(JsonArray dataArray) {
        this.dataArray = dataArray;
    }

    public JsonArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JsonArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public String toString() {
        return "ResponseMessage [responseStatus=" + responseStatus + ", responseJSON=" + responseJSON + "]";
    }

    public static MyHttpResponse newInstance(String responseString, int statusCode, String errorMessage, String set_cookie) {
        MyHttpResponse rm = new MyHttpResponse();
        rm.responseStatus = statusCode;
        rm.errorMessage = errorMessage;
        rm.set_cookie = set_cookie;
        rm.responseJSON = "";
        Log.i("AirPro", responseString + "===");
        try {
            // Only bodies starting with "{" are parsed; null, empty or other text leaves
            // jsonObject null, so hasResponseMsg and both success checks return false.
            rm.responseJSON = responseString;
            //容错
            if (responseString != null && responseString.length() > 0 && responseString.substring(0, 1).compareTo("{")==0) {
                //兼容返回数组
                JsonElement json = new JsonParser().parse(rm.responseJSON);
                if (json.isJsonArray()) {
                    rm.jsonArray = json.getAsJsonArray();
                    rm.jsonObject = rm.jsonArray.get(0).getAsJsonObject();
                } else {
                    rm.jsonObject = json.getAsJsonObject();
                }
                //解析异常数据
                if (rm.responseStatus == SUCCESS) {
                    // Read only for SUCCESS status: a missing result leaves retcode at 0, and a
                    // non-numeric one throws into the catch. Example: {"result":200,"msgData":{}}
                    // gives retcode 200.
                    if (rm.jsonObject.get("result") != null && !rm.jsonObject.get("result").toString().isEmpty())
                        rm.retcode = rm.jsonObject.get("result").getAsInt();
                    // If the object has no msgData key, get returns null and this line throws, so
                    // the reply ends up reported as NORESPONSE.
                    Log.i("faq", rm.jsonObject.get("msgData").toString() + "===");
                    if ("null".equals(rm.jsonObject.get("msgData").toString()))
                        rm.msgData = rm.jsonObject.get("msgData").toString();
                    // A JSON null msgData leaves both data fields null; an array goes to
                    // dataArray; anything else is read as an object, so a string or number throws
                    // into the catch.
                    if (!rm.jsonObject.get("msgData").isJsonNull())
                        if (rm.jsonObject.get("msgData").isJsonArray()) {
                            rm.dataArray = rm.jsonObject.get("msgData").getAsJsonArray();
                        } else {
                            Log.i("faq", rm.jsonObject.get("msgData").toString() + "===");
                            rm.dataObject = rm.jsonObject.get("msgData").getAsJsonObject();
                        }
                }

                // A msg field replaces the errorMessage argument whatever the status.
                if (rm.jsonObject.get("msg") != null )
                    rm.errorMessage = rm.jsonObject.get("msg").getAsString();

            }
        } catch (Exception e) {
            e.printStackTrace();
            //服务器异常
            rm.responseStatus = NORESPONSE;
            // Any parse or field error lands here: status becomes NORESPONSE and the message a
            // localized string, while fields set before the failure keep their values.
            rm.errorMessage = GlobalContext.getInstance().getResources().getString(R.string.service_connect_error);
        }
        return rm;
    }

    /**
     * Maps the raw body rather than the parsed fields, so any top-level shape Gson accepts works.
     */
    public <D> D parseTo(Class<D> clazz) {
        return new Gson().fromJson(responseJSON, clazz);
    }
    public <D> D parseTo(Type type) {
        return new Gson().fromJson(responseJSON, type);
    }

    /**
     * True only when newInstance managed to parse a JSON object.
     */
    public static boolean hasResponseMsg(MyHttpResponse responseMessage) {
        return responseMessage !=null && responseMessage.jsonObject!=null;
    }

    /**
     * 是否成功
     */
    public static boolean isSuccessful(MyHttpResponse responseMessage) {
        boolean isSuc = false;
        if (hasResponseMsg(responseMessage)) {
            // Example: status 200 with result 1006 passes; status 200 with result 500, or with no
            // result (retcode 0), fails.
            isSuc = responseMessage.getResponseStatus() == SUCCESS && (responseMessage.retcode == 200|| responseMessage.retcode == 1006);
        }
        return isSuc;
    }
    /**
     * Ignores retcode: any parsed object with status SUCCESS counts, so result 500 still passes
     * here.
     */
    public static boolean isSuccessful2(MyHttpResponse responseMessage) {
        boolean isSuc = false;
        if (hasResponseMsg(responseMessage)) {
            isSuc = responseMessage.getResponseStatus() == SUCCESS;
        }
        return isSuc;
    }
}
