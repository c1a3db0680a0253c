/*
 * Builds SQL SELECT statements for a backup-management schema and runs them over JDBC. Each
 * builder method writes its statement into the shared query field and returns the same string, so
 * the caller can either run that string with executeQuery(String) or call executeQuery()
 * afterwards to run the most recently built statement. The constructor that takes a connection
 * reads a per-server version setting from Globals to choose a user column name. Without a
 * connection, statements run through the master connection from ServerConnectionManager. If the
 * statement fails, executeQuery returns null rather than throwing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Class Select contains all function to give an select-statetement
 */

public class Select {
	/**
	 * Connection used by executeQuery; when null, each execution asks ServerConnectionManager for
	 * the master connection's statement instead.
	 */
	LocalDBConns dbConnection;
	
	/**
	 * Kept at 1.7 by the no-argument constructor; the other constructor overwrites it with the
	 * configured value for the server.
	 */
	String dbVersion="1.7";
	/**
	 * Set to "user" only for versions 1.5 and 1.6; every other version, including the default 1.7,
	 * keeps "user_name".
	 */
	String userColumnName = "user_name";
	
	/**
	 * Holds the last statement produced by any builder or setQuery; it is null until one of them
	 * has run, and each builder call replaces it.
	 */
	String query;
	
	/**
	 * With no connection, queries go to the master connection and the version-dependent column
	 * name stays at its defaults.
	 */
	public Select() {
	    	 
	    	dbConnection=null;
	    }

	public Select( LocalDBConns dbConnection ) {
		
		this.dbConnection = dbConnection;
		// The setting key is the server name plus "_DBVersion", so a server named alpha is looked
		// up as "alpha_DBVersion".
		this.dbVersion = Globals.getClipped( dbConnection.getServerName() + "_DBVersion" );
		// Only the two exact strings "1.5" and "1.6" switch the column name; a value such as
		// "1.6.1" keeps "user_name".
		if ( dbVersion.equals("1.5") || dbVersion.equals("1.6") ) {
			userColumnName = "user";
		}
		
	}
 
	/**
	 * Runs whatever the last builder or setQuery stored, so a builder must be called first on this
	 * instance.
	 */
	public ResultSet executeQuery() {
		return executeQuery( getQuery() );	
	}

	/**
	 * Returns the driver's ResultSet on success and null on an SQLException, so callers must check
	 * for null before reading rows.
	 */
	public ResultSet executeQuery( String query ) {
		ResultSet rs = null;
		Statement st;
		
		// The statement source is chosen on every call, so a master connection that changes
		// between calls is picked up each time.
		if ( dbConnection == null ) 
		    st = ServerConnectionManager.getMasterConnection().getDBConnectionStatement();
		else
		    st = dbConnection.getDBConnectionStatement();
	    
		// The full SQL text is traced only at trace level 6 or above.
		if  ( Trace.actLevel >= 6 ) {
			MessageView.trace( "Executing query: '" + query + "'" );   
		}

	
		try {
			rs = st.executeQuery( query );
		} 
		catch (  SQLException e ) {
			// The error message is traced only when the level is exactly 1; at any other level the
			// failure is silent apart from the null result.
			if  ( Trace.actLevel == 1 ) {
				MessageView.trace( "SQLException : " + e.getMessage() );    
			} 
    	  	
		} 
	  
		return rs;
	
	}
	
	/**
	 * The schedule name passes through quote, so schedule O'Neil becomes schedule='O''Neil' in the
	 * WHERE clause.
	 */
	public String taskEvent(String scheduleName){
        setQuery(" SELECT * FROM task_events WHERE schedule='"+quote(scheduleName)+"'" );
        return getQuery();
   }

   /**
    * Doubles every single quote so the value stays inside one SQL string literal; a null input
    * returns null, which string concatenation then writes as the text null.
    */
   private static String quote(String value) {
      return value == null ? null : value.replace("'", "''");
   }

   public String mediaPoolsEvent(String name)
   {   
      setQuery(" SELECT * FROM mediapools_events" );
      return getQuery();
   }
   
   public String schedules(String name)
   {  
      // The name is placed between the quotes unchanged, without passing through quote.
      setQuery(" SELECT * FROM schedules WHERE name ='"+name+"'" );
      return getQuery();
   }
   
