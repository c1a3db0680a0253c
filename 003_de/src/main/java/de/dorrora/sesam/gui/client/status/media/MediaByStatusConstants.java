/*
 * Gives the zero-based position of each column in the media status table, in the same order as the
 * headers and field keys in MediaByStatusColumns, so that code reads row cells by name rather than
 * by a bare number.
 */
package de.dorrora.sesam.gui.client.status.media;

public class MediaByStatusConstants {

	  public MediaByStatusConstants() {
	    super();
	  }


	  // defining Indexes of the columns in MediaByStatus table
	  public static final int sessionIdCol     = 0;
	  public static final int serverCol        = 1;
	  /**
	   * Positions 2 and 3 are separate columns, even though both map to the field key STAT in
	   * MediaByStatusColumns.
	   */
	  public static final int stateArtCol      = 2;
	  public static final int stateCol         = 3;
	  public static final int idCol            = 4;
	  public static final int actionCol        = 5;
	  public static final int sesamDateCol     = 6;
	  public static final int startTimeCol     = 7;
	  public static final int stopTimeCol      = 8;
	  public static final int runCol           = 9;
	  public static final int priorityCol      = 10;
	  public static final int poolCol          = 11;
	  public static final int labelCol         = 12;
	  public static final int clientCol        = 13;
	  public static final int driveNumCol      = 14;
	  public static final int deviceCol        = 15;
	  public static final int deviceNameCol    = 16;
	  public static final int blocksCol        = 17;
	  public static final int throughputCol    = 18;
	  public static final int messageCol       = 19;

}
