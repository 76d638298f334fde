/*
 * Draws a filled rounded rectangle and, when the mouse is over it, sets the stop-interact flag for
 * elements checked after it, without recording any hover state. Every constructor turns its colour
 * form into r, g, b, a and goes through the private Set. That Set stores the mouse, the corner
 * settings and the interaction centre.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.window.Mouse;

public class RoundedPanel extends Element {
  private int r, g, b, a;
  private float curve = 0;
  private int segs = 0;
  private Mouse mouse;

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, Vector4 color) {
    this.Set(x, y, width, height, curve, segs, color.IntX(), color.IntY(), color.IntZ(), color.IntW());
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, Vector3 color) {
    this.Set(x, y, width, height, curve, segs, color.IntX(), color.IntY(), color.IntZ(), 255);
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, Vector2 color) {
    // x is used as the grey level for all three channels and y as the alpha.
    this.Set(x, y, width, height, curve, segs, color.IntX(), color.IntX(), color.IntX(), color.IntY());
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, int r, int g, int b, int a) {
    this.Set(x, y, width, height, curve, segs, r, g, b, a);
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, int r, int a) {
    this.Set(x, y, width, height, curve, segs, r, r, r, a);
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, int r, int g, int b) {
    this.Set(x, y, width, height, curve, segs, r, g, b, 255);
  }

  public RoundedPanel(float x, float y, float width, float height, float curve, int segs, int r) {
    this.Set(x, y, width, height, curve, segs, r, r, r, 255);
  }

  private void Set(float x, float y, float width, float height, float curve, int segs, int r, int g, int b, int a) {
    this.mouse = this.window.Mouse();
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
    this.curve = curve;
    this.segs = segs;
    this.Set(x, y, width, height);
    // Interact never recomputes these, unlike in Panel, so the hit box keeps the translation that
    // was in effect at construction.
    this.interactX = this.window.Translate().x() + this.x;
    this.interactY = this.window.Translate().y() + this.y;
  }

  @Override
  public void Update() {
  }

  @Override
  public void Interact() {
    Vector2 t = new Vector2(this.window.Translate().x(), this.window.Translate().y());
    // The translation is zeroed during the test and restored afterwards, so the caller's offset
    // survives the call.
    this.window.Translate().Set(0, 0);
    if (!Element.ShouldStopInteract()) {
      if (this.mouse.x() < this.interactX + this.width / 2 && this.mouse.x() > this.interactX - this.width / 2 && this.mouse.y() > this.interactY - this.height / 2 && this.mouse.y() < this.interactY + this.height / 2) {
        // The panel sets the flag only if no earlier element did, and it keeps no record of this
        // itself.
        Element.StopInteract();
      }
    }
    this.window.Translate().Set(t.x(), t.y());
  }

  @Override
  public void Render() {
    this.window.RenderObjects().SetColor(this.r, this.g, this.b, this.a);
    // curve and segs are passed straight through as the corner arguments, with no rotation.
    this.window.RenderObjects().DrawRoundedRect(this.x, this.y, 0, this.width, this.height, this.curve, this.segs);
  }
}
