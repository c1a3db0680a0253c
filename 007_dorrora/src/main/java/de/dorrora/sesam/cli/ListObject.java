/*
 * Prints database rows from CliDataAccess in one of three forms: separator-delimited text with an
 * optional header, named key=value rows, or SQL INSERT statements. The constructor reads -d, -F,
 * -C and -s from the shared Getopt and rejects an unknown -F. printObjects fetches the table's
 * rows, optionally limited to some columns and sorted, and sends each row through one pipeline.
 * The steps are: strip the table name and brackets, uppercase null fields, build the header and
 * data lines, rebuild the row, and print. Per-object state carries across rows: _head makes the
 * header print once, and export switches the separator to a comma for good.
 */
package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.client.access.CliDataAccess;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ColumnOrder;
import de.dorrora.sesam.gui.common.info.DynamicRows;

import gnu.getopt.Getopt;

import java.io.PrintStream;
import java.sql.SQLException;
import java.util.StringTokenizer;

public class ListObject {

    protected final String INSERT_INTO = "INSERT INTO ";
    protected final String VALUES = " VALUES ";
    /**
     * Quote used around exported text values, and doubled inside them to escape it.
     */
    protected final String GF = "\'";
    protected final String COMMA = ",";

    protected SesamLogger sesamLogger = SesamLogger.getInstance();

    protected boolean named = false;
    protected boolean export = false;
    protected boolean header = true;
    protected boolean delimiter = false;

    protected Getopt argParser = null;
    protected String headLine = null;
    /**
     * Tab by default; -d replaces it, and export forces a comma.
     */
    protected char separator = (char) 0x9;
    private char is = (char) 0x3D;
    protected String row = "";
    private String result = null;
    protected String format = null;
    protected String _tableName = null;
    /**
     * Stays true until printRow prints the header, so the header appears once per object; in named
     * or export mode it stays true, and headLine is rebuilt for every row.
     */
    private boolean _head = true;
    final char SP = (char) 0x20;
    final char HT = (char) 0x09;
    final char CR = (char) 0x0d;
    final char LF = (char) 0x0A;
    private String dataLine;
    /**
     * Makes only the first -F option count.
     */
    protected boolean fIsSet;
    //Column that are specified for output
    private String _visibleColumns = "";
    private CliDataAccess _cliDataAccess;
    private String _columnSortOrder;
    /** Where the rows go: the standard output, or the stream of the 001 commands' constructor. */
    private PrintStream cliOutputStream = System.out;

    public ListObject(Getopt gOpt, String tableName, CliDataAccess cliDataAccess) throws CliException {
        this.argParser = gOpt;
        this._tableName = tableName;
        this._cliDataAccess = cliDataAccess;
        parseListParameter();
        checkFormat();
    }

    /**
     * The form of the 001 commands (CliDataStore, CliMigrationEvent, CliNotification): the rows go to
     * their output stream.
     */
    public ListObject(CliMain cliMain, Getopt gOpt, String tableName, CliDataAccess cliDataAccess,
            PrintStream cliOutputStream, PrintStream cliErrorStream) throws CliException {
        this(gOpt, tableName, cliDataAccess);
        this.cliOutputStream = cliOutputStream;
    }

    /**
     * For subclasses that set _tableName themselves, as SQLOutputFormatter does from its query
     * result.
     */
    protected ListObject(Getopt gOpt) throws CliException {
        this.argParser = gOpt;
        parseListParameter();
        checkFormat();
    }

    /**
     * Prints out the given line and format it before. Based on the parameters
     *
     * @param row - data line
     * @throws CliException
     */
    @Deprecated
    public void printObject(String row) throws CliException {
        this.row = row;
        removeTableNameAndBracketsFromRow();
        nullToUpperCase();
        fillData();
        reorderRow();
        printRow();
    }

    public void printObjects() throws CliException, SQLException {
        // The ColumnOrder is built every time but passed only when -s was given.
        ColumnOrder columnOrder = new ColumnOrder(_columnSortOrder);
        DynamicRows dynRows = null;
        if (_columnSortOrder == null) {
            dynRows = _cliDataAccess.getColumns(_tableName, _visibleColumns, null);
        } else {
            dynRows = _cliDataAccess.getColumns(_tableName, _visibleColumns, columnOrder);
        }
        dynRows.getData();
        // This header from the column names is replaced by fillData while _head is still true.
        headLine = dynRows.getColumnNames();
        String data[] = dynRows.getData();
        for (String dataLine : data) {
            this.row = dataLine;
            removeTableNameAndBracketsFromRow();
            nullToUpperCase();
            fillData();
            reorderRow();
            printRow();
        }
    }

    protected void nullToUpperCase() {
        // Replaces null only when it is a whole field, bounded by start, end, a tab or '=':
        // "a=null\tb=nullx" becomes "a=NULL\tb=nullx".
        row = row.replaceAll("(?<![^\t=])null(?![^\t=])", "NULL");
    }

