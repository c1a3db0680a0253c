package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Hashtable;

/**
 * Preserves which copy-action is sorted to which copied content (cut/paste)
 *
 */
public final class ClipHandler {

	/**
	 * Static, so every caller in the JVM shares one table. Hashtable synchronizes each call, put
	 * replaces an earlier value for the same index, and a null index or value throws
	 * NullPointerException.
	 */
	private static Hashtable<String, String> clipTable = new Hashtable<String, String>();
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * add obj with index to clip.
	 * 
	 * @param index
	 *            Has to be unique for all clipable objects
	 * @param obj
	 *            The String to clip
	 */
	public static void clip(String index, String obj) {
		clipTable.put(index, obj);
	}

	/**
	 * This method tests for a object in the clipboard.
	 * 
	 * @param index
	 * @return Return the Object or null if there is no object
	 */
	public static String getClipped(String index) {
		// Hashtable holds no null values, so null here always means no entry.
		Object obj = clipTable.get(index);
		if (obj == null) {
			return null;
		} else {
			return (String) obj;
		}
	}

	/**
	 * This method removes a clipped String from the Clip Table
	 * 
	 * @param index
	 * @return the removed String or null if there was none
	 */
	public static String removeClipped(String index) {
		return clipTable.remove(index);
	}

	/**
	 * Dumps the clipTable content
	 */
	public static void dumpClipTable() {
		sesamLogger.debug("ClipHandler clipTable:");
		sesamLogger.debug(clipTable.toString());
	}
}
