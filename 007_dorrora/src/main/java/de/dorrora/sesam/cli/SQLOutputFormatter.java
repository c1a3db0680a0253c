package de.dorrora.sesam.cli;

import de.dorrora.sesam.gui.common.CliException;

import gnu.getopt.Getopt;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Formats the raw text of an SQL result. The first line holds tab-separated column names,
 * optionally as table.column, and each further line is one row.
 */
public class SQLOutputFormatter extends ListObject {

    private String sqlReturnValue;
    private String[] headLines = null;
    private String[] fullHeadLines = null;

    private String sqlQuery;
    private boolean useFullColumnName = false;

    public SQLOutputFormatter(Getopt gOpt, String retValue, String sqlQuery) throws CliException {
        super(gOpt);
        // The table name is the text before the first '.' if it comes before the first tab, else
        // the text before the first tab. For example, "client.id\tclient.name" gives "client".
        int i = retValue.indexOf('.');
        int j = retValue.indexOf('\t');
        if(i>0 && j > i){
        _tableName = retValue.substring(0, i);
        } else{
            _tableName = retValue.substring(0, j);
        }
        this.sqlReturnValue = retValue;
        this.sqlQuery = sqlQuery;
        
        // With more than one table, named output uses full table.column names, and export is
        // refused. A count of -1 sets neither.
        int count = countTables();
        if (count > 1) {
            useFullColumnName = true;
        }
        if (export && count > 1) {
        	throw new CliException("Only select over one table is supported by export parameter");
        }
        
    }

    /**
     * Checks if sql query is a select query or not
     *
     * @param sqlQuery - current query for the sql database
     * @return true - if sql query is a select query <br>false - if sql query is not a select query
     * @throws CliException
     */
    private boolean isSelectQuery(String sqlQuery) throws CliException {
        // Only the text before the first space is compared, case-insensitively, so SELECT must be
        // followed by a space.
        int index = sqlQuery.indexOf(" ");
        String action = sqlQuery.substring(0, index);
        if (action.toUpperCase().equals("SELECT")) {
            return true;
        }
        return false;
    }

    /**
     * Count of the used tables
     *
     * @return <b>-1</b> <br>if the header does not consist of table/column pairs
     */
    private int countTables() {
        // Tabs and CRs in the header line become spaces, then it is split on '.' and ' ' into
        // table and column pairs. For example, "a.x\tb.y" gives a, x, b, y, which counts 2 tables.
        // An odd token count, or a column without a table, returns -1.
        int index = sqlReturnValue.indexOf("\n");
        String elems = index < 0 ? sqlReturnValue : sqlReturnValue.substring(0, index);
        elems = elems.replaceAll("\t|\r", " ");//replace tabs and carriage returns with space
        StringTokenizer st = new StringTokenizer(elems, ". ");
        if (st.countTokens() % 2 != 0 || StringUtils.countMatches(elems, '.') * 2 != st.countTokens()) {
            return -1;
        }

        Vector<String> vTableNames = new Vector<String>();
        int findTablesCount = 0;

        String tableName;
        while (st.hasMoreTokens()) {
            tableName = st.nextToken();
            st.nextToken(); // skip the column name

            if (!vTableNames.contains(tableName)) {
                vTableNames.add(tableName);
                findTablesCount++;
            }
        }

        return findTablesCount;
    }


    /**
     * Prints the result of a select query formatted by the list parameters
     */
    public void printSQLRetValue() throws CliException {
        if (!isSelectQuery(sqlQuery)) {
            return;
        }

        StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");

        // A result with only a header line, or none, prints nothing. Blank lines are skipped by
        // the tokenizer.
        if (st.countTokens() < 2) {
            return;
        }

        headLine = st.nextToken();
        headLines = convertToArray(headLine, false);
        fullHeadLines = convertToArray(headLine, true);

        // Arrays.toString gives "[a, b]". The brackets are cut and ", " becomes the separator,
        // e.g. "a;b" with -d ";".
        if (!useFullColumnName) {
            headLine = Arrays.toString(headLines);
            headLine = headLine.substring(1, headLine.length() - 1);
            headLine = headLine.replaceAll(", ", String.valueOf(separator));
        }

        if (export) {
            printExport();
            return;
        }
        if (header && !named) {
            if (headLine.endsWith("\t")) {
                headLine = headLine.substring(0, headLine.length() - 1);
            }
            headLine = headLine.replaceAll("\t", String.valueOf(separator));
            System.out.println(headLine);
        }

        String line;
        while (st.hasMoreTokens()) {
            line = st.nextToken();
            // convertToNamed returns "" when the field count differs from the header count.
            // Because StringTokenizer drops empty fields, a row with an empty column ends up that
            // way.
            if (named) {
                if (useFullColumnName) {
                    line = convertToNamed(line, fullHeadLines);
                } else {
                    line = convertToNamed(line, headLines);
                }
            }
            printObject(line);
        }
    }

