/*
 * Builds a string record for one named table. The constructor matches the table name against a
 * fixed set of names and calls one seeding method, which fills the public map col with that
 * table's column names, each mapped to an empty string. Callers then set values either through
 * put, which turns null into an empty string, or by writing to col directly. toString renders the
 * whole map. A name that matches no case leaves col empty, and later puts just add whatever keys
 * they are given.
 */
package de.dorrora.sesam.gui.client;

import java.util.Hashtable;

/**
 * Each instance owns its own map, so records built for the same table name share no state.
 */
public class Table {

	/**
	 * Raw Hashtable from column name to value, public so callers can read and change it directly,
	 * bypassing put. Hashtable throws NullPointerException for a null key or value, so anything
	 * stored here directly must be non-null.
	 */
	public Hashtable col = new Hashtable();
	
	/**
	 * equals is called on the argument, so a null name throws NullPointerException before any
	 * column is set. Matching is exact and case-sensitive: "Terms" matches no case and leaves col
	 * empty.
	 */
	public Table(String aTable) {
		// The chain stops at the first equal name, so one seeding method runs. Some names differ
		// from their methods: "loaders" runs hwLoaders, "drives" runs hwDrives, "slr_db" runs
		// slrDbEvents and "slr_services" runs slrServices.
		if (aTable.equals("terms"))
			terms();
		else if (aTable.equals("locations"))
			locations();
    else if (aTable.equals("clients"))
      clients();
    else if (aTable.equals("interfaces"))
      interfaces();
		else if (aTable.equals("loaders"))
			hwLoaders();
		else if (aTable.equals("drives"))
			hwDrives();
		else if (aTable.equals("media"))
			media();
		else if (aTable.equals("tasks"))
			tasks();
		else if (aTable.equals("mediaPools"))
			mediaPools();
    else if (aTable.equals("driveGroups"))
			driveGroups();
		else if (aTable.equals("paramsFix"))
			paramsFix();
		else if (aTable.equals("restoreUsers"))
			restoreUsers();
		else if (aTable.equals("restoreResults"))
			restoreResults();
		else if (aTable.equals("restoreTasks"))
			restoreTasks();
		else if (aTable.equals("taskGroupRelation"))
			taskGroupRelation();
		else if (aTable.equals("taskGroups"))
			taskGroups();
		else if (aTable.equals("results"))
			results();
		else if (aTable.equals("msl"))
			msl();
		else if (aTable.equals("mediaTypes"))
			mediaTypes();
		else if (aTable.equals("loaderContents"))
			loaderContents();
		else if (aTable.equals("driveTypes"))
			driveTypes();
		else if (aTable.equals("capacities"))
			capacities();
		else if (aTable.equals("operSystems"))
			operSystems();
		else if (aTable.equals("schedule"))
			schedule();
		else if (aTable.equals("taskEvents"))
			taskEvents();
		else if (aTable.equals("mediaPoolsEvents"))
			mediaPoolsEvents();
		else if (aTable.equals("commandEvents"))
			commandEvents();
		else if (aTable.equals("restoreEvents"))
			restoreEvents();
		else if (aTable.equals("slr_db"))
			slrDbEvents();
		else if (aTable.equals("slr_services"))
			slrServices();
		else if (aTable.equals("defaults"))
			defaults();
		}

	/**
	 * Like every seeding method, this only puts keys with empty values. Running one again after
	 * put would reset those keys to "".
	 */
	void terms() {
		col.put("id", new String(""));
		col.put("type", new String(""));
		col.put("schedule", new String(""));
		col.put("next_exec", new String(""));
		col.put("next_end", new String(""));
		}

	/**
	 * Columns for "locations". The key here is "id", while clients uses "client_id", so lookups
	 * must use the exact seeded name.
	 */
	void locations() {
		col.put("contact", new String(""));
		col.put("describe", new String(""));
		col.put("id", new String(""));
		col.put("komment", new String(""));
		col.put("name", new String(""));
		col.put("parent", new String(""));
		}

	/**
	 * Its "os" and "location" keys also appear in operSystems and the restore and result tables.
	 */
	void clients() {
		col.put("client_id", new String(""));
		col.put("komment", new String(""));
		col.put("location", new String(""));
		col.put("name", new String(""));
		col.put("net_prot", new String(""));
		col.put("accessmode", new String(""));
		col.put("os", new String(""));
		col.put("slave_flg", new String(""));
		}

