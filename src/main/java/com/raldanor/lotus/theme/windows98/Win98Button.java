package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Button;

/**
 * A button for Windows 98. The other 9x versions should use this as well
 *
 */
public class Win98Button extends Button {
	public Win98Button() {
		font = "window.theme.98.font";
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		float padding = window.RenderScale() * (height / 6.0f);
		// This replaces the scale-based padding, so only the theme border size sets the bevel.
		padding = Windows98WindowTheme.BorderSize(window);
		// Draw the border
		if (!IsHovering())
			window.RenderObjects().SetColor(240);
		else
			// If hovering use a dark gray
			window.RenderObjects().SetColor(100);
		// Border, then outline, then material. Each later rect covers the earlier one and leaves
		// its edges showing. Hover swaps the light and dark grays.
		window.RenderObjects().DrawRect(x, y, width, height, 0);

		// Draw the outline
		if (!IsHovering())
			window.RenderObjects().SetColor(100);
		else
			// If hovering use a light gray
			window.RenderObjects().SetColor(240);
		window.RenderObjects().DrawRect(x + (padding / 2) / 2,
				y - (padding / 2) / 2, width - (padding / 2),
				height - (padding / 2), 0);

		// Draw the Material
		if (!IsHovering())
			window.RenderObjects().SetColor(192);
		else
			// If hovering use a light gray
			window.RenderObjects().SetColor(192);
		window.RenderObjects().DrawRect(x, y, width - padding,
				height - padding, 0);

		// Draw the text
		Text text = new Text(this.text);
		text.FontSize((height) - (height / 6) - padding);
		text.Align(1, 1);
		text.SetFont(font);
		// While hovering, the text moves a quarter padding, matching the outline's offset.
		if (IsHovering())
			text.Render(x + (padding / 4), y - (padding / 4));
		else
			text.Render(x, y);
	}
}
