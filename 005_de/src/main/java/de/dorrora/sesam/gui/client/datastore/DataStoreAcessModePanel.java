/*
 * Shows a data store's access mode and state as two read-only text fields with translated labels,
 * inside a panel titled Info. The constructor builds and lays out the widgets in initComponents
 * and then runs customInit. Callers fill the fields through the two getters and can hide the whole
 * panel with showAccessMode.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * DataStoreAcessModePanel zeigt Acess mode und State bei diskstores
 * 
 */
public class DataStoreAcessModePanel extends JPanel {

	private JLabel labelAccessMode;
	private JLabel labelState;

	/**
	 * The tfAccesMode data field
	 */
	private JTextField tfAccessMode;

	/**
	 * The tfState data field
	 */
	private JTextField tfState;

	/**
	 * initComponents must run first, because it creates the fields that the getters return; until
	 * then they are null.
	 */
	public DataStoreAcessModePanel() {
		initComponents();
		customInit();
	}

	private void customInit() {
		ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/ToolTips");
	}

	/**
	 * The components of the DataStoreAcessModePanel will be set here.
	 */
	private void initComponents() {
		labelAccessMode = new JLabel();
		tfAccessMode = new JTextField();
		labelState = new JLabel();
		tfState = new JTextField();
		this.setBorder(BorderFactory.createTitledBorder("Info"));

		// Label texts come from the LocalStrings bundle. A missing key makes getString throw
		// MissingResourceException, and the panel cannot be built.
		ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");

		labelAccessMode.setText(bundle.getString("ComponentDataStore.Column_Access_mode"));

		// Both fields are read-only: they display values set by code, and the user cannot type
		// into them.
		tfAccessMode.setEditable(false);

		labelState.setText(bundle.getString("ComponentDataStore.Column_Status"));

		tfState.setEditable(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the layout is a column of labels, a related gap, then a column of fields.
		// The fields start at a preferred width of 202 and stretch up to Short.MAX_VALUE as the
		// panel widens.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(labelAccessMode).addComponent(labelState))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(tfAccessMode, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
												.addComponent(tfState, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE))
								.addContainerGap()));
		// Gives both labels the width of the wider one, so the two text fields start at the same x
		// position.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { labelAccessMode, labelState });
		// Vertically the rows keep the fields at their preferred height. The trailing container
		// gap takes any extra height, so the rows stay at the top.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(labelAccessMode)
												.addComponent(tfAccessMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(labelState)
												.addComponent(tfState, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Returns the tfAccessMode.
	 * 
	 * @return TextField
	 */
	public JTextField getTfAccessMode() {
		return tfAccessMode;
	}

	/**
	 * Returns the tfState.
	 * 
	 * @return TextField
	 */
	public JTextField getTfState() {
		return tfState;
	}

	/**
	 * Shows or hides the whole panel, both rows and the titled border, not only the access mode
	 * row.
	 */
	public void showAccessMode(boolean b) {
		this.setVisible(b);

	}

}
