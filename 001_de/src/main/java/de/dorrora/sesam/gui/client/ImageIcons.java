/*
 * Keeps one process-wide table that maps short string keys to images loaded from paths under
 * "images/", so GUI code can fetch icons by name instead of loading files itself. The table is a
 * static field shared by all callers. getInstance fills it once through init, while put can add or
 * replace single entries at any time. get and getImage only read the table, so a key is found only
 * after init or put has stored it, and they return null otherwise. Loading goes through an
 * ImageLoader, which may throw MissingImageException for a path.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Image;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Title:        ImageIcons
 */

public final class ImageIcons {
    /**
     * Static, so every caller and the singleton share one table. Keys are case-sensitive names
     * such as "oracle", and values are whatever ImageLoader.loadImage returns, which get and
     * getImage cast to ImageIcon. Hashtable synchronizes each single put or get, and it rejects
     * null keys and null values with NullPointerException.
     */
    private static Hashtable icons = new Hashtable();

    /**
     * Private so only getInstance creates an object; the object carries no state of its own, since
     * all data sits in the static table.
     */
    private ImageIcons() {
    }

	/**
	 * Set once by getInstance. While it is null the table has not been filled through getInstance,
	 * though init or put may still have been called directly.
	 */
	private static ImageIcons instance;

	/**
	 * Gets the instance of this class, loading all predefined images on first
	 * use.
	 *
	 * @return the shared instance
	 */
	public static synchronized ImageIcons getInstance() {
		// The null test and the creation run under the class lock of this synchronized method, so
		// two threads calling at once get one object and run init only once through this path.
		if (instance == null) {
			instance = new ImageIcons(); // Singleton
			// init is static, so calling it on instance is the same as ImageIcons.init(); the
			// object reference plays no part in the load.
			try {
				instance.init();
			} catch (MissingImageException e) {
				// A missing image is only printed here. Loading stops at the failing entry, the
				// keys stored before it stay in the table, and the ones after it are absent. The
				// caller still gets a non-null instance, and because instance is already set,
				// later calls do not retry the load.
				e.printStackTrace();
			}
		}
		// Returns the same object on every call after the first.
		return instance;
	}

