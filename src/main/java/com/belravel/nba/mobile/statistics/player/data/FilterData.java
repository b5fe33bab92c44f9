/*
 * Turns a node's Filter children into Filter objects, each with its list of FilterItems, and keeps
 * one map from every filter's query parameter to the id of its selected item, seeded from each
 * filter's Current attribute. setFilterSelection changes one entry and returns the whole map
 * rebuilt as a key=value query string, while getCurrentSelection reads an entry back and falls
 * back to the filter's first item. Filters can be looked up again by query parameter or by type.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FilterData implements Serializable {

    public ArrayList<Filter> filters = new ArrayList<Filter>();

    /**
     * Keyed by queryParam, so if two filters share a query parameter, the one parsed later
     * overwrites the earlier one's entry. This map, not Filter.currentSelectionId, is what
     * setFilterSelection changes.
     */
    private HashMap<String, String> selections = new HashMap<String, String>();

    public FilterData(Node node){

        for( Node filter_node : node.getChildrenWithName("Filter") ) {

            Filter filter = new Filter(filter_node);
            this.filters.add(filter);

            // Add selection
            this.selections.put(filter.queryParam, filter.currentSelectionId);

        }
    }

    /**
     * Returns the live map, so any change the caller makes shows up in later query strings.
     */
    public HashMap<String,String> getSelections(){
        return this.selections;
    }

    /**
     * Pairs are joined with '&', and HashMap order is unspecified, so two entries like
     * a=1 and b=2 can give a=1&b=2 or b=2&a=1.
     */
    public String getCurrentFilterQueryString(){

        // Starts empty, so an empty map yields an empty string. The separator is added only once
        // something has been appended, and keys and values go in as they are, without encoding.
        String filter_query_string = "";
        for( String key : this.selections.keySet() ){
            filter_query_string += (filter_query_string.length() > 0 ? "&" : "") + key + "=" + selections.get(key);
        }
        return filter_query_string;
    }

    // Set the current filter
    public String setFilterSelection( Filter filter, String item_id){


        // Overwrites any earlier choice for this filter's query parameter, then returns the
        // rebuilt query string so the caller can request data with it.
        this.selections.put(filter.queryParam, item_id);
        return this.getCurrentFilterQueryString();
    }

    // Get the current filter
    public String getCurrentSelection( Filter filter ){
        String current_selection = this.selections.get( filter.queryParam );
        // If there is no current selection, but there are defined selections attempt the first one.
        if( current_selection == null && filter.filterItems.size() > 0 ){
            current_selection =  filter.filterItems.get(0).id;
        }
        return current_selection == null ? "" : current_selection;
    }

    // Retrieve the Filter by the queryParm
    public Filter getFilterByQueryParam( String queryParm ){
        for( Filter filter : this.filters ){
            // Matching here ignores case, whereas keys in the selections map are compared exactly.
            if( filter.queryParam.equalsIgnoreCase( queryParm ) ){
                return filter;
            }
        }
        return null;
    }

    // Retrieve the Filter by its type
    public Filter getFilterByType( Filter.Type type ){
        for( Filter filter : this.filters ){
            if( filter.type == type ){
                return filter;
            }
        }
        return null;
    }



    public static class Filter implements Serializable {


        public enum Type { SCROLLER, DROPDOWN }

        // The Name of the filter
        public String name;

        // The query parameter for the filter
        public String queryParam;

        // The id of the currently selected item
        public String currentSelectionId;

        public Type type;

        public ArrayList<FilterItem> filterItems;
        public ArrayList<String> filterItemsArray;

        public Filter(Node node){
            this.name = node.getAttributeWithName("Name");
            this.queryParam = node.getAttributeWithName("QueryParameter");
            this.currentSelectionId = node.getAttributeWithName("Current");
            try {
                // The Type attribute is upper-cased before lookup, so "dropdown" maps to DROPDOWN.
                // Any value that fails the lookup is logged and falls back to SCROLLER.
                type = Type.valueOf(node.getAttributeWithName("Type").toUpperCase());
            } catch (Exception e){
                DLog.e("Error reading filter type from: " + node.getAttributeWithName("Type").toUpperCase(),e);
                type = Type.SCROLLER;
            }

            filterItems = new ArrayList<FilterItem>();
            filterItemsArray = new ArrayList<String>();
            // filterItemsArray gets each item's name in the same order, so index i in both lists
            // refers to the same item.
            for( Node node2 : node.getChildWithName("FilterItems").getChildrenWithName("Items")) {
                FilterItem item = new FilterItem(node2);
                this.filterItems.add(item);
                this.filterItemsArray.add(item.name);
            }
        }

        public FilterItem getFilterItem(int position){
            return this.filterItems.get(position);
        }

        public FilterItem getFilterItem(String id) {
            for( FilterItem item : filterItems ){
                if( item.id.equals(id)) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Compares against currentSelectionId as parsed from the Current attribute, so it does not
         * reflect choices made through FilterData.setFilterSelection. Returns null when no item
         * has that id.
         */
        public FilterItem getCurrentFilterItem(){
            for( FilterItem item : filterItems ){
                if( item.id.equals(currentSelectionId) ){
                    return item;
                }
            }
            return null;
        }

        public int positionOfItem( String item_id){
            for( int i = 0; i<this.filterItems.size(); i++ ){
                if( this.filterItems.get(i).id.equals(item_id) ){
                    return i;
                }
            }
            // An id that matches no item gives 0, the same result as the first item's own
            // position.
            return 0;
        }
    }

    public static class FilterItem implements Serializable{


        // The name of the filter item
        public String name;

        // The id of the filter item
        public String id;

        public FilterItem(Node node){
            this.name = node.getAttributeWithName("Name");
            this.id = node.getAttributeWithName("Id");
        }
    }
}
