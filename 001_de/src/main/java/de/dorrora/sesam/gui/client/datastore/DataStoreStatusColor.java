/*
 * Maps a status string to a colour. Null or empty gives SystemColor.control, "0" gives green, "1"
 * gives orange, and any other text, such as "2" or "x", gives red.
 */
package de.dorrora.sesam.gui.client.datastore;

import de.dorrora.sesam.gui.client.ColorizedIcon;

import java.awt.Color;
import java.awt.SystemColor;

public class DataStoreStatusColor {

	public static Color getStatusColor(String stat) {
		Color col = SystemColor.control;
		if (stat == null || stat.length() == 0)
			return col;
		else if (stat.equals("0"))
			col = Color.green;
		else if (stat.equals("1"))
			col = Color.orange;
		else
			col = Color.red;
		return col;
	}

	public static ColorizedIcon getStateColorizedIcon(String stat) {
		Color col = getStatusColor(stat);
		// Null or empty status gets no icon at all rather than an icon in the control colour.
		if (stat == null || stat.length() == 0)
			return null;
		else
			return new ColorizedIcon(col, true);
	}
}
