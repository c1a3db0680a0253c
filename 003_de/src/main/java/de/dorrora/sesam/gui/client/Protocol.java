/*
 * Shows a day or status protocol in an internal desktop frame. The two-argument constructor picks
 * the protocol kind and starts a background thread, whose run() fetches the server connection,
 * fills the from/to date combo boxes and then enables the toolbar buttons. Show asks the remote
 * shell for the protocol text between the chosen dates and puts it in an editor pane that colours
 * error codes red. Help, Print and EMail act on that text or on the protocol kind. The data-access
 * object is built lazily from the current connection and is reset whenever the connection changes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.ColorEditorKit;
import de.dorrora.swing.ColorView;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

public class Protocol extends BaseInternalFrame implements Runnable {

	private static final long						serialVersionUID	= 6466561326164929128L;

	SepFrame										parent;

	/**
	 * Kept as given by the caller; only the exact value "Sesam" selects the day protocol.
	 */
	public String									protocolType		= null;																		// Protocol type

	/**
	 * Passed as the protocol argument of the remote shell command in Show_actionPerformed.
	 */
	String											protocol			= null;																		// Protocol type Sesam or Status
	/**
	 * Passed to ProgramExecuter.startBrowser by Help_actionPerformed.
	 */
	String											protocolHelp		= null;																		// Protocol type Sesam or Status

	String											sTitle				= null;

	/**
	 * run() sets its interval to 1 and clears its time stamp. Show and Help act only while
	 * isOver() is true and then set the time stamp again.
	 */
	WaitWatcher										waitTime			= new WaitWatcher();															// Timer for waiting on button events

	/**
	 * Non-null while a started thread is recorded, so start() will not launch a second one until
	 * stop() clears it.
	 */
	Thread											runner;

	LocalDBConns									dbConnection;

	private TreeDataAccess							dataAccess			= null;

	String											serverName			= null;

	private static SesamLogger						sesamLogger			= SesamLogger.getInstanceForClient();

	/**
	 * Builds the toolbar, the scrollable editor pane and the icons. Every button except EMail
	 * starts disabled; run() enables them once the date lists are loaded. The image icons and
	 * cbSize are field initialisers, so they already exist when this body runs.
	 */
	public Protocol() {
		setTitle(LocalStrings.getString("Protocol.Title")); //$NON-NLS-1$
		setAlignmentY(LEFT_ALIGNMENT);
		setAlignmentX(LEFT_ALIGNMENT);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		setSize(589, 309);

		toolBar.setFloatable(false);
		getContentPane().add("North", toolBar); //$NON-NLS-1$
		toolBar.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

		fromLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fromLabel.setText(LocalStrings.getString("Protocol.Label_From")); //$NON-NLS-1$
		toolBar.add(fromLabel);
		fromLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		fromLabel.setBounds(6, 11, 31, 15);

		fromCB.setEnabled(false);
		toolBar.add(fromCB);
		fromCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		fromCB.setMinimumSize(cbSize);
		fromCB.setPreferredSize(cbSize);
		fromCB.setMaximumSize(cbSize);
		fromCB.setHasItemAll(false);

		toLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toLabel.setText(LocalStrings.getString("Protocol.Label_To")); //$NON-NLS-1$
		toolBar.add(toLabel);
		toLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		toLabel.setBounds(177, 11, 27, 15);

		toCB.setEnabled(false);
		toCB.setHasItemAll(false);
		toolBar.add(toCB);
		toCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		toCB.setMinimumSize(cbSize);
		toCB.setPreferredSize(cbSize);
		toCB.setMaximumSize(cbSize);

		Show.setMnemonic('A');
		Show.setEnabled(false);
		Show.setBorderPainted(false);
		Show.setRequestFocusEnabled(false);
		toolBar.add(Show);
		Show.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Show.setBounds(344, 6, 87, 25);

		Help.setMnemonic('H');
		Help.setEnabled(false);
		Help.setRequestFocusEnabled(false);
		Help.setBorderPainted(false);
		toolBar.add(Help);
		Help.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Help.setBounds(436, 6, 59, 25);

		EMail.setMnemonic('S');
		EMail.setBorderPainted(false);
		EMail.setRequestFocusEnabled(false);
		toolBar.add(EMail);
		EMail.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		EMail.setBounds(0, 0, 83, 25);

		Print.setMnemonic('R');
		Print.setEnabled(false);
		Print.setRequestFocusEnabled(false);
		Print.setBorderPainted(false);
		toolBar.add(Print);
		Print.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Print.setBounds(500, 6, 83, 25);

		panel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", panel); //$NON-NLS-1$
		panel.setBackground(Color.white);
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		panel.setBounds(0, 37, 589, 272);
		scrollPane.setOpaque(true);
		panel.add("Center", scrollPane); //$NON-NLS-1$
		scrollPane.setBounds(0, 0, 589, 272);

		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12)); //$NON-NLS-1$
		textArea.setBounds(0, 0, 586, 269);

		// ---- Localize all Strings:
		if (Globals.gbOnlyIconViewOnButtons) {
			Show.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Show"));
			Help.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Help"));
			EMail.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Send"));
			Print.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Print"));
		} else {
			Show.setText(LocalStrings.getString("Protocol.Button_Show"));
			Help.setText(LocalStrings.getString("Protocol.Button_Help"));
			EMail.setText(LocalStrings.getString("Protocol.Button_Send"));
			Print.setText(LocalStrings.getString("Protocol.Button_Print"));
		}

		setFrameIcon(protocolIcon);
		Show.setIcon(listIcon);
		Help.setIcon(helpIcon);
		Print.setIcon(printIcon);
		EMail.setIcon(mailIcon);

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setClosable(true);

		SymAction symAction = new SymAction();
		Show.addActionListener(symAction);
		Help.addActionListener(symAction);
		Print.addActionListener(symAction);
		EMail.addActionListener(symAction);

		// The colour kit must be installed before initColors, which fills the keyword table it
		// colours from.
		textArea.setEditorKit(new ColorEditorKit());
		initColors();
	}

	/**
	 * Puts one key per number 1 to 999 into a table, each built as "E" plus
	 * StringUtils.int2String(i, 3), and maps every key to red. The table is assigned to the static
	 * ColorView.keywords, so each new Protocol replaces the table shared by all ColorView users.
	 */
	private void initColors() {
		// add color for error codes
		Hashtable<String, Color> keys = new Hashtable<String, Color>();
		String s = "";
		for (int i = 1; i < 1000; ++i) {
			s = ("E" + StringUtils.int2String(i, 3)); //$NON-NLS-1$
			keys.put(s, Color.red);
		}

		ColorView.keywords = keys;
	}

	/**
	 * The string "Sesam" (case-sensitive) selects the day protocol title and names; any other
	 * value selects the status protocol, and a null type throws a NullPointerException at equals.
	 * Any exception from start() is swallowed, so the frame still exists if the thread cannot
	 * start.
	 */
	public Protocol(SepFrame f, String t) {

		this();

		parent = f;
		protocolType = t;

		if (protocolType.equals("Sesam")) { // Tag-Protokoll //$NON-NLS-1$
			sTitle = LocalStrings.getString("Protocol.Title_Day_protocol"); //$NON-NLS-1$
			protocol = "protocolSesam"; //$NON-NLS-1$
			protocolHelp = "protocolsesam"; //$NON-NLS-1$
		} else {
			sTitle = LocalStrings.getString("Protocol.Title_State_protocol"); //$NON-NLS-1$
			protocol = "protocolStatus"; //$NON-NLS-1$
			protocolHelp = "protocolstatus"; //$NON-NLS-1$
		}

		try {
			start();
		} catch (Exception e) {
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * The size is read before super.addNotify so that the insets, the menu-bar height and the
	 * preferred heights of every direct child other than the JRootPane are added to the designed
	 * size. Because frameSizeAdjusted starts as true, this returns right after super.addNotify
	 * unless the field has been set to false first.
	 */
	public void addNotify() {
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		JMenuBar menuBar = getRootPane().getJMenuBar();

		int mHeight = 0;
		if (menuBar != null) {
			mHeight = menuBar.getPreferredSize().height;
		}

		int offsetY;
		Component[] comp;
		offsetY = 0;

		comp = getComponents();
		for (int i = 0; i < comp.length; i++) {
			if (!(comp[i] instanceof JRootPane)) {
				offsetY += comp[i].getPreferredSize().height;
			}
		}

		setSize(insets.left + insets.right + size.width,
				insets.top + insets.bottom + size.height + mHeight + offsetY);

	}

	/**
	 * Guards addNotify so the size adjustment is applied at most once.
	 */
	boolean			frameSizeAdjusted	= true;

	JToolBar		toolBar				= new JToolBar();
	JLabel			fromLabel			= new JLabel();
	VVComboBox	fromCB				= new VVComboBox();
	JLabel		toLabel				= new JLabel();
	VVComboBox	toCB				= new VVComboBox();
	JButton			Show				= new JButton();
	JButton			Help				= new JButton();
	JButton			EMail				= new JButton();
	JButton			Print				= new JButton();
	JPanel			panel				= new JPanel();
	JScrollPane		scrollPane			= new JScrollPane();
	JEditorPane		textArea			= new JEditorPane();

	ImageIcons		imageIcons			= ImageIcons.getInstance();
	ImageIcon		protocolIcon		= new ImageIcon(this.imageIcons.getImage("protocol")); //$NON-NLS-1$
	ImageIcon		listIcon			= new ImageIcon(this.imageIcons.getImage("list")); //$NON-NLS-1$
	ImageIcon		helpIcon			= new ImageIcon(this.imageIcons.getImage("help")); //$NON-NLS-1$
	ImageIcon		printIcon			= new ImageIcon(this.imageIcons.getImage("print")); //$NON-NLS-1$
	ImageIcon		mailIcon			= new ImageIcon(this.imageIcons.getImage("mail")); //$NON-NLS-1$

	/**
	 * Used as minimum, preferred and maximum size, so both date combo boxes keep a fixed 130 by 25
	 * size in the toolbar.
	 */
	Dimension		cbSize				= new Dimension(130, 25);

	/**
	 * Starts the loader thread only when none is recorded; calling it again while runner is set
	 * does nothing.
	 */
	public void start() {
		if (this.runner == null) {
			this.runner = new Thread(this);
			this.runner.start();
		}
	}

	/**
	 * Clearing runner lets a later start() create a new thread. It does not interrupt a thread
	 * that is already running.
	 */
	public void stop() {
		if (this.runner != null) {
			this.runner = null;
		}
	}

	/**
	 * Runs on the thread started by start(). The connection must be set before getDataAccess is
	 * called, because setServerConnection resets the data access and the next getDataAccess builds
	 * it from the new connection.
	 */
	public void run() {
		// ---- Initialise Screen and databases etc.:

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		this.setServerConnection(Globals.getConnection(serverName));

		// When masterMode is "0" the title is left without the server suffix; any other value,
		// including null, appends the connection's server name.
		if ("0".equals(Globals.getClipped("masterMode"))) { //$NON-NLS-1$ //$NON-NLS-2$
			setTitle(this.sTitle);
		} else {
			setTitle(this.sTitle + LocalStrings.getString("Protocol.Title_Server") + this.dbConnection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// ---- Mailssuport or not ?
		String mailDlg = Globals.readInit("SESAM options", "mailSupport"); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing mailSupport setting counts as "0". Only "0" disables EMail; any other value
		// leaves the button as the constructor left it.
		if (mailDlg == null) {
			mailDlg = "0"; //$NON-NLS-1$
		}
		if (mailDlg.equals("0")) { //$NON-NLS-1$
			EMail.setEnabled(false);
		}

		// the combo box for from and to:

		VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);

		// The dates are filled into a scratch combo box once and then copied into both fromCB and
		// toCB, so both lists hold the same entries.
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates = this.getDataAccess().getDatumFromResults();
		filler.fill(vvCB, dates, true);
		
		filler.copy(vvCB, fromCB);
		filler.copy(vvCB, toCB);

		// default selection for from and to
		if (fromCB.getItemCount() > 0) {
			fromCB.setSelectedIndex(0);
		}
		if (toCB.getItemCount() > 0) {
			toCB.setSelectedIndex(0);
		}

		this.waitTime.setInterval(1);
		this.waitTime.setTimeStamp(false);

		// With no dates, Show stays disabled and an error dialog is shown. Help, Print and the
		// combo boxes are still enabled below.
		if (fromCB.getItemCount() > 0) {
			this.Show.setEnabled(true);
		} else {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("Protocol.Dialog_No_protocol_available"), //$NON-NLS-1$
					this.sTitle, JOptionPane.ERROR_MESSAGE);
		}

		this.Help.setEnabled(true);
		this.Print.setEnabled(true);
		this.fromCB.setEnabled(true);
		this.toCB.setEnabled(true);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		repaint();
	}

	/**
	 * Repeats the connection and mail setup of run() for a newly added ancestor, then calls
	 * start() again. That call launches a thread only if runner is null at that moment. Unlike
	 * run(), it always adds the server suffix to the title.
	 */
	void Protocol_ancestorAdded(AncestorEvent event) {

		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		setServerConnection(Globals.getConnection(serverName));

		setTitle(this.sTitle + LocalStrings.getString("Protocol.Title_Server") + this.dbConnection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$

		String mailDlg = Globals.readInit("SESAM options", "mailSupport"); //$NON-NLS-1$ //$NON-NLS-2$
		if (mailDlg == null) {
			mailDlg = "0"; //$NON-NLS-1$
		}
		if (mailDlg.equals("0")) { //$NON-NLS-1$
			EMail.setEnabled(false);
		}

		try {
			start();
		} catch (Exception e) {
		}

	}

	/**
	 * Forwards each toolbar button's action to its handler by comparing the event source with the
	 * button fields.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Show)
				Show_actionPerformed(event);
			if (object == Help)
				Help_actionPerformed(event);
			else if (object == Print)
				Print_actionPerformed(event);
			else if (object == EMail)
				EMail_actionPerformed(event);
		}
	}

	/**
	 * Builds a remote shell command of kind "S" with the protocol name, the selected from and to
	 * dates and six empty arguments. It replaces the editor text with the shell's answer, where
	 * the colour kit marks the error-code keys red.
	 */
	void Show_actionPerformed(java.awt.event.ActionEvent event) {
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (this.waitTime.isOver()) {
			SesamRemoteShell srs = new SesamRemoteShell(true);
			srs.makeCommandString("S", this.protocol, (String) this.fromCB.getSelectedItem(),
					(String) this.toCB.getSelectedItem(), "", "", "", "", "", "");
			this.textArea.setText(srs.callRemoteShel());

			this.waitTime.setTimeStamp(true);
		}
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Shows the parent's wait cursor while the browser is started with the help topic, then
	 * restores it for this frame.
	 */
	void Help_actionPerformed(java.awt.event.ActionEvent event) {
		if (this.waitTime.isOver()) {
			this.parent.beginWaitingCursor();
			ProgramExecuter.startBrowser(this.protocolHelp);
			this.parent.endWaitingCursor(this);

			this.waitTime.setTimeStamp(true);
		}
	}

	/**
	 * Each call is wrapped on its own, so dispose() still runs if stop() throws.
	 */
	void Protocol_ancestorRemoved(AncestorEvent event) {
		try {
			stop();
		} catch (Exception e) {
		}

		try {
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * Prints the editor pane through TableReport, using the frame's current title, which may
	 * include the server suffix, as the report heading.
	 */
	void Print_actionPerformed(ActionEvent event) {

		Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		TableReport tr = new TableReport(this.parent, this.textArea);
		tr.printReport(getTitle());
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Asks first, with No as the default choice. With options Yes and No, reply 1 is No and -1
	 * means the dialog was closed, so only reply 0 goes on to send. If the mail service does not
	 * initialise, the method ends without a message.
	 */
	void EMail_actionPerformed(ActionEvent event) {

		String yesText = LocalStrings.getString("Protocol._Yes"); //$NON-NLS-1$
		String noText = LocalStrings.getString("Protocol._No"); //$NON-NLS-1$
		Object[] options = { yesText, noText };

		int reply = JXOptionPane.showOptionDialog(this,
				LocalStrings.getString("Protocol.Dialog_Send_protocol_to_support"), //$NON-NLS-1$
				this.sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);

		if (reply == 1 || reply == -1) {
			return;
		}

		// The subject below appends getServerConnection() by string concatenation, so it shows
		// that object's string form.
		MailService mailService = new CajoMailAccess(getServerConnection());

		if (mailService.isInitSucessful()) {

			// Create a MailSupport object which handles the connection settings
			// and authentication:

			MailSupport mailSupport = new MailSupport();

			// MailSupport gets the connection and parent before the username and password are read
			// from it.
			mailSupport.setDBConnection(this.dbConnection);
			mailSupport.setParent(this.parent);

			String username = mailSupport.getUsername();
			String password = mailSupport.getPassword();

			try {
				mailService.sendMail(LocalStrings.getString("Protocol._Protocol_to_support_from") //$NON-NLS-1$
						+ getServerConnection(), this.textArea.getText(), username, password);
			} catch (MessagingException mex) {
				// On any failure the stored password is removed through removePassword before the
				// error dialog is shown.
				mailSupport.removePassword();
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("Protocol.Dialog_Error_sending_email") + mex.getMessage(), //$NON-NLS-1$
						this.sTitle, JOptionPane.ERROR_MESSAGE);
				// MessagingException details are logged only when the trace level is at least 1,
				// and a nested exception's message is logged at debug level.
				if (Trace.actLevel >= 1) {
					sesamLogger.warn("MessagingException: " + mex.getMessage()); //$NON-NLS-1$
					Exception ex;
					if ((ex = mex.getNextException()) != null) {
						sesamLogger.debug(ex.getMessage());
					}
				}
			} catch (Exception x) {
				mailSupport.removePassword();
				JXOptionPane.showMessageDialog(this,
						LocalStrings.getString("Protocol.Dialog_Error_sending_email") + x.getMessage(), //$NON-NLS-1$
						this.sTitle, JOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("Exception: " + x.getMessage()); //$NON-NLS-1$
			}
		}
	}

	String getCVSId() {
		return ("$Id: Protocol.java,v 1.43 2008/12/10 15:20:54 dev Exp $"); //$NON-NLS-1$
	}

	/**
	 * Creates the TreeDataAccess on first use from whatever connection is current at that moment;
	 * later calls return the same object until setDataAccess or setServerConnection replaces it.
	 */
	public TreeDataAccess getDataAccess() {
		if (this.dataAccess == null) {
			this.dataAccess = new TreeDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * Resetting dataAccess here keeps getDataAccess from returning an object built for an earlier
	 * connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
