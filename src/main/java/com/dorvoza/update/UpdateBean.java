package com.dorvoza.update;

import java.io.Serializable;

/**
 * Reply of the version check (Config.CHECK_UPDATE_VERSION), read with Gson.
 */
public class UpdateBean implements Serializable {

    /**
     * Gson fills fields by name, so each field name must equal its JSON key.
     */
    private String androidVersion; // e.g. "1.2.3"
    private String androidUrl; // download path, appended to Config.BASE_HOST
    private String versionDesc;
    /**
     * Any value other than 1 leaves the update optional.
     */
    private int isForced; // 1 = the update must be installed

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public int getIsForced() {
        return isForced;
    }
}
