/*
 * Builds an undecorated zero-size frame that is made visible inside its own constructor, so it is
 * on screen without any visible area; it takes the parent window's icon images when a parent is
 * given.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.frames.AbstractFrame;

import java.awt.Window;

public class NeverVisibleFrame extends AbstractFrame {

	private static final long serialVersionUID = -6838511675291347791L;

	/**
	 * @see Frame#Frame(String)
	 */
	public NeverVisibleFrame(String title, Window parentFrame) {
		super(title);

		if (parentFrame != null) {
			setIconImages(parentFrame.getIconImages());
		}

		setSize(0, 0);
		setUndecorated(true);
		setVisible(true);
		setLocationRelativeTo(null);
	}
}
