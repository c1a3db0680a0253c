package de.dorrora.sesam.gui.client.status.task;

/**
 * Klasse TaskByStatusConstants
 */
public class TaskByStatusConstants {
	/**
	 * Session identifikation
	 */
	public static final int sessionIdCol = 0;
	/**
	 * Server identifikator
	 */
	public static final int serverNameCol = 1;
	/**
	 * State art identifikator
	 */
	public static final int stateArtCol = 2;
	/**
	 * State identifikator
	 */
	public static final int stateCol = 3;
	/**
	 * Task identifikator
	 */
	public static final int taskCol = 4;
	/**
	 * Sesamdate identifikator
	 */
	public static final int sesamDateCol = 5;
	/**
	 * Start time identifikator
	 */
	public static final int startTimCol = 6;
	/**
	 * Stop time identifikator
	 */
	public static final int stopTimCol = 7;
	/**
	 * fdi_typ identifikator
	 */
	public static final int fdiTypCol = 8;
	/**
	 * cnt identifikator
	 */
	public static final int cntCol = 9;
	/**
	 * blocks identifikator
	 */
	public static final int blocksCol = 10;
	/**
	 * saveset identifikator
	 */
	public static final int savesetCol = 11;
	/**
	 * saveset original identifikator
	 */
	public static final int savesetoriginalCol = 12;
	/**
	 * client identifikator
	 */
	public static final int clientCol = 13;
	/**
	 * lastfull identifikator
	 */
	public static final int lastFullCol = 14;
	/**
	 * msg identifikator
	 */
	public static final int msgCol = 15;
	/**
	 * media pool identifikator
	 */
	public static final int mediaPoolCol = 16;
	

}
