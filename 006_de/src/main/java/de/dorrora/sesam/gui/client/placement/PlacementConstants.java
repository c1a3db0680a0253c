/*
 * Maps placement modes to integer codes and back, for storing the mode as a number.
 */
package de.dorrora.sesam.gui.client.placement;

public enum PlacementConstants {
	CENTERED(0), LOCAL(1), REMOTE(2);
	
	private final int num;
	private PlacementConstants(int num) {
		this.num = num;
	}
	
	public int getNum() {
		return num;
	}
	
	public static PlacementConstants fromInt(int num) {
		for (PlacementConstants cur : values()) {
			if (cur.num == num) {
				return cur;
			}
		}
		// Unknown codes yield CENTERED.
		return CENTERED;
	}
}
