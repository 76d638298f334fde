/*
 * Connects a UI element to a SheetView and draws a fixed slice of its rows. Update pushes the
 * element's bounds into the view, Interact runs the view's scroll handling and rebuilds
 * objectIdentifier, and Render draws the rows.
 */
package com.raldanor.lotus.parseXL.uielements;

import com.raldanor.lotus.ui.elements.Element;

public class SheetElement extends Element {

	private SheetView sv;
	
	private int sheetStart = 0;
	private int sheetHeight = 0;
	private boolean sheetHeader = false;
	
	public SheetElement(SheetView sv, int start, int height, boolean header) {
		this.sv = sv;
		this.sheetStart = start;
		this.sheetHeight = height;
		sheetHeader = header;
	}
	
	@Override
	public void Update() {
		sv.Set(x, y, width, height);
	}
	
	@Override
	public void Interact() {
		sv.Update();
		// The identifier includes the start row, height, header flag and current scroll, so it
		// differs for each scroll position.
		objectIdentifier = BasicObjectIdentifier()+"_s"+sheetStart+"_h"+sheetHeight+"_he"+sheetHeader+"_sc"+sv.GetScroll();
	}
	
	@Override
	public void Render() {
		sv.RenderRange(sheetStart, sheetHeight, sheetHeader);
	}
}
