/*
 * Builds, once during class initialization, the icon set shared by the client browser tree and its
 * legend. Most icons start as relative image paths that urlImage resolves to URLs through an
 * ImageLoader and then wraps in ImageIcon. The later group is fetched from absolute paths through
 * SesamIconsFactory. ICON_WIZARD is kept as a bare URL rather than an icon. Other classes in the
 * package read these constants directly; CliBroInfo does this when it fills its legend.
 */
package de.dorrora.sesam.gui.client.browser;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SesamIconsFactory;

import java.net.URL;

import javax.swing.ImageIcon;

public final class CliBroIcons
{
    /**
     * Package-private and not final. ICON_WIZARD is computed from it once, during class
     * initialization, so assigning a new path later does not change ICON_WIZARD.
     */
    static String gIconRWizard = "images/clibro.gif";
    /**
     * The path fields must stay above the constants that use them. Static fields initialize in
     * textual order, and these non-final strings are not compile-time constants, so a constant
     * declared above its path would read null.
     */
    private static String gIconComputer = "images/client.gif";
    private static String gIconDisk = "images/drive.gif";
    private static String gIconFolder = "images/folder.gif";
    private static String gIconFile = "images/smallfile.gif";
    private static String gIconFolderLink = "images/pagelink.gif";
    /**
     * Uses the same image as the folder link, so both link kinds look alike in the tree.
     */
    private static String gIconFileLink = "images/pagelink.gif";
    private static String gIconMount = "images/netdrive.gif";
    private static String gIconSocket = "images/socket.gif";
    private static String gIconPipe = "images/pipe.gif";
    private static String gIconCharDev = "images/chardev.gif";
    /**
     * Block devices reuse the character-device image. The legend's character-device row shows
     * ICON_BLOCKDEV.
     */
    private static String gIconBlockDev = "images/chardev.gif";
    private static String gIconExec = "images/exe.gif";
    private static String gIconVirtualConfiguration = "images/virtual_configuration.gif";
    private static String gIconVirtualDisk = "images/virtual_disk.gif";
    private static String gIconVirtualMachine = "images/virtual_machine.gif";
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
    private static String gIconDBVCB = "images/vmware.gif";
    /**
     * Shares its image with gIconDBVCB.
     */
    private static String gIconDBESX = "images/vmware.gif";
    private static String gIconDBGroupWise = "images/groupwise.gif";
    private static String gIconUser= "images/user.gif";
    
    /**
     * Stored as a URL, not an ImageIcon. It is null if urlImage failed for this path.
     */
    static final URL ICON_WIZARD = 
        urlImage(gIconRWizard);
    static final ImageIcon ICON_COMPUTER = 
        new ImageIcon(urlImage(gIconComputer));
    static final ImageIcon ICON_DISK = 
        new ImageIcon(urlImage(gIconDisk));
    static final ImageIcon ICON_FOLDER = 
        new ImageIcon(urlImage(gIconFolder));
    static final ImageIcon ICON_FILE = 
        new ImageIcon(urlImage(gIconFile));
    static final ImageIcon ICON_FOLDERLINK = 
        new ImageIcon(urlImage(gIconFolderLink));
    static final ImageIcon ICON_FILELINK = 
        new ImageIcon(urlImage(gIconFileLink));
    static final ImageIcon ICON_MOUNT = 
        new ImageIcon(urlImage(gIconMount));
    static final ImageIcon ICON_SOCKET = 
        new ImageIcon(urlImage(gIconSocket));
    static final ImageIcon ICON_PIPE = 
        new ImageIcon(urlImage(gIconPipe));
    static final ImageIcon ICON_CHARDEV = 
        new ImageIcon(urlImage(gIconCharDev));
    static final ImageIcon ICON_BLOCKDEV = 
        new ImageIcon(urlImage(gIconBlockDev));
    static final ImageIcon ICON_EXEC = 
        new ImageIcon(urlImage(gIconExec));
    static final ImageIcon ICON_VIRTUAL_MACHINE = 
        new ImageIcon(urlImage(gIconVirtualMachine));
    static final ImageIcon ICON_VIRTUAL_CONFIGURATION = 
        new ImageIcon(urlImage(gIconVirtualConfiguration));
    static final ImageIcon ICON_VIRTUAL_DISK = 
        new ImageIcon(urlImage(gIconVirtualDisk));
    static final ImageIcon ICON_VIRTUAL_SNAPSHOT = 
        new ImageIcon(urlImage(gIconVirtualSnapshot));
    static final ImageIcon ICON_CDROM = 
        new ImageIcon(urlImage(gIconCdrom));
    static final ImageIcon ICON_DB = 
        new ImageIcon(urlImage(gIconDB));
    static final ImageIcon ICON_DBDOCU = 
        new ImageIcon(urlImage(gIconDBDOCU));
    static final ImageIcon ICON_DBESX = 
        new ImageIcon(urlImage(gIconDBESX));
    static final ImageIcon ICON_DBGROUPWISE = 
        new ImageIcon(urlImage(gIconDBGroupWise));
    static final ImageIcon ICON_DBMAILFOLDER = 
        new ImageIcon(urlImage(gIconDBMailFolder));
    static final ImageIcon ICON_DBMYSQL = 
        new ImageIcon(urlImage(gIconDBMySQL));
    static final ImageIcon ICON_DBNETWARE = 
        new ImageIcon(urlImage(gIconDBNetWare));
    static final ImageIcon ICON_DBOX = 
        new ImageIcon(urlImage(gIconDBOX));
    static final ImageIcon ICON_DBPOSTGRES = 
        new ImageIcon(urlImage(gIconDBPostgres));
    static final ImageIcon ICON_DBSCALIX = 
        new ImageIcon(urlImage(gIconDBScalix));
    static final ImageIcon ICON_DBSLOX = 
        new ImageIcon(urlImage(gIconDBSLOX));
    static final ImageIcon ICON_DBVCB = 
        new ImageIcon(urlImage(gIconDBVCB));
    static final ImageIcon ICON_DBZARAFA = 
        new ImageIcon(urlImage(gIconDBZarafa));
    static final ImageIcon ICON_USER = 
    	new ImageIcon(urlImage(gIconUser));

