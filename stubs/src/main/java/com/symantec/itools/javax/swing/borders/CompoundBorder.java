// Stand-in for com.symantec.itools.javax.swing.borders.CompoundBorder (Symantec Visual Cafe runtime, not served by
// Maven Central): a Swing compound border whose outside and inside borders are set afterwards. Written from this
// project's callers.
package com.symantec.itools.javax.swing.borders;

import javax.swing.border.Border;

public class CompoundBorder extends javax.swing.border.CompoundBorder {

	private static final long serialVersionUID = 1L;

	public CompoundBorder() {
		super();
	}

	public void setOutsideBorder(Border outsideBorder) {
		this.outsideBorder = outsideBorder;
	}

	public void setInsideBorder(Border insideBorder) {
		this.insideBorder = insideBorder;
	}
}
