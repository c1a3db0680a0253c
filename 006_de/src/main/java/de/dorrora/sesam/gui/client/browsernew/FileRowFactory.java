/*
 * Turns LisInfo listing entries from a backup browser into typed ParentRow objects. The two public
 * entry points unpack an entry's fields and pick a row class. They choose through chains of tests
 * on the second character of the type code, on the entry name and on its path, then attach the
 * full path and the entry itself to the result. File entries go through createFileRow, addFile and
 * addFileDatabase. Directory entries go through addDirectory, which falls back to addDatabase, and
 * files whose type has 't' in second place are rerouted into addDirectory as type "dt". In every
 * chain the first matching test returns, so the order of the tests decides the row class, and the
 * static _clientHost field carries the client of the latest addDirectory call across calls.
 */
package de.dorrora.sesam.gui.client.browsernew;

import static de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow.compare;
import static org.apache.commons.lang3.Strings.CS;

import de.dorrora.sesam.gui.client.browsernew.rowtypes.AbstractRow.ICompareMode;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.BlockDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.CharDeviceRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DB2Row;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBGroupwiseDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBHanaDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBNetwareFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOracleDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBOxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSloxDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DBSystemDatabaseRow;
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
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbXenDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DbZarafaFileDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DefaultDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.DeviceDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ESXRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ErrorRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ExecRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.FolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.HyperVRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.HyperVRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.IMAPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.InformixRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.KVMRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.KopanoRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinkFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.LinuxBareSystemRecoveryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MarathonEverRunRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.MountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NDMPRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetAppRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetWareServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRootRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NetworkRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellDirectoryRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellGroupwiseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellIFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssFolderRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NovellNssMountRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.NutanixRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ONERow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.OracleVMRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ParentRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PipeRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.PostgresqlDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ProxmoxRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.RhevRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ScalixDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SepAseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointFarmRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointServerRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SharePointSitesRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.SocketRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.UnknownDatabaseRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VMDKRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSSRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereDataCenterRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VSphereRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtualMachineRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.VirtuozzoRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.XenFileRow;
import de.dorrora.sesam.gui.client.browsernew.rowtypes.ZarafaDatabaseRow;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Has only static members. The one piece of state is _clientHost, which is shared by every caller.
 */
public class FileRowFactory {

	private final static String SLASH = "/";
	private final static String COLON = ":";

	/**
	 * Client last passed to addDirectory. It starts null and is overwritten on every addDirectory
	 * call, including the one addFile makes for 't' entries, which just passes the current value
	 * back in. addDatabase is only called from addDirectory, so its Exchange branches read the
	 * client of the same call. It is static and not synchronized, so all callers share it.
	 */
	private static Clients _clientHost;

	/**
	 * Builds the row for a file entry. It returns null when the item is null or its type is blank,
	 * and otherwise returns whatever the private createFileRow chooses. The asserts only fire when
	 * assertions are enabled, so with them off a null browserMethods or parentType is not rejected
	 * here.
	 */
	public static ParentRow createFileRow(final BrowserMethods browserMethods, final LisInfo item, final BackupType parentType) {
		assert browserMethods != null;
		assert parentType != null;
		ParentRow row = null;
		if (item != null && StringUtils.isNotBlank(item.getType())) {
			String name = item.getName();
			// A missing size becomes 0.0, so rows built here never receive a null length.
			Double length = item.getSize() != null ? item.getSize().doubleValue() : 0.0;
			String type = item.getType();
			Date dateCre = item.getCreated();
			Date dateMod = item.getLastModified();
			String addInfo = item.getInfoData();
			// Removing one leading comma from the info data gives the description, e.g. ",msg=disk
			// full" becomes "msg=disk full". The unmodified addInfo is still passed on separately.
			String description = CS.removeStart(addInfo, ",");
			String rmiData = item.getRawData();
			String path = item.getPath();
			// The full path comes from the display label, not from getPath; it is compared with
			// path once the row exists.
			String fullPath = LisInfo.getPathFromRawData(item.getDisplayLabel());
			// When the entry has no description but its path reads like an error text, the path is
			// wrapped as "msg=<path>". For path "Error reading /mnt" and blank info data the
			// description becomes "msg=Error reading /mnt". If the type then marks an error, the
			// private createFileRow strips "msg=" again and the ErrorRow shows "Error reading
			// /mnt". The two literals differ: "Error " needs a space right after the word, "Error:
			// " a colon.
			if (StringUtils.isBlank(description) && CS.containsAny(path, "Error ", "Error: ")) {
				description = new StringBuilder("msg=").append(path).toString();
			}
			row = createFileRow(browserMethods, name, length, type, dateCre, dateMod, description, path, rmiData, addInfo, parentType);
			if (row != null) {
				// setFullPath is only called for a non-blank full path that differs from path;
				// when the two agree the row is left as its constructor made it.
				if (StringUtils.isNotBlank(fullPath) && !CS.equals(fullPath, path)) {
					row.setFullPath(fullPath);
				}
				// The source item is attached after construction, so row constructors run before
				// it is set.
				row.setLisInfo(item);
			}
		}
		return row;
	}

