// Stand-in for JIDE's commercial com.jidesoft.grid.CsvTableUtils: writes the shown rows and columns of a table to a CSV file.
package com.jidesoft.grid;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JTable;

/**
 * Writes the header row, then every table row, as UTF-8 lines ending in CRLF; a field containing
 * the separator, a quote or a line break is quoted with inner quotes doubled, null cells become
 * empty.
 */
public class CsvTableUtils {

    /** How a table is written: the separator and how cell values become text. */
    public static class CsvTableExportConfig {
        private char separator = ',';
        private CellValueConverter cellValueConverter;

        public char getSeparator() {
            return separator;
        }

        public void setSeparator(char separator) {
            this.separator = separator;
        }

        public CellValueConverter getCellValueConverter() {
            return cellValueConverter;
        }

        public void setCellValueConverter(CellValueConverter cellValueConverter) {
            this.cellValueConverter = cellValueConverter;
        }
    }

    public static boolean export(JTable table, String fileName, CsvTableExportConfig config) throws IOException {
        try (Writer out = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)) {
            char sep = config.getSeparator();
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (c > 0) {
                    out.write(sep);
                }
                out.write(quote(table.getColumnName(c), sep));
            }
            out.write("\r\n");
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    if (c > 0) {
                        out.write(sep);
                    }
                    Object v = table.getValueAt(r, c);
                    if (config.getCellValueConverter() != null) {
                        v = config.getCellValueConverter().convert(table, v, r, c);
                    }
                    out.write(quote(v == null ? "" : v.toString(), sep));
                }
                out.write("\r\n");
            }
        }
        return true;
    }

    private static String quote(String s, char sep) {
        if (s.indexOf(sep) >= 0 || s.indexOf('"') >= 0 || s.indexOf('\n') >= 0 || s.indexOf('\r') >= 0) {
            return '"' + s.replace("\"", "\"\"") + '"';
        }
        return s;
    }
}
