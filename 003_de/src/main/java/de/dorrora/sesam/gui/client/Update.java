/*
 * Turns edited rows into SQL UPDATE statements and runs them, through methods for individual
 * tables plus two helpers that replace one value throughout a column. Each table method reads
 * column values by name from table.col, adds a quoted, quote-escaped assignment for each usable
 * value (and in many methods NULL for a missing one), and closes with a WHERE clause on that
 * table's key. It then passes the text to doExecute, which picks the constructor's connection or
 * the master connection, traces a masked copy and turns an SQLException into false. Which columns
 * are written depends on dbVersion and userColumnName, both fixed when the object is built.
 * capacities and servers return the statement text instead of running it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds a connection choice and the schema version it was built for. The table-specific methods
 * read their inputs only from table.col by column name, so the map keys a caller fills must match
 * the column names used here, and a few special keys hold values from before editing.
 */
public class Update
{
  /**
   * Connection used by doExecute. It is null when the no-argument constructor is used, and then
   * doExecute falls back to the master connection from ServerConnectionManager for every
   * statement.
   */
  LocalDBConns  dbConnection;
  /**
   * Schema version compared by exact string. "1.5" drops permit in clients and rmi_port in
   * servers, and makes tasks write the db_* columns instead of backup_type and its siblings. The
   * no-argument constructor keeps "1.7", which takes every non-1.5 path.
   */
  String        dbVersion      = "1.7";
  /**
   * Name of the user column that restoreTask, commandEvents and defaults write to. They also use
   * it as the key they read from table.col, so on a 1.5 or 1.6 schema the caller must store the
   * value under "user" instead of "user_name".
   */
  String        userColumnName = "user_name";

  /**
   * Keeps the defaults: no connection of its own, version "1.7" and user column "user_name".
   */
  public Update()
  {
    this.dbConnection = null;
  }

  /**
   * Reads the schema version stored under the server name plus "_DBVersion"; a server named alpha
   * is looked up as "alpha_DBVersion". Only the exact values "1.5" and "1.6" switch the user
   * column. Any other value, including "1.7", keeps user_name but still counts as non-1.5 in the
   * version checks.
   */
  public Update(LocalDBConns dbConnection)
  {
    this.dbConnection = dbConnection;
    this.dbVersion = Globals.getClipped(new StringBuffer().append(dbConnection.getServerName()).append("_DBVersion").toString());
    // older database schemas name the user column "user"
    if ((this.dbVersion.equals("1.5")) || (this.dbVersion.equals("1.6")))
      this.userColumnName = "user";
  }

  /**
   * Replaces one schedule value in whichever table is passed, so every row whose schedule equals
   * oldValue gets newValue. With table terms, old daily and new weekly, the text is UPDATE terms
   * SET schedule='weekly' WHERE schedule='daily'. Only the two values go through esc; the table
   * name is inserted exactly as given.
   */
  public boolean updateSchedule(String table, String oldValue, String newValue)
  {
    String sql = new StringBuffer("UPDATE ").append(table).append(" SET schedule='").append(esc(newValue)).append("' WHERE schedule='").append(esc(oldValue)).append("'").toString();
    // The result is doExecute's: false only when an SQLException occurred, and true even if no row
    // matched, because the update count is never checked. Every method below that runs its
    // statement returns the same way.
    if (!doExecute(sql))
    {
      return false;
    }
    return true;
  }
  /**
   * Same as updateSchedule for any column: rowName is both the assigned column and the filter, so
   * all rows holding oldValue in that column switch to newValue in one statement. Table and column
   * names are spliced in without escaping and must be usable SQL identifiers as given.
   */
  public boolean updateRow(String table, String rowName, String oldValue, String newValue)
  {
    String sql = new StringBuffer("UPDATE ").append(table).append(" SET ").append(rowName).append("='").append(esc(newValue)).append("' WHERE ").append(rowName).append("='").append(esc(oldValue)).append("'").toString();
    if (!doExecute(sql))
    {
      return false;
    }
    return true;
  }

