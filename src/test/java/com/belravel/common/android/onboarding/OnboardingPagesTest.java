package com.belravel.common.android.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.util.config.ConfigLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class OnboardingPagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBundledPagesShowExceptThoseOptedIntoAndViewedOnesAreRemembered() throws ReflectiveOperationException {
        ConfigLoader.init(context, new ArrayList<ConfigLoader.Batch>());
        // the pages are loaded once per process: as in a new one
        Field loaded = LegacyOnboardingConfig.class.getDeclaredField("instance");
        loaded.setAccessible(true);
        loaded.set(null, null);

        LegacyOnboardingConfig.initFromConfigFile(context, true, null,
                action -> action == OnboardingPage.PageActionType.PUSH, null, true);
        LegacyOnboardingConfig config = LegacyOnboardingConfig.getInstance();

        assertTrue(config.hasOnBoardingPagesToShow());
        assertEquals(2, config.getNumberOfPages());
        assertEquals(OnboardingPage.PageActionType.LOCATION, config.getPage(1).action);
        assertTrue(config.hasPage(OnboardingPage.PageActionType.PUSH));
        config.viewedPage(context, config.getPage(0).id);
        assertEquals("location", config.getFirstNonViewedPage(context).id);
        config.markAllAsViewed(context);
        assertFalse(config.hasOnBoardingPagesToShow());
    }

    @Test
    public void aServerConfigShowsUntilItsVersionHasBeenViewed() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"version\":2.0,\"pages\":[{\"id\":\"welcome\",\"title\":\"Welcome\","
                + "\"buttons\":[{\"id\":\"go\",\"actions\":[{\"action\":\"LOCATION\"}]}]}]}"));

        ModernOnboardingManager.init(context, server.url("/").toString().replaceAll("/$", ""));
        for (int i = 0; i < 250 && !ModernOnboardingManager.getInstance().hasOnBoardingPagesToShow(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ModernOnboardingManager manager = ModernOnboardingManager.getInstance();

        assertTrue(manager.hasOnBoardingPagesToShow());
        assertEquals("/Config/Onboarding", server.takeRequest().getRequestUrl().encodedPath());
        assertTrue(manager.hasPage(OnboardingPage.PageActionType.LOCATION));
        assertFalse(manager.hasPage(OnboardingPage.PageActionType.PUSH));
        manager.viewedVersion(context);
        ModernOnboardingManager.reloadConfig(context);
        assertFalse(manager.hasOnBoardingPagesToShow());
        server.shutdown();
    }
}