   public String Schedule()
   {   
      setQuery(" SELECT schedules.name FROM schedules ORDER BY schedules.name" );
      return getQuery();
   }
   /**
    * Joins schedules to task_events on the schedule name and lists the priority and object of each
    * event of one schedule, ordered by priority and then object.
    */
   public String scheduleBackupEventPriority(String schedule){
      setQuery(" SELECT task_events.priority, task_events.object FROM "+
               " schedules, task_events WHERE schedules.name = task_events.schedule"+
               " AND ((schedules.name='"+schedule+"'))" +   
               " ORDER BY task_events.priority, task_events.object" );
   return getQuery();
   }
   public String scheduleMediaEventPriority(String schedule){
      // Same shape as the backup variant but over mediapools_events, giving the media-pool events
      // of one schedule ordered by priority and then object.
      setQuery(" SELECT mediapools_events.priority, mediapools_events.object FROM "+
               " mediapools_events, "+
               " schedules WHERE schedules.name = mediapools_events.schedule"+
               " AND ((schedules.name='"+schedule+"'))" +   
               " ORDER BY mediapools_events.priority, mediapools_events.object" );
      return getQuery();
   }

   public String scheduleBackupTask(){
   // Rows whose task is the literal '*' are left out of the task list.
   setQuery(" SELECT task FROM tasks WHERE (task<>'*') ORDER BY task" );
      return getQuery();
   }
   public String scheduleBackupTaskEvent(String object){
   // Lists the schedules attached to one task through task_events, and the join to tasks keeps
   // only objects that exist as tasks.
   setQuery(" SELECT task_events.priority, task_events.schedule FROM "+
            " task_events, tasks WHERE tasks.task = task_events.object"+
            " AND ((task_events.object='"+object+"'))" +
            " ORDER BY task_events.priority, task_events.schedule" );
   return getQuery();
   }

   public String scheduleBackupTaskGroup(){
      setQuery(" SELECT task_groups.grp_name FROM task_groups ORDER BY task_groups.grp_name" );
      return getQuery();
   }
   public String scheduleBackupTaskGroupEvent(String object){
        // Like scheduleBackupTaskEvent, but the join to task_groups keeps only events whose object
        // is a task group name.
        setQuery(" SELECT task_events.priority, task_events.schedule FROM "+
           " task_events, "+
           " task_groups WHERE task_groups.grp_name = task_events.object"+
           " AND ((task_events.object='"+object+"'))" +
           " ORDER BY task_events.priority, task_events.schedule" );
        return getQuery();
   }
   public String scheduleMediaDates(){
        setQuery(" SELECT media_pools.name FROM media_pools"+
                 " ORDER BY media_pools.name" );
        return getQuery();
   }
   public String scheduleMediaDatesPriority(String name){
   // Lists the schedules and priorities of one media pool; the join on media_pools.name keeps only
   // existing pools.
   setQuery(" SELECT mediapools_events.priority, mediapools_events.schedule FROM "+
           " media_pools,"+
           " mediapools_events WHERE media_pools.name = mediapools_events.object"+
           " AND ((media_pools.name='"+name+"'))" +
           " ORDER BY mediapools_events.priority, mediapools_events.schedule" );
        return getQuery();
   }

   public String mediaPoolDialog(String name){
        setQuery(" SELECT * FROM media_pools WHERE name = '"+name+"'" );
        return getQuery();
   }

