/*
 * Base for window themes holding a font name, five colour families each in dark, dim and light
 * shades, a text colour and a background. Subclasses fill these through the protected setters, as
 * StandardWindowTheme does from Init, and implement the setup, render and restore hooks; the
 * getters hand back the stored Vector4 objects themselves.
 */
package com.raldanor.lotus.window;

import com.raldanor.lotus.struc.Vector4;

public abstract class WindowTheme {

    /**
     * The window the theme applies to; subclasses use it, for example to switch the border on.
     */
    protected Window window;
    protected String font = "default";
    /**
     * Every shade starts as opaque black and the background as opaque white, so a family a
     * subclass never sets reads as black.
     */
    protected Vector4 primaryColorDark = new Vector4(0, 0, 0, 255);
    protected Vector4 primaryColorDim = new Vector4(0, 0, 0, 255);
    protected Vector4 primaryColorLight = new Vector4(0, 0, 0, 255);
    protected Vector4 secondaryColorDark = new Vector4(0, 0, 0, 255);
    protected Vector4 secondaryColorDim = new Vector4(0, 0, 0, 255);
    protected Vector4 secondaryColorLight = new Vector4(0, 0, 0, 255);
    protected Vector4 tertiaryColorDark = new Vector4(0, 0, 0, 255);
    protected Vector4 tertiaryColorDim = new Vector4(0, 0, 0, 255);
    protected Vector4 tertiaryColorLight = new Vector4(0, 0, 0, 255);
    protected Vector4 quaternaryColorDark = new Vector4(0, 0, 0, 255);
    protected Vector4 quaternaryColorDim = new Vector4(0, 0, 0, 255);
    protected Vector4 quaternaryColorLight = new Vector4(0, 0, 0, 255);
    protected Vector4 quinaryColorDark = new Vector4(0, 0, 0, 255);
    protected Vector4 quinaryColorDim = new Vector4(0, 0, 0, 255);
    protected Vector4 quinaryColorLight = new Vector4(0, 0, 0, 255);
    protected Vector4 textColor = new Vector4(0, 0, 0, 255);
    protected Vector4 background = new Vector4(255, 255, 255, 255);

    public WindowTheme(Window window) {
        this.window = window;
    }

    /**
     * Abstract hooks each subclass implements; this class never calls them itself.
     */
    public abstract void Init();
    public abstract void SetupSpace();
    public abstract void RenderBackground();
    public abstract void RenderForeground();
    public abstract void Restore();

    /**
     * Stays "default" unless a subclass changes the protected field.
     */
    public String Font() {
        return font;
    }

    public Vector4 Background() {
        return background;
    }

    public Vector4 TextColor() {
        return textColor;
    }

    /**
     * Arguments come light, dim, dark, the reverse of the field order; each Set...Color method
     * takes them in this same order.
     */
    protected void SetPrimaryColor(Vector4 light, Vector4 dim, Vector4 dark) {
        primaryColorDark = dark;
        primaryColorDim = dim;
        primaryColorLight = light;
    }

    protected void SetSecondaryColor(Vector4 light, Vector4 dim, Vector4 dark) {
        secondaryColorDark = dark;
        secondaryColorDim = dim;
        secondaryColorLight = light;
    }

    protected void SetTertiaryColor(Vector4 light, Vector4 dim, Vector4 dark) {
        tertiaryColorDark = dark;
        tertiaryColorDim = dim;
        tertiaryColorLight = light;
    }

    protected void SetQuaternaryColor(Vector4 light, Vector4 dim, Vector4 dark) {
        quaternaryColorDark = dark;
        quaternaryColorDim = dim;
        quaternaryColorLight = light;
    }

    protected void SetQuinaryColor(Vector4 light, Vector4 dim, Vector4 dark) {
        quinaryColorDark = dark;
        quinaryColorDim = dim;
        quinaryColorLight = light;
    }

    /**
     * Returns the stored object rather than a copy, as every colour getter here does.
     */
    public Vector4 PrimaryColor_Dark() {
        return primaryColorDark;
    }

    public Vector4 PrimaryColor_Dim() {
        return  primaryColorDim;
    }

    public Vector4 PrimaryColor_Light() {
        return  primaryColorLight;
    }

    public Vector4 SecondaryColor_Dark() {
        return secondaryColorDark;
    }

    public Vector4 SecondaryColor_Dim() {
        return secondaryColorDim;
    }

    public Vector4 SecondaryColor_Light() {
        return secondaryColorLight;
    }

    public Vector4 TertiaryColor_Dark() {
        return tertiaryColorDark;
    }

    public Vector4 TertiaryColor_Dim() {
        return tertiaryColorDim;
    }

    public Vector4 TertiaryColor_Light() {
        return tertiaryColorLight;
    }

    public Vector4 QuaternaryColor_Dark() {
        return quaternaryColorDark;
    }

    public Vector4 QuaternaryColor_Dim() {
        return quaternaryColorDim;
    }

    public Vector4 QuaternaryColor_Light() {
        return quaternaryColorLight;
    }

    public Vector4 QuinaryColor_Dark() {
        return quinaryColorDark;
    }

    public Vector4 QuinaryColor_Dim() {
        return quinaryColorDim;
    }

    public Vector4 QuinaryColor_Light() {
        return quinaryColorLight;
    }
}
