/*
 * Supplies the localized header names for the task status table. The list is built on the first
 * call and returned unmodifiable after that. Entry i is the header of column index i in
 * TaskByStatusConstants: index 22 is the element EOL header and index 23 the saveset EOL header,
 * which the cell editor listener compares against. Adding, removing or reordering entries
 * therefore has to be matched in the constants.
 */
package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class TaskByStatusColumns extends StatusColumnsInterface {

	private List<String> columnNames;

	@Override
	public List<String> getColumnNames() {
		// The list is empty only before the first call, so the I18n lookups run once and the same
		// instance is reused afterwards.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Label.Task"));
			columnNames.add(I18n.get("Column.BackupState"));
			columnNames.add(I18n.get("Column.SavesetState"));
			columnNames.add(I18n.get("ByStatusColumns.ElementLastSuccessfulRun"));
			columnNames.add(I18n.get("ByStatusColumns.ElementLastSuccessfulFull"));
			columnNames.add(I18n.get("Column.StartTime"));
			columnNames.add(I18n.get("Column.StopTime"));
			columnNames.add(I18n.get("Column.BackupId"));
			columnNames.add(I18n.get("Column.SavesetId"));
			columnNames.add(I18n.get("ByStatusColumns.ElementBlockSize"));
			columnNames.add(I18n.get("Column.DataSize"));
			columnNames.add(I18n.get("ByStatusColumns.ElementStoredSize"));
			columnNames.add(I18n.get("ByStatusColumns.ElementTotalSize"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDedupCompression"));
			columnNames.add(I18n.get("Label.Throughput"));
			columnNames.add(I18n.get("Label.Compression"));
			columnNames.add(I18n.get("Label.Level"));
			columnNames.add(I18n.get("Label.OriginalLevel"));
			columnNames.add(I18n.get("Column.Client"));
			columnNames.add(I18n.get("Column.BackupPool"));
			columnNames.add(I18n.get("Column.Label"));
			columnNames.add(I18n.get("Column.SavesetPool"));
			columnNames.add(I18n.get("ByStatusColumns.ElementEol"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSavesetEol"));
			columnNames.add(I18n.get("Column.SesamDate"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSsddFlag"));
			columnNames.add(I18n.get("Label.Message"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSessionId"));
			columnNames.add(I18n.get("Label.Server"));
			columnNames.add(I18n.get("Column.Count"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSavesetCnt"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSavesetOriginal"));
			columnNames.add(I18n.get("ByStatusColumns.ElementStartMedia"));
			columnNames.add(I18n.get("Label.UserComment"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDriveNum"));
			columnNames.add(I18n.get("ByStatusColumns.ElementVerifyStat"));
			columnNames.add(I18n.get("ByStatusColumns.ElementVerifyDate"));
			columnNames.add(I18n.get("ByStatusColumns.ElementTaskType"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSource"));
			columnNames.add(I18n.get("Column.Exclude"));
			columnNames.add(I18n.get("ByStatusColumns.ElementProcessed"));
			columnNames.add(I18n.get("ByStatusColumns.ElementNotProcessed"));
			columnNames.add(I18n.get("ByStatusColumns.ElementExcluded"));
			columnNames.add(I18n.get("ByStatusColumns.ElementLocked"));
			columnNames.add(I18n.get("ByStatusColumns.ElementExternFlag"));
			columnNames.add(I18n.get("ByStatusColumns.ElementBasedOnFull"));
			columnNames.add(I18n.get("ByStatusColumns.ElementBasedOn"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDataMover"));
			columnNames.add(I18n.get("Column.SbcStart"));
			columnNames.add(I18n.get("Column.SbcRuntime"));
			columnNames.add(I18n.get("ByStatusColumns.ElementOverallDuration"));
			// The last of the 52 names, at index 51, matching savesetSplitCol.
			columnNames.add(I18n.get("MediaDialog.Column.Split"));

			// Wrapping the list stops callers from changing the shared column order.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
