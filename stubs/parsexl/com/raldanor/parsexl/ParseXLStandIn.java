/*
 * Stand-in for the external ParseXL tool, com.raldanor.PARSEXL.jar, that
 * com.raldanor.lotus.parseXL.PARSEXL starts (the real one is downloaded from its maker).
 * -DreadFile=<workbook> -DsaveLoc=<json>: reads the workbook with Apache POI, writes it as one file
 * of the shape PARSEXLJ builds and prints "SAVED:". -DloadFile=<json>: writes every set of a
 * PARSEXLJ job as an .xlsx workbook and prints "EXCELEXPORTDONE". Column widths are in characters,
 * grid lines are POI border style names (thin, medium, thick, ...). Window flags are ignored.
 */
package com.raldanor.parsexl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;

import org.apache.poi.ss.usermodel.*;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.*;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

@SuppressWarnings("unchecked")
public class ParseXLStandIn {

    static final String[] SIDES = {"top", "bottom", "left", "right"};

    public static void main(String[] args) {
        try {
            if (System.getProperty("loadFile") != null) {
                Export((JSONObject) new JSONParser().parse(new FileReader(System.getProperty("loadFile"))));
                System.out.println("EXCELEXPORTDONE");
            } else {
                File book = new File(System.getProperty("readFile"));
                try (FileWriter out = new FileWriter(System.getProperty("saveLoc"))) {
                    out.write(Import(book).toJSONString());
                }
                System.out.println("SAVED:" + System.getProperty("saveLoc"));
            }
        } catch (Exception e) {
            System.out.println("ERROR: " + e);
        }
    }

