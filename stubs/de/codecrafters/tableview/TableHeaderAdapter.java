// Stand-in for de.codecrafters.tableview.TableHeaderAdapter (SortableTableView library), which no
// served package provides: builds the header cell of each column and may hold fixed column
// widths of its own. Only the members the app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class TableHeaderAdapter
{
	private final Context context;
	private Map<Integer, Integer> columnWidths = new HashMap<>();

	public TableHeaderAdapter(Context context)
	{
		this.context = context;
	}

	public abstract View getHeaderView(int columnIndex, ViewGroup parentView);

	public Context getContext()
	{
		return context;
	}

	public LayoutInflater getLayoutInflater()
	{
		return LayoutInflater.from(context);
	}

	public void setColumnWidth(int columnIndex, int width)
	{
		columnWidths.put(columnIndex, width);
	}

	public Map<Integer, Integer> getColumnModelColumnWidths()
	{
		return columnWidths;
	}

	public void setColumnModelColumnWidths(Map<Integer, Integer> widths)
	{
		columnWidths = widths;
	}
}
