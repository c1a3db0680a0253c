package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.model.dto.SqlParamDto;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class SQLOutputFormatter {

    protected static final String INSERT_INTO = "INSERT INTO ";
    protected static final String VALUES = " VALUES ";
    protected static final String GF = "'";
    protected static final String COMMA = ",";

    /**
     * Whole result text: a tab-separated header line followed by data lines, separated by line
     * breaks.
     */
    private String sqlReturnValue;
    /**
     * Stays null when no table name can be read, for example a SELECT result without a dot or tab,
     * or a statement of another kind.
     */
    private String _tableName;
    /**
     * Header columns with any "table." prefix removed; fullHeadLines keeps the prefix. Both are
     * filled by printSQLRetValue before they are read by export or named output.
     */
    private String[] headLines =null;
    private String[] fullHeadLines=null;
    /**
     * Set when the header names columns of more than one table, so prefixes are kept to tell
     * same-named columns apart.
     */
    private boolean useFullColumnName =false;
    private boolean useSelectQuery =false;
    private SqlParamDto param;




    /**
     * Collects the formatted lines and is the list that printSQLRetValue returns.
     */
    private ArrayList<String> out = new ArrayList<>();

    /**
     * The order matters: initTableName sets useSelectQuery, which decides whether the tables are
     * counted at all.
     */
    public SQLOutputFormatter(SqlParamDto param, StringBuilder sqlReturnValue) throws OperationNotPossibleException {
        this.sqlReturnValue = sqlReturnValue.toString();
        this.param= param;
        initTableName(this.sqlReturnValue,param.getQuery());
        if(!useSelectQuery)
            return;
        int count=countTables();
        if(count>1)
            useFullColumnName=true;
        if(param.getOutput()== OutputFormat.EXPORT && count>1 ){
            throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INVALID_ACTION, "export",  "Only select over one table is supported by export parameter");
        }

    }

    private void initTableName(String sqlReturnValue, String sqlQuery){
        if(sqlQuery.toUpperCase().startsWith("PRAGMA") || sqlQuery.toUpperCase().startsWith("SELECT")){
            useSelectQuery=true;
            // The dot and tab are searched in the whole result, so in practice in the header.
            // "t.id\tt.name" gives "t"; "id\tname" has no dot and gives no name; "id\tt.x" gives
            // "id", the first column up to the tab.
            int i =sqlReturnValue.indexOf('.');
            int j =sqlReturnValue.indexOf('\t');
            if(i>0 && j>i)
                _tableName = sqlReturnValue.substring(0, i);
            else if(i>0 && j>0)
                _tableName = sqlReturnValue.substring(0, j);
        }else if(sqlQuery.toUpperCase().startsWith("INSERT")){
            useSelectQuery=false;
            // "INSERT INTO t (...)" yields "t" as the third space-separated token. A statement
            // with fewer tokens makes nextToken throw NoSuchElementException.
            StringTokenizer st = new StringTokenizer(sqlQuery, " ");
            st.nextToken();
            st.nextToken();
            _tableName = st.nextToken();
        }else if(sqlQuery.toUpperCase().startsWith("UPDATE")){
            useSelectQuery=false;
            StringTokenizer st = new StringTokenizer(sqlQuery, " ");
            st.nextToken();
            _tableName = st.nextToken();
        }
    }

    /**
     * Returns the number of distinct table prefixes in the header, 0 for an empty result, or -1
     * when the tokens do not pair up. The constructor treats -1 like a single table.
     */
    private int countTables() {

        int findTablesCount = 0;

        if (StringUtils.isNotEmpty(sqlReturnValue)) { // check if we received a return value
            int index = sqlReturnValue.indexOf("\n");
            String elems = index < 0 ? sqlReturnValue : sqlReturnValue.substring(0, index);

            // Replace tab and carriage return characters by a space character.
            elems = elems.replaceAll("\t|\r", " ");
            // Splitting on dots and spaces turns "a.x\tb.y\ta.z" into a x b y a z: six tokens,
            // read in pairs, with two distinct tables, a and b.
            StringTokenizer st = new StringTokenizer(elems, ". ");

            if (st.countTokens() % 2 != 0) // if there are table names with spaces (?) or i interpreted the query not correct!
                return -1;

            Vector<String> vTableNames = new Vector<>();

            String tableName;
            while (st.hasMoreTokens()) {
                tableName = st.nextToken();
                if (!vTableNames.contains(tableName)) {
                    vTableNames.add(tableName);
                    findTablesCount++;
                }
                st.nextToken(); // omit columnnames..
            }

        }
        return findTablesCount;
    }

    /**
     * Returns null when the statement is not a query or the result has no data line.
     */
    public List<String> printSQLRetValue() {
        if(!useSelectQuery)
            return null;
        // Consecutive newline and CR characters count as one separator, so blank lines are
        // skipped.
        StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
        //No data found
        if( st.countTokens()<2)
            return null;


        String headLine = st.nextToken();
        headLines=convertToArray(headLine,false);
        fullHeadLines=convertToArray(headLine,true);
        // Arrays.toString gives "[id, name]"; stripping the brackets and replacing ", " with the
        // delimiter gives "id;name" for ";".
        if(!useFullColumnName){
            headLine = Arrays.toString(headLines);
            headLine = headLine.substring(1,headLine.length()-1);
            headLine = headLine.replaceAll(", ", param.getDelim());
        }
        if (param.getOutput() == OutputFormat.EXPORT) {
            printExport();
            return out;
        } else if ( param.getOutput() == OutputFormat.HEADER) {
            // Only reached with full names; the raw header may end in a tab, which is removed
            // before the tabs become delimiters.
            if (headLine.charAt(headLine.length() - 1) == '\t') {
                headLine = headLine.substring(0, headLine.length() - 1);
            }
            headLine = headLine.replaceAll("\t", param.getDelim());
            out.add(headLine);
        }

        String line;
        while (st.hasMoreTokens()) {

            line = st.nextToken();
            if (param.getOutput() == OutputFormat.NAMED) {
            	if (useFullColumnName) {
                    line = convertToNamed(line,fullHeadLines);
            	} else {
                    line = convertToNamed(line,headLines);
            	}            	
            }
            printObject(line);
        }

        return out;
    }

    /**
     * Assumes a single table, as the constructor guarantees for EXPORT. With header "t.id\tt.name"
     * and data "1\tO'Neil" it adds INSERT INTO t (id,name) VALUES ('1','O''Neil');
     */
    private void printExport() {
        StringTokenizer st = new StringTokenizer(sqlReturnValue, "\n\r");
        String columnNames = createHeadLine();
        // omit cornumnames
        st.nextToken();


        while (st.hasMoreTokens()) {

            String dataLine = st.nextToken();
            dataLine = formatDataLine(dataLine);
            if (dataLine.endsWith(COMMA)) {
                dataLine = dataLine.substring(0, dataLine.length() - 1);
            }

            // example: INSERT INTO table (col1,col2) VALUES ('1','value');
            String row = new StringBuilder().append(INSERT_INTO).append(_tableName).append(" (").append(columnNames)
                            .append(")").append(VALUES).append("(").append(dataLine).append(");").toString();
            out.add(row);
        }

    }

    /**
     * Joins the stripped column names with commas and no trailing comma, for the column list of an
     * INSERT.
     */
    private String createHeadLine() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < headLines.length; i++) {

            sb.append(headLines[i]);
            /* wenn es nicht das letzte element ist */
            if (i < headLines.length - 1) {
                sb.append(COMMA);
            }
        }
        return sb.toString();
    }

    /**
     * Setzt die Wrapting zeichen und ersetzt all nullen durch ein wort
     */
    private String formatDataLine(String dataLine) {

        // Only whole fields equal to lowercase null are matched: the lookarounds require a tab or
        // the line start before and a tab or the line end after.
        dataLine = dataLine.replaceAll("(?<=^|\t)null(?=\t|$)", "NULL");

        String[] dataArray = convertToArray(dataLine,true);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dataArray.length; i++) {

            boolean useGF = false;
            // A field that is already two quotes is written as the empty SQL string. A NULL in any
            // case stays unquoted; every other field is quoted with its quotes doubled.
            if (dataArray[i].equals("''")) {
                sb.append("''");
            } else {
                if (!dataArray[i].toUpperCase().equals("NULL")) {
                    useGF = true;
                }
                if (useGF) {
                    sb.append(GF);
                }
                sb.append(gfEscape(dataArray[i]));
                if (useGF) {
                    sb.append(GF);
                }
            }

            /* wenn es nicht das letzte element ist */
            if (i < dataArray.length - 1) {
                sb.append(COMMA);
            }
        }
        return sb.toString();
    }

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil inside an SQL string literal.
     */
    private String gfEscape(String string) {
        if (string == null) {
            return null;
        }
        return string.replaceAll(GF, GF+GF);

    }


    /**
     * Die Zeile wird in columnName=value[[;columnName=value]] umgesetzt,
     * getrennt durch das konfigurierte Trennzeichen
     */
    private String convertToNamed(String line,String [] columnheaders) {
        // Values keep any dots, because prefix stripping is disabled here. With headers [id,name],
        // line "1\tBob" and delimiter ";" the result is "id=1;name=Bob".
        String[] data = convertToArray(line,true);
        // An empty string is returned when the value count and header count differ, for example
        // when an empty field was lost while splitting.
        if (data.length != columnheaders.length)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(columnheaders[i]);
            sb.append("=");
            sb.append(data[i]);
            if (i < data.length - 1) {
                sb.append(param.getDelim());
            }
        }

        return sb.toString();
    }

    /**
     * Erstellt ein stringarray von der line mit spaltentrenner als kriterium
     *
     * @param line
     * @param useColumnNameWithTableName true to keep the table name prefix in column names
     * @return String[]
     */
    private String[] convertToArray(String line,boolean useColumnNameWithTableName) {

        Vector<String> v = new Vector<String>();
        String data;

        // StringTokenizer treats adjacent tabs as one separator, so empty fields produce no
        // element.
        StringTokenizer st = new StringTokenizer(line, "\t");
        while (st.hasMoreTokens()) {
            data = st.nextToken();
            // The prefix is cut at the first dot only when the whole line starts with the known
            // table name, so "t.id" becomes "id".
            if(data.contains(".") && !useColumnNameWithTableName && _tableName != null && line.startsWith(_tableName)){
                int pos= data.indexOf(".");
                data=data.substring(pos+1,data.length());
            }

            v.addElement(data);
        }

        return v.toArray(new String[v.size()]);
    }

    private void printObject(String line) {
        if (line == null)
            return;
        // Tabs become only the first character of the delimiter.
        if (param.getDelim() != null)
            line=line.replace('\t',param.getDelim().charAt(0));
        // Drops one trailing character when the line ends with the delimiter, as a trailing tab
        // would.
        if (line.endsWith(param.getDelim()))
            line = line.substring(0, line.length() - 1);

        // ersetzen von null werte mit ein wort
        String sep = Pattern.quote(param.getDelim().substring(0, 1));
        // A field is null when it follows the line start, a delimiter or an '=' (named output) and
        // ends at a delimiter or the line end. Line "1\tnull\t" with ";" becomes "1;null;", then
        // "1;null", then "1;NULL".
        line = line.replaceAll("(?<=^|" + sep + "|=)null(?=" + sep + "|$)", "NULL");

        // ersetzen der kodierten Zeilenumbrüche
        line = line.replaceAll("#~#~#~NL#~#~#~", "\r\n");
        out.add( line);

    }
}
