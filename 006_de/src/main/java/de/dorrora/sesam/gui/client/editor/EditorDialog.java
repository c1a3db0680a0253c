/*
 * Shows a Swing dialog that loads one remote text file for a client, lets the user edit it with
 * cut, copy, paste, undo and redo, and writes it back on save. The public constructors chain to
 * the private one, which builds the menus, toolbar and text area and wires all eight actions to
 * one SymAction dispatcher; type, connection and client are set only after that. Nothing is read
 * until the window opens: windowOpened resolves a connection if none was given, sets the title and
 * calls fillTextArea, which fetches the content and records editedFileName. Closing the window
 * goes through exitAction, which may offer to save, and both save and cancel end in
 * doDisposeAction, which stores the window bounds and disposes the dialog. The contentContainsCR
 * flag set on load is read on save, so CRLF line endings survive the round trip.
 */
package de.dorrora.sesam.gui.client.editor;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.editor.EditorAction;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.net.SocketException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import org.apache.commons.lang3.StringUtils;

public class EditorDialog extends JDialog {

    private static final long serialVersionUID = 5807166052210075339L;
    /**
     * Transient keeps the logger out of the dialog's serialized form, since JDialog is
     * Serializable.
     */
    private final transient ContextLogger logger = new ContextLogger(getClass());

    // Actions
    private final EditorDialogAction cancelAction;
    private final EditorDialogAction copyAction;
    private final EditorDialogAction cutAction;
    private final EditorDialogAction exitAction;
    private final EditorDialogAction pasteAction;
    private final EditorDialogAction redoAction;
    private final EditorDialogAction saveAction;
    private final EditorDialogAction undoAction;

    /**
     * Client whose file is edited; the public constructor falls back to the client with id 0 when
     * none with an id is given, and while it is null fillTextArea reads nothing.
     */
    private Clients clients;

    // Icons
    private final ImageIcon cancelIcon = ImageRegistry.getInstance().getImageIcon("cancel");
    private final ImageIcon copyIcon = ImageRegistry.getInstance().getImageIcon("copy");
    private final ImageIcon cutIcon = ImageRegistry.getInstance().getImageIcon("cut");
    private final ImageIcon pasteIcon = ImageRegistry.getInstance().getImageIcon("paste");
    private final ImageIcon saveIcon = ImageRegistry.getInstance().getImageIcon("save");

    // Controls
    private final JButton copyButton = UIFactory.createJButton("Copy");
    private final JButton cutButton = UIFactory.createJButton("Cut");
    private final JButton pasteButton = UIFactory.createJButton("Paste");
    private final JButton saveButton = UIFactory.createJButton("Save");
    private final JCancelButton cancelButton = UIFactory.createCancelButton();

    private final JMenuItem cancelMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem copyMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem cutMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem pasteMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem redoMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem saveMenuItem = UIFactory.createJMenuItem();
    private final JMenuItem undoMenuItem = UIFactory.createJMenuItem();

    private final JMenu fileMenu = UIFactory.createJMenu();
    private final JMenu editMenu = UIFactory.createJMenu();

    private final JMenuBar menuBar = UIFactory.createJMenuBar();
    private final JScrollPane scrollPane = UIFactory.createJScrollPane();
    private final JSeparatorEx separator = UIFactory.createJSeparatorEx();
    private final JTextArea editorTA = UIFactory.createJTextArea();
    private final JToolBar toolBar;

    /**
     * Name of the remote file as built for the read call; set by fillTextArea and reused by save,
     * so the text is written under the same name it was read from.
     */
    private String editedFileName = null;
    /**
     * Replaced by the type-specific title in the constructor, then wrapped with client and server
     * names when the window opens.
     */
    private String sTitle = I18n.get("Editor.Title.Editor");
    /**
     * Only used when type is 8, where it is appended to the file name.
     */
    private String taskGroupName;

    // Undo/Redo
    private final UndoManager undo = new UndoManager();
    /**
     * Set when the loaded text held CRLF pairs; save then turns every LF back into CRLF.
     */
    private boolean contentContainsCR = false;
    /**
     * Read by fillTextArea to put the caret at the end of the loaded text instead of the start.
     */
    private boolean jumpToEnd = false;
    /**
     * Editor kind given to EditorAction to derive both the title and the file name; stays -1 until
     * a public constructor sets it.
     */
    private int type = -1;

