package com.belravel.nba.mobile.barcodescanner.ui.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Runs a camera's preview and hands each preview frame to a detector, on a thread of its own; the
 * detector sees the newest frame and frames that arrive while it works are dropped.
 */
@SuppressWarnings("deprecation")
public class CameraSource {
    private static final String TAG = "CameraSource";

    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private final Object cameraLock = new Object();
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String focusMode;
    private String flashMode;

    private Camera camera;
    private Camera.Size previewSize;
    private Thread processingThread;
    private FrameProcessor frameProcessor;

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            source.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.requestedWidth = width;
            source.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            source.requestedFps = fps;
            return this;
        }

        public Builder setFocusMode(String mode) {
            source.focusMode = mode;
            return this;
        }

        public Builder setFlashMode(String mode) {
            source.flashMode = mode;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    /** Opens the camera and starts its preview on the given surface; throws if no such camera opens. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            if (camera != null) {
                return this;
            }
            camera = openCamera();
            camera.setPreviewDisplay(surfaceHolder);
            frameProcessor = new FrameProcessor();
            camera.setPreviewCallback(frameProcessor);
            processingThread = new Thread(frameProcessor, TAG);
            processingThread.start();
            camera.startPreview();
        }
        return this;
    }

    public void stop() {
        synchronized (cameraLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            if (processingThread != null) {
                processingThread.interrupt();
                try {
                    processingThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                processingThread = null;
            }
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    public void release() {
        stop();
        detector.release();
    }

    public int getPreviewWidth() {
        return previewSize != null ? previewSize.width : 0;
    }

    public int getPreviewHeight() {
        return previewSize != null ? previewSize.height : 0;
    }

    public int getCameraFacing() {
        return facing;
    }

    /** Sets the flash mode (null turns the flash off); true if the camera took it. */
    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            flashMode = mode;
            if (camera == null) {
                return false;
            }
            Camera.Parameters parameters = camera.getParameters();
            String wanted = mode != null ? mode : Camera.Parameters.FLASH_MODE_OFF;
            List<String> supported = parameters.getSupportedFlashModes();
            if (supported == null || !supported.contains(wanted)) {
                return false;
            }
            parameters.setFlashMode(wanted);
            camera.setParameters(parameters);
            return true;
        }
    }

    /** Zooms by the pinch's scale factor; returns the zoom step now set, 0 when it cannot zoom. */
    public int doZoom(float scale) {
        synchronized (cameraLock) {
            if (camera == null) {
                return 0;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) {
                return 0;
            }
            int maxZoom = parameters.getMaxZoom();
            int step = Math.round(parameters.getZoom() + (scale - 1f) * maxZoom);
            int zoom = Math.max(0, Math.min(maxZoom, step));
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
            return zoom;
        }
    }

    private Camera openCamera() throws IOException {
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        if (id == -1) {
            throw new IOException("No camera facing " + facing);
        }
        Camera opened = Camera.open(id);
        Camera.Parameters parameters = opened.getParameters();
        previewSize = closestSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (focusMode != null && parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && parameters.getSupportedFlashModes() != null && parameters.getSupportedFlashModes().contains(flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        opened.setParameters(parameters);
        return opened;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int diff = Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
                if (diff < bestDiff) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges != null) {
            for (int[] range : ranges) {
                int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX]) + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                if (diff < bestDiff) {
                    best = range;
                    bestDiff = diff;
                }
            }
        }
        return best;
    }

    /** Keeps the newest preview frame and feeds it to the detector from its own thread. */
    private class FrameProcessor implements Runnable, Camera.PreviewCallback {
        private final Object frameLock = new Object();
        private boolean active = true;
        private byte[] pending;
        private int frameId;

        void stop() {
            synchronized (frameLock) {
                active = false;
                frameLock.notifyAll();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            synchronized (frameLock) {
                pending = data;
                frameLock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                synchronized (frameLock) {
                    while (active && pending == null) {
                        try {
                            frameLock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = pending;
                    pending = null;
                }
                try {
                    Frame frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), getPreviewWidth(), getPreviewHeight(), ImageFormat.NV21)
                            .setId(frameId++)
                            .build();
                    detector.receiveFrame(frame);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Frame detection failed", e);
                }
            }
        }
    }
}
