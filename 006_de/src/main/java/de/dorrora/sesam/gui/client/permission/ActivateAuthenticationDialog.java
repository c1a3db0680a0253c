/*
 * Shows a modal dialog that asks for a username and a password typed twice, and keeps OK disabled
 * until all three fields are filled and both passwords match. The constructor registers a
 * Toolkit-wide key listener. Typing in one of the three fields recomputes whether OK is enabled
 * and which button is the root pane's default. Enter pressed anywhere else in the dialog is
 * swallowed while a field is incomplete, and focus jumps to that field. OK, Cancel and window
 * closing all end in doDisposeAction. Cancel and closing clear the fields first, so getUsername
 * and getPassword then return empty strings.
 */
package de.dorrora.sesam.gui.client.permission;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.prompt.SepPromptSupport;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang3.StringUtils;

public class ActivateAuthenticationDialog extends JDialog {
	private static final long serialVersionUID = -8528392180169395585L;

	private final JPanel contentPanel = UIFactory.createJPanel();
	private JTextField tfUsername;
	private JLabel lblPleaseDefine;
	private JPasswordField tfPassword;
	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * One instance is kept so that doDisposeAction can remove the same object it registered. A
	 * fresh instance would not match, and the old listener would stay installed.
	 */
	private ThisEventListener listener = new ThisEventListener();
	private JPasswordField tfRepeatPassword;
	private JEditorPane lblMessage;

	/**
	 * Create the dialog.
	 */
	private ActivateAuthenticationDialog() {
		super();
		setMinimumSize(UIFactory.verifyDimension(new Dimension(480, 280)));
		setResizable(false);
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new ThisWindowListener());
		setTitle(I18n.get("ActivateAuthenticationDialog.Title", 0));
		{
			// The content pane has two rows: row 0 holds the form panel, which takes all extra
			// height, and row 1 holds the button row, anchored to the right.
			GridBagLayout gridBagLayout = new GridBagLayout();
			gridBagLayout.columnWidths = new int[] { 0, 0 };
			gridBagLayout.rowHeights = new int[] { 0, 0, 0 };
			gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
			gridBagLayout.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
			getContentPane().setLayout(gridBagLayout);
		}
		{
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			GridBagConstraints gbc_contentPanel = new GridBagConstraints();
			gbc_contentPanel.fill = GridBagConstraints.BOTH;
			gbc_contentPanel.insets = new Insets(0, 0, 5, 0);
			gbc_contentPanel.gridx = 0;
			gbc_contentPanel.gridy = 0;
			getContentPane().add(contentPanel, gbc_contentPanel);
			GridBagLayout gbl_contentPanel = new GridBagLayout();
			gbl_contentPanel.columnWidths = new int[] { 10, 0, 10, 0 };
			// Row 0 is a 20-pixel spacer, rows 1 to 5 hold the widgets, and row 5 (the message
			// pane) is the only row that grows.
			gbl_contentPanel.rowHeights = new int[] { 20, 0, 0, 0, 0, 0, 0 };
			gbl_contentPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
			gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
			contentPanel.setLayout(gbl_contentPanel);
			{
				GridBagConstraints gbc_lblPleaseDefine = new GridBagConstraints();
				gbc_lblPleaseDefine.fill = GridBagConstraints.BOTH;
				gbc_lblPleaseDefine.insets = new Insets(0, 0, 5, 5);
				gbc_lblPleaseDefine.gridx = 1;
				gbc_lblPleaseDefine.gridy = 1;
				contentPanel.add(getLblPleaseDefine(), gbc_lblPleaseDefine);
			}
			{
				GridBagConstraints gbc_tfUsername = new GridBagConstraints();
				gbc_tfUsername.fill = GridBagConstraints.BOTH;
				gbc_tfUsername.insets = new Insets(0, 0, 5, 5);
				gbc_tfUsername.gridx = 1;
				gbc_tfUsername.gridy = 2;
				contentPanel.add(getTfUsername(), gbc_tfUsername);
			}
			{
				GridBagConstraints gbc_tfPassword = new GridBagConstraints();
				gbc_tfPassword.fill = GridBagConstraints.BOTH;
				gbc_tfPassword.insets = new Insets(0, 0, 5, 5);
				gbc_tfPassword.gridx = 1;
				gbc_tfPassword.gridy = 3;
				contentPanel.add(getTfPassword(), gbc_tfPassword);
			}
			{
				GridBagConstraints gbc_tfRepeatPassword = new GridBagConstraints();
				gbc_tfRepeatPassword.insets = new Insets(0, 0, 5, 5);
				gbc_tfRepeatPassword.fill = GridBagConstraints.BOTH;
				gbc_tfRepeatPassword.gridx = 1;
				gbc_tfRepeatPassword.gridy = 4;
				contentPanel.add(getTfRepeatPassword(), gbc_tfRepeatPassword);
			}
			{
				GridBagConstraints gbc_lblMessage = new GridBagConstraints();
				gbc_lblMessage.insets = new Insets(0, 0, 5, 5);
				gbc_lblMessage.fill = GridBagConstraints.BOTH;
				gbc_lblMessage.gridx = 1;
				gbc_lblMessage.gridy = 5;
				contentPanel.add(getLblMessage(), gbc_lblMessage);
			}
		}
		{
			JPanel buttonPane = UIFactory.createJPanel();
			buttonPane.setBorder(new EmptyBorder(5, 5, 10, 10));
			GridBagConstraints gbc_buttonPane = new GridBagConstraints();
			gbc_buttonPane.anchor = GridBagConstraints.EAST;
			gbc_buttonPane.fill = GridBagConstraints.VERTICAL;
			gbc_buttonPane.gridx = 0;
			gbc_buttonPane.gridy = 1;
			getContentPane().add(buttonPane, gbc_buttonPane);
			FlowLayout layout = new FlowLayout(FlowLayout.TRAILING);
			buttonPane.setLayout(layout);
			{
				buttonPane.add(getOkButton());
			}
			{
				buttonPane.add(getCancelButton());
			}
		}
		// Saved bounds are reused when retrieveBounds reports success; the dialog is centred only
		// when that call returns false.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// This listener is global and sees key events from every window, which is why
		// eventDispatched filters by source. It stays registered until doDisposeAction removes it.
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * The username is fixed and read-only and the password is prefilled. The repeat field stays
	 * empty, so the user must retype the password before OK can be enabled. The assert only runs
	 * with assertions on; otherwise a null connection fails at getServerName.
	 */
	public ActivateAuthenticationDialog(final LocalDBConns connection, final String username, final String password) {
		this();
		assert connection != null;
		getTfUsername().setText(username);
		getTfUsername().setEditable(false);
		getTfPassword().setText(password);
		setTitle(I18n.get("ActivateAuthenticationDialog.Title", 1, connection.getServerName()));
		toFront();
	}

