/*
 * Rolling, bounded history of performance samples for one drive, filled by HwDrivePerfFetcher each
 * poll cycle and read through getHistories.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.model.dto.HwDrivePerfItemHistory;

import java.util.ArrayList;

public class HwDrivePerfItem {		
	private static final int PERFORMANCE_HISTORY_COUNT = 300;
	private final long id;
	public HwDrivePerfItem(Long id) {
		this.id = id;
	}
	
	private ArrayList<HwDrivePerfItemHistory> histories=new ArrayList<>();
	
	/**
	 * The trim runs before the append and only when size exceeds 300, so the list settles at 301
	 * entries. At 301 one entry is removed, leaving 300, and the append brings it back to 301.
	 */
	public void add(HwDrivePerfItemHistory history) {
		// drop the oldest entry once the history is full
		if (histories.size() > PERFORMANCE_HISTORY_COUNT)
			histories.remove(0);
		
		histories.add(history);						
	}
	
	public long getId() {
		return id;
	}
	
	/**
	 * Returns the live list itself, which the poll thread keeps changing.
	 */
	public ArrayList<HwDrivePerfItemHistory> getHistories() {
		return histories;
	}
}
