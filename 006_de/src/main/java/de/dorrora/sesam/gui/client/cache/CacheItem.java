/*
 * Wraps one value with the time it was last set; the value counts as invalid once more than 10 *
 * 60 * 1000 = 600000 ms have passed.
 */
package de.dorrora.sesam.gui.client.cache;

public class CacheItem<T> {
	private T data;
	private long ts;
	private long timeOut = 10 * 60 * 1000;

	public CacheItem(T payload) {
		this.refresh(payload);
	}

	public void refresh(T data) {
		this.data = data;
		this.ts = System.currentTimeMillis();
	}

	public T data() {
		return data;
	}

	public long getTs() {
		return ts;
	}

	public boolean invalid() {
		long cur = System.currentTimeMillis();
		return ts + timeOut < cur;
	}
}
