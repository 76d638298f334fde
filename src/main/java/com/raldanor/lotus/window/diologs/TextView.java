/*
 * Displays read-only wrapped text in an 800x600 window and lets the mouse wheel scroll it until
 * the window is closed. Start creates and themes the window, then lays out the page once. Update
 * turns wheel input into a scroll offset and clamps it against the text height from the last
 * layout. It rebuilds the page whenever size, theme or scroll input changes, because the offset
 * only takes effect when CreatePage positions the text.
 */
package com.raldanor.lotus.window.diologs;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.utils.Tools;
import com.raldanor.lotus.window.Mouse;
import com.raldanor.lotus.window.StandardWindowTheme;
import com.raldanor.lotus.window.Window;
import com.raldanor.lotus.window.WindowTheme;

import java.lang.reflect.InvocationTargetException;

public class TextView extends com.raldanor.lotus.struc.Process {

	private Window window;
	private WindowTheme theme = null;
	private Mouse mouse;
	private String title = "";
	private String message = "";
	/**
	 * This is the height of the most recently laid-out text, written by CreatePage. It stays 0
	 * until the first layout.
	 */
	private float textSize = 0;
	private float scroll = 0;
	private ElementRenderer elm;

	public TextView(String title, String message, WindowTheme theme) {
		this.title = title;
		this.message = message;
		this.theme = theme;
	}

	@Override
	public void Start() {
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(title, 800, 600, ID()));
		window.Init();
		window.Process();
		window.Render(true);
		Element.CreateWindowParms();
		if (theme == null)
			theme = new StandardWindowTheme(window);
		try {
			// A fresh instance of the given theme's class is built for this window. A missing or
			// failing (Window) constructor only prints a stack trace.
			window.SetTheme(theme.getClass().getDeclaredConstructor(new Class[] { Window.class })
					.newInstance(new Object[] { window }));
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		window.SetResizable(false);
		elm = new ElementRenderer();
		mouse = window.Mouse();
		CreatePage();
	}

	@Override
	public void Update() {
		Element.Reset();
		window.TextureEngine().Update();
		window.Process();
		// Each wheel unit moves the text by 10 scaled units. Positive ScrollY lowers the offset.
		scroll -= mouse.ScrollY() * (10 * window.RenderScale());
		// The upper bound is the text height minus the visible height less 20 scaled units. For
		// example, with 1000 of text, a 600 canvas and scale 1, scroll ranges from 0 to 420.
		scroll = Tools.ClampVar(scroll, 0, textSize - (window.CanvasHeight() - 20 * window.RenderScale()));
		// Nonzero wheel input forces a relayout, since the new offset is applied only through
		// yIndex in CreatePage.
		if (window.SizeChanged() || window.ThemeChanged() || mouse.ScrollY() != 0) {
			CreatePage();
		}
		elm.Update();
		elm.Interact();
		if (elm.HasChanged() || window.RenderedOnLastCycle()) {
			elm.Render();
		}
		window.Render(elm.HasChanged());
		if (window.WantsToClose()) {
			QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}

	public void CreatePage() {
		elm.ClearCycle();
		float padding = 20 * window.RenderScale();
		elm.AddElement(
				new Panel(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));

		float fontSize = 20 * window.RenderScale();

		float xIndex = -window.CanvasWidth() / 2 + padding;
		// The text's top sits one padding below the canvas top. Adding scroll pushes it upward,
		// which brings later lines into view.
		float yIndex = window.CanvasHeight() / 2 - padding + scroll;

		Text text = new Text(message);
		text.MaxWidth(window.CanvasWidth() - padding * 2);
		text.SetSpaceWidth(0.5f);
		text.TabSize(6);
		text.Align(0, 0);
		text.SetFont(window.GetTheme().Font());
		text.SetSpaceWidth(0.5f);
		text.FontSize(fontSize);
		text.Calculate();

		elm.AddElement(new TextDisplay(text, xIndex, yIndex));
		textSize = text.Height();

	}

}
