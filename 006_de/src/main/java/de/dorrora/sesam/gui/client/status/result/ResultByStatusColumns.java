/*
 * Builds the localized header texts for the result status table. It makes twenty entries on the
 * first call and caches them. Their positions are the column indexes the listener and the header
 * menu customizer rely on: 1 event type, 2 state, 4 task, 5/6 start/stop, 7 date, 10 end of life,
 * 12 data size, 13 throughput, 14 duration.
 */
package de.dorrora.sesam.gui.client.status.result;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.StatusColumnsInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResultByStatusColumns extends StatusColumnsInterface {
	/**
	 * Stays null until the first getColumnNames call. After that it holds the unmodifiable list,
	 * so the texts keep the translation that was current at that first call.
	 */
	private List<String> columnNames;

	@Override
	public List<String> getColumnNames() {
		// The check is not synchronized, so the lazy build assumes it is only called from one
		// thread, such as the Swing event thread.
		if (columnNames == null) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("ByStatusColumns.ElementEventType"));
			columnNames.add(I18n.get("Column.State"));
			columnNames.add(I18n.get("Label.Object"));
			columnNames.add(I18n.get("Column.Task"));
			columnNames.add(I18n.get("Column.StartTime"));
			columnNames.add(I18n.get("Column.StopTime"));
			columnNames.add(I18n.get("Column.SesamDate"));
			columnNames.add(I18n.get("Label.Saveset"));
			columnNames.add(I18n.get("Column.Client"));
			columnNames.add(I18n.get("ByStatusColumns.ElementEol"));
			columnNames.add(I18n.get("Label.Drive"));
			columnNames.add(I18n.get("Column.DataSize"));
			columnNames.add(I18n.get("Column.Throughput"));
			columnNames.add(I18n.get("Label.Duration"));
			columnNames.add(I18n.get("ByStatusColumns.ElementSessionId"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Label.Pool"));
			columnNames.add(I18n.get("Label.Message"));
			columnNames.add(I18n.get("Label.UserComment"));
			// Wrapping the list makes any add or set by a caller throw, so the shared column order
			// cannot be changed by accident.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
