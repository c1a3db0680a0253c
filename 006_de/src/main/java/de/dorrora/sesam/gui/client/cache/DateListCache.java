/*
 * Caches a list of dates as two sorted SepDate lists, one holding each date's start of day and one
 * its end of day, valid for fifteen minutes after each put. Callers are expected to check isValid
 * before reading get or getEnd, and put(null) clears both lists and the expiry.
 */
package de.dorrora.sesam.gui.client.cache;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.SepDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Kleine Utilityklasse fuer Date-Eintraege.<br>
 */
public final class DateListCache {

    /**
     * Time to live of the cached date lists<br>
     */
    private final long TTL = 15L * 60 * 1000; // 15 Minuten

    private List<SepDate> sesamDates;
    private List<SepDate> sesamEndDates;

    /**
     * Expiry time in epoch milliseconds; -1 keeps isValid false until the first non-null put.
     */
    private long next = -1L;

    public List<SepDate> get() {
        return sesamDates;
    }

    public List<SepDate> getEnd() {
        return sesamEndDates;
    }

    public boolean isValid() {
        return System.currentTimeMillis() < next;
    }

    public void put(final List<Date> dates) {
        if (dates == null) {
            next = -1L;
            sesamDates = null;
            sesamEndDates = null;
            return;
        }

        sesamDates = new ArrayList<>();
        sesamEndDates = new ArrayList<>();
        for (Date s : dates) {
            // Null entries are skipped, so both lists get the same count.
            if (s != null) {
                sesamDates.add(new SepDate(HumanDate.getStartOfDay(s)));
                sesamEndDates.add(new SepDate(HumanDate.getEndOfDay(s)));
            }
        }
        Collections.sort(sesamDates, SepDate.sorter());
        Collections.sort(sesamEndDates, SepDate.sorter());
        // Example: a put at time 1,000 ms expires at 901,000 ms.
        next = System.currentTimeMillis() + TTL;
    }
}
