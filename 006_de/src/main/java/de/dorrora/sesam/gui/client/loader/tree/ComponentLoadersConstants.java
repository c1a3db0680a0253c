package de.dorrora.sesam.gui.client.loader.tree;

/**
 * The values must run from 0 to 16 with no gaps, because they index the list built in
 * ComponentLoadersColumns.getColumnNames. A new column also needs an entry in
 * ComponentLoadersBase.getTreeTableColumnOrder. If the new column is not a String, it also needs a
 * case in ComponentLoadersTreeTableModel.getColumnClass. deviceServerCol (12) is headed by the
 * "Column.RDS" key.
 */
public interface ComponentLoadersConstants {

	/**
	 * Index of the name column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int nameCol = 0;

	/**
	 * Index of the server column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int serverCol = 1;

	/**
	 * Index of the location column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int locationCol = 2;

	/**
	 * Index of the type column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int typeCol = 3;

	/**
	 * Index of the ctrl column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int ctrlCol = 4;

	/**
	 * Index of the slots column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int slotsCol = 5;

	/**
	 * Index of the ports column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int portsCol = 6;

	/**
	 * Index of the retention time column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int retentionTimeCol = 7;

	/**
	 * Index of the default interface column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int defaultInterfaceCol = 8;

	/**
	 * Index of the encryption capable column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int encryptionCapableCol = 9;

	/**
	 * Index of the user comment column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int userCommentCol = 10;

	/**
	 * Index of the device column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int deviceCol = 11;

	/**
	 * Index of the device server column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int deviceServerCol = 12;

	/**
	 * Index of the block size column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int blockSizeCol = 13;

	/**
	 * Index of the options column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int optionsCol = 14;

	/**
	 * Index of the max channels column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int maxChannelCol = 15;

	/**
	 * Index of the access mode column. Must be the same as defined in
	 * {@link ComponentLoadersColumns#getColumnNames(boolean)}
	 */
	int accessModeCol = 16;

}
