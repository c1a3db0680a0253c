/*
 * Column indices of the media component table, numbered 0 to 44 without gaps. The same number
 * selects a column's label in ComponentMediaColumns, its class, converter and sort or group
 * context in the tree table model, its editor in the row, and its place in the order and hidden
 * lists of ComponentMediaBase.
 */
package de.dorrora.sesam.gui.client.media.table;

public interface ComponentMediaConstants {
	/**
	 * Inserting a constant in the middle shifts every later index, so the label order in
	 * ComponentMediaColumns and the lists in ComponentMediaBase must shift with it.
	 */
	public final static int nameCol = 0;
	public final static int serverCol = 1;
	public final static int barcodeCol = 2;
	public final static int writeProtCol = 3;
	public final static int firstInitCol = 4;
	public final static int lastInitCol = 5;
	public final static int initDriveCol = 6;
	public final static int sesamDateCol = 7;
	public final static int mediaEolCol = 8;
	public final static int capacityCol = 9;
	public final static int storedCol = 10;
	public final static int freeCol = 11;
	public final static int blockSizeCol = 12;
	public final static int loaderIdCol = 13;
	public final static int loaderNameCol = 14;
	public final static int slotCol = 15;
	public final static int driveGroupCol = 16;
	public final static int driveNumCol = 17;
	public final static int useCountCol = 18;
	public final static int mediaTypeCol = 19;
	public final static int eomStateCol = 20;
	public final static int commentCol = 21;
	public final static int mediaPoolCol = 22;
	public final static int readCheckStateCol = 23;
	public final static int readCheckMsgCol = 24;
	public final static int userCommentCol = 25;
	public final static int sequenceCol = 26;
	public final static int previousLabelCol = 27;
	public final static int nextLabelCol = 28;
	public final static int cryptFlagCol = 29;
	public final static int eolChangedByCol = 30;
	public final static int eolChangedByMsgCol = 31;
	public final static int eolChangedByUserCol = 32;
	public final static int closeTapeCol = 33;
	public final static int purgeFlagCol = 34;
	public final static int encryptionCapableCol = 35;
	public final static int containsEncryptedBlocksCol = 36;
	public final static int uniqueCartridgeIdentityCol = 37;
	public final static int duplCol = 38;
	public final static int errorCountCol = 39;
	public final static int errorDeltaCol = 40;
	public final static int idCol = 41;
	public final static int externalIdCol = 42;
	public final static int serialNumberCol = 43;
	/**
	 * The highest index is 44, giving 45 columns, which matches the 45 labels built in
	 * ComponentMediaColumns.
	 */
	public final static int uuidCol = 44;
}