    /**
     * Parse the list parameters d (delimiter), F (format), C (visible columns)
     * and s (sort order)
     */
    protected void parseListParameter() {
        String currentString = null;
        argParser.setOptstring("d:F:C:s:");
        int c;
        // Options outside "d:F:C:s:" match no case and are skipped.
        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();

            switch (c) {

                case 'd':
                    delimiter = true;
                    // The two-character texts \tr, \n and \t (in any case) select CR, LF and HT;
                    // any other value uses its first character as the separator.
                    if (currentString.toLowerCase().equals(CR) || currentString.toLowerCase().equals("\\tr")) {
                        separator = CR;
                    } else if (currentString.toLowerCase().equals(LF) || currentString.toLowerCase().equals("\\n")) {
                        separator = LF;
                    } else if (currentString.toLowerCase().equals(HT) || currentString.toLowerCase().equals("\\t")) {
                        separator = HT;
                    } else {
                        separator = currentString.charAt(0);
                    }
                    break;

                case 'F':
                    if (!fIsSet) {
                        fIsSet = true;
                        format = currentString;
                    }
                    break;
                case 's':
                    // For repeated -s or -C, the last value wins.
                    _columnSortOrder = currentString;
                    break;
                case 'C':
                    _visibleColumns = currentString;
                    break;

            }
        }
    }

    /**
     * Check if the given format parameter is valid.
     *
     * @throws CliException
     */
    private void checkFormat() throws CliException {
        // Without -F, the defaults stay in force: plain rows with a header, not named, not export.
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
            // Thrown from the constructor, so a bad -F stops the listing before any data is read.
            throw new CliException("format -F " + format + " not supported, use named, export, header, noheader");
        }
    }

    /**
     * Removes the table name and all brackets from the row
     */
    private void removeTableNameAndBracketsFromRow() {
        // Rows without '(' are left as they are. Otherwise the text before the first '(' and the
        // enclosing parentheses are removed, e.g. "t(a=1\tb=2)" becomes "a=1\tb=2".
        if (!row.contains("(")) {
            return;
        }
        row = row.replaceAll("^[^(]*", "");
        row = row.replaceAll("^\\(|\\)$", "");
    }

    /**
     * Fill out all data into their columns and its row
     */
    protected void fillData() {
        StringBuffer sbHead = new StringBuffer();
        StringBuffer sbData = new StringBuffer();
        // The row is tab-separated head=value pairs. The body joins all parts after the first '='
        // with their '=' signs, so "x=a=b" gives head "x" and body "a=b".
        StringTokenizer st = new StringTokenizer(row, "\t");

        int i = 0;
        boolean add = true;
        // The change to separator persists, so reorderRow and later rows also see a comma.
        if (export) {
            separator = ',';
        }
        while (st.hasMoreTokens()) {
            String data = st.nextToken();
            StringTokenizer st2 = new StringTokenizer(data, "=");
            String head = st2.nextToken();
            String body = "";

            while (st2.hasMoreTokens()) {
                body += (body.length() > 0 ? "=" : "") + st2.nextToken();
            }

            // Columns named INSERT, UPDATE or DELETE, or starting with ORIGINAL (any case), are
            // left out of both the header and the data.
            if (!head.toUpperCase().matches("INSERT|UPDATE|DELETE|^ORIGINAL.*")) {
                sbHead.append(head);
                sbHead.append(separator);

                // Plain and named output copy the value as is. In export, NULL and all-digit
                // values stay unquoted, and other values are quoted with inner quotes doubled:
                // "id=1\tname=O'Neil" gives header "id,name" and data "1,'O''Neil'".
                if (body.equals("NULL") || body.matches("[0-9]*") || !export) {
                    sbData.append(body);
                    sbData.append(separator);
                    add = true;
                } else if (export) {
                    sbData.append(this.GF);
                    sbData.append(body.replace(GF, GF + GF));
                    sbData.append(this.GF);
                    sbData.append(separator);
                }
            }

            if (_head) {
                headLine = sbHead.toString();
                // Drops the trailing separator; Math.max keeps an empty line from going negative.
                headLine = headLine.substring(0, Math.max(0, headLine.length() - 1));
            }

            // Rebuilt after every field, so after the loop it holds the whole row.
            dataLine = sbData.toString();
            dataLine = dataLine.substring(0, Math.max(0, dataLine.length() - 1));

        }
    }

    /**
     * Rearange the rows based on the parameters
     */
    protected void reorderRow() {

        // With the example above, and table t, this gives INSERT INTO t (id,name) VALUES
        // (1,'O''Neil').
        if (export) {
            row = INSERT_INTO + _tableName + " (" + headLine + ")"
                    + VALUES + "(" + dataLine + ")";
        }

        // For named output, the tabs between key=value pairs become the chosen separator; export
        // rows are left alone.
        if (separator != HT && !export) {
            row = row.replace((char) HT, (char) separator);
        }
    }

    /**
     * Prints out the formatted row and its columns
     */
    protected void printRow() {
        // The header is printed once, only in plain mode with headers enabled.
        if (!named && !export && _head && header) {
            _head = false;
            cliOutputStream.println(headLine);
        }

        if (!named && !export) {
            // An empty data line, for example when every column was filtered out, prints nothing.
            if (dataLine != null && dataLine.length() > 0) {
                cliOutputStream.println(dataLine);
            }

        } else {
            cliOutputStream.println(row);
        }

    }

    /**
     * True when -C gave a non-empty column list.
     */
    public boolean isShowSpedifiedColumns() {
        return (_visibleColumns!=null && _visibleColumns.length()>0);
    }


}
