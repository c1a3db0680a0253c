package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Common icon definitions for the client browse dialog.
 */
public final class CliBroIcons {

	/** Path of the wizard image. */
	static String gIconRWizard = "images/clibro.gif"; //$NON-NLS-1$

	// standard icons
	private static String gIconComputer =
		"images/client.gif"; //$NON-NLS-1$

	/**
	 * All path fields must stay declared above the ICON_ constants that use them. Static fields
	 * initialize in textual order, so a constant moved above its path field would read that field
	 * while it is still null.
	 */
	private static String gIconDisk =
		"images/drive.gif"; //$NON-NLS-1$

	private static String gIconFolder =
		"images/folder.gif"; //$NON-NLS-1$

	private static String gIconFile =
		"images/smallfile.gif"; //$NON-NLS-1$

	private static String gIconFolderLink =
		"images/pagelink.gif"; //$NON-NLS-1$

	/**
	 * Same image as gIconFolderLink. The two are separate fields, so changing one path leaves the
	 * other icon unchanged.
	 */
	private static String gIconFileLink =
		"images/pagelink.gif"; //$NON-NLS-1$

	private static String gIconMount =
		"images/netdrive.gif"; //$NON-NLS-1$

	private static String gIconSocket =
		"images/socket.gif"; //$NON-NLS-1$

	private static String gIconPipe =
		"images/pipe.gif"; //$NON-NLS-1$

	private static String gIconCharDev =
		"images/chardev.gif"; //$NON-NLS-1$

	/**
	 * Uses the same image as gIconCharDev, so block and character devices look alike in the tree.
	 */
	private static String gIconBlockDev =
		"images/chardev.gif"; //$NON-NLS-1$

	private static String gIconExec =
		"images/exe.gif"; //$NON-NLS-1$

	private static String gIconVirtualConfiguration =
		"images/virtual_configuration.gif"; //$NON-NLS-1$

	private static String gIconVirtualDisk =
		"images/virtual_disk.gif"; //$NON-NLS-1$

	private static String gIconVirtualMachine =
		"images/virtual_machine.gif"; //$NON-NLS-1$

	private static String gIconBareSystemRecovery =
		"images/sep_bsr.gif"; //$NON-NLS-1$

	private static String gIconVirtualSnapshot =
		"images/virtual_snapshot.gif"; //$NON-NLS-1$

	private static String gIconCdrom =
		"images/cdrom.gif"; //$NON-NLS-1$

	private static String gIconDB =
		"images/db.gif"; //$NON-NLS-1$

	private static String gIconSystemState =
		"images/system_state.gif"; //$NON-NLS-1$

	private static String gIconDBSLOX =
		"images/slox.gif"; //$NON-NLS-1$

	private static String gIconDBOX =
		"images/ox.gif"; //$NON-NLS-1$

	private static String gIconDBDOCU =
		"images/documentum.gif"; //$NON-NLS-1$

	private static String gIconDBMySQL =
		"images/mysql.gif"; //$NON-NLS-1$

	private static String gIconDBPostgres =
		"images/postgres.gif"; //$NON-NLS-1$

	private static String gIconDBScalix =
		"images/scalix.gif"; //$NON-NLS-1$

	private static String gIconDBZarafa =
		"images/zarafa.gif"; //$NON-NLS-1$

	private static String gIconDBMailFolder =
		"images/mailfolder.gif"; //$NON-NLS-1$

	private static String gIconDBNetWare =
		"images/netware.gif"; //$NON-NLS-1$

	private static String gIconDBVCB =
		"images/vmware.gif"; //$NON-NLS-1$

	/**
	 * Same file as gIconDBVCB, so ICON_DBESX and ICON_DBVCB show the same picture until one path
	 * is changed.
	 */
	private static String gIconDBESX =
		"images/vmware.gif"; //$NON-NLS-1$

	private static String gIconDBGroupWise =
		"images/groupwise.gif"; //$NON-NLS-1$

	private static String gIconUser =
		"images/user.gif"; //$NON-NLS-1$

	private static String gIconDBMSSQL =
		"images/sqlserver.gif"; //$NON-NLS-1$

	private static String gIconDBMSSQL_gray =
		"images/sqlserver_gray.gif"; //$NON-NLS-1$

	private static String gIconDBLotus =
		"images/lotus.gif"; //$NON-NLS-1$

