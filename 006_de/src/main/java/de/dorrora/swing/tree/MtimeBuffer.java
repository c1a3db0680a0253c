package de.dorrora.swing.tree;

import de.dorrora.sesam.common.date.DateUtils;

import java.util.Date;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fixed-size ring buffer of mtimes, guarded by one lock. Once full, each put overwrites the oldest
 * entry, and get then returns the oldest one still held. Capacity must be at least 1: a capacity
 * of 0 makes put throw.
 */
public final class MtimeBuffer {
	/**
	 * buffer
	 */
	private final Date[] elements;
	/**
	 * capacity
	 */
	private int capacity = 0;
	/**
	 * write position
	 */
	private int writePos = 0;
	/**
	 * read position
	 */
	private int readPos = 0;
	/**
	 * whether the write position has wrapped around at least once
	 */
	private boolean flipped = false;
	/**
	 * Main lock guarding all access
	 */
	private final ReentrantLock lock;

	/**
	 * constructor
	 * @param capacity buffer capacity
	 */
	public MtimeBuffer(int capacity) {
		this.lock = new ReentrantLock();
		this.capacity = capacity;
		this.elements = new Date[capacity];
	}

	/**
	 * put new mtime to first free position (overwrite earliest)
	 * @param element mtime to put into buffer
	 */
	public void put(Date element) {
		lock.lock();
		try {
			// The wrap is lazy. After filling the last slot, writePos stays at capacity until the
			// next put. getLastPut and toString both allow for that value.
			if (writePos >= this.capacity) {
				writePos = 0;
				flipped = true;
			}
			// After a wrap, the slot about to be written holds the oldest entry, so the read
			// cursor moves to the next oldest. For example, with capacity 3 and puts a, b, c, d,
			// get returns b.
			if (flipped) {
				readPos++;
				if (readPos >= this.capacity) {
					readPos = 0;
				}
			}
			elements[writePos] = element;
			writePos++;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * gets mtime at the read cursor
	 * @return date at this pos
	 */
	public Date get() {
		// Returns null before the first put.
		Date element = null;
		lock.lock();
		try {
			element = elements[readPos];
		} finally {
			lock.unlock();
		}
		return element;
	}

	/**
	 * get last element, but does not set the read pos cursor
	 * @return last mtime entered via put
	 */
	public Date getLastPut() {
		Date element = null;
		// writePos is always one past the last written slot. It is 0 only before any put, and then
		// the last slot is read and is null.
		int pos = writePos > 0 ? writePos - 1 : capacity - 1;
		lock.lock();
		try {
			element = elements[pos];
		} finally {
			lock.unlock();
		}
		return element;
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append(this.getClass().getSimpleName()).append(": [ ");
		lock.lock();
		try {
			for (int i=0; i<capacity; i++) {
				Date d = elements[i];
				if (d != null) {
					buffer.append("'").append(DateUtils.dateToTableFormatStr(d)).append("'");
				} else {
					buffer.append("'null'");
				}
				// When writePos equals capacity, slot 0 is marked "w" because the next put writes
				// there.
				if (i == writePos || i == readPos || (i == 0 && writePos >= capacity)) {
					buffer.append(" (");
					if (i == writePos || (i == 0 && writePos >= capacity)) {
						buffer.append("w");
					}
					if (i == readPos) {
						buffer.append("r");
					}
					buffer.append(")");
				}
				if (i<capacity-1) {
					buffer.append(", ");
				}
			}
		} finally {
			lock.unlock();
		}
		buffer.append(" ]");
		return buffer.toString();
	}
}
