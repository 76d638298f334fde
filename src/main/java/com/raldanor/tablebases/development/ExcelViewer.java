/*
 * Reads the spreadsheet named by the first argument into a DataBase and prints its tables at the
 * current terminal width. An optional second argument picks one table index to print instead of
 * all of them.
 */
package com.raldanor.tablebases.development;

import com.raldanor.tablebases.containers.DataBase;
import com.raldanor.tablebases.processors.XLSXReader;

import java.io.File;
import java.io.IOException;

import org.apache.poi.EncryptedDocumentException;
import org.jline.terminal.TerminalBuilder;

public class ExcelViewer {

    public static void main(String[] args) throws EncryptedDocumentException, IOException {
        DataBase db = new XLSXReader(new File(args[0])).Read();
        int min = 0;
        int max = db.Size();
        if(args.length > 1) {
            min = Integer.parseInt(args[1]);
            // With an index given, the loop runs over [min, min + 1), so exactly one table prints.
            max = min + 1;
        }
        // The width is read once and passed to Print for every table.
        int width = TerminalBuilder.terminal().getWidth();
        for(int i = min; i < max; i++){
            db.GetTable(i).SetCoolCharacters();
            System.out.println(db.GetTable(i).Print(width));
        }
    }

}
