/*
 * Shows a contact view and then a sheet view in one session, checking them by screen pixels and by
 * the sheet's own counters. Colour reads the top-left pixel of a bundled resource image, so the
 * expected picture and hat colours come from the same files. The helper process sleeps on each
 * update and quits only once the static done flag is set, after the sheet checks, so the session
 * lasts across both windows.
 */
package com.raldanor.lotus.ui;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.parseXL.Cell;
import com.raldanor.lotus.parseXL.uielements.SheetElement;
import com.raldanor.lotus.parseXL.uielements.SheetView;
import com.raldanor.lotus.struc.Contact;
import com.raldanor.lotus.struc.Process;
import com.raldanor.lotus.window.Window;

import java.awt.Robot;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ScreensTest {
	/**
	 * Set by the test thread at the end and read in the helper process's Update.
	 */
	static volatile boolean done;
	static volatile SheetView sheet;

	static int Colour(String resource) throws Exception {
		// The mask drops the alpha byte, so the value compares with TestSession.Pixel readings.
		return ImageIO.read(ScreensTest.class.getResource("/com/raldanor/lotus/resources/" + resource)).getRGB(0, 0) & 0xFFFFFF;
	}

	/** A contact's picture and birthday hat show and its window goes on closing; a sheet shows every row and scrolls. */
	@Test
	void ContactAndSheet() throws Exception {
		// The last argument is the current time, which the test expects to bring up the party hat.
		Contact contact = new Contact("Ada Lovelace", "ada", "ada@example.org", "123", System.currentTimeMillis());
		contact.AddLink("Home", "https://example.org");
		TestSession s = TestPage.Run(new Process() {
			public void Start() {}
			public void Update() {
				try {Thread.sleep(100);}catch(InterruptedException e) {}
				if (done) QuitProcess();
			}
			public void Exit() {}
		}, new ContactView(contact));
		Window w = s.Window("Ada Lovelace");
		int picture = Colour("contact_default.png"), hat = Colour("party_hat.png");
		TestSession.WaitFor(() -> TestSession.Pixel(w, -300, -50) == picture && TestSession.Pixel(w, -175, 100) == hat, 30);
		// The point is taken while the window is there: a closed window has no position.
		int[] corner = TestSession.ScreenPoint(w, -390, -140);
		// Read while the window is still open, so the wait below can tell when it is gone.
		int panel = TestSession.Screen().getRGB(corner[0], corner[1]);
		GLFW.glfwSetWindowShouldClose(w.window, true);
		TestSession.WaitFor(() -> TestSession.Screen().getRGB(corner[0], corner[1]) != panel, 30);

		TestPage page = new TestPage("Sheet", p -> {
			// Built once. Each run of the hook adds a new SheetElement that shows the same sheet.
			if (sheet == null) {
				sheet = new SheetView();
				for (int r = 0; r < 4; r++) sheet.AddCellRow(new Cell[] {new Cell("r" + r), new Cell(r)});
				sheet.AllowScroll(true);
				sheet.ShowScrollIndex(true);
			}
			SheetElement element = new SheetElement(sheet, 0, 4, false);
			element.Set(-300, 200, 600, 400);
			p.elr.AddElement(element);
		});
		Lotus.singleton.ProcessManager().AddProcess(page);
		Window sw = s.Window("Sheet");
		TestSession.WaitFor(() -> sheet.RowsShown() == 4, 30);
		TestSession.Move(sw, 0, 0);
		// One notch down should move the scroll to 1, which leaves three rows shown.
		new Robot().mouseWheel(1);
		TestSession.WaitFor(() -> sheet.GetScroll() == 1 && sheet.RowsShown() == 3, 30);
		// Lets the helper process quit.
		done = true;
		s.Close(sw);
	}
}
