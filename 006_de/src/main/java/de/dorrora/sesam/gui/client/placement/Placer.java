/*
 * Sends requests to restore or save window bounds, and to ask whether a pane is collapsed, to
 * PlacerLocal only when the shared static placement mode is LOCAL; CENTERED and REMOTE give false.
 * init sets that mode, and until it runs CENTERED holds. Saving is also gated by a static
 * recording flag. centerScreen sets the location itself, and profile mode is only stored and read
 * back.
 */
package de.dorrora.sesam.gui.client.placement;

import de.dorrora.sesam.gui.client.ProfileConstants;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

public class Placer {

	private static PlacementConstants placementMode = PlacementConstants.CENTERED;

	private static ProfileConstants profileMode = ProfileConstants.NO_PROFILE;
	
	/**
	 * When false, saveBounds returns before storing anything.
	 */
	private static boolean recordingMode = true;

	public static boolean retrieveBounds(Component f) {
		boolean result = false;
		if (getPlacementMode() == PlacementConstants.CENTERED) {
			return false;
		}
		if (getPlacementMode() == PlacementConstants.LOCAL) {
			return PlacerLocal.retrieveBounds(f);
		}
		// REMOTE reaches here and yields false.
		return result;
	}

	public static boolean saveBounds(Component f) {
		boolean result = false;
		if (!isRecordingMode()) {
			return false;
		}
		if (getPlacementMode() == PlacementConstants.CENTERED) {
			return false;
		}
		if (getPlacementMode() == PlacementConstants.LOCAL) {
			result = PlacerLocal.saveBounds(f);
		}
		return result;
	}

	public static void init(PlacementConstants placement) {
		setPlacementMode(placement);
	}

	public static PlacementConstants getPlacementMode() {
		return placementMode;
	}

	private static void setPlacementMode(PlacementConstants argPlacement) {
		placementMode = argPlacement;
	}

	public static void centerScreen(Component f) {
		Dimension dim = f.getToolkit().getScreenSize();
		Rectangle abounds = f.getBounds();
		// Example: a 1920x1080 screen and an 800x600 component give location (560, 240); integer
		// division drops odd remainders.
		f.setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

		f.requestFocus();
	}

	public static boolean getPaneCollapsed(Component f) {
		if (getPlacementMode() == PlacementConstants.LOCAL) {
			return PlacerLocal.getPaneCollapsed(f);
		}
		return false;
	}

	public static ProfileConstants getProfileMode() {
		return profileMode;
	}

	public static void setProfileMode(ProfileConstants profileMode) {
		Placer.profileMode = profileMode;
	}

	public static boolean isRecordingMode() {
		return recordingMode;
	}

	public static void setRecordingMode(boolean recording) {
		Placer.recordingMode = recording;
	}

}
