/*
 * Modal dialog that creates a new command or edits an existing one over one server connection. The
 * constructor builds the widgets first and then records whether an existing entry is being edited.
 * When the window opens, it sets the title and fills the settings panel, either from the edited
 * entry or from a template. OK runs populateCommand, which validates the panel and copies its
 * values into the working Commands object; the object is then saved through the connection's
 * access layer and the tree of the active tab is refreshed. The dialog closes only when every step
 * succeeded, while Cancel and the close button just save the bounds and dispose.
 */
package de.dorrora.sesam.gui.client.commands.dialogs;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>CommandDialog class.</p>
 */
public class CommandDialog extends JDialog {

	private static final long serialVersionUID = 4811832794260623619L;

	private static final int MAX_COMMAND_LENGTH;
	private static final int MAX_ABORT_COMMAND_LENGTH;
	private static final int MAX_OPTIONS_LENGTH;
	static {
		int length = 2048;
		try {
			Field f = Commands.class.getDeclaredField("command");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
			// do nothing keep default value
		}
		MAX_COMMAND_LENGTH = length;

		length = 2048;
		try {
			Field f = Commands.class.getDeclaredField("abortCommand");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
			// do nothing keep default value
		}
		MAX_ABORT_COMMAND_LENGTH = length;

		length = 1024;
		try {
			Field f = Commands.class.getDeclaredField("options");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
			// do nothing keep default value
		}
		MAX_OPTIONS_LENGTH = length;
	};
	private JPanel jContentPane;
	private DefaultButtonPanel buttonPanel;
	private CommandSettingsPanel commandSettingsPanel;

	private final SymWindow lSymWindow = new SymWindow();
	private final SymAction lSymAction = new SymAction();

	private LocalDBConns connection;
	private boolean isNewEntry = true;
	/**
	 * Working object that populateCommand fills and that gets saved. For a new entry it is the
	 * passed template, or one created lazily by getCommand; for an edit it is a fresh Commands.
	 */
	private Commands command;
	/**
	 * Entry being edited. It is only read, to prefill the panel, to restore its host and to supply
	 * the old name for a rename; it stays null for a new entry.
	 */
	private Commands original;

	/**
	 * Builds the widgets and listeners before the public constructor sets any state, so nothing
	 * reached from initialize or customInit may rely on connection, command or original.
	 */
	private CommandDialog(Window owner) {
		super(owner);
		initialize();
		customInit();
	}

	public CommandDialog(final Window parent, final LocalDBConns connection, final Commands command,
			final boolean newEntry) {
		this(parent);
		assert connection != null;
		this.connection = connection;
		this.command = command;
		this.isNewEntry = newEntry;
		// Editing keeps the passed object untouched as original and collects the changes in a new
		// Commands, so a failed save leaves the caller's object as it was.
		if (!newEntry) {
			this.original = command;
			this.command = new Commands();
		}
	}

	private void customInit() {
		addWindowListener(lSymWindow);
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);

