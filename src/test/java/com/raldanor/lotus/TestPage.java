package com.raldanor.lotus;

import com.raldanor.lotus.struc.Process;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.ui.elements.Element;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.window.Window;

import java.util.function.Consumer;

/**
 * Test helper: a one-window process laid out like the demos. build fills the renderer on the
 * process thread once the window exists and on each size or theme change; frame runs after every
 * Interact. Run starts a Lotus session with given processes on a TestSession.
 */
public class TestPage extends Process {
	public volatile Window window;
	public ElementRenderer elr;
	private final String title;
	private final Consumer<TestPage> build;
	public volatile Consumer<TestPage> frame = p -> {};

	public TestPage(String title, Consumer<TestPage> build) {
		this.title = title;
		this.build = build;
	}

	@Override
	public void Start() {
		window = Lotus.singleton.WindowManager().GetWindow(Lotus.singleton.WindowManager().CreateWindow(title, 800, 600, ID()));
		window.Init();
		Element.CreateWindowParms();
		elr = new ElementRenderer();
		build.accept(this);
	}

	@Override
	public void Update() {
		Element.Reset();
		window.TextureEngine().Update();
		window.Process();
		if (window.SizeChanged() || window.ThemeChanged()) {
			elr.ClearCycle();
			build.accept(this);
		}
		elr.Update();
		elr.Interact();
		frame.accept(this);
		elr.Render();
		window.Render(true);
		if (window.WantsToClose()) QuitProcess();
	}

	@Override
	public void Exit() {
		window.CleanUp();
	}

	public static TestSession Run(Process... processes) {
		return TestSession.Main(() -> {
			Lotus lotus = new Lotus(new String[0]);
			lotus.Config(new ApplicationInfo("test", new Version(1, 0, 0), "Test", null));
			lotus.Setup();
			lotus.Init();
			for (Process p : processes) lotus.AddProcess(p);
			lotus.Start();
		});
	}
}
