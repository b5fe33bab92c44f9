package com.selrorel.core.repository.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.db.DbHelper;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.model.entity.db.fame_moment.MyMoment;
import com.selrorel.core.repository.CachingStrategy;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's moments list: loaded from the server into the database, keeping local deletions. */
@RunWith(RobolectricTestRunner.class)
public class MyMomentsRepositoryTest {
    private static final String MOMENTS = "[" + moment(11, "Dunk") + "," + moment(12, "Block") + "]";

    private final CoreTestEnvironment env = new CoreTestEnvironment();

    @Before
    public void setUp() throws Exception {
        env.setUp();
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    public static String moment(long id, String title) {
        return "{\"ID\":" + id + ",\"Title\":\"" + title + "\",\"SmallSquareThumbnailURL\":\"http://img/s" + id + "\","
                + "\"LargeSquareThumbnailURL\":\"http://img/l" + id + "\",\"WideThumbnailURL\":\"http://img/w" + id + "\","
                + "\"MediaURL\":\"http://media/" + id + ".mp4\",\"MediaTypeID\":1,\"EntryDate\":\"2020-05-17T20:00:00\","
                + "\"EventID\":2,\"EventName\":\"Final\"}";
    }

    @Test
    public void storesTheListAndKeepsALocallyDeletedMomentDeleted() throws Exception {
        MyAccount account = new MyAccount();
        account.setId(7);
        IMomentsRepository repository = env.userScope(account).getInstance(IMomentsRepository.class);
        DbHelper dbHelper = env.appScope.getInstance(DbHelper.class);

        env.server.enqueue(new MockResponse().setBody(MOMENTS));
        List<MyMoment> moments = repository.getObjects(CachingStrategy.ObligatoryFetchFromServer).blockingGet();
        assertEquals("/api/v1/Accounts/7/MyMedia", env.server.takeRequest().getPath());
        assertEquals(2, dbHelper.getAllInClass(MyMoment.class).size());
        MyMoment dunk = moments.get(0);
        assertEquals("Final", dunk.getEventName());
        assertTrue(dunk.isVideo());

        dunk.setDeleted(true);
        dbHelper.update(MyMoment.class, dunk);
        env.server.enqueue(new MockResponse().setBody(MOMENTS));
        repository.getObjects(CachingStrategy.ObligatoryFetchFromServer).blockingGet();
        assertTrue(dbHelper.getObjectWithId(MyMoment.class, 11).isDeleted());
        assertFalse(dbHelper.getObjectWithId(MyMoment.class, 12).isDeleted());
    }
}
