/*
 * Text button that hit-tests through Clickable and draws itself as two nested rounded rectangles
 * with a centred label. Set supplies the label and the centre-based geometry, and Interact fills
 * the hover, click and down flags; Render uses whatever hover state the latest Interact left.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;

// Button With Text but just set button to drawImage if you want to create an image button
public class Button extends Clickable {
    protected String text = "Button";
    protected String font = "default";
    protected Vector4 buttonColor = new Vector4(255, 255, 255, 255);
    protected Vector4 hoverColor = new Vector4(200, 200, 200, 200);
    protected Vector4 textColor = new Vector4(0, 0, 0, 255);
    public Button(){  }
    public void Set(String text, float x, float y, float width, float height)
    {
        this.text = text;

        Set(x,y,width,height);
    }
    @Override
    public void Interact()
    {
        super.Interact();
    }

    @Override
    public void Render()
    {
        float xIndex = x;
        float yIndex = y;

        // Padding scales with height (height 30 at RenderScale 1 gives 2). The outer rect uses the
        // colour darkened by 50, or the hover colour darkened by 120, and the inner rect, shrunk
        // by padding, uses the undimmed colour, which leaves a darker rim.
        float padding = window.RenderScale() * (height / 15);

        if(IsHovering() == false)
            window.RenderObjects().SetColor(buttonColor.IntX() - 50, buttonColor.IntY() - 50, buttonColor.IntZ() - 50,buttonColor.IntW());
        else
            window.RenderObjects().SetColor(hoverColor.IntX() - 120, hoverColor.IntY() - 120, hoverColor.IntZ() - 120,hoverColor.IntW());

        window.RenderObjects().DrawRoundedRect(xIndex, yIndex, 0, width, height, height / 6,3);

        if(IsHovering() == false)
            window.RenderObjects().SetColor(buttonColor.IntX(), buttonColor.IntY(), buttonColor.IntZ(),buttonColor.IntW());
        else
            window.RenderObjects().SetColor(hoverColor.IntX(), hoverColor.IntY(), hoverColor.IntZ(),hoverColor.IntW());

        window.RenderObjects().DrawRoundedRect(xIndex, yIndex, 0, width - padding, height - padding, height / 8,3);

        Text text = new Text(this.text);
        // Font size is the height minus a sixth and minus the padding, so the label fits inside
        // the inner rect.
        text.FontSize(height - height / 6 - padding);
        text.Align(1,1);
        text.SetFont(font);
        text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(),textColor.IntW());
        text.Render(xIndex, yIndex);
    }

    public void SetFont(String font){ this.font = font; }
    public void SetTextColor(Vector4 c){ SetTextColor(c.IntX(), c.IntY(), c.IntZ(), c.IntW()); }
    public void SetTextColor(Vector3 c){ SetTextColor(c.IntX(), c.IntY(), c.IntZ()); }
    public void SetTextColor(Vector2 c){ SetTextColor(c.IntX(), c.IntY()); }
    /**
     * Single-value overloads give grey: one value sets r, g and b alike, with alpha 255 unless a
     * second value is given.
     */
    public void SetTextColor(int l){ SetTextColor(l, 255); }
    public void SetTextColor(int l, int a){ SetTextColor(l,l,l,a); }
    public void SetTextColor(int r, int g, int b){ SetTextColor(r,g,b, 255); }
    public void SetTextColor(int r, int g, int b, int a){ textColor = new Vector4(r,g,b,a); }

    public void SetButtonColor(Vector4 c) {SetButtonColor(c.IntX(), c.IntY(), c.IntZ(), c.IntW());}
    public void SetButtonColor(Vector3 c) {SetButtonColor(c.IntX(), c.IntY(), c.IntZ(), 255);}
    /**
     * The two-component form is grey plus alpha: x sets r, g and b, and y sets alpha. The
     * three-component form uses alpha 255.
     */
    public void SetButtonColor(Vector2 c) {SetButtonColor(c.IntX(), c.IntX(), c.IntX(), c.IntY());}
    public void SetButtonColor(int r, int g, int b, int a){ buttonColor = new Vector4(r,g,b,a); }
}
