package com.selrorel.core.rest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.exceptions.LockAccountException;
import com.selrorel.core.exceptions.NoNetworkException;
import com.selrorel.core.exceptions.UnauthorizedException;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.preferences.AppData;
import com.selrorel.core.repository.user.IUserRepository;
import com.selrorel.core.repository.user.UserRepository;

import io.reactivex.Completable;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Failed requests of a signed-in user end as the SDK's exceptions, or as the server's error result. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitErrorHandlerTest {
    private final CoreTestEnvironment env = new CoreTestEnvironment();
    private UserRepository userRepository;

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.appScope.getInstance(AppData.class).setAccountId(7);
        MyAccount account = new MyAccount();
        account.setId(7);
        userRepository = (UserRepository) env.userScope(account).getInstance(IUserRepository.class);
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    private void answerAlways(int code, String body) {
        env.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code).setBody(body);
            }
        });
    }

    private static Throwable errorOf(Completable completable) {
        return completable.blockingGet();
    }

    @Test
    public void mapsStatusCodesAndMissingConnection() throws Exception {
        answerAlways(401, "{}");
        assertTrue(errorOf(userRepository.updateProfileData()) instanceof UnauthorizedException);
        assertEquals(4, env.server.getRequestCount());

        answerAlways(423, "{}");
        assertTrue(errorOf(userRepository.updateProfileData()) instanceof LockAccountException);

        env.server.shutdown();
        assertTrue(errorOf(userRepository.updateProfileData()) instanceof NoNetworkException);
    }

    @Test
    public void readsTheServersErrorBodyAsTheResult() {
        answerAlways(409, "{\"Error\":{\"AlreadyExists\":true,\"hasError\":true}}");
        assertTrue(errorOf(userRepository.setEmail("taken@example.com")) instanceof UserRepository.EmailExistsException);
    }
}
