package com.dorvoza.facelivebody.model;

/**
 * Access token of the face service, needed by its verification requests.
 */
public class AccessToken {
    /**
     * initAccessToken sets it to the fixed value "local".
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