	private static String gIconSqlServerDB_gray =
		"images/sqlserverdb_gray.gif"; //$NON-NLS-1$

	private static String gIconSqlServerDB =
		"images/sqlserverdb.gif"; //$NON-NLS-1$

	private static String gIconExchangeServer =
		"images/exchange2007.gif"; //$NON-NLS-1$

	private static String gIconExchangeServer5x = "images/exchange5x.gif";

	private static String gIconExchangeServerSingleMailbox = "images/outlook.gif"; //$NON-NLS-1$

	// file icon set
	/** The Constant ICON_WIZARD. */
	static final URL ICON_WIZARD = urlImage(gIconRWizard);

	/** The Constant ICON_COMPUTER. */
	static final ImageIcon ICON_COMPUTER =
		new ImageIcon(urlImage(gIconComputer));

	/** The Constant ICON_DISK. */
	static final ImageIcon ICON_DISK =
		new ImageIcon(urlImage(gIconDisk));

	/** The Constant ICON_FOLDER. */
	static final ImageIcon ICON_FOLDER =
		new ImageIcon(urlImage(gIconFolder));

	/** The Constant ICON_FILE. */
	static final ImageIcon ICON_FILE =
		new ImageIcon(urlImage(gIconFile));

	/** The Constant ICON_FOLDERLINK. */
	static final ImageIcon ICON_FOLDERLINK =
		new ImageIcon(urlImage(gIconFolderLink));

	/** The Constant ICON_FILELINK. */
	static final ImageIcon ICON_FILELINK =
		new ImageIcon(urlImage(gIconFileLink));

	/** The Constant ICON_MOUNT. */
	static final ImageIcon ICON_MOUNT =
		new ImageIcon(urlImage(gIconMount));

	/** The Constant ICON_SOCKET. */
	static final ImageIcon ICON_SOCKET =
		new ImageIcon(urlImage(gIconSocket));

	/** The Constant ICON_PIPE. */
	static final ImageIcon ICON_PIPE =
		new ImageIcon(urlImage(gIconPipe));

	/** The Constant ICON_CHARDEV. */
	static final ImageIcon ICON_CHARDEV =
		new ImageIcon(urlImage(gIconCharDev));

	/** The Constant ICON_BLOCKDEV. */
	static final ImageIcon ICON_BLOCKDEV =
		new ImageIcon(urlImage(gIconBlockDev));

	/** The Constant ICON_EXEC. */
	static final ImageIcon ICON_EXEC =
		new ImageIcon(urlImage(gIconExec));

	/** The Constant ICON_VIRTUAL_MACHINE. */
	static final ImageIcon ICON_VIRTUAL_MACHINE =
		new ImageIcon(urlImage(gIconVirtualMachine));

	/** The Constant ICON_BARE_SYSTEM_RECOVERY. */
	static final ImageIcon ICON_BARE_SYSTEM_RECOVERY =
		new ImageIcon(urlImage(gIconBareSystemRecovery));

	/** The Constant ICON_VIRTUAL_CONFIGURATION. */
	static final ImageIcon ICON_VIRTUAL_CONFIGURATION =
		new ImageIcon(urlImage(gIconVirtualConfiguration));

	/** The Constant ICON_VIRTUAL_DISK. */
	static final ImageIcon ICON_VIRTUAL_DISK =
		new ImageIcon(urlImage(gIconVirtualDisk));

	/** The Constant ICON_VIRTUAL_SNAPSHOT. */
	static final ImageIcon ICON_VIRTUAL_SNAPSHOT =
		new ImageIcon(urlImage(gIconVirtualSnapshot));

	/** The Constant ICON_CDROM. */
	static final ImageIcon ICON_CDROM =
		new ImageIcon(urlImage(gIconCdrom));

	/** The Constant ICON_DB. */
	static final ImageIcon ICON_DB =
		new ImageIcon(urlImage(gIconDB));

	/** The Constant ICON_SYSTEM_STATE. */
	static final ImageIcon ICON_SYSTEM_STATE =
		new ImageIcon(urlImage(gIconSystemState));

	/** The Constant ICON_DBDOCU. */
	static final ImageIcon ICON_DBDOCU =
		new ImageIcon(urlImage(gIconDBDOCU));

	/** The Constant ICON_DBESX. */
	static final ImageIcon ICON_DBESX =
		new ImageIcon(urlImage(gIconDBESX));

