/*
 * Draws a fixed 12 by 12 pixel Swing icon: a rectangle filled with the color given at
 * construction, overlaid with a white padlock-like shape. paintIcon reads the isLocked flag on
 * each paint to decide whether the left end of the arch is drawn.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class LockIcon implements Icon {
	
	Color color;

	boolean isLocked = false;
	
	public LockIcon(Color c) {
		color = c;
	}
	
	public LockIcon(Color c, boolean locked) {
		color = c;
		isLocked = locked;
	}
	
	public void paintIcon(Component c , Graphics g , int x , int y )
	{
	  int w = getIconWidth();
	  int h = getIconHeight();
	  g.setColor(color);
	  g.fillRect (x + 1, y, w + 1, h);
      g.setColor(Color.white);
	  g.drawLine(x+6, y+1, x+8, y+1);
	  g.drawLine(x+5, y+2, x+9, y+2);
	  g.drawLine(x+4, y+3, x+5, y+3);
	  g.drawLine(x+9, y+3, x+10, y+3);
	  g.drawLine(x+10, y+4, x+11, y+4);
	  // The locked state adds only the row 4 stroke at x+3 to x+4, which joins the arch's left
	  // side down toward the body.
	  if (isLocked) {
		  g.drawLine(x+4, y+3, x+5, y+3);
		  g.drawLine(x+3, y+4, x+4, y+4);
	  }
	  g.drawLine(x+10, y+4, x+11, y+4);
	  g.drawLine(x+3, y+5, x+w-1, y+5);
	  g.drawLine(x+3, y+6, x+w-1, y+6);
	  g.drawLine(x+3, y+7, x+w-1, y+7);
	  // Rows 8 and 9 skip column x+7, leaving a one-pixel gap in the white body.
	  g.drawLine(x+3, y+8, x+6, y+8);
	  g.drawLine(x+8, y+8, x+w-1, y+8);
	  g.drawLine(x+3, y+9, x+6, y+9);
	  g.drawLine(x+8, y+9, x+w-1, y+9);
	  g.drawLine(x+3, y+10, x+w-1, y+10);
	}
	
	/**
	 * The fixed size also sets the body's right edge in paintIcon: x+w-1 is x+11.
	 */
	public int getIconWidth()
	{
	  return 12;
	}
	
	public int getIconHeight()
	{
	  return 12;
	}
	
	String getCVSId() {
		return "$Id: LockIcon.java,v 1.1 2002/10/25 09:22:41 WF Exp $";
	}
}
