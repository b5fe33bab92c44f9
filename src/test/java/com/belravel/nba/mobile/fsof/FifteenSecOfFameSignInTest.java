package com.belravel.nba.mobile.fsof;

import static com.belravel.nba.mobile.accounts.AccountsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.selrorel.sdk.R;
import com.selrorel.sdk.screen.authorization.enterotp.EnterOtpFragment;
import com.selrorel.sdk.screen.authorization.enterphone.EnterPhoneFragment;
import com.selrorel.sdk.screen.common.CommonActivity;
import com.selrorel.sdk.screen.events.EventsFragment;
import com.selrorel.sdk.screen.welcome.WelcomeFragment;
import com.selrorel.widget.PhoneInputView;
import com.squareup.picasso.PicassoProvider;

import feedstub.FeedServer;
import fsofstub.FsofServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The fan-video link as an opted-in fan follows it from the app: the SDK's phone sign-in against the
 * backend stand-in on the fsof_backend_base_url port, the feed stand-in serving the team's images.
 */
@RunWith(RobolectricTestRunner.class)
public class FifteenSecOfFameSignInTest {

    private Application app;
    private FeedServer feed;
    private FsofServer backend;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
        backend = new FsofServer(new File("stubs/fsofstub/backend"), HttpUrl.get(app.getString(R.string.fsof_backend_base_url)).port());
        // the image loader's provider, which the system starts
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    @After
    public void stop() throws Exception {
        backend.stop();
        feed.stop();
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneOpensTheEvents() throws Exception {
        // the link as a menu tap follows it from the home, which registers the fan-video link
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // the home's splash goes once its start has loaded: a first run then shows onboarding over it
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // a fan who switched push notifications on at an earlier start, as the push manager reads it
        // at a start: switching them on here (the link's "Enable", the push onboarding page) waits on
        // a push token from Google's servers (Firebase Instance ID)
        BetterC2DMManager.getPreferences(app).edit().putBoolean(BetterC2DMManager.PREF_HAS_OPTED_IN, true).commit();
        BetterC2DMManager.init(app);
        Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/15SOF"), home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        FifteenSecOfFameActivity host = Robolectric.buildActivity(FifteenSecOfFameActivity.class, link).setup().get();
        CommonActivity sdk = Robolectric.buildActivity(CommonActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();

        // the welcome screen's "Get started"
        await(() -> shown(sdk) instanceof WelcomeFragment);
        shown(sdk).requireView().findViewById(R.id.submitBtn).performClick();
        await(() -> shown(sdk) instanceof EnterPhoneFragment);
        PhoneInputView phone = shown(sdk).requireView().findViewById(R.id.phoneEdt);
        phone.setCode("+1");
        phone.setPhone("801-555-0142");
        shown(sdk).requireView().findViewById(R.id.submitBtn).performClick();

        await(() -> shown(sdk) instanceof EnterOtpFragment);
        TextView error = shown(sdk).requireView().findViewById(R.id.errorTxt);
        type(sdk, "9999");
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(sdk.getString(R.string.fsof_sdk__message_error__invalid_verification_code), error.getText().toString());

        type(sdk, "1234");
        await(() -> shown(sdk) instanceof EventsFragment);
        RecyclerView events = shown(sdk).requireView().findViewById(R.id.eventsList);
        await(() -> texts(events).contains("vs Lakers"));
    }

    /** Types the code into the code fields and submits it. */
    private static void type(CommonActivity sdk, String code) throws Exception {
        View fields = shown(sdk).requireView().findViewById(R.id.otpView);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) ((ViewGroup) fields).getChildAt(i)).setText(code.substring(i, i + 1));
        }
        await(() -> shown(sdk).requireView().findViewById(R.id.submitBtn).isEnabled());
        shown(sdk).requireView().findViewById(R.id.submitBtn).performClick();
    }

    private static Fragment shown(CommonActivity sdk) {
        return sdk.getSupportFragmentManager().findFragmentById(CommonActivity.Companion.getCONTAINER_ID());
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
