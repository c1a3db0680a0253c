/*
 * Fixed column indexes 0 to 16, shared by the model, the row mapping and the header list in
 * SavesetsTable, whose entries are added in this same order.
 */
package de.dorrora.sesam.gui.client.savesets;

/**
 * Some constants used to identify the modelcolumns.
 */
public class SavesetViewColumns {
	/**
	 * Used as switch case labels, so they must stay compile-time constants, and each index must
	 * stay unique.
	 */
	public static final int SAVESET_TASK_COL=0;
	public static final int SESAM_DATE_COL=1;
	public static final int SAVESET_COUNT_COL=2;
	public static final int SAVESET_COL=3;
	public static final int SAVESET_SPLIT_COL=4;
	public static final int STATE_COL=5;
	public static final int START_TIM_COL=6;
	public static final int STOP_TIM_COL=7;
	public static final int FDI_TYP_COL=8;
	public static final int DATA_SIZE_COL=9;
	public static final int SAVESET_ORIGINAL_COL=10;
	public static final int MEDIA_POOL_COL=11;
	public static final int EOL_COL=12;
	public static final int CLIENT_COL=13;
	public static final int LAST_FULL_COL=14;
	public static final int MSG_COL=15;
	public static final int LOCKED_COL=16;
}
