/*
 * Draws a theme button as three stacked rounded rectangles (an outer frame, an offset shadow and
 * an inner face), with their shades swapped while the pointer hovers, then draws its label centred
 * on top. Each size is scaled from the button height.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Button;

public class AbyssButton extends Button {
    

    @Override
    public void Render() {
        int segs = 5;
        // Worked example: height 24 at render scale 1 gives r 6 and padding 4, so the shadow
        // shifts by 1 and the face shrinks by 4 with radius 3.
        int r = Math.round(this.height / 4f);

        float padding = window.RenderScale() * (this.height / 6f);

        

        if (!IsHovering()) {
            window.RenderObjects().SetColor(60);
        } else {
            window.RenderObjects().SetColor(40);
        }
        window.RenderObjects().DrawRoundedRect(x, y, 0, width, height, r, segs);

        if (!IsHovering()) {
            window.RenderObjects().SetColor(40);
        } else {
            window.RenderObjects().SetColor(60);
        }
        window.RenderObjects().DrawRoundedRect(x + (padding / 2) / 2, y - (padding / 2) / 2, 0, width - padding / 2,
                height - padding / 2, r, segs);

        if (!IsHovering()) {
            window.RenderObjects().SetColor(30);
        } else {
            window.RenderObjects().SetColor(50);
        }
        window.RenderObjects().DrawRoundedRect(x, y, 0, width - padding, height - padding, r / 2, segs);

        Text text = new Text(this.text);
        text.FontSize(this.height - this.height / 6 - padding);
        text.Align(1, 1);
        text.SetFont(font);
        if (IsHovering()) {
            text.Render(x + padding / 4, y - padding / 4);
        } else {
            text.Render(x, y);
        }
        
    }
}
