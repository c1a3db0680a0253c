package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Plain coloured shape drawn in code at a fixed 12x10 size.
 */
public class ColorizedIcon
	extends
		ImageIcon
	implements
		Icon
	{

	private static final long serialVersionUID = 1L;
	Color color;
	boolean useRect = false;
	/**
	 * Constructor
	 * @param c the fill color
	 */
	/** The fill color (its caller draws a border in a darker shade of it). */
	public Color getColor() {
		return color;
	}

	public ColorizedIcon( Color c ) {
		// The description is taken from c.toString(), so this constructor needs a non-null color;
		// the two argument constructor accepts null.
		this.color = c;
		this.setDescription( c.toString() );
	}
	/**
	 * Constructor
	 * @param c the fill color
	 * @param useRectangle paint a rectangle instead of an oval
	 */
	public ColorizedIcon( Color c , boolean useRectangle ) {
		this.color = c;
		this.useRect = useRectangle;
		if ( c != null ) {
			this.setDescription( c.toString() );
		}
	}
	/**
	 * method paintIcon
	 */
	public void paintIcon( Component c , Graphics g , int x , int y ) {
		int w = getIconWidth();
		int h = getIconHeight();
		g.setColor( this.color );
		if( this.useRect ) {
			// The shape starts 2 pixels in and is 10 wide, so at x = 0 it covers columns 2 to 11
			// and the full height of 10.
			g.fillRect( x + 2 , y , w - 2 , h );
		} else {
			g.fillOval( x + 2 , y , w - 2 , h );
		}
	}
	/**
	 * method getIconWidth
	 */
	public int getIconWidth() {
		return 12;
	}
	/**
	 * method getIconHeight
	 */
	public int getIconHeight() {
		return 10;
	}
}
