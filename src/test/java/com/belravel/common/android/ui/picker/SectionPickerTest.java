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

        assertEquals("Lower", picker.getType());
        assertEquals("101", picker.getSection());
        // the type without section numbers is left out
        assertEquals(2, types.getAdapter().getCount());

        types.performItemClick(null, 1, 0);
        assertEquals("Upper", picker.getType());
        assertEquals(2, numbers.getAdapter().getCount());
        assertEquals("201", picker.getSection());

        numbers.performItemClick(null, 1, 0);
        assertEquals("202", picker.getSection());
    }
}
