/*
 * Runs a modal dialog for browsing, creating, copying, editing, deleting and saving Commands
 * records held on the server connection. The list on the left and the `infos` list run in
 * parallel, so row i names `infos.get(i)`. The edit panel shows one record, and `lastIndex` tracks
 * which row that is, so the panel contents can be written back before the selection moves. Loading
 * starts when the window opens. After a successful save or a delete, local state is cleared and
 * the whole list is reloaded from the server. The Delete button doubles as Discard while an edit
 * is open, and its label text selects which path `delete_actionPerformed` takes.
 */
package de.dorrora.sesam.gui.client.commands;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.command.CmdEventPanel;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.LimitedStringControlDocument;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections.CollectionUtils;

/**
 * Inherits the list, panel, buttons and status field from CommandListDialogOld. It implements
 * Runnable so that `run()` can be posted to the event thread for the first load and called
 * directly for later reloads.
 */
public class CommandsDialog extends CommandListDialogOld implements Runnable {

    private static final long serialVersionUID = 7043084676051743693L;
    private String sTitle;
    private Frame parent;
    /**
     * When non-null, its command names are refilled on Transfer and Cancel before the dialog
     * closes.
     */
    private ScheduleDialog caller;
    /**
     * Must be set through setServerConnection before the window opens, because the first load
     * reads it. While it is null, the lookups throw NullPointerException, the catches absorb it,
     * and `infos` stays null.
     */
    private LocalDBConns dbConnection;
    /**
     * Set by New, Change and Copy, and cleared only after a successful save. Save does nothing
     * while it is false, and Transfer closes only when it is false afterwards.
     */
    private boolean changed = false;
    Thread runner;
    /**
     * Parallel to the list model, index for index. A null value means nothing is loaded, and in
     * that case `run()` enables no buttons.
     */
    private List<Commands> infos = null;
    /**
     * Built once from the client cache and then reused for every reload.
     */
    private StringComboBoxModel clientNameModel = null;
    private String nameProposal = LocalStrings.getString("CommandsDialog.New_Command");
    /**
     * Row whose record is currently shown in the panel, or -1 for none. The selection listener and
     * the save and delete paths store the panel into `infos` at this index before loading another
     * row.
     */
    private int lastIndex = -1;
    /**
     * Selection from before an edit began, restored after the reload that ends the edit.
     */
    private int indexForRevert = -1;

    private Vector<String> vOriginalCommandNames;

    /**
     * All fields and buttons start disabled, and `run()` enables them once data has loaded. Bounds
     * saved by doDisposeAction are restored if present; otherwise the dialog is centered.
     */
    public CommandsDialog(Frame parent) {
        super(parent);
        this.parent = parent;
        initialize();
        setModal(true);
        enableInputFields(false);
        enableButtons(false);

        SymAction lSymAction = new SymAction();
        getButtonNew().addActionListener(lSymAction);
        getButtonChange().addActionListener(lSymAction);
        getButtonCopy().addActionListener(lSymAction);
        getButtonDelete().addActionListener(lSymAction);
        getButtonSave().addActionListener(lSymAction);
        getButtonTransfer().addActionListener(lSymAction);
        getButtonCancel().addActionListener(lSymAction);

        SymSelectionListener aListSelectionListener = new SymSelectionListener();
        getCommandList().addListSelectionListener(aListSelectionListener);

        LimitedStringControlDocument nameDoc = new LimitedStringControlDocument();
        // Caps the name at 32 characters at document level, in addition to the key filter in
        // textFieldName_keyTyped.
        nameDoc.setLimit(32);
        getTextFieldName().setDocument(nameDoc);

        CommandsDialog.SymCaret aSymCaret = new CommandsDialog.SymCaret();
        getTextFieldName().addCaretListener(aSymCaret);

        SymKey aSymKey = new SymKey();
        getTextFieldName().addKeyListener(aSymKey);
        getTextAreaCommand().addKeyListener(aSymKey);

        CommandsDialog.SymItem lSymItem = new CommandsDialog.SymItem();
        getComboBoxHost().addItemListener(lSymItem);

        CommandsDialog.SymWindow aSymWindow = new CommandsDialog.SymWindow();
        this.addWindowListener(aSymWindow);
        // Positions are restored from what Placer.saveBounds stored at the last close. The default
        // size from initialize() only matters when centering.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    private void initialize() {
        setSize(new Dimension(740, 350));
    }