    /**
     * Print the sql return value as an insert statement.
     */
    private void printExport() {
        StringBuffer sb = new StringBuffer();
        StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
        String columnNames = createHeadLine();
        // The first token is the header line and is discarded. Column names come from the short
        // names in headLines.
        String dataLine = st.nextToken();//remove header line

        while (st.hasMoreTokens()) {
            dataLine = st.nextToken();
            dataLine = formatDataLine(dataLine); // inserts special characters to the corresponding database entries
            if (dataLine.endsWith(COMMA)) {
                dataLine = dataLine.substring(0, dataLine.length() - 1); // remove last comma separator
            }

            this.row = INSERT_INTO + _tableName + " (" + columnNames + ")"
                    + VALUES + "(" + dataLine + ")";

            System.out.println(row);
        }

    }

    /**
     * Creates the table header
     *
     * @return String - table header
     */
    private String createHeadLine() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < headLines.length; i++) {
            sb.append(headLines[i]);
            if (i < headLines.length - 1) {
                sb.append(COMMA);
            }
        }
        return sb.toString();
    }

    /**
     * Format special characters within the data line
     *
     * @param dataLine - current data line
     * @return formatted data line - <i>String</i>
     */
    private String formatDataLine(String dataLine) {
        // Only fields equal to NULL (any case) stay unquoted. All others, numbers included, are
        // quoted, e.g. "1\tx\tnull" becomes "'1','x',NULL".
        dataLine = dataLine.replaceAll("(?<![^\t])null(?![^\t])", "NULL");
        String[] fields = dataLine.split("\t", -1);
        String dataArray[] = Arrays.copyOf(fields, Math.min(fields.length, headLines.length));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dataArray.length; i++) {
            boolean useGF = false;

            if (!dataArray[i].toUpperCase().equals("NULL")) {
                useGF = true;
            }

            if (useGF) {
                sb.append(GF);
            }
            sb.append(useGF ? dataArray[i].replace("'", "''") : dataArray[i]);
            if (useGF) {
                sb.append(GF);
            }

            if (i < dataArray.length - 1) {
                sb.append(COMMA);
            }
        }
        return sb.toString();
    }

    /**
     * Convert a line to a named line
     *
     * @param retValue       - given line
     * @param columnheaders  - columns headers for name field
     * @return named line <i>String</i>
     */
    private String convertToNamed(String retValue, String[] columnheaders) {
        String[] data = convertToArray(retValue, true);
        if (data.length != columnheaders.length) {
            return "";
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            sb.append(columnheaders[i]);
            sb.append("=");
            sb.append(data[i]);
            if (i < data.length - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Convert the given parameter to an array<br> Used for convert a line to named line
     *
     * @param line                        - line that should be converted
     * @param useColumnNameWithTableName
     * @return array that contains the whole line with <b>split</b> on <i>Tabs</i>
     */
    private String[] convertToArray(String line, boolean useColumnNameWithTableName) {
        Vector<String> v = new Vector<String>();
        StringTokenizer st = new StringTokenizer(line, "\t");
        while (st.hasMoreTokens()) {
            String data = st.nextToken();
            // Only the text after the first '.' is kept, so "t.a.b" becomes "a.b".
            if (data.contains(".") && !useColumnNameWithTableName) {
                int pos = data.indexOf(".");
                data = data.substring(pos + 1, data.length());
            }
            v.addElement(data);
        }

        return (String[]) v.toArray(new String[v.size()]);
    }

    /**
     * @see ListObject#printObject(String)
     * @param retValue  - A parsed and formatted sql request.
     */
    @Override
    public void printObject(String retValue) throws CliException {
        if (retValue == null) {
            return;
        }

        // Tabs become the -d separator only when -d was given. Then one trailing separator is cut
        // before printing.
        if (delimiter) {
            retValue = retValue.replace((char) HT, (char) separator);
        }

        if (retValue.endsWith(String.valueOf(separator))) {
            retValue = retValue.substring(0, retValue.length() - 1);
        }
        System.out.println(retValue);
    }

}
