package com.dorvoza.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class Utils {

    private static final long DOUBLE_CLICK_TIME = 800;
    /**
     * Starts at 0, so the first click is accepted.
     */
    private static long lastClickTime;

    // The current time in the given pattern, e.g. "yyyyMMdd".
    public static String getDateTimeNow(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // Lower-case hex digest of str with the given algorithm ("MD5"); "" if it cannot be computed.
    public static String getEncode(String algorithm, String str) {
        if (str == null) {
            return "";
        }
        try {
            // Any failure, including an unknown algorithm, gives "".
            byte[] digest = MessageDigest.getInstance(algorithm).digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // The device's ANDROID_ID, or a random id kept in preferences when there is none.
    public static String getUniqueId(Context context) {
        // ANDROID_ID can be empty on some devices, so there is a fallback.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        if (id == null) {
            // 32 hex characters; stored so the same id comes back on later calls.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    // True when called again within DOUBLE_CLICK_TIME ms of the last accepted click.
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime, so steady fast taps are still accepted
        // once every 800 ms.
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    // The field keeps its text but can no longer be focused or edited.
    public static void setEditTextReadOnly(TextView view) {
        view.setCursorVisible(false);
        // Both focus flags are cleared, since touch mode uses its own focus flag.
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    public static String toJson(Object obj) {
        // A new Gson each call; Date fields are written in this pattern.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create().toJson(obj);
    }
}
