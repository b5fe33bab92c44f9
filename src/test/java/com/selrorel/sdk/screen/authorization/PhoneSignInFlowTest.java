package com.selrorel.sdk.screen.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.model.UserState;
import com.selrorel.sdk.SdkTestEnvironment;
import com.selrorel.sdk.di.manager.ToothpickManager;
import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.feature.ApplicationStateStoreKt;
import com.selrorel.sdk.navigation.SdkScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Triple;
import okhttp3.mockwebserver.RecordedRequest;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Phone sign-in as the sign-in screens drive the authorization store, with the REST server on
 * loopback; the navigator records where the SDK goes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInFlowTest {
    private static final String ACCOUNT = "{\"ID\":7,\"Email\":\"fan@example.com\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\","
            + "\"PhoneNumber\":\"15550100\",\"SelfieStatusID\":2,\"RecordingPermissionStatusID\":1,\"AreTermsAccepted\":1}";

    private final SdkTestEnvironment env = new SdkTestEnvironment();
    private final List<Command> navigation = new ArrayList<>();
    private AuthorizationStore store;

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.answer("GET", "SportsTeam", 200, "{\"SportsTeamID\":1,\"Name\":\"Home\",\"LogoUrl\":\"http://127.0.0.1/logo.png\"}");
        env.appScope().getInstance(NavigatorHolder.class).setNavigator(commands -> navigation.addAll(Arrays.asList(commands)));
        ApplicationStateStoreKt.acceptApplicationStateStoreWish(ApplicationStateStore.Wish.ApplicationStart.INSTANCE);
        store = ToothpickManager.INSTANCE.getAuthorizationScope().getInstance(AuthorizationStore.class);
        store.accept(AuthorizationStore.Wish.OpenEnterPhone.INSTANCE);
        store.accept(new AuthorizationStore.Wish.SetPhoneNumber(new Triple<>("\uD83C\uDDFA\uD83C\uDDF8", "+1", "555-0100")));
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void goodNumberAndCodeSignInAndStartRegistration() throws Exception {
        env.answer("POST", "SignIn/Phone", 200, "{\"Success\":true}");
        store.accept(AuthorizationStore.Wish.RequestOtp.INSTANCE);

        RecordedRequest phone = env.takeRequest("SignIn/Phone");
        assertTrue(phone.getBody().readUtf8().contains("5550100"));
        assertEquals(SdkScreen.EnterOtpScreen.INSTANCE, ((Forward) last()).getScreen());

        env.answer("POST", "SignIn/Phone/Verification", 200, "{\"Success\":true,\"SessionID\":\"s-42\",\"Account\":" + ACCOUNT + "}");
        env.answer("GET", "Accounts/7", 200, "{\"Account\":" + ACCOUNT + "}");
        store.accept(new AuthorizationStore.Wish.SetOtp("1234"));
        store.accept(AuthorizationStore.Wish.VerifyOtp.INSTANCE);

        ApplicationStateStore applicationState = env.appScope().getInstance(ApplicationStateStore.class);
        // The account has no birthday yet, so registration starts at that step, in a new flow.
        assertEquals(UserState.WaitingOnboarding, applicationState.getState().getUserState());
        assertEquals(SdkScreen.EnterBirthdayScreen.INSTANCE, ((Replace) last()).getScreen());
    }

    @Test
    public void refusedNumberAndWrongCodeShowTheirErrorsAndStay() {
        env.answer("POST", "SignIn/Phone", 400, "{\"Success\":false,\"ErrorCode\":102}");
        store.accept(AuthorizationStore.Wish.RequestOtp.INSTANCE);

        assertTrue(store.getState().isInvalidPhoneNumber());
        assertFalse(store.getState().isLoading());
        assertEquals(SdkScreen.EnterPhoneScreen.INSTANCE, ((Forward) last()).getScreen());

        env.answer("POST", "SignIn/Phone/Verification", 400, "{\"Success\":false,\"ErrorCode\":104}");
        store.accept(new AuthorizationStore.Wish.SetOtp("9999"));
        store.accept(AuthorizationStore.Wish.VerifyOtp.INSTANCE);

        assertTrue(store.getState().isInvalidVerificationCode());
        assertEquals(UserState.NotSignedIn, env.appScope().getInstance(ApplicationStateStore.class).getState().getUserState());
    }

    private Command last() {
        return navigation.get(navigation.size() - 1);
    }
}
