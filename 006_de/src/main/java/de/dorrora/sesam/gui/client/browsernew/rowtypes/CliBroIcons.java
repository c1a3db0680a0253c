package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.ImageLoader;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.notification.NotificationsAgent;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Holds the browser icons as constants. All fields are created once, when the class is first used,
 * so touching any icon loads every image. Each ImageIcon is a single shared instance. Changing it,
 * for example with setImage, changes it wherever it is shown.
 */
public final class CliBroIcons {
	/** Das Bild für Bare System Recovery. */
	public static final ImageIcon ICON_BARE_SYSTEM_RECOVERY = SesamIconsFactory
			.getImageIcon("/images/sep_bsr.gif");
	/** Das Blockdevicebild.	 */
	public static final ImageIcon ICON_BLOCKDEV = SesamIconsFactory
			.getImageIcon("/images/chardev.gif");

	/** Das CD-ROM Bild. */
	public static final ImageIcon ICON_CDROM = SesamIconsFactory
			.getImageIcon("/images/cdrom.gif");

	/** Das Chardeviceimage. */
	public static final ImageIcon ICON_CHARDEV = SesamIconsFactory
			.getImageIcon("/images/chardev.gif");
	/** Das Icon, um ein Citrix Xen Server anzuzeigen */
	public static final ImageIcon ICON_CITRIX_XEN_SERVER = SesamIconsFactory
			.getImageIcon("/images/citrix_xen.gif");
	/** Das Rechnerbild.	 */
	public static final ImageIcon ICON_COMPUTER = SesamIconsFactory
			.getImageIcon("/images/client.gif");
	/** ICON für die cyrus IMAP Datenbank. */
	public static final ImageIcon ICON_CYUS_IMAP = SesamIconsFactory
			.getImageIcon("/images/cyrus_icon.gif");

	/** Das Bild für Datenbanken allgemein. */
	public static final ImageIcon ICON_DB = SesamIconsFactory
			.getImageIcon("/images/db.gif");
	/** Das Bild für Db2Udb. */
	public static final ImageIcon ICON_DB2_UDB = SesamIconsFactory
			.getImageIcon("/images/db2_udb.gif");
	/** Das Bild für Documentum. */
	public static final ImageIcon ICON_DBDOCU = SesamIconsFactory
			.getImageIcon("/images/documentum.gif");
	/** Das Bild für ESX-Server. */
	public static final ImageIcon ICON_DBESX = SesamIconsFactory
			.getImageIcon("/images/esx_server.gif");

	/** Das Bild für Groupwise. */
	public static final ImageIcon ICON_DBGROUPWISE = SesamIconsFactory
			.getImageIcon("/images/groupwise.gif");
	/** Das Bild für Lotus Notes/Domino. */
	public static final ImageIcon ICON_DBLOTUS = SesamIconsFactory
			.getImageIcon("/images/lotus.gif");

	/** Das Bild für Mailfolder. */
	public static final ImageIcon ICON_DBMAILFOLDER = SesamIconsFactory
			.getImageIcon("/images/mailfolder.gif");
	/** Das Bild für MS SQL. */
	public static final ImageIcon ICON_DBMSSQL = SesamIconsFactory
			.getImageIcon("/images/sqlserver.gif");
	/** Das graue Bild für MS SQL (disabled). */
	public static final ImageIcon ICON_DBMSSQL_GRAY = SesamIconsFactory
			.getImageIcon("/images/sqlserver_gray.gif");
	/** Das Bild für MYSql. */
	public static final ImageIcon ICON_DBMYSQL = SesamIconsFactory
			.getImageIcon("/images/mysql.gif");
	/** Das Bild für Netware Database. */
	public static final ImageIcon ICON_DBNETWARE = SesamIconsFactory
			.getImageIcon("/images/netdrive.gif");
	/** Das Bild für Netware Storage Extension. */
	public static final ImageIcon ICON_DBNSS = SesamIconsFactory
			.getImageIcon("/images/micro_focus.gif");
	/** Das Bild für Oracle. */
	public static final ImageIcon ICON_DBORACLE = SesamIconsFactory
			.getImageIcon("/images/oracle.gif");

