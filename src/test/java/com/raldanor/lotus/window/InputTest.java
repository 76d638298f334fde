/*
 * Opens a bare window with a draw hook that copies keyboard, text and mouse state into static
 * volatile fields each frame, and the test thread polls those fields. Robot events then press A,
 * click and scroll. The counters show that IsPressed and LeftClicked fire once per action, while
 * IsKeyDown stays true across frames.
 */
package com.raldanor.lotus.window;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.TestFrames;
import com.raldanor.lotus.TestSession;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class InputTest {
	static volatile int presses, framesDown, clicks;
	static volatile float scroll;
	static volatile String typed = "";
	static volatile double x, y;

	@Test
	void KeysTextPointerClicksAndScroll() throws Exception {
		TestSession s = TestFrames.Open("Input Test", 640, 400);
		Window w = s.Window("Input Test");
		TestFrames.draw = win -> {
			if (win.KeyboardInput().IsPressed(GLFW.GLFW_KEY_A)) presses++;
			if (win.KeyboardInput().IsKeyDown(GLFW.GLFW_KEY_A)) framesDown++;
			typed += win.KeyboardTextInput().Value();
			if (win.Mouse().LeftClicked()) clicks++;
			scroll += win.Mouse().ScrollY();
			x = win.Mouse().x();
			y = win.Mouse().y();
		};
		TestSession.Move(w, 100, 50);
		// Allows a pixel either way, since x and y are doubles.
		TestSession.WaitFor(() -> Math.abs(x - 100) <= 1 && Math.abs(y - 50) <= 1, 30);
		TestSession.Click(w, -100, -50);
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_A);
		// Held for 200 ms so several frames see the key down, making framesDown go above 1.
		robot.delay(200);
		robot.keyRelease(KeyEvent.VK_A);
		// Two notches up add up to a ScrollY total of +2, the value the wait below expects.
		robot.mouseWheel(-2);
		robot.delay(500);
		TestSession.WaitFor(() -> typed.equals("a") && scroll == 2 && framesDown > 1, 30);
		assertEquals(1, presses);
		assertEquals(1, clicks);
		s.Close(w);
	}
}
