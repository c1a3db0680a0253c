/*
 * Turns one row of named column values into an SQL INSERT statement, with one method per target
 * table, and runs it through a JDBC Statement. Each table method reads its columns from table.col
 * in a fixed order, adds a column name and a quoted literal from sqlLiteral for each value it
 * accepts, and hands the finished text to doExecute; capacities and servers return the text
 * instead of running it. doExecute runs the update on the connection given to the constructor, or
 * on the master connection when none was given, and turns any SQLException into a false result.
 * The constructor sets dbVersion and userColumnName, and these are the only state shared across
 * calls: they decide which columns some methods write and under which key and name the user column
 * appears.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Calls keep nothing between them apart from the three fields set at construction, so one Insert
 * can be reused for any number of inserts on the same connection.
 */
public class Insert {
    /**
     * When null, doExecute asks ServerConnectionManager for the master connection's statement on
     * each call instead of using a connection of its own.
     */
    LocalDBConns dbConnection;
    /**
     * Keeps "1.7" unless the connection constructor replaces it. It is compared with "1.5" in
     * clients, servers and tasks to add or drop columns, and with "1.5" or "1.6" in the
     * constructor to pick the user column name.
     */
    String dbVersion = "1.7";
    /**
     * Used both as the key read from table.col and as the column name written, in restoreTasks,
     * commandEvents and defaults. Stays "user_name" unless the constructor switches it to "user".
     */
    String userColumnName = "user_name";


    /** 
     * Creates an Insert that uses the default local connection. 
     */ 
    public Insert() {
        // With no connection, dbVersion keeps its "1.7" default and userColumnName stays
        // "user_name", so every version-dependent method takes its non-1.5 branch.
        this.dbConnection = null;
    }

    /** 
     * Creates an Insert for the given connection and reads its DB version. 
     * @param dbConnection a dbConnection
     */ 
    public Insert(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        // The key passed to Globals.getClipped is the server name joined to "_DBVersion"; for a
        // server named alpha it is alpha_DBVersion. The result replaces the "1.7" default, and the
        // equals calls below and in the table methods need it to be non-null.
        this.dbVersion = Globals.getClipped(dbConnection.getServerName() + "_" + "DBVersion");
        // Servers reporting 1.5 or 1.6 name the user column "user", so restoreTasks, commandEvents
        // and defaults then look up and write "user" instead of "user_name".
        if (this.dbVersion.equals("1.5") || this.dbVersion.equals("1.6")) {
             this.userColumnName = "user";
        }
    }



