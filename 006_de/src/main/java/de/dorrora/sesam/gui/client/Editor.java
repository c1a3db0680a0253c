/*
 * Dialog that reads a text file for one client through the connection's info service, lets the
 * user edit it with cut, copy, paste, undo and redo, and writes it back when saved. The
 * constructors only build the window and pick the client. The content is fetched when the window
 * opens: Editor_windowOpened picks a connection if none was given, builds the title and then calls
 * fillTextArea, so setTaskGroupName and the constructor flags must be set before the dialog is
 * shown. Every menu and toolbar action reports to one SymAction listener, which dispatches by
 * source. The UndoManager also acts as the modified flag that decides whether closing asks to
 * save. Line endings are turned into \n for editing and turned back into \r\n on save when the
 * loaded text used them.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JToolBarSeparator;
import com.symantec.itools.javax.swing.actions.JActionButton;
import com.symantec.itools.javax.swing.actions.JActionMenuItem;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.EditorAction;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.JActionCancelButton;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.net.SocketException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import org.apache.commons.lang.StringUtils;

/**
 * Callers create it through the public constructors; the private one builds the widgets that all
 * of them share.
 */
public class Editor extends JDialog {

	private static final long serialVersionUID = 5807166052210075339L;
	/**
	 * Transient like dbConnection, so neither field is written when the dialog is serialized.
	 */
	private transient ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

	// actions
	private BasicAction cancelAction = new BasicAction();
	private BasicAction copyAction = new BasicAction();
	private BasicAction cutAction = new BasicAction();
	private BasicAction exitAction = new BasicAction();
	private BasicAction pasteAction = new BasicAction();
	private BasicAction redoAction = new BasicAction();
	private BasicAction saveAction = new BasicAction();
	private BasicAction undoAction = new BasicAction();

	// attribs
	private Clients clients = null;

	// icons
	private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif"); //$NON-NLS-1$
	private ImageIcon copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif"); //$NON-NLS-1$
	private ImageIcon cutIcon = SesamIconsFactory.getImageIcon("/images/cut.gif"); //$NON-NLS-1$
	private ImageIcon pasteIcon = SesamIconsFactory.getImageIcon("/images/paste.gif"); //$NON-NLS-1$
	private ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/new/save.png"); //$NON-NLS-1$

	// gui componentes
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
	private JSeparatorEx separator2 = new JSeparatorEx();
	private JTextArea editorTA = new JTextArea();
	private JToolBar toolBar1 = new JToolBar();
	private JToolBarSeparator toolBarSeparator1 = new JToolBarSeparator();

	/**
	 * Remote name the text was read from. fillTextArea sets it and save writes to it, so it stays
	 * null until content has been loaded.
	 */
	private String editedFileName = null;
	private String sTitle = I18n.get("Editor.Title.Editor"); //$NON-NLS-1$
	/**
	 * Read only by fillTextArea, and only when type is 8 and the name is not blank.
	 */
	private String taskGroupName;
	/**
	 * Holds the edits made since the last load. canUndo() serves as the modified flag in
	 * exitAction_actionPerformed.
	 */
	private UndoManager undo = new UndoManager();
	/**
	 * Set when the loaded text held "\r\n". Save then writes every "\n" back as "\r\n", so a file
	 * that mixed both endings comes back with "\r\n" throughout.
	 */
	private boolean contentContainsCR = false;

	/** if true the cursor is placed at the end of editorTA */
	private boolean jumpToEnd = false;

	/** specifies the file type to edit */
	private int type = -1;

	/**
	 * May be null from the caller. Editor_windowOpened then picks a connection through
	 * ServerConnectionManager before any content is loaded.
	 */
	private transient LocalDBConns dbConnection = null;

	/** Do undo-Handling */
	private final transient UndoableEditListener undoHandler = new UndoHandler();

