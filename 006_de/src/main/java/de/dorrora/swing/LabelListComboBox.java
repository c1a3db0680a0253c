/*
 * A JIDE list combo box for LabelModelClass items, drawn through a LabelListCellRenderer that
 * wraps the default renderer, with a typed getter for the selection.
 */
package de.dorrora.swing;

import com.jidesoft.combobox.ListComboBox;

import de.dorrora.sesam.gui.common.LabelModelClass;

public class LabelListComboBox<T extends LabelModelClass> extends ListComboBox
{
	private static final long serialVersionUID = -5691525519247211390L;

	public LabelListComboBox()
	{
		setRenderer(new LabelListCellRenderer<T>(super.getRenderer()));
	}
	
	@SuppressWarnings("unchecked")
	public T getSelected(){
		return (T)super.getSelectedItem();
	}
}
