/*
 * Shows a data store's access mode and state in two read-only text fields inside a border titled
 * "Info". The labels take their text from the LocalStrings resource bundle. A GroupLayout arranges
 * them in two label-and-field rows. The constructor builds the components before customInit runs.
 * Callers fill the fields through the getters.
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
 * DataStoreAcessModePanel. is available on all DataStorePropertiesPanels. It
 * shows the last Access mode and the State of the Store.
 * 
 */
public class DataStoreAcessModePanel extends JPanel {

	private JLabel labelAccessMode;
	private JLabel labelState;
	
	private JTextField tfAccessMode;
	private JTextField tfState;
	/**
	* DataStoreAcessModePanel
	*/
	public DataStoreAcessModePanel() {
		// initComponents must run first because it creates the fields that the getters return.
		initComponents();
		customInit();
	}

	private void customInit() {
		
		@SuppressWarnings("unused")
        ResourceBundle labels = java.util.ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		
		
	}

	@SuppressWarnings("unchecked")
	private void initComponents() {

		labelAccessMode = new JLabel();
		tfAccessMode = new JTextField();
		labelState = new JLabel();
		tfState = new JTextField();

		setBorder(BorderFactory.createTitledBorder("Info"));

		// getBundle and getString throw MissingResourceException if the bundle or either key is
		// absent, so construction would fail.
		ResourceBundle labels = java.util.ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		labelAccessMode.setText(labels
				.getString("ComponentDataStore.Column_Access_mode"));

		// Display only; text reaches the field through getTfAccessMode, not user input.
		tfAccessMode.setEditable(false);

		labelState.setText(labels
				.getString("ComponentDataStore.Column_Status"));

		tfState.setEditable(false);

		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		// Horizontally, one column holds both labels and a second holds both fields. Each field
		// starts at its default size, prefers 202 pixels and may grow to Short.MAX_VALUE.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(labelAccessMode)
												.addComponent(labelState))
								.addPreferredGap(
										LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(tfAccessMode,
														GroupLayout.DEFAULT_SIZE,
														202, Short.MAX_VALUE)
												.addComponent(tfState,
														GroupLayout.DEFAULT_SIZE,
														202, Short.MAX_VALUE))
								.addContainerGap()));

		// Giving both labels the same width keeps the two fields starting at the same x position.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				labelAccessMode, labelState });

		// Vertically, the first row is baseline aligned and the second is leading aligned. The
		// final gap absorbs any extra height so the rows stay at the top.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.BASELINE)
										.addComponent(labelAccessMode)
										.addComponent(tfAccessMode,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING)
										.addComponent(labelState)
										.addComponent(tfState,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	public JTextField getTfAccessMode() {
		return tfAccessMode;
	}

	public JTextField getTfState() {
		return tfState;
	}

	/**
	 * Hides or shows this Panel
	 * @param b
	 */
	public void showAccessMode(boolean b) {
		// Hides or shows the whole panel, including both labels and fields.
		setVisible(b);
	}

}
