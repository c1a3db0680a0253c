/*
 * Shows a data store's last action and its timestamp as two read-only text fields beside localized
 * labels, in a titled border. Labels and border text come from the LocalStrings resource bundle.
 * The fields are filled by callers through the two getters, since the panel sets no values itself.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class DataStoreLastActionPanel extends JPanel {

	private JLabel labelLastAction;
	private JLabel labelTimeStamp;
	private JTextField tfLastAction;
	private JTextField tfTimestamp;

	/**
	 * Creates new form DataStoreLastActionPanel
	 */
	public DataStoreLastActionPanel() {
		super();
		initComponents();
		customInit();
	}

	private void customInit() {
		ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
	}

	private void initComponents() {

		labelLastAction = new JLabel();
		tfLastAction = new JTextField();
		labelTimeStamp = new JLabel();
		tfTimestamp = new JTextField();
		ResourceBundle rb = ResourceBundle
				.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		// The border title and the first label use the same bundle key, so both show the same
		// text.
		setBorder(BorderFactory.createTitledBorder(rb
				.getString("ComponentDataStore.Column_Last_action")));

		labelLastAction.setText(rb
				.getString("ComponentDataStore.Column_Last_action"));

		// Read-only so that the values shown come only from code that calls setText through the
		// getters.
		tfLastAction.setEditable(false);

		labelTimeStamp
				.setText(rb.getString("ComponentDataStore.Column_Timestamp"));

		tfTimestamp.setEditable(false);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally there are two columns between container gaps: labels fixed at 144 pixels in
		// a non-resizable group, and fields that start at 268 and can stretch to Short.MAX_VALUE
		// when the panel widens.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING, false)
										.addComponent(labelTimeStamp,
												GroupLayout.PREFERRED_SIZE,
												144, GroupLayout.PREFERRED_SIZE)
										.addComponent(labelLastAction,
												GroupLayout.PREFERRED_SIZE,
												144, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addComponent(tfLastAction,
												GroupLayout.DEFAULT_SIZE, 268,
												Short.MAX_VALUE)
										.addComponent(tfTimestamp,
												GroupLayout.DEFAULT_SIZE, 268,
												Short.MAX_VALUE))
						.addContainerGap()));
		// Each label and field pair is baseline-aligned in its own row. The trailing container gap
		// can grow to Short.MAX_VALUE, so extra height collects below the rows and keeps them at
		// the top.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(labelLastAction,
												GroupLayout.PREFERRED_SIZE, 20,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(tfLastAction,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(labelTimeStamp,
												GroupLayout.PREFERRED_SIZE, 17,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(tfTimestamp,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap(
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * Returns the field itself, so text set here appears in the panel at once.
	 */
	public JTextField getTfLastAction() {
		return tfLastAction;
	}

	public JTextField getTfTimestamp() {
		return tfTimestamp;
	}
}
