/*
 * Fixed model column indices of the tasks tree table, numbered 0 to 44 with no gaps.
 * ComponentTasksColumns lists its labels in this same order, and ComponentTasksBase uses these
 * values for column order and for the hidden and invisible sets.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

public interface ComponentTasksConstants {

	/**
	 * Interface fields are implicitly public static final, so these are compile-time constants
	 * that get inlined where they are used.
	 */
	int nameCol = 0;
	int serverCol = 1;
	int locationCol = 2;
	int clientCol = 3;
	int operatingSystemCol = 4;
	int backupTypeCol = 5;
	int subTypeCol = 6;
	int sepCommentCol = 7;
	int userCommentCol = 8;
	int taskGroupCol = 9;
	int sourceCol = 10;
	int sourceEncodingCol = 11;
	int sourceUuidCol = 12;
	int excludeCol = 13;
	int excludeTypeCol = 14;
	int stateCol = 15;
	int backupCmdCol = 16;
	int backupOptionsCol = 17;
	int backupSrvOptionsCol = 18;
	int restoreOptionsCol = 19;
	int restoreSrvOptionsCol = 20;
	int prepostCol = 21;
	int restorePrepostCol = 22;
	int nfsMountCol = 23;
	int multiSourceCol = 24;
	int multiSourceTypeCol = 25;
	int fileSystemCol = 26;
	int granularityCol = 27;
	int bsrFlagCol = 28;
	int compressFlagCol = 29;
	int cryptFlagCol = 30;
	int cryptKeyCol = 31;
	int cryptSavekeyFlagCol = 32;
	int snapshotFlagsCol = 33;
	int dataMoverCol = 34;
	int nodeFlagCol = 35;
	int preferredModeCol = 36;
	int allowOtherModeCol = 37;
	int userNameCol = 38;
	int passwordCol = 39;
	int lastFullBackupCol = 40;
	int lastDiffBackupCol = 41;
	int lastIncrBackupCol = 42;
	int lastFdiBackupCol = 43;
	int lastCopyBackupCol = 44;

}
