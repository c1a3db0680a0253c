/*
 * Shows a form with three labelled text fields for a key, a value and a user, stacked top to
 * bottom in one centred column. The text fields are created in the constructor and laid out in
 * doInitialize, so they must exist before initialize() runs. fillTextFields loads values into the
 * fields, and the getters hand the fields themselves to callers, which can read them or listen for
 * edits.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DefaultEditPanel extends AbstractMessagePanel {

	private static final long serialVersionUID = -3031661385681226527L;

	private JLabel labelValue = UIFactory.createSepLabel(I18n.get("Label.Value"));
	private JLabel labelKey = UIFactory.createSepLabel(I18n.get("Label.Key"));
	private JLabel labelUser = UIFactory.createSepLabel(I18n.get("Label.User"));

	private JTextField tfValue;
	private JTextField tfKey;
	private JTextField tfUser;


	/**
	 * The text fields are assigned before initialize() is called, because doInitialize adds them
	 * to the layout and needs them to be non-null.
	 */
	public DefaultEditPanel() {
		super();
		tfValue = new JTextField();
		tfKey = new JTextField();
		tfUser = new JTextField();
		initialize();
	}


	@Override
	protected void doInitialize() {
		// Columns 0 and 3 are fixed 10-pixel margins. Every label and field sits in column 1 with
		// gridwidth 2, so it fills the space between them. Each of the six rows has weighty 1.0,
		// so extra height is shared equally among the rows.
		setSize(533, 448);
		GridBagLayout gbl_panelContent = new GridBagLayout();
		gbl_panelContent.columnWidths = new int[] {10, 0, 0, 10 };
		setLayout(gbl_panelContent);

		GridBagConstraints gbc_labelKey = new GridBagConstraints();
		gbc_labelKey.weightx = 1.0;
		gbc_labelKey.weighty = 1.0;
		gbc_labelKey.gridx = 1;
		gbc_labelKey.gridy = 0;
		gbc_labelKey.gridwidth = 2;
		gbc_labelKey.fill = GridBagConstraints.HORIZONTAL;
		add(labelKey, gbc_labelKey);

		GridBagConstraints gbc_tfKey = new GridBagConstraints();
		gbc_tfKey.weightx = 1.0;
		gbc_tfKey.weighty = 1.0;
		gbc_tfKey.gridx = 1;
		gbc_tfKey.gridy = 1;
		gbc_tfKey.gridwidth = 2;
		gbc_tfKey.fill = GridBagConstraints.HORIZONTAL;
		add(tfKey, gbc_tfKey);

		GridBagConstraints gbc_labelValue = new GridBagConstraints();
		gbc_labelValue.weightx = 1.0;
		gbc_labelValue.weighty = 1.0;
		gbc_labelValue.gridx = 1;
		gbc_labelValue.gridy = 2;
		gbc_labelValue.gridwidth = 2;
		gbc_labelValue.fill = GridBagConstraints.HORIZONTAL;
		add(labelValue, gbc_labelValue);

		GridBagConstraints gbc_tfValue = new GridBagConstraints();
		gbc_tfValue.weightx = 1.0;
		gbc_tfValue.weighty = 1.0;
		gbc_tfValue.gridx = 1;
		gbc_tfValue.gridy = 3;
		gbc_tfValue.gridwidth = 2;
		gbc_tfValue.fill = GridBagConstraints.HORIZONTAL;
		add(tfValue, gbc_tfValue);

		GridBagConstraints gbc_labelUser = new GridBagConstraints();
		gbc_labelUser.weightx = 1.0;
		gbc_labelUser.weighty = 1.0;
		gbc_labelUser.gridx = 1;
		gbc_labelUser.gridy = 4;
		gbc_labelUser.gridwidth = 2;
		gbc_labelUser.fill = GridBagConstraints.HORIZONTAL;
		add(labelUser, gbc_labelUser);

		GridBagConstraints gbc_tfUser = new GridBagConstraints();
		gbc_tfUser.weightx = 1.0;
		gbc_tfUser.weighty = 1.0;
		gbc_tfUser.gridx = 1;
		gbc_tfUser.gridy = 5;
		gbc_tfUser.gridwidth = 2;
		gbc_tfUser.fill = GridBagConstraints.HORIZONTAL;
		add(tfUser, gbc_tfUser);
	}


	/**
	 * The argument order is value, key, user, which differs from the key, value, user order on
	 * screen, so callers must pass arguments by position with care.
	 */
	public void fillTextFields(String value, String key, String user) {
		tfValue.setText(value);
		tfKey.setText(key);
		tfUser.setText(user);
	}


	public JTextField getTfValue() {
		return tfValue;
	}


	public JTextField getTfKey() {
		return tfKey;
	}


	public JTextField getTfUser() {
		return tfUser;
	}
}
