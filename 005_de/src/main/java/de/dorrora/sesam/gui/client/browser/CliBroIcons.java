/*
 * Holds the browser's icons as static constants, loaded once when the class is first initialized,
 * for example when the icon legend dialog reads ICON_COMPUTER. Every ImageIcon comes from
 * SesamIconsFactory by a resource path, while ICON_WIZARD is only resolved to a URL through
 * ImageLoader inside urlImage. Java runs these initializers in textual order, so ICON_WIZARD is
 * resolved before any ImageIcon is loaded. The private constructor means the class is never
 * instantiated.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Namespace for Browser icons.
 * 
 */
public final class CliBroIcons {
	/**
	 * Kept as a URL rather than an ImageIcon, so callers must build the image themselves; it is
	 * null when urlImage catches an exception.
	 */
	static final URL ICON_WIZARD = urlImage("/images/clibro.gif");
	
	/**
	 * Unlike ICON_WIZARD, these loads are not wrapped in a try, so an exception from getImageIcon
	 * would stop the whole class from initializing and leave every icon unavailable.
	 */
	static final ImageIcon ICON_BARE_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/sep_bsr.gif");
	/**
	 * ICON_BLOCKDEV and ICON_CHARDEV use the same image path, so the two entry kinds look
	 * identical wherever they are shown; the legend dialog labels ICON_BLOCKDEV with the
	 * character-device text.
	 */
	static final ImageIcon ICON_BLOCKDEV = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	static final ImageIcon ICON_CDROM = SesamIconsFactory.getImageIcon("/images/cdrom.gif");
	static final ImageIcon ICON_CHARDEV = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	static final ImageIcon ICON_CITRIX_XEN_SERVER = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
	static final ImageIcon ICON_COMPUTER = SesamIconsFactory.getImageIcon("/images/client.gif");
	static final ImageIcon ICON_CYUS_IMAP = SesamIconsFactory.getImageIcon("/images/cyrus_icon.gif");
	
	static final ImageIcon ICON_DB = SesamIconsFactory.getImageIcon("/images/db.gif");
	static final ImageIcon ICON_DBDOCU = SesamIconsFactory.getImageIcon("/images/documentum.gif");
	/**
	 * Shares its image path with ICON_DBVCB, and ICON_DBXEN likewise reuses the image of
	 * ICON_CITRIX_XEN_SERVER.
	 */
	static final ImageIcon ICON_DBESX = SesamIconsFactory.getImageIcon("/images/vmware.gif");
	static final ImageIcon ICON_DBGROUPWISE = SesamIconsFactory.getImageIcon("/images/groupwise.gif");
	static final ImageIcon ICON_DBLOTUS = SesamIconsFactory.getImageIcon("/images/lotus.gif");
	static final ImageIcon ICON_DBMAILFOLDER = SesamIconsFactory.getImageIcon("/images/mailfolder.gif");
	
	
	
	static final ImageIcon ICON_DBMSSQL = SesamIconsFactory.getImageIcon("/images/sqlserver.gif");
	static final ImageIcon ICON_DBMSSQL_GRAY = SesamIconsFactory.getImageIcon("/images/sqlserver_gray.gif");

	
	static final ImageIcon ICON_DBMYSQL = SesamIconsFactory.getImageIcon("/images/mysql.gif");
	static final ImageIcon ICON_DBNETWARE = SesamIconsFactory.getImageIcon("/images/netdrive.gif");
	static final ImageIcon ICON_DBNSS = SesamIconsFactory.getImageIcon("/images/novell.gif");
	static final ImageIcon ICON_DBOX = SesamIconsFactory.getImageIcon("/images/ox.gif");
	static final ImageIcon ICON_DBPOSTGRES = SesamIconsFactory.getImageIcon("/images/postgres.gif");

	static final ImageIcon ICON_DBSCALIX = SesamIconsFactory.getImageIcon("/images/scalix.gif");

	
	static final ImageIcon ICON_DBSLOX = SesamIconsFactory.getImageIcon("/images/slox.gif");
	
	static final ImageIcon ICON_DBVCB = SesamIconsFactory.getImageIcon("/images/vmware.gif");
	static final ImageIcon ICON_DBXEN = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
	static final ImageIcon ICON_DBZARAFA = SesamIconsFactory.getImageIcon("/images/zarafa.gif");
	static final ImageIcon ICON_DISK = SesamIconsFactory.getImageIcon("/images/drive.gif");
	
