package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * Adapter for the section-type column, marking the selected type with a checkmark.
 */
public class SectionPickerTypeAdapter extends ArrayListAdapter<String> {
    
    // Resource id of the list item layout xml file for a type row
    
    public static int RES_LAYOUT_LIST_ITEM;
    
    // Resource id of the label for each item in a type list
    
    public static int RES_ID_LIST_ITEM_LABEL;
    
    // Resource id of the checkmark image for each item in a type list
    
    public static int RES_ID_LIST_ITEM_CHECK;
    
    private int selectedIndex = 0;
    
    public SectionPickerTypeAdapter(Context context) {
        super(context);
    }
    
    @Override
    public View getView(View convertView, String type, int position) {
        View view = convertView;
        if (view == null) {
            view = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
        }

        format.formatTextView(view, RES_ID_LIST_ITEM_LABEL, type);
        // INVISIBLE keeps unchecked rows the same width as the checked one.
        format.setViewVisibility(view, RES_ID_LIST_ITEM_CHECK, (selectedIndex == position) ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    
    /**
     * Fails when selectedIndex is -1 or beyond the items, as after no default type was found.
     */
    public String getSelection() {
        return items.get(selectedIndex);
    }
}