  /**
   * Sets the next execution and end values of every terms row tied to the schedule in table.col,
   * not a single row by id. next_exec is written without a leading comma and next_end with one, so
   * next_end can only form a valid list when next_exec is also written.
   */
  public boolean termsExec(Table table)
  {
    String sql = "UPDATE terms SET ";

    Object data = table.col.get("next_exec");
    // A value is used only if it is present and its hashCode is not zero. That drops an empty
    // String, whose hash is 0, and also an Integer 0, so a numeric zero is never stored through
    // this check. It is either skipped or, in methods with an else branch, replaced by NULL.
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("next_exec='").append(esc(data)).append("'").toString();
    data = table.col.get("next_end");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", next_end='").append(esc(data)).append("'").toString();
    // The key is escaped like any value. If it is missing, esc turns null into the text null
    // inside quotes, so the filter compares with the string 'null' rather than matching SQL NULL
    // rows.
    sql = new StringBuffer().append(sql).append(" WHERE schedule = '").append(esc(table.col.get("schedule"))).append("'").toString();
    if (!doExecute(sql))
    {
      return false;
    }
    return true;
  }

  /**
   * Updates one terms row chosen by id. type is the only assignment without a leading comma, so
   * the later clauses rely on type being present and non-empty. Each other column is simply left
   * unchanged when it is absent.
   */
  public boolean terms(Table table)
  {
    String sql = "UPDATE terms SET ";

    Object data = table.col.get("type");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("type='").append(esc(data)).append("'").toString();
    data = table.col.get("schedule");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", schedule='").append(esc(data)).append("'").toString();
    data = table.col.get("next_exec");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", next_exec='").append(esc(data)).append("'").toString();
    data = table.col.get("next_end");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", next_end='").append(esc(data)).append("'").toString();
    // With type b, schedule daily and id 12 the finished text is UPDATE terms SET type='b',
    // schedule='daily' WHERE id = '12'. The id is quoted even when it is numeric.
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();
    if (!doExecute(sql))
    {
      return false;
    }
    return true;
  }

  /**
   * Updates a locations row by id. Absent or empty values leave a column unchanged, so the text
   * "null" is the only way to clear contact, komment, parent or describe. name has no such path
   * and can only be set, never cleared here.
   */
  public boolean location(Table table) {
    String sql = "UPDATE locations SET ";

    Object data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("name='").append(esc(data)).append("'").toString();
    data = table.col.get("contact");
    if ((data != null) && (data.hashCode() != 0)) {
      // The check uses toString(), so any value whose text is exactly "null" clears the column,
      // while "Null" or "NULL" would be stored as quoted text.
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", contact=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", contact='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", komment=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", komment='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("parent");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", parent=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", parent='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("describe");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", describe=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", describe='").append(esc(data)).append("'").toString();
    }

    // With name Lab, contact "null" and id 3 the result is UPDATE locations SET name='Lab',
    // contact=null WHERE id = '3', where the unquoted null is the SQL keyword.
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();
    if (!doExecute(sql)) {
      return false;
    }
    return true;
  }

  /**
   * Updates a clients row by client_id with three styles mixed. komment accepts "null" for SQL
   * NULL. access_options, stpd_options and stpd_port are always written and become NULL when
   * absent or empty. All other columns are left unchanged when absent. location opens the list, so
   * it must be present for the comma-led clauses to follow.
   */
  public boolean clients(Table table) {
    String sql = "UPDATE clients SET ";

    Object data = null;

    data = table.col.get("location");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("location='").append(esc(data)).append("'").toString();
    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", komment=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", komment='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", name='").append(esc(data)).append("'").toString();
    data = table.col.get("accessmode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", accessmode='").append(esc(data)).append("'").toString();
    data = table.col.get("net_prot");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", net_prot='").append(esc(data)).append("'").toString();
    data = table.col.get("os");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", os='").append(esc(data)).append("'").toString();
    data = table.col.get("text");
    // text skips the value "null" entirely instead of mapping it to SQL NULL, so a client's text
    // cannot be cleared through this method.
    if ((data != null) && (data.hashCode() != 0) && (!data.toString().equals("null")))
      sql = new StringBuffer().append(sql).append(", text='").append(esc(data)).append("'").toString();
    data = table.col.get("slave_flg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", slave_flg='").append(esc(data)).append("'").toString();
    // permit is written for every version except exactly "1.5".
    if (!this.dbVersion.equals("1.5")) {
      data = table.col.get("permit");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", permit='").append(esc(data)).append("'").toString();
    }
    // append((Object)null) writes the four letters null, producing the unquoted SQL keyword, for
    // example ", access_options=null". A caller that leaves these three keys out therefore clears
    // them.
    data = table.col.get("access_options");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", access_options='").append(esc(data)).append("'").toString();
    else
      sql = new StringBuffer().append(sql).append(", access_options=").append((Object)null).toString();
    data = table.col.get("stpd_options");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", stpd_options='").append(esc(data)).append("'").toString();
    else
      sql = new StringBuffer().append(sql).append(", stpd_options=").append((Object)null).toString();
    data = table.col.get("stpd_port");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", stpd_port='").append(esc(data)).append("'").toString();
    else
      sql = new StringBuffer().append(sql).append(", stpd_port=").append((Object)null).toString();
    data = table.col.get("password");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", password='").append(esc(data)).append("'").toString();
    data = table.col.get("user_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", user_name='").append(esc(data)).append("'").toString();
    // client_id serves only as the filter and is never assigned, so a client's id stays fixed
    // through this method.
    sql = new StringBuffer().append(sql).append(" WHERE client_id = '").append(esc(table.col.get("client_id"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Sets i_name on every interfaces row of the client in client_id, not on one interface. If
   * i_name is absent or empty, the column becomes NULL for all of that client's rows.
   */
  public boolean interfaces(Table table)
  {
    String sql = "UPDATE interfaces SET ";

    Object data = table.col.get("i_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("i_name='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append("i_name=").append((Object)null).toString();
    }
    sql = new StringBuffer().append(sql).append(" WHERE client_id = '").append(esc(table.col.get("client_id"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Rewrites every listed column of the loader found by loader_num. Each present value goes in
   * quoted, and each absent or empty one becomes NULL, so a partial map clears whatever it leaves
   * out. client_id always yields an assignment, so the comma-led clauses after it always form a
   * valid list.
   */
  public boolean hwLoaders(Table table)
  {
    String sql = "UPDATE hw_loaders SET ";

    Object data = table.col.get("client_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" client_id='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(" client_id=").append((Object)null).toString();
    }
    data = table.col.get("ctrl");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", ctrl='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", ctrl=").append((Object)null).toString();
    }
    data = table.col.get("device");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", device='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", device=").append((Object)null).toString();
    }
    data = table.col.get("slots");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", slots='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", slots=").append((Object)null).toString();
    }
    data = table.col.get("barcode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", barcode='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", barcode=").append((Object)null).toString();
    }
    data = table.col.get("autounload");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", autounload='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", autounload=").append((Object)null).toString();
    }
    data = table.col.get("typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", typ='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", typ=").append((Object)null).toString();
    }
    // loader_num selects the row and is not assigned, so a loader's number cannot be changed here.
    sql = new StringBuffer().append(sql).append(" WHERE loader_num = '").append(esc(table.col.get("loader_num"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates the drive found by drive_num and writes NULL for every absent or empty column, except
   * name and loader_drive. Those two stay unchanged when absent and become NULL only on the text
   * "null". client_id always opens the list, so the SET part is always well formed.
   */
  public boolean hwDrives(Table table)
  {
    String sql = "UPDATE hw_drives SET ";

    Object data = table.col.get("client_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" client_id='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(" client_id=").append((Object)null).toString();
    }
    data = table.col.get("device");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", device='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", device=").append((Object)null).toString();
    }
    data = table.col.get("done");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", done='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", done=").append((Object)null).toString();
    }
    data = table.col.get("grp_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", grp_id='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", grp_id=").append((Object)null).toString();
    }
    data = table.col.get("kompress");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", kompress='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", kompress=").append((Object)null).toString();
    }
    data = table.col.get("label");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", label='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", label=").append((Object)null).toString();
    }
    data = table.col.get("name");
    // Unlike the neighbouring columns, name needs an explicit "null" to be cleared; leaving the
    // key out keeps the stored name, and loader_drive below behaves the same way.
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", name=").append((Object)null).toString();
      else
        sql = new StringBuffer().append(sql).append(", name='").append(esc(data)).append("'").toString();
    }
    data = table.col.get("loader_drive");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", loader_drive=").append((Object)null).toString();
      else
        sql = new StringBuffer().append(sql).append(", loader_drive='").append(esc(data)).append("'").toString();
    }
    data = table.col.get("path");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", path='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", path=").append((Object)null).toString();
    }
    data = table.col.get("block_size");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", block_size='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", block_size=").append((Object)null).toString();
    }
    data = table.col.get("loader_num");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", loader_num='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", loader_num=").append((Object)null).toString();
    }
    data = table.col.get("msg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", msg='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", msg=").append((Object)null).toString();
    }
    data = table.col.get("occupy");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", occupy='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", occupy=").append((Object)null).toString();
    }
    data = table.col.get("run");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", run='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", run=").append((Object)null).toString();
    }
    data = table.col.get("sms_cnts");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sms_cnts='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", sms_cnts=").append((Object)null).toString();
    }
    data = table.col.get("sts");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sts='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", sts=").append((Object)null).toString();
    }
    data = table.col.get("typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", typ='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", typ=").append((Object)null).toString();
    }
    data = table.col.get("waiting");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", waiting='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", waiting=").append((Object)null).toString();
    }
    // drive_num is only the filter and is never assigned, whereas loader_num above is an ordinary
    // column that becomes NULL when absent.
    sql = new StringBuffer().append(sql).append(" WHERE drive_num = '").append(esc(table.col.get("drive_num"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a media row chosen by label. duplflag, eol, kasstyp, id, pool, sichtag, sperrkz and
   * use_count are kept when absent. drive_num, error, error_delt, folgekass, gefuellt, kommentar,
   * lader, slot and barcode become NULL when absent or empty. id is an ordinary assignment here
   * and can be changed, while label cannot.
   */
  public boolean media(Table table)
  {
    String sql = "UPDATE media SET ";

    Object data = table.col.get("drive_num");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" drive_num='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(" drive_num=").append((Object)null).toString();
    }
    data = table.col.get("duplflag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", duplflag='").append(esc(data)).append("'").toString();
    data = table.col.get("eol");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", eol='").append(esc(data)).append("'").toString();
    data = table.col.get("error");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", error='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", error=").append((Object)null).toString();
    }
    data = table.col.get("error_delt");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", error_delt='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", error_delt=").append((Object)null).toString();
    }
    data = table.col.get("folgekass");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", folgekass='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", folgekass=").append((Object)null).toString();
    }
    data = table.col.get("gefuellt");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", gefuellt='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", gefuellt=").append((Object)null).toString();
    }
    data = table.col.get("kasstyp");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", kasstyp='").append(esc(data)).append("'").toString();
    data = table.col.get("kommentar");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", kommentar='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", kommentar=").append((Object)null).toString();
    }
    data = table.col.get("id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", id='").append(esc(data)).append("'").toString();
    data = table.col.get("lader");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", lader='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", lader=").append((Object)null).toString();
    }
    data = table.col.get("pool");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", pool='").append(esc(data)).append("'").toString();
    data = table.col.get("sichtag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sichtag='").append(esc(data)).append("'").toString();
    data = table.col.get("slot");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", slot='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", slot=").append((Object)null).toString();
    }
    data = table.col.get("sperrkz");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sperrkz='").append(esc(data)).append("'").toString();
    data = table.col.get("use_count");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", use_count='").append(esc(data)).append("'").toString();
    data = table.col.get("barcode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", barcode='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", barcode=").append((Object)null).toString();
    }
    sql = new StringBuffer().append(sql).append(" WHERE label = '").append(esc(table.col.get("label"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Changes only the sperrkz value of the medium with the given label, so a caller can set it
   * without resending the columns that media() would set to NULL. If sperrkz is absent or empty,
   * nothing stands between SET and WHERE, and doExecute returns false once the database rejects
   * that.
   */
  public boolean mediaSperrkz(Table table)
  {
    String sql = "UPDATE media SET ";

    Object data = table.col.get("sperrkz");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" sperrkz='").append(esc(data)).append("' ").toString();
    sql = new StringBuffer().append(sql).append(" WHERE label = '").append(esc(table.col.get("label"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates the task row found by the key pair taskKey and client_idKey. Because those keys hold
   * the values from before editing, task and client_id can be changed in the same statement. Both
   * task and client_id are required: they are read without a null check, so a missing key throws
   * NullPointerException at toString().
   */
  public boolean tasks(Table table)
  {
    String sql = "UPDATE tasks SET ";
    Object data = null;

    data = table.col.get("task");
    // These two are always written, which guarantees that the comma-led clauses after them follow
    // an assignment. An empty value here is written as an empty literal instead of being skipped
    // as it is below.
    sql = new StringBuffer().append(sql).append(" task='").append(esc(data.toString())).append("'").toString();
    data = table.col.get("client_id");
    sql = new StringBuffer().append(sql).append(", client_id='").append(esc(data.toString())).append("'").toString();
    data = table.col.get("source");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", source='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", source=").append((Object)null).toString();
    }
    data = table.col.get("exclude");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", exclude='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", exclude=").append((Object)null).toString();
    }
    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", komment='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", komment=").append((Object)null).toString();
    }
    // Version "1.5" gets the db_* column set. Every other version writes backup_type through
    // crypt_key instead, so values stored for one schema's columns are ignored under the other.
    if (this.dbVersion.equals("1.5")) {
      data = table.col.get("db_source");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_source='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_source=").append((Object)null).toString();
      }
      data = table.col.get("db_init");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_init='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_init=").append((Object)null).toString();
      }
      data = table.col.get("db_user");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_user='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_user=").append((Object)null).toString();
      }
      data = table.col.get("db_passwd");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_passwd='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_passwd=").append((Object)null).toString();
      }
      data = table.col.get("db_bck_typ");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_bck_typ='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_bck_typ=").append((Object)null).toString();
      }
      data = table.col.get("db_home");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_home='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_home=").append((Object)null).toString();
      }
      data = table.col.get("db_sid");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_sid='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", db_sid=").append((Object)null).toString();
      }
      data = table.col.get("db_a_cnt");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", db_a_cnt='").append(esc(data)).append("'").toString();
      else
        sql = new StringBuffer().append(sql).append(", db_a_cnt=").append((Object)null).toString();
    } else {
      data = table.col.get("backup_type");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", backup_type='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", backup_type=").append((Object)null).toString();
      }
      data = table.col.get("results_sts");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", results_sts='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", results_sts=").append((Object)null).toString();
      }
      data = table.col.get("backup_options");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", backup_options='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", backup_options=").append((Object)null).toString();
      }
      data = table.col.get("restore_options");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", restore_options='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", restore_options=").append((Object)null).toString();
      }
      data = table.col.get("prepost");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", prepost='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", prepost=").append((Object)null).toString();
      }
      data = table.col.get("r_prepost");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", r_prepost='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", r_prepost=").append((Object)null).toString();
      }
      data = table.col.get("nfs_mount");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", nfs_mount='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", nfs_mount=").append((Object)null).toString();
      }
      data = table.col.get("filesystem");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", filesystem='").append(esc(data)).append("'").toString();
      else {
        sql = new StringBuffer().append(sql).append(", filesystem=").append((Object)null).toString();
      }
      // compress_flag, crypt_flag and crypt_key are the only task columns kept unchanged when
      // absent; every other optional task column becomes NULL.
      data = table.col.get("compress_flag");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", compress_flag='").append(esc(data)).append("'").toString();
      data = table.col.get("crypt_flag");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", crypt_flag='").append(esc(data)).append("'").toString();
      data = table.col.get("crypt_key");
      if ((data != null) && (data.hashCode() != 0))
        sql = new StringBuffer().append(sql).append(", crypt_key='").append(esc(data)).append("'").toString();
    }
    // Renaming task backup1 to backup2 on client 7 needs task=backup2, taskKey=backup1,
    // client_id=7 and client_idKey=7. That yields WHERE task = 'backup1' AND client_id='7' while
    // the SET list holds the new name.
    sql = new StringBuffer().append(sql).append(" WHERE task = '").append(esc(table.col.get("taskKey"))).append("'").append(" AND client_id='").append(esc(table.col.get("client_idKey"))).append("'").toString();
    if (!doExecute(sql))
    {
      return false;
    }
    return true;
  }

  /**
   * Updates a media_pools row by name and writes NULL for every absent or empty column. name is
   * assigned and filtered from the same map key, so it is rewritten with its own value and a pool
   * cannot be renamed here. Without a name, the SET part writes name=NULL and the filter compares
   * with the text 'null'.
   */
  public boolean mediaPools(Table table)
  {
    String sql = "UPDATE media_pools SET ";

    Object data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" name='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(" name=").append((Object)null).toString();
    }
    data = table.col.get("pool_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", pool_id='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", pool_id=").append((Object)null).toString();
    }
    data = table.col.get("descript");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", descript='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", descript=").append((Object)null).toString();
    }
    data = table.col.get("drive_grp");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", drive_grp='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", drive_grp=").append((Object)null).toString();
    }
    data = table.col.get("media_strg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_strg='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", media_strg=").append((Object)null).toString();
    }
    data = table.col.get("media_chg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_chg='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", media_chg=").append((Object)null).toString();
    }
    data = table.col.get("eol");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", eol='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", eol=").append((Object)null).toString();
    }
    data = table.col.get("disk_capac");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", disk_capac='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", disk_capac=").append((Object)null).toString();
    }
    data = table.col.get("disk_dir");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", disk_dir='").append(esc(data)).append("'").toString();
    else {
      sql = new StringBuffer().append(sql).append(", disk_dir=").append((Object)null).toString();
    }
    sql = new StringBuffer().append(sql).append(" WHERE name = '").append(esc(table.col.get("name"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a drive group by grp_id. As in mediaPools, the same grp_id feeds SET and WHERE, so the
   * id is only restated. grp_id also opens the comma-led list, and grp_name, sms_flag and text are
   * kept when absent.
   */
  public boolean driveGroups(Table table)
  {
    String sql = "UPDATE drive_groups SET ";

    Object data = table.col.get("grp_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" grp_id='").append(esc(data)).append("'").toString();
    data = table.col.get("grp_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", grp_name='").append(esc(data)).append("'").toString();
    data = table.col.get("sms_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sms_flag='").append(esc(data)).append("'").toString();
    data = table.col.get("text");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", text='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE grp_id = '").append(esc(table.col.get("grp_id"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a restore_tasks row by r_task. Unlike most methods, each clause here ends in a comma
   * instead of starting with one, so any subset of columns joins correctly as long as the closing
   * saveset clause is written.
   */
  public boolean restoreTask(Table table)
  {
    String sql = "UPDATE restore_tasks SET ";

    Object data = table.col.get("task");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" task='").append(esc(data)).append("', ").toString();
    data = table.col.get("datum");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" datum='").append(esc(data)).append("', ").toString();
    data = table.col.get("cnt");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" cnt='").append(esc(data)).append("', ").toString();
    data = table.col.get("rest_typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" rest_typ='").append(esc(data)).append("', ").toString();
    data = table.col.get("genmode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" genmode='").append(esc(data)).append("', ").toString();
    data = table.col.get("listmode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" listmode='").append(esc(data)).append("', ").toString();
    data = table.col.get("tree_typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" tree_typ='").append(esc(data)).append("', ").toString();
    data = table.col.get("mode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" mode='").append(esc(data)).append("', ").toString();
    data = table.col.get("recover");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" recover='").append(esc(data)).append("', ").toString();
    data = table.col.get("onlinemode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" onlinemode='").append(esc(data)).append("', ").toString();
    data = table.col.get("client_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" client_id='").append(esc(data)).append("', ").toString();
    data = table.col.get("client");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" client='").append(esc(data)).append("', ").toString();
    data = table.col.get("target");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" target='").append(esc(data)).append("', ").toString();
    // With userColumnName user and the value admin, this adds " user='admin', ", reading the value
    // from the map under the same column name.
    data = table.col.get(this.userColumnName);
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" ").append(this.userColumnName).append("='").append(esc(data)).append("', ").toString();
    data = table.col.get("subtask_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" subtask_flag='").append(esc(data)).append("', ").toString();
    data = table.col.get("parent_task");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" parent_task='").append(esc(data)).append("', ").toString();
    data = table.col.get("location");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" location='").append(esc(data)).append("', ").toString();
    data = table.col.get("drive_num");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" drive_num='").append(esc(data)).append("', ").toString();
    data = table.col.get("i_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" i_name='").append(esc(data)).append("', ").toString();
    data = table.col.get("filter");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" filter='").append(esc(data)).append("', ").toString();
    data = table.col.get("reloc_source");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" reloc_source='").append(esc(data)).append("', ").toString();
    data = table.col.get("r_prepost");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" r_prepost='").append(esc(data)).append("', ").toString();
    data = table.col.get("make_stamp");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" make_stamp='").append(esc(data)).append("', ").toString();
    data = table.col.get("eol");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" eol='").append(esc(data)).append("', ").toString();
    data = table.col.get("restore_cmd");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" restore_cmd='").append(esc(data)).append("', ").toString();
    data = table.col.get("options");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" options='").append(esc(data)).append("', ").toString();
    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" komment='").append(esc(data)).append("', ").toString();
    // saveset is the closing assignment and the only one without a trailing comma. When it is
    // written, the commas left by the earlier clauses all sit between assignments.
    data = table.col.get("saveset");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" saveset='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE r_task = '").append(esc(table.col.get("r_task"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates the params_fix row for the given kunde. kunde is the first assignment and the filter
   * at once, so it must be present. Every other column is kept when absent or empty.
   */
  public boolean params_fix(Table table)
  {
    String sql = "UPDATE params_fix SET ";

    Object data = table.col.get("kunde");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" kunde='").append(esc(data)).append("'").toString();
    data = table.col.get("newday_tim");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", newday_tim='").append(esc(data)).append("'").toString();
    data = table.col.get("sew_anz");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sew_anz='").append(esc(data)).append("'").toString();
    data = table.col.get("sew_nr");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sew_nr='").append(esc(data)).append("'").toString();
    data = table.col.get("dupl_flg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", dupl_flg='").append(esc(data)).append("'").toString();
    data = table.col.get("dupl_start");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", dupl_start='").append(esc(data)).append("'").toString();
    data = table.col.get("dupl_quell");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", dupl_quell='").append(esc(data)).append("'").toString();
    data = table.col.get("dupl_ziel");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", dupl_ziel='").append(esc(data)).append("'").toString();
    data = table.col.get("media_strg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_strg='").append(esc(data)).append("'").toString();
    data = table.col.get("media_chg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_chg='").append(esc(data)).append("'").toString();
    data = table.col.get("integ_flg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", integ_flg='").append(esc(data)).append("'").toString();
    data = table.col.get("integ_tim");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", integ_tim='").append(esc(data)).append("'").toString();
    data = table.col.get("min_free");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", min_free='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE kunde = '").append(esc(table.col.get("kunde"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates the restore_users row by name, restating the name itself. task, path and komment are
   * kept when absent or empty, so none of them can be cleared through this method.
   */
  public boolean restoreUsers(Table table)
  {
    String sql = "UPDATE restore_users SET ";

    Object data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" name='").append(esc(data)).append("'").toString();
    data = table.col.get("task");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", task='").append(esc(data)).append("'").toString();
    data = table.col.get("path");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", path='").append(esc(data)).append("'").toString();
    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", komment='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE name = '").append(esc(table.col.get("name"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Filters on grp_name only. If a group has several relation rows, every one of them receives the
   * same task value. task is kept when absent.
   */
  public boolean taskGroupRelations(Table table)
  {
    String sql = "UPDATE task_group_relations SET ";

    Object data = table.col.get("grp_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" grp_name='").append(esc(data)).append("'").toString();
    data = table.col.get("task");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", task='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE grp_name = '").append(esc(table.col.get("grp_name"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a task group's text by grp_name. The name is restated, not changed, and an absent text
   * leaves the stored one.
   */
  public boolean taskGroups(Table table)
  {
    String sql = "UPDATE task_groups SET ";

    Object data = table.col.get("grp_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" grp_name='").append(esc(data)).append("'").toString();
    data = table.col.get("text");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", text='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE grp_name = '").append(esc(table.col.get("grp_name"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates the msl row of one week_num. media_pool, reserve and the seven day columns mo to su
   * are each written only when present and non-empty, so a day value of Integer 0 is skipped
   * rather than stored.
   */
  public boolean msl(Table table)
  {
    String sql = "UPDATE msl SET ";

    Object data = table.col.get("week_num");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" week_num='").append(esc(data)).append("'").toString();
    data = table.col.get("media_pool");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_pool='").append(esc(data)).append("'").toString();
    data = table.col.get("reserve");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", reserve='").append(esc(data)).append("'").toString();
    data = table.col.get("mo");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", mo='").append(esc(data)).append("'").toString();
    data = table.col.get("tu");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", tu='").append(esc(data)).append("'").toString();
    data = table.col.get("we");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", we='").append(esc(data)).append("'").toString();
    data = table.col.get("th");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", th='").append(esc(data)).append("'").toString();
    data = table.col.get("fr");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", fr='").append(esc(data)).append("'").toString();
    data = table.col.get("sa");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sa='").append(esc(data)).append("'").toString();
    data = table.col.get("su");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", su='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE week_num = '").append(esc(table.col.get("week_num"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a schedule by its current name, and renames it when new_name is present. end_date and
   * day_offset can be cleared with the text "null". Every other column is kept when absent, and
   * cyc_flag opens the comma-led list.
   */
  public boolean schedule(Table table)
  {
    String sql = "UPDATE schedules SET ";

    Object data = table.col.get("cyc_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("cyc_flag='").append(esc(data)).append("'").toString();
    data = table.col.get("abs_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", abs_flag='").append(esc(data)).append("'").toString();
    data = table.col.get("p_count");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", p_count='").append(esc(data)).append("'").toString();
    data = table.col.get("p_base");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", p_base='").append(esc(data)).append("'").toString();
    data = table.col.get("mo");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", mo='").append(esc(data)).append("'").toString();
    data = table.col.get("tu");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", tu='").append(esc(data)).append("'").toString();
    data = table.col.get("we");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", we='").append(esc(data)).append("'").toString();
    data = table.col.get("th");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", th='").append(esc(data)).append("'").toString();
    data = table.col.get("fr");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", fr='").append(esc(data)).append("'").toString();
    data = table.col.get("sa");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", sa='").append(esc(data)).append("'").toString();
    data = table.col.get("su");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", su='").append(esc(data)).append("'").toString();
    data = table.col.get("day_of_mth");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", day_of_mth='").append(esc(data)).append("'").toString();
    data = table.col.get("mth_of_yea");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", mth_of_yea='").append(esc(data)).append("'").toString();
    data = table.col.get("wk_of_mth");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", wk_of_mth='").append(esc(data)).append("'").toString();
    data = table.col.get("day_of_wk");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", day_of_wk='").append(esc(data)).append("'").toString();
    data = table.col.get("start_date");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", start_date='").append(esc(data)).append("'").toString();
    data = table.col.get("end_date");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", end_date=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", end_date='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("day_offset");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", day_offset=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", day_offset='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("exec");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", exec='").append(esc(data)).append("'").toString();
    data = table.col.get("start_time");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", start_time='").append(esc(data)).append("'").toString();
    data = table.col.get("duration");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", duration='").append(esc(data)).append("'").toString();
    data = table.col.get("new_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", name='").append(esc(data)).append("'").toString();
    // With name daily and new_name nightly, the text ends in , name='nightly' WHERE name =
    // 'daily'. The row is found by its old name and given the new one in the same statement.
    sql = new StringBuffer().append(sql).append(" WHERE name = '").append(esc(table.col.get("name"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a task_events row by id. suppress and drive_num accept the text "null" for SQL NULL;
   * all other columns are kept when absent or empty. fdi_typ opens the list.
   */
  public boolean taskEvents(Table table)
  {
    String sql = "UPDATE task_events SET ";

    Object data = table.col.get("fdi_typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" fdi_typ='").append(esc(data)).append("'").toString();
    data = table.col.get("media_pool");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_pool='").append(esc(data)).append("'").toString();
    data = table.col.get("object");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", object='").append(esc(data)).append("'").toString();
    data = table.col.get("owner");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", owner='").append(esc(data)).append("'").toString();
    data = table.col.get("priority");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", priority='").append(esc(data)).append("'").toString();
    data = table.col.get("suppress");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", suppress=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", suppress='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("schedule");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", schedule='").append(esc(data)).append("'").toString();
    data = table.col.get("drive_num");
    if ((data != null) && (data.hashCode() != 0)) {
      // drive_num compares the map value itself with "null" instead of its toString(). The NULL
      // path is taken only when the value's equals accepts the String "null", as a String "null"
      // does.
      if (data.equals("null"))
        sql = new StringBuffer().append(sql).append(", drive_num=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", drive_num='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("i_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", i_name='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a restore_events row by id, following the same pattern as taskEvents with extra range
   * columns such as saveset_start and date_end. object is the only assignment without a leading
   * comma, so it must be present for the list to be valid. The finished statement is also printed
   * to standard output.
   */
  public boolean restoreEvents(Table table)
  {
    String sql = "UPDATE restore_events SET ";

    Object data = table.col.get("object");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("object='").append(esc(data)).append("'").toString();
    data = table.col.get("owner");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", owner='").append(esc(data)).append("'").toString();
    data = table.col.get("priority");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", priority='").append(esc(data)).append("'").toString();
    data = table.col.get("schedule");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", schedule='").append(esc(data)).append("'").toString();
    data = table.col.get("suppress");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", suppress=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", suppress='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("drive_num");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.equals("null"))
        sql = new StringBuffer().append(sql).append(", drive_num=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", drive_num='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("i_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", i_name='").append(esc(data)).append("'").toString();
    data = table.col.get("listmode");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", listmode='").append(esc(data)).append("'").toString();
    data = table.col.get("absolute_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", absolute_flag='").append(esc(data)).append("'").toString();
    data = table.col.get("saveset_start");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", saveset_start='").append(esc(data)).append("'").toString();
    data = table.col.get("saveset_end");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", saveset_end='").append(esc(data)).append("'").toString();
    data = table.col.get("min_max");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", min_max='").append(esc(data)).append("'").toString();
    data = table.col.get("date_start");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", date_start='").append(esc(data)).append("'").toString();
    data = table.col.get("date_end");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", date_end='").append(esc(data)).append("'").toString();
    data = table.col.get("state");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", state='").append(esc(data)).append("'").toString();
    data = table.col.get("CFDI_type");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", CFDI_type='").append(esc(data)).append("'").toString();
    data = table.col.get("media_pools");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_pools='").append(esc(data)).append("'").toString();
    data = table.col.get("media_tolerance");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_tolerance='").append(esc(data)).append("'").toString();
    data = table.col.get("media_preference");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_preference='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();
    System.out.println(sql);
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a mediapools_events row by id. drive, emergency, label and suppress can be cleared
   * with the text "null", and the rest are kept when absent. drive opens the list, so it has to
   * yield an assignment for the comma-led clauses after it.
   */
  public boolean mediaPoolsEvents(Table table)
  {
    String sql = "UPDATE mediapools_events SET ";

    Object data = table.col.get("drive");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(" drive=null").toString();
      else
        sql = new StringBuffer().append(sql).append(" drive='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("emergency");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", emergency=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", emergency='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("grp_flag");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", grp_flag='").append(esc(data)).append("'").toString();
    data = table.col.get("label");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", label=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", label='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("m_count");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", m_count='").append(esc(data)).append("'").toString();
    data = table.col.get("object");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", object='").append(esc(data)).append("'").toString();
    data = table.col.get("owner");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", owner='").append(esc(data)).append("'").toString();
    data = table.col.get("priority");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", priority='").append(esc(data)).append("'").toString();
    data = table.col.get("suppress");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", suppress=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", suppress='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("schedule");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", schedule='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Updates a command_events row by id. The user value is written into the column named by
   * userColumnName, and of all the columns only suppress can be cleared with "null".
   */
  public boolean commandEvents(Table table)
  {
    String sql = "UPDATE command_events SET ";

    Object data = table.col.get("command");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" command='").append(esc(data)).append("'").toString();
    data = table.col.get(this.userColumnName);
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", ").append(this.userColumnName).append("='").append(esc(data)).append("'").toString();
    data = table.col.get("host");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", host='").append(esc(data)).append("'").toString();
    data = table.col.get("type");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", type='").append(esc(data)).append("'").toString();
    data = table.col.get("owner");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", owner='").append(esc(data)).append("'").toString();
    data = table.col.get("priority");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", priority='").append(esc(data)).append("'").toString();
    data = table.col.get("suppress");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", suppress=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", suppress='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("schedule");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", schedule='").append(esc(data)).append("'").toString();
    data = table.col.get("object");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", object='").append(esc(data)).append("'").toString();
    sql = new StringBuffer().append(sql).append(" WHERE id = '").append(esc(table.col.get("id"))).append("'").toString();

    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Builds the UPDATE for one capacities row and returns it without running it, so executing it is
   * up to the caller. The row is found through where_drive_typ and where_media_typ, the values
   * from before editing, so drive_typ and media_typ themselves can be changed.
   */
  public String capacities(Table table)
  {
    String sql = "UPDATE capacities SET ";

    Object data = table.col.get("drive_typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("drive_typ='").append(esc(data)).append("'").toString();
    data = table.col.get("kapaz_num");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", kapaz_num='").append(esc(data)).append("'").toString();
    data = table.col.get("media_typ");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", media_typ='").append(esc(data)).append("'").toString();
    data = table.col.get("protection");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", protection='").append(esc(data)).append("'").toString();
    // With drive_typ B, where_drive_typ A and where_media_typ M, the tail is WHERE drive_typ = 'A'
    // AND media_typ = 'M', while SET carries drive_typ='B'.
    sql = new StringBuffer().append(sql).append(" WHERE drive_typ = '").append(esc(table.col.get("where_drive_typ"))).append("' AND media_typ = '").append(esc(table.col.get("where_media_typ"))).append("'").toString();

    return sql;
  }

  /**
   * Updates a defaults row by key. value and the user column can be cleared with the text "null".
   * key is restated from the same map entry, so it cannot be renamed here.
   */
  public boolean defaults(Table table)
  {
    String sql = "UPDATE defaults SET ";

    Object data = table.col.get("key");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("key='").append(esc(data)).append("'").toString();
    data = table.col.get("value");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", value=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", value='").append(esc(data)).append("'").toString();
    }

    data = table.col.get(this.userColumnName);
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", ").append(this.userColumnName).append("=null").toString();
      else {
        sql = new StringBuffer().append(sql).append(", ").append(this.userColumnName).append("='").append(esc(data)).append("'").toString();
      }
    }
    sql = new StringBuffer().append(sql).append(" WHERE key = '").append(esc(table.col.get("key"))).append("'").toString();
    if (!doExecute(sql))
      return false;
    return true;
  }

  /**
   * Returns the UPDATE for one servers row without running it. The row is found through whereName,
   * the name from before editing, so name itself can be changed.
   */
  public String servers(Table table) {
    String sql = "UPDATE servers SET ";

    Object data = null;
    data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(" name='").append(esc(data)).append("'").toString();
    data = table.col.get("os");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", os='").append(esc(data)).append("'").toString();
    data = table.col.get("ip_address");
    // ip_address and every later column become SQL NULL on the text "null". name and os are only
    // ever set, never cleared.
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", ip_address=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", ip_address='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("db_port");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", db_port=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", db_port='").append(esc(data)).append("'").toString();
    }

    // rmi_port is left out of the statement entirely when the version is exactly "1.5", even when
    // the map holds a value for it.
    if (!this.dbVersion.equals("1.5")) {
      data = table.col.get("rmi_port");
      if ((data != null) && (data.hashCode() != 0)) {
        if (data.toString().equals("null"))
          sql = new StringBuffer().append(sql).append(", rmi_port=null").toString();
        else
          sql = new StringBuffer().append(sql).append(", rmi_port='").append(esc(data)).append("'").toString();
      }

    }

    data = table.col.get("db_name");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", db_name=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", db_name='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("ctrl_port");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", ctrl_port=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", ctrl_port='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("connect");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", connect=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", connect='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("komment");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", komment=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", komment='").append(esc(data)).append("'").toString();
    }

    sql = new StringBuffer().append(sql).append(" WHERE name = '").append(esc(table.col.get("whereName"))).append("'").toString();

    return sql;
  }

  /**
   * Updates an accounts row found by where_account_name, so account_name itself can change. kunde,
   * mail_username, mail_password, mail_cc and mail_bcc can be cleared with "null".
   * smtp_email_address, smtp_server and mail_to can only be set.
   */
  public boolean accounts(Table table) {
    String sql = "UPDATE accounts SET ";
    Object data = null;
    data = table.col.get("account_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("account_name='").append(esc(data)).append("'").toString();
    data = table.col.get("kunde");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", kunde=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", kunde='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("smtp_email_address");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", smtp_email_address='").append(esc(data)).append("'").toString();
    data = table.col.get("smtp_server");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", smtp_server='").append(esc(data)).append("'").toString();
    data = table.col.get("mail_username");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", mail_username=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", mail_username='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("mail_password");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", mail_password=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", mail_password='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("mail_to");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append(", mail_to='").append(esc(data)).append("'").toString();
    data = table.col.get("mail_cc");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", mail_cc=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", mail_cc='").append(esc(data)).append("'").toString();
    }

    data = table.col.get("mail_bcc");
    if ((data != null) && (data.hashCode() != 0)) {
      if (data.toString().equals("null"))
        sql = new StringBuffer().append(sql).append(", mail_bcc=null").toString();
      else
        sql = new StringBuffer().append(sql).append(", mail_bcc='").append(esc(data)).append("'").toString();
    }

    sql = new StringBuffer().append(sql).append(" WHERE account_name = '").append(esc(table.col.get("where_account_name"))).append("'").toString();

    if (!doExecute(sql))
      return false;
    return true;
  }

  // replaces the values of password and key columns before a statement is logged
  private static String maskSecrets(String sql)
  {
    // A null statement passes through as null.
    if (sql == null)
      return null;
    // The pattern takes a word containing pass or crypt_key, the equals sign and a whole quoted
    // literal, counting doubled quotes as part of it. So db_pass='a''b' becomes db_pass='***'
    // instead of being cut at the inner quote. An unquoted value such as mail_password=null is not
    // a literal and stays as it is.
    return sql.replaceAll("(\\w*(?:pass|crypt_key)\\w*\\s*=\\s*)'(?:[^']|'')*'", "$1'***'");
  }

  // doubles single quotes so a value cannot end its SQL string literal; null becomes "null"
  private static String esc(Object data)
  {
    // O'Brien becomes O''Brien, which the database reads back as O'Brien. The caller supplies the
    // surrounding quotes.
    return String.valueOf(data).replace("'", "''");
  }

  /**
   * Runs one statement on the connection given at construction, or on the master connection when
   * none was given. It returns true as soon as executeUpdate completes, without looking at the row
   * count, so an UPDATE that matched nothing still reports success; false always means an
   * SQLException.
   */
  public boolean doExecute(String sql)
  {
    Statement statement = null;
    if (this.dbConnection == null)
      statement = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
    else {
      statement = this.dbConnection.getDBConnectionStatement();
    }
    // The statement is traced only at level 6 or higher, and only in masked form, so password and
    // crypt_key literals appear as '***'.
    if (Trace.actLevel >= 6) {
      MessageView.trace(new StringBuffer().append("Executing update: ").append(maskSecrets(sql)).toString());
    }
    try
    {
      statement.executeUpdate(sql); } catch (SQLException e) {
      // The error reaches the message view only when the trace level is exactly 1, but it is
      // printed to standard output at every level before false is returned.
      if (Trace.actLevel == 1)
        MessageView.trace(new StringBuffer().append("SQLException : ").append(e.getMessage()).toString());
      System.out.println(new StringBuffer().append("SQLException : ").append(e.getMessage()).toString());
      return false;
    }
    return true;
  }

  /**
   * Updates an slr_services row by slr_id. Each present column adds its assignment followed by a
   * comma, and the last comma is cut off afterwards, so the list stays valid whichever columns are
   * missing. Only name x and log_file y give name='x',log_file='y'.
   */
  public boolean slr_services(Table table) {
    String sql = "UPDATE slr_services SET ";
    Object data = null;

    data = table.col.get("name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("name='").append(esc(data)).append("',").toString();
    data = table.col.get("client_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("client_id='").append(esc(data)).append("',").toString();
    data = table.col.get("pipe_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("pipe_name='").append(esc(data)).append("',").toString();
    data = table.col.get("pipe_dir");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("pipe_dir='").append(esc(data)).append("',").toString();
    data = table.col.get("log_file");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("log_file='").append(esc(data)).append("',").toString();
    data = table.col.get("copy_db_cmd");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("copy_db_cmd='").append(esc(data)).append("',").toString();
    data = table.col.get("copy_log_cmd");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("copy_log_cmd='").append(esc(data)).append("',").toString();
    data = table.col.get("copy_offline_log_cmd");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("copy_offline_log_cmd='").append(esc(data)).append("',").toString();
    data = table.col.get("copy_online_log_cmd");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("copy_online_log_cmd='").append(esc(data)).append("',").toString();
    // Exactly one trailing comma is removed; the clauses add no spaces, so the comma is the last
    // character whenever any clause was added. With no clause added, the text still ends in a
    // space and the SET list stays empty.
    if (sql.endsWith(","))
      sql = sql.substring(0, sql.length() - 1);

    sql = new StringBuffer().append(sql).append(" WHERE slr_id = '").append(esc(table.col.get("slr_id"))).append("'").toString();

    System.out.println(sql);
    if (!doExecute(sql)) {
      return false;
    }

    return true;
  }

  /**
   * Uses the same trailing-comma scheme as slr_services for the row found by db_id, except that
   * the final log_medium clause ends with a space instead of a comma. When log_medium is present,
   * the comma of the clause before it already separates them; when it is absent, the else branch
   * drops the dangling comma.
   */
  public boolean slr_dbs(Table table)
  {
    String sql = "UPDATE slr_dbs SET ";
    Object data = null;

    data = table.col.get("db_name");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("db_name='").append(esc(data)).append("',").toString();
    data = table.col.get("client_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("client_id='").append(esc(data)).append("',").toString();
    data = table.col.get("slr_id");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("slr_id='").append(esc(data)).append("',").toString();
    data = table.col.get("secondary_flg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("secondary_flg='").append(esc(data)).append("',").toString();
    data = table.col.get("shadow_of");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("shadow_of='").append(esc(data)).append("',").toString();
    data = table.col.get("db_user");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("db_user='").append(esc(data)).append("',").toString();
    data = table.col.get("db_pass");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("db_pass='").append(esc(data)).append("',").toString();
    data = table.col.get("log_dir");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("log_dir='").append(esc(data)).append("',").toString();
    data = table.col.get("log_space");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("log_space='").append(esc(data)).append("',").toString();
    data = table.col.get("log_delay");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("log_delay='").append(esc(data)).append("',").toString();
    data = table.col.get("copy_medium");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("copy_medium='").append(esc(data)).append("',").toString();
    data = table.col.get("recovered_log");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("recovered_log='").append(esc(data)).append("',").toString();
    data = table.col.get("recovered_time");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("recovered_time='").append(esc(data)).append("',").toString();
    data = table.col.get("db_state");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("db_state='").append(esc(data)).append("',").toString();
    data = table.col.get("lr_state");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("lr_state='").append(esc(data)).append("',").toString();
    data = table.col.get("msg");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("msg='").append(esc(data)).append("',").toString();
    data = table.col.get("log_medium");
    if ((data != null) && (data.hashCode() != 0))
      sql = new StringBuffer().append(sql).append("log_medium='").append(esc(data)).append("' ").toString();
    else if (sql.endsWith(","))
      sql = sql.substring(0, sql.length() - 1);

    sql = new StringBuffer().append(sql).append(" WHERE db_id = '").append(esc(table.col.get("db_id"))).append("'").toString();

    // Printed through maskSecrets, so the db_pass value shows as '***' on standard output.
    System.out.println(maskSecrets(sql));
    if (!doExecute(sql)) {
      return false;
    }

    return true;
  }

  String getCVSId() {
    return "$Id: Update.java,v 1.18 2006/04/27 10:00:30 dev Exp $";
  }
}