    /**
     * Loads all known images into the icon table.
     *
     * @throws MissingImageException
     */
    public static void init() throws MissingImageException {
        // One loader serves every entry of this call; a new one is made on each call of init or
        // put.
        ImageLoader loader = new ImageLoader();

        // Entries are loaded one at a time in this order; if a load throws, init stops there and
        // the exception reaches the caller. Calling init again reloads every file and replaces
        // each entry, since Hashtable.put overwrites an existing key. Each key here equals its
        // file's base name, so "SEP-AG" comes from "images/SEP-AG.gif".
        icons.put("SEP-AG", loader.loadImage("images/SEP-AG.gif"));
        icons.put("abas", loader.loadImage("images/abas.gif"));
        icons.put("about", loader.loadImage("images/about.gif"));
        icons.put("aboutdialog", loader.loadImage("images/aboutdialog.gif"));
        icons.put("adic-scalar_100",
            loader.loadImage("images/adic-scalar_100.gif"));
        icons.put("adic-scalar_i2000",
            loader.loadImage("images/adic-scalar_i2000.gif"));
        icons.put("ampel_green", loader.loadImage("images/ampel_green.gif"));
        icons.put("ampel_red", loader.loadImage("images/ampel_red.gif"));
        icons.put("ampel_yellow", loader.loadImage("images/ampel_yellow.gif"));
        icons.put("arrowdown", loader.loadImage("images/arrowdown.gif"));
        icons.put("auto", loader.loadImage("images/auto.gif"));
        icons.put("backup", loader.loadImage("images/backup.gif"));
        icons.put("bigarrowleftright",
            loader.loadImage("images/bigarrowleftright.gif"));
        icons.put("bigarrowupdown",
            loader.loadImage("images/bigarrowupdown.gif"));
        icons.put("book", loader.loadImage("images/book.gif"));
        icons.put("bsr", loader.loadImage("images/bsr.gif"));
        icons.put("cancel", loader.loadImage("images/cancel.gif"));
        icons.put("cbmr", loader.loadImage("images/cbmr.gif"));
        icons.put("client", loader.loadImage("images/client.gif"));
        icons.put("client_off", loader.loadImage("images/client_off.gif"));
        icons.put("clientdialog",
            loader.loadImage("images/clientdialog.gif"));
        icons.put("commandevent",
            loader.loadImage("images/commandevent.gif"));
        icons.put("copy", loader.loadImage("images/copy.gif"));
        icons.put("cut", loader.loadImage("images/cut.gif"));
        icons.put("datwpoff", loader.loadImage("images/datwpoff.gif"));
        icons.put("db", loader.loadImage("images/db.gif"));
        icons.put("db2_udb", loader.loadImage("images/db2_udb.gif"));
        icons.put("detail", loader.loadImage("images/detail.gif"));
        icons.put("dialog", loader.loadImage("images/dialog.gif"));
        icons.put("diskcwpoff", loader.loadImage("images/diskcwpoff.gif"));
        icons.put("diskhard", loader.loadImage("images/diskhard.gif"));
        icons.put("diskhwpoff", loader.loadImage("images/diskhwpoff.gif"));
        icons.put("documentum", loader.loadImage("images/documentum.gif"));
        icons.put("drive", loader.loadImage("images/drive.gif"));
        icons.put("drivedialog", loader.loadImage("images/drivedialog.gif"));
        icons.put("drivegroup", loader.loadImage("images/drivegroup.gif"));
        icons.put("drivegroupdialog",
            loader.loadImage("images/drivegroupdialog.gif"));
        icons.put("event", loader.loadImage("images/event.gif"));
        // Keys "event1" to "event12" are listed in string order, so "event10" to "event12" come
        // before "event2". This order has no effect on lookup, only on which entries exist if a
        // load fails partway.
        icons.put("event1", loader.loadImage("images/event1.gif"));
        icons.put("event10", loader.loadImage("images/event10.gif"));
        icons.put("event11", loader.loadImage("images/event11.gif"));
        icons.put("event12", loader.loadImage("images/event12.gif"));
        icons.put("event2", loader.loadImage("images/event2.gif"));
        icons.put("event3", loader.loadImage("images/event3.gif"));
        icons.put("event4", loader.loadImage("images/event4.gif"));
        icons.put("event5", loader.loadImage("images/event5.gif"));
        icons.put("event6", loader.loadImage("images/event6.gif"));
        icons.put("event7", loader.loadImage("images/event7.gif"));
        icons.put("event8", loader.loadImage("images/event8.gif"));
        icons.put("event9", loader.loadImage("images/event9.gif"));
        icons.put("exwpoff", loader.loadImage("images/exwpoff.gif"));
        icons.put("failure", loader.loadImage("images/failure.gif"));
        icons.put("filter", loader.loadImage("images/filter.gif"));
        icons.put("firewall", loader.loadImage("images/firewall.gif"));
        icons.put("folder_blue", loader.loadImage("images/folder_blue.gif"));
        icons.put("genrestoretask",
            loader.loadImage("images/genrestoretask.gif"));
        icons.put("groupwise", loader.loadImage("images/groupwise.gif"));
        icons.put("haken_green", loader.loadImage("images/haken_green.gif"));
        icons.put("help", loader.loadImage("images/help.gif"));
        icons.put("hugo", loader.loadImage("images/hugo.gif"));
        icons.put("informix", loader.loadImage("images/informix.gif"));
        icons.put("inventory", loader.loadImage("images/inventory.gif"));
        icons.put("javalogo52x88",
            loader.loadImage("images/javalogo52x88.gif"));
        icons.put("label", loader.loadImage("images/label.gif"));
        icons.put("list", loader.loadImage("images/list.gif"));
        icons.put("loader", loader.loadImage("images/loader.gif"));
        icons.put("loader_virtual",
            loader.loadImage("images/loader_virtual.gif"));
        icons.put("loaderdialog",
            loader.loadImage("images/loaderdialog.gif"));
        icons.put("location", loader.loadImage("images/location.gif"));
        icons.put("locationdialog",
            loader.loadImage("images/locationdialog.gif"));
        icons.put("lotus", loader.loadImage("images/lotus.gif"));
        icons.put("mail", loader.loadImage("images/mail.gif"));
        icons.put("maildialog", loader.loadImage("images/maildialog.gif"));
        icons.put("mailfolder", loader.loadImage("images/mailfolder.gif"));
        icons.put("maxdb", loader.loadImage("images/maxdb.gif"));
        icons.put("media", loader.loadImage("images/media.gif"));
        icons.put("mediadialog", loader.loadImage("images/mediadialog.gif"));
        icons.put("mediaevent", loader.loadImage("images/mediaevent.gif"));
        icons.put("mediapool", loader.loadImage("images/mediapool.gif"));
        icons.put("mediapooldialog",
            loader.loadImage("images/mediapooldialog.gif"));
        icons.put("mediawpoff", loader.loadImage("images/mediawpoff.gif"));
        icons.put("mediawpon", loader.loadImage("images/mediawpon.gif"));
        icons.put("mem", loader.loadImage("images/mem.gif"));
        icons.put("migration", loader.loadImage("images/migration.gif"));
        icons.put("migrationevent",
            loader.loadImage("images/migrationevent.gif"));
        icons.put("migrationtask",
            loader.loadImage("images/migrationtask.gif"));
        icons.put("monitoring", loader.loadImage("images/monitoring.gif"));
        icons.put("monospace", loader.loadImage("images/monospace.gif"));
        icons.put("mysql", loader.loadImage("images/mysql.gif"));
        icons.put("ndmp", loader.loadImage("images/ndmp.gif"));
        icons.put("netware", loader.loadImage("images/netware.gif"));
        icons.put("new", loader.loadImage("images/new.gif"));
        icons.put("newdayevent", loader.loadImage("images/newdayevent.gif"));
        icons.put("novell_edirectory",
            loader.loadImage("images/novell_edirectory.gif"));
        icons.put("open", loader.loadImage("images/open.gif"));
        // The key keeps the capital letters of "openLDAP" while the file name "openldap.gif" is
        // lower case, so callers must use this exact spelling; get("openldap") returns null.
        icons.put("openLDAP", loader.loadImage("images/openldap.gif"));
        icons.put("oracle", loader.loadImage("images/oracle.gif"));
        icons.put("outlook", loader.loadImage("images/outlook.gif"));
        icons.put("overland", loader.loadImage("images/overland.gif"));
        icons.put("ox", loader.loadImage("images/ox.gif"));
        icons.put("paste", loader.loadImage("images/paste.gif"));
        icons.put("path", loader.loadImage("images/path.gif"));
        icons.put("permission", loader.loadImage("images/permission.gif"));
        icons.put("postgres", loader.loadImage("images/postgres.gif"));
        icons.put("print", loader.loadImage("images/print.gif"));
        icons.put("protocol", loader.loadImage("images/protocol.gif"));
        icons.put("psapdb", loader.loadImage("images/psapdb.gif"));
        icons.put("refresh", loader.loadImage("images/refresh.gif"));
        icons.put("refresh_dwn", loader.loadImage("images/refresh_dwn.gif"));
        icons.put("refresh_up", loader.loadImage("images/refresh_up.gif"));
        icons.put("restore", loader.loadImage("images/restore.gif"));
        icons.put("restoreevent", loader.loadImage("images/restoreevent.gif"));
        icons.put("restoretask", loader.loadImage("images/restoretask.gif"));
        icons.put("results", loader.loadImage("images/results.gif"));
        icons.put("resultsdialog",
            loader.loadImage("images/resultsdialog.gif"));
        icons.put("sansserif", loader.loadImage("images/sansserif.gif"));
        icons.put("sap", loader.loadImage("images/sap.gif"));
        icons.put("save", loader.loadImage("images/save.gif"));
        icons.put("savedialog", loader.loadImage("images/savedialog.gif"));
        icons.put("scalix", loader.loadImage("images/scalix.gif"));
        icons.put("schedule", loader.loadImage("images/schedule.gif"));
        icons.put("schedule_off",
            loader.loadImage("images/schedule_off.gif"));
        icons.put("scheduledialog",
            loader.loadImage("images/scheduledialog.gif"));
        icons.put("select_all", loader.loadImage("images/select_all.gif"));
        icons.put("select_none", loader.loadImage("images/select_none.gif"));
        icons.put("sep", loader.loadImage("images/sep.gif"));
        icons.put("server", loader.loadImage("images/server.gif"));
        icons.put("sesam", loader.loadImage("images/sesam.gif"));
        icons.put("slox", loader.loadImage("images/slox.gif"));
        icons.put("slr", loader.loadImage("images/slr.gif"));
        icons.put("slrdb", loader.loadImage("images/slrdb.gif"));
        icons.put("slrwpoff", loader.loadImage("images/slrwpoff.gif"));
        icons.put("smallfile", loader.loadImage("images/smallfile.gif"));
        icons.put("sqlserver", loader.loadImage("images/sqlserver.gif"));
        icons.put("ssapdb", loader.loadImage("images/ssapdb.gif"));

        icons.put("start", loader.loadImage("images/start.gif"));
        icons.put("startevent", loader.loadImage("images/startevent.gif"));
        icons.put("statistic", loader.loadImage("images/statistic.gif"));
        icons.put("table", loader.loadImage("images/table.gif"));
        icons.put("tandberg", loader.loadImage("images/tandberg.gif"));
        icons.put("task", loader.loadImage("images/task.gif"));
        icons.put("task_bad", loader.loadImage("images/task_bad.gif"));
        icons.put("task_cancelled",
            loader.loadImage("images/task_cancelled.gif"));
        icons.put("task_info", loader.loadImage("images/task_info.gif"));
        icons.put("task_ok", loader.loadImage("images/task_ok.gif"));
        icons.put("taskdialog", loader.loadImage("images/taskdialog.gif"));
        icons.put("taskdialog_bsr",
            loader.loadImage("images/taskdialog_bsr.gif"));
        icons.put("taskevent", loader.loadImage("images/taskevent.gif"));
        icons.put("taskgroupdialog",
            loader.loadImage("images/taskgroupdialog.gif"));
        icons.put("taskgroupevent",
            loader.loadImage("images/taskgroupevent.gif"));
        icons.put("thxwpoff", loader.loadImage("images/thxwpoff.gif"));
        icons.put("tkwpoff", loader.loadImage("images/tkwpoff.gif"));
        icons.put("topology", loader.loadImage("images/topology.gif"));
        icons.put("tskgroup", loader.loadImage("images/tskgroup.gif"));
        icons.put("tskgroup_bad",
            loader.loadImage("images/tskgroup_bad.gif"));
        icons.put("tskgroup_cancelled",
            loader.loadImage("images/tskgroup_cancelled.gif"));
        icons.put("tskgroup_info",
            loader.loadImage("images/tskgroup_info.gif"));
        icons.put("tskgroup_ok", loader.loadImage("images/tskgroup_ok.gif"));
        icons.put("ultrium", loader.loadImage("images/ultrium.gif"));
        icons.put("ultriumwpoff", loader.loadImage("images/ultriumwpoff.gif"));
        icons.put("undo", loader.loadImage("images/undo.gif"));
        icons.put("unicode", loader.loadImage("images/unicode.gif"));
        icons.put("user", loader.loadImage("images/user.gif"));
        icons.put("vcb_file", loader.loadImage("images/vcb_file.gif"));
        icons.put("vcb_image", loader.loadImage("images/vcb_image.gif"));
        icons.put("virtual_configuration",
            loader.loadImage("images/virtual_configuration.gif"));
        icons.put("virtual_disk",
            loader.loadImage("images/virtual_disk.gif"));
        icons.put("virtual_machine",
            loader.loadImage("images/virtual_machine.gif"));
        icons.put("virtual_snapshot",
            loader.loadImage("images/virtual_snapshot.gif"));
        icons.put("vmware", loader.loadImage("images/vmware.gif"));
        icons.put("wait", loader.loadImage("images/wait.gif"));
        icons.put("warning", loader.loadImage("images/warning.gif"));
        icons.put("window", loader.loadImage("images/window.gif"));
        icons.put("zarafa", loader.loadImage("images/zarafa.gif"));

        // From here on each key is an existing key with the prefix "mig_", such as "mig_oracle"
        // beside "oracle", loaded from its own file "images/mig_<key>.gif". They come last, so a
        // failure anywhere earlier in init leaves all of them missing.
        icons.put("mig_abas", loader.loadImage("images/mig_abas.gif"));
        icons.put("mig_db2_udb", loader.loadImage("images/mig_db2_udb.gif"));
        icons.put("mig_documentum", loader.loadImage("images/mig_documentum.gif"));
        icons.put("mig_groupwise", loader.loadImage("images/mig_groupwise.gif"));
        icons.put("mig_informix", loader.loadImage("images/mig_informix.gif"));
        icons.put("mig_lotus", loader.loadImage("images/mig_lotus.gif"));
        icons.put("mig_maxdb", loader.loadImage("images/mig_maxdb.gif"));
        icons.put("mig_mysql", loader.loadImage("images/mig_mysql.gif"));
        icons.put("mig_ndmp", loader.loadImage("images/mig_ndmp.gif"));
        icons.put("mig_netware", loader.loadImage("images/mig_netware.gif"));
        icons.put("mig_novell_edirectory", loader.loadImage("images/mig_novell_edirectory.gif"));
        // As with "openLDAP", the key has capitals while the file name "mig_openldap.gif" is lower
        // case.
        icons.put("mig_openLDAP", loader.loadImage("images/mig_openldap.gif"));
        icons.put("mig_oracle", loader.loadImage("images/mig_oracle.gif"));
        icons.put("mig_outlook", loader.loadImage("images/mig_outlook.gif"));
        icons.put("mig_ox", loader.loadImage("images/mig_ox.gif"));
        icons.put("mig_path", loader.loadImage("images/mig_path.gif"));
        icons.put("mig_postgres", loader.loadImage("images/mig_postgres.gif"));
        icons.put("mig_sap", loader.loadImage("images/mig_sap.gif"));
        icons.put("mig_scalix", loader.loadImage("images/mig_scalix.gif"));
        icons.put("mig_slox", loader.loadImage("images/mig_slox.gif"));
        icons.put("mig_sqlserver", loader.loadImage("images/mig_sqlserver.gif"));
        icons.put("mig_unicode", loader.loadImage("images/mig_unicode.gif"));
        icons.put("mig_vmware", loader.loadImage("images/mig_vmware.gif"));
        icons.put("mig_zarafa", loader.loadImage("images/mig_zarafa.gif"));
    }

