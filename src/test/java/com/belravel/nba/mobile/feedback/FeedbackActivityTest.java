package com.belravel.nba.mobile.feedback;

import static com.belravel.nba.mobile.ServicesTestStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import feedstub.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

/**
 * The feedback form, sent to the content server (the feed stand-in on this machine, which keeps it).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private FeedServer feed;
    private FeedbackActivity activity;

    @Before
    public void start() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ServicesTestStart.start(context);
        // the content server of the config_base_url setting
        feed = new FeedServer(new File("stubs/feedstub/feed"), 8089);
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void stop() throws IOException {
        feed.stop();
    }

    @Test
    public void anEmptyCommentIsRefusedAndAFilledFormIsSent() throws Exception {
        type(R.id.feedback_input_name, "Pat");
        type(R.id.feedback_input_email, "pat@example.com");
        submit();
        assertNull(feed.posted("/Feedback/Submit"));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("comment"));

        type(R.id.feedback_input_comments, "Scores & <stats> lag");
        submit();

        await(() -> feed.posted("/Feedback/Submit") != null);
        Node sent = NodeFactory.nodeFromString(feed.posted("/Feedback/Submit"));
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

        assertNull(feed.posted("/Feedback/Submit"));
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
