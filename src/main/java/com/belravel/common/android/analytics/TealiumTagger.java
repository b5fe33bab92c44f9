package com.belravel.common.android.analytics;

import android.app.Activity;

import com.belravel.common.android.R;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;

import java.util.HashMap;
import java.util.Map;

/**
 * One activity's Tealium tagger. It sends its screen view each time the activity resumes (once the
 * loaded variables are in, for an activity that loads them) and the events it is asked to track.
 * Each event goes as a GET to the collect URL that the string setting tealium_collect_url names,
 * with the account, profile, environment and the event's variables as parameters.
 */
public class TealiumTagger {

    private final Activity activity;
    private final String collectUrl;
    private final HashMap<String, String> baseVariables = new HashMap<>();
    private final HashMap<String, String> screenVariables;
    private boolean screenViewReady;
    private boolean resumed;

    public TealiumTagger(Activity activity, String accountId, String profileId, String environment,
                         HashMap<String, String> screenVariables, boolean autotrackScreenView) {
        this.activity = activity;
        this.collectUrl = activity.getString(R.string.tealium_collect_url);
        this.screenVariables = screenVariables;
        this.screenViewReady = autotrackScreenView;
        baseVariables.put("tealium_account", accountId);
        baseVariables.put("tealium_profile", profileId);
        baseVariables.put("tealium_environment", environment);
    }

    public void onResume() {
        resumed = true;
        if (screenViewReady) {
            trackScreenViewed(activity.getTitle().toString(), screenVariables);
        }
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        screenViewReady = false;
    }

    public void setAdditionalAutotrackedVariables(Map<String, String> variables) {
        if (variables != null) {
            screenVariables.putAll(variables);
        }
    }

    /**
     * The loaded variables are in: the screen view goes now if the activity is showing, and on
     * each later resume.
     */
    public void loadingAutotrackScreenViewReady() {
        screenViewReady = true;
        if (resumed) {
            trackScreenViewed(activity.getTitle().toString(), screenVariables);
        }
    }

    public void trackScreenViewed(String screenName, Map<String, String> variables) {
        HashMap<String, String> event = new HashMap<>(variables);
        event.put("screen_title", screenName);
        send("view", event);
    }

    public void trackCustomEvent(String eventName, Map<String, String> variables) {
        send(eventName, variables);
    }

    private void send(String eventType, Map<String, String> variables) {
        final HashMap<String, String> params = new HashMap<>(variables);
        params.putAll(baseVariables);
        params.put("tealium_event_type", eventType);
        new Thread() {
            public void run() {
                int code = ConnectionFactory.getConnection(collectUrl, ConnectionFactory.RequestMethod.GET, null, null, params, false, false, false).code;
                DLog.v("Tealium", "sent " + params.get("tealium_event_type") + " => " + code);
            }
        }.start();
    }
}
