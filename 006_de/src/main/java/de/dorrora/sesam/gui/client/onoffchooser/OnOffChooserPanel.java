/*
 * Shows a popup with an off and an on toggle button stacked vertically, whose icons and texts come
 * from the owning OnOffComboBox. A click on either button goes through SelectAction to
 * setSelectedValue, which stores the Boolean as the popup's selected object. The panel listens to
 * its own item events, and itemStateChanged selects or deselects the matching button. The
 * constructor builds the buttons before it registers that listener.
 */
package de.dorrora.sesam.gui.client.onoffchooser;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideToggleButton;

import de.dorrora.sesam.gui.client.converter.onoffchooser.OnOffConverter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class OnOffChooserPanel extends PopupPanel implements ItemListener {

	private static final long serialVersionUID = -1119115778976335653L;

	// Panel für die on/off-Buttons
	private JComponent panel;

	private final OnOffComboBox parent;

	/**
	 * The parent must be set before initComponent, because each OnOffButton constructor reads its
	 * icon and text from it.
	 */
	public OnOffChooserPanel(final OnOffComboBox parent) {
		assert parent !=null;
		this.parent = parent;
		initComponent();
		addItemListener(this);
	}

	/**
	 * Falls back to OFF whenever the selected object is not a Boolean, for example while it is
	 * still null.
	 */
	public boolean getSelectedValue() {
		if (getSelectedObject() instanceof Boolean) {
			return (Boolean) getSelectedObject();
		} else {
			return OnOffConverter.OFF;
		}
	}

	/**
	 * Clears the rollover flag of the matching button, if one is found, before the value is
	 * stored.
	 */
	public void setSelectedValue(final boolean value) {
		final OnOffButton button = getButton(value);
		if (button != null) {
			button.getModel().setRollover(false);
		}
		setSelectedObject(value);
	}

	/**
	 * Linear search over the panel's children that returns the first button carrying the value. It
	 * returns null when the panel is not built yet or no button matches.
	 */
	private OnOffButton getButton(final boolean value) {
		if (panel == null) {
			return null;
		}
		for (int i = 0; i < panel.getComponentCount(); i++) {
			final Component component = panel.getComponent(i);
			if (component instanceof OnOffButton && ((OnOffButton) component).getOnOffValue() == value) {
				return (OnOffButton) component;
			}
		}
		return null;
	}

	/**
	 * The ButtonGroup keeps at most one toggle selected, and off is added above on. FLEXIBLE lets
	 * both buttons stretch along the vertical axis with no gap.
	 */
	private JComponent createSelectionPanel() {
		final SelectAction selectAction = new SelectAction();
		final OnOffButton bottonOff = new OnOffButton(OnOffConverter.OFF);
		bottonOff.addActionListener(selectAction);
		final OnOffButton bottonOn = new OnOffButton(OnOffConverter.ON);
		bottonOn.addActionListener(selectAction);
		final ButtonGroup group = new ButtonGroup();
		group.add(bottonOff);
		group.add(bottonOn);
		final int axis = JideBoxLayout.Y_AXIS;
		final int gap = 0;
		final JPanel panel = new JPanel();
		panel.setLayout(new JideBoxLayout(panel, axis, gap));
		panel.add(bottonOff, JideBoxLayout.FLEXIBLE);
		panel.add(bottonOn, JideBoxLayout.FLEXIBLE);
		return panel;
	}

	/**
	 * One instance is shared by both buttons, and sources other than an OnOffButton are ignored.
	 */
	private class SelectAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (e.getSource() instanceof OnOffButton) {
				final OnOffButton button = (OnOffButton) e.getSource();
				setSelectedValue(button.getOnOffValue());
				button.repaint();
			}
		}
	}

	private void initComponent() {
		setLayout(new BorderLayout());
		panel = createSelectionPanel();
		add(panel, BorderLayout.CENTER);
		setRequestFocusEnabled(true);
		setFocusable(true);
	}

	/**
	 * The value is fixed at construction, and being an inner class it reads the enclosing panel's
	 * parent.
	 */
	private class OnOffButton extends JideToggleButton {

		private static final long serialVersionUID = -5507494794916827232L;

		private final boolean value;

		public OnOffButton(final boolean value) {
			super(parent.getOnOffIcon(value));
			setText(parent.getOnOffText(value));
			this.value = value;
			setOpaque(false);
		}

		public boolean getOnOffValue() {
			return value;
		}
	}

	/**
	 * Items that are not Boolean are ignored. A SELECTED event selects the matching button and a
	 * DESELECTED event deselects it.
	 */
	@Override
	public void itemStateChanged(final ItemEvent e) {
		if (e.getItem() instanceof Boolean) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				final OnOffButton button = getButton((Boolean) e.getItem());
				if (button != null) {
					button.setSelected(true);
				}
			} else if (e.getStateChange() == ItemEvent.DESELECTED) {
				final OnOffButton button = getButton((Boolean) e.getItem());
				if (button != null) {
					button.setSelected(false);
				}
			}
		}
	}
}
