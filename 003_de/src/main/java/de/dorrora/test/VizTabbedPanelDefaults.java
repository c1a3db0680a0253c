package de.dorrora.test;

/**
 * Default values, in as far as these can be statics.<br>
 * This mother class defines an example of options which can be made static if understood
 * as defaults in all derriving objects.<br> 
 */
public class VizTabbedPanelDefaults {

	/** The title for the Tabbed default. This can be accessed in the derriving classes */
	private static String tabTitle = "TAB ";
	
 	
	/**
	 * 
	 * main for the purpose of test this mother class.
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("VizTabbedPanelDefaults.tabTitle='"+VizTabbedPanelDefaults.getTabTitle()+"'");

	}
	/**
	 * @return The defined default value for tabTitle
	 */
	public static String getTabTitle() {
		// The trailing space in the default keeps a suffix apart from the title, as in "TAB 2".
		return tabTitle;
	}

	/**
	 * @param title The default value to set for tabTitle
	 */
	public static void setTabTitle(String title) {
		// Static, so the change applies to the base class and to every subclass title built
		// afterwards.
		tabTitle = title;
	}

}
