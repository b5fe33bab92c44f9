package com.selrorel.core.repository.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.preferences.AppData;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device's push token is registered with the account once, until the token changes. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
    private final CoreTestEnvironment env = new CoreTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    @Test
    public void registersTheTokenOnce() throws Exception {
        env.appScope.getInstance(AppData.class).setAccountId(7);
        MyAccount account = new MyAccount();
        account.setId(7);
        IUserRepository repository = env.userScope(account).getInstance(IUserRepository.class);

        env.server.enqueue(new MockResponse());
        repository.registerDeviceForPushNotifications().blockingAwait();
        repository.registerDeviceForPushNotifications().blockingAwait();

        assertEquals(1, env.server.getRequestCount());
        RecordedRequest request = env.server.takeRequest();
        assertEquals("/api/v1/Accounts/7/PushNotifications", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("\"DeviceUniqueIdentifier\":\"device-1\""));
        assertTrue(body.contains("\"NotificationHandle\":\"push-token\""));
    }
}
