package de.dorrora.swing.table.interfaces;

/**
 * Special interface which can inform if a current adjustment is already in
 * progress
 */
public interface IAdjustableTableModel {

	/**
	 * Setter takes a boolean value and stores.
	 *
	 * @param adjusting
	 *            Current adjusting state
	 */
	public void setAdjusting(boolean adjusting);

	/**
	 * Ask for the current adjusting state
	 *
	 * @return true - an event is processed and no new events should be handled
	 */
	public boolean isAdjusting();

}
