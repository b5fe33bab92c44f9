package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.barcodescanner.BarcodeScannerActivity;

/**
 * STH_BARCODE opens the barcode scanner for season ticket barcodes.
 */
public class STHBarcodeResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STH_BARCODE"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        Intent intent = new Intent(context, BarcodeScannerActivity.class);
        intent.putExtra(BarcodeScannerActivity.AutoFocus, true);
        return intent;
    }
}
