/*
 * Lists the wallpapers from a loaded feed and saves a chosen one to the device's public pictures
 * folder. onCreate asks for external storage write permission, and the activity finishes if it is
 * refused. populate fills the adapter from the data that loadWithNode parsed. A row tap opens a
 * confirmation popup, fetches the image through WallpaperCache, then hands the cached bytes to a
 * background thread. That thread checks storage, writes a timestamped JPEG, triggers a media scan
 * and shows a result popup. The spinner stays on from the download until the write finishes.
 */
package com.belravel.nba.mobile.wallpapers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.MediaFileScanner;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.WallpaperCache;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.jazz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.TreeMap;

public class WallpaperActivity extends LoadingActivity implements View.OnClickListener {
    @BindView(R.id.wallpaper_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.no_wallpapers)
    TextView mNoWallpapers;
    private static final int REQUEST_TAKE_USER_PHOTO = 1;
    private static final int REQUEST_PICK_USER_PHOTO = 2;
    private static final int REQUEST_SELECT_KEEPSAKE = 3;
    /**
     * Matched in onRequestPermissionsResult to find the write permission answer.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 22;

    private State state;
    private Bitmap previewPhoto;
    private Bitmap resultPhoto;
    private Downloadable selectedKeepsake;
    private byte[] resultPhotoBytes;
    private Bitmap userPhoto;
    private String userPhotoTemporaryPath;

    private TextView previewText;
    private ImageView previewThumb;
    private TextView description;
    private Button buttonSelect;
    private Button buttonSubmit;

    private Map<String, Bitmap> previewMap = new TreeMap<>();
    private WallpaperData data;
    private WallpaperRecyclerViewAdapter mWallpaperRecyclerViewAdapter;

    /**
     * Wallpaper states and the steps that are used to progress through the wallpaper state machine
     */
    private enum State {
        NEED_PREVIEW,
        S0_NEED_PHOTO,
        S1_WAIT_SUBMIT,
        S2_SUBMITTING,
        S3_WAIT_SAVE,
        S4_SAVING,
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the state machine before the base class runs its own creation steps.
        state = State.NEED_PREVIEW;
        super.onCreate(savedInstanceState);
        // Asked only when not already granted; the answer arrives asynchronously in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.wallpaper_activity);
        ButterKnife.bind(this);
        mWallpaperRecyclerViewAdapter = new WallpaperRecyclerViewAdapter();
        mWallpaperRecyclerViewAdapter.setHasStableIds(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mWallpaperRecyclerViewAdapter);
        mRecyclerView.setHasFixedSize(true);
        // Keeps up to three offscreen rows bound, so scrolling back does not reload their images
        // at once.
        mRecyclerView.setItemViewCacheSize(3);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        titlebar.setCenterTitle(R.string.wallpapers_title);
    }

    @Override
    protected void loadWithNode(Node n) {
        data = new WallpaperData(n);
    }

    @Override
    protected void populate() {
        // Dereferences data, so loadWithNode must have run first; an empty list shows the
        // no-wallpapers message over an empty list.
        if (data.wallpapers.isEmpty()) {
            mNoWallpapers.setVisibility(View.VISIBLE);
        } else {
            mNoWallpapers.setVisibility(View.GONE);
        }
        mWallpaperRecyclerViewAdapter.setItems(data.wallpapers);
        mWallpaperRecyclerViewAdapter.notifyDataSetChanged();
        // The listener is passed to the adapter after the items are set; rows route taps back to
        // onClick.
        mWallpaperRecyclerViewAdapter.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Only wallpaper rows carry a Downloadable tag; other clicked views skip the popup and
        // reach only super.onClick.
        final Downloadable w = (Downloadable) v.getTag();
        if (w != null) {
            Popup.actionPopup(this, "Save Wallpaper", "Would you like to save this wallpaper to your device?", new Runnable() {
                @Override
                public void run() {
                    postShowSpinner();
                    // The wallpaper is passed as the keepsake and returned in the callback, so the
                    // listener knows which download finished.
                    WallpaperCache.retreiveImage(mainHandler, w.download_url, new ImageCache.ImageCacheListener() {
                        @Override
                        public void onImageRetreived(String imageUrl, Bitmap image, Object keepsake) {
                            postHideSpinner();
                            Downloadable w = (Downloadable) keepsake;
                            // A null image means the download failed, and the user gets a retry
                            // message instead of a save.
                            if (w != null && image != null) {
                                saveWallpaper(w);
                            } else {
                                Popup.popup(WallpaperActivity.this, "Problem Downloading Wallpaper", "There was a problem downloading the wallpaper.  Please try again.");
                            }
                        }
                    }, w);
                }
            }, "OK", new Runnable() {
                @Override
                public void run() {
                }
            }, "Cancel");
        }
        // Runs for every click, whether or not it was a wallpaper row.
        super.onClick(v);
    }

