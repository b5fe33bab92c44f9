package com.belravel.residemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ResideMenuTest {

    @Test
    public void opensTheChosenSideShowsItsItemsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new TextView(activity));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);

        ResideMenu menu = new ResideMenu(activity);
        menu.attachToActivity(activity);
        ResideMenuItem item = new ResideMenuItem(activity, R.drawable.ic_launcher, "Scores");
        AtomicInteger clicks = new AtomicInteger();
        item.setOnClickListener(v -> clicks.incrementAndGet());
        menu.addMenuItem(item, ResideMenu.DIRECTION_RIGHT);

        assertSame(menu, decor.getChildAt(0));
        assertSame(menu, content.getParent());
        assertFalse(menu.isOpened());

        menu.openMenu(ResideMenu.DIRECTION_RIGHT);
        assertTrue(menu.isOpened());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.sv_right_menu).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.sv_left_menu).getVisibility());
        assertSame(item, ((ViewGroup) menu.findViewById(R.id.layout_right_menu)).getChildAt(0));

        item.performClick();
        assertEquals(1, clicks.get());

        menu.closeMenu();
        assertFalse(menu.isOpened());
    }
}
