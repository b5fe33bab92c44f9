/*
 * Grows a container to the tallest child height reported so far and never shrinks it. mHeight
 * starts at 0, so reports of 200, 150 and then 300 set 200, leave it, then set 300.
 */
package com.belravel.nba.mobile.home.recycler;

import android.view.ViewGroup;

import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;

public class ResizeToChildHeightListener implements ViewPagerAdapter.ChildHeightListener{

    private ViewGroup mViewGroup;
    private int mHeight;

    public ResizeToChildHeightListener(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    @Override
    public void notifyChildHeight(int height) {
        // Zero or negative heights never pass this check.
        if (height > mHeight) {
            mHeight = height;
            ViewGroup.LayoutParams params = mViewGroup.getLayoutParams();
            params.height = height;
            mViewGroup.setLayoutParams(params);
        }
    }
}
