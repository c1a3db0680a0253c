/*
 * A modal Swing dialog lets the user pick a stored command, a client, a user name, extra options
 * and a start time, then submits a one-off execution event to the server through RMIDataAccess.
 * The constructor only builds the two tabs (command settings, execution time) through lazy getters
 * and restores the window placement. Data loading and listener registration wait for the
 * window-opened event. Item, change and document listeners then keep the command preview and the
 * start/end spinners in step. Start checks the inputs one after another and stops at the first
 * failure with a message; every close path goes through doDisposeAction.
 */
package de.dorrora.sesam.gui.client.start;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.CommandSettingsPanel;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.utils.SEPUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.Commands;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.restapi.v2.commands.dto.StartCommandResultDto;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.sf.oval.constraint.Length;

import org.apache.commons.lang3.StringUtils;

public class RunCommandDialog extends JDialog {

	private static final long serialVersionUID = 787848394693818204L;

	/**
	 * Upper bound for the trimmed options text, read once from the Length annotation on
	 * Commands.options; it stays 1024 only when the field lookup throws NoSuchFieldException or
	 * SecurityException.
	 */
	private static final int MAX_OPTIONS_LENGTH;
	static {
		// Maximale Länge aus der Annotation des Feldes "options" lesen
		int length = 1024;
		try {
			Field f = Commands.class.getDeclaredField("options");
			Length l = f.getAnnotation(Length.class);
			length = l.max();
		} catch (NoSuchFieldException | SecurityException e) {
		}
		MAX_OPTIONS_LENGTH = length;
	}

	/**
	 * Resolved once per instance and reused as window title, window name and title of the error
	 * and success dialogs.
	 */
	private final String sTitle = I18n.get("RunCommandDialog.Title.StartFileOrCommand");

	private final LocalDBConns connection;

	private final String commandName;

	private DefaultButtonPanel buttonPanel;

	private final JTabbedPane tabPane = UIFactory.createJTabbedPane(1, 1);

	private JPanel runStartTab;

	private RunStartPanel runStartPanel;

	private JPanel mainTab;

	private CommandSettingsPanel commandSettingsPanel;

	/**
	 * Builds the layout and placement only; combos are filled and listeners attached later in
	 * RunCommandDialog_windowOpened, so a caller must make the dialog visible for it to become
	 * usable.
	 */
	public RunCommandDialog(final Window parent, final String commandName, final LocalDBConns connection) {
		super(parent);
		this.connection = connection;
		this.commandName = commandName;
		initialize();
		customInit();
	}

