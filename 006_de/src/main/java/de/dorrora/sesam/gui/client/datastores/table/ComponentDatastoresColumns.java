/*
 * Builds the localized header list for the datastore view: 33 names whose positions match the
 * index constants in ComponentDatastoresConstants, with only the first header differing between
 * tree and table mode. One list is cached together with the mode it was built for. The method is
 * synchronized, so concurrent callers wait for a build in progress instead of seeing a half-filled
 * list.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentDatastoresColumns {

	private static List<String> columnNames;

	private static boolean lastTreeMode;

	/**
	 * Returns the cached column names, rebuilding them when the view mode changes.
	 */
	public static synchronized List<String> getColumnNames(final boolean treeMode) {
		// A null or empty cache forces a build, even on the first call with treeMode false, which
		// equals the default of lastTreeMode. Switching modes rebuilds the list, and only a
		// rebuild fetches the header texts again.
		if ( CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<>();
			columnNames.add(treeMode
					? I18n.get("Column.DataStorePoolGroupDrive") // Tree
					: I18n.get("Column.Name")); // Table
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Location"));
			columnNames.add(I18n.get("Column.Type"));
			columnNames.add(I18n.get("Column.Total"));
			columnNames.add(I18n.get("Column.Capacity"));
			columnNames.add(I18n.get("Column.HighWaterMark"));
			columnNames.add(I18n.get("Column.TrashSize"));
			columnNames.add(I18n.get("Column.Filled"));
			columnNames.add(I18n.get("Column.Stored"));
			columnNames.add(I18n.get("Column.Trash"));
			columnNames.add(I18n.get("Column.Dedup"));
			columnNames.add(I18n.get("Column.Used"));
			columnNames.add(I18n.get("Column.Free"));
			columnNames.add(I18n.get("Column.Utilization"));
			columnNames.add(I18n.get("Column.State"));
			columnNames.add(I18n.get("Column.SanityState"));
			columnNames.add(I18n.get("Column.SanityMsg"));
			columnNames.add(I18n.get("Column.CloneState"));
			columnNames.add(I18n.get("Column.CloneMsg"));
			columnNames.add(I18n.get("Column.FsckState"));
			columnNames.add(I18n.get("Column.FsckMsg"));
			columnNames.add(I18n.get("Column.AccessMode"));
			columnNames.add(I18n.get("Column.LastAction"));
			columnNames.add(I18n.get("Column.Timestamp"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.Message"));
			columnNames.add(I18n.get("Column.MediaPools"));
			columnNames.add(I18n.get("Column.DriveGroup"));
			columnNames.add(I18n.get("Column.Paths"));
			columnNames.add(I18n.get("Column.RDS"));
			columnNames.add(I18n.get("Column.MaxChannels"));
			columnNames.add(I18n.get("Column.RetentionTime"));
			// Wrapped as unmodifiable so callers cannot change the shared cached list.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