	/**
	 * adds an undoable editor to the documents undo manager
	 */
	private class UndoHandler implements UndoableEditListener {
		/**
		 * Messaged when the Document has created an edit
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			// Every change the document reports, including the ones setText causes, is recorded.
			// The undo and redo actions are then re-enabled from the manager's state.
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * Builds the menus, toolbar and text area, connects the actions to them, restores the window
	 * bounds and registers the listeners. It loads no content and does not show the dialog.
	 */
	private Editor(Window parent) {
		super(parent);
		setJMenuBar(menuBar1);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setSize(680, 540);
		setVisible(false);

		// Undo and redo start out enabled. They only reflect the history after the first
		// updateUndoStatus call, which fillTextArea or the socket-failure path makes.
		cancelAction.setEnabled(true);
		cancelAction.setShortDescription(I18n.get("Button.Cancel")); //$NON-NLS-1$
		cancelAction.setActionName(I18n.get("Button.Cancel")); //$NON-NLS-1$
		saveAction.setEnabled(true);
		saveAction.setActionName(I18n.get("Button.Save")); //$NON-NLS-1$
		cutAction.setEnabled(true);
		cutAction.setActionName(I18n.get("Editor.Button.Cut")); //$NON-NLS-1$
		copyAction.setEnabled(true);
		copyAction.setActionName(I18n.get("Button.Copy")); //$NON-NLS-1$
		pasteAction.setEnabled(true);
		pasteAction.setActionName(I18n.get("Editor.Button.Paste")); //$NON-NLS-1$
		undoAction.setEnabled(true);
		undoAction.setActionName(I18n.get("Editor.Button.Undo")); //$NON-NLS-1$
		redoAction.setEnabled(true);
		redoAction.setActionName(I18n.get("Editor.Button.Redo")); //$NON-NLS-1$
		exitAction.setEnabled(true);
		exitAction.setActionName(I18n.get("Button.End")); //$NON-NLS-1$
		scrollPane1.setOpaque(true);
		getContentPane().add("Center", scrollPane1); //$NON-NLS-1$
		scrollPane1.setBounds(0, 29, 550, 348);
		scrollPane1.setViewportView(editorTA);
		editorTA.setFont(new java.awt.Font("Monospaced", SepFont.DEFAULT_STYLE, SepFont.SIZE_12)); //$NON-NLS-1$
		editorTA.setBounds(0, 0, 547, 345);
		toolBar1.setAlignmentY(0.08F);
		getContentPane().add("North", toolBar1); //$NON-NLS-1$
		toolBar1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		toolBar1.setBounds(0, 0, 550, 29);
		cutButton.setActionCommand("Cut"); //$NON-NLS-1$
		cutButton.setAction(cutAction);
		toolBar1.add(cutButton);
		cutButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		cutButton.setBounds(16, 4, 107, 23);
		copyButton.setActionCommand("Copy"); //$NON-NLS-1$
		copyButton.setAction(copyAction);
		toolBar1.add(copyButton);
		copyButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		copyButton.setBounds(123, 4, 77, 23);
		pasteButton.setActionCommand("Paste"); //$NON-NLS-1$
		pasteButton.setAction(pasteAction);
		toolBar1.add(pasteButton);
		pasteButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		pasteButton.setBounds(200, 4, 75, 23);
		toolBar1.add(toolBarSeparator1);
		toolBarSeparator1.setBounds(275, 2, 10, 5);
		cancelButton.setActionCommand("Cancel"); //$NON-NLS-1$
		cancelButton.setAction(cancelAction);
		toolBar1.add(cancelButton);
		cancelButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		cancelButton.setBounds(285, 4, 73, 23);
		saveButton.setActionCommand("Save"); //$NON-NLS-1$
		saveButton.setAction(saveAction);
		toolBar1.add(saveButton);
		saveButton.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		saveButton.setBounds(358, 4, 71, 23);
		menuBar1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		menu1.setText(I18n.get("Label.File")); //$NON-NLS-1$
		menu1.setActionCommand("File"); //$NON-NLS-1$
		menu1.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		menu1.setMnemonic(KeyEvent.VK_F);
		menuBar1.add(menu1);
		cancelMenuItem.setActionCommand("Cancel"); //$NON-NLS-1$
		cancelMenuItem
				.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		cancelMenuItem.setAction(cancelAction);
		// Cancel uses Alt+C so that Ctrl+C stays free for copy below.
		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		cancelMenuItem.setMnemonic(KeyEvent.VK_C);
		menu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save"); //$NON-NLS-1$
		saveMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		saveMenuItem.setAction(saveAction);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		saveMenuItem.setMnemonic(KeyEvent.VK_S);
		menu1.add(saveMenuItem);
		menu2.setText(I18n.get("Button.Edit")); //$NON-NLS-1$
		menu2.setActionCommand("Edit"); //$NON-NLS-1$
		menu2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		menu2.setMnemonic(KeyEvent.VK_E);
		menuBar1.add(menu2);
		cutMenuItem.setActionCommand("Cut"); //$NON-NLS-1$
		cutMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		cutMenuItem.setAction(cutAction);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		cutMenuItem.setMnemonic(KeyEvent.VK_U);
		menu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy"); //$NON-NLS-1$
		copyMenuItem
				.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		copyMenuItem.setMnemonic(KeyEvent.VK_O);
		menu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste"); //$NON-NLS-1$
		pasteMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		pasteMenuItem.setMnemonic(KeyEvent.VK_P);
		menu2.add(pasteMenuItem);
		separator2.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		menu2.add(separator2);
		undoMenuItem.setActionCommand("Undo"); //$NON-NLS-1$
		undoMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		undoMenuItem.setAction(undoAction);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
		menu2.add(undoMenuItem);
		redoMenuItem.setActionCommand("Redo"); //$NON-NLS-1$
		redoMenuItem.setFont(new java.awt.Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		redoMenuItem.setAction(redoAction);
		// Redo is Ctrl+Shift+Z, next to undo on Ctrl+Z.
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.SHIFT_MASK
				| InputEvent.CTRL_MASK));
		menu2.add(redoMenuItem);

		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(saveIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);
		// The listener is attached before any text is set. Loading in fillTextArea is therefore
		// recorded as edits too, which is why that method discards them afterwards.
		editorTA.getDocument().addUndoableEditListener(undoHandler);

