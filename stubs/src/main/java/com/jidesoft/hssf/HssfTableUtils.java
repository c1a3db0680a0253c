// Stand-in for JIDE's commercial com.jidesoft.hssf.HssfTableUtils: writes the shown rows and columns of a table to an Excel
// sheet with Apache POI when POI is on the class path (found and driven by reflection; this module does not depend on it).
package com.jidesoft.hssf;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellValueConverter;
import com.jidesoft.grid.ContextSensitiveTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Date;

import javax.swing.JTable;

public class HssfTableUtils {

    /** Keeps numbers, booleans and dates and turns other values into the text the table shows for them. */
    public static class ContextSensitiveCellValueConverter implements CellValueConverter {
        @Override
        public Object convert(JTable table, Object value, int row, int column) {
            if (value == null || value instanceof Number || value instanceof Boolean || value instanceof Date) {
                return value;
            }
            if (table instanceof ContextSensitiveTable) {
                ContextSensitiveTable t = (ContextSensitiveTable) table;
                Class<?> type = t.getCellClassAt(row, column);
                return ObjectConverterManager.toString(value, type != null && type.isInstance(value) ? type : value.getClass(), t.getConverterContextAt(row, column));
            }
            return ObjectConverterManager.toString(value);
        }
    }

    private static boolean present(String className) {
        try {
            Class.forName(className, false, HssfTableUtils.class.getClassLoader());
            return true;
        }
        catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Whether POI's Excel 97-2003 workbook is on the class path. */
    public static boolean isHssfInstalled() {
        return present("org.apache.poi.hssf.usermodel.HSSFWorkbook");
    }

    /** Whether POI's Excel 2007 workbook is on the class path. */
    public static boolean isXssfInstalled() {
        return present("org.apache.poi.xssf.usermodel.XSSFWorkbook");
    }

    /**
     * Writes the table to the sheet of the file: an xlsx file when the table's client property "ExcelOutputFormat:" is "2007",
     * else an xls file; with <code>append</code> an existing file gets the sheet added.
     */
    public static boolean export(JTable table, String fileName, String sheetName, boolean append, boolean includeTableHeader,
            CellValueConverter converter) throws IOException {
        boolean xlsx = "2007".equals(table.getClientProperty("ExcelOutputFormat:"));
        if (xlsx ? !isXssfInstalled() : !isHssfInstalled()) {
            throw new IOException("Apache POI is not on the class path");
        }
        try {
            ClassLoader cl = HssfTableUtils.class.getClassLoader();
            Object workbook;
            File file = new File(fileName);
            if (append && file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    workbook = cl.loadClass("org.apache.poi.ss.usermodel.WorkbookFactory").getMethod("create", InputStream.class).invoke(null, in);
                }
            }
            else {
                workbook = cl.loadClass(xlsx ? "org.apache.poi.xssf.usermodel.XSSFWorkbook" : "org.apache.poi.hssf.usermodel.HSSFWorkbook").getConstructor().newInstance();
            }
            Class<?> wbType = cl.loadClass("org.apache.poi.ss.usermodel.Workbook");
            Class<?> sheetType = cl.loadClass("org.apache.poi.ss.usermodel.Sheet");
            Class<?> rowType = cl.loadClass("org.apache.poi.ss.usermodel.Row");
            Class<?> cellType = cl.loadClass("org.apache.poi.ss.usermodel.Cell");
            Object sheet = wbType.getMethod("createSheet", String.class).invoke(workbook, sheetName);
            Method createRow = sheetType.getMethod("createRow", int.class);
            Method createCell = rowType.getMethod("createCell", int.class);
            int r = 0;
            if (includeTableHeader) {
                Object row = createRow.invoke(sheet, r++);
                for (int c = 0; c < table.getColumnCount(); c++) {
                    cellType.getMethod("setCellValue", String.class).invoke(createCell.invoke(row, c), table.getColumnName(c));
                }
            }
            for (int i = 0; i < table.getRowCount(); i++) {
                Object row = createRow.invoke(sheet, r++);
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object v = table.getValueAt(i, c);
                    if (converter != null) {
                        v = converter.convert(table, v, i, c);
                    }
                    if (v == null) {
                        continue;
                    }
                    Object cell = createCell.invoke(row, c);
                    if (v instanceof Number) {
                        cellType.getMethod("setCellValue", double.class).invoke(cell, ((Number) v).doubleValue());
                    }
                    else if (v instanceof Boolean) {
                        cellType.getMethod("setCellValue", boolean.class).invoke(cell, v);
                    }
                    else if (v instanceof Date) {
                        cellType.getMethod("setCellValue", Date.class).invoke(cell, v);
                    }
                    else {
                        cellType.getMethod("setCellValue", String.class).invoke(cell, v.toString());
                    }
                }
            }
            try (OutputStream out = new FileOutputStream(file)) {
                wbType.getMethod("write", OutputStream.class).invoke(workbook, out);
            }
            return true;
        }
        catch (ReflectiveOperationException e) {
            throw new IOException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
