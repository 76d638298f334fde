/*
 * Names an array of Table slots that grows on demand: CreateTable past the end first resizes the
 * array to index + 1, copying the existing tables. ResizeList can also shrink the array, dropping
 * tables past the new size. GetTable throws for indexes outside the array and returns null for
 * empty slots.
 */
package com.raldanor.tablebases.containers;

public class DataBase {

	private String name;
	private Table[] tables;
	
	public DataBase(String name, int slots) {
		this.name = name;
		tables = new Table[slots];
	}
	
	public void ResizeList(int size) {
		Table[] resized = new Table[size];
		int kept = tables.length;
		if(kept > size) {
			kept = size;
		}
		for (int i = 0; i < kept; i++) {
			resized[i] = tables[i];
		}
		tables = resized;
	}
	
	public Table GetTable(int index) {
		if(index >= 0 && index < tables.length) {
			return tables[index];
		}
		throw new RuntimeException("Table index out of bouds for database " + name);
	}
	
	public int Size() {
		return tables.length;
	}
	
	public void CreateTable(int index, String tableName) {
		if(index >= tables.length) {
			ResizeList(index + 1);
		}
		tables[index] = new Table(tableName);
	}
	
}
