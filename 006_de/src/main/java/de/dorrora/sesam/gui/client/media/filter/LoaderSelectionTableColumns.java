package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Utility class for selection table columns.
 * 
 */
public class LoaderSelectionTableColumns {

	/**
	 * Cached column names for use in the selection table.
	 */
	private static List<String> columnNames;

	/**
	 * Get column names. The list is unmodifiable.
	 * 
	 * @return
	 */
	public static synchronized List<String> getColumnNames() {
		// The built list is never empty, so it is created only on the first call. Labels are
		// resolved then and kept. The order must match LoaderSelectionTableConstants: id at 0,
		// device at 1.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.LoaderId"));
			columnNames.add(I18n.get("Column.Device"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
