/*
 * Draws a list of Cell rows to standard output as a box-drawn grid with ANSI colours. Print first
 * sizes each column from the data and draws the top border. It then hands every row to DrawRow,
 * which wraps and pads each cell into fixed-width lines through ResizeCells and ResizeCell.
 * DrawRow closes each row with a separator or, for the last row, the bottom border. SetData must
 * run before Print, and it stores the caller's list itself; only cloned row arrays are altered
 * while drawing.
 */
package com.raldanor.lotus.parseXL;

import com.raldanor.lotus.utils.Tools;

import java.util.ArrayList;

public class ConsoleTable {
    /**
     * Double-line box-drawing characters for the grid's edges, corners and junctions.
     */
    private char vert = '\u2551';
    private char hori = '\u2550';
    
    private char tright = '\u2557';
    private char tleft = '\u2554';
    private char bright = '\u255D';
    private char bleft = '\u255A';

    private char cross = '\u256C';
    private char leftT = '\u2560';
    private char rightT = '\u2563';
    private char topT = '\u2566';
    private char botT = '\u2569';

    /**
     * ANSI escapes: cyan for borders and reset for cell text; Print ends with a reset so later
     * output is uncoloured.
     */
    private String borderColor = "\u001b[36m";
    private String textColor = "\u001b[0m";
    
    private ArrayList<Cell[]> rows;

    /**
     * Starting widths only; CalcColumnWidths replaces this array with one sized to the first row
     * before anything is drawn.
     */
    private int[] columnWidth = new int[]{20,20,8,3,8,10,3};
    /**
     * Passed with each cell length to Tools.SetLargest in CalcColumnWidths; it is a float, so
     * Math.round returns an int there.
     */
    float maxColumnWidth = 30;
        
    public void SetData(ArrayList<Cell[]> rows){
        this.rows = rows;
    }
    public void MaxColumnWidth(int size){
        maxColumnWidth=size;
    }
    public void Print(){
        // Any exception, such as one from null or empty rows, is printed as a stack trace, and the
        // colour reset below still runs.
        try {
            //auto generate the column lengths
            CalcColumnWidths(rows);

            //header
            System.out.print(borderColor+tleft);
            for (int c = 0; c < columnWidth.length; c++) {
                // Each column spans its width plus one space of padding on either side, so width 8
                // gives 10 bars.
                int size = columnWidth[c]+2;
                for (int i = 0; i < size; i++) {
                    System.out.print(hori);
                }
                if(c<columnWidth.length-1){
                    System.out.print(topT);
                }else{
                    System.out.print(tright);
                }
            }
            System.out.print("\n");
            //rows
            for (int i = 0; i < rows.size(); i++) {
                // The row array is cloned because ResizeCells replaces its elements with wrapped
                // copies; the clone leaves the caller's rows unchanged.
                DrawRow(rows.get(i).clone(), i, rows.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("\u001b[0m");
    }
    private void DrawRow(Cell[] cells, int row, int length) {
        // Replaces every cell with its wrapped, padded text and gets the number of printed lines
        // for this row.
        int maxHeight = ResizeCells(cells);
        if(row>0){
            maxHeight = Tools.SetSmallest(maxHeight, 2);
        }
        for (int l = 0; l < maxHeight; l++) {
            //vert bars
            System.out.print(borderColor+vert);
            //columns
            for (int c = 0; c < cells.length; c++) {
                //column height
                String cellVal = cells[c].value;
                // split drops trailing empty strings, so the newline that ResizeCells appends
                // after the last piece adds no extra line.
                String[] cline = cellVal.split("\n");
                if(l<cline.length){
                    System.out.print(textColor+" "+cline[l]+" ");
                    System.out.print(borderColor+vert);
                }else{
                    //filler
                    int size = columnWidth[c]+2;
                    for (int i = 0; i < size; i++) {
                        System.out.print(" ");
                    }
                    System.out.print(vert);
                }
            }
            System.out.print("\n");
        }
        // Every row except the last ends with an inner separator made of crosses; the last row
        // closes the table with the bottom border.
        if(row<length-1){
            System.out.print(leftT);
            for (int c = 0; c < columnWidth.length; c++) {
                int size = columnWidth[c]+2;
                for (int i = 0; i < size; i++) {
                    System.out.print(hori);
                }
                if(c<columnWidth.length-1){
                    System.out.print(cross);
                }else{
                    System.out.print(rightT);
                }
            }
        }else{
            System.out.print(bleft);
            for (int c = 0; c < columnWidth.length; c++) {
                int size = columnWidth[c]+2;
                for (int i = 0; i < size; i++) {
                    System.out.print(hori);
                }
                if(c<columnWidth.length-1){
                    System.out.print(botT);
                }else{
                    System.out.print(bright);
                }
            }
        }
        System.out.print("\n");
    }
    /**
     * Rebuilds each cell in place as its wrapped lines joined by newlines, and folds each line
     * count through Tools.SetSmallest into the returned row height.
     */
    private int ResizeCells(Cell[] cells){
        int maxHeight = 0;
        for (int i = 0; i < cells.length; i++) {
            String[] lines = ResizeCell(cells[i],i);
            maxHeight = Math.round(Tools.SetSmallest(maxHeight, lines.length));
            String value="";
            for (int l = 0; l < lines.length; l++) {
                String line = lines[l];
                value+=line;
                if(l<lines.length){
                    value+="\n";
                }
            }
            cells[i]=new Cell(value);
        }
        return maxHeight;
    }
    /**
     * Splits a cell's text into pieces for the given column, taking each piece length from
     * Tools.SetLargest, then pads the final piece with spaces to the column width, so "abc" in a
     * width-5 column becomes "abc  ".
     */
    private String[] ResizeCell(Cell cell,int column){
        String text=cell.value;
        ArrayList<String> lines = new ArrayList<>();
        String addLine;
        int columnWidth=this.columnWidth[column];
        //add the text as another row
        while(text.length()>columnWidth){
            //split off the next line
            addLine=text.substring(0, Math.round(Tools.SetLargest(text.length(), columnWidth)));
            
            //add text line
            lines.add(addLine);
            text=text.substring(addLine.length(), text.length());
        }

        //pad the last line to the column width
        while(text.length()<columnWidth){
            text+=" ";
        }
        lines.add(text);

        String[] rlines = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            rlines[i] = lines.get(i);
        }
        return rlines;
    }
    /**
     * Sizes columnWidth from the first row's cell count, then folds every cell's text length into
     * its column through Tools.SetSmallest and Tools.SetLargest with maxColumnWidth; an empty list
     * makes rows.get(0) throw.
     */
    public void CalcColumnWidths(ArrayList<Cell[]> rows){
        //auto generate the column lengths
        columnWidth=new int[rows.get(0).length];
        for (int r = 0; r < rows.size(); r++) {
            Cell[] row = rows.get(r);
            for (int c = 0; c < row.length; c++) {
                Cell cell = row[c];
                columnWidth[c] = Math.round(Tools.SetLargest(Tools.SetSmallest(columnWidth[c], cell.value.length()), maxColumnWidth));
            }
        }
    }
}
