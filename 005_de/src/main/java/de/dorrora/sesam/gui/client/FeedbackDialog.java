/*
 * Gives the user a text area to type feedback and mails that text to support. The constructor
 * binds eight BasicAction objects to toolbar buttons and menu items, and one SymAction listener
 * sends each action back to its handler method by comparing the event source. The database
 * connection and server name are picked only when the window opens, and sending builds its mail
 * service from that connection, so a send needs the window to have been opened first. Closing the
 * window goes through exitAction, which asks yes or no and then invokes saveAction or
 * cancelAction. Each edit in the text area is recorded in an UndoManager, which sets whether undo
 * and redo are enabled.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.JToolBarSeparator;
import com.symantec.itools.javax.swing.actions.JActionButton;
import com.symantec.itools.javax.swing.actions.JActionMenuItem;

import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JActionCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class FeedbackDialog extends JDialog {
    private static final long serialVersionUID = -6924896182161120399L;
	/**
	 * Localized base title, reused as the title of every message box this dialog shows and as the
	 * window title and name set on open.
	 */
	String sTitle = LocalStrings.getString("FeedbackDialog.Title_Feedback_to_support");
	/**
	 * Null until Feedback_windowOpened runs; saveAction_actionPerformed passes it to the mail
	 * service and to MailSupport.
	 */
	LocalDBConns dbConnection;
	/**
	 * Assigned only in the server branch of Feedback_windowOpened, so in no-master mode it keeps
	 * its initial null; it is appended to the mail subject.
	 */
	String serverName;
	/**
	 * Kept besides the super call so that saveAction_actionPerformed can hand the owning frame to
	 * MailSupport.
	 */
	JFrame parent;

	/**
	 * One logger shared by all instances; send failures are reported here as warnings.
	 */
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the UI in a fixed order: action names, editor, toolbar, menus, icons, undo listener,
	 * button cleanup, placement, then listeners. The component and action fields declared further
	 * down already exist here, because Java runs field initializers before the constructor body.
	 */
	public FeedbackDialog(JFrame parent) {
		super(parent);
		this.parent = parent;
		setJMenuBar(JMenuBar1);
		getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
		setSize(560, 377);
		setVisible(false);
		cancelAction.setEnabled(true);
		cancelAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_Cancel"));
		saveAction.setEnabled(true);
		saveAction.setActionName(LocalStrings.getString("FeedbackDialog.Butten_Send"));
		cutAction.setEnabled(true);
		cutAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_Cut"));
		copyAction.setEnabled(true);
		copyAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_Copy"));
		pasteAction.setEnabled(true);
		pasteAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_Paste"));
		undoAction.setEnabled(true);
		// Plain names only until the first recorded edit, when updateUndoStatus replaces them with
		// localized strings.
		undoAction.setActionName("Undo");
		redoAction.setEnabled(true);
		redoAction.setActionName("Redo");
		exitAction.setEnabled(true);
		exitAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_End"));
		JScrollPane1.setOpaque(true);
		getContentPane().add("Center", JScrollPane1);
		JScrollPane1.setBounds(0, 29, 550, 348);
		JScrollPane1.getViewport().add(editor);
		// Style argument 0 is Font.PLAIN; the editor uses a monospaced face at SepFont.SIZE_12.
		editor.setFont(new java.awt.Font("Monospaced", 0, SepFont.SIZE_12));
		editor.setBounds(0, 0, 547, 345);

		JToolBar1.setAlignmentY(0.08F);
		getContentPane().add("North", JToolBar1);
		JToolBar1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JToolBar1.setBounds(0, 0, 550, 29);
		cutButton.setActionCommand("Cut");
		cutButton.setAction(cutAction);
		JToolBar1.add(cutButton);
		cutButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		cutButton.setBounds(16, 4, 107, 23);
		copyButton.setActionCommand("Copy");
		copyButton.setAction(copyAction);
		JToolBar1.add(copyButton);
		copyButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		copyButton.setBounds(123, 4, 77, 23);
		pasteButton.setActionCommand("Paste");
		pasteButton.setAction(pasteAction);
		JToolBar1.add(pasteButton);
		pasteButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		pasteButton.setBounds(200, 4, 75, 23);
		JToolBar1.add(JToolBarSeparator1);
		JToolBarSeparator1.setBounds(275, 2, 10, 5);
		JCancelButton.setActionCommand("Cancel");
		JCancelButton.setAction(cancelAction);
		JToolBar1.add(JCancelButton);
		JCancelButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JCancelButton.setBounds(285, 4, 73, 23);
		saveButton.setActionCommand("Save");
		saveButton.setAction(saveAction);
		JToolBar1.add(saveButton);
		saveButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		saveButton.setBounds(358, 4, 71, 23);
		JMenuBar1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JMenu1.setText(LocalStrings.getString("FeedbackDialog.JMenu_File"));
		JMenu1.setActionCommand("File");
		JMenu1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		// Key codes follow java.awt.event.KeyEvent: 70 is VK_F, so Alt+F opens the File menu.
		JMenu1.setMnemonic(70);
		JMenuBar1.add(JMenu1);
		cancelMenuItem.setActionCommand("Cancel");
		cancelMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		cancelMenuItem.setAction(cancelAction);
		// 67 is VK_C, giving Alt+C for cancel, kept apart from Ctrl+C, which the copy item uses
		// below.
		cancelMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(67, java.awt.Event.ALT_MASK));
		cancelMenuItem.setMnemonic(67);
		JMenu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save");
		saveMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		saveMenuItem.setAction(saveAction);
		// 83 is VK_S, so Ctrl+S sends the feedback.
		saveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(83, java.awt.Event.CTRL_MASK));
		saveMenuItem.setMnemonic(83);
		JMenu1.add(saveMenuItem);
		JMenu2.setText(LocalStrings.getString("FeedbackDialog.JMenu_Edit"));
		JMenu2.setActionCommand("Edit");
		JMenu2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		// 69 is VK_E, the mnemonic of the Edit menu.
		JMenu2.setMnemonic(69);
		JMenuBar1.add(JMenu2);
		cutMenuItem.setActionCommand("Cut");
		cutMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		cutMenuItem.setAction(cutAction);
		// 88, 67 and 86 are VK_X, VK_C and VK_V, the Ctrl shortcuts for cut, copy and paste; the
		// mnemonics of these items are U, O and P (85, 79, 80).
		cutMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(88, java.awt.Event.CTRL_MASK));
		cutMenuItem.setMnemonic(85);
		JMenu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy");
		copyMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(67, java.awt.Event.CTRL_MASK));
		copyMenuItem.setMnemonic(79);
		JMenu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste");
		pasteMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(86, java.awt.Event.CTRL_MASK));
		pasteMenuItem.setMnemonic(80);
		JMenu2.add(pasteMenuItem);
		JSeparator2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		JMenu2.add(JSeparator2);
		undoMenuItem.setActionCommand("Undo");
		undoMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		undoMenuItem.setAction(undoAction);
		// 90 is VK_Z: Ctrl+Z undoes, and the redo item below uses the same key with Shift added.
		undoMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(90, java.awt.Event.CTRL_MASK));
		JMenu2.add(undoMenuItem);
		RedoMenuItem.setActionCommand("Redo");
		RedoMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, 0, SepFont.DEFAULT_SIZE));
		RedoMenuItem.setAction(redoAction);
		RedoMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(90, java.awt.Event.CTRL_MASK | java.awt.Event.SHIFT_MASK));
		JMenu2.add(RedoMenuItem);

		// Five actions get icons; undo and redo are bound only to menu items, and exitAction to no
		// component, so they have none.
		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(mailIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);

		// Each edit of the current document reaches UndoHandler; newAction_actionPerformed moves
		// this listener when it swaps in a new document.
		editor.getDocument().addUndoableEditListener(undoHandler);

		// Clear actionbuttons
		JCancelButton.setText("");
		// Has to come after setAction above, because setAction copies the action name into the
		// button text; the toolbar then shows icons only, with the action's LONG_DESCRIPTION as
		// tooltip, or no tooltip when that value is unset.
		JCancelButton.setToolTipText((String) JCancelButton.getAction().getValue(javax.swing.Action.LONG_DESCRIPTION));
		saveButton.setText("");
		saveButton.setToolTipText((String) saveButton.getAction().getValue(javax.swing.Action.LONG_DESCRIPTION));
		cutButton.setText("");
		cutButton.setToolTipText((String) cutButton.getAction().getValue(javax.swing.Action.LONG_DESCRIPTION));
		copyButton.setText("");
		copyButton.setToolTipText((String) copyButton.getAction().getValue(javax.swing.Action.LONG_DESCRIPTION));
		pasteButton.setText("");
		pasteButton.setToolTipText((String) pasteButton.getAction().getValue(javax.swing.Action.LONG_DESCRIPTION));

		// When Placer.retrieveBounds reports false, the dialog keeps the 560x377 size set above
		// and is centered on the screen.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// Listeners come last, once every component is in place; exitAction has no button or menu
		// item and is fired from editor_windowClosing.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		exitAction.addActionListener(lSymAction);
		cancelAction.addActionListener(lSymAction);
		saveAction.addActionListener(lSymAction);
		cutAction.addActionListener(lSymAction);
		copyAction.addActionListener(lSymAction);
		pasteAction.addActionListener(lSymAction);
		undoAction.addActionListener(lSymAction);
		redoAction.addActionListener(lSymAction);
	}

    /**
     * Runs after each recorded edit and after each undo or redo, so both actions are enabled
     * exactly when UndoManager.canUndo and canRedo allow; the names are set again on each call.
     */
    void updateUndoStatus() {
		undoAction.setEnabled(undo.canUndo());
		undoAction.setActionName(LocalStrings.getString("FeedbackDialog._Roll_back_input"));
		redoAction.setEnabled(undo.canRedo());
		redoAction.setActionName(LocalStrings.getString("FeedbackDialog._Repeat_input"));
    }
	class UndoHandler implements UndoableEditListener {
		/** Messaged when the Document has created an edit, the edit is added to the Undo manager, and the undo/redo status is updated
		*/
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}
	/**
	 * Declared before undo, which works because the handler reads undo only when an edit event
	 * arrives.
	 */
	UndoableEditListener undoHandler = new UndoHandler();
	UndoManager undo = new UndoManager();

	/**
	 * Places the dialog at integer halves of the free space: a 560x377 dialog on a 1920x1080
	 * screen goes to (680, 351), since 703 / 2 truncates to 351. A dialog wider or taller than the
	 * screen gets a negative coordinate.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		this.requestFocus();
	}
	/**
	 * Icons are looked up by key in the shared ImageIcons instance before the constructor body
	 * runs, so they exist when the constructor assigns them to actions.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
	ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));
	ImageIcon cutIcon = new ImageIcon(imageIcons.getImage("cut"));
	ImageIcon copyIcon = new ImageIcon(imageIcons.getImage("copy"));
	ImageIcon pasteIcon = new ImageIcon(imageIcons.getImage("paste"));
	/**
	 * An action bound to both a button and a menu item, such as cutAction, drives both, so
	 * renaming or disabling it changes each of them.
	 */
	BasicAction cancelAction = new BasicAction();
	BasicAction saveAction = new BasicAction();
	BasicAction cutAction = new BasicAction();
	BasicAction copyAction = new BasicAction();
	BasicAction pasteAction = new BasicAction();
	BasicAction undoAction = new BasicAction();
	BasicAction redoAction = new BasicAction();
	BasicAction exitAction = new BasicAction();
	JScrollPane JScrollPane1 = new JScrollPane();
	JTextArea editor = new JTextArea();
	JToolBar JToolBar1 = new JToolBar();
	JActionButton cutButton = new JActionButton();
	JActionButton copyButton = new JActionButton();
	JActionButton pasteButton = new JActionButton();
	JToolBarSeparator JToolBarSeparator1 = new JToolBarSeparator();
	JActionCancelButton JCancelButton = new JActionCancelButton();
	JActionButton saveButton = new JActionButton();
	JMenuBar JMenuBar1 = new JMenuBar();
	JMenu JMenu1 = new JMenu();
	JActionMenuItem cancelMenuItem = new JActionMenuItem();
	JActionMenuItem saveMenuItem = new JActionMenuItem();
	JMenu JMenu2 = new JMenu();
	JActionMenuItem cutMenuItem = new JActionMenuItem();
	JActionMenuItem copyMenuItem = new JActionMenuItem();
	JActionMenuItem pasteMenuItem = new JActionMenuItem();
	JSeparator JSeparator2 = new JSeparator();
	JActionMenuItem undoMenuItem = new JActionMenuItem();
	JActionMenuItem RedoMenuItem = new JActionMenuItem();

	/**
	 * Forwards only events whose source is this dialog itself.
	 */
	class SymWindow extends WindowAdapter {
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == FeedbackDialog.this)
				Feedback_windowOpened(event);
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == FeedbackDialog.this)
				editor_windowClosing(event);
		}
	}

	/**
	 * Saves the bounds first, then hands exitAction a new event; 1001 is
	 * ActionEvent.ACTION_PERFORMED and the event source is the dialog, not the action.
	 */
	void editor_windowClosing(WindowEvent event) {
		Placer.saveBounds(this);
		exitAction.actionPerformed(new java.awt.event.ActionEvent(this, 1001, "exit"));
	}

	/**
	 * Bounds are saved before dispose, while the dialog still holds its final size and place; any
	 * exception from either step is caught here, so callers never receive it.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			;
		}
	}

	/**
	 * Matches the event source by reference against the eight action fields; a source that equals
	 * none of them is ignored.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == exitAction)
				exitAction_actionPerformed(event);
			else if (object == cancelAction)
				cancelAction_actionPerformed(event);
			else if (object == saveAction)
				saveAction_actionPerformed(event);
			else if (object == cutAction)
				cutAction_actionPerformed(event);
			else if (object == copyAction)
				copyAction_actionPerformed(event);
			else if (object == pasteAction)
				pasteAction_actionPerformed(event);
			else if (object == undoAction)
				undoAction_actionPerformed(event);
			else if (object == redoAction)
				redoAction_actionPerformed(event);
		}
	}

/**
* Asks whether the feedback should be mailed to support; sends it on yes,
* otherwise closes the dialog.
*/
	void exitAction_actionPerformed(java.awt.event.ActionEvent event) {
		// Ask if feedback mail is to be sent
		String string1 = LocalStrings.getString("FeedbackDialog.Button_Yes"); //$NON-NLS-1$
		String string2 = LocalStrings.getString("FeedbackDialog.Button_No"); //$NON-NLS-1$
		Object[] options = { string1, string2 };
		// The No label is passed as the initial value, so that button is preselected.
		int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("FeedbackDialog.Dialog_Send_feedback_mail_to_support"), sTitle, JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, //don't use a custom Icon
			options, //the titles of buttons
		string2); //default button title
		// Reply 0 is the first option and sends; 1 and -1 both cancel. Any other value falls
		// through the switch and leaves the dialog open.
		switch (reply) {
		case 0:
			// Goes through the action object with a fresh event whose source is the dialog, not
			// through the handler method directly.
			saveAction.actionPerformed(new java.awt.event.ActionEvent(this, 1001, "save"));
			break;
		case 1:
		case -1:
			cancelAction.actionPerformed(new java.awt.event.ActionEvent(this, 1001, "cancel"));
			break;
		}
	}

	/**
	 * Swaps in an empty document. The undo listener moves from the old document to the new one and
	 * the UndoManager is emptied, so undo cannot replay edits of the discarded text.
	 */
	void newAction_actionPerformed(java.awt.event.ActionEvent event) {
		Document oldDoc = editor.getDocument();
		if (oldDoc != null) {
			oldDoc.removeUndoableEditListener(undoHandler);
		}
		editor.setDocument(new PlainDocument());
		editor.getDocument().addUndoableEditListener(undoHandler);
		undo.discardAllEdits();
		updateUndoStatus();
		setTitle("Untitled");
		setName("Untitled");
	}

	void cancelAction_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Builds a mail service on the connection chosen in Feedback_windowOpened. The credentials
	 * come from MailSupport, the subject is a localized prefix plus serverName, and the body is
	 * the whole editor text.
	 */
	void saveAction_actionPerformed(java.awt.event.ActionEvent event) {
		MailService mailService = new CajoMailAccess(dbConnection);
		// When init fails only the error box appears; the early return below skips
		// doDisposeAction.
		if (mailService.isInitSucessful()) {
			MailSupport mailSupport = new MailSupport();
			mailSupport.setDBConnection(dbConnection);
			mailSupport.setParent(parent);
			String username = mailSupport.getUsername();
			String password = mailSupport.getPassword();
			try {
				// send message
				mailService.sendMail(LocalStrings.getString("FeedbackDialog._Feedback_to_support_from_") + serverName, editor.getText(), username, password);
			} catch (MessagingException mex) {
				// The stored password is removed on every send failure, in both catch blocks,
				// before the error is shown.
				mailSupport.removePassword();
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("FeedbackDialog.Message_Error_sending_email") + mex.getMessage(), sTitle, JXOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + mex.getMessage());
				Exception ex = null;
				// Only the first nested exception of the MessagingException chain is logged.
				if ((ex = mex.getNextException()) != null) {
					sesamLogger.warn(ex.getMessage());
				}
			} catch (Exception x) {
				mailSupport.removePassword();
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("FeedbackDialog.Message_Error_sending_email") + x.getMessage(), sTitle, JXOptionPane.ERROR_MESSAGE);
				sesamLogger.warn("MessagingException: " + x.getMessage());
			}
		} else {
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("FeedbackDialog.Message_Error_sending_email"), sTitle, JXOptionPane.ERROR_MESSAGE);
			return;
		}
		// Runs after every send attempt, so the dialog closes after a successful send and after a
		// failed send once the error has been shown. When isInitSucessful() is false the error is
		// shown and the dialog stays open with the typed text.
		doDisposeAction();
	}

	void cutAction_actionPerformed(java.awt.event.ActionEvent event) {
		editor.cut();
	}

	void copyAction_actionPerformed(java.awt.event.ActionEvent event) {
		editor.copy();
	}

	void pasteAction_actionPerformed(java.awt.event.ActionEvent event) {
		editor.paste();
	}

    /**
     * UndoManager throws CannotUndoException when nothing can be undone; it is printed, and the
     * status is refreshed either way.
     */
    void undoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
    }

    /**
     * Same pattern as undo: a CannotRedoException is printed and the status is refreshed either
     * way.
     */
    void redoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
    }

	/**
	 * Picks the connection each time the window opens: the master connection in no-master mode,
	 * otherwise the server selected in the shared combo box model, looked up by that name.
	 */
	void Feedback_windowOpened(WindowEvent event) {
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			// The title becomes sTitle, a localized server label, the connection's server name and
			// a closing bracket.
			setTitle(sTitle + LocalStrings.getString("FeedbackDialog.Title_Server_") + dbConnection.getServerName() + "]");
		}
		// The name stays sTitle in both branches, even when the title also carries the server.
		setName(sTitle);
	}


    /**
     * Returns the fixed revision keyword string held in the source.
     */
    String getCVSId() {
		return "$Id: FeedbackDialog.java,v 1.27 2011/08/02 15:27:45 devuser Exp $";
	}

}
