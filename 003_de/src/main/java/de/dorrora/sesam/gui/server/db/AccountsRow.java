/*
 * Builds and runs the SQL that writes one Account into the accounts table. insertInfo and
 * updateInfo turn the held Account into an INSERT or UPDATE string field by field and pass it to
 * doExecute from ServerSideRow, so setInfo must come before either call. A null or empty field is
 * left out. The literal text "null" becomes SQL NULL, and any other value is quoted after
 * escapeSql doubles its single quotes.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * <p/>
 * Java class for the default accounts table in the database: accounts
 *
 */
public class AccountsRow extends ServerSideRow {
    private static final String TABLE_NAME = "accounts";
    /**
     * Starts as an empty Account; callers replace it through setInfo before writing.
     */
    private Account info = new Account();

    public AccountsRow(ServersDBConnection dbConnection) {
        setTableName(TABLE_NAME);
        initRow();
    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    static String escapeSql(String value) {
        // Null passes through as null; e.g. it's becomes it''s, so the quote stays inside the
        // surrounding SQL literal.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * insertInfo()
     * <p/>
     * Inserts the current account information into the accounts table
     *
     * @return true if the statement was executed successfully
     * @throws SQLException
     */
    public boolean insertInfo() throws SQLException {
        // Column and value lists are built in step, e.g. kunde "k1" and name "a" give INSERT INTO
        // accounts (kunde, account_name)  VALUES ('k1','a').
        String sql = "INSERT INTO " + TABLE_NAME + " ";
        String column = "(", values = "(";
        Object data;

        data = info.getKunde();
        // A field hashing to 0, as the empty string does, is skipped like null; the text "null"
        // writes SQL NULL instead of a quoted string.
        if (data != null && data.hashCode() != 0) {
            column += "kunde, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getSmtpEmailAddress();
        if (data != null && data.hashCode() != 0) {
            column += "smtp_email_address, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getSmtpServer();
        if (data != null && data.hashCode() != 0) {
            column += "smtp_server, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getMailUsername();
        if (data != null && data.hashCode() != 0) {
            column += "mail_username, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getMailPassword();
        if (data != null && data.hashCode() != 0) {
            column += "mail_password, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getMailTo();
        if (data != null && data.hashCode() != 0) {
            column += "mail_to, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getMailCc();
        if (data != null && data.hashCode() != 0) {
            column += "mail_cc, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getMailBcc();
        if (data != null && data.hashCode() != 0) {
            column += "mail_bcc, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        data = info.getServiceLocation();
        if (data != null && data.hashCode() != 0) {
            column += "service_location, ";
            if (data.equals("null")) {
                values += "null,";
            } else {
                values += "'" + escapeSql(data.toString()) + "',";
            }
        }
        // account_name comes last because only its branch closes both parentheses, so the
        // statement is only complete when the account name is set.
        data = info.getAccountName();
        if (data != null && data.hashCode() != 0) {
            column += "account_name) ";
            if (data.equals("null")) {
                values += "null)";
            } else {
                values += "'" + escapeSql(data.toString()) + "')";
            }
        }

        sql += column + " VALUES " + values;

        // doExecute comes from ServerSideRow, and its result is returned as is.
        return doExecute(sql);
    }

    /**
     * getUpdateString()
     * <p/>
     * Sets the new values for all properties for the accounts table
     *
     * @return String
     */
    private String getUpdateString() {
        // Each set field adds ", col=value", and substring(2) drops the leading separator, so at
        // least one field must be set; e.g. kunde "k1" alone gives kunde='k1'.
        String u = "";
        Object data;

        // Writing account_name in SET is what renames an account; updateInfo finds the row by the
        // original name.
        data = info.getAccountName();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", account_name=null";
            } else {
                u += ", account_name='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getKunde();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", kunde=null";
            } else {
                u += ", kunde='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getSmtpEmailAddress();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", smtp_email_address=null";
            } else {
                u += ", smtp_email_address='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getSmtpServer();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", smtp_server=null";
            } else {
                u += ", smtp_server='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getMailUsername();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", mail_username=null";
            } else {
                u += ", mail_username='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getMailPassword();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", mail_password=null";
            } else {
                u += ", mail_password='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getMailTo();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", mail_to=null";
            } else {
                u += ", mail_to='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getMailCc();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", mail_cc=null";
            } else {
                u += ", mail_cc='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getMailBcc();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", mail_bcc=null";
            } else {
                u += ", mail_bcc='" + escapeSql(data.toString()) + "'";
            }
        }
        data = info.getServiceLocation();
        if (data != null && data.hashCode() != 0) {
            if (data.toString().equals("null")) {
                u += ", service_location=null";
            } else {
                u += ", service_location='" + escapeSql(data.toString()) + "'";
            }
        }

        return u.substring(2);
    }

    /**
     * updateInfo()
     *
     * Updates the row identified by the original account name.
     *
     * @return boolean
     */
    public boolean updateInfo() throws SQLException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE ");
        sql.append(TABLE_NAME);
        sql.append(" SET ");
        sql.append(getUpdateString());
        // The row is found by the original name, not the current one; if that name is null,
        // StringBuffer appends the text null, giving account_name = 'null'.
        sql.append(" WHERE account_name = '");
        sql.append(escapeSql(info.getOriginalAccountName()));
        sql.append("'");

        return doExecute(sql.toString());
    }

    public Account getInfo() {
        return info;
    }

    public void setInfo(Account info) {
        this.info = info;
    }

    /**
     * Delegates to the held Account.
     */
    public String toString() {
        return info.toString();
    }

}
