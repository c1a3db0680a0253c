/*
 * Groups items by calendar day, keyed by DateUtils.getDay, and keeps one change stamp, latestTs,
 * so callers can poll for changes. get and getAll return null when the caller's stamp is not older
 * than latestTs, and otherwise return the items. add appends one item at a time. updateDay
 * replaces a day's whole list but moves the stamps only when the contents differ under the
 * supplied comparator. needUpdate tells a refresher whether timeToWait ms have passed since the
 * last updateDay.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.gui.common.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DailyCache<T> {

	private HashMap<Long, DailyCacheItem<T>> cache = new HashMap<>();
	/**
	 * Key of the newest day seen; only add moves it, so it stays null until the first add.
	 */
	private Long latest = null;
	/**
	 * Starts at construction time, so a caller polling with an older stamp, such as 0, receives
	 * data on its first call.
	 */
	private long latestTs=System.currentTimeMillis();
	private long timeToWait;
	/**
	 * Stays 0 until the first updateDay, so needUpdate reports true before any refresh for any
	 * timeToWait below the current epoch millis.
	 */
	private long lastUpdate;

	public DailyCache(long timeToWait) {
		this.timeToWait=timeToWait;
	}

	public DailyCacheItem<T> getLatest() {
		return cache.get(latest);
	}

	public void clear() {
		// Moving latestTs makes every poller see a change and fetch the now empty list.
		latestTs=System.currentTimeMillis();
		cache.clear();
	}

	public void add(Date date, T t) {
		long day = DateUtils.getDay(date);
		if(latest==null || latest < day) {
			latest=day;
		}
		DailyCacheItem<T> result = cache.get(day);
		if(result==null) {
			result = new DailyCacheItem<T>();
			cache.put(day, result);
		}
		result.item.add(t);
		// The day's stamp and the global stamp share one value, so an item added now is reported
		// to any caller whose stamp is older.
		result.ts=System.currentTimeMillis();
		latestTs=result.ts;
	}

	public List<T> getAll(long ts) {
		List<T> all = new ArrayList<T>();
		// Null means "nothing newer than your stamp", which callers must tell apart from an empty
		// list. Example: with latestTs 1000, ts 1000 gives null and ts 999 gives every cached
		// item.
		if(ts>=latestTs)
			return null;
		for(DailyCacheItem<T> result : cache.values()) {
			all.addAll(result.item);
		}
		return all;
	}

	/**
	 * The comparison works as a multiset. Each fresh item consumes one comparator-equal match from
	 * a copy of the cached list, and any unmatched item or leftover counts as a change. Example:
	 * cached [a,b] and fresh [b,a] is no change; cached [a,b] and fresh [a,a] is a change, because
	 * the second a finds only b.
	 */
	public void updateDay(Date date, List<T> fromDay, CacheItemComparator<T> cacheItemComparator) {
		lastUpdate=System.currentTimeMillis();
		long day = DateUtils.getDay(date);
		DailyCacheItem<T> result = cache.get(day);
		boolean requireUpdate=false;
		if(result==null) {
			result = new DailyCacheItem<>();
			cache.put(day, result);
			// A day seen for the first time with an empty list is not treated as a change.
			requireUpdate=!fromDay.isEmpty();
		} else if (result.item==null || fromDay.size()!=result.item.size()) {
			requireUpdate=true;
		} else {
			ArrayList<T> toCompare = new ArrayList<>(result.item);
			for(T item : fromDay) {
				boolean found = false;
				for(int i=0; i<toCompare.size(); i++) {
					T exist = toCompare.get(i);
					if(cacheItemComparator.equals(item, exist)) {
						found=true;
						toCompare.remove(i);
						break;
					}
				}
				if(!found) {
					requireUpdate=true;
					break;
				}
			}
			if(!toCompare.isEmpty())
				requireUpdate=true;
		}
		if(requireUpdate) {
			result.ts=System.currentTimeMillis();
			latestTs=System.currentTimeMillis();
		}
		// The caller's list is stored even when nothing changed, so the cache keeps a reference to
		// it rather than its own copy.
		result.item=fromDay;
	}

	public Long getTimestamp() {
		return latestTs;
	}

	public List<T> get(Date[] dates, Long ts) {
		// ts is unboxed here, so it must not be null.
		if(ts>=latestTs)
			return null;
		Long startDate=null;
		Long endDate=null;
		if(dates!=null && dates.length>0) startDate = DateUtils.getDay(dates[0]);
		if(dates!=null && dates.length>1) endDate = DateUtils.getDay(dates[1]);
		// With neither bound present, the result equals getAll over every day.
		if(startDate==null && endDate==null)
			return getAll(ts);
		List<T> all = new ArrayList<T>();
		for (Iterator<Map.Entry<Long, DailyCacheItem<T>>> iterator = cache.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Long, DailyCacheItem<T>> result = iterator.next();
			// Both bounds are inclusive day keys. A single-element array gives every day from the
			// start onward. Example: dates [d] keeps day(d) and every later day.
			if((startDate!=null && result.getKey().longValue()<startDate) || (endDate!=null && result.getKey().longValue()>endDate))
				continue;
			all.addAll(result.getValue().item);
		}
		return all;
	}

	public boolean needUpdate() {
		long now=System.currentTimeMillis();
		// Example: with timeToWait 60000 and lastUpdate 1000, this becomes true once now exceeds
		// 61000.
		return now>(lastUpdate+timeToWait);
	}

	/**
	 * Builds one line per day in the form "dayKey: {count} = items". Iteration follows HashMap
	 * order, not date order.
	 */
	public String getCache() {
		StringBuffer buf = new StringBuffer();
		for (Iterator<Map.Entry<Long, DailyCacheItem<T>>> iterator = cache.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<Long, DailyCacheItem<T>> result = iterator.next();
			buf.append(result.getKey());
			buf.append(": {");
			buf.append(result.getValue().item.size());
			buf.append("} = ");
			buf.append(result.getValue().item);
			buf.append("\n");
		}
		return buf.toString();
	}

	public int size() {
		return cache.size();
	}

}
