/*
 * Drives a MenuManager inside a test page's frame loop and checks its current index and the order
 * of Open and Leave calls the Logged menus record. The manager is shared through a static field,
 * and the test thread calls GoTo and GoBack on it directly, waiting for each change before the
 * next step.
 */
package com.raldanor.lotus.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class MenuManagerTest {
	/**
	 * Volatile because the page's frame thread uses it while the test thread calls into it.
	 */
	static volatile MenuManager menus;
	/**
	 * A Vector so the frame thread can append while the test thread reads the size.
	 */
	static final List<String> log = new Vector<>();

	static class Logged extends Menu {
		final String name;
		Logged(String name) {this.name = name;}
		public void Open() {log.add("open " + name);}
		public void Update() {}
		public void Render() {}
		public void Events() {}
		public void Leave() {log.add("leave " + name);}
	}

	/** GoTo keeps history, a missing menu shows the fallback whose Back returns, GoBack walks back. */
	@Test
	void HistoryAndMissingMenu() throws Exception {
		TestPage page = new TestPage("Menus", p -> {
			// Guarded so a second run of the setup hook keeps the first manager and its history.
			if (menus != null) return;
			menus = new MenuManager(p.window);
			menus.AddMenu(0, new Logged("title"));
			menus.AddMenu(1, new Logged("info"));
			p.frame = q -> {
				menus.Update();
				menus.Events();
				menus.Render();
			};
		});
		TestSession s = TestPage.Run(page);
		Window w = s.Window("Menus");
		// One entry, "open title", means menu 0 is open.
		TestSession.WaitFor(() -> log.size() == 1, 30);
		menus.GoTo(1);
		TestSession.WaitFor(() -> menus.Index() == 1, 30);
		// Nothing is added at 7, so the fallback shows; its Back at canvas 0, -70 returns to 1.
		menus.GoTo(7);
		TestSession.WaitFor(() -> menus.Index() == 7, 30);
		TestSession.Click(w, 0, -70);
		TestSession.WaitFor(() -> menus.Index() == 1, 30);
		menus.GoBack();
		TestSession.WaitFor(() -> menus.Index() == 0, 30);
		// The fallback is not Logged, so the visit to 7 shows only as "leave info" and "open
		// info".
		assertEquals(List.of("open title", "leave title", "open info", "leave info", "open info", "leave info", "open title"), log);
		s.Close(w);
	}
}
