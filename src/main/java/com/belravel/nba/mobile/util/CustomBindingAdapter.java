/*
 * Static helpers that each take a view plus one value and apply it. Images go through Picasso,
 * team logos and colors go through LogoFactory, and HTML or color strings are applied directly;
 * empty or unparsable input leaves the view as it was.
 */
package com.belravel.nba.mobile.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class CustomBindingAdapter
{
    public static void loadImage(ImageView iv, String imageUrl)
    {
        if(TextUtils.isEmpty(imageUrl))
            return;
            Picasso.get().load(imageUrl).into(iv);
    }

    public static void loadLogoForTriCode(ImageView iv, String triCode)
    {
        String imageUrl = LogoFactory.logoUrl(triCode, LogoFactory.BackgroundType.LIGHT);

        if(TextUtils.isEmpty(imageUrl))
            return;
        Picasso.get().load(imageUrl).into(iv);
    }

    public static void setBackgroundFromTriCode(View v, CharSequence triCode)
    {
        // String.valueOf turns a null triCode into the text "null", which the color lookup then
        // handles like any unknown code.
        v.setBackgroundColor(LogoFactory.primaryColorIntForTriCode(String.valueOf(triCode)));
    }

    public static void setHtmlFromString(WebView wv, String html)
    {
        if(!TextUtils.isEmpty(html))
        {
            wv.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        wv.getSettings();
        wv.setBackgroundColor(Color.TRANSPARENT);
    }

    public static void setBackgroundFromColorString(View v, String htmlColor)
    {
        if(!TextUtils.isEmpty(htmlColor))
        {
            try
            {
                // Color.parseColor throws on text it cannot read, such as hex digits without a
                // leading '#'; the catch leaves the old background in place.
                v.setBackgroundColor(Color.parseColor(htmlColor));
            }
            catch (Exception ignored) {}
        }
    }

    public static void setTextColorFromColorString(TextView tv, String htmlColor)
    {
        if(!TextUtils.isEmpty(htmlColor))
        {
            try
            {
                tv.setTextColor(Color.parseColor(htmlColor));
            }
            catch (Exception ignored) {}
        }
    }
}
