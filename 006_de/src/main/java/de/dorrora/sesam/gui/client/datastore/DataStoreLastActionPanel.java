/*
 * Shows a data store's last action and its timestamp as two rows of a label and a read-only text
 * field inside a titled border. The constructor creates and lays out the components, the texts
 * come from the LocalStrings bundle, and the owner fills the fields through the two getters.
 */
package de.dorrora.sesam.gui.client.datastore;

import java.util.ResourceBundle;

import javax.swing.JPanel;

public class DataStoreLastActionPanel extends JPanel {
	private static final long serialVersionUID = 3317858286541943106L;
	private javax.swing.JLabel labelLastAction;
	private javax.swing.JLabel labelTimeStamp;
	private javax.swing.JTextField tfLastAction;
	private javax.swing.JTextField tfTimestamp;

	public DataStoreLastActionPanel() {
		initComponents();
		// customInit is empty, so all setup happens in initComponents.
		customInit();
	}

	private void customInit() {
	}

	private void initComponents() {
		// All four components are created before the layout refers to them, since GroupLayout
		// takes the instances when the groups are defined.
		labelLastAction = new javax.swing.JLabel();
		tfLastAction = new javax.swing.JTextField();
		labelTimeStamp = new javax.swing.JLabel();
		tfTimestamp = new javax.swing.JTextField();
		final ResourceBundle bundle = ResourceBundle.getBundle("de/dorrora/sesam/gui/client/resources/LocalStrings");
		// The border title and the first label use the same bundle key.
		setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("ComponentDataStore.Column_Last_action"))); // NOI18N

		labelLastAction.setText(bundle.getString("ComponentDataStore.Column_Last_action"));

		// A non-editable field blocks typing but still allows selecting and copying; its text is
		// meant to be set from code through the getter.
		tfLastAction.setEditable(false);

		labelTimeStamp.setText(bundle.getString("ComponentDataStore.Column_Timestamp"));

		tfTimestamp.setEditable(false);

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		// Labels sit in one column fixed at 144 pixels, and the text fields share a column
		// preferring 268 pixels that stretches with the panel.
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
								.addComponent(labelTimeStamp, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(labelLastAction, javax.swing.GroupLayout.PREFERRED_SIZE, 144, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(tfLastAction, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)
								.addComponent(tfTimestamp, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE))
						.addContainerGap()));

		// The two rows align on baselines with label heights fixed at 20 and 17 pixels; the bottom
		// container gap takes any spare height.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(labelLastAction, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(tfLastAction, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(labelTimeStamp, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(tfTimestamp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

	/**
	 * @return the tfLastAction
	 */
	public javax.swing.JTextField getTfLastAction() {
		return tfLastAction;
	}

	/**
	 * @return the tfTimestamp
	 */
	public javax.swing.JTextField getTfTimestamp() {
		return tfTimestamp;
	}

}
