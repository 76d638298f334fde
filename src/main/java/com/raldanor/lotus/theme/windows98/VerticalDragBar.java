package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.ui.elements.Clickable;

/**
 * Vertical drag bar for the Windows 98 theme. Can be at the bottom or the top
 * of the window
 */
public class VerticalDragBar extends Clickable {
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
	 * The starting Y position of the side opposite the dragging
	 */
	public float oppositeSideStartY = 0;

	/**
	 * The initial Y position of the side that is being dragged
	 */
	public float currentSideStartY = 0;

	/**
	 * The initial Window height
	 */
	public float winheight = 0;

	/**
	 * Is the mouse dragging this bar
	 */
	public boolean drag = false;

	/**
	 * Is this for the bottom bar
	 */
	private boolean isBottom = false;

	public VerticalDragBar(boolean isBottom) {
		changeCursorTo = "resizey";
		this.isBottom = isBottom;
		this.changeCursor = true;
	}

	/**
	 * Allows resizing the window
	 */
	public void Interact() {
		super.Interact();

		// A drag starts only on the first frame of a press, and never while maximized. The edges
		// are captured once, relative to the press point.
		if (!window.Maximized() && down && !drag) {
			drag = true;

			// Set the start x and y position
			startX = (int) mouse.rawx();
			startY = (int) mouse.rawy();

			// Calculate starting positions
			if (isBottom) {
				// Bottom bar: the position y stays fixed and the dragged edge is y + height.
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
		if (drag && !mouse.LeftDown())
			window.SetPosition(window.Position().IntX(), Math.round(isBottom ? oppositeSideStartY : oppositeSideStartY - window.Height()));
		if (!mouse.LeftDown())
			drag = false;
		if (drag) {
			// Take the distance the mouse has gone, and add it into a storage
			// tank
			moveByY = -(int) (mouse.rawy() - startY);

			// Update the window position
			float h = 0;
			if (isBottom) {
				// moveByY is the negated raw y delta, so h grows with raw y. Example: edges 50 and
				// 350, raw y +40 gives h = 340.
				h = (currentSideStartY - oppositeSideStartY) - moveByY;

				// The halves cancel, so y comes back to oppositeSideStartY rounded.
				float y = oppositeSideStartY + (h / 2);

				window.SetPosition(window.Position().IntX(), Math
						.round(y - (h / 2)));
				window.SetWindowSize(Math.round(window.Width()), Math.round(h));
			} else {
				// The movement is applied to the top side
				// Top bar: h = opposite - current + moveByY. Example: a span of 300 with moveByY
				// 20 gives 320.
				h = (oppositeSideStartY - currentSideStartY);
				h += moveByY;

				// The halves cancel, so the new y is oppositeSideStartY minus the height read
				// before this frame's resize.
				float y = (oppositeSideStartY - window.Height())
						- (h / 2);

				window.SetPosition(window.Position().IntX(),
						Math.round(y + (h / 2)));
				window.SetWindowSize(Math.round(window.Width()), Math.round(h));
			}
		}
	}

	public void Render() {

	}
}
