package com.dorvoza.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses. The per-service-centre lists are filled by HomePageFragment from the
 * dictype 17 dictionary and are indexed by Session.getDistrict().
 */
public class Config {

    /**
     * The server chosen on the developer screen, read once when Config is first used. Changing
     * the server restarts the process, so the value stays current.
     */
    public static String BASE_HOST = IPAddressManager.INSTANCE.getUrl();

    // Base URL of each service centre
    public static final List<String> BASE_URL = new ArrayList<>();
    // Service centre names
    public static final List<String> BASE_DISTRICT = new ArrayList<>();
    // Same list as BASE_DISTRICT: nothing else fills it
    public static final List<String> BASE_NAME = BASE_DISTRICT;
    // District codes (dictionary diccode)
    public static final List<String> API_KEY = new ArrayList<>();
    // District secrets (dictionary dicvalue)
    public static final List<String> API_SECTET = new ArrayList<>();

    /**
     * Built once from BASE_HOST when Config loads, so these URLs keep the server chosen at first
     * use.
     */
    public static final String CHECK_UPDATE_VERSION = BASE_HOST + "/web/checkUpdateVersion.do";
    public static final String QUERY_ADDRESS_LIST = BASE_HOST + "/web/queryAddressList.do";
}