    /** 
     * Inserts a row into the accounts table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean accounts(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        // keys and values grow in step. Each accepted column adds its name and ", " to keys and
        // its literal and "," to values, so the nth name always pairs with the nth value. Only the
        // method's last column, account_name here, adds ")" to both lists instead of a separator.
        // That column therefore closes the statement. When it is skipped, the text ends on a
        // separator with no closing parenthesis, is sent as it is, and any SQLException it causes
        // comes back as false.
        sql = "INSERT INTO accounts ";
        keys = "(";
        values = "(";
        o = table.col.get("mail_bcc");
        // A column is taken only when its value is non-null and has a nonzero hashCode. This drops
        // an absent value, an empty String and an Integer 0 alike, and the column is then left out
        // of the INSERT entirely.
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mail_bcc, ";
            // A value equal to the String "null" is written as the bare SQL keyword NULL, so the
            // column is stored as NULL rather than as the four-letter text. The test is o.equals,
            // so the match depends on the value's own equals, which a String with that content
            // satisfies.
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("mail_cc");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "mail_cc, ";
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        // Unlike mail_bcc, mail_cc, mail_password and mail_username, mail_to has no NULL branch,
        // so a value "null" is stored as the quoted text 'null'.
        o = table.col.get("mail_to");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "mail_to, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mail_password");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "mail_password, ";
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("mail_username");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "mail_username, ";
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("smtp_server");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "smtp_server, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("smtp_email_address");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "smtp_email_address, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("kunde");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "kunde, ";
            values = values + sqlLiteral(o) + ",";
        }
        // account_name is the closing column. An empty or Integer 0 account_name is dropped by the
        // hashCode test just as an absent one is, leaving both lists unclosed.
        o = table.col.get("account_name");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "account_name)";
            values = values + sqlLiteral(o) + ")";
        }

        // Trace with col holding only kunde "K1" and account_name "main": keys becomes "(kunde,
        // account_name)" and values "('K1','main')". The statement is then INSERT INTO accounts
        // (kunde, account_name) VALUES ('K1','main').
        sql = sql + keys + " VALUES " + values;
        // The boolean from doExecute is passed back as it is: true once executeUpdate returns,
        // false after any SQLException.
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the terms table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean terms(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO terms ";
        keys = "(";
        values = "(";
        o = table.col.get("type");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "type, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("schedule");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "schedule, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("next_exec");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "next_exec, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("next_end");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "next_end, ";
            values = values + sqlLiteral(o) + ",";
        }
        // id closes both lists here, so every terms insert needs an id that passes the hashCode
        // test.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        // With type "D" and id Integer 7, the statement is INSERT INTO terms (type, id) VALUES
        // ('D','7'). sqlLiteral quotes every value, numbers included, so conversion to the column
        // type is left to the database.
        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the locations table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean location(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO locations ";
        keys = "(";
        values = "(";
        o = table.col.get("contact");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "contact, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("komment");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "komment, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("parent");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "parent, ";
            // This test uses toString, so any value whose string form is "null" becomes SQL NULL,
            // not only a String. accounts compares with o.equals instead.
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("describe");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "describe, ";
            values = values + sqlLiteral(o) + ",";
        }
        // id is the closing column for locations. It is read after all the optional columns, so
        // the closing ")" always lands at the end of both lists.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the clients table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean clients(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO clients ";
        keys = "(";
        values = "(";
        o = table.col.get("komment");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "komment, ";
            values = values + sqlLiteral(o) + ",";
        }
        // permit is written for every dbVersion except "1.5". On a 1.5 server a permit value in
        // col is ignored even when set, and no separator is added for it.
        if (! this.dbVersion.equals("1.5")) {
            o = table.col.get("permit");
            if ( o != null && o.hashCode() != 0) {
                keys = keys + "permit, ";
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("location");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "location, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("net_prot");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "net_prot, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("os");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "os, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("accessmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "accessmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("slave_flg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "slave_flg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("access_options");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "access_options, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("stpd_options");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "stpd_options, ";
            values = values + sqlLiteral(o) + ",";
        }
        // The key and the column are the literal user_name here, not userColumnName, so clients
        // writes user_name on every dbVersion, including 1.5 and 1.6.
        o = table.col.get("user_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "user_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("password");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "password, ";
            values = values + sqlLiteral(o) + ",";
        }
        // client_id closes the lists. A client_id of Integer 0 fails the hashCode test and so
        // cannot be written by this method.
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "client_id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the slr_services table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean slr_services(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        // No space follows the table name. keys starts with "(", so the text reads INSERT INTO
        // slr_services(slr_id, ..., and SQL reads the parenthesis directly as the column list.
        sql = "INSERT INTO slr_services";
        keys = "(";
        values = "(";
        o = table.col.get("slr_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "slr_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("pipe_dir");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "pipe_dir, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("pipe_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "pipe_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("copy_db_cmd");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "copy_db_cmd, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("copy_log_cmd");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "copy_log_cmd, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("copy_offline_log_cmd");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "copy_offline_log_cmd, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("copy_online_log_cmd");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "copy_online_log_cmd, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("log_file");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "log_file, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("state");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "state, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("msg");
        if ( o != null && o.hashCode() != 0 ) {
            // msg is the closing column. The space after ")" only lands before " VALUES " and
            // changes nothing in the statement.
            keys = keys + "msg) ";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        // Printed to standard output on every call, whatever Trace.actLevel is, before the
        // statement runs.
        System.out.println(sql);
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the slr_dbs table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean slr_dbs(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO slr_dbs ";
        keys = "(";
        values = "(";
        o = table.col.get("db_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "db_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0) {
            // The value is read under the key "name" but written to the column db_name. A caller
            // filling col for slr_dbs must use "name", not "db_name".
            keys = keys + "db_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("slr_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "slr_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("secondary_flg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "secondary_flg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("shadow_of");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "shadow_of, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("db_user");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "db_user, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("db_pass");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "db_pass, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("log_dir");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "log_dir, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("log_space");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "log_space, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("log_delay");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "log_delay, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("copy_medium");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "copy_medium, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("msg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "msg, ";
            values = values + sqlLiteral(o) + ",";
        }
        // log_medium is last, so it closes both lists. The msg column just before it takes an
        // ordinary separator here, unlike in slr_services, where msg is the closing column.
        o = table.col.get("log_medium");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "log_medium) ";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the interfaces table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean interfaces(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO interfaces ";
        keys = "(";
        values = "(";
        // With client_id 3 and i_name "eth0", the statement is INSERT INTO interfaces (client_id,
        // i_name)  VALUES ('3','eth0'). The double space comes from "i_name) " followed by "
        // VALUES ".
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        // i_name is the closing column. Without it the text ends with "client_id, " and "'3'," and
        // is sent unclosed.
        o = table.col.get("i_name");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "i_name) ";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the hw_loaders table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean hwLoaders(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO hw_loaders ";
        keys = "(";
        values = "(";
        o = table.col.get("device");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "device, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("ctrl");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "ctrl, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("slots");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "slots, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("barcode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "barcode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("autounload");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "autounload, ";
            values = values + sqlLiteral(o) + ",";
        }
        // loader_num closes the lists. A loader_num of Integer 0 is skipped by the hashCode test,
        // like any other column here.
        o = table.col.get("loader_num");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "loader_num)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        // The full statement is written to standard output on every call, independent of the trace
        // level.
        System.out.println(sql);
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the hw_drives table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean hwDrives(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO hw_drives ";
        keys = "(";
        values = "(";
        // Several columns here are tested only for null: device, typ, kompress, sts, msg, occupy,
        // label, name, loader_drive, path and block_size. For these an empty String or an Integer
        // 0 is written as '' or '0' instead of being skipped. client_id, loader_num, done, run,
        // waiting, grp_id, sms_cnts and drive_num still use the hashCode test.
        o = table.col.get("device");
        if ( o != null) {
            keys = keys + "device, ";
            // Values are separated by ", " here, with a space, and name and loader_drive use ","
            // without one. Only whitespace differs, so the lists stay aligned.
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("typ");
        if ( o != null ) {
            keys = keys + "typ, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("loader_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "loader_num, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("kompress");
        if ( o != null ) {
            keys = keys + "kompress, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("sts");
        if ( o != null ) {
            keys = keys + "sts, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("msg");
        if ( o != null ) {
            keys = keys + "msg, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("occupy");
        if ( o != null ) {
            keys = keys + "occupy, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("done");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "done, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("run");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "run, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("waiting");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "waiting, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("grp_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "grp_id, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("sms_cnts");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sms_cnts, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("label");
        if ( o != null ) {
            keys = keys + "label, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("name");
        if ( o != null ) {
            keys = keys + "name, ";
            // name and loader_drive turn a value whose toString is "null" into SQL NULL. Because
            // only a null test precedes, an empty name still reaches this point and is written as
            // ''.
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("loader_drive");
        if ( o != null ) {
            keys = keys + "loader_drive, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("path");
        if ( o != null ) {
            keys = keys + "path, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("block_size");
        if ( o != null ) {
            keys = keys + "block_size, ";
            values = values + sqlLiteral(o) + ", ";
        }
        // drive_num closes both lists and, unlike most hw_drives columns, is filtered by hashCode.
        // An Integer 0 drive_num is therefore dropped and the statement stays unclosed.
        o = table.col.get("drive_num");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "drive_num)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        // Printed to standard output before execution on every call; doExecute traces it again at
        // level 6 or higher.
        System.out.println(sql);
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the media table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean media(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO media ";
        keys = "(";
        values = "(";
        o = table.col.get("drive_num");
        // drive_num is read without a null test and toString is called on it directly, so col must
        // hold a drive_num entry. A value whose string form is empty is left out, and anything
        // else is written, including Integer 0 as '0', which the hashCode test elsewhere would
        // drop.
        if ( ! o.toString().equals("") ) {
            keys = keys + "drive_num, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("duplflag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "duplflag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("eol");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "eol, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("error");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "error, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("error_delt");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "error_delt, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("folgekass");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "folgekass, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("gefuellt");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "gefuellt, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("kasstyp");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "kasstyp, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("kommentar");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "kommentar, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("label");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "label, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("lader");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "lader, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("pool");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "pool, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sichtag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sichtag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("slot");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "slot, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sperrkz");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sperrkz, ";
            values = values + sqlLiteral(o) + ",";
        }
        // use_count closes the lists. A use_count of Integer 0 is dropped by the hashCode test, so
        // a media row cannot be inserted here with that value in the last place.
        o = table.col.get("use_count");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "use_count)";
            values = values + sqlLiteral(o) + ")";
        }
        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the tasks table; the columns depend on the DB version. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean tasks(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o = null;

        sql = "INSERT INTO tasks ";
        keys = "(";
        values = "(";
        o = table.col.get("source");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "source, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("exclude");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "exclude, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("komment");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "komment, ";
            values = values + sqlLiteral(o) + ",";
        }

        // The middle block follows the server's schema. Only dbVersion "1.5" gets the db_*
        // columns. Every other version, including the default "1.7" and "1.6", gets the options,
        // prepost, mount and crypt columns of the else branch. Keys outside the chosen set are
        // ignored even when col holds them.
        if (this.dbVersion.equals("1.5")) {
            o = table.col.get("db_source");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_source, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_init");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_init, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_user");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_user, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_passwd");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_passwd, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_bck_typ");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_bck_typ, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_home");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_home, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_sid");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_sid, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("db_a_cnt");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "db_a_cnt, ";
                values = values + sqlLiteral(o) + ",";
            }
        } else {
            // The columns of this branch are written only when dbVersion is not "1.5". Each
            // follows the same non-null and nonzero-hashCode rule as the shared columns before the
            // branch.
            o = table.col.get("backup_type");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "backup_type, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("results_sts");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "results_sts, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("backup_options");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "backup_options, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("restore_options");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "restore_options, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("prepost");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "prepost, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("r_prepost");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "r_prepost, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("nfs_mount");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "nfs_mount, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("filesystem");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "filesystem, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("compress_flag");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "compress_flag, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("crypt_flag");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "crypt_flag, ";
                values = values + sqlLiteral(o) + ",";
            }
            o = table.col.get("crypt_key");
            if ( o != null  && o.hashCode() != 0) {
                keys = keys + "crypt_key, ";
                values = values + sqlLiteral(o) + ",";
            }

        }

        // task is read without a null test, so col must contain it; calling toString on a missing
        // entry throws before anything is sent. A value whose string form is empty is skipped, and
        // an Integer 0 is written as '0'.
        o = table.col.get("task");
        if ( ! o.toString().equals("") ) {
            keys = keys + "task, ";
            values = values + sqlLiteral(o) + ",";
        }
        // client_id is the closing column for every dbVersion, so both branches end up with the
        // same closing ")".
        o = table.col.get("client_id");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "client_id) ";
            values = values + sqlLiteral(o) + ")";
        }
        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the media_pools table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean mediaPools(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO media_pools ";
        keys = "(";
        values = "(";
        // Separators mix ", " and "," in values, for example after drive_grp. This only changes
        // whitespace between literals and keeps the pairing with keys intact.
        o = table.col.get("pool_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "pool_id, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("descript");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "descript, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("drive_grp");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_grp, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_strg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_strg, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("media_chg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_chg, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("eol");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "eol, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("name");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "name, ";
            values = values + sqlLiteral(o) + ", ";
        }
        o = table.col.get("disk_capac");
        if ( o != null  && o.hashCode() != 0) {
            keys = keys + "disk_capac, ";
            values = values + sqlLiteral(o) + ", ";
        }
        // disk_dir closes the lists. A media pool without a disk directory, or with an empty one,
        // leaves the statement unclosed.
        o = table.col.get("disk_dir");
        if ( o != null  && o.hashCode() != 0 ) {
            keys = keys + "disk_dir) ";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the drive_groups table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean driveGroups(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO drive_groups ";
        keys = "(";
        values = "(";
        o = table.col.get("grp_name");
        if (o != null && o.hashCode() != 0 ) {
            keys = keys + "grp_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sms_flag");
        if (o != null && o.hashCode() != 0 ) {
            keys = keys + "sms_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("text");
        if (o != null && o.hashCode() != 0 ) {
            keys = keys + "text, ";
            values = values + sqlLiteral(o) + ",";
        }
        // grp_id is the closing column. With grp_name "G", sms_flag absent, text absent and grp_id
        // 2, the statement is INSERT INTO drive_groups (grp_name, grp_id) VALUES ('G','2').
        o = table.col.get("grp_id");
        if (o != null && o.hashCode() != 0 ) {
            keys = keys + "grp_id)";
            values = values + sqlLiteral(o) + ")";
        }
        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the params_fix table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean params_fix(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO params_fix ";
        keys = "(";
        values = "(";
        // Every params_fix column uses the same rule: absent, empty or Integer 0 values are left
        // out, so a flag meant to be stored as 0 is not written by this method.
        o = table.col.get("kunde");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "kunde, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("newday_tim");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "newday_tim, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sew_anz");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sew_anz, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sew_nr");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sew_nr, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("dupl_flg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "dupl_flg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("dupl_start");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "dupl_start, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("dupl_quell");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "dupl_quell, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("dupl_ziel");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "dupl_ziel, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_strg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_strg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_chg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_chg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("integ_flg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "integ_flg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("integ_tim");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "integ_tim, ";
            values = values + sqlLiteral(o) + ",";
        }
        // min_free closes the lists, so it must be non-null with a nonzero hashCode; an Integer 0
        // min_free stops the statement from being closed.
        o = table.col.get("min_free");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "min_free)";
            values = values + sqlLiteral(o) + ")";
        }
        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the restore_users table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean restoreUsers(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO restore_users ";
        keys = "(";
        values = "(";
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("path");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "path, ";
            values = values + sqlLiteral(o) + ",";
        }
        // komment is the last column, so a restore_users insert needs a non-empty komment for the
        // lists to be closed.
        o = table.col.get("komment");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "komment)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the restore_results table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean restoreResults(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO restore_results ";
        keys = "(";
        values = "(";
        o = table.col.get("start_tim");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "start_tim, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("r_task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "r_task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("saveset");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "saveset, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("datum");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "datum, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("cnt");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "cnt, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("rest_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "rest_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("genmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "genmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("listmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "listmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("tree_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "tree_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("recover");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "recover, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("onlinemode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "onlinemode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("target");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "target, ";
            values = values + sqlLiteral(o) + ",";
        }
        // Like clients, this method reads and writes the literal user_name and ignores
        // userColumnName, so 1.5 and 1.6 servers still get a user_name column here.
        o = table.col.get("user_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "user_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("subtask_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "subtask_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("parent_task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "parent_task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("location");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "location, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("drive_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_num, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("i_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "i_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("filter");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "filter, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("reloc_source");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "reloc_source, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("state");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "state, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("stop_tim");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "stop_tim, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("size");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "size, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("options");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "options, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("msg");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "msg, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("saveset_exist");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "saveset_exist, ";
            values = values + sqlLiteral(o) + ",";
        }
        // restore_id closes the lists. It is read after all the optional columns so that the
        // closing ")" ends up last.
        o = table.col.get("restore_id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "restore_id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        // At trace level 6 or higher the statement is traced here and again inside doExecute, so
        // it appears twice in the trace.
        if (Trace.actLevel >= 6) MessageView.trace("Executing insert : '" + sql + "'");
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the restore_tasks table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean restoreTasks(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO restore_tasks ";
        keys = "(";
        values = "(";
        o = table.col.get("saveset");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "saveset, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("datum");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "datum, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("cnt");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "cnt, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("rest_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "rest_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("genmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "genmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("listmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "listmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("tree_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "tree_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("recover");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "recover, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("onlinemode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "onlinemode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client_id");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client_id, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("client");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "client, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("target");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "target, ";
            values = values + sqlLiteral(o) + ",";
        }
        // userColumnName is both the key read from col and the column written. On a 1.5 or 1.6
        // server the caller must store the value under "user", and a value under "user_name" is
        // not read.
        o = table.col.get(userColumnName);
        if ( o != null && o.hashCode() != 0) {
            keys = keys + this.userColumnName + ", ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("subtask_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "subtask_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("parent_task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "parent_task, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("location");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "location, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("drive_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_num, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("i_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "i_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("filter");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "filter, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("reloc_source");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "reloc_source, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("r_prepost");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "r_prepost, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("make_stamp");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "make_stamp, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("eol");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "eol, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("restore_cmd");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "restore_cmd, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("options");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "options, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("komment");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "komment, ";
            values = values + sqlLiteral(o) + ",";
        }
        // r_task is the closing column. An Integer 0 r_task fails the hashCode test and leaves the
        // statement unclosed.
        o = table.col.get("r_task");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "r_task)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the task_group_relations table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean taskGroupRelations(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO task_group_relations ";
        keys = "(";
        values = "(";
        o = table.col.get("grp_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "grp_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        // task_order is filtered by hashCode like the others, so an Integer 0 order is omitted and
        // the column is left out of the insert.
        o = table.col.get("task_order");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "task_order, ";
            values = values + sqlLiteral(o) + ",";
        }
        // task closes the lists. With grp_name "G", task_order 2 and task "T", the statement is
        // INSERT INTO task_group_relations (grp_name, task_order, task) VALUES ('G','2','T').
        o = table.col.get("task");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "task)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the task_groups table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean taskGroups(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO task_groups ";
        keys = "(";
        values = "(";
        o = table.col.get("text");
        if ( o != null && o.hashCode() != 0) {
            // The missing space after "text," is only whitespace inside the column list.
            keys = keys + "text,";
            values = values + sqlLiteral(o) + ",";
        }
        // grp_name closes the lists, so a task group needs a non-empty name for the insert to be
        // well formed.
        o = table.col.get("grp_name");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "grp_name) ";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the msl table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean msl(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO msl ";
        keys = "(";
        values = "(";
        // Each weekday column mo through su is optional except the last. Values equal to Integer 0
        // or an empty String are dropped, so only days with a nonzero or non-empty entry are
        // written.
        o = table.col.get("week_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "week_num, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_pool");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_pool, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("reserve");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "reserve, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mo");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mo, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("tu");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "tu, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("we");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "we, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("th");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "th, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("fr");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "fr, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sa");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sa, ";
            values = values + sqlLiteral(o) + ",";
        }
        // su, the last weekday column, closes both lists. An su value that is empty or Integer 0
        // is dropped, and the statement is then sent without its closing parenthesis.
        o = table.col.get("su");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "su)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the schedules table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean schedule(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO schedules ";
        keys = "(";
        values = "(";
        o = table.col.get("cyc_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "cyc_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("abs_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "abs_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("p_count");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "p_count, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("p_base");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "p_base, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mo");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mo, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("tu");
        if ( o != null && o.hashCode() != 0) {
            // The value is appended before the name here, the reverse of the other columns. keys
            // and values are separate strings, so both still land in the same position of their
            // lists.
            values = values + sqlLiteral(o) + ",";
            keys = keys + "tu, ";
        }
        o = table.col.get("we");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "we, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("th");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "th, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("fr");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "fr, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("sa");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "sa, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("su");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "su, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("day_of_mth");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "day_of_mth, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("mth_of_yea");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "mth_of_yea, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("wk_of_mth");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "wk_of_mth, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("day_of_wk");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "day_of_wk, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("start_date");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "start_date, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("end_date");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "end_date, ";
            // end_date and day_offset turn a value whose toString is "null" into SQL NULL. Any
            // other value, such as a date string, is quoted.
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("day_offset");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "day_offset, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("exec");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "exec, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("start_time");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "start_time, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("duration");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "duration, ";
            values = values + sqlLiteral(o) + ",";
        }
        // name closes the lists, so every schedule insert needs a non-empty name.
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "name)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the task_events table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean taskEvents(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO task_events ";
        keys = "(";
        values = "(";
        o = table.col.get("fdi_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "fdi_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("grp_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "grp_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_pool");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_pool, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("object");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "object, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("owner");
        if ( o != null && o.hashCode() != 0 && o != null) {
            keys = keys + "owner, ";
            values = values + sqlLiteral(o) + ",";
        }
        // suppress uses the toString test, so a non-String value whose string form is "null" also
        // becomes SQL NULL.
        o = table.col.get("suppress");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "suppress, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("priority");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "priority, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("schedule");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "schedule, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("drive_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_num, ";
            // drive_num compares with o.equals("null"), so only a value whose equals accepts the
            // String "null" becomes NULL. suppress above compares toString instead.
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("i_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "i_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        // id closes the lists for task_events. A missing or Integer 0 id leaves the statement
        // unclosed.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the mediapools_events table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean mediaPoolsEvents(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO mediapools_events ";
        keys = "(";
        values = "(";
        // drive, emergency, label and suppress each accept "null" as SQL NULL through toString,
        // while grp_flag, m_count, object, owner, priority and schedule are always quoted.
        o = table.col.get("drive");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "drive, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("emergency");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "emergency, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("grp_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "grp_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("label");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "label, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("m_count");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "m_count, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("object");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "object, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("owner");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "owner, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("suppress");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "suppress, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("priority");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "priority, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("schedule");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "schedule, ";
            values = values + sqlLiteral(o) + ",";
        }
        // id is the closing column, read last so that ")" follows every optional column.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the command_events table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean commandEvents(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO command_events ";
        keys = "(";
        values = "(";
        o = table.col.get("command");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "command, ";
            values = values + sqlLiteral(o) + ",";
        }
        // The user column is read and written through userColumnName, so on a 1.5 or 1.6 server
        // col must carry "user" for the value to be inserted.
        o = table.col.get(userColumnName);
        if ( o != null && o.hashCode() != 0) {
            keys = keys + this.userColumnName + ", ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("host");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "host, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("type");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "type, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("owner");
        if ( o != null && o.hashCode() != 0 && o != null) {
            keys = keys + "owner, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("suppress");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "suppress, ";
            if (o.toString().equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("priority");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "priority, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("schedule");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "schedule, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("object");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "object, ";
            // object becomes SQL NULL only when its equals matches the String "null". For a String
            // value this is the same as the toString test used for suppress.
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        // id closes both lists for command_events.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the restore_events table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean restoreEvents(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO restore_events ";
        keys = "(";
        values = "(";
        o = table.col.get("object");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "object, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("owner");
        if ( o != null && o.hashCode() != 0 && o != null) {
            keys = keys + "owner, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("priority");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "priority, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("schedule");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "schedule, ";
            values = values + sqlLiteral(o) + ",";
        }
        // Here suppress has no NULL branch, so a value "null" is stored as the quoted text 'null'.
        // taskEvents, mediaPoolsEvents and commandEvents turn the same value into SQL NULL.
        o = table.col.get("suppress");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "suppress, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("drive_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_num, ";
            // drive_num follows the same o.equals("null") rule as in taskEvents, giving SQL NULL
            // for a String "null".
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("i_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "i_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("listmode");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "listmode, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("absolute_flag");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "absolute_flag, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("saveset_start");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "saveset_start, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("saveset_end");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "saveset_end, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("min_max");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "min_max, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("date_start");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "date_start, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("date_end");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "date_end, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("state");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "state, ";
            values = values + sqlLiteral(o) + ",";
        }
        // The key and the column name are both used exactly as written, in mixed case, so col must
        // hold the entry under "CFDI_type".
        o = table.col.get("CFDI_type");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "CFDI_type, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_pools");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_pools, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_tolerance");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_tolerance, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_preference");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_preference, ";
            values = values + sqlLiteral(o) + ",";
        }
        // id is the closing column of restore_events.
        o = table.col.get("id");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "id)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the drive_types table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean driveTypes(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO drive_types ";
        keys = "(";
        values = "(";
        // drive_typ is both the only column and the closing one. With drive_typ "D1" the statement
        // is INSERT INTO drive_types (drive_typ) VALUES ('D1'). When it is skipped, the text is
        // INSERT INTO drive_types ( VALUES (, which the database cannot parse, so doExecute
        // returns false.
        o = table.col.get("drive_typ");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "drive_typ)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Inserts a row into the media_types table. 
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean mediaTypes(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO media_types ";
        keys = "(";
        values = "(";
        // media_typ is the only and closing column. With media_typ "T1" the statement is INSERT
        // INTO media_types (media_typ) VALUES ('T1').
        o = table.col.get("media_typ");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "media_typ)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Builds an insert statement for the capacities table without executing it.
     * @param table a table
     * @return String the sql statement
     */ 
    public String capacities(Table table)
    {
        // The statement is returned rather than executed. Neither the connection field nor
        // doExecute is touched here, so running it, and on which connection, is up to the caller.
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO capacities ";
        keys = "(";
        values = "(";
        o = table.col.get("drive_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "drive_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("kapaz_num");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "kapaz_num, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("media_typ");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "media_typ, ";
            values = values + sqlLiteral(o) + ",";
        }
        // protection closes both lists and must be present. A protection of Integer 0 is written
        // like any other value.
        o = table.col.get("protection");
        if ( o != null ) {
            keys = keys + "protection)";
            values = values + sqlLiteral(o) + ")";
        }

        // With drive_typ "D1", kapaz_num 4, media_typ "T1" and protection 0, the result is INSERT
        // INTO capacities (drive_typ, kapaz_num, media_typ, protection) VALUES
        // ('D1','4','T1','0'). A kapaz_num of 0 would instead be dropped by its hashCode test.
        sql = sql + keys + " VALUES " + values;
        return sql;
    }

