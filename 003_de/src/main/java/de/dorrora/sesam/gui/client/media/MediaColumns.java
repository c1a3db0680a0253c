/*
 * Holds fixed column positions for a media table and a lazily built list of localized header
 * names. Each position is a static int read through its own getter, so callers can find a field's
 * column without hard-coding the number. The header list is built on the first call to
 * getColumnNames and the same Vector is returned on every later call. Its order must match the
 * positions 0 through 11 set in the fields.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public final class MediaColumns {

	/**
	 * Positions 0 to 11 follow the order in which getColumnNames adds headers. Lader, Slot and
	 * Kasstyp are added eighth, ninth and tenth, giving indices 7, 8 and 9, which is why
	 * kasstypCol is declared out of sequence.
	 */
	private static int labelCol = 0;
	private static int barcodeCol = 1;
	private static int writeProtCol = 2;
	private static int backupDayCol = 3;
	private static int lockedCol = 4;
	private static int occupancyCol = 5;
	private static int poolCol = 6;
	private static int kasstypCol = 9;
	private static int laderCol = 7;
	private static int slotCol = 8;
	private static int locationCol = 10;
	private static int kommentarCol = 11;
	/**
	 * Positions 12 to 27 lie past the twelve header names, so the header list holds no entry for
	 * them.
	 */
	private static int errorCol = 12;
	private static int idCol = 13;
	private static int sperrkzCol = 14;
	private static int sichtagCol = 15;
	private static int eolCol = 16;
	private static int driveNumCol = 17;
	private static int initDriveCol = 18;
	private static int folgekassCol = 19;
	private static int gefuelltCol = 20;
	private static int eom_stateCol = 21;
	private static int firstInitCol = 22;
	private static int closeTapeCol = 23;
	private static int initFlagCol = 24;
	private static int errorDeltCol = 25;
	private static int useCountCol = 26;
	private static int duplflagCol = 27;
	
	/**
	 * Cached header list; it stays null until the first getColumnNames call fills it.
	 */
	private static Vector columnNames = null;

	/**
	 * On the first call each label is looked up through LocalStrings and appended in column order,
	 * so an element's index equals the matching position field. Later calls skip the block and
	 * return the shared Vector, so a change one caller makes to it is seen by every other caller.
	 * The labels are the strings as they were at the first call.
	 */
	public static Vector getColumnNames() {
		
		if (columnNames == null) {
			
			columnNames = new Vector();
			
			// The add order is the column order; moving one line shifts the index of every header
			// after it away from its position field.
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Barcode"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Write_protection"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Backup_day"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Locked_until"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Occupancy"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Pool"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Lader"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Slot"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kasstyp"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Location"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kommentar"));
		}
		
		return columnNames;
		
	}

	/**
	 * @return the backupDayCol
	 */
	public static int getBackupDayCol() {
		return backupDayCol;
	}

	/**
	 * @return the barcodeCol
	 */
	public static int getBarcodeCol() {
		return barcodeCol;
	}

	/**
	 * @return the closeTapeCol
	 */
	public static int getCloseTapeCol() {
		return closeTapeCol;
	}

	/**
	 * @return the driveNumCol
	 */
	public static int getDriveNumCol() {
		return driveNumCol;
	}

	/**
	 * @return the duplflagCol
	 */
	public static int getDuplflagCol() {
		return duplflagCol;
	}

	/**
	 * @return the eolCol
	 */
	public static int getEolCol() {
		return eolCol;
	}

	/**
	 * @return the eom_stateCol
	 */
	public static int getEom_stateCol() {
		return eom_stateCol;
	}

	/**
	 * @return the errorCol
	 */
	public static int getErrorCol() {
		return errorCol;
	}

	/**
	 * @return the errorDeltCol
	 */
	public static int getErrorDeltCol() {
		return errorDeltCol;
	}

	/**
	 * @return the firstInitCol
	 */
	public static int getFirstInitCol() {
		return firstInitCol;
	}

	/**
	 * @return the folgekassCol
	 */
	public static int getFolgekassCol() {
		return folgekassCol;
	}

	/**
	 * @return the gefuelltCol
	 */
	public static int getGefuelltCol() {
		return gefuelltCol;
	}

	/**
	 * @return the idCol
	 */
	public static int getIdCol() {
		return idCol;
	}

	/**
	 * @return the initDriveCol
	 */
	public static int getInitDriveCol() {
		return initDriveCol;
	}

	/**
	 * @return the initFlagCol
	 */
	public static int getInitFlagCol() {
		return initFlagCol;
	}

	/**
	 * @return the kasstypCol
	 */
	public static int getKasstypCol() {
		return kasstypCol;
	}

	/**
	 * @return the kommentarCol
	 */
	public static int getKommentarCol() {
		return kommentarCol;
	}

	/**
	 * @return the labelCol
	 */
	public static int getLabelCol() {
		return labelCol;
	}

	/**
	 * @return the laderCol
	 */
	public static int getLaderCol() {
		return laderCol;
	}

	/**
	 * @return the locationCol
	 */
	public static int getLocationCol() {
		return locationCol;
	}

	/**
	 * @return the lockedCol
	 */
	public static int getLockedCol() {
		return lockedCol;
	}

	/**
	 * @return the occupancyCol
	 */
	public static int getOccupancyCol() {
		return occupancyCol;
	}

	/**
	 * @return the poolCol
	 */
	public static int getPoolCol() {
		return poolCol;
	}

	/**
	 * @return the sichtagCol
	 */
	public static int getSichtagCol() {
		return sichtagCol;
	}

	/**
	 * @return the slotCol
	 */
	public static int getSlotCol() {
		return slotCol;
	}

	/**
	 * @return the sperrkzCol
	 */
	public static int getSperrkzCol() {
		return sperrkzCol;
	}

	/**
	 * @return the useCountCol
	 */
	public static int getUseCountCol() {
		return useCountCol;
	}

	/**
	 * @return the writeProtCol
	 */
	public static int getWriteProtCol() {
		return writeProtCol;
	}

	
	
}