	/**
	 * Directory counterpart of createFileRow with the same field extraction and the same null
	 * result for a null item or blank type. It skips the error-text wrapping of the path, and it
	 * passes the client on to addDirectory, which stores it in _clientHost.
	 */
	public static ParentRow createDirectoryRow(final BrowserMethods browserMethods, final LisInfo item, final Clients client, final BackupType parentType) {
		assert browserMethods != null;
		assert parentType != null;
		ParentRow row = null;
		if (item != null && StringUtils.isNotBlank(item.getType())) {
			String name = item.getName();
			Double length = item.getSize() != null ? item.getSize().doubleValue() : 0.0;
			String type = item.getType();
			Date dateCre = item.getCreated();
			Date dateMod = item.getLastModified();
			String addInfo = item.getInfoData();
			String description = CS.removeStart(addInfo, ",");
			String rmiData = item.getRawData();
			String path = item.getPath();
			String fullPath = LisInfo.getPathFromRawData(item.getDisplayLabel());
			// Watch the argument order: addDirectory takes addInfo before path, while the private
			// createFileRow takes path, rmiData and then addInfo.
			row = addDirectory(browserMethods, name, length, type, dateCre, dateMod, description, addInfo, path, rmiData, client, parentType);
			if (row != null) {
				if (StringUtils.isNotBlank(fullPath) && !CS.equals(fullPath, path)) {
					row.setFullPath(fullPath);
				}
				row.setLisInfo(item);
			}
		}
		return row;
	}

	/**
	 * Chooses a row for a file entry: the error type first, then special names, then a path
	 * prefix, and finally the character dispatch in addFile. The name tests run before the path
	 * test, so a file named "NetWare..." under a Hyper-V path still becomes a NetWareServerRow.
	 */
	private static ParentRow createFileRow(final BrowserMethods browserMethods, final String name, final Double length, final String type, final Date dateCre, final Date dateMod, final String description,
			final String path, final String rmiData, final String addInfo, final BackupType parentType) {
		// The type code must be non-blank and at least two characters long, because every branch
		// from here on reads type.charAt(1); a one-character type throws
		// StringIndexOutOfBoundsException.
		assert StringUtils.isNotBlank(type);
		// A second character of 'E' marks an error entry. Its description, with any "msg=" prefix
		// removed, becomes the error text, and a blank description gives an empty message.
		if (type.charAt(1) == 'E') {
			return new ErrorRow(browserMethods, StringUtils.isNotBlank(description) ? CS.removeStart(description, "msg=") : "");
		}
		// Exact name matches for the bare system recovery root. The two tests that follow map both
		// the "System State" and the "System Recovery" names to DBSystemDatabaseRow.
		if (compare(name, ICompareMode.EQUAL, "BSR Windows:", "BSR_Windows", "BSR")) {
			return new BareSystemRecoveryRootRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Linux BSR:")) {
			return new LinuxBareSystemRecoveryRow(browserMethods, name, type, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "system_state", "System State:")) {
			return new DBSystemDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "System Recovery")) {
			return new DBSystemDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		// A prefix test: any name beginning with "NetWare", such as "NetWare Server 1", takes this
		// branch before the path tests below.
		if (compare(name, ICompareMode.STARTS_WITH, "NetWare")) {
			return new NetWareServerRow(browserMethods, name, type, description, path, rmiData);
		}
		// The NetApp and NDMP rows, unlike the name-based rows above, also receive size, dates,
		// addInfo and parentType.
		if (compare(name, ICompareMode.STARTS_WITH, "NetApp:")) {
			return new NetAppRow(browserMethods, name, length, type, dateCre, dateMod, description, addInfo, path, rmiData, parentType);
		}
		if (compare(name, ICompareMode.STARTS_WITH, "/NDMP:")) {
			return new NDMPRow(browserMethods, name, length, type, dateCre, dateMod, description, addInfo, path, rmiData, parentType);
		}
		// Only the path is tested here, against the string form of BackupType.HYPERV; every other
		// file falls through to addFile.
		if (compare(path, ICompareMode.STARTS_WITH, BackupType.HYPERV.toString())) {
			return new HyperVRow(browserMethods, name, type, length, dateCre, dateMod, description, path, rmiData);
		}
		return addFile(browserMethods, name, length, type, dateCre, dateMod, description, addInfo, path, rmiData, parentType);
	}