    /**
     * May be null until windowOpened fills it in; getDataAccess uses it without a check.
     */
    private transient LocalDBConns dbConnection;

    /**
     * Feeds every document edit into the undo manager; it is registered on the text area's
     * document in the constructor.
     */
    private final transient UndoableEditListener undoHandler = new UndoHandler();

    /**
     * EditorDialog Konstruktor
     *
     * @param parent parent window
     */
    private EditorDialog(final Window parent) {
        // Builds the controls only; the public constructors set type, connection and client after
        // this returns, so nothing here may depend on them.
        super(parent);
        toolBar = new JToolBar();
        cancelAction = new EditorDialogAction();
        copyAction = new EditorDialogAction();
        cutAction = new EditorDialogAction();
        exitAction = new EditorDialogAction();
        pasteAction = new EditorDialogAction();
        redoAction = new EditorDialogAction();
        saveAction = new EditorDialogAction();
        undoAction = new EditorDialogAction();
        setJMenuBar(menuBar);
        getContentPane().setLayout(new BorderLayout(0, 0));
        // This size is only a default; Placer.retrieveBounds below can replace it with stored
        // bounds.
        setSize(680, 540);
        setVisible(false);
        cancelAction.setEnabled(true);
        cancelAction.setTooltip(I18n.get("Button.Cancel"));
        cancelAction.setLabel(I18n.get("Button.Cancel"));
        cancelAction.setIcon(cancelIcon);

        saveAction.setEnabled(true);
        saveAction.setLabel(I18n.get("Button.Save"));
        saveAction.setIcon(saveIcon);

        cutAction.setEnabled(true);
        cutAction.setLabel(I18n.get("Editor.Button.Cut"));
        cutAction.setIcon(cutIcon);

        copyAction.setEnabled(true);
        copyAction.setLabel(I18n.get("Button.Copy"));
        copyAction.setIcon(copyIcon);

        pasteAction.setEnabled(true);
        pasteAction.setLabel(I18n.get("Editor.Button.Paste"));
        pasteAction.setIcon(pasteIcon);

        undoAction.setEnabled(true);
        undoAction.setLabel(I18n.get("Editor.Button.Undo"));

        redoAction.setEnabled(true);
        redoAction.setLabel(I18n.get("Editor.Button.Redo"));

        exitAction.setEnabled(true);
        exitAction.setLabel(I18n.get("Button.End"));

        scrollPane.setOpaque(true);
        scrollPane.setBounds(0, 29, 550, 348);
        scrollPane.setViewportView(editorTA);
        getContentPane().add("Center", scrollPane);
        editorTA.setFont(UIManager.getFont("Sesam.Font.monospacedFont"));
        editorTA.setBounds(0, 0, 547, 345);

        toolBar.setAlignmentY(0.08F);
        toolBar.setBounds(0, 0, 550, 29);
        getContentPane().add("North", toolBar);

        cutButton.setActionCommand("Cut");
        // Buttons and menu items share the same action objects, so enabling or relabelling an
        // action changes both.
        cutButton.setAction(cutAction);
        cutButton.setBounds(16, 4, 107, 23);

        copyButton.setActionCommand("Copy");
        copyButton.setAction(copyAction);
        copyButton.setBounds(123, 4, 77, 23);

        pasteButton.setActionCommand("Paste");
        pasteButton.setAction(pasteAction);
        pasteButton.setBounds(200, 4, 75, 23);

        cancelButton.setActionCommand("Cancel");
        cancelButton.setAction(cancelAction);
        cancelButton.setBounds(285, 4, 73, 23);

        saveButton.setActionCommand("Save");
        saveButton.setAction(saveAction);
        saveButton.setBounds(358, 4, 71, 23);

        toolBar.add(cutButton);
        toolBar.add(copyButton);
        toolBar.add(pasteButton);
        toolBar.add(cancelButton);
        toolBar.add(saveButton);

        fileMenu.setText(I18n.get("Label.File"));
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic(70);

        cancelMenuItem.setActionCommand("Cancel");
        cancelMenuItem.setAction(cancelAction);
        cancelMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, InputEvent.ALT_DOWN_MASK));
        cancelMenuItem.setMnemonic(67);

        saveMenuItem.setActionCommand("Save");
        saveMenuItem.setAction(saveAction);
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(83, InputEvent.CTRL_DOWN_MASK));
        saveMenuItem.setMnemonic(83);

        fileMenu.add(cancelMenuItem);
        fileMenu.add(saveMenuItem);
        menuBar.add(fileMenu);

        editMenu.setText(I18n.get("Button.Edit"));
        editMenu.setActionCommand("Edit");
        editMenu.setMnemonic(69);

        cutMenuItem.setActionCommand("Cut");
        cutMenuItem.setAction(cutAction);
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(88, InputEvent.CTRL_DOWN_MASK));
        cutMenuItem.setMnemonic(85);

        copyMenuItem.setActionCommand("Copy");
        copyMenuItem.setAction(copyAction);
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(67, InputEvent.CTRL_DOWN_MASK));
        copyMenuItem.setMnemonic(79);

        pasteMenuItem.setActionCommand("Paste");
        pasteMenuItem.setAction(pasteAction);
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(86, InputEvent.CTRL_DOWN_MASK));
        pasteMenuItem.setMnemonic(80);

        undoMenuItem.setActionCommand("Undo");
        undoMenuItem.setAction(undoAction);
        undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, InputEvent.CTRL_DOWN_MASK));

        redoMenuItem.setActionCommand("Redo");
        redoMenuItem.setAction(redoAction);
        // Redo uses the same key code as undo with Shift added, so the two accelerators differ
        // only by that modifier.
        redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(90, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));

        editMenu.add(cutMenuItem);
        editMenu.add(copyMenuItem);
        editMenu.add(pasteMenuItem);
        editMenu.add(separator);
        editMenu.add(undoMenuItem);
        editMenu.add(redoMenuItem);
        menuBar.add(editMenu);
        // Registered before any text is loaded, so the edits made by fillTextArea's setText are
        // recorded too and have to be discarded there.
        editorTA.getDocument().addUndoableEditListener(undoHandler);
        // Tooltips are copied once from each action's LongDescription value; where an action holds
        // none, the cast yields null and the button shows no tooltip.
        cancelButton.setToolTipText((String) cancelButton.getAction().getValue("LongDescription"));
        saveButton.setToolTipText((String) saveButton.getAction().getValue("LongDescription"));
        cutButton.setToolTipText((String) cutButton.getAction().getValue("LongDescription"));
        copyButton.setToolTipText((String) copyButton.getAction().getValue("LongDescription"));
        pasteButton.setToolTipText((String) pasteButton.getAction().getValue("LongDescription"));

        // Restores bounds saved by an earlier close; only when none can be restored is the dialog
        // centred.
        if (!Placer.retrieveBounds(this)) {
            Placer.centerScreen(this);
        }

        // Hinzufügen der Listener
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // One listener serves all eight actions and tells them apart by comparing the event source
        // with each action field.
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
     * Loads the file into the text area and is called from windowOpened. The file name is
     * EditorAction's name for this type; with type 8 and a task group "Nightly" it becomes that
     * name plus "_Nightly". Without a client only the cursor changes and nothing is read.
     */
    public void fillTextArea() throws SocketException {
        editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (clients != null) {
            String fileContent = null;
            String action = EditorAction.getSAction(type);
            // task list editor: file name is qualified by the task group
            if (type == 8 && StringUtils.isNotBlank(taskGroupName)) {
                action += "_" + taskGroupName;
            }
            ExeInfo retVal = null;
            try {
                // The read request passes the action as the file name and the client id as a
                // string; a ServiceException is reported through ExceptionHandler and leaves
                // retVal null.
                retVal = dbConnection.getAccess().getInfoService().browsePathMore("read", null, null, null, null, null,
                        action, String.valueOf(clients.getId()), null, null, null);
            } catch (ServiceException e) {
                ExceptionHandler.handleException(e);
            }
            // When the read fails or returns nothing, fileContent stays null and setText(null)
            // leaves the area empty. Saving is then disabled, so that empty text is never written
            // to the same file.
            fileContent = (retVal != null ? retVal.getRetVal() : null);
            if (fileContent == null) {
                saveButton.setEnabled(false);
                saveMenuItem.setEnabled(false);
            }
            // Example: "a\r\nb" is shown as "a\nb", and the flag makes save write "a\r\nb" again.
            if (fileContent != null && fileContent.contains("\r\n")) {
                fileContent = fileContent.replace("\r\n", "\n");
                contentContainsCR = true;
            }
            editedFileName = action;

            editorTA.setText(fileContent);
            if (jumpToEnd) {
                editorTA.setCaretPosition(editorTA.getDocument().getLength());
            } else {
                editorTA.setCaretPosition(0);
            }
            editorTA.requestFocus();
            // Discarding after setText keeps the load itself off the undo stack, so canUndo
            // reports only the user's edits, which the exit prompt depends on.
            undo.discardAllEdits();
            updateUndoStatus();
        }
        editorTA.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Same as the four-argument constructor, then sets jumpToEnd; the flag still takes effect
     * because content is loaded only when the window opens.
     */
    public EditorDialog(final Window parent, final int type, final boolean jumpToEnd, final Clients clients, final LocalDBConns dbConnection) {
        this(parent, type, clients, dbConnection);
        this.jumpToEnd = jumpToEnd;
    }

    /**
     * dbConnection is assigned before the client fallback because getDataAccess reads it; a null
     * client or one without an id is replaced by client 0 fetched from the server.
     */
    public EditorDialog(final Window parent, final int type, final Clients clients, final LocalDBConns dbConnection) {
        this(parent);
        this.type = type;
        this.dbConnection = dbConnection;

        if (clients != null && clients.getId() != null) {
            this.clients = clients;
        } else {
            this.clients = this.getDataAccess().getClient(0L);
        }

        // Overwrites the default title; windowOpened later extends it with client and server
        // names.
        sTitle = EditorAction.getEditorTitle(type);
    }

    public void setTaskGroupName(final String taskGroupName) {
        this.taskGroupName = taskGroupName;
    }

    /**
     * Keeps undo and redo enabled exactly when the manager can undo or redo; it runs after each
     * edit, after each undo and redo, and after loading.
     */
    private void updateUndoStatus() {
        undoAction.setEnabled(undo.canUndo());
        undoAction.setLabel(I18n.get("Editor.RollBackInput"));

        redoAction.setEnabled(undo.canRedo());
        redoAction.setLabel(I18n.get("Editor.RepeatInput"));
    }

    // UndoHandler
    private class UndoHandler implements UndoableEditListener {

        @Override
        public void undoableEditHappened(final UndoableEditEvent e) {
            undo.addEdit(e.getEdit());
            updateUndoStatus();
        }
    }

    private class SymWindow extends java.awt.event.WindowAdapter {

        @Override
        public void windowOpened(final java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            // Only events whose source is this dialog are handled.
            if (EditorDialog.this.equals(object)) {
                Editor_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(final java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (EditorDialog.this.equals(object)) {
                editor_windowClosing(event);
            }
        }
    }

    /**
     * The close box goes through exitAction so the save prompt applies to it too; bounds are saved
     * here first and again in doDisposeAction.
     */
    private void editor_windowClosing(final java.awt.event.WindowEvent event) {
        Placer.saveBounds(this);
        exitAction.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "exit"));
    }

    /**
     * Every path that closes the dialog ends here. Bounds are stored before dispose so the next
     * dialog can restore them through Placer.retrieveBounds; exceptions from either step are
     * swallowed.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {}
    }

    private class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(final java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (EditorDialog.this.exitAction.equals(object)) {
                exitAction_actionPerformed(event);
            } else if (EditorDialog.this.cancelAction.equals(object)) {
                cancelAction_actionPerformed(event);
            } else if (EditorDialog.this.saveAction.equals(object)) {
                saveAction_actionPerformed(event);
            } else if (EditorDialog.this.cutAction.equals(object)) {
                cutAction_actionPerformed(event);
            } else if (EditorDialog.this.copyAction.equals(object)) {
                copyAction_actionPerformed(event);
            } else if (EditorDialog.this.pasteAction.equals(object)) {
                pasteAction_actionPerformed(event);
            } else if (EditorDialog.this.undoAction.equals(object)) {
                undoAction_actionPerformed(event);
            } else if (EditorDialog.this.redoAction.equals(object)) {
                redoAction_actionPerformed(event);
            }
        }
    }

    /**
     * Asks only when there is something to undo and saving is still enabled. The options array
     * puts Yes at index 0 and No at index 1, so the reply is 0 for Yes, 1 for No and -1 when the
     * prompt is closed. Only Yes leads to save; the other replies cancel without writing.
     */
    private void exitAction_actionPerformed(final java.awt.event.ActionEvent event) {
        if (undo.canUndo() && saveButton.isEnabled()) {
            String yesText = I18n.get("Label.Yes");
            String noText = I18n.get("Label.No");
            Object[] options = { yesText, noText };
            int reply = JXOptionPane.showOptionDialog(this, I18n.get("Editor.Dialog.SaveChanges"), I18n.get("Editor.Dialog.Editor"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);

            if (reply != JOptionPane.NO_OPTION && reply != JOptionPane.CLOSED_OPTION) {
                saveAction.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "save"));
            } else {
                cancelAction.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "cancel"));
            }
        } else {
            cancelAction.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "cancel"));
        }
    }

    private void cancelAction_actionPerformed(final java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Restores CRLF endings if the file had them, writes the whole text under editedFileName, logs
     * the name and closes the dialog.
     */
    private void saveAction_actionPerformed(final java.awt.event.ActionEvent event) {
        String method = "saveAction_actionPerformed";
        saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String fileContent = editorTA.getText();
        if (contentContainsCR) {
            fileContent = fileContent.replace("\n", "\r\n");
        }
        this.getDataAccess().writeRemoteFile(editedFileName, clients, fileContent);
        logger.info(method, String.format("Save File finished: [filename='%s']", editedFileName));
        saveButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
    }

    private void cutAction_actionPerformed(final java.awt.event.ActionEvent event) {
        editorTA.cut();
    }

    private void copyAction_actionPerformed(final java.awt.event.ActionEvent event) {
        editorTA.copy();
    }

    private void pasteAction_actionPerformed(final java.awt.event.ActionEvent event) {
        editorTA.paste();
    }

    /**
     * A failed undo is printed, and the status is refreshed anyway so the actions match the
     * manager's state.
     */
    private void undoAction_actionPerformed(final java.awt.event.ActionEvent event) {
        try {
            undo.undo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUndoStatus();
    }

    /**
     * Works like undo: a failed redo is printed and the status is refreshed.
     */
    private void redoAction_actionPerformed(final java.awt.event.ActionEvent event) {
        try {
            undo.redo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateUndoStatus();
    }

    /**
     * Runs when the dialog opens. Without a given connection it takes the master connection in
     * no-master mode, and otherwise the one for the server selected in the server combo box model.
     * The title gets the client name, or an empty string if unknown, and outside no-master mode
     * also the server name.
     */
    private void Editor_windowOpened(final java.awt.event.WindowEvent event) {
        if (dbConnection == null) {
            if (ServerConnectionManager.isNoMasterMode()) {
                dbConnection = ServerConnectionManager.getMasterConnection();
            } else {
                String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
                dbConnection = ServerConnectionManager.getConnection(serverName);
            }
        }

        sTitle = I18n.get("Editor.TitleInterfaceClient", sTitle, (clients != null && clients.getName() != null ? clients.getName() : ""));

        if (!ServerConnectionManager.isNoMasterMode()) {
            sTitle = I18n.get("Editor.TitleInterfaceClientServer", sTitle,
                    (clients != null && clients.getName() != null ? clients.getName() : ""),
                    dbConnection.getServerName());
        }

        setTitle(sTitle);
        setName(sTitle);
        try {
            fillTextArea();
        } catch (SocketException e) {
            // The error text now fills the area, so save is disabled to keep it from being written
            // to the file; the repaints show the disabled state at once.
            editorTA.setText("SocketException: " + e);
            saveButton.setEnabled(false);
            saveMenuItem.setEnabled(false);
            saveButton.repaint();
            saveMenuItem.repaint();
        }
    }

    /**
     * @return the dataAccess
     */
    private RMIDataAccess getDataAccess() {
        // Needs dbConnection to be set; both the constructor's client fallback and save go through
        // here.
        return dbConnection.getAccess();
    }
}
