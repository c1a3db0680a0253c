/*
 * Holds the browser's image icons as constants that are loaded once, when the class is
 * initialized. Each ImageIcon comes from the shared icon factory by resource path. One constant is
 * a URL resolved through urlImage instead, which logs a warning and yields null on any failure.
 * Reading any constant initializes the class and so loads every image, and all readers share the
 * same final instances.
 */
package de.dorrora.sesam.gui.client.browsernew;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The constants have package access, so only code in this same package can read them; in Java,
 * subpackages count as separate packages.
 */
public final class IconsFactory {

	/**
	 * Initialized first, in textual order. It is the only constant held as a URL rather than an
	 * ImageIcon, and it is null if resolving failed, so readers must check it.
	 */
	static final URL ICON_WIZARD = urlImage("/images/clibro.gif");

	/**
	 * The icons are fetched one by one in declaration order while the class is being initialized.
	 */
	static final ImageIcon ICON_BARE_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/sep_bsr.gif");
	/**
	 * Several constants load the same file: block and char devices share one image, and the two
	 * link constants, the mount constant and some database constants share others.
	 */
	static final ImageIcon ICON_BLOCKDEV = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	static final ImageIcon ICON_CDROM = SesamIconsFactory.getImageIcon("/images/cdrom.gif");
	static final ImageIcon ICON_CHARDEV = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	static final ImageIcon ICON_CITRIX_XEN_SERVER = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
	static final ImageIcon ICON_COMPUTER = SesamIconsFactory.getImageIcon("/images/client.gif");
	static final ImageIcon ICON_CYUS_IMAP = SesamIconsFactory.getImageIcon("/images/cyrus_icon.gif");
	static final ImageIcon ICON_DB = SesamIconsFactory.getImageIcon("/images/db.gif");
	static final ImageIcon ICON_DBDOCU = SesamIconsFactory.getImageIcon("/images/documentum.gif");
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
	static final ImageIcon ICON_EXEC    = SesamIconsFactory.getImageIcon("/images/exe.gif");
	static final ImageIcon ICON_FILE    = SesamIconsFactory.getImageIcon("/images/smallfile.gif");
	static final ImageIcon ICON_FILELINK = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	static final ImageIcon ICON_FOLDER = SesamIconsFactory.getImageIcon("/images/folder.gif");
	static final ImageIcon ICON_FOLDERLINK = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	static final ImageIcon ICON_MOUNT   = SesamIconsFactory.getImageIcon("/images/netdrive.gif");
	static final ImageIcon ICON_NOVELL_DIRECTORY = SesamIconsFactory.getImageIcon("/images/novell_edirectory.gif");
	static final ImageIcon ICON_PIPE = SesamIconsFactory.getImageIcon("/images/pipe.gif");
	static final ImageIcon ICON_SHARE_POINT = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	static final ImageIcon ICON_SHARE_POINT_SERVER = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	static final ImageIcon ICON_SHARE_POINT_SITES = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
	static final ImageIcon ICON_SOCKET = SesamIconsFactory.getImageIcon("/images/socket.gif");
	static final ImageIcon ICON_SQLSERVERDB = SesamIconsFactory.getImageIcon("/images/sqlserverdb.gif");
	static final ImageIcon ICON_SQLSERVERDB_GRAY = SesamIconsFactory.getImageIcon("/images/sqlserverdb_gray.gif");
	static final ImageIcon ICON_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/system_recovery.gif");
	static final ImageIcon ICON_SYSTEM_STATE = SesamIconsFactory.getImageIcon("/images/system_state.gif");
	static final ImageIcon ICON_USER    = SesamIconsFactory.getImageIcon("/images/user.gif");
	static final ImageIcon ICON_VIRTUAL_CONFIGURATION = SesamIconsFactory.getImageIcon("/images/virtual_configuration.gif");
	static final ImageIcon ICON_VIRTUAL_DISK = SesamIconsFactory.getImageIcon("/images/virtual_disk.gif");
	static final ImageIcon ICON_VIRTUAL_MACHINE = SesamIconsFactory.getImageIcon("/images/virtual_machine.gif");
	static final ImageIcon ICON_VIRTUAL_SNAPSHOT = SesamIconsFactory.getImageIcon("/images/virtual_snapshot.gif");

	/**
	 * Prevents instantiation of this Factory class.
	 */
	private IconsFactory() {
	}
	/**
	 * Resolves the URL of an image resource.
	 *
	 * @param imageName path of the image resource
	 * @return the URL, or null if it could not be resolved
	 */
	private static URL urlImage(String imageName) {
		// A new ImageLoader is created on each call. urlImage is private and is called only for
		// ICON_WIZARD, so this happens once.
		try {
			ImageLoader imageLoader = new ImageLoader();
			URL url = imageLoader.getURL(imageName);
			return url;
		} catch (Exception e) {
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
			sesamLogger.warn("   urlImage() " + e.toString());
			return null;
		}
	}
}
