package com.selrorel.core.repository.partner;

import static org.junit.Assert.assertEquals;

import com.selrorel.core.CoreTestEnvironment;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The partner's team is fetched from the server until loadTeam keeps it in memory. */
@RunWith(RobolectricTestRunner.class)
public class PartnerRepositoryTest {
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
    public void servesTheLoadedTeamWithoutAskingAgain() throws Exception {
        IPartnerRepository repository = env.appScope.getInstance(IPartnerRepository.class);
        env.server.enqueue(new MockResponse().setBody("{\"SportsTeamID\":3,\"SportsTeamName\":\"Jazz\",\"SportsTeamLogoURL\":\"http://img/jazz\"}"));
        repository.loadTeam().blockingAwait();
        assertEquals("/api/v1/SportsTeam", env.server.takeRequest().getPath());

        assertEquals("Jazz", repository.getTeam().blockingFirst().getName());
        assertEquals(1, env.server.getRequestCount());
    }
}
