package com.belravel.nba.mobile.barcodescanner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.belravel.nba.mobile.barcodescanner.ui.camera.GraphicOverlay;

/**
 * A barcode in view: a box around it and its value under the box.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint();
    private volatile Barcode barcode;

    BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4f);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(36f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        RectF box = new RectF(current.getBoundingBox());
        box.left = translateX(box.left);
        box.right = translateX(box.right);
        box.top = translateY(box.top);
        box.bottom = translateY(box.bottom);
        canvas.drawRect(box, boxPaint);
        canvas.drawText(current.rawValue, box.left, box.bottom + textPaint.getTextSize(), textPaint);
    }
}
