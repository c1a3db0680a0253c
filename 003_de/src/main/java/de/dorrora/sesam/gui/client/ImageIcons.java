/*
 * Holds one process-wide table from short icon names to Swing ImageIcon objects. The table is
 * filled once from class-path resources under images/ and is read by name after that. getInstance
 * creates the single instance and runs init, which loads each predefined image through
 * ImageLoader.loadImage and stores it under its key; the static put adds more entries the same
 * way. Because the table is static, get and put work whether or not getInstance has been called,
 * but the predefined keys exist only after it has.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Konstanten und Methoden zum Laden von Bildern für den Benutzerdialog. Contains
 * constants and methods for loading images for the user interface. <br>
 * Usage: singleton plus loading from Hashtable.
 *
 */
public class ImageIcons {

	/**
	 * Set once by getInstance and never cleared. It is assigned before init runs, so it stays
	 * non-null even if loading stops part way.
	 */
	private static ImageIcons instance;

	/**
	 * Raw table mapping icon name strings to ImageIcon values. It is static, so it is created at
	 * class load and shared by the static put and get and by getImage. Hashtable synchronizes each
	 * single put or get, and a put with an existing key replaces the older icon.
	 */
	private static Hashtable icons = new Hashtable();

	/**
	 * Gets the instance of this class, loading all predefined images on first
	 * use.
	 *
	 * @return the shared instance
	 */
	public static synchronized ImageIcons getInstance() {
		// Because the method is synchronized on the class, this check and the creation below
		// happen at most once, even when several threads call at the same time.
		if (instance == null) {
			// The instance is created before init, so the field is already set if init throws.
			instance = new ImageIcons(); // Singleton
			try {
				// init throws on the first image resource that is absent. The exception is only
				// printed, so the caller still gets the instance, and the table holds just the
				// entries stored before the failure. Since instance is already non-null, later
				// calls never retry the load.
				instance.init();
			} catch (MissingImageException e) {
				e.printStackTrace();
			}
		}
		// After the first call this returns the existing object without touching the table.
		return instance;
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private ImageIcons() {
		super();
	}

	/**
	 * Lade alle vordefinierten Bilder. Loads all predefined images.
	 *
	 * @throws MissingImageException
	 */
	private void init() throws MissingImageException {
		// One loader serves every entry below. It resolves each path through the class loader, so
		// 'images/x.gif' is looked up from the class-path root, not relative to this package.
		ImageLoader imageLoader = new ImageLoader();

		// Each statement evaluates loadImage before put, so a missing file throws before anything
		// is stored for that key, and every later statement is skipped. Example: if
		// images/about.gif were absent, SEP-AG and abas would be in the table, about and
		// everything after it would not, and getInstance would still return normally.
		icons.put("SEP-AG", imageLoader.loadImage("images/SEP-AG.gif"));

		icons.put("abas", imageLoader.loadImage("images/abas.gif"));
		icons.put("about", imageLoader.loadImage("images/about.gif"));
		icons.put("aboutdialog", imageLoader.loadImage("images/aboutdialog.gif"));
		icons.put("adic-scalar_100",
				imageLoader.loadImage("images/adic-scalar_100.gif"));
		icons.put("adic-scalar_i2000",
				imageLoader.loadImage("images/adic-scalar_i2000.gif"));
		icons.put("ampel_green", imageLoader.loadImage("images/ampel_green.gif"));
		icons.put("ampel_red", imageLoader.loadImage("images/ampel_red.gif"));
		icons.put("ampel_yellow", imageLoader.loadImage("images/ampel_yellow.gif"));
		icons.put("arrowdown", imageLoader.loadImage("images/arrowdown.gif"));
		icons.put("auto", imageLoader.loadImage("images/auto.gif"));

		icons.put("backup", imageLoader.loadImage("images/backup.gif"));
		icons.put("bigarrowleftright",
				imageLoader.loadImage("images/bigarrowleftright.gif"));
		icons.put("bigarrowupdown", imageLoader.loadImage("images/bigarrowupdown.gif"));
		icons.put("book", imageLoader.loadImage("images/book.gif"));
		icons.put("bsr", imageLoader.loadImage("images/bsr.gif"));

		icons.put("cancel", imageLoader.loadImage("images/cancel.gif"));
		icons.put("cbmr", imageLoader.loadImage("images/cbmr.gif"));
		icons.put("client", imageLoader.loadImage("images/client.gif"));
		icons.put("client_off", imageLoader.loadImage("images/client_off.gif"));
		icons.put("clientdialog", imageLoader.loadImage("images/clientdialog.gif"));
		icons.put("commandevent", imageLoader.loadImage("images/commandevent.gif"));
		icons.put("copy", imageLoader.loadImage("images/copy.gif"));
		icons.put("cut", imageLoader.loadImage("images/cut.gif"));

		icons.put("datwpoff", imageLoader.loadImage("images/datwpoff.gif"));
		icons.put("db", imageLoader.loadImage("images/db.gif"));
		icons.put("db2_udb", imageLoader.loadImage("images/db2_udb.gif"));
		icons.put("detail", imageLoader.loadImage("images/detail.gif"));
		icons.put("dialog", imageLoader.loadImage("images/dialog.gif"));
		icons.put("diskcwpoff", imageLoader.loadImage("images/diskcwpoff.gif"));
		icons.put("diskhard", imageLoader.loadImage("images/diskhard.gif"));
		icons.put("diskhwpoff", imageLoader.loadImage("images/diskhwpoff.gif"));
		icons.put("documentum", imageLoader.loadImage("images/documentum.gif"));
		icons.put("drive", imageLoader.loadImage("images/drive.gif"));
		icons.put("drivedialog", imageLoader.loadImage("images/drivedialog.gif"));
		icons.put("drivegroup", imageLoader.loadImage("images/drivegroup.gif"));
		icons.put("drivegroupdialog",
				imageLoader.loadImage("images/drivegroupdialog.gif"));

		// Keys are exact strings. get("event13"), or any name not listed here or added through
		// put, returns null.
		icons.put("event", imageLoader.loadImage("images/event.gif"));
		icons.put("event1", imageLoader.loadImage("images/event1.gif"));
		icons.put("event10", imageLoader.loadImage("images/event10.gif"));
		icons.put("event11", imageLoader.loadImage("images/event11.gif"));
		icons.put("event12", imageLoader.loadImage("images/event12.gif"));
		icons.put("event2", imageLoader.loadImage("images/event2.gif"));
		icons.put("event3", imageLoader.loadImage("images/event3.gif"));
		icons.put("event4", imageLoader.loadImage("images/event4.gif"));
		icons.put("event5", imageLoader.loadImage("images/event5.gif"));
		icons.put("event6", imageLoader.loadImage("images/event6.gif"));
		icons.put("event7", imageLoader.loadImage("images/event7.gif"));
		icons.put("event8", imageLoader.loadImage("images/event8.gif"));
		icons.put("event9", imageLoader.loadImage("images/event9.gif"));

		icons.put("exwpoff", imageLoader.loadImage("images/exwpoff.gif"));

		icons.put("failure", imageLoader.loadImage("images/failure.gif"));
		icons.put("filter", imageLoader.loadImage("images/filter.gif"));
		icons.put("firewall", imageLoader.loadImage("images/firewall.gif"));
		icons.put("folder_blue", imageLoader.loadImage("images/folder_blue.gif"));

		icons.put("genrestoretask",
				imageLoader.loadImage("images/genrestoretask.gif"));
		icons.put("groupwise", imageLoader.loadImage("images/groupwise.gif"));

		icons.put("haken_green", imageLoader.loadImage("images/haken_green.gif"));
		icons.put("help", imageLoader.loadImage("images/help.gif"));
		icons.put("hugo", imageLoader.loadImage("images/hugo.gif"));

		icons.put("ifolder", imageLoader.loadImage("images/ifolder.gif"));
		icons.put("informix", imageLoader.loadImage("images/informix.gif"));
		icons.put("inventory", imageLoader.loadImage("images/inventory.gif"));

		icons.put("javalogo52x88", imageLoader.loadImage("images/javalogo52x88.gif"));

		icons.put("label", imageLoader.loadImage("images/label.gif"));
		icons.put("list", imageLoader.loadImage("images/list.gif"));
		icons.put("loader", imageLoader.loadImage("images/loader.gif"));
		icons.put("loader_virtual", imageLoader.loadImage("images/loader_virtual.gif"));
		icons.put("loaderdialog", imageLoader.loadImage("images/loaderdialog.gif"));
		icons.put("location", imageLoader.loadImage("images/location.gif"));
		icons.put("locationdialog", imageLoader.loadImage("images/locationdialog.gif"));
		icons.put("lotus", imageLoader.loadImage("images/lotus.gif"));

		// The trailing markers tell string-externalization tooling to leave these literals alone.
		// They have no effect at run time.
		icons.put("mail", imageLoader.loadImage("images/mail.gif"));//$NON-NLS-1$
		icons.put("maildialog", imageLoader.loadImage("images/maildialog.gif"));//$NON-NLS-1$
		icons.put("mailfolder", imageLoader.loadImage("images/mailfolder.gif"));//$NON-NLS-1$
		icons.put("maxdb", imageLoader.loadImage("images/maxdb.gif"));//$NON-NLS-1$
		icons.put("media", imageLoader.loadImage("images/media.gif"));//$NON-NLS-1$
		icons.put("mediadialog", imageLoader.loadImage("images/mediadialog.gif"));//$NON-NLS-1$
		icons.put("mediaevent", imageLoader.loadImage("images/mediaevent.gif"));//$NON-NLS-1$
		icons.put("mediapool", imageLoader.loadImage("images/mediapool.gif"));//$NON-NLS-1$
		icons.put("mediapooldialog", imageLoader.loadImage("images/mediapooldialog.gif"));//$NON-NLS-1$
		icons.put("mediawpoff", imageLoader.loadImage("images/mediawpoff.gif"));//$NON-NLS-1$
		icons.put("mediawpon", imageLoader.loadImage("images/mediawpon.gif"));//$NON-NLS-1$
		icons.put("mem", imageLoader.loadImage("images/mem.gif"));//$NON-NLS-1$
		icons.put("migration", imageLoader.loadImage("images/migration.gif"));//$NON-NLS-1$
		icons.put("migrationevent", imageLoader.loadImage("images/migrationevent.gif"));//$NON-NLS-1$
		icons.put("migrationtask", imageLoader.loadImage("images/migrationtask.gif"));//$NON-NLS-1$
		icons.put("monitoring", imageLoader.loadImage("images/monitoring.gif"));//$NON-NLS-1$
		icons.put("monospace", imageLoader.loadImage("images/monospace.gif"));//$NON-NLS-1$
		icons.put("mysql", imageLoader.loadImage("images/mysql.gif"));//$NON-NLS-1$

		icons.put("ndmp", imageLoader.loadImage("images/ndmp.gif"));//$NON-NLS-1$
		icons.put("netware", imageLoader.loadImage("images/netware.gif"));//$NON-NLS-1$
		icons.put("new", imageLoader.loadImage("images/new.gif"));//$NON-NLS-1$
		icons.put("newdayevent", imageLoader.loadImage("images/newdayevent.gif"));//$NON-NLS-1$

		icons.put("novell_edirectory",
				imageLoader.loadImage("images/novell_edirectory.gif"));//$NON-NLS-1$
		icons.put("open", imageLoader.loadImage("images/open.gif"));//$NON-NLS-1$
		// The key keeps its capital letters while the file name is lower case. Lookups must use
		// "openLDAP"; get("openldap") returns null.
		icons.put("openLDAP", imageLoader.loadImage("images/openldap.gif"));//$NON-NLS-1$
		icons.put("oracle", imageLoader.loadImage("images/oracle.gif"));//$NON-NLS-1$
		icons.put("outlook", imageLoader.loadImage("images/outlook.gif"));//$NON-NLS-1$
		icons.put("overland", imageLoader.loadImage("images/overland.gif"));//$NON-NLS-1$
		icons.put("ox", imageLoader.loadImage("images/ox.gif"));//$NON-NLS-1$

		icons.put("paste", imageLoader.loadImage("images/paste.gif"));//$NON-NLS-1$
		icons.put("path", imageLoader.loadImage("images/path.gif"));//$NON-NLS-1$
		icons.put("permission", imageLoader.loadImage("images/permission.gif"));//$NON-NLS-1$
		icons.put("postgres", imageLoader.loadImage("images/postgres.gif"));//$NON-NLS-1$
		icons.put("print", imageLoader.loadImage("images/print.gif"));//$NON-NLS-1$
		icons.put("protocol", imageLoader.loadImage("images/protocol.gif"));//$NON-NLS-1$
		icons.put("psapdb", imageLoader.loadImage("images/psapdb.gif"));//$NON-NLS-1$

		icons.put("refresh", imageLoader.loadImage("images/refresh.gif"));//$NON-NLS-1$
		icons.put("refresh_dwn", imageLoader.loadImage("images/refresh_dwn.gif"));//$NON-NLS-1$
		icons.put("refresh_up", imageLoader.loadImage("images/refresh_up.gif"));//$NON-NLS-1$
		icons.put("restore", imageLoader.loadImage("images/restore.gif"));//$NON-NLS-1$
		icons.put("restoreevent", imageLoader.loadImage("images/restoreevent.gif"));//$NON-NLS-1$
		icons.put("restoretask", imageLoader.loadImage("images/restoretask.gif"));//$NON-NLS-1$
		icons.put("results", imageLoader.loadImage("images/results.gif"));//$NON-NLS-1$
		icons.put("resultsdialog", imageLoader.loadImage("images/resultsdialog.gif"));//$NON-NLS-1$

		icons.put("sansserif", imageLoader.loadImage("images/sansserif.gif"));//$NON-NLS-1$
		icons.put("sap", imageLoader.loadImage("images/sap.gif"));//$NON-NLS-1$
		icons.put("save", imageLoader.loadImage("images/save.gif"));//$NON-NLS-1$
		icons.put("savedialog", imageLoader.loadImage("images/savedialog.gif"));//$NON-NLS-1$
		icons.put("scalix", imageLoader.loadImage("images/scalix.gif"));//$NON-NLS-1$
		icons.put("schedule", imageLoader.loadImage("images/schedule.gif"));//$NON-NLS-1$
		icons.put("schedule_off", imageLoader.loadImage("images/schedule_off.gif"));//$NON-NLS-1$
		icons.put("scheduledialog", imageLoader.loadImage("images/scheduledialog.gif"));//$NON-NLS-1$
		icons.put("select_all", imageLoader.loadImage("images/select_all.gif"));//$NON-NLS-1$
		icons.put("select_none", imageLoader.loadImage("images/select_none.gif"));//$NON-NLS-1$
		icons.put("sep", imageLoader.loadImage("images/sep.gif"));
		icons.put("sep_bsr", imageLoader.loadImage("images/sep_bsr.gif"));
		icons.put("server", imageLoader.loadImage("images/server.gif"));//$NON-NLS-1$
		icons.put("sesam", imageLoader.loadImage("images/sesam.gif"));//$NON-NLS-1$
		icons.put("slox", imageLoader.loadImage("images/slox.gif"));//$NON-NLS-1$
		icons.put("slr", imageLoader.loadImage("images/slr.gif"));//$NON-NLS-1$
		icons.put("slrdb", imageLoader.loadImage("images/slrdb.gif"));//$NON-NLS-1$
		icons.put("slrwpoff", imageLoader.loadImage("images/slrwpoff.gif"));//$NON-NLS-1$
		icons.put("smallfile", imageLoader.loadImage("images/smallfile.gif"));//$NON-NLS-1$
		icons.put("sqlserver", imageLoader.loadImage("images/sqlserver.gif"));//$NON-NLS-1$
		icons.put("ssapdb", imageLoader.loadImage("images/ssapdb.gif"));//$NON-NLS-1$
		icons.put("start", imageLoader.loadImage("images/start.gif"));//$NON-NLS-1$
		icons.put("startevent", imageLoader.loadImage("images/startevent.gif"));//$NON-NLS-1$
		icons.put("statistic", imageLoader.loadImage("images/statistic.gif"));//$NON-NLS-1$

		icons.put("table", imageLoader.loadImage("images/table.gif"));//$NON-NLS-1$
		icons.put("tandberg", imageLoader.loadImage("images/tandberg.gif"));//$NON-NLS-1$
		icons.put("task", imageLoader.loadImage("images/task.gif"));//$NON-NLS-1$
		icons.put("task_bad", imageLoader.loadImage("images/task_bad.gif"));//$NON-NLS-1$
		icons
				.put("task_cancelled",
						imageLoader.loadImage("images/task_cancelled.gif"));//$NON-NLS-1$
		icons.put("task_info", imageLoader.loadImage("images/task_info.gif"));//$NON-NLS-1$
		icons.put("task_ok", imageLoader.loadImage("images/task_ok.gif"));//$NON-NLS-1$
		icons.put("taskdialog", imageLoader.loadImage("images/taskdialog.gif"));//$NON-NLS-1$
		icons
				.put("taskdialog_bsr",
						imageLoader.loadImage("images/taskdialog_bsr.gif"));//$NON-NLS-1$
		icons.put("taskevent", imageLoader.loadImage("images/taskevent.gif"));//$NON-NLS-1$
		icons
				.put("taskgroupdialog",
						imageLoader.loadImage("images/taskgroupdialog.gif"));//$NON-NLS-1$
		icons
				.put("taskgroupevent",
						imageLoader.loadImage("images/taskgroupevent.gif"));//$NON-NLS-1$
		icons.put("thxwpoff", imageLoader.loadImage("images/thxwpoff.gif"));//$NON-NLS-1$
		icons.put("tkwpoff", imageLoader.loadImage("images/tkwpoff.gif"));//$NON-NLS-1$
		icons.put("topology", imageLoader.loadImage("images/topology.gif"));//$NON-NLS-1$
		icons.put("tskgroup", imageLoader.loadImage("images/tskgroup.gif"));//$NON-NLS-1$
		icons.put("tskgroup_bad", imageLoader.loadImage("images/tskgroup_bad.gif"));//$NON-NLS-1$
		icons
				.put("tskgroup_cancelled",
						imageLoader.loadImage("images/tskgroup_cancelled.gif"));//$NON-NLS-1$
		icons.put("tskgroup_info", imageLoader.loadImage("images/tskgroup_info.gif"));//$NON-NLS-1$
		icons.put("tskgroup_ok", imageLoader.loadImage("images/tskgroup_ok.gif"));//$NON-NLS-1$

		icons.put("ultrium", imageLoader.loadImage("images/ultrium.gif"));//$NON-NLS-1$
		icons.put("ultriumwpoff", imageLoader.loadImage("images/ultriumwpoff.gif"));//$NON-NLS-1$
		icons.put("undo", imageLoader.loadImage("images/undo.gif"));//$NON-NLS-1$
		icons.put("unicode", imageLoader.loadImage("images/unicode.gif"));//$NON-NLS-1$
		icons.put("user", imageLoader.loadImage("images/user.gif"));//$NON-NLS-1$

		icons.put("vcb_file", imageLoader.loadImage("images/vcb_file.gif"));//$NON-NLS-1$

		icons.put("vcb_image", imageLoader.loadImage("images/vcb_image.gif"));//$NON-NLS-1$
		icons
				.put("virtual_configuration",
						imageLoader.loadImage("images/virtual_configuration.gif"));//$NON-NLS-1$
		icons.put("virtual_disk", imageLoader.loadImage("images/virtual_disk.gif"));//$NON-NLS-1$
		icons
				.put("virtual_machine",
						imageLoader.loadImage("images/virtual_machine.gif"));//$NON-NLS-1$
		icons
				.put("virtual_snapshot",
						imageLoader.loadImage("images/virtual_snapshot.gif"));//$NON-NLS-1$
		icons.put("vmware", imageLoader.loadImage("images/vmware.gif"));//$NON-NLS-1$

		icons.put("wait", imageLoader.loadImage("images/wait.gif"));//$NON-NLS-1$
		icons.put("warning", imageLoader.loadImage("images/warning.gif"));//$NON-NLS-1$
		icons.put("window", imageLoader.loadImage("images/window.gif"));//$NON-NLS-1$

		icons.put("zarafa", imageLoader.loadImage("images/zarafa.gif"));//$NON-NLS-1$

		// The mig_ entries are stored after all the others, so they are the first to go missing
		// when any earlier image fails to load.
		icons.put("mig_abas", imageLoader.loadImage("images/mig_abas.gif"));//$NON-NLS-1$
		icons.put("mig_db2_udb", imageLoader.loadImage("images/mig_db2_udb.gif"));//$NON-NLS-1$
		icons
				.put("mig_documentum",
						imageLoader.loadImage("images/mig_documentum.gif"));//$NON-NLS-1$
		icons
				.put("mig_groupwise",
						imageLoader.loadImage("images/mig_groupwise.gif"));//$NON-NLS-1$
		icons.put("mig_ifolder", imageLoader.loadImage("images/mig_ifolder.gif"));//$NON-NLS-1$
		icons.put("mig_informix", imageLoader.loadImage("images/mig_informix.gif"));//$NON-NLS-1$
		icons.put("mig_lotus", imageLoader.loadImage("images/mig_lotus.gif"));//$NON-NLS-1$
		icons.put("mig_maxdb", imageLoader.loadImage("images/mig_maxdb.gif"));//$NON-NLS-1$
		icons.put("mig_mysql", imageLoader.loadImage("images/mig_mysql.gif"));//$NON-NLS-1$
		icons.put("mig_ndmp", imageLoader.loadImage("images/mig_ndmp.gif"));//$NON-NLS-1$
		icons.put("mig_netware", imageLoader.loadImage("images/mig_netware.gif"));//$NON-NLS-1$
		icons
				.put("mig_novell_edirectory",
						imageLoader.loadImage("images/mig_novell_edirectory.gif"));//$NON-NLS-1$
		// As with openLDAP, the key is mixed case while the resource path is lower case.
		icons.put("mig_openLDAP", imageLoader.loadImage("images/mig_openldap.gif"));//$NON-NLS-1$
		icons.put("mig_oracle", imageLoader.loadImage("images/mig_oracle.gif"));//$NON-NLS-1$
		icons.put("mig_outlook", imageLoader.loadImage("images/mig_outlook.gif"));//$NON-NLS-1$
		icons.put("mig_ox", imageLoader.loadImage("images/mig_ox.gif"));//$NON-NLS-1$
		icons.put("mig_path", imageLoader.loadImage("images/mig_path.gif"));//$NON-NLS-1$
		icons.put("mig_postgres", imageLoader.loadImage("images/mig_postgres.gif"));//$NON-NLS-1$
		icons.put("mig_sap", imageLoader.loadImage("images/mig_sap.gif"));//$NON-NLS-1$
		icons.put("mig_scalix", imageLoader.loadImage("images/mig_scalix.gif"));//$NON-NLS-1$
		icons.put("mig_slox", imageLoader.loadImage("images/mig_slox.gif"));//$NON-NLS-1$
		icons.put("mig_sqlserver", imageLoader.loadImage("images/mig_sqlserver.gif"));//$NON-NLS-1$
		icons.put("mig_unicode", imageLoader.loadImage("images/mig_unicode.gif"));//$NON-NLS-1$
		icons.put("mig_vmware", imageLoader.loadImage("images/mig_vmware.gif"));//$NON-NLS-1$
		icons.put("mig_zarafa", imageLoader.loadImage("images/mig_zarafa.gif"));//$NON-NLS-1$
	}

	/**
	 * Adds or replaces one entry at run time with the same loader logic. locationName is a
	 * class-path resource path such as "images/x.gif". It does not call getInstance, so it can run
	 * before the predefined set is loaded. In that case a later first getInstance overwrites any
	 * entry with the same name as a predefined key.
	 */
	public static void put(String name, String locationName)
			throws MissingImageException {
		ImageLoader imageLoader = new ImageLoader();
		// loadImage runs before the put. If the resource is absent, MissingImageException
		// propagates and the table is left unchanged.
		icons.put(name, imageLoader.loadImage(locationName));
	}

	/**
	 * Static lookup with no side effects. It returns the stored icon, or null for an unknown name;
	 * a null name makes Hashtable throw NullPointerException. Predefined names are present only
	 * once getInstance has run.
	 */
	public static ImageIcon get(String name) {
		return (ImageIcon) icons.get(name);
	}

	/**
	 * An instance method, so callers reach it through getInstance, and the predefined table has
	 * already been loaded by then.
	 */
	public Image getImage(String name) {
		// The cast holds because init and put store only the ImageIcon objects returned by
		// loadImage.
		ImageIcon imageIcon = (ImageIcon) icons.get(name);
		// An unknown name is logged at fatal level and yields null instead of an exception, so
		// callers must check the result.
		if (imageIcon == null) {
			SesamLogger.getInstanceForClient().fatal(
					"imageIcons.getImage(): missing image '" + name + "'.");
			return null;
		}
		// Unwraps the stored icon to the AWT Image it holds.
		return imageIcon.getImage();
	}

	/**
	 * Returns a fixed keyword string unrelated to the icon table. It is package-private, so only
	 * code in this package can see it.
	 */
	String getCVSId() {
		return "$Id: ImageIcons.java,v 1.51.12.1 2009/03/16 16:05:43 jdoe Exp $";
	}
}
