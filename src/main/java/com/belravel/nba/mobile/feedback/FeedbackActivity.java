/*
 * Shows a feedback form, checks it, and posts it as XML to a feedback endpoint. Intent extras set
 * the title, the starting feedback type and a problem-reporting flag before the base class builds
 * the screen. populateViews then finds the inputs and, when the loyalty program is on, adds a
 * two-row type chooser. Tapping the titlebar check button validates the input, starts an analytics
 * request and runs submitSync on a new thread. That thread builds the XML from the form and device
 * details, posts it, and hands success or failure back to the UI thread. The submitting flag is
 * shared by both threads to block a second send while one is in flight.
 */
package com.belravel.nba.mobile.feedback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Class: FeedbackActivity
 * <p>
 * Submit a comment.
 * </p>
 **/
public class FeedbackActivity extends LandscapeEligibleActivity implements View.OnClickListener {
    /**
     * Intent extra keys; the EXTRA_DEFAULT_TYPE value is read by FeedbackType.fromString, so
     * either a one-letter code or the constant name works.
     */
    public static final String EXTRA_TITLE = "feedback activity title";
    public static final String EXTRA_RES_MAJOR = "feedback activity resource major";
    public static final String EXTRA_RES_MINOR = "feedback activity resource minor";
    public static final String EXTRA_PROBLEM = "feedback used as problem reporter";
    public static final String EXTRA_DEFAULT_TYPE = "feedback type";

    private EditText inputEmail;
    private EditText inputName;
    private EditText inputComments;

    private boolean problem_reporting;
    /**
     * Set when a send starts and cleared when the worker thread finishes; submit ignores taps
     * while it is true.
     */
    private boolean submitting;
    private String sectionType = null;
    private View buttonSubmit;
    private View buttonSection;
    private View loyalty;
    private View app;

    private LinearLayout typeFrame;
    /**
     * Sent as the FeedbackType node; it defaults to GENERAL_APP and changes when a type row is
     * tapped.
     */
    private FeedbackType feedbackType;

    private String title;

    public FeedbackActivity() {
        super();
        submitting = false;
    }

    protected boolean hideTitlebarInLandscape() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so title and feedbackType are already set when the
        // base onCreate runs; populateTitlebar and populateViews read them.
        Intent intent = super.getIntent();

        if (intent.hasExtra(EXTRA_PROBLEM)) {
            problem_reporting = intent.getBooleanExtra(EXTRA_PROBLEM, false);
        }

        if (intent.hasExtra(EXTRA_DEFAULT_TYPE)) {
            feedbackType = FeedbackType.fromString(intent.getStringExtra(EXTRA_DEFAULT_TYPE));
        } else {
            feedbackType = FeedbackType.GENERAL_APP;
        }