	/**
	 * This getter and the other field getters create their widget on first call and return the
	 * same one after that; the constructor's layout code makes those first calls.
	 */
	private JTextField getTfUsername() {
		if (tfUsername == null) {
			tfUsername = UIFactory.createJTextField();
			SepPromptSupport.setPrompt(I18n.get("Label.Username"), tfUsername);
		}
		return tfUsername;
	}

	private JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = UIFactory.createJPasswordField();
			SepPromptSupport.setPrompt(I18n.get("Label.Password"), tfPassword);
		}
		return tfPassword;
	}

	private JPasswordField getTfRepeatPassword() {
		if (tfRepeatPassword == null) {
			tfRepeatPassword = UIFactory.createJPasswordField();
			SepPromptSupport.setPrompt(I18n.get("ActivateAuthenticationDialog.Repeat_Password"), tfRepeatPassword);
		}
		return tfRepeatPassword;
	}

	private JLabel getLblPleaseDefine() {
		if (lblPleaseDefine == null) {
			lblPleaseDefine = UIFactory.createJLabel(I18n.get("ActivateAuthenticationDialog.Please_Define"));
			lblPleaseDefine.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return lblPleaseDefine;
	}

	public JButton getOkButton() {
		if (okButton == null) {
			// OK starts disabled; only the key listener or windowOpened enable it.
			okButton = UIFactory.createOkButton();
			okButton.setEnabled(false);
			okButton.addActionListener(new OkButtonActionListener());
		}
		return okButton;
	}

	public JCancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = UIFactory.createCancelButton();
			cancelButton.addActionListener(new CancelButtonActionListener());
			// Cancel is the default button from creation onward, so Enter triggers Cancel until
			// the fields become valid and OK takes over.
			getRootPane().setDefaultButton(getCancelButton());
		}
		return cancelButton;
	}

	private class ThisEventListener implements AWTEventListener {

		@Override
		public void eventDispatched(final AWTEvent event) {
			// This cast cannot fail, because the listener is registered with KEY_EVENT_MASK only.
			KeyEvent keyEvent = (KeyEvent) event;
			if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
				Object source = event.getSource();
				// Enter on a button is not intercepted, so the button fires its own action.
				if (source instanceof JButton) {
					return;
				}
				// Enter from components outside this dialog is left alone.
				if (!(source instanceof Component) || !SwingUtilities.isDescendingFrom((Component) source, ActivateAuthenticationDialog.this)) {
					return;
				}
				// Enter elsewhere in this dialog is consumed while a field is still empty or
				// mismatched, and focus moves to that field. If everything is complete, the event
				// passes on to the default button.
				if (StringUtils.isEmpty(getTfUsername().getText())) {
					keyEvent.consume();
					getTfUsername().requestFocus();
				} else if (StringUtils.isEmpty(String.valueOf(getTfPassword().getPassword()))) {
					keyEvent.consume();
					getTfPassword().requestFocus();
				} else if (StringUtils.isEmpty(String.valueOf(getTfRepeatPassword().getPassword())) || !String.valueOf(getTfPassword().getPassword()).equals(String.valueOf(getTfRepeatPassword().getPassword()))) {
					keyEvent.consume();
					getTfRepeatPassword().requestFocus();
				}
			} else {
				// Every non-Enter key event from the three fields (press, typed and release)
				// re-runs the check. The listener is notified before the field processes the key,
				// so the release event is the one that sees the edited text.
				if (getTfUsername().equals(keyEvent.getSource()) || getTfPassword().equals(keyEvent.getSource()) || getTfRepeatPassword().equals(keyEvent.getSource())) {
					final String user = getTfUsername().getText();
					final String pw = String.valueOf(getTfPassword().getPassword());
					final String repeatPw = String.valueOf(getTfRepeatPassword().getPassword());
					boolean enableOK = StringUtils.isNotEmpty(user) && StringUtils.isNotEmpty(pw) && StringUtils.isNotEmpty(repeatPw) && pw.equals(repeatPw);
					if (enableOK) {
						final JButton ok = getOkButton();
						ok.setEnabled(true);
						getRootPane().setDefaultButton(ok);
					} else {
						getOkButton().setEnabled(false);
						getRootPane().setDefaultButton(ActivateAuthenticationDialog.this.getCancelButton());
					}
					// Any keystroke in a field clears the message pane.
					getLblMessage().setText("");
				}
			}

		}
	}

	private class ThisWindowListener extends WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent e) {
			// This check covers emptiness only and does not compare the two passwords. With the
			// public constructor, the repeat field is empty, so OK starts disabled. If a username
			// and password were passed in, focus lands on the repeat field.
			final boolean usernameEmpty = StringUtils.isEmpty(getTfUsername().getText());
			final boolean passwordEmpty = StringUtils.isEmpty(String.valueOf(getTfPassword().getPassword()));
			final boolean repeatPasswordEmtpy = StringUtils.isEmpty(String.valueOf(getTfRepeatPassword().getPassword()));
			final boolean enableOK = !usernameEmpty && !passwordEmpty && !repeatPasswordEmtpy;
			if (enableOK) {
				final JButton ok = getOkButton();
				ok.setEnabled(true);
				getRootPane().setDefaultButton(ok);
			} else {
				getOkButton().setEnabled(false);
				getRootPane().setDefaultButton(getCancelButton());
			}
			if (usernameEmpty) {
				getTfUsername().requestFocus();
			} else if (passwordEmpty) {
				getTfPassword().requestFocus();
			} else if (repeatPasswordEmtpy) {
				getTfRepeatPassword().requestFocus();
			}
		}

		@Override
		public void windowClosing(final WindowEvent e) {
			// The fields are cleared before disposing, so a caller reading getUsername or
			// getPassword after a close gets empty strings.
			getTfUsername().setText("");
			getTfPassword().setText("");
			getTfRepeatPassword().setText("");
			getLblMessage().setText("");
			ActivateAuthenticationDialog.this.doDisposeAction(e);
		}
	}

	private class OkButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent e) {
			// OK keeps the field contents, so the caller can read the entered values after the
			// modal dialog returns.
			ActivateAuthenticationDialog.this.doDisposeAction(e);
		}
	}

	private class CancelButtonActionListener implements ActionListener {

		@Override
		public void actionPerformed(final ActionEvent e) {
			getTfUsername().setText("");
			getTfPassword().setText("");
			getTfRepeatPassword().setText("");
			getLblMessage().setText("");
			ActivateAuthenticationDialog.this.doDisposeAction(e);
		}
	}

	private void doDisposeAction(final AWTEvent e) {
		// The bounds are saved while the dialog is still alive. The global listener is then
		// removed; left installed, it would keep receiving every key event in the application and
		// keep a reference to the disposed dialog.
		Placer.saveBounds(this);
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		dispose();
	}

	public String getUsername() {
		return getTfUsername().getText();
	}

	public String getPassword() {
		// This builds a new String from the password's char array.
		return String.valueOf(getTfPassword().getPassword());
	}

	/**
	 * The message pane is a read-only HTML pane given the label background. Its minimum height is
	 * three times the factory's minimum height.
	 */
	private JEditorPane getLblMessage() {
		if (lblMessage == null) {
			lblMessage = UIFactory.createJEditorPane();
			lblMessage.setBorder(null);
			lblMessage.setMargin(new Insets(0, 0, 0, 0));
			lblMessage.setContentType("text/html");
			lblMessage.setEditable(false);
			lblMessage.setBackground(UIManager.getColor("Label.background"));
			lblMessage.setMinimumSize(UIFactory.verifyDimension(new Dimension(30, UIManager.getInt("Sesam.Factory.minimumHeight") * 3)));
		}
		return lblMessage;
	}

}
