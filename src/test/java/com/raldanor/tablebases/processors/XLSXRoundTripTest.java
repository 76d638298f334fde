/*
 * Round-trips workbooks through XLSXReader and XLSXWriter and checks the result with Apache POI.
 * The first test builds a sheet with a missing row and a missing cell, reads it into a DataBase,
 * then adds rows of int, long, float and String Cells, writes it out and reads it back. The second
 * test builds a DataBase in code and checks how the written cell styles and column widths turn
 * out.
 */
package com.raldanor.tablebases.processors;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.tablebases.containers.Cell;
import com.raldanor.tablebases.containers.DataBase;
import com.raldanor.tablebases.containers.Table;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** DataBase, Table and Cell through XLSXReader and XLSXWriter and back. */
class XLSXRoundTripTest {

	@TempDir
	Path dir;

	/**
	 * Gives the text of a cell by zero-based data row and column. The row index does not count the
	 * header row.
	 */
	private static String Text(Table table, int row, int column) {
		return table.GetRow(row).GetColumn(column).toString();
	}

	@Test
	void ReadWriteReadKeepsEveryRowAndValue() throws Exception {
		File first = dir.resolve("first.xlsx").toFile();
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(first)) {
			Sheet sheet = wb.createSheet("Stock");
			sheet.createRow(0).createCell(0).setCellValue("item");
			sheet.getRow(0).createCell(1).setCellValue("count");
			sheet.createRow(1).createCell(0).setCellValue("first");
			sheet.getRow(1).createCell(1).setCellValue(3);
			sheet.createRow(3).createCell(1).setCellValue(true); // row 2 missing, cell 0 missing
			sheet.createRow(4).createCell(0).setCellValue("last");
			wb.createSheet("Empty");
			wb.createSheet("Blank row").createRow(1); // a row that exists with no cells
			wb.write(out);
		}
		// The first POI row becomes the headers, as the second read shows with item and count.
		DataBase db = new XLSXReader(first).Read();
		Table stock = db.GetTable(0);
		// POI rows 1, 3 and 4 hold data and row 2 is absent, so 3 rows remain. The row that held
		// "last" moves from POI row 4 to index 2.
		assertEquals(3, stock.Rows(), "missing rows are skipped, the rows after them kept");
		assertEquals("first", Text(stock, 0, 0));
		// The integer 3 comes back as t_double because POI keeps every number as a double.
		assertEquals(Cell.t_double, stock.GetRow(0).GetColumn(1).GetType());
		// Row 3 has no cell 0, and the reader gives an empty text for it.
		assertEquals("", Text(stock, 1, 0));
		assertEquals(Cell.t_boolean, stock.GetRow(1).GetColumn(1).GetType());
		assertEquals("last", Text(stock, 2, 0));
		// A sheet without any rows gets the single header "no header data".
		assertArrayEquals(new String[] {"no header data"}, db.GetTable(1).GetHeaders());
		// The row that exists with no cells counts as a row, unlike the missing POI row 2 in
		// Stock.
		assertEquals(1, db.GetTable(2).Rows());

		// Values of every type the writer knows, added to the read table.
		stock.AddRow(new Cell[] {new Cell(7), new Cell(8L)});
		stock.AddRow(new Cell[] {new Cell(1.5f), new Cell("text")});
		File second = dir.resolve("second.xlsx").toFile();
		new XLSXWriter(db, second).Write();

		try (Workbook wb = WorkbookFactory.create(second)) {
			Sheet sheet = wb.getSheet("Stock");
			// The written file puts the headers at row 0 again, so data index 0 is POI row 1.
			assertEquals("first", sheet.getRow(1).getCell(0).getStringCellValue());
			// The boolean from POI row 3 is now at row 2, so the gap has closed.
			assertEquals(CellType.BOOLEAN, sheet.getRow(2).getCell(1).getCellType());
			// After the header row and the three read rows, the added rows land at POI rows 4 and
			// 5.
			assertEquals(7, sheet.getRow(4).getCell(0).getNumericCellValue());
			assertEquals(8, sheet.getRow(4).getCell(1).getNumericCellValue());
			assertEquals(1.5, sheet.getRow(5).getCell(0).getNumericCellValue());
		}
		Table again = new XLSXReader(second).Read().GetTable(0);
		// The 3 rows that were read plus the 2 added rows make 5.
		assertEquals(5, again.Rows());
		assertArrayEquals(new String[] {"item", "count"}, again.GetHeaders());
		assertEquals("last", Text(again, 2, 0));
		assertEquals("text", Text(again, 4, 1));
	}

	@Test
	void EqualFormattingSharesOneStyleAndColumnSizesFollowTheirCodes() throws Exception {
		DataBase db = new DataBase("styles", 1);
		db.CreateTable(0, "S");
		Table table = db.GetTable(0);
		table.SetHeaders(new String[] {"a", "b", "c", "d"});
		// The fourth value is much longer than the rest, so auto sizing has something to widen
		// column 3 for.
		Cell[] row = {new Cell("x"), new Cell("y"), new Cell("z"), new Cell("a much longer value than the rest")};
		row[0].SetBorder(Cell.b_dashed, 10, 20, 30);
		// Cells 0 and 1 get identical borders and cell 2 differs only in the line kind, so style
		// sharing can be seen in the written file.
		row[1].SetBorder(Cell.b_dashed, 10, 20, 30);
		row[2].SetBorder(Cell.b_dotted, 10, 20, 30);
		table.AddRow(row);
		table.SetColumnSize(1, 20);
		table.AutoSizeColumn(3);
		File file = dir.resolve("styles.xlsx").toFile();
		new XLSXWriter(db, file).Write();

		try (Workbook wb = WorkbookFactory.create(file)) {
			Sheet sheet = wb.getSheetAt(0);
			org.apache.poi.ss.usermodel.Row r = sheet.getRow(1);
			// Equal formatting gives the same workbook style index, so the writer reuses one style
			// and does not create a style per cell.
			assertEquals(r.getCell(0).getCellStyle().getIndex(), r.getCell(1).getCellStyle().getIndex());
			assertNotEquals(r.getCell(0).getCellStyle().getIndex(), r.getCell(2).getCellStyle().getIndex());
			assertEquals(org.apache.poi.ss.usermodel.BorderStyle.DASHED, r.getCell(1).getCellStyle().getBorderBottom());
			assertEquals(org.apache.poi.ss.usermodel.BorderStyle.DOTTED, r.getCell(2).getCellStyle().getBorderRight());
			assertEquals(0, r.getCell(3).getCellStyle().getIndex(), "no colour and no border keeps the default style");
			// Column 0 was never sized, so it keeps the sheet default. getDefaultColumnWidth
			// counts characters, hence the * 256.
			assertEquals(sheet.getDefaultColumnWidth() * 256, sheet.getColumnWidth(0));
			assertEquals(20 * 256, sheet.getColumnWidth(1));
			assertTrue(sheet.getColumnWidth(3) > sheet.getColumnWidth(0), "auto sized to the long value");
		}
	}
}
