package com.raldanor.lotus.theme.windows98.Demo;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import org.junit.jupiter.api.Test;

class DemoTest {
	/** Swatches show, "Test Box" toggles, the drop-down opens on hover and selects on click. */
	@Test
	void SwatchesCheckboxAndDropDown() throws Exception {
		TestSession s = TestSession.Main(() -> Demo.main(new String[0]));
		Window w = s.Window("Demo");
		Demo demo = (Demo) Lotus.singleton.ProcessManager().GetProcessByID(w.ParentProcessID());
		TestSession.WaitFor(() -> TestSession.Pixel(w, -150, 280) == 0xBABABA, 30);
		// The canvas sits 10 below the window centre, under the drawn title bar.
		TestSession.Click(w, demo.cb.x(), 40);
		TestSession.WaitFor(() -> !demo.value, 30);
		TestSession.Move(w, demo.dropDown.x(), -10);
		TestSession.Click(w, demo.dropDown.x(), -52.5f);
		TestSession.WaitFor(() -> demo.dropDown.SelectedText().equals("Test1"), 30);
		s.Close(w);
	}
}