  /**
   * Seeds only two columns, both also used by taskEvents and restoreEvents: "client_id" and
   * "i_name".
   */
  void interfaces() {
    col.put("client_id", new String(""));
    col.put("i_name", new String(""));
    }

	/**
	 * Runs for the name "loaders", not "hwLoaders".
	 */
	void hwLoaders() {
		col.put("client_id", new String(""));
		col.put("ctrl", new String(""));
		col.put("device", new String(""));
		col.put("loader_num", new String(""));
		col.put("slots", new String(""));
		col.put("typ", new String(""));
		}

	/**
	 * Runs for the name "drives". "grp_id" is the same key that driveGroups seeds.
	 */
	void hwDrives() {
		col.put("client_id", new String(""));
		col.put("device", new String(""));
		col.put("done", new String(""));
		col.put("drive_num", new String(""));
		col.put("grp_id", new String(""));
		col.put("kompress", new String(""));
		col.put("label", new String(""));
		col.put("loader_num", new String(""));
		col.put("msg", new String(""));
		col.put("occupy", new String(""));
		col.put("run", new String(""));
		col.put("sms_cnts", new String(""));
		col.put("sts", new String(""));
		col.put("typ", new String(""));
		col.put("waiting", new String(""));
}

	/**
	 * The key "eol" is lower case here, while mediaPools seeds "EOL". Hashtable keys are
	 * case-sensitive, so these are two different names.
	 */
	void media() {
		col.put("drive_num", new String(""));
		col.put("duplflag", new String(""));
		col.put("eol", new String(""));
		col.put("error", new String(""));
		col.put("error_delt", new String(""));
		col.put("folgekass", new String(""));
		col.put("gefuellt", new String(""));
		col.put("id", new String(""));
		col.put("msg", new String(""));
		col.put("kasstyp", new String(""));
		col.put("kommentar", new String(""));
		col.put("label", new String(""));
		col.put("lader", new String(""));
		col.put("pool", new String(""));
		col.put("sichtag", new String(""));
		col.put("slot", new String(""));
		col.put("sperrkz", new String(""));
    col.put("use_count", new String(""));
    col.put("barcode", new String(""));
		}

	/**
	 * Every column is an ordinary string, "db_passwd" included, and all of them appear in toString
	 * output once set.
	 */
	void tasks() {
		col.put("client_id", new String(""));
		col.put("db_a_cnt", new String(""));
		col.put("db_bck_typ", new String(""));
		col.put("db_home", new String(""));
		col.put("db_init", new String(""));
		col.put("db_passwd", new String(""));
		col.put("gefuellt", new String(""));
		col.put("db_sid", new String(""));
		col.put("db_source", new String(""));
		col.put("db_user", new String(""));
		col.put("exclude", new String(""));
		col.put("komment", new String(""));
		col.put("options", new String(""));
		col.put("source", new String(""));
		col.put("task", new String(""));
		}	

	/**
	 * Seeds the upper-case "EOL". A put of "eol" on this record adds a new key instead of filling
	 * this one.
	 */
	void mediaPools() {
		col.put("descript", new String(""));
		col.put("drive_grp", new String(""));
		col.put("EOL", new String(""));
		col.put("media_chg", new String(""));
		col.put("media_strg", new String(""));
		col.put("name", new String(""));
		col.put("pool_id", new String(""));
		}	

	/**
	 * Shares "grp_id" with hwDrives.
	 */
	void driveGroups() {
		col.put("grp_id", new String(""));
		col.put("grp_name", new String(""));
		col.put("sms_flag", new String(""));
		col.put("text", new String(""));
		}

	/**
	 * Columns for "paramsFix". Several keys ("label", "media_chg", "media_strg") repeat names used
	 * by other tables but live in this record's own map.
	 */
	void paramsFix() {
		col.put("dupl_flg", new String(""));
		col.put("dupl_quell", new String(""));
		col.put("dupl_start", new String(""));
		col.put("dupl_ziel", new String(""));
		col.put("integ_flg", new String(""));
		col.put("integ_tim", new String(""));
		col.put("label", new String(""));
		col.put("kunde", new String(""));
		col.put("media_chg", new String(""));
		col.put("media_strg", new String(""));
		col.put("min_free", new String(""));
		col.put("newday_tim", new String(""));
		col.put("sew_anz", new String(""));
		col.put("sew_nr", new String(""));
		}