    /**
     * Save the data for the specified wallpaper to the media gallery on the device
     *
     * @param w a Downloadable wallpaper object
     */
    private void saveWallpaper(Downloadable w) {
        state = State.S4_SAVING;
        super.showSpinner();
        String minorEvent = getResources().getString(R.string.analytics_event_minor_keepsake_save);
        AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorEvent);
        // Reads the bytes cached by the download step; a null result is handled in
        // saveResultImageSync.
        final byte[] data = WallpaperCache.cachedBytesForUrl(w.download_url);
        // write the file off the main thread
        Thread saveThread = new Thread() {
            @Override
            public void run() {
                saveResultImageSync(data);
            }
        };
        saveThread.start();
    }

    /**
     * Write the image bytes to the media directory
     *
     * @param image_data The image data to write to the media directory
     */
    private void saveResultImageSync(byte[] image_data) {
        // With no cached bytes there is nothing to write, so it reports failure and hides the
        // spinner.
        if (image_data == null) {
            Popup.popup(this, "Unable to Save Wallpaper", "There was a problem saving the wallpaper.  Please try again.");
            super.postHideSpinner();
            return;
        }
        String external_state = Environment.getExternalStorageState();
        DLog.v("...External Storage state: " + external_state);
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;
        // Only MEDIA_MOUNTED allows saving; for example MEDIA_MOUNTED_READ_ONLY sets available but
        // not writeable, and still fails the check below.
        if (Environment.MEDIA_MOUNTED.equals(external_state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(external_state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
        }
        if (!mExternalStorageAvailable || !mExternalStorageWriteable) {
            DLog.v("Device storage media unavailable: state:" + external_state);
            Popup.popup(this, "Unable to Save Wallpaper", "Device storage media is currently unavailable.  Please check your removable media card and try again.");
            super.postHideSpinner();
            return;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The file goes into an app-named subfolder of the shared pictures directory.
        dir = new File(dir, getResources().getString(R.string.media_directory_name));
        // Uses the current epoch milliseconds, giving names such as image<millis>.jpg, so repeated
        // saves do not overwrite each other.
        String filename = String.valueOf(System.currentTimeMillis());
        File file = new File(dir, "image" + filename + ".jpg");
        try {
            // Its result is ignored; if the folder cannot be created, the FileOutputStream
            // constructor throws IOException.
            dir.mkdirs();
            DLog.v("...Attempting to save file to : " + file.getAbsolutePath());
            OutputStream fOut = new FileOutputStream(file);
            fOut.write(image_data);
            fOut.close();
            // The scan makes the new file visible to the gallery, where the success popup tells
            // the user to look.
            new MediaFileScanner(this, file).scanFile();
            Popup.popupAndPop(this, "Wallpaper Saved", "The wallpaper has been successfully saved to your " + getResources().getString(R.string.media_directory_name) + " media directory.  To set your device's wallpaper, go to Settings > Display and choose the image from the Gallery.");
        } catch (IOException ex) {
            // A write failure is only logged, with no popup, and the spinner is still hidden
            // below.
            DLog.v("ExternalStorage Error writing " + file + ": " + ex.getMessage());
        }
        super.postHideSpinner();
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_wallpapers;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_WALLPAPERS;
    }

    @Override
    protected boolean usesRefreshButton() {
        // Enables the base activity's refresh button, which can reload the feed.
        return true;
    }
}
