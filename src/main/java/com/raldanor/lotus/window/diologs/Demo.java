/*
 * Runs a demo window as a process. Start opens a 1280x720 window tied to this process's ID and
 * builds the page, Update runs once per frame, and Exit releases the window. Each frame resets
 * element state, processes window events, rebuilds the page, then updates, interacts with and
 * renders the elements. The page is a full-canvas background panel, a text readout of the window
 * size and frame rate, and a 200x50 button. A click on the button opens an input box and shows the
 * entered text in a message box, and closing the window ends the process.
 */
package com.raldanor.lotus.window.diologs;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.resources.ICON;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.StandardWindowTheme;
import com.raldanor.lotus.window.Window;

public class Demo extends com.raldanor.lotus.struc.Process{
	
	Window window;
	ElementRenderer elr;
	Button button;


	@Override
	public void Start() {
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow("Demo",  1280,  720,  ID()));
		window.Init();
		Element.CreateWindowParms();
		elr = new ElementRenderer();
		window.IdleFps(60);
		window.IdleFps(30);
		button = Element.Button();
		CreatePage();
	}

	@Override
	public void Update() {
		Element.Reset();
		window.Process();
		window.TextureEngine().Update();

		// The page is rebuilt every frame, so it follows size, theme and frame rate changes.
		CreatePage();
		
		
		elr.Update();
		elr.Interact();
		elr.Render();
		
		
		if(button.Clicked()){
			// The value returned by the input box is passed straight in as the body of the message
			// box.
			WindowDiolog.Message("Value", WindowDiolog.Input("Enter Text", "Sample Text", "Enter Text for the next message", new StandardWindowTheme(null)), ICON.Texture("icon.warn"), new StandardWindowTheme(null));
		}
		
		window.Render(elr.HasChanged());
		
		// Checked after rendering, so the final frame is still drawn before the process quits.
		if(window.WantsToClose()){
			QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}
	
	public void CreatePage(){
		elr.ClearCycle();
		button = Element.Button();
		elr.AddElement(new Panel(0,0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));
		Text text = new Text("W: " +window.Width() +"\nH: " +window.Height() +"\nFPS: %fps%");
		text.Align(0,0);
		text.FontSize(18 * window.RenderScale());
		elr.AddElement(new TextDisplay(text, -window.CanvasWidth() /2, window.CanvasHeight()/2));
		
		button.Set(0,0,200,50);
		
		elr.AddElement(button);
	}

	/**
	 * Configures, sets up and initialises the engine in that order, registers this demo as the one
	 * process added here, and then hands control to the engine.
	 */
	public static void main(String[] args) {
		Lotus lotus = new Lotus(args);
		lotus.Config(new ApplicationInfo("abyssWindowDemo", new Version(1,1,1), "Windows 98 Demo", null));
		lotus.Setup();
		lotus.Init();
		
		lotus.AddProcess(new Demo());
	
		lotus.Start();
	}

}
