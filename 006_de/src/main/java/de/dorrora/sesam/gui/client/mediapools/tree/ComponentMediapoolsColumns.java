/*
 * Supplies the localized column labels for the media pools table, in the index order defined by
 * ComponentMediapoolsConstants (position 0 is name, position 17 is access mode). The list is
 * cached in static state together with the mode it was built for. Access is synchronized so that
 * concurrent callers never see a half-built list.
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class ComponentMediapoolsColumns {

	private static List<String> columnNames = null;
	private static boolean lastTreeMode = false;

	public static synchronized List<String> getColumnNames(boolean treeMode) {
		// The list is rebuilt when it is absent or when the requested mode differs from the cached
		// one, so alternating modes rebuild it on every call. Only the first label depends on the
		// mode. The result is unmodifiable, so callers cannot reorder the labels away from the
		// index constants.
		if (CollectionUtils.isEmpty(columnNames) || treeMode != lastTreeMode) {
			lastTreeMode = treeMode;
			columnNames = new ArrayList<>();
			columnNames.add(treeMode ? I18n.get("Column.PoolGroupDriveMedia") : I18n.get("Column.Name"));
			columnNames.add(I18n.get("Column.Server"));
			columnNames.add(I18n.get("Column.Location"));
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("Column.Type"));
			columnNames.add(I18n.get("Column.RetentionTimeMediaEol"));
			columnNames.add(I18n.get("Column.DriveGroup"));
			columnNames.add(I18n.get("Column.DefaultInterface"));
			columnNames.add(I18n.get("Column.EncryptionCapable"));
			columnNames.add(I18n.get("Column.UserComment"));
			columnNames.add(I18n.get("Column.Device"));
			columnNames.add(I18n.get("Column.RDS"));
			columnNames.add(I18n.get("Column.PathsDevice"));
			columnNames.add(I18n.get("Column.DataStoreLoader"));
			columnNames.add(I18n.get("Column.DeviceBlockSize"));
			columnNames.add(I18n.get("Column.Options"));
			columnNames.add(I18n.get("Column.MaxChannels"));
			columnNames.add(I18n.get("Column.AccessMode"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