   public String mediaPoolGroupName(){
        setQuery(" SELECT grp_name, grp_id FROM drive_groups ORDER BY grp_name" );
        return getQuery();
   }
   public String mediaPoolGroupID(){
        setQuery(" SELECT grp_id, grp_name FROM drive_groups ORDER BY grp_id" );
        return getQuery();
   }
   public String mediaPoolName(){
        setQuery(" SELECT name FROM media_pools " );
        return getQuery();
   }
   /**
    * The group name is resolved to its grp_id by a subquery, so an unknown group name yields no
    * pools.
    */
   public String mediaPoolName(String name){
        setQuery(" SELECT name FROM media_pools "+
                 "WHERE drive_grp = "+
                 "(SELECT grp_id from drive_groups WHERE grp_name = '"+name+"')" );
        return getQuery();
   }
   public String mediaLabel(){
        // The join to media_pools limits the labels to media whose pool exists in media_pools.
        setQuery(" SELECT media.label FROM media, media_pools WHERE media.pool = media_pools.name ORDER BY media.label" );
        return getQuery();
   }
   public String mediaLabel(String mediaPoolName){
        setQuery(" SELECT label FROM media WHERE pool = '"+mediaPoolName+"'"+
                  " ORDER BY media.label" );
        return getQuery();
   }
   public String driveGroups(){
        setQuery(" SELECT grp_id, grp_name FROM drive_groups" );
        return getQuery();
   }
   public String driveNum(String name){
        // Like mediaPoolName(String), a group name is mapped to grp_id in a subquery and then
        // matched against hw_drives.
        setQuery(" SELECT drive_num, loader_num FROM hw_drives "+
                 "WHERE grp_id = "+
                 "(SELECT grp_id from drive_groups WHERE grp_name = '"+name+"')" );
        return getQuery();
   }
   public String osDECNet(){
        // DISTINCT removes repeated operating system names that appear under both platforms.
        setQuery(" SELECT DISTINCT os FROM oper_systems WHERE platform = 'VMS' or platform = 'RSX'" );
        return getQuery();
   }
   public String osUNIX(){
        setQuery(" SELECT DISTINCT os FROM oper_systems WHERE platform = 'UNIX'" );
        return getQuery();
   }
   public String mediaPoolNewDialog(String driveNumber){
        // Walks from a drive number through its drive group to the pools bound to that group,
        // listing each pool name once.
        setQuery(" SELECT DISTINCT media_pools.name FROM"+
                 " drive_groups, hw_drives, media_pools"+
                 " WHERE drive_groups.grp_id = hw_drives.grp_id"+
                 " AND media_pools.drive_grp = drive_groups.grp_id"+
                 " AND hw_drives.drive_num = '"+driveNumber+"'"+
                 " ORDER BY media_pools.name" );
        return getQuery();
   }
   public String mediaTypeNewDialog(String driveNumber){
   // Chains hw_drives to drive_types to capacities to find every media type the drive's type can
   // hold.
   setQuery(" SELECT DISTINCT capacities.media_typ FROM "+
            "capacities, drive_types, hw_drives WHERE capacities.drive_typ = drive_types.drive_typ"+
            " AND drive_types.drive_typ = hw_drives.typ"+
            " AND hw_drives.drive_num = '"+driveNumber+"'"+
            " ORDER BY capacities.media_typ" );
        return getQuery();
   }
   public String mediaNewDialog(String driveNumber){
        // Joins the drive to its client so the result carries the client name next to loader, type
        // and device.
        setQuery(" SELECT loader_num, typ, device, clients.name FROM "+
                 "clients, hw_drives"+
                 " WHERE hw_drives.client_id = clients.client_id"+
                 " AND hw_drives.drive_num = '"+driveNumber+"'" );
        return getQuery();
   }
   public String mediaDialog(String mediaName){
        // The label passes through quote, and rows whose sperrkz is 'X' are excluded.
        setQuery(" SELECT * FROM media "+
                 " WHERE label = '"+quote(mediaName)+"'"+
                 "    AND sperrkz<>'X'" );
        return getQuery();
   }
   public String newGroup(){
        // Returns one row whose single column is the highest grp_id in task_events; under standard
        // SQL that value is NULL when the table is empty.
        setQuery(" SELECT max(grp_id) FROM task_events" );
        return getQuery();
   }
   public String maxId(){
        // One-row result with the largest id in terms, or NULL when terms has no rows.
        setQuery(" SELECT max(id) FROM terms" );
        return getQuery();
   }
   public String loader(){
        setQuery(" SELECT loader_num FROM hw_loaders ORDER BY loader_num" );
        return getQuery();
   }
   public String driveType(){
        setQuery(" SELECT DISTINCT drive_typ FROM drive_types ORDER BY drive_typ" );
        return getQuery();
   }
   public String client(){
        setQuery(" SELECT clients.name FROM clients ORDER BY clients.name" );
        return getQuery();
   }
   public String driveGroup(){
        setQuery(" SELECT grp_name FROM drive_groups ORDER BY grp_name" );
        return getQuery();
   }
   public String groupNumber(String groupName){
        // The count is 0 when no drive group has the name, so the result shows whether the name is
        // already in use.
        setQuery(" SELECT count(*) FROM "+
                 "drive_groups WHERE grp_name = '"+groupName+"'" );
        return getQuery();
   }
   public String drivePool(String loaderNum){
        setQuery(" SELECT grp_name FROM "+
                 "drive_groups, hw_drives WHERE loader_num = '"+loaderNum+"'"+
                 " AND drive_groups.grp_id = hw_drives.grp_id" );
        return getQuery();
   }
   public String mediaType(String loaderNum){
        // Links a loader to its drives and their drive types to list the media types usable in
        // that loader, each once.
        setQuery(" SELECT DISTINCT media_typ FROM"+
            " capacities, hw_drives, hw_loaders "+
            "WHERE (hw_loaders.loader_num = '"+loaderNum+"')"+
            " AND (hw_loaders.loader_num = hw_drives.loader_num)"+
            " AND (hw_drives.typ = capacities.drive_typ)"+
            " ORDER BY media_typ" );
        return getQuery();
   }
   public String mediaPool(String loaderNum){
  setQuery(" SELECT DISTINCT media_pools.name, pool_id FROM "+
                 "media_pools, hw_drives, hw_loaders "+
                 "WHERE media_pools.drive_grp = hw_drives.grp_id"+
                 " AND hw_drives.loader_num = hw_loaders.loader_num"+
                 " AND hw_loaders.loader_num ='"+loaderNum+"'" );
        return getQuery();
   }
   public String countLoaders(String loaderNum){
        // Counts only loader_contents rows whose object is 'slot', so other kinds of entries for
        // the loader are not counted.
        setQuery("SELECT count(number) FROM loader_contents WHERE loader = '"+loaderNum+"'"+
                 " AND object = 'slot' " );
        return getQuery();
   }
   public String loaderContents(String loaderNum){
        // Rows are ordered by number, so the result follows the loader's numbering of its
        // contents.
        setQuery(" SELECT lbl, number, check_lbl FROM loader_contents "+
                 "WHERE loader = '"+loaderNum+"'"+
                 " ORDER BY number" );
        return getQuery();
   }
   public String locationParent(String name){
        setQuery("SELECT parent, id, name FROM locations WHERE name = '"+name+"'" );
        return getQuery();
   }
   public String locationID(String name){
        setQuery("SELECT location FROM clients WHERE name = '"+name+"'" );
        return getQuery();
   }
   public String locationName(String id){
        // The id is appended without quotes, so it has to be numeric text for the comparison to
        // work.
        setQuery("SELECT id, name, describe, contact, komment FROM locations WHERE id = "+id );
        return getQuery();
   }
   public String locationName2(String name){
        setQuery("SELECT describe, contact, komment, id FROM locations WHERE name = '"+name+"'" );
        return getQuery();
   }
   public String locationName(){
      setQuery("SELECT name FROM locations ORDER BY name" );
      return getQuery();
   }

