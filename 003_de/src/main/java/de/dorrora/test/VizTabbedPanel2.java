package de.dorrora.test;

/**
 * TabbedPanel example. We derrive this class from VizTabbedPanel.<br>
 * We derrive this class to show how a inherited class can access some values of defaults
 * values, which hold as well for the base class as for the derriving ones, hence this class.<br>
 * This is achived by some getter methods in the derriving class for the tabbed panel defaults.<br>
 */
public class VizTabbedPanel2 extends VizTabbedPanel {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = -582358889887019495L;

	/** For accessing default values */
	VizTabbedPanel2Defaults defaults = new VizTabbedPanel2Defaults();

	public VizTabbedPanel2() {
		// The superclass constructor has already run initialize, so the label reads "Tabbed Panel"
		// here and becomes "Tabbed Panel2".
		this.customInit();
	}

	/**
	 * Appends the default number to the upper label text.
	 */
	private void customInit() {
		// The number is read once at construction. Calling setNumber later does not change panels
		// that already exist.
		this.setUpperString(this.getUpperString() + defaults.getNumber());
	}

	/**
	 * Tentative main
	 * @param args
	 */
	public static void main(String[] args) {
	}
 

}
