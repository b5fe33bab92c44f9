/*
 * Keeps eight process-wide Typeface slots, a primary family and a title family, each in bold,
 * italic, regular and bold-italic. Callers fill the slots through the setters and read them
 * through getters that return a platform default while a slot is null. Separately, applyTypeface
 * loads a font file from the app's assets by name and caches it in a lazily created map keyed by
 * that name. It then applies the font with the given style to the view itself and, when that view
 * is a group, to every TextView nested under it.
 */
package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Holder for global settings for fonts,
 * as well as methods for applying fonts to views
 */
public class FontService {

    private static Typeface PRIMARY_BOLD;
    private static Typeface PRIMARY_ITALIC;
    private static Typeface PRIMARY_REGULAR;
    private static Typeface PRIMARY_BOLD_ITALIC;

    private static Typeface TITLE_BOLD;
    private static Typeface TITLE_ITALIC;
    private static Typeface TITLE_REGULAR;
    private static Typeface TITLE_BOLD_ITALIC;

    public static Typeface primaryBold() {
        return PRIMARY_BOLD == null ? Typeface.DEFAULT_BOLD : PRIMARY_BOLD;
    }
    public static void setPrimaryBold(Typeface typeface) {
        FontService.PRIMARY_BOLD = typeface;
    }

    public static Typeface primaryItalic() {
        // The italic getters fall back to plain DEFAULT, not an italic face. The bold-italic
        // getters fall back to DEFAULT_BOLD.
        return PRIMARY_ITALIC == null ? Typeface.DEFAULT : PRIMARY_ITALIC;
    }
    public static void setPrimaryItalic(Typeface typeface) {
        FontService.PRIMARY_ITALIC = typeface;
    }

    public static Typeface primaryRegular() {
        return PRIMARY_REGULAR == null ? Typeface.DEFAULT : PRIMARY_REGULAR;
    }
    public static void setPrimaryRegular(Typeface typeface) {
        FontService.PRIMARY_REGULAR = typeface;
    }

    public static Typeface primaryBoldItalic() {
        return PRIMARY_BOLD_ITALIC == null ? Typeface.DEFAULT_BOLD : PRIMARY_BOLD_ITALIC;
    }
    public static void setPrimaryBoldItalic(Typeface typeface) {
        FontService.PRIMARY_BOLD_ITALIC = typeface;
    }

    public static Typeface titleBold() {
        return TITLE_BOLD == null ? Typeface.DEFAULT_BOLD : TITLE_BOLD;
    }
    public static void setTitleBold(Typeface typeface) {
        FontService.TITLE_BOLD = typeface;
    }

    public static Typeface titleItalic() {
        return TITLE_ITALIC == null ? Typeface.DEFAULT : TITLE_ITALIC;
    }
    public static void setTitleItalic(Typeface typeface) {
        FontService.TITLE_ITALIC = typeface;
    }

    public static Typeface titleRegular() {
        return TITLE_REGULAR == null ? Typeface.DEFAULT : TITLE_REGULAR;
    }
    public static void setTitleRegular(Typeface typeface) {
        FontService.TITLE_REGULAR = typeface;
    }

    public static Typeface titleBoldItalic() {
        return TITLE_BOLD_ITALIC == null ? Typeface.DEFAULT_BOLD : TITLE_BOLD_ITALIC;
    }
    public static void setTitleBoldItalic(Typeface typeface) {
        FontService.TITLE_BOLD_ITALIC = typeface;
    }



    /**
     * Created on the first applyTypeface call. Entries are never removed, so each distinct path
     * stays loaded for the life of the process.
     */
    private static HashMap<String, Typeface> typefaceCache;

    public static void applyTypeface(Context ctx, String path, View view, int style){

        if (typefaceCache == null){
            typefaceCache = new HashMap<String, Typeface>();
        }

        // With a null or empty path, only a TextView is restyled, keeping its current face. The
        // children of a ViewGroup are left untouched in this case.
        if(TextUtils.isEmpty(path)){
            if(view instanceof TextView){
                TextView tv = (TextView) view;
                tv.setTypeface(tv.getTypeface(), style);
            }
            return;
        }

        Typeface typeface = null;
        if(typefaceCache.containsKey(path)){
            typeface = typefaceCache.get(path);
        }
        else{
            // The path is resolved under the assets fonts folder. Only a non-null result is
            // stored, so a null load is retried on the next call.
            typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/" + path);
            if(typeface != null) {
                typefaceCache.put(path, typeface);
            }
        }

        // With no typeface, the method returns without restyling anything.
        if(typeface == null){
            return;
        }

        if(view instanceof TextView){
            TextView tv = (TextView) view;
            tv.setTypeface(typeface, style);
        }

        if (view instanceof ViewGroup){
            applyFontToChildren((ViewGroup) view, typeface, style);
        }
    }

    /**
     * Walks the tree depth first, styling each TextView at every level. The group passed in is not
     * itself styled here.
     */
    private static void applyFontToChildren(ViewGroup view, Typeface face, int style){
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(face, style);
            }
            if (child instanceof ViewGroup) {
                applyFontToChildren((ViewGroup) child, face, style);
            }
        }
    }
}
