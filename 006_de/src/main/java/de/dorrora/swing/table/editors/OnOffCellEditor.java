/*
 * Provides a table cell editor that shows an on/off value as a read-only label with a toggle icon,
 * and lets the user pick the value from a two-button popup. The editor creates an OnOffComboBox.
 * Its label-based editor component shows the current value, and its popup offers Off and On toggle
 * buttons. Pressing a button converts the button's text to the combo box's type with
 * ObjectConverterManager and makes it the selected object.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.converters.OnOffConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;

public class OnOffCellEditor extends AbstractComboBoxCellEditor {

	private static final long serialVersionUID = 5834558999652019469L;

	public static final EditorContext CONTEXT = new EditorContext("OnOff");

	/**
	 * The context the older saveset table gives its locked column.
	 */
	public static final EditorContext CONTEXT_LOCKED_RED = new EditorContext("OnOffLockedRed");

	@Override
	public AbstractComboBox createAbstractComboBox() {
		return new OnOffComboBox();
	}

	@Override
	public void setType(Class<?> clazz) {
		super.setType(clazz);
		// The combo box's type is what the popup passes to the converter for button text, so it is
		// kept equal to the editor's type.
		getComboBox().setType(clazz);
	}

	private class OnOffComboBox extends AbstractComboBox {

		private static final long serialVersionUID = -1130018701937058774L;

		public OnOffComboBox() {
			super(0);

			initComponent();
			setEditable(false);
			setStretchToFit(true);
		}

		@Override
		public EditorComponent createEditorComponent() {
			return new OnOffEditorComponent(getType());
		}

		@Override
		public PopupPanel createPopupComponent() {
			return new OnOffChooserPanel();
		}

		public Icon getOnOffIcon(String value) {
			Icon icon = null;
			// Any text other than the ON constant, including null or empty text, gets the off
			// icon.
			if (OnOffConverter.ON.equals(value)) {
				icon = ImageRegistry.getInstance().getImageIcon("toggle_on", 12, "toggleOn");
			} else {
				icon = ImageRegistry.getInstance().getImageIcon("toggle_off", 12);
			}
			return icon;
		}

		private class OnOffEditorComponent extends AbstractComboBox.EditorComponent {
			private static final long serialVersionUID = 5466681999346947505L;

			private JLabel label;

			public OnOffEditorComponent(Class<?> clazz) {
				super(clazz);
				setLayout(new BorderLayout(0, 0));
				add(getEditorComponent(), BorderLayout.CENTER);
			}

			@Override
			public Component getEditorComponent() {
				// Created lazily because the constructor reaches this getter. Every later call,
				// including getText and setText, gets the same label.
				if (label == null) {
					label = UIFactory.createJLabel("");
					label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
					label.setOpaque(false);
					label.setHorizontalAlignment(JLabel.LEADING);
				}
				return label;
			}

			/**
			 * Selection and action listeners are ignored, since the label holds no editable text
			 * and fires no actions.
			 */
			@Override
			public void selectAll() {
				// Do nothing
			}

			@Override
			public void addActionListener(ActionListener l) {
				// Do nothing
			}

			@Override
			public void removeActionListener(ActionListener l) {
				// Do nothing
			}

			@Override
			public String getText() {
				return ((JLabel) getEditorComponent()).getText();
			}

			/**
			 * The icon is replaced together with the text, so the shown toggle always follows the
			 * displayed value.
			 */
			@Override
			public void setText(String text) {
				((JLabel) getEditorComponent()).setText(text);
				((JLabel) getEditorComponent()).setIcon(getOnOffIcon(text));
			}

			@Override
			public void setEditable(boolean editable) {
				// do nothing
			}

			@Override
			public boolean isEditable() {
				return false;
			}
		}

		private class OnOffChooserPanel extends PopupPanel {

			private static final long serialVersionUID = -1119115778976335653L;

			public OnOffChooserPanel() {
				initComponent();
			}

			private class SelectAction implements ActionListener {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Only OnOffButton sources are handled. The button text, which is the ON or
					// OFF constant, is converted to the combo box's type using its converter
					// context.
					if (e.getSource() instanceof OnOffButton) {
						String text = ((OnOffButton) e.getSource()).getText();
						setSelectedObject(ObjectConverterManager.fromString(text, OnOffComboBox.this.getType(),
								OnOffComboBox.this.getConverterContext()));
					}
				}
			}

			private void initComponent() {
				// Two rows and one column, with Off added above On.
				setLayout(new GridLayout(2, 1));

				SelectAction selectAction = new SelectAction();

				OnOffButton buttonOff = new OnOffButton(OnOffConverter.OFF);
				buttonOff.addActionListener(selectAction);
				buttonOff.setHorizontalAlignment(JLabel.LEADING);
				add(buttonOff);

				OnOffButton buttonOn = new OnOffButton(OnOffConverter.ON);
				buttonOn.addActionListener(selectAction);
				buttonOn.setHorizontalAlignment(JLabel.LEADING);
				add(buttonOn);

				// Grouping lets at most one of the two toggles be pressed at a time.
				ButtonGroup group = new ButtonGroup();
				group.add(buttonOff);
				group.add(buttonOn);

				setRequestFocusEnabled(true);
				setFocusable(true);
			}

			private class OnOffButton extends JideToggleButton {
				private static final long serialVersionUID = -5507494794916827232L;

				public OnOffButton(String value) {
					// The label text is also the value read back in SelectAction, so it must be a
					// string the converter understands, and the icon is chosen from that same
					// string.
					super(value, getOnOffIcon(value));
					setOpaque(false);
				}
			}
		}
	}
}
