package com.belravel.common.android.ui.flinger;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HorizontalFlingerLayoutTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void snapsToTheNearestPageAndIgnoresPagesItDoesNotHave() {
        HorizontalFlingerLayout flinger = new HorizontalFlingerLayout(RuntimeEnvironment.getApplication());
        flinger.setFlingerListener(new FlingerListener() {
            @Override
            public void onSelectedChildChanged(int selectedIndex) {
                events.add("selected " + selectedIndex);
            }

            @Override
            public void onChildCountChanged(int childCount, int selectedIndex) {
                events.add("count " + childCount);
            }

            @Override
            public void onFlingerClicked() {
            }
        });
        for (int i = 0; i < 3; i++) {
            View page = new View(flinger.getContext());
            page.setLayoutParams(new LinearLayout.LayoutParams(100, 100));
            flinger.addView(page);
        }
        flinger.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        flinger.layout(0, 0, 100, 100);
        assertEquals("count 3", events.get(2));

        flinger.scrollTo(130, 0);
        flinger.snapClosest();
        assertEquals("selected 1", events.get(events.size() - 1));

        int before = events.size();
        flinger.scrollTo(40, 0);
        flinger.snapToChild(3);
        assertEquals(40, flinger.getScrollX());
        assertEquals(before, events.size());
    }
}
