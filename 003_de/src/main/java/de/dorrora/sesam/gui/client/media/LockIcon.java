/*
 * Paints a fixed 12 by 12 padlock icon, first as a filled block in the given colour and then as
 * white pixel lines for the shackle and body. When the locked flag is true, extra pixels close the
 * shackle on the left.
 */
package de.dorrora.sesam.gui.client.media;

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

    public void paintIcon(Component c, Graphics g, int x, int y) {

        int w = getIconWidth();
        int h = getIconHeight();

        // The coloured block is filled first so the white shackle and body lines are drawn on top
        // of it.
        g.setColor(color);
        g.fillRect(x + 1, y, w + 1, h);
        g.setColor(Color.white);
        //Shackle
        g.drawLine(x + 6, y + 1, x + 8, y + 1);
        g.drawLine(x + 5, y + 2, x + 9, y + 2);
        g.drawLine(x + 4, y + 3, x + 5, y + 3);
        g.drawLine(x + 9, y + 3, x + 10, y + 3);
        g.drawLine(x + 10, y + 4, x + 11, y + 4);

        if (isLocked) {
            //Closed shackle reaches down to the body on the left side
            g.drawLine(x + 4, y + 3, x + 5, y + 3);
            g.drawLine(x + 3, y + 4, x + 4, y + 4);

        }
        g.drawLine(x + 10, y + 4, x + 11, y + 4);

        //Body with keyhole
        g.drawLine(x + 3, y + 5, x + w - 1, y + 5);
        g.drawLine(x + 3, y + 6, x + w - 1, y + 6);
        g.drawLine(x + 3, y + 7, x + w - 1, y + 7);
        // Rows 8 and 9 leave column x+7 unpainted, which forms the keyhole. With w=12, the other
        // body rows span x+3 to x+11.
        g.drawLine(x + 3, y + 8, x + 6, y + 8);
        g.drawLine(x + 8, y + 8, x + w - 1, y + 8);
        g.drawLine(x + 3, y + 9, x + 6, y + 9);
        g.drawLine(x + 8, y + 9, x + w - 1, y + 9);
        g.drawLine(x + 3, y + 10, x + w - 1, y + 10);
    }

    /**
     * Width and height are constants, so the drawing offsets in paintIcon are tied to a 12-pixel
     * box.
     */
    public int getIconWidth() {
        return 12;
    }

    public int getIconHeight() {
        return 12;
    }

    String getCVSId() {
        return "$Id: LockIcon.java,v 1.3 2009/06/05 09:07:58 dev Exp $";
    }
}
