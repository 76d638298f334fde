package com.raldanor.lotus.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.ui.elements.DropDown;
import com.raldanor.lotus.window.Window;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class DemoTest {

	@Test
	void DropDownSelectsAndButtonQuits() throws Exception {
		TestSession s = TestSession.Main(() -> Demo.main(new String[0]));
		Window w = s.Window("Lotus IU Developmental Demo");
		// SetWindowSize takes the size at once; the canvas has it once the window is resized and moved.
		TestSession.WaitFor(() -> w.CanvasHeight() == 720, 30);

		// Hovering the box opens the list (245 grey) below it; the second row down from tmp1 is tmp2.
		TestSession.Move(w, 0, 0);
		TestSession.WaitFor(() -> TestSession.Pixel(w, -90, -50) == 0xF5F5F5, 30);
		TestSession.Click(w, 0, -62);
		Field f = Demo.class.getDeclaredField("dropDown");
		f.setAccessible(true);
		DropDown dropDown = (DropDown) f.get(Lotus.singleton.ProcessManager().GetProcessByID(w.ParentProcessID()));
		assertEquals("tmp2", dropDown.SelectedText());

		// Each size change rebuilds the page on a cleared renderer: the panel, 50 above centre and
		// canvas-sized, leaves the bottom 50 of the smaller canvas bare.
		w.SetWindowSize(1280, 520);
		TestSession.WaitFor(() -> w.CanvasHeight() == 520, 30);
		TestSession.Move(w, 400, 200);
		TestSession.WaitFor(() -> TestSession.Pixel(w, -400, -245) != 0xFFFFFF, 30);

		TestSession.Click(w, 0, -50);
		s.Join();
	}
}
