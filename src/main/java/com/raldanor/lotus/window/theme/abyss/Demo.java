/*
 * Runs a demo process that opens a 1280 by 720 window with the Abyss theme. On every update it
 * rebuilds a page showing the theme's five colour palettes as swatch rows, size and frame-rate
 * text, a button and an input field. The button toggles borderless windowed mode, and the process
 * quits when the window asks to close.
 */
package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.InputField;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.Window;

public class Demo extends com.raldanor.lotus.struc.Process {

    Window window;

    ElementRenderer elr;

    Button button;
    InputField field;

    @Override
    public void Start() {
        this.window = Lotus.singleton.WindowManager()
                .GetWindow(Lotus.singleton.WindowManager().CreateWindow("Demo", 1280, 720, this.ID()));

        this.window.Init();

        this.window.SetTheme(new AbyssWindowTheme(this.window));

        this.window.Process();
        this.window.Render(false);

        this.elr = new ElementRenderer();

        // The button and field are requested from Element only after the theme is set and the
        // window has processed and rendered once.
        this.button = Element.Button();

        this.field = Element.InputField();

        this.window.IdleFps(60);
        this.window.IdleFps(30);

    }

    @Override
    public void Update() {

        Element.Reset();

        this.window.Process();

        this.window.TextureEngine().Update();

        // The page is cleared and rebuilt every update, so sizes follow the current canvas and
        // render scale; the button and field instances are kept across rebuilds, so their state
        // carries over.
        this.CreatePage();

        this.elr.Update();
        this.elr.Interact();
        this.elr.Render();

        // Each click flips between windowed and borderless-windowed mode, based on the current
        // NotWindowed state.
        if (button.Clicked()) {
            this.window.SetBorderLessWindowed(!this.window.NotWindowed());
        }

        this.window.Render(elr.HasChanged());

        if (this.window.WantsToClose()) {
            this.QuitProcess();
        }

    }

    @Override
    public void Exit() {

        this.window.CleanUp();
    }

    public void CreatePage() {
        this.elr.ClearCycle();

        this.elr.AddElement(
                new Panel(0, 0, this.window.CanvasWidth(), this.window.CanvasHeight(), 0,
                        this.window.GetTheme().Background()));

        this.elr.AddElement(
                new Panel(-this.window.CanvasWidth() + 100 * this.window.RenderScale(), 0, 200 * this.window.RenderScale(),
                        this.window.CanvasHeight(), 0, this.window.GetTheme().PrimaryColor_Dark()));

        // Rows sit boxSize apart, centred on y 0; at render scale 1 they are at y 300, 150, 0,
        // -150 and -300, from primary at the top down to quinary.
        float boxSize = 150 * this.window.RenderScale();
        this.DrawGroup(this.elr, 0, boxSize * 2, boxSize,
                this.window.GetTheme().PrimaryColor_Light(),
                this.window.GetTheme().PrimaryColor_Dim(),
                this.window.GetTheme().PrimaryColor_Dark());

        this.DrawGroup(this.elr, 0, boxSize, boxSize,
                this.window.GetTheme().SecondaryColor_Light(),
                this.window.GetTheme().SecondaryColor_Dim(),
                this.window.GetTheme().SecondaryColor_Dark());

        this.DrawGroup(this.elr, 0, 0, boxSize,
                this.window.GetTheme().TertiaryColor_Light(),
                this.window.GetTheme().TertiaryColor_Dim(),
                this.window.GetTheme().TertiaryColor_Dark());

        this.DrawGroup(this.elr, 0, -boxSize, boxSize,
                this.window.GetTheme().QuaternaryColor_Light(),
                this.window.GetTheme().QuaternaryColor_Dim(),
                this.window.GetTheme().QuaternaryColor_Dark());

        this.DrawGroup(this.elr, 0, -boxSize * 2, boxSize,
                this.window.GetTheme().QuinaryColor_Light(),
                this.window.GetTheme().QuinaryColor_Dim(),
                this.window.GetTheme().QuinaryColor_Dark());

        // Anchored at the canvas's top-left corner.
        Text text = new Text("W: " + this.window.Width() + "\n" + "H: " + this.window.Height() + "\n" + "FPS: "
                + this.window.FPS_AVERAGE());
        text.Align(0, 0);
        text.FontSize(18 * this.window.RenderScale());
        this.elr.AddElement(
                new TextDisplay(text, -this.window.CanvasWidth() / 2, this.window.CanvasHeight() / 2));

        // Both sit one third of the canvas width right of centre, with the field 100 scaled units
        // below the button.
        this.button.Set(this.window.CanvasWidth() / 3, 0, 200 * this.window.RenderScale(), 50 * this.window.RenderScale());
        this.elr.AddElement(this.button);

        this.field.Set(this.window.CanvasWidth() / 3, -100 * this.window.RenderScale(), 300 * this.window.RenderScale(), 26 * this.window.RenderScale());
        this.elr.AddElement(this.field);
    }

    /**
     * Adds three square panels side by side (light, dim and dark), centred at x - boxSize, x and x
     * + boxSize; with boxSize 150 and x 0 that is -150, 0 and 150.
     */
    private void DrawGroup(ElementRenderer elr, int x, float y, float boxSize, Vector4 light, Vector4 dim,
            Vector4 dark) {
        elr.AddElement(
                new Panel(x - boxSize, y, boxSize, boxSize, 0, light));

        elr.AddElement(
                new Panel(x, y, boxSize, boxSize, 0, dim));

        elr.AddElement(
                new Panel(x + boxSize, y, boxSize, boxSize, 0, dark));
    }

    /**
     * The engine is configured, set up and initialised before the process is added and the engine
     * started.
     */
    public static void main(String[] args) {
        Lotus lotus = new Lotus(args);

        lotus.Config(new ApplicationInfo("abyssWindowDemo", new Version(1, 1, 1), "Windows 98 Demo", null));
        lotus.Setup();
        lotus.Init();

        lotus.AddProcess(new Demo());

        lotus.Start();
    }

}
