package com.belravel.nba.mobile.barcodescanner;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Told of each barcode that comes into view.
 */
public interface BarcodeUpdateListener {
    void barcodeReceived(Barcode item);
}
