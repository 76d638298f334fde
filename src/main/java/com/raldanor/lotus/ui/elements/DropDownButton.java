/*
 * Draws one entry of a drop-down panel: while hovered, a rounded highlight 120 darker than
 * hoverColor, then the label centered on the element, sized with the same formula as the DropDown
 * header text.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;

public class DropDownButton extends Button{
	
	@Override
	public void Render() {
		float padding = window.RenderScale()*(height/15.0f);
		if(IsHovering()) {
			window.RenderObjects().
				SetColor(hoverColor.IntX()-120, hoverColor.IntY()-120, 
					hoverColor.IntZ()-120, hoverColor.IntW());
			window.RenderObjects().
				DrawRoundedRect(x, y, 0, width, height, height/6.0f, 3);
		}
		Text text = new Text(this.text);
		text.FontSize((height - (height/6.0f)-padding));
		text.Align(1, 1);
		text.SetFont(font);
		text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(), textColor.IntW());
		text.Render(x, y);
	}

}
