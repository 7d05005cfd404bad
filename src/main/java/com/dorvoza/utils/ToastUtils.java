/*
 * Shows short toasts from any thread.
 */
package com.dorvoza.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    // Shows a short toast; calls from background threads are posted to the main thread.
    public static void showToast(Context context, final String msg) {
        // The application context is used for the toast and the posted Runnable, so neither holds
        // on to the caller's context.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast is shown at once; otherwise it is posted to a Handler on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
