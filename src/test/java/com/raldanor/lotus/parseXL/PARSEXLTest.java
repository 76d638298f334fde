/*
 * Builds a one-sheet PARSEXLJ job, checks its JSON, saves it with PARSEXL.SaveFile before and
 * after a jar is placed in the app storage folder, and reads the workbook back with Apache POI and
 * with PARSEXL.ImportFile. A Lotus session must be set up first, since the jar path comes from its
 * FileLocations. Job drives PARSEXLJ's static calls in order: start, file, location, style, sheet,
 * rows and sheet settings, then AppendSheet and AppendFile before JSON.
 */
package com.raldanor.lotus.parseXL;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.struc.Version;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A PARSEXLJ job saved with PARSEXL.SaveFile and read back with ImportFile, through the stand-in jar. */
class PARSEXLTest {

	@TempDir
	Path dir;

	@AfterAll
	static void DropEmptyFolder() {
		new File("parseXL").delete(); // the empty folder PARSEXL makes in the working directory
	}

	/**
	 * Integer keys index a JSONArray and any other key looks up a JSONObject; ("sets", 0,
	 * "styles") goes object, array, object, and a wrong shape throws ClassCastException.
	 */
	private static Object At(Object json, Object... path) {
		for (Object key : path)
			json = key instanceof Integer ? ((JSONArray) json).get((Integer) key) : ((JSONObject) json).get(key);
		return json;
	}

	private static String Job(String fileDir, boolean override) {
		PARSEXLJ.start(override);
		PARSEXLJ.newFile();
		PARSEXLJ.setFileLocation(fileDir, "out.xlsx");
		// By the POI checks below, the arrays are font colour red, fill blue and border colour
		// green, with "thin" as the border line.
		PARSEXLJ.AddStyle("head", new int[] {255, 0, 0}, new int[] {0, 0, 255}, "thin", new int[] {0, 128, 0});
		PARSEXLJ.newSheet("Parts");
		PARSEXLJ.AddRow(new Cell[] {new Cell("Name", "head"), new Cell("Qty", "head")});
		PARSEXLJ.AddRow(new Cell[] {new Cell("Bolt"), new Cell(12)});
		PARSEXLJ.AddRow(new Cell[] {new Cell("Total"), new Cell("")});
		PARSEXLJ.CellWidths(new int[] {20, 8});
		// By the checks below this merges columns A to B on row 3, A3:B3, and the filter covers
		// A1:B2.
		PARSEXLJ.CellMerge(0, 2, 1, 2);
		PARSEXLJ.AutoFilter(0, 0, 1, 1);
		PARSEXLJ.AppendSheet();
		PARSEXLJ.AppendFile();
		return PARSEXLJ.JSON();
	}

	@Test
	void SaveFileWritesTheJobAndImportFileReadsItBack() throws Exception {
		Lotus lotus = new Lotus(new String[0], PARSEXLTest.class.getName());
		lotus.Config(new ApplicationInfo("com.raldanor.parsexl.test", new Version("1.0.0"), "ParseXL test", null));
		lotus.Setup();
		Path jar = Lotus.singleton.FileLocations().AppStorage().toPath().resolve("com.raldanor.PARSEXL.jar");
		// Deleting the jar first makes the first SaveFile find nothing installed, whatever an
		// earlier run left.
		Files.deleteIfExists(jar);
		String job = Job(dir.toString(), false);
		assertFalse(PARSEXL.SaveFile(job), "not installed yet");

		Object parsed = new JSONParser().parse(job);
		// The JSON keeps the flag, numbers and widths as strings; only the RGB parts parse as
		// Long.
		assertEquals("false", At(parsed, "override"));
		assertEquals("thin", At(parsed, "sets", 0, "styles", 0, "gridOptions", "left", "line"));
		assertEquals(128L, At(parsed, "sets", 0, "styles", 0, "gridOptions", "right", "color", 1));
		assertEquals("12", At(parsed, "sets", 0, "sheets", 0, "content", 1, 1, "value"));
		assertEquals("head", At(parsed, "sets", 0, "sheets", 0, "content", 0, 0, "style"));
		assertEquals("20", At(parsed, "sets", 0, "sheets", 0, "cellWidth", 0));
		assertEquals("2", At(parsed, "sets", 0, "sheets", 0, "cellMerges", 0, 3));

		Files.copy(Path.of("target", "com.raldanor.PARSEXL.jar"), jar);
		assertTrue(PARSEXL.SaveFile(job));
		File out = dir.resolve("out.xlsx").toFile();
		try (XSSFWorkbook wb = new XSSFWorkbook(out)) {
			XSSFSheet sheet = wb.getSheet("Parts");
			assertEquals("Bolt", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(12, sheet.getRow(1).getCell(1).getNumericCellValue());
			XSSFCellStyle head = sheet.getRow(0).getCell(1).getCellStyle();
			assertArrayEquals(new byte[] {(byte) 255, 0, 0}, head.getFont().getXSSFColor().getRGB());
			assertArrayEquals(new byte[] {0, 0, (byte) 255}, head.getFillForegroundXSSFColor().getRGB());
			assertEquals(BorderStyle.THIN, head.getBorderBottom());
			assertArrayEquals(new byte[] {0, (byte) 128, 0}, head.getLeftBorderXSSFColor().getRGB());
			// POI column width is in 1/256 of a character, so a width of 20 reads back as 5120.
			assertEquals(20 * 256, sheet.getColumnWidth(0));
			assertEquals("A3:B3", sheet.getMergedRegion(0).formatAsString());
			assertEquals("A1:B2", sheet.getCTWorksheet().getAutoFilter().getRef());
		}
		// out.xlsx now exists, so the job with override false is refused and the same job built
		// with override true saves.
		assertFalse(PARSEXL.SaveFile(job), "the file exists and the job does not override it");
		assertTrue(PARSEXL.SaveFile(Job(dir.toString(), true)));

		PARSEXL.ImportFile(out);
		assertEquals("Parts", At(PARSEXL.importJSON, "sheets", 0, "name"));
		assertEquals("Bolt", At(PARSEXL.importJSON, "sheets", 0, "content", 1, 0, "value"));
		assertEquals("12", At(PARSEXL.importJSON, "sheets", 0, "content", 1, 1, "value"));
		// Reset so the next assertion shows that a missing file leaves importJSON null rather than
		// the earlier result.
		PARSEXL.importJSON = null;
		PARSEXL.ImportFile(dir.resolve("missing.xlsx").toFile());
		assertNull(PARSEXL.importJSON);
	}
}
