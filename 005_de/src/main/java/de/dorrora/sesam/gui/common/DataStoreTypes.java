/*
 * Holds the names of the data store types and joins four of them into one comma-separated list.
 */
package de.dorrora.sesam.gui.common;

public class DataStoreTypes {
	private static final String COMMA = ",";
	public static final String PATH = "Path";
	public static final String SEP_EASYARCHIVE = "SEP EasyArchive";
	public static final String SEP_FDS_DEDUPSTORE = "SEP FDS Deduplication Store";
	public static final String SEP_SI3_STORE = "SEP Si3 Store";
	public static final String SEP_SI3 = "SEP Si3";

	/**
	 * Yields "Path,SEP EasyArchive,SEP FDS Deduplication Store,SEP Si3 Store," with a trailing
	 * comma; SEP_SI3 is not part of it.
	 */
	public static String getString() {
		StringBuffer sb = new StringBuffer();
		sb.append(PATH);
		sb.append(COMMA);
		sb.append(SEP_EASYARCHIVE);
		sb.append(COMMA);
		sb.append(SEP_FDS_DEDUPSTORE);
		sb.append(COMMA);
		sb.append(SEP_SI3_STORE);
		sb.append(COMMA);
		return sb.toString();
	}
}
