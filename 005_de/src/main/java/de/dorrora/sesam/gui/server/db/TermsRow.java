/*
 * Turns the Term held in info into INSERT or UPDATE text for the terms table and runs it through
 * the inherited doExecute. Callers fill the Term before calling insertInfo or updateInfo, which
 * read it at that moment. Both take a Connection and, when it is null, use the doExecute overload
 * without one. Values follow the same rules as in the tasks row: skipped if null or hashing to
 * zero, "null" becomes SQL NULL, everything else is quoted after escaping. UPDATE locates the row
 * by the original schedule, or otherwise by the original id.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Term;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Klasse für den Tabellenzugriff für sesam (terms)
 * Konkret ist es die Tabelle terms
 */
public class TermsRow extends ServerSideRow
{
	/**
	 * Target table of every generated statement and the name registered with the base row.
	 */
	private static final String TABLE_NAME = "terms"; // Name der Tabelle

    /**
     * The Term whose getters supply all column values; start state is an empty Term.
     */
    private Term info = new Term();	// Alle Parameter

    /**
     * Doubles single quotes for use inside quoted SQL literals; null stays null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    /**
     * Konstruktor.
     *
     */
    public TermsRow()
    {
        // Name der Tabelle setzen
        setTableName(TABLE_NAME);
    }


    /**
    ** Insertet einen Datensatz in Tabelle
    ** hat alle Werte ueber das info Object
    *
    * @return	DataInfo-object	mit Ergebnis-Flag und Query
    */
    public DataInfo insertInfo( Connection transaction ) throws SQLException
    {
        // Column names and values are collected in two parallel lists and joined once all fields
        // are seen.
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String c = "(";
        String v = "(";
        
        Object data;
        data = info.getType();
        if (data != null && data.hashCode() != 0)
        {
            c += "type, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getSchedule();
        if (data != null && data.hashCode() != 0)
        {
            c += "schedule, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        // Unlike the other columns, next_exec and next_end have no "null" check, so the text
        // "null" is stored as the quoted string 'null'.
        data = info.getNextExec();
        if (data != null && data.hashCode() != 0)
        {
            c += "next_exec, ";
            v += "'" + escape(data.toString()) + "',";
        }
        data = info.getNextEnd();
        if (data != null && data.hashCode() != 0)
        {
            c += "next_end, ";
            v += "'" + escape(data.toString()) + "',";
        }
        data = info.getId();
        if (data != null && data.hashCode() != 0)
        {
            // Id is the last column and alone closes both lists with ")", so the statement is
            // complete only when id is set.
            c += "id) ";
            if (data.equals("null"))
            {
                v += "null)";
            }
            else
            {
                v += "'" + escape(data.toString()) + "')";
            }
        }
        sql += c + " VALUES " + v;
        // A null transaction selects the doExecute overload without a connection; either way the
        // DataInfo is built from the result flag and the query text.
        if( transaction == null ) {
        	return new DataInfo(doExecute(sql, info.getCaller(), info.getUser() ), sql );
        } else {
            return new DataInfo(doExecute(sql, info.getCaller(), info.getUser(), transaction ), sql );
        }
    }
    
    
    /**
    ** Bildet die Zeichenfolge fuer das Update des Datensatzes
    *
    * @return	String-object	Zeichenfolge (Parts of the sql-string)
    */
    private String getUpdateString()
    {
        // Id is in the SET list, so it can be changed; the row is located by the original values
        // in updateInfo.
        String u = "";
        Object data;
        //id
        data = info.getId();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", id=null";
            }
            else
            {
                u += ", id='" + escape(data.toString()) + "'";
            }
        }
        //type
        data = info.getType();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", type=null";
            }
            else
            {
                u += ", type='" + escape(data.toString()) + "'";
            }
        }
        data = info.getSchedule();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", schedule=null";
            }
            else
            {
                u += ", schedule='" + escape(data.toString()) + "'";
            }
        }
        data = info.getNextExec();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", next_exec=null";
            }
            else
            {
                u += ", next_exec='" + escape(data.toString()) + "'";
            }
        }
        data = info.getNextEnd();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", next_end=null";
            }
            else
            {
                u += ", next_end='" + escape(data.toString()) + "'";
            }
        }
        // Cuts the leading ", " of the first piece; with no field set u is empty and substring(2)
        // throws StringIndexOutOfBoundsException.
        return u.substring( 2 );
    }

    
    /**
    ** Updated einen Datensatz in Tabelle
    ** hat alle Werte ueber das info Object
    *
    * @return	DataInfo-object	mit Ergebnis-Flag und Query
    */
    public DataInfo updateInfo(Connection transaction) throws SQLException
    {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        /*
         * Only one WHERE-Statement allowed
         */
        if(info.getOriginalSchedule() != null
        && !info.getOriginalSchedule().isEmpty()
        ) {
        	// The original schedule takes priority: with original schedule "s1" and original id
        	// "7" the clause is WHERE schedule = 's1', and id is used only when the schedule is
        	// null or empty.
        	sql.append(" WHERE schedule = '");
            sql.append(escape(info.getOriginalSchedule()));
        }
        else if(info.getOriginalId() != null
        && !info.getOriginalId().isEmpty()
        ) {
        	sql.append(" WHERE id = '");
            sql.append(escape(info.getOriginalId()));
        }
        // Closes the quoted literal opened by whichever WHERE branch was taken.
        sql.append("'");
        String query = sql.toString();
        // Same overload choice as insertInfo: a null transaction runs without a connection
        // argument.
        if(transaction == null){
        	return new DataInfo(doExecute(query, info.getCaller(), info.getUser() ), query );
        } else {
        	return new DataInfo(doExecute(query, info.getCaller(), info.getUser(), transaction ), query );
        }
    }



/* ***********************************************************************
**								Getter/Setter
************************************************************************ */
    public Term getInfo()
    {
        // Returns the held Term itself so callers can fill it in place.
        return info;
    }
    public void setInfo( Term info )
    {
        // Replaces the Term read by later insert and update calls.
        this.info = info;
    }


    @Override
    public String toString()
    {
        // Delegates to the Term's own text form.
        return info.toString();
    }

}
