package com.belravel.common.android.util;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * This class is a helpful place to store information about the background themes of teams.
 */
public class ThemeManager
{   	
    /**
     * Enum determines the background type (it can be dark or light colored)
     */
    public enum BackgroundType
    {
        LIGHT, 
        DARK;
        
        /**
         * Only "dark" in any letter case gives DARK; every other value gives LIGHT. A null
         * argument throws NullPointerException.
         */
        public static BackgroundType fromString(String background)
        {
            if (background.toUpperCase().equals("DARK"))
            {
                return BackgroundType.DARK;
            }
            else
            {
                return LIGHT;
            }
        }
    };
    
    /**
     * Maps team ids to their background type
     */
    public static HashMap<String, BackgroundType> THEME_MAP = new HashMap<String, BackgroundType>();
    
    /**
     * Enables anti-aliasing on the view's bitmap drawable, if it has one
     */
    public static void antiAliasIcon(ImageView view)
    {
        BitmapDrawable asset = view.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable) view.getDrawable() : null;
        if (asset != null)
        {
            asset.setAntiAlias(true);
        }
        return;
    }
    
    /**
     * Check if team is a dark theme
     */
    public static boolean darkThemed(String teamID)
    {
        // Teams absent from THEME_MAP count as not dark.
        return THEME_MAP.get(teamID) == BackgroundType.DARK;
    }
}
