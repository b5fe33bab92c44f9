/*
 * Runs a registration-and-QR flow inside a web view. With no stored id, it loads a registration
 * page and catches the resulting fish: link. It then saves the id and up to five minor ids in
 * private preferences and downloads a QR image for each into private files. Once registered, load
 * acts on the action: it shows a swipeable pager of the saved QR images, starts a barcode scan
 * whose URL parameters are posted as JSON to a scan endpoint, or loads a landing page. Network
 * work runs on RxJava's I/O scheduler and comes back to the main thread for popups, the spinner
 * and reloads. fishId, minorIds, hasQrCodeForId and action are shared state that these paths set
 * before calling load again.
 */
package com.belravel.nba.mobile.fish;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.util.NetworkUtilities;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.web.WebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FishWebActivity extends WebActivity {

    /**
     * Intent extra keys that FishResolver fills; the action extra holds one of the FISH_ACTION_
     * values below.
     */
    public static final String EXTRA_FISH_ACTION = "fish activity action extra";
    public static final String EXTRA_BASE_URL = "fish activity base url";
    public static final String EXTRA_FISH_AUTH_TOKEN = "fish extra auth token";
    public static final String EXTRA_FISH_SCAN_ENDPOINT = "fis activity fan scan endpoint";
    public static final int FISH_ACTION_QR = 1;
    public static final int FISH_ACTION_SCAN = 2;
    public static final int FISH_ACTION_BADGES = 3;

    /**
     * Preference file and keys for the registered id, its comma-joined minor ids, the fake-device
     * flag and the transaction counter.
     */
    public static final String FISH_PREFERENCES_FILE = "fish preferences file";
    public static final String FISH_ID_PREF = "fish id preferences";
    public static final String FISH_MINOR_ID_PREF = "fish minor id comma separated list";
    public static final String FISH_CLEAR_2017 = "fish clear 2017 data";
    private static final String PREF_FAKE_DEVICEID = "fake device id for testing";
    private static final String FISH_TRX_ID = "fish last transaction id";


    /**
     * Ties the scanner's result back to onActivityResult.
     */
    private static final int QR_SCAN_REQUEST_CODE = 876;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences(FISH_PREFERENCES_FILE, MODE_PRIVATE);

        fishId = prefs.getString(FISH_ID_PREF, null);

        String minorIdCsv = prefs.getString(FISH_MINOR_ID_PREF, null);

        if (minorIdCsv != null) {
            // A stored "a,b" becomes the list [a, b]; with nothing stored the list stays null,
            // which getCount and downloadFishQRFiles both allow.
            minorIds = new ArrayList<String>(Arrays.asList(minorIdCsv.split(",")));
        } else {
            minorIds = null;
        }

        // A missing action extra defaults to 1, FISH_ACTION_QR.
        action = getIntent().getIntExtra(EXTRA_FISH_ACTION, 1);
        fishBaseUrl = getIntent().getStringExtra(EXTRA_BASE_URL);
        authToken = getIntent().getStringExtra(EXTRA_FISH_AUTH_TOKEN);


        // Looks for this id's saved QR image among the app's private files, so an earlier download
        // is reused rather than fetched again.
        if (fishId != null) {
            String[] files = fileList();
            for (String filename : files) {
                if (filename.equals(getQRFileName(fishId))) {
                    //we have already downloaded this users QR code.
                    hasQrCodeForId = true;
                }
            }
        }

        // Called last, so every field above is set by the time WebActivity's own onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a QR download subscription if one is still active, so its callback cannot reach
        // the destroyed activity.
        if (QRDowloadSub != null && !QRDowloadSub.isUnsubscribed()) {
            QRDowloadSub.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        if (requestCode == QR_SCAN_REQUEST_CODE) {
            // The scanner returns CommonStatusCodes.SUCCESS (0, the value of RESULT_CANCELED) with a code.
            if (resultCode == RESULT_CANCELED && intentResult != null && intentResult.hasExtra("Barcode")) {
                // handle scan result
                postShowSpinner();
                String barcodeStr = intentResult.getStringExtra("Barcode");
                // Stays null when the scanned text is not a URL; the catch has then already shown
                // the popup, and the block below is skipped.
                URL barcodeUrl = null;
                try {
                    barcodeUrl = new URL(barcodeStr);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    hideSpinner();
                    showCodeNotRecognized();
                }

                if (barcodeUrl != null) {
                    // The JSON body combines the code's two query parameters, the intent's auth
                    // token, the current time in milliseconds as a string, and the registered id.
                    FishScanPayload payload = new FishScanPayload();
                    payload.eventDetail = NetworkUtilities.getQueryParameterValue(barcodeUrl, "app_event_detail");
                    payload.eventId = NetworkUtilities.getQueryParameterValue(barcodeUrl, "app_event_id");
                    payload.authId = authToken;
                    payload.timestamp = "" + System.currentTimeMillis();
                    payload.fishId = fishId;

                    if (payload.eventDetail == null || payload.eventId == null) {
                        showCodeNotRecognized();
                    } else {
                        // A code whose id and detail are both FAKE_DEVICE_ID sets the flag and
                        // drops the stored id, so the next load goes through registration with a
                        // prefixed device id (see getRegsiterUrl).
                        if (payload.eventId.equals("FAKE_DEVICE_ID") && payload.eventDetail.equals("FAKE_DEVICE_ID")) {
                            //tell the next app_reg post to send fake ids
                            prefs.edit().putBoolean(PREF_FAKE_DEVICEID, true).remove(FISH_ID_PREF).commit();
                            finish();
                        } else {

                            scanSub = postToScanApi(payload);
                        }
                    }
                }
            } else {
                // Reached for any other result code, or when no Barcode extra came back.
                Popup.actionPopup(this, "PackerPass Scan", "No QR code found.", new Runnable() {
                    @Override
                    public void run() {
                        FishWebActivity.this.finish();
                    }
                }, "OK");
            }
        }
    }

    /** Tells the user the scanned code is no PackerPass code; Done closes the screen. */
    private void showCodeNotRecognized() {
        Popup.actionPopup(this, "Code not recognized", "The code you scanned was not recognized as a PackerPass QR code.", new Runnable() {
            @Override
            public void run() {
                FishWebActivity.this.finish();
            }
        }, "Done");
    }

    /**
     * Posts the payload on the I/O scheduler and shows the outcome on the main thread; the caller
     * keeps the returned Subscription.
     */
    private Subscription postToScanApi(final FishScanPayload payload) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(JSON, new Gson().toJson(payload));

                Request sendPostRequest = new Request.Builder()
                        .url(getFanScanUrl())
                        .post(body)
                        .build();

                Response sendPostResponse = OkConnectionFactory.getCachedClient().newCall(sendPostRequest).execute();
                // A non-2xx response is closed and turned into an exception, so it lands in the
                // error callback below instead of the success popup.
                if (!sendPostResponse.isSuccessful()) {
                    sendPostResponse.close();
                    throw new IOException("Scan request failed with HTTP " + sendPostResponse.code());
                }
                return sendPostResponse.body().string();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                hideSpinner();
                Popup.actionPopup(FishWebActivity.this, "Success", "PackerPass QR code scanned successfully.", new Runnable() {
                    @Override
                    public void run() {
                        FishWebActivity.this.finish();
                    }
                }, "Done", new Runnable() {
                    @Override
                    public void run() {
                        FishWebActivity.this.action = FISH_ACTION_BADGES;
                        FishWebActivity.this.load();
                    }
                }, "View badges");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideSpinner();
                Popup.actionPopup(FishWebActivity.this, "Error processing QR code.", "There was an error processing the PackersPass QR code.  Please try again later", new Runnable() {
                    @Override
                    public void run() {
                        FishWebActivity.this.finish();
                    }
                }, "OK");
            }
        });
    }

    private String getNextTransactionId() {
        // Reads, increments and stores the counter; the first call returns "1", the next "2".
        // commit writes synchronously.
        int id = prefs.getInt(FISH_TRX_ID, 0) + 1;
        prefs.edit().putInt(FISH_TRX_ID, id).commit();
        return "" + id;
    }
    private String getRegsiterUrl() {
        // The counter advances on every call, even when the prefix goes unused; with the flag set
        // and the counter at 0, device id D becomes FAKEDEVICEID1D.
        String fakeIfFirstTime = "FAKEDEVICEID" + getNextTransactionId();
        String deviceIdToSend = BetterC2DMManager.getDeviceId();
        // Checks only that the flag key exists, not its boolean value.
        if (prefs.contains(PREF_FAKE_DEVICEID)) {
            // the fake prefix goes in front of the real device id
            deviceIdToSend = fakeIfFirstTime + deviceIdToSend;
        }

        return fishBaseUrl + "appreg/?device_id=" + deviceIdToSend;
    }

    private String getQRCodeUrl(String forFishId) {
        // A null argument falls back to the registered id.
        if (forFishId == null) {
            return fishBaseUrl + "qrcode/" + fishId;
        }
        return fishBaseUrl + "qrcode/" + forFishId;
    }

    private String getLandingPageUrl() {
        return fishBaseUrl + "landing/" + fishId;
    }

    private String getFanScanUrl() {
        // The intent's relative scan endpoint is appended to the base URL.
        String relUrl = getIntent().getStringExtra(EXTRA_FISH_SCAN_ENDPOINT);
        return fishBaseUrl + relUrl;
    }

    /**
     * Name of the private file that holds an id's QR image; download, the lookup in onCreate and
     * the pager all use it.
     */
    private static String getQRFileName(String fishId) {
        return "fish_qr_" + fishId + ".png";
    }

    @Override
    protected WebViewClient getWebViewClient() {
        return new WebActivity.YinzWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A fish: URL carries the registered id and minor ids; it is consumed here rather
                // than loaded, and it starts the QR download.
                if (url.startsWith("fish:")) {
                    YCUrl fishUr = new YCUrl(url);
                    fishId = fishUr.getQueryParameter("fishid");
                    minorIds = new ArrayList<String>();

                    // Reads minor1 through minor5 and stops at the first missing or empty one, so
                    // minor1, minor2 and minor4 keep only the first two.
                    for (int i = 1; i < 6; i++) {
                        String minor = fishUr.getQueryParameter("minor" + i);
                        if (!TextUtils.isEmpty(minor)) {
                            minorIds.add(minor);
                        } else {
                            break;
                        }
                    }
                    // Saved comma-joined, the format onCreate splits.
                    prefs.edit().putString(FISH_ID_PREF, fishId).putString(FISH_MINOR_ID_PREF, TextUtils.join(",", minorIds)).commit();
                    downloadFishQRFiles();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    /**
     * Picasso's get() blocks, so this runs inside downloadFishQRFiles' I/O callable; an
     * IOException is rethrown unchecked so it reaches that Observable's error callback.
     */
    private void downloadQrBitmap(String forId) {
        Bitmap bmp = null;
        try {
            bmp = Picasso.get().load(this.getQRCodeUrl(forId)).get();
            FileOutputStream out = openFileOutput(getQRFileName(forId), Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Downloads the main id's image and then each minor id's image off the main thread. On success
     * it marks the images present and calls load again, which for the QR action now shows the
     * pager.
     */
    private void downloadFishQRFiles() {
        showSpinner();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                downloadQrBitmap(fishId);

                if (minorIds != null && minorIds.size() > 0) {
                    for (String minorId : minorIds) {
                        downloadQrBitmap(minorId);
                    }
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                hasQrCodeForId = true;
                FishWebActivity.this.load();
                hideSpinner();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideSpinner();
                Popup.popup(FishWebActivity.this, "Registration Error", "There was an error getting your Fan Sacan code.  Please try again later");
            }
        });
    }

    @Override
    protected void load() {
        // Until an id is registered, every action waits behind the registration page.
        if (fishId == null) {
            //we have not registered yet.  Load the confirmation web flow, but wrap in the web activity
            webView.loadUrl(getRegsiterUrl());
            return;
        }

        switch (action) {
            case FISH_ACTION_SCAN: {
                Intent scanIntent = new Intent(this, BarcodeScannerActivity.class);
                scanIntent.putExtra("Yinz Menu Activity is low level feature", true);
                scanIntent.putExtra("Auto Select", true);
                scanIntent.putExtra("AutoFocus", true);
                // The result returns through onActivityResult with QR_SCAN_REQUEST_CODE.
                this.startActivityForResult(scanIntent, QR_SCAN_REQUEST_CODE);
                break;
            }
            case FISH_ACTION_BADGES: {
                String urlStr = getLandingPageUrl();
                webView.loadUrl(urlStr);
                break;
            }
            case FISH_ACTION_QR: {
                if (hasQrCodeForId) {
                    View qrView = getQRCodeView();
                    // The pager is layered over the existing content and fills the parent.
                    this.addContentView(qrView, new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
                    hideSpinner();
                } else {
                    // Missing images are fetched first; the success callback calls load again and
                    // reaches the branch above.
                    downloadFishQRFiles();
                }
                break;
            }
            default:
                break;
        }
    }

    private View getQRCodeView() {
        View qrView = this.getLayoutInflater().inflate(R.layout.fish_qr_pager_layout, null);
        ViewPager pager = qrView.findViewById(R.id.fish_qr_pager);
        pager.setAdapter(new QRPagerAdapter(this, fishId, minorIds));
        return qrView;
    }

    private int action;
    private String fishBaseUrl;
    private SharedPreferences prefs;
    private String fishId = null;
    private String authToken;
    ArrayList<String> minorIds = null;
    private boolean hasQrCodeForId = false;

    private Subscription QRDowloadSub;
    private Subscription scanSub;

    /**
     * Request body for the scan API; each SerializedName sets the JSON key Gson writes for that
     * field.
     */
    private static class FishScanPayload {
        @SerializedName("fish_id")
        String fishId;

        @SerializedName("transaction_id")
        String transactionId;

        @SerializedName("auth_id")
        String authId;

        @SerializedName("app_event_detail")
        String eventDetail;

        @SerializedName("app_event_id")
        String eventId;

        @SerializedName("app_event_timestamp")
        String timestamp;
    }

    private static class QRPagerAdapter extends PagerAdapter {

        public QRPagerAdapter(Context c, String fishId, List<String> minorIds) {
            context = c;
            this.fishId = fishId;
            this.minorIds = minorIds;
        }

        @Override
        public int getCount() {
            // Two minor ids give three pages.
            int size = 1; // always +1 for the fish ID
            if (minorIds != null) {
                size += minorIds.size();
            }

            return size;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.fish_qr_code_view, collection, false);

            String id = null;
            // Page 0 shows the main id and page n shows minorIds.get(n - 1), so page 2 shows the
            // second minor id.
            if (position == 0) {
                id = fishId;
            } else {
                id = minorIds.get(position - 1);
            }

            // Reads the image that downloadQrBitmap saved in the app's files directory.
            File imgFile = new File(context.getFilesDir() + "/" + getQRFileName(id));

            ImageView qrImage = view.findViewById(R.id.fish_qr_image);
            Picasso.get().load(imgFile).fit().into(qrImage);

            // Added here and removed in destroyItem; the returned view is the key that
            // isViewFromObject compares against.
            collection.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        private Context context;
        private String fishId;
        private List<String> minorIds;
    }
}
