/*
 * Shared colour constants and two-colour palettes for the client GUI, held in public static
 * fields. The row palettes are pairs of colours, and usedBackgroundColors and usedForegroundColors
 * point at one of them. Because the non-final fields can be reassigned at runtime, one assignment
 * changes the palette for every later reader.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;

import java.awt.Color;

public class SepColor {

	public static final Color SEPBLUE = new Color(35, 60, 76);
	public static final Color blue=Color.blue;
	public static final Color BLUE = Color.blue;
	public static final Color LINKBLUE = new Color(17, 85, 204);
	public static final Color SEPYELLOW = new Color(255, 194, 15);
	public static final Color sepyellow = SEPYELLOW;
	public static final Color YELLOW = Color.yellow; 
	/**
	 * Not final, so callers such as StatusColor read whatever colour is stored here at call time.
	 */
	public static Color red_state_broken = new Color(160,40,40);

	/**
	 * The first entry is fetched from DefaultRowStripeTableStyleProvider once, during class
	 * initialisation, so later changes in the provider are not seen here.
	 */
	public static Color[] defaultBackgroundColors = { DefaultRowStripeTableStyleProvider.getDefaultRowStripeColor(), Color.WHITE };
	
	public static Color[] whiteBlueBackgroundColors = { new Color(232, 242, 254), new Color(166, 187, 217) };
	public static Color[] whiteGreenBackgroundColors = { new Color(241, 246, 239), new Color(199, 219, 189) };
	public static Color[] whiteRedBackgroundColors = { new Color(245, 232, 236),  new Color(233, 204, 214) };
	public static Color[] whiteYellowBackgroundColors = { new Color(255, 255, 255),  new Color(255, 239, 178) };
	public static Color[] whiteGrayBackgroundColors = { new Color(253, 254, 255),  new Color(233, 234, 235) };
	
	/**
	 * Refers to the same array object as defaultBackgroundColors, not a copy, so writing an
	 * element through either field changes both.
	 */
	public static Color[] usedBackgroundColors = defaultBackgroundColors;
	
	public static Color[] defaultForegroundColors = { Color.BLACK, Color.BLACK };
	public static Color[] grayBlueForegroundColors = { Color.DARK_GRAY, Color.BLUE };
			
	/**
	 * Like usedBackgroundColors, this shares the defaultForegroundColors array rather than copying
	 * it.
	 */
	public static Color[] usedForegroundColors = defaultForegroundColors;
						
}
