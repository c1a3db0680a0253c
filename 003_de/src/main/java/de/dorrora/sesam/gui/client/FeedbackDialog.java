/*
 * Shows a feedback dialog where the user types text into a plain text area, with cut, copy, paste,
 * undo and redo, and mails that text through a mail service tied to the currently selected server.
 * When the window opens it reads the selected server name and its connection into fields, so
 * sending depends on that having run first. Every action is handled by one shared SymAction
 * listener, which picks the handler by which action fired. Closing the window asks whether to
 * send, then either sends or cancels, and both paths dispose the dialog after storing its bounds
 * through Placer.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JToolBarSeparator;
import com.symantec.itools.javax.swing.actions.JActionButton;
import com.symantec.itools.javax.swing.actions.JActionMenuItem;

import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JActionCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.mail.MessagingException;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

public class FeedbackDialog extends JDialog {

	private static final long serialVersionUID = -6924896182161120399L;

    /**
     * Used both as the window title and as the title of the confirm and error dialogs.
     */
    String sTitle = LocalStrings.getString("FeedbackDialog.Title_Feedback_to_support");
	/**
	 * Stays null until Feedback_windowOpened runs; the send path passes it to the mail service.
	 */
	LocalDBConns dbConnection;
	/**
	 * Set from the global server combo model when the window opens, and appended to the mail
	 * subject.
	 */
	String serverName;
    /**
     * Passed to MailSupport when sending, so that any prompts it shows have an owner frame.
     */
    JFrame parent;

	/**
	 * Shared by all instances and set once in the static block below.
	 */
	private static SesamLogger sesamLogger;

	static {
		sesamLogger = SesamLogger.getInstanceForClient();
	}

	public FeedbackDialog(JFrame parent) {
        super(parent);

        this.parent = parent;
		// Fields declared lower down, such as undoHandler and undo, already exist here because
		// instance field initializers run before the constructor body.
		setJMenuBar(JMenuBar1);
		getContentPane().setLayout(new BorderLayout(0, 0));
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
		// Plain names at first; updateUndoStatus replaces both with localized names after the
		// first edit.
		undoAction.setActionName("Undo");
		redoAction.setEnabled(true);
		redoAction.setActionName("Redo");
		exitAction.setEnabled(true);
		exitAction.setActionName(LocalStrings.getString("FeedbackDialog.Button_End"));
		JScrollPane1.setOpaque(true);
        // BorderLayout sizes the center and north components when the dialog is laid out, so the
        // setBounds calls here only give starting values.
        getContentPane().add("Center", JScrollPane1);
		JScrollPane1.setBounds(0, 29, 550, 348);
		JScrollPane1.getViewport().add(editor);
		editor.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		editor.setBounds(0, 0, 547, 345);
		JToolBar1.setAlignmentY(0.08F);
        getContentPane().add("North", JToolBar1);
		JToolBar1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JToolBar1.setBounds(0, 0, 550, 29);
		cutButton.setActionCommand("Cut");
		cutButton.setAction(cutAction);
		JToolBar1.add(cutButton);
		cutButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cutButton.setBounds(16, 4, 107, 23);
		copyButton.setActionCommand("Copy");
		copyButton.setAction(copyAction);
		JToolBar1.add(copyButton);
		copyButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		copyButton.setBounds(123, 4, 77, 23);
		pasteButton.setActionCommand("Paste");
		pasteButton.setAction(pasteAction);
		JToolBar1.add(pasteButton);
		pasteButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		pasteButton.setBounds(200, 4, 75, 23);
		JToolBar1.add(JToolBarSeparator1);
		JToolBarSeparator1.setBounds(275, 2, 10, 5);
		JCancelButton.setActionCommand("Cancel");
		JCancelButton.setAction(cancelAction);
		JToolBar1.add(JCancelButton);
		JCancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JCancelButton.setBounds(285, 4, 73, 23);
		saveButton.setActionCommand("Save");
		saveButton.setAction(saveAction);
		JToolBar1.add(saveButton);
		saveButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		saveButton.setBounds(358, 4, 71, 23);
		JMenuBar1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu1.setText(LocalStrings.getString("FeedbackDialog.JMenu_File"));
		JMenu1.setActionCommand("File");
		JMenu1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu1.setMnemonic((int) 'F');
		JMenuBar1.add(JMenu1);
		cancelMenuItem.setActionCommand("Cancel");
		cancelMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelMenuItem.setAction(cancelAction);
		// Alt+C cancels, which leaves Ctrl+C free for copy in the Edit menu.
		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.ALT_MASK));
		cancelMenuItem.setMnemonic((int) 'C');
		JMenu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save");
		saveMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		saveMenuItem.setAction(saveAction);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				ActionEvent.CTRL_MASK));
		saveMenuItem.setMnemonic((int) 'S');
		JMenu1.add(saveMenuItem);
		JMenu2.setText(LocalStrings.getString("FeedbackDialog.JMenu_Edit"));
		JMenu2.setActionCommand("Edit");
		JMenu2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu2.setMnemonic((int) 'E');
		JMenuBar1.add(JMenu2);
		cutMenuItem.setActionCommand("Cut");
		cutMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cutMenuItem.setAction(cutAction);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
				ActionEvent.CTRL_MASK));
		cutMenuItem.setMnemonic((int) 'U');
		JMenu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy");
		copyMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				ActionEvent.CTRL_MASK));
		copyMenuItem.setMnemonic((int) 'O');
		JMenu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste");
		pasteMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
				ActionEvent.CTRL_MASK));
		pasteMenuItem.setMnemonic((int) 'P');
		JMenu2.add(pasteMenuItem);
		JSeparator2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu2.add(JSeparator2);
		undoMenuItem.setActionCommand("Undo");
		undoMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		undoMenuItem.setAction(undoAction);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
				ActionEvent.CTRL_MASK));
		JMenu2.add(undoMenuItem);
		RedoMenuItem.setActionCommand("Redo");
		RedoMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		RedoMenuItem.setAction(redoAction);
		// Ctrl+Shift+Z is redo and plain Ctrl+Z is undo, so the two differ only by the Shift key.
		RedoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
                ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK));
		JMenu2.add(RedoMenuItem);

		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(mailIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);

		// Every edit to the editor's document is passed to UndoHandler, which feeds the
		// UndoManager and refreshes the undo and redo actions.
		editor.getDocument().addUndoableEditListener(undoHandler);

		// tooltips from the actions' long descriptions
		JCancelButton.setText("");
		// Each toolbar button drops its text and keeps only the action's icon, with the action's
		// long description shown as the tooltip.
		JCancelButton.setToolTipText((String) JCancelButton.getAction()
				.getValue("LongDescription"));
		saveButton.setText("");
		saveButton.setToolTipText((String) saveButton.getAction().getValue(
				"LongDescription"));
		cutButton.setText("");
		cutButton.setToolTipText((String) cutButton.getAction().getValue(
				"LongDescription"));
		copyButton.setText("");
		copyButton.setToolTipText((String) copyButton.getAction().getValue(
				"LongDescription"));
		pasteButton.setText("");
		pasteButton.setToolTipText((String) pasteButton.getAction().getValue(
				"LongDescription"));

		// try load dialog-boundaries

		if (!Placer.retrieveBounds(this)) {
			// no stored bounds: center on screen
			centerScreen();
		}


		// add inner-class as windowListener
		SymWindow aSymWindow = new SymWindow(this);
		// SymWindow sends open events to Feedback_windowOpened, which loads server and connection,
		// and close events to editor_windowClosing, which asks whether to send.
		this.addWindowListener(aSymWindow);

		// add inner-class as Actionlistener
		SymAction lSymAction = new SymAction();
		// One listener is shared by all eight actions and picks the handler by comparing the event
		// source with each action.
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
	 * Enables undo only when the manager has something to undo, and redo only when there is
	 * something to redo, so both stay in step after every edit, undo or redo.
	 */
	void updateUndoStatus() {
		undoAction.setEnabled(undo.canUndo());
		undoAction.setActionName(LocalStrings.getString("FeedbackDialog._Roll_back_input"));
		redoAction.setEnabled(undo.canRedo());
		redoAction.setActionName(LocalStrings.getString("FeedbackDialog._Repeat_input"));
	}

	/**
	 * Records each document edit in the shared UndoManager and then refreshes the menu state.
	 */
	class UndoHandler implements UndoableEditListener {

		/**
		 * Messaged when the Document has created an edit, the edit is added
		 * to <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoStatus();

		}
	}

	UndoableEditListener undoHandler = new UndoHandler();

	UndoManager undo = new UndoManager();

	/**
	 * Centers the dialog from its current size, for example a 560x377 dialog on a 1920x1080 screen
	 * is placed at (680, 351), using integer division.
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		this.requestFocus();
	}

    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Each icon is loaded once per dialog from the shared ImageIcons instance and set as the small
     * icon of the matching action in the constructor.
     */
    ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
    ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));
    ImageIcon cutIcon = new ImageIcon(imageIcons.getImage("cut"));
    ImageIcon copyIcon = new ImageIcon(imageIcons.getImage("copy"));
    ImageIcon pasteIcon = new ImageIcon(imageIcons.getImage("paste"));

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
	 * Keeps an explicit reference to the dialog and only forwards events whose source is that
	 * dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final FeedbackDialog dialog;

		SymWindow(FeedbackDialog dialog) {
			this.dialog = dialog;
		}
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == this.dialog) {
				dialog.Feedback_windowOpened(event);
			}
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == this.dialog) {
				dialog.editor_windowClosing(event);
			}
		}
	}

	/**
	 * Stores the bounds first, then runs exitAction directly with an event whose source is the
	 * dialog, which leads to the send-or-cancel question.
	 */
	void editor_windowClosing(WindowEvent event) {
		Placer.saveBounds(this);
		exitAction
				.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exit"));
	}

	/**
	 * Bounds are saved on every dispose path, so Placer.retrieveBounds can restore them the next
	 * time the dialog opens.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e) {
		}
	}

	/**
	 * Unknown sources fall through every branch and do nothing.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == exitAction)
				FeedbackDialog.this.exitAction_actionPerformed(event);
			else if (object == cancelAction)
				FeedbackDialog.this.cancelAction_actionPerformed(event);
			else if (object == saveAction)
				FeedbackDialog.this.saveAction_actionPerformed(event);
			else if (object == cutAction)
				FeedbackDialog.this.cutAction_actionPerformed(event);
			else if (object == copyAction)
				FeedbackDialog.this.copyAction_actionPerformed(event);
			else if (object == pasteAction)
				FeedbackDialog.this.pasteAction_actionPerformed(event);
			else if (object == undoAction)
				FeedbackDialog.this.undoAction_actionPerformed(event);
			else if (object == redoAction)
				FeedbackDialog.this.redoAction_actionPerformed(event);
		}
	}

	/**
	 * Offers two custom buttons, Yes and No, with No as the default, so a reply of 0 selects Yes.
	 */
	void exitAction_actionPerformed(ActionEvent event) {

		//
		// dialogresult-handling
		//
		String string1 = LocalStrings.getString("FeedbackDialog.Button_Yes");
		String string2 = LocalStrings.getString("FeedbackDialog.Button_No");
		Object[] options = { string1, string2 };
		int reply = JXOptionPane.showOptionDialog(this,
						LocalStrings
								.getString("FeedbackDialog.Dialog_Send_feedback_mail_to_support"),
						sTitle, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, // do
															// not
															// use a
															// custom
															// Icon
						options, // the titles of buttons
						string2); // default button title

		// Both No and closing the question box count as cancel, so only an explicit Yes sends the
		// mail.
		if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
            cancelAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel"));
        }
		else {
			// Save
            saveAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "save"));
		}

	}

	/**
	 * Swaps in an empty PlainDocument; the listener is removed from the old document first so its
	 * edits no longer reach the undo history, and discardAllEdits clears any edits already
	 * recorded.
	 */
	void newAction_actionPerformed(ActionEvent event) {
		Document oldDoc = editor.getDocument();

		if (oldDoc != null) {
			oldDoc.removeUndoableEditListener(this.undoHandler);
		}

		editor.setDocument(new PlainDocument());
		editor.getDocument().addUndoableEditListener(this.undoHandler);

		// Also reset item undo item
		undo.discardAllEdits();
		updateUndoStatus();

		// The title is replaced outright, so the server suffix set when the window opened is lost.
		this.setTitle("Untitled");
	}

	void cancelAction_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * If the mail service does not report a successful start, nothing is sent and no message is
	 * shown, but the dialog is still disposed at the end.
	 */
	void saveAction_actionPerformed(ActionEvent event) {
		MailService mailService = new CajoMailAccess(dbConnection);
		if (mailService.isInitSucessful()) {
			MailSupport mailSupport = new MailSupport();
			mailSupport.setDBConnection(dbConnection);
            mailSupport.setParent(parent);

			// Username and password come from MailSupport, which was given the connection and
			// parent frame just above.
			String username = mailSupport.getUsername();
			String password = mailSupport.getPassword();

			try {
				// success - try to send the mail
				mailService
						.sendMail(
								LocalStrings.getString("FeedbackDialog._Feedback_to_support_from") + serverName,
								editor.getText(), username, password);

			} catch (MessagingException mex) {
				// On a messaging failure the stored password is removed, the user is shown the
				// error text, and the exception plus any chained exception are logged.
				mailSupport.removePassword();
				JXOptionPane.showMessageDialog(
								this,
								LocalStrings.getString("FeedbackDialog.Message_Error_sending_email")
										+ mex.getMessage(),

						sTitle, JOptionPane.ERROR_MESSAGE);
                sesamLogger.warn("MessagingException: "+mex.getMessage());
                Exception ex = null;
                if ((ex = mex.getNextException()) != null) {
                    sesamLogger.warn(ex.getMessage());
                }
            } catch (Exception x) {
                // Any other failure is handled the same way, but nothing chained is logged.
                mailSupport.removePassword();
                JXOptionPane.showMessageDialog(
                        this,
                        LocalStrings.getString("FeedbackDialog.Message_Error_sending_email")
                                + x.getMessage(),

                        sTitle, JOptionPane.ERROR_MESSAGE);
                sesamLogger.warn("MessagingException: "+x.getMessage());
            }

		}

		// Reached on success, on failure and when the service fails to start, so the typed text is
		// discarded in every case.
		doDisposeAction();
	}

	void cutAction_actionPerformed(ActionEvent event) {
		editor.cut();
	}

	void copyAction_actionPerformed(ActionEvent event) {
		editor.copy();
	}

	void pasteAction_actionPerformed(ActionEvent event) {
		editor.paste();
	}

	/**
	 * UndoManager throws when there is nothing to undo; the exception is printed and the action
	 * state is still refreshed afterwards.
	 */
	void undoAction_actionPerformed(ActionEvent event) {
		try {
			undo.undo();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * Same as undo: a redo with nothing to redo is caught and printed, then the action state is
	 * refreshed.
	 */
	void redoAction_actionPerformed(ActionEvent event) {
		try {
			undo.redo();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	// event-handlers //

	void Feedback_windowOpened(WindowEvent event) {
		// Reads the server currently selected in the global combo model and looks up its
		// connection, which the send path later uses.
		serverName = (String) Globals.getServerCBModel(). getSelectedItem();
		dbConnection = Globals.getConnection(serverName);

		// When the masterMode value is exactly "0" the title is plain; any other value, including
		// null, adds a server label and the connection's server name followed by a closing
		// bracket.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			this.setTitle(sTitle);
		}
		else {
			this.setTitle(sTitle + LocalStrings.getString("FeedbackDialog.Title_Server") + dbConnection.serverName + "]");

		}
		return;
	}

	/**
	 * Returns a fixed version-control identifier string and reads no state.
	 */
	String getCVSId() {
		return "$Id: FeedbackDialog.java,v 1.22 2008/12/10 15:20:54 devuser Exp $";
	}
}
