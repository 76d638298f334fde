/*
 * Draws a Windows 98 style checkbox: Update queues the check image, then Render draws nested dark,
 * light and white squares, the check mark when value is set, and a label to the right of the box.
 */
package com.raldanor.lotus.theme.windows98;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.elements.Checkbox;

public class Windows98Checkbox extends Checkbox {
	public void Update() {
		super.Update();

		// The check texture is queued only when it is not yet listed and the texture engine is not
		// busy loading.
		if (!TextureEngine.InGlobalList("window.theme.98.checkbox.check"))
			if (!window.TextureEngine().TexturesLoading())
				TextureEngine
						.AddToGlobalList(
								"window.theme.98.checkbox.check",
								"com/raldanor/lotus/theme/windows98/win98_checkbox_check.png");
	}

	public void Render() {
		float padding = window.RenderScale() * (height / 6f);
		padding = Windows98WindowTheme.BorderSize(window);

		// ------‐---------------‐
		// Draw the background
		// ------‐---------------‐
		window.RenderObjects().SetColor(100);
		// Draw the checkbox background
		window.RenderObjects().DrawRect(x, y, width, height, 0);

		// ------‐---------------‐
		// Draw the border
		// ------‐---------------‐
		window.RenderObjects().SetColor(240);
		// Draw the checkbox border
		window.RenderObjects().DrawRect(x + (padding / 2) / 2,
				y - (padding / 2) / 2, width - (padding / 2),
				height - (padding / 2), 0);

		// ------‐---------------‐
		// Draw the material
		// ------‐---------------‐
		window.RenderObjects().SetColor(255);
		// Draw the checkbox material
		window.RenderObjects().DrawRect(x, y, width - padding,
				height - padding, 0);

		// ------‐---------------‐
		// Draw the checkmark (if checked)
		// ------‐---------------‐
		if (value) {
			// The check is shifted by +d in x and -d in y, where d is an eighth of the width minus
			// 1.5 paddings.
			window.RenderObjects().DrawImage(
					"window.theme.98.checkbox.check",
					x + ((width - (padding * 1.5f)) / 8),
					y - ((width - (padding * 1.5f)) / 8), width - padding,
					height - padding, 0);
		}

		// ------‐---------------‐
		// Draw the text
		// ------‐---------------‐
		Text textObj = new Text(this.text);
		textObj.SetFont("window.theme.98.font");

		// The label may use the row width left after the box and a gap of 5 scaled by the render
		// scale.
		textObj.MaxWidth(
				this.twidth - width - 5 * window.RenderScale());
		textObj.Align(0, 1);
		textObj.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(),
				textColor.IntW());
		textObj.FontSize(height - (height / 8));
		textObj.Calculate();
		// x is the box centre, so the label starts at the box's right edge plus the same gap.
		textObj.Render(x + (width / 2) + 5 * window.RenderScale(), y);
	}
}
