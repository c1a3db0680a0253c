/*
 * One day's bucket inside DailyCache: that day's items and ts, the millis time of the bucket's
 * last change.
 */
package de.dorrora.sesam.restapi.dao.cache;

import java.util.ArrayList;
import java.util.List;

public class DailyCacheItem<T> {

	public long ts;
	public List<T> item = new ArrayList<>();
	
}
