/*
 * Draws a button as a rounded backing rectangle in a darkened colour, a smaller rounded face in
 * the normal or hover colour, the inherited text field drawn as an image on that face, and an
 * optional caption. The caption settings are stored here, and Render reads them into a fresh Text
 * on every call.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;

public class ImageButton extends Button {
  protected String caption = "";
  protected String capFont = "";
  protected float capSize = 0;
  protected Vector3 capColor = new Vector3(0, 0, 0);
  /**
   * This large default leaves the caption width effectively unbounded until CaptionMaxWidth is
   * called.
   */
  protected float capMaxWidth = 999999;

  public ImageButton() {
    super();
    // Render sets textColor as the draw colour just before DrawImage, so this default is white at
    // full alpha.
    this.textColor = new Vector4(255, 255, 255, 255);
  }

  @Override
  public void Render() {
    // The inset scales with height and render scale: height 60 at scale 1 gives 4, so the face is
    // 56 high and the width minus 4 wide.
    float margin = window.RenderScale() * (this.height / 15);

    if (!this.IsHovering()) {
      // The backing takes the button colour minus 50 per channel, or the hover colour minus 120,
      // and keeps the alpha; for example (200,100,80) becomes (150,50,30).
      this.window.RenderObjects().SetColor(this.buttonColor.IntX() - 50, this.buttonColor.IntY() - 50, this.buttonColor.IntZ() - 50, this.buttonColor.IntW());
    }
    else {
      this.window.RenderObjects().SetColor(this.hoverColor.IntX() - 120, this.hoverColor.IntY() - 120, this.hoverColor.IntZ() - 120, this.hoverColor.IntW());
    }
    this.window.RenderObjects().DrawRoundedRect(this.x, this.y, 0, this.width, this.height, this.height / 6, 3);

    if (!this.IsHovering()) {
      this.window.RenderObjects().SetColor(this.buttonColor.IntX(), this.buttonColor.IntY(), this.buttonColor.IntZ(), this.buttonColor.IntW());
    }
    else {
      this.window.RenderObjects().SetColor(this.hoverColor.IntX(), this.hoverColor.IntY(), this.hoverColor.IntZ(), this.hoverColor.IntW());
    }
    this.window.RenderObjects().DrawRoundedRect(this.x, this.y, 0, this.width - margin, this.height - margin, this.height / 8, 3);

    this.window.RenderObjects().SetColor(this.textColor.IntX(), this.textColor.IntY(), this.textColor.IntZ(), this.textColor.IntW());
    this.window.RenderObjects().DrawImage(this.text, this.x, this.y, this.width - margin, this.height - margin, 0, true);
    if (!this.caption.equals("")) {
      Text caption = new Text(this.caption);
      caption.Align(1, 0);
      caption.Color(capColor);
      caption.MaxWidth(capMaxWidth);
      // A size of 0 means unset and falls back to a quarter of the button height.
      if (capSize != 0) {
        caption.FontSize(capSize);
      }
      else {
        caption.FontSize(this.height / 4);
      }
      // An empty font name falls back to the window theme's font.
      if (!capFont.equals("")) {
        caption.SetFont(capFont);
      }
      else {
        caption.SetFont(this.window.GetTheme().Font());
      }
      // The caption is anchored at y minus half the height and moved back inward by the margin.
      caption.Render(this.x, this.y - (this.height / 2) + margin);
    }
  }

  public void Set(String texture, String caption, float x, float y, float width, float height) {
    this.SetCaption(caption);
    this.Set(texture, x, y, width, height);
  }

  public void SetCaption(String caption) {
    this.caption = caption;
  }

  // Set caption font size
  public void CaptionFontSize(float fontSize) {
    this.capSize = fontSize;
  }

  public void CaptionColor(double r, double g, double b) {
    this.capColor = new Vector3(r, g, b);
  }

  public void CaptionColor(Vector3 color) {
    this.CaptionColor(color.x(), color.y(), color.z());
  }

  public void CaptionFont(String font) {
    this.capFont = font;
  }

  public void CaptionMaxWidth(float max) {
    this.capMaxWidth = max;
  }
}
