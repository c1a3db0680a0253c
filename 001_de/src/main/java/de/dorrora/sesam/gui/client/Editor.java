/*
 * A dialog that reads one text file for a client from the server, lets the user edit it with cut,
 * copy, paste, undo and redo, and writes it back on save. The constructors build the menus and
 * toolbar and route all eight actions through one SymAction listener. When the window opens,
 * Editor_windowOpened picks a connection if none was passed in, builds the title and calls
 * fillTextArea to load the text. On exit or window close, the UndoManager and the save item's
 * enabled state decide whether to ask about saving. The shared state is undo, contentContainsCR,
 * editedFileName and dbConnection.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JToolBarSeparator;
import com.symantec.itools.javax.swing.actions.JActionButton;
import com.symantec.itools.javax.swing.actions.JActionMenuItem;

import de.dorrora.sesam.gui.client.access.EditorDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.common.EditorAction;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.ExeInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.swing.JActionCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.SocketException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

public class Editor extends JDialog {
	private static final long serialVersionUID = 5807166052210075339L;
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Stays -1 when the dialog is built with the one-argument constructor; the five-argument
	 * constructor sets it, and fillTextArea passes it to EditorAction.getSAction to choose what to
	 * read.
	 */
	private int type = -1;
	private String clientName = null;
	/**
	 * Null after the one-argument constructor, which makes fillTextArea skip loading entirely; the
	 * five-argument constructor replaces null or empty with "0".
	 */
	private String clientId = null;
	/**
	 * Replaced by EditorAction.getEditorTitle in the five-argument constructor, then wrapped with
	 * prefix, client name and, outside no-master mode, the server name in Editor_windowOpened.
	 */
	private String sTitle = LocalStrings.getString("Editor.Title_Editor");
	private LocalDBConns dbConnection = null;
	/**
	 * Set in fillTextArea to the action string used for the read, and reused as the target name by
	 * saveAction_actionPerformed, so a save only makes sense after a successful load.
	 */
	private String editedFileName = null;
	/**
	 * Created lazily by getDataAccess with whatever dbConnection holds at the first call.
	 */
	private EditorDataAccess dataAccess = null;
	/**
	 * Registered on the text area's document at the end of the constructor, so every document
	 * edit, including setText, reaches undo.
	 */
	private UndoableEditListener undoHandler = new UndoHandler();
	private javax.swing.undo.UndoManager undo = new javax.swing.undo.UndoManager();

	// --- Declaration Variables
	private ImageIcon cancelIcon = SesamIconsFactory
			.getImageIcon("/images/cancel.gif");
	private ImageIcon saveIcon = SesamIconsFactory
			.getImageIcon("/images/save.gif");
	private ImageIcon cutIcon = SesamIconsFactory
			.getImageIcon("/images/cut.gif");
	private ImageIcon copyIcon = SesamIconsFactory
			.getImageIcon("/images/copy.gif");
	private ImageIcon pasteIcon = SesamIconsFactory
			.getImageIcon("/images/paste.gif");

	private BasicAction cancelAction = new BasicAction();
	private BasicAction saveAction = new BasicAction();
	private BasicAction cutAction = new BasicAction();
	private BasicAction copyAction = new BasicAction();
	private BasicAction pasteAction = new BasicAction();
	private BasicAction undoAction = new BasicAction();
	private BasicAction redoAction = new BasicAction();
	private BasicAction exitAction = new BasicAction();

	private JActionButton copyButton = new JActionButton();
	private JActionButton cutButton = new JActionButton();
	private JActionButton pasteButton = new JActionButton();
	private JActionButton saveButton = new JActionButton();
	private JActionCancelButton cancelButton = new JActionCancelButton();

	private JActionMenuItem cancelMenuItem = new JActionMenuItem();
	private JActionMenuItem copyMenuItem = new JActionMenuItem();
	private JActionMenuItem cutMenuItem = new JActionMenuItem();
	private JActionMenuItem pasteMenuItem = new JActionMenuItem();
	private JActionMenuItem redoMenuItem = new JActionMenuItem();
	private JActionMenuItem saveMenuItem = new JActionMenuItem();
	private JActionMenuItem undoMenuItem = new JActionMenuItem();

	private JMenu menu1 = new JMenu();
	private JMenu menu2 = new JMenu();

	private JMenuBar menuBar1 = new JMenuBar();
	private JScrollPane scrollPane1 = new JScrollPane();

	private JSeparator separator2 = new JSeparator();

	private JTextArea editorTA = new JTextArea();

	private JToolBar toolBar1 = new JToolBar();

	private JToolBarSeparator toolBarSeparator1 = new JToolBarSeparator();

	/**
	 * Set to true only when the loaded text had CRLF line ends, and never reset. When it is set,
	 * saving turns every "\n" back into "\r\n".
	 */
	private boolean contentContainsCR = false;

	/**
	 * Builds the whole UI and wires the listeners but loads no data; loading happens only when the
	 * window-opened event fires.
	 */
	public Editor(JFrame parent) {
		super(parent);
		setJMenuBar(menuBar1);

		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(680, 540);
		setVisible(false);
		cancelAction.setEnabled(true);
		cancelAction
				.setLongDescription(LocalStrings
						.getString("Editor.Cancels_changing_the_current_document_4"));
		cancelAction.setShortDescription(LocalStrings
				.getString("Editor._Cancel"));
		cancelAction.setActionName(LocalStrings.getString("Editor._Cancel_"));
		saveAction.setEnabled(true);
		saveAction.setActionName(LocalStrings.getString("Editor.Button_Save"));
		cutAction.setEnabled(true);
		cutAction.setActionName(LocalStrings.getString("Editor.Button_Cut"));
		copyAction.setEnabled(true);
		copyAction.setActionName(LocalStrings.getString("Editor.Button_Copy"));
		pasteAction.setEnabled(true);
		pasteAction
				.setActionName(LocalStrings.getString("Editor.Button_Paste"));
		undoAction.setEnabled(true);
		undoAction.setActionName(LocalStrings.getString("Editor.Button_Undo"));
		redoAction.setEnabled(true);
		redoAction.setActionName(LocalStrings.getString("Editor.Button_Redo"));
		exitAction.setEnabled(true);
		exitAction.setActionName(LocalStrings.getString("Editor.Button_End"));
		scrollPane1.setOpaque(true);
		getContentPane().add("Center", scrollPane1);
		// BorderLayout and the toolbar's own layout decide final sizes, so these absolute bounds
		// are overridden once the dialog is laid out.
		scrollPane1.setBounds(0, 29, 550, 348);
		scrollPane1.getViewport().add(editorTA);
		editorTA.setFont(new Font("Monospaced", SepFont.DEFAULT_STYLE,
				SepFont.SIZE_12));
		editorTA.setBounds(0, 0, 547, 345);
		toolBar1.setAlignmentY(0.08F);
		getContentPane().add("North", toolBar1);
		toolBar1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		toolBar1.setBounds(0, 0, 550, 29);
		cutButton.setActionCommand("Cut");
		cutButton.setAction(cutAction);
		toolBar1.add(cutButton);
		cutButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		cutButton.setBounds(16, 4, 107, 23);
		copyButton.setActionCommand("Copy");
		copyButton.setAction(copyAction);
		toolBar1.add(copyButton);
		copyButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		copyButton.setBounds(123, 4, 77, 23);
		pasteButton.setActionCommand("Paste");
		pasteButton.setAction(pasteAction);
		toolBar1.add(pasteButton);
		pasteButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		pasteButton.setBounds(200, 4, 75, 23);
		toolBar1.add(toolBarSeparator1);
		toolBarSeparator1.setBounds(275, 2, 10, 5);
		cancelButton.setActionCommand("Cancel");
		cancelButton.setAction(cancelAction);
		toolBar1.add(cancelButton);
		cancelButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		cancelButton.setBounds(285, 4, 73, 23);
		saveButton.setActionCommand("Save");
		saveButton.setAction(saveAction);
		toolBar1.add(saveButton);
		saveButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		saveButton.setBounds(358, 4, 71, 23);
		menuBar1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		menu1.setText(LocalStrings.getString("Editor.JMenu_File"));
		menu1.setActionCommand("File");
		menu1.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		menu1.setMnemonic(java.awt.event.KeyEvent.VK_F);
		menuBar1.add(menu1);
		cancelMenuItem.setActionCommand("Cancel");
		cancelMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		cancelMenuItem.setAction(cancelAction);
		// Standard AWT codes: 67 with modifier 8 is Alt+C for cancel. Below, 83/2 is Ctrl+S, 88/2
		// is Ctrl+X, 67/2 is Ctrl+C, 86/2 is Ctrl+V, 90/2 is Ctrl+Z, and 90/3 is Ctrl+Shift+Z.
		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, 8));
		cancelMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_C);
		menu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save");
		saveMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		saveMenuItem.setAction(saveAction);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(83, 2));
		saveMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_S);
		menu1.add(saveMenuItem);
		menu2.setText(LocalStrings.getString("Editor.JMenu_Edit"));
		menu2.setActionCommand("Edit");
		menu2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		menu2.setMnemonic(java.awt.event.KeyEvent.VK_E);
		menuBar1.add(menu2);
		cutMenuItem.setActionCommand("Cut");
		cutMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		cutMenuItem.setAction(cutAction);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(88, 2));
		cutMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_U);
		menu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy");
		copyMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, 2));
		copyMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_O);
		menu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste");
		pasteMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(86, 2));
		pasteMenuItem.setMnemonic(java.awt.event.KeyEvent.VK_P);
		menu2.add(pasteMenuItem);
		separator2.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		menu2.add(separator2);
		undoMenuItem.setActionCommand("Undo");
		undoMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		undoMenuItem.setAction(undoAction);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, 2));
		menu2.add(undoMenuItem);
		redoMenuItem.setActionCommand("Redo");
		redoMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		redoMenuItem.setAction(redoAction);
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, 3));
		menu2.add(redoMenuItem);
		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(saveIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);
		editorTA.getDocument().addUndoableEditListener(undoHandler);
		// Tooltips come from each action's "LongDescription" value. Only cancelAction is given one
		// in this constructor.
		cancelButton
				.setToolTipText((String) cancelButton.getAction().getValue(
						"LongDescription"));
		saveButton.setToolTipText((String) saveButton.getAction().getValue(
				"LongDescription"));
		cutButton.setToolTipText((String) cutButton.getAction().getValue(
				"LongDescription"));
		copyButton.setToolTipText((String) copyButton.getAction().getValue(
				"LongDescription"));
		pasteButton.setToolTipText((String) pasteButton.getAction().getValue(
				"LongDescription"));
		// When Placer has no bounds to restore for this dialog (returns false), the dialog is
		// centered using the 680x540 size set above.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}

		// //////////////////
		// Here all page event listeners.
		// /////////////////

		// Standard-Listener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// Action-Listener
		SymAction lSymAction = new SymAction();
		cancelAction.addActionListener(lSymAction);
		copyAction.addActionListener(lSymAction);
		cutAction.addActionListener(lSymAction);
		exitAction.addActionListener(lSymAction);
		pasteAction.addActionListener(lSymAction);
		redoAction.addActionListener(lSymAction);
		saveAction.addActionListener(lSymAction);
		undoAction.addActionListener(lSymAction);
		// //end Action-Listener
	}

	/**
	 * Read the file content and show in the textarea.<br />
	 * This will be called when the window is opened.
	 */
	public void fillTextArea() throws java.net.SocketException {
		// The wait cursor is restored at the end only on the normal path; a SocketException from
		// the read leaves the method before that line.
		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (clientId != null) {
			String fillText = null;
			ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
			String action = EditorAction.getSAction(type);
			// Reads through the server with the "S"/"read" command for the type-specific action
			// and this client. The returned text replaces the text area's content.
			ExeInfo retVal = exeDataAccess.executeSMSho("S", "read", action, clientId, null, null);
			fillText = retVal.getRetVal();
			// Windows line ends are folded to "\n" for the text area, and the flag makes the save
			// path restore them. For example, "a\r\nb" is shown as "a\nb". Lines that had a bare
			// "\n" in the file are also written back with "\r\n".
			if(fillText.contains("\r\n")){
				fillText = fillText.replace("\r\n", "\n");
				contentContainsCR = true;
			} 
			editedFileName = action;
			editorTA.setText(fillText);
			editorTA.setCaretPosition(0);
			editorTA.requestFocus();
			// setText produced undoable remove and insert edits; discarding them keeps canUndo
			// false, so closing without typing does not prompt to save.
			undo.discardAllEdits();
			updateUndoStatus();
		}
		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Chains to the one-argument constructor first, so the UI exists before these fields are
	 * filled in.
	 */
	public Editor(JFrame parent, int p_iEditorType, String p_sClientId,
			String p_sClientName, LocalDBConns p_dbConnection) {
		this(parent);

		this.type = p_iEditorType;
		this.dbConnection = p_dbConnection;
		if (p_sClientId == null || p_sClientId.isEmpty()) {
			p_sClientId = "0";
		}
		this.clientId = p_sClientId;

		// A null or empty name here makes getClientName fetch the name from the server when the
		// title is built.
		setClientName(p_sClientName);

		sTitle = EditorAction.getEditorTitle(p_iEditorType);
	}

	/**
	 * Called after every recorded edit, undo, redo and discard, so the Undo and Redo menu items
	 * are enabled exactly when the UndoManager can act. The names are reset on each call as well.
	 */
	private void updateUndoStatus() {
		undoAction.setEnabled(undo.canUndo());
		undoAction.setActionName(LocalStrings
				.getString("Editor._Roll_back_input"));
		redoAction.setEnabled(undo.canRedo());
		redoAction.setActionName(LocalStrings.getString("Editor._Repeat_input"));
	}

	/**
	 * Adds each document edit to the shared UndoManager; this also makes canUndo the dirty check
	 * used by exitAction_actionPerformed.
	 */
	private class UndoHandler implements UndoableEditListener {

		/**
		 * Messaged when the Document has created an edit, the edit is added to
		 * <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * Centers the dialog on the primary screen. For example, a 1920x1080 screen and a 680x540
	 * dialog place it at (620, 270).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);

		this.requestFocus();
	}

	/**
	 * Reacts only to events whose source is this dialog. Opening triggers the load; closing
	 * triggers the exit handling.
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == Editor.this)
				Editor_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == Editor.this)
				editor_windowClosing(event);
		}
	}

	/**
	 * Fires exitAction with a synthetic event rather than disposing directly, so the close button
	 * goes through the same save prompt as exiting.
	 */
	void editor_windowClosing(java.awt.event.WindowEvent event) {
		Placer.saveBounds(this);
		exitAction.actionPerformed(new java.awt.event.ActionEvent(this,
				java.awt.event.ActionEvent.ACTION_FIRST, "exit"));
	}

	/**
	 * Any exception from saving bounds or disposing is swallowed, so cancel and save always return
	 * normally.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}
	}

	/**
	 * One listener serves all eight actions and dispatches on the identity of the event source.
	 */
	private class SymAction implements java.awt.event.ActionListener {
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

	private void exitAction_actionPerformed(java.awt.event.ActionEvent event) {
		// canUndo serves as the "modified" flag while save is enabled. Any recorded edit, even one
		// undone back to the original text, counts as a change until nothing is left to undo.
		if (undo.canUndo() && saveMenuItem.isEnabled()) {
			// When save has been disabled after a failed load, this prompt is skipped and exiting
			// simply cancels.
			String OPTION_YES = LocalStrings.getString("Editor.Button_Yes");
			String OPTION_NO = LocalStrings.getString("Editor.Button_No");
			Object[] options = { OPTION_YES, OPTION_NO };

			int reply = JXOptionPane.showOptionDialog(this,
					LocalStrings.getString("Editor.Dialog_Save_changes"),
					LocalStrings.getString("Editor.Dialog_Editor"),
					0,
					3, null, options, OPTION_NO);

			// reply is treated as an index into options. 1 is the No button and -1 is a dialog
			// closed without a choice; both discard the changes. Only index 0 (Yes) saves.
			if (reply == 1 || reply == -1) { // question abgebrochen
				cancelAction
						.actionPerformed(new java.awt.event.ActionEvent(this,
								java.awt.event.ActionEvent.ACTION_FIRST,
								"cancel"));
			} else {
				saveAction
						.actionPerformed(new java.awt.event.ActionEvent(this,
								java.awt.event.ActionEvent.ACTION_FIRST, "save"));
			}
		} else {
			cancelAction.actionPerformed(new java.awt.event.ActionEvent(this,
					java.awt.event.ActionEvent.ACTION_FIRST, "cancel"));
		}

	}

	private void cancelAction_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving ends the dialog: it writes, logs the exit code, then disposes whatever exit code the
	 * server returns.
	 */
	private void saveAction_actionPerformed(java.awt.event.ActionEvent event) {
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String text = editorTA.getText(); 
		// Restores CRLF when the loaded file used it. For example, "a\nb" is written as "a\r\nb".
		if(contentContainsCR){
			text = text.replace("\n", "\r\n");
		}
		
		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		// Writes under the name stored by fillTextArea for the same client id used for the read.
		ExeInfo retVal = exeDataAccess.executeSMShoWrite(editedFileName, clientId, text);
		sesamLogger.info(String.format("Save File finished: [filename='%s', exitcode=%s]", editedFileName, retVal.getExitCode()));
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		doDisposeAction();

	}

	private void cutAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.cut();
	}

	private void copyAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.copy();
	}

	private void pasteAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.paste();
	}

	/**
	 * UndoManager throws when there is nothing to undo; the exception is printed, and the status
	 * refresh keeps the actions consistent either way.
	 */
	private void undoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * Same pattern as undo: a failed redo is printed, and the enabled states are recomputed
	 * afterwards.
	 */
	private void redoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	/**
	 * Runs once the dialog is shown. It must resolve dbConnection before the title is built,
	 * because getClientName and fillTextArea both talk to the server through it.
	 */
	private void Editor_windowOpened(java.awt.event.WindowEvent event) {
		// Only the one-argument constructor leaves this null. In no-master mode the master
		// connection is used; otherwise the connection for the server selected in the shared combo
		// box model is used.
		if (dbConnection == null) {
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel()
						.getSelectedItem();
				dbConnection = ServerConnectionManager
						.getConnection(serverName);
			}
		}

		sTitle = LocalStrings.getString("Editor.Title_Edit_") + sTitle
				+ LocalStrings.getString("Editor.Title_Interface_of_client_")
				+ getClientName();

		// wenn kein nomaster, dann Titel mit Server
		if (!ServerConnectionManager.isNoMasterMode()) {
			// Reads dbConnection.serverName, so outside no-master mode a connection must have been
			// found above.
			sTitle = sTitle + LocalStrings.getString("Editor.Title_Server_")
					+ dbConnection.serverName + "]";
		}

		setTitle(sTitle);
		setName(sTitle);

		try {
			fillTextArea();
		} catch (java.net.SocketException exc) {
			// The error text goes into the editor, and its insert edit is discarded so it does not
			// count as a change. Disabling save then also makes exit skip the save prompt.
			editorTA.setText("SocketException: " + exc);
			undo.discardAllEdits();
			updateUndoStatus();
			saveButton.setEnabled(false);
			saveMenuItem.setEnabled(false);
			saveButton.repaint();
			saveMenuItem.repaint();
		}

	}

	/**
	 * @return dataAccess
	 */
	private EditorDataAccess getDataAccess() {
		// The first call fixes the connection used for all later client lookups. Here that call
		// comes from getClientName after Editor_windowOpened has chosen dbConnection.
		if (dataAccess == null) {
			dataAccess = new EditorDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	private String getClientName() {
		// A name passed to the constructor is used as is; otherwise the client is looked up by
		// clientId once and the result cached. An empty name returned by the server triggers
		// another lookup on the next call.
		if (clientName == null || clientName.length() == 0) {
			Client client = getDataAccess().getClient(this.clientId);
			clientName = client.getName();
		}
		return clientName;
	}

	private void setClientName(String p_sName) {
		clientName = p_sName;
	}
}
