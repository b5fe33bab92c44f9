/*
 * A serializable cell of a sortable stat row: a display type taken from a short code, the value
 * string, rank, width, URL, index, parameter name, and singular and plural description words.
 * getContentDesc returns the value followed by the matching description, and
 * getContentDescForLadder returns the word alone. A value containing a dot is parsed as a float
 * and any other value as an int. A value that fails to parse counts as -1 and so takes the plural
 * word.
 */
package com.belravel.common.android.util.tablet;

import android.text.TextUtils;

import java.io.Serializable;

public class SortStat implements Serializable {
    private static final long serialVersionUID = 1812334463876285862L;
    private static final String TAG = "SortStat";
    public Type type;
    public String value;
    public String rank;
    public int index;
    public String width;
    public String paramName;
    /**
     * The constructors never set the description, color or URL-adjacent text fields except url;
     * callers assign pluralDesc and singluarDesc afterward, and a null word is treated as empty.
     */
    public String pluralDesc;
    public String singluarDesc;
    public String color;
    public String url;

    public SortStat(String type, String stat, String rank, String url,String width, int index) {
        // Delegates with an empty parameter name.
        this(type, stat, rank,url,width, index, "");
    }

    public SortStat(String type, String stat, String rank, String url,String width, int index, String paramName) {

        // The type code must not be null, because a switch on a null String throws; any
        // unrecognized code becomes TEXT.
        this.type = Type.fromString(type);
        this.value = stat;
        this.rank = rank;
        this.index = index;
        this.width = width;
        this.url = url;
        this.paramName = paramName;
    }

    public enum Type {
        LOGO, TEXT, SB, PLAYER_CARD, WL, POSITION;

        public static Type fromString(String sType) {
            switch (sType) {
                case "L":
                    return LOGO;
                case "SB":
                    return SB;
                case "PLAYER_CARD":
                    return PLAYER_CARD;
                case "W/L":
                    return WL;
                case "P":
                    return POSITION;
                default:
                    return TEXT;
            }
        }
    }
    public String getContentDesc(){
        String contentDesc;
        // The value must not be null. Examples: "1.0" and "1" take the singular word; "2.5", "0"
        // and "abc" take the plural. With an empty word the result is just the value and a space,
        // e.g. "3 ".
        if(value.contains(".")){
            //float
            float num = -1;
            try{
                num = Float.parseFloat(value);
            }
            catch(NumberFormatException nfe)
            { /* do nothing */ }
            contentDesc = value + " ";
            if(num != 1.0){
                contentDesc += TextUtils.isEmpty(pluralDesc) ? "" : pluralDesc;
            } else{
                contentDesc += TextUtils.isEmpty(singluarDesc) ? "" : singluarDesc;
            }
        }
        else{
            //integer
            int num=-1;
            try{
                num = Integer.parseInt(value);
            }
            catch(NumberFormatException nfe)
            { /* do nothing */ }
            contentDesc = value + " ";
            if(num != 1){
                contentDesc += TextUtils.isEmpty(pluralDesc) ? "" : pluralDesc;
            } else{
                contentDesc += TextUtils.isEmpty(singluarDesc) ? "" : singluarDesc;
            }
        }
        return contentDesc;
    }

    /**
     * Uses the same singular or plural choice without the value prefix, so the result is only the
     * word, or "" when that word is empty.
     */
    public String getContentDescForLadder() {
        String contentDesc = "";
        if(value.contains(".")){
            //float
            float num = -1;
            try{
                num = Float.parseFloat(value);
            }
            catch(NumberFormatException nfe)
            { /* do nothing */ }
            if(num != 1.0){
                contentDesc += TextUtils.isEmpty(pluralDesc) ? "" : pluralDesc;
            } else{
                contentDesc += TextUtils.isEmpty(singluarDesc) ? "" : singluarDesc;
            }
        }
        else{
            //integer
            int num=-1;
            try{
                num = Integer.parseInt(value);
            }
            catch(NumberFormatException nfe)
            { /* do nothing */ }
            if(num != 1){
                contentDesc += TextUtils.isEmpty(pluralDesc) ? "" : pluralDesc;
            } else{
                contentDesc += TextUtils.isEmpty(singluarDesc) ? "" : singluarDesc;
            }
        }
        return contentDesc;

    }
}
