/*
 * Loads a restore protocol as plain text from a server connection on a background thread and shows
 * it in a read-only monospaced text area. The toolbar can print the text, mail it to a support
 * account, or open help. Building the panel with a frame starts the thread. run() picks the
 * connection, sets the title, then fillTable() queries the info service and writes the result.
 * dbConnection and serverName are set by run() and read later by the mail action, so mailing works
 * only after run() has chosen a connection.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideButton;
import com.symantec.itools.javax.swing.models.FileTableModel;

import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.MailerDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * GUI for the restore protocol.
 */

public class ProtocolRestore extends
		DockableCenterPanel implements Runnable {
	private static final long serialVersionUID = -5304379681674874388L;

	/**
	 * Set only by the one-argument constructor. fillTable() and the Help action cast it to
	 * FrameImpl, so it must be that type and not null when they run.
	 */
	JFrame parent;

	/**
	 * Base title. In server mode run() passes it, with the server name, into a formatted title.
	 */
	String sTitle = I18n.get("ProtocolRestore.Title.RestoreProtocol");

	Thread runner;

	/**
	 * Null until run() has chosen a connection. The print, mail and query paths all read it.
	 */
	LocalDBConns dbConnection;

	/**
	 * Set only when not in no-master mode. Otherwise it stays null and is passed that way into the
	 * mail subject.
	 */
	String serverName;

	/**
	 * Builds the layout and wires the buttons but does not start loading the protocol.
	 */
	public ProtocolRestore() {
		super();

		setLayout(new BorderLayout(0, 0));
		setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		setSize(655, 305);
		toolBar.setFloatable(false);
		toolBar.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		toolBar.setBounds(0, 0, 655, 29);

		Print.setDefaultCapable(false);
		Print.setText(I18n.get("Label.Print"));
		Print.setBorderPainted(false);
		Print.setRequestFocusEnabled(false);
		Print.setActionCommand("Print");
		Print.setMnemonic(82);
		toolBar.add(Print);
		Print.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Print.setBounds(2, 2, 83, 25);
		EMail.setDefaultCapable(false);
		EMail.setText(I18n.get("Button.send"));
		EMail.setBorderPainted(false);
		EMail.setRequestFocusEnabled(false);
		EMail.setActionCommand("Print");
		EMail.setMnemonic(83);
		toolBar.add(EMail);
		EMail.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		EMail.setBounds(0, 0, 83, 25);
		Help.setDefaultCapable(false);
		Help.setText(I18n.get("Button.Help"));
		Help.setActionCommand("Help");
		Help.setMnemonic(72);
		toolBar.add(Help);
		Help.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Help.setBounds(85, 2, 59, 25);
		panel.setLayout(new BorderLayout(0, 0));
		add("Center", panel);
		panel.setBackground(Color.white);
		panel.setFont(new java.awt.Font(SepFont.DEFAULT_NAME,
				SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		panel.setBounds(0, 29, 655, 276);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane);
		scrollPane.setBounds(0, 0, 655, 276);
		textArea.setEditable(false);
		// Putting the text area in the viewport is what lets long protocols scroll.
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new java.awt.Font("Monospaced", SepFont.DEFAULT_STYLE,
				SepFont.SIZE_12));
		textArea.setBounds(0, 0, 652, 273);
		setTitle(I18n.get("ProtocolRestore.Title.RestoreProtocol"));
		setName(I18n.get("ProtocolRestore.Title.RestoreProtocol"));

		// One listener serves all three buttons and dispatches by comparing the event source with
		// each button field.
		SymAction lSymAction = new SymAction();
		Help.addActionListener(lSymAction);
		Print.addActionListener(lSymAction);
		EMail.addActionListener(lSymAction);

	}

	/**
	 * Starts loading at once. Any exception thrown by start() is ignored, so the panel stays
	 * empty.
	 */
	public ProtocolRestore(JFrame fr) {
		this();
		parent = fr;
		try {
			start();
		} catch (Exception a) {
		}

	}

	public void setVisible(boolean b) {
		super.setVisible(b);

	}

	/**
	 * Grows the stored size by the insets, the menu bar height and the preferred heights of the
	 * non-root children. It does this only while frameSizeAdjusted is false and then sets the
	 * flag. Example: size 655x305, insets 4 on each side, no menu bar, one 29-high child gives
	 * 663x346.
	 */
	public void addNotify() {

		// Read before super.addNotify() so the size set in the constructor is the base of the sum.
		Dimension d = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		Insets insets = getInsets();
		javax.swing.JMenuBar jMenuBar = getRootPane().getJMenuBar();

		int menuBarHeight = 0;

		if (jMenuBar != null)
			menuBarHeight = jMenuBar.getPreferredSize().height;

		int offset = 0;

		Component[] comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof JRootPane)
				continue;
			offset += comp[i].getPreferredSize().height;
		}
		setSize(insets.left + insets.right + d.width,
				insets.top + insets.bottom + d.height + menuBarHeight	+ offset);

	}

	boolean frameSizeAdjusted = true;

	CommandBar toolBar = new CommandBar();

	JideButton Print = new JideButton();

	JideButton EMail = new JideButton();

	JideButton Help = new JideButton();

	JPanel panel = new JPanel();

	JScrollPane scrollPane = new JScrollPane();

	JTextArea textArea = new JTextArea();

	FileTableModel fileTableModel = new FileTableModel();

	ImageIcon scheduleIcon = SesamIconsFactory.getImageIcon(
			"/images/schedule.gif");

	/**
	 * Creates a thread only when none is recorded, so repeated calls while runner is set do
	 * nothing.
	 */
	public void start() {
		if (runner == null) {

			runner = new Thread(this);
			runner.setName("ProtocolRestore.runner");
			runner.start();
		}
	}

	/**
	 * Clears the reference so that a later start() creates a new thread.
	 */
	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	public void run() {

		// No-master mode uses the master connection. Otherwise the server selected in the shared
		// combo box model picks the connection.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName=ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection=ServerConnectionManager.getConnection(serverName);
		}

		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("ProtocolRestore.TitleServer",
                    sTitle, dbConnection.getServerName() ));
		}
		setName(sTitle);

		fillTable();
	}

	/**
	 * Shows the wait cursor on the parent frame around the service call. A ServiceException is
	 * printed, and the text area then shows an empty string.
	 */
	private void fillTable() {
		((FrameImpl) parent).beginWaitingCursor();
		ExeInfo retVal = null;
		try {
			// Asks for the "restprl" listing for the current GUI user. The other path and filter
			// arguments are left empty or null.
			retVal = dbConnection.getAccess().getInfoService().
			              browsePathMore("", null, null, null, null, null, "", LocalGuiSettings.get().getUser(), "restprl", "", null);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		String result = (retVal != null) ? retVal.getRetVal() : "";

		textArea.setText(result);

		((FrameImpl) parent).endWaitingCursor(this);

	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Help)
				Help_actionPerformed(event);
			else if (object == Print)
				Print_actionPerformed(event);
			else if (object == EMail)
				EMail_actionPerformed(event);
		}
	}

	void Help_actionPerformed(java.awt.event.ActionEvent event) {

		((FrameImpl) parent).beginWaitingCursor();

		// Opens help in a browser, keyed by this panel's class.
		ProgramExecuter.startBrowser(this.getClass());

		((FrameImpl) parent).endWaitingCursor(this);
	}

	void ProtocolRestore_ancestorRemoved(javax.swing.event.AncestorEvent event) {
		try {
			stop();
		} catch (Exception s) {
		}
	}

	/**
	 * Uses the window title as the print job name. The wait cursor is set only on the Print
	 * button.
	 */
	void Print_actionPerformed(java.awt.event.ActionEvent event) {
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TableReport tr = new TableReport(parent, textArea);
		String jobName = getTitle();
		tr.printReport(jobName);
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Mails the shown text through the account named "sesam". If that account is missing, it shows
	 * an error and returns without asking the user.
	 */
	void EMail_actionPerformed(java.awt.event.ActionEvent event) {
		Accounts account = dbConnection.getAccess().getAccount("sesam");
		if (account == null) {
			JXOptionPane.showMessageDialog(this,
					I18n.get("ProtocolRestore.Dialog.ErrorSendingEmail",
							"sesam support account does not exist."), sTitle, 0);
			return;
		}
		String yes = I18n.get("ProtocolRestore.Yes");
		String no = I18n.get("Label.No");
		Object[] options = { yes, no };
		// option type 0 = yes/no, message type 3 = question
		int reply = JXOptionPane.showOptionDialog(this,
				I18n.get("ProtocolRestore.Dialog.SendProtocolToSupport"),
				sTitle, 0, 3, null,
				options, no);
		// 1 = "No" chosen, -1 = dialog closed
		if ((reply == 1) || (reply == -1)) {
			return;
		}
		try {
			MailerDto mailparam = new MailerDto();
			mailparam.setAccount(account);
			mailparam
					.setSubject(I18n.get("ProtocolRestore.ProtocolToSupportFrom", serverName));
			mailparam.setMessage(textArea.getText());
			// A ServiceException here is reported in an error dialog with the service message and
			// is not rethrown.
			dbConnection.getAccess().sendMail(mailparam);
		} catch (ServiceException mex) {

			JXOptionPane.showMessageDialog(this,
					I18n.get("ProtocolRestore.Dialog.ErrorSendingEmail",
							mex.getMessage()), sTitle, 0);
			mex.printStackTrace();
		}
	}

	/**
	 * Hands the command bar to the hosting panel so it can be placed outside this component.
	 */
	@Override
	public CommandBar getToolBar() {

		return toolBar;
	}
}
