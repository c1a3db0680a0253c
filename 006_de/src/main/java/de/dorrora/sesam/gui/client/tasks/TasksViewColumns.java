/*
 * Defines the tasks table's column indices, their localized header names and the columns hidden by
 * default. Each index constant must equal the position of its label in getColumnNames. The header
 * popup picks the results status column by its label, while the reset action hides columns by
 * index. The name list is filled on the first call and cached in a static vector shared by every
 * caller.
 */
package de.dorrora.sesam.gui.client.tasks;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

public class TasksViewColumns {
	/**
	 * Indices run from 0 to 27. Adding a column needs a new constant, a label appended at the same
	 * position below and a choice about colsToHide.
	 */
	public static final int taskCol				= 0;
	public static final int backupTypeCol		= 1;
	public static final int subTypeCol			= 2;
	public static final int clientIdCol			= 3;
	public static final int sourceCol			= 4;
	public static final int excludeCol			= 5;
	public static final int excludeTypeCol		= 6;
	public static final int commentCol			= 7;
	public static final int resultsStsCol		= 8;
	public static final int backupCmdCol		= 9;
	public static final int backupOptionsCol	= 10;
	public static final int restoreOptionsCol	= 11;
	public static final int prepostCol			= 12;
	public static final int rPrepostCol			= 13;
	public static final int nfsMountCol			= 14;
	public static final int multiSourceCol		= 15;
	public static final int multiSourceTypeCol	= 16;
	public static final int filesystemCol		= 17;
	public static final int granularityCol		= 18;
	public static final int bsrFlagCol			= 19;
	public static final int compressFlagCol		= 20;
	public static final int cryptFlagCol		= 21;
	public static final int cryptKeyCol			= 22;
	public static final int cryptSavekeyFlagCol	= 23;
	public static final int snapshotFlagsCol	= 24;
	public static final int dataMoverCol		= 25;
	public static final int userNameCol			= 26;
	public static final int passwordCol			= 27;

	/**
	 * Filled by getColumnNames; the labels are looked up at that first fill and not refreshed
	 * later.
	 */
	private static final Vector<String> columnNames = new Vector<String>();

	/**
	 * Returns the cached vector itself, so a change made by one caller is seen by every later
	 * caller; a vector found empty is filled again.
	 */
	public static Vector<String> getColumnNames() {
		if (columnNames.isEmpty()) {
			columnNames.addElement(I18n.get("TASK_LABEL_TASK"));
			columnNames.addElement(I18n.get("TASK_LABEL_TASK_TYPE"));
			columnNames.addElement(I18n.get("TASK_LABEL_SUB_TYPE"));
			columnNames.addElement(I18n.get("TASK_LABEL_CLIENT"));
			columnNames.addElement(I18n.get("TASK_LABEL_SOURCE"));
			columnNames.addElement(I18n.get("TASK_LABEL_EXCLUDE"));
			columnNames.addElement(I18n.get("TASK_LABEL_EXCLUDE_TYPE"));
			columnNames.addElement(I18n.get("TASK_LABEL_COMMENT"));
			// This ninth entry, at index 8, matches resultsStsCol; the header popup compares a
			// column's name against this label to decide whether to add the state menu.
			columnNames.addElement(I18n.get("TASK_LABEL_RESULTS_STS"));
			columnNames.addElement(I18n.get("TASK_LABEL_BACKUP_CMD"));
			columnNames.addElement(I18n.get("TASK_LABEL_BACKUP_OPTIONS"));
			columnNames.addElement(I18n.get("TASK_LABEL_RESTORE_OPTIONS"));
			columnNames.addElement(I18n.get("TASK_LABEL_PREPOST"));
			columnNames.addElement(I18n.get("TASK_LABEL_R_PREPOST"));
			columnNames.addElement(I18n.get("TASK_LABEL_NFS_MOUNT"));
			columnNames.addElement(I18n.get("TASK_LABEL_MULTI_SOURCE"));
			columnNames.addElement(I18n.get("TASK_LABEL_MULTI_SOURCE_TYPE"));
			columnNames.addElement(I18n.get("TASK_LABEL_FILESYSTEM"));
			columnNames.addElement(I18n.get("TASK_LABEL_GRANULARITY"));
			columnNames.addElement(I18n.get("TASK_LABEL_BSR_FLAG"));
			columnNames.addElement(I18n.get("TASK_LABEL_COMPRESS_FLAG"));
			columnNames.addElement(I18n.get("TASK_LABEL_CRYPT_FLAG"));
			columnNames.addElement(I18n.get("TASK_LABEL_CRYPT_KEY"));
			columnNames.addElement(I18n.get("TASK_LABEL_CRYPT_SAVEKEY_FLAG"));
			columnNames.addElement(I18n.get("TASK_LABEL_SNAPSHOT_FLAGS"));
			columnNames.addElement(I18n.get("TASK_LABEL_DATA_MOVER"));
			columnNames.addElement(I18n.get("TASK_LABEL_USER_NAME"));
			columnNames.addElement(I18n.get("TASK_LABEL_PASSWORD"));
		}
		return columnNames;
	}

	/**
	 * Lists 23 of the 28 indices, leaving only task, backup type, client, source and results
	 * status visible after a reset. For example, index 2 (sub type) is hidden while index 3
	 * (client) stays.
	 */
	public static int[] colsToHide = new int[] { TasksViewColumns.subTypeCol, TasksViewColumns.excludeCol, TasksViewColumns.excludeTypeCol,
			TasksViewColumns.commentCol, TasksViewColumns.backupCmdCol, TasksViewColumns.backupOptionsCol, TasksViewColumns.restoreOptionsCol,
			TasksViewColumns.prepostCol, TasksViewColumns.rPrepostCol, TasksViewColumns.nfsMountCol, TasksViewColumns.multiSourceCol,
			TasksViewColumns.multiSourceTypeCol, TasksViewColumns.filesystemCol, TasksViewColumns.granularityCol, TasksViewColumns.bsrFlagCol,
			TasksViewColumns.compressFlagCol, TasksViewColumns.cryptFlagCol, TasksViewColumns.cryptKeyCol, TasksViewColumns.cryptSavekeyFlagCol,
			TasksViewColumns.snapshotFlagsCol, TasksViewColumns.dataMoverCol, TasksViewColumns.userNameCol, TasksViewColumns.passwordCol };
}
