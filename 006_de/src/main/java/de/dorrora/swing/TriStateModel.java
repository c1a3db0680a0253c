/*
 * Extends the toggle button model with two extra selected states, half and exclude, which are read
 * and written as -1 and -2 alongside 1 and 0.
 */
package de.dorrora.swing;

import javax.swing.JToggleButton;

public class TriStateModel extends JToggleButton.ToggleButtonModel {

	private static final long serialVersionUID = 1784988338565500766L;

	public int getTriState() {
		if (super.isSelected()) {
			if (this.halfState) {
				return -1;
			}
			if (this.excludeState) {
				return -2;
			}
			return 1;
		}

		return 0;

	}

	@Override
	public void setSelected(boolean state) {
		this.halfState = (this.excludeState = false);
		super.setSelected(state);
	}

	public void setTriState(int state) {
		this.halfState = (this.excludeState = false);

		// The setSelected override clears both flags again, so the requested flag is set only
		// after it. A state of -1 or -2 also selects the button.
		setSelected(state != 0);
		if (state == -1) {
			this.halfState = true;
		}
		if (state == -2) {
			this.excludeState = true;
		}

	}

	boolean halfState = false;
	boolean excludeState = false;
}
