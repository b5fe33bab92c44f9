package com.belravel.residemenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * A side menu that sits behind the activity's content: opening it shrinks (and, in 3D, turns) the
 * content aside to show the menu items of the chosen side; a tap on the shrunk content closes it.
 */
public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    private static final long ANIMATION_MILLIS = 250;

    private final ImageView imageViewBackground;
    private final ScrollView scrollViewLeftMenu;
    private final ScrollView scrollViewRightMenu;
    private final LinearLayout layoutLeftMenu;
    private final LinearLayout layoutRightMenu;
    private final List<Integer> disabledSwipeDirections = new ArrayList<>();
    private ViewGroup viewDecor;
    private View viewActivity;
    private boolean isOpened;
    private boolean use3D;
    private float scaleValue = 0.5f;
    private float touchDownX;

    public ResideMenu(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.residemenu_custom, this);
        imageViewBackground = findViewById(R.id.iv_background);
        scrollViewLeftMenu = findViewById(R.id.sv_left_menu);
        scrollViewRightMenu = findViewById(R.id.sv_right_menu);
        scrollViewLeftMenu.setVisibility(GONE);
        scrollViewRightMenu.setVisibility(GONE);
        layoutLeftMenu = findViewById(R.id.layout_left_menu);
        layoutRightMenu = findViewById(R.id.layout_right_menu);
    }

    /**
     * Puts the menu under the activity's content view: the content moves into this view, which
     * takes its place in the window's decor view.
     */
    public void attachToActivity(Activity activity) {
        viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = viewDecor.getChildAt(0);
        viewDecor.removeViewAt(0);
        addView(viewActivity);
        viewDecor.addView(this, 0);
    }

    public void setBackground(String imageUrl, Context context) {
        Picasso.get().load(imageUrl).into(imageViewBackground);
    }

    public void setUse3D(boolean use3D) {
        this.use3D = use3D;
    }

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menuLayout(direction).addView(menuItem);
    }

    /**
     * Replaces the items of one side.
     */
    public void setMenuItems(List<ResideMenuItem> menuItems, int direction) {
        menuLayout(direction).removeAllViews();
        for (ResideMenuItem menuItem : menuItems) {
            addMenuItem(menuItem, direction);
        }
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledSwipeDirections.add(direction);
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void openMenu(int direction) {
        boolean right = direction == DIRECTION_RIGHT;
        scrollViewLeftMenu.setVisibility(right ? GONE : VISIBLE);
        scrollViewRightMenu.setVisibility(right ? VISIBLE : GONE);
        isOpened = true;
        float shift = getWidth() * (right ? -0.5f : 0.5f);
        viewActivity.animate().scaleX(scaleValue).scaleY(scaleValue).translationX(shift)
                .rotationY(use3D ? (right ? 10f : -10f) : 0f).setDuration(ANIMATION_MILLIS);
    }

    public void closeMenu() {
        isOpened = false;
        viewActivity.animate().scaleX(1f).scaleY(1f).translationX(0f).rotationY(0f)
                .setDuration(ANIMATION_MILLIS);
    }

    /**
     * While open, a tap on the shrunk content closes the menu; while closed, a horizontal swipe
     * over a quarter of the width opens the side it comes from, unless that side is disabled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            if (isOpened && isInActivityView(event)) {
                closeMenu();
                return true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && !isOpened) {
            float distance = event.getX() - touchDownX;
            int direction = distance < 0 ? DIRECTION_RIGHT : DIRECTION_LEFT;
            if (Math.abs(distance) > getWidth() / 4f && !disabledSwipeDirections.contains(direction)) {
                openMenu(direction);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isInActivityView(MotionEvent event) {
        float left = viewActivity.getX() + viewActivity.getWidth() * (1 - viewActivity.getScaleX()) / 2;
        float width = viewActivity.getWidth() * viewActivity.getScaleX();
        return event.getX() >= left && event.getX() <= left + width;
    }

    private LinearLayout menuLayout(int direction) {
        return direction == DIRECTION_RIGHT ? layoutRightMenu : layoutLeftMenu;
    }
}
