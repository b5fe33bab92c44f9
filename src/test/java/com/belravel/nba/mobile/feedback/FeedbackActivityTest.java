package com.belravel.nba.mobile.feedback;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.belravel.common.android.ui.menu.YinzToolbar;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.ServicesTestStart;
import com.belravel.nba.mobile.util.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The feedback form, sent to the content server (served on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final MockWebServer server = new MockWebServer();
    private final List<RecordedRequest> submitted = new CopyOnWriteArrayList<>();
    private FeedbackActivity activity;

    @Before
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ServicesTestStart.start(context);
        // the form's address on the content server; nothing else of it is served here
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith("/Feedback/Submit")) {
                    return new MockResponse().setResponseCode(404);
                }
                submitted.add(request);
                return new MockResponse();
            }
        });
        // the content server's address is a setting: here a server of this test's own on this machine
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Config.setBaseUrl("http://127.0.0.1:" + server.getPort());
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void anEmptyCommentIsRefusedAndAFilledFormIsSent() throws Exception {
        type(R.id.feedback_input_name, "Pat");
        type(R.id.feedback_input_email, "pat@example.com");
        submit();
        assertEquals(0, submitted.size());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("comment"));

        type(R.id.feedback_input_comments, "Scores & <stats> lag");
        submit();

        await(() -> !submitted.isEmpty());
        RecordedRequest request = submitted.get(0);
        assertEquals("POST", request.getMethod());
        assertEquals("/Feedback/Submit", request.getRequestUrl().encodedPath());
        Node sent = NodeFactory.nodeFromBytes(request.getBody().readByteArray());
        assertEquals("Pat", sent.getTextForChild("Name"));
        assertEquals("pat@example.com", sent.getTextForChild("Email"));
        assertEquals("Scores & <stats> lag", sent.getTextForChild("Comment"));
        assertEquals("A", sent.getTextForChild("FeedbackType"));
        await(activity::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Comments successfully sent"));
    }

    @Test
    public void aMalformedEmailIsRefused() {
        type(R.id.feedback_input_email, "pat at example");
        type(R.id.feedback_input_comments, "Hello");
        submit();

        assertEquals(0, submitted.size());
        assertEquals("Please enter a valid email address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void submit() {
        YinzToolbar titlebar = (YinzToolbar) activity.findViewById(R.id.yinz_menu_activity_titlebar);
        titlebar.rightFrame.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
