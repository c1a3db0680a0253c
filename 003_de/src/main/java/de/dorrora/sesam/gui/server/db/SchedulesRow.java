/*
 * Persists a single Schedule as a row of the schedules table by building SQL text by hand and
 * passing it to the inherited doExecute. The row holds one Schedule in the info field, created
 * empty by the constructor and replaced through setInfo. insertInfo and updateInfo both read its
 * getters at call time, so the schedule must be filled before either is called. Both statements
 * screen each getter value the same way: null or zero-hash values are left out, the text "null"
 * becomes an SQL NULL, and everything else is quoted by toSqlLiteral. updateInfo takes its SET
 * clause from getUpdateString and its WHERE clause from the original name.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.SesamTable;

import java.sql.SQLException;

/**
 * Implements SesamTableRow so callers can get and set the row's data as a generic SesamTable,
 * while this class works with the concrete Schedule.
 */
public class SchedulesRow extends ServerSideRow implements SesamTableRow {
 
    /**
     * The same name is passed to setTableName and written directly into every INSERT and UPDATE
     * string below.
     */
    private static final String TABLE_NAME = "schedules";
    /**
     * The schedule whose fields make up the SQL; it is not null after construction unless setInfo
     * is passed null.
     */
    private Schedule info;
    /**
     * Constructor
     */
    public SchedulesRow() {
        super();
        // Starts with an empty Schedule so the getters can be called before setInfo; the table
        // name is set before initRow runs.
        this.info = new Schedule();
        this.setTableName(TABLE_NAME);
        initRow();
    }
    /**
     * Inserts the schedule as a new row; the name column closes the column and value lists.
     */
    public boolean insertInfo() throws SQLException {
        boolean result = false;
        // The statement is assembled from three strings: the fixed prefix, plus a column list and
        // a value list that grow in step. Each field that passes the filter adds one entry to each
        // list, so every column lines up with its value.
        String sql =  "INSERT INTO "+TABLE_NAME+" ";
        String column = "(";
        String values = "(";
        Object data;
        data = info.getCycFlag();
        // A field is left out of the insert when it is null or its hashCode is 0. For a String
        // that includes the empty string, and for an Integer it includes 0. An omitted column
        // takes whatever value the database supplies for it.
        if(data != null && data.hashCode() != 0) {
            column+="cyc_flag, ";
            // The four-character text "null" is written as the bare SQL keyword, so the column is
            // stored as NULL rather than as the quoted word 'null'.
            if(data.equals("null")){
                values+="null,";
            } else {
                // Any other value is turned into a quoted literal; each entry ends with a comma
                // because a later field, finally the name, follows it.
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getAbsFlag();
        if(data != null && data.hashCode() != 0) {
            column+="abs_flag, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getPCount();
        if(data != null && data.hashCode() != 0) {
            column+="p_count, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getPBase();
        if(data != null && data.hashCode() != 0) {
            column+="p_base, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getMo();
        if(data != null && data.hashCode() != 0) {
            column+="mo, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getTu();
        if(data != null && data.hashCode() != 0) {
            column+="tu, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getWe();
        if(data != null && data.hashCode() != 0) {
            column+="we, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getTh();
        if(data != null && data.hashCode() != 0) {
            column+="th, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getFr();
        if(data != null && data.hashCode() != 0) {
            column+="fr, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getSa();
        if(data != null && data.hashCode() != 0) {
            column+="sa, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getSu();
        if(data != null && data.hashCode() != 0) {
            column+="su, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getDayOfMth();
        if(data != null && data.hashCode() != 0) {
            column+="day_of_mth, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getMthOfYea();
        if(data != null && data.hashCode() != 0) {
            column+="mth_of_yea, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getWkOfMth();
        if(data != null && data.hashCode() != 0) {
            column+="wk_of_mth, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getDayOfWk();
        if(data != null && data.hashCode() != 0) {
            column+="day_of_wk, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getStartDate();
        if(data != null && data.hashCode() != 0) {
            column+="start_date, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getEndDate();
        if(data != null && data.hashCode() != 0) {
            column+="end_date, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getExec();
        if(data != null && data.hashCode() != 0) {
            column+="exec, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getStartTime();
        if(data != null && data.hashCode() != 0) {
            column+="start_time, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getDuration();
        if(data != null && data.hashCode() != 0) {
            column+="duration, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getDayOffset();
        if(data != null && data.hashCode() != 0) {
            column+="day_offset, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getSepcomment();
        if(data != null && data.hashCode() != 0) {
            column+="sepcomment, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        data = info.getKomment();
        if(data != null && data.hashCode() != 0) {
            column+="komment, ";
            if(data.equals("null")){
                values+="null,";
            } else {
                values+= toSqlLiteral(data)+",";
            }
        }
        // The name is appended last and, unlike the fields above, ends with a closing parenthesis
        // on both lists. Example: with only mo set to "1" and name "daily", the statement reads
        // INSERT INTO schedules (mo, name)  VALUES ('1','daily').
        data = info.getName();
        if(data != null && data.hashCode() != 0) {
            column+="name) ";
            if(data.equals("null")){
                values+="null)";
            } else {
                values+= toSqlLiteral(data)+")";
            }
        }
        sql+=column+" VALUES "+values;
        // Returns the boolean from the inherited doExecute unchanged; an SQLException from it
        // passes to the caller.
        result = doExecute(sql);
        return result;
    }
    /**
     * Builds the SET part of an UPDATE as comma-separated column=value pairs, using the same skip
     * rule as insertInfo: null or zero-hash values are left out, and a value whose toString is
     * "null" sets the column to NULL. Unlike in insertInfo, name comes first here.
     */
    public String getUpdateString() {
        String u = "";
        Object data;

        // The name is included, so an update can rename the schedule; the WHERE clause in
        // updateInfo uses the original name to find the row.
        data = info.getName();
        if(data != null && data.hashCode() != 0) {
            // The comparison goes through toString, so a non-String value whose text is "null" is
            // also written as NULL.
            if(data.toString().equals("null")) {
                u+=", name=null";
            } else {
                u+=", name="+toSqlLiteral(data);
            }
        }

        data = info.getCycFlag();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", cyc_flag=null";
            } else {
                u+=", cyc_flag="+toSqlLiteral(data);
            }
        }
        data = info.getAbsFlag();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", abs_flag=null";
            } else {
                u+=", abs_flag="+toSqlLiteral(data);
            }
        }
        data = info.getPCount();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", p_count=null";
            } else {
                u+=", p_count="+toSqlLiteral(data);
            }
        }
        data = info.getPBase();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", p_base=null";
            } else {
                u+=", p_base="+toSqlLiteral(data);
            }
        }
        data = info.getMo();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", mo=null";
            } else {
                u+=", mo="+toSqlLiteral(data);
            }
        }
        data = info.getTu();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", tu=null";
            } else {
                u+=", tu="+toSqlLiteral(data);
            }
        }
        data = info.getWe();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", we=null";
            } else {
                u+=", we="+toSqlLiteral(data);
            }
        }
        data = info.getTh();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", th=null";
            } else {
                u+=", th="+toSqlLiteral(data);
            }
        }
        data = info.getFr();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", fr=null";
            } else {
                u+=", fr="+toSqlLiteral(data);
            }
        }
        data = info.getSa();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", sa=null";
            } else {
                u+=", sa="+toSqlLiteral(data);
            }
        }
        data = info.getSu();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", su=null";
            } else {
                u+=", su="+toSqlLiteral(data);
            }
        }
        data = info.getDayOfMth();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", day_of_mth=null";
            } else {
                u+=", day_of_mth="+toSqlLiteral(data);
            }
        }
        data = info.getMthOfYea();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", mth_of_yea=null";
            } else {
                u+=", mth_of_yea="+toSqlLiteral(data);
            }
        }
        data = info.getWkOfMth();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", wk_of_mth=null";
            } else {
                u+=", wk_of_mth="+toSqlLiteral(data);
            }
        }
        data = info.getDayOfWk();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", day_of_wk=null";
            } else {
                u+=", day_of_wk="+toSqlLiteral(data);
            }
        }
        data = info.getStartDate();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", start_date=null";
            } else {
                u+=", start_date="+toSqlLiteral(data);
            }
        }
        data = info.getEndDate();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", end_date=null";
            } else {
                u+=", end_date="+toSqlLiteral(data);
            }
        }
        data = info.getExec();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", exec=null";
            } else {
                u+=", exec="+toSqlLiteral(data);
            }
        }
        data = info.getStartTime();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", start_time=null";
            } else {
                u+=", start_time="+toSqlLiteral(data);
            }
        }
        data = info.getDuration();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", duration=null";
            } else {
                u+=", duration="+toSqlLiteral(data);
            }
        }
        data = info.getDayOffset();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", day_offset=null";
            } else {
                u+=", day_offset="+toSqlLiteral(data);
            }
        }
        data = info.getSepcomment();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", sepcomment=null";
            } else {
                u+=", sepcomment="+toSqlLiteral(data);
            }
        }
        data = info.getKomment();
        if(data != null && data.hashCode() != 0) {
            if(data.toString().equals("null")) {
                u+=", komment=null";
            } else {
                u+=", komment="+toSqlLiteral(data);
            }
        }
        // Every pair starts with ", ", so dropping the first two characters removes the leading
        // separator. Example: name "daily" and mo "1" give ", name='daily', mo='1'", which is
        // returned as "name='daily', mo='1'". At least one field must pass the filter; with none,
        // u is empty and substring(2) throws StringIndexOutOfBoundsException.
        return u.substring(2);
    }
    /**
     * Updates the row identified by the schedule's original name.
     */
    public boolean updateInfo() throws SQLException {
        boolean result = false;
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE "+TABLE_NAME);
        sql.append(" SET ");
        // If a schedule is renamed from "old" to "new", the statement becomes UPDATE schedules SET
        // name='new', ... WHERE name = 'old', so the row is matched by the name it had before the
        // change.
        sql.append(getUpdateString());
        sql.append(" WHERE name = "+toSqlLiteral(info.getOriginalName()));
        // Returns doExecute's boolean unchanged; an SQLException from it, or an exception from
        // getUpdateString, reaches the caller.
        result = doExecute(sql.toString());
        return result;
    }
    public SesamTable getInfo() {
        // Returns the field itself rather than a copy, so changes the caller makes to it are seen
        // by the next insertInfo or updateInfo.
        return info;
    }
    public void setInfo(SesamTable info) {
        // The argument must be a Schedule; any other SesamTable implementation fails the cast with
        // ClassCastException, and null is stored as is.
        this.info = (Schedule) info;
    }
    public String toString() {
        // Delegates to the schedule's own text form; throws NullPointerException if info was set
        // to null.
        return info.toString();
    }
    private static String toSqlLiteral(Object value) {
        // Wraps the value's text in single quotes and doubles each embedded quote, which is how
        // SQL escapes a quote inside a literal: O'Brien becomes 'O''Brien'. Numbers are quoted
        // too, so 5 becomes '5'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
