// Stand-in for com.symantec.itools.javax.swing.actions.Action (Symantec Visual Cafe runtime, not served by Maven
// Central): the base of the project's Swing actions; its key names are those of javax.swing.Action. Written from this
// project's callers.
package com.symantec.itools.javax.swing.actions;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class Action extends AbstractAction {

	private static final long serialVersionUID = 1L;

	public Action() {
		super();
	}

	public void setActionName(String name) {
		putValue(NAME, name);
	}

	public void setSmallIcon(Icon icon) {
		putValue(SMALL_ICON, icon);
	}
}
