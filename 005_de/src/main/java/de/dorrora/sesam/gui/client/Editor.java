/*
 * Provides a modal-style text editor dialog that loads a client-specific file from a server, lets
 * the user edit it with cut, copy, paste, undo and redo, and writes it back. The constructor
 * builds the toolbar and menus and attaches every action to one shared SymAction dispatcher.
 * Loading happens only when the window opens: Editor_windowOpened resolves the server connection
 * if none was passed in, builds the title, then calls fillTextArea. Closing the window goes
 * through exitAction, which asks about saving only when there are undoable edits and saving is
 * still enabled, then either saves or cancels; both paths end in doDisposeAction. The CRLF flag
 * set while loading decides how line endings are restored when saving.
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
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.SocketException;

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
import javax.swing.undo.UndoManager;

/**
 * Dialog whose text area content is read from and written to the server through ExeDataAccess,
 * using the file name derived from the editing type and the client id.
 */
public class Editor extends JDialog {

	private static final long serialVersionUID = 5807166052210075339L;

	/**
	 * sesam logger
	 */
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * variable to indicate what content has to be edited
	 */
	private int type = -1;

	/**
	 * Shown in the title; when null or empty it is fetched lazily through getClientName.
	 */
	private String clientName = null;
	/**
	 * Stays null only when the single-argument constructor is used alone, in which case
	 * fillTextArea loads nothing; the full constructor replaces null or empty with "0".
	 */
	private String clientId = null;

	/**
	 * variable to store the editor title;
	 * depends on the content that has to be edited
	 */
	private String sTitle = LocalStrings.getString("Editor.Title_Editor");

	/**
	 * server connection
	 */
	private LocalDBConns dbConnection = null;

	/**
	 * variable to store the filename that has been edited
	 */
	private String editedFileName = null;

	/**
	 * Created on first use by getDataAccess, so it captures whatever dbConnection holds at that
	 * moment.
	 */
	private EditorDataAccess dataAccess = null;
	/**
	 * Registered on the text area's document in the constructor; it feeds every document edit into
	 * undo and refreshes the undo and redo actions.
	 */
	private UndoableEditListener undoHandler = new UndoHandler();
	private UndoManager undo = new UndoManager();
	private ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	private ImageIcon saveIcon = SesamIconsFactory.getImageIcon("/images/save.gif");
	private ImageIcon cutIcon = SesamIconsFactory.getImageIcon("/images/cut.gif");
	private ImageIcon copyIcon = SesamIconsFactory.getImageIcon("/images/copy.gif");
	private ImageIcon pasteIcon = SesamIconsFactory.getImageIcon("/images/paste.gif");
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
	 * Set by fillTextArea when the loaded text contained CRLF pairs; saveAction_actionPerformed
	 * then turns every newline back into CRLF before writing.
	 */
	private boolean contentContainsCR = false;

