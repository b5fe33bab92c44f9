// Stand-in for de.codecrafters.tableview.TableView (SortableTableView library), which no served
// package provides: a header row built by a TableHeaderAdapter over a list of rows built by a
// TableDataAdapter, with per-column weights and fixed widths. Only the members the app calls.
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

public class TableView<T> extends LinearLayout
{
	private final LinearLayout headerRow;
	private final ListView body;
	private final Map<Integer, Integer> weights = new HashMap<>();
	private final Map<Integer, Integer> widths = new HashMap<>();
	private final Map<Integer, Integer> headerWidths = new HashMap<>();
	private int columnCount;
	private TableHeaderAdapter headerAdapter;
	private TableDataAdapter<T> dataAdapter;

	public TableView(Context context)
	{
		this(context, null);
	}

	public TableView(Context context, AttributeSet attributes)
	{
		super(context, attributes);
		setOrientation(VERTICAL);
		headerRow = new LinearLayout(context);
		headerRow.setOrientation(HORIZONTAL);
		addView(headerRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		body = new ListView(context);
		body.setDivider(null);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public void setColumnCount(int count)
	{
		columnCount = count;
		refresh();
	}

	public int getColumnCount()
	{
		return columnCount;
	}

	public void setColumnWeight(int column, int weight)
	{
		weights.put(column, weight);
	}

	/** A column's weight; 1 unless set. */
	public int getColumnWeight(int column)
	{
		Integer weight = weights.get(column);
		return weight == null ? 1 : weight;
	}

	public void setColumnWidth(int column, int width)
	{
		widths.put(column, width);
	}

	/** A column's fixed width in pixels; 0 (share by weight) unless set. */
	public int getColumnWidth(int column)
	{
		Integer width = widths.get(column);
		return width == null ? 0 : width;
	}

	public void setHeaderBackgroundColor(int color)
	{
		headerRow.setBackgroundColor(color);
	}

	public void setHeaderAdapter(TableHeaderAdapter adapter)
	{
		headerAdapter = adapter;
		refresh();
	}

	public TableHeaderAdapter getHeaderAdapter()
	{
		return headerAdapter;
	}

	public void setDataAdapter(TableDataAdapter<T> adapter)
	{
		dataAdapter = adapter;
		adapter.table = this;
		body.setAdapter(adapter);
	}

	public TableDataAdapter<T> getDataAdapter()
	{
		return dataAdapter;
	}

	public void clearTableData()
	{
		if (dataAdapter != null)
			dataAdapter.clear();
	}

	/**
	 * The layout of one cell of a column: its fixed width, widened to what the column's header
	 * cell needs so the header reads whole, or a share of the row by weight.
	 */
	LayoutParams cellParams(int column, int width)
	{
		if (width > 0)
			return new LayoutParams(Math.max(width, headerWidths.getOrDefault(column, 0)), LayoutParams.WRAP_CONTENT);
		return new LayoutParams(0, LayoutParams.WRAP_CONTENT, getColumnWeight(column));
	}

	private void refresh()
	{
		headerRow.removeAllViews();
		headerWidths.clear();
		if (headerAdapter == null)
			return;
		for (int c = 0; c < columnCount; c++) {
			View cell = headerAdapter.getHeaderView(c, headerRow);
			cell.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			headerWidths.put(c, cell.getMeasuredWidth());
			Integer width = headerAdapter.getColumnModelColumnWidths().get(c);
			headerRow.addView(cell, cellParams(c, width != null ? width : getColumnWidth(c)));
		}
		if (dataAdapter != null)
			dataAdapter.notifyDataSetChanged();
	}
}