	static final ImageIcon ICON_EXCHANGE2010DAG_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2010_dag.gif");
	static final ImageIcon ICON_EXCHANGE2010_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
	static final ImageIcon ICON_EXCHANGE_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2007.gif");
	static final ImageIcon ICON_EXCHANGE_SERVER5x = SesamIconsFactory.getImageIcon("/images/exchange5x.gif");
	static final ImageIcon ICON_EXCHANGE_SERVER_SINGLE_MAILBOX = SesamIconsFactory.getImageIcon("/images/outlook.gif");
	
	static final ImageIcon ICON_EXEC = SesamIconsFactory.getImageIcon("/images/exe.gif");
	static final ImageIcon ICON_FILE = SesamIconsFactory.getImageIcon("/images/smallfile.gif");
	/**
	 * ICON_FILELINK and ICON_FOLDERLINK load one image, so links to files and links to folders
	 * cannot be told apart by icon.
	 */
	static final ImageIcon ICON_FILELINK = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	static final ImageIcon ICON_FOLDER = SesamIconsFactory.getImageIcon("/images/folder.gif");
	static final ImageIcon ICON_FOLDERLINK = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	/**
	 * Same image path as ICON_DBNETWARE.
	 */
	static final ImageIcon ICON_MOUNT = SesamIconsFactory.getImageIcon("/images/netdrive.gif");
	static final ImageIcon ICON_NOVELL_DIRECTORY = SesamIconsFactory.getImageIcon("/images/novell_edirectory.gif");
	static final ImageIcon ICON_PIPE = SesamIconsFactory.getImageIcon("/images/pipe.gif");
	
	static final ImageIcon ICON_SHARE_POINT = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	/**
	 * Same image as ICON_SHARE_POINT; only the sites entry gets an image of its own.
	 */
	static final ImageIcon ICON_SHARE_POINT_SERVER = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	static final ImageIcon ICON_SHARE_POINT_SITES = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
	static final ImageIcon ICON_SOCKET = SesamIconsFactory.getImageIcon("/images/socket.gif");
	
	static final ImageIcon ICON_SQLSERVERDB = SesamIconsFactory.getImageIcon("/images/sqlserverdb.gif");
	static final ImageIcon ICON_SQLSERVERDB_GRAY = SesamIconsFactory.getImageIcon("/images/sqlserverdb_gray.gif");
	static final ImageIcon ICON_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/system_recovery.gif");
	static final ImageIcon ICON_SYSTEM_STATE = SesamIconsFactory.getImageIcon("/images/system_state.gif");
	
	static final ImageIcon ICON_USER = SesamIconsFactory.getImageIcon("/images/user.gif");
	
	static final ImageIcon ICON_VIRTUAL_CONFIGURATION = SesamIconsFactory.getImageIcon("/images/virtual_configuration.gif");
	static final ImageIcon ICON_VIRTUAL_DISK = SesamIconsFactory.getImageIcon("/images/virtual_disk.gif");
	static final ImageIcon ICON_VIRTUAL_MACHINE = SesamIconsFactory.getImageIcon("/images/virtual_machine.gif");
	static final ImageIcon ICON_VIRTUAL_SNAPSHOT = SesamIconsFactory.getImageIcon("/images/virtual_snapshot.gif");
	
	/**
	 * Private, so the class stays a holder of constants with no instances.
	 */
	private CliBroIcons() {
	}

	/**
	 * Resolves the URL of an image resource; returns null on failure.
	 */
	private static URL urlImage(String imageName) {
		// The try keeps a failed lookup from escaping the static initializer of ICON_WIZARD, which
		// in Java would throw ExceptionInInitializerError and make every constant here
		// unreachable.
		try {
			// Creates a fresh ImageLoader per call; urlImage is private and called only for
			// ICON_WIZARD, so one instance is created.
			ImageLoader imageLoader = new ImageLoader();

			URL url = imageLoader.getURL(imageName);
			return url;
		} catch (Exception e) {
			// The logger is obtained only in the failure path, since the class keeps no logger
			// field of its own.
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
			sesamLogger.warn("   urlImage() " + e.toString());
			// Returning null lets initialization finish; the failure shows up only as the warning
			// and a null ICON_WIZARD.
			return null;
		}
	}

}
