/*
 * Lets the user pick an Exchange granularity from a combo box and shows a localized explanation of
 * the chosen option below it. The combo box and its model are created lazily and cached. The item
 * listener is attached before the default selection is set, so the description label is filled in
 * while the panel is being built. The option strings are static localized constants that the
 * listener compares against the selected item with equals, so the items and the constants must
 * come from the same lookups.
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
	private JLabel lblSelectGranularity = new JLabel(LocalStrings.getString("TaskDialog.Label.Select_Granularity")); //$NON-NLS-1$
	private JComboBox<String> cbGranularity = null;
	/**
	 * This placeholder text is replaced during construction, when getCbGranularity selects the
	 * default item and the listener writes the matching description, as long as that item differs
	 * from the one the model selects first.
	 */
	private JLabel labelDescription = new JLabel("<dynamic>");
	private DefaultComboBoxModel<String> cbModel = null;
	
	/**
	 * Field initializers run before the constructor body, so the listener already exists when
	 * getCbGranularity registers it.
	 */
	private SymItemListener symItem = new SymItemListener();
	
	/**
	 * These are resolved once, when the class loads, and keep those texts for the rest of the run.
	 */
	public final static String GRANULARITY_ALL = LocalStrings.getString("TaskDialog.ComboBox_Item_ALL"); //$NON-NLS-1$
	public final static String GRANULARITY_MAILBOX = LocalStrings.getString("TaskDialog.ComboBox_Item_MAILBOX"); //$NON-NLS-1$
	public final static String GRANULARITY_DB = LocalStrings.getString("TaskDialog.ComboBox_Item_DB"); //$NON-NLS-1$
	public final static String GRANULARITY_FOLDER = LocalStrings.getString("TaskDialog.ComboBox_Item_FOLDER"); //$NON-NLS-1$
	
	/**
	 * Create the panel.
	 */
	public PanelExchangeGranularityOptions() {	
		// Horizontally, one left-aligned column sits between container gaps; the combo box is
		// fixed at 190 wide, and the description prefers 430 and may stretch without limit.
		// Vertically, the order is a 6 gap, label, combo box, description, then a trailing gap
		// preferring 229 that absorbs extra height.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblSelectGranularity)
					.addComponent(getCbGranularity(), GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
					.addComponent(labelDescription, GroupLayout.DEFAULT_SIZE, 430, Short.MAX_VALUE))
				.addContainerGap())
		);
		groupLayout.setVerticalGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(groupLayout.createSequentialGroup()
				.addGap(6)
				.addComponent(lblSelectGranularity)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(getCbGranularity(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(labelDescription)
				.addContainerGap(229, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
		
		final ButtonGroup buttonGroup = new ButtonGroup();
	}
	

	/**
	 * @return the cbGranularity
	 */
	public JComboBox<String> getCbGranularity() {
		// The first call builds the combo box over the shared model and registers the listener
		// before selecting DB. The model has already selected its first element, ALL, so this
		// change fires DESELECTED for ALL and SELECTED for DB, and the listener sets the DB
		// description. cbGranularity is assigned before that call, so the listener's own
		// getCbGranularity call returns this instance.
		if (cbGranularity == null) {
			cbGranularity = new JComboBox<String>(getCbGranularityModel());
			cbGranularity.addItemListener(symItem);
			cbGranularity.setSelectedItem(GRANULARITY_DB);
		}
		return cbGranularity;
	}
	
	/**
	 * @return the cbModel
	 */
	public DefaultComboBoxModel<String> getCbGranularityModel() {
		// Holds three items in display order ALL, MAILBOX, DB; the first element added becomes the
		// model's selected item.
		if (cbModel == null) {
			cbModel = new DefaultComboBoxModel<String>();
			cbModel.addElement(GRANULARITY_ALL);
			cbModel.addElement(GRANULARITY_MAILBOX);
			cbModel.addElement(GRANULARITY_DB);
		}
		return cbModel;
	}
	
	
	/**
	 * Acts only on SELECTED events from this panel's combo box, so the DESELECTED half of each
	 * change is ignored. Each known value sets its own description key, and any other value leaves
	 * the label text unchanged.
	 */
	class SymItemListener implements ItemListener {
	    public void itemStateChanged(ItemEvent event) {
	       final Object object = event.getSource();
	       if (event.getStateChange() == ItemEvent.SELECTED) {
	          if (object == getCbGranularity()) {
	             final String value = (String) event.getItem();
	             if (value.equals(GRANULARITY_ALL)) {
	                labelDescription.setText(LocalStrings.getString("TaskDialog.ComboBox_Item_ALL_description")); //$NON-NLS-1$
	             } else if (value.equals(GRANULARITY_MAILBOX)) {
	         	   labelDescription.setText(LocalStrings.getString("TaskDialog.ComboBox_Item_MAILBOX_description")); //$NON-NLS-1$
	            } else if (value.equals(GRANULARITY_DB)) {
	            	labelDescription.setText(LocalStrings.getString("TaskDialog.ComboBox_Item_DB_description")); //$NON-NLS-1$
	            } else if (value.equals(GRANULARITY_FOLDER)) {
	            	labelDescription.setText(LocalStrings.getString("TaskDialog.ComboBox_Item_FOLDER_description")); //$NON-NLS-1$
	            }
	          }
	       }
	    }
	 }
}
