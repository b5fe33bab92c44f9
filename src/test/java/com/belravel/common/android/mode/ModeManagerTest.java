package com.belravel.common.android.mode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class ModeManagerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void theServersDefaultModeIsTakenAndSwitchingModeReloadsTheScreensFromItsServer() throws Exception {
        server.enqueue(new MockResponse().setBody("<AppModes ModeSwitchUrl=\"yc://feature/CARDS?path=/Card/ModeSelect\">"
                + "<Mode Id=\"ARENA\" Name=\"Arena\"><AppServerBaseUrl>http://localhost/arena</AppServerBaseUrl></Mode>"
                + "<Mode Id=\"LEAGUE\" Name=\"League\" IsDefault=\"true\"><AppServerBaseUrl>http://localhost/league</AppServerBaseUrl></Mode>"
                + "</AppModes>"));
        List<ForceRefreshDataEvent> reloads = new ArrayList<>();
        Subscription subscription = RxBus.getNamedInstance(RxBus.MODE_UPDATE_BUS).register(ForceRefreshDataEvent.class, reloads::add);
        reloads.clear();

        ModeManager.init(server.url("/modes").toString(), RuntimeEnvironment.getApplication());
        for (int i = 0; i < 250 && ModeManager.getModes().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("LEAGUE", ModeManager.getCurrentMode().getId());
        assertEquals("LEAGUE", ConnectionFactory.DEFAULT_PARAMETERS.get("mode"));
        assertEquals("http://localhost/league", BaseConfig.getBaseUrl());
        assertEquals("yc://feature/CARDS?path=/Card/ModeSelect", ModeManager.getModeSwitchUrl());
        assertEquals(1, reloads.size());

        ModeManager.setCurrentMode(ModeManager.getModeWithId("ARENA"));
        ModeManager.setCurrentMode(ModeManager.getModeWithId("ARENA"));

        assertEquals("http://localhost/arena", BaseConfig.getBaseUrl());
        assertEquals("ARENA", ConnectionFactory.DEFAULT_PARAMETERS.get("mode"));
        assertEquals(2, reloads.size());
        subscription.unsubscribe();
    }
}
