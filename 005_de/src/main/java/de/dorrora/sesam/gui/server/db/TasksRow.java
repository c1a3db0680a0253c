/*
 * Turns the Task held in info into SQL text for the tasks table and runs it through the inherited
 * doExecute. Callers fill that Task through getInfo or replace it with setInfo, then call
 * insertInfo or an updateInfo variant, each of which reads every field at that moment. The INSERT
 * and UPDATE builders walk the same getters in a fixed order. Each skips values that are null or
 * hash to zero, writes the text "null" as SQL NULL, and quotes everything else after doubling its
 * single quotes. Each call returns a DataInfo holding the Task, the query text and the execution
 * flag.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Klasse für den Tabellenzugriff für sesam (Tasks)
 * Konkret ist es die Tabelle tasks
 */
public class TasksRow extends ServerSideRow
{
	/**
	 * Used both as the target of every generated statement and as the name handed to the inherited
	 * setTableName, so both stay in step.
	 */
	private static final String TABLE_NAME = "tasks"; // Name der Tabelle


    /**
     * The single source of column values; it starts as an empty Task and is read afresh by every
     * insert or update, so it must be filled before those calls.
     */
    private Task	info = new Task();	// Alle Parameter

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
     * becomes O''Neil; null passes through as null, though the callers here only pass values
     * already checked for null.
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }



    /**
     * Konstruktor.
     *
     * @param dbConnection : Datenbankverbindung
     */
    public TasksRow( ServersDB dbConnection )
    {
        // Name der Tabelle setzen
        super( dbConnection );
        // Both constructors register the same table name through the inherited setter, so every
        // instance, with or without a ServersDB, addresses the tasks table.
        setTableName(TABLE_NAME);
    }


    /**
    * Konstruktor.
    *
    */
    public TasksRow()
    {
        // Name der Tabelle setzen
        setTableName(TABLE_NAME);
    }

    
    /**
     * Insertet einen Datensatz in Tabelle
     * hat alle Werte ueber das info Object
     *
     */
    public DataInfo insertInfo() throws SQLException
    {
        // The column list c and the value list v are grown in lockstep, so the n-th column name
        // always pairs with the n-th value when they are joined below.
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String c = "(";
        String v = "(";
        
        // Typed as Object so one variable can take each getter's result in turn; only equals,
        // hashCode and toString are used on it.
        Object data;
        data = info.getBackupType();
        // A value is written only if it is non-null and its hashCode is not 0; for a String the
        // empty string hashes to 0, so an empty field is left out of the INSERT and the column
        // gets whatever the table assigns to omitted columns.
        if (data != null && data.hashCode() != 0)
        {
            c += "backup_type, ";
            // The literal text "null" is the way to ask for SQL NULL instead of the quoted
            // four-letter string.
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                // Values are always quoted as text, whatever the column type, and are followed by
                // a bare comma that separates them from the next value.
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getClientId();
        if (data != null && data.hashCode() != 0)
        {
            c += "client_id, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getSource();
        if (data != null && data.hashCode() != 0)
        {
            c += "source, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getExclude();
        if (data != null && data.hashCode() != 0)
        {
            c += "exclude, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getExcludeType();
        if (data != null && data.hashCode() != 0)
        {
            c += "exclude_type, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getComment();
        if (data != null && data.hashCode() != 0)
        {
            c += "comment, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getResultsSts();
        if (data != null && data.hashCode() != 0)
        {
            c += "results_sts, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getBackupCmd();
        if (data != null && data.hashCode() != 0)
        {
            c += "backup_cmd, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getBackupOptions();
        if (data != null && data.hashCode() != 0)
        {
            c += "backup_options, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getRestoreOptions();
        if (data != null && data.hashCode() != 0)
        {
            c += "restore_options, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getPrepost();
        if (data != null && data.hashCode() != 0)
        {
            c += "prepost, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        // Getter getRPrepost feeds column r_prepost; the same value rules as the other columns
        // apply.
        data = info.getRPrepost();
        if (data != null && data.hashCode() != 0)
        {
            c += "r_prepost, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getNfsMount();
        if (data != null && data.hashCode() != 0)
        {
            c += "nfs_mount, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getFilesystem();
        if (data != null && data.hashCode() != 0)
        {
            c += "filesystem, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getBsrFlag();
        if (data != null && data.hashCode() != 0)
        {
            c += "bsr_flag, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getCompressFlag();
        if (data != null && data.hashCode() != 0)
        {
            c += "compress_flag, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }

        data = info.getCryptFlag();
        if (data != null && data.hashCode() != 0)
        {
            c += "crypt_flag, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        // The key is put into the statement text like any other column, quoted after escaping.
        data = info.getCryptKey();
        if (data != null && data.hashCode() != 0)
        {
            c += "crypt_key, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getUserName();
        if (data != null && data.hashCode() != 0)
        {
            c += "user_name, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getPassword();
        if (data != null && data.hashCode() != 0)
        {
            c += "password, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getCryptSavekeyFlag();
        if (data != null && data.hashCode() != 0)
        {
            c += "crypt_savekey_flag, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        data = info.getSnapshotFlags();
        if (data != null && data.hashCode() != 0)
        {
            c += "snapshot_flags, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        // The getter is named getSubtype but the column is sub_type; keep this mapping when
        // renaming either side.
        data = info.getSubtype();
        if (data != null && data.hashCode() != 0)
        {
            c += "sub_type, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }        
        data = info.getDataMover();
        if (data != null && data.hashCode() != 0)
        {
            c += "data_mover, ";
            if (data.equals("null"))
            {
                v += "null,";
            }
            else
            {
                v += "'" + escape(data.toString()) + "',";
            }
        }
        // Task is the last column and the only one that closes both lists with ")"; every earlier
        // entry ends in a separator, so a complete statement needs task to have a value.
        data = info.getTask();
        if (data != null && data.hashCode() != 0)
        {
            c += "task) ";
            if (data.equals("null"))
            {
                v += "null)";
            }
            else
            {
                v += "'" + escape(data.toString()) + "')";
            }
        }
        // Example: backup_type "F" and task "t1" give INSERT INTO tasks (backup_type, task)
        // VALUES ('F','t1'); the double space comes from c ending in a space before " VALUES ".
        sql += c + " VALUES " + v;
        DataInfo dataInfo = new DataInfo();
        // The DataInfo carries the same Task object, the exact SQL that was run, and the boolean
        // from doExecute, so callers can log or inspect what was sent.
        dataInfo.setData(info);
        dataInfo.addQuery(sql);
        // Caller and user are taken from the Task itself and passed along with the query to the
        // inherited executor.
        dataInfo.setFlag(doExecute(sql, info.getCaller(), info.getUser()));
        return dataInfo;
    }
    
    
    /**
     * Bildet die Zeichenfolge fuer das Update des Datensatzes
     * @return	String-object	Zeichenfolge (Parts of the sql-string)
     */
    private String getUpdateString()
    {
        // Every set field adds a piece that starts with ", ", so the first separator is always
        // surplus and is cut off at the end.
        String u = "";
        Object data;
        //task
        data = info.getTask();
        // Task is part of the SET list, so a record can be renamed; the row is found through the
        // original task name in updateInfo, not through this value.
        if (data != null && data.hashCode() != 0)
        {
            // Same rules as the INSERT: skipped when null or hashing to zero, written as SQL NULL
            // when the text is "null", otherwise escaped and quoted.
            if (data.toString().equals("null"))
            {
                u += ", task=null";
            }
            else
            {
                u += ", task='" + escape(data.toString()) + "'";
            }
        }
        data = info.getBackupType();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", backup_type=null";
            }
            else
            {
                u += ", backup_type='" + escape(data.toString()) + "'";
            }
        }
        //client_id
        data = info.getClientId();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", client_id=null";
            }
            else
            {
                u += ", client_id='" + escape(data.toString()) + "'";
            }
        }
        data = info.getSource();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", source=null";
            }
            else
            {
                u += ", source='" + escape(data.toString()) + "'";
            }
        }
        data = info.getExclude();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", exclude=null";
            }
            else
            {
                u += ", exclude='" + escape(data.toString()) + "'";
            }
        }
        data = info.getExcludeType();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", exclude_type=null";
            }
            else
            {
                u += ", exclude_type='" + escape(data.toString()) + "'";
            }
        }
        data = info.getComment();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", comment=null";
            }
            else
            {
                u += ", comment='" + escape(data.toString()) + "'";
            }
        }
        //results_sts
        data = info.getResultsSts();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", results_sts=null";
            }
            else
            {
                u += ", results_sts='" + escape(data.toString()) + "'";
            }
        }
        //backup_cmd
        data = info.getBackupCmd();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", backup_cmd=null";
            }
            else
            {
                u += ", backup_cmd='" + escape(data.toString()) + "'";
            }
        }
        //backup_options
        data = info.getBackupOptions();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", backup_options=null";
            }
            else
            {
                u += ", backup_options='" + escape(data.toString()) + "'";
            }
        }
        //restore_options
        data = info.getRestoreOptions();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", restore_options=null";
            }
            else
            {
                u += ", restore_options='" + escape(data.toString()) + "'";
            }
        }
        //prepost
        data = info.getPrepost();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", prepost=null";
            }
            else
            {
                u += ", prepost='" + escape(data.toString()) + "'";
            }
        }
        //r_prepost
        data = info.getRPrepost();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", r_prepost=null";
            }
            else
            {
                u += ", r_prepost='" + escape(data.toString()) + "'";
            }
        }
        //nfs_mount
        data = info.getNfsMount();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", nfs_mount=null";
            }
            else
            {
                u += ", nfs_mount='" + escape(data.toString()) + "'";
            }
        }
        //filesystem
        data = info.getFilesystem();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", filesystem=null";
            }
            else
            {
                u += ", filesystem='" + escape(data.toString()) + "'";
            }
        }
        //bsr_flag
        data = info.getBsrFlag();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", bsr_flag=null";
            }
            else
            {
                u += ", bsr_flag='" + escape(data.toString()) + "'";
            }
        }
        //compress_flag
        data = info.getCompressFlag();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", compress_flag=null";
            }
            else
            {
                u += ", compress_flag='" + escape(data.toString()) + "'";
            }
        }
        //crypt_flag
        data = info.getCryptFlag();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", crypt_flag=null";
            }
            else
            {
                u += ", crypt_flag='" + escape(data.toString()) + "'";
            }
        }
        //crypt_key
        data = info.getCryptKey();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", crypt_key=null";
            }
            else
            {
                u += ", crypt_key='" + escape(data.toString()) + "'";
            }
        }
        //user_name
        data = info.getUserName();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", user_name=null";
            }
            else
            {
                u += ", user_name='" + escape(data.toString()) + "'";
            }
        }
        //password
        data = info.getPassword();
        // The password goes into the SET text as a quoted literal like any other field.
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", password=null";
            }
            else
            {
                u += ", password='" + escape(data.toString()) + "'";
            }
        }
        //crypt_savekey_flag
        data = info.getCryptSavekeyFlag();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", crypt_savekey_flag=null";
            }
            else
            {
                u += ", crypt_savekey_flag='" + escape(data.toString()) + "'";
            }
        }
        data = info.getSnapshotFlags();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", snapshot_flags=null";
            }
            else
            {
                u += ", snapshot_flags='" + escape(data.toString()) + "'";
            }
        }
        // Again getSubtype maps to column sub_type.
        data = info.getSubtype();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", sub_type=null";
            }
            else
            {
                u += ", sub_type='" + escape(data.toString()) + "'";
            }
        }
        data = info.getDataMover();
        if (data != null && data.hashCode() != 0)
        {
            if (data.toString().equals("null"))
            {
                u += ", data_mover=null";
            }
            else
            {
                u += ", data_mover='" + escape(data.toString()) + "'";
            }
        }
        // Removes the leading ", "; e.g. ", task='t2', comment='x'" becomes "task='t2',
        // comment='x'". If no field is set, u is empty and substring(2) throws
        // StringIndexOutOfBoundsException, so at least one field must have a value.
        return u.substring( 2 );
    }

    
    /**
     * Updated einen Datensatz in Tabelle
     * hat alle Werte ueber das info Object
     *
     * @return	DataInfo-object	mit Query und Ergebnis-Flag
     */
    public DataInfo updateInfo() throws SQLException
    {
        // Builds UPDATE tasks SET <pieces> WHERE task = '<original>'; e.g. task "t2", original
        // task "t1" and comment "x" give UPDATE tasks SET task='t2', comment='x' WHERE task =
        // 't1'.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE task = '");
        // The row is matched by getOriginalTask, the name before any rename, which is escaped the
        // same way as the SET values.
        sql.append(escape(info.getOriginalTask()));
        sql.append("'");
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(info);
        dataInfo.addQuery(sql.toString());
        // Runs through the doExecute overload without a connection argument.
        dataInfo.setFlag(doExecute(sql.toString(), info.getCaller(), info.getUser()));
        return dataInfo;
    }

    
    /**
     * Updated einen Datensatz in Tabelle
     * hat alle Werte ueber das info Object
     *
     * @return	DataInfo-object	mit Query und Ergebnis-Flag
     */
    public DataInfo updateInfo(Connection transaction) throws SQLException
    {
        // Builds exactly the same statement as updateInfo(), so both variants must be changed
        // together.
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE task = '");
        sql.append(escape(info.getOriginalTask()));
        sql.append("'");
        DataInfo dataInfo = new DataInfo();
        dataInfo.setData(info);
        dataInfo.addQuery(sql.toString());
        // The only difference: the supplied connection is passed to the four-argument doExecute
        // overload.
        boolean returnState = doExecute(sql.toString(), info.getCaller(), info.getUser(), transaction );
        dataInfo.setFlag(returnState);
        return dataInfo;
    }



/* ***********************************************************************
**								Getter/Setter
************************************************************************ */
    public Task getInfo()
    {
        // Returns the held Task itself, so callers can set its fields in place before insertInfo
        // or updateInfo.
        return info;
    }
    public void setInfo( Task info )
    {
        // Replaces the Task that later statements read; nothing is copied.
        this.info = info;
    }


    @Override
    public String toString()
    {
        // Delegates to the Task, so the row prints as its data.
        return info.toString();
    }

}
