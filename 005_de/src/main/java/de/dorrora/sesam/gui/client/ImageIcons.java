/*
 * Keeps one lookup table for the whole process that maps short string keys to Swing ImageIcon
 * objects loaded from GIF files under images/, and hands those icons out by key. The first
 * getInstance call creates the single instance and runs init, which loads each predefined icon
 * through an ImageLoader and stores it in the static table; later calls just return that instance.
 * The static put methods add or replace entries, either with a ready icon or by loading a file
 * path, and the static get and the instance getImage read from the same table. Because get is
 * static and does not pass through getInstance, it finds the predefined icons only after
 * getInstance has run at least once.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * The class holds no per-instance data: the instance exists only so that getInstance can run init
 * exactly once and so callers can reach getImage, while all icon data lives in the static table.
 */
public class ImageIcons {
	/**
	 * Stays null until the first getInstance call, and is set before init runs. If init then
	 * fails, this field still holds the instance, so init is never retried by getInstance.
	 */
	private static ImageIcons instance;
	/**
	 * Shared by every method here, static and instance alike. Hashtable synchronizes each single
	 * get and put on the table, but a series of puts, such as a whole init run, is not atomic, so
	 * a reader may see the table partly filled. Hashtable also rejects null keys and null values
	 * with a NullPointerException, both on put and on get.
	 */
	private static Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

	/**
	 * Private so the only instance comes from getInstance.
	 */
	private ImageIcons() {
	}

	/**
	 * Lazily creates the single instance and fills the table on the first call. The method is
	 * synchronized on the class, so two threads racing on the first call cannot both create an
	 * instance or both run init. Every later call returns the same object without reloading
	 * anything.
	 */
	public static synchronized ImageIcons getInstance() {
		if (instance == null) {
			instance = new ImageIcons();
			try {
				// The table is filled here, after the instance is assigned, so the icons loaded
				// before any failure stay in the table.
				instance.init();
			} catch (MissingImageException e) {
				// A MissingImageException from init is caught and printed rather than passed on,
				// so getInstance still returns a usable instance. Every icon put before the
				// failing load is present; the failing one and every one listed after it in init
				// is absent. Lookups of those keys then give null.
				e.printStackTrace();
			}
		}
		// The same object on every call, whether or not init finished.
		return instance;
	}