    public void centerScreen() {
        Dimension dim = super.getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // On a 1920x1080 screen with the 740x350 default size, the origin comes out at (590, 365).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    private void start() {
        // The thread is started only once, because runner is never reset. It hands run() to the
        // event thread; later reloads call run() directly on the calling thread.
        if (runner == null) {
            runner = new Thread(new Runnable() {
                @Override
                public void run() {
                    SwingUtilities.invokeLater(CommandsDialog.this);
                }
            });
            runner.setName("CommandsDialog.runner");
            runner.start();
        }
    }

    @Override
    public void run() {
        // Reloads the client combo box and the command list, then enables buttons according to the
        // result. A non-empty list enables all buttons except Save. An empty list enables only New
        // and prepares the panel for insertion. A null list, meaning the load failed, enables
        // nothing.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillCombobox();
        fillTable();
        if (getInfos() != null && !getInfos().isEmpty()) {
            enableButtons(true);
        } else if (getInfos() != null) {
            getButtonNew().setEnabled(true);
            getCommandPanel().init();
            getCommandPanel().setInsert(true);
            // With an empty list, lastIndex 0 is the slot New's appended entry will occupy, so the
            // next selection change writes the panel into that entry.
            setLastIndex(0);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void fillCombobox() {
        ComboBoxModel model = getClientNameModel();
        if (model != null) {
            getComboBoxHost().setModel(model);
        }
    }

    /**
     * Takes one name per client, in cache order. If the connection is missing, the
     * NullPointerException is caught, the field stays null, and fillCombobox keeps the combo box's
     * current model; the next call tries again.
     */
    private ComboBoxModel getClientNameModel() {
        if (clientNameModel == null) {
            try {
                List<String> names = new ArrayList<String>();
                for (Clients cli : getServerConnection().getClientsCache().getAll()) {
                    names.add(cli.getName());
                }
                clientNameModel = new StringComboBoxModel();
                clientNameModel.setItems(names);
            } catch (NullPointerException e) {
            }
        }
        return clientNameModel;
    }

    /**
     * Callers must clear the list model first, because fillCommandListModel only appends.
     */
    private void fillTable() {
        fillInfos();
        if (getInfos() == null) {
            return;
        }
        fillCommandListModel();
        if (!getInfos().isEmpty()) {
            // The panel is filled before the row is selected. This lets the selection listener's
            // completeness check see the first record rather than a blank panel. It also matters
            // because lastIndex is -1 here, so an incomplete panel would make the listener clear
            // the selection.
            setCommandPanelInfo((Commands) getInfos().get(0));
            getCommandList().setSelectedIndex(0);
        }
    }

    private void fillCommandListModel() {
        for (Commands command : getInfos()) {
            getCommandListModel().addElement(command.getName());
        }
    }

    private void fillInfos() {
        try {
            // Replaces the whole list with the server's copy. On a missing connection the previous
            // value, which is null after a reset, is kept.
            setInfos(getServerConnection().getAccess().getCommands());
        } catch (NullPointerException e) {
        }
    }

    /**
     * Sends the entire in-memory list in one call. The Save button is left enabled exactly when
     * the save failed, and save_actionPerformed reads that state as its failure signal.
     */
    private void saveCommands() {
        boolean success = false;
        try {
            success = getServerConnection().getAccess().saveCommands(getInfos());
        } catch (NullPointerException e) {
        }
        enableInputFields(false);
        getButtonSave().setEnabled(success ? false : true);
    }

    private void enableInputFields(boolean enabled) {
        getTextFieldName().setEnabled(enabled);
        getComboBoxHost().setEnabled(enabled);
        getTextAreaCommand().setEnabled(enabled);
        getTextFieldUser().setEnabled(enabled);
    }

    private void enableButtons(boolean enabled) {
        getButtonNew().setEnabled(enabled);
        getButtonChange().setEnabled(enabled);
        getButtonCopy().setEnabled(enabled);
        getButtonDelete().setEnabled(enabled);
        getButtonTransfer().setEnabled(enabled);
        // Save is disabled whatever the argument is. It is only enabled again by New, Change or
        // Copy, or left enabled by a failed save.
        getButtonSave().setEnabled(false);
    }

    /**
     * Appends a placeholder record with the localized default name to both `infos` and the list
     * model. Selecting it is deferred to the event queue. That selection change drives
     * SymSelectionListener, which stores the previous row's panel contents and loads the new row.
     * Relabelling Delete to Discard switches delete_actionPerformed to its revert path.
     */
    void new_actionPerformed(ActionEvent event) {
        getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getButtonNew().setEnabled(false);
        enableInputFields(true);
        setStatusText("CommandsDialog.Status_Add_command");
        // Kept so that Discard or Save can restore the row that was selected before the edit.
        setIndexForRevert(getCommandList().getSelectedIndex());

        Commands info = new Commands();
        info.setName(LocalStrings.getString("CommandsDialog.New_Command"));
        addCommandToInfos(info);
        getCommandListModel().addElement(info.getName());

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getCommandList().clearSelection();
                getCommandList().setSelectedIndex(getCommandList().getModel().getSize() - 1);
                setTextFieldNameSelected();
                getButtonChange().setEnabled(false);
                getButtonCopy().setEnabled(false);
                getButtonDelete().setEnabled(true);
                getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Discard"));
                getButtonSave().setEnabled(true);
                getButtonTransfer().setEnabled(false);
            }
        });
        setChanged(true);
        getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void addCommandToInfos(Commands addInfo) {
        getInfos().add(addInfo);
    }

