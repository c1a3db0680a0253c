/*
 * Builds the Swing tree nodes for a client browser dialog. Each factory wraps a CliBroFileNodeView
 * (dialog, file, type, tool tip) in a CliBroIconData carrying an icon, and that in a
 * DefaultMutableTreeNode. The dispatchers addDirectory and addFile read the second character of
 * the type string to pick a builder. Database entries go on to addDatabase or addFileDatabase,
 * which match the file name against fixed names or regular expressions. Tool tips are built by
 * appending addInfo, from sepKeywordsHash values, or from parts of the tmp string. All methods are
 * static and keep no state between calls.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.StringUtils;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class CliBroTreeNodes {
	/**
	 * SLASH and COLON are joined around "MS SQL Server" to form the prefix "/MS SQL Server:" used
	 * by both database dispatchers.
	 */
	private static final String SLASH = "/";
	private static final String COLON = ":";

	/**
	 * The icon depends on type first and addInfo second. Type "db" always gets ICON_DBMSSQL,
	 * whatever addInfo holds. Any other type gets the gray icon when addInfo contains
	 * "not_saveable", otherwise the normal SQL Server icon. addInfo must be non-null unless type
	 * is "db". The toolTip passed in is used unchanged; addDatabase has already appended addInfo
	 * to it.
	 */
	static DefaultMutableTreeNode addDbMsSqlDatabase(CliBroDialog caller, String file, String type, String toolTip, String addInfo) {
		CliBroFileNodeView cliBroFileNodeView = new CliBroFileNodeView(caller, file, type, toolTip);
		CliBroIconData cliBroIconData = null;
		if (type.equals("db")) {
			cliBroIconData = new CliBroIconData(CliBroIcons.ICON_DBMSSQL, cliBroFileNodeView);
		} else if (addInfo.contains("not_saveable")) {
			cliBroIconData = new CliBroIconData(CliBroIcons.ICON_SQLSERVERDB_GRAY, cliBroFileNodeView);
		} else {
			cliBroIconData = new CliBroIconData(CliBroIcons.ICON_SQLSERVERDB, cliBroFileNodeView);
		}
		DefaultMutableTreeNode defaultMutableTreeNode = new DefaultMutableTreeNode(cliBroIconData);
		return defaultMutableTreeNode;
	}


	/**
	 * Like the other single-icon factories that follow, this only pairs a fixed icon with a node
	 * view and passes tip through untouched. Any tip joining is done by the caller, addDatabase.
	 */
	public static DefaultMutableTreeNode addDbLotusDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_DBLOTUS, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	/**
	 * Fallback icon for addDatabase when the file name matches none of its known names.
	 */
	public static DefaultMutableTreeNode addUnknownDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbExch2000Database( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbExchchangeServerSingleMailbox( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER_SINGLE_MAILBOX, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbExch5XDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_EXCHANGE_SERVER5x, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbEsxDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbNetwareDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addZarafaDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_DBZARAFA, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addScalixDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_DBSCALIX, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addPostgresqlDatabase( CliBroDialog cliBroDialog, String file, String type, String tip ){
	    return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	/**
	 * The tip gets addInfo appended after a space when addInfo is not empty. For example, toolTip
	 * "Backup" and addInfo "v2" give "Backup v2", while addInfo "" keeps "Backup". addInfo must
	 * not be null. The file name is then compared case-sensitively against fixed names, and the
	 * first match picks the builder.
	 */
	public static DefaultMutableTreeNode addDatabase(CliBroDialog cliBroDialog, TaskDialog parentTaskDialog, String file,
			String type, String toolTip, String addInfo) {
		String tip = toolTip;
		if (!addInfo.equals("")) {
			tip = toolTip + " " + addInfo;
		}
		if (file.equals("PostgreSQL")) {
			return (addPostgresqlDatabase(cliBroDialog, file, type, tip));
		} else if (file.equals("Scalix")) {
			return (addScalixDatabase(cliBroDialog, file, type, tip));
		} else if (file.equals("Zarafa")) {
			return (addZarafaDatabase(cliBroDialog, file, type, tip));
		} else if (file.equals("NetWare")) {
			return (addDbNetwareDatabase(cliBroDialog, file, type, tip));
		} else if (file.equals("ESX Server")) {
			// ESX Server and VCB Proxy entries get a node only when a parent task dialog is
			// present. Without one, control falls out of the if-chain to the null return below.
			if (parentTaskDialog != null) {
				return addDbEsxDatabase(cliBroDialog, file, type, tip);
			}
		} else if (file.equals("VCB Proxy")) {
			if (parentTaskDialog != null) {
				return addDbEsxDatabase(cliBroDialog, file, type, tip);
			}
		} else if (file.equals("Exchange Server Single Mailbox")) {
			return (addDbExchchangeServerSingleMailbox(cliBroDialog, file, type, tip));
		} else if (file.equals("Exchange Server 5.x")) {
			return (addDbExch5XDatabase(cliBroDialog, file, type, tip));
		} else if (file.equals("Exchange Server")) {
			return (addDbExch2000Database(cliBroDialog, file, type, tip));
		} else if (file.startsWith(SLASH + "MS SQL Server" + COLON)) {
			return (addDbMsSqlDatabase(cliBroDialog, file, type, tip, addInfo));
		} else if (file.equals("Lotus Notes")) {
			return (addDbLotusDatabase(cliBroDialog, file, type, tip));
		} else {
		    return (addUnknownDatabase(cliBroDialog, file, type, tip));
		}
		// Reached only for "ESX Server" or "VCB Proxy" with a null parentTaskDialog. That is the
		// one case where addDatabase, and so addDirectory, returns null.
		return null;
	}




	/**
	 * The node's look depends on whether the hash has a "client_os" entry. If it is missing, null,
	 * or an empty string, the node gets the system-state icon and no tool tip. Otherwise it gets
	 * the generic database icon with the OS text as its tip. A null hash is treated like a missing
	 * entry.
	 */
	public static DefaultMutableTreeNode addDbSystemDatabase( 
	        CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip ){
	    // the client operating system, if known, becomes the tool tip
	    String tip = ""; //$NON-NLS-1$
	    if( sepKeywordsHash != null ) {
	        // The entry is cast to String, so a non-String value stored under "client_os" would
	        // throw ClassCastException here.
	        String tmpTip = (String)sepKeywordsHash.get("client_os");
	        if( tmpTip != null ) {
	            tip = tmpTip;
	        }
	    }
	    if (tip.equals("")) { //$NON-NLS-1$
	        return new DefaultMutableTreeNode(
	            new CliBroIconData(CliBroIcons.ICON_SYSTEM_STATE, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	    }
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	
	


	/**
	 * Joins toolTip and addInfo the same way as addDatabase: a single space, and only when addInfo
	 * is not empty.
	 */
	public static DefaultMutableTreeNode addMountDirectory( CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo ){
		String tip = toolTip;
		if (!addInfo.equals("")) {
			tip = toolTip + " " + addInfo; //$NON-NLS-1$
		}
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_MOUNT, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
       

	public static DefaultMutableTreeNode addFolder( CliBroDialog cliBroDialog, String file, String type, String toolTip  ) {
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_FOLDER, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
	}
	
	/**
	 * Link directories always get a null tool tip.
	 */
	public static DefaultMutableTreeNode addLinkDirectory( CliBroDialog cliBroDialog, String file, String type ) {
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_FOLDERLINK, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	/**
	 * The tip starts with a localized text. The "sm_ini" entry is appended only when it has a
	 * colon after the first character. For example, "C:\sm.ini" (colon at index 1) is appended as
	 * " sm_ini=C:\sm.ini". "/etc/sm.ini" (indexOf gives -1) and ":x" (index 0) are not.
	 */
	public static DefaultMutableTreeNode addDeviceDirectory( 
	        CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type ){
	    // an sm_ini path containing a drive colon is appended to the tool tip
	    String tip = CliBroStrings.getString("CliBroDialog.Text_win32_drive") ; //$NON-NLS-1$
	    if( sepKeywordsHash != null ) {
	        String tmpTip = (String)sepKeywordsHash.get("sm_ini");
	        if( tmpTip != null && tmpTip.indexOf(':') > 0) {
	            tip = tip + " sm_ini="+tmpTip ; //$NON-NLS-1$
	        }
	    }
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_DISK, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	

	public static DefaultMutableTreeNode addRegularFile(CliBroDialog cliBroDialog, String file, String type, String toolTip ){
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_FILE, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
	}

	/**
	 * Used by addFileDatabase as its fallback. It passes null as the tip, so the node shows no
	 * tool tip whatever toolTip holds.
	 */
	public static DefaultMutableTreeNode addDefaultDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ){
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbEsxFileDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_DBESX, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	
	/**
	 * The tip is taken from tmp, not from a tool tip argument. It starts two characters after the
	 * first comma. For example, "a, bob" has its comma at 1, so the tip starts at 3 and is "bob".
	 * With no comma, beginIndex is 1 and fails the > 1 test, leaving the tip null. For "abc,"
	 * beginIndex 5 exceeds the length 4, so the tip is also null. "abc, " gives an empty tip.
	 */
	public static DefaultMutableTreeNode addDbZarafaFileDatabase( CliBroDialog cliBroDialog, String file, String type, String tmp ) {
	    String tip = null;
	    // the tool tip is the text after the first ", "
	    int beginIndex = tmp.indexOf(',')+2;
	    if( beginIndex >1 && beginIndex <= tmp.length() ) {
	        tip = tmp.substring( beginIndex );
	    }
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_USER, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	     

	public static DefaultMutableTreeNode addDbScalixMailDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo ) {
	    String tip = ""; //$NON-NLS-1$
	    // The tip is addInfo without its first character. An empty addInfo makes substring(1)
	    // throw StringIndexOutOfBoundsException, so callers must pass at least one character.
	    tip = addInfo.substring(1);
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBMAILFOLDER, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	    
	public static DefaultMutableTreeNode addDbScalixAllDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo ) {
	    String tip = ""; //$NON-NLS-1$
	    // Same first-character drop as the Scalix mail node, with the same need for a non-empty
	    // addInfo.
	    tip = addInfo.substring(1);
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_DB, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
	}
	
	public static DefaultMutableTreeNode addDbPostgresDatabase( 
	        CliBroDialog cliBroDialog, String file, String type, String toolTip ){
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBPOSTGRES, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbNetwareFileDatabase( 
	        CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbGroupwiseDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(CliBroIcons.ICON_DBGROUPWISE, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbMysqlDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ){
	    return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_DBMYSQL, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbDocuDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBDOCU, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbOxDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBOX, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbSloxDatabase( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBSLOX, new CliBroFileNodeView( cliBroDialog, file, type, null )));
	}
	
	public static DefaultMutableTreeNode addDbNetwareDirectory( CliBroDialog cliBroDialog, String file, String type, String toolTip ){
	    return new DefaultMutableTreeNode(	
	        new CliBroIconData(CliBroIcons.ICON_DBNETWARE, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
	}
	    
	
	/**
	 * A type whose second character is 'v' gets the virtual-disk icon, and any other type gets the
	 * VCB icon. Through addDirectory, the 'v' branch always yields the virtual-disk icon. The "VCB
	 * Proxy" name branch is only reached for other type characters, so it always yields
	 * ICON_DBVCB. type needs at least two characters.
	 */
	public static DefaultMutableTreeNode addDbVCBDirectory( CliBroDialog cliBroDialog, String file, String type, String toolTip  ) {
		Icon icon = CliBroIcons.ICON_DBVCB;
		if (type.charAt(1) == 'v') {
			icon = CliBroIcons.ICON_VIRTUAL_DISK;
		}
	    return new DefaultMutableTreeNode(
	        new CliBroIconData(icon, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
	}

    /**
     * Routes on type.charAt(1): 't' device, 'l' link, 'm' mount, 'b' database, 'r' CD-ROM, 'v' VCB
     * or virtual disk. type shorter than two characters throws StringIndexOutOfBoundsException.
     * The result can be null when the 'b' branch hits the ESX/VCB case of addDatabase without a
     * parent task dialog.
     */
    public static DefaultMutableTreeNode addDirectory(CliBroDialog cliBroDialog, TaskDialog parentTaskDialog, Hashtable sepKeywordsHash, String file,
            String type, String toolTip, String addInfo, String name) {
        DefaultMutableTreeNode dmtChild = null;
        if (type.charAt(1) == 't') {
            dmtChild = addDeviceDirectory(cliBroDialog, sepKeywordsHash, file, type);
        } else if (type.charAt(1) == 'l') {
            dmtChild = addLinkDirectory(cliBroDialog, file, type);
        } else if (type.charAt(1) == 'm') {
            dmtChild = addMountDirectory(cliBroDialog, file, type, toolTip, addInfo);
        } else if (type.charAt(1) == 'b') {
            dmtChild = addDatabase(cliBroDialog, parentTaskDialog, file, type, toolTip, addInfo);
        } else if (type.charAt(1) == 'r') {
            dmtChild = addCdRom(cliBroDialog, file, type, toolTip, addInfo);
        } else if (type.charAt(1) == 'v') {
            dmtChild = addDbVCBDirectory(cliBroDialog, file, type, toolTip);
        } else if (name.compareTo("NetWare") == 0) {
            dmtChild = addDbNetwareDirectory(cliBroDialog, file, type, toolTip);
        } else if (name.compareTo("VCB Proxy") == 0) {
            dmtChild = addDbVCBDirectory(cliBroDialog, file, type, toolTip);
        } else {
            dmtChild = addFolder(cliBroDialog, file, type, toolTip);
        }
        return dmtChild;
    }
	
	/**
	 * The first match in this chain wins, so the order of tests decides the icon. A name
	 * containing both "GroupWise" and "NetWare" gets the GroupWise icon. String.matches must cover
	 * the whole name, which is why the substring tests are wrapped in ".*". Unlike addDatabase,
	 * this never returns null and never appends addInfo to the tool tip.
	 */
	public static DefaultMutableTreeNode addFileDatabase(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip,
			String addInfo, String tmp) {
		if (file.equals("system_state")) {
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
		} else if (file.startsWith(SLASH + "MS SQL Server" + COLON)) {
			return addDbMsSqlDatabase(cliBroDialog, file, type, toolTip, addInfo);
		} else {
			return addDefaultDatabase( cliBroDialog, file, type, toolTip );
		}
	}


    /**
     * The icon is checked against tmp in a fixed order. ".vmdk" gives the virtual-disk icon,
     * otherwise ".vmsn" gives the snapshot icon, and otherwise the virtual-machine icon is kept.
     * If tmp contains both, ".vmdk" wins.
     */
    public static DefaultMutableTreeNode addVirtualMachine(CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo, String tmp) {
        Icon vmIcon = CliBroIcons.ICON_VIRTUAL_MACHINE;
        if (StringUtils.contains(tmp, ".vmdk")) {
            vmIcon = CliBroIcons.ICON_VIRTUAL_DISK;
        } else if (StringUtils.contains(tmp, ".vmsn")) {
            vmIcon = CliBroIcons.ICON_VIRTUAL_SNAPSHOT;
        }
        // The incoming addInfo is overwritten with StringUtils.getQuery(tmp, ',', 8). When that
        // result is non-empty it replaces toolTip; otherwise the passed toolTip stays.
        addInfo = StringUtils.getQuery(tmp, ',', 8);
        if (!addInfo.equals("")) {
            toolTip = addInfo;
        }
        return new DefaultMutableTreeNode(new CliBroIconData(vmIcon, new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
    }

    /**
     * The factories from here to addLinkFile each map one addFile type character to a fixed icon
     * and pass the tool tip through unchanged.
     */
    public static DefaultMutableTreeNode addExec(CliBroDialog cliBroDialog, String file, String type, String toolTip ){
        return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_EXEC, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }


    public static DefaultMutableTreeNode addBlockDevice( CliBroDialog cliBroDialog, String file, String type, String toolTip ){
        return new DefaultMutableTreeNode(	
            new CliBroIconData(CliBroIcons.ICON_BLOCKDEV, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }
    
    public static DefaultMutableTreeNode addCharDevice( CliBroDialog cliBroDialog, String file, String type, String toolTip  ){
        return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_CHARDEV, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }

    
    public static DefaultMutableTreeNode addPipe( CliBroDialog cliBroDialog, String file, String type, String toolTip ){
        return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_PIPE, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }
                    
    
    public static DefaultMutableTreeNode addSocket( CliBroDialog cliBroDialog, String file, String type, String toolTip  ) {
        return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_SOCKET, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }
    

    public static DefaultMutableTreeNode addLinkFile( CliBroDialog cliBroDialog, String file, String type, String toolTip ) {
        return new DefaultMutableTreeNode(
            new CliBroIconData(CliBroIcons.ICON_FILELINK, new CliBroFileNodeView( cliBroDialog, file, type, toolTip )));
    }
    
	/**
	 * Routes on type.charAt(1): 'l' link, 's' socket, 'p' pipe, 'c' char device, 'k' block device,
	 * 'x' executable, 'v' virtual machine, 'b' file database. Any other character becomes a
	 * regular file. type must have at least two characters. Since addFileDatabase and the other
	 * builders never return null, the returned node is never null.
	 */
	public static DefaultMutableTreeNode addFile(CliBroDialog cliBroDialog, Hashtable sepKeywordsHash, String file, String type, String toolTip,
			String addInfo, String tmp) {
		DefaultMutableTreeNode dmtChild;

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
		} else {
			dmtChild = addRegularFile(cliBroDialog, file, type, toolTip);
		}
		return dmtChild;
	}

	/**
	 * Pairs the bare-system-recovery icon with the node view and leaves the tool tip unchanged.
	 */
	public static DefaultMutableTreeNode addBareSystemRecovery(CliBroDialog cliBroDialog, String file, String type, String toolTip) {
		return new DefaultMutableTreeNode(new CliBroIconData(CliBroIcons.ICON_BARE_SYSTEM_RECOVERY,
				new CliBroFileNodeView(cliBroDialog, file, type, toolTip)));
	}

	/**
	 * Joins toolTip and addInfo with a space when addInfo is not empty, as addDatabase and
	 * addMountDirectory do. addInfo must be non-null.
	 */
	public static DefaultMutableTreeNode addCdRom( CliBroDialog cliBroDialog, String file, String type, String toolTip, String addInfo ){
            String tip = toolTip;
            if( ! addInfo.equals("") ) { //$NON-NLS-1$
                tip = toolTip + " "+ addInfo; //$NON-NLS-1$
            }
            return new DefaultMutableTreeNode(
                    new CliBroIconData(CliBroIcons.ICON_CDROM, new CliBroFileNodeView( cliBroDialog, file, type, tip )));
        }

}
