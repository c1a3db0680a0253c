/*
 * Builds a Swing password-change form with a message row above old, new and confirm password
 * fields, laid out on a GridBagLayout. Key presses in the new and confirm fields schedule a check
 * on the event thread. That check shows or clears a mismatch message and recomputes whether the OK
 * button of the owning dialog's button panel is enabled. OK is enabled only when both new fields
 * are non-blank and equal case-sensitively, and the old password field takes part in neither
 * check.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.panel.AbstractMessagePanel;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class PasswordConfirmPanel extends AbstractMessagePanel {

	/** Parent component */
	private final PasswordConfirmDialog parent;

	private JLabel lblOldPassword;

	private JLabel lblNewPassword;

	private JLabel lblConfirmPassword;

	private JPasswordField oldPasswordField;

	private JPasswordField passwordField;

	private JPasswordField confirmPasswordField;

	/**
	 * Create the panel.
	 */
	public PasswordConfirmPanel(final PasswordConfirmDialog parent) {
		super();
		assert parent != null;
		this.parent = parent;
		initialize();
	}

	@Override
	protected void doInitialize() {
		super.doInitialize();
		GridBagLayout layout = new GridBagLayout();
		// Column 0 is a 10px left margin and column 3 a 5px right margin. Column 2, holding the
		// fields, takes all extra width through its weight of 1.0, and the Double.MIN_VALUE
		// entries are the usual trailing GridBagLayout filler.
		layout.columnWidths = new int[] { 10, 0, 0, 5, 0 };
		// Rows are a 10px top margin, a 30px message row, three label/field rows and a 5px bottom
		// margin.
		layout.rowHeights = new int[] { 10, 30, 0, 0, 0, 5, 0 };
		layout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		layout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(layout);
		GridBagConstraints gbc_lblMessage = new GridBagConstraints();
		gbc_lblMessage.fill = GridBagConstraints.HORIZONTAL;
		// The message spans both the label column and the field column.
		gbc_lblMessage.gridwidth = 2;
		gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
		gbc_lblMessage.gridx = 1;
		gbc_lblMessage.gridy = 1;
		add(getMessageComponent(), gbc_lblMessage);
		GridBagConstraints gbc_lblOldPassword = new GridBagConstraints();
		gbc_lblOldPassword.fill = GridBagConstraints.BOTH;
		gbc_lblOldPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblOldPassword.gridx = 1;
		gbc_lblOldPassword.gridy = 2;
		add(getLblOldPassword(), gbc_lblOldPassword);
		GridBagConstraints gbc_oldPasswordField = new GridBagConstraints();
		gbc_oldPasswordField.insets = new Insets(0, 0, 5, 5);
		gbc_oldPasswordField.fill = GridBagConstraints.BOTH;
		gbc_oldPasswordField.gridx = 2;
		gbc_oldPasswordField.gridy = 2;
		add(getOldPasswordField(), gbc_oldPasswordField);
		GridBagConstraints gbc_lblNewPassword = new GridBagConstraints();
		gbc_lblNewPassword.fill = GridBagConstraints.BOTH;
		gbc_lblNewPassword.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewPassword.gridx = 1;
		gbc_lblNewPassword.gridy = 3;
		add(getLblNewPassword(), gbc_lblNewPassword);
		GridBagConstraints gbc_passwordField = new GridBagConstraints();
		gbc_passwordField.insets = new Insets(0, 0, 5, 5);
		gbc_passwordField.fill = GridBagConstraints.BOTH;
		gbc_passwordField.gridx = 2;
		gbc_passwordField.gridy = 3;
		add(getPasswordField(), gbc_passwordField);
		GridBagConstraints gbc_lblConfirmPassword = new GridBagConstraints();
		gbc_lblConfirmPassword.fill = GridBagConstraints.BOTH;
		// The last field row has no bottom inset because the 5px margin row follows it.
		gbc_lblConfirmPassword.insets = new Insets(0, 0, 0, 5);
		gbc_lblConfirmPassword.gridx = 1;
		gbc_lblConfirmPassword.gridy = 4;
		add(getLblConfirmPassword(), gbc_lblConfirmPassword);
		GridBagConstraints gbc_confirmPasswordField = new GridBagConstraints();
		gbc_confirmPasswordField.insets = new Insets(0, 0, 0, 5);
		gbc_confirmPasswordField.fill = GridBagConstraints.BOTH;
		gbc_confirmPasswordField.gridx = 2;
		gbc_confirmPasswordField.gridy = 4;
		add(getConfirmPasswordField(), gbc_confirmPasswordField);
	}

	@Override
	protected boolean isMessageComponentFontBold() {
		return false;
	}

	@Override
	protected void onInitializeDone() {
		setDefaultMessage(I18n.get("PasswordConfirmDialog.Text.Empty"),ImageRegistry.getInstance().getImageIcon("info"));
	}

	@Override
	protected void initializeListener() {
		super.initializeListener();
		KeyAdapter keyListener = new KeyAdapter() {
			@Override
			public void keyTyped(final KeyEvent e) {
				// keyTyped is delivered before the typed character reaches the field's text, so
				// reading the passwords is deferred until the edit has been applied.
				SwingUtilities.invokeLater(() -> {
					boolean match = true;
					String pwd = String.valueOf(getPasswordField().getPassword());
					String cpwd = String.valueOf(getConfirmPasswordField().getPassword());
					// When both fields are blank, match stays true and no error is shown. For
					// example, "abc" against "ab" gives a mismatch, while "" against "" clears the
					// message.
					if (StringUtils.isNotBlank(pwd) || StringUtils.isNotBlank(cpwd)) {
						// The comparison is case-sensitive, so "Abc" against "abc" counts as a
						// mismatch.
						match = Strings.CS.equals(pwd, cpwd);
					}
					if (!match) {
						setMessage(I18n.get("PasswordConfirmDialog.Text.Mismatch"), ImageRegistry.getInstance().getImageIcon("error"));
					} else {
						setMessage(null, null);
					}
					// This runs after the message update so that the OK button always reflects the
					// text just typed.
					updateButtonEnablement();
				});
			}
		};
		// One shared listener serves both new-password fields, and the old password field gets no
		// listener.
		getPasswordField().addKeyListener(keyListener);
		getConfirmPasswordField().addKeyListener(keyListener);
	}

	/**
	 * Each getter creates its component on first call and returns the same instance afterwards, so
	 * layout, listeners and checks all work on one set of components.
	 */
	public JLabel getLblOldPassword() {
		if (lblOldPassword == null) {
			lblOldPassword = UIFactory.createSepLabel(I18n.get("PasswordConfirmDialog.Label.Old"));
		}
		return lblOldPassword;
	}

	public JPasswordField getOldPasswordField() {
		if (oldPasswordField == null) {
			oldPasswordField = UIFactory.createJPasswordField();
		}
		return oldPasswordField;
	}

	public JLabel getLblNewPassword() {
		if (lblNewPassword == null) {
			lblNewPassword = UIFactory.createSepLabel(I18n.get("PasswordConfirmDialog.Label.New"));
		}
		return lblNewPassword;
	}

	public JPasswordField getPasswordField() {
		if (passwordField == null) {
			passwordField = UIFactory.createJPasswordField();
		}
		return passwordField;
	}

	public JLabel getLblConfirmPassword() {
		if (lblConfirmPassword == null) {
			lblConfirmPassword = UIFactory.createSepLabel(I18n.get("PasswordConfirmDialog.Label.Confirm"));
		}
		return lblConfirmPassword;
	}

	public JPasswordField getConfirmPasswordField() {
		if (confirmPasswordField == null) {
			confirmPasswordField = UIFactory.createJPasswordField();
		}
		return confirmPasswordField;
	}

	@Override
	public void doOpenAction(final WindowEvent e) {
		getOldPasswordField().requestFocus();
		// Opening clears any leftover message and recomputes OK from the current field contents.
		setMessage(null, null);
		updateButtonEnablement();
	}

	@Override
	protected void updateButtonEnablement() {
		super.updateButtonEnablement();
		assert parent != null;
		String pwd = String.valueOf(getPasswordField().getPassword());
		String cpwd = String.valueOf(getConfirmPasswordField().getPassword());
		// Whitespace-only input such as "  " in both fields is blank, so OK stays disabled even
		// though the listener shows no mismatch; "x" in both fields enables it.
		boolean canApply = StringUtils.isNotBlank(pwd) && StringUtils.isNotBlank(cpwd) && Strings.CS.equals(pwd, cpwd);
		// If the dialog's button panel is not a DefaultButtonPanel, no button is toggled here.
		if (parent.getButtonPanel() instanceof DefaultButtonPanel) {
			((DefaultButtonPanel) parent.getButtonPanel()).getButtonOk().setEnabled(canApply);
		}
	}
}
