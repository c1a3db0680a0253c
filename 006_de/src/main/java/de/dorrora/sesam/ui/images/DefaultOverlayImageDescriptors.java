/*
 * Defines shared overlay descriptors as constants. Each is built from an overlay name in Overlays
 * and, in some cases, an integer argument and a colour read from the Swing UIManager defaults.
 * These fields are not compile-time constants, so they are created once, when the interface is
 * first initialised, and the colour keys resolve against whatever look-and-feel defaults are
 * installed at that moment. Later changes to UIManager are not picked up. A key missing from the
 * defaults makes UIManager.getColor return null, and that null is passed to the constructor
 * unchanged.
 */
package de.dorrora.sesam.ui.images;

import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import javax.swing.UIManager;

public interface DefaultOverlayImageDescriptors {

	/**
	 * BACKUP and RESTORE are the only descriptors that pass the integer 1; BACKUP's colour key is
	 * shared with BACKUPTASK, which omits the integer.
	 */
	OverlayImageDescriptor BACKUP = new OverlayImageDescriptor(Overlays.BACKUP, 1, UIManager.getColor("Sesam.Color.Backup"));
	OverlayImageDescriptor BACKUPTASK = new OverlayImageDescriptor(Overlays.BACKUPTASK, UIManager.getColor("Sesam.Color.Backup"));
	OverlayImageDescriptor C = new OverlayImageDescriptor(Overlays.C);
	OverlayImageDescriptor CHECK = new OverlayImageDescriptor(Overlays.CHECK, 2);
	/**
	 * CHECK and CHECK_LEFT share Overlays.CHECK and differ only in the integer, 2 versus 8.
	 */
	OverlayImageDescriptor CHECK_LEFT = new OverlayImageDescriptor(Overlays.CHECK, 8);
	OverlayImageDescriptor CLAMP_BROKEN = new OverlayImageDescriptor(Overlays.CLAMP_BROKEN, 2);
	OverlayImageDescriptor CLEAN = new OverlayImageDescriptor(Overlays.CLEAN, 2);
	OverlayImageDescriptor EYE = new OverlayImageDescriptor(Overlays.EYE);
	OverlayImageDescriptor HARDDISK = new OverlayImageDescriptor(Overlays.HARDDISK);
	OverlayImageDescriptor INSTALL = new OverlayImageDescriptor(Overlays.I, 2);
	OverlayImageDescriptor LINK = new OverlayImageDescriptor(Overlays.LINK);
	OverlayImageDescriptor LOCK = new OverlayImageDescriptor(Overlays.LOCK);
	OverlayImageDescriptor MEDIA = new OverlayImageDescriptor(Overlays.MEDIA);
	/**
	 * MEDIA_BLUE reuses the MEDIA overlay name and adds a colour, so the two differ only in
	 * colour.
	 */
	OverlayImageDescriptor MEDIA_BLUE = new OverlayImageDescriptor(Overlays.MEDIA, UIManager.getColor("Sesam.Color.Blue"));
	/**
	 * The three descriptors built on Overlays.M share one colour key and differ only in the
	 * integer: none, 6 and 5; the three built on Overlays.R below follow the same pattern with
	 * their own colour key.
	 */
	OverlayImageDescriptor MIGRATION = new OverlayImageDescriptor(Overlays.M, UIManager.getColor("Sesam.Color.Migration"));
	OverlayImageDescriptor MIGRATION_LEFT = new OverlayImageDescriptor(Overlays.M, 6, UIManager.getColor("Sesam.Color.Migration"));
	OverlayImageDescriptor MIGRATION_CENTER = new OverlayImageDescriptor(Overlays.M, 5, UIManager.getColor("Sesam.Color.Migration"));
	OverlayImageDescriptor NEWDAY = new OverlayImageDescriptor(Overlays.NEWDAY);
	OverlayImageDescriptor OFF = new OverlayImageDescriptor(Overlays.OFF, 2);
	OverlayImageDescriptor REFRESH = new OverlayImageDescriptor(Overlays.REFRESH, 2);
	OverlayImageDescriptor REPLICATION = new OverlayImageDescriptor(Overlays.R, UIManager.getColor("Sesam.Color.Replication"));
	OverlayImageDescriptor REPLICATION_LEFT = new OverlayImageDescriptor(Overlays.R, 6, UIManager.getColor("Sesam.Color.Replication"));
	OverlayImageDescriptor REPLICATION_CENTER = new OverlayImageDescriptor(Overlays.R, 5, UIManager.getColor("Sesam.Color.Replication"));
	OverlayImageDescriptor RESTORE = new OverlayImageDescriptor(Overlays.RESTORE, 1, UIManager.getColor("Sesam.Color.Restore"));
	OverlayImageDescriptor RESTORETASK = new OverlayImageDescriptor(Overlays.RESTORETASK, UIManager.getColor("Sesam.Color.Restore"));
	/**
	 * START and START_COLORED use the same overlay name with different colour keys, the general
	 * overlay colour versus "Sesam.Color.Start".
	 */
	OverlayImageDescriptor START = new OverlayImageDescriptor(Overlays.START, UIManager.getColor("Sesam.Color.Overlay"));
	OverlayImageDescriptor START_COLORED = new OverlayImageDescriptor(Overlays.START, UIManager.getColor("Sesam.Color.Start"));
	OverlayImageDescriptor SUSPEND = new OverlayImageDescriptor(Overlays.SUSPEND);
	OverlayImageDescriptor SUSPEND_COLORED = new OverlayImageDescriptor(Overlays.SUSPEND, UIManager.getColor("Sesam.Color.Suspend"));
	OverlayImageDescriptor STATE_ACTIVE = new OverlayImageDescriptor(Overlays.STATE_ACTIVE);
	/**
	 * STATE_BAD is built from Overlays.STATE_ERROR, so here the constant name and the overlay name
	 * differ.
	 */
	OverlayImageDescriptor STATE_BAD = new OverlayImageDescriptor(Overlays.STATE_ERROR);
	OverlayImageDescriptor STATE_CANCELLED = new OverlayImageDescriptor(Overlays.STATE_CANCELLED);
	OverlayImageDescriptor STATE_INQUEUE = new OverlayImageDescriptor(Overlays.STATE_INQUEUE);
	OverlayImageDescriptor STATE_OK = new OverlayImageDescriptor(Overlays.STATE_OK);
	/**
	 * STATE_UNKNOWN is the only state descriptor built on the plain Overlays.STATE name, and it
	 * gets its look from an explicit colour key.
	 */
	OverlayImageDescriptor STATE_UNKNOWN = new OverlayImageDescriptor(Overlays.STATE, UIManager.getColor("Sesam.Color.State.Unknown"));
	OverlayImageDescriptor STATE_WARNING = new OverlayImageDescriptor(Overlays.STATE_WARNING);
	OverlayImageDescriptor TASKGROUP = new OverlayImageDescriptor(Overlays.TASKGROUP);
	OverlayImageDescriptor UNINSTALL = new OverlayImageDescriptor(Overlays.U, 2);
	/**
	 * Six descriptors share Overlays.UPDATE and the integer 2 and differ only in their colour key,
	 * so they can be told apart only if those keys resolve to distinct colours.
	 */
	OverlayImageDescriptor UPDATE = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.SepYellow"));
	OverlayImageDescriptor UPDATE_IN_PROGRESS = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.State.Active"));
	OverlayImageDescriptor UPDATE_QUEUED = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.State.Queued"));
	OverlayImageDescriptor UPDATE_UPDATEABLE = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.State.Updateable"));
	OverlayImageDescriptor UPDATE_ERROR = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.State.ErrorRed"));
	/**
	 * UPDATE_WARNING departs from that group: it uses Overlays.WARNING with no colour, the same
	 * overlay as WARNING but with the integer 2.
	 */
	OverlayImageDescriptor UPDATE_WARNING = new OverlayImageDescriptor(Overlays.WARNING, 2);
	OverlayImageDescriptor UPDATE_UPTODATE = new OverlayImageDescriptor(Overlays.UPDATE, 2, UIManager.getColor("Sesam.Color.State.SuccessGreen"));
	OverlayImageDescriptor WARNING = new OverlayImageDescriptor(Overlays.WARNING);
	OverlayImageDescriptor WEB = new OverlayImageDescriptor(Overlays.WEB);

}
