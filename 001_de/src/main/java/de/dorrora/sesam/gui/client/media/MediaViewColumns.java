/*
 * Defines the fixed column layout of the media table. Each column constant is an index shared by
 * the localized header list from getColumnNames and the media field keys from getFieldNames, so
 * element i of both lists describes the same column. Both lists are built once on first request
 * and shared by all instances. Each instance keeps its own per-column visibility flags, which
 * toString reports next to the field keys.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;

import java.util.Vector;

public class MediaViewColumns
{
	/**
	 * Column positions, used as indexes into the two lists below; both lists also carry a
	 * sixteenth entry, index 15, for which no constant exists.
	 */
	public static final int LABEL_COL = 0;
	public static final int BARCODE_COL = 1;
	public static final int WRITE_PROT_COL = 2;
	public static final int BACKUP_DAY_COL = 3;
	public static final int LOCKED_COL = 4;
    public static final int OCCUPANCY_COL = 5;
    public static final int LOADER_COL = 6;
    public static final int SLOT_COL = 7;
    public static final int KASS_TYP_COL = 8;
    public static final int COMMENT_COL = 9;
    public static final int POOL_COL = 10;
    public static final int LOCATION_COL = 11;
    public static final int READCHECK_STATE_COL = 12;
    public static final int READCHECK_MSG_COL = 13;
    public static final int USER_COMMENT_COL = 14;

	/**
	 * Built lazily and shared across all instances; the order of the addElement calls in the
	 * getters below fixes which index each entry gets.
	 */
	private static Vector columnNames = null;
	private static Vector fieldNames = null;
	/**
	 * One Boolean per column, in the same order as the name lists; null until it is first read or
	 * set.
	 */
	private Vector visibility = null;

	public static Vector getColumnNames()	{
		if(columnNames == null)	{
			columnNames = new Vector();
			// Labels are looked up through LocalStrings only on the first call; later calls return
			// the same cached Vector.
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Barcode")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Write_protection")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Last_init_day")); //$NON-NLS-1$
			columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Locked_until")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Occupancy")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Lader")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Slot")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kasstyp")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Kommentar")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Pool")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Location")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Read_check_state")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Read_check_message")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Usercomment")); //$NON-NLS-1$
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Is_In_Drive")); //$NON-NLS-1$
		}
		return columnNames;
	}

	public static Vector getFieldNames()	{
		if(fieldNames == null)	{
			fieldNames = new Vector();
			// Keys must stay in step with getColumnNames: the key at position i belongs to the
			// header at position i, and toString pairs it with visibility flag i.
			fieldNames.addElement(Media.LABEL);
			fieldNames.addElement(Media.BARCODE);
			fieldNames.addElement(Media.LOCKED);
			fieldNames.addElement(Media.SESAM_DATE);
			fieldNames.addElement(Media.EOL);
			fieldNames.addElement(Media.FILLED);
			fieldNames.addElement(Media.LOADER);
			fieldNames.addElement(Media.SLOT);
			fieldNames.addElement(Media.MEDIA_TYPE);
			fieldNames.addElement(Media.COMMENT);
			fieldNames.addElement(Media.POOL);
			fieldNames.addElement(Media.LOCATION);
			fieldNames.addElement(Media.READCHECK_STATE);
			fieldNames.addElement(Media.READCHECK_MSG);
			fieldNames.addElement(Media.USER_COMMENT);
			// The last key comes from HwDrive rather than Media and pairs with the
			// Column_Is_In_Drive header at index 15.
			fieldNames.addElement(HwDrive.DRIVE_NUM);
		}
		return fieldNames;
	}
	/**
	 * On first call, unless setVisibility ran before, every column is marked visible, with one
	 * true flag per entry of getColumnNames (16 in all).
	 */
	public Vector getVisibility()	{
		if(visibility == null)	{
			visibility= new Vector();
			for(int i = 0; i < getColumnNames().size(); i++)	{
				visibility.addElement(new Boolean(true));
			}
		}
		return visibility;
	}
	/**
	 * Replaces the flags wholesale without checking their length; toString reads one flag per
	 * field name, so the Vector has to hold at least 16 Boolean entries.
	 */
	public void setVisibility(Vector visible)	{
		this.visibility = visible;
	}
	/**
	 * Static accessors that hand back the column constants unchanged.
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
    public static int getLoaderCol() {
        return LOADER_COL;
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
    public static int getUserCommentCol() {
        return USER_COMMENT_COL;
    }

    @Override
    public String toString()	{
        char eq = '=';
        char komma = ',';
        StringBuffer w = new StringBuffer();
        String openSquaredBracket = "["; //$NON-NLS-1$
        String closeSquaredBracket = "]"; //$NON-NLS-1$
        w.append("MediaCols("); //$NON-NLS-1$
        // Emits name=[1] for a visible column and name=[0] for a hidden one, each followed by a
        // comma; for example, fields a (visible) and b (hidden) end up as MediaCols(a=[1],b=[0])
        // after the cleanup below.
        for ( int i = 0; i < getFieldNames().size(); i++ ) {
            w.append(getFieldNames().elementAt(i)); w.append(eq); w.append(openSquaredBracket);
            Boolean b = (Boolean)getVisibility().elementAt(i);
            if (b.booleanValue()) w.append("1"); //$NON-NLS-1$
            else w.append("0"); //$NON-NLS-1$
            w.append(closeSquaredBracket);w.append(komma);
        }
        // Drops the trailing comma left by the last loop pass; the field list always has entries,
        // so the last character here is always that comma.
        w.deleteCharAt(w.length()-1);
        w.append(")"); //$NON-NLS-1$
        return w.toString();
    }


}
