/*
 * Wraps one row's cells and resolves a column name through the owning Table's header lookup. An
 * unknown name yields −1, which throws on the array access.
 */
package com.raldanor.tablebases.containers;

public class Row {

	private Table table;
	private Cell[] cells;
	
	public Row(Cell[] cells, Table table) {
		this.cells = cells;
		this.table = table;
	}
	
	public Cell GetColumn(int i) {
		return cells[i];
	}
	
	public Cell GetColumn(String columnName) {
		return cells[table.GetHeaderIndex(columnName)];
	}

	public int Size() {
		return this.cells.length;
	}
	
}
