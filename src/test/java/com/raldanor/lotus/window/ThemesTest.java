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

	/** L6: the Abyss title bar drags the window, and the drawn close buttons of Abyss and Windows 98 close theirs. */
	@Test
	void TitleBarsDragAndClose() throws Exception {
		TestSession s = TestPage.Run(Themed("Abyss", 0, 0, AbyssWindowTheme::new));
		Window abyss = s.Window("Abyss");
		Lotus.singleton.ProcessManager().AddProcess(Themed("Win98", 470, 410, Windows98WindowTheme::new));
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
		TestSession.Click(abyss, 385, 283);
		TestSession.WaitFor(() -> !Arrays.asList(Lotus.singleton.WindowManager().Windows()).contains(abyss), 30);
		TestSession.Click(win98, 384, 286);
		s.Join();
	}
}
