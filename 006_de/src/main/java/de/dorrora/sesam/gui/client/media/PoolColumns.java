package de.dorrora.sesam.gui.client.media;

import de.dorrora.sesam.common.text.I18n;

import java.util.Vector;

/**
 * Column labels and indices for the pool table.
 */
public final class PoolColumns {

	/**
	 * Use this static Vector to keep the columns of the table
	 */
	private static final Vector<String> columnNames = new Vector<>();
	/**
	 * Column indices
	 */
	private static final int idCol = 0;
	private static final int nameCol = 1;

	/**
	 * @return the columnNames
	 */
	public static Vector<String> getColumnNames() {
		// Filled only while empty, so the labels keep the I18n text of the first call. All callers
		// share this one Vector, and its order must match idCol 0 and nameCol 1.
		if(columnNames.isEmpty()){
			columnNames.addElement( I18n.get("Label.Id") );
			columnNames.addElement( I18n.get("Label.Name") );			
		}
		return columnNames;
	}

	/**
	 * @return the idCol
	 */
	public static int getIdCol() {
		return idCol;
	}

	/**
	 * @return the nameCol
	 */
	public static int getNameCol() {
		return nameCol;
	}

}
