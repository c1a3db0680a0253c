/*
 * Defines the media table's column layout: a fixed index for each column, plus two parallel lists
 * built once and shared by the class, one of localized header names and one of Media field keys at
 * the same positions. Each instance adds its own vector of Boolean visibility flags, one per
 * column, which defaults to all visible. toString pairs each field key with its flag in a compact
 * text form.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.Media;

import java.util.Vector;

public class MediaViewColumns {
	/**
	 * These indices must equal each column's position in both getColumnNames and getFieldNames;
	 * kasstypCol is declared out of order, but its value 9 still matches its list position.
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
	private static int readcheckStateCol = 12;
	private static int readcheckMsgCol = 13;

	/**
	 * The two static vectors are built lazily on first access and then shared by every instance;
	 * entry i of one always describes the same column as entry i of the other.
	 */
	private static Vector columnNames=null;
	private static Vector fieldNames=null;

	/**
	 * Holds one Boolean per column in column-index order; it is per instance, so different views
	 * can hide different columns.
	 */
	private Vector visibility = null;

	public static Vector getColumnNames () {
		if (columnNames==null) {
			columnNames=new Vector();
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Label"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Barcode"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Write_protection"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Backup_day"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Locked_until"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Occupancy"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Pool"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Lader"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Slot"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Kasstyp"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Location"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Kommentar"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Read_check_state"));
			columnNames.addElement( LocalStrings.getString("ComponentMedia.Column_Read_check_message"));
		}
		return columnNames;
	}

	public static Vector getFieldNames () {
		if (fieldNames == null) {
			fieldNames = new Vector();
			// Keys are added in exactly the same order as the headers in getColumnNames, keeping
			// the two lists aligned with the index fields above.
			fieldNames.addElement(Media.LABEL);
			fieldNames.addElement(Media.BARCODE);
			fieldNames.addElement(Media.SPERRKZ);
			fieldNames.addElement(Media.SICHTAG);
			fieldNames.addElement(Media.EOL);
			fieldNames.addElement(Media.GEFUELLT);
			fieldNames.addElement(Media.POOL);
			fieldNames.addElement(Media.LADER);
			fieldNames.addElement(Media.SLOT);
			fieldNames.addElement(Media.KASSTYP);
			fieldNames.addElement(Media.LOCATION);
			fieldNames.addElement(Media.KOMMENTAR);
			fieldNames.addElement(Media.READCHECK_STATE);
			fieldNames.addElement(Media.READCHECK_MSG);

		}
		return fieldNames;
	}

	public Vector getVisibility(){
		// Defaults to every column visible; its size comes from getColumnNames, so it gets 14
		// entries.
		if (visibility==null) {
			visibility=new Vector();
			for (int i = 0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}

		return this.visibility;
	}

	/**
	 * The vector is stored as given, with no length or content check; toString later reads one
	 * entry per field name, so a shorter vector or a null entry makes it throw.
	 */
	public void setVisibility(Vector visibility)
	{
		this.visibility = visibility;
	}

	public static int getLabelCol() {
		return labelCol;
	}

	public static int getBarcodeCol() {
		return barcodeCol;
	}

	public static int getWriteProtCol() {
		return writeProtCol;
	}

	public static int getBackupDayCol() {
		return backupDayCol;
	}

	public static int getLockedCol() {
		return lockedCol;
	}

	public static int getOccupancyCol() {
		return occupancyCol;
	}

	public static int getPoolCol() {
		return poolCol;
	}

	public static int getKasstypCol() {
		return kasstypCol;
	}

	public static int getLaderCol() {
		return laderCol;
	}

	public static int getSlotCol() {
		return slotCol;
	}

	public static int getLocationCol() {
		return locationCol;
	}

	public static int getKommentarCol() {
		return kommentarCol;
	}

	public static int getReadcheckStateCol() {
		return readcheckStateCol;
	}

	public static int getReadcheckMsgCol() {
		return readcheckMsgCol;
	}

	@Override
	public String toString(){
		final char is = '=';
		final char komma = ',';
		final StringBuffer sb = new StringBuffer();
		final String squaredBracketOpen = "[";
		final String squaredBracketClose = "]";
		Boolean b = null;
		sb.append("MediaCols(");
		for (int i = 0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(is);
			sb.append(squaredBracketOpen);
			// The cast Boolean is auto-unboxed in the if, so a null entry throws
			// NullPointerException.
			b = (Boolean)getVisibility().elementAt(i);
			if (b){
				sb.append("1");
			} else {
				sb.append("0");
			}
			sb.append(squaredBracketClose);
			sb.append(komma);
		}
		// Drops the comma left after the last entry; this relies on the field list never being
		// empty, which holds because it always has 14 keys.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}
}