		// Saved bounds are restored when Placer has them; otherwise the dialog is centered on the
		// screen.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	private void initialize() {
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(620, 560)));
		setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = UIFactory.createJPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
			jContentPane.add(getCommandPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// OK and Cancel buttons
			int[] showButtons = new int[] { 4, 5 };
			buttonPanel = new DefaultButtonPanel(showButtons);
		}
		return buttonPanel;
	}

	private CommandSettingsPanel getCommandPanel() {
		if (commandSettingsPanel == null) {
			commandSettingsPanel = new CommandSettingsPanel(CommandSettingsPanel.MODE.DEFAULT);
		}
		return commandSettingsPanel;
	}

	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			// One listener serves both buttons, so it dispatches by event source.
			Object object = event.getSource();
			if (object == getButtonPanel().getButtonOk())
				okActionPerformed(event);
			else if (object == getButtonPanel().getButtonCancel())
				cancelActionPerformed(event);
		}
	}

	/**
	 * <p>
	 * okActionPerformed.
	 * </p>
	 *
	 * @param event
	 *            a {@link java.awt.event.ActionEvent} object.
	 */
	private void okActionPerformed(ActionEvent event) {
		// On failure the dialog stays open with the entered values so they can be corrected.
		boolean success = applyActionPerformed(event);
		if (success) {
			doDisposeAction();
		}
	}

	/**
	 * <p>
	 * applyActionPerformed.
	 * </p>
	 *
	 * @param event
	 *            a {@link java.awt.event.ActionEvent} object.
	 * @return a boolean.
	 */
	private boolean applyActionPerformed(ActionEvent event) {
		assert (connection != null);
		boolean success = populateCommand();
		if (success) {
			// No original means a new entry, saved as a one-element list. A changed name goes
			// through renameCommand first; then the entry is updated under its name.
			if (original == null) {
				List<Commands> commands = new ArrayList<Commands>();
				commands.add(getCommand());
				success = connection.getAccess().saveCommands(commands);
			} else {
				if (!original.getName().equals(getCommand().getName())) {
					// If the rename fails, the update below is skipped and false is returned.
					success = connection.getAccess().renameCommand(original.getName(), getCommand().getName());
				}
				if (success) {
					// The update counts as successful when it returns a non-null object.
					success = connection.getAccess().updateCommand(getCommand()) != null;
				}
			}
			if (success) {
				// The tree is refreshed only after a successful save.
				CenterArea.getInstance().refreshTreeOfActiveTab();
			}
		}
		return success;
	}

	/**
	 * Validates the panel fields and copies them into getCommand(). Length limits stop at the
	 * first field that is too long, each with its own message. Blank-field and duplicate-name
	 * problems are collected into one error message. Values are written only after every check
	 * passes, so a failed call leaves the working object unchanged.
	 */
	private boolean populateCommand() {
		StringBuilder sb = new StringBuilder();
		// Set only by the name check, so a name problem keeps the focus even when later fields are
		// blank too. For example, a blank name and a blank user name give both messages, with the
		// focus on the name field.
		boolean setRequestFocus = false;

		String name = getCommandPanel().getTfName().getText().trim();
		if (StringUtils.isBlank(name)) {
			sb.append(I18n.get("CommandDialog.Dialog.ErrorCommandNameEmpty"));
			sb.append("\n");
			getCommandPanel().getTfName().requestFocus();
			setRequestFocus = true;
		} else if (isNewEntry && existsCommandName(name)) {
			sb.append(I18n.get("CommandDialog.Dialog.PleaseRenameTheCommand"));
			getCommandPanel().getTaCommand().requestFocus();
			setRequestFocus = true;
		}
		String userName = getCommandPanel().getTfUserName().getText().trim();
		if (StringUtils.isBlank(userName)) {
			sb.append(I18n.get("CommandDialog.Dialog.ErrorUsernameEmpty"));
			sb.append("\n");
			if (!setRequestFocus) {
				getCommandPanel().getTfUserName().requestFocus();
			}
		}
		// StringUtils.trim returns null for null text and StringUtils.length counts null as 0, so
		// an empty area passes the length checks below.
		String command = StringUtils.trim(getCommandPanel().getTaCommand().getText());
		if (StringUtils.isBlank(command)) {
			sb.append(I18n.get("CommandDialog.Dialog.ErrorCommandEmpty"));
			if (!setRequestFocus) {
				getCommandPanel().getTaCommand().requestFocus();
			}
		}
		// A too-long value returns at once with its own message, before the collected errors are
		// shown. With a blank name and a 2100-character command against a limit of 2048, only the
		// length message appears.
		if (StringUtils.length(command) > MAX_COMMAND_LENGTH) {
			getCommandPanel().getTaCommand().requestFocus();
			String message = I18n.get("CommandDialog.Message.CommandTooLong", 0, StringUtils.length(command),
					MAX_COMMAND_LENGTH);
			JXOptionPane.showMessageDialog(this, message, getTitle(), 1);
			return false;
		}
		// The abort command may be blank; only its length is checked.
		String abortCommand = StringUtils.trim(getCommandPanel().getTaAbortCommand().getText());
		if (StringUtils.length(abortCommand) > MAX_ABORT_COMMAND_LENGTH) {
			getCommandPanel().getTaAbortCommand().requestFocus();
			String message = I18n.get("CommandDialog.Message.AbortCommandTooLong", StringUtils.length(abortCommand),
					MAX_ABORT_COMMAND_LENGTH);
			JXOptionPane.showMessageDialog(this, message, getTitle(), 1);
			return false;
		}
		String options = StringUtils.trim(getCommandPanel().getTaOptions().getText());
		if (StringUtils.length(options) > MAX_OPTIONS_LENGTH) {
			getCommandPanel().getTaOptions().requestFocus();
			String message = I18n.get("CommandDialog.Message.CommandTooLong", 1, StringUtils.length(options),
					MAX_OPTIONS_LENGTH);
			JXOptionPane.showMessageDialog(this, message, getTitle(), 1);
			return false;
		}

		String msg = sb.toString();
		// All collected blank and duplicate errors are shown together in one error dialog.
		if (StringUtils.isNotBlank(msg)) {
			JXOptionPane.showMessageDialog(this, msg, I18n.get("Common.Title.Error"), 0);
			return false;
		}

		// Every check has passed; only from here on is the working object changed.
		getCommand().setName(name);
		getCommand().setUserName(userName);
		getCommand().setCommand(command);
		getCommand().setAbortCommand(abortCommand);
		getCommand().setOptions(options);

		// A blank client label stores a null host.
		getCommand().setHost(StringUtils.isNotBlank(getCommandPanel().getClientCB().getSelectedLabel())
				? getCommandPanel().getClientCB().getSelectedLabel() : null);
		// Every command saved through this dialog gets type EXECUTE.
		getCommand().setType(CommandType.EXECUTE);
		getCommand().setOwner(StringUtils.isNotBlank(userName) ? userName : LocalGuiSettings.get().getUser());

		String comment = StringUtils.trim(getCommandPanel().getNoteTextArea().getText());
		// A blank note is stored as null rather than as an empty string.
		getCommand().setUsercomment(StringUtils.isNotBlank(comment) ? comment : null);

		return true;
	}

	/**
	 * <p>
	 * cancelActionPerformed.
	 * </p>
	 *
	 * @param event
	 *            a {@link java.awt.event.ActionEvent} object.
	 */
	private void cancelActionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Bounds are saved before dispose, so the next dialog can restore them through retrieveBounds
	 * in customInit.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Forwards the open and closing events to the dialog's handlers; the source check limits them
	 * to events whose source is this dialog.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (CommandDialog.this.equals(object))
				commandDialogWindowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (CommandDialog.this.equals(object))
				commandDialogWindowClosing(event);
		}
	}

	/**
	 * <p>
	 * commandDialogWindowOpened.
	 * </p>
	 *
	 * @param event
	 *            a {@link java.awt.event.WindowEvent} object.
	 */
	private void commandDialogWindowOpened(WindowEvent event) {
		// The title is chosen when the window opens, based on isNewEntry. Outside no-master mode,
		// the connection's server name is added through a message key.
		String sTitle = I18n.get("Label.Command");
		if (isNewEntry) {
			sTitle = I18n.get("CommandPanel.Label.NewCommand");
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("DialogCommand.Title_Server", sTitle, connection.getServerName()));
		}
		setName(sTitle);

		// Filling runs here, after the constructor has set original and command.
		fillDialog();
	}

	/**
	 * <p>
	 * commandDialogWindowClosing.
	 * </p>
	 *
	 * @param event
	 *            a {@link java.awt.event.WindowEvent} object.
	 */
	private void commandDialogWindowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * For an edit, the panel is prefilled from original, including the name. For a new entry, a
	 * template supplies every field except the name, so a copied command must be given a new name.
	 * The client list is reloaded on each call and starts with no selection; only an edited
	 * entry's non-blank host is selected again.
	 */
	private void fillDialog() {
		assert (connection != null);
		if (original != null) {
			getCommandPanel().getTfName().setText(original.getName());
			getCommandPanel().getTfUserName().setText(original.getUserName());
			getCommandPanel().getTaCommand().setText(original.getCommand());
			getCommandPanel().getTaAbortCommand().setText(original.getAbortCommand());
			getCommandPanel().getTaOptions().setText(original.getOptions());
			getCommandPanel().getNoteTextArea().setText(original.getUsercomment());
		} else if (command != null && isNewEntry) {
			getCommandPanel().getTfUserName().setText(command.getUserName());
			getCommandPanel().getTaCommand().setText(command.getCommand());
			getCommandPanel().getTaAbortCommand().setText(command.getAbortCommand());
			getCommandPanel().getTaOptions().setText(command.getOptions());
			getCommandPanel().getNoteTextArea().setText(command.getUsercomment());
		}
		getCommandPanel().getClientCB().setItems(connection.getAccess().getAllClients());
		getCommandPanel().getClientCB().setSelectedItem(null);
		if (original != null && StringUtils.isNotBlank(original.getHost())) {
			getCommandPanel().getClientCB().setSelectedLabel(original.getHost());
		}
	}

	/**
	 * A name counts as taken when the access layer returns a command for it.
	 */
	private boolean existsCommandName(String commandName) {
		assert connection != null;
		return connection.getAccess().getCommand(commandName) != null;
	}

	/**
	 * <p>
	 * Getter for the field <code>command</code>.
	 * </p>
	 *
	 * @return a {@link de.dorrora.sesam.model.Commands} object.
	 */
	private Commands getCommand() {
		// Created lazily for a new entry that was opened without a template.
		if (command == null) {
			command = new Commands();
		}
		return command;
	}

}
