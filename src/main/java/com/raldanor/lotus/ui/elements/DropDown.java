/*
 * Draws a drop-down selector: a header showing the selected entry with an arrow and, while open, a
 * panel below it with one button per added field. AddField keeps buttons and buttonTexts the same
 * length. Update places the buttons, Interact opens, holds or closes the panel and records a click
 * as the selection, and Render draws the header and then the panel. showDrop drops by one on each
 * Interact and any hover resets it to 2, so after the mouse leaves the panel stays open for one
 * more Interact.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.texture.TextureEngine;

public class DropDown extends Clickable{
	
	protected String text = "Button";
	protected String font = "default";
	
	protected Vector4 buttonColor = new Vector4(255, 255, 255, 255);
	protected Vector4 hoverColor = new Vector4(200, 200, 200, 200);
	
	protected Vector4 textColor = new Vector4(0, 0, 0, 255);
	
	protected int selected = 0;
	
	protected float panelWidth;
	protected float panelHeight;
	
	protected Button buttonObj = new DropDownButton();
	protected Button[] buttons = new Button[0];
	protected String[] buttonTexts = new String[0];
	protected float buttonHeight = 0;
	
	protected int showDrop = 0;
	
	public DropDown() {
		
	}
	
	public void SetButtonHeight(float buttonHeight) {
		this.buttonHeight = buttonHeight;
	}
	
	public void AddField(String text) {
		try {
			Button[] nb = new Button[buttons.length+1];
			for(int i = 0;i<buttons.length;i++) {
				nb[i] = buttons[i];
			}
			String[] nbt = new String[buttonTexts.length+1];
			for(int i = 0;i<buttonTexts.length;i++) {
				nbt[i] = buttonTexts[i];
			}
			// Each new button is a fresh instance of buttonObj's runtime class, made through its
			// no-arg constructor. If that throws, the stack trace is printed and neither field is
			// reassigned, so both arrays keep their old, equal lengths.
			nb[nb.length-1] = buttonObj.getClass().getDeclaredConstructor().newInstance();
			nbt[nbt.length-1] = text;
			buttons = nb;
			buttonTexts = nbt;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void Update() {
		// Update recomputes this every time as 20 times the render scale (scale 1.5 gives 30), so
		// it replaces whatever SetButtonHeight stored.
		buttonHeight = 20*window.RenderScale();
		panelWidth = width;
		panelHeight = buttonHeight*buttons.length;
		if(showDrop > 0) {
			// The first button's center sits half a button below the header's lower edge, and each
			// later one sits a full button further down. With height 30 and buttonHeight 20, the
			// centers are y-25, y-45 and y-65.
			float yIndex = y-height/2-buttonHeight/2;
			for(int i = 0;i<buttons.length;i++) {
				Button button = buttons[i];
				// The translation is subtracted because Element.Set adds it back, and x and y
				// already include it.
				button.Set(buttonTexts[i], x-(float)window.Translate().x(),
					yIndex-(float)window.Translate().y(), width, buttonHeight);
				button.Update();
				yIndex-=buttonHeight;
			}
		}
	}
	
	@Override
	public void Interact() {
		hover = false;
		down = false;
		clicked = false;
		// The entry buttons interact before the header's own checks. A click zeroes showDrop,
		// which also skips the panel-bounds check below for this frame.
		if(showDrop > 0) {
			showDrop--;
			for(int i = 0;i<buttons.length;i++) {
				Button button = buttons[i];
				button.Interact();
				if(button.hover) {
					showDrop = 2;
				}
				if(button.Clicked()) {
					showDrop = 0;
					selected = i;
				}
			}
		}
		if(!Element.ShouldStopInteract()) {
			if(MouseInBounds(x, y, width, height)) {
				hover = true;
				showDrop = 2;
				if(changeCursor) {
					mouse.SetCursor(changeCursorTo);
				}
				if(mouse.LeftClicked()) {
					clicked = true;
				}
				if(mouse.LeftDown()) {
					down = true;
				}
				Element.StopInteract();
			}
			// These bounds match the panel rectangle that Render draws, and the check runs only
			// while the panel is open.
			if(showDrop > 0 && MouseInBounds(x, y-height/2-panelHeight/2, panelWidth, panelHeight)) {
				hover = true;
				showDrop = 2;
				if(changeCursor) {
					mouse.SetCursor(changeCursorTo);
				}
				Element.StopInteract();
			}
		}
		// The identifier folds in click, hover, the countdown and one hover digit per visible
		// entry, so ElementRenderer sees each of these changes as a new signature.
		objectIdentifier = BasicObjectIdentifier() + "_c" + clicked + "_h" + hover + "_sd" + showDrop;
		if(showDrop > 0) {
			for(int i = 0;i<buttons.length;i++) {
				Button button = buttons[i];
				objectIdentifier += button.IsHovering() ? 1 : 0;
			}
		}
	}
	
	@Override
	public void Render() {
		if(!TextureEngine.InGlobalList("com.raldanor.lotus.ui.dropDown.arrow")) {
			TextureEngine.AddToGlobalList("com.raldanor.lotus.ui.dropDown.arrow", 
				"com/raldanor/lotus/ui/resources/down.png");
		}
		float padding = window.RenderScale()*(height/15.0f);
		float arrowSize = (height - padding*2);
		// The outer rect is drawn darker (by 50, or by 120 when hovered) and the inner rect at
		// full color on top, which leaves a border of width padding.
		if(!IsHovering()) {
			window.RenderObjects().
				SetColor(buttonColor.IntX()-50, buttonColor.IntY()-50, 
					buttonColor.IntZ()-50, buttonColor.IntW());
		}else {
			window.RenderObjects().
				SetColor(hoverColor.IntX()-120, hoverColor.IntY()-120, 
					hoverColor.IntZ()-120, hoverColor.IntW());
		}
		window.RenderObjects().
			DrawRoundedRect(x, y, 0, width, height, height/6.0f, 3);
		if(!IsHovering()) {
			window.RenderObjects().
				SetColor(buttonColor.IntX(), buttonColor.IntY(), 
					buttonColor.IntZ(), buttonColor.IntW());
		}else {
			window.RenderObjects().
				SetColor(hoverColor.IntX(), hoverColor.IntY(), 
					hoverColor.IntZ(), hoverColor.IntW());
		}
		window.RenderObjects().
			DrawRoundedRect(x, y, 0, width-padding, height-padding, height/8.0f, 3);
		window.RenderObjects().
			SetColor(200.0f);
		// Sizes derive from height: height 30, scale 1 and width 100 give padding 2 and arrowSize
		// 26, so this field is 74 wide, centered at x-15, with its left edge at x-52, padding
		// beyond the header's left edge.
		window.RenderObjects().
			DrawRoundedRect(x-width/2-padding+(width-arrowSize)/2, y, 0, 
			width-arrowSize, height-padding*2, height/8.0f, 3);
		Text text = new Text(SelectedText());
		text.FontSize((height - (height/6.0f)-padding));
		text.Align(0, 1);
		text.SetFont(font);
		text.Color(textColor.IntX(), textColor.IntY(), textColor.IntZ(), textColor.IntW());
		text.Render(x-width/2+padding, y);
		window.RenderObjects().
			SetColor(240.0f);
		window.RenderObjects().
			DrawRoundedRect(x+width/2-padding-arrowSize/2, y, 0, arrowSize, arrowSize, height/8.0f, 3);
		window.RenderObjects().SetColor(0.0f);
		window.RenderObjects().DrawImage("com.raldanor.lotus.ui.dropDown.arrow", 
				x+width/2-padding-arrowSize/2, y, arrowSize, arrowSize, showDrop > 0 ? 0 : 180);
		
		if(showDrop > 0) {
			window.RenderObjects().SetColor(245.0f);
			window.RenderObjects().DrawRect(x, y-height/2-panelHeight/2, panelWidth, panelHeight, 0);
			for(int i = 0;i<buttons.length;i++) {
				Button button = buttons[i];
				button.Render();
			}
		}
	}
	
	public void SetSeletedIndex(int val) {
		selected = val;
	}
	
	public int SeletedIndex() {
		return selected;
	}
	
	/**
	 * SetSeletedIndex does no range check, so with no fields, or with an index outside the added
	 * entries, this throws ArrayIndexOutOfBoundsException.
	 */
	public String SelectedText() {
		return buttonTexts[selected];
	}
	
	public void SetFont(String font) {
		this.font = font;
	}
	
	/**
	 * Each overload ends in the four-int form: single-value forms use it for r, g and b, and alpha
	 * defaults to 255 when missing.
	 */
	public void SetTextColor(Vector4 c) {
		SetTextColor(c.IntX(), c.IntY(), c.IntZ(), c.IntW());
	}
	
	public void SetTextColor(Vector3 c) {
		SetTextColor(c.IntX(), c.IntY(), c.IntZ());
	}
	
	public void SetTextColor(Vector2 c) {
		SetTextColor(c.IntX(), c.IntY());
	}
	
	public void SetTextColor(int l) {
		SetTextColor(l,255);
	}
	
	public void SetTextColor(int l, int a) {
		SetTextColor(l, l, l, a);
	}
	
	public void SetTextColor(int r, int g, int b) {
		SetTextColor(r, g, b, 255);
	}
	
	public void SetTextColor(int r, int g, int b, int a) {
		textColor = new Vector4(r, g, b, a);
	}

}
