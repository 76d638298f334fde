/*
 * Writes a DataBase as an .xlsx workbook, with one sheet per table, the headers on row 0 and each
 * table row shifted down by one, followed by column widths. Each container Cell's typed value is
 * copied into a POI cell. Cells with a text color, background or border get a CellStyle shared
 * through a map keyed by those settings, so identical formats reuse one workbook style. Write
 * builds a fresh workbook and map on each call and writes the file only after all sheets are
 * filled.
 */
package com.raldanor.tablebases.processors;

import com.raldanor.lotus.struc.Vector3;
import com.raldanor.tablebases.containers.DataBase;
import com.raldanor.tablebases.containers.Table;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class XLSXWriter {

    private DataBase database;

    private File save;

    /**
     * Styles built so far, keyed by the string built in CreateCell. POI styles belong to the
     * workbook that created them, so the map is reset with each new workbook.
     */
    private HashMap<String, CellStyle> styles;

    private XSSFWorkbook workbook;

    public XLSXWriter(DataBase database, File file){
        this.database = database;
        this.save = file;
    }

    public void Write() throws IOException {
        styles = new HashMap<>();
        workbook = new XSSFWorkbook();

        for(int t = 0; t < database.Size(); t++){
            Table table = database.GetTable(t);

            // POI rejects a sheet name that is already used in the same workbook.
            XSSFSheet sheet = workbook.createSheet(table.Name());

            XSSFRow rowHeader = sheet.createRow(0);

            for(int i = 0; i < table.GetHeaders().length; i++){
                Cell excelcell = rowHeader.createCell(i);
                com.raldanor.tablebases.containers.Cell cell = table.GetHeaderObject(i);
                CreateCell(cell, excelcell);
            }

            for(int r = 0; r < table.Rows(); r++){
                com.raldanor.tablebases.containers.Row row = table.GetRow(r);
                // The r + 1 offset leaves row 0 to the headers, so table row 0 lands on sheet row
                // 1.
                XSSFRow nr = sheet.createRow(r + 1);

                for(int i = 0; i < row.Size(); i++){
                    Cell excelcell = nr.createCell(i);
                    com.raldanor.tablebases.containers.Cell cell = row.GetColumn(i);
                    CreateCell(cell, excelcell);
                }

            }

            // This runs after the cells are filled because autoSizeColumn measures the content
            // already in the column.
            SetSheetOptions(table, sheet);

        }

        // The whole workbook is built in memory and written in one pass, replacing any existing
        // file at that path.
        FileOutputStream out = new FileOutputStream(save);
        workbook.write(out);
        out.close();

    }

    /**
     * A size below zero auto-sizes the column, a size above zero is a width in characters, and
     * zero leaves the default width. POI widths are in 1/256 of a character, so a size of 45
     * becomes 11520.
     */
    private void SetSheetOptions(Table table, XSSFSheet sheet) {

        if(table.ColumnSizes() == null){
            return;
        }

        for (int i = 0; i < table.ColumnSizes().length; i++){
            int s = table.ColumnSizes()[i];
            if(s < 0)
                sheet.autoSizeColumn(i);
            if(s > 0)
                sheet.setColumnWidth(i, s * 256);
        }

    }

    private void CreateCell(com.raldanor.tablebases.containers.Cell cell, Cell excelcell) {
        // t_NA and t_string are written as text. Each cast throws if GetData holds a different boxed
        // type. Any other type leaves the cell without a value.
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_NA){
            excelcell.setCellValue(cell.toString());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_long){
            excelcell.setCellValue((long)cell.GetData());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_float) {
            excelcell.setCellValue((float) cell.GetData());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_double){
            excelcell.setCellValue((double)cell.GetData());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_string){
            excelcell.setCellValue(cell.toString());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_integer){
            excelcell.setCellValue((int)cell.GetData());
        }
        if(cell.GetType() == com.raldanor.tablebases.containers.Cell.t_boolean){
            excelcell.setCellValue((boolean)cell.GetData());
        }

        // Cells with none of these settings keep the workbook's default style and add no map
        // entry.
        if(cell.TextColor() != null || cell.BackgoundColor() != null || cell.Border() != null){

            // Example: text (100,255,100), no background and SetBorder(3, 0, 0, 0), stored as
            // 3,3,3,3,0,0,0, give the key "100_255_100-default3333000".
            String key = ColorToString(cell.TextColor()) + "-" + ColorToString(cell.BackgoundColor());
            if(cell.Border() != null){
                for (int i = 0; i < cell.Border().length; i++){
                    key += "" + cell.Border()[i];
                }
            }
            // Each distinct key creates one style, rather than one per cell, because a workbook
            // can hold only a limited number of cell styles.
            if(!styles.containsKey(key)){
                CreateStyle(key, cell);
            }
            excelcell.setCellStyle(styles.get(key));
        }

    }

    /**
     * Builds a style with its own font from the cell's colors and border, then stores it under
     * key. Each color passes IntX, IntY and IntZ to java.awt.Color as red, green and blue, and
     * that constructor throws if any value is outside 0 to 255.
     */
    private void CreateStyle(String key, com.raldanor.tablebases.containers.Cell cell) {

        XSSFCellStyle style = workbook.createCellStyle();
        XSSFFont font = workbook.createFont();

        if(cell.TextColor() != null){
            XSSFColor c = new XSSFColor(new Color(cell.TextColor().IntX(), cell.TextColor().IntY(), cell.TextColor().IntZ()), null);
            font.setColor(c);
        }

        if(cell.BackgoundColor() != null){
            XSSFColor c = new XSSFColor(new Color(cell.BackgoundColor().IntX(), cell.BackgoundColor().IntY(), cell.BackgoundColor().IntZ()), null);
            style.setFillForegroundColor(c);
            // A fill color shows only when a fill pattern is set, so SOLID_FOREGROUND is set with
            // it.
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }

        style = SetBorder(style, cell);

        style.setFont(font);
        styles.put(key, style);

    }

    /**
     * Reads index 0 as the style for all four sides and indexes 4 to 6 as the border color. For
     * example, 3,3,3,3,0,0,0 gives every side border style 3 in black. An array shorter than 7
     * leaves the style without borders.
     */
    private XSSFCellStyle SetBorder(XSSFCellStyle style, com.raldanor.tablebases.containers.Cell cell) {

        if(cell.Border() == null || cell.Border().length < 7){
            return style;
        }

        XSSFColor c = new XSSFColor(new Color(cell.Border()[4],cell.Border()[5],cell.Border()[6]), null);
        style.setLeftBorderColor(c);
        style.setBorderLeft(GetBorderStyle(cell.Border()[0]));

        XSSFColor c1 = new XSSFColor(new Color(cell.Border()[4],cell.Border()[5],cell.Border()[6]), null);
        style.setRightBorderColor(c1);
        style.setBorderRight(GetBorderStyle(cell.Border()[0]));

        XSSFColor c2 = new XSSFColor(new Color(cell.Border()[4],cell.Border()[5],cell.Border()[6]), null);
        style.setTopBorderColor(c2);
        style.setBorderTop(GetBorderStyle(cell.Border()[0]));

        XSSFColor c3 = new XSSFColor(new Color(cell.Border()[4],cell.Border()[5],cell.Border()[6]), null);
        style.setBottomBorderColor(c3);
        style.setBorderBottom(GetBorderStyle(cell.Border()[0]));

        return style;

    }

    /**
     * Maps the container's border constants to POI styles, and any value not listed gives no
     * border.
     */
    private BorderStyle GetBorderStyle(int type){
        switch (type){
            case com.raldanor.tablebases.containers.Cell.b_none:
                return BorderStyle.NONE;
            case com.raldanor.tablebases.containers.Cell.b_thin:
                return BorderStyle.THIN;
            case com.raldanor.tablebases.containers.Cell.b_dotted:
                return BorderStyle.DOTTED;
            case com.raldanor.tablebases.containers.Cell.b_medium:
                return BorderStyle.MEDIUM;
            case com.raldanor.tablebases.containers.Cell.b_dashed:
                return BorderStyle.DASHED;
            case com.raldanor.tablebases.containers.Cell.b_thick:
                return BorderStyle.THICK;
        }
        return BorderStyle.NONE;
    }

    /**
     * A null color becomes "default" so that keys stay distinct. For example, (100,255,100) gives
     * 100_255_100.
     */
    private String ColorToString(Vector3 color){
        if(color == null){
            return "default";
        }
        return "" + color.IntX() + "_" + color.IntY() + "_" + color.IntZ();
    }
}