	/**
	 * Loads every predefined icon in a fixed order and stores each under its key, replacing any
	 * entry already held under that key. The first loadImage call that throws
	 * MissingImageException stops the method, so the icons listed after it are never loaded.
	 * Although getInstance calls it only once, it is package-visible, and calling it again reloads
	 * every file and overwrites the existing entries with new icon objects.
	 */
	@SuppressWarnings("unchecked")
	void init() throws MissingImageException {
		// A single loader serves all the loads in this run.
		final ImageLoader imageLoader = new ImageLoader();
		// Each line pairs a lookup key with a path under images/. The key is usually the file name
		// without its .gif suffix, but the code uses the literal key given, which need not match
		// the file name. For example, the netware entry loads novell.gif.
		icons.put("SEP-AG", imageLoader.loadImage("images/SEP-AG.gif"));
		icons.put("abas", imageLoader.loadImage("images/abas.gif"));
		icons.put("about", imageLoader.loadImage("images/about.gif"));
		icons.put("aboutdialog", imageLoader.loadImage("images/aboutdialog.gif"));
		icons.put("adic-scalar_100", imageLoader.loadImage("images/adic-scalar_100.gif"));
		icons.put("adic-scalar_i2000", imageLoader.loadImage("images/adic-scalar_i2000.gif"));
		icons.put("ampel_green", imageLoader.loadImage("images/ampel_green.gif"));
		icons.put("ampel_red", imageLoader.loadImage("images/ampel_red.gif"));
		icons.put("ampel_yellow", imageLoader.loadImage("images/ampel_yellow.gif"));
		icons.put("arrowdown", imageLoader.loadImage("images/arrowdown.gif"));
		icons.put("auto", imageLoader.loadImage("images/auto.gif"));
		icons.put("backup", imageLoader.loadImage("images/backup.gif"));
		icons.put("bigarrowleftright", imageLoader.loadImage("images/bigarrowleftright.gif"));
		icons.put("bigarrowupdown", imageLoader.loadImage("images/bigarrowupdown.gif"));
		icons.put("book", imageLoader.loadImage("images/book.gif"));
		icons.put("bsr", imageLoader.loadImage("images/bsr.gif"));
		icons.put("cancel", imageLoader.loadImage("images/cancel.gif"));
		icons.put("cbmr", imageLoader.loadImage("images/cbmr.gif"));
		icons.put("citrix_xen", imageLoader.loadImage("images/citrix_xen.gif"));
		icons.put("cyrus_imap", imageLoader.loadImage("images/cyrus_imap.gif"));
		icons.put("client", imageLoader.loadImage("images/client.gif"));
		icons.put("client_off", imageLoader.loadImage("images/client_off.gif"));
		icons.put("clientdialog", imageLoader.loadImage("images/clientdialog.gif"));
		icons.put("collapse_all", imageLoader.loadImage("images/collapse_all.gif"));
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
		icons.put("dovecot_imap", imageLoader.loadImage("images/dovecot_imap.gif"));
		icons.put("drive", imageLoader.loadImage("images/drive.gif"));
		icons.put("drivedialog", imageLoader.loadImage("images/drivedialog.gif"));
		icons.put("drivegroup", imageLoader.loadImage("images/drivegroup.gif"));
		icons.put("drivegroupdialog", imageLoader.loadImage("images/drivegroupdialog.gif"));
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
		icons.put("exchange2007", imageLoader.loadImage("images/exchange2007.gif"));
		icons.put("exchange2010", imageLoader.loadImage("images/exchange2010.gif"));
		icons.put("exchange5x", imageLoader.loadImage("images/exchange5x.gif"));
		icons.put("expand_all", imageLoader.loadImage("images/expand_all.gif"));
		icons.put("exwpoff", imageLoader.loadImage("images/exwpoff.gif"));
		icons.put("failure", imageLoader.loadImage("images/failure.gif"));
		icons.put("filter", imageLoader.loadImage("images/filter.gif"));
		icons.put("firewall", imageLoader.loadImage("images/firewall.gif"));
		icons.put("folder_blue", imageLoader.loadImage("images/folder_blue.gif"));
		icons.put("genrestoretask", imageLoader.loadImage("images/genrestoretask.gif"));
		icons.put("groupwise", imageLoader.loadImage("images/groupwise.gif"));
		icons.put("haken_green", imageLoader.loadImage("images/haken_green.gif"));
		icons.put("help", imageLoader.loadImage("images/help.gif"));
		icons.put("hugo", imageLoader.loadImage("images/hugo.gif"));
		icons.put("ifolder", imageLoader.loadImage("images/ifolder.gif"));
		icons.put("informix", imageLoader.loadImage("images/informix.gif"));
		icons.put("ingres", imageLoader.loadImage("images/ingres.gif"));
		icons.put("inventory", imageLoader.loadImage("images/inventory.gif"));
		icons.put("javalogo52x88", imageLoader.loadImage("images/javalogo52x88.gif"));
		icons.put("label", imageLoader.loadImage("images/label.gif"));
		icons.put("layout", imageLoader.loadImage("images/layout.gif"));
		icons.put("list", imageLoader.loadImage("images/list.gif"));
		icons.put("loader", imageLoader.loadImage("images/loader.gif"));
		icons.put("loader_virtual", imageLoader.loadImage("images/loader_virtual.gif"));
		icons.put("loaderdialog", imageLoader.loadImage("images/loaderdialog.gif"));
		icons.put("location", imageLoader.loadImage("images/location.gif"));
		icons.put("locationdialog", imageLoader.loadImage("images/locationdialog.gif"));
		icons.put("lotus", imageLoader.loadImage("images/lotus.gif"));
		icons.put("mail", imageLoader.loadImage("images/mail.gif"));
		icons.put("maildialog", imageLoader.loadImage("images/maildialog.gif"));
		icons.put("mailfolder", imageLoader.loadImage("images/mailfolder.gif"));
		icons.put("maxdb", imageLoader.loadImage("images/maxdb.gif"));
		icons.put("media", imageLoader.loadImage("images/media.gif"));
		icons.put("mediadialog", imageLoader.loadImage("images/mediadialog.gif"));
		icons.put("mediaevent", imageLoader.loadImage("images/mediaevent.gif"));
		icons.put("mediapool", imageLoader.loadImage("images/mediapool.gif"));
		icons.put("mediapool_off", imageLoader.loadImage("images/mediapool_off.gif"));
		icons.put("mediapooldialog", imageLoader.loadImage("images/mediapooldialog.gif"));
		icons.put("mediawpoff", imageLoader.loadImage("images/mediawpoff.gif"));
		icons.put("mediawpon", imageLoader.loadImage("images/mediawpon.gif"));
		icons.put("mem", imageLoader.loadImage("images/mem.gif"));
		icons.put("mig_abas", imageLoader.loadImage("images/mig_abas.gif"));
		icons.put("mig_citrix_xen", imageLoader.loadImage("images/mig_citrix_xen.gif"));
		icons.put("mig_db2_udb", imageLoader.loadImage("images/mig_db2_udb.gif"));
		icons.put("mig_documentum", imageLoader.loadImage("images/mig_documentum.gif"));
		icons.put("mig_exchange2007", imageLoader.loadImage("images/mig_exchange2007.gif"));
		icons.put("mig_exchange2010", imageLoader.loadImage("images/mig_exchange2010.gif"));
		icons.put("mig_exchange5x", imageLoader.loadImage("images/mig_exchange5x.gif"));
		icons.put("mig_groupwise", imageLoader.loadImage("images/mig_groupwise.gif"));
		icons.put("mig_ifolder", imageLoader.loadImage("images/mig_ifolder.gif"));
		icons.put("mig_informix", imageLoader.loadImage("images/mig_informix.gif"));
		icons.put("mig_ingres", imageLoader.loadImage("images/mig_ingres.gif"));
		icons.put("mig_lotus", imageLoader.loadImage("images/mig_lotus.gif"));
		icons.put("mig_maxdb", imageLoader.loadImage("images/mig_maxdb.gif"));
		icons.put("mig_mysql", imageLoader.loadImage("images/mig_mysql.gif"));
		icons.put("mig_ndmp", imageLoader.loadImage("images/mig_ndmp.gif"));
		icons.put("mig_netware", imageLoader.loadImage("images/mig_netware.gif"));
		icons.put("mig_novell_edirectory", imageLoader.loadImage("images/mig_novell_edirectory.gif"));
		// Keys are case-sensitive: this entry is stored under mig_openLDAP with a capital LDAP
		// while its file name is all lower case, so a lookup of mig_openldap finds nothing.
		icons.put("mig_openLDAP", imageLoader.loadImage("images/mig_openldap.gif"));
		icons.put("mig_oracle", imageLoader.loadImage("images/mig_oracle.gif"));
		icons.put("mig_outlook", imageLoader.loadImage("images/mig_outlook.gif"));
		icons.put("mig_ox", imageLoader.loadImage("images/mig_ox.gif"));
		icons.put("mig_path", imageLoader.loadImage("images/mig_path.gif"));
		icons.put("mig_postgres", imageLoader.loadImage("images/mig_postgres.gif"));
		icons.put("mig_sap", imageLoader.loadImage("images/mig_sap.gif"));
		icons.put("mig_scalix", imageLoader.loadImage("images/mig_scalix.gif"));
		icons.put("mig_slox", imageLoader.loadImage("images/mig_slox.gif"));
		icons.put("mig_sqlserver", imageLoader.loadImage("images/mig_sqlserver.gif"));
		icons.put("mig_unicode", imageLoader.loadImage("images/mig_unicode.gif"));
		icons.put("mig_vmware", imageLoader.loadImage("images/mig_vmware.gif"));
		icons.put("mig_zarafa", imageLoader.loadImage("images/mig_zarafa.gif"));
		icons.put("migration", imageLoader.loadImage("images/migration.gif"));
		icons.put("migrationevent", imageLoader.loadImage("images/migrationevent.gif"));
		icons.put("migrationtask", imageLoader.loadImage("images/migrationtask.gif"));
		icons.put("monitoring", imageLoader.loadImage("images/monitoring.gif"));
		icons.put("monospace", imageLoader.loadImage("images/monospace.gif"));
		icons.put("more", imageLoader.loadImage("images/more.gif"));
		icons.put("mysql", imageLoader.loadImage("images/mysql.gif"));
		icons.put("ndmp", imageLoader.loadImage("images/ndmp.gif"));
		// One of the places where key and file name differ: the key netware is stored with the
		// image read from novell.gif, and no key named novell is put by init.
		icons.put("netware", imageLoader.loadImage("images/novell.gif"));
		icons.put("new", imageLoader.loadImage("images/new.gif"));
		icons.put("newdayevent", imageLoader.loadImage("images/newdayevent.gif"));
		icons.put("novell_edirectory", imageLoader.loadImage("images/novell_edirectory.gif"));
		icons.put("open", imageLoader.loadImage("images/open.gif"));
		// As with mig_openLDAP, the key keeps capital LDAP while the file name is lower case.
		icons.put("openLDAP", imageLoader.loadImage("images/openldap.gif"));
		icons.put("oracle", imageLoader.loadImage("images/oracle.gif"));
		icons.put("outlook", imageLoader.loadImage("images/outlook.gif"));
		icons.put("overland", imageLoader.loadImage("images/overland.gif"));
		icons.put("ox", imageLoader.loadImage("images/ox.gif"));
		icons.put("paste", imageLoader.loadImage("images/paste.gif"));
		icons.put("path", imageLoader.loadImage("images/path.gif"));
		icons.put("permission", imageLoader.loadImage("images/permission.gif"));
		icons.put("postgres", imageLoader.loadImage("images/postgres.gif"));
		icons.put("print", imageLoader.loadImage("images/print.gif"));
		icons.put("protocol", imageLoader.loadImage("images/protocol.gif"));
		icons.put("psapdb", imageLoader.loadImage("images/psapdb.gif"));
		icons.put("refresh", imageLoader.loadImage("images/refresh.gif"));
		icons.put("refresh_dwn", imageLoader.loadImage("images/refresh_dwn.gif"));
		icons.put("refresh_up", imageLoader.loadImage("images/refresh_up.gif"));
		icons.put("report", imageLoader.loadImage("images/report.gif"));
		icons.put("restore", imageLoader.loadImage("images/restore.gif"));
		icons.put("restoreevent", imageLoader.loadImage("images/restoreevent.gif"));
		icons.put("restoretask", imageLoader.loadImage("images/restoretask.gif"));
		icons.put("results", imageLoader.loadImage("images/results.gif"));
		icons.put("resultsdialog", imageLoader.loadImage("images/resultsdialog.gif"));
		icons.put("sansserif", imageLoader.loadImage("images/sansserif.gif"));
		icons.put("sap", imageLoader.loadImage("images/sap.gif"));
		icons.put("save", imageLoader.loadImage("images/save.gif"));
		icons.put("savedialog", imageLoader.loadImage("images/savedialog.gif"));
		icons.put("scalix", imageLoader.loadImage("images/scalix.gif"));
		icons.put("schedule", imageLoader.loadImage("images/schedule.gif"));
		icons.put("schedule_off", imageLoader.loadImage("images/schedule_off.gif"));
		icons.put("scheduledialog", imageLoader.loadImage("images/scheduledialog.gif"));
		icons.put("select_all", imageLoader.loadImage("images/select_all.gif"));
		icons.put("select_none", imageLoader.loadImage("images/select_none.gif"));
		icons.put("sep_bsr", imageLoader.loadImage("images/sep_bsr.gif"));
		icons.put("sep_login", imageLoader.loadImage("images/sep_login.gif"));
		icons.put("server", imageLoader.loadImage("images/server.gif"));
		icons.put("sesam", imageLoader.loadImage("images/sesam.gif"));
		icons.put("sesam_rds", imageLoader.loadImage("images/sesam_rds.gif"));
		icons.put("sesam_srv", imageLoader.loadImage("images/sesam_srv.gif"));
		icons.put("slox", imageLoader.loadImage("images/slox.gif"));
		icons.put("slr", imageLoader.loadImage("images/slr.gif"));
		icons.put("slrdb", imageLoader.loadImage("images/slrdb.gif"));
		icons.put("slrwpoff", imageLoader.loadImage("images/slrwpoff.gif"));
		icons.put("smallfile", imageLoader.loadImage("images/smallfile.gif"));
		icons.put("sqlserver", imageLoader.loadImage("images/sqlserver.gif"));
		icons.put("ssapdb", imageLoader.loadImage("images/ssapdb.gif"));
		icons.put("start", imageLoader.loadImage("images/start.gif"));
		icons.put("startevent", imageLoader.loadImage("images/startevent.gif"));
		icons.put("statistic", imageLoader.loadImage("images/statistic.gif"));
		icons.put("system_state", imageLoader.loadImage("images/system_state.gif"));
		icons.put("table", imageLoader.loadImage("images/table.gif"));
		icons.put("tablepanel", imageLoader.loadImage("images/tablepanel.gif"));
		icons.put("tandberg", imageLoader.loadImage("images/tandberg.gif"));
		icons.put("task", imageLoader.loadImage("images/task.gif"));
		icons.put("task_bad", imageLoader.loadImage("images/task_bad.gif"));
		icons.put("task_cancelled", imageLoader.loadImage("images/task_cancelled.gif"));
		icons.put("task_info", imageLoader.loadImage("images/task_info.gif"));
		icons.put("task_ok", imageLoader.loadImage("images/task_ok.gif"));
		icons.put("taskdialog", imageLoader.loadImage("images/taskdialog.gif"));
		icons.put("taskdialog_bsr", imageLoader.loadImage("images/taskdialog_bsr.gif"));
		icons.put("taskevent", imageLoader.loadImage("images/taskevent.gif"));
		icons.put("taskgroupdialog", imageLoader.loadImage("images/taskgroupdialog.gif"));
		icons.put("taskgroupevent", imageLoader.loadImage("images/taskgroupevent.gif"));
		icons.put("thxwpoff", imageLoader.loadImage("images/thxwpoff.gif"));
		icons.put("tkwpoff", imageLoader.loadImage("images/tkwpoff.gif"));
		icons.put("topology", imageLoader.loadImage("images/topology.gif"));
		icons.put("treepanel", imageLoader.loadImage("images/treepanel.gif"));
		icons.put("tskgroup", imageLoader.loadImage("images/tskgroup.gif"));
		icons.put("tskgroup_bad", imageLoader.loadImage("images/tskgroup_bad.gif"));
		icons.put("tskgroup_cancelled", imageLoader.loadImage("images/tskgroup_cancelled.gif"));
		icons.put("tskgroup_info", imageLoader.loadImage("images/tskgroup_info.gif"));
		icons.put("tskgroup_ok", imageLoader.loadImage("images/tskgroup_ok.gif"));
		icons.put("ultrium", imageLoader.loadImage("images/ultrium.gif"));
		icons.put("ultriumwpoff", imageLoader.loadImage("images/ultriumwpoff.gif"));
		icons.put("undo", imageLoader.loadImage("images/undo.gif"));
		icons.put("unicode", imageLoader.loadImage("images/unicode.gif"));
		icons.put("user", imageLoader.loadImage("images/user.gif"));
		icons.put("vcb_file", imageLoader.loadImage("images/vcb_file.gif"));
		icons.put("vcb_image", imageLoader.loadImage("images/vcb_image.gif"));
		icons.put("virtual_configuration", imageLoader.loadImage("images/virtual_configuration.gif"));
		icons.put("virtual_disk", imageLoader.loadImage("images/virtual_disk.gif"));
		icons.put("virtual_machine", imageLoader.loadImage("images/virtual_machine.gif"));
		icons.put("virtual_snapshot", imageLoader.loadImage("images/virtual_snapshot.gif"));
		icons.put("vmware", imageLoader.loadImage("images/vmware.gif"));
		icons.put("wait", imageLoader.loadImage("images/wait.gif"));
		icons.put("warning", imageLoader.loadImage("images/warning.gif"));
		icons.put("window", imageLoader.loadImage("images/window.gif"));
		icons.put("zarafa", imageLoader.loadImage("images/zarafa.gif"));
		// These last entries break the alphabetical order of the list. That matters only for
		// failure, because a missing file higher up stops init before they load. Hashtable does
		// not keep insertion order, so the order of entries in the table is unaffected.
		icons.put("mig_cyrus_imap", imageLoader.loadImage("images/mig_cyrus_imap.gif"));
		icons.put("share_point_server", imageLoader.loadImage("images/share_point_server.gif"));
		icons.put("mig_share_point_server", imageLoader.loadImage("images/mig_share_point_server.gif"));
		icons.put("share_point_sites", imageLoader.loadImage("images/share_point_sites.gif"));
		icons.put("mig_share_point_sites", imageLoader.loadImage("images/mig_share_point_sites.gif"));
	}

