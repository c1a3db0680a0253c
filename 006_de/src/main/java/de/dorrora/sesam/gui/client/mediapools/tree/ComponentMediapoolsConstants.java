/*
 * Model column indexes 0 to 17 shared by the column labels, the table model, the rows and the row
 * data. Each value must equal the position of its label in
 * ComponentMediapoolsColumns.getColumnNames.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

public interface ComponentMediapoolsConstants {
	static final int nameCol = 0;
	static final int serverCol = 1;
	static final int locationCol = 2;
	static final int idCol = 3;
	static final int typeCol = 4;
	static final int retentionTimeCol = 5;
	static final int driveGroupCol = 6;
	static final int defaultInterfaceCol = 7;
	static final int encryptionCapableCol = 8;
	static final int userCommentCol = 9;
	static final int deviceCol = 10;
	/**
	 * This index holds the label "Column.RDS" and is filled with a drive's client display label.
	 */
	static final int deviceServerCol = 11;
	static final int pathsCol = 12;
	static final int datastoreLoaderCol = 13;
	static final int blockSizeCol = 14;
	static final int optionsCol = 15;
	static final int maxChannelCol = 16;
	static final int accessModeCol = 17;
}
