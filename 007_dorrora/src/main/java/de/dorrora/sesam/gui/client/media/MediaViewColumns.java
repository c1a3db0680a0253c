/*
 * Defines the media overview's column layout as two parallel lists, localized header names and
 * data field names, where index i of each describes the same column, plus int constants for those
 * indexes. Both lists are built on first call and shared through static fields. Each instance
 * holds its own per-column visibility flags, which toString writes out against the field names.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.info.HwDrive;
import de.dorrora.sesam.gui.common.info.Media;

import java.util.Vector;

public class MediaViewColumns {

    /**
     * Gibt alle im Modell verwendeten fsl ColumnNames zurück
     */
    public static Vector getColumnNames() {
        if (columnNames == null) {
            columnNames = new Vector();
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Label"));
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Barcode"));
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Write_protection"));
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Last_init_day"));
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
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Usercomment"));
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Is_In_Drive"));
        }

        return columnNames;
    }

    /**
     * Gibt alle im Model verwendeten fsl FieldNames zurück
     */
    public static Vector getFieldNames() {
        if (fieldNames == null) {
            fieldNames = new Vector();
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
            fieldNames.addElement(HwDrive.DRIVE_NUM);
        }

        return fieldNames;
    }

    /**
     * Per-instance flags, one Boolean per column, null until first read.
     */
    private Vector visibility = null;

    /**
     * On first call builds one true flag for each of the 16 column names, so a fresh instance
     * shows every column.
     */
    public Vector getVisibility() {
        if (visibility == null) {
            visibility = new Vector();
            for (int i = 0; i < getColumnNames().size(); i++) {
                visibility.addElement(new Boolean(true));
            }
        }

        return visibility;
    }

    /**
     * Stores the given vector itself. Passing null makes the next getVisibility rebuild all-true
     * flags. A vector with fewer than 16 entries makes toString throw an index error.
     */
    public void setVisibility(Vector visibility) {
        this.visibility = visibility;
    }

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
     * Index of the drive column, the last entry of both name lists.
     */
    private static int labelHwDrivesCol = 15;

    private static Vector columnNames = null;

    private static Vector fieldNames = null;

    /**
     * These getters return the constants unchanged, for callers that use methods instead of
     * fields.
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

    /**
     * Liefert die Sichtbarkeit der Spalten im Format MediaCols(FELD=[1],FELD=[0],...)
     */
    @Override
    public String toString() {
        // Walks the field names in column order. For each one it appends the name, '=', '[', then
        // 1 if the matching visibility flag is true or 0 otherwise, then ']' and a comma.
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
        String squaredBracketOpen = "[";
        String squaredBracketClose = "]";
        sb.append("MediaCols(");
        for (int i = 0; i < MediaViewColumns.getFieldNames().size(); i++) {
            sb.append(MediaViewColumns.getFieldNames().elementAt(i));
            sb.append(is);
            sb.append(squaredBracketOpen);
            Boolean b = (Boolean) getVisibility().elementAt(i);
            if (b.booleanValue())
                sb.append("1");
            else
                sb.append("0");
            sb.append(squaredBracketClose);
            sb.append(comma);
        }
        // Drops the comma after the 16th entry before closing the parenthesis. For example, with
        // only the barcode column hidden, the second entry ends in =[0] and the whole string ends
        // in =[1]).
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");

        return sb.toString();
    }
}
