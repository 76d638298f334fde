/*
 * Runs the game's one window as an engine process. main configures the application, runs Setup and
 * Init, adds a MainProcess and calls Start. Start builds the 1280x720 window, registers the art,
 * click sound and font, then adds menus 0 and 1. Update is one frame in a fixed order: input and
 * asset updates, then menu logic, element interaction, menu events, the menu background, elements
 * on top, and present. The title menu and the InfoScreen share one ElementRenderer, which the
 * InfoScreen can reach through ElementRenderer(), since it is given this process.
 */
package com.raldanor.flappybird.game;

import com.raldanor.flappybird.decor.FlappyBirdButton;
import com.raldanor.flappybird.menus.InfoScreen;
import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Font;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.Menu;
import com.raldanor.lotus.ui.MenuManager;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.window.Window;

/**
 * Start of the game program: one window with a title menu whose Info button opens the InfoScreen.
 * The game itself is not part of this program.
 */
public class MainProcess extends com.raldanor.lotus.struc.Process {

    /**
     * Null until Start runs, so Update and Exit depend on Start having run first.
     */
    private Window window;
    /**
     * Shared by every menu: TitleMenu fills it, and Update updates, interacts with and renders it
     * each frame.
     */
    private ElementRenderer elr;
    /**
     * Holds menu 0 (title) and menu 1 (info), keyed by the ids that GoTo uses.
     */
    private MenuManager menuManager;

    /**
     * Title menu: a single "Info" button that goes to the InfoScreen (menu 1).
     */
    private class TitleMenu extends Menu {
        private Button info;

        @Override
        public void Open() {
            // A fresh button is made on every open, so coming back from the info screen starts
            // from a new element.
            info = Element.Button();
            CreatePage();
        }

        private void CreatePage() {
            // The renderer is cleared before the button is added, so a rebuild after a resize
            // starts from the cleared renderer rather than adding the button on top.
            elr.ClearCycle();
            // The size follows the render scale: at scale 1 the button is 200x50, and at 1.5 it is
            // 300x75.
            info.Set("Info", 0, 0, 200 * window.RenderScale(), 50 * window.RenderScale());
            elr.AddElement(info);
        }

        @Override
        public void Update() {
            // The page is rebuilt only when the window size changes, so the button is resized to
            // the new RenderScale.
            if (window.SizeChanged()) {
                CreatePage();
            }
        }

        @Override
        public void Render() {
            window.RenderObjects().SetColor(255f);
            // The background is stretched over the whole canvas; the frame order draws it before
            // elr.Render, so the button appears on top.
            window.RenderObjects().DrawImage("background", 0f, 0f, window.CanvasWidth(), window.CanvasHeight(), 0f);
        }

        @Override
        public void Events() {
            // Events runs after elr.Interact in the frame, so Clicked reflects this frame's input.
            if (info.Clicked()) {
                menuManager.GoTo(1);
            }
        }

        @Override
        public void Leave() {

        }
    }

    @Override
    public void Start() {
        // CreateWindow returns an id, which GetWindow turns into the window; ID() makes this
        // process the window's owner.
        window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(Lotus.singleton.AppInfo().Name(), 1280, 720, ID()));
        window.Init();
        window.Render(true);
        elr = new ElementRenderer();
        // Both calls come before any menu is added or opened, so they are in place before
        // TitleMenu.Open calls Element.Button().
        Element.CreateWindowParms();
        Element.SetDefaultButton(new FlappyBirdButton());

        // These names are the keys that TitleMenu.Render and the texture checks use; the paths are
        // classpath resources.
        TextureEngine.AddToGlobalList("background", "com/raldanor/flappybird/assets/background.png");
        TextureEngine.AddToGlobalList("pipe_button", "com/raldanor/flappybird/assets/pipe_button.png");
        window.AudioManager().AddAudioFile("click", "com/raldanor/flappybird/assets/click.ogg", false);
        new Font("pixels").ImportLocal("com/raldanor/lotus/resources/fonts/pixels.json");

        // Menus are added only after the window and assets exist, because the MenuManager is built
        // on the window.
        menuManager = new MenuManager(window);
        menuManager.AddMenu(0, new TitleMenu());
        menuManager.AddMenu(1, new InfoScreen(this));
    }

    @Override
    public void Update() {
        // Engine-side work comes first: element reset, texture and audio updates, then window
        // event processing, so the menus see this frame's input.
        Element.Reset();
        window.TextureEngine().Update();
        window.AudioManager().Update();
        window.Process();

        // Menu logic comes before element interaction, and element events before drawing; the
        // background from menuManager.Render must come before elr.Render, or it would cover the
        // button.
        menuManager.Update();
        elr.Update();
        elr.Interact();
        menuManager.Events();
        menuManager.Render();
        elr.Render();
        window.Render(true);

        // Quitting is checked after the frame is presented; Exit then cleans up the window.
        if (window.WantsToClose()) {
            QuitProcess();
        }
    }

    @Override
    public void Exit() {
        window.CleanUp();
    }

    public ElementRenderer ElementRenderer() {
        return elr;
    }

    public static void main(String[] args) {
        // The class name goes to the engine along with the command-line arguments.
        Lotus lotus = new Lotus(args, MainProcess.class.getName());
        lotus.Config(new ApplicationInfo("com.raldanor.flappybird", new Version("1.0.0"), "Flappy Bird", null));
        lotus.Setup();
        lotus.Init();
        lotus.AddProcess(new MainProcess());
        lotus.Start();
    }
}