	/** The Constant ICON_DBGROUPWISE. */
	static final ImageIcon ICON_DBGROUPWISE =
		new ImageIcon(urlImage(gIconDBGroupWise));

	/** The Constant ICON_DBMAILFOLDER. */
	static final ImageIcon ICON_DBMAILFOLDER =
		new ImageIcon(urlImage(gIconDBMailFolder));

	/** The Constant ICON_DBMYSQL. */
	static final ImageIcon ICON_DBMYSQL =
		new ImageIcon(urlImage(gIconDBMySQL));

	/** The Constant ICON_DBNETWARE. */
	static final ImageIcon ICON_DBNETWARE =
		new ImageIcon(urlImage(gIconDBNetWare));

	/** The Constant ICON_DBOX. */
	static final ImageIcon ICON_DBOX =
		new ImageIcon(urlImage(gIconDBOX));

	/** The Constant ICON_DBPOSTGRES. */
	static final ImageIcon ICON_DBPOSTGRES =
		new ImageIcon(urlImage(gIconDBPostgres));

	/** The Constant ICON_DBSCALIX. */
	static final ImageIcon ICON_DBSCALIX =
		new ImageIcon(urlImage(gIconDBScalix));

	/** The Constant ICON_DBSLOX. */
	static final ImageIcon ICON_DBSLOX =
		new ImageIcon(urlImage(gIconDBSLOX));

	/** The Constant ICON_DBVCB. */
	static final ImageIcon ICON_DBVCB =
		new ImageIcon(urlImage(gIconDBVCB));

	/** The Constant ICON_DBZARAFA. */
	static final ImageIcon ICON_DBZARAFA =
		new ImageIcon(urlImage(gIconDBZarafa));

	/** The Constant ICON_USER. */
	static final ImageIcon ICON_USER =
		new ImageIcon(urlImage(gIconUser));

	/** The Constant ICON_DBMSSQL. */
	static final ImageIcon ICON_DBMSSQL =
		new ImageIcon(urlImage(gIconDBMSSQL));

	/** The Constant ICON_DBMSSQL_GRAY. */
	static final ImageIcon ICON_DBMSSQL_GRAY =
		new ImageIcon(urlImage(gIconDBMSSQL_gray));

	/** The Constant ICON_DBLOTUS. */
	static final ImageIcon ICON_DBLOTUS =
		new ImageIcon(urlImage(gIconDBLotus));

	/** The Constant ICON_SQLSERVERDB_GRAY. */
	static final ImageIcon ICON_SQLSERVERDB_GRAY =
		new ImageIcon(urlImage(gIconSqlServerDB_gray));

	/** The Constant ICON_SQLSERVERDB. */
	static final ImageIcon ICON_SQLSERVERDB =
		new ImageIcon(urlImage(gIconSqlServerDB));

	/** The Constant ICON_EXCHANGE_SERVER. */
	static final ImageIcon ICON_EXCHANGE_SERVER =
		new ImageIcon(urlImage(gIconExchangeServer));

	/** The Constant ICON_EXCHANGE_SERVER5X. */
	static final ImageIcon ICON_EXCHANGE_SERVER5x =
		new ImageIcon(urlImage(gIconExchangeServer5x));

	/** The Constant ICON_EXCHANGE_SERVER_SINGLE_MAILBOX. */
	static final ImageIcon ICON_EXCHANGE_SERVER_SINGLE_MAILBOX =
		new ImageIcon(urlImage(gIconExchangeServerSingleMailbox));

	/**
	 * Instantiates a new cli bro icons.
	 */
	private CliBroIcons() {}

	/**
	 * Get Image URL from Path Name.
	 * 
	 * @param	aImageName - path name of image including relative root path
	 * @return	URL for Image
	 */
	private static URL urlImage(String aImageName) {
		// Runs once per icon while the class initializes. Any exception from the loader is logged
		// as a warning and turned into a null return instead of propagating, so the failure is
		// recorded only in the client log.
		try {
			// A new loader is created for every image, and nothing is cached between calls.
			ImageLoader imageLoader = new ImageLoader();
			URL url =  imageLoader.getURL(aImageName);
			return url;
		} catch (Exception e) {
			// The logger is fetched only on the failure path.
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
			sesamLogger.warn("   urlImage() " + e.toString());
		}
		// Reached only when the loader threw. A lookup that completes returns above, even if the
		// URL it yields is null.
		return null;
	}
}
