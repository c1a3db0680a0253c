/*
 * Supplies the localized names of the five group table columns: ID, name, role, enabled and
 * comment.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class GroupsTableColumns {
	private static List<String> columnNames;
	
	/**
	 * Index 0 refers to the ID entry of the name list.
	 */
	public static int[] colsToHide = new int[] { 0 };
	
	public static List<String> getColumnNames() {
		// Built on first call and stored as an unmodifiable list; rebuilt only while the list is
		// null or empty.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();

			columnNames.add(I18n.get("Table.Column.Id")); // ID
			columnNames.add(I18n.get("Label.Name")); // NAME
			columnNames.add(I18n.get("Label.Role")); // ROLE
			columnNames.add(I18n.get("Table.Column.Enabled")); // ENABLED
			columnNames.add(I18n.get("Label.Comment")); // COMMENT

			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
