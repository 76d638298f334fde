/*
 * Draws one dropdown entry: a blue highlight filling its bounds while hovered, then left-aligned
 * text in the theme font.
 */
package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Button;

/**
 * Windows 98 dropdown button
 */
public class Win98DropDownButton extends Button {
	public Win98DropDownButton() {
		font = "window.theme.98.font";
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		float padding = window.RenderScale() * (height / 6.0f);

		// Draw hilite
		if (IsHovering()) {
			window.RenderObjects().SetColor(69, 142, 247);
			window.RenderObjects().DrawRect(x, y, width, height, 0);
		}

		// Draw the text
		Text text = new Text(this.text);
		text.FontSize((height) - (height / 6) - padding);
		text.Align(0, 1);
		text.SetFont(font);
		// x is the centre, so text starts half a padding inside the left edge; padding is a scaled
		// sixth of the height.
		text.Render(x - (width / 2) + (padding / 2), y);
	}
}
