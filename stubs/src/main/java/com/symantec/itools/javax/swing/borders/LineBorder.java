// Stand-in for com.symantec.itools.javax.swing.borders.LineBorder (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing line border (black, one pixel, square) whose colour, thickness and corners are set afterwards.
// Written from this project's callers.
package com.symantec.itools.javax.swing.borders;

import java.awt.Color;

public class LineBorder extends javax.swing.border.LineBorder {

	private static final long serialVersionUID = 1L;

	public LineBorder() {
		super(Color.black, 1, false);
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public void setThickness(int thickness) {
		this.thickness = thickness;
	}

	public void setRoundedCorners(boolean roundedCorners) {
		this.roundedCorners = roundedCorners;
	}
}
