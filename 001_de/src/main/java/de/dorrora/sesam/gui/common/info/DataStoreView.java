/*
 * Extends DataStore with media pool and device texts that are reached only through their
 * accessors; toString adds nothing and returns DataStore's dump.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;

/**
 * The model class has information about data stores
 */
public class DataStoreView extends DataStore {
	/**
	 * These look up the NAME and COMMENT keys, so they hold the same text as DataStore.NAME and
	 * DataStore.COMMENT.
	 */
	public static final String DRIVE_NUM = LocalStrings.getString("NAME");
	public static final String MEDIA_POOL_NAME = LocalStrings.getString("COMMENT");
	private String mediapools = null;
	private String devices = null;

	public void setMediapools(String mediapools) {
		this.mediapools = mediapools;
	}
	
	public String getMediapools() {
		return mediapools;
	}
	
	@Override
	public String toString() {
		String rs = null;

		rs = super.toString();

		return rs;
	}

	public void setDevices(String devices) {
		this.devices = devices;
	}

	public String getDevices() {
		return devices;
	}
}
