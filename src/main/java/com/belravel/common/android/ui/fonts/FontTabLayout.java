/*
 * Gives each tab's text the FontService primary family as tabs are added, keeping the style its
 * TextView already had. The tab view is found by position inside the layout's first child, and
 * only that view's direct TextView children are changed; a TextView with no typeface is treated as
 * normal.
 */
package com.belravel.common.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.belravel.common.android.util.FontService;

/**
 * Generic custom tab layout made for this app. Uses font service to set fonts being used.
 */
public class FontTabLayout extends TabLayout {

    /**
     * Set to the primary regular font at construction; addTab picks a font per style instead.
     */
    private Typeface mTypeface;

    public FontTabLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public FontTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FontTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        mTypeface = FontService.primaryRegular();
    }

    @Override
    public void addTab(Tab tab, boolean setSelected) {
        super.addTab(tab, setSelected);

        // The position is read after super.addTab, once the tab has been placed.
        int off = tab.getPosition();

        // Relies on the first child being the strip that holds one view per tab, in position
        // order.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        ViewGroup viewTab = (ViewGroup) slidingTabStrip.getChildAt(off);

        for (int j = 0; j < viewTab.getChildCount(); j++) {
            View tabViewChild = viewTab.getChildAt(j);

            if (tabViewChild instanceof TextView) {
                TextView textView = (TextView)tabViewChild;
                Typeface current = textView.getTypeface();
                int style = current == null ? Typeface.NORMAL : current.getStyle();

                if(style==Typeface.BOLD){
                    // Each branch passes the old style again, so bold stays bold and italic stays
                    // italic in the new family.
                    textView.setTypeface(FontService.primaryBold(), Typeface.BOLD);
                } else if(style==Typeface.NORMAL){
                    textView.setTypeface(FontService.primaryRegular(), Typeface.NORMAL);
                } else if(style==Typeface.ITALIC){
                    textView.setTypeface(FontService.primaryItalic(),Typeface.ITALIC);
                } else if(style==Typeface.BOLD_ITALIC){
                    textView.setTypeface(FontService.primaryBoldItalic(),Typeface.BOLD_ITALIC);
                }
            }
        }
    }
}
