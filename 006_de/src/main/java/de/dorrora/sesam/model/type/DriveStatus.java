/*
 * Maps drive status text to constants that also tell whether the drive is writing or reading;
 * SMS_WRT and DS_WRITE count as writing, SMS_READ and DS_READ as reading, and EXCLUSIVE_BUSY and
 * IDLE as neither.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum DriveStatus implements Serializable {
	SMS_WRT("SMS_WRT", true, false),
	SMS_READ("SMS_READ", false, true),
	DS_WRITE("WRITE", true, false),
	DS_READ("READ", false, true),
	EXCLUSIVE_BUSY("EXCLUSIVE_BUSY", false, false),
	IDLE("IDLE", false, false);

	private final String status;
	private final boolean write;
	private final boolean read;

	DriveStatus(String status, boolean write, boolean read) {
		this.status = status;
		this.write = write;
		this.read = read;
	}

	/**
	 * @param s
	 * @return the DriveStatus
	 */
	public static DriveStatus fromString(String s) {
		// With no NONE constant, null and unknown text both return null, so callers must check the
		// result.
		if (s == null) {
			return null;
		}
		for (final DriveStatus st : DriveStatus.values()) {
			if (st.status.equalsIgnoreCase(s)) {
				return st;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return this.status;
	}

	/**
	 * @return the write
	 */
	public boolean isWrite() {
		return write;
	}

	/**
	 * @return the read
	 */
	public boolean isRead() {
		return read;
	}
}
