package de.dorrora.swing;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel that may be displayed vertically.
 *
 *
 */
public class JVerticalLabel extends JLabel {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -367016697892105706L;

	/**
	 * Generate a new {@code JVerticalLabel}.
	 *
	 * @param text              the text to show
	 * @param icon              the icon to use
	 * @param horizontalAlignment the horizontal alignment
	 */
	public JVerticalLabel(final String text, final Icon icon, final int horizontalAlignment) {
		super(text, icon, horizontalAlignment);

		// Replaces the delegate installed by the JLabel constructor; a later updateUI would
		// install the standard label UI again.
		this.setUI(new VerticalLabelUI(false));
		this.setVerticalAlignment(JLabel.CENTER);
	}

	/**
	 * Generate a new {@code JVerticalLabel}.
	 */
	public JVerticalLabel() {
		// Empty text with no icon, centered both horizontally and vertically.
		this("", null, JLabel.CENTER);
	}
}
