/*
 * Shows a modal-style dialog in which one client's interface script, chosen by an action key such
 * as "Pre" or "Post_rest", is loaded from a server, edited and then saved or discarded. When the
 * window opens, the dialog resolves a connection and title, fetches the text through a remote
 * shell command and checks the client's platform to pick line endings. Every toolbar button and
 * menu item is bound to a shared action, and one listener sends each action to its handler. Saving
 * writes the text to a work-directory file and then sends a "save" command, while cancelling sends
 * a "cancel" command. Both paths show the server's reply in a timed dialog and then dispose the
 * window.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.EditorDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.SocketException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;
import javax.swing.undo.UndoManager;

//------------------------------------------------------------------------------------------
/**
 * Dialog for editing client interface files on the server
 *
 */
public class Editor extends JDialog {

	private static final long serialVersionUID = 5807166052210075339L;
	/**
	 * Timeout value passed to every remote shell call made by this dialog.
	 */
	final int SOCKET_TIMEOUT 					= 10000;
	
	String curFile 								= null;
	String curFileDir 							= null;
	String sAction								= null;
	String currID								= null;
	String currName								= null;
	/**
	 * Holds the client ID used as the first command parameter; it is copied from currID when the
	 * window opens and stays null until then.
	 */
	String p1			   						= null;
	/**
	 * Second command parameter, set to "cancel" or "save" just before the matching command string
	 * is built.
	 */
	String p2			   						= null;
	String sTitle								= LocalStrings.getString("Editor.Title_Editor");
	LocalDBConns dbConnection					= null;
	static final String sLF						= "\n";
	static final String sCRLF					= "\r\n";
	/**
	 * Chooses line endings on save; it stays true unless the platform lookup in fillTextArea
	 * returns a non-null value other than "UNIX".
	 */
	boolean isUnixFormat						= true;
	/**
	 * Base value that the save and cancel handlers multiply before dividing by 1000 to get the
	 * timed dialog's timeout, so 1000 × 2 gives 2.
	 */
	int displayTime								= 1000;
	private EditorDataAccess dataAccess 		= null;


