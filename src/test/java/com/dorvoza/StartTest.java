package com.dorvoza;

import android.widget.PopupWindow;

import com.dorvoza.activity.LoginActivity;
import com.dorvoza.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstRunAgreementThenMainAndLogin() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow pop = latestPopup();
        assertTrue(pop != null && pop.isShowing());
        System.out.println(visibleTexts(pop.getContentView()));
        pop.getContentView().findViewById(R.id.tv_agree).performClick();
        MainActivity main = nextActivity(MainActivity.class);
        LoginActivity login = nextActivity(LoginActivity.class);
        System.out.println(visibleTexts(login.getWindow().getDecorView()));
    }
}
