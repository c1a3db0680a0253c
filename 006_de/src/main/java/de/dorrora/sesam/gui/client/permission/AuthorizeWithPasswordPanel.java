/*
 * Builds a credential prompt with an info icon, an optional bold wrapped message, an optional
 * user-name field and a password field, prefilled from the constructor arguments. Callers read the
 * entered values through the two getters, which return the same field instances the panel lays
 * out. The first call to gainedFocus puts keyboard focus into the password field, and each later
 * call does nothing, so a user who has moved focus elsewhere keeps it there.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;

public final class AuthorizeWithPasswordPanel extends JPanel {

	private static final long serialVersionUID = 7984696920845153845L;
	private final JPasswordField passwordField = UIFactory.createJPasswordField(12);
	private final JTextField userField = UIFactory.createJTextField();
	/**
	 * Set on the first gainedFocus call and never reset, so focus is pushed to the password field
	 * at most once per panel.
	 */
	private boolean gainedFocusBefore;

	void gainedFocus() {
		if (!gainedFocusBefore) {
			gainedFocusBefore = true;
			passwordField.requestFocusInWindow();
		}
	}

	/**
	 * A null defaultUser hides both the user label and the user field, while a blank
	 * labelUserField or labelPasswordField falls back to the localized default label. Blank
	 * defaults leave their fields empty.
	 */
	public AuthorizeWithPasswordPanel(final String message, final String defaultUser, final String defaultPassword, final String labelUserField, final String labelPasswordField) {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Column 0 is a fixed 10 pixels for the icon and column 1 takes all spare width. Rows 0
		// and 3 carry weight 1.0 and split spare height, which keeps rows 1 and 2 vertically
		// centered.
		gridBagLayout.columnWidths = new int[] { 10, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		final JLabel lblInfoIcon = UIFactory.createJLabel("", ImageRegistry.getInstance().getImageIcon("info", "infoHelp"));
		final GridBagConstraints gbc_lblInfoIcon = new GridBagConstraints();
		gbc_lblInfoIcon.fill = GridBagConstraints.BOTH;
		gbc_lblInfoIcon.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfoIcon.gridx = 0;
		gbc_lblInfoIcon.gridy = 1;
		add(lblInfoIcon, gbc_lblInfoIcon);

		final JTextArea area = UIFactory.createJTextArea();
		// A null message becomes empty text instead of failing, and the blank check below then
		// hides the area.
		area.setText(message != null ? message.toString() : "");
		area.setEditable(false);
		area.setBackground(UIManager.getColor("OptionPane.background"));
		area.setBorder(null);
		area.setWrapStyleWord(true);
		area.setLineWrap(true);
		// Gives the wrapping text area a floor of 400 by 50 pixels in the grid.
		area.setMinimumSize(new Dimension(400, 50));
		area.setFont(area.getFont().deriveFont(Font.BOLD));
		// Null, empty or whitespace-only messages hide the area, leaving only the icon and the
		// form.
		if(StringUtils.isBlank(message)) {
			area.setVisible(false);
		}
		final GridBagConstraints gbc_area = new GridBagConstraints();
		gbc_area.fill = GridBagConstraints.HORIZONTAL;
		gbc_area.insets = new Insets(0, 0, 5, 0);
		gbc_area.gridx = 1;
		gbc_area.gridy = 1;
		add(area, gbc_area);


			// Inner panel stacks the label and field pairs in one column, with a 10 pixel spacer
			// as row 0.
			final JPanel panel = UIFactory.createJPanel();
			final GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 0, 0 };
			gbl_panel.rowHeights = new int[] { 10, 0, 0, 0, 0 };
			gbl_panel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0 };
			panel.setLayout(gbl_panel);

				final JLabel lblUser = UIFactory
						.createSepLabel(StringUtils.isNotBlank(labelUserField) ? labelUserField : I18n.get("Label.User"));
				// Only null hides the user row. For example, an empty defaultUser still shows the
				// field, just without text.
				lblUser.setVisible(defaultUser != null);
				final GridBagConstraints gbc_lblUser = new GridBagConstraints();
				gbc_lblUser.fill = GridBagConstraints.BOTH;
				gbc_lblUser.insets = new Insets(0, 0, 5, 0);
				gbc_lblUser.gridx = 0;
				gbc_lblUser.gridy = 1;
				panel.add(lblUser, gbc_lblUser);

				userField.setVisible(defaultUser != null);
				final GridBagConstraints gbc_textField = new GridBagConstraints();
				gbc_textField.insets = new Insets(0, 0, 5, 0);
				gbc_textField.fill = GridBagConstraints.BOTH;
				gbc_textField.gridx = 0;
				gbc_textField.gridy = 2;
				panel.add(userField, gbc_textField);
				// A blank but non-null default leaves the shown field empty rather than filled
				// with whitespace.
				if(StringUtils.isNotBlank(defaultUser)) {
					userField.setText(defaultUser);
				}

				final JLabel lblPassword = UIFactory.createSepLabel(StringUtils.isNotBlank(labelPasswordField) ? labelPasswordField : I18n.get("Label.Password"));
				final GridBagConstraints gbc_lblPassword = new GridBagConstraints();
				gbc_lblPassword.fill = GridBagConstraints.BOTH;
				gbc_lblPassword.insets = new Insets(0, 0, 5, 0);
				gbc_lblPassword.gridx = 0;
				gbc_lblPassword.gridy = 3;
				panel.add(lblPassword, gbc_lblPassword);

				// Last row of the inner panel, so it gets no bottom inset.
				final GridBagConstraints gbc_passwordField = new GridBagConstraints();
				gbc_passwordField.fill = GridBagConstraints.BOTH;
				gbc_passwordField.gridx = 0;
				gbc_passwordField.gridy = 4;
				panel.add(passwordField, gbc_passwordField);
				if(StringUtils.isNotBlank(defaultPassword)) {
					passwordField.setText(defaultPassword);
				}

		// The inner form sits in column 1, row 2, directly under the message.
		final GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 2;
		add(panel, gbc_panel);
	}

	public JPasswordField getPasswordField() {
		return passwordField;
	}

	public JTextField getUserField() {
		return userField;
	}

}
