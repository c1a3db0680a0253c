/*
 * Provides a combo box for a single Boolean that users cannot type into. Its editor shows a green
 * or gray icon label before the converted text, and its popup is an OnOffChooserPanel. The popup
 * asks this class for the same icons and texts.
 */
package de.dorrora.sesam.gui.client.onoffchooser;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.utils.SystemInfo;

import de.dorrora.sesam.gui.client.ColorizedIcon;
import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

public class OnOffComboBox extends AbstractComboBox {

	private static final long serialVersionUID = -1130018701937058774L;

	public OnOffComboBox() {
		super(0, OnOffConverter.CONTEXT);
		setType(Boolean.class);
		initComponent();
		// With the editor disabled and editing off, the value changes only through the popup or
		// setSelectedValue.
		getEditor().getEditorComponent().setEnabled(false);
		setEditable(false);
	}

	@Override
	public AbstractComboBox.EditorComponent createEditorComponent() {
		return new OnOffEditorComponent(getType());
	}

	@Override
	public PopupPanel createPopupComponent() {
		PopupPanel panel = new OnOffChooserPanel(this);
		// The custom background is applied only when not running on macOS.
		if (!SystemInfo.isMacOSX()) {
			panel.setBackground(new Color(249, 248, 247));
		}
		return panel;
	}

	/**
	 * Syncs from the editor first, then returns OFF for any selection that is not a Boolean.
	 */
	public boolean getSelectedValue() {
		updateValueFromEditorComponent();
		if (getSelectedItem() instanceof Boolean) {
			return (Boolean) getSelectedItem();
		} else {
			return OnOffConverter.OFF;
		}
	}

	private void updateValueFromEditorComponent() {
		final Object editorValue = getEditor().getItem();
		// Writes back only when the editor holds a Boolean that differs from the selection, which
		// avoids redundant selection updates.
		if (editorValue instanceof Boolean && !editorValue.equals(getSelectedItem())) {
			setSelectedValue((Boolean) editorValue);
		}
	}

	public void setSelectedValue(final boolean value) {
		setSelectedItem(value);
	}

	private class OnOffEditorComponent extends AbstractComboBox.DefaultTextFieldEditorComponent {

		private static final long serialVersionUID = 7477843590276235041L;

		private OnOffLabel label;

		public OnOffEditorComponent(final Class<?> clazz) {
			super(clazz);
			label = new OnOffLabel();
			label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
			label.setOpaque(false);
			add(label, BorderLayout.BEFORE_LINE_BEGINS);
		}

		@Override
		public void setItem(Object value) {
			super.setItem(value);
			if (value instanceof Boolean) {
				label.setOnOffValue(((Boolean) value).booleanValue());
			} else if (value == null) {
				label.setOnOffValue(OnOffConverter.OFF);
			}
			label.repaint();
		}
	}

	private class OnOffLabel extends JLabel {

		private static final long serialVersionUID = 2882757037090426879L;

		public OnOffLabel() {
			setOpaque(false);
		}

		public void setOnOffValue(final boolean value) {
			setIcon(getOnOffIcon(value));
		}
	}

	public String getOnOffText(final boolean value) {
		// Uses the same converter context that the constructor passes to the superclass.
		return new OnOffConverter().toString(value, OnOffConverter.CONTEXT);
	}

	public Icon getOnOffIcon(final boolean value) {
		// A new icon is built on each call, green for true and gray for false.
		return value ? new ColorizedIcon(StatusColor.SUCCESS_GREEN, true) : new ColorizedIcon(Color.gray, true);
	}

}
