package com.belravel.nba.mobile.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * A pager adapter over views added one by one; each view is one page. Call notifyDataSetChanged
 * after changing the pages of a pager that already shows them.
 */
public class SimpleViewPagerAdapter extends PagerAdapter {

    private final ArrayList<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
    }

    public void clearAllViews() {
        views.clear();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages that were removed are dropped from the pager on the next notifyDataSetChanged.
        int index = views.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
