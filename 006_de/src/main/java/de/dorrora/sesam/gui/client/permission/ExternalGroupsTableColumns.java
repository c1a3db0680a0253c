/*
 * Supplies the localized header names of the external groups table, in column order: external
 * group, internal group, comment.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ExternalGroupsTableColumns {

	/**
	 * Built on first use, then shared as an unmodifiable list; rebuilt only while null or empty.
	 */
	private static List<String> columnNames;

	/**
	 * Empty, so no column is hidden.
	 */
	public static int[] colsToHide = new int[] {};

	/** Return the list of names of columns */
	public static List<String> getColumnNames() {
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<>();
			columnNames.add(I18n.get("Table.Column_External_Group")); // 0
			columnNames.add(I18n.get("Table.Column_Internal_Group")); // 1
			columnNames.add(I18n.get("Label.Comment"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
