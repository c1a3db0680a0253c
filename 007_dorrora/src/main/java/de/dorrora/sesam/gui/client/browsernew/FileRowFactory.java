/*
 * Turns one listing entry into a typed row object through a cascade of string tests. createFileRow
 * splits files from directories. Files go through a few exact-name checks and then addFile, which
 * switches on the second character of the type string. Directories go to addDirectory, which
 * switches on the same character and then on name and path patterns, and passes unmatched database
 * entries to addDatabase; addFileDatabase handles file entries of the database kind by their path.
 * The static _clientHost is shared by every call: addDirectory overwrites it each time and the
 * other methods read it, so they see the host from the latest addDirectory call, or null before
 * any.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BlockDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CharDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DB2Row;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBGroupwiseDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBNetwareFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOracleDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSloxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSystemDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbDocuDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbEsxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbEsxFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2003DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2007DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2010DagDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch2010DatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExch5XDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbExchchangeServerSingleMailboxRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbLotusDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbMsSqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbMysqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbNetwareDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbPostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixAllDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixMailDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbVCBDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbXenDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbZarafaFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DefaultDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExecRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinkFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetWareServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellIFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PipeRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ScalixDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointFarmRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SocketRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.UnknownDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ZarafaDatabaseRow;

import java.util.Date;

public class FileRowFactory {

	private static final String SLASH = "/";
	private static final String COLON = ":";

	/**
	 * Holds one client host for the whole process and starts as null. Only addDirectory writes it,
	 * and createFileRow hands it back to addDirectory unchanged, so it keeps the value from the
	 * last direct addDirectory call.
	 */
	private static String _clientHost;

	/**
	 * When isFile is true, name must not be null because compareTo is called on it. The three
	 * exact names and the prefix test are decided before the type is looked at, so a file named
	 * "BSR" becomes a BareSystemRecoveryRow whatever its type string says.
	 */
	public static ParentRow createFileRow(String name, Double length, String type, Date dateCre, Date dateMod, String user, String description, boolean isFile, boolean b, String path, String rmiData, String addInfo, String tmp, String parentType) {

		if (isFile) {
			if (name.compareTo("BSR") == 0) {
				return new BareSystemRecoveryRow(name, type, path, rmiData);

			} else if	(name.compareTo("system_state") == 0)	{
				return new DBSystemDatabaseRow(name, type, description, path, rmiData);
			} else if	(name.compareTo("System Recovery") == 0)		{
				return new DBSystemDatabaseRow(name, type, description, path, rmiData);
			} else if (name.startsWith("NetWare")) 	{
				return new NetWareServerRow(name, type, description, path, rmiData);
			} else {
				return addFile(name, length, type, dateCre, dateMod, description, addInfo, tmp, path, rmiData, parentType);
			}

		} else {
			// Directories lose their creation and modification dates here, since null is passed
			// for both. The host passed is the stored _clientHost, so addDirectory writes back the
			// same value.
			return addDirectory(name, length, type, null, null, description, addInfo, path, rmiData, _clientHost, parentType);
		}
	}

	// the second character of the type string selects the kind of entry
	private static ParentRow addFile(String name, Double length, String type, Date created, Date modified, String description, String addInfo, String tmp, String path, String rmiData, String parentType)	{
		// type must have at least two characters, or charAt(1) throws
		// StringIndexOutOfBoundsException. Every branch compares the same character, so at most
		// one can match and their order does not change the result.
		if	(type.charAt(1) == 'l') {
			return new LinkFileRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 's') {
			return new SocketRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'p') {
			return new PipeRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'c') {
			return new CharDeviceRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'k') {
			return new BlockDeviceRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'x') {
			// Among the special kinds above, only executables keep the size and both dates; the
			// other rows are built without length, created or modified.
			return new ExecRow(name, type, length, created, modified, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'v') {
			return new VirtualMachineRow(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 'b') {
			// For database entries the kind is decided by path, not by type, in addFileDatabase.
			return addFileDatabase(name, type, description, addInfo, path, rmiData);

		} else if	(type.charAt(1) == 't') {
			// A 't' type is routed into addDirectory, whose first test checks the same character,
			// so for example type "-t" ends as a DeviceDirectoryRow.
			return addDirectory(name, length, type, created, modified, description, addInfo, path, rmiData, _clientHost, parentType);
		} else {
			// Any other second character falls back to FolderRow, which is the only row built
			// directly in this method that receives parentType.
			return new FolderRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}
	}

	/**
	 * Exact path matches are tried first, then regular expressions, and the first match wins.
	 * String.matches must cover the whole path, so a ".*X.*" pattern works as a contains test; a
	 * path containing both of the contains texts takes the earlier branch. path must not be null.
	 * Some branches pass name rather than path in the path argument.
	 */
	private static ParentRow addFileDatabase(String name, String type, String description, String addInfo, String path, String rmiData)	{
		if (path.equals("system_state"))	{
			return new DBSystemDatabaseRow(name, type, description, path, rmiData);
		} else if (path.equals("System Recovery"))	{
			return new DBSystemDatabaseRow(name, type, description, path, rmiData);
		} else if (path.equals("SuSE Linux Openexchange Server"))	{
			return new DBSloxDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else if (path.equals("Open-Xchange"))	{
			return new DBOxDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else if (path.equals("Documentum"))	{
			return new DbDocuDatabaseRow(name, type, description, addInfo, name, rmiData);
		} else if (path.equals("MySQL"))	{
			return new DbMysqlDatabaseRow(name, type, description, path, rmiData);
		} else if (path.equals("ORACLE"))	{
			return new DBOracleDatabaseRow(name, type, description, path, rmiData);
		} else if (path.matches(".*GroupWise.*"))	{
			return new DBGroupwiseDatabaseRow(name, type, description, name, rmiData);
		} else if (path.matches(".*NetWare.*"))	{
			return new DBNetwareFileDatabaseRow(name, type, description, path, rmiData);
		} else if (path.equals("PostgreSQL"))	{
			boolean isFile = true;
			return new DbPostgresqlDatabaseRow(name, type, description, path, rmiData);
		} else if (path.matches("/Scalix/.*/All:"))	{
			return new DbScalixAllDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else if (path.matches("/Scalix/.*/Mail:/.*"))	{
			return new DbScalixMailDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else if (path.matches("/Zarafa.*"))	{
			return new DbZarafaFileDatabaseRow(name, type, addInfo, path, rmiData);
		} else if (path.equals("ESX Server"))	{			
			return new DbEsxFileDatabaseRow(name, type, description, name, rmiData);
		} else if (path.startsWith("/MS SQL Server:"))	{
			return new DbMsSqlDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else {
			// Every unmatched path gets a DefaultDatabaseRow, so this method never returns null.
			return new DefaultDatabaseRow(name, type, description, path, rmiData);
		}
	}

	/**
	 * Stores the host before any test, so every branch, and addDatabase further down, sees the
	 * host from this call. The second type character is tested first, and name and path are
	 * examined only when it is none of t, l, m, b, r or v. Here 'l' yields a FolderRow, while
	 * addFile turns the same character into a LinkFileRow. type must hold at least two characters.
	 */
	public static ParentRow addDirectory(String name, Double length, String type, Date created, Date modified, String description, String addInfo, String path, String rmiData, String clientHost, String parentType) {
		_clientHost = clientHost;
		ParentRow retVal = null;

		if (type.charAt(1) == 't')	{
			return new DeviceDirectoryRow(name, length, type, description, path, rmiData);
		} else if (type.charAt(1) == 'l')	{
			return new FolderRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} 
		else if (type.charAt(1) == 'm')	{
			// The mount branch and the database fallback assign retVal and reach the final return;
			// every other branch returns directly.
			retVal = addMountDirectory(name, type, description, created, modified, addInfo, path, rmiData, parentType);
		} 
		// DBpath
		else if (type.charAt(1) == 'b')	{
			// Names are tested by suffix, so a longer name such as "x/system_state" also matches.
			// These first six branches replace the caller's description with a fixed text.
			if (name.endsWith("system_state"))		{
				return new DBSystemDatabaseRow(name, type, "system_state", path, rmiData);
			} else if (name.endsWith("System Recovery"))			{
				return new DBSystemDatabaseRow(name, type, "System Recovery", path, rmiData);
			} else if (name.endsWith("SharePoint Server:"))			{
				return new SharePointServerRow(name, type, "SharePoint Server:", path, rmiData);
			} else if (name.endsWith("SharePoint Sites:"))			{
				return new SharePointSitesRow(name, type, "SharePoint Sites:", path, rmiData);
			} else if (name.endsWith("SharePoint"))			{
				return new SharePointRow(name, type, "SharePoint", path, rmiData);
			} else if (name.endsWith("DB2"))			{
				return new DB2Row(name, type, "DB2_UDB", path, rmiData);
			} else if (path.startsWith("MySQL"))			{
				return new DbMysqlDatabaseRow(name, type, null, path, rmiData);
			} else if (path.startsWith("/MS SQL Server:"))			{
				return new DbMsSqlDatabaseRow(name, type, "MS SQL Server", addInfo, path, rmiData);
			} else if (path.contains("SharePoint Server:/Farm"))			{
				return new SharePointFarmRow(name, type, description, path, rmiData);
			} else {
				// Database directories that match none of the tests above are resolved by exact
				// name in addDatabase.
				retVal = addDatabase(name, type, description, addInfo, path, rmiData);
			}
		} else if (type.charAt(1) == 'r') {
			return new DeviceDirectoryRow(name, length, type, description, path, rmiData);
		} else if (type.charAt(1) == 'v') {
			return new DbVCBDirectoryRow(name, type, description, path, rmiData);
		} else if (name.compareTo("NetWare") == 0)		{
			return new DbNetwareDirectoryRow(name, type, description, addInfo, path, rmiData);
		} else if (name.compareTo("VCB Proxy") == 0) {
			return new DbVCBDirectoryRow(name, type, description, path, rmiData);
		} else if (name.endsWith(".Novell Directory")) {
			return new NovellDirectoryRow(name, type, description, path, rmiData);
		} else if (path.matches(".*iFolder Store.*")) {
			return new NovellIFolderRow(name, length, type, created, modified, description, addInfo, path, rmiData);
		} else if (path.matches(".*File System.*")) {
			return new NovellNssFolderRow(name, length, type, created, modified, description, addInfo, path, rmiData);
		} else if (path.startsWith("IMAP:") || path.startsWith("MAP:")) {
			return new IMAPRow(name, type, description, addInfo, path, rmiData, parentType);
		} else if (path.startsWith(SLASH + "VMware vSphere")) {
			return new VSphereRow(name, type, description, addInfo, path, rmiData, parentType);
		} else {		
			return new FolderRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}
		return retVal;
	}

	/**
	 * Builds the mount row with both dates and parentType passed through. addInfo must not be
	 * null, because equals is called on it.
	 */
	private static ParentRow addMountDirectory(String file, String type, String description, Date creDate, Date modDate, String addInfo, String path, String rmiData, String parentType) {
		String tip = description;
		if (!addInfo.equals("")) {
			tip = description + " " + addInfo;
		}
		return new MountRow(file, type, description, creDate, modDate, addInfo, path, rmiData, parentType);
	}

	/**
	 * Picks a database directory row by exact name. It is reached only from addDirectory after
	 * _clientHost has been set, so rows that take the host get the clientHost of that same call.
	 * Some rows receive the host in the description slot and name in the path slot.
	 */
	private static ParentRow addDatabase(String name, String type, String description, String addInfo, String path, String rmiData)
	{
		String tip = description;
		if (name.equals("PostgreSQL")) {
			return new PostgresqlDatabaseRow(name, type, tip, addInfo, path, rmiData);
		} else if (path.equals("/MySQL")) {
			return new DbMysqlDatabaseRow(name, type, tip, path, rmiData);
		} else if (name.equals("Scalix")) {
			return new ScalixDatabaseRow(name, type, tip, path, rmiData);
		} else if (name.equals("Zarafa")) {
			return new ZarafaDatabaseRow(name, type, tip, addInfo, path, rmiData);
		} else if (name.equals("NetWare")) {
			return new DbNetwareDatabaseRow(name, type, tip, addInfo, path, rmiData);
		} else if (name.equals("ESX Server")) {
			return new DbEsxDatabaseRow(name, type, description, name, rmiData);
		} else if (name.equals("XEN Server")) {
			return new DbXenDatabaseRow(name, type, description, path, rmiData);
		} else if (name.equals("VCB Proxy")) {
			return new DbEsxDatabaseRow(name, type, description, name, rmiData);
		} else if (name.equals("Exchange Server Single Mailbox")) {
			return new DbExchchangeServerSingleMailboxRow(name, type, description, _clientHost, name, rmiData);
		} else if (name.equals("Exchange Server 5.x")) {
			return new DbExch5XDatabaseRow(name, type, description, name, rmiData);
		} else if (name.equals("Exchange Server") && addInfo.contains("2003")) {
			return new DbExch2003DatabaseRow(name, type, _clientHost, path, rmiData);
		} else if (name.equals("Exchange Server 2003")) {
			return new DbExch2003DatabaseRow(name, type, _clientHost, path, rmiData);
		} else if (name.equals("Exchange Server")) {
			return new DbExch2007DatabaseRow(name, type, _clientHost, name, rmiData);
		} else if (name.equals("Exchange Server 2010")) {
			return new DbExch2010DatabaseRow(name, type, _clientHost, name, rmiData);
		} else if (name.equals("Exchange Server DAG")) {
			return new DbExch2010DagDatabaseRow(name, type, description, name, rmiData);
		} else if (name.startsWith("/MS SQL Server:")) {
			return new DbMsSqlDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else if (name.equals("Lotus Notes")) {
			return new DbLotusDatabaseRow(name, type, description, addInfo, path, rmiData);
		} else {
			// Any other name yields an UnknownDatabaseRow, so null is never returned.
			return new UnknownDatabaseRow(name, type, description, addInfo, path, rmiData);
		}
	}

}