	/**
	 * Four columns for "restoreUsers", including "path" and "task".
	 */
	void restoreUsers() {
		col.put("komment", new String(""));
		col.put("name", new String(""));
		col.put("path", new String(""));
		col.put("task", new String(""));
		}

	/**
	 * Shares most keys with restoreResults. Only this table adds "user", "r_prepost",
	 * "make_stamp", "eol", "restore_cmd" and "komment".
	 */
	void restoreTasks() {
		col.put("r_task", new String(""));
		col.put("saveset", new String(""));
		col.put("task", new String(""));
		col.put("datum", new String(""));
		col.put("cnt", new String(""));
		col.put("rest_typ", new String(""));
		col.put("genmode", new String(""));
		col.put("listmode", new String(""));
		col.put("tree_typ", new String(""));
		col.put("mode", new String(""));
		col.put("recover", new String(""));
		col.put("onlinemode", new String(""));
		col.put("client_id", new String(""));
		col.put("client", new String(""));
		col.put("target", new String(""));
		col.put("user", new String(""));
		col.put("user_name", new String(""));
		col.put("subtask_flag", new String(""));
		col.put("parent_task", new String(""));
		col.put("location", new String(""));
		col.put("drive_num", new String(""));
		col.put("i_name", new String(""));
		col.put("filter", new String(""));
		col.put("reloc_source", new String(""));
		col.put("r_prepost", new String(""));
		col.put("make_stamp", new String(""));
		col.put("eol", new String(""));
		col.put("restore_cmd", new String(""));
		col.put("options", new String(""));
		col.put("komment", new String(""));
		}

	/**
	 * Three columns: "grp_name", "task" and "task_order".
	 */
	void taskGroupRelation() {
		col.put("grp_name", new String(""));
		col.put("task_order", new String(""));
		col.put("task", new String(""));
		}

	/**
	 * Two columns for "taskGroups": "grp_name", shared with taskGroupRelation, and "text".
	 */
	void taskGroups() {
		col.put("grp_name", new String(""));
		col.put("text", new String(""));
		}

	/**
	 * Compared with restoreTasks, this table adds "restore_id", "start_tim", "state", "stop_tim",
	 * "size", "msg" and "saveset_exist". It drops the keys that only restoreTasks has.
	 */
	void restoreResults() {
		col.put("restore_id", new String(""));
		col.put("start_tim", new String(""));
		col.put("r_task", new String(""));
		col.put("saveset", new String(""));
		col.put("task", new String(""));
		col.put("datum", new String(""));
		col.put("cnt", new String(""));
		col.put("rest_typ", new String(""));
		col.put("genmode", new String(""));
		col.put("listmode", new String(""));
		col.put("tree_typ", new String(""));
		col.put("mode", new String(""));
		col.put("recover", new String(""));
		col.put("onlinemode", new String(""));
		col.put("client_id", new String(""));
		col.put("client", new String(""));
		col.put("target", new String(""));
		col.put("user_name", new String(""));
		col.put("subtask_flag", new String(""));
		col.put("parent_task", new String(""));
		col.put("location", new String(""));
		col.put("drive_num", new String(""));
		col.put("i_name", new String(""));
		col.put("filter", new String(""));
		col.put("reloc_source", new String(""));
		col.put("state", new String(""));
		col.put("stop_tim", new String(""));
		col.put("size", new String(""));
		col.put("options", new String(""));
		col.put("msg", new String(""));
		col.put("saveset_exist", new String(""));
		}

