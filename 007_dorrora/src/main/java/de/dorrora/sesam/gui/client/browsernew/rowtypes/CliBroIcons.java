/*
 * Holds the images for client browser rows as constants, each created once when the class is first
 * initialized. Every ImageIcon comes from SesamIconsFactory.getImageIcon with a path under
 * /images, while ICON_WIZARD is a URL resolved through urlImage and may be null. Row constructors
 * such as DbEsxDatabaseRow copy these constants into their _icon field. Because of this, the first
 * access to any constant here initializes every icon in the class. Several constants share one
 * image path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

public final class CliBroIcons
{
	/**
	 * Initialized first, in textual order, through the static urlImage call during class
	 * initialization. It is package-private and holds null if the lookup threw, so readers in this
	 * package must allow for a null URL.
	 */
	static final URL       ICON_WIZARD                         = urlImage("/images/clibro.gif");

	/**
	 * Each icon from here on is built by the factory at class initialization, in declaration
	 * order.
	 */
	public static final ImageIcon ICON_BARE_SYSTEM_RECOVERY    = SesamIconsFactory.getImageIcon("/images/sep_bsr.gif");
	/**
	 * Uses the same image path as ICON_CHARDEV, so block and character devices are drawn alike.
	 */
	public static final ImageIcon ICON_BLOCKDEV                = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	public static final ImageIcon ICON_CDROM                   = SesamIconsFactory.getImageIcon("/images/cdrom.gif");
	public static final ImageIcon ICON_CHARDEV                 = SesamIconsFactory.getImageIcon("/images/chardev.gif");
	/**
	 * Shares its image path with ICON_DBXEN.
	 */
	public static final ImageIcon ICON_CITRIX_XEN_SERVER       = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
	public static final ImageIcon ICON_COMPUTER                = SesamIconsFactory.getImageIcon("/images/client.gif");
	public static final ImageIcon ICON_CYUS_IMAP               = SesamIconsFactory.getImageIcon("/images/cyrus_icon.gif");
	public static final ImageIcon ICON_DB                      = SesamIconsFactory.getImageIcon("/images/db.gif");
	public static final ImageIcon ICON_DB2_UDB                 = SesamIconsFactory.getImageIcon("/images/db2_udb.gif");
	public static final ImageIcon ICON_DBDOCU                  = SesamIconsFactory.getImageIcon("/images/documentum.gif");
	/**
	 * Shares its image path with ICON_DBVCB.
	 */
	public static final ImageIcon ICON_DBESX                   = SesamIconsFactory.getImageIcon("/images/vmware.gif");
	public static final ImageIcon ICON_DBGROUPWISE             = SesamIconsFactory.getImageIcon("/images/groupwise.gif");
	public static final ImageIcon ICON_DBLOTUS                 = SesamIconsFactory.getImageIcon("/images/lotus.gif");
	public static final ImageIcon ICON_DBMAILFOLDER            = SesamIconsFactory.getImageIcon("/images/mailfolder.gif");
	public static final ImageIcon ICON_DBMSSQL                 = SesamIconsFactory.getImageIcon("/images/sqlserver.gif");
	/**
	 * Paired with ICON_SQLSERVERDB_GRAY; the non-gray forms are ICON_DBMSSQL and ICON_SQLSERVERDB.
	 */
	public static final ImageIcon ICON_DBMSSQL_GRAY            = SesamIconsFactory.getImageIcon("/images/sqlserver_gray.gif");
	public static final ImageIcon ICON_DBMYSQL                 = SesamIconsFactory.getImageIcon("/images/mysql.gif");
	/**
	 * Shares its image path with ICON_MOUNT.
	 */
	public static final ImageIcon ICON_DBNETWARE               = SesamIconsFactory.getImageIcon("/images/netdrive.gif");
	public static final ImageIcon ICON_DBNSS                   = SesamIconsFactory.getImageIcon("/images/novell.gif");
	public static final ImageIcon ICON_DBORACLE                = SesamIconsFactory.getImageIcon("/images/oracle.gif");
	public static final ImageIcon ICON_DBOX                    = SesamIconsFactory.getImageIcon("/images/ox.gif");
	public static final ImageIcon ICON_DBPOSTGRES              = SesamIconsFactory.getImageIcon("/images/postgres.gif");
	public static final ImageIcon ICON_DBSCALIX                = SesamIconsFactory.getImageIcon("/images/scalix.gif");
	public static final ImageIcon ICON_DBSLOX                  = SesamIconsFactory.getImageIcon("/images/slox.gif");
	public static final ImageIcon ICON_DBVCB                   = SesamIconsFactory.getImageIcon("/images/vmware.gif");
	public static final ImageIcon ICON_DBXEN                   = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
	public static final ImageIcon ICON_DBZARAFA                = SesamIconsFactory.getImageIcon("/images/zarafa.gif");
	public static final ImageIcon ICON_DISK                    = SesamIconsFactory.getImageIcon("/images/drive.gif");
	public static final ImageIcon ICON_EXCHANGE2010DAG_SERVER  = SesamIconsFactory.getImageIcon("/images/exchange2010_dag.gif");
	/**
	 * DbExch2003DatabaseRow passes this same path to the factory directly instead of reading this
	 * constant.
	 */
	public static final ImageIcon ICON_EXCHANGE2010_SERVER     = SesamIconsFactory.getImageIcon("/images/exchange.gif");
	/**
	 * DbExch2007DatabaseRow and DbExch2010DatabaseRow also load this path directly rather than
	 * reading it from here.
	 */
	public static final ImageIcon ICON_EXCHANGE_SERVER         = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
	public static final ImageIcon ICON_EXCHANGE_SERVER5x       = SesamIconsFactory.getImageIcon("/images/exchange5x.gif");
	public static final ImageIcon ICON_EXCHANGE_SERVER_SINGLE_MAILBOX=SesamIconsFactory.getImageIcon("/images/outlook.gif");
	public static final ImageIcon ICON_EXEC                    = SesamIconsFactory.getImageIcon("/images/exe.gif");
	public static final ImageIcon ICON_FILE                    = SesamIconsFactory.getImageIcon("/images/smallfile.gif");
	/**
	 * Shares its image path with ICON_FOLDERLINK.
	 */
	public static final ImageIcon ICON_FILELINK                = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	public static final ImageIcon ICON_FOLDER                  = SesamIconsFactory.getImageIcon("/images/folder.gif");
	public static final ImageIcon ICON_FOLDERLINK              = SesamIconsFactory.getImageIcon("/images/pagelink.gif");
	public static final ImageIcon ICON_IFOLDER                 = SesamIconsFactory.getImageIcon("/images/ifolder.gif");
	public static final ImageIcon ICON_MOUNT                   = SesamIconsFactory.getImageIcon("/images/netdrive.gif");
	public static final ImageIcon ICON_NOVELL_DIRECTORY        = SesamIconsFactory.getImageIcon("/images/novell_edirectory.gif");
	public static final ImageIcon ICON_PIPE                    = SesamIconsFactory.getImageIcon("/images/pipe.gif");
	/**
	 * Same path as ICON_SHARE_POINT_SERVER, while ICON_SHARE_POINT_SITES uses a separate image.
	 */
	public static final ImageIcon ICON_SHARE_POINT             = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	public static final ImageIcon ICON_SHARE_POINT_SERVER      = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
	public static final ImageIcon ICON_SHARE_POINT_SITES       = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
	public static final ImageIcon ICON_SOCKET                  = SesamIconsFactory.getImageIcon("/images/socket.gif");
	public static final ImageIcon ICON_SQLSERVERDB             = SesamIconsFactory.getImageIcon("/images/sqlserverdb.gif");
	public static final ImageIcon ICON_SQLSERVERDB_GRAY        = SesamIconsFactory.getImageIcon("/images/sqlserverdb_gray.gif");
	public static final ImageIcon ICON_SYSTEM_RECOVERY         = SesamIconsFactory.getImageIcon("/images/system_recovery.gif");
	public static final ImageIcon ICON_SYSTEM_STATE            = SesamIconsFactory.getImageIcon("/images/system_state.gif");
	public static final ImageIcon ICON_USER                    = SesamIconsFactory.getImageIcon("/images/user.gif");
	public static final ImageIcon ICON_VIRTUAL_CONFIGURATION   = SesamIconsFactory.getImageIcon("/images/virtual_configuration.gif");
	public static final ImageIcon ICON_VIRTUAL_DISK            = SesamIconsFactory.getImageIcon("/images/virtual_disk.gif");
	public static final ImageIcon ICON_VIRTUAL_MACHINE         = SesamIconsFactory.getImageIcon("/images/virtual_machine.gif");
	public static final ImageIcon ICON_VIRTUAL_SNAPSHOT        = SesamIconsFactory.getImageIcon("/images/virtual_snapshot.gif");

	/**
	 * Private, so no other class can create an instance and the class serves only as a holder of
	 * static constants.
	 */
	private CliBroIcons()
	{
	}

	/**
	 * Resolves an image name to a URL through a new ImageLoader on each call. Any Exception from
	 * construction or lookup is logged as a client warning and turned into null, so an Exception
	 * here does not make initialization of CliBroIcons fail.
	 */
	private static URL urlImage(String imageName)
	{
		try
		{
			ImageLoader imageLoader = new ImageLoader();
			// Whatever getURL returns, null included, goes straight back to the caller.
			URL url = imageLoader.getURL(imageName);
			return url;
		}
		catch (Exception e)
		{
			// The warning carries only the exception's toString text, not its stack trace.
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
			sesamLogger.warn("   urlImage() " + e.toString());
			// This null becomes the value of ICON_WIZARD.
			return null;
		}
	}

}
