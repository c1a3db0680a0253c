/*
 * A modal login dialog that collects a username and password and hands them back through
 * getUsername and getPassword. The constructor builds the layout, then restores saved bounds
 * through Placer or centers the dialog, and registers a toolkit-wide key listener. That listener
 * sends every Enter key event to keyTyped_actionPerformed, which moves focus to the first empty
 * field or, when both are filled, clicks OK. OK, Cancel and closing the window all end in
 * doDisposeAction, which removes the listener, saves the bounds and disposes the dialog; Cancel
 * and closing the window also end the JVM.
 */
package de.dorrora.sesam.gui.client.logon;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.JCancelButton;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.xswingx.PromptSupport;

public class LoginDialog extends JDialog {

	private static final long serialVersionUID = -8528392180169395585L;
	private final JPanel contentPanel = new JPanel();
	private JTextField tfUsername;
	private JLabel lblPleaseLogon;
	private JPasswordField tfPassword;
	private JButton okButton;
	private JCancelButton cancelButton;
	/**
	 * One shared instance, so windowOpened and doDisposeAction can remove exactly the listener the
	 * constructor added; registered on the Toolkit, it sees key events from every window of the
	 * application, not only this dialog.
	 */
	private ThisEventListener listener = new ThisEventListener();

	/**
	 * Create the dialog.
	 * @wbp.parser.constructor
	 */
	public LoginDialog() {
		addWindowListener(new ThisWindowListener());
		setIconImage(SesamIconsFactory.getImageIcon("images/Icon-SEPsesam120327.ico").getImage());
		setTitle("Welcome to SEP sesam");
		setBounds(100, 100, 520, 260);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
		// Horizontally the label and both fields share one column that starts 117 px from the left
		// edge, followed by a trailing gap of at least 77 px that absorbs extra width.
		gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel.createSequentialGroup().addGap(117).addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addComponent(getTfUsername(), GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE).addComponent(getTfPassword(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addComponent(getLblNewLabel())).addContainerGap(77, Short.MAX_VALUE)));
		gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel.createSequentialGroup().addGap(33).addComponent(getLblNewLabel()).addGap(18).addComponent(getTfUsername(), GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(getTfPassword(), GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addContainerGap(45, Short.MAX_VALUE)));
		// Linking sizes gives the password field the username field's 300 px width and 33 px
		// height, even though the password field's own size is left at -1 (its default).
		gl_contentPanel.linkSize(SwingConstants.VERTICAL, new Component[] {getTfUsername(), getTfPassword()});
		gl_contentPanel.linkSize(SwingConstants.HORIZONTAL, new Component[] {getTfUsername(), getTfPassword()});
		contentPanel.setLayout(gl_contentPanel);
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			buttonPane.add(getOkButton());
			buttonPane.add(getCancelButton());
		}
		// When Placer has no stored bounds for this dialog it returns false, and the dialog is
		// centered instead of staying at the 100,100 origin set above.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Prefills both fields and appends the server to the title, e.g. server "backup01" gives
	 * "Welcome to SEP sesam[Server backup01]" with no space before the bracket.
	 */
	public LoginDialog(String serverName, String username, String password) {
		this();
		getTfUsername().setText(username);
		getTfPassword().setText(password);
		setTitle(getTitle() + "[Server "+serverName+"]");
		toFront();
	}

	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Worked example: on a 1920x1080 screen the 520x260 dialog lands at (700, 410).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The lazy getters are called several times while the layout is built, and each call returns
	 * the same component instance.
	 */
	private JTextField getTfUsername() {
		if (tfUsername == null) {
			tfUsername = new JTextField();
			tfUsername.setFont(new Font("Arial", Font.PLAIN, 16));
			// No border, gray text, and a "Username" prompt that PromptSupport shows while the
			// field is empty.
			tfUsername.setBorder(null);
			tfUsername.setForeground(Color.GRAY);
			PromptSupport.setPrompt("Username", tfUsername);
		}

		return tfUsername;
	}
	private JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = new JPasswordField();
			tfPassword.setFont(new Font("Arial", Font.PLAIN, 16));
			tfPassword.setBorder(null);
			tfPassword.setForeground(Color.GRAY);
			PromptSupport.setPrompt("Password", tfPassword);
		}

		return tfPassword;
	}
	private JLabel getLblNewLabel() {
		if (lblPleaseLogon == null) {
			lblPleaseLogon = new JLabel("Please logon");
			lblPleaseLogon.setFont(new Font("Arial", Font.BOLD, 16));
			lblPleaseLogon.setForeground(Color.GRAY);
		}
		return lblPleaseLogon;
	}

	public JButton getOkButton() {
		if (okButton == null) {
			okButton = new JButton("OK");
			okButton.addActionListener(new OkButtonActionListener());
		}

		return okButton;
	}

	public JCancelButton getCancelButton() {
		if (cancelButton == null) {
			cancelButton = new JCancelButton("Cancel");
			cancelButton.addActionListener(new CancelButtonActionListener());
			// Cancel becomes the default button as soon as it is created; keyTyped_actionPerformed
			// switches the default to OK only when both fields hold text.
			getRootPane().setDefaultButton(getCancelButton());
		}
		return cancelButton;
	}
	private class ThisEventListener implements AWTEventListener {
		@Override
		public void eventDispatched(AWTEvent event) {
			// The cast relies on the listener being registered only with KEY_EVENT_MASK.
			// Key-pressed and key-released events both carry VK_ENTER, but key-typed events carry
			// VK_UNDEFINED and are ignored.
			KeyEvent keyEvent = (KeyEvent) event;
			if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
				keyTyped_actionPerformed(keyEvent);
			}
		}
	}

	private class ThisWindowListener extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent e) {
			// Removing before adding leaves a single registration, even though the constructor
			// already added the same listener.
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.KEY_EVENT_MASK);
			getRootPane().setDefaultButton(getCancelButton());
			getCancelButton().requestFocus();
		}
		@Override
		public void windowClosing(WindowEvent e) {
			// Closing through the window frame passes a WindowEvent, so doDisposeAction ends the
			// JVM.
			doDisposeAction(e);
		}
	}

	private class OkButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// OK only closes the dialog; the field contents stay available to getUsername and
			// getPassword.
			doDisposeAction(e);
		}

	}

	private class CancelButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// The fields are cleared before disposing, so any later call to getUsername or
			// getPassword returns an empty string.
			getTfUsername().setText("");
			getTfPassword().setText("");
			doDisposeAction(e);
		}
	}

	/**
	 * Enter is consumed and resolved in field order: an empty username takes focus first, then an
	 * empty password, and only when both hold text is OK made the default button and clicked.
	 */
	public void keyTyped_actionPerformed(KeyEvent keyEvent) {
		keyEvent.consume();
		if (StringUtils.isEmpty(getTfUsername().getText())) {
			getTfUsername().requestFocus();
		} else if (StringUtils.isEmpty(getTfPassword().getText())) {
			getTfPassword().requestFocus();
		} else {
			getRootPane().setDefaultButton(getOkButton());
			getOkButton().requestFocus();
			// doClick fires OkButtonActionListener synchronously, which runs doDisposeAction with
			// an ActionEvent.
			getOkButton().doClick();
		}
	}
	private void doDisposeAction(AWTEvent e) {
		// The listener is removed first, so Enter no longer reaches this dialog once it is
		// closing.
		Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {}

		// The JVM exits for a window close and for an action whose command is "Cancel"; the OK
		// path returns normally to whoever showed the modal dialog.
		if (e instanceof WindowEvent) {
			System.exit(0);
		} else if (e instanceof ActionEvent && ((ActionEvent) e).getActionCommand() == "Cancel") {
			System.exit(0);
		}
	}

	public String getUsername() {
		return getTfUsername().getText();
	}

	public String getPassword() {
		return getTfPassword().getText();
	}
}
