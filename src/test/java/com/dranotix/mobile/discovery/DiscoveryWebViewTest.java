package com.dranotix.mobile.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.dranotix.mobile.discovery.base.DiscoveryWebviewBaseToolbarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryWebViewTest {

    /** Records the external links that the web view hands out. */
    public static class RecordingActivity extends DiscoveryWebviewBaseToolbarActivity {
        String externalUrl;

        @Override
        public void didLaunchExternalUrl(String url) {
            externalUrl = url;
        }
    }

    @Test
    public void artistIntentLoadsTheArtistPageThroughTheDataBinding() {
        Locale.setDefault(Locale.US);
        Intent intent = DiscoveryWebviewBaseToolbarActivity.createArtistIntent(
                RuntimeEnvironment.getApplication(), "K8vZ917", "home");

        DiscoveryWebviewBaseToolbarActivity activity = Robolectric
                .buildActivity(DiscoveryWebviewBaseToolbarActivity.class, intent).setup().get();

        DiscoveryWebView webView = activity.findViewById(R.id.discovery_web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://www.tickets.example/artist/K8vZ917?f_appview=true&f_appview_version=1&lang=en-us",
                shadow.getLastLoadedUrl());
        assertEquals("", shadow.getLastAdditionalHttpHeaders().get("X-Appview-Data"));
        assertTrue(shadow.getJavascriptInterface("android") instanceof DiscoveryJsInterface);
    }

    @Test
    public void pageSetSupportedPathsStayInTheWebViewAndOtherLinksGoOut() {
        Intent intent = DiscoveryWebviewBaseToolbarActivity.createCategoryIntent(
                RuntimeEnvironment.getApplication(), "concerts", "home");
        ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class, intent);
        controller.get().setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        RecordingActivity activity = controller.setup().get();
        DiscoveryWebView webView = activity.findViewById(R.id.discovery_web_view);
        activity.loadDiscoveryHome();
        DiscoveryJsInterface bridge = (DiscoveryJsInterface) shadowOf(webView).getJavascriptInterface("android");
        WebViewClient client = shadowOf(webView).getWebViewClient();

        bridge.appviewSetSupportedURLs("{\"supportedURLs\":[{\"paths\":[\"venue/*\"]}]}");

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.tickets.example/venue/KovZpZA7AAEA"));
        assertNull(activity.externalUrl);
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/help"));
        assertEquals("https://elsewhere.example/help", activity.externalUrl);
    }

    @Test
    public void venueAndCategoryIntentsLoadTheirPages() {
        Locale.setDefault(Locale.US);
        Intent venue = DiscoveryWebviewBaseToolbarActivity.createVenueIntent(RuntimeEnvironment.getApplication(), "KovZpZA7AAEA", "home");
        DiscoveryWebviewBaseToolbarActivity activity = Robolectric.buildActivity(DiscoveryWebviewBaseToolbarActivity.class, venue).setup().get();
        assertEquals("https://www.tickets.example/venue/KovZpZA7AAEA?f_appview=true&f_appview_version=1&lang=en-us",
                shadowOf((DiscoveryWebView) activity.findViewById(R.id.discovery_web_view)).getLastLoadedUrl());

        Intent category = DiscoveryWebviewBaseToolbarActivity.createCategoryIntent(RuntimeEnvironment.getApplication(), "concerts", "home");
        activity = Robolectric.buildActivity(DiscoveryWebviewBaseToolbarActivity.class, category).setup().get();
        assertEquals("https://www.tickets.example/concerts?f_appview=true&f_appview_version=1&lang=en-us",
                shadowOf((DiscoveryWebView) activity.findViewById(R.id.discovery_web_view)).getLastLoadedUrl());
    }
}
