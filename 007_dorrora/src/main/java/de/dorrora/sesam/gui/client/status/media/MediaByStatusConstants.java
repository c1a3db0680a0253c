/*
 * Fixed zero-based column indices into the media status table, in the same order as the lists
 * built by MediaByStatusColumns. Rows are read with getValueAt using these values, so adding or
 * moving a column means renumbering here as well.
 */
package de.dorrora.sesam.gui.client.status.media;

public class MediaByStatusConstants {
	public final static int labelCol = 0;
	public final static int stateArtCol = 1;
	public final static int stateCol = 2;
	public final static int actionCol = 3;
	public final static int startTimeCol = 4;
	public final static int stopTimeCol = 5;
	public final static int clientCol = 6;
	public final static int driveNumCol = 7;
	public final static int sesamDateCol = 8;
	public final static int messageCol = 9;
	public final static int serverCol = 10;
	public final static int throughputCol = 11;
	public final static int poolCol = 12;
	public final static int blocksCol = 13;
	public final static int runCol = 14;
	public final static int priorityCol = 15;
	public final static int sessionIdCol = 16;
	public final static int deviceCol = 17;
	public final static int deviceNameCol = 18;
	public final static int idCol = 19;
}
