package com.belravel.common.android.ui.picker;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.belravel.nba.jazz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionPickerTest {

    @Test
    public void pickerOpensOnTheDefaultTypeAndFollowsTypeAndNumberTaps() {
        SectionPicker picker = new SectionPicker(RuntimeEnvironment.getApplication());
        ListView types = picker.findViewById(R.id.yinz_section_picker_types);
        ListView numbers = picker.findViewById(R.id.yinz_section_picker_numbers);

        assertEquals("Section", picker.getType());
        assertEquals("101", picker.getSection());
        assertEquals(2, types.getAdapter().getCount());

        types.performItemClick(null, 1, 0);
        assertEquals("Suite", picker.getType());
        assertEquals(1, numbers.getAdapter().getCount());
        assertEquals("12", picker.getSection());

        types.performItemClick(null, 0, 0);
        numbers.performItemClick(null, 1, 0);
        assertEquals("Section", picker.getType());
        assertEquals("110", picker.getSection());

        // the new type's list is shorter than the old pick's place: its first number is picked
        types.performItemClick(null, 1, 0);
        assertEquals("12", picker.getSection());
    }
}
