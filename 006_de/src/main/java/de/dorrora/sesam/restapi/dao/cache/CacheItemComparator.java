/*
 * Pluggable equality test that DailyCache.updateDay uses to decide whether a freshly loaded day
 * still matches the cached list.
 */
package de.dorrora.sesam.restapi.dao.cache;

public interface CacheItemComparator<T> {

	boolean equals(T first, T second);

}
