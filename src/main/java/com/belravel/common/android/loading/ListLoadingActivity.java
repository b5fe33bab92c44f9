package com.belravel.common.android.loading;

import android.widget.AdapterView;
import android.widget.ListView;

import com.belravel.common.android.R;
import com.belravel.common.android.ui.ArrayListAdapter;

/**
 * A LoadingActivity that shows its content in a list: the layout from getLayoutId() holds a
 * ListView with the id android.R.id.list, backed by the subclass's adapter. Subclasses fill the
 * adapter in populate() after loadWithNode().
 */
public abstract class ListLoadingActivity<T> extends LoadingActivity implements AdapterView.OnItemClickListener {

    protected ListView list;
    protected ArrayListAdapter<T> listAdapter;

    /**
     * The list layout; by default a list filling the screen, with the text shown in its place when
     * there is nothing to list (list_view_unavailable_text, hidden until then).
     */
    protected int getLayoutId() {
        return R.layout.list_view_activity;
    }

    protected abstract ArrayListAdapter<T> getAdapter();

    @Override
    protected void populateViews() {
        setContentView(getLayoutId());
        list = (ListView) findViewById(android.R.id.list);
        listAdapter = getAdapter();
        list.setAdapter(listAdapter);
        list.setOnItemClickListener(this);
    }
}
