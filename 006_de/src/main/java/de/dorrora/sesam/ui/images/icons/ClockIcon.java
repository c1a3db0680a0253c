/*
 * Draws a small analog clock face showing the hour and minute of a given Date as a 22x22 Swing
 * icon. On the first paint, the face and both hands are rendered into an off-screen image using
 * colors taken from UIManager keys. Every paint then copies that image to the requested position.
 * The drawing helpers rely on the diameter and center fields that paintIcon sets just before
 * calling them, and drawRadius turns a fraction of a full turn into a line out from the center.
 * The icon name is stored but plays no part in drawing.
 */
package de.dorrora.sesam.ui.images.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.UIManager;

public class ClockIcon implements Icon {

    private final Date date;
    private static final double TWO_PI = 2 * Math.PI;
    private int diameter;
    private int centerX;
    private int centerY;
    private BufferedImage clockImage;
    private String iconName;

    public ClockIcon(Date date) {
        this.date = date;
    }

    @Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        // The two spare pixels keep the 20-pixel circle and its outline inside the 22-pixel image,
        // which gives a center of (10,10) in image coordinates.
        int w = getIconWidth() - 2;
        int h = getIconHeight() - 2;
        diameter = Math.min(w, h);
        centerX = diameter / 2;
        centerY = diameter / 2;
        // The size is fixed at 22, so once the image exists it is reused on every later paint; the
        // date field is final, so the picture cannot go stale.
        if (clockImage == null || clockImage.getWidth() != getIconWidth() || clockImage.getHeight() != getIconHeight()) {
        	clockImage = GraphicsEnvironment.getLocalGraphicsEnvironment().
                    getDefaultScreenDevice().getDefaultConfiguration().
                    createCompatibleImage(getIconWidth(), getIconHeight());
            Graphics2D g2a = clockImage.createGraphics();
            g2a.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                    RenderingHints.VALUE_ANTIALIAS_ON);
            drawClockFace(g2a);
            drawClockHands(g2a);
        }
        g2.drawImage(clockImage, null, x, y);
    }
    
    private void drawClockFace(Graphics2D g2) {
    	g2.setColor(UIManager.getColor("Sesam.ClockIcon.background"));
        g2.fillRect(0, 0, getIconWidth(), getIconHeight());
        g2.setColor(UIManager.getColor("Sesam.ClockIcon.foreground"));
        g2.drawOval(0, 0, diameter, diameter);
        int radius = diameter / 2;
        // Only multiples of 5 pass, which gives 12 marks at fractions 0, 1/12 and so on, each
        // running from radius 8 to the rim at radius 10.
        for (int sec = 0; sec < 60; sec++) {
            if (sec % 5 == 0) { // one mark every 5 minutes
                int tickStart = radius - 2; // ticks are 2 pixels long
                drawRadius(g2, (double) sec / 60, tickStart, radius);
            }
        }
    }
    
    private void drawClockHands(Graphics2D g2) {
    	g2.setColor(UIManager.getColor("Sesam.ClockIcon.foreground"));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTime());
        // HOUR is the 12-hour value 0 to 11 in the default time zone, which matches the division
        // by 12 below.
        int hours = c.get(Calendar.HOUR);
        int minutes = c.get(Calendar.MINUTE);
        // The division is done on ints before Double is involved, so 20/3 gives a minute hand of 6
        // pixels and 20/4 gives an hour hand of 5.
        int handMax = Double.valueOf(diameter / 3).intValue();
        double fminutes = minutes / 60.0;
        drawRadius(g2, fminutes, 0, handMax);
        handMax = Double.valueOf(diameter / 4).intValue();
        // Adding the minute fraction moves the hour hand between marks; at 3:30 it sits at 3.5/12,
        // about 0.29 of a turn.
        drawRadius(g2, (hours + fminutes) / 12.0, 0, handMax);
    }
    
    private void drawRadius(Graphics2D g2, double percent, 
            int minRadius, int maxRadius) {
        // A percent of 0 gives an angle of pi, with sine 0 and cosine -1, so the end point is (10,
        // 10-r), straight up. A percent of 0.25 gives (10+r, 10), so a growing percent turns
        // clockwise.
        double radians = (.5 - percent) * TWO_PI; 
        // The percent needs to be reversed to accomodate the Swing
        // y coordinate system, where 0 is at the top.
        double sine = Math.sin(radians);
        double cosine = Math.cos(radians);
        // The int casts truncate toward zero, so the ends of short lines can shift by a pixel.
        int dxmin = centerX + (int) (minRadius * sine);
        int dymin = centerY + (int) (minRadius * cosine);
        int dxmax = centerX + (int) (maxRadius * sine);
        int dymax = centerY + (int) (maxRadius * cosine);
        g2.drawLine(dxmin, dymin, dxmax, dymax);
    }

    @Override
	public int getIconWidth() {
        return 22;
    }

    @Override
	public int getIconHeight() {
        return 22;
    }

	/**
	 * 
	 * @return Der zugewiesene IconName
	 */
	public String getIconName() {
		return iconName;
	}

	/**
	 * Setzt den IconName
	 * @param iconName - der Name des Icons. Default: null
	 */
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}    
}
