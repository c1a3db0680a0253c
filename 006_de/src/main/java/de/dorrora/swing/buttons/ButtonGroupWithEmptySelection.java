/*
 * A button group in which deselecting the chosen button leaves the group with no selection.
 */
package de.dorrora.swing.buttons;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;

public class ButtonGroupWithEmptySelection extends ButtonGroup {

	private static final long serialVersionUID = 7639203236807193060L;

	@Override
	public void setSelected(ButtonModel m, boolean b) {
		// Clearing first means the group ends up empty rather than keeping the old selection.
		if (!b && super.isSelected(m)) {
			clearSelection();
		}
		super.setSelected(m, b);
	}
}
