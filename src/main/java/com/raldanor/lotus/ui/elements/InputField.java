/*
 * Implements a single-line text box. A click selects it, and a left click outside its box
 * deselects it. While it is selected, each Interact call appends the window's typed text and
 * handles Backspace and Delete. Render draws stacked rectangles whose colour values change with
 * selection, then the value, or the placeholder when the value is empty, left-aligned without
 * wrapping.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector2;

import org.lwjgl.glfw.GLFW;

public class InputField extends Clickable {
  protected String placeHolder = "";
  protected String value = "";
  protected String font = "default";
  protected boolean selected = false;

  public InputField() {
    super();
    
    this.changeCursorTo = "ibeam";
  }

  @Override
  public void Set(float x, float y, float width, float height) {
    super.Set(x, y, width, height);
  }

  @Override
  public void Interact() {
    super.Interact();
    // The translation is zeroed for the rest of the call and restored at the end, so later
    // elements still see the caller's offset.
    Vector2 t = new Vector2(this.window.Translate().x(), this.window.Translate().y());
    this.window.Translate().Set(0, 0);

    if (this.clicked) {
      this.selected = true;
    }
    // The bounds test is strict around the centre (interactX, interactY), so a click exactly on
    // the edge counts as outside and deselects.
    if (this.mouse.LeftClicked()) {
      if (!(this.mouse.x() < this.interactX + this.width / 2 && this.mouse.x() > this.interactX - this.width / 2 && this.mouse.y() > this.interactY - this.height / 2 && this.mouse.y() < this.interactY + this.height / 2)) {
        this.selected = false;
      }
    }

    if (this.selected) {
      this.value += this.window.KeyboardTextInput().Value();
      // Delete only drops the selection and keeps the text.
      if (this.window.KeyboardInput().IsPressed(GLFW.GLFW_KEY_DELETE)) {
        this.selected = false;
      }
      // The length check stops Backspace on an empty value from calling substring with a negative
      // end.
      if (this.value.length() > 0 && this.window.KeyboardInput().IsPressed(GLFW.GLFW_KEY_BACKSPACE)) {
        this.value = this.value.substring(0, this.value.length() - 1);
      }
    }

    // The identifier changes whenever the click or hover state, the length or the selection
    // changes.
    this.objectIdentifier += "l_" + this.value.length() + "s_" + this.selected;

    this.window.Translate().Set(t.x(), t.y());
  }

  @Override
  public void Render() {
    // The border width scales with height: height 30 at scale 1 gives 5.
    float dif = this.window.RenderScale() * (this.height / 6);

    if (!this.selected) {
      this.window.RenderObjects().SetColor(0xF0);
    }
    else {
      this.window.RenderObjects().SetColor(0x64);
    }
    this.window.RenderObjects().DrawRect(this.x, this.y, this.width, this.height, 0);

    if (!this.selected) {
      this.window.RenderObjects().SetColor(0x64);
    }
    else {
      this.window.RenderObjects().SetColor(0xF0);
    }
    // This layer is shifted by a quarter of dif and shrunk by half of it. Its colour values 0xF0
    // and 0x64 trade places with the outer rectangle's when the field is selected.
    this.window.RenderObjects().DrawRect(this.x + (dif / 2) / 2, this.y - (dif / 2) / 2, this.width - dif / 2, this.height - dif / 2, 0);
    
    if (!this.selected) {
      this.window.RenderObjects().SetColor(0xFF);
    }
    else {
      this.window.RenderObjects().SetColor(0xC0);
    }
    this.window.RenderObjects().DrawRect(this.x, this.y, this.width - dif, this.height - dif, 0);
    this.window.RenderObjects().SetColor(0xFF);
    this.window.RenderObjects().DrawRect(this.x, this.y, this.width - dif, this.height - dif, 0);

    // Height 30 with dif 5 gives a font size of 20.
    float fontSize = this.height - (this.height / 6) - dif;

    Text text = new Text(this.value);
    if (!(this.value.length() > 0)) {
      text = new Text(this.placeHolder);
    }
    if (!(this.value.length() > 0)) {
      text.Color(150);
    }
    text.FontSize(fontSize);
    text.Align(0, 1);
    text.MaxWidth(this.width - dif * 2);
    text.AllowWrap(false);
    text.SetSpaceWidth(.5f);
    text.SetFont(font);
    // The text starts dif inside the left edge and is capped at the width minus two borders.
    text.Render(this.x - this.width / 2 + dif, this.y);
  }
  
  public void SetFont(String font) {
    this.font = font;
  }

  public String GetPlaceHolder() {
    return this.placeHolder;
  }

  public void SetPlaceHolder(String val) {
    this.placeHolder = val;
  }

  public String Value() {
    return this.value;
  }

  public String GetValue() {
    return this.Value();
  }

  public void SetValue(String val) {
    this.value = val;
  }
}
