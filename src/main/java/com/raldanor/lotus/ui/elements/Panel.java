/*
 * Draws a filled, optionally rotated rectangle and tracks whether the mouse is over it. Every
 * constructor turns its colour form into r, g, b, a and goes through the private Set, which also
 * stores the window's mouse and builds the identifier from the box and the rotation. Interact
 * reads and sets the static stop-interact flag on Element. Once that flag is set, this panel
 * reports no hover, while MouseInBounds still reports the raw hit test.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.window.Mouse;

public class Panel extends Element {
  protected int r, g, b, a;
  protected float rotation = 0;
  protected Mouse mouse;
  protected boolean mouseInBounds = false;
  protected boolean hover = false;

  public Panel(float x, float y, float width, float height, float rotation, Vector4 color) {
    this.Set(x, y, width, height, rotation, color.IntX(), color.IntY(), color.IntZ(), color.IntW());
  }

  public Panel(float x, float y, float width, float height, float rotation, Vector3 color) {
    this.Set(x, y, width, height, rotation, color.IntX(), color.IntY(), color.IntZ(), 255);
  }

  public Panel(float x, float y, float width, float height, float rotation, Vector2 color) {
    // The Vector2 form uses x as the grey level for all three channels and y as the alpha.
    this.Set(x, y, width, height, rotation, color.IntX(), color.IntX(), color.IntX(), color.IntY());
  }

  public Panel(float x, float y, float width, float height, float rotation, int r, int g, int b, int a) {
    this.Set(x, y, width, height, rotation, r, g, b, a);
  }

  /**
   * The grey level r fills all three channels, with the given alpha.
   */
  public Panel(float x, float y, float width, float height, float rotation, int r, int a) {
    this.Set(x, y, width, height, rotation, r, r, r, a);
  }

  public Panel(float x, float y, float width, float height, float rotation, int r, int g, int b) {
    this.Set(x, y, width, height, rotation, r, g, b, 255);
  }

  public Panel(float x, float y, float width, float height, float rotation, int r) {
    this.Set(x, y, width, height, rotation, r, r, r, 255);
  }

  private void Set(float x, float y, float width, float height, float rotation, int r, int g, int b, int a) {
    this.mouse = this.window.Mouse();
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
    this.rotation = rotation;
    this.Set(x, y, width, height);
    // These include the translation current at construction, but Interact overwrites them with the
    // plain position.
    this.interactX = this.window.Translate().x() + this.x;
    this.interactY = this.window.Translate().y() + this.y;

    this.objectIdentifier = this.BasicObjectIdentifier() + "rot_" + this.rotation;
  }

  @Override
  public void Update() {
  }

  @Override
  public void Interact() {
    this.interactX = this.x;
    this.interactY = this.y;
    Vector2 t = new Vector2(this.window.Translate().x(), this.window.Translate().y());
    this.window.Translate().Set(0, 0);

    this.hover = false;
    this.mouseInBounds = false;
    // When no earlier element has stopped interaction and the mouse is inside, the panel takes the
    // hover and calls StopInteract, so later ShouldStopInteract checks see the flag set.
    if (!Element.ShouldStopInteract()) {
      // The bounds are strict around the centre: x 100 with width 40 accepts a mouse x between 80
      // and 120, exclusive.
      if (this.mouse.x() < this.interactX + this.width / 2 && this.mouse.x() > this.interactX - this.width / 2 && this.mouse.y() > this.interactY - this.height / 2 && this.mouse.y() < this.interactY + this.height / 2) {
        this.hover = true;
        Element.StopInteract();
      }
    }

    // The following ignores the stop-interact state
    if (this.mouse.x() < this.interactX + this.width / 2 && this.mouse.x() > this.interactX - this.width / 2 && this.mouse.y() > this.interactY - this.height / 2 && this.mouse.y() < this.interactY + this.height / 2) {
      this.mouseInBounds = true;
    }
    this.window.Translate().Set(t.x(), t.y());
  }

  @Override
  public void Render() {
    this.window.RenderObjects().SetColor(this.r, this.g, this.b, this.a);
    this.window.RenderObjects().DrawRect(this.x, this.y, this.width, this.height, this.rotation);
  }

  public boolean MouseInBounds() {
    return this.mouseInBounds;
  }

  public boolean Hover() {
    return this.hover;
  }
}
