/*
 * Builds a page of elements, drives them with the pointer and keyboard, and checks the state that
 * the frame hook and callbacks write into static fields. Menu makes an action drop-down labelled
 * File at 200, 200, with a plain Open field and a second field bound to a callback. The same
 * layout serves both tests. The quit test runs QuitProgram in a child JVM, because a QuitAppEvent
 * ends the whole process. The child's exit code is then compared with 0.
 */
package com.raldanor.lotus.ui.elements;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.TestPage;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.ui.QuitAppEvent;
import com.raldanor.lotus.window.Window;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

class ElementsTest {
	/**
	 * Volatile because the page thread sets these and the test thread reads them.
	 */
	static volatile Button button;
	static volatile InputField field;
	static volatile HoverArea area;
	static volatile int clicks;
	static volatile String picked = "";

	static ActionDropDown Menu(String name, ButtonEventCallBack action) {
		ActionDropDown menu = Element.ActionDropDown();
		menu.Set("File", 200, 200, 150, 30);
		menu.AddField("Open");
		menu.AddField(name, action);
		return menu;
	}

	/** A button counts clicks, an action drop-down runs its field's callback, a field takes typing, a hover area sees the pointer. */
	@Test
	void ElementsRespond() throws Exception {
		TestPage page = new TestPage("Elements", p -> {
			button = Element.Button();
			button.Set("Go", -200, 200, 150, 40);
			field = Element.InputField();
			field.SetPlaceHolder("Type here");
			field.Set(-200, 0, 300, 30);
			area = new HoverArea();
			area.Set(0, -200, 100, 100);
			p.elr.AddElement(new Panel(0, 0, 800, 600, 0, 230));
			p.elr.AddElement(area);
			p.elr.AddElement(button);
			p.elr.AddElement(field);
			p.elr.AddElement(Menu("Save", new ButtonEventCallBack() {
				public void CallBack(Button b) {picked = b.text;}
			}));
			// Clicked is polled once per frame, so clicks counts the frames that report a click.
			p.frame = q -> {if (button.Clicked()) clicks++;};
		});
		TestSession s = TestPage.Run(page);
		Window w = s.Window("Elements");
		TestSession.Click(w, -200, 200);
		TestSession.WaitFor(() -> clicks == 1, 30);
		// Hovering opens the list. The field at canvas y 155 is the one named by Menu's name
		// argument.
		TestSession.Move(w, 200, 200);
		TestSession.Click(w, 200, 155);
		TestSession.WaitFor(() -> picked.equals("Save"), 30);
		// The click gives the input field focus, so the keys below go into it.
		TestSession.Click(w, -200, 0);
		Robot r = new Robot();
		for (int key : new int[] {KeyEvent.VK_H, KeyEvent.VK_I}) {
			r.keyPress(key);
			r.keyRelease(key);
			r.delay(300);
		}
		TestSession.WaitFor(() -> field.GetValue().equals("hi"), 30);
		TestSession.Move(w, 0, -200);
		TestSession.WaitFor(() -> area.IsHoveringOn(), 30);
		s.Close(w);
	}

	/** An action drop-down field with QuitAppEvent ends the program with 0. */
	@Test
	void QuitAppEventEndsTheProgram() throws Exception {
		// result[0] serves as the failure message if the exit code in result[1] is not "0".
		String[] result = TestSession.Child(new File("."), QuitProgram.class.getName());
		assertEquals("0", result[1], result[0]);
	}

	public static class QuitProgram {
		public static void main(String[] args) {
			TestSession s = TestPage.Run(new TestPage("Quit", p -> p.elr.AddElement(Menu("Quit", new QuitAppEvent()))));
			Window w = s.Window("Quit");
			TestSession.Move(w, 200, 200);
			TestSession.Click(w, 200, 155);
			s.Join();
			// Runs only if the quit field did not end the program. Exit code 3 then fails the
			// parent's check for 0.
			System.exit(3);
		}
	}
}
