/*
 * Holds one list of dates for an hour. fill parses strings through HumanDate and put copies dates;
 * both drop nulls and restart the one-hour window.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.common.date.HumanDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateListCache {
	private final long TTL = 3600000;
	private List<Date> sesamDates = null;
	private long next = -1;

	public List<Date> get() {
		// Returns null before the first fill or put, because next starts at -1, and again once the
		// hour has passed, so callers must reload and refill.
		if (System.currentTimeMillis() > next) {
			return null;
		} else {
			return sesamDates;
		}
	}

	public List<Date> fill(List<String> dates) {
		List<Date> results = new ArrayList<>();
		Date cur;
		for (String s : dates) {
			if (s != null) {
				cur = HumanDate.toDate(s);
				if (cur != null) {
					results.add(cur);
				}
			}
		}
		sesamDates = results;
		next = System.currentTimeMillis() + TTL;
		return results;
	}
	
	public List<Date> put(List<Date> dates) {
		List<Date> results = new ArrayList<>();
		for (Date s : dates) {
			if (s != null) {
				results.add(s);
			}
		}
		sesamDates = results;
		next = System.currentTimeMillis() + TTL;
		return results;
	}
}
