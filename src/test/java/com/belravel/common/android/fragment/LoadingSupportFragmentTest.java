package com.belravel.common.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.xml.Node;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingSupportFragmentTest {

    /** A screen of the app's kind: one loader for its document, shown once populated. */
    public static class HeadlineFragment extends LoadingSupportFragment {
        static String url;
        private DataSupportLoader loader;
        private Node document;
        TextView headline;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            headline = new TextView(getContext());
            return headline;
        }

        @Override
        protected void initLoaders() {
            loader = new DataSupportLoader(1, this) {
                @Override
                protected String getLoadingUrl() {
                    return url;
                }
            };
        }

        @Override
        protected void dispatchLoaders() {
            super.dispatchLoaders();
            loader.dispatchLoad(true);
        }

        @Override
        protected void loadWithNode(int type, Node node) {
            document = node;
        }

        @Override
        protected void populate(int type) {
            headline.setText(document.getTextForChild("Headline"));
            super.populate(type);
        }
    }

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void theLoadedDocumentIsShownByTheFragment() {
        server.enqueue(new MockResponse().setBody("<Doc><YinzNode InHomeMarket=\"I\"/><Headline>Home win</Headline></Doc>"));

        HeadlineFragment fragment = show(server.url("/news").toString());
        await(() -> fragment.headline.getText().length() > 0);

        assertEquals("Home win", fragment.headline.getText().toString());
    }

    @Test
    public void anErrorStatusIsShownInAPopupWithTheServersTexts() {
        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"errorTitle\":\"Down\",\"errorMessage\":\"Back soon\"}"));

        show(server.url("/news").toString());
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Down", shadowOf(dialog).getTitle().toString());
        assertEquals("Back soon", shadowOf(dialog).getMessage().toString());
    }

    private static HeadlineFragment show(String url) {
        // the application starts the Facebook SDK that the fragment's share dialog needs
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId("0");
            FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        }
        HeadlineFragment.url = url;
        HeadlineFragment fragment = new HeadlineFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
