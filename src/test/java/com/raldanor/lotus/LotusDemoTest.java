package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.window.Window;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class LotusDemoTest {

	/** White blocks at the centres of the 40 places the rows of ten give. */
	static int BlocksShown(Window w) {
		BufferedImage screen = TestSession.Screen();
		int n = 0;
		for (int i = 0; i < 40; i++) {
			int[] p = TestSession.ScreenPoint(w, -480 + 96 * (i % 10) + 48, 240 - 20 * (i / 10) - 10);
			if ((screen.getRGB(p[0], p[1]) & 0xFFFFFF) == 0xFFFFFF) n++;
		}
		return n;
	}

	@Test
	void BlocksInRowsThenClosingScreen() {
		TestSession s = TestSession.Main(() -> LotusDemo.main(new String[0]));
		Window w = s.Window("Lotus Engine Basic Demo");
		// The splash fills the canvas white as it fades, then the grey field shows.
		TestSession.WaitFor(() -> TestSession.Pixel(w, -300, -100) == 0x646464, 60);
		TestSession.WaitFor(() -> BlocksShown(w) >= 30, 10);

		long closed = System.currentTimeMillis();
		GLFW.glfwSetWindowShouldClose(w.window, true);
		TestSession.WaitFor(() -> TestSession.Pixel(w, 0, 150) == 0xB4B4B4, 30);
		s.Join();
		assertTrue(System.currentTimeMillis() - closed >= 3000);
	}
}
