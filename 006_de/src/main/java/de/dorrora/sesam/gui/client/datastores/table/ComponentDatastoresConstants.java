/*
 * Column model indices for the datastore view, numbered 0 to 32 without gaps. Each equals the
 * position of the matching header in ComponentDatastoresColumns, so adding a column means adding
 * its header at the same index there.
 */
package de.dorrora.sesam.gui.client.datastores.table;

public interface ComponentDatastoresConstants {

	int nameCol = 0;
	int serverCol = 1;
	int locationCol = 2;
	int typeCol = 3;
	int totalCol = 4;
	int capacityCol = 5;
	int highWaterMarkCol = 6;
	int trashSizeCol = 7;
	int filledCol = 8;
	int storedCol = 9;
	int trashCol = 10;
	int dedupCol = 11;
	int usedCol = 12;
	int freeCol = 13;
	int utilizationCol = 14;
	int stateCol = 15;
	int sanityStateCol = 16;
	int sanityMsgCol = 17;
	int cloneStateCol = 18;
	int cloneMsgCol = 19;
	int fsckStateCol = 20;
	int fsckMsgCol = 21;
	int accessModeCol = 22;
	int lastActionCol = 23;
	int timestampCol = 24;
	int userCommentCol = 25;
	int messageCol = 26;
	int mediaPoolsCol = 27;
	int driveGroupCol = 28;
	int pathsCol = 29;
	int deviceServerCol = 30;
	int maxChannelCol = 31;
	int retentionTimeCol = 32;

}
