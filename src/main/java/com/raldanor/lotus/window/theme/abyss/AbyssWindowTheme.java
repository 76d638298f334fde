/*
 * Replaces the native window frame with a drawn one: border strips, a header bar holding the icon,
 * title and minimize, maximize and close buttons, and resize bars on the edges. Init sets the
 * palette and default elements, then builds the frame. Each cycle, SetupSpace rebuilds the frame
 * when the size, icon, icon readiness or header drag state changes, and narrows the canvas to the
 * area under the header. Restore then widens it back, runs the frame at unit scale and acts on
 * button clicks.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Image;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.Window;
import com.raldanor.lotus.window.WindowTheme;

public class AbyssWindowTheme extends WindowTheme {

    // Elements
    private AbyssHeader winHeader;
    private Vector2 canvas, translate;
    private ElementRenderer headerRenderer;
    private HorizontalDragBar leftSide, rightSide;
    private VerticalDragBar topSide, bottomSide;
    /**
     * Header drag state seen at the last SetupSpace; a change triggers a rebuild, so the resize
     * bars are added or dropped.
     */
    private boolean lastDragState = false;
    /**
     * Icon path last loaded; when the window reports a different one, SetupSpace swaps the texture
     * under the per-window icon key.
     */
    private String lastIconPath = "";

    private Button close, maximize, minimize;

    public AbyssWindowTheme(Window w) {
        super(w);
    }

    @Override
    public void Init() {
        // The theme draws its own frame, so the native border is turned off; SetupSpace turns it
        // off again if it is switched back on.
        this.window.Border(false);

        headerRenderer = new ElementRenderer();
        this.winHeader = new AbyssHeader();

        this.leftSide = new HorizontalDragBar(false);
        this.rightSide = new HorizontalDragBar(true);

        this.bottomSide = new VerticalDragBar(true);
        this.topSide = new VerticalDragBar(false);

        this.SetPrimaryColor(new Vector4(25, 25, 25, 255),
                new Vector4(150, 150, 150, 255),
                new Vector4(255, 255, 255, 255));
        this.SetSecondaryColor(new Vector4(120, 120, 120, 255),
                new Vector4(200, 200, 200, 255),
                new Vector4(255, 255, 255, 255));
        this.SetTertiaryColor(new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255));
        this.SetQuaternaryColor(new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255));
        this.SetQuinaryColor(new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255),
                new Vector4(255, 255, 255, 255));

        this.background = new Vector4(50, 50, 50, 255);
        this.textColor = new Vector4(255, 255, 255, 255);

        Text.dr = this.textColor.IntX();
        Text.dg = this.textColor.IntY();
        Text.db = this.textColor.IntZ();
        Text.da = this.textColor.IntW();

        Element.CreateWindowParms();

        Element.SetDefaultButton(new AbyssButton());
        Element.SetDefaultInput(new AbyssInputBox());

        this.CreateElements();
        
    }

    @Override
    public void RenderForeground() {

    }

    /**
     * Counts down by two per SetupSpace call; while it is above zero, the header is rebuilt on
     * each call.
     */
    int iconLoadFrames = 0;
    /**
     * Frame geometry written by CreateElements and read by SetupSpace to size the content canvas;
     * renderScale is the content unit scale captured before the frame switches to scale 1.
     */
    float padding, renderScale, headerWidth, headerHeight;

    @Override
    public void SetupSpace() {
        if (this.window.Border()) {
            this.window.Border(false);
        }

        Element.Reset();

        if (this.window.SizeChanged()) {
            this.CreateElements();
        }
        if (!this.window.IconPath().equals(this.lastIconPath)) {

            this.lastIconPath = this.window.IconPath();

            // The old texture and its global entry are removed before the new path is registered
            // under the same key, so the key is reused for the new icon.
            this.window.TextureEngine()
                    .DestroyTexture("window.theme.abyss_" + this.window.window + ".icon");

            TextureEngine.RemoveFromGlobalList("window.theme.abyss_" + window.window + ".icon");

            TextureEngine.AddToGlobalList(
                    "window.theme.abyss_" + this.window.window + ".icon",
                    this.lastIconPath,
                    false, true);

            this.CreateElements();

        }

        // Worked example: the last call that finds the texture missing or not yet GL-created sets
        // 60; after that, 29 more calls rebuild before the count reaches zero. CreateElements adds
        // the icon Image only once the lookup returns a texture.
        this.iconLoadFrames--;
        Texture tex = this.window.TextureEngine()
                .GetTexture("window.theme.abyss_" + this.window.window + ".icon");

        // keep rebuilding the header while the icon texture is not ready
        if (tex == null) {
            this.iconLoadFrames = 60;
        } else if (!tex.GLCreated()) {
            this.iconLoadFrames = 60;
        }

        if (this.iconLoadFrames > 0) {
            this.iconLoadFrames--;
            this.CreateElements();
        }

        if (this.winHeader != null) {
            if (lastDragState != this.winHeader.Drag()) {
                lastDragState = this.winHeader.Drag();
                this.CreateElements();
            }
        }

        

        

        this.window.RenderOffset().Set(0, 0);
        canvas = new Vector2(this.window.Width(), this.window.Height());

        if (!window.NotWindowed()) {
            // Worked example at 1280 by 720, render scale 1, percentage 1: padding 4, header
            // height 25, headerY 343.5. The offset goes to -360, the canvas becomes 1272 by 687
            // (343.5 - 4 - 12.5 + 360), and the offset then rises by 347.5 to -12.5. Content
            // therefore spans -356 to 331, from 4 above the bottom edge up to the header's lower
            // edge.
            this.window.RenderOffset().Move(0, -this.window.Height() / 2);

            this.window.SetCanvasSize(new Vector2(headerWidth,
                    this.headerY - this.padding - this.headerHeight / 2 + this.window.Height() / 2));

            this.window.RenderOffset().Move(0, this.window.CanvasHeight() / 2 + this.padding);
            // The offset and canvas are scaled by the render percentage only after placement, so
            // the layout above is worked out at full size.
            this.window.RenderOffset().Set(0, this.window.RenderOffset().y() * this.window.RenderPercentage());
            this.window.SetCanvasSize(new Vector2(this.window.CanvasWidth() * this.window.RenderPercentage(), this.window.CanvasHeight() * this.window.RenderPercentage()));

            this.window.SetRenderUnitScale(this.renderScale);

            this.window.Translate().Set(0, 0);
        }

    }

    @Override
    public void RenderBackground() {

        this.window.RenderObjects().SetColor(this.background);
        this.window.RenderObjects().DrawRect(0, 0, this.window.CanvasWidth(), this.window.CanvasHeight(), 0);


    }

    @Override
    public void Restore() {

        Element.Reset();

        try {

        // Puts back the full-window canvas saved in SetupSpace and clears offset and translate, so
        // the frame elements, placed by CreateElements in whole-window coordinates about the
        // centre, line up with the window.
        this.window.SetCanvasSize(canvas);
        this.window.Translate().Set(0, 0);
        this.window.RenderOffset().Set(0, 0);

        // The content scale is held here while the frame runs at unit scale, and it is set back at
        // the end of the block.
        float renderScale = this.window.RawRenderUnitScale();
        this.window.SetRenderUnitScale(1f);

        headerRenderer.Update();
        headerRenderer.Interact();

        // The frame is redrawn when its elements changed or the window drew on the last cycle;
        // only a change forces a new window draw.
        if (headerRenderer.HasChanged() || window.RenderedOnLastCycle()) {
            headerRenderer.Render();
        }
        if (headerRenderer.HasChanged()) {
            this.window.ForceWindowDraw();
        }

        if (this.close != null && this.close.Clicked()) {
            this.window.ShouldClose(true);
        }

        if (this.maximize != null && this.maximize.Clicked()) {
            if (this.window.Maximized()) {
                this.window.RestoreWindow();
            } else {
                this.window.Maximize();
            }
        }

        if (this.minimize != null && this.minimize.Clicked()) {
            this.window.Minimize();
        }

        this.window.SetRenderUnitScale(renderScale);

        } catch (Exception err) {
        }

    }

    float headerX = 0;
    float headerY;

    public void CreateElements() {

        int gray = 25;

        // Captures the content unit scale before switching to 1, so every frame element below is
        // sized in raw window units.
        this.renderScale = this.window.RawRenderUnitScale();
        this.window.RenderOffset().Set(0, 0);

        headerRenderer.ClearCycle();

        this.window.SetRenderUnitScale(1);

        this.padding = this.window.RenderScale() * 4f;

        // Four strips of width padding lying just inside the bottom, right, top and left edges,
        // each centred padding/2 in from its edge.
        headerRenderer.AddElement(new Panel(0, -window.Height() / 2 + padding / 2, window.Width(),
                padding, 0, gray));

        headerRenderer.AddElement(new Panel(window.Width() / 2 - padding / 2, 0,
                padding, window.Height(), 0, gray));

        headerRenderer.AddElement(new Panel(0, window.Height() / 2 - padding / 2, window.Width(),
                padding, 0, gray));

        headerRenderer.AddElement(new Panel(-window.Width() / 2 + padding / 2, 0,
                padding, window.Height(), 0, gray));

        // borders

        headerRenderer.AddElement(new Panel(0, -window.Height() / 2, window.Width(),
                padding, 0, gray));

        // These edge strips are centred on the window edge itself, so half of each extends past
        // it; the inset strips above cover the inner side.
        headerRenderer.AddElement(new Panel(window.Width() / 2, 0,
                padding, window.Height(), 0, gray));

        headerRenderer.AddElement(new Panel(0, window.Height() / 2, window.Width(),
                padding, 0, gray));

        headerRenderer.AddElement(new Panel(-window.Width() / 2, 0,
                padding, window.Height(), 0, gray));

        this.headerWidth = window.Width() - padding * 2;
        this.headerHeight = 25 * this.window.RenderScale();
        this.headerX = 0;

        // Puts the header directly under the top border: at 720 high and scale 1, headerY = 360 -
        // 4 - 12.5 = 343.5.
        this.headerY = window.Height() / 2 - padding - this.headerHeight / 2;

        if (!window.NotWindowed()) {
            this.winHeader.Set(this.headerX, this.headerY, this.headerWidth, this.headerHeight);
            headerRenderer.AddElement(this.winHeader);

            // Resize bars are left out while maximized, when the window is not resizable, or
            // during a header drag; each is 10 units wide, centred 5 in from the canvas edge.
            if (!window.Maximized() && window.Resizable() && !this.winHeader.Drag()) {
                this.leftSide.Set(-window.CanvasWidth() / 2 + 5, 0, 10, window.CanvasHeight());
                headerRenderer.AddElement(this.leftSide);

                this.rightSide.Set(window.CanvasWidth() / 2 - 5, 0, 10, window.CanvasHeight());
                headerRenderer.AddElement(this.rightSide);

                this.topSide.Set(0, window.CanvasHeight() / 2 - 5, window.CanvasWidth(), 10);
                headerRenderer.AddElement(this.topSide);

                this.bottomSide.Set(0, -window.CanvasHeight() / 2 + 5, window.CanvasWidth(), 10);
                headerRenderer.AddElement(this.bottomSide);
            }

            // imageX starts at the header's left edge and moves to the icon's right edge when one
            // is shown, so the title always starts padding units after it.
            float imageSize = headerHeight - padding;
            float imageX = headerX - headerWidth / 2;
            if (this.window.TextureEngine().GetTexture("window.theme.abyss_" + this.window.window + ".icon") != null) {
                imageX += padding + imageSize / 2;

                headerRenderer.AddElement(
                        new Image("window.theme.abyss_" + this.window.window + ".icon",
                                imageX, headerY, imageSize, imageSize, 0, 255, true));

                imageX += imageSize / 2;
            } else {
                String texID = "window.theme.abyss_" + this.window.window + ".icon";

                if (this.window.TextureEngine().GetTexture(texID) != null) {
                    this.window.TextureEngine().LoadFromGlobalList(texID);
                }
                this.window.RenderObjects().DrawImage(texID, 0, 0, 1, 1, 0);

            }

            Text headerTitle = new Text(this.window.GetTitle());
            headerTitle.Color(255);
            headerTitle.Align(0, 1);

            headerTitle.FontSize(headerHeight - padding * 2);

            headerTitle.SetFont(this.Font());
            headerRenderer.AddElement(
                    new TextDisplay(headerTitle, imageX + padding, headerY));

            // Square buttons placed right to left with padding gaps: for a 1272-wide header at
            // scale 1, size 21 gives centres 621.5, 596.5 and 571.5 for close, maximize and
            // minimize.
            float buttonSize = headerHeight - padding;
            this.close = new AbyssButton();
            this.close.Set("X",
                    headerX + headerWidth / 2 - padding - buttonSize / 2,
                    headerY,
                    buttonSize, buttonSize);
            this.close.SetFont(this.Font());
            headerRenderer.AddElement(
                    this.close);

            this.maximize = new AbyssButton();
            this.maximize.Set("O",
                    headerX + headerWidth / 2 - padding - buttonSize / 2 - buttonSize - padding,
                    headerY,
                    buttonSize, buttonSize);
            this.maximize.SetFont(this.Font());
            headerRenderer.AddElement(
                    this.maximize);

            this.minimize = new AbyssButton();
            this.minimize.Set("-",
                    headerX + headerWidth / 2 - padding - buttonSize / 2 + (-buttonSize - padding) * 2,
                    headerY,
                    buttonSize, buttonSize);
            this.minimize.SetFont(this.Font());
            headerRenderer.AddElement(
                    this.minimize);

        }

        // The content scale is put back, so a second rebuild in the same frame captures it again.
        this.window.SetRenderUnitScale(this.renderScale);
    }

}
