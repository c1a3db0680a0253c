package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * Bar mit farblich strukturiertem Fortschritt. Die Bar ist farblich abgestuft
 * (rot-blau, rot-gruen oder blau/gruen). je nachdem wie der Fortschritt ist.
 * 
 * 
 */
public class ColoredProgressBar extends JProgressBar {

	private static final long serialVersionUID = 6553014757170692339L;

	// => colortype: zB RedBlue (siehe unten)
	private int typeColor = REDGREEN;

	// Einstellbare Werte nach denen die Farbe gesucht wird
	final static private int REDBLUE = 0;

	final static private int REDGREEN = 1;

	/**
	 * setTypeColor accepts any int; values other than these three give the gray ramp in getMColor.
	 */
	final static private int BLUEGREEN = 2;
	// => Ende Farbe

	private int otherValue = -1;

	private Color otherForegroundColor = Color.red;

	private String preString = "";

	private String postString = "";

	// => Stringpainting
	private boolean stringPainted = true;

	// => Ende Stringpainting

	public ColoredProgressBar() {
		setForeground(Color.green);
	}

	public ColoredProgressBar(int min, int max) {
		super(min, max);
		setForeground(Color.green);
	}

	/**
	 * Paint mit anschliessender Darstellung des Ausschnitts der farblichen
	 * Bar.
	 * 
	 * @param g
	 */
	public void paint(Graphics g) {
		if (g == null) {
			return;
		}
		// Replaces the whole JProgressBar painting, so the look-and-feel delegate draws nothing
		// here.
		g.setColor(getBackground());
		g.fill3DRect(0, 0, getWidth(), getHeight(), false);
		drawMulti(g); // Farbiger Part:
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

	// Balken mit Farbverlauf:
	private void drawMulti(Graphics g) {
		int gap = 1; // Abstand Rand
		int h = getHeight() - gap;
		int w = getWidth();
		int value = getValue();
		int maxV = getMaximum();
		int minV = getMinimum();
		// The fraction is (value-minimum)/(maximum-minimum). Example: value 30, min 0, max 100,
		// width 100 fills columns 1 to 30. With an empty range, float division gives NaN for value
		// at minimum, so nothing is filled, and Infinity above it, so every column is filled.
		float perc = (float) (value - minV) / (maxV - minV);
		int i = 0;
		for (i = gap; i < w && perc >= (float) i / w; i++) {
			g.setColor(getMColor(i, w));
			g.drawLine(i, 1, i, h - 1);
		}

		if (isStringPainted()) {

			g.setColor(Color.white);
			g.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
			FontMetrics fm = getFontMetrics(getFont());
			int fh = fm.getHeight();
			g.drawString(preString + "" + getValue() + postString, w / 10, h / 2 + fh / 3);
		}
	}

	// Holt den Farbverlaufswert fuer den eingestellten Farbtyp:
	private Color getMColor(int i, int N) {
		// i runs from 1 to N-1, so v stays in [0,1) and every channel stays within 0..255.
		// Example: i=50, N=100 gives v=0.5, so both channels are 128.
		float v = (float) i / N;
		if (typeColor == REDBLUE) {
			return new Color((int) (v * 254 + 1), 0, (int) (255 - v * 254));
		}

		if (typeColor == REDGREEN) {
			return new Color((int) (v * 254 + 1), (int) (255 - v * 254), 0);
		}

		if (typeColor == BLUEGREEN) {
			return new Color(0, (int) (v * 254 + 1), (int) (255 - v * 254));
		}
		// Any other typeColor gives a gray ramp, dark to light.
		return new Color((int) (v * 254 + 1), (int) (v * 254 + 1), (int) (v * 254 + 1));
	}

	public String getPreString() {
		return preString;
	}

	public void setPreString(String preString) {
		this.preString = preString;
	}

	public String getPostString() {
		return postString;
	}

	public void setPostString(String postString) {
		this.postString = postString;
	}

	public boolean isStringPainted() {
		return stringPainted;
	}

	/**
	 * Overrides JProgressBar's flag without calling super, so no property change is fired.
	 */
	public void setStringPainted(boolean stringPainted) {
		this.stringPainted = stringPainted;
	}

	String getCVSId() {
		return "$Id: ColoredProgressBar.java,v 1.8 2010/11/17 16:26:42 dev Exp $";
	}

}