	/**
	 * Adds an already built icon under the given name, or replaces the icon already stored under
	 * it. This works before or after getInstance. An entry put before getInstance's first call is
	 * overwritten if init loads an icon under the same key. A null name or null icon makes
	 * Hashtable throw NullPointerException. The method itself throws no MissingImageException even
	 * though it declares one.
	 */
	@SuppressWarnings("unchecked")
	public static void put(String name, ImageIcon icon) throws MissingImageException {
		// Replacing is silent: the icon that was stored under this name before is dropped from the
		// table.
		icons.put(name, icon);
	}

	/**
	 * Loads the image at locationName through a new ImageLoader and stores it under name. If
	 * loading throws MissingImageException, the exception reaches the caller and the table is left
	 * as it was, because the put never runs. As with the other put, an existing entry under the
	 * same name is replaced.
	 */
	@SuppressWarnings("unchecked")
	public static void put(String name, String locationName) throws MissingImageException {
		// A fresh loader for each call; no loader is kept between calls.
		final ImageLoader imageLoader = new ImageLoader();
		icons.put(name, imageLoader.loadImage(locationName));
	}

	/**
	 * Returns the icon stored under name, or null if there is none. That includes the case where
	 * getInstance has not yet run, and keys whose load failed in init. A null name throws
	 * NullPointerException from Hashtable. Unlike getImage, it logs nothing for a missing key, so
	 * callers must handle null themselves.
	 */
	public static ImageIcon get(String name) {
		return icons.get(name);
	}

	/**
	 * Returns the AWT Image from the icon stored under name. This is an instance method, so a
	 * caller normally reaches it through getInstance, which makes sure init has been tried first.
	 * A missing key is reported through the client logger at fatal level, naming the key, and null
	 * is returned, so callers must still check for null. For example, getImage("novell") logs and
	 * returns null, while getImage("netware") returns the image read from novell.gif.
	 */
	public Image getImage(String name) {
		final ImageIcon imageIcon = icons.get(name);
		// Null here means no entry for the name. Hashtable cannot hold null values, so a stored
		// key never yields null.
		if (imageIcon == null) {
			SesamLogger.getInstanceForClient()
					.fatal("imageIcons.getImage(): missing image '" + name + "'.");
			return null;
		} else {
			return imageIcon.getImage();
		}
	}

	/**
	 * Returns a fixed identifier string embedded in the source, with the same text on every call.
	 * The method reads and changes no table state. It is package-visible and not static, so it is
	 * reached through an instance.
	 */
	String getCVSId() {
		return "$Id: ImageIcons.java,v 1.70 2012/04/20 12:59:59 dev Exp $";
	}
}