		// Each tooltip is read from the LONG_DESCRIPTION value of the button's action, so it
		// depends on what BasicAction stores under that key.
		cancelButton.setToolTipText((String) cancelButton.getAction().getValue(Action.LONG_DESCRIPTION));
		saveButton.setToolTipText((String) saveButton.getAction().getValue(Action.LONG_DESCRIPTION));
		cutButton.setToolTipText((String) cutButton.getAction().getValue(Action.LONG_DESCRIPTION));
		copyButton.setToolTipText((String) copyButton.getAction().getValue(Action.LONG_DESCRIPTION));
		pasteButton.setToolTipText((String) pasteButton.getAction().getValue(Action.LONG_DESCRIPTION));

		// Reuses stored bounds when Placer has them and centres otherwise. The bounds are stored
		// again on every close path through doDisposeAction.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// The listeners are registered last, after every widget and action exists.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		cancelAction.addActionListener(lSymAction);
		copyAction.addActionListener(lSymAction);
		cutAction.addActionListener(lSymAction);
		exitAction.addActionListener(lSymAction);
		pasteAction.addActionListener(lSymAction);
		redoAction.addActionListener(lSymAction);
		saveAction.addActionListener(lSymAction);
		undoAction.addActionListener(lSymAction);
	}

	// Liest die zu bearbeitende Datei vom Client in die TextArea
	public void fillTextArea() throws SocketException {
		String fileContent = null;
		// A wait cursor is shown while the remote read runs, and the default cursor is set back at
		// the end of the method.
		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// With no client nothing is read, and the text area and undo history stay as they are.
		if (clients != null) {
			// Datei auswählen
			String action = EditorAction.getSAction(type);
			// type 8: file belongs to a task group, its name is appended
			if (type == 8 && StringUtils.isNotBlank(taskGroupName)) {
				action += "_" + taskGroupName;
			}
			ExeInfo retVal = null;
			try {
				// Reads the file named by action for the client whose id is passed as a string;
				// the text comes back in the result's getRetVal().
				retVal = dbConnection.getAccess().getInfoService().browsePathMore("read", null, null, null, null, null, action,
						String.valueOf(clients.getId()), null, null, null);
			} catch (ServiceException e) {
				// Once the handler returns, retVal is still null, so fileContent is null.
				// editedFileName is still set to action, so a later save writes to that name.
				ExceptionHandler.handleException(e);
			}
			fileContent = (retVal != null) ? retVal.getRetVal() : null;
			// For example, "a\r\nb" is shown as "a\nb" and the flag is set, so saving writes
			// "a\r\nb" again.
			if (fileContent != null && fileContent.contains("\r\n")) {
				fileContent = fileContent.replace("\r\n", "\n");
				contentContainsCR = true;
			}
			editedFileName = action;
			editorTA.setText(fileContent);

			// jumpToEnd places the caret after the last character, for example at 120 for a
			// 120-character text; otherwise it goes to the start.
			if (jumpToEnd) {
				editorTA.setCaretPosition(editorTA.getDocument().getLength());
			} else {
				editorTA.setCaretPosition(0);
			}
			editorTA.requestFocus();

			// Drops the edits that setText just recorded. Otherwise canUndo would be true at once,
			// and closing would ask to save an unchanged file.
			undo.discardAllEdits();
			updateUndoStatus();
		}

		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}// end FillTextArea

