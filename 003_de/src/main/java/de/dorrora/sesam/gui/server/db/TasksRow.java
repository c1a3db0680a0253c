/*
 * Builds SQL INSERT and UPDATE statements for one row of the tasks table from a held Task and runs
 * them through doExecute. Callers set the Task with setInfo, then call insertInfo or one of the
 * updateInfo methods. Both builders read the same Task getters and turn each present value into a
 * quoted literal via escape, or into an unquoted SQL NULL when the value is the text "null".
 * Updates find the row by the task's original key, so the key itself can be changed in the same
 * statement.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Task;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

public class TasksRow extends ServerSideRow {
    
    /**
     * Used in every generated statement and also handed to setTableName in the constructor.
     */
    private static final String TABLE_NAME = "tasks";
    /**
     * The Task whose fields become column values; it starts as a fresh Task until setInfo replaces
     * it, and getInfo hands back this same reference.
     */
    private Task info = new Task();
    
    public TasksRow(ServersDBConnection dbConnection) {
        super();
        setTableName(TABLE_NAME);
        initRow();
    }
    
    /**
     * The column list and the value list are built in step, so the n-th column always pairs with
     * the n-th value; each present field adds "name, " to one list and a literal plus comma to the
     * other.
     */
    public boolean insertInfo() throws SQLException {
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(";
        String values = "(";
        // Each getter result is held as Object and goes through the same test: it is written only
        // if it is non-null and its hashCode is not zero, otherwise the column is left out of the
        // INSERT entirely.
        Object data = info.getBackupType();
        if (data!=null && data.hashCode()!=0) {
            column = column + "backup_type, ";
            // The literal text "null" becomes SQL NULL without quotes; here only a value equal to
            // that String matches, while getUpdateString compares toString() instead.
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getClientId();
        if (data!=null && data.hashCode()!=0) {
            column = column + "client_id, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getSource();
        if (data!=null && data.hashCode()!=0) {
            column = column + "source, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getExclude();
        if (data!=null && data.hashCode()!=0) {
            column = column + "exclude, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getKomment();
        if (data!=null && data.hashCode()!=0) {
            column = column + "komment, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getResultsSts();
        if (data!=null && data.hashCode()!=0) {
            column = column + "results_sts, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getBackupCmd();
        if (data!=null && data.hashCode()!=0) {
            column = column + "backup_cmd, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getBackupOptions();
        if (data!=null && data.hashCode()!=0) {
            column = column + "backup_options, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getRestoreOptions();
        if (data!=null && data.hashCode()!=0) {
            column = column + "restore_options, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getPrepost();
        if (data!=null && data.hashCode()!=0) {
            column = column + "prepost, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getRPrepost();
        if (data!=null && data.hashCode()!=0) {
            column = column + "r_prepost, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getNfsMount();
        if (data!=null && data.hashCode()!=0) {
            column = column + "nfs_mount, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getFilesystem();
        if (data!=null && data.hashCode()!=0) {
            column = column + "filesystem, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getBsrFlag();
        if (data!=null && data.hashCode()!=0) {
            column = column + "bsr_flag, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getCompressFlag();
        if (data!=null && data.hashCode()!=0) {
            column = column + "compress_flag, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getCryptFlag();
        if (data!=null && data.hashCode()!=0) {
            column = column + "crypt_flag, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        data = info.getCryptKey();
        if (data!=null && data.hashCode()!=0) {
            column = column + "crypt_key, ";
            if (data.equals("null")) {
                values = values + "null,";
            } else {
                values = values + "'" + escape(data) + "',";
            }
        }
        // Task is written last because only its branch closes both parentheses; every earlier
        // entry ends with a trailing comma that this last entry completes.
        data = info.getTask();
        if (data!=null && data.hashCode()!=0) {
            column = column + "task) ";
            if (data.equals("null")) {
                values = values + "null)";
            } else {
                values = values + "'" + escape(data) + "')";
            }
        }
        // Example: backup_type "F" and task "t1" with all other fields absent give INSERT INTO
        // tasks (backup_type, task)  VALUES ('F','t1').
        sql = sql + column + " VALUES " + values;
        return doExecute(sql);
    }
    
    /**
     * Returns the SET clause body for the update methods: each present field appends ",
     * column=value", with the same presence test and "null" handling as insertInfo.
     */
    private String getUpdateString() {
        String u = "";
        // Task is part of the SET list, so an update can give the row a new key while the WHERE
        // clause still matches the old one.
        Object data = info.getTask();
        if (data!=null && data.hashCode()!=0) {
            // Comparing toString() means any object that prints as "null" is written as SQL NULL,
            // not just a String.
            if (data.toString().equals("null")) {
                u = u + ", task=null";
            } else {
                u = u + ", task='" + escape(data) + "'";
            }
        }
        data = info.getBackupType();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", backup_type=null";
            } else {
                u = u + ", backup_type='" + escape(data) + "'";
            }
        }
        data = info.getClientId();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", client_id=null";
            } else {
                u = u + ", client_id='" + escape(data) + "'";
            }
        }
        data = info.getSource();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", source=null";
            } else {
                u = u + ", source='" + escape(data) + "'";
            }
        }
        data = info.getExclude();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", exclude=null";
            } else {
                u = u + ", exclude='" + escape(data) + "'";
            }
        }
        data = info.getKomment();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", komment=null";
            } else {
                u = u + ", komment='" + escape(data) + "'";
            }
        }
        data = info.getResultsSts();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", results_sts=null";
            } else {
                u = u + ", results_sts='" + escape(data) + "'";
            }
        }
        data = info.getBackupCmd();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", backup_cmd=null";
            } else {
                u = u + ", backup_cmd='" + escape(data) + "'";
            }
        }
        data = info.getBackupOptions();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", backup_options=null";
            } else {
                u = u + ", backup_options='" + escape(data) + "'";
            }
        }
        data = info.getRestoreOptions();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", restore_options=null";
            } else {
                u = u + ", restore_options='" + escape(data) + "'";
            }
        }
        data = info.getPrepost();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", prepost=null";
            } else {
                u = u + ", prepost='" + escape(data) + "'";
            }
        }
        data = info.getRPrepost();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", r_prepost=null";
            } else {
                u = u + ", r_prepost='" + escape(data) + "'";
            }
        }
        data = info.getNfsMount();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", nfs_mount=null";
            } else {
                u = u + ", nfs_mount='" + escape(data) + "'";
            }
        }
        data = info.getFilesystem();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", filesystem=null";
            } else {
                u = u + ", filesystem='" + escape(data) + "'";
            }
        }
        data = info.getBsrFlag();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", bsr_flag=null";
            } else {
                u = u + ", bsr_flag='" + escape(data) + "'";
            }
        }
        data = info.getCompressFlag();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", compress_flag=null";
            } else {
                u = u + ", compress_flag='" + escape(data) + "'";
            }
        }
        data = info.getCryptFlag();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", crypt_flag=null";
            } else {
                u = u + ", crypt_flag='" + escape(data) + "'";
            }
        }
        data = info.getCryptKey();
        if (data!=null && data.hashCode()!=0) {
            if (data.toString().equals("null")) {
                u = u + ", crypt_key=null";
            } else {
                u = u + ", crypt_key='" + escape(data) + "'";
            }
        }
        // Drops the leading ", " of the first entry; for task "t1" and source "a'b" the result is
        // task='t1', source='a''b'. When no field qualifies, u is empty and substring(2) throws
        // StringIndexOutOfBoundsException.
        return u.substring(2);
    }
    
    /**
     * Updates the row on the default connection; the new values come from getUpdateString and the
     * row is chosen by the original task key.
     */
    public boolean updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE task = ");
        // The original key, not getTask, picks the row, because task may itself be changed in the
        // SET list. A null original key is rendered as the text 'null' by escape.
        sql.append("'" + escape(info.getOriginalTask()) + "'");
        return doExecute(sql.toString());
    }
    
    /**
     * Same statement as updateInfo(), but run on the given connection so it can share that
     * connection's transaction with other statements.
     */
    public boolean updateInfo(ServersDBConnection transaction) throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        sql.append(" WHERE task = ");
        sql.append("'" + escape(info.getOriginalTask()) + "'");
        boolean result = doExecute(sql.toString(), transaction);
        return result;
    }
    
    /**
     * Doubles each single quote so a value stays inside its quoted literal, e.g. it's becomes
     * it''s. String.valueOf turns a null argument into the text "null".
     */
    private static String escape(Object data) {
        return String.valueOf(data).replace("'", "''");
    }
    
    public Task getInfo() {
        return info;
    }
    
    /**
     * Replaces the Task used by later insert or update calls; set it before calling them.
     */
    public void setInfo(Task info) {
        this.info = info;
    }
    
    /**
     * Delegates to the held Task, so the row prints the same as its data.
     */
    public String toString() {
        return info.toString();
    }
}
