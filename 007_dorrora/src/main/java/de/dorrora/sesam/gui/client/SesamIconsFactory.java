/*
 * Holds the classpath locations of GIF images as public String constants and turns a location into
 * a Swing ImageIcon on request. Callers pass a constant such as ABOUT to getImageIcon. It hands
 * the constant, together with this class, to JIDE's IconsFactory, so each path is resolved through
 * SesamIconsFactory.class. Absolute paths resolve from the classpath root, and the single relative
 * one resolves from this class's package. The class keeps no mutable state. Its constants are
 * compile-time Strings, which Java inlines into every class that reads them, so changing a path
 * means recompiling those callers as well. main exists only to run IconsFactory.generateHTML on
 * this class.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.icons.IconsFactory;

import javax.swing.ImageIcon;

public class SesamIconsFactory {
	/**
	 * This path has no leading slash, so Class.getResource resolves it relative to this class's
	 * package, de/dorrora/sesam/gui/client/jide/tail.gif, not from the classpath root. Adding a slash,
	 * or moving this class to another package, changes which file is looked up.
	 */
	public static final String TAIL = "jide/tail.gif";

	/**
	 * From here on, every constant starts with a slash, so it names a file in an images folder at
	 * the root of the classpath, whichever package the caller is in. The image files must be
	 * packaged at that root, beside the top-level package folders, or these lookups will not find
	 * them. Most values are the constant's name in lower case with .gif appended, but several are
	 * not, as the notes below show.
	 */
	public static final String ABAS = "/images/abas.gif";
	public static final String ABOUT = "/images/about.gif";
	public static final String ABOUTDIALOG = "/images/aboutdialog.gif";
	public static final String ABOUTDIALOGBETA = "/images/aboutdialogbeta.gif";
	public static final String ACTIVATE = "/images/activate.gif";
	/**
	 * These two file names use a hyphen where the constant has its first underscore, so
	 * ADIC_SCALAR_100 maps to adic-scalar_100.gif. A path cannot be rebuilt from a constant's name
	 * by lower-casing it, so code should always use the constant itself.
	 */
	public static final String ADIC_SCALAR_100 = "/images/adic-scalar_100.gif";
	public static final String ADIC_SCALAR_I2000 = "/images/adic-scalar_i2000.gif";
	public static final String AMPEL_GREEN = "/images/ampel_green.gif";
	public static final String AMPEL_RED = "/images/ampel_red.gif";
	public static final String AMPEL_YELLOW = "/images/ampel_yellow.gif";
	public static final String ARROWDOWN = "/images/arrowdown.gif";
	public static final String AUTO = "/images/auto.gif";

	public static final String BACKUP = "/images/backup.gif";
	public static final String BALL = "/images/ball.gif";
	public static final String BACKUP_LNK = "/images/backup_lnk.gif";
	public static final String BIGARROWLEFTRIGHT = "/images/bigarrowleftright.gif";
	public static final String BIGARROWUPDOWN = "/images/bigarrowupdown.gif";
	public static final String BOOK = "/images/book.gif";
	public static final String BSR = "/images/bsr.gif";

	public static final String CANCEL = "/images/cancel.gif";
	public static final String CBMR = "/images/cbmr.gif";
	public static final String CDROM = "/images/cdrom.gif";
	public static final String CHARDEV = "/images/chardev.gif";
	public static final String CITRIX_XEN = "/images/citrix_xen.gif";
	public static final String CLIBRO = "/images/clibro.gif";
	public static final String CLIENT = "/images/client.gif";
	public static final String CLIENTDIALOG = "/images/clientdialog.gif";
	public static final String CLIENT_OFF = "/images/client_off.gif";
	public static final String COLLAPSE_ALL = "/images/collapse_all.gif";
	public static final String COMMANDEVENT = "/images/commandevent.gif";
	public static final String COPY = "/images/copy.gif";
	public static final String CUT = "/images/cut.gif";
	public static final String CYRUS_IMAP = "/images/cyrus_imap.gif";
	public static final String CYRUS_ICON = "/images/cyrus_icon.gif";

	public static final String DATWPOFF = "/images/datwpoff.gif";
	public static final String DB = "/images/db.gif";
	public static final String DB2_UDB = "/images/db2_udb.gif";
	public static final String DETAIL = "/images/detail.gif";
	public static final String DEFAULT = "/images/default.gif";
	public static final String DEFAULT_ACTIVE = "/images/default_active.gif";
	public static final String DIALOG = "/images/dialog.gif";
	public static final String DISKCWPOFF = "/images/diskcwpoff.gif";
	public static final String DISKHARD = "/images/diskhard.gif";
	public static final String DISKHWPOFF = "/images/diskhwpoff.gif";
	public static final String DOCUMENTUM = "/images/documentum.gif";
	public static final String DRIVE = "/images/drive.gif";
	public static final String DRIVEDIALOG = "/images/drivedialog.gif";
	public static final String DRIVEGROUP = "/images/drivegroup.gif";
	public static final String DRIVEGROUPDIALOG = "/images/drivegroupdialog.gif";

	public static final String ENUM = "/images/enum.gif";
	public static final String EVENT = "/images/event.gif";
	/**
	 * EVENT1 through EVENT12 are twelve separate constants, not an indexed array, and nothing in
	 * this class looks one up by its number. Code that picks one of them from a numeric value has
	 * to do its own mapping, and adding EVENT13 means adding a constant here and a matching file.
	 */
	public static final String EVENT1 = "/images/event1.gif";
	public static final String EVENT10 = "/images/event10.gif";
	public static final String EVENT11 = "/images/event11.gif";
	public static final String EVENT12 = "/images/event12.gif";
	public static final String EVENT2 = "/images/event2.gif";
	public static final String EVENT3 = "/images/event3.gif";
	public static final String EVENT4 = "/images/event4.gif";
	public static final String EVENT5 = "/images/event5.gif";
	public static final String EVENT6 = "/images/event6.gif";
	public static final String EVENT7 = "/images/event7.gif";
	public static final String EVENT8 = "/images/event8.gif";
	public static final String EVENT9 = "/images/event9.gif";
	public static final String EXCHANGE = "/images/exchange.gif";
	public static final String EXCHANGE2007 = "/images/exchange2007.gif";
	public static final String EXCHANGE2010 = "/images/exchange2010.gif";
	public static final String EXCHANGE2010_DAG = "/images/exchange2010_dag.gif";
	public static final String EXCHANGE5X = "/images/exchange5x.gif";
	public static final String EXE = "/images/exe.gif";
	public static final String EXPAND_ALL = "/images/expand_all.gif";
	public static final String EXWPOFF = "/images/exwpoff.gif";

	public static final String FAILURE = "/images/failure.gif";
	public static final String FARM = "/images/farm.gif";
	public static final String FILTER = "/images/filter.gif";
	public static final String FIREWALL = "/images/firewall.gif";
	public static final String FOLDER = "/images/folder.gif";
	public static final String FOLDER_BLUE = "/images/folder_blue.gif";
	public static final String FUNNEL = "/images/funnel.gif";

	public static final String GENRESTORETASK = "/images/genrestoretask.gif";
	public static final String GROUPWISE = "/images/groupwise.gif";

	public static final String HAKEN_GREEN = "/images/haken_green.gif";
	public static final String HELP = "/images/help.gif";
	public static final String HUGO = "/images/hugo.gif";

	public static final String IFOLDER = "/images/ifolder.gif";
	public static final String INFORMIX = "/images/informix.gif";
	public static final String INGRES = "/images/ingres.gif";
	public static final String INVENTORY = "/images/inventory.gif";

	public static final String JAVALOGO52X88 = "/images/javalogo52x88.gif";

	public static final String LABEL = "/images/label.gif";
	public static final String LAYOUT = "/images/layout.gif";
	public static final String LIST = "/images/list.gif";
	public static final String LOADER = "/images/loader.gif";
	public static final String LOADERDIALOG = "/images/loaderdialog.gif";
	public static final String LOADER_VIRTUAL = "/images/loader_virtual.gif";
	public static final String LOCATION = "/images/location.gif";
	public static final String LOCATIONDIALOG = "/images/locationdialog.gif";
	public static final String LOTUS = "/images/lotus.gif";
	public static final String LUCENE = "/images/lucene.gif";

	public static final String MAIL = "/images/mail.gif";
	public static final String MAILDIALOG = "/images/maildialog.gif";
	public static final String MAILFOLDER = "/images/mailfolder.gif";
	public static final String MAXDB = "/images/maxdb.gif";
	public static final String MEDIA = "/images/media.gif";
	/**
	 * MEDIA_ACTIONS points at mediapool.gif, the same file as MEDIAPOOL below, while
	 * MEDIA_ACTIONS_LNK has a file of its own. Replacing mediapool.gif therefore changes the icon
	 * in both places, and giving media actions a separate image requires a new file and a changed
	 * value here.
	 */
	public static final String MEDIA_ACTIONS = "/images/mediapool.gif";
	public static final String MEDIA_ACTIONS_LNK = "/images/media_actions_lnk.gif";
	public static final String MEDIADIALOG = "/images/mediadialog.gif";
	public static final String MEDIAEVENT = "/images/mediaevent.gif";
	public static final String MEDIAPOOL = "/images/mediapool.gif";
	public static final String MEDIAPOOLDIALOG = "/images/mediapooldialog.gif";
	public static final String MEDIAPOOL_OFF = "/images/mediapool_off.gif";
	public static final String MEDIAWPOFF = "/images/mediawpoff.gif";
	public static final String MEDIAWPON = "/images/mediawpon.gif";
	public static final String MEM = "/images/mem.gif";
	public static final String MIGRATION = "/images/migration.gif";
	public static final String MIGRATIONEVENT = "/images/migrationevent.gif";
	public static final String MIGRATIONTASK = "/images/migrationtask.gif";
	public static final String MIGRATION_LNK = "/images/migration_lnk.gif";
	/**
	 * Most MIG_ constants pair with an unprefixed constant of the same name elsewhere in this
	 * class, and their files carry a mig_ prefix. For example, MIG_ORACLE is mig_oracle.gif and
	 * ORACLE is oracle.gif. The files are separate, so updating one image of a pair leaves the
	 * other as it was.
	 */
	public static final String MIG_ABAS = "/images/mig_abas.gif";
	public static final String MIG_CITRIX_XEN = "/images/mig_citrix_xen.gif";
	public static final String MIG_CYRUS_IMAP = "/images/mig_cyrus_imap.gif";
	public static final String MIG_DB2_UDB = "/images/mig_db2_udb.gif";
	public static final String MIG_DOCUMENTUM = "/images/mig_documentum.gif";
	public static final String MIG_EXCHANGE2007 = "/images/mig_exchange2007.gif";
	public static final String MIG_EXCHANGE2010 = "/images/mig_exchange2010.gif";
	public static final String MIG_EXCHANGE2010_DAG = "/images/mig_exchange2010_dag.gif";
	public static final String MIG_EXCHANGE5X = "/images/mig_exchange5x.gif";
	public static final String MIG_GROUPWISE = "/images/mig_groupwise.gif";
	public static final String MIG_IFOLDER = "/images/mig_ifolder.gif";
	public static final String MIG_INFORMIX = "/images/mig_informix.gif";
	public static final String MIG_INGRES = "/images/mig_ingres.gif";
	public static final String MIG_LOTUS = "/images/mig_lotus.gif";
	public static final String MIG_MAXDB = "/images/mig_maxdb.gif";
	public static final String MIG_MYSQL = "/images/mig_mysql.gif";
	public static final String MIG_NDMP = "/images/mig_ndmp.gif";
	public static final String MIG_NETWARE = "/images/mig_netware.gif";
	public static final String MIG_NOVELL_EDIRECTORY = "/images/mig_novell_edirectory.gif";
	public static final String MIG_OPENLDAP = "/images/mig_openldap.gif";
	public static final String MIG_ORACLE = "/images/mig_oracle.gif";
	public static final String MIG_OUTLOOK = "/images/mig_outlook.gif";
	public static final String MIG_OX = "/images/mig_ox.gif";
	public static final String MIG_PATH = "/images/mig_path.gif";
	public static final String MIG_POSTGRES = "/images/mig_postgres.gif";
	public static final String MIG_SAP = "/images/mig_sap.gif";
	public static final String MIG_SCALIX = "/images/mig_scalix.gif";
	public static final String MIG_SHARE_POINT_SERVER = "/images/mig_share_point_server.gif";
	public static final String MIG_SHARE_POINT_SITES = "/images/mig_share_point_sites.gif";
	public static final String MIG_SLOX = "/images/mig_slox.gif";
	public static final String MIG_SQLSERVER = "/images/mig_sqlserver.gif";
	public static final String MIG_UNICODE = "/images/mig_unicode.gif";
	public static final String MIG_VMWARE = "/images/mig_vmware.gif";
	public static final String MIG_ZARAFA = "/images/mig_zarafa.gif";
	public static final String MONITORING = "/images/monitoring.gif";
	public static final String MONOSPACE = "/images/monospace.gif";
	public static final String MORE = "/images/more.gif";
	public static final String MOSS = "/images/moss.gif";
	public static final String MS_INFORMATION_STORE = "/images/ms_information_store.gif";
	public static final String MYSQL = "/images/mysql.gif";

	public static final String NDMP = "/images/ndmp.gif";
	public static final String NETDRIVE = "/images/netdrive.gif";
	/**
	 * NETWARE and NOVELL both resolve to novell.gif. MIG_NETWARE, however, has its own
	 * mig_netware.gif, so the MIG_ pairing gives these two related constants different file names.
	 */
	public static final String NETWARE = "/images/novell.gif";
	public static final String NEW = "/images/new.gif";
	public static final String NEWDAYEVENT = "/images/newdayevent.gif";
	public static final String NOVELL = "/images/novell.gif";
	public static final String NOVELL_EDIRECTORY = "/images/novell_edirectory.gif";

	public static final String OPEN = "/images/open.gif";
	public static final String OPENLDAP = "/images/openldap.gif";
	public static final String ORACLE = "/images/oracle.gif";
	public static final String OUTLOOK = "/images/outlook.gif";
	public static final String OVERLAND = "/images/overland.gif";
	public static final String OX = "/images/ox.gif";

	public static final String PASTE = "/images/paste.gif";
	public static final String PAGELINK = "/images/pagelink.gif";
	public static final String PATH = "/images/path.gif";
	public static final String PERMISSION = "/images/permission.gif";
	public static final String PIPE = "/images/pipe.gif";
	public static final String POSTGRES = "/images/postgres.gif";
	public static final String PRINT = "/images/print.gif";
	public static final String PROTOCOL = "/images/protocol.gif";
	public static final String PSAPDB = "/images/psapdb.gif";

	public static final String REFRESH = "/images/refresh.gif";
	public static final String REFRESH_DWN = "/images/refresh_dwn.gif";
	public static final String REFRESH_UP = "/images/refresh_up.gif";
	public static final String REPORT = "/images/report.gif";
	public static final String RESTORE = "/images/restore.gif";
	public static final String RESTOREEVENT = "/images/restoreevent.gif";
	public static final String RESTORETASK = "/images/restoretask.gif";
	public static final String RESTORE_LNK = "/images/restore_lnk.gif";
	public static final String RESULTS = "/images/results.gif";
	public static final String RESULTSDIALOG = "/images/resultsdialog.gif";
	public static final String RWIZARD = "/images/rwizard.gif";

	public static final String SANSSERIF = "/images/sansserif.gif";
	public static final String SAP = "/images/sap.gif";
	public static final String SAVE = "/images/save.gif";
	public static final String SAVEDIALOG = "/images/savedialog.gif";
	public static final String SCALIX = "/images/scalix.gif";
	public static final String SCHEDULE = "/images/schedule.gif";
	public static final String SCHEDULEDIALOG = "/images/scheduledialog.gif";
	public static final String SCHEDULE_OFF = "/images/schedule_off.gif";
	public static final String SELECT_ALL = "/images/select_all.gif";
	public static final String SELECT_NONE = "/images/select_none.gif";
	public static final String SEP = "/images/sep.gif";
	/**
	 * This is the one value with upper-case letters and a hyphen in its file name. Lookups inside
	 * a jar match entry names exactly, so the file must keep exactly this spelling. A lower-cased
	 * copy can still load from a case-insensitive file system during development but fail once the
	 * images are packaged.
	 */
	public static final String SEP_AG = "/images/SEP-AG.gif";
	public static final String SEP_BSR = "/images/sep_bsr.gif";
	public static final String SEP_LOGIN = "/images/sep_login.gif";
	public static final String SERVER = "/images/server.gif";
	public static final String SESAM = "/images/sesam.gif";
	public static final String SESAM_RDS = "/images/sesam_rds.gif";
	public static final String SESAM_SRV = "/images/sesam_srv.gif";
	public static final String SHARE_POINT_SERVER = "/images/share_point_server.gif";
	public static final String SHARE_POINT_SITES = "/images/share_point_sites.gif";
	public static final String SHARE_POINT_ICON = "/images/share_point_icon.gif";
	public static final String SLOX = "/images/slox.gif";
	public static final String SLR = "/images/slr.gif";
	public static final String SLRDB = "/images/slrdb.gif";
	public static final String SLRWPOFF = "/images/slrwpoff.gif";
	public static final String SMALLFILE = "/images/smallfile.gif";
	public static final String SOCKET = "/images/socket.gif";
	public static final String SQLSERVER = "/images/sqlserver.gif";
	public static final String SQLSERVER_GRAY = "/images/sqlserver_gray.gif";
	public static final String SQLSERVERDB = "/images/sqlserverdb.gif";
	public static final String SQLSERVERDB_GRAY = "/images/sqlserverdb_gray.gif";
	public static final String SSAPDB = "/images/ssapdb.gif";
	public static final String START = "/images/start.gif";
	public static final String STARTEVENT = "/images/startevent.gif";
	public static final String STATISTIC = "/images/statistic.gif";
	public static final String SYSTEM_RECOVERY = "/images/system_recovery.gif";
	public static final String SYSTEM_STATE = "/images/system_state.gif";

	public static final String TABLE = "/images/table.gif";
	public static final String TABLEPANEL = "/images/tablepanel.gif";
	public static final String TANDBERG = "/images/tandberg.gif";
	public static final String TASK = "/images/task.gif";
	public static final String TASKDIALOG = "/images/taskdialog.gif";
	public static final String TASKDIALOG_BSR = "/images/taskdialog_bsr.gif";
	public static final String TASKEVENT = "/images/taskevent.gif";
	public static final String TASKGROUPDIALOG = "/images/taskgroupdialog.gif";
	public static final String TASKGROUPEVENT = "/images/taskgroupevent.gif";
	public static final String TASK_BAD = "/images/task_bad.gif";
	public static final String TASK_CANCELLED = "/images/task_cancelled.gif";
	public static final String TASK_INFO = "/images/task_info.gif";
	public static final String TASK_OK = "/images/task_ok.gif";
	public static final String TEAM_SITE_ICON = "/images/team_site_icon.gif";
	public static final String THXWPOFF = "/images/thxwpoff.gif";
	public static final String TKWPOFF = "/images/tkwpoff.gif";
	public static final String TOPOLOGY = "/images/topology.gif";
	public static final String TRASH = "/images/trash.gif";
	public static final String TREEPANEL = "/images/treepanel.gif";
	public static final String TSKGROUP = "/images/tskgroup.gif";
	public static final String TSKGROUP_BAD = "/images/tskgroup_bad.gif";
	public static final String TSKGROUP_CANCELLED = "/images/tskgroup_cancelled.gif";
	public static final String TSKGROUP_INFO = "/images/tskgroup_info.gif";
	public static final String TSKGROUP_OK = "/images/tskgroup_ok.gif";

	public static final String ULTRIUM = "/images/ultrium.gif";
	public static final String ULTRIUMWPOFF = "/images/ultriumwpoff.gif";
	public static final String UNDO = "/images/undo.gif";
	public static final String UNICODE = "/images/unicode.gif";
	public static final String USER = "/images/user.gif";

	public static final String VCB_FILE = "/images/vcb_file.gif";
	public static final String VCB_IMAGE = "/images/vcb_image.gif";
	public static final String VIRTUAL_CONFIGURATION = "/images/virtual_configuration.gif";
	public static final String VIRTUAL_DISK = "/images/virtual_disk.gif";
	public static final String VIRTUAL_MACHINE = "/images/virtual_machine.gif";
	public static final String VIRTUAL_SNAPSHOT = "/images/virtual_snapshot.gif";
	public static final String VMWARE = "/images/vmware.gif";

	public static final String WAIT = "/images/wait.gif";
	public static final String WARNING = "/images/warning.gif";
	public static final String WINDOW = "/images/window.gif";

	public static final String ZARAFA = "/images/zarafa.gif";

	/**
	 * Loads the icon at imagePath and returns it, or returns null for a null path. The path is
	 * resolved relative to this class, so the constants above produce absolute classpath lookups,
	 * and TAIL produces a lookup in this class's package. Any other string a caller passes follows
	 * the same rule: without a leading slash it is taken as relative to
	 * de/dorrora/sesam/gui/client.
	 */
	public static ImageIcon getImageIcon(String imagePath) {
		// A null path is caught here and never reaches IconsFactory. A caller that might pass null
		// therefore gets null back and must check for it before handing the result to a Swing
		// component.
		if (imagePath != null) {
			// The Class argument decides where a relative path is anchored. Passing
			// SesamIconsFactory.class, rather than the caller's class, is what ties TAIL to this
			// package. It also means a caller in another package cannot use this method to load a
			// relative path from its own package.
			return IconsFactory.getImageIcon(SesamIconsFactory.class, imagePath);
		}
		// The method's only explicit null return, reached when imagePath is null. What comes back
		// for a non-null path that names no existing file is left to IconsFactory and is not
		// handled here.
		return null;
	}

	/**
	 * A standalone entry point that is run outside the GUI. It does not touch getImageIcon or any
	 * constant directly, and the application does not need it to load icons.
	 */
	public static void main(String[] args) {
		// The whole class, not a list of paths, is handed to IconsFactory.generateHTML. Any output
		// it produces depends on the constants as they are declared here, so adding or renaming a
		// constant changes that output without any edit to this method.
		IconsFactory.generateHTML(SesamIconsFactory.class);
	}
}
