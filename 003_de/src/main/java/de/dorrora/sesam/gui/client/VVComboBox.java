package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ComboBoxEditor;

/** extends ConfigComboBox by key value (id) support. Each item (label)
 * put into the combobox is mapped to a value (id). By using getValueForxxx
 * you get the value of the selected item, while getSelectedItem or
 * getSelectedIndex will return the label. Be aware of items with same
 * labels but different values. That functionality is not supported.
 * You can also use setHasItemAll to activate or deactivate the item
 * labeled <i>*</i>, which is associated with a null value.
 *
 */
public class VVComboBox extends ConfigComboBox
{

	private static final long serialVersionUID = 9222139647955832261L;

	/**
	 * Combobox item labels are stored in the model table and map to the corresponding
	 * elements values
	 */
	private Hashtable values = new Hashtable();

	/**
	 * Set true if this combobox present an additional item labeled <i>*</i>
	 * associated with a null value
	 */
	private boolean hasItemAll = true;

	/**
	 * Label of the additional item. By default <i>*</i>
	 */
	private String strAll = "*";
	private boolean autoSelectText = true;

	public VVComboBox()
	{
		customInit();
	}

	private void customInit()
	{
		reset();
		FocusListener fl = new FocusListener()
		{
			public void focusGained(FocusEvent e)
			{
				if(autoSelectText && isEditable())
				{
					ComboBoxEditor cbEditor = getEditor();
					if(cbEditor != null)
					{
						cbEditor.selectAll();
					}
				}
			}

			public void focusLost(FocusEvent e)
			{
			}
		};

		// The listener is attached to both the editor component and the combobox because an
		// editable combobox takes focus in its editor.
		getEditor().getEditorComponent().addFocusListener(fl);
		this.addFocusListener(fl);
		this.setBackground(Color.white);
	}

	/**
	 * Adds a labeled element value to the model of the combobox. Items
	 * that are not allowed are skipped. If the label is already present,
	 * its value is replaced and the label is added once more.
	 *
	 * @param item  the label of the element
	 * @param value the elements value (will be used to identify the element)
	 */
	public void addItemValue(Object item, Object value)
	{
		if(item == null){
			throw new IllegalArgumentException("Null item given");
		}
		// Disallowed labels are dropped silently and get no map entry.
		if (!isItemAllowed(item + "")){
			return;
		}
		// For a repeated label, the stored value is replaced but the label is shown twice in the
		// list.
		values.put(item, value);
		addItem(item);
	}

	public boolean getHasItemAll()
	{
		return this.hasItemAll;
	}

	/**
	 * Returns the value of the currently choosen element. If
	 * hasItemAll = true and you choosen the <i>*</i> label, this method will
	 * return null.
	 */
	public Object getSelectedValue()
	{
		Object item = this.getSelectedItem();
		return this.getValueForItem(item);
	}

	/**
	 * Returns the value at the given 0 based index or null
	 * (same as given hasItemAll == true and index == 0)
	 */
	public Object getValueAt(int pos)
	{
		Object item = this.getItemAt(pos);
		return this.getValueForItem(item);
	}

	/**
	* Returns the value of the specified item. If
	* hasItemAll = true and you give the <i>*</i> label
	* or null, this method will return null.
	 * @param item the item (label) to retrieve the corresponding value for
	 */
	public Object getValueForItem(Object item)
	{
		if(item == null)
		{
			return null;
		}
		if(this.getHasItemAll())
		{
			if(item == this.strAll)
			{
				return null;
			}
		}
		Object val = values.get(item);
		return val;
	}

	/**
	* Checks if a given value is present in the combobox model
	* @param item the element/item (label) to search for
	* @return true if the item could be found in the underlying model
	*/
	public boolean containsItem(Object item)
	{
		if(item == null)
		{
			return false;
		}
		// Labels are compared with equals, not identity.
		Enumeration en = values.keys();
		while(en.hasMoreElements())
		{
			Object key = en.nextElement();
			if(item.equals(key))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void removeAllElements()
	{
		this.reset();
	}

	private void reset()
	{
		this.removeAllItems();
		this.values.clear();
		// "*" is added right after clearing, so it sits at index 0 and getValueAt(0) returns null.
		if(this.getHasItemAll())
		{
			this.addItem(this.strAll);
		}
	}

	/**
	*  Sets whether the additional <i>*</i> item is shown.
	*  The combobox is reset if the setting changes.
	*  @param newValue whether to add ("all" item);
	*/
	public void setHasItemAll(boolean newValue)
	{
		boolean oldValue = this.hasItemAll;
		this.hasItemAll = newValue;
		// Changing the setting discards all items and values; setting the same value keeps them.
		if(oldValue != newValue)
		{
			this.reset();
		}
	}

	/** Sets the item whose element value equals
	 * the given val as current choice aka selectedItem.
	 * If no element has the given value, nothing happens.
	 * If val is null, this method is identical with
	 * <code>setSelectedItem(strAll);</code>
	 *
	 * @param val The element's value to find in the combobox's model
	 * @see javax.swing.ComboBoxModel#setSelectedItem
	 */
	public void setSelectedValue(Object val)
	{
		if(val != null)
		{
			// Hashtable key order is unspecified. If several labels share the value, which one
			// gets selected is not defined.
			Enumeration en = values.keys();
			while(en.hasMoreElements())
			{
				Object key = en.nextElement();
				Object elemVal = values.get(key);

				if(val.equals(elemVal))
				{
					this.setSelectedItem(key);
					break;
				}
			}
		}
		else
		{
			this.setSelectedItem(this.strAll);
		}
	}

	/**
	 * Returns if text in the combobox's editor
	 * will be selected on focus gained
	 * @return <code>true</code> if text will be selected on focus gained
	 */
	public boolean isAutoSelectText()
	{
		return autoSelectText;
	}

	/**
	 * If set <code>true</code> text in the combobox's editor
	 * will be selected on focus gained.
	 * @param autoSelectText Value to set
	 */
	public void setAutoSelectText(boolean autoSelectText)
	{
		this.autoSelectText = autoSelectText;
	}

	/**
	 * Returns the label of the additional item associated with a null value.
	 * @return The label of the additional item (usually *)
	 */
	protected String getStringAll()
	{
		return strAll;
	}

    /** Returns the number of all elements, including the item labeled <i>*</i> if hasItemAll = true
     * */
    public int getItemCount()
    {
        return super.getItemCount();
    }

    /**
     * Returns the CVS Id signature (revisions and tags)
     *
     * @return the CVS Id signature
     */
    @Override
	public String getCVSId()
    {
        final String cvsname = "$Id: VVComboBox.java,v 1.6 2008/11/21 15:26:07 dev Exp $";
        return(cvsname);
    }
}
