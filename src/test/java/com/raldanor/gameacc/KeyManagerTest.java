/*
 * Checks KeyManager and InputManager inside a real engine session. All assertions run in the Keys
 * process's Start. Failures reach the Exception and IllegalError hooks, which store them; the test
 * rethrows them once l.Start returns, and checked proves that Start ran to its end.
 */
package com.raldanor.gameacc;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.gamepad.Controller;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.window.Window;

import java.io.File;

import org.junit.jupiter.api.Test;

class KeyManagerTest {

	// Runs as a program's process: the window belongs to it.
	static class Keys extends com.raldanor.lotus.struc.Process {
		Window window;
		/**
		 * Set by the hooks; a failed assertion throws an Error, so it arrives through
		 * IllegalError.
		 */
		Throwable failure;
		boolean checked;

		@Override
		public void Start() {
			Lotus l = Lotus.singleton;
			window = l.WindowManager().GetWindow(l.WindowManager().CreateWindow("Keys", 320, 240, ID()));
			window.Init(true);
			KeyManager keys = new KeyManager(window);
			assertTrue(keys.RegisterKey("jump", GLFW_KEY_SPACE));
			// The same name and key a second time is refused.
			assertFalse(keys.RegisterKey("jump", GLFW_KEY_SPACE));
			// W becomes a second key for "jump", next to SPACE.
			keys.RegisterKey("jump", GLFW_KEY_W);
			keys.RegisterKey("fire", GLFW_KEY_F);
			keys.RegisterKey("unused", GLFW_KEY_U);
			// RevokeKey reports true because the binding existed, so "unused" is not in the saved
			// file.
			assertTrue(keys.RevokeKey("unused", GLFW_KEY_U));
			File file = Fs.FileUnite(l.FileLocations().AppStorage(), "keys.txt");
			keys.SaveToFile(file);

			KeyManager loaded = new KeyManager(window);
			loaded.LoadFromFile(file);
			// Calls the window's keyboard callback directly with a W press (scancode 0, no mods),
			// in place of a real GLFW event.
			window.KeyboardInput().invoke(window.window, GLFW_KEY_W, 0, GLFW_PRESS, 0);
			// W reaches "jump" only if the save and load kept both of jump's keys.
			assertTrue(loaded.KeyDown("jump"));
			assertTrue(loaded.KeyPressed("jump"));
			assertFalse(loaded.KeyDown("fire"));
			assertFalse(loaded.KeyDown("unused"));
			// The refused duplicate shows that SPACE also came back from the file.
			assertFalse(loaded.RegisterKey("jump", GLFW_KEY_SPACE));

			InputManager inputs = new InputManager(window);
			inputs.FloatRegisterKey("move", InputManager.Controller_Value, Controller.LeftJoystick_X);
			inputs.FloatRegisterKey("move", InputManager.Keyboard_Down, GLFW_KEY_W);
			inputs.FloatRegisterKey("stick", InputManager.Controller_Value, Controller.LeftJoystick_Y);
			inputs.FloatRegisterKey("stick", InputManager.Controller_Pressed, Controller.Button_A);
			// "move" reads 1 because W is held and the joystick reads 0 without a pad; "stick" has
			// only controller inputs, so it reads 0.
			assertEquals(1f, inputs.GetInput("move"));
			assertEquals(0f, inputs.GetInput("stick"));
			inputs.FloatRemoveGroup("move");
			// Once the group is removed, its name reads 0.
			assertEquals(0f, inputs.GetInput("move"));

			// No gamepad here: the window's manager reads 0 and false, as gameacc.Development shows.
			window.Process();
			assertEquals(0f, window.ControllerManager().GetAnyAxis(Controller.LeftJoystick_X));
			assertEquals(0f, window.ControllerManager().GetAnyValue(Controller.RightTrigger));
			assertFalse(window.ControllerManager().GetAnyButton(Controller.Button_A));
			assertNull(window.ControllerManager().GetController(0));
			checked = true;
		}

		@Override
		public void Update() { QuitProcess(); }

		@Override
		public void Exit() { window.CleanUp(); }

		@Override
		public void Exception(Exception e) { failure = e; }

		@Override
		public void IllegalError(Error e) { failure = e; }
	}

	@Test
	void bindingsSurviveSaveLoadAndDriveInputs() throws Throwable {
		Lotus l = new Lotus(new String[0], "test");
		l.Config(new ApplicationInfo("com.test.keys", new Version(1, 0, 0), "Keys", null));
		l.Setup();
		l.Init();
		Keys keys = new Keys();
		l.AddProcess(keys);
		l.Start();
		// l.Start returns only after the session ends, so failure and checked are final by then.
		if (keys.failure != null) throw keys.failure;
		assertTrue(keys.checked);
	}
}
