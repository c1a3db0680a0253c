/*
 * Paints a plain colour swatch as a 12 by 10 icon, either an oval or a rectangle. Its description
 * is set to the colour's text form.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ColorizedIcon extends ImageIcon implements Icon{
    Color color;
    boolean useRect = false;

    public ColorizedIcon(Color c) {
        this.color = c;
        setDescription(c.toString());
    }

    public ColorizedIcon(Color c,boolean useRectangle) {
        this.color = c;
        useRect = useRectangle;
        setDescription(c.toString());
    }

    /**
     * The shape starts 2 pixels to the right of x and is width minus 2 wide. With the fixed 12 by
     * 10 size that is a 10 by 10 area, so the oval is drawn as a circle.
     */
    @Override
	public void paintIcon(Component c, Graphics g, int x, int y)  {
        int width = getIconWidth();
        int height = getIconHeight();

        g.setColor(color);

        if (useRect) {
            g.fillRect(x+2, y, width-2, height);
        } else {
            g.fillOval(x+2, y, width-2, height);
        }
    }

    @Override
	public int getIconWidth() {
        return 12;
    }

    @Override
	public int getIconHeight() {
        return 10;
    }

    String getCVSId() {
        return "$Id: ColorizedIcon.java,v 1.6 2010/08/11 09:50:48 dev Exp $";
    }
}
