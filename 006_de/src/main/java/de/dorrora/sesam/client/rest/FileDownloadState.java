/*
 * Tracks download progress and a smoothed transfer rate, and reports to subclasses through update.
 * Setting a total calls update with 0, and setting the current position may call it with a new
 * rate estimate.
 */
package de.dorrora.sesam.client.rest;

public abstract class FileDownloadState {

	private long total = -1;
	private long cur = -1;

	private long gLastSpeedCheck = -1;
	private long lastSpeedCheckTime = -1;
	private long curSpeed;
	private static long MIN_DIFFTIME = 3* 500;

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
		update(0);
	}

	public long getCur() {
		return cur;
	}

	public void setCur(long cur) {
		this.cur = cur;
		avgSpeed();
	}

	/**
	 * Returns the rate in units of cur per second. The first nonzero call only records a baseline
	 * and returns 1. Later calls within 1500 ms return the cached value. Otherwise the new rate is
	 * weighted 3:1 against the old one: old 1 and 1000 units in 1000 ms give (1+3*1000)/4 = 750.
	 */
	public long avgSpeed() {
		if (cur == 0) {
			return 0;
		}
		if (gLastSpeedCheck == -1) {
			lastSpeedCheckTime = System.currentTimeMillis();
			gLastSpeedCheck = cur;
			curSpeed = 1L;
			return 1L;
		}

		if (System.currentTimeMillis() - lastSpeedCheckTime< MIN_DIFFTIME) {
			return curSpeed;
		}
		long c = (cur - gLastSpeedCheck)* 1000/(System.currentTimeMillis() - lastSpeedCheckTime);
		lastSpeedCheckTime = System.currentTimeMillis();
		gLastSpeedCheck = cur;
		curSpeed = (curSpeed+ (3*c))/4;
		update(curSpeed);
		return curSpeed;
	}
	public abstract void update(long speed);
	public abstract void done();
}
