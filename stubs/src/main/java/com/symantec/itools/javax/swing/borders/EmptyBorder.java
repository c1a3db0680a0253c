// Stand-in for com.symantec.itools.javax.swing.borders.EmptyBorder (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing empty border whose insets are set afterwards. Written from this project's callers.
package com.symantec.itools.javax.swing.borders;

import java.awt.Insets;

public class EmptyBorder extends javax.swing.border.EmptyBorder {

	private static final long serialVersionUID = 1L;

	public EmptyBorder() {
		super(0, 0, 0, 0);
	}

	public void setInsets(Insets insets) {
		this.top = insets.top;
		this.left = insets.left;
		this.bottom = insets.bottom;
		this.right = insets.right;
	}
}
