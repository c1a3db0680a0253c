// Stand-in for com.symantec.itools.javax.swing.borders.EtchedBorder (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing etched border whose etch type and highlight colour are set afterwards. Written from this project's
// callers.
package com.symantec.itools.javax.swing.borders;

import java.awt.Color;

public class EtchedBorder extends javax.swing.border.EtchedBorder {

	private static final long serialVersionUID = 1L;

	public EtchedBorder() {
		super();
	}

	/**
	 * @param etchType {@link #RAISED} or {@link #LOWERED}
	 */
	public void setEtchType(int etchType) {
		this.etchType = etchType;
	}

	public void setHighlightColor(Color highlight) {
		this.highlight = highlight;
	}
}
