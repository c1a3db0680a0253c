package de.dorrora.swing;

import javax.swing.JSeparator;

/**
 * Separator of the client's tool bars, popup menus and panels; horizontal unless an orientation is
 * given.
 */
public class JSeparatorEx extends JSeparator {

	private static final long serialVersionUID = 1L;

	public JSeparatorEx() {
		super();
	}

	public JSeparatorEx(final int orientation) {
		super(orientation);
	}

}
