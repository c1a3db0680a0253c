package de.dorrora.swing;

/**
 * Entry of a check combo box: its text (id) and whether it is checked (state).
 */
class CheckComboStore {

	private final String id;
	private boolean state;

	CheckComboStore(final String id, final boolean state) {
		this.id = id;
		this.state = state;
	}

	String getId() {
		return id;
	}

	boolean getState() {
		return state;
	}

	void setState(final boolean state) {
		this.state = state;
	}

}