    static JSONObject Import(File book) throws Exception {
        JSONObject file = new JSONObject();
        JSONArray sheets = new JSONArray(), styles = new JSONArray();
        file.put("fileName", book.getName());
        file.put("fileDir", book.getAbsoluteFile().getParent());
        file.put("sheets", sheets);
        file.put("styles", styles);
        DataFormatter format = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(book, null, true)) {
            for (Sheet sheet : wb) {
                JSONObject s = new JSONObject();
                JSONArray content = new JSONArray(), widths = new JSONArray(), merges = new JSONArray();
                int columns = 0;
                for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                    JSONArray row = new JSONArray();
                    Row sr = sheet.getRow(r);
                    for (int c = 0; sr != null && c < sr.getLastCellNum(); c++) {
                        org.apache.poi.ss.usermodel.Cell cell = sr.getCell(c);
                        JSONObject jc = new JSONObject();
                        jc.put("value", cell == null ? "" : format.formatCellValue(cell));
                        jc.put("style", cell == null || cell.getCellStyle().getIndex() == 0 ? "" : "s" + cell.getCellStyle().getIndex());
                        row.add(jc);
                    }
                    columns = Math.max(columns, row.size());
                    content.add(row);
                }
                for (int c = 0; c < columns; c++) widths.add(String.valueOf(sheet.getColumnWidth(c) / 256));
                for (CellRangeAddress m : sheet.getMergedRegions()) merges.add(Range(m));
                s.put("name", sheet.getSheetName());
                s.put("type", "");
                s.put("content", content);
                s.put("cellWidth", widths);
                s.put("cellMerges", merges);
                s.put("autoFilter", new JSONArray());
                if (sheet instanceof XSSFSheet && ((XSSFSheet) sheet).getCTWorksheet().isSetAutoFilter())
                    ((JSONArray) s.get("autoFilter")).add(Range(CellRangeAddress.valueOf(((XSSFSheet) sheet).getCTWorksheet().getAutoFilter().getRef())));
                sheets.add(s);
            }
            for (int i = 1; i < wb.getNumCellStyles(); i++) styles.add(Style(wb, wb.getCellStyleAt(i)));
        }
        return file;
    }

    static JSONArray Range(CellRangeAddress a) {
        JSONArray r = new JSONArray();
        for (int v : new int[]{a.getFirstColumn(), a.getFirstRow(), a.getLastColumn(), a.getLastRow()}) r.add(String.valueOf(v));
        return r;
    }

    static JSONObject Style(Workbook wb, CellStyle cs) {
        JSONObject style = new JSONObject();
        style.put("id", "s" + cs.getIndex());
        style.put("fontColor", new JSONArray());
        style.put("backgroundColor", new JSONArray());
        if (!(cs instanceof XSSFCellStyle)) return style;
        XSSFCellStyle xs = (XSSFCellStyle) cs;
        style.put("fontColor", Rgb(xs.getFont().getXSSFColor()));
        if (xs.getFillPattern() == FillPatternType.SOLID_FOREGROUND) style.put("backgroundColor", Rgb(xs.getFillForegroundXSSFColor()));
        JSONObject grid = new JSONObject();
        BorderStyle[] lines = {xs.getBorderTop(), xs.getBorderBottom(), xs.getBorderLeft(), xs.getBorderRight()};
        XSSFColor[] colors = {xs.getTopBorderXSSFColor(), xs.getBottomBorderXSSFColor(), xs.getLeftBorderXSSFColor(), xs.getRightBorderXSSFColor()};
        for (int i = 0; i < 4; i++) {
            if (lines[i] == BorderStyle.NONE) continue;
            JSONObject side = new JSONObject();
            side.put("line", lines[i].name().toLowerCase());
            side.put("color", Rgb(colors[i]));
            grid.put(SIDES[i], side);
        }
        if (!grid.isEmpty()) style.put("gridOptions", grid);
        return style;
    }

    static JSONArray Rgb(XSSFColor color) {
        JSONArray rgb = new JSONArray();
        if (color != null && color.getRGB() != null) for (byte b : color.getRGB()) rgb.add((long) (b & 0xFF));
        return rgb;
    }

    static void Export(JSONObject job) throws Exception {
        for (Object set : (JSONArray) job.get("sets")) {
            JSONObject file = (JSONObject) set;
            File out = new File((String) file.get("fileDir"), (String) file.get("fileName"));
            if (out.exists() && !"true".equals(job.get("override"))) throw new Exception(out + " exists and override is false");
            try (XSSFWorkbook wb = new XSSFWorkbook()) {
                HashMap<String, XSSFCellStyle> styles = new HashMap<>();
                for (Object o : (JSONArray) file.get("styles")) styles.put((String) ((JSONObject) o).get("id"), Style(wb, (JSONObject) o));
                for (Object o : (JSONArray) file.get("sheets")) Sheet(wb.createSheet((String) ((JSONObject) o).get("name")), (JSONObject) o, styles);
                out.getAbsoluteFile().getParentFile().mkdirs();
                try (FileOutputStream os = new FileOutputStream(out)) {
                    wb.write(os);
                }
            }
        }
    }

    static void Sheet(XSSFSheet sheet, JSONObject js, HashMap<String, XSSFCellStyle> styles) {
        JSONArray content = (JSONArray) js.get("content");
        for (int r = 0; r < content.size(); r++) {
            XSSFRow row = sheet.createRow(r);
            JSONArray cells = (JSONArray) content.get(r);
            for (int c = 0; c < cells.size(); c++) {
                JSONObject jc = (JSONObject) cells.get(c);
                XSSFCell cell = row.createCell(c);
                String value = (String) jc.get("value");
                try {
                    cell.setCellValue(Double.parseDouble(value));
                } catch (NumberFormatException e) {
                    cell.setCellValue(value);
                }
                if (styles.containsKey(jc.get("style"))) cell.setCellStyle(styles.get(jc.get("style")));
            }
        }
        JSONArray widths = (JSONArray) js.get("cellWidth");
        for (int c = 0; c < widths.size(); c++) sheet.setColumnWidth(c, Integer.parseInt((String) widths.get(c)) * 256);
        for (Object m : (JSONArray) js.get("cellMerges")) sheet.addMergedRegion(Range((JSONArray) m));
        for (Object f : (JSONArray) js.get("autoFilter")) sheet.setAutoFilter(Range((JSONArray) f));
    }

    static CellRangeAddress Range(JSONArray a) {
        int[] v = new int[4];
        for (int i = 0; i < 4; i++) v[i] = Integer.parseInt(String.valueOf(a.get(i)));
        return new CellRangeAddress(v[1], v[3], v[0], v[2]);
    }

    static XSSFCellStyle Style(XSSFWorkbook wb, JSONObject js) {
        XSSFCellStyle style = wb.createCellStyle();
        XSSFFont font = wb.createFont();
        if (!((JSONArray) js.get("fontColor")).isEmpty()) font.setColor(Color((JSONArray) js.get("fontColor")));
        style.setFont(font);
        if (!((JSONArray) js.get("backgroundColor")).isEmpty()) {
            style.setFillForegroundColor(Color((JSONArray) js.get("backgroundColor")));
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        JSONObject grid = (JSONObject) js.get("gridOptions");
        for (int i = 0; grid != null && i < 4; i++) {
            JSONObject side = (JSONObject) grid.get(SIDES[i]);
            if (side == null) continue;
            BorderStyle line = BorderStyle.valueOf(((String) side.get("line")).toUpperCase());
            XSSFColor color = Color((JSONArray) side.get("color"));
            if (i == 0) { style.setBorderTop(line); style.setTopBorderColor(color); }
            if (i == 1) { style.setBorderBottom(line); style.setBottomBorderColor(color); }
            if (i == 2) { style.setBorderLeft(line); style.setLeftBorderColor(color); }
            if (i == 3) { style.setBorderRight(line); style.setRightBorderColor(color); }
        }
        return style;
    }

    static XSSFColor Color(JSONArray rgb) {
        byte[] b = new byte[3];
        for (int i = 0; i < 3; i++) b[i] = (byte) Integer.parseInt(String.valueOf(rgb.get(i)));
        return new XSSFColor(b, null);
    }
}
