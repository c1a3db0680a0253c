// Stand-in for com.symantec.itools.javax.swing.JButtonGroupPanel (Symantec Visual Cafe runtime, not served by Maven
// Central): a panel whose buttons form one button group, so at most one of them is selected. Written from this
// project's callers.
package com.symantec.itools.javax.swing;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

public class JButtonGroupPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ButtonGroup group = new ButtonGroup();

	public JButtonGroupPanel() {
		super();
	}

	/**
	 * Every button added to the panel joins the panel's group.
	 */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof AbstractButton) {
			group.add((AbstractButton) comp);
		}
	}
}
