/*
 * Shows a two-list picker: one list of section types and one list of section numbers for the
 * chosen type, both filled from a raw XML resource. Construction inflates the layout named by the
 * static resource ids, hooks both ListViews to this click listener and to their adapters, then
 * loadSections fills them, so every static id must be set before an instance is made. Clicking a
 * type swaps the number list to that type's numbers and selects the first one, while clicking a
 * number only moves its check mark. getType and getSection read the current selections back from
 * the adapters.
 */
package com.belravel.common.android.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionPicker extends FrameLayout implements AdapterView.OnItemClickListener {
    
    // Resource id of the raw xml file listing the sections, in this form:
    //
    // <Sections>
    //   <Type Name="..." Default="True">comma separated section numbers</Type>
    //   <Type Name="...">comma separated section numbers</Type>
    // </Sections>
    
    public static int RES_RAW_SECTIONS;
    
    // Resource id of the layout xml file for the section picker view
    
    public static int RES_LAYOUT_PICKER_VIEW;
    
    // Resource id of the picker type list view
    
    public static int RES_ID_LIST_TYPE;
    
    // Resource id of the picker number list view
    
    public static int RES_ID_LIST_NUMBER;
    
    /**
     * Types in file order, holding only those whose text gave at least one number; sections maps
     * each of them to its list of numbers.
     */
    private ArrayList<String> types;
    private Map<String, ArrayList<String>> sections;
    private ListView listType;
    private ListView listNumber;
    private SectionPickerTypeAdapter adapterType;
    private SectionPickerNumberAdapter adapterNumber;
    /**
     * Name of the last Type node marked Default; stays null when no node is marked.
     */
    private String defaultType;
    
    public SectionPicker(Context context) {
        super(context);
        init(context);
    }
    
    public SectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Inflating with this as root attaches the layout to the frame, so the list ids are found in
     * it; loadSections must run last because it fills both adapters.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(RES_LAYOUT_PICKER_VIEW, this);
        
        listType = (ListView) view.findViewById(RES_ID_LIST_TYPE);
        listType.setOnItemClickListener(this);
        adapterType = new SectionPickerTypeAdapter(context);
        listType.setAdapter(adapterType);
        
        listNumber = (ListView) view.findViewById(RES_ID_LIST_NUMBER);
        listNumber.setOnItemClickListener(this);
        adapterNumber = new SectionPickerNumberAdapter(context);
        listNumber.setAdapter(adapterNumber);
        
        loadSections();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, so the clicked list is told apart by comparing the
        // parent view.
        if (parent.equals(listNumber)) {
            adapterNumber.setSelectedIndex(position);
            listNumber.invalidateViews();
        } else if (parent.equals(listType)){
            adapterType.setSelectedIndex(position);
            listType.invalidateViews();
            // Switching type replaces the number list and selects its first number.
            adapterNumber.setItems(sections.get(adapterType.getSelection()));
            adapterNumber.setSelectedIndex(0);
            listNumber.invalidateViews();
        }
    }
    
    public String getType() {
        return adapterType.getSelection();
    }
    
    public String getSection() {
        return adapterNumber.getSelection();
    }
    
    /**
     * If no type is marked Default, or the default has no numbers, indexOf gives -1 for the type
     * selection and the number list receives null.
     */
    private void loadSections() {
        types = new ArrayList<String>();
        sections = new HashMap<String, ArrayList<String>>();
        
        Node nodeRoot = NodeFactory.nodeFromRawXmlResource(getContext(), RES_RAW_SECTIONS);
        for (Node node : nodeRoot.getChildrenWithName("Type")) {
            String type = node.getAttributeWithName("Name");
            ArrayList<String> sectionsForType = node.getCSVText();
            // A Type whose text yields no numbers is left out of the type list and the map.
            if (sectionsForType.size() > 0) {
                types.add(type);
                sections.put(type, sectionsForType);
            }
            
            // Checked whatever the number count, so a Default type with no numbers can still be
            // chosen here.
            if (node.getBooleanAttributeWithName("Default")) {
                defaultType = type;
            }
        }
        
        adapterType.setItems(types);
        adapterType.setSelectedIndex(types.indexOf(defaultType));
        listType.invalidateViews();
        
        adapterNumber.setItems(sections.get(defaultType));
        adapterNumber.setSelectedIndex(0);
        listNumber.invalidateViews();
    }
}
