/*
 * Fixes the column layout of the restore wizard's task table: each int constant is the position of
 * one value in a row's data vector. getColumnNames returns the header texts in the same order, so
 * entry n of the list labels constant n. The list is built on the first call from I18n lookups,
 * wrapped as unmodifiable and reused afterwards.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TaskTableColumns {

	public static final int BACKUP_TYPE_COL = 0;
	public static final int TASK_COL = 1;
	public static final int START_TIME_COL = 2;
	public static final int CLIENT_COL = 3;
	public static final int FDI_TYP_COL = 4;
	public static final int SIZE_COL = 5;
	public static final int SESAM_DATE_COL = 6;
	public static final int STATE_COL = 7;
	public static final int CLIENT_ID_COL = 8;
	public static final int ORIGINAL_SAVESET_COL = 9;
	public static final int CRYPT_FLAG_COL = 10;
	public static final int CRYPT_KEY_COL = 11;
	public static final int CLIENT_OS_COL = 12;
	public static final int MEDIA_POOL_COL = 13;
	public static final int SAVESET_COL = 14;
	public static final int CNT_COL = 15;
	public static final int LBL_CNT_COL = 16;
	public static final int SOURCE_COL = 17;
	/**
	 * The last two positions carry the parent session id and the backup sub type that
	 * RestoreResultsTableRow.hasChildren reads.
	 */
	public static final int PARENT_COL = 18;
	public static final int BACKUP_SUB_TYPE_COL = 19;
	
	private static List<String> columnNames;

	public static List<String> getColumnNames() {
		// Builds the list only while the field is null or empty; the twenty entries added below
		// must stay in step with the twenty constants, 0 through 19.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("RestoreWizard.Task_Type"));
			columnNames.add(I18n.get("RestoreWizard.Auftrag"));
			columnNames.add(I18n.get("RestoreWizard.Start"));
			columnNames.add(I18n.get("RestoreWizard.Client"));
			columnNames.add(I18n.get("RestoreWizard.Level"));
			columnNames.add(I18n.get("RestoreWizard.Groesse"));
			columnNames.add(I18n.get("RestoreWizard.Sicherungstag"));
			columnNames.add(I18n.get("RestoreWizard.State"));
			columnNames.add(I18n.get("RestoreWizard.Client_ID"));
			columnNames.add(I18n.get("RestoreWizard.Original_saveset"));
			columnNames.add(I18n.get("RestoreWizard.Crypt_flag"));
			columnNames.add(I18n.get("RestoreWizard.Crypt_key"));
			columnNames.add(I18n.get("RestoreWizard.Client_OS"));
			columnNames.add(I18n.get("RestoreWizard.Media_pool"));
			columnNames.add(I18n.get("RestoreWizard.Saveset"));
			columnNames.add(I18n.get("RestoreWizard.Lauf"));
			columnNames.add(I18n.get("RestoreWizard.Anzahl_Medien"));
			columnNames.add(I18n.get("RestoreWizard.Source"));
			// These two headers are literal texts, not I18n keys, so they appear untranslated.
			columnNames.add("< session_id >");
			columnNames.add("< backup sub type >");
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