	public Editor(JFrame parent) {
		super(parent);
		setJMenuBar(menuBar1);
		getContentPane().setLayout(new BorderLayout(0,0));
		// The BorderLayout set above decides the final geometry of the scroll pane and toolbar, so
		// the setBounds calls below do not fix their positions once the dialog is laid out.
		setSize(680,540);
		setVisible(false);
		cancelAction.setEnabled(true);
		cancelAction.setLongDescription(LocalStrings.getString("Editor.Cancels_changing_the_current_document_4"));
		cancelAction.setShortDescription(LocalStrings.getString("Editor._Cancel"));
		cancelAction.setActionName(LocalStrings.getString("Editor._Cancel_"));
		saveAction.setEnabled(true);
		saveAction.setActionName(LocalStrings.getString("Editor.Button_Save"));
		cutAction.setEnabled(true);
		cutAction.setActionName(LocalStrings.getString("Editor.Button_Cut"));
		copyAction.setEnabled(true);
		copyAction.setActionName(LocalStrings.getString("Editor.Button_Copy"));
		pasteAction.setEnabled(true);
		pasteAction.setActionName(LocalStrings.getString("Editor.Button_Paste"));
		undoAction.setEnabled(true);
		undoAction.setActionName(LocalStrings.getString("Editor.Button_Undo"));
		redoAction.setEnabled(true);
		redoAction.setActionName(LocalStrings.getString("Editor.Button_Redo"));
		exitAction.setEnabled(true);
		exitAction.setActionName(LocalStrings.getString("Editor.Button_End"));
		scrollPane1.setOpaque(true);
		getContentPane().add(BorderLayout.CENTER, scrollPane1);
		scrollPane1.setBounds(0,29,550,348);
		scrollPane1.getViewport().add(editorTA);
		editorTA.setFont(new Font("Monospaced", Font.PLAIN, SepFont.SIZE_12));
		editorTA.setBounds(0,0,547,345);
		toolBar1.setAlignmentY(0.08F);
		getContentPane().add(BorderLayout.NORTH, toolBar1);
		toolBar1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		toolBar1.setBounds(0,0,550,29);
		cutButton.setActionCommand("Cut");
		cutButton.setAction(cutAction);
		toolBar1.add(cutButton);
		cutButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cutButton.setBounds(16,4,107,23);
		copyButton.setActionCommand("Copy");
		copyButton.setAction(copyAction);
		toolBar1.add(copyButton);
		copyButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		copyButton.setBounds(123,4,77,23);
		pasteButton.setActionCommand("Paste");
		pasteButton.setAction(pasteAction);
		toolBar1.add(pasteButton);
		pasteButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		pasteButton.setBounds(200,4,75,23);
		toolBar1.add(toolBarSeparator1);
		toolBarSeparator1.setBounds(275,2,10,5);
		cancelButton.setActionCommand("Cancel");
		cancelButton.setAction(cancelAction);
		toolBar1.add(cancelButton);
		cancelButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cancelButton.setBounds(285,4,73,23);
		saveButton.setActionCommand("Save");
		saveButton.setAction(saveAction);
		toolBar1.add(saveButton);
		saveButton.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		saveButton.setBounds(358,4,71,23);
		menuBar1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		menu1.setText(LocalStrings.getString("Editor.JMenu_File"));
		menu1.setActionCommand("File");
		menu1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		menu1.setMnemonic(KeyEvent.VK_F);
		menuBar1.add(menu1);
		cancelMenuItem.setActionCommand("Cancel");
		cancelMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cancelMenuItem.setAction(cancelAction);
		// Cancel is bound to Alt+C so it does not clash with Ctrl+C, which the Copy item uses.
		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.ALT_MASK));
		cancelMenuItem.setMnemonic(KeyEvent.VK_C);
		menu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save");
		saveMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		saveMenuItem.setAction(saveAction);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,InputEvent.CTRL_MASK));
		saveMenuItem.setMnemonic(KeyEvent.VK_S);
		menu1.add(saveMenuItem);
		menu2.setText(LocalStrings.getString("Editor.JMenu_Edit"));
		menu2.setActionCommand("Edit");
		menu2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		menu2.setMnemonic(KeyEvent.VK_E);
		menuBar1.add(menu2);
		cutMenuItem.setActionCommand("Cut");
		cutMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		cutMenuItem.setAction(cutAction);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,InputEvent.CTRL_MASK));
		cutMenuItem.setMnemonic(KeyEvent.VK_U);
		menu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy");
		copyMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
		copyMenuItem.setMnemonic(KeyEvent.VK_O);
		menu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste");
		pasteMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_MASK));
		pasteMenuItem.setMnemonic(KeyEvent.VK_P);
		menu2.add(pasteMenuItem);
		separator2.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		menu2.add(separator2);
		undoMenuItem.setActionCommand("Undo");
		undoMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		undoMenuItem.setAction(undoAction);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,InputEvent.CTRL_MASK));
		menu2.add(undoMenuItem);
		redoMenuItem.setActionCommand("Redo");
		redoMenuItem.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		redoMenuItem.setAction(redoAction);
		// Adding SHIFT_MASK and CTRL_MASK gives the same value as OR-ing them because they are
		// distinct bits, so Redo is Ctrl+Shift+Z.
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,InputEvent.SHIFT_MASK + InputEvent.CTRL_MASK));
		menu2.add(redoMenuItem);
		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(saveIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);

		// Registered after construction so that any edit made to the document from here on,
		// including the text set by fillTextArea, reaches the undo manager.
		editorTA.getDocument().addUndoableEditListener(undoHandler);

		// Each tooltip is read back from the action's "LongDescription" value; for Cancel that is
		// the long description set above.
		cancelButton.setToolTipText((String)cancelButton.getAction().getValue("LongDescription"));
		saveButton.setToolTipText((String)saveButton.getAction().getValue("LongDescription"));
		cutButton.setToolTipText((String)cutButton.getAction().getValue("LongDescription"));
		copyButton.setToolTipText((String)copyButton.getAction().getValue("LongDescription"));
		pasteButton.setToolTipText((String)pasteButton.getAction().getValue("LongDescription"));

		// set position of dialog
		if (!Placer.retrieveBounds(this))
			centerScreen();

		// Window events are routed to Editor_windowOpened, which loads the content, and to
		// editor_windowClosing, which runs the exit logic.
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		// One listener handles all eight actions and tells them apart by comparing the event
		// source with each action field.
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
	/**
	 * Fills the textarea of the editor
	 * with data depending on the content type.
	 *
	 * @throws SocketException
	 */
	public void fillTextArea() throws SocketException
	{
		// The wait cursor is reset at the end of the method; if the read throws a SocketException
		// the reset is skipped and the exception reaches Editor_windowOpened.
		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (clientId != null ) {
			String fileContent = null;
			ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
			// The same action string serves as the read request argument here and, through
			// editedFileName, as the target of the later write.
			String action = EditorAction.getSAction(type);
			/*
			 * Read the file with the specific type
			 * for the given client id.
			 */
			ExeInfo retVal = exeDataAccess.executeSMSho("S", "read", action, clientId, null, null);
			fileContent = retVal.getRetVal();

			// Windows line endings are normalised so the text area works with plain newlines; for
			// example "a\r\nb" is shown as "a\nb" and the flag records that it must be written
			// back as "a\r\nb".
			if (fileContent.contains("\r\n")) {
				fileContent = fileContent.replace("\r\n", "\n");
				contentContainsCR = true;
			}

			editedFileName = action;
			editorTA.setText(fileContent);
			editorTA.setCaretPosition(0);
			editorTA.requestFocus();
			// setText created undoable edits that UndoHandler already recorded; discarding them
			// keeps the freshly loaded text from counting as a change, so exiting without edits
			// skips the save prompt.
			undo.discardAllEdits();
			updateUndoStatus();
		}
		editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs the single-argument constructor first for all UI setup, then stores the editing type
	 * and connection; the connection may be null and is then resolved when the window opens.
	 */
	public Editor(JFrame parent, int type, String clientId, String clientName, LocalDBConns dbConnection) {
		this(parent);
		this.type = type;
		this.dbConnection = dbConnection;

		if (clientId != null && !clientId.isEmpty())
			this.clientId = clientId;
		else
			this.clientId = "0";

		setClientName(clientName);

		// get the title for the current editing type
		sTitle = EditorAction.getEditorTitle(type);
	}
	/**
	 * Enables undo and redo from the manager's current state and resets their menu labels each
	 * time, so it must be called after every change to undo.
	 */
	private void updateUndoStatus() {
		undoAction.setEnabled(undo.canUndo());
		undoAction.setActionName(LocalStrings.getString("Editor._Roll_back_input"));
		redoAction.setEnabled(undo.canRedo());
		redoAction.setActionName(LocalStrings.getString("Editor._Repeat_input"));
	}

	private class UndoHandler implements UndoableEditListener {

		/**
		 * Messaged when the Document has created an edit, the edit is
		 * added to <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/**
	 * Places the dialog in the middle of the screen; for a 1920x1080 screen and the 680x540 size
	 * set in the constructor the location is ((1920-680)/2, (1080-540)/2) = (620, 270).
	 */
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	private class SymWindow extends WindowAdapter
	{
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == Editor.this) Editor_windowOpened(event);
		}

		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == Editor.this) editor_windowClosing(event);
		}
	}

	void editor_windowClosing(WindowEvent event)
	{
		// Bounds are stored before exit handling; doDisposeAction stores them again when the
		// dialog is actually disposed.
		Placer.saveBounds(this);
		// Closing the window is treated exactly like the exit action, so it may show the save
		// prompt.
		exitAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "exit"));
	}

	/**
	 * saves the bounds and closes the editor
	 */
	private void doDisposeAction() {
		// Any exception while storing bounds or disposing is swallowed; if Placer.saveBounds
		// throws, dispose is skipped.
		try {
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception ex) {}
	}

	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// An event whose source matches none of the action fields is ignored.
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

	private void exitAction_actionPerformed(ActionEvent event) {
		// saveMenuItem is disabled only after a failed load, so in that case closing never offers
		// to save, even after edits.
		if (undo.canUndo() && saveMenuItem.isEnabled()) {
			String yesText = LocalStrings.getString("Editor.Button_Yes");
			String noText = LocalStrings.getString("Editor.Button_No");
			Object[] options = { yesText, noText };
			int reply = JXOptionPane.showOptionDialog(
					Editor.this,
					LocalStrings.getString("Editor.Dialog_Save_changes"),
					LocalStrings.getString("Editor.Dialog_Editor"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, options, noText);
			// reply 1 is the second option, "No", and -1 is returned when the dialog is closed
			// without choosing; both discard the changes, while "Yes" (0) saves. "No" is also the
			// preselected option.
			if (reply == 1 || reply == -1)
				cancelAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"cancel"));
			else
				saveAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"save"));
		} else {
			// Without undoable changes, or with saving disabled, the dialog is closed without
			// writing.
			cancelAction.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"cancel"));
		}
	}

	private void cancelAction_actionPerformed(ActionEvent event) {
		this.doDisposeAction();
	}

	private void saveAction_actionPerformed(ActionEvent event) {
		// Only the save button shows the wait cursor; the text area keeps its normal cursor during
		// the write.
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String fileContent = editorTA.getText();
		if (contentContainsCR) {
			// Every newline becomes CRLF, so "x\ny" is written as "x\r\ny" when the loaded file
			// used CRLF endings.
			fileContent = fileContent.replace("\n", "\r\n");
		}

		ExeDataAccess exeDataAccess = new ExeDataAccess(dbConnection);
		// Writes to the file name recorded by fillTextArea for the same client id that was used
		// for reading.
		ExeInfo retVal = exeDataAccess.executeSMShoWrite(editedFileName, clientId, fileContent);
		// The exit code is only logged; the dialog is disposed after the write whatever exit code
		// was returned.
		sesamLogger.info(String.format("Save File finished: [filename='%s', exitcode=%s]", editedFileName, retVal.getExitCode()));
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.doDisposeAction();
	}

	private void cutAction_actionPerformed(ActionEvent event) {
		editorTA.cut();
	}

	private void copyAction_actionPerformed(ActionEvent event) {
		editorTA.copy();
	}

	private void pasteAction_actionPerformed(ActionEvent event) {
		editorTA.paste();
	}

	private void undoAction_actionPerformed(ActionEvent event) {
		try {
			// An exception thrown by the undo manager is only printed, and the undo and redo
			// states are refreshed either way.
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}
	private void redoAction_actionPerformed(ActionEvent event) {
		try {
			// Same handling as undo: a failed redo is printed and the action states are still
			// refreshed.
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}

	private void Editor_windowOpened(WindowEvent event) {
		// A connection given to the constructor is kept; otherwise the master connection is used
		// in no-master mode, or else the connection for the server currently selected in the
		// server combo box.
		if (dbConnection == null) {
			if (ServerConnectionManager.isNoMasterMode())
				dbConnection = ServerConnectionManager.getMasterConnection();
			else {
				String serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
				dbConnection = ServerConnectionManager.getConnection(serverName);
			}
		}
		// The connection must be resolved before getClientName runs, because a missing client name
		// is fetched through a data access object built from dbConnection.
		sTitle = LocalStrings.getString("Editor.Title_Edit_") + sTitle +
				LocalStrings.getString("Editor.Title_Interface_of_client_") + getClientName();
		// The server name is appended only when not in no-master mode, the case where a server was
		// chosen from the combo box.
		if (!ServerConnectionManager.isNoMasterMode())
			sTitle = sTitle + LocalStrings.getString("Editor.Title_Server_") + dbConnection.serverName +"]";
		setTitle(sTitle);

		setName(sTitle);

		try {
			// Content loads only after the window opens, so the dialog is already on screen while
			// the server is read.
			fillTextArea();
		} catch (SocketException e) {
			// On a socket failure the error text replaces the content, its insert edit is
			// discarded, and both save controls are disabled so the message cannot be written back
			// as the file.
			editorTA.setText("SocketException: " + e);
			undo.discardAllEdits();
			updateUndoStatus();
			saveButton.setEnabled(false);
			saveMenuItem.setEnabled(false);
			saveButton.repaint();
			saveMenuItem.repaint();
		}
	}

	/**
	 * Created once and cached; a connection assigned after the first call is not picked up.
	 */
	private EditorDataAccess getDataAccess() {
		if (dataAccess == null)
			dataAccess = new EditorDataAccess(getServerConnection());
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * An empty name counts as missing and triggers a lookup by clientId through the data access
	 * object; the fetched name is cached for later calls.
	 */
	private String getClientName() {
		if (clientName == null || clientName.length() == 0) {
			Client client = getDataAccess().getClient(clientId);
			clientName = client.getName();
		}
		return clientName;
	}
	private void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
