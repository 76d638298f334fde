/*
 * Holds a sheet of cell rows and draws a scrollable range of them as a grid of shaded cells, with
 * optional row numbers. Set gives the bounds. Update reads mouse wheel input while the cursor is
 * over those bounds, and RenderRange applies that scroll to the requested rows and draws them.
 * Scroll is stored negated. hasScrollChange is set by Update and cleared by the next RenderRange.
 */
package com.raldanor.lotus.parseXL.uielements;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.parseXL.Cell;
import com.raldanor.lotus.ui.elements.HoverArea;
import com.raldanor.lotus.utils.Tools;
import com.raldanor.lotus.window.Window;

import java.util.ArrayList;
import java.util.HashMap;

public class SheetView {
	private Window window;
	private float x = 0;
	private float y = 0;
	private float width = 0;
	private float height = 0;
	private float maxCellHeight = 0;
	
	private boolean useScroll = false;
	private boolean showRowIndex = false;
	
	private int lastNumOfRows = 0;
	
	/**
	 * Holds the negative of the row offset; SetScroll and GetScroll flip the sign, so callers see
	 * a positive count of rows scrolled.
	 */
	private float scroll = 0;
	private boolean hasScrollChange = false;
	
	ArrayList<ArrayList<Cell>> cells = new ArrayList<ArrayList<Cell>>();
	
	public SheetView() {
		// The window that is current at construction time is kept and used for all input and
		// drawing.
		this.window = Lotus.singleton.WindowManager().GetCurrentWindow();
		Clear();
	}
	
