/*
 * Supplies the localized header labels of the tasks tree table, one per column, in the index order
 * of ComponentTasksConstants. The list is cached in static fields and rebuilt only when it is
 * empty or when the requested mode differs from the mode it was built for.
 */
package de.dorrora.sesam.gui.client.tasks.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentTasksColumns {
	/**
	 * Cached, unmodifiable label list; null until the first call.
	 */
	private static List<String> columnNames;
	/**
	 * Mode the cache was built for; it starts false, but the first call rebuilds anyway because
	 * the list is still null.
	 */
	private static boolean lastTreeMode;

	/**
	 * Synchronized on the class, so no caller reads the shared fields while another is rebuilding
	 * them. Alternating calls, such as tree, list, tree, rebuild the list each time, and every
	 * rebuild resolves the labels through I18n again.
	 */
	public synchronized static List<String> getColumnNames(boolean treeMode) {
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<>();
			// Only the first label depends on the mode: key Column.LocationClientTask in tree
			// mode, Column.Name in list mode.
			columnNames.add(I18n.get(treeMode ? "Column.LocationClientTask" : "Column.Name")); //$NON-NLS-1$//$NON-NLS-2$
			// Position i must match constant i of ComponentTasksConstants, from Server at 1 to
			// LastCopyBackup at 44, so a new column needs both changed together.
			columnNames.add(I18n.get("Column.Server")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Location")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Client")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.OperatingSystem")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.TaskType")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.SubType")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.SepComment")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.UserComment")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.TaskGroup")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Source")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.SourceEncoding")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.SourceUuid")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Exclude")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.ExcludeType")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.State")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.BackupCmd")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.BackupOptions")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.BackupSrvOptions")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.RestoreOptions")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.RestoreSrvOptions")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.PrePost")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.RestorePrePost")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.NfsMount")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.MultiSource")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.MultiSourceType")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.FileSystem")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Granularity")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.BsrFlag")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.CompressFlag")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.CryptFlag")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.CryptKey")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.CryptSavekeyFlag")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.SnapshotFlags")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.DataMover")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.NodeFlag")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.PreferredMode")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.AllowOtherMode")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.UserName")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.Password")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.LastFullBackup")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.LastDiffBackup")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.LastIncrBackup")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.LastFdiBackup")); //$NON-NLS-1$
			columnNames.add(I18n.get("Column.LastCopyBackup")); //$NON-NLS-1$
			// Made unmodifiable so callers cannot change the shared cache.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
