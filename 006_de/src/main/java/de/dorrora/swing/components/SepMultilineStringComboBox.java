/*
 * Multiline string combo box whose popup panel carries a title given at construction. The popup is
 * made resizable, half the panel's own preferred height and twice its width. Editor text is
 * converted with MultilineConverter.CONTEXT before it goes to the popup. getSelectedText passes
 * the selected value to MultilineConverter.toCommaSeparatedString.
 */
package de.dorrora.swing.components;

import com.jidesoft.combobox.MultilineStringComboBox;
import com.jidesoft.combobox.MultilineStringPopupPanel;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.swing.table.converters.MultilineConverter;

import java.awt.Dimension;

import javax.swing.text.JTextComponent;

import org.apache.commons.lang3.StringUtils;

public class SepMultilineStringComboBox extends MultilineStringComboBox {

	private static final long serialVersionUID = -5348171612346986717L;

	private final String title;

	public SepMultilineStringComboBox(final String title) {
		super();
		assert title != null;
		this.title = title;
	}

	@Override
	public PopupPanel createPopupComponent() {
		MultilineStringPopupPanel popup = new MultilineStringPopupPanel(title);
		final Dimension dim = popup.getActualPreferredSize();
		// The default size is reshaped to a wide, flat panel: 300 by 200 becomes 600 by 100.
		dim.height = (dim.height / 2);
		dim.width = dim.width * 2;
		popup.setPreferredSize(dim);
		popup.setResizable(true);
		return popup;
	}

	@Override
	protected Object getSelectedItemForPopupPanel() {
		String s = null;
		// Reads the text from whichever editor kind is present; other editor kinds leave s null.
		if (getEditor() instanceof JTextComponent) {
			s = ((JTextComponent) getEditor().getEditorComponent()).getText();
		} else if (getEditor() instanceof DefaultRendererComponent) {
			s = (String) super.getSelectedItemForPopupPanel();
		} else if (getEditor() instanceof EditorComponent) {
			s = ((EditorComponent) getEditor()).getText();
		}
		// Blank or null text is passed on unchanged; other text is converted with the combo's type
		// and the multiline context.
		return StringUtils.isBlank(s) ? s
				: ObjectConverterManager.fromString(s, getType(), getConverterContext());
	}

	@Override
	public ConverterContext getConverterContext() {
		// Every conversion in this combo uses the multiline context, including the one in
		// getSelectedItemForPopupPanel.
		return MultilineConverter.CONTEXT;
	}

	public String getSelectedText() {
		// The selected item must be a String or null; any other value throws a ClassCastException
		// here.
		String t = (String) this.getSelectedItem();
		return MultilineConverter.toCommaSeparatedString(t);
	}

}
