/*
 * Prints a three-row table with a 10-character column limit into a captured stream and compares
 * each line, with ANSI colour codes removed, against box-drawing text.
 */
package com.raldanor.lotus.parseXL;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** ConsoleTable frames rows, sizes columns to their longest value and wraps past the maximum. */
class ConsoleTableTest {

	@Test
	void PrintSizesWrapsAndFramesEveryRow() {
		ArrayList<Cell[]> rows = new ArrayList<>();
		rows.add(new Cell[] {new Cell("Name"), new Cell("Qty")});
		rows.add(new Cell[] {new Cell("Bolt"), new Cell(3)});
		rows.add(new Cell[] {new Cell("A long part name that wraps"), new Cell(12)});
		ConsoleTable table = new ConsoleTable();
		table.MaxColumnWidth(10);
		table.SetData(rows);
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			table.Print();
		} finally {
			System.setOut(old);
		}
		// Removes SGR codes such as ESC[0m so only frame characters and cell text remain, then
		// splits on newline.
		String[] lines = bytes.toString(StandardCharsets.UTF_8).replaceAll("\u001b\\[[0-9]+m", "").split("\n");
		// The first column is 12 wide, the 10-character limit plus a space each side; Qty is 3 + 2
		// = 5.
		assertEquals("\u2554" + "\u2550".repeat(12) + "\u2566" + "\u2550".repeat(5) + "\u2557", lines[0]);
		assertEquals("\u2551 Name       \u2551 Qty \u2551", lines[1]);
		assertEquals("\u2551 Bolt       \u2551 3   \u2551", lines[3]);
		assertEquals("\u2551            \u2551     \u2551", lines[4], "data rows are at least two lines high");
		// The 27-character name is cut into pieces of 10, 10 and 7, one per line, while Qty
		// appears only on the first.
		assertEquals("\u2551 A long par \u2551 12  \u2551", lines[6]);
		assertEquals("\u2551 t name tha \u2551     \u2551", lines[7]);
		assertEquals("\u2551 t wraps    \u2551     \u2551", lines[8]);
		assertEquals("\u255A" + "\u2550".repeat(12) + "\u2569" + "\u2550".repeat(5) + "\u255D", lines[9]);
	}
}
