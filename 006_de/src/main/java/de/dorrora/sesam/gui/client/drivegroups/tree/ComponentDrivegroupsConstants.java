/*
 * Model column indices shared by the component, the table model and the row data. Each value is
 * the position of its header in ComponentDrivegroupsColumns.getColumnNames, and the values run
 * without gaps from 0 to 16.
 */
package de.dorrora.sesam.gui.client.drivegroups.tree;

public interface ComponentDrivegroupsConstants {
    static final int nameCol = 0;
    static final int serverCol = 1;
    static final int locationCol = 2;
    static final int defaultInterfaceCol = 3;
    static final int encryptionCapableCol = 4;
    static final int userCommentCol = 5;
    static final int driveNumCol = 6;
    static final int driveGroupCol = 7;
    static final int deviceCol = 8;
    static final int deviceServerCol = 9;
    static final int pathsCol = 10;
    static final int typeCol = 11;
    static final int datastoreLoaderCol = 12;
    static final int numInLoaderCol = 13;
    static final int optionsCol = 14;
    static final int maxChannelCol = 15;
    static final int accessModeCol = 16;
}
