package de.dorrora.swing;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * <h1>Status info and animations in colour</h1> The
 * <i>PORPOSE</i> of ColoredProgressBar is to show the status of data processing
 * or simply provide an animation. It can show the value with a text before and
 * after it, drawn over a colour gradient.
 */
public class ColoredProgressBar extends JProgressBar {

	private static final long serialVersionUID = 6553014757170692339L;

	/**
	 * typeColor <i>sets the ROLE</i> of ColoredProgressBar 0 for blue/red, 1
	 * for green/red and 2 for blue/green
	 */
	private int typeColor = REDGREEN;

	/**
	 * getMColor compares typeColor against these literal values; any other value paints grey.
	 */
	private static final int REDBLUE = 0;
	private static final int REDGREEN = 1;
	private static final int BLUEGREEN = 2;

	private int otherValue = -1;

	private Color otherForegroundColor = Color.red;

	/**
	 * standard construcotr which set the green golor as the value color
	 */
	public ColoredProgressBar() {
		super();
		this.setForeground(Color.green);
	}

	/**
	 * constructor with same parameter as the super
	 * 
	 * @param min
	 * @param max
	 */
	public ColoredProgressBar(int min, int max) {
		super(min, max);
		this.setForeground(Color.green);
	}

	/**
	 * paint the progress bar
	 */
	public void paint(Graphics g) {
		if (g == null)
			return;
		g.setColor(getBackground());
		// This replaces the whole look and feel painting with a sunken background plus a gradient.
		g.fill3DRect(0, 0, getWidth(), getHeight(), false);
		drawMulti(g);
	}

	/**
	 * set the other value
	 * 
	 * @param value
	 */
	public void setOtherValue(int value) {
		this.otherValue = value;
	}

	/**
	 * get the other value
	 * 
	 * @return
	 */
	public int getOtherValue() {
		return this.otherValue;
	}

	/**
	 * set the foregroundColor of the other value
	 * 
	 * @param value
	 */
	public void setOtherForeground(Color value) {
		this.otherForegroundColor = value;
	}

	/**
	 * get the foregroudColor of the other value
	 * 
	 * @return
	 */
	public Color getOtherForeground() {
		return this.otherForegroundColor;
	}

	/**
	 * set the typeColor
	 * 
	 * @param typeColor
	 */
	public void setTypeColor(int typeColor) {
		this.typeColor = typeColor;
	}

	/**
	 * paint the changea of value
	 * 
	 * @param g
	 */
	private void drawMulti(Graphics g) {
		int gap = 1;
		int h = getHeight() - gap;
		int w = getWidth();
		int value = getValue();
		int maxV = getMaximum();
		// The minimum is not subtracted, so the fill shows value / maximum. With maximum 0, a
		// value of 0 gives NaN and draws nothing, and a positive value gives Infinity and fills
		// the bar.
		float perc = (float) value / maxV;
		int i = 0;

		// A column x is drawn while perc >= x / w. For example, value 50, maximum 100 and width
		// 200 draw columns 1 to 100.
		for (i = gap; i < w; i++) {
			if (!(perc >= (float) i / w))
				break; // until value compared with the hole width
			g.setColor(getMColor(i, w));
			g.drawLine(i, 1, i, h - 1);
		}

		if (isStringPainted()) {// TODO optimize set directly the string
								// with setString(String)
			g.setColor(Color.white);
			g.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.SIZE_9));
			FontMetrics fm = getFontMetrics(getFont());
			int fh = fm.getHeight();
			// Metrics come from the component font, not the 9 point font just set, so the vertical
			// offset follows the component font.
			g.drawString(preString + getValue() + postString, w / 10, h / 2 + fh / 3);
		}

	}

	/**
	 * get the actual color of the bar
	 * 
	 * @param i
	 * @param N
	 * @return
	 */
	private Color getMColor(int i, int N) {
		// The rising channel goes from 1 to 255 and the falling one from 255 to 1. At i = 50 and N
		// = 100 they are 128 and 127.
		float v = (float) i / N;
		if (typeColor == 0)
			return new Color((int) (254 * v + 1), 0, (int) (255 - 254 * v)); // blue
																				// to
																				// red
		else if (typeColor == 1)
			return new Color((int) (254 * v + 1), (int) (255 - 254 * v), 0);
		else if (typeColor == 2)
			return new Color(0, (int) (254 * v + 1), (int) (255 - 254 * v));
		else
			return new Color((int) (254 * v + 1), (int) (254 * v + 1), (int) (254 * v + 1));// grey
	}

	/**
	 * string before the value in the bar
	 */
	private String preString = "";
	/**
	 * string after the value in the bar
	 */
	private String postString = "";

	/**
	 * get the preString
	 * 
	 * @return
	 */
	public String getPreString() {
		return preString;
	}

	/**
	 * set the preString
	 * 
	 * @param preString
	 */
	public void setPreString(String preString) {
		this.preString = preString;
	}

	/**
	 * get the postString
	 * 
	 * @return
	 */
	public String getPostString() {
		return postString;
	}

	/**
	 * set the postString
	 * 
	 * @param postString
	 */
	public void setPostString(String postString) {
		this.postString = postString;
	}

	/**
	 * paint string, overwrite to save overhead
	 */
	private boolean stringPainted = true;

	/**
	 * get if a value should be painted
	 * 
	 * @return
	 */
	public boolean isStringPainted() {
		// Backed by its own field, which defaults to true, whereas JProgressBar shows no text by
		// default.
		return stringPainted;
	}

	/**
	 * set if a value should be shown
	 * 
	 * @param stringPainted
	 */
	public void setStringPainted(boolean stringPainted) {
		this.stringPainted = stringPainted;
	}

	String getCVSId() {
		return "$Id: ColoredProgressBar.java,v 1.8 2010/11/17 16:26:42 dev Exp $";
	}
}
