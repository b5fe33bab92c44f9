package com.selrorel.sdk.screen.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.selrorel.sdk.FsofSdk;
import com.selrorel.sdk.R;
import com.selrorel.sdk.SdkTestEnvironment;
import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment;
import com.selrorel.sdk.screen.common.CommonActivity;
import com.selrorel.widget.PhoneInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The enter-phone screen, reached from the SDK's start, tells the user when sign-in fails. */
@RunWith(RobolectricTestRunner.class)
public class EnterPhonePopupsTest {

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
    public void signInServerDownShowsTheNoNetworkPopup() throws Exception {
        EnterPhoneFragment screen = enterPhoneScreen();
        env.server.shutdown();

        submit(screen);

        assertTrue(screen.getNoConnectionDialog().isShowing());
    }

    @Test
    public void signInServerErrorShowsTheInfoPopupWithTheErrorText() {
        env.answer("POST", "SignIn/Phone", 500, "{\"Success\":false,\"ErrorMessage\":\"Service down\"}");
        EnterPhoneFragment screen = enterPhoneScreen();

        submit(screen);

        View popup = screen.getBottomSheetView();
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.getBottomSheetBehavior().getState());
        assertEquals(screen.getString(R.string.fsof_sdk__message_view__default_title),
                ((TextView) popup.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals(screen.getString(R.string.fsof_sdk__message_view__default_message),
                ((TextView) popup.findViewById(R.id.messageTxt)).getText().toString());
    }

    private EnterPhoneFragment enterPhoneScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FsofSdk.INSTANCE.start15SOF(host);
        CommonActivity activity = Robolectric.buildActivity(CommonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentById(CommonActivity.Companion.getCONTAINER_ID())
                .requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (EnterPhoneFragment) activity.getSupportFragmentManager().findFragmentById(CommonActivity.Companion.getCONTAINER_ID());
    }

    private static void submit(EnterPhoneFragment screen) {
        PhoneInputView phone = screen.requireView().findViewById(R.id.phoneEdt);
        phone.setCode("+1");
        phone.setPhone("555-0100");
        screen.requireView().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
