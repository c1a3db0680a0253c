/*
 * Builds the header rows for the slot, port, drive and changer tables once, on first request, and
 * caches each in a static field. Every header has three entries: a bold first heading passed
 * through HtmlUtils.wrapBody, then the label and barcode headings looked up through I18n. Each
 * getter is synchronized on the class, so two threads cannot build the same vector twice.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.common.HtmlUtils;

import java.util.Vector;

public class LoaderContentColumns {

	/**
	 * Stays null until the matching getter first runs, then holds the cached vector.
	 */
	private static Vector<String> slotColumnNames;
	private static Vector<String> portColumnNames;
	private static Vector<String> driveColumnNames;
	private static Vector<String> changerColumnNames;

	/**
	 * Method to get column headers for Slot
	 *
	 * @return Vector<String>
	 */
	public static synchronized Vector<String> getSlotColumnNames() {
		// The null check only runs inside the class lock, so each vector is built once.
		if (slotColumnNames == null) {
			slotColumnNames = new Vector<String>();
			slotColumnNames.add(HtmlUtils.wrapBody(I18n.get("Column.Slot.Bold"), true));
			slotColumnNames.add(I18n.get("Column.Label"));
			slotColumnNames.add(I18n.get("Column.Barcode"));
		}
		// Every call returns the same Vector instance, so an edit by one caller is seen by all
		// later callers.
		return slotColumnNames;
	}

	/**
	 * Method to get column headers for Port
	 *
	 * @return Vector<String>
	 */
	public static synchronized Vector<String> getPortColumnNames() {
		if (portColumnNames == null) {
			portColumnNames = new Vector<String>();
			portColumnNames.add(HtmlUtils.wrapBody(I18n.get("Column.Port.Bold"), true));
			portColumnNames.add(I18n.get("Column.Label"));
			portColumnNames.add(I18n.get("Column.Barcode"));
		}
		return portColumnNames;
	}

	/**
	 * Method to get column headers for Drives
	 *
	 * @return Vector<String>
	 */
	public static synchronized Vector<String> getDriveColumnNames() {
		if (driveColumnNames == null) {
			driveColumnNames = new Vector<String>();
			driveColumnNames.add(HtmlUtils.wrapBody(I18n.get("Column.Drive.Bold"), true));
			driveColumnNames.add(I18n.get("Column.Label"));
			driveColumnNames.add(I18n.get("Column.Barcode"));
		}
		return driveColumnNames;
	}

	/**
	 * Method to get column headers for Changer
	 *
	 * @return Vector<String>
	 */
	public static synchronized Vector<String> getChangerNames() {
		if (changerColumnNames == null) {
			changerColumnNames = new Vector<String>();
			changerColumnNames.add(HtmlUtils.wrapBody(I18n.get("Column.Changer.Bold"), true));
			changerColumnNames.add(I18n.get("Column.Label"));
			changerColumnNames.add(I18n.get("Column.Barcode"));
		}
		return changerColumnNames;
	}

}
