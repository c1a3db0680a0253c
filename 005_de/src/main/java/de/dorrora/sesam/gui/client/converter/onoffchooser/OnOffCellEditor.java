/*
 * Table cell editor that edits a value through an OnOffComboBox, which the JIDE combo-box editor
 * base class obtains from createAbstractComboBox.
 */
package de.dorrora.sesam.gui.client.converter.onoffchooser;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.EditorContext;

public class OnOffCellEditor extends AbstractComboBoxCellEditor {
    private static final long serialVersionUID = 5834558999652019469L;
    /**
     * Context under which the demo registers this editor for Boolean cells.
     */
    public static final EditorContext CONTEXT = new EditorContext("OnOff");
	
    public OnOffCellEditor() {
    }

    @Override
    public AbstractComboBox createAbstractComboBox() {
		return new OnOffComboBox();
    }
    
}
