/*
 * Builds the row objects shown in the client browser tree from one listing entry's fields. The
 * public createFileRow and addDirectory pass every argument unchanged to FileRowFactoryNew. The
 * private helpers pick a row class themselves. addFile dispatches on the second character of the
 * type string and hands databases to addFileDatabase and directories to addDirectory, falling back
 * on path tests. addFileDatabase dispatches on the path, addDatabase on the name, and the mount
 * helpers wrap MountRow and NovellNssMountRow. The static _clientHost is class-wide state that
 * addFile and addDatabase pass into the rows they build.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.BlockDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CharDeviceRow;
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
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbPostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixAllDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbScalixMailDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbXenDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbZarafaFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DefaultDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExecRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinkFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssMountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PipeRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ScalixDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SocketRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.UnknownDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDKRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.XenFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ZarafaDatabaseRow;

import java.util.Date;

public class FileRowFactory {
	
	private static final String SLASH = "/";
	private static final String COLON = ":";
	/**
	 * Static, so every call sees the same host; within this class it is only read, passed to
	 * addDirectory and to the Exchange database rows.
	 */
	private static String _clientHost;
	
	private static final boolean USE_NEW_FACTORY = true;

	/**
	 * Every argument, including user and the flag b that the private helpers never see, goes to
	 * FileRowFactoryNew in the same order.
	 */
	public static ParentRow createFileRow(String name,
										  Double length,
										  String type,
										  Date dateCre,
										  Date dateMod,
										  String user,
										  String description,
										  boolean isFile,
										  boolean b,
										  String path,
										  String rmiData,
										  String addInfo,
										  String tmp,
										  String parentType) {
		return FileRowFactoryNew.createFileRow(
				name, length, type, dateCre, dateMod, user, description,
				isFile, b, path, rmiData, addInfo, tmp, parentType);
	}
		
	/**
	 * type must have at least two characters, because charAt(1) is read first. Character 1 selects
	 * the row: 'l', 's', 'p', 'c', 'k', 'x', 'v', 'b' or 't'. Type tests run before path tests, so
	 * a 't' entry whose path ends in ".vmdk" still becomes a directory. path must be non-null, but
	 * it is read only when no letter matched.
	 */
	private static ParentRow addFile(String name, 
									 Double length, 		
									 String type, 		
									 Date created, 			
									 Date modified, 		
									 String description, 	
									 String addInfo, 		
									 String tmp, 			
									 String path, 		
									 String rmiData,
									 String parentType)
	{
		if (type.charAt(1)=='l') //Link
			return new LinkFileRow(name, type, description, addInfo, path, rmiData);
		if (type.charAt(1)=='s') //Socket
			return new SocketRow(name, type, description, addInfo, path, rmiData);
		if (type.charAt(1)=='p') //Pipe
			return new PipeRow(name,  type, description, addInfo, path, rmiData);
		if (type.charAt(1)=='c') //Char device
			return new CharDeviceRow(name,  type, description, addInfo, path, rmiData);
		if (type.charAt(1)=='k') //Block device
			return new BlockDeviceRow(name,  type, description, addInfo, path, rmiData);
		if (type.charAt(1)=='x') //Executable
			return new ExecRow(name, type, length, created, modified, description, addInfo, path, rmiData);
		if (type.charAt(1)=='v') //Virtual Machine
			return new VirtualMachineRow(name, type, length, description, addInfo, path, rmiData, parentType);
		// Positional call: type fills addFileDatabase's modDate slot, parentType its _dbPathSep
		// slot and rmiData its clientId slot.
		if (type.charAt(1)=='b') //Zusatz-DB
			return addFileDatabase(name, type, description, addInfo, path, parentType, rmiData);
		if (type.charAt(1)=='t') //Directory
			return addDirectory(name, length, type, created, modified, description, addInfo, path, rmiData, _clientHost, parentType);

		// Fallback order for other type letters: a path starting with "/XEN Server" gives
		// XenFileRow, then a path ending in ".vmdk" (for example "/vm/disk1.vmdk") gives VMDKRow,
		// and anything else gives FolderRow.
		if (path.startsWith("/XEN Server"))
			return new XenFileRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		if (path.endsWith(".vmdk"))
		{
			return new VMDKRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}
		
		return new FolderRow(name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
	}
	
	/**
	 * The first matching branch wins. equals needs the exact path, and matches needs the regex to
	 * cover the whole path. Because GroupWise is tested before NetWare, a path containing both
	 * words becomes a GroupWise row. For example, "/Scalix/srv/All:" gives DbScalixAllDatabaseRow,
	 * while "/Scalix/srv/Mail:/box" gives DbScalixMailDatabaseRow.
	 */
	private static ParentRow addFileDatabase(String file, 
											 String modDate, 
											 String description, 
											 String addInfo, 
											 String path, 
											 String _dbPathSep,
											 String clientId)
	{
		// "system_state" and "System Recovery" give the same row class.
		if (path.equals("system_state"))
		{
			return new DBSystemDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.equals("System Recovery"))
		{
			return new DBSystemDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.equals("SuSE Linux Openexchange Server"))
		{
			return new DBSloxDatabaseRow(file, modDate, description, addInfo, path, clientId);
		}
		else if (path.equals("Open-Xchange"))
		{
			return new DBOxDatabaseRow(file, modDate, description, addInfo, path, clientId);
		}
		else if (path.equals("Documentum"))
		{
			// The Documentum, GroupWise and ESX Server rows receive file where the other branches
			// pass path.
			return new DbDocuDatabaseRow(file, modDate, description, addInfo, file, clientId);
		}
		else if (path.equals("MySQL"))
		{
			return new DbMysqlDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.equals("ORACLE"))
		{
			return new DBOracleDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.matches(".*GroupWise.*"))
		{
			return new DBGroupwiseDatabaseRow(file, modDate, description, file, clientId);
		}
		else if (path.matches(".*NetWare.*"))
		{
			return new DBNetwareFileDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.equals("PostgreSQL"))
		{
			boolean isFile = true;
			return new DbPostgresqlDatabaseRow(file, modDate, description, path, clientId);
		}
		else if (path.matches("/Scalix/.*/All:"))
		{
			return new DbScalixAllDatabaseRow(file, modDate, description, addInfo, path, clientId);
		}
		else if (path.matches("/Scalix/.*/Mail:/.*"))
		{
			return new DbScalixMailDatabaseRow(file, modDate, description, addInfo, path, clientId);
		}
		else if (path.matches("/Zarafa.*"))
		{
			return new DbZarafaFileDatabaseRow(file, modDate, addInfo, path, clientId);
		}
		else if (path.equals("ESX Server"))
		{
			return new DbEsxFileDatabaseRow(file, modDate, description, file, clientId);
		}
		else if (path.startsWith("/MS SQL Server:"))
		{
			return new DbMsSqlDatabaseRow(file, modDate, description, addInfo, path, clientId);
		}
		else // Default
		{
			return new DefaultDatabaseRow(file, modDate, description, addInfo, path, _dbPathSep, clientId);
		}
	}

	/**
	 * Forwards to FileRowFactoryNew with the client host the caller passes in; addFile calls it
	 * with the static _clientHost.
	 */
	public static ParentRow addDirectory(String name,
								   Double length,
								   String type,
								   Date created,
								   Date modified,
								   String description,
								   String addInfo,
								   String path,
								   String rmiData,
								   String clientHost,
								   String parentType) {
		return FileRowFactoryNew.addDirectory(
				name, length, type, created, modified, description, addInfo, path, rmiData, clientHost, parentType);
	}
	
	/**
	 * addInfo must be non-null, because equals is called on it before the row is built. The row
	 * receives description, addInfo, the type mask and the length as separate arguments.
	 */
	private static ParentRow addMountDirectory(String file, 
			String modDate,
			String description,
			Date creDate,
			Date modDate2,
			String addInfo,
			Double length,
			String path,
			String clientId,
			String tyMask) {
		
		String tip = description;
		if (!addInfo.equals(""))
			tip = description + " " + addInfo;
		return new MountRow(file, modDate, description, creDate, modDate2, addInfo, path, clientId, tyMask, length);
	}

	/**
	 * Same contract as addMountDirectory (non-null addInfo, same argument mapping), producing a
	 * NovellNssMountRow.
	 */
	private static ParentRow addNssMountDirectory(String file, 
								   String modDate,
								   String description,
								   Date creDate,
								   Date modDate2,
								   String addInfo,
								   Double length,
								   String path,
								   String clientId,
								   String tyMask) {
		
		String tip = description;
		if (!addInfo.equals(""))
			tip = description + " " + addInfo;
		return new NovellNssMountRow(file, modDate, description, creDate, modDate2, addInfo, path, clientId, tyMask, length);
	}
	/**
	 * Mostly dispatches on the exact name, except that MySQL and SharePoint are detected by path,
	 * and the first match wins. Order matters for Exchange: "Exchange Server" with addInfo
	 * containing "2003" gives the 2003 row, and otherwise the same name gives the 2007 row.
	 * addInfo must be non-null when the name is "Exchange Server". "ESX Server" and "VCB Proxy"
	 * both give DbEsxDatabaseRow.
	 */
	private static ParentRow addDatabase(String name, 
										 String modDate,
										 String description,
										 String addInfo,
										 String path,
										 String clientId) {
		String tip = description;
		if (name.equals("PostgreSQL"))
		{
			return new PostgresqlDatabaseRow(name, modDate, tip, addInfo, path, clientId);
		}
		else if (path.equals("/MySQL"))
		{
			return new DbMysqlDatabaseRow(name, modDate, tip, path, clientId);
		}
		else if (name.equals("Scalix"))
		{
			return new ScalixDatabaseRow(name, modDate, tip, path, clientId);
		}
		else if (name.equals("Zarafa"))
		{
			return new ZarafaDatabaseRow(name, modDate, tip, addInfo, path, clientId);
		}
		else if (name.equals("NetWare"))
		{
			return new DbNetwareDatabaseRow(name, modDate, tip, addInfo, path, clientId);
		}
		
		else if (name.equals("ESX Server"))
		{
			return new DbEsxDatabaseRow(name, modDate, description, name, clientId);
		}
		else if (name.equals("XEN Server"))
		{
			return new DbXenDatabaseRow(name, modDate, description, path, clientId);
		}
		else if (name.equals("VCB Proxy"))
		{
			return new DbEsxDatabaseRow(name, modDate, description, name, clientId);
		}
		else if (name.equals("Exchange Server Single Mailbox"))
		{
			// The shared _clientHost is passed only to the single-mailbox, 2003, 2007 and 2010
			// Exchange rows.
			return new DbExchchangeServerSingleMailboxRow(name, modDate, description, _clientHost, name, clientId);
		}
		else if (name.equals("Exchange Server 5.x"))
		{
			return new DbExch5XDatabaseRow(name, modDate, description, name, clientId);
		}
		else if (name.equals("Exchange Server") && addInfo.contains("2003"))
		{
			return new DbExch2003DatabaseRow(name, modDate, _clientHost, path, clientId);
		}
		else if (name.equals("Exchange Server 2003"))
		{
			return new DbExch2003DatabaseRow(name, modDate, _clientHost, path, clientId);
		}
		else if (name.equals("Exchange Server"))
		{
			return new DbExch2007DatabaseRow(name, modDate, _clientHost, name, clientId);
		}
		else if (name.equals("Exchange Server 2010"))
		{
			return new DbExch2010DatabaseRow(name, modDate, _clientHost, name, clientId);
		}
		else if (name.equals("Exchange Server DAG"))
		{
			return new DbExch2010DagDatabaseRow(name, modDate, description, name, clientId);
		}
		else if (name.startsWith("/MS SQL Server:"))
		{
			return new DbMsSqlDatabaseRow(name, modDate, description, addInfo, path, clientId);
		}
		else if (name.equals("Lotus Notes"))
		{
			return new DbLotusDatabaseRow(name, modDate, description, addInfo, path, clientId);
		}
		else if (path.startsWith("/SharePoint Sites:"))
		{
			// Drops one trailing colon from the displayed name, so "Team:" becomes "Team"; the
			// path keeps its own colons.
			if (name.endsWith(COLON))
			{
				name = name.substring(0, name.length()-1);
			}
			return new SharePointSitesDatabaseRow(name, modDate, description, addInfo, path, clientId);
		}
		else // Default
		{
			// Any name or path not listed above gives an UnknownDatabaseRow.
			return new UnknownDatabaseRow(name, modDate, description, addInfo, path, clientId);
		}
	}
	
	
}
