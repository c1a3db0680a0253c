/*
 * Supplies localized users-table headers in the order of the UsersConstants indices, building the
 * list on the first call and then returning it as an unmodifiable list.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class UsersTableColumns {
	private static List<String> columnNames;
	public static int[] colsToHide = new int[] {
			UsersConstants.idCol,
			UsersConstants.originCol
	};

	public static List<String> getColumnNames() {
		// isEmpty also covers the null state before the first call, so the headers are built once
		// and reused afterwards.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<>();
			columnNames.add(I18n.get("Table.Column.Id"));
			columnNames.add(I18n.get("Label.Name"));
			columnNames.add(I18n.get("Label.Password"));
			columnNames.add(I18n.get("Table.Column.Enabled"));
			columnNames.add(I18n.get("Label.Comment"));
			columnNames.add(I18n.get("Column.Groups"));
			columnNames.add(I18n.get("Column.Origin"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
