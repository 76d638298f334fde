/*
 * Keeps named header cells and a growable array of rows, and renders them as a fixed-width text
 * grid. AddRow inserts at a position by shifting later rows right and returns the nanoseconds the
 * insert took. Print splits the width evenly among the header columns and joins a titled header
 * block, a value line, a type line and a separator per row, and a bottom border. Headers must be
 * set before printing or looking up columns.
 */
package com.raldanor.tablebases.containers;

public class Table {

	private String name;
	private Cell[] headers;
	private Row[] rows;
	/**
	 * Count of rows added so far. After any AddRow, rows.length exceeds it by at least one.
	 */
	private int usedsize = 0;
	
	private int[] sizes;
	
	public Table(String name) {
		this.name = name;
		rows = new Row[usedsize];
	}

	public void SetHeaders(String[] data) {
		Cell[] cells = new Cell[data.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = new Cell(data[i]);
		}
		headers = cells;
	}
	
	public Cell GetHeaderObject(int i) {
		return headers[i];
	}
	
	public String[] GetHeaders() {
		String[] headers = new String[this.headers.length];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = this.headers[i].toString();
		}
		return headers;
	}
	
	public long AddRow(Cell[] cells) {
		return AddRow(usedsize, cells);
	}
	
	public long AddRow(int index, Cell[] cells) {
		long time = System.nanoTime();
		usedsize++;
		// The first insert grows capacity from 0 to 2 and the second from 2 to 4, always leaving a
		// spare null slot.
		if(usedsize >= rows.length) {
			ResizeRows(rows.length + 2);
		}
		// Moves rows index through usedsize − 2 one place right. The default insert at usedsize
		// moves nothing.
		for (int i = usedsize - 1; i >= index + 1; i--) {
			rows[i] = rows[i - 1];
		}
		rows[index] = new Row(cells, this);
		time = System.nanoTime() - time;
		return time;
	}

	public int Rows() {
		return usedsize;
	}
	
	private void ResizeRows(int newSize) {
		Row[] nrows = new Row[newSize];
		for (int i = 0; i < rows.length; i++) {
			nrows[i] = rows[i];
		}
		rows = nrows;
	}

	public Row GetRow(int i) {
		return rows[i];
	}
	
	public int GetHeaderIndex(String columnName) {
		int index = -1;
		// There is no break, so the last match wins: headers a, b, a give 2 for "a", and no match
		// gives −1.
		for (int i = 0; i < headers.length; i++) {
			if(headers[i].toString().equals(columnName)) {
				index = i;
			}
		}
		return index;
	}

	public String Name() {
		return name;
	}

	public int[] ColumnSizes() {
		return sizes;
	}

	public void AutoSizeColumn(int index) {
		this.SetColumnSize(index, -1);
	}
	
	public void SetColumnSize(int[] sizes) {
		for (int i = 0; i < sizes.length; i++) {
			this.SetColumnSize(i, sizes[i]);
		}
	}
	
	public void SetColumnSize(int index, int value) {
		// Grows the array to index + 1 and keeps the old values: with sizes null, SetColumnSize(2,
		// 10) yields {0, 0, 10}.
		if(sizes == null || index >= sizes.length) {
			int[] sizes = new int[index + 1];
			for (int i = 0; i < sizes.length; i++) {
				sizes[i] = 0;
			}
			if(this.sizes != null) {
				for (int i = 0; i < this.sizes.length; i++) {
					sizes[i] = this.sizes[i];
				}				
			}	
			this.sizes = sizes;
		}
		this.sizes[index] = value;
	}
	
	private String topleft = "|";
	private String topright = "|";
	private String botleft = "|";
	private String botright = "|";
	private String vwall = "|";
	private String hwall = "-";
	private String inter = "+";
	private String intertop = "-";
	private String interbottom = "-";
	private String interleft = "|";
	private String interright = "|";

	/**
	 * Switches to the Unicode double-line box-drawing characters for every later Print.
	 */
	public void SetCoolCharacters() {
		topleft = "\u2554";
		topright = "\u2557";
		botleft = "\u255A";
		botright = "\u255D";
		vwall = "\u2551";
		hwall = "\u2550";
		inter = "\u256C";
		intertop = "\u2566";
		interbottom = "\u2569";
		interleft = "\u2560";
		interright = "\u2563";
	}
	
	public String Print(int width) {
		return Print(width, -1);
	}

	public String Print(int width, int mshow) {
		String data = "";
		
		int sizePerBox = width - 1;
		// Trims width to whole boxes plus one wall: width 80 over 3 headers gives 26 per box and a
		// width of 79. Zero headers divide by zero.
		sizePerBox = sizePerBox / headers.length;
		
		width = sizePerBox * headers.length;
		
		width++;
		
		data += PrintHeaders(width);
		
		// Walks the capacity, not usedsize, so spare null slots print as blank rows. A negative
		// mshow means no limit.
		int max = rows.length;
		if(mshow >= 0 && max > mshow) {
			max = mshow;
		}
		
		for (int i = 0; i < max; i++) {
			data += PrintLineData(rows[i], width);
			data += PrintLineType(rows[i], width);
			data += interleft;
			for (int j = 1; j < width - 1; j++) {
				if(j % sizePerBox == 0) {
					data += inter;
				} else {
					data += hwall;
				}
			}
			data += interright;
			data += "\n";
		}
		data += PrintFooter(width);
		return data;
	}
	
	private String PrintFooter(int width) {
		String data = "";
		
		int sizePerBox = width - 1;
		sizePerBox = sizePerBox / headers.length;
		sizePerBox = sizePerBox - 2 - 1;

		String title = botleft;
		data += title;
		for (int i = title.length(); i < width - 1; i++) {
			if(i % (sizePerBox + 2 + 1) == 0) {
				data += interbottom;
			} else {
				data += hwall;
			}
		}
		data += botright + "\n";		
		return data;
	}
	
	private String PrintHeaders(int width) {
		String data = "";
		
		int sizePerBox = width - 1;
		sizePerBox = sizePerBox / headers.length;
		// Space left for text inside a box after one space on each side and one wall: 26 becomes
		// 23. The modulo tests add the 3 back.
		sizePerBox = sizePerBox - 2 - 1;	

		String title = topleft + hwall + "[ " + name +" ]";
		data += title;
		// Starts after the title, so junctions that would fall inside a long name are not drawn.
		for (int i = title.length(); i < width - 1; i++) {
			if(i % (sizePerBox + 2 + 1) == 0) {
				data += intertop;
			} else {
				data += hwall;
			}
		}		
		data += topright + "\n";
		
		
		data += vwall;
		for (int i = 0; i < headers.length; i++) {
			data += " ";
			String header = headers[i].toString();
			int extraSpace = sizePerBox - header.length();
			if(extraSpace < 0) {
				extraSpace = 0;
			}
			// Pads short text and cuts long text to fit: "Name" gets 19 spaces at 23. If a box is
			// narrower than 3, sizePerBox is negative and substring throws.
			header = header.substring(0, sizePerBox - extraSpace);
			data += header;
			for (int s = 0; s < extraSpace; s++) {
				data += " ";
			}
			data += " ";
			data += vwall;
		}
		data += "\n";
		
		data += interleft;
		for (int i = 1; i < width - 1; i++) {
			if(i % (sizePerBox + 2 + 1) == 0) {
				data += inter;
			} else {
				data += hwall;
			}
		}				
		data += interright;
		data += "\n";
		
		return data;
	}
	
	private String PrintLineData(Row row, int width) {
		String data = "";
		
		data += vwall;
		int sizePerBox = width - 1;
		sizePerBox = sizePerBox / headers.length;
		sizePerBox = sizePerBox - 2 - 1;
		
		if(row == null) {
			for (int i = 0; i < width - 2; i++) {
				data += " ";
			}
			data += vwall;
			data += "\n";
			return data;
		}
		
		// Draws one cell per entry, so the right wall only reaches the border when the row has as
		// many cells as there are headers.
		for (int i = 0; i < row.Size(); i++) {
			data += " ";
			String header = row.GetColumn(i).toString();
			int extraSpace = sizePerBox - header.length();
			if(extraSpace < 0) {
				extraSpace = 0;
			}
			header = header.substring(0, sizePerBox - extraSpace);
			data += header;
			for (int s = 0; s < extraSpace; s++) {
				data += " ";
			}
			data += " ";
			data += vwall;
		}
		data += "\n";
		return data;
	}

	private String PrintLineType(Row row, int width) {
		String data = "";
		
		data += vwall;
		int sizePerBox = width - 1;
		sizePerBox = sizePerBox / headers.length;
		sizePerBox = sizePerBox - 2 - 1;
		
		if(row == null) {
			for (int i = 0; i < width - 2; i++) {
				data += " ";
			}
			data += vwall;
			data += "\n";
			return data;
		}
		
		for (int i = 0; i < row.Size(); i++) {
			data += " ";
			String header = row.GetColumn(i).TypeString();
			int extraSpace = sizePerBox - header.length();
			if(extraSpace < 0) {
				extraSpace = 0;
			}
			header = header.substring(0, sizePerBox - extraSpace);
			data += header;
			for (int s = 0; s < extraSpace; s++) {
				data += " ";
			}
			data += " ";
			data += vwall;
		}
		data += "\n";
		return data;
	}
	
}
