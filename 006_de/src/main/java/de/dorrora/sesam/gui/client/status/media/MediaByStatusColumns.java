/*
 * Supplies the localized header labels for the media status table, built once and then cached. The
 * position of each label is the column index that code reading the rows uses; for example
 * Column.Server is at 10 and Column.Id at 19.
 */
package de.dorrora.sesam.gui.client.status.media;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class MediaByStatusColumns extends StatusColumnsInterface {

	/**
	 * Stays null until the first getColumnNames call, and then holds the read-only list of 28
	 * labels.
	 */
	private List<String> columnNames = null;

	@Override
	public List<String> getColumnNames() {
		// The labels are built when the cache is null or empty, so I18n.get is called on the first
		// request only. Later calls return the same list, and a language change after that first
		// call is not reflected.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Label"));
			columnNames.add(I18n.get("Column.State"));
			columnNames.add(I18n.get("Label.Action"));
			columnNames.add(I18n.get("Column.StartTime"));
			columnNames.add(I18n.get("Column.StopTime"));
			columnNames.add(I18n.get("Column.Duration"));
			columnNames.add(I18n.get("Column.Client"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDriveNum"));
			columnNames.add(I18n.get("Column.SesamDate"));
			columnNames.add(I18n.get("Column.Message"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Throughput"));
			columnNames.add(I18n.get("Label.Pool"));
			columnNames.add(I18n.get("ByStatusColumns.ElementBlocks"));
			columnNames.add(I18n.get("ByStatusColumns.ElementRun"));
			columnNames.add(I18n.get("Label.Priority"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSessionId"));
			columnNames.add(I18n.get("Label.Device"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDeviceName"));
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("ByStatusColumns.ElementCheckFlag"));
			columnNames.add(I18n.get("Column.DataStore"));
			columnNames.add(I18n.get("ByStatusColumns.ElementBarcode"));
			columnNames.add(I18n.get("ByStatusColumns.ElementLoader"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSlotRange"));
			columnNames.add(I18n.get("Label.Size"));
			columnNames.add(I18n.get("ByStatusColumns.ElementDriveType"));
			columnNames.add(I18n.get("Column.MediaType"));

			// Wrapping the list makes callers unable to add, remove or reorder labels, which would
			// shift every column index read elsewhere.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
