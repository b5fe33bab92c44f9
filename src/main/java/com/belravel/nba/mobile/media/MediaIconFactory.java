package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;

/**
 * Build the appropriate placeholder images for the different media items while their
 * respective images download from the internet
 *
 * This class includes the retrieval and placement logic for the placeholder images.
 * Each has three parts:
 *
 *  (1) the base url on which all sport thumbnails are stored
 *  (2) the app-id's folder
 *  (3) the image name
 *
 * Modifying (1) and (2) can be done within the {@link #getBitmapUrl(String, MediaItem.Type)}
 * method and ({@value #IMAGE_URL_BASE}/{@value #IMAGE_FOLDER_PATH}) respectively. Modifying
 * (3) can be done within the {@link MediaItem.Type#toChar(MediaItem.Type)} method
 */
public class MediaIconFactory {

    /**
     * Filled asynchronously by download threads; until a thread finishes, its type has no entry
     * and lookups fall back.
     */
    private static HashMap<MediaItem.Type, Bitmap> imageMap;
    private static boolean init = false;

    /** The thumbnails' server: the media_icon_base_url setting, read in init. */
    private static String IMAGE_URL_BASE;
    private static final String IMAGE_FOLDER_PATH = "/images/thumbnails/thumbnail_";
    private static final String IMAGE_FILE_EXTENSION = ".jpg";

    /**
     * Only the first call starts downloads, one thread per type. The flag is not synchronized, so
     * concurrent first calls could each start threads.
     */
    public static void init(Context context){

        if(init){
            return;
        }

        // Sized to the number of types, since at most one bitmap per type is stored.
        imageMap = new HashMap<>(MediaItem.Type.values().length);
        IMAGE_URL_BASE = context.getString(R.string.media_icon_base_url);
        // The lowercased app id becomes the folder segment of every thumbnail URL.
        String app_id = context.getString(R.string.app_id).toLowerCase();

        // Start up threads for each image
        for(MediaItem.Type type : MediaItem.Type.values()){
            if(type != null) {
                new ImageDownloadThread(app_id, type).start();
            }
        }
        init = true;
    }

    // locally decoded fallback thumbnail, used when no downloaded image is available
    private static Bitmap genericThumb = null;
    /**
     * Returns the image representing the generic image for the given type.  If this particular
     * MediaItem.Type has not been retrieved, then it returns the generic for News.  If that is
     * missing, then it returns a bitmap that has been processed locally
     */
    public static Bitmap getGenericBitmap(Context c, MediaItem.Type type){
        // Lookup order is the exact type, then the NEWS thumbnail, then a locally decoded overlay
        // decoded once and reused. The first lookup starts the downloads (nothing else does).
        init(c);
        synchronized (imageMap) {
            if(imageMap.containsKey(type))
                return imageMap.get(type);

            // if the type is missing, give our next best guess (news)
            if(imageMap.containsKey(MediaItem.Type.NEWS))
                return imageMap.get(MediaItem.Type.NEWS);
        }

        // finally, if even the news is missing, give a local overlay
        if(genericThumb == null){
            genericThumb = BitmapFactory.decodeResource(c.getResources(), R.drawable.item_news_overlay_large_mob);
        }

        return genericThumb;
    }

    /**
     * Returns the URL of the placeholder image for the given app folder and media Type
     */
    private static String getBitmapUrl(String triCode, MediaItem.Type type){
        String url;

        // Branch order matters: the first matching league check wins, and NBA is the fallback when
        // none match.
        if (Config.APP_ID.startsWith("WNBA")){
            url = IMAGE_URL_BASE + "wnba/shared/" + triCode
                    + IMAGE_FOLDER_PATH + MediaItem.Type.toChar(type) + IMAGE_FILE_EXTENSION;
        }
        else if (Config.isBigEastApp()){
            // substring(0,1) takes the first character of the enum name, so types sharing a first
            // letter map to the same file.
            url = IMAGE_URL_BASE + "ncaa/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0,1) + IMAGE_FILE_EXTENSION;
        }
        else if (Config.isNCAAApp()) {
            url = IMAGE_URL_BASE + "ncaa/shared/" + triCode + IMAGE_FOLDER_PATH + type.toString().substring(0, 1) + IMAGE_FILE_EXTENSION;

        }
        else if(Config.isAHLApp()){
            url = IMAGE_URL_BASE + "ahl/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }
        else if(Config.isNHLApp()){
            url = IMAGE_URL_BASE + "nhl/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }
        else if(Config.isMLSApp()){
            url = IMAGE_URL_BASE + "mls/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }
        else if(Config.isVenueApp()){
            url = IMAGE_URL_BASE + "venues/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }
        else if(Config.isNFLApp()){
            url = IMAGE_URL_BASE + "nfl/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }

        else if(Config.isAFLApp()){
            url = "http://resources-afl.example/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }

        else if(Config.isNRLApp()){
            url = "http://resources-nrl.example/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }

        else if(Config.isAllBlacksApp()){
            url = "http://resources-au.example/ru/shared/" + triCode
                    + IMAGE_FOLDER_PATH + type.toString().substring(0, 1)
                    + IMAGE_FILE_EXTENSION;
        }

        /* for NBA */
        else{
            url = IMAGE_URL_BASE + "nba/shared/" + triCode
                    + IMAGE_FOLDER_PATH + MediaItem.Type.toChar(type) + IMAGE_FILE_EXTENSION;
        }

        return url;
    }

    /**
     * A Thread that handles a single image download
     */
    private static class ImageDownloadThread extends Thread {
        String triCode;
        MediaItem.Type type;

        public ImageDownloadThread(String triCode, MediaItem.Type type){
            this.triCode = triCode;
            this.type = type;
        }

        /**
         * A null body only logs the URL and response code, so that type keeps falling back to
         * generic images.
         */
        public void run(){

            String url = getBitmapUrl(triCode, type);
            // Both timeouts are 30*1000 ms, which is 30 seconds.
            Connection conn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false, true, 30*1000, 30*1000);
            byte[] data = conn.data;
            if (data != null){
                final BitmapFactory.Options opts = getOpts(data);
                try {
                    Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                    if (bm != null){
                        synchronized (imageMap) {
                            imageMap.put(type, bm);
                        }
                    }
                } catch (OutOfMemoryError e){
                    DLog.e("Out of memory decoding ("+url+")", e);
                }
            } else {
                DLog.v("MediaIconFactory: Connection data is null for url: " + url);
                DLog.v("MediaIconFactory: Connection response code for url: " + conn.code);
            }
        }

        /**
         * A first pass reads only the bounds, then inSampleSize is set to the ceiling of the
         * longest side over the max size. For example, 1000px over a 400 maximum gives ratio 2.5,
         * so the sample size is 3.
         */
        private static BitmapFactory.Options getOpts(byte[] data) {

            BitmapFactory.Options opts = new BitmapFactory.Options();

            // first decode the bounds
            opts.inJustDecodeBounds = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int maxsize = opts.outWidth > opts.outHeight ? opts.outWidth : opts.outHeight;
            double desired = ImageCache.getMaxImageSize(0);
            double ratio = maxsize / desired;
            int size = (int) Math.ceil(ratio);
            // A zero sample size would be invalid, so it is raised to 1 (no downscaling).
            if (size == 0)
                size = 1;

            // Fresh options are used so inJustDecodeBounds from the first pass does not leave the
            // real decode returning no bitmap.
            opts = new BitmapFactory.Options();
            opts.inSampleSize = size;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            return opts;
        }
    }
}
