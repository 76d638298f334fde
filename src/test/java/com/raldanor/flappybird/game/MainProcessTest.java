/*
 * Launches the game's own main in a TestSession and drives it like a user. It waits for both
 * textures, checks that hovering the Info pipe changes the pixels next to it, clicks through to
 * the info screen, and clicks Back to return to the title background.
 */
package com.raldanor.flappybird.game;

import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import org.junit.jupiter.api.Test;

class MainProcessTest {
	/**
	 * The texture must both be registered and have its GL texture created, so an entry that exists
	 * but is not yet uploaded does not count.
	 */
	static boolean Loaded(Window w, String texture) {
		return w.TextureEngine().GetTexture(texture) != null && w.TextureEngine().GetTexture(texture).GLCreated();
	}

	/** The Info pipe widens on hover and opens the info screen; Back returns to the title. */
	@Test
	void InfoOpensAndBackReturns() throws Exception {
		TestSession s = TestSession.Main(() -> MainProcess.main(new String[0]));
		Window w = s.Window("Flappy Bird");
		TestSession.Move(w, 0, 200);
		// With the pointer moved away, the pixel at x 105 must equal the background sample; after
		// hovering it must differ, which is the widened pipe.
		TestSession.WaitFor(() -> Loaded(w, "background") && Loaded(w, "pipe_button") && TestSession.Pixel(w, 105, 0) == TestSession.Pixel(w, 0, -200), 30);
		// This sample is the reference colour for the title screen in all later waits.
		int background = TestSession.Pixel(w, 0, -200);
		TestSession.Move(w, 0, 0);
		TestSession.WaitFor(() -> TestSession.Pixel(w, 105, 0) != background, 30);
		TestSession.Click(w, 0, 0);
		TestSession.WaitFor(() -> TestSession.Pixel(w, 0, -200) != background, 30);
		// Back is clicked 12 units in from the canvas edge; the coordinate comes from
		// CanvasHeight, so it follows the window size.
		TestSession.Click(w, 0, -w.CanvasHeight() / 2 + 12);
		TestSession.WaitFor(() -> TestSession.Pixel(w, 0, -200) == background, 30);
		s.Close(w);
	}
}
