/*
 * A Button that plays a click sound when pressed and draws a stretchable image under centered
 * text, widening the image by up to a tenth of its width while the pointer hovers and shrinking it
 * back afterwards.
 */
package com.raldanor.flappybird.decor;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.utils.Tools;

public class FlappyBirdButton extends Button {
    public FlappyBirdButton() {
        font = "pixels";
    }

    /**
     * Animation progress kept between frames and clamped to 0..1; at 1 the image is drawn width +
     * width/10 wide.
     */
    float multiplier = 0;

    @Override
    public void Interact() {
        super.Interact();
        if(clicked) {
            window.AudioManager().PlaySound("click", 1f, 1.0f);
        }
    }

    @Override
    public void Render() {
        float padding = window.RenderScale() * (height/6f);

        window.RenderObjects().SetColor(255f);
        window.RenderObjects().DrawImage("pipe_button", x, y, width + (multiplier * (width / 10f)), height, 0f, true);
        if (IsHovering()) {
            // Rises or falls by DeltaTime/100 per frame, so a total of 100 units of DeltaTime
            // takes the widening from none to full.
            multiplier += window.Time().DeltaTime() / 100f;
        } else {
            multiplier -= window.Time().DeltaTime() / 100f;
        }
        multiplier = Tools.ClampVar(multiplier, 0f, 1f);
        // Redraws keep being requested while any widening remains, so the shrink can play out
        // after hover ends.
        if(multiplier > 0.0f) {
            ForceScreenUpdate();
        }

        Text text = new Text(this.text);
        text.SetFont("pixels");
        // Font size is five sixths of the height minus the padding; e.g. height 60 at scale 1
        // gives padding 10 and size 40.
        text.FontSize((height - (height/6f)) - padding);
        text.Align(1, 1);
        text.SetFont(font);
        text.Color(255);
        text.Render(x, y);
    }
}
