package com.raldanor.lotus.window;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.theme.windows98.Windows98WindowTheme;
import com.raldanor.lotus.window.theme.abyss.AbyssWindowTheme;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ThemesTest {
	static TestPage Themed(String title, int x, int y, Function<Window, WindowTheme> theme) {
		return new TestPage(title, p -> {
			if (p.window.GetTheme() instanceof StandardWindowTheme) {
				// The content's unit scale, which the theme must keep.
				p.window.SetRenderUnitScale(2);
				p.window.SetTheme(theme.apply(p.window));
				p.window.SetPosition(x, y);
			}
		});
	}

	static boolean At(Window w, int left, int top, int width, int height) {
		return w.Position().IntX() == left && w.Position().IntY() == top && w.Width() == width && w.Height() == height;
	}

	/**
	 * Presses at a canvas point of the page's window and moves the pointer by dx, dy in one move.
	 * Held still, it lets go once the window stands at left, top with the size; at once, it lets go
	 * in the frame that first sees the pointer moved, before the bar resizes for it. Either way the
	 * window must stand there after. The frame hook runs after Process has applied the last resize
	 * and before the bar asks for the next.
	 */
	static void EdgeDrag(TestPage page, float x, float y, int dx, int dy, int left, int top, int width, int height, boolean atOnce) throws Exception {
		Window w = page.window;
		// One per drag: the last drag's hook may still run once and must not set it.
		AtomicBoolean settled = new AtomicBoolean();
		int[] from = TestSession.ScreenPoint(w, x, y);
		Robot r = new Robot();
		page.frame = p -> {
			if (!atOnce) {
				settled.set(At(w, left, top, width, height));
			}else if (!settled.get() && w.Mouse().LeftDown() && Math.round(w.Mouse().rawx()) == from[0] + dx && Math.round(w.Mouse().rawy()) == from[1] + dy) {
				r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
				settled.set(true);
			}
		};
		TestSession.Move(w, x, y);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		TestSession.WaitFor(() -> w.Mouse().LeftDown(), 30);
		r.mouseMove(from[0] + dx, from[1] + dy);
		TestSession.WaitFor(settled::get, 30);
		if (!atOnce) r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		TestSession.WaitFor(() -> !w.Mouse().LeftDown() && !w.Mouse().LeftClicked(), 30);
		assertTrue(At(w, left, top, width, height), w.Position().IntX() + "," + w.Position().IntY() + " " + w.Width() + "x" + w.Height());
	}

	/**
	 * The Abyss title bar drags the window, the edges of Abyss and Windows 98 resize theirs, let
	 * go held still or at once, and the drawn close buttons close them. The themes fill their
	 * content with their background and keep the content's unit scale, also with no title bar.
	 */
	@Test
	void TitleBarsDragEdgesResizeAndClose() throws Exception {
		TestPage page = Themed("Abyss", 0, 0, AbyssWindowTheme::new);
		TestSession s = TestPage.Run(page);
		Window abyss = s.Window("Abyss");
		TestPage page98 = Themed("Win98", 470, 410, Windows98WindowTheme::new);
		Lotus.singleton.ProcessManager().AddProcess(page98);
		Window win98 = s.Window("Win98");
		TestSession.WaitFor(() -> abyss.Position().IntX() == 0 && win98.Position().IntX() == 470, 30);
		TestSession.WaitFor(() -> TestSession.Pixel(abyss, 0, 283) == 0x1E1E1E && TestSession.Pixel(abyss, 0, 0) == 0x323232
				&& TestSession.Pixel(win98, 0, 0) == 0xC0C0C0, 30);
		TestSession.WaitFor(() -> abyss.RawRenderUnitScale() == 2 && win98.RawRenderUnitScale() == 2, 30);
		TestSession.Move(abyss, 0, 283);
		Robot r = new Robot();
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// The drag starts in the frame that sees the press, from where the pointer was then.
		TestSession.WaitFor(() -> abyss.Mouse().LeftDown(), 30);
		for (int i = 1; i <= 10; i++) {
			r.mouseMove(400 + i * 10, 17 + i * 5);
			r.delay(200);
		}
		TestSession.WaitFor(() -> abyss.Position().IntX() == 100 && abyss.Position().IntY() == 50, 30);
		// Let go and move on at once: the window stays where it was let go. LeftClicked lasts the
		// frame that sees the release, so once both are false that frame is done.
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.mouseMove(500, 300);
		TestSession.WaitFor(() -> !abyss.Mouse().LeftDown() && !abyss.Mouse().LeftClicked(), 30);
		assertEquals(100, abyss.Position().IntX());
		assertEquals(50, abyss.Position().IntY());
		// The left edge of the window at 100,50 pulled 30 left and the top edge 20 down, onto the
		// title bar, each let go at once: the opposite edges stay in place.
		EdgeDrag(page, -397, 0, -30, 0, 70, 50, 830, 600, true);
		EdgeDrag(page, 0, 297, 0, 20, 70, 70, 830, 580, true);
		// The bottom edge pulled 49 up and held: 531 high, an odd height, the top in place.
		EdgeDrag(page, -200, -287, 0, -49, 70, 70, 830, 531, false);
		TestSession.Click(abyss, 396, 249);
		TestSession.WaitFor(() -> !Arrays.asList(Lotus.singleton.WindowManager().Windows()).contains(abyss), 30);
		// The top edge at 410 is pulled 19 down, onto the title bar, which starts no drag: 581 high,
		// the bottom in place. The right edge pulled 30 left and the bottom 20 up, let go at once.
		EdgeDrag(page98, -200, 297, 0, 19, 470, 429, 800, 581, false);
		EdgeDrag(page98, 397, 0, -30, 0, 470, 429, 770, 581, true);
		EdgeDrag(page98, 0, -288, 0, -20, 470, 429, 770, 561, true);
		// A window made borderless before its theme has no title bar buttons.
		Lotus.singleton.ProcessManager().AddProcess(new TestPage("Borderless", p -> {
			if (p.window.Monitor() != 0 && p.window.GetTheme() instanceof StandardWindowTheme) {
				p.window.SetRenderUnitScale(2);
				p.window.SetBorderLessWindowed(true);
				p.window.SetTheme(new AbyssWindowTheme(p.window));
			}
		}));
		Window borderless = s.Window("Borderless");
		TestSession.WaitFor(() -> borderless.InBorderLess() && TestSession.Pixel(borderless, 0, 0) == 0x323232, 30);
		TestSession.WaitFor(() -> borderless.RawRenderUnitScale() == 2, 30);
		GLFW.glfwSetWindowShouldClose(borderless.window, true);
		TestSession.WaitFor(() -> !Arrays.asList(Lotus.singleton.WindowManager().Windows()).contains(borderless), 30);
		TestSession.Click(win98, 369, 266);
		s.Join();
	}
}
