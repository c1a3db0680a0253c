/*
 * Integer identifiers for the wizard's panels, kept as static constants that callers use to refer
 * to a panel. Most values are spaced ten apart, with 145, 146 and 185 slotted in between, and the
 * values shown are all distinct. The class cannot be instantiated.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

/**
 * Panel identifiers.
 * 
 */
public class RWPanels {

	public static final int SELECTION_RB_PANEL = 10;

	public static final int CLASSIC_FILTER_PANEL = 20;

	public static final int LUCENE_FILTER_PANEL = 30;

	public static final int HANDLE_INDEX_RB_PANEL = 40;

	public static final int HANDLE_INDEX_PANEL = 50;

	public static final int PROGRESS_PANEL = 60;

	public static final int HITS_TABLE_PANEL = 70;

	public static final int RW_JPANEL4_PANEL = 80;

	public static final int RW_SEARCH_PANEL = 90;
	
	public static final int RW_UPPER_PANEL_5 = 100;

	public static final int ACTION_BUTTON_GROUP_PANEL_NB = 110;
	
	public static final int CB_AND_USED_MEDIA_PANEL_NB = 120;

	public static final int TARGET_PATH_PANEL_NB = 130;
	
	public static final int TARGET_MAIL_PANEL_NB = 140;

	public static final int TARGET_EXCHANGE_PANEL_NB = 145;

	public static final int TARGET_VM_PANEL_NB = 146;

	public static final int R2_TEXT_FIELD_PANEL = 150;

	public static final int FLEXI_PANEL_NB = 160;
	
	public static final int RW_JPANEL3_PANEL = 170;
	
	/**
	 * Declared before RW_JPANEL6_PANEL even though 185 lies numerically between 180 and 190, so
	 * declaration order does not follow value order.
	 */
	public static final int RW_TASK_PAGE_CONTROLLER_PANEL = 185;
	
	// the id of the 007 RWPanelFactory for the panels.RWJPanel6 panel
	
	public static final int RW_JPANEL6_PANEL = 180;

	public static final int RW_UPPER_PANEL_4 = 190;
	
	public static final int RW_VERBOSE_PANEL = 200;
	
	public static final int RW_RELOC_PANEL = 210;
	
	public static final int RW_FILTER_PANEL = 220;

	public static final int RW_PRE_POST_PANEL = 230;

	public static final int RW_EOL_PANEL = 240;

	public static final int RW_TYPE_PANEL = 250;
	
	
	/**
	 * Private, so the constants are reached only statically.
	 */
	private RWPanels() {
	}

	@Override
	public String toString() {
		// The text is fixed because the class has no instance fields to show.
		StringBuilder stringBuilder = new StringBuilder();
		
		stringBuilder.append("RWPanels []");
		
		return stringBuilder.toString();
	}

}
