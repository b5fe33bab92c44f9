package com.selrorel.core.repository.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.model.entity.db.fame_event.CheckInStatus;
import com.selrorel.core.model.entity.db.fame_event.FameEvent;
import com.selrorel.core.preferences.AppData;
import com.selrorel.core.repository.CachingStrategy;

import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The events list: paged from the server, sorted, kept in the database and read back from it. */
@RunWith(RobolectricTestRunner.class)
public class FameEventsRepositoryTest {
    private final CoreTestEnvironment env = new CoreTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
        env.appScope.getInstance(AppData.class).setAccountId(7);
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    static String event(long id, String name, String start) {
        return "{\"ID\":" + id + ",\"Name\":\"" + name + "\",\"StartDate\":\"" + start + "\",\"Category\":{\"Name\":\"Sports\"},"
                + "\"Venue\":{\"Name\":\"Arena\",\"City\":\"Salt Lake City\",\"State\":\"UT\",\"UGCVideoRecordingPermission\":1},"
                + "\"EventLogoURL\":\"http://img/" + id + "\",\"CheckinTypeID\":1,\"CheckinStatusID\":2,"
                + "\"FeaturedImageURL\":\"http://img/f" + id + "\",\"Keywords\":\"" + name.toLowerCase() + "\","
                + "\"Teams\":[{\"SportsTeamID\":3,\"SportsTeamName\":\"Jazz\"}]}";
    }

    @Test
    public void loadsAllPagesAndReadsThemBackFromTheDatabase() throws Exception {
        env.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.contains("ordinal=0&direction=2")) {
                    return new MockResponse().setBody("[" + event(2, "Final", "2020-05-17T19:30:00Z") + "]");
                } else if (path.contains("ordinal=0&direction=1")) {
                    return new MockResponse().setBody("[" + event(1, "Opener", "2020-04-01T19:00:00Z") + "]");
                }
                return new MockResponse().setBody("[]");
            }
        });
        IFameEventsRepository repository = env.appScope.getInstance(IFameEventsRepository.class);

        List<FameEvent> fromServer = repository.getObjects(CachingStrategy.ObligatoryFetchFromServer).blockingGet();
        assertEquals("Opener", fromServer.get(0).getName());
        assertEquals("Final", fromServer.get(1).getName());
        assertEquals(4, env.server.getRequestCount());
        assertEquals("/api/v1/Accounts/7/EventsAndCheckins?ordinal=0&direction=2", env.server.takeRequest().getPath());

        FameEvent stored = new FameEventsRepository(env.context, env.appScope.getInstance(com.selrorel.core.db.DbHelper.class),
                env.apiService(), env.appScope.getInstance(AppData.class), new com.selrorel.core.datastore.LruCacheDataStore(env.context))
                .getObjects(CachingStrategy.UseLocalData).blockingGet().get(1);
        assertEquals(fromServer.get(1), stored);
        assertEquals(CheckInStatus.CheckedIn, stored.checkInStatus);
        assertEquals("Jazz", stored.getTeams().get(0).getName());
        assertTrue(stored.isUgcRecordingAllowed());
    }

    @Test
    public void changesTheCachedCheckInOnlyWhenTheServerAccepts() throws Exception {
        env.server.enqueue(new MockResponse().setBody("[" + event(5, "Derby", "2020-06-01T18:00:00Z") + "]"));
        env.server.enqueue(new MockResponse().setBody("[]"));
        env.server.enqueue(new MockResponse().setBody("[]"));
        FameEventsRepository repository = (FameEventsRepository) env.appScope.getInstance(IFameEventsRepository.class);
        repository.getObjects(CachingStrategy.ObligatoryFetchFromServer).blockingGet();

        env.server.enqueue(new MockResponse().setBody("{\"Success\":true}"));
        repository.changeCheckInStatus(5, CheckInStatus.DoNotDisturb).blockingAwait();
        assertEquals(CheckInStatus.DoNotDisturb, repository.getCachedObjectWithId(5).checkInStatus);

        env.server.enqueue(new MockResponse().setBody("{\"Success\":false}"));
        assertTrue(repository.changeCheckInStatus(5, CheckInStatus.CheckedIn).blockingGet() != null);
        assertEquals(CheckInStatus.DoNotDisturb, repository.getCachedObjectWithId(5).checkInStatus);
    }
}
