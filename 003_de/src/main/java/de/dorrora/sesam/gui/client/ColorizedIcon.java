/*
 * Paints a single-colour icon of fixed size 12x10, filled as an oval, or as a rectangle when the
 * rect flag is set.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColorizedIcon implements Icon {

	Color		color;
	boolean		useRect	= false;

	public ColorizedIcon(Color c) {
		this.color = c;
	}

	public ColorizedIcon(Color c, boolean rect) {
		this.color = c;
		this.useRect = rect;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int width = getIconWidth();
		int height = getIconHeight();
		g.setColor(color);
		// Shifting x by 2 and shrinking the width by 2 leaves a 2-pixel left margin and a 10x10
		// shape, so the oval is drawn as a circle.
		if (useRect)
			g.fillRect(x + 2, y, width - 2, height);
		else
			g.fillOval(x + 2, y, width - 2, height);
	}

	public int getIconWidth() {
		return 12;
	}

	public int getIconHeight() {
		return 10;
	}

	String getCVSId() {
		return "$Id: ColorizedIcon.java,v 1.4 2008/11/21 15:26:07 devuser Exp $";
	}

}
