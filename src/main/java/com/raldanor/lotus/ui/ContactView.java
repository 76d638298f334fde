/*
 * Shows one contact's details in a window of its own, as a process. Start opens the window and
 * puts the contact picture into the global texture list. Each Update then builds the whole layout
 * again from scratch, left to right: the framed picture (with a party hat on the birthday), a
 * column of name, username, email, phone, birth date and age, then a column of link buttons
 * filling the width that is left. A frame is drawn only when an element changed or the mouse is
 * over the window outside its canvas, and a clicked link is passed to Web.OpenURL.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.struc.Contact;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Image;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.RoundedPanel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.utils.Tools;
import com.raldanor.lotus.utils.Web;
import com.raldanor.lotus.window.Window;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

public class ContactView extends com.raldanor.lotus.struc.Process {
    
    Window window;
    Contact contact;
    double lastMouseX = 0, lastMouseY = 0;
    
    ElementRenderer elr;
    
    public ContactView(Contact c) {
        contact = c;
    }
    
    @Override
    public void Start() {
        // GLFW has to be initialised before the window below is created; if that fails the view
        // cannot run, so Start throws rather than going on.
        GLFWErrorCallback.createPrint(System.err).set();
        if(!GLFW.glfwInit()) {
            throw new IllegalStateException("Unable to initialize GLFW");
        }
        
        WindowManager wm = Lotus.singleton.WindowManager();
        // The window is titled with the contact's name, starts at 800 by 300 and is tied to this
        // process's ID, which also keys the picture texture below.
        window = wm.GetWindow(wm.CreateWindow(contact.Name(), 800, 300, ID()));
        window.Init();
        window.LimitFPS(60);
        
        Element.Reset();
        
        // The picture key holds the process ID, so each open view has its own texture; an entry
        // left under the same key is removed first so the new picture takes its place.
        if(TextureEngine.InGlobalList("Contact_" + ID())) {
            TextureEngine.RemoveFromGlobalList("Contact_" + ID());
        }
        
        // A picture given as a URL goes through the URL loader; any other value is passed to
        // AddToGlobalList as a path.
        if(contact.ContactImageIsUrl()) {
            TextureEngine.AddURLToGlobalList("Contact_" + ID(), contact.ContactImage(), true);
        } else {
            TextureEngine.AddToGlobalList("Contact_" + ID(), contact.ContactImage(), false, true);
        }

	// The party hat uses one key shared by all views, so only the first birthday view that needs
	// it loads it, and it is kept after that.
	if (contact.IsBirthday() && !TextureEngine.InGlobalList("contact.partyhat")) {
	    TextureEngine.AddToGlobalList("contact.partyhat", "com/raldanor/lotus/resources/party_hat.png");
	}
        
        elr = new ElementRenderer();
    }

    @Override
    public void Update() {
	float sidePadding = 25 * window.RenderScale();
        boolean renderWindow = false;
        
        // Nothing carries over between frames: the element list is cleared and every element below
        // is made again, so contact data and canvas size are read fresh each frame.
        Element.Reset();        
        elr.ClearCycle();
        window.Process();
        window.TextureEngine().Update();
        // renderWindow is true only while the mouse is inside the window but outside the render
        // canvas; otherwise a frame is drawn only if an element changed.
        if(window.Mouse().InsideOfWindow()) {
            renderWindow = !window.Mouse().InsideOfRenderCanvas();
        }
        
        elr.AddElement(new Panel(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().PrimaryColor_Light()));
        float xIndex = 0, yIndex = 0;
        
        // The picture is 400 scaled units, clamped so 100 scaled units of height stay free; at
        // scale 1 in a 300-high canvas it becomes 200.
        float iconSize = 400 * window.RenderScale();
        iconSize = Tools.ClampVar(iconSize, 0, window.CanvasHeight() - (100 * window.RenderScale()));
        
        // The origin moves toward the left edge, stopping one side padding short of it, and xIndex
        // then steps to the picture's centre.
        window.Translate().Move(-(window.CanvasWidth() / 2f) + sidePadding, 0d);
	xIndex += iconSize / 2;
        // The rounded backing is 15 scaled units larger than the picture, so it shows as a frame
        // around it.
        elr.AddElement(new RoundedPanel(xIndex, 0, iconSize + (15 * window.RenderScale()), iconSize + (15 * window.RenderScale()), iconSize / 20, 3, 150));
        elr.AddElement(new Panel(xIndex, 0, iconSize, iconSize, 0, 255));
        elr.AddElement(new Image("Contact_" + ID(), xIndex, 0, iconSize, iconSize, 0, 255));
	
	if (contact.IsBirthday()) {
	    // The hat is offset by half the picture size in both x and y, so it sits on a corner, at
	    // 1/2.5 of the picture size and turned by -45.
	    elr.AddElement(new Image("contact.partyhat", xIndex + (iconSize / 2), iconSize / 2 , iconSize / 2.5f, iconSize / 2.5f, -45, 255));
	}
        
	float advance = 0;
	// xIndex moves from the picture's centre to its right edge, then 25 scaled units on, to start
	// the text column; yIndex starts at the picture's top edge.
	xIndex += iconSize / 2;
        
        yIndex += iconSize / 2;
	
        xIndex += 25 * window.RenderScale();
           
        Text text = new Text(contact.Name());
        text.Align(0, 0);
        text.FontSize(24 * window.RenderScale());
        text.SetFont(window.GetTheme().Font());
        text.Calculate();
        elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        // Each line moves yIndex down by its height plus 5 scaled units, which is why Calculate
        // runs first, so that Height and Width hold this line's size.
        yIndex -= text.Height() + (5 * window.RenderScale());
	// advance folds in each line's width through Tools.SetSmallest and later sets where the links
	// column begins.
	advance = Tools.SetSmallest(advance, text.Width());
        
        text = new Text(contact.Username());
        text.Align(0, 0);
        text.FontSize(18 * window.RenderScale());
        text.SetFont(window.GetTheme().Font());
        text.Calculate();
        elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        yIndex -= text.Height() + (5 * window.RenderScale());
	advance = Tools.SetSmallest(advance, text.Width());
        
        text = new Text("Email: " + contact.Email());
        text.Align(0, 0);
        text.FontSize(14 * window.RenderScale());
        text.SetFont(window.GetTheme().Font());
        text.Calculate();
        elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        yIndex -= text.Height() + (5 * window.RenderScale());
	advance = Tools.SetSmallest(advance, text.Width());
        
        text = new Text("Phone: " + contact.Phone());
        text.Align(0, 0);
        text.FontSize(14 * window.RenderScale());
        text.SetFont(window.GetTheme().Font());
        text.Calculate();
        elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        yIndex -= text.Height() + (5 * window.RenderScale());
	advance = Tools.SetSmallest(advance, text.Width());
        
        text = new Text("Date of birth: " + contact.Birthday());
        text.Align(0, 0);
        text.SetFont(window.GetTheme().Font());
        text.FontSize(14 * window.RenderScale());
        text.Calculate();
        elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        yIndex -= text.Height() + (5 * window.RenderScale());
	advance = Tools.SetSmallest(advance, text.Width());
        
        text = new Text("Age: " + contact.Age());
        text.Align(0, 0);
        text.SetFont(window.GetTheme().Font());
        text.FontSize(14 * window.RenderScale());
        text.Calculate();
	elr.AddElement(new TextDisplay(text, xIndex, yIndex));
        yIndex -= text.Height() + (5 * window.RenderScale());
	advance = Tools.SetSmallest(advance, text.Width());
	
	// The links column starts 20 scaled units after the text column.
	xIndex += advance + (window.RenderScale() * 20);
	
	// The links take the width left after xIndex and two side paddings, and xIndex moves to their
	// centre; with an 800 canvas and xIndex at 400 that is 350 wide, centred at 575.
	float linkSize = window.CanvasWidth() - xIndex - (sidePadding * 2);
	
	// The links column starts again at the picture's top edge.
	yIndex = iconSize / 2;
	xIndex += linkSize / 2;
	
	text = new Text("Links");
	text.Align(1, 0);
	text.FontSize(16 * window.RenderScale());
        text.SetFont(window.GetTheme().Font());
	elr.AddElement(new TextDisplay(text, xIndex, yIndex));
	// The heading takes two of its own heights plus a gap before the first button.
	yIndex -= (text.Height() * 2) + (5 * window.RenderScale());
	
	HashMap<Button, String> linkButtons = new HashMap<>();
	
	HashMap<String, String> links = contact.Links();
	// Links comes back as a HashMap, so the buttons follow its iteration order, not the order the
	// links were added; each button is 20 scaled units high, stacked downward.
	for(Map.Entry<String, String> link : links.entrySet()) {
	    Button button = Element.Button();
	    button.Set(link.getKey(), xIndex, yIndex, linkSize, 20 * window.RenderScale());
            button.SetFont(window.GetTheme().Font());
	    elr.AddElement(button);
	    // The map ties each button to its URL for the click check that runs after Interact.
	    linkButtons.put(button, link.getValue());
	    yIndex -= 20 * window.RenderScale();
	}
        
        elr.Update();
        elr.Interact();
        if(renderWindow || elr.HasChanged()) {
            // The mouse position is saved only on frames that are drawn.
            lastMouseX = window.Mouse().x();
            lastMouseY = window.Mouse().y();
            elr.Render();
            window.Render(true);
        }
	
	// Clicks are read only after elr.Interact has run over this frame's buttons.
	for (HashMap.Entry<Button, String> link : linkButtons.entrySet()) {
	    if (link.getKey().Clicked()) {
		Web.OpenURL(link.getValue());
	    }
	}
        
        // Closing the window ends this process.
        if(window.WantsToClose()) {
            QuitProcess();
        }
        

        
    }
    
    @Override
    public void Exit() {
        // Only the window is freed here; the picture texture stays in the global list until a
        // later Start with the same ID removes it.
        window.CleanUp();
    }
    
}
