/*
 * Supplies the localized header names of the component task groups table. They are looked up
 * through I18n and cached in a static list whose positions match the index constants in
 * ComponentTaskGroupsConstants.
 */
package de.dorrora.sesam.gui.client.taskgroups.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentTaskGroupsColumns {
	private static List<String> columnNames;
	private static boolean lastTreeMode;

	public static synchronized List<String> getColumnNames(final boolean treeMode) {
		// The list is rebuilt when it is still empty or when the requested tree mode differs from
		// the previous call. Synchronized keeps two threads from rebuilding the shared static at
		// the same time. The result is wrapped as unmodifiable, so callers cannot reorder the
		// cached headers.
		if (CollectionUtils.isEmpty(columnNames) || (treeMode != lastTreeMode)) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Name")); // 0
			columnNames.add(I18n.get("Column.Server")); // 1
			columnNames.add(I18n.get("Column.Location")); // 2
			columnNames.add(I18n.get("Column.Client")); // 3
			columnNames.add(I18n.get("Column.TaskType")); // 4
			columnNames.add(I18n.get("Column.SubType")); // 5
			columnNames.add(I18n.get("Column.Execute")); // 6
			columnNames.add(I18n.get("Column.Source")); // 7
			columnNames.add(I18n.get("Column.Exclude")); // 8
			columnNames.add(I18n.get("Column.ExcludeType")); // 9
			columnNames.add(I18n.get("Column.State")); // 10
			columnNames.add(I18n.get("Column.DataMover")); // 11
			columnNames.add(I18n.get("Column.SepComment")); // 12
			columnNames.add(I18n.get("Column.UserComment")); // 13
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