	/**
	 * jumpToEnd is stored after the chained constructor has run; it is only read when fillTextArea
	 * runs on window open.
	 */
	public Editor(Window parent, int type, boolean jumpToEnd, Clients clients, LocalDBConns dbConnection) {
		this(parent, type, clients, dbConnection);

		this.jumpToEnd = jumpToEnd;
	}

	public Editor(Window parent, int aType, Clients clients, LocalDBConns dbConnection) {
		this(parent);
		this.type = aType;
		this.dbConnection = dbConnection;
		// A client is used only if it has an id; otherwise the client with id 0 is fetched through
		// dbConnection, which must then be non-null.
		if (clients != null && clients.getId() != null)
			this.clients = clients;
		else {
			this.clients = getDataAccess().getClient(0L);
		}
		// Replaces the default title text with the one for the chosen type; Editor_windowOpened
		// later adds the client and server names to it.
		this.sTitle = EditorAction.getEditorTitle(type);
	}

	/**
	 * The older form: the action by its name (Pre, Post, Pre_rest, Post_rest, Alarm, Disaster,
	 * Notify) and the client by its name.
	 */
	public Editor(Window parent, String sAction, String clientId, String clientName, LocalDBConns dbConnection) {
		// Looks up the client by name through dbConnection before chaining, so dbConnection must
		// not be null for this form.
		this(parent, toType(sAction), dbConnection.getAccess().getClientByName(clientName), dbConnection);
	}

	private static int toType(String sAction) {
		// Maps the old action names to type constants. "Disaster" and any name not listed, such as
		// "xyz", both give DISASTER.
		switch (sAction) {
		case "Pre":
			return EditorAction.EditorActionType.PRE;
		case "Post":
			return EditorAction.EditorActionType.POST;
		case "Pre_rest":
			return EditorAction.EditorActionType.PRE_REST;
		case "Post_rest":
			return EditorAction.EditorActionType.POST_REST;
		case "Alarm":
			return EditorAction.EditorActionType.ALARM;
		case "Notify":
			return EditorAction.EditorActionType.NOTIFY;
		default:
			return EditorAction.EditorActionType.DISASTER;
		}
	}

	/**
	 * Only takes effect if called before the window opens, because the file name is built in
	 * fillTextArea at that point.
	 */
	public void setTaskGroupName(String taskGroupName) {
		this.taskGroupName = taskGroupName;
	}

	/**
	 * Sets the enabled state from the manager and sets the action names again on every call.
	 */
	private void updateUndoStatus() {
		this.undoAction.setEnabled(undo.canUndo());
		this.undoAction.setActionName(I18n.get("Editor.RollBackInput")); //$NON-NLS-1$
		this.redoAction.setEnabled(undo.canRedo());
		this.redoAction.setActionName(I18n.get("Editor.RepeatInput")); //$NON-NLS-1$
	}

	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Only events whose source is this dialog are forwarded to the handlers.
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
	 * Handles a WindowEvent of type CLOSING.
	 * 
	 * @param event
	 *            The event to be handled
	 */
	private void editor_windowClosing(java.awt.event.WindowEvent event) {
		// Stores the bounds, then goes through the exit logic, which may ask to save before the
		// dialog is disposed.
		Placer.saveBounds(this);
		exitAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exit")); //$NON-NLS-1$
	}

