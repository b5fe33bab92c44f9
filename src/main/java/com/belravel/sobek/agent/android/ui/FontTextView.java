package com.belravel.sobek.agent.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belravel.common.android.util.FontService;

/**
 * Simple subclass of TextView that applies a custom typeface
 */
public class FontTextView extends TextView {

    /**
     * Styled attribute ids, set from outside this class.
     * While ATTRS is null no custom typeface is applied.
     * */
    public static int[] ATTRS = null;
    /**
     * ATTR_TEXT_STYLE and ATTR_USE_TYPE are indexes into ATTRS as passed to
     * obtainStyledAttributes, not attribute ids. A zero ATTR_USE_TYPE means no use-type attribute
     * is read.
     */
    public static int ATTR_TEXT_STYLE = 0;
    public static int ATTR_USE_TYPE = 0;

    /** Constants for font style **/
    private static final int
        STYLE_NORMAL = 0,
        STYLE_BOLD = 1,
        STYLE_ITALIC = 2,
        STYLE_BOLD_ITALIC = 3;

    /** Constants for usage **/
    private enum UseType {
        /** Use primary theme fonts **/
        PRIMARY,
        /** Use title theme fonts **/
        TITLE;

        /**
         * Convert string to a UseType
         * @param string "primary", "title", or null for primary. Must be lower case
         * @return The converted constant or PRIMARY if unable to convert
         */
        public static UseType fromString(String string) {
            // Matching is case sensitive, so "Title" or "TITLE" falls through to PRIMARY. Unknown
            // strings also fall back to PRIMARY rather than failing.
            if (string == null) return PRIMARY;
            if (PRIMARY.name().toLowerCase().equals(string)) return PRIMARY;
            if (TITLE.name().toLowerCase().equals(string)) return TITLE;
            return PRIMARY;
        }
    }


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

    /**
     * Runs from every constructor, so the custom typeface replaces any typeface the superclass set
     * from XML. With no attributes the view gets the regular primary face.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Enable sub-pixel text positioning
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        // Returning here keeps the platform typeface but still keeps sub-pixel positioning from
        // the line above.
        if(ATTRS == null) {
            return;
        }

        boolean isBold = false;
        boolean isItalic = false;
        UseType useType = UseType.PRIMARY;

        if (attrs != null) {
            // The TypedArray is never recycled here.
            final TypedArray a = getContext().obtainStyledAttributes(attrs, ATTRS, defStyle, 0);

            // Get the boldness of this font
            int textStyle = a.getInteger(ATTR_TEXT_STYLE, STYLE_NORMAL);

            // Check if they defined if we should use title stuff
            if(ATTR_USE_TYPE != 0) {
                final String attrUseType = a.getString(ATTR_USE_TYPE);
                useType = UseType.fromString(attrUseType);
            }

            // Pull out bold/italic from the style attribute where given
            if (textStyle == STYLE_BOLD) {
                isBold = true;
            } else if (textStyle == STYLE_BOLD_ITALIC) {
                isBold = true;
                isItalic = true;
            } else if (textStyle == STYLE_ITALIC) {
                isItalic = true;
            }
        }

        // Apply the typeface
        switch (useType) {
            case TITLE:
                setTitleTypeface(isBold, isItalic);
                break;
            default:
                setPrimaryTypeface(isBold, isItalic);
        }
    }

    /**
     * Italic variants also pass Typeface.ITALIC, which lets the platform synthesise a slant if the
     * supplied face has none. Bold variants pass no bold style flag.
     */
    private void setPrimaryTypeface(boolean isBold, boolean isItalic) {
        if(isBold && isItalic) {
            this.setTypeface(FontService.primaryBoldItalic(), Typeface.ITALIC);
        } else if(isBold) {
            this.setTypeface(FontService.primaryBold());
        } else if (isItalic) {
            this.setTypeface(FontService.primaryItalic(), Typeface.ITALIC);
        } else {
            this.setTypeface(FontService.primaryRegular());
        }
    }

    /**
     * Same mapping as setPrimaryTypeface, using the title faces.
     */
    private void setTitleTypeface(boolean bold, boolean italic) {
        if(bold && italic) {
            this.setTypeface(FontService.titleBoldItalic(), Typeface.ITALIC);
        } else if(bold) {
            this.setTypeface(FontService.titleBold());
        } else if (italic) {
            this.setTypeface(FontService.titleItalic(), Typeface.ITALIC);
        } else {
            this.setTypeface(FontService.titleRegular());
        }
    }
}
