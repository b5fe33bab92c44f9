package com.belravel.nba.mobile.accounts.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.accounts.AccountsTestSupport;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.SSOManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Registration through the sign-up steps (email, availability check, password), against the
 * accounts server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class YCRegisterAccountActivityTest {

    private AccountsTestSupport support;
    private YCRegisterAccountActivity activity;

    @Before
    public void start() throws Exception {
        support = new AccountsTestSupport(RuntimeEnvironment.getApplication());
        // as SSOManager.launchThirdPartyRegFlow starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YCRegisterAccountActivity.class)
                .putExtra("belravel registration workflow", AccountsTestSupport.workflow("BELRAVEL_REGISTER"));
        activity = Robolectric.buildActivity(YCRegisterAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() throws Exception {
        support.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisterWorkflowWithoutItsOwnLinkOpensTheForm() throws Exception {
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        new SSOManager(page, null).launchYCRegistration(AccountsTestSupport.workflow("BELRAVEL_REGISTER"), null);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(YCRegisterAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyOrUnconfirmedEmailIsRefusedBeforeAnyRequest() {
        assertFalse(activity.findViewById(R.id.next_button).isEnabled());
        type(R.id.register_input_email, "new@example.com");
        assertFalse(activity.findViewById(R.id.next_button).isEnabled());
        type(R.id.register_input_confirm_email, "new@example.com");
        assertTrue(activity.findViewById(R.id.next_button).isEnabled());
        assertTrue(support.accounts.requests().isEmpty());
    }

    @Test
    public void aNewEmailAndPasswordRegisterAndSignIn() throws Exception {
        type(R.id.register_input_email, "new@example.com");
        type(R.id.register_input_confirm_email, "new@example.com");
        activity.findViewById(R.id.next_button).performClick();

        AccountsTestSupport.await(() -> activity.findViewById(R.id.register_input_rePasswd) != null);
        type(R.id.register_input_passwd, "Dunk2025");
        type(R.id.register_input_rePasswd, "Dunk2025");
        activity.findViewById(R.id.next_button).performClick();

        AccountsTestSupport.await(BelravelAccountManager::isUserAuthenticated);
        assertEquals("T-2", BelravelAccountManager.getCachedAccessTicket());
        String body = support.accounts.posted("/register");
        assertTrue(body, body.contains("<Identity>new@example.com</Identity><Passphrase>Dunk2025</Passphrase>"));
        assertTrue(body, body.contains("<Key>email</Key><Value>new@example.com</Value>"));
        // the screen stays until the user has seen that the account was made
        AccountsTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You have successfully created an account!", shadowOf(done).getMessage().toString());
        assertFalse(activity.isFinishing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountsTestSupport.await(activity::isFinishing);
    }

    @Test
    public void anEmailThatIsTakenStopsAtTheAvailabilityCheck() throws Exception {
        type(R.id.register_input_email, "fan@example.com");
        type(R.id.register_input_confirm_email, "fan@example.com");
        activity.findViewById(R.id.next_button).performClick();

        AccountsTestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("An account already exists under this identity.  Please log in with your existing account, or provide a different username.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(support.accounts.requests().contains("/register"));
    }
}
