package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.InputField;

public class Win98InputBox extends InputField {
	public Win98InputBox() {
		// The text cursor shows while hovering the field.
		changeCursorTo = "ibeam";
		font = "window.theme.98.font";
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		float padding = window.RenderScale() * (height / 6.0f);
		// The theme border size overrides the scale-based padding.
		padding = Windows98WindowTheme.BorderSize(window);

		// Draw the border
		if (!selected)
			window.RenderObjects().SetColor(240);
		else
			// If selected use a dark gray
			window.RenderObjects().SetColor(100);
		window.RenderObjects().DrawRect(x, y, width, height, 0);

		// Draw the outline
		if (!selected)
			window.RenderObjects().SetColor(100);
		else
			// If selected use a light gray
			window.RenderObjects().SetColor(240);
		window.RenderObjects().DrawRect(x + (padding / 2) / 2,
				y - (padding / 2) / 2, width - (padding / 2),
				height - (padding / 2), 0);

		// Draw the Material
		if (!selected)
			window.RenderObjects().SetColor(255);
		else
			// If selected use a light gray
			window.RenderObjects().SetColor(192);
		window.RenderObjects().DrawRect(x, y, width - padding,
				height - padding, 0);

		// Draw the white input area
		window.RenderObjects().SetColor(255);
		window.RenderObjects().DrawRect(x, y, width - padding,
				height - padding, 0);

		// Draw the text
		float fontSize = (height) - (height / 6) - padding;
		Text text = new Text(value);
		// An empty value shows the placeholder in gray 150.
		if (value.length() <= 0)
			text = new Text(placeHolder);
		if (value.length() <= 0)
			text.Color(150);
		text.FontSize(fontSize);
		text.Align(0, 1);
		// One padding is kept on each side. Wrapping is off, so the text stays on one line.
		text.MaxWidth(width - (padding * 2));
		text.AllowWrap(false);
		text.SetSpaceWidth(0.5f);
		text.SetFont(font);
		// The text starts one padding in from the left edge.
		text.Render(x - (width / 2) + padding, y);
	}
}