	public Editor(JFrame parent)
	{
		// The fields used below, such as editorTA, the actions and the undo manager, are built by
		// their initializers after super returns and before this body runs, so they are never null
		// here.
		super(parent);
		setJMenuBar(JMenuBar1);
		getContentPane().setLayout(new BorderLayout(0,0));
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
		JScrollPane1.setOpaque(true);
		getContentPane().add("Center", JScrollPane1);
		// Explicit bounds on components placed in the BorderLayout regions are replaced once the
		// layout manager lays out the content pane.
		JScrollPane1.setBounds(0,29,550,348);
		JScrollPane1.getViewport().add(editorTA);
		editorTA.setFont(new Font("MonoSpaced", Font.PLAIN, 12));
		editorTA.setBounds(0,0,547,345);
		JToolBar1.setAlignmentY(0.08F);
		getContentPane().add("North", JToolBar1);
		JToolBar1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JToolBar1.setBounds(0,0,550,29);
		cutButton.setActionCommand("Cut");
		cutButton.setAction(cutAction);
		JToolBar1.add(cutButton);
		cutButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cutButton.setBounds(16,4,107,23);
		copyButton.setActionCommand("Copy");
		copyButton.setAction(copyAction);
		JToolBar1.add(copyButton);
		copyButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		copyButton.setBounds(123,4,77,23);
		pasteButton.setActionCommand("Paste");
		pasteButton.setAction(pasteAction);
		JToolBar1.add(pasteButton);
		pasteButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		pasteButton.setBounds(200,4,75,23);
		JToolBar1.add(JToolBarSeparator1);
		JToolBarSeparator1.setBounds(275,2,10,5);
		JCancelButton.setActionCommand("Cancel");
		JCancelButton.setAction(cancelAction);
		JToolBar1.add(JCancelButton);
		JCancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JCancelButton.setBounds(285,4,73,23);
		saveButton.setActionCommand("Save");
		saveButton.setAction(saveAction);
		JToolBar1.add(saveButton);
		saveButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		saveButton.setBounds(358,4,71,23);
		JMenuBar1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu1.setText(LocalStrings.getString("Editor.JMenu_File"));
		JMenu1.setActionCommand("File");
		JMenu1.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu1.setMnemonic((int)'F');
		JMenuBar1.add(JMenu1);
		cancelMenuItem.setActionCommand("Cancel");
		cancelMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cancelMenuItem.setAction(cancelAction);
		// Each accelerator is built from a raw key code and modifier mask; redo below uses the
		// same key code as undo with one more modifier bit set.
		cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, 8));
		cancelMenuItem.setMnemonic((int)'C');
		JMenu1.add(cancelMenuItem);
		saveMenuItem.setActionCommand("Save");
		saveMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		saveMenuItem.setAction(saveAction);
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(83, 2));
		saveMenuItem.setMnemonic((int)'S');
		JMenu1.add(saveMenuItem);
		JMenu2.setText(LocalStrings.getString("Editor.JMenu_Edit"));
		JMenu2.setActionCommand("Edit");
		JMenu2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu2.setMnemonic((int)'E');
		JMenuBar1.add(JMenu2);
		cutMenuItem.setActionCommand("Cut");
		cutMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		cutMenuItem.setAction(cutAction);
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(88, 2));
		cutMenuItem.setMnemonic((int)'U');
		JMenu2.add(cutMenuItem);
		copyMenuItem.setActionCommand("Copy");
		copyMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		copyMenuItem.setAction(copyAction);
		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, 2));
		copyMenuItem.setMnemonic((int)'O');
		JMenu2.add(copyMenuItem);
		pasteMenuItem.setActionCommand("Paste");
		pasteMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		pasteMenuItem.setAction(pasteAction);
		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(86, 2));
		pasteMenuItem.setMnemonic((int)'P');
		JMenu2.add(pasteMenuItem);
		JSeparator2.setFont(new Font("Tahoma", Font.PLAIN, 11));
		JMenu2.add(JSeparator2);
		undoMenuItem.setActionCommand("Undo");
		undoMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		undoMenuItem.setAction(undoAction);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, 2));
		JMenu2.add(undoMenuItem);
		RedoMenuItem.setActionCommand("Redo");
		RedoMenuItem.setFont(new Font("Tahoma", Font.PLAIN, 11));
		RedoMenuItem.setAction(redoAction);
		RedoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, 3));
		JMenu2.add(RedoMenuItem);

	
		cancelAction.setSmallIcon(cancelIcon);
		saveAction.setSmallIcon(saveIcon);
		cutAction.setSmallIcon(cutIcon);
		copyAction.setSmallIcon(copyIcon);
		pasteAction.setSmallIcon(pasteIcon);
		// Registers the handler on the text area's initial document, so every typed edit reaches
		// the undo manager from the start.
		editorTA.getDocument().addUndoableEditListener(undoHandler);
		// Tooltips are read from each action's "LongDescription" value, so these lines must run
		// after the descriptions are set above.
		JCancelButton.setToolTipText((String)JCancelButton.getAction().getValue("LongDescription"));
		saveButton.setToolTipText((String)saveButton.getAction().getValue("LongDescription"));
		cutButton.setToolTipText((String)cutButton.getAction().getValue("LongDescription"));
		copyButton.setToolTipText((String)copyButton.getAction().getValue("LongDescription"));
		pasteButton.setToolTipText((String)pasteButton.getAction().getValue("LongDescription"));
		// Restores the stored window bounds if Placer has any; otherwise the dialog is centred
		// using the size set earlier.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		
		// listener handling window open and close
		SymWindow aSymWindow = new SymWindow( this );
		this.addWindowListener(aSymWindow);
		// One SymAction instance serves all eight actions and picks the handler by comparing the
		// event source.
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
	
