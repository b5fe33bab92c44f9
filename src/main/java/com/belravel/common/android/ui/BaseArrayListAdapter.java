/*
 * Backs an ArrayAdapter with its own items list instead of the parent's storage. Count, item,
 * enabled and view-type queries all read the items field. The positional getView forwards the
 * typed item to the subclass's three-argument getView. The constructor also prepares a
 * LayoutInflater and a ViewFormatter for subclasses. A null list reads as empty everywhere except
 * isEnabled(int).
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A generic list adapter that presents a single column of objects
 *
 * @param T
 *            The type of the objects to be placed in the ArrayList
 *
 */
public abstract class BaseArrayListAdapter<T> extends ArrayAdapter<T> {
    protected ArrayList<T> items;
    protected LayoutInflater inflate;
    protected Context context;
    protected ViewFormatter format;

    public BaseArrayListAdapter(Context c, ArrayList<T> items){

        // Passes resource 0 and no objects, so ArrayAdapter's own list starts empty and its
        // default row inflation is bypassed by the getView override.
        super(c, 0);
        this.items = items;
        this.context = c;
        inflate = LayoutInflater.from(c);
        format = new ViewFormatter();
    }

    public BaseArrayListAdapter(Context c){
        this(c, new ArrayList<T>());
    }

    public T itemAtIndex(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(convertView, getItem(position), position);
    }

    protected abstract View getView(View convertView, T item, int position);

    @Override
    public int getViewTypeCount(){
        return 1;
    }

    /**
     * Replaces the reference without calling notifyDataSetChanged.
     */
    public void setItems(ArrayList<T> l) {
        this.items = l;
    }


    @Override
    public boolean areAllItemsEnabled(){
        return true;
    }

    @Override
    public boolean isEnabled(int position){
        // Needs a non-null list, unlike the other lookups, which check for null.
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
    public T getItem(int pos) {
        return items == null ? null : items.get(pos);
    }



    @Override
    public long getItemId(int pos) {
        // Every row reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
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
