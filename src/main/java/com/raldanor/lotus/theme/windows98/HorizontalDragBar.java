package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.ui.elements.Clickable;

/**
 * Horizontal drag bar for the Windows 98 theme. Can be at the front (pushing to
 * the right) or back (pulling to the left)
 */
public class HorizontalDragBar extends Clickable {
	/**
	 * The starting X coordinate
	 */
	public int startX = 0;

	/**
	 * The starting Y coordinate
	 */
	public int startY = 0;

	/**
	 * The distance to move in the x coordinate
	 */
	public int moveByX = 0;

	/**
	 * The distance to move in the y coordinate
	 */
	public int moveByY = 0;

	/**
	 * The starting X position of the side opposite the dragging
	 */
	public float oppositeSideStartX = 0;

	/**
	 * The Initial x position of the side that is being dragged
	 */
	public float currentSideStartX = 0;

	/**
	 * The initial Window width
	 */
	public float winwidth = 0;

	/**
	 * Is the mouse dragging this bar
	 */
	public boolean drag = false;

	/**
	 * Is this the right side bar?
	 */
	private boolean isRightSide = false;

	public HorizontalDragBar(boolean isRightSide) {
		changeCursorTo = "resizex";
		this.isRightSide = isRightSide;
		this.changeCursor = true;
	}

	/**
	 * Allows resizing the window
	 */
	public void Interact() {
		super.Interact();

		// A drag starts only on the first frame of a press, and never while maximized. The edges
		// are captured once here, so later frames measure from the press point and not from the
		// already resized window.
		if (!window.Maximized() && down && !drag) {
			drag = true;

			// Set the start x and y position
			startX = (int) mouse.rawx();
			startY = (int) mouse.rawy();

			// Calculate starting positions
			if (isRightSide) {
				// Right bar: the left edge (x) stays fixed and the dragged edge is x + width.
				oppositeSideStartX = (float) window.Position().x();
				currentSideStartX = (float) (window.Position().x() + window.Width());
			} else {
				oppositeSideStartX = (float) (window.Position().x() + window.Width());
				currentSideStartX = (float) window.Position().x();
				winwidth = window.Width();
			}
		}

		// The release frame ends the drag without a resize: its pointer may have moved on since.
		// Process has just made the last resize keeping the centre, so the window is put back
		// against the opposite edge.
		if (drag && !mouse.LeftDown())
			window.SetPosition(Math.round(isRightSide ? oppositeSideStartX : oppositeSideStartX - window.Width()), window.Position().IntY());
		if (!mouse.LeftDown())
			drag = false;
		if (drag) {
			// Take the distance the mouse has gone, and add it into a storage
			// tank
			moveByX = (int) (mouse.rawx() - startX);
			moveByY = -(int) (mouse.rawy() - startY);

			// Update the window position
			float w = 0;
			if (isRightSide) {
				// The movement goes from left to right
				w = (currentSideStartX - oppositeSideStartX) + moveByX;

				// Adding and then removing w/2 cancels out, so the position comes back to
				// oppositeSideStartX rounded.
				float x = oppositeSideStartX + (w / 2);

				window.SetPosition(Math.round(x - (w / 2)), window.Position()
						.IntY());
				window.SetWindowSize(Math.round(w), Math.round(window.Height()));
			} else {
				// The movement goes from right to left
				// Left bar: the width grows as the mouse moves left. Example: 100..400 with
				// moveByX = -30 gives w = 330.
				w = (oppositeSideStartX - currentSideStartX);
				w -= moveByX;
				// The halves cancel, so the new x is oppositeSideStartX minus the width read
				// before this frame's SetWindowSize.
				float x = (oppositeSideStartX - window.Width())
						- (w / 2);

				window.SetPosition(Math.round(x + (w / 2)), window.Position()
						.IntY());
				window.SetWindowSize(Math.round(w), Math.round(window.Height()));
			}
		}
	}

	public void Render() {

	}
}
