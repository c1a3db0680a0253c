/*
 * Adds a single String selection to StringListModel. Both setters store the value as given, null
 * included, and notify listeners with a whole-list change (indices -1, -1).
 */
package de.dorrora.swing.models;

import javax.swing.ComboBoxModel;

public class StringComboBoxModel 
		extends StringListModel
        implements ComboBoxModel<String> {
	
	private static final long serialVersionUID = 7534355194644896149L;
	
	protected String selectedItem;
	
	public void setSelectedItem(String item) {
		selectedItem = item;
		fireContentsChanged(this, -1, -1);
	}
	
	@Override
	public String getSelectedItem() {
		return selectedItem;
	}

	@Override
	public void setSelectedItem(Object item) {
		// Callers must pass a String or null, since any other object fails this cast with a
		// ClassCastException.
		selectedItem = (String) item;
		fireContentsChanged(this, -1, -1);
	}
}
