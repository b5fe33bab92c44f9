// Stand-in for de.codecrafters.tableview.TableDataAdapter (SortableTableView library), which no
// served package provides: a list adapter whose rows are the cells of every column of the table,
// each cell built by getCellView and sized by setViewWidth. Only the members the app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

public abstract class TableDataAdapter<T> extends ArrayAdapter<T>
{
	TableView<T> table;

	public TableDataAdapter(Context context, List<T> data)
	{
		super(context, 0, data);
	}

	public abstract View getCellView(int rowIndex, int columnIndex, ViewGroup parentView);

	public T getRowData(int rowIndex)
	{
		return getItem(rowIndex);
	}

	public LayoutInflater getLayoutInflater()
	{
		return LayoutInflater.from(getContext());
	}

	public Resources getResources()
	{
		return getContext().getResources();
	}

	/** Sizes a cell: its column's fixed width, or its share of the row by the column's weight. */
	public void setViewWidth(View view, int width, int rowIndex, int columnIndex)
	{
		view.setLayoutParams(table.cellParams(columnIndex, width));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		int columns = table == null ? 0 : table.getColumnCount();
		for (int c = 0; c < columns; c++) {
			View cell = getCellView(position, c, row);
			row.addView(cell);
			setViewWidth(cell, table.getColumnWidth(c), position, c);
		}
		return row;
	}
}
