package com.raldanor.lotus;

import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.window.Window;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Test helper: a Lotus session whose one process opens a window and, each frame between Process
 * and Render, runs the actions queued by the test, then draw.
 */
public class TestFrames {
	private static final ConcurrentLinkedQueue<Runnable> actions = new ConcurrentLinkedQueue<>();
	public static volatile Consumer<Window> draw = w -> {};

	public static TestSession Open(String title, int width, int height) {
		return TestSession.Main(() -> {
			Lotus l = new Lotus(new String[0], TestFrames.class.getName());
			l.Config(new ApplicationInfo("test.frames", new Version(0, 0, 1), title, null));
			l.Setup();
			l.Init();
			l.AddProcess(new com.raldanor.lotus.struc.Process() {
				Window w;
				public void Start() {
					WindowManager wm = Lotus.singleton.WindowManager();
					w = wm.GetWindow(wm.CreateWindow(title, width, height, ID()));
					w.Init();
				}
				public void Update() {
					w.TextureEngine().Update();
					w.Process();
					for (Runnable r; (r = actions.poll()) != null;) r.run();
					draw.accept(w);
					w.Render(true);
					if (w.WantsToClose()) QuitProcess();
				}
				public void Exit() {
					w.CleanUp();
				}
			});
			l.Start();
		});
	}

	/** Runs action on the window's process thread in its next frame and waits for it. */
	public static void OnFrame(Runnable action) {
		FutureTask<Object> task = new FutureTask<>(action, null);
		actions.add(task);
		try {
			task.get(60, TimeUnit.SECONDS);
		}catch(Exception e) {
			throw new AssertionError(e);
		}
	}
}
