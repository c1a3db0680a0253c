package de.dorrora.swing;

public enum SepComboBoxType
{
	/**
	 * a standard-implementation of a combobox with 
	 * <code>setEditable(false), setFont and setMarkedItem</code>
	 * and an autocompleter
	 */
	AUTOCOMPLETE,
	
	/**
	 * a standard-implementation of a combobox with 
	 * setEditable(false), setFont and setMarkedItem 
	 * and no autocompleter
	 */
	CUSTOM

}
