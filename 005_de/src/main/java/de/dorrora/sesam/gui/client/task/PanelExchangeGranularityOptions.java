/*
 * Lets the user pick an Exchange backup granularity from a combo box and shows a localized
 * explanation of the chosen value below it. The item listener reacts to each new selection by
 * looking up the matching description key and writing that text into the description label. The
 * constructor registers the listener before choosing the initial item, so that first choice
 * already fills the label. The combo box model is built lazily and shared through its getter.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class PanelExchangeGranularityOptions extends JPanel {
	private static final long serialVersionUID = -939084407670564657L;
	private JLabel lblSelectGranularity;
	JComboBox cbGranularity = null;
	private JLabel labelDescription = null;
	private DefaultComboBoxModel cbModel = null;
	private SymItemListener symItem = new SymItemListener();

	/**
	 * These granularity names are localized display strings fetched once, when the class loads.
	 * The model stores these same strings and the listener compares against them with equals, so
	 * they also serve as the item values.
	 */
	public static final String GRANULARITY_ALL = LocalStrings
			.getString("TaskDialog.ComboBox_Item_ALL");
	public static final String GRANULARITY_MAILBOX = LocalStrings
			.getString("TaskDialog.ComboBox_Item_MAILBOX");
	public static final String GRANULARITY_NONE = LocalStrings
			.getString("TaskDialog.ComboBox_Item_NONE");
	public static final String GRANULARITY_FOLDER = LocalStrings
			.getString("TaskDialog.ComboBox_Item_FOLDER");

	public PanelExchangeGranularityOptions() {

		lblSelectGranularity = new JLabel(
				LocalStrings.getString("TaskDialog.Label.Select_Granularity"));
		// This is placeholder text that the listener replaces once the initial selection below is
		// made.
		labelDescription = new JLabel("<dynamic>");

		cbGranularity = new JComboBox(getCbGranularityModel());
		cbGranularity.addItemListener(symItem);
		// The model selects its first added element, GRANULARITY_ALL, so switching to
		// GRANULARITY_NONE here fires a SELECTED event and the listener writes the NONE
		// description. Registering the listener after this call would leave the placeholder
		// showing.
		cbGranularity.setSelectedItem(GRANULARITY_NONE);
		GroupLayout groupLayout = new GroupLayout(this);
		// Horizontally the three components share one left-aligned column. The combo box is fixed
		// at its preferred width of 190, while the description label starts at 430 and can stretch
		// to fill the panel.
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								groupLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(lblSelectGranularity)
										.addComponent(cbGranularity,
												GroupLayout.PREFERRED_SIZE,
												190, GroupLayout.PREFERRED_SIZE)
										.addComponent(labelDescription,
												GroupLayout.DEFAULT_SIZE,
												430, Short.MAX_VALUE))
						.addContainerGap()));
		// Vertically the components stack below a 6-pixel top gap. The trailing container gap
		// prefers 229 pixels and can grow, which keeps the controls at the top.
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				groupLayout
						.createSequentialGroup()
						.addGap(6)
						.addComponent(lblSelectGranularity)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(cbGranularity,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(labelDescription)
						.addContainerGap(229, Short.MAX_VALUE)));
		setLayout(groupLayout);

		new ButtonGroup();
	}

	public JComboBox getCbGranularity() {
		return cbGranularity;
	}

	/**
	 * Creates the model on the first call, with ALL, MAILBOX and NONE in that order, and returns
	 * the same instance afterwards.
	 */
	public DefaultComboBoxModel getCbGranularityModel() {
		if (cbModel == null) {
			cbModel = new DefaultComboBoxModel();
			cbModel.addElement(GRANULARITY_ALL);
			cbModel.addElement(GRANULARITY_MAILBOX);
			cbModel.addElement(GRANULARITY_NONE);
		}
		return cbModel;
	}

	class SymItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			// Each selection change delivers a DESELECTED event for the old item and a SELECTED
			// event for the new one, and only the SELECTED event updates the label. The String
			// cast relies on the model holding only strings. A value that matches none of the
			// names leaves the label text unchanged.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (object == getCbGranularity()) {
					String value = (String) event.getItem();
					if (value.equals(GRANULARITY_ALL)) {
						labelDescription
								.setText(LocalStrings
										.getString("TaskDialog.ComboBox_Item_ALL_description"));
					} else if (value.equals(GRANULARITY_MAILBOX)) {
						labelDescription
								.setText(LocalStrings
										.getString("TaskDialog.ComboBox_Item_MAILBOX_description"));
					} else if (value.equals(GRANULARITY_NONE)) {
						labelDescription
								.setText(LocalStrings
										.getString("TaskDialog.ComboBox_Item_NONE_description"));
					} else if (value.equals(GRANULARITY_FOLDER)) {
						labelDescription
								.setText(LocalStrings
										.getString("TaskDialog.ComboBox_Item_FOLDER_description"));
					}
				}
			}
		}
	}
}
