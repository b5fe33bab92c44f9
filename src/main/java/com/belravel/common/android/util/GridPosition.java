/*
 * Builds string ids for a grid cell by prefixing the row index with R and the column index with C.
 * For example, row 3, column 0 gives R3 and C0.
 */
package com.belravel.common.android.util;

public class GridPosition {
	public String row_id;
	public String column_id;

	public GridPosition(int row_index, int column_index){
		this.row_id = getRowId(row_index);
		this.column_id = getColumnId(column_index);
	}

    public static String getRowId(int row_index){
        return "R" + String.valueOf(row_index);
    }

    public static String getColumnId(int column_index){
        return "C" + String.valueOf(column_index);
    }
}