	/**
	 * A put of a key already present replaces its value, so the map holds one entry per distinct
	 * name however many puts name it.
	 */
	void results() {
		col.put("blocks", new String(""));
		col.put("client", new String(""));
		col.put("client_id", new String(""));
		col.put("cnt", new String(""));
		col.put("datum", new String(""));
		col.put("drive_num", new String(""));
		col.put("exclude", new String(""));
		col.put("fdi_typ", new String(""));
		col.put("lbl_cnt", new String(""));
		col.put("location", new String(""));
		col.put("msg", new String(""));
		col.put("saveset", new String(""));
		col.put("sms_flag", new String(""));
		col.put("source", new String(""));
		col.put("start_tim", new String(""));
		col.put("state", new String(""));
		col.put("saveset", new String(""));
		col.put("stop_tim", new String(""));
		col.put("task", new String(""));
 		}

	/**
	 * Shares the two-letter keys "mo" through "su" with schedule, plus "media_pool" with
	 * taskEvents.
	 */
	void msl() {
		col.put("fr", new String(""));
		col.put("media_pool", new String(""));
		col.put("mo", new String(""));
		col.put("reserve", new String(""));
		col.put("sa", new String(""));
		col.put("su", new String(""));
		col.put("th", new String(""));
		col.put("tu", new String(""));
		col.put("we", new String(""));
		col.put("week_num", new String(""));
		}

	/**
	 * Single-column table. capacities pairs this key with "drive_typ".
	 */
	void mediaTypes() {
		col.put("media_typ", new String(""));
		}

	/**
	 * Single-column table whose key capacities also seeds.
	 */
	void driveTypes() {
		col.put("drive_typ", new String(""));
		}

	/**
	 * Columns for "loaderContents", with paired "from_" and "to_" object and number keys.
	 */
	void loaderContents() {
		col.put("loader", new String(""));
		col.put("object", new String(""));
		col.put("number", new String(""));
		col.put("lbl", new String(""));
		col.put("barcode", new String(""));
		col.put("check_lbl", new String(""));
		col.put("checkedlbl", new String(""));
		col.put("from_object", new String(""));
		col.put("from_number", new String(""));
		col.put("to_object", new String(""));
		col.put("to_number", new String(""));
		}

	/**
	 * Combines "drive_typ" and "media_typ", the keys of the two single-column tables, with
	 * "kapaz_num" and "protection".
	 */
	void capacities() {
		col.put("drive_typ", new String(""));
		col.put("kapaz_num", new String(""));
		col.put("media_typ", new String(""));
		col.put("protection", new String(""));
		}

	/**
	 * Its "os" key matches the one clients seeds.
	 */
	void operSystems() {
		col.put("os", new String(""));
		col.put("platform", new String(""));
		}

	/**
	 * Columns for "schedule", including the seven day keys it shares with msl.
	 */
	void schedule() {
		col.put("cyc_flag", new String(""));
		col.put("abs_flag", new String(""));
		col.put("day_of_mth", new String(""));
		col.put("day_of_wk", new String(""));
		col.put("duration", new String(""));
		col.put("end_date", new String(""));
		col.put("exec", new String(""));
		col.put("fr", new String(""));
		col.put("mo", new String(""));
		col.put("mth_of_yea", new String(""));
		col.put("name", new String(""));
		col.put("p_base", new String(""));
		col.put("p_count", new String(""));
		col.put("sa", new String(""));
		col.put("start_date", new String(""));
		col.put("start_time", new String(""));
		col.put("su", new String(""));
		col.put("th", new String(""));
		col.put("tu", new String(""));
		col.put("we", new String(""));
		col.put("wk_of_mth", new String(""));
		}

	/**
	 * Seeds the "id", "object", "schedule", "priority" and "owner" keys, which every event table
	 * here seeds too.
	 */
	void taskEvents() {
		col.put("fdi_typ", new String(""));
		col.put("grp_flag", new String(""));
		col.put("id", new String(""));
		col.put("media_pool", new String(""));
		col.put("object", new String(""));
		col.put("owner", new String(""));
		col.put("priority", new String(""));
		col.put("schedule", new String(""));
		col.put("drive_num", new String(""));
		col.put("i_name", new String(""));
		}

	/**
	 * Runs for "mediaPoolsEvents". Besides the common event keys, it adds "drive", "emergency",
	 * "label" and "m_count".
	 */
	void mediaPoolsEvents() {
		col.put("drive", new String(""));
		col.put("emergency", new String(""));
		col.put("grp_flag", new String(""));
		col.put("id", new String(""));
		col.put("label", new String(""));
		col.put("m_count", new String(""));
		col.put("object", new String(""));
		col.put("owner", new String(""));
		col.put("priority", new String(""));
		col.put("schedule", new String(""));
		}

