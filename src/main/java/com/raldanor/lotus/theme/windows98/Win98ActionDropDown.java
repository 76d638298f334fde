package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.ActionDropDown;
import com.raldanor.lotus.ui.elements.Button;

/**
 * Windows 98 Action dropdown button
 */
public class Win98ActionDropDown extends ActionDropDown {
	public Win98ActionDropDown() {
		buttonObj = new Win98DropDownButton();
	}

	/**
	 * Renders the element
	 */
	public void Render() {
		// Padding is a sixth of the height times the render scale. Example: height 30 at scale 1
		// gives 5.
		float padding = window.RenderScale() * (height / 6.0f);
		// Draw the border
		if (!IsHovering())
			window.RenderObjects().SetColor(240);
		else
			// If hovering use a dark gray
			window.RenderObjects().SetColor(100);
		// Three stacked rects form the bevel: the full border, an outline shifted a quarter
		// padding, then the smaller material. Hover swaps the two grays.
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
		text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(),
				textColor.IntW());
		text.Render(x, y);

		// The panel centre sits half the control plus half the panel below y, so its top meets the
		// control's bottom.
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

				// Buttons are drawn after the panel so they stay on top of it.
				b.Render();
			}
		}
	}
}
