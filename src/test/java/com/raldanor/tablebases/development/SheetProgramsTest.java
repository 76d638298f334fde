/*
 * Starts ExcelViewer and TableTest as separate java processes, using the test's own JDK and
 * classpath, and checks what they print and write. Each test first builds an input workbook with
 * Apache POI inside a JUnit temporary directory, which is also the child's working directory. Run
 * starts the process and returns its merged output. Java builds the shell command string that
 * ExcelViewer is started with under `script`, which gives it a pseudo terminal set to 100 columns.
 * TableTest is started directly, with no terminal.
 */
package com.raldanor.tablebases.development;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ExcelViewer and TableTest run in a child JVM, as their users start them. */
class SheetProgramsTest {

	/**
	 * JUnit injects a fresh directory before each test and deletes it afterwards, so every input
	 * and output file of a test lives here and nothing carries over between tests.
	 */
	@TempDir
	Path dir;

	/** Runs a command in dir, returns its output (stdout and stderr) and asserts exit code 0. */
	private String Run(String... command) throws Exception {
		// Merging stderr into stdout lets one read collect both streams, and it keeps the child
		// from stalling on an error pipe that nobody reads.
		Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
		// readAllBytes returns only once the child closes its output, so by the time waitFor runs
		// the child has normally finished.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// waitFor gives false when the time runs out, and this assert stops the test there;
		// exitValue on a process that is still running would throw IllegalThreadStateException.
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), out);
		// A pseudo terminal ends lines with CR LF, so without this the Parts title below would
		// measure 100 instead of 99.
		return out.replace("\r", "");
	}

	/**
	 * The single quotes keep spaces in the JDK and classpath paths whole when `sh -c` splits the
	 * string. args is appended as given, so callers quote the file name themselves.
	 */
	private String Java(String mainClass, String args) {
		return "'" + Path.of(System.getProperty("java.home"), "bin", "java") + "' -cp '" + System.getProperty("java.class.path") + "' " + mainClass + " " + args;
	}

	@Test
	void ExcelViewerPrintsEverySheetSizedToTheTerminal() throws Exception {
		File book = dir.resolve("book.xlsx").toFile();
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(book)) {
			Sheet parts = wb.createSheet("Parts");
			parts.createRow(0).createCell(0).setCellValue("part");
			parts.getRow(0).createCell(1).setCellValue("ok");
			parts.createRow(1).createCell(0).setCellValue("bolt");
			parts.getRow(1).createCell(1).setCellValue(true);
			// row 2 is the gap
			parts.createRow(3).createCell(0).setCellValue("nut");
			parts.createRow(4).createCell(0).setCellValue("washer");
			Sheet dates = wb.createSheet("Dates");
			dates.createRow(0).createCell(0).setCellValue("when");
			CellStyle dateStyle = wb.createCellStyle();
			dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
			Cell date = dates.createRow(1).createCell(0);
			// The test expects this date printed as 03/09/2024, not in the cell's own yyyy-mm-dd
			// pattern.
			date.setCellValue(java.time.LocalDate.of(2024, 3, 9));
			date.setCellStyle(dateStyle);
			wb.write(out);
		}
		// A pseudo terminal 100 columns wide, as a person's terminal would be.
		String all = Run("script", "-qec", "stty cols 100; exec " + Java(ExcelViewer.class.getName(), "'" + book + "'"), "/dev/null");
		assertTrue(all.contains("[ Parts ]") && all.contains("[ Dates ]"), all);
		// The spaces on both sides make each entry match a whole padded cell, so " nut " cannot
		// match inside a longer word.
		for (String seen : new String[] {" bolt ", " true ", " Boolean ", " nut ", " washer ", " 03/09/2024 "})
			assertTrue(all.contains(seen), seen + " in\n" + all);
		String title = Arrays.stream(all.split("\n")).filter(l -> l.contains("[ Parts ]")).findFirst().get();
		assertEquals(99, title.length(), "two boxes of 49 and the closing wall");

		// With the argument 1 only the second sheet, Dates, is printed, so the number picks a
		// sheet by its zero-based position.
		String one = Run("script", "-qec", "stty cols 100; exec " + Java(ExcelViewer.class.getName(), "'" + book + "' 1"), "/dev/null");
		assertTrue(one.contains("[ Dates ]") && !one.contains("[ Parts ]"), one);
	}

	@Test
	void TableTestPrintsStylesAndWritesTheWorkbook() throws Exception {
		// On Linux the Windows paths in TableTest are plain names in the working directory.
		String input = "C:\\Users\\demo\\OneDrive\\File Cabinet\\Bottom Drawer\\IMS\\Apps\\BOM\\Boms\\BOM-RL RM RN RW RX.xls";
		// On Linux the backslashes are ordinary characters, so this is one directory name inside
		// dir. mkdir returns true only when it creates the directory, and TableTest writes
		// db-c.xlsx into it.
		File desktop = dir.resolve("C:\\Users\\demo\\OneDrive\\Desktop").toFile();
		assertTrue(desktop.mkdir());
		// HSSFWorkbook writes the old .xls format that the input name ends with.
		try (Workbook wb = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(dir.resolve(input).toFile())) {
			Sheet sheet = wb.createSheet("BOM");
			Object[][] rows = {{"part", "qty", "note"}, {"RL-1", 4.0, "first"}, {"RX-9", 2.5, "last"}};
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < 3; c++)
					if (rows[r][c] instanceof Double) row.createCell(c).setCellValue((Double) rows[r][c]);
					else row.createCell(c).setCellValue((String) rows[r][c]);
			}
			wb.write(out);
		}
		String all = Run(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"), TableTest.class.getName());
		String title = Arrays.stream(all.split("\n")).filter(l -> l.contains("[ BOM ]")).findFirst().get();
		assertEquals(127, title.length(), "width 128 gives three boxes of 42 and the closing wall");
		assertTrue(all.contains("| RL-1 ") && all.contains("| RX-9 "), all);

		try (Workbook wb = WorkbookFactory.create(new File(desktop, "db-c.xlsx"))) {
			Sheet sheet = wb.getSheet("BOM");
			assertEquals("part", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("RL-1", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals("RX-9", sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals(2.5, sheet.getRow(2).getCell(1).getNumericCellValue());
			XSSFCellStyle header = (XSSFCellStyle) sheet.getRow(0).getCell(0).getCellStyle();
			// Java bytes are signed, so 255 needs a cast and is stored as -1, while 100 fits
			// without one.
			assertArrayEquals(new byte[] {(byte) 255, 100, (byte) 255}, header.getFillForegroundXSSFColor().getRGB());
			assertArrayEquals(new byte[] {100, (byte) 255, 100}, header.getFont().getXSSFColor().getRGB());
			assertEquals(BorderStyle.THICK, header.getBorderTop());
			assertEquals(BorderStyle.MEDIUM, sheet.getRow(2).getCell(2).getCellStyle().getBorderLeft());
			// POI measures column widths in 1/256 of a character, so 45 * 256 = 11520 means 45
			// characters.
			assertEquals(45 * 256, sheet.getColumnWidth(2));
		}
	}
}
