package com.selrorel.core.util;

import android.content.Context;

import com.selrorel.core.di.ForApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Files the SDK writes: photos and downloaded media, in its own folder of the app cache.
 */
public class FileUtils {

    private static final String OWN_FOLDER = "fsof_sdk";

    private final Context context;

    @Inject
    public FileUtils(@ForApplication Context context) {
        this.context = context;
    }

    /** The SDK's cache folder, created when missing. */
    public File getCacheOwnPath() {
        File folder = new File(context.getCacheDir(), OWN_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IllegalStateException("Can't create folder " + folder);
        }
        return folder;
    }

    /** A new empty JPEG file named after the current time, e.g. IMG_20200517_193000_.jpg. */
    public File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", getCacheOwnPath());
    }
}