   public String location(int id){
      // The int parameter gives a numeric literal directly, e.g. id 7 gives WHERE id = 7.
      setQuery("SELECT name, parent, describe, contact, komment FROM locations WHERE id = "+id );
        return getQuery();
   }
    
   public String clientDetails(String name, String location){
      // Only the name is used in the WHERE clause.
      setQuery("SELECT client_id, location, os, net_prot, komment"+
                 " FROM clients WHERE name='"+name+"'" );
        return getQuery();
   }
   
   public String countDrives(){
        setQuery("SELECT count(drive_num) FROM hw_drives" );
        return getQuery();
   }

   public String hw_drivesTasks(){
        setQuery("SELECT run, done, waiting, occupy FROM hw_drives" );
        return getQuery();
   }

   public String msl(){
        setQuery("SELECT * FROM msl" );
        return getQuery();
   }

   public String clients(){
   setQuery("SELECT clients.name, task, db_source, source FROM clients, tasks "+
            "WHERE clients.client_id = tasks.client_id ORDER BY name" );
        return getQuery();
   }
   public String tasks(String id){
        // The client id is appended unquoted and must be numeric text.
        setQuery("SELECT task, source, komment FROM tasks WHERE client_id="+id );
        return getQuery();
   }
   public String media(){
        // Lists every medium not marked 'X' in sperrkz, ordered by label.
        setQuery("SELECT label, barcode, sperrkz, sichtag, eol, gefuellt, error_delt"+ 
            " FROM media " + "WHERE sperrkz<>'X' ORDER BY label" );
        return getQuery();
   }
   public String clients(String id){
        // Location ids are compared unquoted, so the argument must be numeric text.
        setQuery("SELECT clients.name FROM clients WHERE location="+id );
        return getQuery();
   }
   public String locations(){
        setQuery("SELECT id, name FROM locations" );
        return getQuery();
   }
   public String protocollFromToDate(){
        // Descending order puts the most recent datum first.
        setQuery("SELECT DISTINCT datum FROM results ORDER BY datum desc" );
        return getQuery();
   }
   public String server(){
        setQuery("SELECT * FROM params_fix" );
        return getQuery();
   }
   public String auftrag_gruppen(String gruppe){
        // Task rows named '*' are dropped from the group's member list.
        setQuery("SELECT task FROM task_group_relations WHERE grp_name='"+gruppe+"'"+
                 " AND task <> '*' ORDER BY task" );
        return getQuery();
   }

