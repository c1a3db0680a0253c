/*
 * Formats rows of tab-separated key=value text for CLI listings, as plain columns, named pairs or
 * SQL INSERT statements. The constructor reads -d and -F from the caller's Getopt and validates
 * the format. printObject is then called once per row: it strips the leading name and parentheses,
 * upper-cases bare null values, splits keys from values, rebuilds the line and prints it. State
 * carries across rows: the header is printed only before the first row, and export forces the
 * separator to a comma.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

import java.util.StringTokenizer;

public class ListObject {
    /**
     * Pieces of the INSERT statement and the quote character used in export mode.
     */
    private final String INSERT_INTO = "INSERT INTO ";
    private final String VALUES = " VALUES ";
    private final String GF = "'";

    private SesamLogger sesamLogger = SesamLogger.getInstance();
    private boolean named = false;
    private boolean export = false;
    private boolean header = true;
    private boolean delimiter = false;
    private Getopt argParser = null;
    private String headLine = null;
    /**
     * Output column separator. -d sets it, and export mode overwrites it with ',' on each row.
     */
    private char separator = '\t';
    private char is = '=';
    private String row = "";
    private String result = null;
    private String format = null;
    private String tableName = null;
    /**
     * True until the header line has been printed; while it is true, fillData rebuilds headLine
     * from each row.
     */
    private boolean head = true;

    final char SP = ' ';  // 0x20
    final char HT = '\t'; // 0x09
    final char CR = '\r'; // carriage return
    final char LF = '\n'; // new line
    private String dataLine;
    /**
     * Makes only the first -F count.
     */
    private boolean fIsSet;

    public ListObject(Getopt argParser, String tableName) throws CliException {
        this.argParser = argParser;
        this.tableName = tableName;

        parseListParameter();
        checkFormat();
    }

    /**
     * The steps must run in this order: later steps expect the name and parentheses gone and NULL
     * upper-cased, and reorderRow needs headLine and dataLine from fillData. For example, with
     * defaults the first call with X(a=1\tb=null) prints a\tb and then 1\tNULL.
     */
    public void printObject(String row) throws CliException {

        this.row = row;
        removeTableNameAndBracketsFromRow();
        nullToUpperCase();
        fillData();
        reorderRow();
        printRow();

    }

    private void nullToUpperCase() {
        // The lookarounds match null only as a whole key or value, bounded by tab, '=' or the
        // string ends. So a=null becomes a=NULL, while a=nullable stays unchanged.
        row = row.replaceAll("(?<![^\t=])null(?![^\t=])", "NULL");
    }

    private void parseListParameter() {
        // Reuses the caller's parser, so only options not yet consumed by the caller are seen
        // here.
        argParser.setOptstring("d:F:");

        int c;

        while ((c = argParser.getopt()) != -1) {

            String currentString = argParser.getOptarg();
            switch (c) {
                case 'F':
                    if (!fIsSet) {
                        fIsSet = true;
                        format = currentString;
                    }

                    break;

                case 'd':
                    delimiter = true;

                    // Escape-Sequenzen in Trennzeichen umsetzen
                    String cch = currentString;
                    if (cch.toLowerCase().equals('\r') || cch.toLowerCase().equals("\\r")) {
                        cch = "\r";
                    }
                    else if (cch.toLowerCase().equals('\n') || cch.toLowerCase().equals("\\n")) {
                        cch = "\n";
                    }
                    else if (cch.toLowerCase().equals('\t') || cch.toLowerCase().equals("\\t")) {
                        cch = "\t";
                    }
                    else {
                        cch = cch.charAt(0) + "";
                    }

                    separator = cch.charAt(0);

                    break;

            }
        }

    }

    private void checkFormat() throws CliException {

        // Without -F, output stays plain with a header.
        if (format == null) {
            return;
        }

        if (format.equals("named")) {
            named = true;
        } else if (format.equals("export")) {
            export = true;
        } else if (format.equals("header")) {
            header = true;
        } else if (format.equals("noheader")) {
            header = false;
        } else {
            throw new CliException("format -F " + format
                    + " not supportet, use named, export, header, noheader");
        }
    }

    private void removeTableNameAndBracketsFromRow() {
        // Drops everything before the first '(' and then every parenthesis, including any inside
        // values; X(a=1) becomes a=1.
        row = row.replaceAll("^[^(]*", "");
        row = row.replaceAll("[()]", "");

    }

    // Zerlegt die Zeile in Kopfzeile und Datenzeile
    private void fillData() {

        StringBuffer sbHead = new StringBuffer();
        StringBuffer sbData = new StringBuffer();

        StringTokenizer token = new StringTokenizer(row, "\t");

        int i = 0;

        boolean add = true;

        // Export overrides any -d separator here, and the change persists for later rows.
        if (export) {
            separator = ',';
        }

        while (token.hasMoreTokens()) {
            String data = token.nextToken();
            StringTokenizer token2 = new StringTokenizer(data,
                    "=");
            // This local head is the key and shadows the field. body joins all later '='-separated
            // parts without the '=', so a=x=y gives body xy.
            String head = token2.nextToken();

            String body = "";
            while (token2.hasMoreTokens()) {
                body = body + token2.nextToken();
            }

            // Keys INSERT, UPDATE and DELETE, and keys starting with ORIGINAL (in any case), are
            // left out of both header and data.
            if (head.toUpperCase().matches("INSERT|UPDATE|DELETE|^ORIGINAL.*")) {

                continue;
            } else {
                sbHead.append(head).append(this.separator);

                // NULL and all-digit values, including empty ones, stay unquoted. In export, other
                // values are quoted with embedded quotes doubled, so O'Brien becomes 'O''Brien'.
                if (body.equals("NULL") || body.matches("[0-9]*") || !export) {
                    sbData.append(body).append(this.separator);
                    add = true;
                } else {
                    // Strings beim Export in Hochkommas setzen
                    if (export) {
                        sbData.append(GF).append(body.replace(GF, GF + GF)).append(GF).append(this.separator);
                    }

                }

            }
        }

        if (this.head) {
            this.headLine = sbHead.toString();
            this.headLine = this.headLine.substring(0, this.headLine.length() - 1);
        }

        this.dataLine = sbData.toString();
        // Cuts the separator appended after the last value.
        this.dataLine = dataLine.substring(0, dataLine.length() - 1);
    }

    private void reorderRow() {

        if (export) {

            // For example, table task_group_relations with head a,b and data 1,'x' gives INSERT
            // INTO task_group_relations (a,b) VALUES (1,'x').
            row = INSERT_INTO
                    + this.tableName
                    + " (" + headLine + ")"
                    + VALUES
                    + "(" + dataLine + ")";

        }
        // Named output keeps its key=value pairs and only swaps the tab between pairs for the
        // chosen separator; plain output already used that separator in dataLine.
        if ((separator != HT) && !export) {

            row = row.replace('\t', separator);

        }
    }

    private void printRow() {

        // The header appears only in plain mode, once, before the first data line. With noheader,
        // head stays true.
        if (!named && !export && head && header) {
            head = false;
            System.out.println(this.headLine);
        }

        // Named and export modes print the rebuilt row, while plain mode prints only the values.
        if (named || export) {
            System.out.println(this.row);
        } else {
            System.out.println(this.dataLine);
        }
    }

}
