/*
 * Caches one parsed PlayoffsData and hands it to registered listeners. Registering adds the
 * listener once, then either calls it at once with the cached data or starts a load. When the
 * loader delivers its XML node, the data is built and stored, and each listener registered at that
 * moment is called. The listener list and the data field are shared by the register, unregister
 * and clear methods and the load callback.
 */
package com.belravel.nba.mobile.playoffs;

import android.app.Application;

import com.belravel.common.android.fragment.DataSupportLoader;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.util.ArrayList;

public class PlayoffsDataCache {
    public interface PlayoffsDataListener {
        void onPlayoffsDataReceived(PlayoffsData data);
    }

    Application application;

    public PlayoffsDataCache(Application application) {
        this.application = application;
    }

    ArrayList<PlayoffsDataListener> listeners = new ArrayList<>();

    PlayoffsData data;

    DataSupportLoader loader;

    // the listener is called right away if the data is already loaded, otherwise once loading finishes
    public void registerForPlayoffsDataCallback(PlayoffsDataListener listener) {
        DLog.v("PLAYOFFS", "in registerForPlayoffsDataCallback");
        // The contains check keeps duplicates out, so a listener registered twice is called once
        // when a load completes, though it is still called directly on each register while data is
        // cached.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (data != null) {
            listener.onPlayoffsDataReceived(data);
        } else {
            // Each registration made while data is still null starts another load and replaces the
            // loader field.
            loadPlayoffsData();
        }
    }

    public void unregisterForPlayoffsDataCallback(PlayoffsDataListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    private void loadPlayoffsData() {
        DLog.v("PLAYOFFS", "in loadPlayoffsData");
        loader = new DataSupportLoader(2, application) {
            @Override
            protected boolean loadRequired() {
                // Reports a load as required only while nothing has been cached yet.
                return data == null;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_PLAYOFFS;
            }
        };

        loader.dispatchLoad(new DataSupportLoader.LoadFunctionWrapper() {
            @Override
            public void loadCallback(Node loadElement) {
                data = new PlayoffsData(loadElement);

                // Iterates over a copy so a listener that registers or unregisters inside its
                // callback does not change the list being looped over and trigger a
                // ConcurrentModificationException.
                for (PlayoffsDataListener listener : new ArrayList<>(listeners)) {
                    listener.onPlayoffsDataReceived(data);
                }
            }

            @Override
            public void loadJSONCallback(String loadJson) {

            }

            @Override
            public void populateCallback() {

            }
        }, false);
    }
}
