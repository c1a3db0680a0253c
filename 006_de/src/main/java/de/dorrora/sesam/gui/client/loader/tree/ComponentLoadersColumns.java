/*
 * Builds the localized header names for the component loaders table, where each name's list
 * position is the column index defined in ComponentLoadersConstants, for example position 12,
 * "Column.RDS", matching deviceServerCol.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentLoadersColumns {

	// Column names are cached and rebuilt when the tree mode changes.

	private static List<String> columnNames;
	/**
	 * Records the mode the cached list was built for, so a call with the other mode triggers a
	 * rebuild.
	 */
	private static boolean lastTreeMode;

	public static synchronized List<String> getColumnNames(boolean treeMode) {
		// The list is rebuilt when it has never been built or the mode changed; synchronized keeps
		// concurrent callers from seeing a half-built static list.
		if(CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;

			// order must fit indices!
			columnNames = new ArrayList<>();
			// Only the first header depends on the mode; every other header is the same in both
			// modes.
			columnNames.add(treeMode ? I18n.get("Column.LoaderPoolGroupDriveMedia") : I18n.get("Column.Name"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Location"));
			columnNames.add(I18n.get("Column.Type"));
			columnNames.add(I18n.get("Column.Ctrl"));
			columnNames.add(I18n.get("Column.Slots"));
			columnNames.add(I18n.get("Column.Ports"));
			columnNames.add(I18n.get("Column.RetentionTimeMediaEol"));
			columnNames.add(I18n.get("Column.DefaultInterface"));
			columnNames.add(I18n.get("Column.EncryptionCapable"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.Device"));
			columnNames.add(I18n.get("Column.RDS"));
			columnNames.add(I18n.get("Column.DeviceBlockSize"));
			columnNames.add(I18n.get("Column.Options"));
			columnNames.add(I18n.get("Column.MaxChannels"));
			columnNames.add(I18n.get("Column.AccessMode"));
			// The cached list is shared by all callers, so it is wrapped to reject modification.
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
