/*
 * Builds an in-memory record for one named database table: the constructor picks a column-setup
 * method by exact, case-sensitive name, and that method fills the public Hashtable col with each
 * column name mapped to its starting value. Most columns start as an empty string, while
 * restoreTasks seeds placeholders such as "-" and "0". Callers then change values through put,
 * which turns a null value into an empty string, or read and write col directly, and toString
 * renders the whole map. A name that matches no branch leaves col empty, as does the no-argument
 * constructor.
 */
package de.dorrora.sesam.gui.client;

import java.util.Hashtable;

/**
 *
 * Table.java
 *
 * @version 1.30
 *
 */

public class Table
  {
  /**
   * Maps column name to current value, both Strings, and is public so callers read and write it
   * directly. Being a Hashtable it holds no null keys or values, and a key put again keeps only
   * its last value.
   */
  public Hashtable col;

  /**
   * Creates a record with no columns at all, for callers that add their own entries through put.
   */
  public Table()
  {
    super();
    col = new Hashtable();
  }

  /**
   * The name must not be null, because the first comparison calls equals on it and would throw
   * NullPointerException. Names are matched exactly, so "Terms" or "media_types" select nothing
   * and leave col empty. Several names differ from the method they pick: "loaders" fills
   * hwLoaders, "drives" fills hwDrives and "slr_db" fills slrDbEvents.
   */
  public Table(String table)
    {
    super();
    // The map has to exist before any setup method runs, since each of them writes straight into
    // col.
    col = new Hashtable();
    if ( (table).equals("terms") )
      {
      terms();
        }
    else
      if ( table.equals("locations") )
        {
        locations();
          }
      else
        if ( table.equals("clients") )
          {
          clients();
            }
        else
          if ( table.equals("interfaces") )
            {
            interfaces();
              }
          else
            if ( table.equals("loaders") )
              {
              hwLoaders();
                }
            else
              if ( table.equals("drives") )
                {
                hwDrives();
                  }
              else
                if ( table.equals("media") )
                  {
                  media();
                    }
                else
                  if ( table.equals("tasks") )
                    {
                    tasks();
                      }
                  else
                    if ( table.equals("mediaPools") )
                      {
                      mediaPools();
                        }
                    else
                      if ( table.equals("driveGroups") )
                        {
                        driveGroups();
                          }
                      else
                        if ( table.equals("paramsFix") )
                          {
                          paramsFix();
                            }
                        else
                          if ( table.equals("restoreUsers") )
                            {
                            restoreUsers();
                              }
                          else
                            if ( table.equals("restoreResults") )
                              {
                              restoreResults();
                                }
                            else
                              if ( table.equals("restoreTasks") )
                                {
                                restoreTasks();
                                  }
                              else
                                if ( table.equals("taskGroupRelation") )
                                  {
                                  taskGroupRelation();
                                    }
                                else
                                  if ( table.equals("taskGroups") )
                                    {
                                    taskGroups();
                                      }
                                  else
                                    if ( table.equals("results") )
                                      {
                                      results();
                                        }
                              else
                                if ( table.equals("msl") )
                                  {
                                  msl();
                                    }
                                  else
                                    if ( table.equals("mediaTypes") )
                                      {
                                      mediaTypes();
                                        }
                                    else
                                      if ( table.equals("loaderContents") )
                                        {
                                        loaderContents();
                                          }
                                      else
                                        if ( table.equals("driveTypes") )
                                          {
                                          driveTypes();
                                            }
                                        else
                                          if ( table.equals("capacities") )
                                            {
                                            capacities();
                                              }
                                          else
                                            if ( table.equals("operSystems") )
                                              {
                                              operSystems();
                                                }
                                            else
                                              if ( table.equals("schedule") )
                                                {
                                                schedule();
                                                  }
                                              else
                                                if ( table.equals("taskEvents") )
                                                  {
                                                  taskEvents();
                                                    }
                                                else
                                                  if ( table.equals("mediaPoolsEvents") )
                                                    {
                                                    mediaPoolsEvents();
                                                      }
                                                  else
                                                    if ( table.equals("commandEvents") )
                                                      {
                                                      commandEvents();
                                                        }
                                                    else if ( table.equals("restoreEvents") ) {
                                                      restoreEvents();
                                                      } else if (table.equals("slr_db")) {
                                                        slrDbEvents();
                                                      } else if (table.equals("slr_services")) {
                                                        slrServices();
                                                      } else if (table.equals("defaults")) {
                                                        defaults();
                                                      }
  }

  /*******************************************************************************
   Jede Tabelle koennen bestimmte Spalten zugeordnet werden.    						*
   ********************************************************************************/
  // table: terms
  void terms()
    {
    // Sets up five columns, id, type, schedule, next_exec and next_end. col_typ is the single
    // starting value that each new String below copies, so every column begins as an empty string.
    String col_typ = "";
    col.put("id", new String(col_typ));
    col.put("type", new String(col_typ));
    col.put("schedule", new String(col_typ));
    col.put("next_exec", new String(col_typ));
    col.put("next_end", new String(col_typ));
  }

// table: locations
  void locations()
    {
    // Six columns, all starting empty; the key is spelled komment, and a lookup of "comment" would
    // find nothing because keys compare exactly.
    String col_typ = "";
    col.put("contact", new String(col_typ));
    col.put("describe", new String(col_typ));
    col.put("id", new String(col_typ));
    col.put("komment", new String(col_typ));
    col.put("name", new String(col_typ));
    col.put("parent", new String(col_typ));
  }

// table: clients
  void clients()
    {
    // Eight client columns, all empty; client_id is the same key name that interfaces, hwLoaders,
    // hwDrives and tasks also use.
    String col_typ = "";
    col.put("client_id", new String(col_typ));
    col.put("komment", new String(col_typ));
    col.put("location", new String(col_typ));
    col.put("name", new String(col_typ));
    col.put("net_prot", new String(col_typ));
    col.put("accessmode", new String(col_typ));
    col.put("os", new String(col_typ));
    col.put("slave_flg", new String(col_typ));
  }

// table: interfaces
  void interfaces()
    {
    // Only two columns, client_id and i_name, both empty.
    String col_typ = "";
    col.put("client_id", new String(col_typ));
    col.put("i_name", new String(col_typ));
  }

// table: hwLoader
  void hwLoaders()
    {
    // Filled when the constructor gets "loaders"; six columns, all empty, including loader_num,
    // which hwDrives also carries.
    String col_typ = "";
    col.put("client_id", new String(col_typ));
    col.put("ctrl", new String(col_typ));
    col.put("device", new String(col_typ));
    col.put("loader_num", new String(col_typ));
    col.put("slots", new String(col_typ));
    col.put("typ", new String(col_typ));
  }

// table: hwDrive
  void hwDrives()
    {
    // Filled for the name "drives"; fifteen columns, all starting empty, the largest of the
    // hardware sets.
    String col_typ = "";
    col.put("client_id", new String(col_typ));
    col.put("device", new String(col_typ));
    col.put("done", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("grp_id", new String(col_typ));
    col.put("kompress", new String(col_typ));
    col.put("label", new String(col_typ));
    col.put("loader_num", new String(col_typ));
    col.put("msg", new String(col_typ));
    col.put("occupy", new String(col_typ));
    col.put("run", new String(col_typ));
    col.put("sms_cnts", new String(col_typ));
    col.put("sts", new String(col_typ));
    col.put("typ", new String(col_typ));
    col.put("waiting", new String(col_typ));
  }

// table: media
  void media()
    {
    // Nineteen columns, all empty. Keys mix English and German words and must be used exactly as
    // spelled, such as gefuellt or sperrkz, because Hashtable lookups compare the strings
    // character for character.
    String col_typ = "";
    col.put("drive_num", new String(col_typ));
    col.put("duplflag", new String(col_typ));
    col.put("eol", new String(col_typ));
    col.put("error", new String(col_typ));
    col.put("error_delt", new String(col_typ));
    col.put("folgekass", new String(col_typ));
    col.put("gefuellt", new String(col_typ));
    col.put("id", new String(col_typ));
    col.put("msg", new String(col_typ));
    col.put("kasstyp", new String(col_typ));
    col.put("kommentar", new String(col_typ));
    col.put("label", new String(col_typ));
    col.put("lader", new String(col_typ));
    col.put("pool", new String(col_typ));
    col.put("sichtag", new String(col_typ));
    col.put("slot", new String(col_typ));
    col.put("sperrkz", new String(col_typ));
    col.put("use_count", new String(col_typ));
    col.put("barcode", new String(col_typ));
  }

// table: tasks
  void tasks()
    {
    // Eighteen task columns, all empty, among them the command, option and flag columns for backup
    // and restore.
    String col_typ = "";
    col.put("task", new String(col_typ));
    col.put("backup_type", new String(col_typ));
    col.put("client_id", new String(col_typ));
    col.put("source", new String(col_typ));
    col.put("exclude", new String(col_typ));
    col.put("komment", new String(col_typ));
    col.put("results_sts", new String(col_typ));
    col.put("backup_cmd", new String(col_typ));
    col.put("backup_options", new String(col_typ));
    col.put("restore_options", new String(col_typ));
    col.put("prepost", new String(col_typ));
    col.put("r_prepost", new String(col_typ));
    col.put("nfs_mount", new String(col_typ));
    col.put("filesystem", new String(col_typ));
    col.put("compress_flag", new String(col_typ));
    col.put("crypt_flag", new String(col_typ));
    col.put("crypt_key", new String(col_typ));
    col.put("bsr_flag", new String(col_typ));
  }

// table: mediaPools
  void mediaPools()
    {
    // Seven columns, all empty. The key EOL is upper case here while media uses eol; since keys
    // are case-sensitive, a lookup of one never finds the other.
    String col_typ = "";
    col.put("descript", new String(col_typ));
    col.put("drive_grp", new String(col_typ));
    col.put("EOL", new String(col_typ));
    col.put("media_chg", new String(col_typ));
    col.put("media_strg", new String(col_typ));
    col.put("name", new String(col_typ));
    col.put("pool_id", new String(col_typ));
  }

// table: driveGroups
  void driveGroups()
    {
    // Four columns, all empty; grp_id is the same key name hwDrives uses.
    String col_typ = "";
    col.put("grp_id", new String(col_typ));
    col.put("grp_name", new String(col_typ));
    col.put("sms_flag", new String(col_typ));
    col.put("text", new String(col_typ));
  }

// table: taskGroup
  void taskGroups()
    {
    // Two columns, grp_name and text, both empty.
    String col_typ = "";
    col.put("grp_name", new String(col_typ));
    col.put("text", new String(col_typ));
  }

// table: taskGroupRelation
  void taskGroupRelation()
    {
    // Three columns; grp_name and task are also keys of taskGroups and tasks, and task_order, like
    // every value in this class, starts as an empty string rather than a number.
    String col_typ = "";
    col.put("grp_name", new String(col_typ));
    col.put("task_order", new String(col_typ));
    col.put("task", new String(col_typ));
  }

// table: paramsFix
  void paramsFix()
    {
    // Fourteen columns, all empty, selected by the name "paramsFix".
    String col_typ = "";
    col.put("dupl_flg", new String(col_typ));
    col.put("dupl_quell", new String(col_typ));
    col.put("dupl_start", new String(col_typ));
    col.put("dupl_ziel", new String(col_typ));
    col.put("integ_flg", new String(col_typ));
    col.put("integ_tim", new String(col_typ));
    col.put("label", new String(col_typ));
    col.put("customer", new String(col_typ));
    col.put("media_chg", new String(col_typ));
    col.put("media_strg", new String(col_typ));
    col.put("min_free", new String(col_typ));
    col.put("newday_tim", new String(col_typ));
    col.put("sew_anz", new String(col_typ));
    col.put("sew_nr", new String(col_typ));
  }

// table: restoreUsers
  void restoreUsers()
    {
    // Four columns, komment, name, path and task, all empty.
    String col_typ = "";
    col.put("komment", new String(col_typ));
    col.put("name", new String(col_typ));
    col.put("path", new String(col_typ));
    col.put("task", new String(col_typ));
  }

// table: restoreTasks
  void restoreTasks()
    {
    // Unlike the other setup methods, this one seeds real defaults: "-" for saveset, task, datum,
    // restore_type, tree_typ, mode and make_stamp, "0" for cnt and client_id, and fixed strings
    // for client and user_name, while the remaining columns start empty. A caller that builds a
    // restore record from this table therefore gets these values for any column it never sets.
    String col_typ = "";
    col.put("r_task", new String(col_typ));
    col.put("saveset", new String("-"));
    col.put("task", new String("-"));
    col.put("datum", new String("-"));
    col.put("cnt", new String("0"));
    col.put("restore_type", new String("-"));
    col.put("genmode", new String(col_typ));
    col.put("listmode", new String(col_typ));
    col.put("tree_typ", new String("-"));
    col.put("mode", new String("-"));
    col.put("recover", new String(col_typ));
    col.put("onlinemode", new String(col_typ));
    col.put("client_id", new String("0"));
    col.put("client", new String("sesam server"));
    // The target default holds the quote characters themselves: three characters, a double quote,
    // a dash and another double quote, not just a dash.
    col.put("target", new String("\"-\""));
    col.put("user", new String(col_typ));
    col.put("user_name", new String("sesam"));
    col.put("subtask_flag", new String(col_typ));
    col.put("parent_task", new String(col_typ));
    col.put("location", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("i_name", new String(col_typ));
    col.put("filter", new String(col_typ));
    col.put("reloc_source", new String(col_typ));
    col.put("r_prepost", new String(col_typ));
    col.put("make_stamp", new String("-"));
    col.put("eol", new String(col_typ));
    col.put("restore_cmd", new String(col_typ));
    col.put("options", new String(col_typ));
    col.put("komment", new String(col_typ));
  }

  // table: restoreResults
  void restoreResults()
    {
    // Thirty-one columns, every one empty. Many names match restoreTasks, but none of its
    // placeholder defaults are used here, and columns such as restore_id, start_tim, state,
    // stop_tim, size and saveset_exist appear only in this set.
    String col_typ = "";
    col.put("restore_id", new String(col_typ));
    col.put("start_tim", new String(col_typ));
    col.put("r_task", new String(col_typ));
    col.put("saveset", new String(col_typ));
    col.put("task", new String(col_typ));
    col.put("datum", new String(col_typ));
    col.put("cnt", new String(col_typ));
    col.put("restore_type", new String(col_typ));
    col.put("genmode", new String(col_typ));
    col.put("listmode", new String(col_typ));
    col.put("tree_typ", new String(col_typ));
    col.put("mode", new String(col_typ));
    col.put("recover", new String(col_typ));
    col.put("onlinemode", new String(col_typ));
    col.put("client_id", new String(col_typ));
    col.put("client", new String(col_typ));
    col.put("target", new String(col_typ));
    col.put("user_name", new String(col_typ));
    col.put("subtask_flag", new String(col_typ));
    col.put("parent_task", new String(col_typ));
    col.put("location", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("i_name", new String(col_typ));
    col.put("filter", new String(col_typ));
    col.put("reloc_source", new String(col_typ));
    col.put("state", new String(col_typ));
    col.put("stop_tim", new String(col_typ));
    col.put("size", new String(col_typ));
    col.put("options", new String(col_typ));
    col.put("msg", new String(col_typ));
    col.put("saveset_exist", new String(col_typ));
  }

// table: results
  void results()
    {
    // Result columns covering task, client, saveset, drive and timing values, each starting as an
    // empty string.
    String col_typ = "";
    col.put("blocks", new String(col_typ));
    col.put("client", new String(col_typ));
    col.put("client_id", new String(col_typ));
    col.put("cnt", new String(col_typ));
    col.put("datum", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("exclude", new String(col_typ));
    col.put("fdi_typ", new String(col_typ));
    col.put("lbl_cnt", new String(col_typ));
    col.put("location", new String(col_typ));
    col.put("msg", new String(col_typ));
    col.put("saveset", new String(col_typ));
    col.put("sms_flag", new String(col_typ));
    col.put("source", new String(col_typ));
    col.put("start_tim", new String(col_typ));
    col.put("state", new String(col_typ));
    col.put("saveset", new String(col_typ));
    col.put("stop_tim", new String(col_typ));
    col.put("task", new String(col_typ));
  }

// table: msl
  void msl()
    {
    // Ten columns: media_pool, reserve, week_num and the seven two-letter columns mo, tu, we, th,
    // fr, sa and su.
    String col_typ = "";
    col.put("fr", new String(col_typ));
    col.put("media_pool", new String(col_typ));
    col.put("mo", new String(col_typ));
    col.put("reserve", new String(col_typ));
    col.put("sa", new String(col_typ));
    col.put("su", new String(col_typ));
    col.put("th", new String(col_typ));
    col.put("tu", new String(col_typ));
    col.put("we", new String(col_typ));
    col.put("week_num", new String(col_typ));
  }

// table: media_type
  void mediaTypes()
    {
    // A single column, media_type, selected by the name "mediaTypes".
    String col_typ = "";
    col.put("media_type", new String(col_typ));
  }

  /**
   * Filled for the name "driveTypes"; a single drive_type column, the same key name that
   * capacities uses.
   */
  void driveTypes()
    {
    String col_typ = "";
    col.put("drive_type", new String(col_typ));
  }

// table: loader_content - Kassettenwechslerkonfiguration fuer normale Laufwerke
  void loaderContents()
    {
    // Eleven columns, all empty, selected by "loaderContents"; from_object, from_number, to_object
    // and to_number sit beside the plain object and number columns.
    String col_typ = "";
    col.put("loader", new String(col_typ));
    col.put("object", new String(col_typ));
    col.put("number", new String(col_typ));
    col.put("lbl", new String(col_typ));
    col.put("barcode", new String(col_typ));
    col.put("check_lbl", new String(col_typ));
    col.put("checkedlbl", new String(col_typ));
    col.put("from_object", new String(col_typ));
    col.put("from_number", new String(col_typ));
    col.put("to_object", new String(col_typ));
    col.put("to_number", new String(col_typ));
  }

// table: media_capacity
  void capacities()
    {
    // Four columns; drive_type and media_type reuse the single key names of driveTypes and
    // mediaTypes.
    String col_typ = "";
    col.put("drive_type", new String(col_typ));
    col.put("size", new String(col_typ));
    col.put("media_type", new String(col_typ));
    col.put("protection", new String(col_typ));
  }

// table: oper_system
  void operSystems()
    {
    // Two columns, os and platform; os is also one of the clients keys.
    String col_typ = "";
    col.put("os", new String(col_typ));
    col.put("platform", new String(col_typ));
  }

// table: schedule
  void schedule()
    {
    // Twenty-one columns, all empty, including the same seven two-letter day keys that msl has.
    String col_typ = "";
    col.put("cyc_flag", new String(col_typ));
    col.put("abs_flag", new String(col_typ));
    col.put("day_of_mth", new String(col_typ));
    col.put("day_of_wk", new String(col_typ));
    col.put("duration", new String(col_typ));
    col.put("end_date", new String(col_typ));
    col.put("exec", new String(col_typ));
    col.put("fr", new String(col_typ));
    col.put("mo", new String(col_typ));
    col.put("mth_of_yea", new String(col_typ));
    col.put("name", new String(col_typ));
    col.put("p_base", new String(col_typ));
    col.put("p_count", new String(col_typ));
    col.put("sa", new String(col_typ));
    col.put("start_date", new String(col_typ));
    col.put("start_time", new String(col_typ));
    col.put("su", new String(col_typ));
    col.put("th", new String(col_typ));
    col.put("tu", new String(col_typ));
    col.put("we", new String(col_typ));
    col.put("wk_of_mth", new String(col_typ));
  }

// table: task_events
  void taskEvents()
    {
    // Eleven columns, all empty; drive_num and i_name also appear in restoreEvents.
    String col_typ = "";
    col.put("fdi_typ", new String(col_typ));
    col.put("grp_flag", new String(col_typ));
    col.put("id", new String(col_typ));
    col.put("media_pool", new String(col_typ));
    col.put("label", new String(col_typ));
    col.put("object", new String(col_typ));
    col.put("owner", new String(col_typ));
    col.put("priority", new String(col_typ));
    col.put("schedule", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("i_name", new String(col_typ));
  }

// table: media_pools_events
  void mediaPoolsEvents()
    {
    // Ten columns, all starting empty.
    String col_typ = "";
    col.put("drive", new String(col_typ));
    col.put("emergency", new String(col_typ));
    col.put("grp_flag", new String(col_typ));
    col.put("id", new String(col_typ));
    col.put("label", new String(col_typ));
    col.put("m_count", new String(col_typ));
    col.put("object", new String(col_typ));
    col.put("owner", new String(col_typ));
    col.put("priority", new String(col_typ));
    col.put("schedule", new String(col_typ));
  }

  /**
   * Adds seven empty columns. Like every setup method it only adds to col and never clears it, so
   * calling it on a record that already has columns merges both sets and resets any shared key to
   * an empty string.
   */
  void mediapoolLocations() {
    String col_typ = "";
    col.put("name", new String(col_typ));
    col.put("path", new String(col_typ));
    col.put("capacity", new String(col_typ));
    col.put("komment", new String(col_typ));
    col.put("load_cmd", new String(col_typ));
    col.put("unload_cmd", new String(col_typ));
    col.put("device_path", new String(col_typ));
  }

  /**
   * Adds four empty columns: mediapool, mediapool_location, priority and komment.
   */
  void mediapoolRelations() {
    String col_typ = "";
    col.put("mediapool", new String(col_typ));
    col.put("mediapool_location", new String(col_typ));
    col.put("priority", new String(col_typ));
    col.put("komment", new String(col_typ));
  }

// table: command_events
  void commandEvents()
    {
    // Ten columns, all empty; id, object, schedule, priority and owner are the same leading keys
    // that restoreEvents puts.
    String col_typ = "";
    col.put("id", new String(col_typ));
    col.put("object", new String(col_typ));
    col.put("schedule", new String(col_typ));
    col.put("priority", new String(col_typ));
    col.put("owner", new String(col_typ));
    col.put("type", new String(col_typ));
    col.put("host", new String(col_typ));
    col.put("user", new String(col_typ));
    col.put("user_name", new String(col_typ));
    col.put("command", new String(col_typ));
  }

// table: restore_events
  void restoreEvents()
    {
    // Twenty columns, all empty, selected by "restoreEvents".
    String col_typ = "";
    col.put("id", new String(col_typ));
    col.put("object", new String(col_typ));
    col.put("schedule", new String(col_typ));
    col.put("priority", new String(col_typ));
    col.put("owner", new String(col_typ));
    col.put("suppress", new String(col_typ));
    col.put("drive_num", new String(col_typ));
    col.put("i_name", new String(col_typ));
    col.put("listmode", new String(col_typ));
    col.put("absolute_flag", new String(col_typ));
    col.put("saveset_start", new String(col_typ));
    col.put("saveset_end", new String(col_typ));
    col.put("min_max", new String(col_typ));
    col.put("date_start", new String(col_typ));
    col.put("date_end", new String(col_typ));
    col.put("state", new String(col_typ));
    col.put("cfdi_type", new String(col_typ));
    col.put("media_pools", new String(col_typ));
    col.put("media_tolerance", new String(col_typ));
    col.put("media_preference", new String(col_typ));
  }

  /**
   * Filled for the name "slr_db"; eighteen columns, all starting empty.
   */
  void slrDbEvents() {
      String col_typ = "";
      col.put("db_id", new String(col_typ));
      col.put("db_name", new String(col_typ));
      col.put("client_id", new String(col_typ));
      col.put("slr_id", new String(col_typ));
      col.put("secondary_flg", new String(col_typ));
      col.put("shadow_of", new String(col_typ));
      col.put("db_user", new String(col_typ));
      col.put("db_pass", new String(col_typ));
      col.put("log_space", new String(col_typ));
      col.put("copy_medium", new String(col_typ));
      col.put("log_dir", new String(col_typ));
      col.put("log_medium", new String(col_typ));
      col.put("log_delay", new String(col_typ));
      col.put("recovered_log", new String(col_typ));
      col.put("recovered_time", new String(col_typ));
      col.put("db_state", new String(col_typ));
      col.put("lr_state", new String(col_typ));
      col.put("msg", new String(col_typ));
  }

  /**
   * Filled for "slr_services"; twelve columns, all empty, with slr_id matching the key of the same
   * name in slrDbEvents.
   */
  void slrServices() {
      String col_typ = "";
      col.put("slr_id", new String(col_typ));
      col.put("name", new String(col_typ));
      col.put("client_id", new String(col_typ));
      col.put("pipe_dir", new String(col_typ));
      col.put("pipe_name", new String(col_typ));
      col.put("copy_db_cmd", new String(col_typ));
      col.put("copy_log_cmd", new String(col_typ));
      col.put("copy_offline_log_cmd", new String(col_typ));
      col.put("copy_online_log_cmd", new String(col_typ));
      col.put("log_file", new String(col_typ));
      col.put("state", new String(col_typ));
      col.put("msg", new String(col_typ));
    }

  /**
   * Filled for "defaults"; four columns, key, value, user and user_name, all empty.
   */
  void defaults() {
    String col_typ = "";
    col.put("key", new String(col_typ));
    col.put("value", new String(col_typ));
    col.put("user", new String(col_typ));
    col.put("user_name", new String(col_typ));
  }


  /*******************************************************************************
   * 																			   *
   * Mit 'put' wird ein Attribut (key) und sein Wert (value) in die              *
   * Table aufgenommen.												    					   *
   ********************************************************************************/
  public void put(String key, String value)
    {
    // Hashtable rejects null values with NullPointerException, so a null value is stored as an
    // empty string instead; a null key still throws. An existing key is overwritten, so
    // put("name", null) turns a name previously set to "db1" into "".
    if (value != null)
      {
      col.put(key, value);
        }
    else col.put(key, "");  }

  public String toString()
    {
    // Concatenation calls Hashtable.toString, which gives brace-wrapped key=value pairs such as
    // {id=, name=} in hash order, not in the order the columns were added.
    return "" + col + "";
  }

  String getCVSId()
  {
    return new String("$Id: Table.java,v 1.30 2010/12/21 13:45:54 jdoe Exp $");
  }
}
