package de.dorrora.swing;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

/**
 * A combo box of items shown by their display label: a SepComboBox, whose LabelComboBoxModel shows
 * and sorts the items by IDisplayLabelProvider.getDisplayLabel().
 */
public class LabelComboBox<T extends IDisplayLabelProvider> extends SepComboBox<T> {
	private static final long serialVersionUID = 1L;

	public LabelComboBox() {
		super();
	}
}