	private void initialize() {
		// APPLICATION_MODAL blocks input to every other window of the application while this
		// dialog is open.
		setMinimumSize(UIFactory.verifyDimension(new Dimension(560, 540)));
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		// Settings come first so the dialog opens on the command fields; the execution-time tab is
		// second.
		tabPane.addTab(I18n.get("Label.Settings"), getMainTab());
		tabPane.addTab(I18n.get("Column.ExecutionTime"), getRunStartTab());
		getContentPane().add(tabPane, BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		// Endzeitbezogene Optionen ausblenden
		getRunStartPanel().getEndTimeCheckBox().setVisible(false);
		// With the end-time checkbox hidden the user cannot tick it, so lifeTime in
		// Ok_actionPerformed is only non-null if RunStartPanel selects the box itself.
		getRunStartPanel().getEndTimeRelSpinner().setVisible(false);
		getRunStartPanel().getEndTimeAbsLabel().setVisible(false);
		getRunStartPanel().getEndTimeAbsSpinner().setVisible(false);
	}

	/**
	 * Placer.retrieveBounds returns false when no stored bounds apply, in which case the dialog is
	 * centred instead.
	 */
	private void customInit() {
		// Fensterlistener
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		// Fensterposition, Fenstergrösse setzen
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Runs once from RunCommandDialog_windowOpened; calling it again would register every listener
	 * a second time and each event would be handled twice.
	 */
	private void initListener() {
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		getButtonPanel().getButtonStart().addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		getRunStartPanel().getDelayTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeCheckBox().addItemListener(lSymItem);
		getRunStartPanel().getStartSpinner().addItemListener(lSymItem);
		getRunStartPanel().getEndTimeAbsSpinner().addItemListener(lSymItem);
		getCommandPanel().getCommandCB().addItemListener(lSymItem);
		// All three document callbacks rebuild the preview, so typing, deleting or attribute
		// changes in the options area all refresh it.
		getCommandPanel().getTaOptions().getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				onUpdatePreview();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				onUpdatePreview();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				onUpdatePreview();
			}
		});
		SymChangeListener lSymChange = new SymChangeListener();
		getRunStartPanel().getEndTimeRelSpinner().addChangeListener(lSymChange);
		getRunStartPanel().getDelayTimeSpinner().addChangeListener(lSymChange);
	}

	/**
	 * Enables Start only after the user field and both combos are filled, so the button cannot be
	 * used on empty lists.
	 */
	public void initDialog() {
		fillTextFields();
		fillComboboxes();
		getButtonPanel().getButtonStart().setEnabled(true);
	}

	/**
	 * Keeps whatever the field already holds when the saved GUI user is blank.
	 */
	private void fillTextFields() {
		final String userName = LocalGuiSettings.get().getUser();
		if (!StringUtils.isBlank(userName)) {
			getCommandPanel().getTfUserName().setText(userName);
		}
	}

	/**
	 * When called from the window-opened handler no item listener exists yet, so these selections
	 * do not trigger SymItem; the handler fires the command combo's item event explicitly
	 * afterwards.
	 */
	private void fillComboboxes() {
		List<Commands> commands = getDataAccess().getCommands();
		getCommandPanel().getCommandCB().setItems(commands);
		if (StringUtils.isNotBlank(commandName)) {
			getCommandPanel().getCommandCB().setSelectedLabel(commandName);
		}
		List<Clients> clients = getDataAccess().getAllClients();
		getCommandPanel().getClientCB().setItems(clients);
		// Preselects the client that matches the server currently selected in the connection
		// manager's server combo model.
		getCommandPanel().getClientCB().setSelectedItem(ServerConnectionManager.getServerCBModel().getSelectedItem());
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();
			if (getButtonPanel().getButtonCancel().equals(object))
				Cancel_actionPerformed(event);
			else if (getButtonPanel().getButtonStart().equals(object))
				Ok_actionPerformed(event);
		}
	}

	private void Cancel_actionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Shows a wait cursor and disables Start while running; every early return restores both so
	 * the user can correct input and retry. Checks run in this order: command, client, user name,
	 * options length, start time.
	 */
	private void Ok_actionPerformed(final ActionEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getButtonPanel().getButtonStart().setEnabled(false);
		final String name = getCommandPanel().getCommandCB().getSelectedLabel();
		if (StringUtils.isBlank(name)) {
			getCommandPanel().getCommandCB().requestFocus();
			String message = I18n.get("CommandDialog.Message.PleaseSelectCommand");
			JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		final Clients client = (Clients) getCommandPanel().getClientCB().getSelected();
		if (client == null) {
			getCommandPanel().getClientCB().requestFocus();
			final String message = I18n.get("CommandDialog.Message.PleaseSelectClient");
			JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		final String userName = StringUtils.trim(getCommandPanel().getTfUserName().getText());
		if (StringUtils.isBlank(userName)) {
			getCommandPanel().getTfUserName().requestFocus();
			String message = I18n.get("CommandDialog.Dialog.ErrorUsernameEmpty");
			JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Options are trimmed before the length check, so surrounding whitespace does not count.
		// Example: 1500 characters against a limit of 1024 produces the too-long message with 1,
		// 1500 and 1024.
		final String options = StringUtils.trim(getCommandPanel().getTaOptions().getText());
		if (StringUtils.length(options) > MAX_OPTIONS_LENGTH) {
			getCommandPanel().getTaOptions().requestFocus();
			String message = I18n.get("CommandDialog.Message.CommandTooLong", 1, StringUtils.length(options), MAX_OPTIONS_LENGTH);
			JXOptionPane.showMessageDialog(this, message, I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Startzeit ermitteln
		GregorianCalendar start = new GregorianCalendar();
		try {
			Date d = getStart();
			// getStart has already shown its own message and restored cursor and button, so
			// returning here is enough.
			if (d == null)
				return;
			start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		} catch (Exception e1) {
			JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"), I18n.get("Common.Title.Error"), JOptionPane.ERROR_MESSAGE);
			getRunStartPanel().getStartSpinner().requestFocus();
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		start.set(Calendar.SECOND, 0); // Sekunden auf 0 setzen
		// delay ermitteln
		Long duration = null;
		// The delay is only sent when its checkbox is ticked; otherwise null goes to the server.
		if (getRunStartPanel().getDelayTimeCheckBox().isSelected())
			duration = getRunStartPanel().getDelayTimeMinutes();
		// Endzeit ermitteln
		Long lifeTime = null;
		if (getRunStartPanel().getEndTimeCheckBox().isSelected())
			lifeTime = getRunStartPanel().getRelEndTimeMinutes();
		// The non-blank label check above is taken to mean an item is selected.
		final Commands command = (Commands) getCommandPanel().getCommandCB().getSelected();
		assert command != null;
		CommandEvents commandEvent = new CommandEvents();
		commandEvent.setCommandName(command.getName());
		commandEvent.setUserName(userName);
		commandEvent.setClientId(client.getId());
		commandEvent.setOptions(options);
		commandEvent.setType(CommandType.EXECUTE);
		// userName was proven non-blank above, so the owner is set to that same validated name.
		commandEvent.setOwner(StringUtils.isNotBlank(userName) ? userName : LocalGuiSettings.get().getUser());
		commandEvent.setPriority(0L);
		// The spinner value is turned into text and then into a Long by SEPUtils.toLong.
		commandEvent.setEol(SEPUtils.toLong(getCommandPanel().getSpinnerEol().getValue().toString()));
		// Nachfolgebefehl eintragen
		String followUp = getRunStartPanel().getFollowUpContent().getText();
		// Only an exactly empty string is mapped to null; whitespace-only text is stored as it is.
		if (followUp.equals(""))
			followUp = null;
		commandEvent.setFollowUp(followUp);
		CommandEvents persisted = null;
		StartCommandResultDto result;
		try {
			// A server-side InvalidValueException is shown with its own message and the dialog
			// stays open with Start re-enabled.
			result = getDataAccess().immediateStartOfCommandEvent(commandEvent, start.getTime(), duration, lifeTime, null);
		} catch (InvalidValueException e2) {
			JXOptionPane.showMessageDialog(this, e2.getMessage(), sTitle, JOptionPane.INFORMATION_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// The success notice closes itself after the timeout argument 3; the dialog is closed
		// afterwards whether or not a result came back.
		if (result != null) {
			String message = I18n.get("RunCommandDialog.Dialog.CommandEvent");
			TimedJOptionPane.showTimeoutDialog(this, message, sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, null, 3);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	/**
	 * Rebuilds the preview as the command's own text, then the options typed here, then the
	 * command's stored options, joined by single spaces. Example: command "run.sh", typed "-v",
	 * stored "-x" gives "run.sh -v -x". With no command selected the preview is emptied.
	 */
	private void onUpdatePreview() {
		List<String> parts = new ArrayList<>();
		Commands command = (Commands) getCommandPanel().getCommandCB().getSelected();
		if (command != null) {
			parts.add(StringUtils.trim(command.getCommand()));
			String eventOptions = StringUtils.trim(getCommandPanel().getTaOptions().getText());
			if (StringUtils.isNotBlank(eventOptions)) {
				parts.add(eventOptions);
			}
			if (StringUtils.isNotBlank(command.getOptions())) {
				parts.add(StringUtils.trim(command.getOptions()));
			}
		}
		getCommandPanel().getTaPreview().setText(parts.isEmpty() ? "" : Joiner.on(' ').join(parts));
	}

	/**
	 * Routes item events by source; events with a null source are ignored.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (object == null)
				return;
			if (object.equals(getRunStartPanel().getDelayTimeCheckBox()))
				delayTimeCheckBox_itemStateChanged(event);
			else if (object.equals(getRunStartPanel().getEndTimeCheckBox()))
				endTimeCheckBox_itemStateChanged(event);
			else if (object.equals(getRunStartPanel().getStartSpinner()))
				startSpinner_itemStateChanged(event);
			else if (object.equals(getRunStartPanel().getEndTimeAbsSpinner()))
				endTimeAbsSpinner_itemStateChanged(event);
			else if (object.equals(getCommandPanel().getCommandCB())) {
				final Commands command = (Commands) getCommandPanel().getCommandCB().getSelected();
				if (command != null) {
					// The stored user and host replace the current entries only when they are
					// non-blank, so an existing entry survives a command without them.
					if (StringUtils.isNotBlank(command.getUserName())) {
						getCommandPanel().getTfUserName().setText(command.getUserName());
					}
					if (StringUtils.isNotBlank(command.getHost())) {
						// The host is matched against the client combo by label.
						getCommandPanel().getClientCB().setSelectedLabel(command.getHost());
					}
				}
				onUpdatePreview();
			}
		}
	}

	private void delayTimeCheckBox_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED)
			getRunStartPanel().deselectDelay();
		else if (event.getStateChange() == ItemEvent.SELECTED)
			getRunStartPanel().selectDelay();
	}

	private void endTimeCheckBox_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.DESELECTED)
			getRunStartPanel().deselectEndTime();
		else if (event.getStateChange() == ItemEvent.SELECTED)
			getRunStartPanel().selectEndTime();
	}

	/**
	 * A new start time moves the absolute end spinner to the date computed by the panel and bounds
	 * it between the start and calculateMaxEndTime(start).
	 */
	private void startSpinner_itemStateChanged(final ItemEvent event) {
		final Calendar startCal = getRunStartPanel().getStartSpinner().getCalendar();
		final Date date = getRunStartPanel().changedStartTimeSpinner(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
		getRunStartPanel().getEndTimeAbsSpinner().setMinDate(startCal);
		getRunStartPanel().getEndTimeAbsSpinner().setMaxDate(getRunStartPanel().calculateMaxEndTime(startCal));
	}

	private void endTimeAbsSpinner_itemStateChanged(final ItemEvent event) {
		final Date date = getRunStartPanel().changedEndTimeAbsSpinner();
		final Date currentDate = (Date) getRunStartPanel().getEndTimeRelSpinner().getValue();
		// Skipping the update when both values agree to the minute stops the two end-time spinners
		// from setting each other back and forth through their listeners.
		if (HumanDate.compareDayAndYear(date, currentDate) && HumanDate.compareHoursAndMinutes(date, currentDate))
			return;
		getRunStartPanel().getEndTimeRelSpinner().setValue(date);
	}

	private class SymChangeListener implements ChangeListener {
		@Override
		public void stateChanged(final ChangeEvent event) {
			final Object obj = event.getSource();
			if (obj == getRunStartPanel().getEndTimeRelSpinner())
				endTimeRelSpinner_stateChanged(event);
			else if (obj == getRunStartPanel().getDelayTimeSpinner())
				delayTimeSpinner_stateChanged(event);
		}
	}

	private void endTimeRelSpinner_stateChanged(final ChangeEvent event) {
		final Date date = getRunStartPanel().changedEndTimeRelSpinner();
		final Date currentDate = getRunStartPanel().getEndTimeAbsSpinner().getDate();
		// Mirror of endTimeAbsSpinner_itemStateChanged; the same minute-level comparison prevents
		// the absolute and relative spinners from feeding each other endlessly.
		if (HumanDate.compareDayAndYear(date, currentDate) && HumanDate.compareHoursAndMinutes(date, currentDate))
			return;
		getRunStartPanel().getEndTimeAbsSpinner().setDate(date);
	}

	private void delayTimeSpinner_stateChanged(final ChangeEvent event) {
		getRunStartPanel().changedDelayTimeSpinner();
	}

	/**
	 * Reacts only to events whose source is this dialog.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent event) {
			final Object object = event.getSource();
			if (object == RunCommandDialog.this)
				RunCommandDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(final WindowEvent event) {
			final Object object = event.getSource();
			if (object == RunCommandDialog.this)
				RunCommandDialog_windowClosing(event);
		}
	}

	private void RunCommandDialog_windowOpened(final WindowEvent event) {
		assert connection != null;
		// In no-master mode the title omits the server name; otherwise it includes the
		// connection's server name.
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("RunCommandDialog.TitleServer", sTitle, connection.getServerName()));
		}
		setName(sTitle);
		// The order matters: fill the fields, attach listeners, then fire the command combo's item
		// event by hand so the preselected command's user and host are applied and the preview is
		// built. The final onUpdatePreview also covers the case where no command is selected.
		initDialog();
		initListener();
		getCommandPanel().getCommandCB().fireItemStateChanged();
		onUpdatePreview();
		getCommandPanel().getTaCommand().requestFocus();
	}

	private void RunCommandDialog_windowClosing(final WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saving bounds before dispose lets Placer.retrieveBounds restore size and position the next
	 * time the dialog is created.
	 */
	private void doDisposeAction() {
		// Position / Grösse sichern
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Fetched from the connection on every call, so connection must be non-null before any data is
	 * loaded.
	 */
	private RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	/**
	 * Takes the command picked in the command table (commands.CommandTableDialog) into the fields.
	 */
	public void fillTextFields2(String cmdName, String cmdText, String user, String client) {
		// The combo is set before the text fields, so when listeners are attached, the stored user
		// copied by SymItem is then overwritten by the user passed in here.
		getCommandPanel().getCommandCB().setSelectedLabel(cmdName);
		getCommandPanel().getTaCommand().setText(cmdText);
		getCommandPanel().getTfUserName().setText(user);
		getCommandPanel().getClientCB().setSelectedItem(client);
	}

	private CommandSettingsPanel getCommandPanel() {
		if (commandSettingsPanel == null) {
			// Created lazily in RUN mode; initialize reaches it through getMainTab, so it exists
			// before any listener uses it.
			commandSettingsPanel = new CommandSettingsPanel(CommandSettingsPanel.MODE.RUN);
		}
		return commandSettingsPanel;
	}

	private DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = new int[] { 6, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	private JPanel getMainTab() {
		if (mainTab == null) {
			mainTab = UIFactory.createJPanel();
			mainTab.setLayout(new BorderLayout());
			mainTab.add(getCommandPanel(), BorderLayout.CENTER);
		}
		return mainTab;
	}

	private JPanel getRunStartTab() {
		if (runStartTab == null) {
			runStartTab = UIFactory.createJPanel();
			runStartTab.setLayout(new BorderLayout());
			runStartTab.add(getRunStartPanel(), BorderLayout.CENTER);
		}
		return runStartTab;
	}

	private RunStartPanel getRunStartPanel() {
		if (runStartPanel == null) {
			// initialize reaches this through getRunStartTab, so the panel exists before the
			// end-time controls are hidden and before listeners are attached.
			runStartPanel = new RunStartPanel(connection);
		}
		return runStartPanel;
	}

	/**
	 * Converts the spinner date with serverTime into the connection's calendar and zeroes the
	 * seconds. On any exception it shows the date-format message, refocuses the spinner,
	 * re-enables Start, resets the cursor and returns null, which the caller treats as already
	 * handled.
	 */
	private Date getStart() {
		GregorianCalendar start = connection.getCalendar();
		try {
			Date d = getRunStartPanel().getStartSpinner().getDate();
			start.setTime(connection.getAccess().serverTime(d));
		} catch (Exception e) {
			getRunStartPanel().getStartSpinner().requestFocus();
			JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"), sTitle, JOptionPane.INFORMATION_MESSAGE);
			getButtonPanel().getButtonStart().setEnabled(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return null;
		}
		start.set(Calendar.SECOND, 0); // Sekunden auf 0 setzen
		return start.getTime();
	}

}
