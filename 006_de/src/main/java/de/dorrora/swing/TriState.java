package de.dorrora.swing;

/**
 * A check box with more than two states: 0 not selected, 1 selected, -1 partially selected
 * (and, where supported, -2 excluded).
 */
public interface TriState {

	public int getTriState();

	public void setTriState(int state);

	/**
	 * true sets the selected state, false the not selected state.
	 */
	public void setTriState(boolean state);

}
