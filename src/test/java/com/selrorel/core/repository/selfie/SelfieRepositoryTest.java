package com.selrorel.core.repository.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.db.DbHelper;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.model.entity.db.account.SelfieStatus;
import com.selrorel.core.model.entity.server.account.ServerMyAccount;
import com.selrorel.core.preferences.AppData;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A selfie is taken into a new file, uploaded as Base64 JPEG, and the account waits for its review. */
@RunWith(RobolectricTestRunner.class)
public class SelfieRepositoryTest {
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
    public void uploadsThePhotoAndMarksTheSelfieAsProcessing() throws Exception {
        MyAccount account = new MyAccount(env.appScope.getInstance(Gson.class)
                .fromJson("{\"ID\":7,\"SelfieStatusID\":4,\"RecordingPermissionStatusID\":0}", ServerMyAccount.class));
        env.appScope.getInstance(DbHelper.class).insert(account);
        env.appScope.getInstance(AppData.class).setAccountId(7);
        ISelfieRepository repository = env.userScope(account).getInstance(ISelfieRepository.class);

        File photo = new File(repository.getImageFilePath().blockingGet());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        env.server.enqueue(new MockResponse());
        repository.uploadSelfieIfNeeded(photo.getPath()).blockingAwait();

        RecordedRequest upload = env.server.takeRequest();
        assertEquals("/api/v1/Accounts/7/Selfie", upload.getPath());
        assertEquals("base64", upload.getHeader("Content-Transfer-Encoding"));
        assertTrue(upload.getBody().readUtf8().startsWith("/9j/"));
        assertEquals(SelfieStatus.Processing,
                env.appScope.getInstance(DbHelper.class).getObjectWithId(MyAccount.class, 7).getSelfieStatus());
    }
}
