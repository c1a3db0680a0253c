/*
 * Defines the column layout of a media table: fixed index constants, localized headings, a second
 * list of looked-up field names, and visibility flags for each instance. Headings and field names
 * sit in static Vectors filled on first call and then shared by every caller and instance.
 * Visibility is kept per object and defaults to one true flag per heading. toString pairs field
 * names with visibility flags by position to give a compact text form of which columns show.
 */
package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.util.Vector;

public class MediaViewColumns
{
    /**
     * Each index constant equals the position of its heading in getColumnNames, from Label at 0 to
     * the encryption flag at 15; the seventeenth heading, at 16, has no constant here.
     */
    public final static int LABEL_COL = 0;

    public final static int BARCODE_COL = 1;

    public final static int WRITE_PROT_COL = 2;

    public final static int BACKUP_DAY_COL =3;

    public final static int LOCKED_COL = 4;

    public final static int OCCUPANCY_COL = 5;

    public final static int LOADER_COL = 6;

    public final static int SLOT_COL = 7;

    public final static int KASS_TYP_COL = 8;

    public final static int COMMENT_COL = 9;

    public final static int POOL_COL = 10;

    public final static int LOCATION_COL = 11;

    public final static int READCHECK_STATE_COL = 12;

    public final static int READCHECK_MSG_COL = 13;

    public final static int USER_COMMENT_COL = 14;

    public final static int CRYPT_FLAG_MEDIA_COL = 15;

    /**
     * Both caches start null and are filled once by their getters; callers receive the cached
     * Vector itself, so an element one caller changes is changed for every later caller.
     */
    private static Vector<String> columnNames = null;
    private static Vector<String> fieldNames = null;

    /** storage for tables column visibility */
    private Vector visibility = null;

    /**
     * Looks up seventeen headings through LocalStrings on the first call only; the add order fixes
     * each heading's index, so a new heading goes at the end, or every constant after it has to
     * move with it.
     */
    public static Vector<String> getColumnNames() {
        if (columnNames == null) {
            columnNames = new Vector<String>();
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
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Crypt_Flag_Media"));
            columnNames.addElement(LocalStrings.getString("ComponentMedia.Column_Is_In_Drive"));
        }
        return columnNames;
    }

    /**
     * Builds sixteen entries, one fewer than the headings, looking up each key through
     * LocalStrings once; toString depends on this order to pair each entry with the visibility
     * flag at the same index.
     */
    public static Vector<String> getFieldNames() {
        if (fieldNames == null) {
            fieldNames = new Vector<String>();
            fieldNames.addElement(LocalStrings.getString("LABEL"));
            fieldNames.addElement(LocalStrings.getString("BARCODE"));
            fieldNames.addElement(LocalStrings.getString("LOCKED"));
            fieldNames.addElement(LocalStrings.getString("SESAM_DATE"));
            fieldNames.addElement(LocalStrings.getString("EOL"));
            fieldNames.addElement(LocalStrings.getString("FILLED"));
            fieldNames.addElement(LocalStrings.getString("LOADER"));
            fieldNames.addElement(LocalStrings.getString("SLOT"));
            fieldNames.addElement(LocalStrings.getString("MEDIA_TYPE"));
            fieldNames.addElement(LocalStrings.getString("COMMENT"));
            fieldNames.addElement(LocalStrings.getString("POOL"));
            fieldNames.addElement(LocalStrings.getString("LOCATION"));
            fieldNames.addElement(LocalStrings.getString("READCHECK_STATE"));
            fieldNames.addElement(LocalStrings.getString("READCHECK_MSG"));
            fieldNames.addElement(LocalStrings.getString("USER_COMMENT"));
            fieldNames.addElement(LocalStrings.getString("DRIVE_NUM"));
        }
        return fieldNames;
    }


    /**
     * This method initializes visibility
     *
     * @return java.util.Vector
     */
    public Vector getVisibility() {
        // A null field, at first use or after setVisibility(null), is replaced by seventeen true
        // flags, one per heading, so every column starts shown.
        if (visibility == null) {
            visibility = new Vector();
            for (int i = 0; i < getColumnNames().size(); i++) {
                visibility.addElement(new Boolean(true));
            }
        }
        return visibility;
    }

    /**
     * Stores the given Vector as is; toString unboxes each element to a Boolean, so it needs at
     * least sixteen non-null Boolean elements or elementAt, the cast or the unboxing throws.
     */
    public void setVisibility(Vector visibility) {
        this.visibility = visibility;
    }

    /**
     * These static getters only return the matching index constants.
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

    public static int getPoolCol()
    {
        return POOL_COL;
    }

    public static int getKasstypCol()
    {
        return KASS_TYP_COL;
    }

    public static int getLoaderCol()
    {
        return LOADER_COL;
    }

    public static int getSlotCol()
    {
        return SLOT_COL;
    }

    public static int getLocationCol()
    {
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
    public String toString()
    {
        char is = '=';
        char comma = ',';
        StringBuffer sb = new StringBuffer();
        String squaredBracketOpen = "[";
        String squaredBracketClose = "]";

        // Produces name=[flag] pairs separated by commas, with 1 for shown and 0 for hidden; with
        // names a and b and flags true, false the result is MediaCols(a=[1],b=[0]).
        sb.append("MediaCols(");
        for (int i = 0; i < MediaViewColumns.getFieldNames().size(); i++)
        {
            sb.append( MediaViewColumns.getFieldNames().elementAt( i ) );
            sb.append( is );
            sb.append( squaredBracketOpen );
            // Index i runs only over the sixteen field names, so visibility flag 16, the last of
            // seventeen by default, never appears in the text.
            Boolean b = (Boolean)getVisibility().elementAt( i );
            if ( b )
            {
                sb.append( "1" );
            }
            else
            {
                sb.append( "0" );
            }
            sb.append( squaredBracketClose );
            sb.append( comma );
        }
        // Drops the comma after the last pair; this relies on the loop running at least once,
        // which the fixed sixteen field names ensure, since otherwise it would remove the opening
        // parenthesis.
        sb.deleteCharAt( sb.length() - 1 );
        sb.append( ")" );
        return sb.toString();
    }

}
