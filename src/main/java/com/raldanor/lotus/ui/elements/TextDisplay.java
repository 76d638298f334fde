/*
 * Wraps a Text object and draws it at a position fixed when Set runs.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;

public class TextDisplay extends Element {
  Text text;

  public TextDisplay(Text text) {
    this.text = text;
  }

  public TextDisplay(Text text, float x, float y) {
    this.text = text;
    this.Set(x, y);
  }

  public void Set(float x, float y) {
    // The current window translation is added once here, so later changes to the translation don't
    // move the text.
    this.x = (float) (x + this.window.Translate().x());
    this.y = (float) (y + this.window.Translate().y());
  }

  @Override
  public void Update() {

  }

  @Override
  public void Interact() {
    this.objectIdentifier = this.BasicObjectIdentifier() + "t_" + this.text.GetProcessedText();
  }

  @Override
  public void Render() {
    this.text.Render(this.x, this.y);
  }
}
