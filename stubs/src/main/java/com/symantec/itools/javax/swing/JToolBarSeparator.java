// Stand-in for com.symantec.itools.javax.swing.JToolBarSeparator (Symantec Visual Cafe runtime, not served by Maven
// Central): a tool bar separator component. Written from this project's callers.
package com.symantec.itools.javax.swing;

import javax.swing.JToolBar;

public class JToolBarSeparator extends JToolBar.Separator {

	private static final long serialVersionUID = 1L;

	public JToolBarSeparator() {
		super();
	}
}
