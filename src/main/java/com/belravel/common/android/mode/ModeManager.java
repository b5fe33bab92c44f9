/*
 * Keeps the app-wide selected mode and the list of available modes in static fields. init must run
 * first: it stores the modes URL and a weak context, uses a built-in default mode while the list
 * is empty, then fetches the mode XML on an io thread, saves it as a cached config and builds one
 * Mode per Mode child. Results arrive on the main thread, and on failure the previously saved
 * config is parsed instead. In both cases the first default-flagged mode that differs from the
 * current one becomes current, and a ModeUpdateRxEvent is posted. setCurrentMode pushes the new id
 * into request parameters and analytics, while the preference methods depend on init's context.
 */
package com.belravel.common.android.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.bus.events.NetworkMenuReloadRequested;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * This class manages the state of the currently selected mode and retrieves available modes from the server.
 */
public class ModeManager {
    private static final String KEY_MODE_ID = "PREF_KEY_MODE_ID";
    private static final String PREFS_APP_MODE = "PREF_APP_MODE";
    private static final String TAG = ModeManager.class.getSimpleName();

    /**
     * Volatile because the background fetch overwrites it from an io thread with the config's
     * ModeSwitchUrl attribute, while readers may be on other threads.
     */
    private static volatile String modeSwitchUrl = "yc://feature/CARDS?path=/Card/ModeSelect&majorResource=CHANGE_VENUE&title=CHANGE VENUE";

    /**
     * Created lazily from the stored context on the first persist or lookup.
     */
    private static SharedPreferences preferences;
    private static String appModesUrl;

    /**
     * Replaced as a whole on a successful fetch but appended to on failure; getModes hands out
     * this same list object.
     */
    private static List<Mode> modes = new ArrayList<>();

    /**
     * Held weakly so the manager does not keep the context alive, which means get() may return
     * null once it has been collected.
     */
    private static WeakReference<Context> context;

    private static Mode currentMode;
    /**
     * Acts as the current mode until a list arrives, and is the fallback that getModeWithId and
     * getLastStoredMode return.
     */
    private static final Mode defaultMode = new Mode("NBA_UTA", "Jazz",
            "https://app.example/V1", "https://cards.example/V1", "https://resources.example/images/titlebar/titlebar_logo.png", true, true);

    public static String getModeSwitchUrl() {
        return modeSwitchUrl;
    }

    public static void init(String url, Context appContext) {
        Log.w(TAG, "Initializing ModeManager");
        appModesUrl = url;
        context = new WeakReference<>(appContext);

        // Only when nothing has been loaded yet; a later init with modes present keeps the current
        // mode.
        if(modes.size() == 0) {
            currentMode = defaultMode;
            AnalyticsManager.setTeamId(currentMode.getId());
            ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
        }

        Observable.fromCallable(new Callable<List<Mode>>() {
            @Override
            public List<Mode> call() throws Exception {
                // This blocking request and read are acceptable here because the callable runs on
                // the io scheduler.
                Node configNode = NodeFactory.nodeFromBytes(OkConnectionFactory.getCachedClient().newCall(new Request.Builder().url(appModesUrl).build()).execute().body().bytes());
                // Saved under the same key that onError reads, so a later failed fetch can fall
                // back to this copy.
                ConfigLoader.saveConfig(configNode, "static_app_modes");
                modeSwitchUrl = configNode.getAttributeWithName("ModeSwitchUrl");

                List<Mode> appConfigModes = new ArrayList<>();
                for(Node modeNode : configNode.getChildrenWithName("Mode")) {
                    appConfigModes.add(new Mode(modeNode));
                }

                return appConfigModes;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<Mode>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.w(TAG, "onError");
                // Uses the config saved by an earlier successful fetch and adds its modes to the
                // existing list.
                Node appConfig = ConfigLoader.retrieveConfig("static_app_modes");

                for (Node modeNode : appConfig.getChildrenWithName("Mode")) {
                    modes.add(new Mode(modeNode));
                }

                for (Mode mode : modes) {
                    // Example: if the current mode is NBA_UTA and the list's default-flagged mode
                    // has id X, the current mode switches to X. If the default mode already
                    // matches, nothing changes.
                    if (mode.isDefault() && !mode.getId().equals(currentMode.getId())) {
                        setCurrentMode(mode);
                        break;
                    }
                }

                // Posted whether or not the mode changed, so subscribers learn that a list is
                // available.
                RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new ModeUpdateRxEvent());
            }

            @Override
            public void onNext(List<Mode> appConfigModes) {
                modes = appConfigModes;
                Log.w(TAG, "onNext");
                for (Mode mode : modes) {
                    if (mode.isDefault() && !mode.getId().equals(currentMode.getId())) {
                        setCurrentMode(mode);
                        break;
                    }
                }

                RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new ModeUpdateRxEvent());
            }
        });
    }

    public static Mode getCurrentMode() {
        return currentMode;
    }

    public static void setCurrentMode(Mode newMode) {
        if (newMode != null) {
            // Ignored when there is no current mode or the ids are equal, so reselecting the
            // active mode posts no refresh events.
            if (currentMode != null && !newMode.getId().equals(currentMode.getId())) {
                Log.w(TAG, "Changing mode. Old:" + currentMode + ", New:" + newMode);
                currentMode = newMode;
                // Later requests built from DEFAULT_PARAMETERS carry the new id under "mode".
                ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
                AnalyticsManager.setTeamId(currentMode.getId());
                //trigger mode changed action
                RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new ForceRefreshDataEvent());
                // Posted after ForceRefreshDataEvent, on the same named bus as ModeUpdateRxEvent.
                RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new NetworkMenuReloadRequested());
            }
        }
    }

    /**
     * Requires init to have run and its context to still be alive when preferences are first
     * created; apply writes asynchronously.
     */
    public static void persistCurrentMode() {
        if (preferences == null) {
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }

        preferences.edit().putString(KEY_MODE_ID, currentMode.getId()).apply();
    }

    /**
     * Returns the default mode when no id is stored or the list is still empty. Otherwise it
     * defers to getModeWithId, which also gives the default when the stored id is not in the list.
     */
    private static Mode getLastStoredMode() {
        if (preferences == null) {
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }

        String id = preferences.getString(KEY_MODE_ID, null);

        if (id != null && !modes.isEmpty()) {
            return getModeWithId(id);
        }
        else {
            return defaultMode;
        }
    }

    /**
     * Linear search by exact id; a null or empty id, or no match, yields defaultMode, so the
     * result is never null.
     */
    public static Mode getModeWithId(String id) {
        Mode mode = defaultMode;

        if (!TextUtils.isEmpty(id)) {
            for (Mode aMode : modes) {
                if (aMode.getId().equals(id)) {
                    mode = aMode;
                    break;
                }
            }
        }

        return mode;
    }

    public static List<Mode> getModes() {
        return modes;
    }

    /**
     * Callback contract that receives the mode switched to.
     */
    public interface OnModeSwitchListener {
        void onModeSwitched(Mode newMode);
    }
}
