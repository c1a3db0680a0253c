/*
 * Describes the fourteen columns of the media table. It holds fixed index constants, a localized
 * header list and a list of Media field keys, with both lists built in the same order, so index i
 * in each refers to the same column. Both lists are static and built on first request. Visibility
 * is kept per instance, starts true for every column and can be replaced as a whole. toString
 * combines field names and visibility flags into one line.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.Media;

import java.util.Vector;

public class MediaViewColumns {

	public static final int  LABEL_COL = 0;
	public static final int  BARCODE_COL = 1;
	public static final int  WRITE_PROT_COL = 2;
	public static final int  BACKUP_DAY_COL = 3;
	public static final int  LOCKED_COL = 4;
	public static final int  OCCUPANCY_COL = 5;
	public static final int  LADER_COL = 6;
	public static final int  SLOT_COL = 7;
	public static final int  KASS_TYP_COL = 8;
	public static final int  COMMENT_COL = 9;
	public static final int  POOL_COL = 10;
	public static final int  LOCATION_COL = 11;
	public static final int  READCHECK_STATE_COL = 12;
	public static final int  READCHECK_MSG_COL = 13;
	
	/**
	 * These lists are static and built on the first call, and callers receive the shared Vector
	 * itself.
	 */
	private static Vector columnNames = null;
    private static Vector fieldNames = null;
    
    /**
     * Holds one Boolean per column, indexed like the constants above.
     */
    private Vector visibility = null;  // Boolean
    
	public static Vector getColumnNames() {
		if (columnNames == null) {
			columnNames = new Vector();
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Barcode"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Write_protection"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Backup_day"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Locked_until"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Occupancy"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Lader"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Slot"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kasstyp"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kommentar"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Pool"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Location"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Read_check_state"));
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Read_check_message"));
		}
		return columnNames;
	}

	public static Vector getFieldNames() {
		if (fieldNames == null) {
			fieldNames = new Vector();
			fieldNames.addElement(Media.LABEL);
			fieldNames.addElement(Media.BARCODE);
			fieldNames.addElement(Media.SPERRKZ);
			fieldNames.addElement(Media.SICHTAG);
			fieldNames.addElement(Media.EOL);
			fieldNames.addElement(Media.GEFUELLT);
			fieldNames.addElement(Media.LADER);
			fieldNames.addElement(Media.SLOT);
			fieldNames.addElement(Media.KASSTYP);
			fieldNames.addElement(Media.KOMMENTAR);
			fieldNames.addElement(Media.POOL);
			fieldNames.addElement(Media.LOCATION);
			fieldNames.addElement(Media.READCHECK_STATE);
			fieldNames.addElement(Media.READCHECK_MSG);
		}
		return fieldNames;
	}
	
	public Vector getVisibility() {
		if (visibility == null) {
			visibility = new Vector();
			// Sized from getColumnNames, which gives 14 true entries, so every column starts
			// visible.
			for (int i=0; i < getColumnNames().size(); i++) {
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}

	/**
	 * The given Vector replaces the current one as it is. toString later reads one Boolean per
	 * field name from it, so it needs at least 14 Boolean entries.
	 */
	public void setVisibility(Vector visibility) {
		this.visibility = visibility;
	}
	
	/**
	 * These static getters return the index constants. MediaPanel calls four of them through an
	 * instance to choose the columns it hides after a reset.
	 */
	public static int getLabelCol() {
		return LABEL_COL;
	}

	public static int getBarcodeCol() {
		return BARCODE_COL;
	}

	public static int getWriteProtCol() {
		return WRITE_PROT_COL;
	}

	public static int getBackupDayCol() {
		return BACKUP_DAY_COL;
	}

	public static int getLockedCol() {
		return LOCKED_COL;
	}

	public static int getOccupancyCol() {
		return OCCUPANCY_COL;
	}

	public static int getPoolCol() {
		return POOL_COL;
	}

	public static int getKasstypCol() {
		return KASS_TYP_COL;
	}

	public static int getLaderCol() {
		return LADER_COL;
	}

	public static int getSlotCol() {
		return SLOT_COL;
	}

	public static int getLocationCol() {
		return LOCATION_COL;
	}

	public static int getKommentarCol() {
		return COMMENT_COL;
	}

	public static int getReadcheckStateCol() {
		return READCHECK_STATE_COL;
	}

	public static int getReadcheckMsgCol() {
		return READCHECK_MSG_COL;
	}
	
	@Override
	public String toString() {
		final char EQ = '=';
		final char COMMA = ',';
		StringBuffer sb = new StringBuffer();
		String OPEN = "[";
		String CLOSE = "]";
		
		sb.append("MediaCols(");
		// Each column appends name=[1] when visible or name=[0] when hidden, followed by a comma.
		// For example, two columns a and b, visible then hidden, give MediaCols(a=[1],b=[0]).
		for (int i=0; i < getFieldNames().size(); i++) {
			sb.append(getFieldNames().elementAt(i));
			sb.append(EQ);
			sb.append(OPEN);
			Boolean tmp = (Boolean) getVisibility().elementAt(i);
			if (tmp.booleanValue() == true) {
				sb.append("1");
			}
			else {
				sb.append("0");
			}
			sb.append(CLOSE);
			sb.append(COMMA);
		}
		// Drops the comma after the last entry. The field list always has 14 entries, so there is
		// always a comma to drop.
		sb.deleteCharAt(sb.length()-1);
		sb.append(")");
		return sb.toString();
	}
	
}
