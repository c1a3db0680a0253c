package de.dorrora.test;

/**
 * Default values for VizTabbedPanel2, static so thay can be used without instantiations
 */
public class VizTabbedPanel2Defaults extends VizTabbedPanelDefaults {

	/**
	 * Static and shared. setNumber affects every title and panel built afterwards.
	 */
	private static String number = "2";

	/**
	 * get the base class title and add our own title part.
	 * @return the tab title followed by the number
	 */
	public static String getTabTitle1() {
		// With the defaults, "TAB " plus "2" gives "TAB 2". A changed tabTitle in the base class
		// shows up here too.
		return getTabTitle() + number;
	}

	/**
	 * main for the purpose of testing this Defaults class.
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println("VizTabbedPanel2Defaults.tabTitle='"+VizTabbedPanel2Defaults.getTabTitle1()+"'");

	}
	/**
	 * @return The number
	 */
	public static String getNumber() {
		return number;
	}

	/**
	 * @param number The number to set
	 */
	public static void setNumber(String number) {
		VizTabbedPanel2Defaults.number = number;
	}

}
