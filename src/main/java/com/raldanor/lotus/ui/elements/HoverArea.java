/*
 * Invisible rectangle that reports whether the mouse is inside it and whether it is hovered,
 * meaning inside with no element processed earlier having claimed the mouse. It never calls
 * StopInteract, so elements beneath it still get input.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.window.Mouse;

public class HoverArea extends Element{
	
	protected Mouse mouse;
	
	protected boolean hover = false;
	protected boolean inBounds = false;
	
	public HoverArea() {
		mouse = window.Mouse();
	}
	
	@Override
	public void Update() {
		
	}

	@Override
	public void Interact() {
		interactX = x;
		interactY = y;
		Vector2 t = new Vector2(window.Translate().x(), window.Translate().y());
		window.Translate().Set(0, 0);
		inBounds = false;
		hover = false;
		// The strict comparisons treat a pointer exactly on an edge as outside.
		if(mouse.x() < (interactX+width/2)
				&& mouse.x() > (interactX-width/2)
				&& mouse.y() > (interactY-height/2) 
				&& mouse.y() < (interactY+height/2)) {
			inBounds = true;
			if(!Element.ShouldStopInteract()) 
				hover = true;
		}
		objectIdentifier = BasicObjectIdentifier() + "H_" + hover;
		window.Translate().Set(t.x(), t.y());
	}

	@Override
	public void Render() {
		
	}
	
	public boolean IsHoveringOn() {
		return hover;
	}
	
	public boolean IsHoveringInBounds() {
		return inBounds;
	}

}
