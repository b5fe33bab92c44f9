/*
 * Finds the two required views of BarcodeScannerActivity in a root view and assigns them to its
 * mPreview and mGraphicOverlay fields, then clears those fields again on unbind.
 */
package com.belravel.nba.mobile.barcodescanner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.barcodescanner.ui.camera.CameraSourcePreview;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;

public class BarcodeScannerActivity_ViewBinding implements Unbinder {
  private BarcodeScannerActivity target;

  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target) {
    // With no root given, the activity window's decor view is searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  public BarcodeScannerActivity_ViewBinding(BarcodeScannerActivity target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_preview, "field 'mPreview'", CameraSourcePreview.class);
    target.mGraphicOverlay = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_graphic_overlay, "field 'mGraphicOverlay'", GraphicOverlay.class);
  }

  @Override
  public void unbind() {
    BarcodeScannerActivity target = this.target;
    // unbind works once; a second call throws because the target reference has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mGraphicOverlay = null;
  }
}
