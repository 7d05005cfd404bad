/*
 * Carries one request result between components: either a parsed MyHttpResponse or a raw JSON
 * string, plus an integer result code.
 */
package com.dorvoza.http;

public class HttpEvent {
    private MyHttpResponse response;
    private String jsonString;

    public MyHttpResponse getResponse() {
        return response;
    }

    public void setResponse(MyHttpResponse response) {
        this.response = response;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private int resultCode;


    public HttpEvent(MyHttpResponse response, int resultCode) {
        this.response = response;
        this.resultCode = resultCode;
    }

    /**
     * Each constructor fills only one payload and leaves the other null, so readers tell the two
     * kinds apart by which getter returns non-null.
     */
    public HttpEvent(String jsonString, int resultCode) {
        this.jsonString = jsonString;
        this.resultCode = resultCode;
    }

    public String getJsonString() {
        return jsonString;
    }
}