    /** 
     * Inserts a row into the defaults table.
     * @param table a table
     * @return false if the insert failed
     */ 
    public boolean defaults(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO defaults ";
        keys = "(";
        values = "(";
        // "key" and "value" are written as bare column names, exactly as they are read from col.
        o = table.col.get("key");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "key, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("value");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "value, ";
            if (o.equals("null")) {
                values = values + "null,";
            } else {
                values = values + sqlLiteral(o) + ",";
            }
        }
        // The closing column is the user column, so its name and lookup key follow dbVersion. On a
        // 1.6 server, with key "k", value "null" and user "u", the statement is INSERT INTO
        // defaults (key, value, user) VALUES ('k',null,'u').
        o = table.col.get(userColumnName);
        if ( o != null && o.hashCode() != 0) {
            keys = keys + this.userColumnName + ")";
            // A user entry equal to "null" closes the values list with a bare NULL, so the closing
            // parenthesis is added in both branches.
            if (o.equals("null")) {
                values = values + "null)";
            } else {
                values = values + sqlLiteral(o) + ")";
            }
        }

        sql = sql + keys + " VALUES " + values;
        // As in restoreResults, the statement is traced here and once more inside doExecute at
        // trace level 6 or higher.
        if (Trace.actLevel >= 6) MessageView.trace("Executing insert : '" + sql + "'");
        if (! doExecute(sql)) {
            return false;
        }
        return true;
    }

    /** 
     * Builds an insert statement for the servers table without executing it.
     * @param table a table
     * @return String the sql statement
     */ 
    public String servers(Table table)
    {
        String sql;
        String keys;
        String values;
        Object o;
        sql = "INSERT INTO servers ";
        keys = "(";
        values = "(";
        o = table.col.get("komment");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "komment, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("connect");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "connect, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("ctrl_port");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "ctrl_port, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("db_name");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "db_name, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("db_port");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "db_port, ";
            values = values + sqlLiteral(o) + ",";
        }
        // rmi_port is included for every dbVersion except "1.5", the same gate that clients uses
        // for permit.
        if (! this.dbVersion.equals("1.5")) {
            o = table.col.get("rmi_port");
            if ( o != null && o.hashCode() != 0) {
                keys = keys + "rmi_port, ";
                values = values + sqlLiteral(o) + ",";
            }
        }
        o = table.col.get("ip_address");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "ip_address, ";
            values = values + sqlLiteral(o) + ",";
        }
        o = table.col.get("os");
        if ( o != null && o.hashCode() != 0) {
            keys = keys + "os, ";
            values = values + sqlLiteral(o) + ",";
        }
        // name closes the lists, so a servers statement needs a non-empty server name to be well
        // formed.
        o = table.col.get("name");
        if ( o != null && o.hashCode() != 0 ) {
            keys = keys + "name)";
            values = values + sqlLiteral(o) + ")";
        }

        sql = sql + keys + " VALUES " + values;
        // Returned without execution, like capacities. dbVersion still shapes the text through the
        // rmi_port gate above.
        return sql;
    }


    /**
     * Renders a value as a quoted SQL string literal.
     * @param o the value
     * @return String the literal
     */
    private static String sqlLiteral(Object o)
    {
        // Every value goes through toString and is wrapped in single quotes, with each embedded
        // quote doubled as SQL string syntax requires: the text it's becomes 'it''s', and Integer
        // 5 becomes '5'. A null o would throw on toString, so callers reach it only after testing
        // o for null or calling toString on it.
        return "'" + o.toString().replace("'", "''") + "'";
    }

    /**
     * Execute a sql.
     * @param sqlCmd the statement
     * @return boolean true if ok
     */
    public boolean doExecute(String sqlCmd)
    {
        Statement dbStmt;

        // The statement comes from the connection passed to the constructor. Only the no-argument
        // constructor leaves it null, and then the master connection's statement is fetched anew
        // on each call.
        if (dbConnection == null) {
            dbStmt = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
        } else {
            dbStmt = dbConnection.getDBConnectionStatement();
        }
        try {
            if (Trace.actLevel >= 6) MessageView.trace("Executing insert: " + sqlCmd);
            // The row count that executeUpdate returns is ignored. Success means only that no
            // SQLException was thrown.
            dbStmt.executeUpdate(sqlCmd);
        } catch (SQLException ex) {
            if (Trace.actLevel >= 6) {
                String mess = ex.getMessage();
                // Messages starting with "No row count was produced" are traced without the
                // statement and not printed. Any other message is traced together with the full
                // statement and also printed to standard output. Below trace level 6 nothing is
                // reported, and only the false result shows the failure.
                if (mess.startsWith("No row count was produced")) {
                    MessageView.trace("SQLException: " + mess);
                } else {
                    MessageView.trace("SQLException: " + mess + " -- Statement: " + sqlCmd);
                    System.out.println("SQLException: " + mess);
                }
            }
            // Every SQLException ends as false, so callers cannot tell a rejected statement from a
            // failed connection. Other runtime exceptions are not caught here.
            return false;
        }
        return true;
    }

    /**
     * Returns a constant revision-control keyword string. It reads no field and is visible only
     * within the package.
     */
    String getCVSId()
    {
        return "$Id: Insert.java,v 1.24 2006/04/24 15:34:19 builder Exp $";
    }
}