        if (intent.hasExtra(EXTRA_TITLE)) {
            title = intent.getStringExtra(EXTRA_TITLE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(title != null ? title : "Feedback");

        // The returned view is kept so onClick can recognise submit taps by identity.
        buttonSubmit = titlebar.setRightIconButton(R.drawable.icon_check, this, BaseConfig.RESOURCE_VERSION);
        buttonSubmit.findViewById(R.id.view_button_titlebar_icon).setContentDescription(getString(R.string.acc_titlebar_button_submit));
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.feedback_activity);

        inputEmail = (EditText) findViewById(R.id.feedback_input_email);
        inputName = (EditText) findViewById(R.id.feedback_input_name);
        inputComments = (EditText) findViewById(R.id.feedback_input_comments);

        typeFrame = (LinearLayout) findViewById(R.id.feedback_type_frame);

        // The type chooser stays hidden unless the loyalty program is enabled; in that case both
        // rows are added and the frame is shown.
        typeFrame.setVisibility(View.GONE);

        if (LoyaltyManager.YC_LOYALTY_ENABLED) {
            loyalty = inflate.inflate(R.layout.feedback_type_list_item, null);
            format.formatTextView(loyalty, R.id.item_label, "Loyalty Program");
            // Each row shows its check icon and selected state only when it matches the current
            // type; its tag is how onClick recognises it.
            format.setViewVisibility(loyalty, R.id.item_icon, feedbackType == FeedbackType.LOYALTY ? View.VISIBLE : View.INVISIBLE);
            loyalty.setSelected(feedbackType == FeedbackType.LOYALTY);
            loyalty.setTag(FeedbackType.LOYALTY);
            loyalty.setOnClickListener(this);

            app = inflate.inflate(R.layout.feedback_type_list_item, null);
            format.formatTextView(app, R.id.item_label, "General App Support");
            format.setViewVisibility(app, R.id.item_icon, feedbackType == FeedbackType.GENERAL_APP ? View.VISIBLE : View.INVISIBLE);
            app.setSelected(feedbackType == FeedbackType.GENERAL_APP);
            app.setTag(FeedbackType.GENERAL_APP);
            app.setOnClickListener(this);

            typeFrame.addView(app);
            typeFrame.addView(loyalty);

            typeFrame.setVisibility(View.VISIBLE);
        }


        inputName.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(buttonSection)) {
            selectSection();
        } else if (v.equals(buttonSubmit)) {
            // With Config.CANNED set, no request is made and the success path runs directly, which
            // also finishes the activity.
            if (Config.CANNED) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        submitSuccess();
                    }
                });
                submitting = false;
            } else {
                submit();
            }
        } else if (v.getTag() != null && v.getTag() instanceof FeedbackType) {
            feedbackType = (FeedbackType)v.getTag();
            format.setViewVisibility(app, R.id.item_icon,feedbackType == FeedbackType.GENERAL_APP ? View.VISIBLE : View.INVISIBLE);
            format.setViewVisibility(loyalty, R.id.item_icon, feedbackType == FeedbackType.LOYALTY ? View.VISIBLE : View.INVISIBLE);
            app.setSelected(feedbackType == FeedbackType.GENERAL_APP);
            loyalty.setSelected(feedbackType == FeedbackType.LOYALTY);
        }

        // The base class also receives every click, after the branches above.
        super.onClick(v);
    }

    private void selectSection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final SectionPicker picker = new SectionPicker(this);

        builder.setView(picker);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked type is stored only when OK is pressed; Cancel leaves sectionType
                // unchanged.
                sectionType = picker.getType();
            }
        });

        builder.setNegativeButton("Cancel", null);

        builder.create().show();
    }

    private void submit() {
        // Taps during a send do nothing; invalid input gets a popup from checkInput and nothing is
        // sent.
        if (!submitting) {
            // check data
            if (checkInput()) {
                String eventMinor = getResources().getString(R.string.analytics_event_minor_feedback_submit);
                // The key is kept in analyticsKeyRequest so submitSync can end the request or mark
                // it failed with the response code.
                analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(), eventMinor);
                submitting = true;
                super.showSpinner();
                // The network call runs off the UI thread; submitSync posts its UI work back with
                // runOnUiThread.
                new Thread() {
                    public void run() {
                        submitSync();
                    }
                }.start();
            }
        }
    }

    /**
     * Runs on the worker thread. It reads the form, builds a Feedback XML tree whose Section, Row
     * and Seat nodes are always empty, posts it, and reports the outcome.
     */
    private void submitSync() {
        String name = inputName.getText().toString();
        String email = inputEmail.getText().toString();
        // check carefully for problem characters (like & or <)
        String comment = replaceSpecialChars(inputComments.getText().toString());

        String manufacturer = "";
        // Each device field falls back to an empty string if reading it throws.
        try {
            manufacturer = android.os.Build.MANUFACTURER;
        } catch (Exception ex) {}

        String model = "";
        try {
            model = android.os.Build.MODEL;
        } catch (Exception ex) {}

        String sdk = "";
        try {
            sdk = android.os.Build.VERSION.RELEASE;
        } catch (Exception ex) {}

        Node root = new Node("Feedback");
        root.addChild(new Node("Name", name));
        root.addChild(new Node("Email", email));
        root.addChild(new Node("Section", ""));
        root.addChild(new Node("Row", ""));
        root.addChild(new Node("Seat", ""));
        root.addChild(new Node("Manufacturer", manufacturer));
        root.addChild(new Node("Model", model));
        root.addChild(new Node("OsVersion", sdk));
        root.addChild(new Node("Comment", comment));
        root.addChild(new Node("FeedbackType", FeedbackType.toTypeString(feedbackType) ));
        root.addChild(new Node("InstallId", AnalyticsManager.getUserId(this)));

        try {
            // If the package lookup fails, AppVersion is still sent but empty, so the tree keeps
            // the same set of child nodes.
            root.addChild(new Node("AppVersion", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            DLog.e("Error getting package version", e);
            root.addChild(new Node("AppVersion", ""));
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        // Content-Length is the byte count of the same serialized string that is sent as the body.
        headers.put("Content-Length", String.valueOf(root.toNetworkString().getBytes().length));
        final Connection result = ConnectionFactory.getConnection(Config.urlWithPath(this, R.string.LOADING_PATH_FEEDBACK_SUBMIT),
                ConnectionFactory.RequestMethod.POST, root.toNetworkString().getBytes(), headers,  null, true, false, true);

        // Only status 200 counts as success; any other code, including other 2xx codes, is
        // reported to analytics and shown in an error popup.
        if (result.code == 200) {
            AnalyticsManager.endRequest(analyticsKeyRequest);
            runOnUiThread(new Runnable() {
                public void run() {
                    submitSuccess();
                }
            });
        } else {
            AnalyticsManager.errorRequest(analyticsKeyRequest, result.code);
            runOnUiThread(new Runnable() {
                public void run() {
                    submitFailure(result);
                }
            });
        }

        // On both paths the flag is cleared and the spinner hide is posted after the outcome has
        // been queued.
        submitting = false;
        super.postHideSpinner();
    }

    private void submitSuccess() {
        Toast.makeText(this, "Comments successfully sent. Thank you for your feedback.", Toast.LENGTH_LONG).show();
        inputComments.setText("");
        finish();
    }

    private void submitFailure(Connection result) {
        Popup.popup(this, "Error sending comments", Connection.errorPopupMessage(result));
    }

    private boolean checkInput() {
        String email = inputEmail.getText().toString();
        String comment = inputComments.getText().toString();

        // Checks run in order and stop at the first failure: empty email, then malformed email,
        // then empty comment; the name is not checked.
        if (email == null || email.isEmpty()) {
            Popup.popup(this, "Email required", "Please enter your email address.");
            return false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Popup.popup(this, "Invalid email", "Please enter a valid email address.");
            return false;
        } else if (comment == null || comment.isEmpty()) {
            Popup.popup(this, "Comment required", "Please input a comment.");
            return false;
        }

        return true;
    }

    private String replaceSpecialChars(String str) {
        // watch for situation where & is part of escaped special char (like &lt; or &amp;)?
        if (str.contains("&")) {
            str = str.replace("&", "&amp;");
        }

        if (str.contains("<")) {
            str = str.replace("<", "&lt;");
        }

        return str;
    }

    public String getAnalyticsMajorString() {
        // Analytics major key for this screen, passed to AnalyticsManager.startRequest in submit.
        return "FDBK";
    }

    /**
     * Maps each type to the one-letter code sent in the XML, and maps codes back to types.
     */
    public enum FeedbackType {
        GENERAL_APP,
        LOYALTY,
        ASK_PLAYER;

        public static FeedbackType fromString(String str) {
            // Accepts either the one-letter code or the constant name; any other value, such as
            // "X", gives GENERAL_APP, and a null string throws NullPointerException.
            if (str.equals("A") || str.equals("GENERAL_APP")) {
                return FeedbackType.GENERAL_APP;
            } else if (str.equals("L") || str.equals("LOYALTY")) {
                return FeedbackType.LOYALTY;
            } else if (str.equals("P") || str.equals("ASK_PLAYER")) {
                return FeedbackType.ASK_PLAYER;
            }

            return FeedbackType.GENERAL_APP;
        }

        public static String toTypeString(FeedbackType type) {
            // A null type throws NullPointerException at the switch; a constant with no case falls
            // through to "A".
            switch (type) {
                case GENERAL_APP:
                    return "A";
                case LOYALTY:
                    return "L";
                case ASK_PLAYER:
                    return "P";
            }

            return "A";
        }
    }
}