	/**
	 * Shared by cancel and save. Any exception from storing the bounds or from dispose is ignored,
	 * so the close path does not stop halfway.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
			// nothing to be done here
		}
	}

	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Sends each event to the handler of the action it came from. Events from any other
			// source are ignored.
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

	// Wird beim Schließen abgearbeitet
	// Fragt bei Änderungen, ob gespeichert werden soll
	private void exitAction_actionPerformed(java.awt.event.ActionEvent event) {
		// Unsaved changes are detected only through the undo history, while save is enabled.
		// Undoing every edit makes canUndo false again, so closing then skips the prompt.
		if (undo.canUndo() && saveMenuItem.isEnabled()) { // Content changed
			// Option 0 is yes and option 1 is no; noText is passed as the initial value, so no is
			// the preselected answer.
			String yesText = I18n.get("Editor.Button.Yes"); //$NON-NLS-1$
			String noText = I18n.get("Label.No"); //$NON-NLS-1$
			Object options[] = new Object[] { yesText, noText };
			int reply = JXOptionPane.showOptionDialog(this, I18n.get("Editor.Dialog.SaveChanges"), //$NON-NLS-1$
					I18n.get("Editor.Dialog.Editor"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$
					JOptionPane.QUESTION_MESSAGE, null, options, noText);
			// A reply of 1 (the index of noText) or -1 closes without saving. Any other reply,
			// such as 0 for yes, saves and then closes.
			if (reply == 1 || reply == -1) {
				// close without saving
				cancelAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel")); //$NON-NLS-1$
			} else {
				// save changes and close
				saveAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "save")); //$NON-NLS-1$
			}
		} else {
			// no changes -> close without saving
			cancelAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel")); //$NON-NLS-1$
		}
	}// end exitAction_actionPerformed

	/**
	 * Closes without writing. Edits in the text area are dropped.
	 */
	private void cancelAction_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	// Wird bei SAVE abgearbeitet
	// Schreibt den Inhalt der TextArea in die Datei auf dem Client und
	// schließt dann den Dialog
	private void saveAction_actionPerformed(java.awt.event.ActionEvent event) {
		String method = "saveAction_actionPerformed";
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The current text is taken as is; if the load converted line endings, the conversion is
		// reversed before writing.
		String fileContent = editorTA.getText();
		if (contentContainsCR) {
			fileContent = fileContent.replace("\n", "\r\n");
		}
		// Writes to the same client under the name stored by fillTextArea, then logs and closes
		// the dialog through doDisposeAction.
		getDataAccess().writeRemoteFile(editedFileName, clients, fileContent);
		logger.info(method, String.format("Save File finished: [filename='%s']", editedFileName));
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}// end saveAction_actionPerformed

	private void cutAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.cut();
	}

	private void copyAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.copy();
	}

	private void pasteAction_actionPerformed(java.awt.event.ActionEvent event) {
		editorTA.paste();
	}

	private void undoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			// UndoManager throws if nothing can be undone. The exception is printed, and the
			// action states are refreshed either way.
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	private void redoAction_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			// Same handling as undo: a failed redo is printed, and the state is refreshed
			// afterwards.
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	// Wird beim Öffnen des Fensters aufgerufen
	private void Editor_windowOpened(java.awt.event.WindowEvent event) {
		// for some reason there is no dbConnection set - using some backup mechanism 
		if (dbConnection == null) {
			// Falls back to the master connection in no-master mode, or else to the connection of
			// the server selected in the server model. This has to happen before fillTextArea,
			// which reads through dbConnection.
			if (ServerConnectionManager.isNoMasterMode()) {
				dbConnection = ServerConnectionManager.getMasterConnection();
			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
		}
		// Adds the client name to the base title, or an empty string if the name is null. Outside
		// no-master mode the server name of dbConnection is added as well.
		sTitle = I18n.get(
				"Editor.TitleInterfaceClient", sTitle, (clients.getName() != null) ? clients.getName() : ""); //$NON-NLS-1$ 
		if (!ServerConnectionManager.isNoMasterMode()) {
			sTitle = I18n.get("Editor.TitleInterfaceClientServer", sTitle, //$NON-NLS-1$ 
					(clients.getName() != null) ? clients.getName() : "", dbConnection.getServerName()); //$NON-NLS-1$ 
		}
		setTitle(sTitle);
		// The component name is set to the same text as the title.
		setName(sTitle);
		try {
			// Loading happens only here, so the content is read once each time the window opens.
			fillTextArea();
		} catch (SocketException e) {
			// Shows the error in the text area, discards the edit that setText recorded and
			// disables save. With saveMenuItem disabled, closing then skips the save prompt.
			editorTA.setText("SocketException: " + e); //$NON-NLS-1$
			undo.discardAllEdits();
			updateUndoStatus();
			saveButton.setEnabled(false);
			saveMenuItem.setEnabled(false);
			saveButton.repaint();
			saveMenuItem.repaint();
		}
	}

	/**
	 * Returns the access object of whichever connection is current. In the constructors that is
	 * the one the caller passed in.
	 */
	private RMIDataAccess getDataAccess() {
		return dbConnection.getAccess();
	}

}// end Editor