	/** Das Bild für die OX Datenbank. */
	public static final ImageIcon ICON_DBOX = SesamIconsFactory
			.getImageIcon("/images/ox.gif");
	/** Das Bild für Postgres SQL. */
	public static final ImageIcon ICON_DBPOSTGRES = SesamIconsFactory
			.getImageIcon("/images/postgres.gif");
	/** Das Bild für Scalix. */
	public static final ImageIcon ICON_DBSCALIX = SesamIconsFactory
			.getImageIcon("/images/scalix.gif");
	/** Das Bild für die SLOX Datenbank. */
	public static final ImageIcon ICON_DBSLOX = SesamIconsFactory
			.getImageIcon("/images/slox.gif");
	/** Das Bild für VCB. */
	public static final ImageIcon ICON_DBVCB = SesamIconsFactory
			.getImageIcon("/images/vmware.gif");
	/** Das Bild für Xen. */
	public static final ImageIcon ICON_DBXEN = SesamIconsFactory
			.getImageIcon("/images/citrix_xen.gif");

	/** Das Bild für die ZARAFA Datenbank. */
	public static final ImageIcon ICON_DBZARAFA = SesamIconsFactory
			.getImageIcon("/images/zarafa.gif");

	/** Ein Harddiskicon.	 */
	public static final ImageIcon ICON_DISK = SesamIconsFactory
			.getImageIcon("/images/drive.gif");
	/** Das Bild für einen Exchange 2010 DAG Server. */
	public static final ImageIcon ICON_EXCHANGE2010DAG_SERVER = SesamIconsFactory
			.getImageIcon("/images/exchange2010_dag.gif");

	/** Das Bild für einen Exchange Server. */
	public static final ImageIcon ICON_EXCHANGE2010_SERVER = SesamIconsFactory
			.getImageIcon("/images/exchange.gif");

	/** Das Bild für einen Exchange Server. */
	public static final ImageIcon ICON_EXCHANGE_SERVER = SesamIconsFactory
			.getImageIcon("/images/exchange2010.gif");

	/** Das Bild für einen Exchange 5.x Server. */
	public static final ImageIcon ICON_EXCHANGE_SERVER5x = SesamIconsFactory
			.getImageIcon("/images/exchange5x.gif");

	/** Das Bild für einen Exchange Single Mailbox Server. */
	public static final ImageIcon ICON_EXCHANGE_SERVER_SINGLE_MAILBOX = SesamIconsFactory
			.getImageIcon("/images/outlook.gif");

	/** Ein Bild für ausführbare Dateien. */
	public static final ImageIcon ICON_EXEC = SesamIconsFactory
			.getImageIcon("/images/exe.gif");
	/** Ein Datei-Bild (klein).	 */
	public static final ImageIcon ICON_FILE = SesamIconsFactory
			.getImageIcon("/images/smallfile.gif");
	/** Symbolisch gelinkte Datei.	 */
	public static final ImageIcon ICON_FILELINK = SesamIconsFactory
			.getImageIcon("/images/pagelink.gif");
	/** Ein Ordner-Bild.	 */
	public static final ImageIcon ICON_FOLDER = SesamIconsFactory
			.getImageIcon("/images/folder.gif");
	/** Symbolisch gelinktes Verzeichnis.	 */
	public static final ImageIcon ICON_FOLDERLINK = SesamIconsFactory
			.getImageIcon("/images/pagelink.gif");

	/** Das Bild für einen iFolder oder iFolder Domain oder User. */
	public static final ImageIcon ICON_IFOLDER = SesamIconsFactory
			.getImageIcon("/images/ifolder.gif");
	/** Jira Icon. */
	public static final ImageIcon ICON_JIRA = SesamIconsFactory
			.getImageIcon("/images/jira.gif");
	/** Das Bild für eine Linux Bare System Recovery. */
	public static final ImageIcon ICON_LINUX_BSR = SesamIconsFactory
			.getImageIcon("/images/linux_bsr.gif");
	/** Das Bild für einen Mountpoint.	 */
	public static final ImageIcon ICON_MOUNT = SesamIconsFactory
			.getImageIcon("/images/netdrive.gif");

	/**
	 * The image for a NetIQ directory object, kept beside the Novell eDirectory image.
	 */
	public static final ImageIcon ICON_NETIQ_DIRECTORY = SesamIconsFactory
			.getImageIcon("/images/netiq_directory.gif");
	/** Das Bild für ein Novell eDirectory Objekt. */
	public static final ImageIcon ICON_NOVELL_DIRECTORY = SesamIconsFactory
			.getImageIcon("/images/novell_edirectory.gif");

	/** Das Bild für einen Verzeichnispfad.	 */
	public static final ImageIcon ICON_PATH = SesamIconsFactory
			.getImageIcon("/images/path.gif");
	/** Das Pipebild.	 */
	public static final ImageIcon ICON_PIPE = SesamIconsFactory
			.getImageIcon("/images/pipe.gif");

