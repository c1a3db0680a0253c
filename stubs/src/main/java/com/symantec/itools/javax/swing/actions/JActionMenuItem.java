// Stand-in for com.symantec.itools.javax.swing.actions.JActionMenuItem (Symantec Visual Cafe runtime, not served by
// Maven Central): a Swing menu item driven by an action. Written from this project's callers.
package com.symantec.itools.javax.swing.actions;

import javax.swing.JMenuItem;

public class JActionMenuItem extends JMenuItem {

	private static final long serialVersionUID = 1L;

	public JActionMenuItem() {
		super();
	}
}
