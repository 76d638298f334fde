/*
 * Resizes the window vertically while the left button is held on a top or bottom edge bar, keeping
 * the opposite edge in place. The press frame records the pointer's raw position and the starting
 * Y of both edges. Each later frame, while the button stays down, turns the pointer's vertical
 * travel into a new height and position. No drag starts while the window is maximized.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.ui.elements.Clickable;

public class VerticalDragBar extends Clickable {

	public int startX = 0;
	public int startY = 0;
	public int moveByX = 0;
	public int moveByY = 0;
	
	public float oppositeSideStartY = 0;
	public float currentSideStartY = 0;
	public float winheight = 0;
	
	public boolean drag = false;
	
	private boolean isBottom = false;
	
	public VerticalDragBar(boolean isBottom) {
		changeCursorTo = "resizey";
		this.isBottom = isBottom;
		
		changeCursor = true;
	}

	@Override
	public void Interact() {
		super.Interact();
		if(!window.Maximized() && down && !drag) {
			drag = true;
			startX = (int)mouse.rawx();
			startY = (int)mouse.rawy();	
			
			if(isBottom) {
				oppositeSideStartY = (float) window.Position().y();
				currentSideStartY = (float) (window.Position().y() + window.Height());
			} else {
				oppositeSideStartY = (float) (window.Position().y() + window.Height());
				currentSideStartY = (float) window.Position().y();
				winheight = window.Height();
			}
		}
		// The release frame ends the drag without a resize: its pointer may have moved on since.
		// Process has just made the last resize keeping the centre, so the window is put back
		// against the opposite edge.
		if(!mouse.LeftDown()) {
			if(drag) {
				window.SetPosition(window.Position().IntX(), Math.round(isBottom ? oppositeSideStartY : oppositeSideStartY - window.Height()));
			}
			drag = false;
		}
		if(drag) {
			
			// Negated so that for the bottom bar h = start height + (rawy − startY): with edges at
			// 100 and 400 and the pointer moved 50 further, moveByY is −50 and h is 350.
			moveByY = -(int)(mouse.rawy() - startY);
			
			float h = 0;
			if(isBottom) {
				h = (this.currentSideStartY - oppositeSideStartY) - moveByY;
				
				float y = oppositeSideStartY + h / 2;
				
				window.SetPosition(window.Position().IntX(), Math.round(y - h / 2));
				window.SetWindowSize(Math.round(window.Width()), Math.round(h));	
			} else {
				h = oppositeSideStartY - currentSideStartY;
				h += moveByY;
				
				float y = oppositeSideStartY - window.Height() - h / 2;
				
				// window.Height() is read before SetWindowSize, so the top is placed at the
				// opposite edge minus the previous frame's height.
				window.SetPosition(window.Position().IntX(), Math.round(y + h / 2));
				window.SetWindowSize(Math.round(window.Width()), Math.round(h));
			}
		}
	}

	@Override
	public void Render() {
		
	}

}
