/*
 * Runs a demo process that opens a 1280x720 window with the Windows 98 theme and redraws a page of
 * colored squares, a size and FPS readout, a checkbox and a drop-down. Start creates the window,
 * the renderer and the widgets that must persist. Each Update processes the window, rebuilds the
 * whole page through CreatePage, then updates, interacts with and renders the element renderer.
 * Update then flips the checkbox value and checks whether to quit. The value field carries the
 * checkbox state from one rebuild to the next.
 */
package com.raldanor.lotus.theme.windows98.Demo;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.theme.windows98.Windows98Checkbox;
import com.raldanor.lotus.theme.windows98.Windows98WindowTheme;
import com.raldanor.lotus.ui.elements.Checkbox;
import com.raldanor.lotus.ui.elements.DropDown;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.ui.elements.Panel;
import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.Window;

public class Demo extends com.raldanor.lotus.struc.Process {

	Window window;

	ElementRenderer elr;
	/**
	 * Created once in Start and only repositioned in CreatePage, so the three fields added in
	 * Start persist across the per-frame rebuilds.
	 */
	DropDown dropDown;

	Checkbox cb;
	/**
	 * Update flips this on each click, and CreatePage passes it back into cb.Set.
	 */
	boolean value = true;

	@Override
	public void Start() {
		// CreateWindow returns an identifier that GetWindow resolves, and the new window is tied
		// to this process's ID.
		this.window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow("Demo", 1280, 720, ID()));
		window.Init();
		window.SetTheme(new Windows98WindowTheme(window));
		window.Process();
		window.Render(true);

		elr = new ElementRenderer();

		dropDown = Element.DropDown();
		dropDown.AddField("Test");
		dropDown.AddField("Test1");
		dropDown.AddField("Test2");

		cb = new Windows98Checkbox();
		window.IdleFps(60);
		window.IdleFps(30);
	}

	@Override
	public void Update() {
		Element.Reset();
		window.Process();
		window.TextureEngine().Update();

		// CreatePage clears and re-adds every element, so it has to run before elr.Update,
		// Interact and Render.
		CreatePage();

		elr.Update();
		elr.Interact();
		elr.Render();

		// Clicked is read after Interact. The flipped value is shown when CreatePage runs on the
		// next frame.
		if (cb.Clicked()) {
			value = !value;
		}

		// The renderer's change flag is passed on, so an unchanged page need not force a redraw.
		window.Render(elr.HasChanged());

		if (window.WantsToClose()) {
			QuitProcess();
			return;
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}

	public void CreatePage() {
		elr.ClearCycle();
		elr.AddElement(new Panel(0, 0, window.CanvasWidth(), window.CanvasHeight(), 0, window.GetTheme().Background()));

		// At canvas width 1280 and scale 1 this strip is centred at x = -1180 and is 200 wide.
		elr.AddElement(new Panel(-window.CanvasWidth() + 100 * window.RenderScale(), 0, 200 * window.RenderScale(), window.CanvasHeight(), 0, window.GetTheme().PrimaryColor_Dark()));

		// Every square scales with RenderScale, so at scale 2 boxSize is 300.
		float boxSize = 150 * window.RenderScale();
		// The five rows sit at y = 2b, b, 0, -b and -2b, which is 300, 150, 0, -150 and -300 for b
		// = 150. Each row uses the light, dim and dark shades of one theme colour family.
		DrawGroup(elr, 0, boxSize * 2, boxSize, window.GetTheme().PrimaryColor_Light(), window.GetTheme().PrimaryColor_Dim(), window.GetTheme().PrimaryColor_Dark());
		DrawGroup(elr, 0, boxSize, boxSize, window.GetTheme().SecondaryColor_Light(), window.GetTheme().SecondaryColor_Dim(), window.GetTheme().SecondaryColor_Dark());
		DrawGroup(elr, 0, 0, boxSize, window.GetTheme().TertiaryColor_Light(), window.GetTheme().TertiaryColor_Dim(), window.GetTheme().TertiaryColor_Dark());
		DrawGroup(elr, 0, -boxSize, boxSize, window.GetTheme().QuaternaryColor_Light(), window.GetTheme().QuaternaryColor_Dim(), window.GetTheme().QuaternaryColor_Dark());
		DrawGroup(elr, 0, -boxSize * 2, boxSize, window.GetTheme().QuinaryColor_Light(), window.GetTheme().QuinaryColor_Dim(), window.GetTheme().QuinaryColor_Dark());

		Text text = new Text("W: " + window.Width() + "\n" + "H: " + window.Height() + "\n" + "FPS: " + window.FPS_AVERAGE());
		text.Align(0, 0);
		text.FontSize(18 * window.RenderScale());

		elr.AddElement(new TextDisplay(text, -window.CanvasWidth() / 2, window.CanvasHeight() / 2));

		// The checkbox offset and its 30x30 size are fixed numbers, while the drop-down size below
		// is multiplied by RenderScale.
		cb.Set(value, "Test Box", window.CanvasWidth() / 3 - 85, 50, 30, 30);
		elr.AddElement(cb);

		dropDown.Set(window.CanvasWidth() / 3, 0, 200 * window.RenderScale(), 25 * window.RenderScale());
		elr.AddElement(dropDown);
	}

	/**
	 * Adds three boxSize squares in one row at height y, at x - boxSize, x and x + boxSize. For x
	 * = 0 and boxSize 150 these are -150, 0 and 150.
	 */
	private void DrawGroup(ElementRenderer elr, int x, float y, float boxSize, Vector4 light, Vector4 dim, Vector4 dark) {
		elr.AddElement(new Panel(x - boxSize, y, boxSize, boxSize, 0, light));
		elr.AddElement(new Panel(x , y, boxSize, boxSize, 0, dim));
		elr.AddElement(new Panel(x + boxSize, y, boxSize, boxSize, 0, dark));
	}

	public static void main(String[] args) {
		Lotus lotus = new Lotus(args);
		lotus.Config(new ApplicationInfo("windows98demo", new Version(1, 1, 1), "Windows 98 Demo", null));

		lotus.Setup();
		lotus.Init();

		// The engine is configured, set up and initialised before the Demo process is added and
		// Start is called.
		lotus.AddProcess(new Demo());
		lotus.Start();
	}
}
