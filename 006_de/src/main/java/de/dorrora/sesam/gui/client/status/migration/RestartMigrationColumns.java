/*
 * Column names for the restart dialog: the by-status names with a localized Restart header
 * inserted at index 0, built once and cached as an unmodifiable list.
 */
package de.dorrora.sesam.gui.client.status.migration;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class RestartMigrationColumns extends MigrationByStatusColumns {
	private List<String> columnNames;

	@Override
	public List<String> getColumnNames() {
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<>(super.getColumnNames());
			columnNames.add(0, I18n.get("RestartTasksDialog.Column.Restart"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
