/*
 * Base for mouse-driven elements: Interact resets and recomputes the hover, click and down flags
 * each frame from the cached window mouse and records a state identifier, while Update and Render
 * do nothing here. An element that finds the mouse inside it calls Element.StopInteract, and
 * elements that then see ShouldStopInteract true skip their hit test, so the first to check wins.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.window.Mouse;

public class Clickable extends Element {
    protected Mouse mouse;
    protected double interactX = 0, interactY;
    protected boolean down = false,
            hover = false,
            clicked = false;

    protected boolean changeCursor = true;
    protected String changeCursorTo = "pointer";

    public Clickable(){
        mouse = window.Mouse();
    }

    @Override
    public void Update(){ }
    @Override
    public void Interact(){
        hover = false;
        down = false;
        clicked = false;

        if(!Element.ShouldStopInteract()) {
            if (MouseInBounds(this.x, this.y, this.width, this.height))
            {
                hover = true;

                if (changeCursor)
                    mouse.SetCursor(changeCursorTo);

                if (mouse.LeftClicked())
                    clicked = true;
                if (mouse.LeftDown())
                    down = true;

                Element.StopInteract();
            }
        }

        objectIdentifier = BasicObjectIdentifier() +"_c"+ clicked + "_h" + hover + "_d" + down;
    }
    /**
     * Bounds are centre-based and strict: x=100 with width=40 accepts mouse x only between 80 and
     * 120, edges excluded. The tested centre is kept in interactX and interactY.
     */
    protected boolean MouseInBounds(float x, float y, float width,float height){
        interactX = x;
        interactY = y;

        // Check against untranslated mouse coordinates, then restore the translation
        Vector2 t = new Vector2(window.Translate().x(), window.Translate().y());
        window.Translate().Set(0,0);
        boolean value = mouse.x() < interactX + width / 2 && mouse.x() > interactX - width / 2 && mouse.y() > interactY - height / 2 && mouse.y() < interactY + height / 2;
        window.Translate().Set(t.x(), t.y());

        return value;
    }
    @Override
    public void Render(){ }
    public boolean IsHovering(){
        return hover;
    }
    public boolean Clicked(){
        return clicked;
    }
    public boolean IsDown(){
        return down;
    }
}
