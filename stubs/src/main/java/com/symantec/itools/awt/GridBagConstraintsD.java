// Stand-in for com.symantec.itools.awt.GridBagConstraintsD (Symantec Visual Cafe runtime, not served by Maven Central):
// grid bag constraints given all at once. Written from this project's callers.
package com.symantec.itools.awt;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBagConstraintsD extends GridBagConstraints {

	private static final long serialVersionUID = 1L;

	public GridBagConstraintsD(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
			int anchor, int fill, Insets insets, int ipadx, int ipady) {
		super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
	}
}
