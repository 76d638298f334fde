/*
 * Checks ConsoleManager's queued output and input echo, ConsoleProgress's bar and ConsoleStream's
 * tee by swapping System.out for a captured UTF-8 stream before each test and restoring System.out
 * and System.in after it. WaitFor polls up to 30 s and returns without failing, so a timeout shows
 * up in the assertion that follows.
 */
package com.raldanor.lotus.console;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConsoleManagerTest {

	/**
	 * Field initialisers run when the test instance is made, before capture swaps System.out, so
	 * these hold the streams restore puts back.
	 */
	private final PrintStream out = System.out;
	private final InputStream in = System.in;
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

	@BeforeEach
	void capture() { System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8)); }

	@AfterEach
	void restore() { System.setOut(out); System.setIn(in); }

	private String Text() { return captured.toString(StandardCharsets.UTF_8); }

	private static void WaitFor(Supplier<Boolean> condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.get(); i++) Thread.sleep(100);
	}

	@Test
	void queuedPrintsProgressColourAndTee() throws Exception {
		ConsoleManager console = new ConsoleManager();
		StringBuilder burst = new StringBuilder();
		long start = System.nanoTime();
		for (int i = 0; i < 400; i++) {
			console.println("line " + i);
			// The expected text of each queued println is a carriage return, the line and a
			// newline.
			burst.append("\rline " + i + "\n");
		}
		console.print(ConsoleColor.CT_RED + "red" + ConsoleColor.CT_RESET);
		WaitFor(() -> Text().contains("red"));
		// Measured from before the burst, so 400 lines plus the coloured print must all be out
		// within 5 s.
		assertTrue(System.nanoTime() - start < 5_000_000_000L, "a burst comes out promptly");
		// The pause lets any duplicated or late output arrive before the exact comparison.
		Thread.sleep(200);
		assertEquals(burst + "\r\033[31mred\033[0m", Text(), "each line once, in order");

		captured.reset();
		ConsoleProgress.Print(0.5f);
		String bar = Text();
		// At 0.5 the bar shows 30 full and 30 empty cells, so it is 60 cells wide; at 0 none is
		// full.
		assertEquals(30, bar.chars().filter(c -> c == '█').count());
		assertEquals(30, bar.chars().filter(c -> c == '░').count());
		assertTrue(bar.endsWith(" 50%" + ConsoleColor.CT_RESET + "\r"));
		captured.reset();
		ConsoleProgress.Print(0f);
		assertEquals(0, Text().chars().filter(c -> c == '█').count());

		ByteArrayOutputStream file = new ByteArrayOutputStream();
		// Prints to both the captured console and the byte buffer, so each must end with the same
		// line.
		ConsoleStream tee = new ConsoleStream(System.out, new PrintStream(file, true));
		tee.println("both");
		assertEquals("both" + System.lineSeparator(), file.toString());
		assertTrue(Text().endsWith("both" + System.lineSeparator()));
	}

	@Test
	void asyncInputEchoesWholeLines() throws Exception {
		// The empty line between the two commands must be echoed as an empty line, not dropped.
		System.setIn(new ByteArrayInputStream("go north\n\nquit now\n".getBytes(StandardCharsets.UTF_8)));
		new ConsoleManager().GetAsyncInput();
		String sep = System.lineSeparator();
		WaitFor(() -> Text().contains("quit now"));
		assertEquals("go north" + sep + sep + "quit now" + sep, Text());
	}
}
