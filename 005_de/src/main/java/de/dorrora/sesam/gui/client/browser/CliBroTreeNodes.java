/*
 * Builds the Swing tree nodes shown in the client browser. Each node wraps a CliBroIconData that
 * pairs an icon with a CliBroFileNodeView made from the dialog, file, type and tooltip text.
 * addFile and addDirectory branch on the second character of the type string and hand off to
 * narrower factories. The database branches then pick a product-specific icon by matching the file
 * name or the name argument. Several factories first build the tooltip from toolTip plus addInfo,
 * from a keyword table, or from a comma-separated string.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.StringUtils;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Holds only static factories and constants and keeps no mutable state, so callers may invoke the
 * factories in any order and from any tree-building pass.
 */
public class CliBroTreeNodes {

	private static final String SLASH = "/";
	private static final String COLON = ":";

	/**
	 * Chooses among three SQL Server icons. A type of exactly "db" always gets ICON_DBMSSQL. Any
	 * other type falls to the addInfo check, so addInfo must be non-null for those calls.
	 */
	static DefaultMutableTreeNode addDbMsSqlDatabase(CliBroDialog caller, String file, String type,
		String toolTip, String addInfo) {
		CliBroFileNodeView cliBroFileNodeView =
			new CliBroFileNodeView(caller, file, type, toolTip);
		CliBroIconData cliBroIconData = null;
		// String.equals compares the whole string, so a type such as "dbx" takes the else branch.
		if (type.equals("db")) {
			cliBroIconData = new CliBroIconData(CliBroIcons.ICON_DBMSSQL, cliBroFileNodeView);
		} else {
			// A plain substring search, so "not_saveable" anywhere in addInfo selects the gray
			// icon; for example "x,not_saveable" gives ICON_SQLSERVERDB_GRAY.
			if (addInfo.contains("not_saveable")) {
				cliBroIconData = new CliBroIconData(CliBroIcons.ICON_SQLSERVERDB_GRAY, cliBroFileNodeView);
			} else {
				cliBroIconData = new CliBroIconData(CliBroIcons.ICON_SQLSERVERDB, cliBroFileNodeView);
			}
		}
		DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(cliBroIconData);
		return defaultMutableTreeNode;
	}

