package de.dorrora.sesam.gui.common;

/**
 * This class contains Strings of all Data Store Types that are
 * supported by the Sesam Manager and are allowed for the creation 
 * of new Data Stores 
 */
public class SupportedDataStoreType {
	/**
	 * SEP_SI3_STORE and SEP_SI3 hold different texts, so each is a separate supported type name.
	 */
	public static final String PATH = "Path";
	
	public static final String SEP_EASYARCHIVE = "SEP EasyArchive";
	
	public static final String SEP_FDS_DEDUPSTORE = "SEP FDS Deduplication Store";
	
	public static final String SEP_I3_STORE = "SEP i3 Store";
	
	public static final String SEP_SI3_STORE = "SEP Si3 Store";
	
	public static final String SEP_SI3 = "SEP Si3";
}
