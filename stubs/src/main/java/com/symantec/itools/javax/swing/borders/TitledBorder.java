// Stand-in for com.symantec.itools.javax.swing.borders.TitledBorder (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing titled border that can be made empty and filled in through its setters. Written from this project's
// callers.
package com.symantec.itools.javax.swing.borders;

public class TitledBorder extends javax.swing.border.TitledBorder {

	private static final long serialVersionUID = 1L;

	public TitledBorder() {
		super((String) null);
	}
}
