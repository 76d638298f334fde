/*
 * Captures stdout, runs the engine's Development program, and waits for its white canvas. It
 * checks two printed version comparisons, then uses java.awt.Robot key presses to drive an
 * oversized resize and full screen. System.out is not restored afterwards.
 */
package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.window.Window;

import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class DevelopmentTest {

	/**
	 * The key is held for 200 ms so that it is down across at least one frame, not only between
	 * frames.
	 */
	static void Key(int key) throws Exception {
		Robot robot = new Robot();
		robot.keyPress(key);
		robot.delay(200);
		robot.keyRelease(key);
	}

	@Test
	void VersionsWhiteWindowOversizeAndFullScreenKeys() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush makes the output appear in the buffer as soon as it is printed.
		System.setOut(new PrintStream(out, true));
		TestSession s = TestSession.Main(() -> Development.main(new String[0]));
		Window w = s.Window("Lotus");
		TestSession.WaitFor(() -> TestSession.Pixel(w, 500, -300) == 0xFFFFFF, 30);
		assertTrue(out.toString().contains("5.1.5000.0<5.1.9000.0 = true"), out.toString());
		assertTrue(out.toString().contains("6.1.12.0<5.2.13.0 = false"));

		// Key 47 asks for 9000x3000: clamped to the screen width, 50 off its height.
		int sw = Toolkit.getDefaultToolkit().getScreenSize().width, sh = Toolkit.getDefaultToolkit().getScreenSize().height;
		Key(KeyEvent.VK_SLASH);
		// On a 1920x1080 screen this waits for 1920x1030.
		TestSession.WaitFor(() -> w.Width() == sw && w.Height() == sh - 50, 30);
		assertTrue(out.toString().contains("Key 47 is down"));
		Key(KeyEvent.VK_PERIOD);
		// Full screen needs the window height to equal the screen height and a white pixel 5 units
		// in from the canvas edge.
		TestSession.WaitFor(() -> w.InFullScreen() && w.Height() == sh && TestSession.Pixel(w, 0, -sh / 2 + 5) == 0xFFFFFF, 30);
		s.Close(w);
	}
}
