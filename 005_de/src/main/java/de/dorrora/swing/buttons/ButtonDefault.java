/*
 * Provides a JButton that sets its font on construction to the plain default font name and size
 * from SepFont, so these buttons share one look without any setup per instance.
 */
package de.dorrora.swing.buttons;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;

import javax.swing.JButton;

public class ButtonDefault extends JButton {
	private static final long serialVersionUID = -5378929158193592053L;

	/**
	 * This is the default constructor
	 */
	public ButtonDefault() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
	}

}
