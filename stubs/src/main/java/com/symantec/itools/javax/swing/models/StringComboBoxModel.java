// Stand-in for com.symantec.itools.javax.swing.models.StringComboBoxModel (Symantec Visual Cafe runtime, not served by
// Maven Central): a list model of strings that is also a combo box model, filled from or read into a string array.
// Written from this project's callers.
package com.symantec.itools.javax.swing.models;

import javax.swing.ComboBoxModel;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StringComboBoxModel extends StringListModel implements ComboBoxModel {

	private static final long serialVersionUID = 1L;

	private Object selectedItem = null;

	public StringComboBoxModel() {
		super();
	}

	/**
	 * Replaces all entries with the given ones, in their order.
	 */
	public void setItems(String[] items) {
		removeAllElements();
		if (items != null) {
			for (String item : items) {
				addElement(item);
			}
		}
	}

	/**
	 * @return the entries as strings, in their order
	 */
	public String[] getItems() {
		String[] items = new String[size()];
		for (int i = 0; i < items.length; i++) {
			Object element = getElementAt(i);
			items[i] = element == null ? null : element.toString();
		}
		return items;
	}

	@Override
	public void setSelectedItem(Object anItem) {
		selectedItem = anItem;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() {
		return selectedItem;
	}
}
