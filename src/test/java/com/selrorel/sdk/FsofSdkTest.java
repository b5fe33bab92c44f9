package com.selrorel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment;
import com.selrorel.sdk.screen.common.CommonActivity;
import com.selrorel.sdk.screen.welcome.WelcomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The host app starts the SDK: a user who is not signed in sees the welcome screen first. */
@RunWith(RobolectricTestRunner.class)
public class FsofSdkTest {

    private final SdkTestEnvironment env = new SdkTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.answer("GET", "SportsTeam", 200, "{\"SportsTeamID\":1,\"Name\":\"Home\",\"LogoUrl\":\"http://127.0.0.1/logo.png\"}");
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void startShowsWelcomeAndItsSubmitOpensPhoneEntry() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FsofSdk.INSTANCE.start15SOF(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownFragment(activity) instanceof WelcomeFragment);

        shownFragment(activity).requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shownFragment(activity) instanceof EnterPhoneFragment);
    }

    private static Fragment shownFragment(CommonActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(CommonActivity.Companion.getCONTAINER_ID());
    }
}
