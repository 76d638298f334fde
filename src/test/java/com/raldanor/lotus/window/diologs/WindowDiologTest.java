/*
 * Runs a process whose Start opens four dialogs one after another, each call returning only once
 * its window closes. The answers go into volatile fields that the test thread checks. The test
 * answers the dialogs in that order: it clicks a button on the two button dialogs, then closes the
 * input box and the text view by the window close flag. After the session joins, it checks for
 * true, 2 and "".
 */
package com.raldanor.lotus.window.diologs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.struc.Process;
import com.raldanor.lotus.window.Window;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WindowDiologTest {
	/**
	 * Volatile because Start's thread writes them through the enclosing instance.
	 */
	volatile Object confirm, choice, input;

	/** Confirm and the 3-button dialog return the clicked button, closing an input box gives "", a text view shows its text. */
	@Test
	void DialogsReturnTheAnswer() throws Exception {
		TestSession s = TestPage.Run(new Process() {
			public void Start() {
				confirm = WindowDiolog.Confirm("Confirm", "Go on?");
				choice = WindowDiolog.YNC("Choose", "Save first?");
				input = WindowDiolog.Input("Name", "Bob", "Your name", null);
				WindowDiolog.OpenTextSync("Notes", "Short text.", null);
				QuitProcess();
			}
			public void Update() {}
			public void Exit() {}
		});
		Window w = s.Window("Confirm");
		Thread.sleep(2000);
		// The same canvas point is clicked on both button dialogs. It gives true for Confirm and 2
		// for YNC.
		TestSession.Click(w, 113.3f, -42.5f);
		TestSession.WaitFor(() -> confirm != null, 30);
		w = s.Window("Choose");
		Thread.sleep(2000);
		TestSession.Click(w, 113.3f, -42.5f);
		TestSession.WaitFor(() -> choice != null, 30);
		w = s.Window("Name");
		GLFW.glfwSetWindowShouldClose(w.window, true);
		Window notes = s.Window("Notes");
		// A short text starts at the top of the text view.
		TestSession.WaitFor(() -> {
			BufferedImage screen = TestSession.Screen();
			int[] middle = TestSession.ScreenPoint(notes, 0, 0);
			// The view's middle must be white, and some pixel in a band near its top-left must be
			// dark (blue channel below 128), which shows text drawn at the top.
			if ((screen.getRGB(middle[0], middle[1]) & 0xFFFFFF) != 0xFFFFFF) return false;
			for (int x = -380; x < -300; x += 2) {
				int[] p = TestSession.ScreenPoint(notes, x, 270);
				if ((screen.getRGB(p[0], p[1]) & 0xFF) < 128) return true;
			}
			return false;
		}, 30);
		GLFW.glfwSetWindowShouldClose(notes.window, true);
		s.Join();
		assertEquals(true, confirm);
		assertEquals(2, choice);
		// An input box closed without submitting gives an empty string, not null.
		assertEquals("", input);
	}
}
