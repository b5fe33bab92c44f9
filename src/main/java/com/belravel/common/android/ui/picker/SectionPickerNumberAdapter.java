package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.view.View;

import com.belravel.common.android.ui.ArrayListAdapter;
import com.belravel.common.android.util.DLog;

import java.util.ArrayList;

/**
 * Adapter for the section-number column; one row may show a checkmark at selectedIndex.
 */
public class SectionPickerNumberAdapter extends ArrayListAdapter<String> {
    
    // Resource id of the list item layout xml file for a section row
    
    public static int RES_LAYOUT_LIST_ITEM;
    
    // Resource id of the label for each item in a section list
    
    public static int RES_ID_LIST_ITEM_LABEL;
    
    // Resource id of the checkmark image for each item in a section list
    
    public static int RES_ID_LIST_ITEM_CHECK;
    
    /**
     * Starts at the first row; callers must keep it within the current items.
     */
    private int selectedIndex = 0;
    
    public SectionPickerNumberAdapter(Context context) {
        super(context, new ArrayList<String>());
    }
    
    @Override
    public View getView(View convertView, String section, int position) {
        View view = convertView;
        if (view == null) {
            view = inflate.inflate(RES_LAYOUT_LIST_ITEM, null);
        }
        
        format.formatTextView(view, RES_ID_LIST_ITEM_LABEL, section);
        // INVISIBLE rather than GONE keeps the row layout the same whether or not it is checked.
        format.setViewVisibility(view, RES_ID_LIST_ITEM_CHECK, (selectedIndex == position) ? View.VISIBLE : View.INVISIBLE);
        
        return view;
    }
    
    /**
     * Takes no bounds check and does not refresh the list; the caller invalidates views.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
    
    /**
     * Throws if selectedIndex is out of range for the current items, including the -1 index.
     */
    public String getSelection() {
        DLog.v("Getting selected picker item: " + items.get(selectedIndex) + " for index: " + selectedIndex);
        return items.get(selectedIndex);
    }
}
