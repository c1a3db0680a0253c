/*
 * Combo box that can be limited to a comma-separated list of allowed item strings. addItem and
 * insertItemAt silently drop items that are not on the list. Setting a new list removes existing
 * items that fail it. Subclasses can override getHasItemAll and getStringAll to let a catch-all
 * entry through.
 */
package de.dorrora.sesam.gui.client;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;

public class ConfigComboBox extends JComboBox {
	private static final long serialVersionUID = -4404443836555007304L;

	private boolean			 required;

	/**
	 * Null means every item is allowed.
	 */
	private String[]			 allowedItems = null;

	public ConfigComboBox() {
		super();
	}

	@Override
	public void addItem(Object anObject) {

		// Items are matched by their string form, so a null item is tested as "null".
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
		if (allowedItems == null)
			return;

		// After a removal the next item moves into index i, so i steps back to test that index
		// again.
		for (int i = 0; i < this.getItemCount(); i++) {
			final String item = "" + this.getItemAt(i);
			if (!isItemAllowed(item)) {
				removeItemValueAt(i);
				i--;
			}
		}
	}

	public String getAllowedItemsString() {
		if (allowedItems == null)
			return "";

		final StringBuffer buf = new StringBuffer();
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

	/**
	 * Matching is exact and case-sensitive. Tokens keep their spaces, so "a, b" allows "a" and "
	 * b" but not "b".
	 */
	protected boolean isItemAllowed(String item) {
		if (allowedItems == null)
			return true;

		if (getHasItemAll()) {
			if (item.equals(getStringAll()))
				return true;
		}
		for (int i = 0; i < allowedItems.length; i++) {
			final String token = allowedItems[i];
			if (token.equals(item))
				return true;
		}
		return false;
	}

	public boolean isRequired() {
		return required;
	}

	private void removeItemValueAt(int index) {
		if (getHasItemAll() && index == 0)
			return;

		getItemAt(index);
		removeItemAt(index);
	}

	/**
	 * A null or blank string lifts the restriction but does not bring back items that were already
	 * filtered out.
	 */
	public void setAllowedItemsString(String string) {
		allowedItems = null;

		if (string == null)
			return;

		if (string.trim().length() <= 0)
			return;

		final Vector tokenList = new Vector();

		final StringTokenizer tok = new StringTokenizer(string, ",");
		while (tok.hasMoreTokens()) {
			final String token = tok.nextToken();
			tokenList.add(token);
		}
		allowedItems = (String[]) tokenList.toArray(new String[tokenList.size()]);
		filterItems();
	}

	public void setRequired(boolean newValue) {
		required = newValue;
	}

	/**
	 * Returns "null" when nothing is selected.
	 */
	public String getText() {
		return "" + getSelectedItem();
	}

	public void setText(String text) {
		this.setSelectedItem(text);
	}
}
