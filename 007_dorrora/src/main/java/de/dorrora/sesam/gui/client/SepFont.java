package de.dorrora.sesam.gui.client;

/**
 * String contants for the default fontfamily<br>
 * Int-constants for the default font sizes
 */
public class SepFont {
	
	/**
	 * Name of possibly used fonts
	 */
	public static final String MONOSPACED = "Monospaced";
	/**
	 * Family names for java.awt.Font. AWT substitutes a default family when a name is not
	 * installed.
	 */
	public static final String ARIAL = "Arial";
	public static final String TAHOMA = "Tahoma";
	public static final String DIALOG = "Dialog";	
	
	/**
	 * Font that is mostly used
	 */
	public static  String DEFAULT_NAME = TAHOMA;
	
	
	/**
	 * Same value as SIZE_11, the size SearchField uses for its labels and buttons.
	 */
	public static final int DEFAULT_SIZE = 11;
	public static final int SIZE_9 = 9;
	public static final int SIZE_10 = 10;
	public static final int SIZE_11 = 11;
	public static final int SIZE_12 = 12;
	public static final int SIZE_13 = 13;
	public static final int SIZE_14 = 14;
}
