/*
 * Paints a 12 by 12 lock glyph: a filled rectangle in the given color, then white horizontal pixel
 * runs for a shackle on rows 1 to 4 and a solid body on rows 5 to 10, with a one-pixel gap at x+7
 * on rows 8 and 9. The locked flag only adds extra shackle pixels on the left.
 */
package de.dorrora.sesam.gui.client.media;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class LockIcon implements Icon {
	Color color;
	boolean isLocked;
	public LockIcon(Color c) {
		isLocked = false;
		color = c;
	}

	public LockIcon(Color c, boolean locked) {
		isLocked = false;
		color = c;
		isLocked = locked;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int w = getIconWidth();
		int h = getIconHeight();
		g.setColor(color);
		// With w = 12 this fills 13 pixels wide starting at x+1, so it covers columns x+1 to x+13.
		g.fillRect(x + 1, y, w + 1, h);
		g.setColor(Color.white);
		g.drawLine(x + 6, y + 1, x + 8, y + 1);
		g.drawLine(x + 5, y + 2, x + 9, y + 2);
		g.drawLine(x + 4, y + 3, x + 5, y + 3);
		g.drawLine(x + 9, y + 3, x + 10, y + 3);
		g.drawLine(x + 10, y + 4, x + 11, y + 4);
		// Locked adds the run x+3..x+4 on row 4; the row 3 run repeats the one already drawn
		// above.
		if(isLocked) {
			g.drawLine(x + 4, y + 3, x + 5, y + 3);
			g.drawLine(x + 3, y + 4, x + 4, y + 4);
		}
		g.drawLine(x + 10, y + 4, x + 11, y + 4);
		// Body rows run from x+3 to x+w-1, i.e. x+11 for the fixed width of 12.
		g.drawLine(x + 3, y + 5, x + w - 1, y + 5);
		g.drawLine(x + 3, y + 6, x + w - 1, y + 6);
		g.drawLine(x + 3, y + 7, x + w - 1, y + 7);
		g.drawLine(x + 3, y + 8, x + 6, y + 8);
		g.drawLine(x + 8, y + 8, x + w - 1, y + 8);
		g.drawLine(x + 3, y + 9, x + 6, y + 9);
		g.drawLine(x + 8, y + 9, x + w - 1, y + 9);
		g.drawLine(x + 3, y + 10, x + w - 1, y + 10);
	}

	public int getIconWidth() {
		return 12;
	}

	public int getIconHeight() {
		return 12;
	}

	String getCVSId() {
		return "$Id: LockIcon.java,v 1.4 2011/04/05 14:56:39 dev Exp $";
	}
}
