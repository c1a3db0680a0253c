/*
 * A JIDE combo box for String values. Its popup is a resizable multiline text panel, and its
 * displayed text is the selected value passed through MultilineConverter. The title is stored
 * before initComponent runs, so it is set by the time the popup is created.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.combobox.MultilineStringPopupPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.Dimension;

public class TDMultilineStringComboBox extends com.jidesoft.combobox.AbstractComboBox{

	private static final long serialVersionUID = -1111420009390894777L;
	private String title = null;

	public TDMultilineStringComboBox(String title) {
		super(1);
		this.title = title;
		setType(String.class);
		initComponent();
	}

	@Override
	public PopupPanel createPopupComponent() {
		// Halves the preferred height and doubles the width, so 200×300 becomes 400×150.
		MultilineStringPopupPanel multilineStringPopupPanel = new MultilineStringPopupPanel(title);
		Dimension dim = multilineStringPopupPanel.getActualPreferredSize();
		dim.height = dim.height / 2;
		dim.width = dim.width * 2;
		multilineStringPopupPanel.setPreferredSize(dim);
		multilineStringPopupPanel.setResizable(true);
		return multilineStringPopupPanel;
	}

	@Override
	public de.dorrora.sesam.gui.client.task.TDMultilineStringComboBox.EditorComponent createEditorComponent() {
		// An editable box gets a text-field editor; otherwise a renderer component is shown. The
		// anonymous subclass only adds a serialVersionUID.
		if (isEditable()) {
			 DefaultTextFieldEditorComponent box = new DefaultTextFieldEditorComponent(this,getType()) {
				private static final long serialVersionUID = 4160734439162419563L;
			};
            return box;
        }
        else {
            return new DefaultRendererComponent(this, getType());
        }
	}

	@Override
	public ConverterContext getConverterContext() {
		return MultilineConverter.CONTEXT;
	}

	@Override
	public String getText() {
		// Casts the selected item to String, so a non-String item throws ClassCastException.
		return MultilineConverter.getCommaSeparatedString((String) getSelectedItem());
	}


}
