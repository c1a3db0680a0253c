package de.dorrora.sesam.gui.client.status.restore;

/**
 * 
 * This Class provides the Columnconstants of Table TaskByStatus
 */
public class RestoreByStatusConstants 
{

	/**
	 * Marks the restoreTaskCol
	 */
	public final static int restoreTaskCol = 0;
	/**
	 * Marks the stateArtCol
	 */
	public final static int stateArtCol = 1;
	/**
	 * Marks the stateCol
	 */
	public final static int stateCol = 2;
	/**
	 * Marks the startTimCol
	 */
	public final static int startTimCol = 3;
	/**
	 * Marks the stopTimCol
	 */
	public final static int stopTimCol = 4;
	/**
	 * Marks the sizeCol
	 */
	public final static int sizeCol = 5;
	/**
	 * Marks the generationRestoreCol
	 */
	public final static int generationRestoreCol = 6;
	/**
	 * Marks the clientCol
	 */
	public final static int clientCol = 7;
	/**
	 * Marks the sesamDateCol
	 */
	public final static int sesamDateCol = 8;
	/**
	 * Marks the msgCol
	 */
	public final static int msgCol = 9;
	/**
	 * Marks the taskCol
	 */
	public final static int taskCol = 10;
	/**
	 * Marks the serverCol
	 */
	public final static int serverCol = 11;
	/**
	 * Marks the cntCol
	 */
	public final static int cntCol = 12;
	/**
	 * Marks the driveNumCol
	 */
	public final static int driveNumCol = 13;
	/**
	 * Marks the savesetCol
	 */
	public final static int savesetCol = 14;
	/**
	 * Marks the parentTaskCol
	 */
	public final static int parentTaskCol = 15;
	/**
	 * Marks the restoreIdCol
	 */
	public final static int restoreIdCol = 16;

}