	/** Das Bild für Share Point */
	public static final ImageIcon ICON_SHARE_POINT = SesamIconsFactory
			.getImageIcon("/images/share_point_icon.gif");
	/** Das Bild für einen Share Point Server. */
	public static final ImageIcon ICON_SHARE_POINT_SERVER = SesamIconsFactory
			.getImageIcon("/images/share_point_icon.gif");
	/** Das Bild für einen Share Point Sitess. */
	public static final ImageIcon ICON_SHARE_POINT_SITES = SesamIconsFactory
			.getImageIcon("/images/team_site_icon.gif");
	/** Das Socketbild.	 */
	public static final ImageIcon ICON_SOCKET = SesamIconsFactory
			.getImageIcon("/images/socket.gif");
	/** Das Bild für MS SQL-DB. */
	public static final ImageIcon ICON_SQLSERVERDB = SesamIconsFactory
			.getImageIcon("/images/sqlserverdb.gif");

	/** Das graue Bild für MS SQL (disabled). */
	public static final ImageIcon ICON_SQLSERVERDB_GRAY = SesamIconsFactory
			.getImageIcon("/images/sqlserverdb_gray.gif");

	/** Das Bild für Windows System Recovery. */
	public static final ImageIcon ICON_SYSTEM_RECOVERY = SesamIconsFactory
			.getImageIcon("/images/system_recovery.gif");
	/** Das Bild für Windows System-state. */
	public static final ImageIcon ICON_SYSTEM_STATE = SesamIconsFactory
			.getImageIcon("/images/system_state.gif");
	/** Das BenutzerBild.	 */
	public static final ImageIcon ICON_USER = SesamIconsFactory
			.getImageIcon("/images/new/user.png");

	/** Das VirtualMachineConfig-Bild. */
	public static final ImageIcon ICON_VIRTUAL_CONFIGURATION = SesamIconsFactory
			.getImageIcon("/images/virtual_configuration.gif");

	/** Das VirtualMachineDisk-Bild. */
	public static final ImageIcon ICON_VIRTUAL_DISK = SesamIconsFactory
			.getImageIcon("/images/virtual_disk.gif");

	/** Das VirtualMachine-Bild. */
	public static final ImageIcon ICON_VIRTUAL_MACHINE = SesamIconsFactory
			.getImageIcon("/images/virtual_machine.gif");
	/** Das Snapshot-Bild für VMs. */
	public static final ImageIcon ICON_VIRTUAL_SNAPSHOT = SesamIconsFactory
			.getImageIcon("/images/virtual_snapshot.gif");
	/** Das vSphere-Datastore-Bild. */
	public static final ImageIcon ICON_VSPHERE_DATASTORE = SesamIconsFactory
			.getImageIcon("/images/vsphere_datastore.gif");
	/** Das Bild für einen Writer/Shadow Copy */
	public static final ImageIcon ICON_VSS = SesamIconsFactory
			.getImageIcon("/images/vss.gif");
	/** Das Icon für Kopano */
	public static final ImageIcon ICON_KOPANO = SesamIconsFactory
			.getImageIcon("/images/kopano.gif");
	
	/** Ein Mail-Adressbild	 */
	public static final ImageIcon ICON_MAIL = SesamIconsFactory
			.getImageIcon("/images/mail.gif");
	/**
	 * A URL rather than an ImageIcon, and package-private. It is null when the image cannot be
	 * resolved, so users must check it before loading.
	 */
	static final URL ICON_WIZARD = urlImage("/images/clibro.gif");

	/**
	 * Constants only. The private constructor prevents instances from being created.
	 */
	private CliBroIcons() {

	}

	/**
	 * Looks up an image by its resource name. Every exception is caught, logged as a warning and
	 * turned into a null result. This runs during static initialization, where a thrown exception
	 * would fail the class load and leave every icon in this class unusable.
	 */
	@SuppressWarnings("unused")
	private static URL urlImage(String imageName) {
		// Passed to the logger so the warning names this method.
		final String method = "urlImage";
		try {
			// A new loader is created per call. The only call is from ICON_WIZARD, so this runs
			// once.
			ImageLoader imageLoader = new ImageLoader();
			URL url = imageLoader.getURL(imageName);
			return url;

		} catch (Exception e) {
			// Created only on the failure path, so a successful lookup builds no logger.
			ContextLogger logger = new ContextLogger(NotificationsAgent.class,
					SesamComponent.CLIENT);
			logger.warn(method, e);

		}
		// Only the failure path reaches this line.
		return null;
	}
}
