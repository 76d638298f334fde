package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.ui.elements.Clickable;

/**
 * Windows 98 header bar that allows dragging the window
 */
public class Win98Header extends Clickable {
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
	 * Is the mouse dragging this header
	 */
	public boolean drag = false;

	/**
	 * Was the left button held on the last frame: a pointer that comes onto the header with the
	 * button held, say past an edge being dragged, starts no drag
	 */
	private boolean held = false;

	public Win98Header() {
		changeCursor = false;
	}

	/**
	 * Allows moving the window
	 */
	public void Interact() {
		super.Interact();

		// A drag starts once per press and never while maximized.
		if (down && !drag && !held && !window.Maximized()) {
			drag = true;

			// Set the start x and y position
			startX = (int) mouse.x();
			// These use x() and y(), not the raw coordinates the drag bars use.
			startY = (int) mouse.y();
		}

		// The frame that sees the release ends the drag without a move: its pointer may have moved
		// on after the release.
		if (!mouse.LeftDown())
			drag = false;
		// The start point is not updated during a drag, so each frame adds the full offset from
		// the press point.
		if (drag) {
			// Take the distance the mouse has gone, and add it into a storage
			// tank
			moveByX = (int) (mouse.x() - startX);
			// The y offset is negated, so window y moves against mouse y.
			moveByY = -(int) (mouse.y() - startY);

			// Update the window position
			window.SetPosition(
					(int) Math.round(window.Position().x() + moveByX),
					(int) Math.round(window.Position().y() + moveByY));
			window.ForceWindowDraw();
		}
		held = mouse.LeftDown();
	}

	/**
	 * Is the header texture ready to be drawn
	 */
	private boolean textureLoaded = false;

	public void Render() {
		String texID = "window.theme.98.header";
		// Until the texture exists on the GL side, a plain blue bar is drawn when the texture is
		// missing. Nothing is drawn on a frame where it exists but is not created yet.
		if (!textureLoaded) {
			Texture tex = window.TextureEngine().GetTexture(texID);
			if (tex == null) {
				// The image does not exist
				// Draw the default header for now
				window.RenderObjects().DrawImage(texID, x, y, 0, 0, 0);
				window.RenderObjects().SetColor(0, 0, 123);
				window.RenderObjects().DrawRect(x, y, width, height, 0);
			} else {
				// Once set, this is never checked again.
				if (tex.GLCreated())
					textureLoaded = true;
			}
		} else {
			window.RenderObjects().SetColor(255);
			window.RenderObjects().DrawImage(texID, x, y, width, height, 0);
		}
	}

	public boolean Drag() {
		return drag;
	}
}
