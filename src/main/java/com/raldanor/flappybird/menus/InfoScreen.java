/*
 * Credits menu that fills the shared ElementRenderer with a dimming panel, an avatar with two
 * header lines, two link buttons, a version line, an about text and a back button. Open fetches
 * the current window, then creates the three buttons before CreatePage positions them, so that
 * order matters. Update rebuilds the page whenever the window size changes. Render draws the
 * background behind the elements, and Events opens links in the browser or returns to the previous
 * menu.
 */
package com.raldanor.flappybird.menus;

import com.raldanor.flappybird.game.MainProcess;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.Menu;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Image;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.utils.Tools;
import com.raldanor.lotus.utils.Web;
import com.raldanor.lotus.window.Window;

public class InfoScreen extends Menu {
    private Window window;
    private MainProcess process;
    private ElementRenderer elm;

    public InfoScreen(MainProcess process) {
        this.process = process;
    }

    @Override
    public void Open() {
        window = Lotus.singleton.WindowManager().GetCurrentWindow();
        elm = process.ElementRenderer();
        CreateElements();
        CreatePage();
    }

    private float pageScale = 0f;

    private Button back;
    private Button raldanor;
    private Button github;

    /**
     * The page width is split into this many equal button slots, so it must match the number of
     * link buttons placed.
     */
    private int numOfLinks = 2;

    private void CreateElements() {
        // Registers the textures globally under the names that the Image elements in CreatePage
        // refer to.
        TextureEngine.AddURLToGlobalList("dev_avatar", "https://avatars.pixelworks.example/dev.png", false);
        TextureEngine.AddToGlobalList("dev_boarder", "com/raldanor/flappybird/assets/square.png");
        raldanor = Element.Button();
        github = Element.Button();

        back = Element.Button();
    }

