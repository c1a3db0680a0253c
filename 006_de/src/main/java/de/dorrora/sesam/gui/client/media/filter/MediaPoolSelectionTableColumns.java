package de.dorrora.sesam.gui.client.media.filter;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Utility class for the columns of the media pool selection table.
 * 
 */
public class MediaPoolSelectionTableColumns {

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
		// The order must match MediaPoolSelectionTableFilter: the (hidden) pool id at 0, the pool
		// name at 1.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("Column.Id"));
			columnNames.add(I18n.get("Column.MediaPool"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}

}
