/*
 * Sets a Button's typeface from FontService at construction, picked from a textStyle layout
 * attribute: 1 bold, 2 italic, 3 bold italic, and anything else or no attributes regular. The
 * attribute ids come from the static ATTRS and ATTR_TEXT_STYLE, which must be set before any
 * button is built; while ATTRS is null the button keeps its default typeface.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.belravel.common.android.util.FontService;

/**
 * Generic custom button made for this app. Uses font service to set fonts being used.
 */
public class FontButton extends Button {

    /**
     * Styleable array passed to obtainStyledAttributes, shared by every instance; ATTR_TEXT_STYLE
     * is the index of textStyle within it.
     */
    public static int[] ATTRS;
    public static int ATTR_TEXT_STYLE;

    public FontButton(Context context) {
        super(context);
        init(null, 0);
    }

    public FontButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        if (ATTRS == null) {
            return;
        }

        boolean isBold = false;
        boolean isItalic = false;
        if (attrs == null) {
            isBold = false;
            isItalic = false;
        } else {
            // Read the attributes defined in the layout.xml file
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
            // A missing attribute reads as 0, which selects the regular face.
            final int textStyle = a.getInteger(ATTR_TEXT_STYLE, 0);
            if (textStyle == 1) {
                // bold
                isBold = true;
                isItalic = false;
            } else if (textStyle == 2) {
                // italics
                isBold = false;
                isItalic = true;
            } else if (textStyle == 3) {
                // bold italics
                isBold = true;
                isItalic = true;
            }

            // Returns the TypedArray to the framework; it must not be read after this.
            a.recycle();
        }

        if (isBold && isItalic) {
            super.setTypeface(FontService.primaryBoldItalic());
        } else if (isBold) {
            super.setTypeface(FontService.primaryBold());
        } else if (isItalic) {
            super.setTypeface(FontService.primaryItalic());
        } else {
            super.setTypeface(FontService.primaryRegular());
        }
    }
}
