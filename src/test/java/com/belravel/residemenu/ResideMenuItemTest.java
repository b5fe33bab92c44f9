package com.belravel.residemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checks the resource pipeline: the item inflates its layout by the first commit's pinned R numbers. */
@RunWith(RobolectricTestRunner.class)
public class ResideMenuItemTest {

    @Test
    public void inflatesItsLayoutAndShowsTheTitle() {
        Context context = RuntimeEnvironment.getApplication();
        ResideMenuItem item = new ResideMenuItem(context, R.drawable.ic_launcher, "Scores");

        TextView title = item.findViewById(R.id.tv_title);
        assertNotNull(title);
        assertEquals("Scores", title.getText().toString());
        assertNotNull(item.findViewById(R.id.iv_icon));
        assertEquals("Jazz", context.getString(R.string.app_name));
    }
}
