// Stand-in for com.symantec.itools.javax.swing.actions.JActionButton (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing button driven by an action. Written from this project's callers.
package com.symantec.itools.javax.swing.actions;

import javax.swing.JButton;

public class JActionButton extends JButton {

	private static final long serialVersionUID = 1L;

	public JActionButton() {
		super();
	}

	public JActionButton(javax.swing.Action action) {
		super(action);
	}
}
