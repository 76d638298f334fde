/*
 * Builds, in static fields, a JSON document of files, sheets, rows and styles. Calls must follow
 * that nesting: start, then newFile with setFileLocation and AddStyle, then newSheet with AddRow,
 * CellWidths, CellMerge and AutoFilter, then AppendSheet, then AppendFile, and at the end JSON and
 * Clear. Sheets and files can repeat as needed. Each Append moves the current sheet or file into
 * its parent and nulls it, so a call made out of order meets a null field and throws
 * NullPointerException. Numbers such as widths and ranges are stored as strings.
 */
package com.raldanor.lotus.parseXL;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class PARSEXLJ {
    public static JSONObject json;
    public static JSONObject currentFileData;
    public static JSONObject currentSheetData;
    public static JSONArray currentSheetDataContent;
    @SuppressWarnings("unchecked")
    public static void start(boolean overrideExistingFiles){
        // The flag is stored as the string "true" or "false"; sets collects one object per
        // appended file.
        json = new JSONObject();
        json.put("override", String.valueOf(overrideExistingFiles));
        json.put("sets", new JSONArray());
    }
    @SuppressWarnings("unchecked")
    public static void newFile(){
        // Starts a file with an empty name, directory, sheets and styles; any earlier file not yet
        // appended is discarded.
        currentFileData = new JSONObject();
        currentFileData.put("fileName", "");
        currentFileData.put("fileDir", "");
        currentFileData.put("sheets", new JSONArray());
        currentFileData.put("styles", new JSONArray());
    }
    @SuppressWarnings("unchecked")
    public static void setFileLocation(String fileDir, String fileName){
        currentFileData.put("fileName", fileName);
        currentFileData.put("fileDir", fileDir);
    }
    @SuppressWarnings("unchecked")
    public static void newSheet(String name){
        // Rows gather in currentSheetDataContent and are placed under content only by AppendSheet;
        // until then the empty content array holds the slot.
        currentSheetData = new JSONObject();
        currentSheetData.put("name", name);
        currentSheetData.put("type", "");
        currentSheetData.put("content", new JSONArray());
        currentSheetData.put("cellWidth", new JSONArray());
        currentSheetData.put("cellMerges", new JSONArray());
        currentSheetData.put("autoFilter", new JSONArray());
        currentSheetDataContent = new JSONArray();
    }
    @SuppressWarnings("unchecked")
    public static void AddRow(Cell[] rowDat){
        JSONArray row = new JSONArray();
        for (int i = 0; i < rowDat.length; i++) {
            JSONObject cell = new JSONObject(); 
            cell.put("value", rowDat[i].value);
            cell.put("style", rowDat[i].style);
            row.add(cell);
        }
        currentSheetDataContent.add(row);
    }
    public static void AddStyle(String id, int[] font, int[] background){
        // Passes no line style, so no grid options are written and the null line colour is never
        // read.
        AddStyle(id, font, background, "", null);
    }
    @SuppressWarnings("unchecked")
    public static void AddStyle(String id, int[] font, int[] background, String line, int[] lineColor){
        JSONObject style = new JSONObject();
        style.put("id", id);
        style.put("fontColor", new JSONArray());
        style.put("backgroundColor", new JSONArray());
        // With a non-empty line, top, bottom, left and right each get their own object holding the
        // same line and colour.
        if(!line.equals("")){
            JSONObject gridOptions = new JSONObject();
            JSONObject side = new JSONObject();
            side.put("line",line);
            side.put("color", new JSONArray());
            for (int i = 0; i < 3; i++) {
                ((JSONArray)side.get("color")).add(lineColor[i]);
            }
            gridOptions.put("top", side);
            side = new JSONObject();
            side.put("line",line);
            side.put("color", new JSONArray());
            for (int i = 0; i < 3; i++) {
                ((JSONArray)side.get("color")).add(lineColor[i]);
            }
            gridOptions.put("bottom", side);
            side = new JSONObject();
            side.put("line",line);
            side.put("color", new JSONArray());
            for (int i = 0; i < 3; i++) {
                ((JSONArray)side.get("color")).add(lineColor[i]);
            }
            gridOptions.put("left", side);
            side = new JSONObject();
            side.put("line",line);
            side.put("color", new JSONArray());
            for (int i = 0; i < 3; i++) {
                ((JSONArray)side.get("color")).add(lineColor[i]);
            }
            gridOptions.put("right", side);
            style.put("gridOptions",gridOptions);
        }
        // The finished style goes into the current file's styles, so newFile must have run first.
        for (int i = 0; i < 3; i++) {
            ((JSONArray)style.get("fontColor")).add(font[i]);
            ((JSONArray)style.get("backgroundColor")).add(background[i]);
        }
        
        ((JSONArray)currentFileData.get("styles")).add(style);
    }
    @SuppressWarnings("unchecked")
    public static void CellWidths(int[] widths){
        // Replaces any earlier widths for the sheet instead of adding to them, so {10, 20} becomes
        // ["10","20"].
        JSONArray row = new JSONArray();
        for (int i = 0; i < widths.length; i++) {
            row.add(String.valueOf(widths[i]));
        }
        currentSheetData.put("cellWidth", row);
    }
    @SuppressWarnings("unchecked")
    public static void CellMerge(int x, int y,  int x1, int y1){
        // Appends one range as four strings in x, y, x1, y1 order; each further call adds another
        // merge.
        JSONArray row = new JSONArray();
        row.add(String.valueOf(x));
        row.add(String.valueOf(y));
        row.add(String.valueOf(x1));
        row.add(String.valueOf(y1));
        ((JSONArray)currentSheetData.get("cellMerges")).add(row);
    }
    @SuppressWarnings("unchecked")
    public static void AutoFilter(int x, int y, int x1, int y1){
        // Uses the same four-string layout as CellMerge, appended to autoFilter.
        JSONArray row = new JSONArray();
        row.add(String.valueOf(x));
        row.add(String.valueOf(y));
        row.add(String.valueOf(x1));
        row.add(String.valueOf(y1));
        ((JSONArray)currentSheetData.get("autoFilter")).add(row);
    }
    public static void AppendSheet(){
        // Puts the gathered rows in place of the empty content array and attaches the sheet to the
        // current file, then nulls both, so a new sheet must be started.
        currentSheetData.put("content", currentSheetDataContent);
        ((JSONArray)currentFileData.get("sheets")).add(currentSheetData);
        currentSheetData=null;
        currentSheetDataContent=null;
    }
    /**
     * Adds the current file to sets and nulls it, so further styles or sheets need another newFile
     * first.
     */
    public static void AppendFile(){
        ((JSONArray)json.get("sets")).add(currentFileData);
        currentFileData=null;
    }
    public static String JSON(){
        // Throws NullPointerException before start or after Clear, since json is then null.
        return json.toJSONString();
    }
    public static void Clear(){
        // Drops all state, including any sheet or file not yet appended.
        json=null;
        currentFileData=null;
        currentSheetData=null;
        currentSheetDataContent=null;
    }
}