    // the icons of the 005 client browser tree nodes (browser.CliBroTreeNodes), from the 005 copy
    static final ImageIcon ICON_BARE_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/sep_bsr.gif");
    static final ImageIcon ICON_DBLOTUS = SesamIconsFactory.getImageIcon("/images/lotus.gif");
    static final ImageIcon ICON_DBMSSQL = SesamIconsFactory.getImageIcon("/images/sqlserver.gif");
    static final ImageIcon ICON_DBNSS = SesamIconsFactory.getImageIcon("/images/novell.gif");
    static final ImageIcon ICON_DBXEN = SesamIconsFactory.getImageIcon("/images/citrix_xen.gif");
    static final ImageIcon ICON_EXCHANGE2010DAG_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2010_dag.gif");
    static final ImageIcon ICON_EXCHANGE2010_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2010.gif");
    static final ImageIcon ICON_EXCHANGE_SERVER = SesamIconsFactory.getImageIcon("/images/exchange2007.gif");
    static final ImageIcon ICON_EXCHANGE_SERVER5x = SesamIconsFactory.getImageIcon("/images/exchange5x.gif");
    static final ImageIcon ICON_EXCHANGE_SERVER_SINGLE_MAILBOX = SesamIconsFactory.getImageIcon("/images/outlook.gif");
    static final ImageIcon ICON_NOVELL_DIRECTORY = SesamIconsFactory.getImageIcon("/images/novell_edirectory.gif");
    static final ImageIcon ICON_SHARE_POINT = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
    /**
     * Same image as ICON_SHARE_POINT.
     */
    static final ImageIcon ICON_SHARE_POINT_SERVER = SesamIconsFactory.getImageIcon("/images/share_point_icon.gif");
    static final ImageIcon ICON_SHARE_POINT_SITES = SesamIconsFactory.getImageIcon("/images/team_site_icon.gif");
    static final ImageIcon ICON_SQLSERVERDB = SesamIconsFactory.getImageIcon("/images/sqlserverdb.gif");
    /**
     * Gray variant of ICON_SQLSERVERDB, loaded from a separate file.
     */
    static final ImageIcon ICON_SQLSERVERDB_GRAY = SesamIconsFactory.getImageIcon("/images/sqlserverdb_gray.gif");
    static final ImageIcon ICON_SYSTEM_RECOVERY = SesamIconsFactory.getImageIcon("/images/system_recovery.gif");
    static final ImageIcon ICON_SYSTEM_STATE = SesamIconsFactory.getImageIcon("/images/system_state.gif");

    /**
     * No instances of this class
     */
    private CliBroIcons() { }

    /**
     * Creates a new ImageLoader on every call. Any Exception from creating the loader or resolving
     * the name is printed to standard output, and null is returned instead of the exception
     * propagating.
     */
    private static URL urlImage(String imageName)
    {
	try
	{
	    ImageLoader imageLoader;
	    imageLoader = new ImageLoader();
	    URL url = imageLoader.getURL(imageName);
	    return url;
	} catch (Exception e)
	{
	    System.out.println("   urlImage() " + e.toString());
	    return null;
	}
    }
}
