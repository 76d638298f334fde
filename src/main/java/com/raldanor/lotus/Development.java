/*
 * Engine test process. Start builds and initialises the window, enables key logging and the
 * texture loading indicator, queues a texture URL, and prints the version checks. Update updates
 * textures, processes window events, paints the full canvas, checks two keys, renders, and quits
 * once the window asks to close. main builds a Lotus with this class's name, configures and
 * initialises it, adds the process and starts it.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.window.Window;

import java.util.ArrayList;

import org.lwjgl.glfw.GLFW;

/**
 * Engine test process: opens a window, prints Version comparisons at start, and on the slash and
 * period keys (47 and 46) resizes the window or switches to full screen.
 */
public class Development extends com.raldanor.lotus.struc.Process {

	private Window window;
	
	private float addTime = 0f;
	
	ArrayList<Float> fps = new ArrayList<Float>();
	ArrayList<Float> fpslow = new ArrayList<Float>();
	ArrayList<Float> fpshigh = new ArrayList<Float>();
	
	@Override
	public void Start() {
		WindowManager wm = Lotus.singleton.WindowManager();
		this.window = wm.GetWindow(wm.CreateWindow("Lotus", 1280, 720, this.ID()));
		
		this.window.Init();
		this.window.KeyboardInput().LogKeys(true);
		TextureEngine.ShouldShowLoadingIndicator(true);
		TextureEngine.AddURLToGlobalList("test", "https://cdn.example/assets/shared/banner", true);
		System.err.println(new Version(6,1,4));
		
		// Each pair is printed as a<b = result, where result is a.YoungerThan(b). The printed
		// forms come from toString on the parsed strings, so padded parts such as 0000 show how
		// they were read.
		Version last = new Version("6.1.12");
		Version latest = new Version("5.2.13");
		
		System.out.println(last.toString() + "<" + latest.toString() + " = " + last.YoungerThan(latest));
		
		last = new Version("5.2.0000");
		latest = new Version("5.1.0500");
		
		System.out.println(last.toString() + "<" + latest.toString() + " = " + last.YoungerThan(latest));
		
		last = new Version("5.1.5000");
		latest = new Version("5.1.9000");
		
		System.out.println(last.toString() + "<" + latest.toString() + " = " + last.YoungerThan(latest));
		
		last = new Version("5.1.0012");
		latest = new Version("4.1.0013");
		
		System.out.println(last.toString() + "<" + latest.toString() + " = " + last.YoungerThan(latest));
		
		System.out.println(new Version(6,1,3).toString());
	}

	@Override
	public void Update() {
		this.window.TextureEngine().Update();
		// Window events are processed before the key checks below in the same frame.
		this.window.Process();
		
		this.window.RenderObjects().SetColor(255f);
		this.window.RenderObjects().DrawRect(0, 0, this.window.CanvasWidth(), this.window.CanvasHeight(), 0);
		
		if (window.KeyboardInput().IsPressed(GLFW.GLFW_KEY_SLASH)) {
			window.SetWindowSize(9000, 3000);
		}
		if (window.KeyboardInput().IsPressed(GLFW.GLFW_KEY_PERIOD)) {
			window.SetFullScreen(true);
		}
		
		this.window.Render(true);
		if (this.window.WantsToClose()) {
			this.QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}

	public static void main(String[] args) {
		// Unlike the gameacc test process, this Lotus is also handed the fully qualified class
		// name.
		Lotus l = new Lotus(args, Development.class.getName());
		l.Config(new ApplicationInfo(
				"com.raldanor.lotus",
				new Version(0,0,0),
				"Lotus",
				null));
		l.Setup();
		l.Init();
		
		l.AddProcess(new Development());
		
		l.Start();
	}

}
