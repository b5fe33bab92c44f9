/*
 * Adapts an ArrayList of T to a list view with a single view type. The positional getView casts
 * getItem's result and hands it to the subclass's three-argument getView. Count, item and
 * emptiness lookups treat a null list as empty. Subclasses can override the item-level isEnabled
 * and getItemViewType hooks, and every row id is 0.
 */
package com.belravel.common.android.ui;

import android.content.Context;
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
public abstract class ArrayListAdapter<T> extends GenericListAdapter {
    protected ArrayList<T> items;

    public ArrayListAdapter(Context context, ArrayList<T> items) {
        super(context);
        this.items = items;
    }

    public ArrayListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public T itemAtIndex(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, (T) getItem(position), position);
    }

    protected abstract View getView(View convertView, T item, int position);

    @Override
    public int getViewTypeCount(){
        return 1;
    }

    /**
     * Only swaps the reference and sends no change notification.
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
        // Needs a non-null list, because position goes straight to items.get with no null check
        // here.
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
