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
        SectionPicker.RES_RAW_SECTIONS = R.raw.yinz_sections;
        SectionPicker.RES_LAYOUT_PICKER_VIEW = R.layout.yinz_section_picker;
        SectionPicker.RES_ID_LIST_TYPE = R.id.yinz_section_picker_types;
        SectionPicker.RES_ID_LIST_NUMBER = R.id.yinz_section_picker_numbers;
        SectionPickerTypeAdapter.RES_LAYOUT_LIST_ITEM = R.layout.yinz_section_picker_item;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_LABEL = R.id.yinz_section_picker_item_label;
        SectionPickerTypeAdapter.RES_ID_LIST_ITEM_CHECK = R.id.yinz_section_picker_item_check;
        SectionPickerNumberAdapter.RES_LAYOUT_LIST_ITEM = R.layout.yinz_section_picker_item;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_LABEL = R.id.yinz_section_picker_item_label;
        SectionPickerNumberAdapter.RES_ID_LIST_ITEM_CHECK = R.id.yinz_section_picker_item_check;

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
