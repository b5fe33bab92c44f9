/*
 * Manages two splash videos, a general one and a market-only one, each as a current file and a
 * staged updated file in the Videos directory that FileSystemUtils resolves for the context.
 * downloadVideoSplash fetches a URL on an Rx io thread, writes the body to the staged file and
 * sets the matching public flag. updateFile later copies the staged file over the current one,
 * deletes the staged file, saves the pending in-memory version to the VideoSplashPrefs shared
 * preferences and clears the flag. Callers set the pending version before calling updateFile, and
 * call clearSubscriptions to cancel downloads still running.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.OkConnectionFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

import rx.Single;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VideoSplashHelper {

    public static final String TAG = "Video Splash";
    private Context context;
    private static final String APP_VIDEOS_DIRECTORY = "Videos";
    private static final String CURRENT_VIDEO_SPLASH = "video_splash.mp4";
    private static final String UPDATED_VIDEO_SPLASH = "updated_video_splash.mp4";

    private static final String CURRENT_MARKET_ONLY_VIDEO_SPLASH = "market_only_video_splash.mp4";
    private static final String UPDATED_MARKET_ONLY_VIDEO_SPLASH = "updated_market_only_video_splash.mp4";

    /**
     * Set from the io thread by cacheVideoSplash and cleared by updateFile; both start false, so a
     * staged file left from an earlier run is not flagged, though updateFile still copies it
     * because it checks the file, not the flag.
     */
    public boolean newVideoSplashAvailable;
    public boolean newVideoMarketOnlySplashAvailable;
    private File currentVideoSplash;
    private File updatedVideoSplash;
    private File currentMarketOnlyVideoSplash;
    private File updatedMarketOnlyVideoSplash;

    private CompositeSubscription subscriptions;

    /**
     * Pending versions kept only in memory; updateFile saves the matching one after a swap, so if
     * it was never set, "" is what gets stored.
     */
    private String videoSplashVersion = "";
    private String videoMarketOnlySplashVersion = "";

    public VideoSplashHelper(Context context) {
        this.context = context;
        subscriptions = new CompositeSubscription();
        File root = FileSystemUtils.getApplicationFileDirectory(context, APP_VIDEOS_DIRECTORY);
        currentVideoSplash  = new File(root.getPath(), CURRENT_VIDEO_SPLASH);
        updatedVideoSplash = new File(root.getPath(), UPDATED_VIDEO_SPLASH);
        currentMarketOnlyVideoSplash  = new File(root.getPath(), CURRENT_MARKET_ONLY_VIDEO_SPLASH);
        updatedMarketOnlyVideoSplash = new File(root.getPath(), UPDATED_MARKET_ONLY_VIDEO_SPLASH);
    }

    /**
     * True only when both current files exist; a staged download does not count until updateFile
     * has copied it into place.
     */
    public boolean hasVideoSplashesReady() {
        return currentVideoSplash.exists() && currentMarketOnlyVideoSplash.exists();
    }


    public void downloadVideoSplash(String url, boolean inMarketOnly) {
        subscriptions.add(
                Single.fromCallable(() -> {
                    // The call runs synchronously inside the callable; subscribeOn(io) keeps it
                    // off the caller's thread, and a status outside 200-299 becomes an IOException
                    // sent to the error handler.
                    Response response = OkConnectionFactory.getCachedClient().newCall(
                            new Request.Builder().url(url).build()
                    ).execute();
                    if (!response.isSuccessful()) {
                        throw new IOException("Failed to download video splash: " + response);
                    } else {
                        return response;
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(response -> {
                            DLog.v(TAG, "Starting caching for video splash. InMarket= " + inMarketOnly);
                            // observeOn(io) means the body is also read and written on an io
                            // thread, never the caller's.
                            cacheVideoSplash(response, inMarketOnly);
                        }, error -> {
                            // Failures are only logged; no flag or file changes.
                            DLog.e("Error while downloading Video splash.. Aborting", error);
                            error.printStackTrace();
                        }));
    }


    /**
     * Reads the whole body into memory with bytes() and overwrites the staged file of the chosen
     * kind; the flag is set only after write and close succeed, so any exception leaves it as it
     * was.
     */
    private void cacheVideoSplash(Response videoSplash, boolean inMarketOnly) {
        try {
            // Create the new video splash in a directory available to the app
            if(inMarketOnly){
                FileOutputStream fos = new FileOutputStream(updatedMarketOnlyVideoSplash);
                fos.write(videoSplash.body().bytes());
                fos.close();
                newVideoMarketOnlySplashAvailable = true;
            } else {
                FileOutputStream fos = new FileOutputStream(updatedVideoSplash);
                fos.write(videoSplash.body().bytes());
                fos.close();
                newVideoSplashAvailable = true;
            }
            DLog.v(TAG, "Successfully cached video splash. InMarket= " + inMarketOnly);
        } catch (FileNotFoundException e) {
            DLog.e("Video Splash File Not Initialized", e);
        } catch (IOException e) {
            DLog.e("Error while caching Video splash.. Aborting", e);
            e.printStackTrace();
        } catch (Exception e) {
            DLog.e("Some unanticipated error(refer log) while caching Video splash.. Aborting", e);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, not even a version write, when no staged file of the chosen kind exists.
     */
    public void updateFile(boolean inMarketOnly) {
        try {
            File sourceVideo = this.updatedVideoSplash;
            File destinationVideo = this.currentVideoSplash;
            if(inMarketOnly) {
                sourceVideo = this.updatedMarketOnlyVideoSplash;
                destinationVideo = this.currentMarketOnlyVideoSplash;
            }
            if (sourceVideo.exists()) {
                InputStream in = new FileInputStream(sourceVideo);
                OutputStream out = new FileOutputStream(destinationVideo);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which also ends the loop; a 2500-byte file
                // copies as 1024, 1024 and 452 bytes.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                in.close();
                out.close();
                // Reached only after the full copy, so an exception mid-copy keeps the staged file
                // and skips the version and flag updates.
                sourceVideo.delete();
                if(inMarketOnly){
                    setCurrentMarketOnlyVideoSplashVersion(videoMarketOnlySplashVersion);
                    newVideoMarketOnlySplashAvailable = false;
                } else {
                    setCurrentVideoSplashVersion(videoSplashVersion);
                    newVideoSplashAvailable = false;
                }

                DLog.v(TAG, "Successfully updated video splash. InMarket= " + inMarketOnly);
            }
        } catch (Exception e) {
            DLog.e("Error updating video splash.. Aborting", e);
        }
    }

    /**
     * Deletes only the current general file; the staged file and the stored version stay, so
     * getCurrentVideoSplashVersion still reports the old version.
     */
    public void clearVideoSplashCache() {
        if (currentVideoSplash != null && currentVideoSplash.exists()){
            try {
                currentVideoSplash.delete();
            } catch (Exception e){
                DLog.e("Error deleting cached video splash file.. Aborting", e);
            }
        }
    }

    public void clearMarketOnlyVideoSplashCache() {
        if (currentMarketOnlyVideoSplash != null && currentMarketOnlyVideoSplash.exists()){
            try {
                currentMarketOnlyVideoSplash.delete();
            } catch (Exception e){
                DLog.e("Error deleting cached video splash file.. Aborting", e);
            }
        }
    }


    /**
     * Returns the value last stored by updateFile(false) or setCurrentVideoSplashVersion, or "" if
     * none was ever stored.
     */
    public String getCurrentVideoSplashVersion() {
        return context.getSharedPreferences("VideoSplashPrefs", Context.MODE_PRIVATE).getString("VideoSplashVersion", "");
    }

    public void setCurrentVideoSplashVersion(String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VideoSplashPrefs", Context.MODE_PRIVATE ).edit();
        editor.putString("VideoSplashVersion",version);
        // commit writes synchronously on the calling thread, so the version is saved before
        // updateFile logs success.
        editor.commit();
    }

    public void setCurrentMarketOnlyVideoSplashVersion(String version) {
        SharedPreferences.Editor editor = context.getSharedPreferences("VideoSplashPrefs", Context.MODE_PRIVATE ).edit();
        editor.putString("VideoMarketOnlySplashVersion", version);
        editor.commit();
    }

    /**
     * Returns the value last stored by updateFile(true) or setCurrentMarketOnlyVideoSplashVersion,
     * or "" if none.
     */
    public String getCurrentMarketOnlyVideoSplashVersion() {
        return context.getSharedPreferences("VideoSplashPrefs", Context.MODE_PRIVATE).getString("VideoMarketOnlySplashVersion", "");
    }


    /**
     * Unsubscribing the composite is permanent: anything added later, such as a new download, is
     * unsubscribed at once, so downloading again needs a new helper.
     */
    public void clearSubscriptions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Runs the runnable at once on the calling thread; no thread switch happens here.
     */
    public void play(Runnable runnable){
        runnable.run();
    }


    /**
     * The returned file may not exist yet; check exists() or hasVideoSplashesReady before using
     * it.
     */
    public File getCurrentVideoSplash() {
        return currentVideoSplash;
    }

    public File getCurrentMarketOnlyVideoSplash() {
        return currentMarketOnlyVideoSplash;
    }

    public File getUpdatedVideoSplash() {
        return updatedVideoSplash;
    }

    public File getUpdatedMarketOnlyVideoSplash() {
        return updatedMarketOnlyVideoSplash;
    }

    public String getVideoSplashVersion() {
        return videoSplashVersion;
    }

    public String getVideoMarketOnlySplashVersion() {
        return videoMarketOnlySplashVersion;
    }


    /**
     * Only holds the version in memory; it reaches preferences when updateFile(false) swaps in a
     * staged file.
     */
    public void setVideoSplashVersion(String splashVersion) {
        videoSplashVersion = splashVersion;
    }

    public void setVideoMarketOnlySplashVersion(String splashVersion) {
        videoMarketOnlySplashVersion = splashVersion;
    }
}
