package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.arrive.ArriveLauncherActivity;
import com.belravel.nba.mobile.rewards.LoyaltyHubWebActivity;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;

import accountsstub.AccountsServer;
import feedstub.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Email sign-in through the sign-in screen, against the accounts server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class YCLoginActivityTest {

    private AccountsTestSupport support;

    @Before
    public void start() throws Exception {
        support = new AccountsTestSupport(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        support.stop();
    }

    /** The screen as SSOManager.launchYCLogin starts it. */
    private static YCLoginActivity loginScreen() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YCLoginActivity.class)
                .putExtra("LoginActivity workflow config", AccountsTestSupport.workflow("BELRAVEL_LOGIN"));
        YCLoginActivity activity = Robolectric.buildActivity(YCLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The sign-in screen with the email and password typed in and sent. */
    private YCLoginActivity signIn(String email, String password) throws IOException {
        YCLoginActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_passwd)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsKeepTheAccountAndReadTheProfile() throws Exception {
        final YCLoginActivity activity = signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);

        AccountsTestSupport.await(() -> "Jamie".equals(BelravelAccountManager.getStoredUserProfile().getFirst()));
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        assertEquals("T-1", BelravelAccountManager.getCachedAccessTicket());
        assertEquals("Y-7", BelravelAccountManager.getYinzId());
        assertTrue(BelravelAccountManager.isAccountLinked(com.belravel.nba.mobile.accounts.api.AuthenticationType.BELRAVEL));
        AccountsTestSupport.await(activity::isFinishing);
    }

    /** WebView as Robolectric has it, keeping every page and script it was given, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            loaded.add(url);
            super.loadUrl(url, headers);
        }
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void theLoyaltyHubOfASignedInUserLoadsOnceItsTicketIsExchanged() throws Exception {
        // the loyalty server of the loyalty_server_url setting: the feed stand-in, on the content server's port
        Application app = RuntimeEnvironment.getApplication();
        FeedServer loyalty = new FeedServer(new File("stubs/feedstub/feed"), Uri.parse(app.getString(R.string.loyalty_server_url)).getPort());
        try {
            signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);
            AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);

            Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LOYALTY_HUB"), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
            LoyaltyHubWebActivity hub = Robolectric.buildActivity(LoyaltyHubWebActivity.class, link).setup().get();
            WebView page = hub.findViewById(R.id.web_activity_web);
            // the page loads, and the profile's names go to it after (both may come in while the screen starts)
            List<String> loaded = ((RecordingWebView) Shadow.extract(page)).loaded;
            AccountsTestSupport.await(() -> loaded.contains(app.getString(R.string.loyalty_hub_url)));

            // once the account's ticket had gone for a loyalty ticket
            assertTrue(loyalty.posted("/Loyalty/ticket").contains("<Ticket>T-1</Ticket>"));
        } finally {
            loyalty.stop();
        }
    }

    /** The page that the Arrive link of this url opens, once its launcher hands on. */
    private static String arrivePage(String url) throws Exception {
        Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/ARRIVE?url=" + url),
                RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        ArriveLauncherActivity launcher = Robolectric.buildActivity(ArriveLauncherActivity.class, link).setup().get();
        AccountsTestSupport.await(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL);
    }

    @Test
    public void theArriveLinkSendsASignedInUsersAccessTokenOnlyToTheAppsOwnServers() throws Exception {
        String ownPage = RuntimeEnvironment.getApplication().getString(R.string.config_base_url) + "/parking";
        signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);
        AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);

        assertEquals("https://www.example.com/parking", arrivePage("https://www.example.com/parking"));
        assertEquals(ownPage + "?accessToken=A-1", arrivePage(ownPage));
    }

    @Test
    public void theSignInWebPageHandsTheTicketOnlyToPagesOfTheAppsOwnServers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);
        AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);
        Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/SSO_WEB?featureID=REWARDS"), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        WebView page = Robolectric.buildActivity(AuthWebActivity.class, link).setup().get().findViewById(R.id.web_activity_web);
        YCNativeWebInterface bridge = (YCNativeWebInterface) shadowOf(page).getJavascriptInterface("YinzNativeApplication");

        // a page of another site that the web view went on to asks for the ticket, and gets nothing
        page.loadUrl("https://www.example.com/");
        bridge.getAppValidTicket();
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
        // a page of the sign-on server gets it
        page.loadUrl(app.getString(R.string.signon_server_url) + "/sso/web");
        bridge.getAppValidTicket();
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("setHubValidTicket(\"T-1\","));
    }

    @Test
    public void theGatedFeatureShowsItsSignInPromoSignedOutAndItsLinkOnceSignedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start's SSO config load, with the accounts server up (the test's app started before it)
        BelravelAccountManager.initializeBelraVelAccount(app);
        AccountsTestSupport.await(() -> BelravelAccountManager.isSSOFeature("REWARDS"));
        YCUrl gate = new YCUrl("yc://feature/AUTH_GATE?featureID=REWARDS&url=yc://feature/STANDINGS");

        Intent landing = YCUrlResolver.get().resolveUrl(gate, app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(SSOLandingActivity.class.getName(), landing.getComponent().getClassName());
        SSOLandingActivity promo = Robolectric.buildActivity(SSOLandingActivity.class, landing).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sign in with your team account to collect rewards at every home game.",
                ((TextView) promo.findViewById(R.id.description)).getText().toString());

        signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);
        // the account's link comes in after the ticket
        AccountsTestSupport.await(() -> BelravelAccountManager.isFeatureAuthenticated("REWARDS"));
        Intent standings = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/STANDINGS"), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(standings.getComponent(), YCUrlResolver.get().resolveUrl(gate, app, URLResolver.LaunchType.DO_NOT_LAUNCH).getComponent());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsNoAccount() throws Exception {
        signIn(AccountsServer.EMAIL, "Wrong1234");

        AccountsTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("The email or password is not right.", shadowOf(dialog).getMessage().toString());
        assertEquals("Login failed", shadowOf(dialog).getTitle().toString());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
    }

    /** The message of the dialog on screen, once one shows. */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCodeAndTheNewOneSignsIn() throws Exception {
        YCLoginActivity login = loginScreen();
        login.findViewById(R.id.forgot_button).performClick();
        YCForgotPasswordActivity reset = Robolectric.buildActivity(YCForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.input_email)).setText(AccountsServer.EMAIL);
        reset.findViewById(R.id.request_button).performClick();

        // the code step; a wrong code is refused and the user starts again from the email
        AccountsTestSupport.await(() -> reset.getSupportFragmentManager().findFragmentByTag("Pin") != null);
        ((EditText) reset.findViewById(R.id.input_pin)).setText("000000");
        reset.findViewById(R.id.request_button).performClick();
        AccountsTestSupport.await(() -> "That reset code is not right.".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the email again, the emailed code, then the new password
        android.view.View forgot = reset.getSupportFragmentManager().findFragmentByTag("Forgot").getView();
        ((EditText) forgot.findViewById(R.id.input_email)).setText(AccountsServer.EMAIL);
        forgot.findViewById(R.id.enter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String code = new String(Files.readAllBytes(new File(AccountsTestSupport.SAMPLES, "ResetCode.txt").toPath())).trim();
        ((EditText) reset.findViewById(R.id.input_pin)).setText(code);
        reset.findViewById(R.id.request_button).performClick();
        AccountsTestSupport.await(() -> reset.getSupportFragmentManager().findFragmentByTag("Reset") != null);
        ((EditText) reset.findViewById(R.id.register_input_passwd)).setText("Slam2025x");
        ((EditText) reset.findViewById(R.id.register_input_rePasswd)).setText("Slam2025x");
        reset.findViewById(R.id.next_button).performClick();
        AccountsTestSupport.await(() -> "Your password has been successfully reset.".equals(dialogMessage()));

        signIn(AccountsServer.EMAIL, "Slam2025x");
        AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);
    }

    @Test
    public void aResetForAnEmailOfAnotherDomainGoesToTheServer() throws Exception {
        YCLoginActivity login = loginScreen();
        login.findViewById(R.id.forgot_button).performClick();
        YCForgotPasswordActivity reset = Robolectric.buildActivity(YCForgotPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.input_email)).setText("jamie@hoops-club.de");
        reset.findViewById(R.id.request_button).performClick();

        // the server's answer, not the screen's own refusal of the address
        AccountsTestSupport.await(() -> "There is no account for that email.".equals(dialogMessage()));
    }

    @Test
    public void aSignedInUserLinksATicketingAccount() throws Exception {
        BelravelAccountManager.setYCAccountFromWebBridge("T-1", "3600000", "Y-7", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YCLoginActivity.class)
                .putExtra("LoginActivity workflow config", AccountsTestSupport.workflow("TICKETMASTER"))
                .putExtra("Login Activity is link account", true);
        final YCLoginActivity activity = Robolectric.buildActivity(YCLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.input_email)).setText("TM-5501");
        ((EditText) activity.findViewById(R.id.input_passwd)).setText("4321");
        activity.findViewById(R.id.login_button).performClick();

        AccountsTestSupport.await(activity::isFinishing);
        assertTrue(BelravelAccountManager.isAccountLinked(com.belravel.nba.mobile.accounts.api.AuthenticationType.TICKETMASTER));
        assertEquals("LINK_ACCOUNT_SUCCESS", shadowOf(activity).getResultIntent().getStringExtra("YC SSO result code"));
        String body = support.accounts.posted("/link");
        assertTrue(body, body.contains("<AccountId>TM-5501</AccountId><Pin>4321</Pin>"));
    }

    @Test
    public void theLoyaltyHubsLogoutSignsTheAccountOut() throws Exception {
        signIn(AccountsServer.EMAIL, AccountsServer.PASSWORD);
        AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);
        Intent link = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/LOYALTY_HUB"), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        LoyaltyHubWebActivity hub = Robolectric.buildActivity(LoyaltyHubWebActivity.class, link).setup().get();
        WebView page = hub.findViewById(R.id.web_activity_web);

        // the hub page's sign-out: the landing page shows, signed out
        ((LoyaltyHubWebActivity.LoyaltyHubInterface) shadowOf(page).getJavascriptInterface("YinzNativeApplication")).logoutUser();
        assertEquals(SSOLandingActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
    }
}
