/*
 * Takes one window through clearing, resizing, full screen, borderless, visibility, resizability,
 * icon, frame cap and render percentage, in that order. Each change is queued with
 * TestFrames.OnFrame so it runs on the frame thread, and the result is polled from the test
 * thread. Each mode switch is undone before the next, so every step starts from the 800 by 600
 * window centred on the screen. The GLFW attributes and an xprop query check what the window
 * system sees.
 */
package com.raldanor.lotus.window;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.TestFrames;
import com.raldanor.lotus.TestSession;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWNativeX11;

class WindowTest {

	static boolean At(Window w, int x, int y, int width, int height) {
		// The canvas must match the window size too, which holds while the render percentage is
		// untouched.
		return w.Position().x() == x && w.Position().y() == y && w.Width() == width && w.Height() == height
				&& w.CanvasWidth() == width && w.CanvasHeight() == height;
	}

	@Test
	void ClearSizeFullScreenBorderlessVisibilityResizableIconFpsLimitAndRenderPercentage() throws Exception {
		TestSession s = TestFrames.Open("Window Test", 1000, 500);
		Window w = s.Window("Window Test");
		int sw = Toolkit.getDefaultToolkit().getScreenSize().width, sh = Toolkit.getDefaultToolkit().getScreenSize().height;
		// Centred with integer division: on a 1920 wide screen, (1920 - 1000) / 2 = 460.
		TestSession.WaitFor(() -> At(w, (sw - 1000) / 2, (sh - 500) / 2, 1000, 500), 30);

		// What a frame no longer draws is cleared away.
		TestFrames.draw = win -> {win.RenderObjects().SetColor(255, 0, 0); win.RenderObjects().DrawRect(0, 0, 100, 100, 0);};
		TestSession.WaitFor(() -> TestSession.Pixel(w, 20, 20) == 0xFF0000, 30);
		TestFrames.draw = win -> {};
		// A pixel of 0 is black, the cleared background.
		TestSession.WaitFor(() -> TestSession.Pixel(w, 20, 20) == 0, 30);

		// A new size keeps the window's centre.
		TestFrames.OnFrame(() -> w.SetWindowSize(800, 600));
		// On a 1080 high screen, y = (1080 - 600) / 2 = 240.
		int x = (sw - 800) / 2, y = (sh - 600) / 2;
		TestSession.WaitFor(() -> At(w, x, y, 800, 600), 30);

		TestFrames.OnFrame(() -> w.SetFullScreen(true));
		// Full screen covers the whole screen from 0, 0.
		TestSession.WaitFor(() -> w.InFullScreen() && At(w, 0, 0, sw, sh), 30);
		TestFrames.OnFrame(() -> w.SetFullScreen(false));
		// Leaving full screen brings back the centred 800 by 600 window.
		TestSession.WaitFor(() -> At(w, x, y, 800, 600), 30);

		TestFrames.OnFrame(() -> w.SetBorderLessWindowed(true));
		// Borderless also fills the screen, and it drops the border.
		TestSession.WaitFor(() -> w.InBorderLess() && !w.Border() && At(w, 0, 0, sw, sh), 30);
		TestFrames.OnFrame(() -> w.SetBorderLessWindowed(false));
		TestSession.WaitFor(() -> w.Border() && At(w, x, y, 800, 600), 30);

		TestFrames.OnFrame(w::Hide);
		TestSession.WaitFor(() -> w.IsHidden() && GLFW.glfwGetWindowAttrib(w.window, GLFW.GLFW_VISIBLE) == 0, 30);
		TestFrames.OnFrame(w::Show);
		TestSession.WaitFor(() -> !w.IsHidden() && GLFW.glfwGetWindowAttrib(w.window, GLFW.GLFW_VISIBLE) == 1, 30);

		TestFrames.OnFrame(() -> w.SetResizable(false));
		// Checked without waiting, so OnFrame has run the task by the time it returns.
		assertFalse(w.Resizable());
		assertTrue(GLFW.glfwGetWindowAttrib(w.window, GLFW.GLFW_RESIZABLE) == 0);

		// The icon is read from a file (or the classpath) and decoded for the window: X holds it.
		File icon = new File("target/icon-test.png");
		ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB), "png", icon);
		TestFrames.OnFrame(() -> {try {w.SetIcon(icon.getPath());}catch(Exception e) {throw new RuntimeException(e);}});
		Process xprop = new ProcessBuilder("xprop", "-id", String.valueOf(GLFWNativeX11.glfwGetX11Window(w.window)), "_NET_WM_ICON").start();
		// A blank 24 by 24 image should be listed by xprop as "Icon (24 x 24)".
		assertTrue(new String(xprop.getInputStream().readAllBytes()).contains("Icon (24 x 24)"));

		TestFrames.OnFrame(() -> w.LimitFPS(10));
		// The average may go one over the cap of 10.
		TestSession.WaitFor(() -> w.FPS_AVERAGE() > 0 && w.FPS_AVERAGE() <= 11, 30);

		// At render percentage 0.5 the canvas has half the pixels and fills the window scaled up:
		// its top-right corner shows at the window's, and the pointer maps to canvas points.
		TestFrames.OnFrame(() -> w.SetRenderPercentage(0.5f));
		TestFrames.draw = win -> {win.RenderObjects().SetColor(0, 255, 0); win.RenderObjects().DrawRect(190, 140, 20, 20, 0);};
		// Half of 800 by 600 gives a 400 by 300 canvas.
		TestSession.WaitFor(() -> w.CanvasWidth() == 400 && w.CanvasHeight() == 300 && TestSession.Pixel(w, 195, 145) == 0x00FF00, 30);
		TestSession.Move(w, 190, 140);
		// Run on the frame thread, so the pointer is read in a frame after the move.
		TestFrames.OnFrame(() -> assertTrue(w.Mouse().x() == 190 && w.Mouse().y() == 140, w.Mouse().x() + "," + w.Mouse().y()));
		s.Close(w);
	}
}
