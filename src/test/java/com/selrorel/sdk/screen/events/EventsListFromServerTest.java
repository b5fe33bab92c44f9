package com.selrorel.sdk.screen.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selrorel.sdk.SdkTestEnvironment;
import com.selrorel.sdk.di.manager.ToothpickManager;
import com.selrorel.sdk.feature.ApplicationStateStore;
import com.selrorel.sdk.feature.ApplicationStateStoreKt;
import com.selrorel.sdk.screen.authorization.AuthorizationStore;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;
import kotlin.Triple;
import toothpick.Toothpick;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fan who finishes sign-in lands on the events screen, whose store fills its list from the server. */
@RunWith(RobolectricTestRunner.class)
public class EventsListFromServerTest {
    private static final String ACCOUNT = "{\"ID\":7,\"Email\":\"fan@example.com\",\"FirstName\":\"Ann\",\"LastName\":\"Lee\","
            + "\"PhoneNumber\":\"15550100\",\"BirthDate\":\"1990-01-01T00:00:00\",\"SelfieStatusID\":2,"
            + "\"RecordingPermissionStatusID\":1,\"AreTermsAccepted\":1}";
    private static final String EVENT = "{\"ID\":%d,\"Name\":\"%s\",\"StartDate\":\"%s\",\"Category\":{\"Name\":\"Sports\"},"
            + "\"Venue\":{\"Name\":\"Arena\",\"City\":\"Salt Lake City\",\"State\":\"UT\",\"UGCVideoRecordingPermission\":1},"
            + "\"EventLogoURL\":\"http://127.0.0.1/%1$d\",\"CheckinTypeID\":1,\"CheckinStatusID\":2,"
            + "\"FeaturedImageURL\":\"http://127.0.0.1/f%1$d\",\"Keywords\":\"game\",\"Teams\":[{\"SportsTeamID\":1,\"SportsTeamName\":\"Home\"}]}";

    private final SdkTestEnvironment env = new SdkTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void signedInFanSeesTheEventsFromTheServer() {
        env.answer("GET", "SportsTeam", 200, "{\"SportsTeamID\":1,\"SportsTeamName\":\"Home\",\"SportsTeamLogoURL\":\"http://127.0.0.1/logo.png\"}");
        env.answer("POST", "SignIn/Phone/Verification", 200, "{\"Success\":true,\"SessionID\":\"s-42\",\"Account\":" + ACCOUNT + "}");
        env.answer("GET", "Accounts/7/MyMedia", 200, "[]");
        // Each direction is paged until an empty page.
        env.answer("GET", "Accounts/7/EventsAndCheckins", 200, "[]");
        env.answer("GET", "Accounts/7/EventsAndCheckins?ordinal=0&direction=2", 200,
                "[" + String.format(EVENT, 2, "Final", "2020-05-17T19:30:00Z") + "]");
        env.answer("GET", "Accounts/7/EventsAndCheckins?ordinal=0&direction=1", 200,
                "[" + String.format(EVENT, 1, "Opener", "2020-04-01T19:00:00Z") + "]");

        EventsStore store = signInByPhone();

        EventsStore.State state = store.getState();
        assertEquals(2, state.getHomeEventList().size());
        assertEquals("Final", state.getHomeEventList().get(0).getName());
        assertEquals("Opener", state.getHomeEventList().get(1).getName());
        assertEquals("Home", state.getPartnerTeam().getSportsTeamName());
    }

    @Test
    public void supportEmailOfflineWithoutTheTeamTellsOfTheMissingConnection() throws Exception {
        List<Throwable> undelivered = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(undelivered::add);
        // the team did not load at sign-in
        env.answer("POST", "SignIn/Phone/Verification", 200, "{\"Success\":true,\"SessionID\":\"s-42\",\"Account\":" + ACCOUNT + "}");
        env.answer("GET", "Accounts/7/MyMedia", 200, "[]");
        env.answer("GET", "Accounts/7/EventsAndCheckins", 200, "[]");
        EventsStore store = signInByPhone();
        assertNull(store.getState().getPartnerTeam());
        List<EventsStore.News> news = new ArrayList<>();
        Observable.wrap(store.getNews()).subscribe(news::add);

        // the fan goes offline and asks for the support email
        env.server.shutdown();
        store.accept(EventsStore.Wish.SendSupportEmail.INSTANCE);

        assertEquals(new ArrayList<Throwable>(), undelivered);
        assertTrue(news.contains(EventsStore.News.NoNetwork.INSTANCE));
    }

    /** The app starts and the fan signs in by phone; gives the events screen's store. */
    private EventsStore signInByPhone() {
        ApplicationStateStoreKt.acceptApplicationStateStoreWish(ApplicationStateStore.Wish.ApplicationStart.INSTANCE);
        AuthorizationStore signIn = ToothpickManager.INSTANCE.getAuthorizationScope().getInstance(AuthorizationStore.class);
        signIn.accept(new AuthorizationStore.Wish.SetPhoneNumber(new Triple<>("\uD83C\uDDFA\uD83C\uDDF8", "+1", "555-0100")));
        signIn.accept(new AuthorizationStore.Wish.SetOtp("1234"));
        signIn.accept(AuthorizationStore.Wish.VerifyOtp.INSTANCE);
        return Toothpick.openScope(ToothpickManager.INSTANCE.getEventsScopeName()).getInstance(EventsStore.class);
    }
}
