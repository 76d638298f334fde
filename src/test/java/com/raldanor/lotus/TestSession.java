package com.raldanor.lotus;

import com.raldanor.lotus.window.Window;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.lwjgl.glfw.GLFW;

/**
 * Test helper: runs a program's own main on a thread of this JVM (the programs only return from
 * Start once no process is alive), finds its window, sees and clicks it through the X display
 * (Xvfb) and closes it. Child JVMs serve what calls System.exit.
 */
public class TestSession {
	private final Thread thread;
	private volatile Throwable failure;

	private TestSession(Runnable main) {
		thread = new Thread(() -> {
			try {
				main.run();
			}catch(Throwable t) {
				failure = t;
			}
		}, "test-main");
		thread.start();
	}

	/** Runs a main(String[]) on its own thread. */
	public static TestSession Main(Runnable main) {
		return new TestSession(main);
	}

	public static void WaitFor(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in " + seconds + " s");
			}
			try {Thread.sleep(100);}catch(InterruptedException e) {throw new RuntimeException(e);}
		}
	}

	/** The first window whose title matches, once it has been drawn. */
	public Window Window(String title) {
		Window[] found = new Window[1];
		WaitFor(() -> {
			if (failure != null) throw new AssertionError(failure);
			if (Lotus.singleton == null || Lotus.singleton.WindowManager() == null) return false;
			for (Window w : Lotus.singleton.WindowManager().Windows()) {
				if (w.Inited() && w.GetTitle().equals(title)) {found[0] = w; return true;}
			}
			return false;
		}, 60);
		return found[0];
	}

	/** The screen as the X server shows it. */
	public static BufferedImage Screen() {
		try {
			return new Robot().createScreenCapture(new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize()));
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Screen pixel at a point of the window's canvas, counted from the window's centre, y up. */
	public static int Pixel(Window w, float x, float y) {
		int[] p = ScreenPoint(w, x, y);
		return Screen().getRGB(p[0], p[1]) & 0xFFFFFF;
	}

	/** A canvas unit is 1 / RenderPercentage screen pixels; a themed window's canvas size changes within each frame. */
	public static int[] ScreenPoint(Window w, float x, float y) {
		float scale = 1 / w.RenderPercentage();
		return new int[] {(int) (w.Position().x() + w.Width() / 2f + x * scale), (int) (w.Position().y() + w.Height() / 2f - y * scale)};
	}

	/** Moves the pointer to a canvas point, waits, then presses and releases the left button. */
	public static void Click(Window w, float x, float y) {
		Move(w, x, y);
		try {
			Robot robot = new Robot();
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(300);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(300);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void Move(Window w, float x, float y) {
		int[] p = ScreenPoint(w, x, y);
		try {
			Robot robot = new Robot();
			robot.mouseMove(p[0], p[1]);
			robot.delay(500);
		}catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Asks the window to close, as its close button does, and waits for the session to end. */
	public void Close(Window w) {
		GLFW.glfwSetWindowShouldClose(w.window, true);
		Join();
	}

	public void Join() {
		try {
			thread.join(60000);
		}catch(InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (thread.isAlive()) throw new AssertionError("session did not end");
		if (failure != null) throw new AssertionError(failure);
	}

	/** Output and exit code of a child JVM running mainClass with args in folder dir. */
	public static String[] Child(File dir, String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"), mainClass));
		command.addAll(List.of(args));
		File out = File.createTempFile("child", ".txt");
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			throw new AssertionError("child did not end: " + Files.readString(out.toPath()));
		}
		return new String[] {Files.readString(out.toPath()), String.valueOf(p.exitValue())};
	}
}
