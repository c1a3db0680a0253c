/*
 * Builds the localized header names for the restore tree table once, as 26 entries whose positions
 * match the indices in RestoreByStatusConstants. Inserting or moving a name shifts every later
 * column index used by RestoreByStatus.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RestoreByStatusColumns extends StatusColumnsInterface {

	/**
	 * Null until the first call, then an unmodifiable list.
	 */
	private List<String> columnNames;

	/**
	 * Contains all necessary names for the headers of the treeTable columns.
	 * 
	 * @return the columnNames in {@link List<String>}
	 */
	
	@Override
	public List<String> getColumnNames() {
		// isEmpty also covers null; once filled, the list is never empty, so the names are
		// translated only on the first call and keep that language.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<>();
			columnNames.add(I18n.get("Column.RestoreTask"));
			columnNames.add(I18n.get("Column.State"));
			columnNames.add(I18n.get("Column.StartTime"));
			columnNames.add(I18n.get("Column.StopTime"));
			columnNames.add(I18n.get("Column.DataSize"));
			columnNames.add(I18n.get("Column.RestoreSize"));

			columnNames.add(I18n.get("Column.Progress"));
			columnNames.add(I18n.get("Column.SbcStart"));
			columnNames.add(I18n.get("Column.SbcRuntime"));
			columnNames.add(I18n.get("Column.Throughput"));

			columnNames.add(I18n.get("Column.Mode"));
			columnNames.add(I18n.get("Column.Client"));
			columnNames.add(I18n.get("Column.MediaPool"));
			columnNames.add(I18n.get("Column.SesamDate"));
			columnNames.add(I18n.get("Column.Message"));
			columnNames.add(I18n.get("Column.Task"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Count"));
			columnNames.add(I18n.get("Column.Drive"));
			columnNames.add(I18n.get("Column.Saveset"));
			columnNames.add(I18n.get("Column.MainTask"));
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.RestoreType"));
			columnNames.add(I18n.get("Column.GenerationMode"));
			columnNames.add(I18n.get("Column.TreeType"));
			// Wrapped so callers cannot add, remove or reorder headers.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
