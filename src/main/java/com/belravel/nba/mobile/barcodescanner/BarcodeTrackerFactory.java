package com.belravel.nba.mobile.barcodescanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;

/**
 * Makes one tracker per barcode the detector finds: the barcode is drawn on the overlay while it
 * stays in view, and the listener (if any) hears of it when it first appears.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeUpdateListener listener;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> overlay, BarcodeUpdateListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        return new BarcodeTracker(new BarcodeGraphic(overlay));
    }

    private class BarcodeTracker extends Tracker<Barcode> {
        private final BarcodeGraphic graphic;

        BarcodeTracker(BarcodeGraphic graphic) {
            this.graphic = graphic;
        }

        @Override
        public void onNewItem(int id, Barcode item) {
            if (listener != null) {
                listener.barcodeReceived(item);
            }
        }

        @Override
        public void onUpdate(com.google.android.gms.vision.Detector.Detections<Barcode> detections, Barcode item) {
            overlay.add(graphic);
            graphic.updateItem(item);
        }

        @Override
        public void onMissing(com.google.android.gms.vision.Detector.Detections<Barcode> detections) {
            overlay.remove(graphic);
        }

        @Override
        public void onDone() {
            overlay.remove(graphic);
        }
    }
}
