/*
 * Exercises the containers and processors by hand. It first builds a two-table DataBase in memory
 * with headers and one row. It then reads an existing spreadsheet and restyles its header cells,
 * column widths and row borders. Finally it writes that spreadsheet's DataBase out as a new .xlsx
 * file through XLSXWriter.
 */
package com.raldanor.tablebases.development;

import com.raldanor.tablebases.containers.Cell;
import com.raldanor.tablebases.containers.DataBase;
import com.raldanor.tablebases.containers.Row;
import com.raldanor.tablebases.containers.Table;
import com.raldanor.tablebases.processors.XLSXReader;
import com.raldanor.tablebases.processors.XLSXWriter;

import java.io.File;
import java.io.IOException;

public class TableTest {

    public static void main(String[] args) throws IOException {
        //create a database with two tables
        DataBase db = new DataBase("test", 2);
        db.CreateTable(0, "Users");
        db.CreateTable(1, "Settings");

        Table usersTable = db.GetTable(0);
        db.GetTable(1);

        usersTable.SetCoolCharacters();

        usersTable.SetHeaders(new String[]{"username", "email", "password", "valid", "time"});

        // The five cells line up with the five headers and mix string, boolean and long values.
        usersTable.AddRow(new Cell[] {new Cell("sample_user"), new Cell("sample.user@mail.example"), new Cell("<password>"), new Cell(true), new Cell(System.currentTimeMillis())});

        DataBase book = new XLSXReader(new File("C:\\Users\\demo\\OneDrive\\File Cabinet\\Bottom Drawer\\IMS\\Apps\\BOM\\Boms\\BOM-RL RM RN RW RX.xls")).Read();

        System.out.println(book.GetTable(0).Print(128));

        Table sheet = book.GetTable(0);

        // The loop bound comes from table 0's headers, which is the same table held in sheet.
        for (int i = 0; i < book.GetTable(0).GetHeaders().length; i++){
            Cell cell = sheet.GetHeaderObject(i);
            cell.SetBackgoundColor(255, 100, 255);
            cell.SetTextColor(100, 255, 100);
            // XLSXWriter reads the first stored border value as the style for all four sides and
            // the last three as the border color, so zeros here give a black thick border.
            cell.SetBorder(Cell.b_thick, 0, 0, 0);
        }

        // XLSXWriter turns a positive size into a fixed width of that many characters and
        // auto-sizes columns whose stored size is negative.
        sheet.SetColumnSize(2, 45);
        sheet.AutoSizeColumn(5);
        sheet.AutoSizeColumn(3);
        sheet.AutoSizeColumn(8);

        // Only data rows are covered here, so the header row keeps the thick border set above.
        for (int y = 0; y < sheet.Rows(); y++){
            Row row = sheet.GetRow(y);
            for (int x = 0; x < row.Size(); x++){
                row.GetColumn(x).SetBorder(Cell.b_medium, 0, 0, 0);
            }
        }

        // Cells that share colors and border values are written with one shared workbook style.
        XLSXWriter writer = new XLSXWriter(book, new File("C:\\Users\\demo\\OneDrive\\Desktop/db-c.xlsx"));
        writer.Write();

    }

}