	/**
	 * Like the one-line factories after it, this fixes only the icon and passes file, type and tip
	 * unchanged into the view.
	 */
	public static DefaultMutableTreeNode addDbLotusDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBLOTUS, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addUnknownDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbExch2000Database(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbExch2010Database(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXCHANGE2010_SERVER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbExch2010DagDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXCHANGE2010DAG_SERVER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbExchchangeServerSingleMailbox(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER_SINGLE_MAILBOX, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbExch5XDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER5x, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbEsxDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbXenDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBXEN, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbNetwareDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNSS, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addZarafaDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBZARAFA, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addScalixDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSCALIX, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addPostgresqlDatabase(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	/**
	 * The toolTip argument is not forwarded; the view is built with a null tip.
	 * addDbEsxFileDatabase and the other file-database factories down to addDbSloxDatabase do the
	 * same.
	 */
	public static DefaultMutableTreeNode addDefaultDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbEsxFileDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	/**
	 * Takes the tooltip from tmp rather than a toolTip argument. Only the text starting two
	 * characters after the first comma is kept.
	 */
	public static DefaultMutableTreeNode addDbZarafaFileDatabase(CliBroDialog cliBroDialog, String file, String type, String tmp) {
		String tip = null;	    /* Anzuzeigender Text im Tip			*/
		// Adding 2 skips the comma and the character after it. With no comma, indexOf returns -1
		// and beginIndex becomes 1, which the guard rejects, so the tip stays null.
		int beginIndex = tmp.indexOf(',') + 2;
		// Example: for "abc, user" the comma sits at 3, so beginIndex is 5 and the tip is "user".
		// For "abc," beginIndex 5 exceeds the length 4, and the tip stays null instead of
		// substring throwing.
		if (beginIndex > 1 && beginIndex <= tmp.length()) {
			tip = tmp.substring(beginIndex);
		}
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_USER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	/**
	 * The tooltip is addInfo without its first character, for example "xinfo" becomes "info";
	 * toolTip is not used. addInfo must hold at least one character, because substring(1) on an
	 * empty string throws StringIndexOutOfBoundsException.
	 */
	public static DefaultMutableTreeNode addDbScalixMailDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo) {
		String  tip = "";
		tip = addInfo.substring(1);
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMAILFOLDER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	/**
	 * Same tooltip rule as the Scalix mail factory (addInfo minus its first character, non-empty
	 * addInfo required), but with the generic database icon.
	 */
	public static DefaultMutableTreeNode addDbScalixAllDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo) {
		String  tip = "";
		tip = addInfo.substring(1);
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addDbPostgresDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbNetwareFileDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNSS, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbGroupwiseDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBGROUPWISE, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbMysqlDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBMYSQL, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbDocuDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBDOCU, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbOxDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBOX, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addDbSloxDatabase(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBSLOX, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	public static DefaultMutableTreeNode addFolder(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDER, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	/**
	 * A second type character of 'v' switches to the virtual-disk icon; otherwise ICON_DBVCB is
	 * kept. type must be at least two characters long or charAt(1) throws.
	 */
	public static DefaultMutableTreeNode addDbVCBDirectory(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		Icon icon = CliBroIcons.ICON_DBVCB;

		if (type.charAt(1) == 'v') {
			icon = CliBroIcons.ICON_VIRTUAL_DISK;
		}

		return new DefaultMutableTreeNode(new CliBroIconData(icon, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addNovellDirectory(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		Icon icon = CliBroIcons.ICON_NOVELL_DIRECTORY;

		return new DefaultMutableTreeNode(new CliBroIconData(icon, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addDbNetwareDirectory(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DBNSS, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addSharePoint(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SHARE_POINT, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addSharePointServer(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SHARE_POINT_SERVER, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addSharePointSites(CliBroDialog cliBroDialog, String file, String type, String tip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SHARE_POINT_SITES, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	/**
	 * The tooltip is toolTip, followed by a space and addInfo when addInfo is non-empty. For
	 * example "CD" and "R:" give "CD R:", and an empty addInfo leaves "CD". addInfo must be
	 * non-null.
	 */
	public static DefaultMutableTreeNode addCdRom(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo) {
		String tip = toolTip; /* Anzuzeigender Text im Tip			*/
		if (!addInfo.equals("")) {
			tip = toolTip + " " + addInfo;
		}

		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CDROM, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	/**
	 * Picks a database icon by matching the file name and returns the node from the matching
	 * factory. It returns null only in the branches that require parentTaskDialog.
	 */
	public static DefaultMutableTreeNode addDatabase(CliBroDialog cliBroDialog, TaskDialog parentTaskDialog, String file, String type, String toolTip, String addInfo) {
		String tip = toolTip; /* Anzuzeigender Text im Tip			*/
		// Joins toolTip and addInfo with one space, as in addCdRom, and only when addInfo is
		// non-empty. The joined text becomes the tip for every branch below.
		if (!addInfo.equals("")) {
			tip = toolTip + " " + addInfo;
		}

		// Each comparison except the MS SQL one is an exact, case-sensitive equality, so the order
		// of these tests does not change which branch wins.
		if (file.equals("PostgreSQL")) {
			return addPostgresqlDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("MySQL")) {
			return addDbMysqlDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("Scalix")) {
			return addScalixDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("Zarafa")) {
			return addZarafaDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("NetWare")) {
			return addDbNetwareDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("ESX Server")) {
			// Without a parent task dialog this branch returns nothing and control leaves the
			// chain.
			if (parentTaskDialog != null) {
				return addDbEsxDatabase(cliBroDialog, file, type, tip);
			}
		} else if (file.equals("XEN Server")) {
			if (parentTaskDialog != null) {
				return addDbXenDatabase(cliBroDialog, file, type, tip);
			}
		} else if (file.equals("VCB Proxy")) {
			if (parentTaskDialog != null) {
				return addDbEsxDatabase(cliBroDialog, file, type, tip);
			}
		} else if (file.equals("Exchange Server Single Mailbox")) {
				return addDbExchchangeServerSingleMailbox(cliBroDialog, file, type, tip);
		} else if (file.equals("Exchange Server 5.x")) {
			return addDbExch5XDatabase(cliBroDialog, file, type, tip);
		} else if (file.equals("Exchange Server")) {
			return addDbExch2000Database(cliBroDialog, file, type, tip);
		} else if (file.equals("Exchange Server 2010")) {
			return addDbExch2010Database(cliBroDialog, file, type, tip);
		} else if (file.equals("Exchange Server DAG")) {
			return addDbExch2010DagDatabase(cliBroDialog, file, type, tip);
		} else if (file.startsWith("/MS SQL Server:")) {
			return addDbMsSqlDatabase(cliBroDialog, file, type, tip, addInfo);
		} else if (file.equals("Lotus Notes")) {
			return addDbLotusDatabase(cliBroDialog, file, type, tip);
		} else {
			return addUnknownDatabase(cliBroDialog, file, type, tip);
		}
		// ESX, XEN and VCB nodes are only added when a parent task dialog is given
		return null;
	}

	/**
	 * The toolTip argument is ignored. The tooltip comes only from the "client_os" entry of
	 * sepKeywordsHash, and whether one was found decides the icon.
	 */
	public static DefaultMutableTreeNode addDbSystemDatabase(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip) {
		String tip = ""; /* Anzuzeigender Text im Tip			*/
		String tmpTip = null;

		if (sepKeywordsHash != null) {
			// The table is raw, so the stored value is cast to String and must be one. A missing
			// key, or a null table, leaves tip empty.
			if ((tmpTip = (String)sepKeywordsHash.get("client_os")) != null) {
				tip = tmpTip;
			}
		}
		// An empty tip, whether from no entry or from an empty "client_os" value, gives a recovery
		// or system-state icon with no tooltip. A non-empty value gives the generic database icon
		// carrying the OS text.
		if (tip.equals("")) {
			if (file.equals("System Recovery")) {
				return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SYSTEM_RECOVERY, new CliBroFileNodeView(cliBroDialog, file, type, null)));
			} else {
				return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SYSTEM_STATE, new CliBroFileNodeView(cliBroDialog, file, type, null)));
			}
		} else {
			return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
		}
	}

	/**
	 * Same tooltip joining as addCdRom: toolTip plus a space plus addInfo when addInfo is
	 * non-empty.
	 */
	public static DefaultMutableTreeNode addMountDirectory(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo) {
		String tip = toolTip; /* Anzuzeigender Text im Tip			*/
		if (!addInfo.equals("")) {
			tip = toolTip + " " + addInfo;
		}

		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_MOUNT, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addLinkDirectory(CliBroDialog cliBroDialog, String file, String type) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FOLDERLINK, new CliBroFileNodeView(cliBroDialog, file, type, null)));
	}

	/**
	 * The tooltip starts with the localized drive text. An sm_ini entry from sepKeywordsHash is
	 * appended only if its value contains a colon after the first character.
	 */
	public static DefaultMutableTreeNode addDeviceDirectory(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type) {
		String tip = CliBroStrings.getString("CliBroDialog.Text_win32_drive"); /* Anzuzeigender Text im Tip			*/
		String tmpTip = null;

		// indexOf(':') > 0 rejects both a value with no colon (-1) and one starting with a colon
		// (0). For example "C:\\x.ini" passes and is appended as " sm_ini=C:\\x.ini".
		if (sepKeywordsHash != null) {
			if ((tmpTip = (String)sepKeywordsHash.get("sm_ini")) != null &&
					tmpTip.indexOf(':') > 0) {
				tip = tip + " sm_ini=" + tmpTip;
			}
		}

		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_DISK, new CliBroFileNodeView(cliBroDialog, file, type, tip)));
	}

	public static DefaultMutableTreeNode addRegularFile(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILE, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addNetWareServer(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_COMPUTER, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	/**
	 * Checks names in a fixed order and falls back to the default database icon, so unlike
	 * addDatabase it never returns null. Because matches() must cover the whole string, the regex
	 * tests behave as substring or prefix tests only through their leading and trailing ".*".
	 */
	public static DefaultMutableTreeNode addFileDatabase(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip, String addInfo, String tmp) {
		if (file.equals("system_state")) {
			return addDbSystemDatabase(cliBroDialog, sepKeywordsHash, file, type, toolTip);
		} else if (file.equals("System Recovery")) {
			return addDbSystemDatabase(cliBroDialog, sepKeywordsHash, file, type, toolTip);
		} else if (file.equals("SuSE Linux Openexchange Server")) {
			return addDbSloxDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.equals("Open-Xchange")) {
			return addDbOxDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.equals("Documentum")) {
			return addDbDocuDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.equals("MySQL")) {
			return addDbMysqlDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.matches(".*GroupWise.*")) {
			return addDbGroupwiseDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.matches(".*NetWare.*")) {
			return addDbNetwareFileDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.equals("PostgreSQL")) {
			return addDbPostgresDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.matches("/Scalix/.*/All:")) {
			return addDbScalixAllDatabase(cliBroDialog, file, type, toolTip, addInfo);
		} else if (file.matches("/Scalix/.*/Mail:/.*")) {
			return addDbScalixMailDatabase(cliBroDialog, file, type, toolTip, addInfo);
		} else if (file.matches("/Zarafa.*")) {
			return addDbZarafaFileDatabase(cliBroDialog, file, type, tmp);
		} else if (file.equals("ESX Server")) {
			return addDbEsxFileDatabase(cliBroDialog, file, type, toolTip);
		} else if (file.startsWith("/MS SQL Server:")) {
			return addDbMsSqlDatabase(cliBroDialog, file, type, toolTip, addInfo);
		}  else {
			return addDefaultDatabase(cliBroDialog, file, type, toolTip);
		}
	}

	/**
	 * Chooses a VM, disk or snapshot icon from tmp. The tooltip may be replaced by a field read
	 * from tmp.
	 */
	public static DefaultMutableTreeNode addVirtualMachine(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo, String tmp) {
		Icon vmIcon = CliBroIcons.ICON_VIRTUAL_MACHINE;

		// The ".vmdk" test runs first, so a tmp containing both ".vmdk" and ".vmsn" gets the
		// virtual-disk icon.
		if (StringUtils.contains(tmp, ".vmdk")) {
			vmIcon = CliBroIcons.ICON_VIRTUAL_DISK;
		} else if (StringUtils.contains(tmp, ".vmsn")) {
			vmIcon = CliBroIcons.ICON_VIRTUAL_SNAPSHOT;
		}

		// The incoming addInfo is discarded and replaced by what StringUtils.getQuery returns for
		// tmp, ',' and 8. Only a non-empty result overrides toolTip.
		addInfo = StringUtils.getQuery(tmp, ',', 8);

		if (!addInfo.equals("")) {
			toolTip = addInfo;
		}

		return new DefaultMutableTreeNode(new CliBroIconData(vmIcon, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addExec(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_EXEC, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addBlockDevice(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BLOCKDEV, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addCharDevice(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_CHARDEV, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addPipe(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_PIPE, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addSocket(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_SOCKET, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	public static DefaultMutableTreeNode addLinkFile(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_FILELINK, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	/**
	 * Add type file
	 */
	public static DefaultMutableTreeNode addFile(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip, String addInfo, String tmp) {
		// Picks the node kind from the second character of type, so type must be at least two
		// characters long. An unlisted character falls through to a regular-file node.
		DefaultMutableTreeNode dmtChild;

		// add kind of node with icon
		if (type.charAt(1) == 'l') {
			dmtChild = addLinkFile(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 's') {
			dmtChild = addSocket(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 'p') {
			dmtChild = addPipe(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 'c') {
			dmtChild = addCharDevice(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 'k') {
			dmtChild = addBlockDevice(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 'x') {
			dmtChild = addExec(cliBroDialog, file, type, toolTip);
		} else if (type.charAt(1) == 'v') {
			dmtChild = addVirtualMachine(cliBroDialog, file, type, toolTip, addInfo, tmp);
		} else if (type.charAt(1) == 'b') {
			dmtChild = addFileDatabase(cliBroDialog, sepKeywordsHash, file, type, toolTip, addInfo, tmp);
		} else if (type.charAt(1) == 't') {
			// Passes tmp as the name and no parent dialog. Since addDirectory tests the same
			// charAt(1) == 't' first, this path always ends in addDeviceDirectory.
			dmtChild = addDirectory(cliBroDialog, null, sepKeywordsHash, file, type, toolTip, addInfo, tmp);
		} else {
			// Any other second character, such as '-' or 'f', gets the plain file icon.
			dmtChild = addRegularFile(cliBroDialog, file, type, toolTip);
		}

		return dmtChild;
	}

	/**
	 * Add bare system recovery node
	 */
	public static DefaultMutableTreeNode addBareSystemRecovery(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BARE_SYSTEM_RECOVERY, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	/**
	 * Add node directory
	 */
	public static DefaultMutableTreeNode addDirectory(CliBroDialog cliBroDialog, TaskDialog parentTaskDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip, String addInfo, String name) {
		// Type letters are checked before the name, and the name checks are only reached when none
		// of t, l, m, b, r or v matched. The result can be null when the database branch reaches
		// addDatabase for ESX, XEN or VCB without a parent dialog.
		DefaultMutableTreeNode dmtChild = null;

		// add kind of directory with icon
		if (type.charAt(1) == 't') {
			dmtChild = addDeviceDirectory(cliBroDialog, sepKeywordsHash, file, type);
		} else if (type.charAt(1) == 'l') {
			dmtChild = addLinkDirectory(cliBroDialog, file, type);
		} else if (type.charAt(1) == 'm') {
			dmtChild = addMountDirectory(cliBroDialog, file, type, toolTip, addInfo);
		} else if (type.charAt(1) == 'b') {
			// The name suffix selects the branch, but addDbSystemDatabase then compares file, not
			// name. A name ending in "System Recovery" gets the recovery icon only if file equals
			// "System Recovery" exactly; otherwise it gets the system-state icon.
			if (name.endsWith("system_state")) {
				// Passing a null keyword table leaves the tip empty, so these calls always produce
				// a recovery or system-state icon without a tooltip.
				dmtChild = addDbSystemDatabase(cliBroDialog, null, file, type, toolTip);
			} else if (name.endsWith("System Recovery")) {
				dmtChild = addDbSystemDatabase(cliBroDialog, null, file, type, toolTip);
			} else if (name.endsWith("SharePoint Server:")) {
				dmtChild = addSharePointServer(cliBroDialog, file, type, toolTip);
			} else if (name.endsWith("SharePoint Sites:")) {
				dmtChild = addSharePointSites(cliBroDialog, file, type, toolTip);
			} else if (name.endsWith("SharePoint")) {
				dmtChild = addSharePoint(cliBroDialog, file, type, toolTip);
			} else {
				// Any other database name goes through addDatabase, which can return null when
				// parentTaskDialog is null.
				dmtChild = addDatabase(cliBroDialog, parentTaskDialog, file, type, toolTip, addInfo);
			}
		} else if (type.charAt(1) == 'r') {
			dmtChild = addCdRom(cliBroDialog, file, type, toolTip, addInfo);
		} else if (type.charAt(1) == 'v') {
			dmtChild = addDbVCBDirectory(cliBroDialog, file, type, toolTip);
		} else if (name.compareTo("NetWare") == 0) {
			dmtChild = addDbNetwareDirectory(cliBroDialog, file, type, toolTip);
		} else if (name.compareTo("VCB Proxy") == 0) {
			dmtChild = addDbVCBDirectory(cliBroDialog, file, type, toolTip);
		} else if (name.endsWith(".Novell Directory")) {
			dmtChild = addNovellDirectory(cliBroDialog, file, type, toolTip);
		} else {
			// Names and types matching none of the tests above become plain folders carrying the
			// given toolTip.
			dmtChild = addFolder(cliBroDialog, file, type, toolTip);
		}

		return dmtChild;
	}
}
