/*
 * A modal dialog for editing the list of commands kept on a server, and optionally handing one of
 * them back to the schedule dialog that opened it. Data loads only once the window has opened. A
 * helper thread posts `run` to the Swing event thread, which fills the host combo box with client
 * names and the list with command names. The `infos` array runs parallel to the list model, so row
 * i shows `infos[i]`. `lastIndex` marks which slot the edit panel was loaded from, so panel
 * contents are written back to that slot before the selection moves, before a save and before a
 * delete. Each successful save, and each delete or discard, clears the array, list and panel and
 * reloads everything from the server through `run`.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.swing.JXOptionPane;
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
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CommandsDialog extends CommandListDialog implements Runnable {
	private static final long serialVersionUID = 7043084676051743693L;

	/**
	 * Window title built by the three-argument constructor from two localized strings, the server
	 * name and a closing bracket.
	 */
	private String sTitle;

	private Frame parent;

	/**
	 * Schedule dialog told about the result on transfer and cancel; it stays null with the
	 * one-argument constructor, and then both actions just close.
	 */
	private ScheduleDialog caller;

	private LocalDBConns dbConnection;

	/**
	 * Set by new, change and copy, and cleared only after a save that succeeds; save returns at
	 * once while it is false, and transfer stays open while it is true.
	 */
	private boolean changed = false;

	/**
	 * Non-null once a load has been started, so `start` launches at most one loader thread until
	 * `stop` drops the reference.
	 */
	Thread runner;

	/**
	 * Commands in the same order as the list rows; null before loading and between clearing and
	 * reloading.
	 */
	private Command[] infos = null;

	/**
	 * Loaded once and reused; if loading fails before the model is built, the field stays null and
	 * the next call tries again.
	 */
	private StringComboBoxModel clientNameModel = null;

	/**
	 * Replaced on each selection by the selected name with "1" appended, e.g. "backup" becomes
	 * "backup1".
	 */
	private String nameProposal = LocalStrings.getString("CommandsDialog.New_Command");

	/**
	 * Slot of `infos` whose command the edit panel currently shows, or -1 when none.
	 */
	private int lastIndex = -1;

	/**
	 * Row that was selected when an edit began; the reload after a save or discard selects that
	 * row again.
	 */
	private int indexForRevert = -1;

	/**
	 * Builds the controls, disables every input and button, and wires the listeners. No data is
	 * read here, because loading waits for the window-opened event.
	 */
	public CommandsDialog(Frame parent) {
		super(parent);

		this.parent = parent;
		initialize();
		setModal(true);
		enableInputFields(false);

		enableButtons(false);

		SymAction symAction = new SymAction();
		getButtonNew().addActionListener(symAction);
		getButtonChange().addActionListener(symAction);
		getButtonCopy().addActionListener(symAction);
		getButtonDelete().addActionListener(symAction);
		getButtonSave().addActionListener(symAction);
		getButtonTransfer().addActionListener(symAction);
		getButtonCancel().addActionListener(symAction);

		SymSelectionListener selectionListener = new SymSelectionListener();
		getCommandList().addListSelectionListener(selectionListener);

		SymCaret symCaret = new SymCaret();
		getTextFieldName().addCaretListener(symCaret);

		SymKey symKey = new SymKey(this);
		getTextFieldName().addKeyListener(symKey);
		getTextAreaCommand().addKeyListener(symKey);

		SymItem symItem = new SymItem();
		getComboBoxHost().addItemListener(symItem);

		SymWindow symWindow = new SymWindow(this);
		addWindowListener(symWindow);

		// Bounds stored by an earlier close are reused; only when none are restored is the dialog
		// centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
	}

	/**
	 * The connection is assigned after `this(parent)` has finished. That is early enough, because
	 * the first server request happens only after the window opens.
	 */
	public CommandsDialog(Frame parent, ScheduleDialog caller, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.caller = caller;
		this.dbConnection = dbConnection;

		sTitle = new StringBuffer().append(LocalStrings.getString("CommandsDialog.Title_Commands"))
				.append(LocalStrings.getString("CommandsDialog.Title_Server")).append(dbConnection.getServerName())
				.append("]").toString();
		setTitle(sTitle);
	}

	private void initialize() {
		setSize(new Dimension(740, 350));
	}

	/**
	 * Example: on a 1920x1080 screen a 740x350 dialog is placed at (590, 365).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);

		requestFocus();
	}

	/**
	 * The thread only posts `run` to the event queue, so loading happens on the event thread after
	 * the window-opened handler has returned.
	 */
	private void start() {

		if (runner == null) {
			runner = new Thread(new Runnable() {
				public void run() {
					SwingUtilities.invokeLater(CommandsDialog.this);
				}
			});
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner = null;
		}
	}

	/**
	 * Also called directly by save and delete to reload after clearing. When loading gives null,
	 * the buttons keep their previous state.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		fillCombobox();
		fillTable();

		// A non-empty list enables every button except Save.
		if (getInfos() != null && getInfos().length > 0) {
			enableButtons(true);
		} else if (getInfos() != null && getInfos().length == 0) {
			getButtonNew().setEnabled(true);
			getCommandPanel().init();
			getCommandPanel().setInsert(true);
			// Slot 0 is where the first command added will sit, so its panel contents get written
			// back there on save.
			setLastIndex(0);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * When no client names could be loaded, the combo box keeps its current model.
	 */
	private void fillCombobox() {
		ComboBoxModel model = getClientNameModel();
		if (model != null) {
			getComboBoxHost().setModel(model);
		}
	}

	private ComboBoxModel getClientNameModel() {
		if (clientNameModel == null) {
			DataService trans = new CajoDataAccess(getServerConnection());
			try {
				String[] items = (String[]) trans.getNamesFromClients().getData();
				clientNameModel = new StringComboBoxModel();
				clientNameModel.setItems(items);
			} catch (NullPointerException e) {
			} catch (SQLException e) {
			}
		}
		return clientNameModel;
	}

	/**
	 * Appends to the list model rather than replacing it, so callers clear the model first.
	 */
	private void fillTable() {
		fillInfos();

		if (getInfos() == null)
			return;

		fillCommandListModel();

		if (getInfos().length > 0) {
			// The panel is filled before the row is selected so that the selection listener's
			// completeness check sees the first command and not an empty panel.
			setCommandPanelInfo(getInfos()[0]);
			getCommandList().setSelectedIndex(0);
		}
	}

	private void fillCommandListModel() {
		for (int i = 0; i < getInfos().length; i++) {
			Command info = getInfos()[i];
			getCommandListModel().addElement(info.getName());
		}
	}

	/**
	 * If the request fails, `infos` keeps its old value, which is null during a reload.
	 */
	private void fillInfos() {
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			setInfos((Command[]) trans.getCommands().getData());
		} catch (NullPointerException e) {
		} catch (SQLException e) {
		}
	}

	/**
	 * Sends the whole array, so entries flagged for insert, update or delete all travel in one
	 * request. The Save button is left enabled exactly when the server did not report success. An
	 * exception counts as failure, and callers read the button state as the result.
	 */
	private void saveCommands() {
		boolean success = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			success = trans.saveCommands(getInfos()).getFlag();
		} catch (NullPointerException e) {
		} catch (SQLException e) {
		}
		enableInputFields(false);
		getButtonSave().setEnabled(!success);
	}

	private void enableInputFields(boolean enabled) {
		getTextFieldName().setEnabled(enabled);
		getComboBoxHost().setEnabled(enabled);
		getTextAreaCommand().setEnabled(enabled);
		getTextFieldUser().setEnabled(enabled);
	}

	/**
	 * Save is switched off whatever the argument is; only the edit actions turn it on.
	 */
	private void enableButtons(boolean enabled) {
		getButtonNew().setEnabled(enabled);
		getButtonChange().setEnabled(enabled);
		getButtonCopy().setEnabled(enabled);
		getButtonDelete().setEnabled(enabled);
		getButtonTransfer().setEnabled(enabled);
		getButtonSave().setEnabled(false);
	}

	/**
	 * Appends a command flagged for insert, using the default localized name, to both the array
	 * and the list. The deferred part then selects the new last row. That fires the selection
	 * listener, which stores the previous panel into its slot and loads the new entry. Delete then
	 * becomes Discard.
	 */
	void new_actionPerformed(ActionEvent event) {
		getButtonNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		enableInputFields(true);
		setStatusText("CommandsDialog.Status_Add_command");
		setIndexForRevert(getCommandList().getSelectedIndex());
		Command info = new Command();
		info.setInsert(true);
		info.setName(LocalStrings.getString("CommandsDialog.New_Command"));
		addCommandToInfos(info);
		getCommandListModel().addElement(info.getName());

		SwingUtilities.invokeLater(new Runnable() {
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

	/**
	 * Copies the array into a new one that is one longer. For example, 3 commands give 4, with the
	 * new one at index 3, matching the list row appended right after. `infos` must not be null
	 * here.
	 */
	private void addCommandToInfos(Command addInfo) {
		Vector<Command> v = new Vector<Command>();
		for (int i = 0; i < getInfos().length; i++) {
			Command info = getInfos()[i];
			v.add(info);
		}
		v.add(addInfo);
		Command[] newInfos = v.toArray(new Command[v.size()]);
		setInfos(newInfos);
	}

	/**
	 * Edits the command already in the panel instead of adding one. The name before editing is
	 * kept as the original name alongside whatever new name is typed.
	 */
	void change_actionPerformed(ActionEvent event) {
		getButtonChange().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setStatusText("CommandsDialog.Status_Change_command");
		setIndexForRevert(getCommandList().getSelectedIndex());
		Command info = getCommandPanelInfo();
		info.setUpdate(true);
		info.setOriginalName(info.getName());
		setCommandPanelInfo(info);
		SwingUtilities.invokeLater(new Runnable() {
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

	/**
	 * Copies the shown command as a new insert, with "1" appended to its name, e.g. "backup"
	 * becomes "backup1". It then selects the copy at the end of the list for editing.
	 */
	void copy_actionPerformed(ActionEvent event) {
		getButtonCopy().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setStatusText("CommandsDialog.Status_Use_as_pattern");
		setIndexForRevert(getCommandList().getSelectedIndex());
		Command infoToCopy = getCommandPanelInfo();
		Command info = new Command(infoToCopy);
		info.setInsert(true);
		info.setName(new StringBuffer().append(infoToCopy.getName()).append("1").toString());
		addCommandToInfos(info);
		getCommandListModel().addElement(info.getName());
		SwingUtilities.invokeLater(new Runnable() {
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
	 * Selects the whole name, so that typing replaces it.
	 */
	protected void setTextFieldNameSelected() {
		getTextFieldName().requestFocus();
		getTextFieldName().setSelectionStart(0);
		int selectionEnd = getTextFieldName().getText().length();
		getTextFieldName().setSelectionEnd(selectionEnd);
	}

	/**
	 * The button label picks the mode. Delete flags the panel's command and sends the array to the
	 * server. Discard sends nothing. In both modes all local entries are dropped and reloaded from
	 * the server, and the button returns to Delete.
	 */
	void delete_actionPerformed(ActionEvent event) {
		getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setStatusText("CommandsDialog.Status_Delete_command");

		if (isInDeleteMode()) {

			if (getLastIndex() > -1) {
				Command info = getCommandPanelInfo();
				info.setDelete(true);
				getInfos()[getLastIndex()] = info;
			}

			int index = getCommandList().getSelectedIndex();
			if (index > -1) {
				setCommandPanelInfo(getInfos()[index]);
				setLastIndex(index);
				setIndexForRevert(index);
			}
			saveCommands();
		}

		// Reset before clearing, so that selection events fired while the list is emptied and
		// refilled do not copy the panel into the array.
		setLastIndex(-1);
		getCommandListModel().clear();
		setInfos(null);
		getCommandPanel().init();
		run();
		// The label is still unchanged at this point, so this takes the same branch as the check
		// above. Only a discard returns to the row selected before the edit.
		if (!isInDeleteMode()) {
			getCommandList().setSelectedIndex(getIndexForRevert());
			setIndexForRevert(-1);
		}
		getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Delete"));
		enableButtons(true);
		enableInputFields(false);
		getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	// The delete button doubles as "discard" while editing; its label tells the mode.
	private boolean isInDeleteMode() {
		String defaultText = LocalStrings.getString("Dialog.Button_Delete");
		String currentText = getButtonDelete().getText();
		if (defaultText.compareTo(currentText) == 0)
			return true;
		return false;
	}

	/**
	 * Missing fields stop the save with inputs still enabled. If the server reports failure, the
	 * local edits stay in place for another try. Only success clears and reloads from the server.
	 */
	void save_actionPerformed(ActionEvent event) {

		if (!isChanged())
			return;

		if (!allInputFieldsAreFilled()) {
			setFocusToMissingEntry();
			return;
		}
		getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		enableInputFields(false);
		setStatusText("CommandsDialog.Status_Save_command");
		if (getLastIndex() > -1) {
			Command info = getCommandPanelInfo();
			// Stores the panel's edits into the slot they were loaded from, before the array is
			// sent.
			getInfos()[getLastIndex()] = info;
		}
		int index = getCommandList().getSelectedIndex();
		if (index > -1) {
			setCommandPanelInfo(getInfos()[index]);
			setLastIndex(index);
			// Remembers the current row, so the reload reselects the same position. For example, a
			// new command on row 3 is selected again on row 3.
			setIndexForRevert(index);
		}
		saveCommands();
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
		setChanged(false);
		run();
		getCommandList().setSelectedIndex(getIndexForRevert());
		setIndexForRevert(-1);
		getButtonDelete().setText(LocalStrings.getString("Dialog.Button_Delete"));
		enableButtons(true);
		getButtonSave().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Checks name, host selection, user and command in that order, and focuses the first empty
	 * one. Owner and type have no branch here, so if only they are empty, just the status text
	 * changes.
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
	 * Compares the panel's name with every entry except the selected row, using an exact
	 * case-sensitive match. It returns false while `infos` is null.
	 */
	private boolean isNameAlreadyDefined() {
		String commandNameShouldBe = getCommandPanelInfo().getName();
		Command[] infos = getInfos();
		if (infos == null) {
			return false;
		}
		for (int i = 0; i < infos.length; i++) {
			int currentIndex = getCommandList().getSelectedIndex();
			if (i != currentIndex) {
				Command info = infos[i];
				if (commandNameShouldBe.compareTo(info.getName()) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * When nothing was changed, the save step returns at once. The command currently shown is then
	 * handed over unchanged.
	 */
	void transfer_actionPerformed(ActionEvent event) {
		getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		enableInputFields(false);
		setStatusText("CommandsDialog.Status_Use_command_for_event");
		// The caller is updated and the dialog closed unless the save step left unsaved edits.
		save_actionPerformed(event);
		if (isChanged()) {
			enableInputFields(true);
			getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		if (caller != null) {
			caller.fillCmdNames();
			// After the reload, the panel shows the command at the restored row, and that is what
			// the caller receives.
			caller.updateCommand(getCommandPanelInfo());
		}
		getButtonTransfer().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Refreshes the caller's command names even without a save here, since saves or deletes
	 * earlier in this dialog may have changed the list.
	 */
	void cancel_actionPerformed(ActionEvent event) {
		if (caller != null) {
			caller.fillCmdNames();
		}
		doDisposeAction();
	}

	/**
	 * Rejects a key when `umlautStringControl` flags it, or when the field already holds 50 or
	 * more characters. For example, the 51st character is consumed. For the first character, a key
	 * is also rejected when `digitStringControl` returns false. The panel is marked updated even
	 * for rejected keys.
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
	 * Reacts only to SELECTED events, so one host change marks the panel once, not once more for
	 * the deselection.
	 */
	void hostCB_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getCommandPanel().setUpdate(true);
		}
	}

	/**
	 * Bounds are stored before disposing, so the next dialog can restore them. If storing throws,
	 * `dispose` is skipped and the exception is not reported.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Closing the window disposes it like Cancel does, but without refreshing the caller's command
	 * names.
	 */
	static class SymWindow extends WindowAdapter {

		private final CommandsDialog dialog;

		SymWindow(CommandsDialog dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(WindowEvent e) {
			Object object = e.getSource();
			if (object == dialog) {
				try {
					// Loading starts only once the window is shown, and is handed to the event thread.
					dialog.start();
				} catch (Exception ex) {
				}
			}
		}

		public void windowClosing(WindowEvent e) {
			Object object = e.getSource();
			if (object == dialog) {
				dialog.doDisposeAction();
			}
		}
	}

	/**
	 * Runs on every caret move in the name field. A name that clashes with another entry only
	 * shows a status message. Otherwise the selected list row is relabelled, so the row text
	 * follows the typing.
	 */
	class SymCaret implements CaretListener {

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
	 * Routes each button press to its handler by comparing the event source.
	 */
	class SymAction implements ActionListener {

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
	 * Ignores adjusting events. It writes the panel back into slot `lastIndex`. If that entry is
	 * incomplete, it puts the selection back on it, so the user cannot leave an unfinished
	 * command. Otherwise it loads the newly selected command and records its slot.
	 */
	class SymSelectionListener implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;
			if (getLastIndex() > -1) {
				getInfos()[getLastIndex()] = getCommandPanelInfo();
			}

			if (!allInputFieldsAreFilled()) {
				setStatusText("CommandsDialog.Status_Please_enter_all");
				// With `lastIndex` at -1, this clears the selection instead.
				getCommandList().setSelectedIndex(getLastIndex());
				return;
			}

			int index = getCommandList().getSelectedIndex();
			if (index > -1) {
				setCommandPanelInfo(getInfos()[index]);
				setLastIndex(index);
				setNameProposal(new StringBuffer().append(getCommandPanelInfo().getName()).append("1").toString());
			}
			setStatusText("CommandsDialog.Status_clear");
		}
	}

	/**
	 * One instance serves both the name field and the command area, and it dispatches by event
	 * source.
	 */
	static class SymKey extends KeyAdapter {

		private final CommandsDialog dialog;

		SymKey(CommandsDialog dialog) {
			this.dialog = dialog;
		}

		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.getTextFieldName()) {
				dialog.textFieldName_keyTyped(event);
			} else if (object == dialog.getTextAreaCommand()) {
				dialog.textArea_keyTyped(event);
			}
		}
	}

	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getComboBoxHost()) {
				hostCB_itemStateChanged(event);
			}
		}
	}

	/**
	 * Connection passed to the data-access object on every server request.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * All six fields of the panel's command must be non-empty. This check guards saving and moving
	 * the selection.
	 */
	public boolean allInputFieldsAreFilled() {
		Command info = getCommandPanelInfo();

		if (info.getName().length() == 0)
			return false;
		if (info.getOwner().length() == 0)
			return false;
		if (info.getType().length() == 0)
			return false;
		if (info.getHost().length() == 0)
			return false;
		if (info.getUserName().length() == 0)
			return false;

		if (info.getCommand().length() == 0)
			return false;

		return true;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Takes a resource key, not display text, and shows its localized string.
	 */
	private void setStatusText(String text) {
		getStatusTextField().setText(LocalStrings.getString(text));
	}

	/**
	 * Returns the field itself, so handlers write edited commands straight into slots of this
	 * array.
	 */
	public Command[] getInfos() {
		return infos;
	}

	public void setInfos(Command[] infos) {
		this.infos = infos;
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