   public String gruppenBeschreibung(String gruppe){
        setQuery("SELECT text FROM task_groups WHERE grp_name='"+gruppe+"'" );
        return getQuery();
   }
   public String gruppen(){
        setQuery("SELECT DISTINCT grp_name FROM task_groups ORDER BY grp_name" );
        return getQuery();
   }
   public String hw_drives_klient(String clientID){
        // The client id is appended unquoted, as in the other client_id lookups.
        setQuery("SELECT drive_num FROM hw_drives WHERE client_id="+clientID );
        return getQuery();
   }
   public String loader_num(String clientID){
        setQuery("SELECT loader_num FROM hw_loaders WHERE client_id="+clientID );
        return getQuery();
   }

   public String loader_num(){
         setQuery("SELECT loader_num FROM hw_loaders " );
         return getQuery();
   }

   public String drive_num(){
        setQuery("SELECT drive_num, loader_num FROM hw_drives ORDER BY drive_num" );
        return getQuery();
   }
   public String drive_num(String loader_num){
        // The argument is compared with drive_num, unquoted.
        setQuery("SELECT drive_num, loader_num FROM hw_drives WHERE drive_num="+loader_num );
        return getQuery();
   }
   public String loaderDriveNum(String loader_num){
        // Aliases a and b join each drive to its owning client, giving the drive number with the
        // client name.
        setQuery(" SELECT a.drive_num, b.name FROM hw_drives a, clients b WHERE a.client_id = b.client_id "+
                 "AND a.drive_num="+loader_num );
        return getQuery();
   }
   public String label(String driveNum){
        setQuery("SELECT label FROM hw_drives WHERE drive_num="+driveNum );
        return getQuery();
   }
   public String label(){
      // Pairs each drive number with the labels of media whose drive_num matches it; drives with
      // no such media do not appear.
      setQuery("SELECT hw_drives.drive_num, media.label "+
                "FROM   hw_drives, media "+
                "WHERE  hw_drives.drive_num = media.drive_num " );
      return getQuery();
   }
   /**
    * Liste der Aufträge mit ihren Gruppen, nach Auftrag sortiert.
    *
    */
   public String byGroup(){
   setQuery("SELECT a.grp_name, b.task, b.db_source, b.source "+
             "FROM   task_group_relations a, tasks b "+
             "WHERE  a.task=b.task ORDER BY b.task" );
      return getQuery();
   }

   public String byStatus(){
   // Reads all results rows without a filter or an ORDER BY, so the row order is whatever the
   // database returns.
   setQuery("SELECT state, task, start_tim, stop_tim, fdi_typ, cnt FROM results" );
      return getQuery();
   }

   public String byStatusOnly(){
   setQuery("SELECT state FROM results" );
      return getQuery();
   }

   public String taskName(){
   // blocks > 0 keeps only results that wrote data; the same filter appears in the date and
   // restore queries below.
   setQuery("SELECT DISTINCT task FROM results WHERE blocks > 0 ORDER BY task" );
      return getQuery();
   }    
   
   public String fromDate(){
   // Ascending order makes the first row the earliest date with written data; toDate() runs the
   // same query descending to give the latest first.
   setQuery(" SELECT DISTINCT datum FROM results WHERE blocks > 0 ORDER BY datum asc" );
      return getQuery();
   }    
   
