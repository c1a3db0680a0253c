/*
 * Draws a progress bar with a color gradient, replacing the inherited painting. paint fills a
 * sunken background, then drawMulti draws one vertical line per pixel column up to the value's
 * fraction of the range, colored by getMColor according to typeColor. When stringPainted is set,
 * preString, the value and postString are drawn in white.
 */
package de.dorrora.swing;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JProgressBar;

public class ColoredProgressBar extends JProgressBar {
	private static final long serialVersionUID = 6553014757170692339L;
	/**
	 * Defaults to REDGREEN; any value other than 0, 1 or 2 gives a gray ramp.
	 */
	private int typeColor = 1;
    private static final int REDBLUE   = 0;
    private static final int REDGREEN  = 1;
    private static final int BLUEGREEN = 2;
    private int otherValue = -1;
    private Color otherForegroundColor = Color.red;
    private String preString = "";
    private String postString = "";
    /**
     * Own flag, read through the overridden isStringPainted; defaults to true.
     */
    private boolean stringPainted = true;

    public ColoredProgressBar() {
        super();
        setForeground(Color.green);
    }

    public ColoredProgressBar(int min, int max) {
        super(min, max);
        setForeground(Color.green);
    }

    /**
     * A null Graphics paints nothing.
     */
    public void paint(Graphics g) {
        if (g == null) {
            return;
        }
        // Draw the background.
        g.setColor(this.getBackground());
        g.fill3DRect(0, 0, this.getWidth(), this.getHeight(), false);

        drawMulti(g);
    }

    public void setOtherValue(int value) {
        otherValue = value;
    }
    public int getOtherValue() {
        return otherValue;
    }
    public void setOtherForeground(Color value) {
        otherForegroundColor = value;
    }
    public Color getOtherForeground() {
        return otherForegroundColor;
    }
    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }


    private void drawMulti(Graphics g) {

		int gap = 1;
        // Draw progress.
        int h = this.getHeight() - gap;
        int w = this.getWidth();
        int value = this.getValue();
        int maxV = this.getMaximum();
        int minV = this.getMinimum();
        // Fraction of the range filled; e.g. min 0, max 100 and value 25 give 0.25. When min
        // equals max and value equals min, the result is NaN and no columns are drawn.
        float perc = ((float) (value - minV) / (float) (maxV - minV));
        int i=0;
		// Draws column i while perc >= i/w, so w = 200 and perc 0.25 draws columns 1 to 50.
		for (i = gap; ((i < w) && (perc >= (float) i / (float) w)); i++) {
            g.setColor(getMColor(i, w));
            // h is already one less than the height, so lines run from y=1 to height-2.
            g.drawLine(i, gap, i, h-gap);
        }
        if (this.isStringPainted()) {
            g.setColor(Color.white);
            g.setFont(new Font("Tahoma", Font.PLAIN, 9));
            FontMetrics fm = getFontMetrics(getFont());
            int fh = fm.getHeight();
            // Text starts at a tenth of the width, vertically around the middle.
            g.drawString(preString+this.getValue()+postString, w/10, h/2 + fh/2 );
        }
    }

    /**
     * v = i/N runs from 0 up to just under 1; with REDGREEN, i=100 and N=200 give v 0.5 and color
     * (128,128,0), so red rises from 1 while the other channel falls from 255.
     */
    private Color getMColor(int i, int N) {
        float v = ((float) i / (float) N);
        if (typeColor == REDBLUE) {
            return new Color((int) (1 + 254*v), 0, (int) (255 - 254*v));
        } else if (typeColor == REDGREEN) {
            return new Color((int) (1 + 254*v), (int) (255 - 254*v), 0);
        } else if (typeColor == BLUEGREEN) {
            return new Color(0, (int) (1 + 254*v), (int) (255 - 254*v));
        }
        return new Color((int) (1 + 254*v), (int) (1 + 254*v), (int) (1 + 254*v));
    }

    public String getPreString() {
        return this.preString;
    }
    public void setPreString(String preString) {
        this.preString = preString;
    }

    public String getPostString() {
        return this.postString;
    }
    public void setPostString(String postString) {
        this.postString = postString;
    }
    public boolean isStringPainted() {
        return this.stringPainted;
    }
    public void setStringPainted(boolean stringPainted) {
        this.stringPainted = stringPainted;
    }
    
	String getCVSId() { return "$Id: ColoredProgressBar.java,v 1.6 2009/06/05 09:10:52 dev Exp $"; }
}
