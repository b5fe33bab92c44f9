package com.selrorel.sdk.screen.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badoo.mvicore.binder.Binder;
import com.badoo.mvicore.binder.BinderKt;
import com.selrorel.sdk.SdkTestEnvironment;
import com.selrorel.sdk.di.manager.ToothpickManager;
import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.feature.ApplicationStateStoreKt;
import com.selrorel.sdk.navigation.SdkScreen;
import com.selrorel.sdk.screen.authorization.AuthorizationStore;
import com.selrorel.sdk.screen.onboarding.enterbirthday.EnterBirthdayStore;
import com.selrorel.sdk.screen.onboarding.enteremail.EnterEmailStore;
import com.selrorel.sdk.screen.onboarding.entername.EnterNameStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.Observable;
import kotlin.Pair;
import kotlin.Triple;
import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;
import toothpick.Scope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new user, signed in with a phone number only, goes through the registration steps: each step's
 * store hands its value to the onboarding store through the step's transformer, and the onboarding
 * store opens the next missing step.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationStepsTest {
    private static final String NEW_ACCOUNT = "{\"ID\":7,\"PhoneNumber\":\"15550100\",\"SelfieStatusID\":2,"
            + "\"RecordingPermissionStatusID\":1,\"AreTermsAccepted\":0}";

    private final SdkTestEnvironment env = new SdkTestEnvironment();
    private final List<Command> navigation = new ArrayList<>();
    private final Binder binder = new Binder(null);
    private OnboardingStore onboarding;
    private Scope onboardingScope;

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.answer("GET", "SportsTeam", 200, "{\"SportsTeamID\":1,\"Name\":\"Home\",\"LogoUrl\":\"http://127.0.0.1/logo.png\"}");
        env.answer("POST", "SignIn/Phone", 200, "{\"Success\":true}");
        env.answer("POST", "SignIn/Phone/Verification", 200, "{\"Success\":true,\"SessionID\":\"s-42\",\"Account\":" + NEW_ACCOUNT + "}");
        env.answer("GET", "Accounts/7", 200, "{\"Account\":" + NEW_ACCOUNT + "}");
        env.appScope().getInstance(NavigatorHolder.class).setNavigator(commands -> navigation.addAll(Arrays.asList(commands)));
        ApplicationStateStoreKt.acceptApplicationStateStoreWish(ApplicationStateStore.Wish.ApplicationStart.INSTANCE);
        AuthorizationStore signIn = ToothpickManager.INSTANCE.getAuthorizationScope().getInstance(AuthorizationStore.class);
        signIn.accept(new AuthorizationStore.Wish.SetPhoneNumber(new Triple<>("", "+1", "5550100")));
        signIn.accept(AuthorizationStore.Wish.RequestOtp.INSTANCE);
        signIn.accept(new AuthorizationStore.Wish.SetOtp("1234"));
        signIn.accept(AuthorizationStore.Wish.VerifyOtp.INSTANCE);
        onboardingScope = ToothpickManager.INSTANCE.getOnboardingScope();
        onboarding = onboardingScope.getInstance(OnboardingStore.class);
    }

    @After
    public void tearDown() throws Exception {
        binder.dispose();
        env.tearDown();
    }

    @Test
    public void eachStepOpensTheNextMissingOne() {
        assertEquals(SdkScreen.EnterNameScreen.INSTANCE, ((Replace) last()).getScreen());

        EnterNameStore name = onboardingScope.getInstance(EnterNameStore.class);
        connect(name.getIntegrationEvents(), new NameOnboardingTransformer());
        name.accept(new EnterNameStore.Wish.UpdateFirstName("Ann"));
        name.accept(new EnterNameStore.Wish.UpdateLastName("Lee"));
        name.accept(EnterNameStore.Wish.Submit.INSTANCE);
        assertEquals("Ann", onboarding.getState().getModel().getFirstName());
        assertEquals(SdkScreen.EnterBirthdayScreen.INSTANCE, ((Forward) last()).getScreen());

        EnterBirthdayStore birthday = onboardingScope.getInstance(EnterBirthdayStore.class);
        connect(birthday.getIntegrationEvents(), new BirthdayOnboardingTransformer());
        birthday.accept(new EnterBirthdayStore.Wish.SetDate(yearsAgo(30)));
        birthday.accept(EnterBirthdayStore.Wish.Submit.INSTANCE);
        assertEquals(SdkScreen.EnterEmailScreen.INSTANCE, ((Forward) last()).getScreen());

        EnterEmailStore email = onboardingScope.getInstance(EnterEmailStore.class);
        connect(email.getIntegrationEvents(), new EmailOnboardingTransformer());
        email.accept(new EnterEmailStore.Wish.UpdateEmail("ann@example.com"));
        email.accept(EnterEmailStore.Wish.Submit.INSTANCE);
        assertEquals("ann@example.com", onboarding.getState().getModel().getEmail());
        // The selfie is on the server already, so the terms are the last step.
        assertEquals(SdkScreen.ConsentFormScreen.INSTANCE, ((Forward) last()).getScreen());
    }

    @Test
    public void invalidValuesStayInTheirStep() {
        int steps = navigation.size();

        EnterNameStore name = onboardingScope.getInstance(EnterNameStore.class);
        connect(name.getIntegrationEvents(), new NameOnboardingTransformer());
        name.accept(new EnterNameStore.Wish.UpdateFirstName("Ann3"));
        name.accept(new EnterNameStore.Wish.UpdateLastName("Lee"));
        name.accept(EnterNameStore.Wish.SubmitIfValid.INSTANCE);
        assertFalse(((EnterNameStore.State) name.getState()).isFirstNameValid());
        assertEquals("", onboarding.getState().getModel().getFirstName());

        EnterBirthdayStore birthday = onboardingScope.getInstance(EnterBirthdayStore.class);
        List<Object> birthdayNews = new ArrayList<>();
        Observable.wrap(birthday.getNews()).subscribe(birthdayNews::add);
        birthday.accept(new EnterBirthdayStore.Wish.SetDate(yearsAgo(-1)));
        birthday.accept(EnterBirthdayStore.Wish.Submit.INSTANCE);
        assertTrue(birthday.getState().getHasDateError());
        birthday.accept(new EnterBirthdayStore.Wish.SetDate(yearsAgo(10)));
        birthday.accept(EnterBirthdayStore.Wish.Submit.INSTANCE);
        assertEquals(Arrays.asList(EnterBirthdayStore.News.RegistrationProhibited.INSTANCE), birthdayNews);
        assertNull(onboarding.getState().getModel().getBirthday());

        EnterEmailStore email = onboardingScope.getInstance(EnterEmailStore.class);
        email.accept(new EnterEmailStore.Wish.UpdateEmail("ann@"));
        email.accept(EnterEmailStore.Wish.Submit.INSTANCE);
        assertFalse(((EnterEmailStore.State) email.getState()).getErrorMessage().isEmpty());

        assertEquals(steps, navigation.size());
    }

    private <E> void connect(io.reactivex.ObservableSource<E> integrationEvents, kotlin.jvm.functions.Function1<E, OnboardingStore.Wish> transformer) {
        binder.bind(BinderKt.using(new Pair<>(integrationEvents, onboarding), transformer));
    }

    private Command last() {
        return navigation.get(navigation.size() - 1);
    }

    private static Date yearsAgo(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar.getTime();
    }
}
