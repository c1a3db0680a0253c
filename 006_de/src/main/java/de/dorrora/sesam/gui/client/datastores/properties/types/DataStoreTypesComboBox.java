/*
 * Sets up a non-editable list combo box that stretches to fit. DataStoreTypeCBCellRenderer draws
 * its items, and a package-visible string model holds the entries, so code in the same package can
 * fill them.
 */
package de.dorrora.sesam.gui.client.datastores.properties.types;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.swing.models.StringComboBoxModel;

public class DataStoreTypesComboBox extends ListComboBox {

	private static final long serialVersionUID = 569704606949237168L;
	
	StringComboBoxModel typeCBModel = new StringComboBoxModel();
	
	/**
	 * Creates a new instance of DataStoreTypesComboBox
	 */
	public DataStoreTypesComboBox() {
		setStretchToFit(true);
		setRenderer(new DataStoreTypeCBCellRenderer());
		setModel(typeCBModel);
		setEditable(false);
	}

}