    /**
     * Edits the selected row in place, so no list entry is added. The panel is read and written
     * back to normalise what it shows before editing starts.
     */
    void change_actionPerformed(ActionEvent event) {
        getButtonChange().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setStatusText("CommandsDialog.Status_Change_command");
        // Lets Discard reselect this row after it reloads the list.
        setIndexForRevert(getCommandList().getSelectedIndex());
        Commands info = getCommandPanelInfo();
        setCommandPanelInfo(info);

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                enableInputFields(true);
                setTextFieldNameSelected();
                getButtonNew().setEnabled(false);
                getButtonChange().setEnabled(false);
                getButtonCopy().setEnabled(false);
                getButtonDelete().setEnabled(true);
                getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Discard"));
                getButtonSave().setEnabled(true);
                getButtonTransfer().setEnabled(false);
            }
        });
        setChanged(true);
        getButtonChange().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void copy_actionPerformed(ActionEvent event) {
        getButtonCopy().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setStatusText("CommandsDialog.Status_Use_as_pattern");
        setIndexForRevert(getCommandList().getSelectedIndex());

        Commands infoToCopy = getCommandPanelInfo();
        // A copy-constructed record whose name gets a "1" suffix; for example "backup" becomes
        // "backup1". The copy is appended as the last row and then selected.
        Commands info = new Commands(infoToCopy);
        info.setName(infoToCopy.getName() + "1");

        addCommandToInfos(info);
        getCommandListModel().addElement(info.getName());

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getCommandList().clearSelection();
                getCommandList().setSelectedIndex(getCommandList().getModel().getSize() - 1);
                enableInputFields(true);
                setTextFieldNameSelected();
                getButtonNew().setEnabled(false);
                getButtonChange().setEnabled(false);
                getButtonCopy().setEnabled(false);
                getButtonDelete().setEnabled(true);
                getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Discard"));
                getButtonSave().setEnabled(true);
                getButtonTransfer().setEnabled(false);

            }
        });
        setChanged(true);
        getButtonCopy().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Selects the whole name, so typing replaces the default or copied name.
     */
    protected void setTextFieldNameSelected() {
        getTextFieldName().requestFocus();
        getTextFieldName().setSelectionStart(0);
        int selectionEnd = getTextFieldName().getText().length();
        getTextFieldName().setSelectionEnd(selectionEnd);
    }

    /**
     * Works in two modes, decided by the Delete button's label. In delete mode, the selected
     * command is removed on the server unless a schedule still refers to it. In discard mode
     * nothing is sent to the server. Both modes then rebuild from the server, which drops any
     * unsaved new or copied row.
     */
    void delete_actionPerformed(ActionEvent event) {
        getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        setStatusText("CommandsDialog.Status_Delete_command");
        if (isInDeleteMode()) {
            // The list value mirrors the name field through SymCaret, so this is the name as
            // currently displayed.
            String command = (String) getCommandList().getSelectedValue();
            String retValue;
            if ((retValue = checkIfCommandIsInUseBySchedule(command)) != null) {
                String titel = LocalStrings.getString("CommandsDialog.Titel_Remove_command_failed");
                String message = LocalStrings.getString("CommandsDialog.Message_Remove_command_failed")
                        + "\n\n"
                        + String.format(LocalStrings.getString("CommandsDialog.Message_Command_already_in_use_2"), command, retValue);
                // Lists the schedules that use the command, as returned by
                // checkIfCommandIsInUseBySchedule, and leaves the list unchanged.
                JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.ERROR_MESSAGE);
                getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            if (getLastIndex() > -1) {
                Commands info = getCommandPanelInfo();
                getInfos().set(getLastIndex(), info);
            }

            int index = getCommandList().getSelectedIndex();

            if (index > -1) {
                setCommandPanelInfo((Commands) getInfos().get(index));
                setLastIndex(index);
                setIndexForRevert(index);
            }
            // Removes the command by name as a single-element list.
            getServerConnection().getAccess().removeCommands(Collections.singletonList(command));
        }
        // lastIndex is reset first so that selection events fired during the reload do not write
        // the cleared panel into the new list. The model is cleared because the reload only
        // appends.
        setLastIndex(-1);
        getCommandListModel().clear();
        setInfos(null);
        getCommandPanel().init();
        run();

        // The label still reads Discard at this point, because it is reset below. So only the
        // discard path restores the pre-edit selection, while the delete path keeps the first row
        // that run() selected.
        if (!isInDeleteMode()) {
            getCommandList().setSelectedIndex(getIndexForRevert());
            setIndexForRevert(-1);
        }
        getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Delete"));
        enableButtons(true);
        enableInputFields(false);
        getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Any label other than the localized Delete text, in practice the Discard text set by New,
     * Change and Copy, counts as discard mode.
     */
    private boolean isInDeleteMode() {
        String s1 = LocalStrings.getString("Dialog.Button_Delete");
        String s2 = getButtonDelete().getText();
        if (s1.compareTo(s2) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Validates the edit, writes the panel into `infos`, saves the whole list, and on success
     * reloads and reselects the saved command by name. On failure it stays in edit mode with
     * `changed` still true.
     */
    void save_actionPerformed(ActionEvent event) {
        if (!isChanged()) {
            return;
        }

        // check, if command is in use by any schedule-event
        int i = getCommandList().getSelectedIndex();
        Commands command = (Commands) getInfos().get(i);
        String retValue;
        // The stored record still has the old name, while the list entry already shows the typed
        // one. When they differ, the row is being renamed, and that is refused if a schedule uses
        // the old name. For example, renaming "backup" while schedule "nightly" uses it shows
        // "nightly".
        if (!command.getName().equals(getCommandList().getSelectedValue()) && (retValue = checkIfCommandIsInUseBySchedule(command.getName())) != null) {
            String titel = LocalStrings.getString("CommandsDialog.Titel_Change_command_failed");
            String message = LocalStrings.getString("CommandsDialog.Message_Rename_command_failed")
                    + "\n\n"
                    + String.format(LocalStrings.getString("CommandsDialog.Message_Command_already_in_use_2"), command.getName(), retValue);
            JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Owner and type are checked as well, but focus only moves to the name, host, user or
        // command field.
        if (!allInputFieldsAreFilled()) {
            setFocusToMissingEntry();
            return;
        }
        // Remembered because the reload restores server order, so the saved row's index may
        // change.
        String newCommand = getCommandPanel().getTextFieldName().getText();
        getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        enableInputFields(false);
        setStatusText("CommandsDialog.Status_Save_command");

        // Stores the panel edits into the row they belong to before the whole list is sent.
        if (getLastIndex() > -1) {
            Commands info = getCommandPanelInfo();
            getInfos().set(getLastIndex(), info);
        }

        int index = getCommandList().getSelectedIndex();
        if (index > -1) {
            setCommandPanelInfo((Commands) getInfos().get(index));
            setLastIndex(index);
            setIndexForRevert(index);
        }

        saveCommands();
        // Save still being enabled means saveCommands failed. The fields are reopened and
        // `changed` stays set, so Transfer will not close.
        if (getButtonSave().isEnabled()) {
            enableInputFields(true);
            getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            String titel = LocalStrings.getString("CommandsDialog.Titel_Change_command_failed");
            JXOptionPane.showMessageDialog(this, titel, titel, JOptionPane.ERROR_MESSAGE);
            return;
        }
        setLastIndex(-1);
        getCommandListModel().clear();
        setInfos(null);
        getCommandPanel().init();
        setStatusText("CommandsDialog.Status_clear");
        // Cleared before reloading, so a Transfer that called this save sees success.
        setChanged(false);
        run();
        getCommandList().setSelectedIndex(getIndexForRevert());
        setIndexForRevert(-1);
        getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Delete"));
        enableButtons(true);
        getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Selects the saved name's row, or falls back to the pre-edit row when the name is not
        // found.
        int newIndex = getIndexOf(newCommand);
        getCommandList().setSelectedIndex(newIndex);
    }

    /**
     * Returns null when no schedule event references the command. CollectionUtils.isEmpty also
     * treats a null result as empty. Otherwise it returns the schedule names joined by commas, for
     * example "nightly,weekly", with one entry per event, so duplicates are possible.
     */
    private String checkIfCommandIsInUseBySchedule(String commandName) {
        List<CommandEvents> commandEvents = getServerConnection().getAccess().getCommandEventByCommand(commandName);
        if (CollectionUtils.isEmpty(commandEvents)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (CommandEvents commandEvent : commandEvents) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(commandEvent.getScheduleName());
        }
        return sb.toString();
    }

    /**
     * Returns the first exact match in the list model, or indexForRevert when there is none.
     */
    private int getIndexOf(String newCommand) {
        for (int i = 0; i < getCommandListModel().getSize(); i++) {
            if (getCommandListModel().getElementAt(i).equals(newCommand)) {
                return i;
            }
        }
        return getIndexForRevert();
    }

    /**
     * Focuses the first empty field in the order name, host, user, command.
     */
    private void setFocusToMissingEntry() {
        setStatusText("CommandsDialog.Status_Please_enter_all");

        if (getTextFieldName().getText().length() == 0) {
            getTextFieldName().requestFocus();
        } else if (getComboBoxHost().getSelectedIndex() == -1) {
            getComboBoxHost().requestFocus();
        } else if (getTextFieldUser().getText().length() == 0) {
            getTextFieldUser().requestFocus();
        } else if (getTextAreaCommand().getText().length() == 0) {
            getTextAreaCommand().requestFocus();
        }
    }

    /**
     * Compares the panel name, case-sensitively, against every stored record except the selected
     * row itself. For example, typing "backup" while another row is named "backup" returns true.
     */
    private boolean isNameAlreadyDefined() {
        String commandNameShouldBe = getCommandPanelInfo().getName();
        List<Commands> infos = getInfos();
        if (infos == null) {
            return false;
        }
        for (int i = 0; i < infos.size(); i++) {
            int currentIndex = getCommandList().getSelectedIndex();
            if (i != currentIndex) {
                Commands info = (Commands) infos.get(i);
                if (commandNameShouldBe.compareTo(info.getName()) == 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Saves, refreshes the calling schedule dialog's command names if there is a caller, then
     * closes. While the save leaves unsaved edits, the dialog stays open.
     */
    void transfer_actionPerformed(ActionEvent event) {
        // When nothing was changed, save returns at once, `changed` stays false, and the dialog
        // closes without saving.
        getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        enableInputFields(false);
        setStatusText("CommandsDialog.Status_Use_command_for_event");
        save_actionPerformed(event);
        if (isChanged()) {
            enableInputFields(true);
            getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        if (caller != null) {
            caller.fillCmdNames();
        }
        getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
    }

    /**
     * Copies the record into a schedule dialog's command panel and selects the record object in
     * its combo box. A null or empty name clears every field and the selection instead.
     */
    public void updateCommand(CmdEventPanel cmdEventPanel, Commands info) {

        if (info.getName() != null && !info.getName().isEmpty()) {
            cmdEventPanel.getCmdNameCB().setSelectedItem(info);

            cmdEventPanel.getCmdName().setText(info.getName());
            cmdEventPanel.getCmdOwner().setText(info.getOwner());
            cmdEventPanel.getCmdType().setText(info.getType().toString());
            cmdEventPanel.getCmdClient().setText(info.getHost());
            cmdEventPanel.getCmdUser().setText(info.getUserName());
            cmdEventPanel.getCmdCommand().setText(info.getCommand());
        } else {
            cmdEventPanel.getCmdNameCB().setSelectedItem(null);

            cmdEventPanel.getCmdName().setText("");
            cmdEventPanel.getCmdOwner().setText("");
            cmdEventPanel.getCmdType().setText("");
            cmdEventPanel.getCmdClient().setText("");
            cmdEventPanel.getCmdUser().setText("");
            cmdEventPanel.getCmdCommand().setText("");
        }
    }

    /**
     * Closes without saving. Any unsaved edits exist only in `infos` and are lost with the dialog.
     */
    void cancel_actionPerformed(ActionEvent event) {
        if (caller != null) {
            caller.fillCmdNames();
        }
        doDisposeAction();
    }

    /**
     * Drops the character when StringControl.umlautStringControl reports true or the name already
     * has 50 or more characters. For the first character, it is also dropped when
     * StringControl.digitStringControl returns false. The panel is marked updated even when the
     * key is dropped.
     */
    public void textFieldName_keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c);
        int i = getTextFieldName().getText().length();
        if (invalidChar || i >= 50) {
            e.consume();
        }
        if (i == 0) {
            invalidChar = !StringControl.digitStringControl(c);
            if (invalidChar) {
                e.consume();
            }
        }

        getCommandPanel().setUpdate(true);
    }

    public void textArea_keyTyped(KeyEvent e) {
        getCommandPanel().setUpdate(true);
    }

    /**
     * Only the SELECTED half of a selection change is counted, so one host change marks the panel
     * once.
     */
    void hostCB_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getCommandPanel().setUpdate(true);
        }
    }

    /**
     * Bounds are saved before disposing so the next constructor can restore them. Any exception
     * from either step is ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Closing through the window frame disposes directly, without the caller refresh that Cancel
     * performs.
     */
    class SymWindow extends WindowAdapter {
        @Override
        public void windowOpened(WindowEvent e) {
            Object object = e.getSource();
            if (object == CommandsDialog.this) {
                try {
                    // Loading starts only after the modal window is shown, and is handed to the
                    // event thread.
                    start();
                } catch (Exception ex) {
                    // ignore
                }
            }
        }

        @Override
        public void windowClosing(WindowEvent e) {
            Object object = e.getSource();
            if (object == CommandsDialog.this) {
                doDisposeAction();
            }
        }
    }

    /**
     * Runs on every caret move, whether from typing or clicking. A duplicate name only sets a
     * status message and leaves the list entry showing the previous text. Otherwise the selected
     * list row mirrors the typed name live.
     */
    class SymCaret implements CaretListener {

        @Override
        public void caretUpdate(CaretEvent e) {
            int index = getCommandList().getSelectedIndex();
            if (isNameAlreadyDefined()) {
                setStatusText("CommandsDialog.Status_Already_defined");
                return;
            }
            setStatusText("CommandsDialog.Status_clear");
            if (index > -1) {
                getCommandListModel().set(index, getTextFieldName().getText());
            }
        }
    }

    /**
     * Dispatches by comparing the event source's identity with each button.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == getButtonNew()) {
                new_actionPerformed(event);
            } else if (object == getButtonChange()) {
                change_actionPerformed(event);
            } else if (object == getButtonCopy()) {
                copy_actionPerformed(event);
            } else if (object == getButtonSave()) {
                save_actionPerformed(event);
            } else if (object == getButtonDelete()) {
                delete_actionPerformed(event);
            } else if (object == getButtonTransfer()) {
                transfer_actionPerformed(event);
            } else if (object == getButtonCancel()) {
                cancel_actionPerformed(event);
            }
        }
    }

    /**
     * Ignores intermediate drag events. It stores the panel into the previous row and loads the
     * newly selected row. If the panel is incomplete, it moves the selection back to the previous
     * row, and with lastIndex -1 that clears the selection.
     */
    class SymSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }

            if (getLastIndex() > -1) {
                getInfos().set(getLastIndex(), getCommandPanelInfo());
            }

            if (!allInputFieldsAreFilled()) {
                setStatusText("CommandsDialog.Status_Please_enter_all");
                // Reselecting re-enters this listener. Selecting an index that is already selected
                // fires no event, so the loop stops there.
                getCommandList().setSelectedIndex(getLastIndex());
                return;
            }

            int index = getCommandList().getSelectedIndex();
            if (index > -1) {
                setCommandPanelInfo((Commands) getInfos().get(index));
                setLastIndex(index);
                // Proposes the selected name with a "1" suffix, following the same pattern Copy
                // uses.
                setNameProposal(getCommandPanelInfo().getName() + "1");
            }
            setStatusText("CommandsDialog.Status_clear");
        }
    }

    /**
     * Routes typed keys from the name field and the command area to their handlers, which mark the
     * panel as updated.
     */
    class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == getTextFieldName()) {
                textFieldName_keyTyped(event);
            } else if (object == getTextAreaCommand()) {
                textArea_keyTyped(event);
            }
        }
    }

    /**
     * Forwards host combo box changes to hostCB_itemStateChanged.
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == getComboBoxHost()) {
                hostCB_itemStateChanged(event);
            }
        }
    }

    /**
     * Returns null until setServerConnection has been called.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Checks the panel's current contents, not the stored list. Name, owner, host, user and
     * command must each be non-null and non-empty, and type must be non-null.
     */
    public boolean allInputFieldsAreFilled() {
        Commands info = getCommandPanelInfo();
        if (info.getName() == null || info.getName().length() == 0) {
            return false;
        }
        if (info.getOwner() == null || info.getOwner().length() == 0) {
            return false;
        }
        if (info.getType() == null) {
            return false;
        }
        if (info.getHost() == null || info.getHost().length() == 0) {
            return false;
        }
        if (info.getUserName() == null || info.getUserName().length() == 0) {
            return false;
        }
        if (info.getCommand() == null || info.getCommand().length() == 0) {
            return false;
        }
        return true;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }

    /**
     * The argument is a LocalStrings key, translated before it is shown.
     */
    private void setStatusText(String text) {
        getStatusTextField().setText(LocalStrings.getString(text));
    }

    public List<Commands> getInfos() {
        return infos;
    }

    public void setInfos(List<Commands> list) {
        infos = list;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    private String getNameProposal() {
        return nameProposal;
    }

    private void setNameProposal(String nameProposal) {
        this.nameProposal = nameProposal;
    }

    public int getIndexForRevert() {
        return indexForRevert;
    }

    public void setIndexForRevert(int indexForRevert) {
        this.indexForRevert = indexForRevert;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
}
