package com.selrorel.core.use_case.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.selrorel.core.CoreTestEnvironment;
import com.selrorel.core.analytics.ShareTarget;
import com.selrorel.core.db.DbHelper;
import com.selrorel.core.exceptions.NoNetworkException;
import com.selrorel.core.model.entity.db.account.MyAccount;
import com.selrorel.core.model.entity.db.fame_moment.MyMoment;
import com.selrorel.core.model.entity.server.fame_moment.ServerMyMoment;
import com.selrorel.core.repository.moments.MyMomentsRepositoryTest;
import com.selrorel.core.use_case.share.twitter.TwitterInteractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing a stored moment: which targets are offered, and what happens without a network. */
@RunWith(RobolectricTestRunner.class)
public class ShareMomentInteractorTest {
    private final CoreTestEnvironment env = new CoreTestEnvironment();
    private ShareMomentInteractor interactor;

    @Before
    public void setUp() throws Exception {
        env.setUp();
        MyAccount account = new MyAccount();
        account.setId(7);
        ShareMomentInteractor.ShareMomentInteractorFactory factory =
                env.userScope(account).getInstance(ShareMomentInteractor.ShareMomentInteractorFactory.class);
        ServerMyMoment serverMoment = env.appScope.getInstance(Gson.class).fromJson(MyMomentsRepositoryTest.moment(11, "Dunk"), ServerMyMoment.class);
        env.appScope.getInstance(DbHelper.class).insert(new MyMoment(serverMoment));
        interactor = factory.createInteractor(11L);
    }

    @After
    public void tearDown() throws Exception {
        env.tearDown();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(env.context.getPackageManager()).installPackage(info);
    }

    @Test
    public void offersAnAppTargetOnlyWhenItsAppIsInstalled() {
        assertFalse(interactor.isSharingAvailable(ShareTarget.Twitter));
        assertFalse(interactor.isSharingAvailable(ShareTarget.Instagram));
        install(TwitterInteractor.TWITTER_APP_PACKAGE);
        install(InstagramInteractor.INSTAGRAM_APP_PACKAGE);
        assertTrue(interactor.isSharingAvailable(ShareTarget.Twitter));
        assertTrue(interactor.isSharingAvailable(ShareTarget.Instagram));
        assertThrows(kotlin.NotImplementedError.class, () -> interactor.isSharingAvailable(ShareTarget.Fsof));
    }

    @Test
    public void failsWithNoNetworkWhenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) env.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        interactor.downloadMediaAndShare(ShareTarget.Twitter, new ShareMomentInteractor.ShareContextProvider() {
            @Override public Activity getActivity() { return activity; }
            @Override public Context getContext() { return activity; }
        }).test().assertError(NoNetworkException.class);
    }
}
