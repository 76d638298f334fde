/*
 * Asks for one line of text in a 600x200 window and returns it through processReturn as a String.
 * The result is the field's value when Done is clicked or Enter is pressed, or an empty string
 * when the window is closed. Start applies the theme, then CreateElements makes the field and
 * button before CreatePage places them. Update repeats both steps on a size or theme change, and
 * Exit releases the window.
 */
package com.raldanor.lotus.window.diologs;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.ui.elements.Button;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.InputField;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.window.StandardWindowTheme;
import com.raldanor.lotus.window.Window;
import com.raldanor.lotus.window.WindowTheme;

import java.lang.reflect.InvocationTargetException;

import org.lwjgl.glfw.GLFW;

public class InputBox extends com.raldanor.lotus.struc.Process{
	
	private Window window;
	
	private WindowTheme theme = null;
	
	private String title = "";
	private String defaultValue = "";
	private String message = "";
	
	private ElementRenderer elm;
	
	private InputField input;

	private Button done;
	
	/**
	 * The message becomes the field's placeholder; a null theme falls back to a standard theme in
	 * Start, and otherwise only the theme's class is used to build a new instance for this window.
	 */
	public InputBox(String title, String defaultValue, String message, WindowTheme theme){
		this.title = title;
		this.defaultValue = defaultValue;
		this.message = message;

		this.theme = theme;
	}
	
	@Override
	public void Start() {
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(title, 600, 200, ID()));
		window.Init();
		window.Process();	
		window.Render(true);
		
		// An empty string is the result whenever no value is submitted.
		processReturn = "";
		
		Element.CreateWindowParms();
		
		if(theme == null){
			theme = new StandardWindowTheme(window);
		}
		
		try {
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
		
		// Enter and Done both submit the current field value, but the close check runs afterwards
		// in the same frame and would replace it with an empty string.
		if(done.Clicked() || window.KeyboardInput().IsPressed(GLFW.GLFW_KEY_ENTER)){
			processReturn = input.GetValue();
			QuitProcess();
		}
		
		window.Render(elm.HasChanged());
		
		if(window.WantsToClose()){
			processReturn = "";
			QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}
	
	public void CreateElements(){
		// Any rebuild recreates the field with the default value, which discards whatever text
		// was typed.
		input = Element.InputField();
		input.SetPlaceHolder(message);
		input.SetValue(defaultValue);
		done = Element.Button();
	}
	
	public void CreatePage(){
		elm.ClearCycle();

		float padding = 20 * window.RenderScale();
		float buttonWidth = 100 * window.RenderScale();
		float buttonHeight = 25 * window.RenderScale();
		
		elm.AddElement(new Panel(0,0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));

		// Done uses half the padding, so with a 600x200 canvas at scale 1 its centre is at
		// 300-10-50 = 240 across and -100+10+12.5 = -77.5 from the centre.
		done.Set("Done", (window.CanvasWidth()/2)-(padding/2)-(buttonWidth/2), -(window.CanvasHeight()/2)+(padding/2)+(buttonHeight/2), buttonWidth, buttonHeight);
		elm.AddElement(done);
		
		// The field is centred on the canvas, 100 scaled units narrower than it and 26 scaled
		// units tall.
		input.Set(0, 0, window.CanvasWidth() - (100 * window.RenderScale()), 26 * window.RenderScale());
		elm.AddElement(input);
	}	
}
