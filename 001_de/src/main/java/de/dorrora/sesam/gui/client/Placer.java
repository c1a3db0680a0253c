/*
 * Sends saving and restoring of component bounds, pane state and selection to PlacerLocal or
 * PlacerRemote, based on one process-wide placement mode kept in static fields. init(int) sets the
 * mode and starts the matching backend, and exit() closes it, so init(int) comes first. In
 * centered mode no backend is touched and restores report failure, so a caller such as
 * RegisterDialog centers itself instead. Save calls are also skipped while recording mode is off,
 * and a failed remote save of bounds or pane animation switches the mode to centered, which turns
 * off later saves and restores.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JInternalFrame;

public class Placer  {

	
	/**
	 * These copies are read once, when Placer is initialized; later assignments to the non-final
	 * PlacementConstants fields do not reach them.
	 */
	static int centered = PlacementConstants.CENTERED;
	static  int local = PlacementConstants.LOCAL;
	static int remote = PlacementConstants.REMOTE;
	
	static int noProfile = PlacementConstants.NO_PROFILE;
	static int useProfile1 = PlacementConstants.USE_PROFILE_1;

	
	/**
	 * Starts centered, so until init(int) runs, every save and restore call returns false.
	 */
	private static int placementMode = centered;
	
	private static int profileMode = noProfile;
	
	private static boolean recordingMode = true;
	
	

	public static boolean retrieveBounds(Component f) {

		boolean result = false;
		
		if (getPlacementMode() == centered) {
			return false;
		}
		
		if (getPlacementMode() == local) {
			return PlacerLocal.retrieveBounds(f);
		}

		if (getPlacementMode() == remote) {
			result = PlacerRemote.retrieveBounds(f);
		}

		return result;

	}

	
	public static boolean saveBounds(Component f)

	{
		boolean result = false;
		
		if (!isRecordingMode()) {
			return false;
		}
		
		if (getPlacementMode() == centered) {
			return false;
		}
		
		if (getPlacementMode() == local) {
			result = PlacerLocal.saveBounds(f);

		} else if (getPlacementMode() == remote) {
			result = PlacerRemote.saveBounds(f);
			// A failed remote save switches the whole process to centered mode, so later saves and
			// restores stop reaching the remote store.
			if (result == false) {
				setPlacementMode(centered);
			}
		}

		return result;

	}

	public static boolean savePaneAnimated(Component f, boolean b)

	{

		boolean result = false;
		
		if (!isRecordingMode()) {
			return false;
		}
		
		
		if (getPlacementMode() == centered) {
			return false;
		}
		
		if (getPlacementMode() == local) {
			result = PlacerLocal.savePaneAnimated(f, b);

		} else if (getPlacementMode() == remote) {
			result = PlacerRemote.savePaneAnimated(f, b);
			if (result == false) {
				setPlacementMode(centered);
			}
		}

		return result;

	}

	/**
	 * A mode other than local or remote is only recorded, and no backend is initialized.
	 */
	public static void init(int argPlacement) {


		setPlacementMode(argPlacement);
	
		
		if (getPlacementMode() == local) {

			PlacerLocal.init();
		}
		
		if (getPlacementMode() == remote) {
			PlacerRemote.init();
		}
	}

	/**
	 * Resets the placement mode to centered.
	 */
	public void init() {
	
		// Only the static mode changes; no backend is initialized or exited here.
		setPlacementMode(centered);
	}
	

	/**
	 * Dispatches on the current mode, so after a failed remote save has switched to centered,
	 * neither backend's exit is called.
	 */
	public static void exit() {
		
		if (getPlacementMode() == local) {
			PlacerLocal.exit();
		}
		
		if (getPlacementMode() == remote) {
			PlacerRemote.exit();
		}
		
	}

	
	public static int getPlacementMode() {
		return placementMode;
	}

	private static void setPlacementMode(int argPlacement) {
		Placer.placementMode = argPlacement;
	}

	public static void centerScreen(Component f) {

		Dimension dim = f.getToolkit().getScreenSize();
		Rectangle abounds = f.getBounds();
		// For a 1920 by 1080 screen and a 300 by 190 component, the location becomes (810, 445).
		f.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		f.requestFocus();

	}

	public static Point getComponentLocation(JInternalFrame f) {
		
		if (getPlacementMode() == local) {
			return PlacerLocal.getComponentLocation(f);
		}

		if (getPlacementMode() == remote) {
			return PlacerRemote.getComponentLocation(f);
		}

		// Centered or any unknown mode yields (-1, -1) rather than null.
		return new Point(-1, -1);
	}

	public static boolean getPaneCollapsed(Component f) {
		
		if (getPlacementMode() == local) {
			return PlacerLocal.getPaneCollapsed(f);
		}
		
		if (getPlacementMode() == remote) {
			 return PlacerRemote.getPaneCollapsed(f) ;
		}

		return false;
		
	}

	public static boolean getPaneAnimated(Component f) {
		
		if (getPlacementMode() == local) {
			return PlacerLocal.getPaneAnimated(f);
		}
		
		if (getPlacementMode() == remote) {
			 return PlacerRemote.getPaneAnimated(f) ;
		}

		return false;
		
	}

	/**
	 * Profiles can only be stored remotely; local and centered modes return false.
	 */
	public static boolean storeProfile(String name) {

		if (getPlacementMode() == remote) {
			 return PlacerRemote.storeProfile(name);
		} else {
			return false;
		}
		
	}

	public static int getProfileMode() {
		return Placer.profileMode;
	}

	public static void setProfileMode(int profileMode) {
		Placer.profileMode = profileMode;
	}

	public static boolean isRecordingMode() {
		return recordingMode;
	}

	public static void setRecordingMode(boolean recordingMode) {
		Placer.recordingMode = recordingMode;
	}

	public static boolean saveSelected(Component f) {
		
		boolean result = false;
		
		if (!isRecordingMode()) {
			return false;
		}
		
		if (getPlacementMode() == centered) {
			return false;
		}
		
		if (getPlacementMode() == local) {
			result = PlacerLocal.saveSelected(f);

		} else if (getPlacementMode() == remote) {
			// Unlike saveBounds, a failed remote save here leaves the mode unchanged.
			result = PlacerRemote.saveSelected(f);
		}
		
		return result;
	}

	public static boolean setSelected(Component f) {
		
		if (getPlacementMode() == local) {
			return PlacerLocal.setSelected(f);
		}
	
		if (getPlacementMode() == remote) {
			return PlacerRemote.setSelected(f);
		}

		return false;
	}

}
