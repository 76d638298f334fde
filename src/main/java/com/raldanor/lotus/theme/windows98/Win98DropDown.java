package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.DropDown;

/**
 * Windows 98 dropdown
 */
public class Win98DropDown extends DropDown {
	public Win98DropDown() {
		buttonObj = new Win98DropDownButton();
		font = "window.theme.98.font";
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		// Load the down arrow texture
		if (!TextureEngine
				.InGlobalList("com.raldanor.lotus.ui.dropDown.arrow"))
			TextureEngine.AddToGlobalList(
					"com.raldanor.lotus.ui.dropDown.arrow",
					"com/raldanor/lotus/ui/resources/down.png");

		// Example: height 30 at scale 1 gives padding 5 and an arrow box of 25.
		float padding = window.RenderScale() * (height / 6.0f);
		float arrowSize = height - padding;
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

		// Draw the input box
		if (showDrop < 1)
			window.RenderObjects().SetColor(255);
		else
			// If open use blue
			window.RenderObjects().SetColor(0, 0, 123);
		window.RenderObjects().DrawRect(x, y, width - padding,
				height - padding, 0);

		// Draw the text for the input box
		Text text = new Text(SelectedText());
		text.FontSize((height) - (height / 6) - padding);
		text.Align(0, 1);
		text.SetFont(font);
		if (showDrop < 1)
			text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(),
					textColor.IntW());
		else
			// If open use white
			text.Color(255);
		// The text is left-aligned and starts one padding in from the left edge.
		text.Render(x - (width / 2) + padding, y);

		// Draw the box for the arrow
		window.RenderObjects().SetColor(240);
		// The arrow box centre sits padding plus half the box in from the right edge, so the box
		// ends one padding inside the control.
		window.RenderObjects().DrawRect(x + (width / 2) - padding
				- (arrowSize / 2), y, arrowSize, arrowSize, 0);
		// Draw the outline of the arrow box
		window.RenderObjects().SetColor(100);
		// The arrow box gets the same bevel as the control, with its outline shifted a quarter
		// padding.
		window.RenderObjects().DrawRect(
				x + (width / 2) - padding - (arrowSize / 2) + ((padding / 2) / 2),
				y - (padding / 2) / 2, arrowSize - (padding / 2),
				arrowSize - (padding / 2), 0);
		// Draw the Material
		window.RenderObjects().SetColor(192);
		window.RenderObjects().DrawRect(x + (width / 2) - padding
				- (arrowSize / 2), y, arrowSize - padding,
				arrowSize - padding, 0);

		// Draw the arrow
		window.RenderObjects().SetColor(0);
		// The arrow is rotated 180 while the list is closed and 0 while it is open.
		window.RenderObjects().DrawImage(
				"com.raldanor.lotus.ui.dropDown.arrow",
				x + (width / 2) - padding - (arrowSize / 2), y,
				arrowSize - padding, arrowSize - padding, showDrop > 0 ? 0 : 180);

		// The panel top meets the control's bottom edge.
		if (showDrop > 0) {
			// Draw the panel
			// Construct the panel shape
			window.RenderObjects().SetColor(245);
			window.RenderObjects().DrawRect(x,
					y - (height / 2) - (panelHeight / 2), panelWidth,
					panelHeight, 0);

			// Construct the buttons
			for (int i = 0; i < buttons.length; i++) {
				Button b = buttons[i];

				// Items render after the panel so they appear over it.
				b.Render();
			}
		}
	}
}
