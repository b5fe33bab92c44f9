/*
 * Downloads an image through Glide on a background thread, then, on the main thread, turns the
 * file into a FileProvider content URI and opens a share chooser. Callers pass the image address
 * as the first execute parameter. A failed download is logged and nothing is shared.
 */
package com.belravel.nbamoji.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;

public class ShareTask extends AsyncTask<String, Void, File> {

    private final Context context;
    private String extension;

    public ShareTask(Context context) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        String imgUri = params[0];
        // For ".../pic.png" this gives "png"; with no dot, -1 + 1 = 0 keeps the whole string.
        extension = imgUri.substring(imgUri.lastIndexOf(".") + 1);
        try {
            // get() blocks until Glide has the file, which is acceptable only because this runs in
            // doInBackground; SIZE_ORIGINAL keeps full resolution.
            return Glide.with(context)
                    .load(imgUri)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            Log.w("SHARE", "Sharing " + imgUri + " failed", e);
        }

        return null;
    }

    @Override
    protected void onPostExecute(File result) {
        if (result == null) return;

        // The authority is the package name, so a FileProvider with that authority must cover
        // Glide's cache path, or getUriForFile throws.
        Uri shareTempFileUri = FileProvider.getUriForFile(context, context.getPackageName(), result);
        share(shareTempFileUri);
    }

    private void share(Uri shareImageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }
}
