/*
 * Runs a camera preview that detects barcodes and hands the raw value of one back to the calling
 * activity. Intent extras choose autofocus, a flash toggle and auto-select. The camera source is
 * built in populateViews when camera permission is already held, or in onRequestPermissionsResult
 * once it is granted, and is started by startCameraSource from onResume and the permission
 * callback. Detections go from a BarcodeDetector through a MultiProcessor built on a
 * BarcodeTrackerFactory that holds mGraphicOverlay and, with auto-select on, this activity as
 * listener. A confirmed tap, or an auto-selected barcode after two seconds, sets a SUCCESS result
 * carrying the value under the "Barcode" extra and finishes.
 */
package com.belravel.nba.mobile.barcodescanner;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSource;
import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSourcePreview;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;

import java.io.IOException;

/**
 * Activity for the Google Play Vision Barcode reader.
 */
public class BarcodeScannerActivity extends YinzMenuActivity implements BarcodeUpdateListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "Barcode-reader";
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    /**
     * Intent extra keys read in onCreate; BarcodeString is also the key of the result extra that
     * carries the scanned value.
     */
    public static final String AutoFocus = "AutoFocus";
    public static final String UseFlash = "UseFlash";
    public static final String BarcodeString = "Barcode";
    public static final String CodeParameter = "y_code=";

    // intent request code to handle updating play services if needed.
    private static final int RC_HANDLE_GMS = 9001;

    // permission request codes need to be < 256
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    public static final int BARCODE_SCAN_REQUEST_CODE = 9002;

    /**
     * Both detectors are fed every touch from onTouchEvent: the plain detector turns single taps
     * into onTap, and the scale detector turns pinches into zoom.
     */
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;

    @BindView(R.id.barcode_scanner_preview) CameraSourcePreview mPreview;
    @BindView(R.id.barcode_scanner_graphic_overlay) GraphicOverlay<BarcodeGraphic> mGraphicOverlay;

    /**
     * Stays null until camera permission is held, and is reset to null if the preview fails to
     * start, so every use checks it first.
     */
    private CameraSource mCameraSource;

    private boolean autoFocus;
    private boolean useFlash;
    public static final String AutoSelect = "Auto Select";
    private boolean autoSelect;
    /**
     * Delay in milliseconds between an auto-selected detection and the result being returned.
     */
    private static final int DURATION = 2000;
    private String title;
    /**
     * Current torch state for the titlebar button; it starts off even when the camera source was
     * built with the torch on.
     */
    private boolean flashToggle = false;

    @Override
    public void onCreate(Bundle icicle) {
        Intent intent = getIntent();

        // Autofocus defaults to on; flash and auto-select default to off when the caller sets no
        // extra.
        autoFocus = intent.getBooleanExtra(AutoFocus, true);
        useFlash = intent.getBooleanExtra(UseFlash, false);
        autoSelect = intent.getBooleanExtra(AutoSelect, false);

        // The extras are read before super.onCreate so the flags already hold their values if the
        // superclass calls populateViews or populateTitlebar during its own setup.
        super.onCreate(icicle);

        gestureDetector = new GestureDetector(this, new CaptureGestureListener());
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.barcode_capture);
        ButterKnife.bind(this);

        // we need to ask for permission to take a picture if this we are on Android 6.0 and haven't asked yet
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // When the user has refused before, a dialog explains the need and its OK button
            // requests the permission again; the request below is made in either case, and the
            // answer arrives in onRequestPermissionsResult.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("Camera access is required to take a picture.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(
                                        new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
                            }
                        })
                        .create();

                alertDialog.show();
            }
            requestPermissions(
                    new String[]{android.Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            // Permission is already held, so the source is built now and started by onResume.
            createCameraSource(autoFocus, useFlash);
        }
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(R.string.barcode_scanner_title);
        // The flash button is only offered when the caller asked for flash.
        if(useFlash) {
            titlebar.setRightIconButton(R.drawable.icon_sonic_notify, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flashToggle = !flashToggle;
                    if (mCameraSource != null) {
                        // A null mode is passed to switch the torch off.
                        mCameraSource.setFlashMode(flashToggle ? Camera.Parameters.FLASH_MODE_TORCH : null);
                    }
                }
            }, BaseConfig.RESOURCE_VERSION);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean scaleHandled = scaleGestureDetector.onTouchEvent(e);
        boolean gestureHandled = gestureDetector.onTouchEvent(e);
        // Each detector must see every event, so both are called before the results are combined;
        // the superclass only handles events neither detector claimed.
        return scaleHandled || gestureHandled || super.onTouchEvent(e);
    }

    /**
     * Creates the camera source
     */
    private void createCameraSource(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        // The activity is passed as listener only with auto-select on, so barcodeReceived is only
        // driven in that mode.
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(mGraphicOverlay, autoSelect ? this : null);
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<>(barcodeFactory).build());

        // The source is still built when the detector is not yet operational.
        if (!barcodeDetector.isOperational()) {
            // isOperational() tells whether the detector's dependencies are currently available.
            Log.w(TAG, "Detector dependencies are not yet available.");

            // Low-storage check; the result is not used.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            registerReceiver(null, lowstorageFilter);
        }

        CameraSource.Builder builder = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(0) // back-facing camera
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f);

        // The continuous-picture focus mode is only requested on ICE_CREAM_SANDWICH or later, and
        // only with autoFocus on; otherwise the builder keeps its default.
        builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? builder.setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null) : builder;
        mCameraSource = builder.setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null).build();
    }

    /**
     * Restarts the camera.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing while mCameraSource is null, for example before permission is granted.
        startCameraSource();
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            // Stops the preview without releasing it, so onResume can start it again with the same
            // source.
            mPreview.stop();
        }
    }

    /**
     * Releases the resources of the camera preview.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPreview != null) {
            mPreview.release();
        }
    }

    /**
     * Starts the camera source
     */
    private void startCameraSource() throws SecurityException {
        // check that the device has play services available.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        // The error dialog lets the user update Play services, but the code still goes on to start
        // the camera.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            dlg.show();
        }

        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                // The failed source is released and dropped, so later resumes skip starting until
                // a new source is built.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Listens for taps on the preview
     */
    private class CaptureGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // When onTap finds no barcode the tap falls through to the default handling.
            return BarcodeScannerActivity.this.onTap(e.getRawX(), e.getRawY()) || super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Listens for pinch-to-zoom
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        /**
         * onScale returns false, so the detector keeps measuring from the start of the pinch and
         * the factor here covers the whole gesture: spreading the fingers from 100 to 200 pixels
         * apart passes 2.0 to doZoom.
         */
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (mCameraSource != null) {
                mCameraSource.doZoom(detector.getScaleFactor());
            }
        }

        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector track the pinch through to onScaleEnd.
            return true;
        }
    }

    /**
     * onTap returns the first detected barcode to the calling Activity.
     *
     * @param rawX - the raw position of the tap
     * @param rawY - the raw position of the tap.
     * @return true if the activity is ending.
     */
    private boolean onTap(float rawX, float rawY) {
        // The tap position is not consulted; the first graphic held by the overlay is the one
        // chosen.
        BarcodeGraphic graphic = mGraphicOverlay.getFirstGraphic();
        Barcode barcode = null;

        if (graphic != null) {
            barcode = graphic.getBarcode();
            if (barcode != null) {
                Intent data = new Intent();
                data.putExtra(BarcodeString, barcode.rawValue);
                // The result carries CommonStatusCodes.SUCCESS as its code and the raw value under
                // BarcodeString.
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            } else {
                Log.d(TAG, "barcode data is null");
            }
        } else {
            Log.d(TAG, "no barcode detected");
        }
        // True only when a result was set and the activity is finishing.
        return barcode != null;
    }

    @Override
    public void barcodeReceived(final Barcode item) {
        if(autoSelect) {
            // The result is posted with a DURATION delay rather than set at once; each detection
            // reported while auto-select is on posts its own delayed runnable.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    data.putExtra(BarcodeString, item.rawValue);
                    setResult(CommonStatusCodes.SUCCESS, data);
                    finish();
                }
            }, DURATION);
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is interrupted, leaves the
                // camera unbuilt, the same as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createCameraSource(autoFocus, useFlash);
                    startCameraSource();
                }
                break;
        }
    }
}
