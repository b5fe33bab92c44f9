/*
 * Adapts an ArrayList of T for a list view, but discards data-set observer registration instead of
 * handing it to the parent class. The positional getView casts the item and passes it to the
 * public three-argument getView that subclasses implement. Count, item and view-type lookups read
 * the items field and treat a null list as empty. There is one view type, every row is enabled by
 * default, and every id is 0.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A generic list adapter that presents a single column of objects
 * 
 * @param T
 *            The type of the objects to be placed in the ArrayList
 * 
 */
public abstract class PublicArrayListAdapter<T> extends GenericListAdapter {
    protected ArrayList<T> items;

    public PublicArrayListAdapter(Context context, ArrayList<T> items) {
        super(context);
        this.items = items;
    }

    public PublicArrayListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer){
        // Returns without storing the observer, so observers passed in get no callbacks through
        // this adapter.
        return;
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer){
        return;
    }

    public T itemAtIndex(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, (T) getItem(position), position);
    }

    public abstract View getView(View convertView, T item, int position);

    @Override
    public int getViewTypeCount(){
        return 1;
    }

    /**
     * Only swaps the reference, and observers are never notified.
     */
    public void setItems(ArrayList<T> list) {
        this.items = list;
    }


    @Override
    public boolean areAllItemsEnabled(){
        return true;
    }
    
    @Override
    public boolean isEnabled(int position){
        // Needs a non-null list, because position goes straight to items.get.
        return isEnabled(items.get(position));
    }

    public boolean isEnabled(T item){
        return true;
    }




    @Override
    public int getCount() {
        return items == null? 0 : items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items == null ? null : items.get(pos);
    }



    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list passes a null item to the hook, whose default returns 0.
        return getItemViewType(items == null? null : items.get(position));
    }

    public int getItemViewType(T item){
        return 0;
    }

    @Override
    public boolean isEmpty(){
        return items == null ? true : items.isEmpty();
    }
    

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
