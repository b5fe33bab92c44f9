package com.selrorel.core.repository.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.db.DbHelper;
import com.selrorel.core.model.UserState;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.preferences.AppData;
import com.selrorel.core.rest.client.CookieStorage;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logout tells the server and forgets the user: account rows, preferences and session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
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
    public void signsOutAndClearsTheUsersData() throws Exception {
        MyAccount account = new MyAccount();
        account.setId(7);
        env.appScope.getInstance(DbHelper.class).insert(account);
        AppData appData = env.appScope.getInstance(AppData.class);
        appData.setAccountId(7);
        appData.setUserLoggedIn(true);
        env.appScope.getInstance(CookieStorage.class).setSessionId("s-42");
        IUserStateRepository repository = env.appScope.getInstance(IUserStateRepository.class);

        env.server.enqueue(new MockResponse().setBody("{}"));
        repository.performLogout().blockingAwait();

        assertEquals("/api/v1/Accounts/7/SignOut", env.server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertEquals(0, env.appScope.getInstance(DbHelper.class).getAllInClass(MyAccount.class).size());
        assertFalse(appData.isUserLoggedIn());
        assertNull(env.appScope.getInstance(CookieStorage.class).getSessionId());
        assertNull(repository.getUserAccount());
        assertEquals(UserState.NotSignedIn, repository.getUserState());
    }
}
