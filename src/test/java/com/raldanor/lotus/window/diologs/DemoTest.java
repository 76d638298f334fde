/*
 * Runs the dialogs demo and follows its flow. It first reads the element renderer's private
 * currentItemList by reflection until that list shows a nonzero frame rate. It then clicks the
 * button to open Enter Text, types x and Enter, and reads the private message of the
 * OkWindowDiolog process the same way. Clicking that dialog's button should leave only the main
 * window.
 */
package com.raldanor.lotus.window.diologs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.ui.elements.ElementRenderer;
import com.raldanor.lotus.window.Window;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class DemoTest {
	/** The readout shows the frame rate; the button opens the input dialog holding the default value; what is submitted becomes the message. */
	@Test
	void InputBecomesMessage() throws Exception {
		TestSession s = TestSession.Main(() -> Demo.main(new String[0]));
		Window w = s.Window("Demo");
		// The readout shows the frame rate once frames are drawn.
		Field items = ElementRenderer.class.getDeclaredField("currentItemList");
		items.setAccessible(true);
		Demo demo = (Demo) Lotus.singleton.ProcessManager().GetProcessByID(w.ParentProcessID());
		// The regex needs a digit from 1 to 9 right after "FPS: ", so a reading of 0 keeps
		// waiting. (?s) lets . cross line breaks, and a read error counts as not yet.
		TestSession.WaitFor(() -> {try {return ((String) items.get(demo.elr)).matches("(?s).*FPS: [1-9].*");}catch(Exception e) {return false;}}, 30);
		TestSession.Click(w, 0, 0);
		Window in = s.Window("Enter Text");
		Thread.sleep(2000);
		TestSession.Click(in, 0, 0);
		Robot r = new Robot();
		for (int key : new int[] {KeyEvent.VK_X, KeyEvent.VK_ENTER}) {
			r.keyPress(key);
			r.delay(300);
			r.keyRelease(key);
			r.delay(300);
		}
		Window msg = s.Window("Value");
		Field message = OkWindowDiolog.class.getDeclaredField("message");
		message.setAccessible(true);
		// The typed x is appended to the default value "Sample Text".
		assertEquals("Sample Textx", message.get(Lotus.singleton.ProcessManager().GetProcessByID(msg.ParentProcessID())));
		Thread.sleep(2000);
		// Canvas coordinates from the centre: 70 in from the right edge and 32.5 above the bottom.
		TestSession.Click(msg, msg.CanvasWidth() / 2 - 70, -msg.CanvasHeight() / 2 + 32.5f);
		TestSession.WaitFor(() -> Lotus.singleton.WindowManager().Windows().length == 1, 30);
		s.Close(w);
	}
}
