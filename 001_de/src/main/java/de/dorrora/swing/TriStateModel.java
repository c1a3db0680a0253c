package de.dorrora.swing;

import javax.swing.JToggleButton;

/**
 * TriStateModel extends standard Toggle button model to incorporate three
 * states in a way that allows creating toggle buttons as well as check buttons.
 * Beside the standard toggle button states,
 * <ul>
 * <li>Off (0)</li>
 * <li>On (1)</li>
 * </ul>
 * , this model offers:
 * <ul>
 * <li>Half (-1)</li>
 * <li>Excluded (-2)</li>
 * </ul>
 */

public class TriStateModel extends JToggleButton.ToggleButtonModel {
	private static final long serialVersionUID = 1784988338565500766L;

	/**
	 * @return the "complete" state of a button
	 */
	public int getTriState() {
		// Half and excluded are reported only while selected; if both flags are set, half wins.
		if (super.isSelected()) {
			if (halfState) {
				return -1;
			}
			if (excludeState) {
				return -2;
			}
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Sets the selection status of the button. Override.
	 * 
	 * @param selected
	 *            true selects the button, false deselects the button
	 */
	@Override
	public void setSelected(boolean selected) {
		// Every selection change clears half and excluded.
		halfState = false;
		excludeState = false;
		super.setSelected(selected);
	}

	/**
	 * @param state
	 *            (-2 = excluded, -1 = half, 0 = unset, other = set)
	 */
	public void setTriState(int state) {
		halfState = false;
		excludeState = false;
		// Must run before the flags are raised, because setSelected clears halfState. Any non-zero
		// state selects, and values other than -1 and -2 read back as 1.
		setSelected(state != 0);
		if (state == -1) {
			halfState = true;
		}
		if (state == -2) {
			excludeState = true;
		}
	}

	boolean halfState = false;

	boolean excludeState = false;

	/**
	 * @return The CVS Id
	 */
	String getCVSId() {
		return "$Id: TriStateModel.java,v 1.6 2011/02/21 15:55:23 builder Exp $";
	}

}
