package de.dorrora.swing.scrollabledesktop;

import java.awt.Color;

/**
 * Tile mode values are stored as numbers in the saved "tilemode" default, so renumbering them
 * changes how existing rows are read back.
 */
public interface DesktopConstants
{
	
	int X_OFFSET = 30;
	
	int Y_OFFSET = 30;
	
	int MINIMUM_BUTTON_WIDTH = 30;
	
	int MAXIMUM_BUTTON_WIDTH = 80;
	
	/**
	 * The color of the item button when changed.
	 */
	Color CONTENTS_CHANGED_COLOR = Color.red;
	
	/**
	 * Tile horizontal.
	 */
	int TILE_HORIZONTAL = 2;
	
	/**
	 * Tile vertical.
	 */
	int TILE_VERTICAL = 1;
	
	/**
	 * Cascade windows.
	 */
	int CASCADE = 0;
	
}
