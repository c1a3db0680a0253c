/*
 * Builds and caches the localized header names of the commands table, in the index order of
 * ComponentCommandsConstants. The synchronized getter shares one unmodifiable list across callers
 * and rebuilds it when it is empty or when the tree mode differs from the last call.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * <p>ComponentCommandsColumns class.</p>
 *
 */
public class ComponentCommandsColumns {

	private static List<String> columnNames;
	private static boolean lastTreeMode;

	/**
	 * <p>getColumnNames.</p>
	 *
	 * @param treeMode a boolean.
	 * @return a {@link java.util.List} object.
	 */
	public synchronized static List<String> getColumnNames(boolean treeMode) {
		// The list content does not depend on treeMode; a mode switch only re-reads the I18n
		// texts. For example, calls with true, true, false build the list twice.
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Name"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Command"));
			columnNames.add(I18n.get("Column.Client"));
			columnNames.add(I18n.get("Column.UserName"));
			columnNames.add(I18n.get("Column.NextExec"));
			columnNames.add(I18n.get("Column.FollowUp"));
			columnNames.add(I18n.get("Column.UserComment"));
			// Wrapped as unmodifiable so callers cannot change the shared cached list.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
