/*
 * Shows a message window with wrapped text, an optional icon and one "Ok" button, and ends its
 * process when the button is clicked or the window asks to close. Start creates the window, themes
 * it, sizes it, then builds the button and the page. Update runs every frame. It rebuilds the
 * button and the page whenever the window size or theme changes, and it redraws elements only when
 * needed. CreatePage can enlarge the window so the laid-out message fits.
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

public class OkWindowDiolog extends com.raldanor.lotus.struc.Process {

	private Window window;
	private WindowTheme theme = null;
	private String title = "";
	private String message = "";
	private ElementRenderer elm;
	private Button done;
	/**
	 * An empty string means no icon. CreatePage tests for exactly "" before placing the image and
	 * narrowing the text.
	 */
	private String image = "";
	private boolean resizedLastFrame = false;

	public OkWindowDiolog(String title, String message) {
		this.title = title;
		this.message = message;
	}

	public OkWindowDiolog(String title, String message, String texture, WindowTheme theme) {
		this.title = title;
		this.message = message;
		this.image = texture;
		this.theme = theme;
	}

	@Override
	public void Start() {
		// The window starts at 100x100; it gets its real size only after the theme is set further
		// down.
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(title, 100, 100, ID()));
		window.Init();
		window.Process();
		window.Render(true);
		Element.CreateWindowParms();
		if (theme == null)
			theme = new StandardWindowTheme(window);
		try {
			// A new theme of the passed theme's class is built through its (Window) constructor,
			// so it is bound to this window. The argument only supplies the type. If that
			// constructor is missing or throws, the stack trace is printed and SetTheme is not
			// called.
			window.SetTheme(theme.getClass().getDeclaredConstructor(new Class[] { Window.class })
					.newInstance(new Object[] { window }));
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
				| NoSuchMethodException | SecurityException e) {
			e.printStackTrace();
		}
		window.SetResizable(false);
		window.Process();
		window.Render(true);
		// The base 500x100 is multiplied by RenderScale. At scale 2 this requests 1000x200 pixels.
		window.SetWindowSize((int) (500 * window.RenderScale()), (int) (100 * window.RenderScale()));
		elm = new ElementRenderer();
		// CreateElements must run first, because CreatePage positions and adds the done button it
		// creates.
		CreateElements();
		CreatePage();
	}

	@Override
	public void Update() {
		Element.Reset();
		window.TextureEngine().Update();
		window.Process();
		// All positions come from the canvas size, and the colours and font come from the theme. A
		// change to either needs a fresh button and a full relayout.
		if (window.SizeChanged() || window.ThemeChanged()) {
			CreateElements();
			CreatePage();
		}
		elm.Update();
		elm.Interact();
		// Elements are redrawn only when they changed or the window drew on the previous cycle.
		if (elm.HasChanged() || window.RenderedOnLastCycle()) {
			elm.Render();
		}
		// The button is checked before the window renders, so the click still ends the process
		// within this frame.
		if (done.Clicked()) {
			QuitProcess();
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

	public void CreateElements() {
		done = Element.Button();
	}

	public void CreatePage() {
		elm.ClearCycle();
		// This first padding of 20 scaled units is used only for the button; the message area
		// redefines it as 40 below.
		float padding = 20 * window.RenderScale();
		float w = 100 * window.RenderScale();
		float h = 25 * window.RenderScale();
		elm.AddElement(
				new Panel(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));
		// Coordinates are measured from the canvas centre. With scale 1 and a 500x100 canvas, x =
		// 250 - 20 - 50 = 180 and y = -50 + 20 + 12.5 = -17.5.
		done.Set("Ok", (window.CanvasWidth() / 2) - padding - w / 2, -window.CanvasHeight() / 2 + padding + h / 2, w, h);
		elm.AddElement(done);

		float iconSize = 50 * window.RenderScale();
		padding = 40 * window.RenderScale();
		float fontSize = iconSize / 3;

		// The message starts 40 scaled units in from the left edge. At scale 1 and width 500 that
		// is -210.
		float xIndex = -window.CanvasWidth() / 2 + padding;
		float yIndex = 0;

		Text text = new Text(message);
		text.MaxWidth(window.CanvasWidth() - padding * 2);
		if (!image.equals("")) {
			// xIndex first moves to the icon's centre, for example -210 + 25 = -185. Then it moves
			// past the icon plus an eighth of its size, to -153.75, where the text starts. The
			// text width also loses the icon and two more paddings.
			xIndex += iconSize / 2;
			elm.AddElement(new Image(image, xIndex, yIndex, iconSize, iconSize, 0, 255, true));
			text.MaxWidth(window.CanvasWidth() - padding * 2 - iconSize - padding * 2);
			xIndex += (iconSize / 2) + (iconSize / 8);
		}
		text.SetSpaceWidth(0.5f);
		text.TabSize(6);
		text.Align(0, 0);
		text.SetFont(window.GetTheme().Font());
		text.SetSpaceWidth(0.5f);
		text.FontSize(fontSize);
		text.Calculate();

		// yIndex is treated as the top of the text block. Raising it by half the height centres
		// the block vertically on y = 0.
		yIndex += text.Height() / 2;
		elm.AddElement(new TextDisplay(text, xIndex, yIndex));

		// These convert the centre-based text position to distances from the left and bottom
		// edges, so they can be compared with the window size.
		float textX = xIndex + window.CanvasWidth() / 2;
		float textY = yIndex + window.CanvasHeight() / 2;

		boolean widthTooSmall = (textX + text.Width() + padding > window.Width());
		boolean heightTooSmall = (textY - text.Height() < padding / 2);
		if (widthTooSmall || heightTooSmall) {
			float cw = window.Width();
			float ch = window.Height();

			// Only one dimension is enlarged per call, and width takes precedence over height.
			if (widthTooSmall) {
				float diff = textX + text.Width() + padding - window.Width();
				cw += diff;
			} else if (heightTooSmall) {
				float diff = (padding / 2) - (textY - text.Height());
				ch += diff;
			}
			// Rounding up keeps the window from ending a fraction of a pixel smaller than the
			// required size.
			window.SetWindowSize((int) Math.ceil(cw), (int) Math.ceil(ch));
		}
	}

}
