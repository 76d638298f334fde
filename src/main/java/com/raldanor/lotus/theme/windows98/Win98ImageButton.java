package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.ui.elements.ImageButton;

/**
 * Windows 98 image button.
 */
public class Win98ImageButton extends ImageButton {
	public Win98ImageButton() {
		// White, so the image is drawn untinted unless changed.
		textColor = new Vector4(255, 255, 255, 255);
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		float padding = window.RenderScale() * (height / 6.0f);
		// The theme border size overrides the scale-based padding.
		padding = Windows98WindowTheme.BorderSize(window);
		// Draw the border
		if (!IsHovering())
			window.RenderObjects().SetColor(240);
		else
			// If hovering use a dark gray
			window.RenderObjects().SetColor(100);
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

		// Draw the image
		window.RenderObjects().SetColor(textColor.IntX(), textColor.IntY(),
				textColor.IntZ(), textColor.IntW());
		// text holds the image id, and textColor tints it.
		window.RenderObjects().DrawImage(text, x, y, width - padding,
				height - padding, 0, true);

		// Draw the caption
		if (!caption.equals("")) {
			// Draw the text
			Text caption = new Text(this.caption);
			// The caption is drawn only when it is not empty. Size 0 falls back to a quarter of
			// the height, and an empty font falls back to the theme font. It sits one padding
			// above the bottom edge.
			caption.Align(1, 0);
			caption.Color(capColor);
			caption.MaxWidth(capMaxWidth);

			// Calculate the font size
			if (capSize != 0)
				caption.FontSize(capSize);
			else
				caption.FontSize(height / 4);

			// Calculate the font
			if (!capFont.equals(""))
				caption.SetFont(capFont);
			else
				caption.SetFont(window.GetTheme().Font());

			// Draw text
			caption.Render(x, (y - (height / 2)) + padding);
		}
	}
}
