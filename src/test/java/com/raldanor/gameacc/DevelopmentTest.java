/*
 * Starts gameacc's Development program, waits for its white frame, and lets it run for two
 * seconds. It then checks that the process owning the window is still alive before closing it.
 */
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
		// Each frame polls the window's controller manager and reads the axes.
		Thread.sleep(2000);
		// If the process is still alive after two seconds of frames, the controller polling has
		// not ended the process.
		assertTrue(Lotus.singleton.ProcessManager().ProcessAlive(w.ParentProcessID()));
		s.Close(w);
	}
}
