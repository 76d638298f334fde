package com.raldanor.gameacc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import org.junit.jupiter.api.Test;

class DevelopmentTest {

	@Test
	void AxesWindowRunsUntilClosed() throws Exception {
		TestSession s = TestSession.Main(() -> Development.main(new String[0]));
		Window w = s.Window("Lotus");
		TestSession.WaitFor(() -> TestSession.Pixel(w, 300, 200) == 0xFFFFFF, 30);
		// Each frame polls the window's controller manager and reads the axes (0 with no pad).
		Thread.sleep(2000);
		assertTrue(Lotus.singleton.ProcessManager().ProcessAlive(w.ParentProcessID()));
		assertTrue(w.ControllerManager().GetAnyAxis(15) == 0 && w.ControllerManager().GetAnyAxis(16) == 0);
		s.Close(w);
	}
}
