package com.belravel.nba.mobile.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.mode.ModeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private Application app;

    @Before
    public void load() {
        app = RuntimeEnvironment.getApplication();
        Config.loadContextConfig(app);
    }

    @Test
    public void loadContextConfigReadsTheDisplayTheSettingsAndMakesTheCaches() {
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, Config.DISPLAY_WIDTH);
        assertFalse(Config.isTABLET);
        assertEquals("NBAUTA", Config.APP_ID);
        assertTrue(Config.isNBAApp());
        assertFalse(Config.isWNBAApp() || Config.isNBADLeagueApp() || Config.isNHLApp() || Config.isNFLApp()
                || Config.isAFLApp() || Config.isVenueApp());
        assertTrue(Config.isCardsStyleApp());
        assertNotNull(Config.gameStatsCache);
        assertNotNull(Config.teamDataCache);
        assertNotNull(Config.draftDataCache);
        assertNotNull(Config.playoffsDataCache);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp")
    public void aWideScreenIsATablet() {
        assertTrue(Config.isTABLET);
    }

    @Test
    public void theBaseUrlIsTheSettingUnlessAnOverrideLeagueHasItsOwn() {
        // The default mode is served from the setting (the modes address is a port nothing serves).
        ModeManager.init("http://127.0.0.1:9/modes", app);
        String base = app.getString(com.belravel.nba.jazz.R.string.config_base_url);
        HashMap<String, String> leagues = new HashMap<>();
        leagues.put("VENUE", "http://127.0.0.1:9/venue");
        Config.initLeagueUrlMap(leagues);

        assertEquals(base, Config.getBaseUrl());
        assertEquals(base + "/Config", Config.urlWithPath("/Config"));
        assertEquals("http://127.0.0.1:9/venue", Config.getBaseUrl("VENUE"));
        assertEquals(base, Config.getBaseUrl("NHL"));
        assertEquals(base, Config.getCardsBaseUrl());
    }
}
