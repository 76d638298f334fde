/*
 * Draws a theme text input box with the same framed, hover-shaded rounded look as the theme button
 * but a lighter face, and writes its value left-aligned inside. An empty value shows the
 * placeholder in a dimmer colour, and text too long for the box is cut from the front so its end
 * stays visible.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.ui.elements.InputField;

public class AbyssInputBox extends InputField {

    public AbyssInputBox() {
        this.changeCursorTo = "ibeam";
    }

    @Override
    public void Render() {
        int segs = 5;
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
            window.RenderObjects().SetColor(80);
        } else {
            window.RenderObjects().SetColor(100);
        }

        window.RenderObjects().DrawRoundedRect(x, y, 0, width - padding, height - padding, r / 2, segs);

        Vector4 textColor = new Vector4(255, 255, 255, 255);
        String renderValue = this.value;
        if (renderValue.length() <= 0) {
            renderValue = placeHolder;
            // Placeholder colour: each RGB channel drops by 60, from 255 to 195, and alpha stays
            // 255.
            textColor.Move(-60, -60, -60, 0);
        }
        Text sizeText = new Text(renderValue);
        sizeText.Calculate();

        // drop leading characters until the text fits inside the box
        while (sizeText.Width() > width - padding * 2) {
            renderValue = renderValue.substring(1);
            sizeText = new Text(renderValue);
            sizeText.Calculate();
        }

        float fontSize = this.height - this.height / 6 - padding;
        Text text = new Text(renderValue);
        text.FontSize(fontSize);
        text.Align(0, 1);
        text.MaxWidth(width - padding * 2);
        text.AllowWrap(false);

        text.SetSpaceWidth(0.5f);

        text.SetFont(font);
        text.Color(textColor);
        // Aligned left with x, y as the box centre, so the text starts padding units in from the
        // left edge, the same margin the fit loop above keeps on each side.
        text.Render(x - width / 2 + padding, y);

        

    }
}
