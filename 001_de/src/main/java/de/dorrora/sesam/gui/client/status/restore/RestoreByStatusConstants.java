/*
 * Fixes the column index of each restore status field, 0 through 20, in the order of the header
 * and field lists in RestoreByStatusColumns. RestoreTreeTableRow switches on these constants to
 * pick getters and setters. Changing a value or adding a column therefore means updating those
 * lists at the same position.
 */
package de.dorrora.sesam.gui.client.status.restore;

public class RestoreByStatusConstants {
    
    /**
     * Numbering starts at 0 and has no gaps, so each constant is a Vector position directly.
     */
    public static final int restoreTaskCol = 0;         // 'R_task'
    public static final int stateCol = 1;               // 'State'
    public static final int startTimCol = 2;            // 'Start_time'
    public static final int stopTimCol = 3;             // 'Stop_time'
    public static final int sizeCol = 4;                // 'Size'
    public static final int generationRestoreCol = 5;   // 'Generation_restore'
    public static final int clientCol = 6;              // 'Client'
    public static final int sesamDateCol = 7;           // 'Sesam_date'
    public static final int msgCol = 8;                 // 'msg'
    public static final int taskCol = 9;                // 'Task'
    public static final int serverCol = 10;             // 'Server'
    public static final int cntCol = 11;                // 'Cnt'
    public static final int driveNumCol = 12;           // 'Drive'
    public static final int savesetCol = 13;            // 'Saveset'
    public static final int parentTaskCol = 14;         // 'P_task'
    public static final int restoreIdCol = 15;          // 'Restore_id'
    public static final int userCommentCol = 16;        // 'User_comment'
    public static final int restoreTypeCol = 17;        // 'Restore_type'
    public static final int genModeCol = 18;            // 'Gen_mode'
    public static final int treeTypeCol = 19;           // 'Tree_type'
    public static final int restoreSizeCol = 20;        // 'Restore_size'
    
    

}
