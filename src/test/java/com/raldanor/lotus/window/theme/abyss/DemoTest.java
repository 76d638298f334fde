package com.raldanor.lotus.window.theme.abyss;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class DemoTest {
	/** Swatches show, the field takes typing, the button makes the window borderless. */
	@Test
	void SwatchesFieldAndBorderlessButton() throws Exception {
		TestSession s = TestSession.Main(() -> Demo.main(new String[0]));
		Window w = s.Window("Demo");
		Demo demo = (Demo) Lotus.singleton.ProcessManager().GetProcessByID(w.ParentProcessID());
		TestSession.WaitFor(() -> TestSession.Pixel(w, -150, 150) == 0x787878, 30);
		// The canvas sits 12.5 below the window centre, under the drawn title bar.
		TestSession.Click(w, demo.field.x(), -112.5f);
		Robot r = new Robot();
		r.keyPress(KeyEvent.VK_A);
		r.keyRelease(KeyEvent.VK_A);
		TestSession.WaitFor(() -> demo.field.GetValue().equals("a"), 30);
		TestSession.Click(w, demo.button.x(), -12.5f);
		TestSession.WaitFor(() -> w.InBorderLess() && w.Height() == 1024, 30);
		s.Close(w);
	}
}
