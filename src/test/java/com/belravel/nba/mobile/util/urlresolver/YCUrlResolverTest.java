package com.belravel.nba.mobile.util.urlresolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.home.CardListActivity;
import com.belravel.nba.mobile.injury.InjuryActivity;
import com.belravel.nba.mobile.statistics.team.TeamActivity;
import com.belravel.nba.mobile.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Links of each kind of resolver, through the app's own link routing (the manifest's Application
 * sets it up), and what it does with links it does not know.
 */
@RunWith(RobolectricTestRunner.class)
public class YCUrlResolverTest {

    private Application app;

    @Before
    public void start() {
        app = RuntimeEnvironment.getApplication();
    }

    private Intent open(String link) {
        return YCUrlResolver.get().resolveUrl(new YCUrl(link), app, URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    @Test
    public void screenLinksOpenTheirScreenWithTheParametersAsTheScreenReadsThem() {
        Intent team = open("yc://feature/TEAM?id=1610612762");
        assertEquals(TeamActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("1610612762", team.getStringExtra(TeamActivity.EXTRA_ID));
        assertEquals("yc://feature/TEAM?id=1610612762", team.getStringExtra(YCUrlResolver.EXTRA_YCURL));

        Intent box = open("yc://feature/BOX_SCORE?gameId=0022400001&league=WNBA");
        assertEquals(GameStatsTabActivity.class.getName(), box.getComponent().getClassName());
        assertEquals("0022400001", box.getStringExtra(GameStatsTabActivity.EXTRA_GAME_ID));
        assertEquals(GameStatsTabActivity.Type.OVERVIEW, box.getIntExtra(GameStatsTabActivity.EXTRA_SELECTED_TYPE, -1));
        assertEquals("WNBA", box.getStringExtra("YinzMenuActiivty override league param"));

        Intent injuries = open("yc://feature/INJ?gameID=0022400002&title=INJURIES");
        assertEquals(InjuryActivity.class.getName(), injuries.getComponent().getClassName());
        assertEquals("0022400002", injuries.getStringExtra(InjuryActivity.EXTRA_ID));
        assertEquals("INJURIES", injuries.getStringExtra(InjuryActivity.EXTRA_TITLE));

        Intent cards = open("yc://feature/CARDS?path=/Card/ModeSelect&title=VENUES&majorResource=CHANGE_VENUE");
        assertEquals(CardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("/Card/ModeSelect", cards.getStringExtra(CardListActivity.LOADING_PATH));
        assertEquals("VENUES", cards.getStringExtra(CardListActivity.ACTIVITY_TITLE));

        // a document opens in the web screen through the document viewer
        Intent doc = open("yc://feature/DOC_VIEWER/?url=http://127.0.0.1:8089/rules.pdf");
        assertEquals(WebActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1:8089/rules.pdf", doc.getStringExtra(WebActivity.EXTRA_URL));
    }

    @Test
    public void actionLinksDoTheirJobAndGatedLinksOpenTheirTarget() {
        Intent call = open("yc://action/PHONE_CALL?number=8015550100");
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:8015550100", call.getDataString());

        assertNull(open("yc://action/NO_OP"));

        // no sign-in is configured for the feature, so the gate opens its link straight away
        Intent gated = open("yc://action/AUTH_GATE?featureID=TICKETS&url=yc%3A%2F%2Ffeature%2FTEAM%3Fid%3D7");
        assertEquals(TeamActivity.class.getName(), gated.getComponent().getClassName());
        assertEquals("7", gated.getStringExtra(TeamActivity.EXTRA_ID));
    }

    @Test
    public void anExternalAppLinkForAnAppNotInstalledOffersToDownloadIt() {
        // the usual link: no test parameter
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(YCUrlResolver.get().resolveUrl(new YCUrl("yc://action/EXTERNAL_APP?packageName=com.example.tickets&appName=Tickets"),
                screen, URLResolver.LaunchType.DO_NOT_LAUNCH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Tickets", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aLinkForAnIntegrationGoesToTheIntegrationRegisteredForIt() {
        // without one, the marker intent itself comes back
        assertEquals("Defer resolving to external integrations", open("yc://feature/CUE_AUDIO").getAction());

        YCUrlResolver.get().addIntegrationResolver(new IntegrationYCUrlResolver() {
            @Override
            public Intent resolve(YCUrl ycurl, android.content.Context context) {
                return new Intent("light show").putExtra("show", ycurl.getQueryParameter("show"));
            }

            @Override
            public String[] getFeatures() {
                return new String[] {"CUE_AUDIO"};
            }
        });
        Intent show = open("yc://feature/CUE_AUDIO?show=halftime");
        assertEquals("light show", show.getAction());
        assertEquals("halftime", show.getStringExtra("show"));
    }

    @Test
    public void unknownLinks() {
        // a feature or action nobody resolves, tapped on a screen, opens the home screen, labelled as home,
        // once and only when the caller asks to launch it
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        for (String link : new String[] {"yc://feature/NO_SUCH_SCREEN", "yc://action/NO_SUCH_ACTION"}) {
            Intent home = YCUrlResolver.get().resolveUrl(new YCUrl(link), screen, URLResolver.LaunchType.DO_NOT_LAUNCH);
            assertEquals(YCUrlResolver.get().getHomeActivityClass().getName(), home.getComponent().getClassName());
            assertEquals("Home", home.getStringExtra(YCUrlResolver.EXTRA_LINK_LABEL));
            assertNull(shadowOf(screen).getNextStartedActivity());

            YCUrlResolver.get().resolveUrl(new YCUrl(link), screen, URLResolver.LaunchType.PUSH_TOP);
            assertEquals("Home", shadowOf(screen).getNextStartedActivity().getStringExtra(YCUrlResolver.EXTRA_LINK_LABEL));
            assertNull(shadowOf(screen).getNextStartedActivity());
        }

        // a web link goes to the browser, its url parameter first
        Intent web = open("https://127.0.0.1/page?url=http://127.0.0.1:8089/story");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1:8089/story", web.getDataString());
        assertTrue(YCUrlResolver.get().isYCUrlSupported(new YCUrl("https://127.0.0.1/page")));
    }

    @Test
    public void aLinkWithNoAuthorityOpensTheHomeScreenOnceLabelledAsHome() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        YCUrlResolver.get().resolveUrl(new YCUrl("yc://"), screen, URLResolver.LaunchType.PUSH_TOP);

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(YCUrlResolver.get().getHomeActivityClass().getName(), home.getComponent().getClassName());
        assertEquals("Home", home.getStringExtra(YCUrlResolver.EXTRA_LINK_LABEL));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
