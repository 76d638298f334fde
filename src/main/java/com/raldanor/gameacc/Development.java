/*
 * Runs a test process that opens a 1280x720 window and, each frame, paints the canvas and shows
 * the left joystick's X and Y axes as text. main configures the engine, registers the process and
 * starts it. Start fills the window and controller fields that Update and Exit then use, so it has
 * to run before them.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.Text;
import com.raldanor.lotus.gamepad.Controller;
import com.raldanor.lotus.gamepad.ControllerManager;
import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.window.Window;

public class Development extends com.raldanor.lotus.struc.Process {

	private Window window;
	private ControllerManager cmanager;
	
	@Override
	public void Start() {
		WindowManager wm = Lotus.singleton.WindowManager();
		// CreateWindow returns a handle, and GetWindow turns that handle into the Window used by
		// the rest of the process.
		this.window = wm.GetWindow(wm.CreateWindow("Lotus", 1280, 720, this.ID()));
		
		this.window.Init();
		this.cmanager = this.window.ControllerManager();
		this.window.KeyboardInput().LogKeys(true);
		TextureEngine.AddURLToGlobalList("test", "https://cdn.example/assets/shared/banner", true);
	}

	@Override
	public void Update() {
		// Controllers are polled at the top of the frame, before the axis values are read for the
		// text below.
		this.cmanager.Poll();
		this.window.TextureEngine().Update();
		this.window.Process();
		
		this.window.RenderObjects().SetColor(255f);
		this.window.RenderObjects().DrawRect(0, 0, this.window.CanvasWidth(), this.window.CanvasHeight(), 0);
		
		// A new Text is built every frame, so the label shows the axis readings taken after this
		// frame's poll.
		Text t = new Text("X: " + cmanager.GetAnyAxis(Controller.LeftJoystick_X) + "  Y: " + cmanager.GetAnyAxis(Controller.LeftJoystick_Y));
		t.Align(1, 1);
		t.FontSize(24f);
		t.Render(0, 0);
		
		this.window.Render(true);
		// A close request ends the process only after this frame has been rendered.
		if (this.window.WantsToClose()) {
			this.QuitProcess();
		}
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}

	public static void main(String[] args) {
		Lotus l = new Lotus(args);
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
