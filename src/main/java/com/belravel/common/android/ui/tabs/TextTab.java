/*
 * Button for a single tab that stores its TabType, label, background resource and text color; each
 * setter stores its value and calls populate, which applies all stored values again.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;

import com.belravel.common.android.ui.fonts.FontButton;

/**
 *
 * Represents individual tab button in TabBar
 *
 */


public class TextTab extends FontButton
{
    /**
     * Key under which TabBar maps and selects this tab.
     */
    public TabType id;

    private int background_id = 0;
    private String text = null;
    private ColorStateList text_color;

    public TextTab(Context context, TabType id, String text, int background_id, ColorStateList color)
    {
        super(context);
        this.id = id;
        this.text = text;
        this.background_id = background_id;
        this.text_color = color;
        populate();
    }

    /**
     * A background id of 0 leaves the current background; the text color is applied only while
     * text is set, and the top padding is 3 pixels.
     */
    private void populate()
    {
        if (background_id != 0)
            super.setBackgroundResource(background_id);

        if( text != null ) {
            super.setText(text);

            if( text_color != null )
                super.setTextColor(text_color);
        }

        super.setPadding(0,3,0,0);
    }

    public void setBackgroundId(int id)
    {
        this.background_id = id;
        populate();
    }

    /**
     * Calls with a String argument resolve to this overload, which keeps the label stored so later
     * populate calls reapply it.
     */
    public void setText(String text) {
        this.text = text;
        populate();
    }

    public void setTexColor(ColorStateList color) {
        this.text_color = color;
        populate();
    }

    public enum TabType {
        LOCATE, NOTIFY, EVENTS, QRCODE, MORE;

        /**
         * Anything other than LOCATE, EVENTS, QRCODE or MORE maps to NOTIFY. A null
         * value throws a NullPointerException.
         */
        public static TabType fromString(String value) {
            if( value.equals("LOCATE") ) {
                return LOCATE;
            } else if( value.equals(("EVENTS")) ) {
                return EVENTS;
            } else if( value.equals(("MORE")) ) {
                return MORE;
            } else if( value.equals(("QRCODE")) ) {
                return QRCODE;
            } else {
                return NOTIFY;
            }
        }
    }
}