    /**
     * Loads the image at locationName and stores it under name.
     *
     * @throws MissingImageException
     */
    public static void put(String name, String locationName) throws MissingImageException {
        // The image is loaded before anything is stored. If loading throws MissingImageException,
        // nothing is stored and an existing entry for name stays unchanged. On success an existing
        // key is overwritten, so put can also replace an image that init loaded.
        ImageLoader loader = new ImageLoader();
        // A null name, or a null result from loadImage, makes Hashtable.put throw
        // NullPointerException.
        icons.put(name, loader.loadImage(locationName));
    }

    /**
     * Returns the stored icon, or null when the key is absent. It neither logs nor loads, so
     * callers must check for null themselves. A null name throws NullPointerException from
     * Hashtable.get, and a stored value that is not an ImageIcon makes the cast throw
     * ClassCastException.
     */
    public static ImageIcon get(String name) {
        return (ImageIcon) icons.get(name);
    }

    /**
     * Works like get but unwraps the icon to its java.awt.Image.
     */
    public static Image getImage(String name) {
        ImageIcon img = (ImageIcon)icons.get(name);
        // An absent key is reported on standard output with the key in quotes and yields null. For
        // example, getImage("foo") prints the message and returns null rather than throwing.
        if (img==null) {
            System.out.println("ImageIcons.getImage(): missing image '"+name+"'.");
            return null;
        }
        // ImageIcon.getImage hands back the image the icon holds, so repeated calls for one key
        // return the same Image object until the entry is replaced.
        return img.getImage();

    }

    /**
     * Returns a fixed revision-control identifier string. Nothing in this file calls it, and since
     * it is package-private, only code in this package can.
     */
    String getCVSId() {
        return "$Id: ImageIcons.java,v 1.46 2008/09/03 07:57:02 dev1 Exp $";
    }

}
