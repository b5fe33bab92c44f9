package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The media screens' documents served on loopback, as the content server would: each path
 * prefix answers its body on the config_base_url port. The override league "TEST" that some
 * screens are given is not in the app's league map, so they load from config_base_url as well.
 */
public class MediaTestServer {
    public static final String LEAGUE = "TEST";

    public final MockWebServer server = new MockWebServer();
    public final Context context = RuntimeEnvironment.getApplication();

    public MediaTestServer(final Map<String, String> documents) throws IOException {
        // the image loader's provider, which the system starts from the manifest (Robolectric does not)
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        documents.put("/Location/Check", "<Response><YinzNode InHomeMarket=\"I\"/></Response>");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                for (Map.Entry<String, String> document : documents.entrySet()) {
                    if (request.getPath().startsWith(document.getKey())) {
                        return new MockResponse().setBody(document.getValue());
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // config_base_url is http://127.0.0.1:8089
        server.start(8089);
        AnalyticsManager.startSession(context);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Starts the screen as the app does, in the app's menu screen theme (no window action bar). */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller.setup().get();
    }

    /**
     * Lays the screen out on a phone's 480x800 and asserts that its view of the id shows with a
     * size and draws something: a background, a text or an image.
     */
    public static View assertShown(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View view = screen.findViewById(id);
        boolean draws = view.getBackground() != null || (view instanceof TextView && ((TextView) view).length() > 0)
                || (view instanceof ImageView && ((ImageView) view).getDrawable() != null);
        assertTrue(view + " shows with a size and draws", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && draws);
        return view;
    }

    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
