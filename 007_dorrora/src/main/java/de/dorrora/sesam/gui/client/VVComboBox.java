/*
 * Combo box that pairs each shown item with a hidden value stored in a Hashtable keyed by item,
 * and can keep a leading "*" entry that stands for no value. addItemValue puts an item into both
 * the list and the table; lookups by item, position or current selection read the table, and
 * setSelectedValue searches it from value back to item. reset empties both and adds "*" back when
 * it is enabled. Focus on the box or its editor selects the editor text when the box is editable
 * and autoSelectText is on.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ComboBoxEditor;

public class VVComboBox extends ConfigComboBox {
	private static final long serialVersionUID = 9222139647955832261L;

	private Hashtable values = new Hashtable();

	private boolean hasItemAll = true;

	private String strAll = "*";

	private boolean autoSelectText = true;

	public VVComboBox() {
		super();
		customInit();
	}

	private void customInit() {
		reset();
		FocusListener fl = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				if (autoSelectText && isEditable()) {
					ComboBoxEditor cbEditor = getEditor();
					if (cbEditor != null) {
						cbEditor.selectAll();
					}
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
			}
		};
		// Registered on both the editor component and the combo box, so focus reaching either one
		// selects the text.
		getEditor().getEditorComponent().addFocusListener(fl);
		addFocusListener(fl);
		setBackground(Color.white);
	}

	public void addItemValue(Object item, Object value) {
		if (item == null)
			throw new IllegalArgumentException("Null item given");
		// Items whose string form isItemAllowed rejects are dropped silently, with no exception.
		if (!isItemAllowed(item + ""))
			return;
		// Adding a duplicate item replaces its value in the table but appends another entry to the
		// list.
		values.put(item, value);
		addItem(item);
	}

	public boolean getHasItemAll() {
		return hasItemAll;
	}

	public Object getSelectedValue() {
		Object item = getSelectedItem();
		return getValueForItem(item);
	}

	public Object getValueAt(int pos) {
		Object item = getItemAt(pos);
		return getValueForItem(item);
	}

	public Object getValueForItem(Object item) {
		if (item == null)
			return null;
		// The "*" entry is recognised by reference identity with strAll and maps to null.
		if (getHasItemAll())
			if (item == strAll)
				return null;
		Object val = values.get(item);
		return val;
	}

	public boolean containsItem(Object item) {
		if (item == null)
			return false;

		Enumeration en = values.keys();
		while (en.hasMoreElements()) {
			Object key = en.nextElement();
			if (item.equals(key))
				return true;
		}
		return false;
	}

	public void removeAllElements() {
		reset();
	}

	private void reset() {
		removeAllItems();
		values.clear();
		if (getHasItemAll())
			addItem(strAll);
	}

	public void setHasItemAll(boolean newValue) {
		boolean oldValue = hasItemAll;
		hasItemAll = newValue;
		// A reset happens only when the flag actually changes, and it drops every item and value.
		if (oldValue != newValue)
			reset();
	}

	/**
	 * A null value selects "*". Otherwise the first key in Hashtable order whose value equals val
	 * is selected, and if nothing matches the selection stays unchanged.
	 */
	public void setSelectedValue(Object val) {
		if (val == null)
			setSelectedItem(strAll);
		else {
			Enumeration en = values.keys();
			while (en.hasMoreElements()) {
				Object key = en.nextElement();
				Object elemVal = values.get(key);
				if (val.equals(elemVal)) {
					setSelectedItem(key);
					return;
				}
			}
		}
	}

	public boolean isAutoSelectText() {
		return autoSelectText;
	}

	public void setAutoSelectText(boolean autoSelectText) {
		this.autoSelectText = autoSelectText;
	}

	protected String getStringAll() {
		return strAll;
	}

	@Override
	public int getItemCount() {
		// Counts every entry in the list, including the "*" entry when present.
		return super.getItemCount();
	}

	public String getCVSId() {
		return "$Id: VVComboBox.java,v 1.6 2008/11/21 15:26:07 builder Exp $";
	}
}