    private void CreatePage() {
        // Coordinates are centered on the origin; yIndex starts at the top edge and moves down as
        // each block is placed.
        float yIndex = window.CanvasHeight() / 2f;
        // Canvas width less a scaled 40-unit margin, clamped to 100..1200 scaled units; e.g.
        // canvas 800 at scale 1 gives 760.
        float pageWidth = Tools.ClampVar(window.CanvasWidth() - (40f * window.RenderScale()), 100f, 1200f * window.RenderScale());

        yIndex -= 20f * window.RenderScale();

        pageScale = window.CanvasWidth() / 30f;

        // Runs at the start of every build, including each rebuild on resize.
        elm.ClearCycle();

        elm.AddElement(new Panel(0f, 0f, window.CanvasWidth(), window.CanvasHeight(), 0f, 0, 0, 0, 150));

        Text NamePlate = new Text("Developed by Jamie Rowan");
        NamePlate.Align(0, 0);
        NamePlate.SetFont(window.GetTheme().Font());
        NamePlate.Color(255);
        NamePlate.MaxWidth(800f * window.RenderScale());

        Text Tribute = new Text("Based on the game from Dong Nguyen");
        Tribute.Align(0, 0);
        Tribute.SetFont(window.GetTheme().Font());
        Tribute.Color(255);

        float pfp_w = 200f * window.RenderScale();
        float pfp_h = pfp_w;

        // After this step yIndex, and so pfp_y, is the avatar's vertical center.
        yIndex -= pfp_h/2f;

        float header_padding = 10f * window.RenderScale();
        NamePlate.FontSize(pfp_h/6f);
        // The second line is two thirds of the first; at scale 1 that is 33.3 and 22.2.
        Tribute.FontSize(NamePlate.GetFontSize() / 1.5f);

        NamePlate.MaxWidth(pageWidth - pfp_h - header_padding);
        Tribute.MaxWidth(pageWidth - pfp_h - header_padding);

        // Both texts are measured here because Width and Height feed the header layout below.
        NamePlate.Calculate();
        Tribute.Calculate();

        // The header block's full width is used to center it, so the avatar's left edge sits at
        // -titleW/2.
        float titleW = NamePlate.Width() + pfp_w + header_padding;

        float header_text_height = NamePlate.Height() + Tribute.Height();

        float pfp_x = (-titleW/2f) + (pfp_w/2f);
        float pfp_y = yIndex;

        elm.AddElement(new Image("dev_boarder", pfp_x, pfp_y, pfp_w, pfp_h, 0f, 255));
        // The avatar is drawn at 0.9375 of the border's size, leaving the border visible around
        // it.
        elm.AddElement(new Image("dev_avatar", pfp_x, pfp_y, pfp_w * 0.9375f, pfp_h * 0.9375f, 0f, 255));

        //Title Text
        elm.AddElement(new TextDisplay(NamePlate, -titleW/2f + pfp_w + header_padding, pfp_y + header_text_height/2f));
        // The text starts after the avatar plus a gap, and the second line sits below the first by
        // its own height plus a scaled 10 units.
        elm.AddElement(new TextDisplay(Tribute, -titleW/2f + pfp_w + header_padding, pfp_y + header_text_height/2f - Tribute.Height() - 10f * window.RenderScale()));

        yIndex -= pfp_h/2f;

        // From here the header width sets the page width, so the buttons and texts line up with
        // the header.
        pageWidth = titleW;

        // E.g. a 500-wide header gives two 250-wide buttons centered at -125 and 125.
        float buttonWidth = pageWidth / numOfLinks;
        float buttonHeight = 25f * window.RenderScale();

        yIndex -= buttonHeight/2f;

        raldanor.Set("Pixelworks", -pageWidth/2f + buttonWidth/2f, yIndex, buttonWidth, buttonHeight);
        github.Set("Src Code", -pageWidth/2f + buttonWidth/2f + buttonWidth, yIndex, buttonWidth, buttonHeight);

        elm.AddElement(raldanor);
        elm.AddElement(github);

        yIndex -= buttonHeight/2f + 10f * window.RenderScale();

        Text vText = new Text("App Version: " + Lotus.singleton.AppInfo().Version().toString() + " using Lotus " + Lotus.singleton.EngineInfo().Version().toString());
        vText.FontSize(16f * window.RenderScale());
        vText.Align(0, 0);
        vText.SetFont(window.GetTheme().Font());
        vText.Color(255);

        elm.AddElement(new TextDisplay(vText, -pageWidth/2f, yIndex));

        // Measured after being added, because its height is needed to move yIndex below it.
        vText.Calculate();

        yIndex -= vText.Height() + 30f * window.RenderScale();

        Text About = new Text(Fs.GetResourceFileAsString("com/raldanor/flappybird/assets/about.txt"));
        About.FontSize(18f * window.RenderScale());
        About.Align(0, 0);
        About.SetFont(window.GetTheme().Font());
        About.Color(255);
        About.MaxWidth(pageWidth);

        elm.AddElement(new TextDisplay(About, -pageWidth/2f, yIndex));

        //Create back button
        back.Set("Back", 0, -window.CanvasHeight()/2f + 25f * window.RenderScale()/2f, Tools.ClampVar(Tools.SetLargest(pageWidth, window.CanvasWidth()), 50f * window.RenderScale(), 500f * window.RenderScale()), 25f * window.RenderScale());
        // The back button is centered half its height above the bottom edge, and its width is the
        // larger of the page and canvas widths clamped to 50..500 scaled units.
        elm.AddElement(back);
    }

    @Override
    public void Update() {
        // Every position depends on the canvas size, so a resize requires the whole page to be
        // rebuilt.
        if(window.SizeChanged()) {
            CreatePage();
        }
    }

    @Override
    public void Render() {
        Texture tex = window.TextureEngine().GetTexture("background");
        if (tex != null && tex.GLCreated()) {
            // Scaled to the canvas height while keeping the aspect ratio; a 288x512 texture on a
            // 600-high canvas is drawn 337.5 wide.
            float aspectRatio = (float) tex.Width() / (float) tex.Height();
            window.RenderObjects().SetColor(255f);
            window.RenderObjects().DrawImage("background", 0f, 0f, aspectRatio * window.CanvasHeight(), window.CanvasHeight(), 0f);
        } else {
            // Used while the texture is absent or not yet created on the GPU, drawn only 1 unit
            // wide and high.
            window.RenderObjects().DrawImage("background", 0f, 0f, 1f, 1f, 0f);
        }
    }

    @Override
    public void Events() {
        // Runs every frame, and each button's click is checked independently of the others.
        if(back.Clicked()) {
            menuManager.GoBack();
        }
        if(raldanor.Clicked()) {
            Web.OpenBrowser("https://pixelworks.example");
        }
        if(github.Clicked()) {
            Web.OpenBrowser("https://code.pixelworks.example/FlappyBird");
        }
    }

    @Override
    public void Leave() {

    }
}
