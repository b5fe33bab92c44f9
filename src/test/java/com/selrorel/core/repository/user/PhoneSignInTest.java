package com.selrorel.core.repository.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.analytics.AuthenticationMethod;
import com.selrorel.core.model.entity.db.account.MyAccount;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone sign-in with a code against the REST server, then a profile refresh with the session. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    static final String ACCOUNT = "{\"ID\":7,\"Email\":\"fan@example.com\",\"FirstName\":\"%s\",\"LastName\":\"Lee\","
            + "\"PhoneNumber\":\"15550100\",\"SelfieStatusID\":2,\"RecordingPermissionStatusID\":1,\"AreTermsAccepted\":1}";

    private final CoreTestEnvironment env = new CoreTestEnvironment();
    private IUserStateRepository repository;

    @Before
    public void setUp() throws Exception {
        env.setUp();
        repository = env.appScope.getInstance(IUserStateRepository.class);
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void signsInWithCodeAndUsesTheSessionForTheProfile() throws Exception {
        env.server.enqueue(new MockResponse().setBody("{\"Success\":true}"));
        assertSame(UserStateRepository.SignInWithPhoneResult.Success.INSTANCE,
                repository.signInWithPhone("5550100", "1").blockingGet());
        RecordedRequest phone = env.server.takeRequest();
        assertEquals("/api/v1/SignIn/Phone", phone.getPath());
        assertEquals("partner-1", phone.getHeader("ApiClientID"));
        assertTrue(phone.getBody().readUtf8().contains("\"DeviceUniqueIdentifier\":\"device-1\""));

        env.server.enqueue(new MockResponse().setBody(
                "{\"Success\":true,\"SessionID\":\"s-42\",\"Account\":" + String.format(ACCOUNT, "Ann") + "}"));
        UserStateRepository.SignInVerifyPhoneResult.Success verified = (UserStateRepository.SignInVerifyPhoneResult.Success)
                repository.signInVerifyPhone("5550100", "1", "1234").blockingGet();
        assertTrue(env.server.takeRequest().getBody().readUtf8().contains("\"VerificationCode\":\"1234\""));
        MyAccount account = verified.getMyAccount();
        env.userScope(account);
        repository.processLoginOrRegistration(account, verified.getSessionToken(), AuthenticationMethod.Phone);
        assertTrue(repository.isUserLoggedIn());

        env.server.enqueue(new MockResponse().setBody("{\"Account\":" + String.format(ACCOUNT, "Anna") + "}"));
        ((UserRepository) env.userScope(account).getInstance(IUserRepository.class)).updateProfileData().blockingAwait();
        RecordedRequest profile = env.server.takeRequest();
        assertEquals("/api/v1/Accounts/7", profile.getPath());
        assertEquals("SessionID=s-42", profile.getHeader("Cookie"));
        assertEquals("Anna", repository.getUserAccount().getFirstName());
    }

    @Test
    public void mapsServerErrorCodesOfBothSteps() {
        for (int attempt = 0; attempt < 4; attempt++) {
            env.server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"Success\":false,\"ErrorCode\":102}"));
        }
        assertSame(UserStateRepository.SignInWithPhoneResult.InvalidPhoneNumber.INSTANCE,
                repository.signInWithPhone("12", "1").blockingGet());

        for (int attempt = 0; attempt < 4; attempt++) {
            env.server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"Success\":false,\"ErrorCode\":105}"));
        }
        assertSame(UserStateRepository.SignInVerifyPhoneResult.VerificationCodeExpired.INSTANCE,
                repository.signInVerifyPhone("5550100", "1", "0000").blockingGet());
    }
}
