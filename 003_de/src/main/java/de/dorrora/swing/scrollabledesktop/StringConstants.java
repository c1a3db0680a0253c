/*
 * Holds the texts of the window menu as interface constants, each fetched from LocalStrings with a
 * key made of the interface name and the constant name.
 */
package de.dorrora.swing.scrollabledesktop;

/**
 * Texts of the "Window" menu; each text is also the action command of its menu item.
 */
public interface StringConstants
{
	/**
	 * Interface fields are implicitly static and final, so each text is looked up once, when the
	 * interface is first initialized, and keeps that value for the rest of the run.
	 */
	String TILE_VERTICAL = LocalStrings.getString("StringConstants.TILE_VERTICAL");

	String TILE_HORIZONTAL = LocalStrings.getString("StringConstants.TILE_HORIZONTAL");

	String CASCADE = LocalStrings.getString("StringConstants.CASCADE");

	String AUTO = LocalStrings.getString("StringConstants.AUTO");

	String WIN_COUNT = LocalStrings.getString("StringConstants.WIN_COUNT");

	String ONE_WINDOW = LocalStrings.getString("StringConstants.ONE_WINDOW");

	String TWO_WINDOW = LocalStrings.getString("StringConstants.TWO_WINDOW");

	String FOUR_WINDOW = LocalStrings.getString("StringConstants.FOUR_WINDOW");

	String EIGHT_WINDOW = LocalStrings.getString("StringConstants.EIGHT_WINDOW");

	String AUTO_CLOSE_WIN = LocalStrings.getString("StringConstants.AUTO_CLOSE_WIN");

	String AUTO_SCALE_DOWN = LocalStrings.getString("StringConstants.AUTO_SCALE_DOWN");

	String CLOSE = LocalStrings.getString("StringConstants.CLOSE");

	String CLOSE_ALL = LocalStrings.getString("StringConstants.CLOSE_ALL");

	String CUSTOMIZE = LocalStrings.getString("StringConstants.CUSTOMIZE");

}
