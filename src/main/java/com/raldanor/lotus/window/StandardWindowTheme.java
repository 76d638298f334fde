/*
 * A light default theme: Init turns on the window border, sets grey primary shades and white to
 * light grey secondary shades, makes the text black and copies that colour's channels into the
 * static dr, dg, db and da fields of Text. Its setup, render and restore hooks do nothing.
 */
package com.raldanor.lotus.window;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector4;

public class StandardWindowTheme extends WindowTheme {

    public StandardWindowTheme(Window window) {
        super(window);
    }

    @Override
    public void Init() {
        window.Border(true);
        SetPrimaryColor(new Vector4(150, 150, 150, 255), new Vector4(100, 100, 100, 255), new Vector4(60, 60, 60, 255));
        SetSecondaryColor(new Vector4(255, 255, 255, 255), new Vector4(240, 240, 240, 255), new Vector4(200, 200, 200, 255));
        textColor = new Vector4(0, 0, 0, 255);
        Text.dr = textColor.IntX();
        Text.dg = textColor.IntY();
        Text.db = textColor.IntZ();
        Text.da = textColor.IntW();
    }

    @Override
    public void SetupSpace() {

    }

    @Override
    public void RenderBackground() {

    }

    @Override
    public void RenderForeground() {

    }

    @Override
    public void Restore() {

    }
}