   /**
    * Liste von Datum nach Auftrag.
    * @param auftrag
    */
   public String fromDate(String auftrag){
   // Restricted to one task, so the first row is that task's earliest date with blocks written.
   setQuery(" SELECT DISTINCT datum FROM results WHERE task ='"+auftrag+"'"+
            " AND blocks > 0 ORDER BY datum asc" );
      return getQuery();
   }
   
   /**
    * Liste von Datum nach Auftrag.
    * @param auftrag
    */
   public String toDate(String auftrag){
   // Same filter as fromDate(String) with descending order, so the first row is the task's latest
   // date.
   setQuery(" SELECT DISTINCT datum FROM results WHERE task ='"+auftrag+"'"+
            " AND blocks > 0 ORDER BY datum desc" );
      return getQuery();
   }

   public String toDate(){
   setQuery(" SELECT DISTINCT datum FROM results WHERE blocks > 0 ORDER BY datum desc" );
      return getQuery();
   }

   public String resultSource(String auftrag){
   // Lists the source of every results row of the task that wrote data.
   setQuery("SELECT source FROM results WHERE task ='"+auftrag+"' AND blocks > 0 " );
      return getQuery();
   }
   public String restore(String saveset){
      // Unlike the other restore variants, this one also returns sms_flag.
      setQuery(" SELECT task, start_tim, cnt, fdi_typ, lbl_cnt, blocks, sms_flag FROM results "+
               " WHERE saveset = '"+saveset+"' AND blocks > 0" );

      return getQuery();
   }
   
   public String restore(String from, String to){
      // Times are compared as the literals given, so from and to must be in a form the database
      // can compare with start_tim and stop_tim.
      setQuery(" SELECT task, start_tim, cnt, fdi_typ, lbl_cnt, blocks FROM results "+
               " WHERE start_tim>='"+from+"'"+
               " AND stop_tim<='"+to+"' AND blocks > 0");
      return getQuery();
   }
   
   public String restore( String task, String from, String to ) {
      // All three values pass through quote before being placed in the literals, so a task such as
      // A'B is written as 'A''B'.
      setQuery(" SELECT task, start_tim, cnt, fdi_typ, lbl_cnt, blocks FROM results "+
               " WHERE task = '"+quote(task)+"'"+ 
               " AND start_tim>='"+quote(from)+"'"+
               " AND stop_tim<='"+quote(to)+"'AND blocks > 0" );
      return getQuery();
   }
   /**
    * In which drive, was the label written?
    * 
    * @param task = name of the task
    */
   public String restoreDrive(String task, String datum){
      // Matches both task and datum exactly and returns the drive numbers recorded for them.
      setQuery(" SELECT drive_num FROM results "+ 
               " WHERE task = '"+task+"'" +
               " AND datum= '"+datum+"'" );
      return getQuery();
      
   }
   
   public String comboBoxCli(String name){
      setQuery(" SELECT name FROM clients" );
      return getQuery();
   }

   String getCVSId(){
      // Returns the revision keyword string stored in the source.
      return( "$Id: Select.java,v 1.9 2006/04/20 09:53:03 jdoe Exp $");
   }

   public String restoreTasksIDs() {
      setQuery(" SELECT r_task  FROM restore_tasks" );
      return getQuery();
   }

   public String restoreTasks(String rTask) {
      setQuery(" SELECT *  FROM restore_tasks WHERE r_task='"+rTask+"'" );
      return getQuery();
   }

   public String pools(){ 
      setQuery(" SELECT name FROM media_pools" );
      return getQuery();
   }
   
   /**
    * Returns the query.
    * @return String
    */
   public String getQuery() {
      // Callers that build with one method and run with executeQuery() depend on this returning
      // the same string the builder stored.
      return query;
   }

   /**
    * Sets the query.
    * @param query The query to set
    */
   public void setQuery(String query) {
      // Lets a caller put arbitrary SQL into the shared field, which executeQuery() will then run.
      this.query = query;
   }

   public String results(String saveset) {
      // Returns every results row of one saveset with no blocks filter, unlike restore(String).
      setQuery(" SELECT * FROM results"+
            " WHERE saveset = '"+saveset+"'" );

      return getQuery();
   }
   
   }
