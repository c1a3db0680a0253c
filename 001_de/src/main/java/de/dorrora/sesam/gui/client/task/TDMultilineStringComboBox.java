/*
 * Combo box for String values whose popup is a resizable multiline text panel and whose
 * conversions go through the shared multiline converter context. getText returns the value
 * collapsed into one comma-separated line.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.MultilineStringPopupPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.Dimension;

public class TDMultilineStringComboBox extends AbstractComboBox {

	private static final long serialVersionUID = -1111420009390894777L;

	private String title = null;

	public TDMultilineStringComboBox(String title) {
		super(1);
		// title is stored before initComponent runs, so it is already set for any popup built from
		// there.
		this.title = title;
		setType(String.class);
		initComponent();
    }

    public PopupPanel createPopupComponent() {
		MultilineStringPopupPanel multilineStringPopupPanel = new  MultilineStringPopupPanel(title);
        Dimension dim = multilineStringPopupPanel.getActualPreferredSize();
        // half the height, double the width
        dim.height = dim.height / 2;
        // Example: a preferred size of 200 by 300 becomes 400 by 150; the height division
        // truncates odd values.
        dim.width *= 2;
        multilineStringPopupPanel.setPreferredSize(dim);
        multilineStringPopupPanel.setResizable(true);
		return multilineStringPopupPanel;
    }

    public EditorComponent createEditorComponent() {
        if (isEditable()) {
			// The anonymous subclass adds nothing but a serialVersionUID.
			DefaultTextFieldEditorComponent box = new DefaultTextFieldEditorComponent(getType()) {
				private static final long serialVersionUID = 4160734439162419563L;
            };
            return box;
        }
        else {
            return new DefaultRendererComponent(getType());
        }
    }

    public ConverterContext getConverterContext() {
        return MultilineConverter.CONTEXT;
    }

    /**
     * Return the string without the newline characters.
     *
     * @return the string
     */
    public String getText() {
        // A null selection yields an empty string, because getCommaSeparatedString maps null to
        // "".
        return MultilineConverter.getCommaSeparatedString((String) getSelectedItem());
    }
	
}
