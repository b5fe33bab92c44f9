/*
 * Tab strip whose tabs are kept in a list and shown inside a frame view found in an inflated
 * layout. Every change (adding a tab, clearing, or setting the layout, frame or background id)
 * calls populate, which re-inflates the whole layout and moves every tab into the new frame.
 * loadEntries reads the tabs from a raw XML resource, giving the first tab the left background,
 * the last the right one and the rest the center one. Selection is tracked by TabType through
 * id_map; a click selects the tab and then informs the listener. The static ids must be set before
 * construction, because init copies RES_ID_LAYOUT and RES_ID_FRAME.
 */
package com.belravel.common.android.ui.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Tab bar
 */
public class TabBar extends FrameLayout implements View.OnClickListener
{

    public static ColorStateList COLOR_STATE_LIST;
    public static int RESOURCE_ID_CONFIG_FILE;

    public static int RESOURCE_TAB_LEFT_STATE;
    public static int RESOURCE_TAB_CENTER_STATE;
    public static int RESOURCE_TAB_RIGHT_STATE;

    public static int RES_ID_LAYOUT;
    public static int RES_ID_FRAME;

    private Context                             context;
    private ViewGroup                           frame;

    private List<TextTab>                       tabs;
    /**
     * Rebuilt on every populate call; if two tabs share a TabType, the later one replaces the
     * earlier one here, so selectTab reaches only the later tab.
     */
    private Map<TextTab.TabType, TextTab>        id_map;

    private TextTab                             selected;

    private OnTabClickListener                  listener;

    private int                                 background_res_id;

    /**
     * While either id is zero, populate shows nothing and leaves id_map empty, so selectTab
     * ignores every id.
     */
    private int                                 layout_id = 0;
    private int                                 frame_id = 0;

    public TabBar(Context context)
    {
        super(context);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        tabs = new ArrayList<>();
        background_res_id = 0;

        layout_id = RES_ID_LAYOUT;
        frame_id = RES_ID_FRAME;
    }


    /**
     * Throws a NullPointerException with the given message when the tab has no TabType; each add
     * rebuilds the whole bar, so loading n tabs rebuilds it n times.
     */
    private void addTab(TextTab tab)
    {
        Objects.requireNonNull(tab.id, "Tab's label cannot be null");
        tabs.add(tab);
        populate();
    }

    private void populate()
    {
        id_map = new HashMap<>();

        if (layout_id != 0 && frame_id != 0)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            View content_view = inflater.inflate(layout_id, null);

            if (background_res_id != 0)
                content_view.setBackgroundResource(background_res_id);

            // Removing the tabs from the old frame is required before adding them to the new one,
            // because addView throws when a view still has a parent.
            if (frame != null)
                frame.removeAllViews();

            frame = content_view.findViewById(frame_id);

            for (TextTab item : tabs)
            {
                frame.addView(item);
                // Tabs keep their selected state across a rebuild; only their pressed state is
                // reset here.
                item.setPressed(false);
                item.setOnClickListener(this);
                id_map.put(item.id, item);
            }

            // Replaces the previous content view so that repeated rebuilds do not stack layouts.
            super.removeAllViews();
            super.addView(content_view);
        }
    }


    /**
     * Tab nodes must carry "Type" and "Name" attributes; with a single item the first branch wins,
     * so it gets the left background, and with two items they get left and right.
     */
    public void loadEntries(Context context, Resources resources) {

        Node node = NodeFactory.nodeFromRawXmlResource(getContext(), RESOURCE_ID_CONFIG_FILE );

        ArrayList<Node> tabNodes = node.getChildrenWithName("Item");
        for( int i = 0; i < tabNodes.size(); i++ ) {
            if( i == 0 ) {
                this.addTab(new TextTab(context, TextTab.TabType.fromString(tabNodes.get(i).getAttributeWithName("Type")), tabNodes.get(i).getAttributeWithName("Name"), RESOURCE_TAB_LEFT_STATE, COLOR_STATE_LIST));
            } else if( i == tabNodes.size() - 1 ) {
                this.addTab(new TextTab(context, TextTab.TabType.fromString(tabNodes.get(i).getAttributeWithName("Type")), tabNodes.get(i).getAttributeWithName("Name"), RESOURCE_TAB_RIGHT_STATE, COLOR_STATE_LIST));
            } else {
                this.addTab(new TextTab(context, TextTab.TabType.fromString(tabNodes.get(i).getAttributeWithName("Type")), tabNodes.get(i).getAttributeWithName("Name"), RESOURCE_TAB_CENTER_STATE, COLOR_STATE_LIST));
            }
        }

    }




    public void setOnTabClickListener(OnTabClickListener onTabClickListener)
    {
        this.listener = onTabClickListener;
    }

    /**
     * Programmatically selects a tab
     *
     * @param id - type of the tab to select
     */
    public void selectTab(TextTab.TabType id)
    {
        // An unknown or unmapped TabType leaves the current selection unchanged; otherwise the
        // previous tab is deselected before the new one is marked.
        TextTab add_to_selected = id_map.get(id);
        if (add_to_selected == null)
            return; //unknown tab
        if (selected != null)
            selected.setSelected(false);
        selected = add_to_selected;
        selected.setSelected(true);
    }

    /**
     * Set tab bar background resource
     *
     * @param id - res id of the background
     */
    public void setBackgroundResId(int id)
    {
        // Takes effect at once, because populate re-inflates the layout and applies the new
        // background.
        this.background_res_id = id;
        populate();
    }


    /**
     * Set layout xml
     *
     * @param id - res id of the layout xml
     */
    public void setLayoutId(int id)
    {
        this.layout_id = id;
        populate();
    }


    /**
     * Set id of the frame containing tab buttons
     *
     * @param id - res id of the frame
     */
    public void setFrameId(int id)
    {
        this.frame_id = id;
        populate();
    }


    public void clearTabs()
    {
        this.tabs.clear();
        populate();
    }

    /**
     * Selection is updated before the listener runs, so the listener already sees the pressed tab
     * as selected.
     */
    @Override
    public void onClick(View v)
    {
        if (!(v instanceof TextTab))
        {
            return;
        }
        TextTab pressed = (TextTab) v;

        selectTab(pressed.id);
        if (listener != null)
            listener.onTabClick(pressed);
    }
}