	public void Set(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void AddCellRow(Cell[] cells) {
		AddCellRow(cells, this.cells.size());
	}
	
	/**
	 * Inserts at index and shifts later rows down; an index past NumOfRows() makes ArrayList
	 * throw. The array's elements are copied into a new list.
	 */
	public void AddCellRow(Cell[] cells, int index) {
		ArrayList<Cell> row = new ArrayList<Cell>();
		for(int i = 0; i < cells.length; i++) {
			row.add(cells[i]);
		}
		this.cells.add(index, row);
	}
	
	public void AddCellToRow(Cell cell, int r) {
		cells.get(r).add(cell);
	}
	
	public int LengthOfRow(int r) {
		return cells.get(r).size();
	}
	
	
	public void RenderRange(int end) {
		RenderRange(0, end, false);
	}
	
	public void SetMaxCellHeight(float height) {
		maxCellHeight = height;
	}
	public float GetMaxCellHeight() {
		return maxCellHeight;
	}
	
	public int NumOfRows() {
		return cells.size();
	}
	
	public void ShowScrollIndex(boolean val) {
		showRowIndex = val;
	}
	
	public void AllowScroll(boolean scroll) {
		useScroll = scroll;
	}
	public void SetScroll(int scroll) {
		this.scroll = -scroll;
	}
	public float GetScroll() {
		return -scroll;
	}
	
	public int RowsShown() {
		return lastNumOfRows;
	}
	
	public void Clear() {
		cells = new ArrayList<ArrayList<Cell>>();
	}
	
	public void Update() {
		HoverArea scrollBounds = new HoverArea();
		
		if(useScroll) {
			scrollBounds.Set(x+width/2,y-height/2,width,height);
			scrollBounds.Interact();
			
			if(scrollBounds.IsHoveringInBounds()) {
				scroll += window.Mouse().ScrollY();
				// Wheel input is accumulated, then the row offset is bounded to 0..NumOfRows()-2
				// and rounded to a whole row; with 10 rows, a large wheel move stops at 8.
				scroll = -Math.round(Tools.ClampVar(-scroll, 0, NumOfRows()-2));
				hasScrollChange = true;
			}
		}
	}
	
	public void RenderRange(int start, int end, boolean showHeader) {
		// Clearing this here means HasScrollChange only reports wheel movement since the last
		// draw.
		hasScrollChange = false;
		
		int offSet = 0;
		offSet = Math.round(Tools.SetSmallest(-scroll, 0));
		// The scroll offset is added to both ends, so the number of rows asked for is kept; an
		// offset of 3 turns 0..5 into 3..8.
		start += offSet;
		end += offSet;
		
		end = Math.round(Tools.SetLargest(end, cells.size()));
		int numberOfRows = end-start;
		
		// When the range starts at row 0, the loop already draws that row, so a header would
		// repeat it.
		if(start == 0 && showHeader) {
			showHeader = false;
		}
		
		if(showHeader) {
			// The header takes up a slot, so it is counted when the height is divided.
			numberOfRows++;
		}
		
		// In each entry, key 0 holds the source row number for the index column and key 1 holds
		// that row's cell list.
		ArrayList<HashMap<Integer, Object>> rows = new ArrayList<HashMap<Integer, Object>>();
		
		int numOfHorizontalCells = 0;
		
		if(showHeader) {
			numOfHorizontalCells = LengthOfRow(0);
			HashMap<Integer, Object> dat = new HashMap<Integer, Object>();
			dat.put(0, 0);
			dat.put(1, cells.get(0));
			rows.add(dat);
		}
		for(int r = start; r < end; r++) {
			if(cells.get(r) != null) {
				numOfHorizontalCells = Math.round(Tools.SetSmallest(numOfHorizontalCells, LengthOfRow(r)));
				
				HashMap<Integer, Object> dat = new HashMap<Integer, Object>();
				dat.put(0, r);
				dat.put(1, cells.get(r));
				rows.add(dat);
			}
		}
				
		// Example: a height of 200 over 10 rows gives 20 per row, before maxCellHeight is applied.
		float cellHeight = height/numberOfRows;
		cellHeight = Tools.SetLargest(cellHeight, maxCellHeight);
		
		float indexWidth = 0;
		if(showRowIndex) {
			// The index column is 1.5 cell heights wide, for example 30 for rows 20 high.
			indexWidth = cellHeight*1.5f;
		}
		
		// Example: width 630, an index column of 30 and 6 columns give cells 100 wide.
		float cellWidth = (width-indexWidth)/numOfHorizontalCells;
		
		window.RenderObjects().SetColor(0);
		for(int r = 0; r < rows.size(); r++) {
			
			if(showRowIndex) {
				// Rows stack downward from y, one cell height each; the number shown is the source
				// row number, not the slot on screen.
				RenderRowIndex((Integer)rows.get(r).get(0), x, y-r*cellHeight, indexWidth, cellHeight, r);
			}
			
			for(int c = 0; c < ((ArrayList<Cell>)rows.get(r).get(1)).size(); c++) {
				Cell cell = ((ArrayList<Cell>)rows.get(r).get(1)).get(c);
				RenderCell(cell, x+indexWidth+c*cellWidth, y-r*cellHeight, cellWidth, cellHeight, r, c);
			}
		}
		
		// This count includes the header row when one is drawn.
		lastNumOfRows = rows.size();
	}
	private void RenderRowIndex(int index, float x, float y, float width, float height, int row) {
		// The half-size move is undone at the end; the two moves must stay paired, or every later
		// draw is shifted.
		window.Translate().Move(width/2, -height/2);
		float padding = height/8;
		
		window.RenderObjects().SetColor(0);
		window.RenderObjects().DrawRect(x, y, width, height, 0);
		
		// Shading alternates by slot on screen, not by source row, so the stripes stay fixed while
		// the sheet scrolls.
		if(row % 2 == 0) {
			window.RenderObjects().SetColor(255);
		}else {
			window.RenderObjects().SetColor(220);
		}
		// This rect is drawn smaller over the color-0 rect, leaving that rect visible as a border.
		window.RenderObjects().DrawRect(x, y, width-padding, height-padding, 0);
		

		Text text = new Text(String.valueOf(index));
		text.Align(0, 1);
		text.Color(0);
		text.FontSize(height/2f);
		// The text is left-aligned one padding in from the cell's left edge, at half the row
		// height.
		text.Render(x-width/2f+padding,y);
		
		window.Translate().Move(-width/2, height/2);
	}
	private void RenderCell(Cell cell, float x, float y, float width, float height, int row, int column) {
		window.Translate().Move(width/2, -height/2);
		float padding = height/8;
		
		window.RenderObjects().SetColor(0);
		window.RenderObjects().DrawRect(x, y, width, height, 0);

		if(row % 2 == 0) {
			window.RenderObjects().SetColor(255);
		}else {
			window.RenderObjects().SetColor(220);
		}
		window.RenderObjects().DrawRect(x, y, width-padding, height-padding, 0);
		

		Text text = new Text(cell.value);
		text.Align(0, 1);
		text.Color(0);
		text.FontSize(height/2f);
		text.Render(x-width/2f+padding,y);
		
		window.Translate().Move(-width/2, height/2);
	}
	
	
	/**
	 * Each row is replaced by an array of its own length, so rows of different lengths keep their
	 * stored lengths.
	 */
	public Cell[][] CellsToArray(){
		
		int numOfHorizontalCells = 0;
		
		for(int r = 0; r < cells.size(); r++) {
			if(cells.get(r) != null) {
				numOfHorizontalCells = Math.round(Tools.SetSmallest(numOfHorizontalCells, LengthOfRow(r)));
			}
		}
		
		Cell[][] rows = new Cell[cells.size()][numOfHorizontalCells];
		for(int r = 0; r < cells.size(); r++) {
			rows[r] = ListToArray(cells.get(r));
		}
		
		return rows;
	}
	
	public Cell[] ListToArray(ArrayList<Cell> cells){
		Cell[] cel = new Cell[cells.size()];
		for(int o = 0; o < cells.size(); o++) {
			cel[o] = cells.get(o);
		}
		return cel;
	}
	
	/**
	 * True only after an Update that found the cursor over the view, and before the next
	 * RenderRange.
	 */
	public boolean HasScrollChange() {
		return hasScrollChange;
	}
}
