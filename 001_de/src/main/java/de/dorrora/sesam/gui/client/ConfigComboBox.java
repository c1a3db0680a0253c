/*
 * A combo box that can be limited to a comma-separated list of allowed values. Once a list is set,
 * addItem and insertItemAt refuse any item whose string form is not in it, and items already
 * present that fail the check are removed. Without a list, every item is accepted. getText and
 * setText map the box onto the selected item, and the required flag is only stored for callers to
 * read.
 */
package de.dorrora.sesam.gui.client;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class ConfigComboBox extends JComboBox implements ConfigComboBoxInterface {

	private static final long serialVersionUID = -4404443836555007304L;
	private boolean required;
	
	/**
	 * Null means no restriction; only setAllowedItemsString changes it.
	 */
	private String[] allowedItems = null;

	public ConfigComboBox() {
		super();
	}

	public ConfigComboBox(Object[] items) {
		super(items);
	}

	@SuppressWarnings("unchecked")
	public ConfigComboBox(Vector items) {
		super(items);
	}

	public ConfigComboBox(ComboBoxModel aModel) {
		super(aModel);
	}

	@Override
	public void addItem(Object anObject) {
		// Items are compared as "" + anObject, so a null item is checked as the string "null".
		if (isItemAllowed("" + anObject)) {
			super.addItem(anObject);
		}
	}

	@Override
	public void insertItemAt(Object anObject, int index) {
		if (isItemAllowed("" + anObject)) {
			super.insertItemAt(anObject, index);
		}
	}

	private void filterItems() {
		if (allowedItems == null) {
			return;
		}
		// After a removal at index i, the loop steps i back so the element that shifted into that
		// slot is checked too. For example, with allowed "a,b" and items [a, c, b], c at index 1
		// is removed, b moves to index 1 and is checked next.
		for (int i = 0; i < getItemCount(); i++) {
			String item = "" + getItemAt(i);
			if (!isItemAllowed(item)) {
				removeItemValueAt(i);
				i--;
			}
		}
	}

	@Override
	public String getAllowedItemsString() {
		if (allowedItems == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < allowedItems.length; i++) {
			if (i > 0)
				buf.append(",");
			buf.append(allowedItems[i]);
		}
		return buf.toString();
	}

	public boolean getHasItemAll() {
		return false;
	}

	protected String getStringAll() {
		return " - ";
	}

	protected boolean isItemAllowed(String item) {
		if (allowedItems == null) {
			return true;
		}
		// A subclass whose getHasItemAll returns true lets its getStringAll entry through
		// regardless of the list.
		if (getHasItemAll() && item.equals(getStringAll())) {
			return true;
		}
		for (int i = 0; i < allowedItems.length; i++) {
			String token = allowedItems[i];
			if (token.equals(item)) {
				return true;
			}
		}
		return false;
	}

	public boolean isRequired() {
		return required;
	}

	private void removeItemValueAt(int index) {
		// When an all-entry is in use, index 0 is never removed.
		if (getHasItemAll() && index == 0) {
			return;
		}
		getItemAt(index);
		removeItemAt(index);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setAllowedItemsString(String string) {
		// The old list is dropped first, so null or a blank string lifts the restriction, but
		// items already filtered out are not restored.
		allowedItems = null;
		if (string == null)
			return;
		if (string.trim().length() <= 0) {
			return;
		}
		Vector tokenList = new Vector();
		// StringTokenizer skips empty tokens and does not trim, so "a,,b" gives [a, b] and "a, b"
		// gives [a, " b"].
		StringTokenizer tok = new StringTokenizer(string, ",");
		for (; tok.hasMoreTokens();) {
			String token = tok.nextToken();
			tokenList.add(token);
		}
		allowedItems = (String[]) tokenList.toArray(new String[tokenList.size()]);
		filterItems();
	}

	public void setRequired(boolean newValue) {
		required = newValue;
	}

	@Override
	public String getText() {
		// A null selection yields the string "null".
		return "" + getSelectedItem();
	}

	@Override
	public void setText(String text) {
		setSelectedItem(text);
	}

	@Override
	public String getCVSId() {
		return "$Id: ConfigComboBox.java,v 1.8 2010/09/08 13:59:21 wf Exp $";
	}

}