public void fillTextArea() throws SocketException{
	    // Only runs from windowOpened after p1 has been set; a SocketException from the remote
	    // call leaves the wait cursor in place for the caller to handle.
	    editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		if(p1 != null){
			srs.makeCommandString("S",getSAction(),p1,"","","","","","","");
	        String s = srs.callRemoteShel(SOCKET_TIMEOUT);
	        // setText itself produces undoable edits, so the history is cleared next; otherwise
	        // the first undo would blank out the loaded text.
	        editorTA.setText(s);
	        undo.discardAllEdits();
	        updateUndoStatus();
	        editorTA.setCaretPosition(0);
	        editorTA.requestFocus();
		}
		// The platform is looked up even when no text was loaded; a null result keeps the previous
		// line-ending choice.
		String sTyp = getDataAccess().getPlatformByClientName(getCurrName());
			if(sTyp != null){
				isUnixFormat = sTyp.equals("UNIX");
			}
	    editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	public Editor(JFrame parent, String sAction, String clientID, String clientName, LocalDBConns dbConnection)
	{
		this(parent);
		setSAction(sAction);
		this.dbConnection = dbConnection;
		currID = clientID;
		setCurrName(clientName);
		// The action may arrive as a localized label, so it is mapped to the internal key
		// "Disaster" before it is used in commands and file names.
		if(getSAction().equals(LocalStrings.getString("Editor._Disaster"))){
			setSAction("Disaster");
		}
		// Known keys get readable titles, for example "Pre" becomes "Pre-Backup"; any other key,
		// including "Disaster", is used as the title unchanged.
		if (getSAction().equals("Pre")){
			sTitle="Pre-Backup";
		} else if (getSAction().equals("Post")){
			sTitle="Post-Backup";
		} else if (getSAction().equals("Pre_rest")){
			sTitle="Pre-Restore";
		} else if (getSAction().equals("Post_rest")){
			sTitle="Post-Restore";
		} else{
			sTitle=getSAction();
		}		
	}
	
	// Undo/Redo start
	void updateUndoStatus() {
		// Called after every recorded edit, undo and redo, so the menu items are enabled only when
		// the manager has something to undo or redo.
		undoAction.setEnabled(undo.canUndo());
		undoAction.setActionName(LocalStrings.getString("Editor._Roll_back_input"));
		redoAction.setEnabled(undo.canRedo());
		redoAction.setActionName(LocalStrings.getString("Editor._Repeat_input"));
	}

	class UndoHandler implements UndoableEditListener {
		/**
		 * Messaged when the Document has created an edit, the edit is added to
		 * <code>undo</code>, an instance of UndoManager.
		 */
		public void undoableEditHappened(UndoableEditEvent e) {
			// Runs on each document change, including those made programmatically by setText.
			undo.addEdit(e.getEdit());
			updateUndoStatus();
		}
	}

	/*
	 * Listener to redo/undo text editing.
	 */
	UndoableEditListener undoHandler = new UndoHandler();
	/** UndoManager that we add edits to. */
	UndoManager undo = new UndoManager();
	// Undo/Redo end

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Places the dialog's top-left corner so that it is centred; for example, a 1920×1080
		// screen and a 680×540 dialog give (620, 270).
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	} 

	ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));
    ImageIcon saveIcon = new ImageIcon(imageIcons.getImage("save"));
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
	javax.swing.JScrollPane JScrollPane1 = new javax.swing.JScrollPane();
	javax.swing.JTextArea editorTA = new javax.swing.JTextArea();
	javax.swing.JToolBar JToolBar1 = new javax.swing.JToolBar();
	com.symantec.itools.javax.swing.actions.JActionButton cutButton = new com.symantec.itools.javax.swing.actions.JActionButton();
	com.symantec.itools.javax.swing.actions.JActionButton copyButton = new com.symantec.itools.javax.swing.actions.JActionButton();
	com.symantec.itools.javax.swing.actions.JActionButton pasteButton = new com.symantec.itools.javax.swing.actions.JActionButton();
	com.symantec.itools.javax.swing.JToolBarSeparator JToolBarSeparator1 = new com.symantec.itools.javax.swing.JToolBarSeparator();
	de.dorrora.swing.JActionCancelButton JCancelButton = new de.dorrora.swing.JActionCancelButton();
	com.symantec.itools.javax.swing.actions.JActionButton saveButton = new com.symantec.itools.javax.swing.actions.JActionButton();
	javax.swing.JMenuBar JMenuBar1 = new javax.swing.JMenuBar();
	javax.swing.JMenu JMenu1 = new javax.swing.JMenu();
	com.symantec.itools.javax.swing.actions.JActionMenuItem cancelMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	com.symantec.itools.javax.swing.actions.JActionMenuItem saveMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	javax.swing.JMenu JMenu2 = new javax.swing.JMenu();
	com.symantec.itools.javax.swing.actions.JActionMenuItem cutMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	com.symantec.itools.javax.swing.actions.JActionMenuItem copyMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	com.symantec.itools.javax.swing.actions.JActionMenuItem pasteMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	javax.swing.JSeparator JSeparator2 = new javax.swing.JSeparator();
	com.symantec.itools.javax.swing.actions.JActionMenuItem undoMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	com.symantec.itools.javax.swing.actions.JActionMenuItem RedoMenuItem = new com.symantec.itools.javax.swing.actions.JActionMenuItem();
	
	/**
	 * Holds an explicit reference to the dialog and reacts only to events whose source is that
	 * dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final Editor editor;
		SymWindow( Editor editor ) { this.editor = editor; }
		public void windowOpened( WindowEvent event )
		{
			Object object = event.getSource();
			if ( object == editor )
				editor.Editor_windowOpened( event );
		}
		public void windowClosing( WindowEvent event )
		{
			Object object = event.getSource();
			if ( object == editor )
				editor.editor_windowClosing( event );
		}
	}
	
	void editor_windowClosing(WindowEvent event)
	{
		// Stores the bounds before the exit action runs; the dispose path stores them again.
		Placer.saveBounds(this);
		// Closing the window goes through the same save prompt as the exit action rather than
		// disposing directly.
		exitAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"exit"));
	}
	
	private void doDisposeAction()
	{
		try
		{
			Placer.saveBounds(this);
			dispose();
		}
		catch ( Exception ex )
		{
		}
	}
	
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == exitAction )
				exitAction_actionPerformed( event );
			else if ( object == cancelAction )
				cancelAction_actionPerformed( event );
			else if ( object == saveAction )
				saveAction_actionPerformed( event );
			else if ( object == cutAction )
				cutAction_actionPerformed( event );
			else if ( object == copyAction )
				copyAction_actionPerformed( event );
			else if ( object == pasteAction )
				pasteAction_actionPerformed( event );
			else if ( object == undoAction )
				undoAction_actionPerformed( event );
			else if ( object == redoAction )
				redoAction_actionPerformed( event );
		}
	}
	
	void exitAction_actionPerformed(ActionEvent event)
	{
		String yesText = LocalStrings.getString("Editor.Button_Yes");
		String noText = LocalStrings.getString("Editor.Button_No");
		Object[] options = {yesText,noText};
		// The save menu item is disabled only when loading failed, and in that case no question is
		// asked.
		int reply = !saveMenuItem.isEnabled() ? -1 : JXOptionPane.showOptionDialog(this,LocalStrings.getString("Editor.Dialog_Save_changes"),
				LocalStrings.getString("Editor.Dialog_Editor"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,null,options,noText);
		// Reply 1 is "No" and -1 is the dialog being closed without a choice, or no dialog at all
		// when loading failed and save is disabled; both discard the edit. Only reply 0 ("Yes")
		// saves.
		if(reply == 1 || reply == -1){
			// Triggers the cancel handler, which notifies the server and then disposes the dialog.
			cancelAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"cancel"));
		} else {
			saveAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"save"));
		}
	}
 	
	void newAction_actionPerformed(ActionEvent event)
	{
	    // Add a new blank document
		Document oldDoc = editorTA.getDocument();
		if (oldDoc != null) {
			// Detaches the listener from the old document so that its edits no longer feed the
			// shared undo manager.
			oldDoc.removeUndoableEditListener(undoHandler);
		}
		editorTA.setDocument(new PlainDocument());
		editorTA.getDocument().addUndoableEditListener(undoHandler);
		// Clears the history of the replaced document, since its edits cannot be applied to the
		// new one.
		undo.discardAllEdits();
		updateUndoStatus();
		setTitle("Untitled");
		curFile = null;
		curFileDir = null;
	}
 	
	void cancelAction_actionPerformed(ActionEvent event)
	{
	    JCancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String result = null;
		p2 = "cancel";
		try {
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// The command has the same layout as the save command, differing only in p2, so the
			// server is told that the edit was abandoned.
			srs.makeCommandString("S",getSAction(),p1,p2,"","","***","","","");
			result = srs.callRemoteShel(SOCKET_TIMEOUT);
			// The first character of the reply is a status flag, with "0" meaning success, and the
			// rest is the message; for example, "0done" shows "done" for 2000/1000 = 2.
			if(result.startsWith("0")){
				displayTime=displayTime*2;
			} else {
				displayTime=displayTime*5;
			}
			// If the reply holds only the flag, the remaining text is empty and no dialog is
			// shown.
			result=result.substring(1);
			if(result.length()>0){
				TimedJOptionPane.showTimeoutDialog(this, result,
						LocalStrings.getString("Editor.Dialog_Edit_cancel"),
						-1,
						1,
						null,
						null,
						displayTime/1000);
			}
		} catch (NullPointerException e) {
		} catch (SocketException e1) {
		}
	    JCancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    // The dialog is disposed whether or not the remote call succeeded.
	    doDisposeAction();
	}

	void saveAction_actionPerformed(ActionEvent event)
	{	
		//Save current document
		saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String result = null,
				text = editorTA.getText();
		if(!isUnixFormat){
			// Converts every LF to CRLF for non-UNIX clients, so "a\nb" is sent as "a\r\nb".
			text = StringUtils.replaceString(text, sLF, sCRLF);
		}
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		StringBuffer url_buf = new StringBuffer();
		String workDir = "";
		IniService remoteIni = new CajoIniAccess(this.dbConnection);
		// The work directory is read only when the remote ini access reports no internal error;
		// otherwise the path starts with the action key.
		if(remoteIni.getInternalError()==0){
			workDir = remoteIni.get("Pathes", "gv_rw_work");
		}
		if(workDir != null){
			url_buf.append(workDir);
		}
		url_buf.append(getSAction());
		url_buf.append("@");
		url_buf.append(getCurrName());
		url_buf.append(".txt");
		boolean success =  srs.writeFile(url_buf.toString().toLowerCase(), text);
		// The "save" command is sent only after the file has been written, so the server acts on
		// the new contents.
		if(success){
			p2 = "save";
			srs.makeCommandString("S",getSAction(),p1,p2,"","","***","","","");
			try {
				result  = srs.callRemoteShel(SOCKET_TIMEOUT);
				// The status flag works as in cancel; for example, a failure reply shows its
				// message for 1000 × 6 / 1000 = 6.
				if(result.startsWith("0")){
					displayTime=displayTime*2;
				} else {
					displayTime=displayTime*6;
				}
				result=result.substring(1);
			} catch (SocketException e) {
				// A transfer failure replaces the server message with a local one so that the user
				// still sees a dialog.
				result = LocalStrings.getString("Editor._The_file_could_not_be_transferred");
				displayTime=displayTime*6;
			}
		} else {
			result = LocalStrings.getString("Editor._Unable_to_save_file");
			displayTime=displayTime*6;
		}
		if(result.length()>0){
			TimedJOptionPane.showTimeoutDialog(this, result,
					LocalStrings.getString("Editor.Dialog_Edit"),
					-1,
					1,
					null,
					null,
					displayTime/1000);
		}

	    saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    // Disposes even after a failed save, so unsaved text is lost once the message has been
	    // shown.
	    doDisposeAction();
	}
 	
	void cutAction_actionPerformed(ActionEvent event)
	{	
		editorTA.cut();
	}

	void copyAction_actionPerformed(ActionEvent event)
	{	
		editorTA.copy();
	}

	void pasteAction_actionPerformed(ActionEvent event)
	{	
		editorTA.paste();
	}

	// Undo/Redo start
	void undoAction_actionPerformed(ActionEvent event)
	{
		try {
			// The exception thrown when there is nothing to undo is printed, and the enabled
			// states are refreshed anyway.
			undo.undo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}
	
	void redoAction_actionPerformed(ActionEvent event)
	{
		try {
			// Redo works the same way as undo, and a failure only prints the stack trace.
			undo.redo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUndoStatus();
	}
	// Undo/Redo end

	void Editor_windowOpened(WindowEvent event)
	{
		// A dialog created without a connection uses the server currently selected in the global
		// server list.
		if (dbConnection == null) {
			String serverName = (String)Globals.getServerCBModel().getSelectedItem();
			dbConnection = Globals.getConnection(serverName);
		}
		// The title wraps the action title computed in the constructor with localized prefix text
		// and the client name, from getCurrName.
		sTitle = new StringBuffer().append(LocalStrings.getString("Editor.Title_Edit")).append(sTitle).append(LocalStrings.getString("Editor.Title_Interface_of_client")).append(getCurrName()).toString();
		if(Globals.getClipped("masterMode")!="0"){
			sTitle = new StringBuffer().append(sTitle).append(LocalStrings.getString("Editor.Title_Server")).append(dbConnection.serverName).append("]").toString();
		}		
		this.setTitle(sTitle);
		// p1 must be set before fillTextArea, because loading is skipped while p1 is null.
		p1 = currID;
		try {
			fillTextArea();
		} catch (SocketException e) {
			// Shows the error in the text area and disables save, so the exit prompt is skipped
			// and closing goes straight to cancel.
			editorTA.setText("SocketException: " + e);
			saveButton.setEnabled(false);
			saveMenuItem.setEnabled(false);
			saveButton.repaint();
			saveMenuItem.repaint();
		}
	}

	String getCVSId(){
		return "$Id: Editor.java,v 1.31 2008/12/10 15:20:54 jdoe Exp $";
	}
	
	/**
	 * @return the dataAccess
	 */
	public EditorDataAccess getDataAccess() {
		// Created lazily with the connection current at first use; setServerConnection clears it
		// so that the next call builds one for the new connection.
		if(dataAccess == null)
			dataAccess = new EditorDataAccess(getServerConnection());
		return dataAccess;
	}


	/**
	 * @return the serverConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}


	/**
	 * @param connection the serverConnection to set
	 */
	public void setServerConnection(LocalDBConns connection) {
		dbConnection = connection;
		// Resetting the data access makes later lookups use the new connection instead of the old
		// one.
		setDataAccess(null);
	}


	/**
	 * @return the sAction
	 */
	public String getSAction() {
		return sAction;
	}


	/**
	 * @param action the sAction to set
	 */
	public void setSAction(String action) {
		sAction = action;
	}


	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(EditorDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}


	/**
	 * @return the currName, falling back to the server name if none is set
	 */
	public String getCurrName() {
		// With no client name, the server name up to its first dot is cached as the name, so
		// "alpha.beta" gives "alpha"; a name with no dot, or with a dot at index 0, is used whole.
		if(this.currName == null || this.currName.length() == 0){
			String s = dbConnection.serverName;
			int endIndex = dbConnection.serverName.indexOf(".");
			if(endIndex > 0){
				setCurrName(dbConnection.serverName.substring(0, endIndex));
			} else {
				setCurrName(dbConnection.serverName);	
			}
		}
		return currName;
	}


	/**
	 * @param currName the currName to set
	 */
	public void setCurrName(String currName) {
		this.currName = currName;
	}

}
