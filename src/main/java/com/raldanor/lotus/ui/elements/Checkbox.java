/*
 * Checkbox that reuses Button's hit-testing and Set overloads, adding a boolean value and a label
 * drawn to the right of a square box. Render registers the two checkbox textures in the global
 * texture list the first time they are missing. It then draws the box, the matching image, a hover
 * highlight and the label.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.texture.TextureEngine;

public class Checkbox extends Button{
    protected boolean value = false;
    /**
     * Total width of box plus label; the large default leaves the label's maximum width
     * effectively unbounded until SetTotalWidth is called.
     */
    protected float twidth = 1E8f;

    @Override
    public void Interact()
    {
        super.Interact();
        // Adds the checked state and label text to the click and hover state, so toggling,
        // relabelling or hovering yields a new identifier.
        objectIdentifier += "checked_"+value+"t_"+text;
    }
    @Override
    public void Render()
    {
        if(TextureEngine.InGlobalList("checkbox_checked") == false)
            TextureEngine.AddToGlobalList("checkbox_checked","com/raldanor/lotus/ui/resources/checkbox_checked.png");
        if(TextureEngine.InGlobalList("checkbox_unchecked") == false)
            TextureEngine.AddToGlobalList("checkbox_unchecked","com/raldanor/lotus/ui/resources/checkbox_unchecked.png");

        Text textObj = new Text(text);
        // Label space is the total width minus the box width minus a 5-unit scaled gap; with
        // twidth 200, width 20 and RenderScale 1, that is 175.
        textObj.MaxWidth(this.twidth - width - window.RenderScale()*5f);
        textObj.Align(0,1);
        textObj.Color(this.textColor.IntX(), this.textColor.IntY(), this.textColor.IntZ(),this.textColor.IntW());
        textObj.FontSize(height-height/8f);
        textObj.Calculate();

        // Background rect
        if (this.value) {
            window.RenderObjects().SetColor(120f);
        }else{
            window.RenderObjects().SetColor(80f);
        }
        // The box is a width-by-width square, so height only affects the label's font size. The
        // outer square is 120 grey when checked and 80 when not, with a darker inner square drawn
        // over it.
        window.RenderObjects().DrawRect(this.x, this.y, this.width, this.width, 0);
        // Inner Rect Part
        window.RenderObjects().SetColor(50f);
        window.RenderObjects().DrawRect(this.x, this.y, this.width-this.width/10.0f, this.width-this.width/10.0f, 0);

        window.RenderObjects().SetColor(255f);
        if (this.value) {
            window.RenderObjects().DrawImage("checkbox_checked", this.x, this.y, this.width-this.width/8.0f, this.width-this.width/8.0f, 0);
        }else{
            window.RenderObjects().DrawImage("checkbox_unchecked", this.x, this.y, this.width-this.width/8.0f, this.width-this.width/8.0f, 0);
        }
        if(this.hover)
        {
            window.RenderObjects().SetColor(255f,255f,255f ,100f);
            window.RenderObjects().DrawRect(this.x, this.y, this.width-this.width/8.0f, this.width-this.width/8.0f, 0);
        }

        textObj.Render(x+width/2+window.RenderScale()*5f, y);
    }

    public void SetTotalWidth(float width)
    {
        this.twidth = width;
    }
    public void Set(boolean val, float x, float y, float width, float height)
    {
        // Keeps the current label and updates only the value and geometry.
        Set(val, text, x,y,width,height);
    }
    public void Set(boolean val, String text, float x, float y, float width, float height){
        this.value = val;
        Set(text,x,y,width,height);
    }
    @Override
    public void Set(String text, float x, float y, float width, float height)
    {
        this.text = text;
        Set(x,y,width,height);
    }
    public void SetValue(boolean val){
        this.value = val;
    }
    public boolean GetValue(){ return this.value; }
}
