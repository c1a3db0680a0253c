/*
 * Builds a media pool filter with the inactive flag set to "0" and returns the pools that the
 * given data access object matches for it.
 */
package de.dorrora.sesam.gui.client.access;

import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.restapi.core.filter.MediaPoolsFilter;

import java.util.List;

public class FilterDataAccess {
	public static List<MediaPools> getActiveMediaPools(RMIDataAccess dbAccess) {
		MediaPoolsFilter filter = new MediaPoolsFilter();
		filter.setInactive("0");
		return dbAccess.filterMediaPools(filter);
	}
}
