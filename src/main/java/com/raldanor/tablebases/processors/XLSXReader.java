/*
 * Loads every sheet of a workbook file into a DataBase, with one Table per sheet in sheet order,
 * named after the sheet. The sheet's first row becomes the headers and each later non-null row
 * becomes a table row. Each POI cell is converted to a container Cell according to its type.
 * WorkbookFactory detects the format from the stream, so .xls files are read as well as .xlsx.
 */
package com.raldanor.tablebases.processors;

import com.raldanor.tablebases.containers.Cell;
import com.raldanor.tablebases.containers.DataBase;
import com.raldanor.tablebases.containers.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class XLSXReader {

    private File location;

    public XLSXReader(File location){
        this.location = location;
    }

    /**
     * The stream and workbook are closed by try-with-resources, and cell contents are copied into
     * new container Cells before the DataBase is returned.
     */
    public DataBase Read() throws EncryptedDocumentException, IOException {

        try (InputStream inp = new FileInputStream(location); Workbook wb = WorkbookFactory.create(inp)) {

            int sheets = wb.getNumberOfSheets();
            DataBase db = new DataBase(location.getName(), sheets);

            for(int w = 0; w < sheets; w++){
                Sheet sheet = wb.getSheetAt(w); //get sheet at w
                db.CreateTable(w, sheet.getSheetName());
                Table table = db.GetTable(w);

                Row header = sheet.getRow(0);

                // A sheet without row 0 gets a single placeholder header, so every table ends up
                // with a header array.
                if(header != null) {
                    Cell[] headerCells = GetCellsList(header);
                    String[] headers = new String[headerCells.length];
                    for (int i = 0; i < headers.length; i++) {
                        // Headers are stored as text, so numeric or date header cells become their
                        // string forms from the container Cell.
                        headers[i] = headerCells[i].toString();
                    }
                    table.SetHeaders(headers);
                } else {
                    table.SetHeaders(new String[]{"no header data"});
                }

                // getLastRowNum is a zero-based index, so the loop is inclusive. It starts at 1 to
                // skip the header row. Null rows are skipped, so with sheet rows 0, 1 and 3
                // present the table gets two rows, and table indexes no longer match sheet row
                // numbers.
                int rows = sheet.getLastRowNum();

                for(int r = 1; r <= rows; r++){
                    Row row = sheet.getRow(r);
                    if(row == null){
                        continue;
                    }
                    table.AddRow(GetCellsList(row));
                }

            }

            return db;
        }

    }

    private Cell[] GetCellsList(Row row) {
        // getLastCellNum is one past the last used cell index. The array therefore covers every
        // column up to it, and gaps are filled by GetCell. A row with no cells gives -1: no cells.
        int length = Math.max(row.getLastCellNum(), 0);
        Cell[] tableCells = new Cell[length];
        for (int i = 0; i < tableCells.length; i++) {
            tableCells[i] = GetCell(row.getCell(i));
        }
        return tableCells;
    }

    /**
     * Order matters here: a numeric cell with date formatting is caught before plain numerics and
     * becomes an MM/dd/yyyy string. A missing cell becomes an empty string, and formula, blank and
     * error cells fall through to POI's toString text.
     */
    private Cell GetCell(org.apache.poi.ss.usermodel.Cell cell) {
        if (cell == null)
            return new Cell("");

        if (cell.getCellType().equals(CellType.STRING))
            return new Cell(cell.toString());
        else if (cell.getCellType().equals(CellType.NUMERIC) && DateUtil.isCellDateFormatted(cell)){
            Date date = cell.getDateCellValue();
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            return new Cell(dateFormat.format(date));
        }
        else if (cell.getCellType().equals(CellType.NUMERIC))
            return new Cell(cell.getNumericCellValue());
        else if (cell.getCellType().equals(CellType.BOOLEAN))
            return new Cell(cell.getBooleanCellValue());
        else
            return new Cell(cell.toString());
    }


}
