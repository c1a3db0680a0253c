/*
 * Lets a radio-style button group be emptied: deselecting the currently selected button clears the
 * whole group, where a plain ButtonGroup would ignore it.
 */
package de.dorrora.swing;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class ButtonGroupWithEmptySelection extends ButtonGroup {

	private static final long serialVersionUID = 7639203236807193060L;

	@Override
	public void setSelected(final ButtonModel m, final boolean b) {
		if (!b && super.isSelected(m)) {
			clearSelection();
		}
		// select the corresponding Button
		super.setSelected(m, b);
	}
}
