package com.raldanor.lotus.window;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.theme.windows98.Windows98WindowTheme;
import com.raldanor.lotus.window.theme.abyss.AbyssWindowTheme;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

class ThemesTest {
	static TestPage Themed(String title, int x, int y, Function<Window, WindowTheme> theme) {
		return new TestPage(title, p -> {
			if (p.window.GetTheme() instanceof StandardWindowTheme) {
				p.window.SetTheme(theme.apply(p.window));
				p.window.SetPosition(x, y);
			}
		});
	}

	static volatile boolean settled;

	/**
	 * Presses at a canvas point of the page's window, moves the pointer dy down in one move, holds it
	 * still until the window stands at top with the height, lets go and checks it stays there.
	 * The frame hook runs after Process has applied the last resize and before the bar asks for the
	 * next.
	 */
	static void EdgeDrag(TestPage page, float x, float y, int dy, int top, int height) throws Exception {
		Window w = page.window;
		settled = false;
		page.frame = p -> settled = w.Height() == height && w.Position().IntY() == top;
		int[] from = TestSession.ScreenPoint(w, x, y);
		TestSession.Move(w, x, y);
		Robot r = new Robot();
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		TestSession.WaitFor(() -> w.Mouse().LeftDown(), 30);
		r.mouseMove(from[0], from[1] + dy);
		TestSession.WaitFor(() -> settled, 30);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		TestSession.WaitFor(() -> !w.Mouse().LeftDown() && !w.Mouse().LeftClicked(), 30);
		assertEquals(height, w.Height());
		assertEquals(top, w.Position().IntY());
	}

	/**
	 * L6: the Abyss title bar drags the window, the Abyss bottom edge and the Windows 98 top edge
	 * resize theirs, and the drawn close buttons of Abyss and Windows 98 close theirs.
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
		TestSession.WaitFor(() -> TestSession.Pixel(abyss, 0, 283) == 0x1E1E1E, 30);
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
		// The bottom edge of the window at 100,50 is pulled 49 up: 551 high, an odd height, the top
		// in place.
		EdgeDrag(page, -200, -295, -49, 50, 551);
		TestSession.Click(abyss, 385, 258);
		TestSession.WaitFor(() -> !Arrays.asList(Lotus.singleton.WindowManager().Windows()).contains(abyss), 30);
		// The top edge at 410 is pulled 19 down, onto the title bar, which starts no drag: 581 high,
		// the bottom in place.
		EdgeDrag(page98, -200, 297, 19, 429, 581);
		TestSession.Click(win98, 384, 276);
		s.Join();
	}
}
