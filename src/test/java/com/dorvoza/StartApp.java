package com.dorvoza;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: the backend replacement runs, the server setting
 * points at it, the manifest's launcher activity starts, and each screen the app reaches is
 * printed (activity and visible texts). Not a test: run it with the README's start command.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dorvoza");
        // Takes the first MAIN/LAUNCHER activity in the package; get(0) throws if the manifest
        // declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = launch(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
        print(screen);
        // Advances the main looper's clock by one second so delayed posts, such as the consent
        // popup, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow pop = latestPopup();
        if (pop != null && pop.isShowing()) {
            System.out.println("popup: " + visibleTexts(pop.getContentView()));
            System.out.println("(tapping 同意)");
            pop.getContentView().findViewById(R.id.tv_agree).performClick();
        }
        Intent next;
        // Follows each started activity in turn until none is left, since each launch may start
        // the next.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screen = launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            // With a condition already true this is a single main-looper idle, with no wait for
            // the HTTP threads.
            waitUntil("its first replies", () -> true);
            print(screen);
        }
    }

    private static void print(Activity a) {
        System.out.println("screen: " + a.getClass().getName() + " " + visibleTexts(a.getWindow().getDecorView()));
    }
}