	/**
	 * Adds "type", "host", "user", "user_name" and "command" to the common event keys.
	 */
	void commandEvents() {
		col.put("id", new String(""));
		col.put("object", new String(""));
		col.put("schedule", new String(""));
		col.put("priority", new String(""));
		col.put("owner", new String(""));
		col.put("type", new String(""));
		col.put("host", new String(""));
		col.put("user", new String(""));
		col.put("user_name", new String(""));
		col.put("command", new String(""));
		}

	/**
	 * "CFDI_type" is mixed case and differs from the "fdi_typ" key in taskEvents and results. A
	 * put must spell it exactly.
	 */
	void restoreEvents() {
		col.put("id", new String(""));
		col.put("object", new String(""));
		col.put("schedule", new String(""));
		col.put("priority", new String(""));
		col.put("owner", new String(""));
		col.put("suppress", new String(""));
		col.put("drive_num", new String(""));
		col.put("i_name", new String(""));
		col.put("listmode", new String(""));
		col.put("absolute_flag", new String(""));
		col.put("saveset_start", new String(""));
		col.put("saveset_end", new String(""));
		col.put("min_max", new String(""));
		col.put("date_start", new String(""));
		col.put("date_end", new String(""));
    col.put("state", new String(""));
		col.put("CFDI_type", new String(""));
		col.put("media_pools", new String(""));
		col.put("media_tolerance", new String(""));
		col.put("media_preference", new String(""));
		}

	/**
	 * Runs for the name "slr_db", not "slrDbEvents".
	 */
	void slrDbEvents() {
		col.put("db_id", new String(""));
		col.put("db_name", new String(""));
		col.put("client_id", new String(""));
		col.put("slr_id", new String(""));
		col.put("secondary_flg", new String(""));
		col.put("shadow_of", new String(""));
		col.put("db_user", new String(""));
		col.put("db_pass", new String(""));
		col.put("log_space", new String(""));
		col.put("copy_medium", new String(""));
		col.put("log_dir", new String(""));
		col.put("log_medium", new String(""));
		col.put("log_delay", new String(""));
		col.put("recovered_log", new String(""));
		col.put("recovered_time", new String(""));
		col.put("db_state", new String(""));
		col.put("lr_state", new String(""));
		col.put("msg", new String(""));
		}

	/**
	 * Runs for the name "slr_services". Its "slr_id" key matches the one slrDbEvents seeds.
	 */
	void slrServices() {
		col.put("slr_id", new String(""));
		col.put("name", new String(""));
		col.put("client_id", new String(""));
		col.put("pipe_dir", new String(""));
		col.put("pipe_name", new String(""));
		col.put("copy_db_cmd", new String(""));
		col.put("copy_log_cmd", new String(""));
		col.put("copy_offline_log_cmd", new String(""));
		col.put("copy_online_log_cmd", new String(""));
		col.put("log_file", new String(""));
		col.put("state", new String(""));
		col.put("msg", new String(""));
		}

	/**
	 * Four columns for "defaults": "key", "value", "user" and "user_name".
	 */
	void defaults() {
		col.put("key", new String(""));
		col.put("value", new String(""));
		col.put("user", new String(""));
		col.put("user_name", new String(""));
		}

	/**
	 * Stores the value under the given key; null is stored as an empty string.
	 */
	public void put(String aKey, String aValue) { 
		// The null branch exists because Hashtable throws NullPointerException on a null value. A
		// null aKey still throws. Any key is accepted, seeded or not, and an existing value is
		// replaced.
		if (aValue != null)
			col.put(aKey, aValue);
		else
			col.put(aKey, "");
		}
		
	
	/**
	 * Uses Hashtable's "{key=value, ...}" format, ordered by hash buckets rather than seeding
	 * order. An empty col gives "{}".
	 */
	public String toString() {
		return col.toString();
		}
		
	/**
	 * Returns a fixed version-control keyword string.
	 */
	String getCVSId() { return "$Id: Table.java,v 1.13 2006/04/21 14:15:15 dev Exp $"; }
}
