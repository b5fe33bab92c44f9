package com.belravel.nba.mobile.social.hub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.media.MediaTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SocialHubActivityTest {

    /** The hub's streams for this app (social_hub_url + app id + "/0"), keyed by stream number. */
    private static final String HUB = "{\"NBAUTA\":{\"groups\":{\"0\":{\"name\":\"Jazz\",\"streams\":{"
            + "\"2\":{\"name\":\"Players\",\"content\":[{\"id\":\"t3\",\"source\":\"twitter\",\"name\":\"Guard\",\"text\":\"Ready\",\"created\":1700000300}]},"
            + "\"1\":{\"name\":\"Team\",\"content\":["
            + "{\"id\":\"t1\",\"source\":\"twitter\",\"name\":\"Jazz\",\"text\":\"Game day\",\"created\":1700000100},"
            + "{\"id\":\"t2\",\"source\":\"twitter\",\"name\":\"Jazz\",\"text\":\"Final\",\"created\":1700000200}]}}}},"
            + "\"appConfig\":{\"twitterComposeHashTags\":\"#TakeNote\"}}}";

    private MediaTestServer server;

    private SocialHubActivity open(final String hubBody) throws IOException {
        HashMap<String, String> documents = new HashMap<>();
        documents.put("/Media/Long", "<Media><YinzNode InHomeMarket=\"I\"/></Media>");
        documents.put("/Social/Hub/NBAUTA/0", hubBody);
        server = new MediaTestServer(documents);
        Intent intent = new Intent(server.context, SocialHubActivity.class).putExtra(YinzActivity.OVERRIDE_LEAGUE_PARAM, MediaTestServer.LEAGUE);
        return MediaTestServer.open(SocialHubActivity.class, intent);
    }

    @After
    public void stop() throws IOException {
        server.stop();
    }

    @Test
    public void theFeedShowsTheFirstStreamAndTheSelectorSwitchesStreams() throws Exception {
        SocialHubActivity activity = open(HUB);
        ListView list = activity.findViewById(R.id.social_list);
        MediaTestServer.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.social_hub_fragment).getVisibility());

        Spinner streams = activity.findViewById(R.id.filter_spinner);
        assertEquals("Players", streams.getAdapter().getItem(1));
        streams.getOnItemSelectedListener().onItemSelected(streams, null, 1, 1);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ready", ((SocialRow) list.getAdapter().getItem(0)).item.text);
        assertEquals("#TakeNote", ((SocialHubFragment) activity.getFragmentManager().findFragmentById(R.id.social_hub_fragment)).getSocialData().hashtag_append_string);
    }

    @Test
    public void theComposeButtonOpensTheTweetComposerWithTheHubsHashtags() throws Exception {
        SocialHubActivity activity = open(HUB);
        ListView list = activity.findViewById(R.id.social_list);
        MediaTestServer.await(() -> list.getAdapter().getCount() == 2);

        ArrayList<View> icons = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(icons, "Compose tweet", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View compose = icons.get(0);
        // a tap on the icon goes to the title bar button that holds it
        while (!compose.isClickable()) compose = (View) compose.getParent();
        compose.performClick();

        Intent composer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, composer.getAction());
        assertEquals("#TakeNote", composer.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFeedThatIsNotJsonLeavesTheHubHidden() throws Exception {
        SocialHubActivity activity = open("<html>down</html>");
        MediaTestServer.await(() -> !((SocialHubFragment) activity.getFragmentManager().findFragmentById(R.id.social_hub_fragment)).isLoading());

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.social_hub_fragment).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.social_list)).getAdapter().getCount());
    }
}
