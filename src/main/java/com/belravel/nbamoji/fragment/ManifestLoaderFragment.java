/*
 * Loads an EmojiManifest from a URL in a fragment without UI and reports it to the host activity
 * through TaskCallbacks. newInstance stores the URL in the arguments, and onCreate starts
 * LoaderTask. setRetainInstance keeps the fragment and its running task across configuration
 * changes, while onAttach and onDetach point mCallbacks at the current host. The task caches the
 * manifest's JSON in private preferences keyed by URL and, on an IOException, falls back to that
 * cached copy.
 */
package com.belravel.nbamoji.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belravel.nbamoji.EmojiManifest;
import com.belravel.nbamoji.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Response;

public class ManifestLoaderFragment extends Fragment {
    private static String SHARED_PREFERENCES_FILE_NAME = "Manifest Loader Fragment Shared Preferences File Name";

    private LoaderTask mTask;
    private TaskCallbacks mCallbacks;
    private static final String MANIFEST_URL_KEY = "Manifest Url Key";
    /**
     * Static, so every instance shares the last URL written in onCreate.
     */
    private static String manifestUrl;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must implement TaskCallbacks; otherwise this cast throws ClassCastException.
        mCallbacks = (TaskCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a result arriving while the fragment is detached is not sent to a
        // destroyed host.
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment does not get onCreate again when its host is recreated, so the task
        // is started only once.
        setRetainInstance(true);
        if(getArguments() != null) {
            // This literal is the same string as MANIFEST_URL_KEY used in newInstance.
            manifestUrl = getArguments().getString("Manifest Url Key");
            mTask = new LoaderTask();
            mTask.execute(manifestUrl);
        }
    }

    public static ManifestLoaderFragment newInstance(String manifestUrl) {
        ManifestLoaderFragment fragment = new ManifestLoaderFragment();
        Bundle args = new Bundle();

        args.putString(MANIFEST_URL_KEY, manifestUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public class LoaderTask extends AsyncTask<String, Float, EmojiManifest> {

        @Override
        protected void onPreExecute() {}

        @Override
        protected EmojiManifest doInBackground(String... manifestUrl) {
            EmojiManifest result = null;
            try {
                Response response = NetworkUtils.getHttpResponse(manifestUrl[0]);
                if(response != null) {
                    result = NetworkUtils.gson.fromJson(response.body().charStream(), EmojiManifest.class);
                    // getContext is null while the fragment is detached, for example mid-rotation;
                    // the download is still returned but is not cached.
                    if(ManifestLoaderFragment.this.getContext() != null) {
                        SharedPreferences.Editor sharedPreferenceEditor = ManifestLoaderFragment.this.getContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit();
                        sharedPreferenceEditor.putString(manifestUrl[0], NetworkUtils.gson.toJson(result));
                        sharedPreferenceEditor.commit();
                    }
                }
            } catch (IOException e) {
                // The cache fallback also needs a context; with no context or no cached entry the
                // result stays null.
                if(ManifestLoaderFragment.this.getContext() != null) {
                    SharedPreferences preferences = ManifestLoaderFragment.this.getContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
                    if (preferences.contains(manifestUrl[0])) {
                        String manifestString = preferences.getString(manifestUrl[0], "");
                        result = NetworkUtils.gson.fromJson(manifestString, EmojiManifest.class);
                    }
                }
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Float... progress) {}

        @Override
        protected void onPostExecute(EmojiManifest result) {
            if (isCancelled() || result == null) {
                return;
            }
            // Delivery happens only while attached, so a result that completes while detached is
            // dropped.
            if (ManifestLoaderFragment.this.mCallbacks != null) {
                mCallbacks.onPostExecute(result);
            }
        }

    }

    /**
     * Implemented by the host activity to receive the loaded manifest on the main thread.
     */
    public interface TaskCallbacks {
        void onPostExecute(EmojiManifest result);
    }
}