	/**
	 * Dispatches on the second character of the type code first, then on path prefixes, and
	 * defaults to FolderRow. The character branches come first, so an 'l' entry under an "XEN
	 * Server" path is still a LinkFileRow.
	 */
	private static ParentRow addFile(final BrowserMethods browserMethods, final String name, final Double length, final String type, final Date created, final Date modified, final String description, final String addInfo,
			final String path, final String rmiData,
			final BackupType parentType) {
		if (type.charAt(1) == 'l') //symlink
		{
			return new LinkFileRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 's') //domain socket
		{
			return new SocketRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 'p') //named pipe
		{
			return new PipeRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 'c') //char device
		{
			return new CharDeviceRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 'k') //block device
		{
			return new BlockDeviceRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 'x') //execute
		{
			return new ExecRow(browserMethods, name, type, length, created, modified, description, addInfo, path, rmiData);
		} else if (type.charAt(1) == 'H') //HFS Mount
		{
			return new FolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'b') //Database
		{
			// Database-typed files go to addFileDatabase, which chooses by the path alone.
			return addFileDatabase(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		} else if (type.charAt(1) == 't') //handled as directory of type "dt"
		{
			// A 't' file is rebuilt as a directory of type "dt", reusing the client left in
			// _clientHost by the most recent addDirectory call. In addDirectory it lands on the
			// 't' branch and becomes a DeviceDirectoryRow, unless its path first matches the
			// /NDMP:, NetApp:, BSR Windows: or NETWORK: prefix tests there.
			return addDirectory(browserMethods, name, length, "dt", created, modified, description, addInfo, path, rmiData, _clientHost, parentType);
		}
		// These path tests only see type characters not handled above, and their order matters: a
		// 'v' entry under "XEN Server" becomes a XenFileRow, not a VirtualMachineRow.
		if (compare(path, ICompareMode.STARTS_WITH, "XEN Server")) {
			return new XenFileRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "Marathon EverRun:")) {
			return new MarathonEverRunRow(browserMethods, name, type, description, path, rmiData);
		}
		if (type.charAt(1) == 'v') {
			return new VirtualMachineRow(browserMethods, name, type, length, created, modified, description, addInfo, path, rmiData, parentType);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "NETWORK:")) {
			return new NetworkRow(browserMethods, name, type, length, created, modified, description, path, rmiData);
		}
		// Either an uppercase 'V' type or a path ending in ".vmdk" selects the disk row. A
		// lowercase 'v' type never gets here because it returned above.
		if (type.charAt(1) == 'V' || compare(path, ICompareMode.ENDS_WITH, ".vmdk")) {
			return new VMDKRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}
		//default to pure file generic folder!
		return new FolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
	}

	/**
	 * Chooses a database row for a file whose type has 'b' in second place, from the path alone.
	 * Exact path matches come before substring and pattern tests, and anything unmatched becomes a
	 * DefaultDatabaseRow carrying parentType.
	 */
	private static ParentRow addFileDatabase(final BrowserMethods browserMethods, final String name, final String type, final String description, final String addInfo, final String path, final BackupType parentType,
			final String rmiData) {
		if (compare(path, ICompareMode.EQUAL, "system_state", "System State:")) {
			return new DBSystemDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "System Recovery")) {
			return new DBSystemDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "SuSE Linux Openexchange Server")) {
			return new DBSloxDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "Open-Xchange")) {
			return new DBOxDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "MySQL")) {
			return new DbMysqlDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "ORACLE")) {
			return new DBOracleDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		// Substring tests: a path containing "GroupWise" or "NetWare" anywhere matches, so these
		// stay after the exact matches above.
		if (compare(path, ICompareMode.CONTAINS, "GroupWise")) {
			return new DBGroupwiseDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.CONTAINS, "NetWare")) {
			return new DBNetwareFileDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "PostgreSQL")) {
			return new DbPostgresqlDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		// String.matches must match the whole path and throws on null, hence the blank guard.
		// "/Scalix/host1/All:" and "/Scalix:/host1/All:" match, but "/Scalix/host1/All:/x" does
		// not, because the pattern ends at "All:".
		if (StringUtils.isNotBlank(path) && path.matches("/Scalix[:]?/.*/All:")) {
			return new DbScalixAllDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		// This pattern needs a slash after "Mail:": "/Scalix/h/Mail:/" and "/Scalix/h/Mail:/inbox"
		// match, while "/Scalix/h/Mail:" does not.
		if (StringUtils.isNotBlank(path) && path.matches("/Scalix[:]?/.*/Mail:/.*")) {
			return new DbScalixMailDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "Zarafa")) {
			return new DbZarafaFileDatabaseRow(browserMethods, name, type, addInfo, path, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "Kopano")) {
			return new KopanoRow(browserMethods, name, type, path, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "MS SQL Server")) {
			return new DbMsSqlDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		// Only this fallback passes parentType; none of the specific database rows above receive
		// it.
		return new DefaultDatabaseRow(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
	}

	/**
	 * Central directory dispatcher. It first records clientHost in the static field and then walks
	 * one if/else chain in which most branches return directly. Only the mount branch ('m') and a
	 * 'b' entry that matches none of its inner tests leave the chain. The mount branch always sets
	 * retVal, so only the unmatched 'b' case reaches addDatabase at the end.
	 */
	private static ParentRow addDirectory(final BrowserMethods browserMethods, String name, final Double length, final String type, final Date created, final Date modified, final String description, final String addInfo,
			final String path, final String rmiData,
			final Clients clientHost, final BackupType parentType) {
		// The client is stored before any branch runs, so even an error entry replaces the client
		// that later 't' files and Exchange rows use.
		_clientHost = clientHost;
		ParentRow retVal = null;

		// Error entries are handled first, as for files, so an error is never classified by its
		// path.
		if (type.charAt(1) == 'E') {
			return new ErrorRow(browserMethods, StringUtils.isNotBlank(description) ? CS.removeStart(description, "msg=") : "");
		} else if (compare(path, ICompareMode.STARTS_WITH, "/NDMP:")) {
			return new NDMPRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (compare(path, ICompareMode.STARTS_WITH, "NetApp:")) {
			return new NetAppRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'b' && compare(name, ICompareMode.EQUAL, "BSR_Windows", "BSR Windows:", "Bare System Recovery", "BSR")) {
			return new BareSystemRecoveryRootRow(browserMethods, name, type, description, path, rmiData);
		} else if (compare(path, ICompareMode.STARTS_WITH, "BSR Windows:")) {
			return new BareSystemRecoveryRow(browserMethods, name, type, length, created, modified, description, path, rmiData);
		} else if (compare(path, ICompareMode.EQUAL, "NETWORK:") && type.charAt(1) == 'b') {
			return new NetworkRootRow(browserMethods, name, type, description, path, rmiData);
		} else if (compare(path, ICompareMode.STARTS_WITH, "NETWORK:")) {
			return new NetworkRow(browserMethods, name, type, length, created, modified, description, path, rmiData);
		} else if (type.charAt(1) == 't') {
			return new DeviceDirectoryRow(browserMethods, name, length, length, type, description, path, rmiData);
		} else if (type.charAt(1) == 'l') {
			return new FolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'C' || type.charAt(1) == 'R' || type.charAt(1) == 'A') {
			return new FolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'm') {
			if (parentType.equals(BackupType.NSS_FILE_SYSTEM)) {
				retVal = addNssMountDirectory(browserMethods, name, type, description, created, modified, addInfo, length, path, rmiData, parentType);
			} else {
				retVal = addMountDirectory(browserMethods, name, type, description, created, modified, addInfo, length, path, rmiData, parentType);
			}
		} else if (compare(path, ICompareMode.EQUAL, BackupType.HYPERV.toString())) {
			return new HyperVRootRow(browserMethods, name, length, type, description, addInfo, path, rmiData);
		} else if (compare(path, ICompareMode.STARTS_WITH, BackupType.SAP_ASE.toString())) {
			return new SepAseRow(browserMethods, name, length, type, description, addInfo, path, rmiData);
		} else if (type.equals("dd")) {
			return new VSphereDataCenterRow(browserMethods, name, type, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'b') {
			if (compare(name, ICompareMode.ENDS_WITH, "system_state")) {
				// These rows get a fixed description, "System State:" or "System Recovery", in
				// place of the entry's own.
				return new DBSystemDatabaseRow(browserMethods, name, type, "System State:", path, rmiData);
			}
			if (compare(name, ICompareMode.ENDS_WITH, "System Recovery:", "System Recovery")) {
				return new DBSystemDatabaseRow(browserMethods, name, type, "System Recovery", path, rmiData);
			}
			if (compare(name, ICompareMode.ENDS_WITH, "SharePoint Server:")) {
				// The name loses its last character, the colon, so "SharePoint Server:" becomes
				// "SharePoint Server"; the Sites branch does the same.
				name = name.substring(0, name.length() - 1);
				return new SharePointServerRow(browserMethods, name, type, description, path, rmiData);
			}
			if (compare(name, ICompareMode.ENDS_WITH, "SharePoint Sites:")) {
				name = name.substring(0, name.length() - 1);
				return new SharePointSitesRow(browserMethods, name, type, description, path, rmiData);
			}
			if (compare(name, ICompareMode.ENDS_WITH, "SharePoint")) {
				return new SharePointRow(browserMethods, name, type, "SharePoint", path, rmiData);
			}
			// Any name starting with "DB2" gets a DB2Row with the fixed description "DB2_UDB".
			if (compare(name, ICompareMode.STARTS_WITH, "DB2")) {
				return new DB2Row(browserMethods, name, type, "DB2_UDB", path, rmiData);
			}
			if (compare(path, ICompareMode.EQUAL, "MySQL")) {
				return new DbMysqlDatabaseRow(browserMethods, name, type, description, path, rmiData);
			}
			if (compare(path, ICompareMode.STARTS_WITH, "MS SQL Server")) {
				return new DbMsSqlDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
			}
			// path is dereferenced directly from here on, so a 'b' directory reaching this test
			// must have a non-null path.
			if (path.contains("SharePoint Server:/Farm")) {
				return new SharePointFarmRow(browserMethods, name, type, description, path, rmiData);
			}
			if (path.contains("Informix:")) {
				return new InformixRow(browserMethods, name, type, description, path, rmiData);
			}
			if (compare(name, ICompareMode.EQUAL, "Linux BSR")) {
				return new LinuxBareSystemRecoveryRow(browserMethods, name, type, path, rmiData);
			}
			if (compare(name, ICompareMode.EQUAL, "Kopano")) {
				return new KopanoRow(browserMethods, name, type, path, rmiData);
			}
			// KVM and ONE rows, like Nutanix and Proxmox below, take dates, addInfo, parentType
			// and length in a different argument order from most other rows.
			if (compare(path, ICompareMode.STARTS_WITH, "KVM")) {
				return new KVMRow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
			}
			if (compare(path, ICompareMode.EQUAL, "ONE")) {
				return new ONERow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
			}
			if (compare(path, ICompareMode.STARTS_WITH, "NETWORK:")) {
				return new NetworkRow(browserMethods, name, type, length, created, modified, description, path, rmiData);
			}
		} else if (type.charAt(1) == 'r') {
			return new DeviceDirectoryRow(browserMethods, name, length, length, type, description, path, rmiData);
		} else if (type.charAt(1) == 'v' && compare(name, ICompareMode.STARTS_WITH, BackupType.NET_APP.toString())) {
			return new NetAppRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'v' && compare(name, ICompareMode.STARTS_WITH, BackupType.NDMP.toString())) {
			return new NDMPRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, BackupType.CITRIX_XEN_SERVER.toString())) {
			return new DbXenDatabaseRow(browserMethods, name, type, description, path, rmiData);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, BackupType.HYPERV.toString())) {
			return new HyperVRow(browserMethods, name, type, length, created, modified, description, path, rmiData);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, "KVM")) {
			return new KVMRow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, BackupType.NUTANIX.toString())) {
			return new NutanixRow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, "ONE")) {
			return new ONERow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, "Oracle-VM")) {
			return new OracleVMRow(browserMethods, name, type, description, path, rmiData);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, BackupType.PROXMOX.toString())) {
			return new ProxmoxRow(browserMethods, name, type, description, created, modified, addInfo, path, rmiData, parentType, length);
		} else if (type.charAt(1) == 'T' && compare(path, ICompareMode.STARTS_WITH, BackupType.RHEV.toString())) {
			// The RHEV row always shows the fixed name "Red Hat Virtualization" instead of the
			// entry's name.
			return new RhevRow(browserMethods, "Red Hat Virtualization", type, description, path, rmiData);
		} else if (type.charAt(1) == 'v') {
			return new VirtualMachineRow(browserMethods, name, type, length, created, modified, description, addInfo, path, rmiData, parentType);
		} else if (compare(name, ICompareMode.EQUAL, "NetWare")) {
			return new DbNetwareDirectoryRow(browserMethods, name, type, description, addInfo, path, rmiData);
		} else if (compare(name, ICompareMode.ENDS_WITH, ".Novell Directory")) {
			return new NovellDirectoryRow(browserMethods, name, type, description, path, rmiData);
		} else if (compare(path, ICompareMode.CONTAINS, ".*iFolder Store.*")) {
			return new NovellIFolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData);
		} else if (compare(path, ICompareMode.STARTS_WITH, "IMAP:", "MAP:")) {
			return new IMAPRow(browserMethods, name, type, description, addInfo, created, modified, path, rmiData, parentType);
		} else if (compare(path, ICompareMode.CONTAINS, ".*File System.*")) {
			return new NovellNssFolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData);
		} else if (compare(path, ICompareMode.EQUAL, "Virtuozzo-HS")) {
			return new VirtuozzoRow(browserMethods, name, type, description, addInfo, path, rmiData, parentType);
		} else if (compare(path, ICompareMode.EQUAL, "/VMware vSphere")) {
			return new VSphereRow(browserMethods, name, type, description, addInfo, path, rmiData, parentType);
		} else if (compare(path, ICompareMode.CONTAINS, "ESX_HOST:")) {
			return new ESXRow(browserMethods, name, type, description, addInfo, path, rmiData, parentType);
		} else if (compare(path, ICompareMode.CONTAINS, "GroupWise")) {
			return new NovellGroupwiseRow(browserMethods, name, type, description, path, rmiData);
		} else {
			// Any directory that matches nothing above is shown as a generic folder.
			return new FolderRow(browserMethods, name, length, type, created, modified, description, addInfo, path, rmiData, parentType);
		}

		// Reached only from the 'm' branch, which always sets retVal, or from a 'b' entry that
		// matched no inner test; in that case addDatabase decides.
		if (retVal == null) {
			retVal = addDatabase(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		}
		return retVal;
	}

	private static ParentRow addMountDirectory(final BrowserMethods browserMethods, final String file, final String type, final String description, final Date creDate, final Date modDate, final String addInfo, final Double length,
			final String path, final String rmiData,
			final BackupType parentType) {
		// Passes the arguments on in MountRow's constructor order, with the entry name arriving as
		// file.
		return new MountRow(browserMethods, file, type, description, creDate, modDate, addInfo, path, rmiData, parentType, length);
	}

	private static ParentRow addNssMountDirectory(final BrowserMethods browserMethods, final String file, final String type, final String description, final Date creDate, final Date modDate, final String addInfo,
			final Double length, final String path, final String rmiData,
			final BackupType parentType) {
		// Same reordering as addMountDirectory, for the NSS variant chosen when parentType is
		// NSS_FILE_SYSTEM.
		return new NovellNssMountRow(browserMethods, file, type, description, creDate, modDate, addInfo, path, rmiData, parentType, length);
	}

	/**
	 * Final chooser for 'b' directories. It tests exact names and a few exact or prefixed paths
	 * first, then path families by prefix, and the first match wins. Paths that only match by
	 * family prefix, such as "MySQL/db1", get a DefaultDatabaseRow.
	 */
	private static ParentRow addDatabase(final BrowserMethods browserMethods, String name, final String type, final String description, final String addInfo, final String path, final BackupType parentType, final String rmiData) {
		ParentRow retVal = null;
		// tip is just another name for description; some branches pass tip and others description,
		// with identical values.
		String tip = description;
		if (compare(name, ICompareMode.EQUAL, "PostgreSQL")) {
			return new PostgresqlDatabaseRow(browserMethods, name, type, tip, addInfo, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "MySQL")) {
			return new DbMysqlDatabaseRow(browserMethods, name, type, tip, path, rmiData);
		}
		if (compare(path, ICompareMode.EQUAL, "ORACLE")) {
			return new DBOracleDatabaseRow(browserMethods, name, type, tip, path, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "SAP HANA:")) {
			return new DBHanaDatabaseRow(browserMethods, name, type, tip, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Scalix")) {
			return new ScalixDatabaseRow(browserMethods, name, type, tip, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Zarafa")) {
			return new ZarafaDatabaseRow(browserMethods, name, type, tip, addInfo, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "NetWare")) {
			return new DbNetwareDatabaseRow(browserMethods, name, type, tip, addInfo, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "XEN Server", "XEN Server")) {
			return new DbXenDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server Single Mailbox")) {
			// This row and the Exchange 2003, 2007 and 2010 rows take the host name from
			// _clientHost, which addDirectory set at the start of this call chain. A null client
			// there throws NullPointerException.
			return new DbExchchangeServerSingleMailboxRow(browserMethods, name, type, description, _clientHost.getName(), path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server 5.x")) {
			return new DbExch5XDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		// Order matters here. "Exchange Server" with addInfo containing "2003" becomes the 2003
		// row, and only without it does the same name fall through to the 2007 row two tests
		// later. The exact name "Exchange Server 2003" also gives the 2003 row.
		if (compare(name, ICompareMode.EQUAL, "Exchange Server") && CS.contains(addInfo, "2003")) {
			return new DbExch2003DatabaseRow(browserMethods, name, type, _clientHost.getName(), path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server 2003")) {
			return new DbExch2003DatabaseRow(browserMethods, name, type, _clientHost.getName(), path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server")) {
			return new DbExch2007DatabaseRow(browserMethods, name, type, _clientHost.getName(), path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server 2010")) {
			return new DbExch2010DatabaseRow(browserMethods, name, type, _clientHost.getName(), path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Exchange Server DAG")) {
			return new DbExch2010DagDatabaseRow(browserMethods, name, type, description, path, rmiData);
		}
		// A prefix test on the name, so "MS SQL Server 2019" matches as well as the bare name.
		if (compare(name, ICompareMode.STARTS_WITH, "MS SQL Server")) {
			return new DbMsSqlDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "Lotus Notes", "HCL Domino")) {
			return new DbLotusDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		if (compare(name, ICompareMode.EQUAL, "VSS:")) {
			return new VSSRow(browserMethods, name, type, description, path, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "SharePoint Sites:")) {
			// Site names under a "SharePoint Sites:" path lose one trailing colon, e.g.
			// "Intranet:" becomes "Intranet"; names without one are kept.
			if (name.endsWith(COLON)) {
				name = name.substring(0, name.length() - 1);
			}
			return new SharePointSitesDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		// These prefix tests come after the exact ones, so the path "MySQL" itself already
		// returned a DbMysqlDatabaseRow, and only deeper paths such as "MySQL/db1" reach this
		// fallback.
		if (compare(path, ICompareMode.STARTS_WITH, "PostgreSQL")) {
			return new DefaultDatabaseRow(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "MS SQL Server")) {
			return new DefaultDatabaseRow(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "MySQL")) {
			return new DefaultDatabaseRow(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		}
		if (compare(path, ICompareMode.STARTS_WITH, "ORACLE")) {
			return new DefaultDatabaseRow(browserMethods, name, type, description, addInfo, path, parentType, rmiData);
		}
		// Every entry not matched above ends here as an UnknownDatabaseRow.
		if (retVal == null) {
			retVal = new UnknownDatabaseRow(browserMethods, name, type, description, addInfo, path, rmiData);
		}
		return retVal;
	}
}
