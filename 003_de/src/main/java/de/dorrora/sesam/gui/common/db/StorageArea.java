/*
 * Bundles one media pool with two arrays, one of location records and one of relation records, in
 * a mutable holder that does no checks or copying. The pool is the only thing set at construction.
 * The arrays are filled later through their setters, and each getter returns the stored reference
 * as it is.
 */
package de.dorrora.sesam.gui.common.db;

import de.dorrora.sesam.gui.common.info.MediaPool;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.sesam.gui.common.info.MediapoolRelation;

public class StorageArea {

	MediaPool mediaPool;
	/**
	 * Stays null until setMediapoolLocationsInfos is called, because the constructor sets only the
	 * pool.
	 */
	MediapoolLocation[] mediapoolLocationsInfos;
	/**
	 * Also null until its setter runs, so readers of either array must handle null as well as an
	 * empty array.
	 */
	MediapoolRelation[] mediapoolRelationsInfos;

	public StorageArea(MediaPool mediaPool) {
		this.mediaPool = mediaPool;
	}

	/**
	 * @return mediapoolLocationsInfos
	 */
	public MediapoolLocation[] getMediapoolLocationsInfos() {
		return mediapoolLocationsInfos;
	}

	/**
	 * @param mediapoolLocationsInfos to set
	 */
	public void setMediapoolLocationsInfos(MediapoolLocation[] mediapoolLocationsInfos) {
		this.mediapoolLocationsInfos = mediapoolLocationsInfos;
	}

	/**
	 * @return mediapoolRelationsInfos
	 */
	public MediapoolRelation[] getMediapoolRelationsInfos() {
		return mediapoolRelationsInfos;
	}

	/**
	 * @param mediapoolRelationsInfos to set
	 */
	public void setMediapoolRelationsInfos(
			MediapoolRelation[] mediapoolRelationsInfos) {
		this.mediapoolRelationsInfos = mediapoolRelationsInfos;
	}

	/**
	 * @return mediaPool
	 */
	public MediaPool getMediaPoolsInfo() {
		// Returns the single pool given to the constructor or to setMediaPoolsInfo, despite the
		// plural in the method name.
		return mediaPool;
	}

	/**
	 * @param mediaPool to set
	 */
	public void setMediaPoolsInfo(MediaPool mediaPool) {
		this.mediaPool = mediaPool;
	}

}
