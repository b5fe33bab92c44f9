/*
 * Sets a TextView's typeface from FontService at construction, taking the family (primary or
 * title) from a useType attribute and the weight and slant from textStyle, coded 1 bold, 2 italic,
 * 3 bold italic. The attribute ids are static and must be set before any view is built; while
 * ATTRS is null only the subpixel flag is applied and the typeface stays as it is. Without
 * attributes, or with unknown values, the primary regular face is used.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * Generic custom text view made for this app. Uses font service to set fonts being used.
 */
public class FontTextView extends TextView {

    public static int[] ATTRS;
    public static int ATTR_TEXT_STYLE;
    /**
     * Index of useType within ATTRS; 0 turns the useType lookup off, so useType cannot sit at
     * index 0.
     */
    public static int ATTR_USE_TYPE;

    public FontTextView(Context context) {
        super(context);
        init(null, 0);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Set before the ATTRS check, so it applies even when no font is chosen.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (ATTRS == null) {
            return;
        }

        UseType useType = UseType.PRIMARY;
        boolean isBold = false;
        boolean isItalic = false;
        if (attrs == null) {
            useType = UseType.PRIMARY;
            isBold = false;
            isItalic = false;
        } else {
            // Read the attributes defined in the layout.xml file
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
            // A missing textStyle reads as 0, which leaves both flags false and selects the
            // regular face.
            final int textStyle = a.getInteger(ATTR_TEXT_STYLE, 0);
            if (ATTR_USE_TYPE != 0) {
                // getString gives null when the attribute is absent, which fromString maps to
                // PRIMARY.
                final String sUseType = a.getString(ATTR_USE_TYPE);
                useType = UseType.fromString(sUseType);
            }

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
        }

        // PRIMARY shares the default branch, so any family other than TITLE gets the primary
        // fonts.
        switch (useType) {
            case TITLE:
                setTitleTypeface(isBold, isItalic);
                break;

            case PRIMARY:
            default:
                setPrimaryTypeface(isBold, isItalic);
                break;
        }
    }

    /**
     * The italic cases also pass Typeface.ITALIC, which lets TextView slant the text synthetically
     * when the font itself lacks italic.
     */
    private void setPrimaryTypeface(boolean isBold, boolean isItalic) {
        if (isBold && isItalic) {
            super.setTypeface(FontService.primaryBoldItalic(), Typeface.ITALIC);
        } else if (isBold) {
            super.setTypeface(FontService.primaryBold());
        } else if (isItalic) {
            super.setTypeface(FontService.primaryItalic(), Typeface.ITALIC);
        } else {
            super.setTypeface(FontService.primaryRegular());
        }
    }

    /**
     * Same mapping as setPrimaryTypeface, applied to the title family.
     */
    private void setTitleTypeface(boolean isBold, boolean isItalic) {
        if (isBold && isItalic) {
            super.setTypeface(FontService.titleBoldItalic(), Typeface.ITALIC);
        } else if (isBold) {
            super.setTypeface(FontService.titleBold());
        } else if (isItalic) {
            super.setTypeface(FontService.titleItalic(), Typeface.ITALIC);
        } else {
            super.setTypeface(FontService.titleRegular());
        }
    }

    private enum UseType {
        PRIMARY, TITLE;

        /**
         * Matches only the exact lower-case names, primary and title; any other text, such as
         * Title, or null gives PRIMARY.
         */
        public static UseType fromString(final String value) {
            if (value == null) return UseType.PRIMARY;

            if (UseType.PRIMARY.name().toLowerCase().equals(value)) {
                return UseType.PRIMARY;
            } else if (UseType.TITLE.name().toLowerCase().equals(value)) {
                return UseType.TITLE;
            }

            return UseType.PRIMARY;
        }
    }
}
