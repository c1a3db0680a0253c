// Stand-in for com.symantec.itools.javax.swing.ListChooserEvent (Symantec Visual Cafe runtime, not served by Maven
// Central): the event a list chooser sends when its lists change, with a number telling the kind of change. Written
// from this project's callers.
package com.symantec.itools.javax.swing;

import java.util.EventObject;

public class ListChooserEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final int type;

	public ListChooserEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
