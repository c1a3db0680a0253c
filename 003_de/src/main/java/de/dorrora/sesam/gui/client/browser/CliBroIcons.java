/*
 * Loads every client-browser image once, when the class is first used, and exposes each as a
 * shared static constant for the tree and the legend. Each path string goes through urlImage,
 * which asks ImageLoader for a resource URL. That URL is wrapped in an ImageIcon, except
 * ICON_WIZARD, which stays a bare URL. A failed lookup is logged as a warning and yields null
 * instead of an exception. The private constructor means the class is only used through its static
 * members.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Common icons for the client browser
 */
public final class CliBroIcons {

	// --- static names of bitmap images
	static String gIconRWizard = "images/clibro.gif";
	/**
	 * The path fields must stay above the icon constants. Static initializers run in textual
	 * order, and these fields are not final, so a path declared below its icon would still be null
	 * when urlImage reads it.
	 */
	private static String gIconComputer = "images/client.gif";
	private static String gIconDisk = "images/drive.gif";
	private static String gIconFolder = "images/folder.gif";
	private static String gIconFile = "images/smallfile.gif";
	/**
	 * Folder links and file links share one image, so ICON_FOLDERLINK and ICON_FILELINK look
	 * identical.
	 */
	private static String gIconFolderLink = "images/pagelink.gif";
	private static String gIconFileLink = "images/pagelink.gif";
	private static String gIconMount = "images/netdrive.gif";
	private static String gIconSocket = "images/socket.gif";
	private static String gIconPipe = "images/pipe.gif";
	/**
	 * Character and block devices also share one image.
	 */
	private static String gIconCharDev = "images/chardev.gif";
	private static String gIconBlockDev = "images/chardev.gif";
	private static String gIconExec = "images/exe.gif";
	private static String gIconVirtualConfiguration = "images/virtual_configuration.gif";
	private static String gIconVirtualDisk = "images/virtual_disk.gif";
	private static String gIconVirtualMachine = "images/virtual_machine.gif";
	private static String gIconBareSystemRecovery = "images/sep_bsr.gif";
	private static String gIconVirtualSnapshot = "images/virtual_snapshot.gif";
	private static String gIconCdrom = "images/cdrom.gif";
	private static String gIconDB = "images/db.gif";
	private static String gIconDBSLOX = "images/slox.gif";
	private static String gIconDBOX = "images/ox.gif";
	private static String gIconDBDOCU = "images/documentum.gif";
	private static String gIconDBMySQL = "images/mysql.gif";
	private static String gIconDBPostgres = "images/postgres.gif";
	private static String gIconDBScalix = "images/scalix.gif";
	private static String gIconDBZarafa = "images/zarafa.gif";
	private static String gIconDBMailFolder = "images/mailfolder.gif";
	private static String gIconDBNetWare = "images/netware.gif";
	/**
	 * VCB and ESX share one image as well.
	 */
	private static String gIconDBVCB = "images/vmware.gif";
	private static String gIconDBESX = "images/vmware.gif";
	private static String gIconDBGroupWise = "images/groupwise.gif";
	private static String gIconUser = "images/user.gif";

	// icons
	static final URL ICON_WIZARD = urlImage(gIconRWizard);
	/**
	 * Each constant is built once at class initialisation and read by every caller. Icons that
	 * share a file are still separate ImageIcon objects, each from its own URL lookup.
	 */
	static final ImageIcon ICON_COMPUTER = new ImageIcon(urlImage(gIconComputer));
	static final ImageIcon ICON_DISK = new ImageIcon(urlImage(gIconDisk));
	static final ImageIcon ICON_FOLDER = new ImageIcon(urlImage(gIconFolder));
	static final ImageIcon ICON_FILE = new ImageIcon(urlImage(gIconFile));
	static final ImageIcon ICON_FOLDERLINK = new ImageIcon(urlImage(gIconFolderLink));
	static final ImageIcon ICON_FILELINK = new ImageIcon(urlImage(gIconFileLink));
	static final ImageIcon ICON_MOUNT = new ImageIcon(urlImage(gIconMount));
	static final ImageIcon ICON_SOCKET = new ImageIcon(urlImage(gIconSocket));
	static final ImageIcon ICON_PIPE = new ImageIcon(urlImage(gIconPipe));
	static final ImageIcon ICON_CHARDEV = new ImageIcon(urlImage(gIconCharDev));
	static final ImageIcon ICON_BLOCKDEV = new ImageIcon(urlImage(gIconBlockDev));
	static final ImageIcon ICON_EXEC = new ImageIcon(urlImage(gIconExec));
	static final ImageIcon ICON_VIRTUAL_MACHINE = new ImageIcon(urlImage(gIconVirtualMachine));
	static final ImageIcon ICON_BARE_SYSTEM_RECOVERY = new ImageIcon(urlImage(gIconBareSystemRecovery));
	static final ImageIcon ICON_VIRTUAL_CONFIGURATION = new ImageIcon(urlImage(gIconVirtualConfiguration));
	static final ImageIcon ICON_VIRTUAL_DISK = new ImageIcon(urlImage(gIconVirtualDisk));
	static final ImageIcon ICON_VIRTUAL_SNAPSHOT = new ImageIcon(urlImage(gIconVirtualSnapshot));
	static final ImageIcon ICON_CDROM = new ImageIcon(urlImage(gIconCdrom));
	static final ImageIcon ICON_DB = new ImageIcon(urlImage(gIconDB));
	static final ImageIcon ICON_DBDOCU = new ImageIcon(urlImage(gIconDBDOCU));
	static final ImageIcon ICON_DBESX = new ImageIcon(urlImage(gIconDBESX));
	static final ImageIcon ICON_DBGROUPWISE = new ImageIcon(urlImage(gIconDBGroupWise));
	static final ImageIcon ICON_DBMAILFOLDER = new ImageIcon(urlImage(gIconDBMailFolder));
	static final ImageIcon ICON_DBMYSQL = new ImageIcon(urlImage( gIconDBMySQL));
	static final ImageIcon ICON_DBNETWARE = new ImageIcon(urlImage(gIconDBNetWare));
	static final ImageIcon ICON_DBOX = new ImageIcon(urlImage(gIconDBOX));
	static final ImageIcon ICON_DBPOSTGRES = new ImageIcon(urlImage(gIconDBPostgres));
	static final ImageIcon ICON_DBSCALIX = new ImageIcon(urlImage(gIconDBScalix));
	static final ImageIcon ICON_DBSLOX = new ImageIcon(urlImage(gIconDBSLOX));
	static final ImageIcon ICON_DBVCB = new ImageIcon(urlImage(gIconDBVCB));
	static final ImageIcon ICON_DBZARAFA = new ImageIcon(urlImage(gIconDBZarafa));
	static final ImageIcon ICON_USER = new ImageIcon(urlImage(gIconUser));

	//	 private default constructor to hide the implicit public one
	private CliBroIcons() {}

	// get image from resource jar file
	private static URL urlImage(final String imageName) {
		// Stays null if ImageLoader throws, so the caller receives null for that image.
		URL url = null;
		// fetch icon
		try {
			// A fresh ImageLoader is created for each image, 33 times in all during class
			// initialisation.
			ImageLoader imageLoader = new ImageLoader();
			url = imageLoader.getURL(imageName);
		} catch (Exception e) {
			// The logger is fetched only on this failure path. The warning carries the exception
			// text but not the image name.
			SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
			sesamLogger.warn("   urlImage() " + e.toString());
		}
		return url;
	}
}
