/*
 * Draws a header button that, while hovered, opens a panel of field buttons stacked directly below
 * it, each of which can run a callback when clicked. AddField grows three index-aligned arrays of
 * buttons, texts and callbacks. Each frame, Update lays out the fields, Interact hit-tests the
 * fields and then the header and panel, and Render draws the header and, while the panel is open,
 * the panel and its fields. Hovering sets the showDrop counter to 2 and each Interact lowers it by
 * one, so the panel stays up for one more frame after the mouse leaves.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;

public class ActionDropDown extends Clickable {
    protected String text = "Button";
    protected String font = "default";
    protected Vector4 buttonColor = new Vector4(255, 255, 255, 255);
    protected Vector4 hoverColor = new Vector4(200, 200, 200, 200);
    protected Vector4 textColor = new Vector4(0, 0, 0, 255);

    protected float panelWidth, panelHeight;

    /**
     * Template for field buttons: AddField creates each field by calling the no-argument
     * constructor of this object's runtime class.
     */
    protected Button buttonObj = new DropDownButton();
    protected Button[] buttons = {};
    protected String[] buttonTexts = {};
    protected ButtonEventCallBack callBack[] = {};

    protected float buttonHeight = 0;

    /**
     * Frames the panel stays open; 0 means closed, and Update, Interact and Render touch the
     * fields only while it is above 0.
     */
    protected int showDrop = 0;
    public void Set(String text, float x, float y, float width, float height){ Set(text,x,y,width,height,20); }
    public void Set(String text, float x, float y, float width, float height, float buttonHeight)
    {
        this.text = text;
        this.buttonHeight = (buttonHeight);

        Set(x,y,width,height);
    }
    public void AddField(String text){ AddField(text, null); }
    /**
     * The new arrays are assigned only after the button is created, so if reflection throws, the
     * exception is printed and all three arrays keep their old, equal lengths. A null callback
     * gives a clickable field with no action.
     */
    public void AddField(String text, ButtonEventCallBack cb)
    {
        try{
            Button[] nb = new Button[buttons.length+1];
            for(int i = 0; i < buttons.length; i++)
                nb[i] = buttons[i];

            ButtonEventCallBack[] nbc = new ButtonEventCallBack[callBack.length+1];
            for(int i = 0; i < callBack.length; i++)
                nbc[i] = callBack[i];

            String[] nbt = new String[buttonTexts.length+1];
            for(int i = 0; i < buttonTexts.length; i++)
                nbt[i] = buttonTexts[i];

            // New field uses the same button type as buttonObj
            nb[nb.length-1] = buttonObj.getClass().getDeclaredConstructor().newInstance();
            nbc[nbc.length-1] = cb;
            nbt[nbt.length-1] = text;

            buttons = nb;
            callBack = nbc;
            buttonTexts = nbt;
        }catch(Exception e){ e.printStackTrace(); }
    }


    @Override
    public void Update()
    {
        // Field rows are 20 units scaled by RenderScale, and the panel is as wide as the header
        // and one row tall per field.
        buttonHeight = (20)*window.RenderScale();
        panelWidth = width;
        panelHeight = buttonHeight*buttons.length;
        if(showDrop>0){
            // The first row's centre sits half the header plus half a row below y; with y=0,
            // height=30, rows of 20 and three fields, the centres are -25, -45 and -65.
            float yIndex = y - height / 2 - buttonHeight/2;
            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];
                button.Set(buttonTexts[i], x, yIndex, width, buttonHeight);
                button.Update();

                yIndex -= buttonHeight;
            }
        }
    }

    @Override
    public void Interact()
    {
        hover = false;
        down = false;
        clicked = false;


        // Fields are tested before the header, so a hovered field claims the shared interaction
        // stop. Hovering any field resets the counter to 2, and clicking one closes the panel
        // before its callback runs.
        if(showDrop>0){
            showDrop--;
            for(int i = 0; i < buttons.length; i++)
            {
                Button button = buttons[i];

                button.Interact();

                if(button.hover) // Keep the dropdown open while one of its fields is hovered
                    showDrop = 2;

                if(button.Clicked())
                {
                    showDrop = 0;
                    if(callBack[i] != null)
                        callBack[i].CallBack(button);
                }
            }
        }

        // The header and panel checks are skipped once something, including a field tested above,
        // has claimed interaction this frame.
        if(Element.ShouldStopInteract() == false)
        {
            if (MouseInBounds(x, y, width, height))// For the top part that is not drop down thing
            {
                hover = true;
                showDrop = 2;

                if (changeCursor) {
                    mouse.SetCursor(changeCursorTo);
                }
                if (mouse.LeftClicked()) {
                    clicked = true;
                }
                if (mouse.LeftDown()) {
                    down = true;
                }

                Element.StopInteract();
            }
            if(showDrop>0) { // For the drop down panel
                // The panel box is centred just below the header; in the example above it spans
                // -15 to -75 around -45, so moving from the header to the fields never leaves the
                // hover area.
                if (MouseInBounds(x, y - height / 2 - panelHeight / 2, panelWidth, panelHeight)) {
                    hover = true;
                    showDrop = 2;

                    if (changeCursor) {
                        mouse.SetCursor(changeCursorTo);
                    }

                    Element.StopInteract();
                }
            }
        }
        // Encodes click, hover and the counter, plus one 0/1 hover digit per field while open, so
        // any visible state change yields a different string.
        objectIdentifier = BasicObjectIdentifier() +"_c"+clicked+"_h"+hover+"_sd"+showDrop;

        if(showDrop>0) {
            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];
                objectIdentifier += (button.IsHovering() ? 1: 0);
            }
        }
    }

    @Override
    public void Render()
    {
        float xIndex = x;
        float yIndex = y;

        // With RenderScale 1 and height 30, padding is 2: the outer rect is 30 tall with radius 5,
        // the inner one 28 tall with radius 3.75, and the label font size is 30 - 5 - 2 = 23.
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
        text.FontSize(height - height / 6 - padding);
        text.Align(1,1);
        text.SetFont(font);
        text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(),textColor.IntW());
        text.Render(xIndex, yIndex);

        if(showDrop>0){
            window.RenderObjects().SetColor(245f);
            window.RenderObjects().DrawRect(x, y - height / 2 - panelHeight / 2, panelWidth, panelHeight,0);

            for (int i = 0; i < buttons.length; i++) {
                Button button = buttons[i];

                button.Render();
            }
        }
    }

    public void SetFont(String font){ this.font = font; }
    public void SetTextColor(Vector4 c){ SetTextColor(c.IntX(), c.IntY(), c.IntZ(), c.IntW()); }
    public void SetTextColor(Vector3 c){ SetTextColor(c.IntX(), c.IntY(), c.IntZ()); }
    public void SetTextColor(Vector2 c){ SetTextColor(c.IntX(), c.IntY()); }
    public void SetTextColor(int l){ SetTextColor(l, 255); }
    public void SetTextColor(int l, int a){ SetTextColor(l,l,l,a); }
    public void SetTextColor(int r, int g, int b){ SetTextColor(r,g,b, 255); }
    public void SetTextColor(int r, int g, int b, int a){ textColor = new Vector4(r,g,b,a); }
}
