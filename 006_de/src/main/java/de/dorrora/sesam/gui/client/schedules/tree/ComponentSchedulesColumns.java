/*
 * Builds the localized header names of the schedules tree table and caches them in a static list.
 * The list is rebuilt when it is empty or when treeMode differs from the previous call. Its order
 * must match the indices in ComponentSchedulesConstants.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentSchedulesColumns {
	private static List<String> columnNames;
	private static boolean lastTreeMode;

	public static synchronized List<String> getColumnNames(final boolean treeMode) {
		// Synchronized so that concurrent callers never see a half-built list; a treeMode change
		// only triggers a rebuild, and the contents are the same in both modes.
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<>();
			columnNames.add(I18n.get("Column.ScheduleEvent"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Priority"));
			columnNames.add(I18n.get("Column.MediaPool"));
			columnNames.add(I18n.get("Column.Drive"));
			columnNames.add(I18n.get("Column.Interface"));
			columnNames.add(I18n.get("Column.DataMover"));
			columnNames.add(I18n.get("Column.FollowUp"));
			columnNames.add(I18n.get("Column.MigrationTask"));
			columnNames.add(I18n.get("Column.NextExec"));
			columnNames.add(I18n.get("Column.SepComment"));
			columnNames.add(I18n.get("Column.UserComment"));
			// Returned unmodifiable, so callers cannot alter the shared cached list.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
