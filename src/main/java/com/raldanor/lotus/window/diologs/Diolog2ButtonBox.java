/*
 * Shows a fixed-size message dialog with two buttons and an optional image in its own window, and
 * reports the choice through processReturn. The first button gives 1, and the second button or
 * closing the window gives 0. Start opens a 600x150 window and applies the theme, then calls
 * CreateElements before CreatePage, because CreatePage positions the buttons that CreateElements
 * made. Update rebuilds both whenever the window size or theme changes, and Exit releases the
 * window.
 */
package com.raldanor.lotus.window.diologs;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Image;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.StandardWindowTheme;
import com.raldanor.lotus.window.Window;
import com.raldanor.lotus.window.WindowTheme;

import java.lang.reflect.InvocationTargetException;

public class Diolog2ButtonBox extends com.raldanor.lotus.struc.Process{
	
	private Window window;
	
	/**
	 * Null means Start falls back to a standard theme built for the new window.
	 */
	private WindowTheme theme = null;
	
	private String title = "";
	private String message = "";
	
	private ElementRenderer elm;
	
	private String buttonText1 = "Ok";
	private String buttonText2 = "Cancel";

	private Button button1;
	private Button button2;
	
	/**
	 * Texture name of the icon; the empty default means no icon is drawn and the text starts at
	 * the left padding.
	 */
	private String image = "";
	
	public Diolog2ButtonBox(String title, String message){
		this.title = title;
		this.message = message;
	}
	
	public Diolog2ButtonBox(String title, String message, String buttonText1, String buttonText2){
		this.title = title;
		this.message = message;
		this.buttonText1 = buttonText1;
		this.buttonText2 = buttonText2;
	}
	
	public Diolog2ButtonBox(String title, String message, String texture, WindowTheme theme){
		this.title = title;
		this.message = message;
		image = texture;
		this.theme = theme;
	}
	
	public Diolog2ButtonBox(String title, String message, String texture, WindowTheme theme, String buttonText1, String buttonText2){
		this.title = title;
		this.message = message;
		image = texture;
		this.theme = theme;
		
		this.buttonText1 = buttonText1;
		this.buttonText2 = buttonText2;
	}

	@Override
	public void Start() {
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(title, 600, 150, ID()));
		window.Init();
		window.Process();	
		window.Render(true);
		
		// Starts the result at 0, so any exit without a button click reads the same as the second
		// button.
		processReturn = 0;
		
		Element.CreateWindowParms();
		
		if(theme == null){
			theme = new StandardWindowTheme(window);
		}
		
		try {
			// Only the class of the given theme is used: a fresh instance is built for this window
			// through a constructor taking a Window. If the class has no such constructor, the
			// exception is printed and SetTheme is skipped.
			window.SetTheme(theme.getClass().getDeclaredConstructor(Window.class).newInstance(window));
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		
		window.SetResizable(false);
		
		elm = new ElementRenderer();
		
		CreateElements();
		CreatePage();
	}

	@Override
	public void Update() {
		Element.Reset();
		window.TextureEngine().Update();
		window.Process();
		
		if(window.SizeChanged() || window.ThemeChanged()){
			
			CreateElements();
			CreatePage();
		}
			
		elm.Update();
		elm.Interact();

		if(elm.HasChanged() || window.RenderedOnLastCycle()){
			elm.Render();
		}
		
		// Both buttons are checked in the same frame, so if both report a click the later check
		// wins and the result is 0.
		if(button1.Clicked()){
			processReturn = 1;
			QuitProcess();
		}
		
		if(button2.Clicked()){
			processReturn = 0;
			QuitProcess();
		}
		
		window.Render(elm.HasChanged());
		
		if(window.WantsToClose()){
			processReturn = 0;
			QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}
	
	public void CreateElements(){
		button1 = Element.Button();
		button2 = Element.Button();
	}
	
	public void CreatePage(){
		elm.ClearCycle();

		float padding = 20 * window.RenderScale();
		float buttonWidth = 100 * window.RenderScale();
		float buttonHeight = 25 * window.RenderScale();
		
		elm.AddElement(new Panel(0,0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));

		// Offsets are measured from the canvas centre. With a 600-wide canvas at scale 1, the
		// second button's centre is at 300-20-50 = 230, and the first sits one button width plus a
		// sixth further left, at about 113.3.
		button2.Set(buttonText2, (window.CanvasWidth()/2)-padding-(buttonWidth/2), -(window.CanvasHeight()/2)+padding+(buttonHeight/2), buttonWidth, buttonHeight);
		elm.AddElement(button2);
		button1.Set(buttonText1, (window.CanvasWidth()/2)-padding-(buttonWidth/2)-buttonWidth-(buttonWidth/6), -(window.CanvasHeight()/2)+padding+(buttonHeight/2), buttonWidth, buttonHeight);
		elm.AddElement(button1);
		
		float imageSize = 50 * window.RenderScale();
		padding = 40 * window.RenderScale();
		float textSize = imageSize / 3.0f;
		float xindex = -(window.CanvasWidth()/2)+padding;
		float yindex = 0;
		
		Text text = new Text(message);
		text.MaxWidth(window.CanvasWidth() - (padding * 2)); 
		
		// With an image, the image centre sits half its size in from the padding, and the text
		// start moves past it by another half size plus an eighth. With a 600-wide canvas at scale
		// 1, xindex goes from -260 to -235 for the image, then to -203.75 for the text, while the
		// wrap width narrows by the image and a second double padding.
		if(!image.equals("")){
			xindex+= imageSize/2;
			elm.AddElement(new Image(image, xindex, yindex, imageSize, imageSize, 0, 255, true));
			text.MaxWidth(window.CanvasWidth() - (padding * 2) - imageSize - (padding*2));
			xindex+= (imageSize/2) + (imageSize/8);
		}
		text.SetSpaceWidth(0.5f);
		text.TabSize(6);
		text.Align(0,0);
		text.SetFont(window.GetTheme().Font());
		text.SetSpaceWidth(0.5f);
		text.FontSize(textSize);
		text.Calculate();
		
		// If the wrapped text is taller than the canvas minus two button heights, the window grows
		// by exactly the overflow; for example, text 150 tall on a 150 canvas at scale 1 exceeds
		// 100, so the window gains 50.
		if(text.Height() > window.CanvasHeight() - (buttonHeight*2)){
			window.SetWindowSize((int) window.Width(), (int)(window.Height() + (text.Height() - (window.CanvasHeight() - (buttonHeight*2)))));
		}
		
		// Offsets the text origin by half its height while the image stays at y 0.
		yindex += (text.Height()/2);
		
		elm.AddElement(new TextDisplay(text, xindex, yindex));	
	}
}
