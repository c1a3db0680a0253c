/*
 * Schedules a one-time run of a command on a chosen client. When the window opens, it picks the
 * server connection, prefills the start date from the server's time and starts a thread that loads
 * the client names before enabling the start button. Pressing start validates the fields and
 * builds a one-time schedule, a command event, a term from the start time to start plus the
 * default duration and, unless an existing command is reused, a new command, then submits them as
 * one transaction. The _useExistingCommand flag is set by fillTextFields2 and cleared by typing or
 * a client change, and it decides whether a command record is inserted. After success a timed
 * message is shown and the dialog closes; after a failed store the dialog stays open.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.CommandExecutor;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.commands.CommandTableDialog;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.SocketException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RunCommandDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 787848394693818204L;
	/**
	 * Serves as the window title, the caption of every message box and the component name.
	 */
	private final String sTitle = LocalStrings.getString("RunCommandDialog.Title_Start_File_or_command");
    /**
     * Prefix of the one-time schedule name; the term id is appended, so id 42 gives this text
     * followed by "42".
     */
    private String _immediateScheduleName = LocalStrings.getString("RunCommandDialog._Immediate");

    /**
     * Read again on each start press; it is expected as hours:minutes and falls back to "06:00".
     */
    private String defaultDuration = null;
    // Thread Object
    private Thread runner;

    /**
     * Stays null until the window opens; data access, server time and unique ids all go through
     * it.
     */
    private LocalDBConns dbConnection; // DB connection
    private final String PRIO = "0";
    private StartDataAccess dataAccess = null;
    /**
     * Set only outside no-master mode, so in no-master mode the client combo box is asked to
     * select null.
     */
    private String _serverName;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient(); /* logger */

    private RunCommandPanel runCommandPanel = null;
    private RunButtonPanel runButtonPanel = null;

    private boolean _useExistingCommand = false;
    private ChangeListener changeListener = new ChangeListener();
    /**
     * Filled from the loader thread through invokeLater, so fillTextFields2 finds a client in it
     * only after loading has finished.
     */
    private final StringComboBoxModel clientCBModel = new StringComboBoxModel();

    public RunCommandDialog(Frame parent) {
        super(parent);
        getContentPane().setLayout(new BorderLayout(5, 5));
        setSize(620, 400);
        setVisible(false);
        getContentPane().add(getCommandPanel(), BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
        getClientCB().setModel(clientCBModel);
        // Lets the user type into the client combo box to narrow and search its list.
        new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(getClientCB()));

        // ActionListener
        SymAction symAction = new SymAction();
        getCommandButton().addActionListener(symAction);
        getCancel().addActionListener(symAction);
        getOk().addActionListener(symAction);

        // Window Listener
        SymWindow symWindow = new SymWindow();
        this.addWindowListener(symWindow);

        // Typing in the user, name or command fields, or changing the client, clears the reuse
        // flag, so an edited form is stored as a new command.
        getClientCB().addItemListener(changeListener);
        getUserField().addKeyListener(changeListener);
        getCommandName().addKeyListener(changeListener);
        getCommandTPane().addKeyListener(changeListener);

        // Restores saved bounds when there are any; otherwise the 620x400 size set above is
        // centred.
        if(!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    /**
     * 
     * Constructor
     * @category Constructor
     */
    public RunCommandDialog() {
        this((Frame) null);
    }

    private void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Centres the dialog; for example, a 1920x1080 screen and a 620x400 dialog give the
        // location (650, 340).
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        requestFocus();
    }

    public void start() {
        // Only one loader thread at a time; a second call while it is set does nothing.
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("RunCommandDialog.runner");
            runner.start();
        }
    }

    public void stop() {
        if (runner != null) {
            runner.stop();
            // Clearing the field lets a later start() create a fresh thread.
            runner = null;
        }
    }

    // Thread - GetValues
    @Override
    public void run() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                fillTextFields();
            }
        });
        // Runs the client query on the loader thread; only the model update is posted to the event
        // thread.
        fillCB();
        // Posted after the runnable that fillCB posts, and the event queue runs them in order, so
        // the start button is enabled only once the client list has been set.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getOk().setEnabled(true);
                repaint();
            }
        });
    }

    /**
     * 
     * set settings
     * @category Manipulate
     */
    private void fillTextFields() {
        String ClipUser = ClipHandler.getClipped("user"); // User
        // A stored user becomes the default run user only when it is non-empty.
        if (ClipUser != null && ClipUser.length() > 0) {
            getUserField().setText(ClipUser);
        }

        getPriority().setText(PRIO); // Priority
    }

    /**
     * 
     * Fill ComboBox Client
     * @category Manipulate
     */
    private void fillCB() {
        // The server query runs on the calling thread, and only the finished array is handed to
        // the event thread.
        final String[] names = getDataAccess().getNamesFromClients();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // When the query returns null the model is left unchanged, but the server name is
                // still selected.
                if (names != null) {
                    clientCBModel.setItems(names);
                }
                getClientCB().setSelectedItem(_serverName);
            }
        });
    }

    /**
     * Prefills the form from a stored command so it can be run again without inserting a new
     * command record.
     */
    public void fillTextFields2(String cmdName, String cmdText, String user, String client) {
        getOk().requestFocus();
        getCommandName().setText(cmdName);
        getCommandTPane().setText(cmdText);
        getUserField().setText(user);
        // The client is selected only when the list already contains it; otherwise the current
        // selection stays.
        if (clientCBModel.contains(client)) {
            getClientCB().setSelectedItem(client);
        }
        // Set last, because selecting the client above can fire an item event that clears this
        // flag.
        _useExistingCommand = true;
    }

    /**
     * 
     * prefill DateField with result from database
     * @category Manipulate
     */
    private void fillDate() {

        TimeService fdate = new CajoTimeAccess(dbConnection);
        // Asks the server, not the local clock, for the current date and time.
        String dateString = fdate.currentDateTime();
        Date date = null;
        try {
            // When parsing fails, the date chooser keeps its own default date.
            date = DateUtils.varStrToDate(dateString);
            getStartSpinnerComboBox().setDate(date);
        } catch (ParseException e) {
            //           fill with default of datechooser
        }
    }

    /**
     * 
     * return the highest id of the terms
     * @category Get
     * @return integer
     */
    private int getMaxID() {
        // One above this value becomes the shared id of the command event and the term, and the
        // suffix of the schedule name.
        int maxId = getDataAccess().getMaxIdFromTerms();
        return maxId;
    }

    private class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getCancel()) {
                Cancel_actionPerformed(event);
            } else if (object == getOk()) {
                Ok_actionPerformed(event);
            } else if (object == getCommandButton()) {
                CommandButton_actionPerformed(event);
            }
        }
    }

    /**
     * 
     * cancels the dialog with no further actions
     * @category Button action
     * @param event
     */
    private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    private void CommandButton_actionPerformed(java.awt.event.ActionEvent event) {
        // A wait cursor is shown while the command table dialog is open; because that dialog is
        // modal, setVisible returns only when it closes.
        getCommandButton().setCursor(java.awt.Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            CommandTableDialog CommandTable = new CommandTableDialog(this,
                    dbConnection);
            CommandTable.setModal(true);
            CommandTable.setVisible(true);
        } catch (Exception e) {
        }
        // Any exception from the table dialog is ignored, so the cursor is reset either way.
        getCommandButton().setCursor(java.awt.Cursor
                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * 
     * check the entries, generate the entires for all tables and execute the
     * transaction.
     * @category Button action
     * @param event
     */
    private void Ok_actionPerformed(ActionEvent event) {
        getOk().setCursor(java.awt.Cursor
                .getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Disabled while the request is handled so a second click cannot submit it twice.
        getOk().setEnabled(false);
        // Temporary variables
        FormatedDate fd = new FormatedDate();
        GregorianCalendar start = new GregorianCalendar();
        Date d = null;
        try {
            d = getStartSpinnerComboBox().getDate();
            // Replaces the default calendar with the current one, set to the chosen date.
            start = (GregorianCalendar)Calendar.getInstance();
            start.setTime(d);
        } catch (Exception e) {
            JXOptionPane.showMessageDialog(
                    this,
                    LocalStrings
                    .getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
                    sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getStartSpinnerComboBox().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(
                    java.awt.Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Start times are kept to whole minutes.
        start.set(Calendar.SECOND, 0); // no seconds
        Integer min = new Integer(start.get(Calendar.MINUTE));
        Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
        Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
        // Calendar months count from zero, so March (2) becomes 3.
        Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
        Integer yea = new Integer(start.get(Calendar.YEAR));
        String converted = null;
        // An empty result marks a date that could not be converted; it is checked right below.
        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon,
                yea));

        if (converted.equals("")) {
            JXOptionPane.showMessageDialog(
                    this,
                    LocalStrings
                    .getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
                    sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getStartSpinnerComboBox().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(
                    java.awt.Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // end of date check **********************************

        // acquire data
        if (getCommandTPane().getText().equals("")
                || getUserField().getText().equals("")
                || getClientCB().getSelectedItem() == null) {
            // Also reached when the command text, the user or the client is missing.
            JXOptionPane.showMessageDialog(this,
                    LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle,
                    JXOptionPane.INFORMATION_MESSAGE);
            getCommandTPane().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(java.awt.Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        } else {

            Schedule schedule = new Schedule();
            CommandEvent commandEvent = new CommandEvent();
            Command command = new Command();
            Term term = new Term();

            // For example, a highest term id of 41 gives id 42, the schedule name prefix plus
            // "42", and event and term id "42".
            int id = getMaxID() + 1;
            String sId = new Integer(id).toString();
            String _immediateScheduleNameWithId = _immediateScheduleName + sId;
            String sStartTime = TimeUtils.convertTime(min, hou);
            String sStartDate = null;
            // StartDate
            d = DateUtils.timeStampStrToDate(converted);
            // The converted start is parsed back into a date and formatted as the schedule's start
            // date.
            sStartDate = DateUtils.dateToTableFormat(d);

            defaultDuration = DefaultsAccess.getDefaultsEntryDuration(dbConnection);
            // A missing or empty default duration falls back to six hours.
            if (defaultDuration == null || defaultDuration.length() == 0) {
                SesamLogger.getInstance().info("get default duration from table 'defaults' failed, use '06:00' as default value");
                defaultDuration = "06:00";
            }


            // ***** insert schedule data *****
            schedule.setAbsFlag("1"); // AbsFlag =1 => one time
            schedule.setCycFlag("0");
            // Seconds are appended, so "06:00" is stored as "06:00:00".
            schedule.setDuration(defaultDuration + ":00");
            schedule.setExec("1");
            schedule.setName(_immediateScheduleNameWithId);
            schedule.setStartDate(sStartDate);
            schedule.setStartTime(sStartTime);
            schedule.setEndDate("NULL");

            // **** insert data into event databases ****
            getCommandTPane().getText();
            // Only a new command gets a generated name: the name field, or "Command" when it is
            // empty, then "_" and a unique id from the server.
            if (!_useExistingCommand) { // no current command - create new one
                try {
                    // Build a CmdName
                    String cmdName = getCommandName().getText();
                    if(cmdName == null || cmdName.length() == 0) {
                        cmdName = "Command";
                    }
                    String CmdName = cmdName + "_" + getUniqueId();
                    // Names are cut to at most 32 characters, so a 40-character result loses its
                    // last 8.
                    if (CmdName.length() > 32) {
                        CmdName = CmdName.substring(0, 32);
                    }
                    command.setName(CmdName);
                    commandEvent.setObject(CmdName);
                } catch (SocketException e) {
                    // When no unique id can be obtained the handler reports it and the command
                    // name is left unset.
                    ExceptionHandler.handleException(e);
                }
            }
            command.setCommand(getCommandTPane().getText());
            commandEvent.setCommand(getCommandTPane().getText());

            // User
            String user = getUserField().getText();
            if (user == null || user.length() == 0) {
                getUserField().requestFocus();
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle,
                        JXOptionPane.INFORMATION_MESSAGE);
                return;
            }

            // The same user is written to both the command and the event.
            command.setUserName(user);
            commandEvent.setUserName(user);
            // Host
            String host = (String) getClientCB().getSelectedItem();
            if (host == null || host.length() == 0) {
                getClientCB().requestFocus();
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle,
                        JXOptionPane.INFORMATION_MESSAGE);
                return;
            } else {
                command.setHost(host);
                commandEvent.setHost(host);
            }

            // The owner is the stored "user" entry, not the user field, so the owner and the run
            // user can differ.
            command.setOwner(ClipHandler.getClipped("user"));
            commandEvent.setOwner(ClipHandler.getClipped("user"));
            // The command and the term are both given type "X".
            command.setType("X");
            commandEvent.setId(sId);
            commandEvent.setSchedule(_immediateScheduleNameWithId);
            commandEvent.setPriority(PRIO);
            term.setId(sId);
            term.setNextExec(converted);
            // duration is given as hours:minutes
            String[] durationParts = defaultDuration.split(":");
            start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(durationParts[0]));
            // A duration without minutes adds whole hours only.
            if (durationParts.length > 1) {
                start.add(Calendar.MINUTE, Integer.parseInt(durationParts[1]));
            }
            min = new Integer(start.get(Calendar.MINUTE));
            hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
            day = new Integer(start.get(Calendar.DAY_OF_MONTH));
            mon = new Integer(start.get(Calendar.MONTH) + 1);
            yea = new Integer(start.get(Calendar.YEAR));

            converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day,
                    mon, yea));
            // Written back into converted, so the log line below reports this end time.
            term.setNextEnd(converted);
            term.setSchedule(_immediateScheduleNameWithId);
            term.setType("X");
            Vector<Markable> vTransAction = new Vector<Markable>();

            // All four records are marked for insertion, but the command record is only added to
            // the transaction when it is new.
            schedule.setInsert(true); // will insert schedule
            commandEvent.setInsert(true); // will insert command event
            term.setInsert(true); // will insert term
            command.setInsert(true); // will insert command
            // When a stored command with this name exists, it replaces the one built above and the
            // event points at its name.
            if (_useExistingCommand) {
                Command cmd = getDataAccess().getCommand(getCommandName().getText());
                if (cmd != null) {
                    command = cmd;
                    commandEvent.setObject(cmd.getName());
                }
            }

            String yesText = LocalStrings.getString("RunCommandDialog._Yes");
            String noText = LocalStrings.getString("RunCommandDialog._No");
            Object[] options = { yesText, noText };
            String msg = LocalStrings.getString("RunCommandDialog.Do_start") + " '" + getCommandTPane().getText() + "'"; //$NON-NLS-1$
            // The name field in the confirmation dialog is editable only for a new command.
            boolean tfEnabled = !_useExistingCommand;

            // Asks again until the user confirms a name that is free, confirms the reused command,
            // or declines.
            while (true) {
                Object[] answer = JXOptionPane.showTextFieldDialog(this, msg, sTitle, command.getName(), tfEnabled, null);
                // The first element is the button reply and the second is the text from the name
                // field.
                int reply = (int) answer[0];
                String commandName = (String) answer[1];
                // Editing the proposed name turns a reused command into a new one, so it will be
                // inserted and checked for clashes.
                if(!commandName.equals(command.getName())) {
                    _useExistingCommand = false;
                }
                if (reply == JOptionPane.YES_OPTION) {
                    command.setName(commandName);
                    commandEvent.setObject(commandName);
                } else {
                    // Declining or closing the prompt re-enables the start button and leaves the
                    // form as it was.
                    if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION || reply == JOptionPane.CANCEL_OPTION) {
                        getOk().setEnabled(true);
                        getOk().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                }

                Command cmd = getDataAccess().getCommand(commandName);
                // A new command whose name already exists shows an error and the prompt again; a
                // reused command passes because its own name naturally exists.
                if (cmd != null && !_useExistingCommand) {
                    String message = String.format(LocalStrings.getString("RunCommandDialog.Message_Command_already_exists_P1"), commandName);
                    JXOptionPane.showMessageDialog(this, message, sTitle,
                            JXOptionPane.ERROR_MESSAGE);
                    continue;
                }
                break;
            }

            // Transaction
            if (!_useExistingCommand) {
                // The new command is queued first, ahead of the schedule, the event that names it
                // and the term.
                vTransAction.add(command);
            }
            vTransAction.add(schedule);
            vTransAction.add(commandEvent);
            vTransAction.add(term);
            // A failure is reported and the dialog stays open for another attempt.
            boolean stored = false;
            try {
                // Exceptions go to the exception handler without the extra message box, and in
                // both cases stored stays false.
                stored = getDataAccess().executeTransaction(vTransAction);
                if (!stored) {
                    JXOptionPane.showMessageDialog(this, "The command event could not be stored on the server.", sTitle, JXOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                ExceptionHandler.handleException(e);
            }
            // The dialog stays open; a retry reads the highest term id again and builds all
            // records anew.
            if (!stored) {
                getOk().setEnabled(true);
                getOk().setCursor(java.awt.Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }

            // end of transaction **********************************************

            // ************ end of insert data ************


            sesamLogger.info("Command Event " + _immediateScheduleNameWithId + " for pool " + getCommandTPane().getText() + " spooled for execution between " + sStartDate + " and " + converted);
            // Create Message Window
            Object message = LocalStrings.getString("RunCommandDialog.Dialog_Command_event");
            // The confirmation closes itself after a short timeout (3 passed as the last
            // argument).
            TimedJOptionPane.showTimeoutDialog(this, message, sTitle,
                    JOptionPane.CLOSED_OPTION, JOptionPane.INFORMATION_MESSAGE,
                    null, null, 3);
            try {
                // Stops the loader thread before the dialog is disposed.
                this.stop();
            } catch (Exception e) {
            }
            doDisposeAction();
            getOk().setCursor(java.awt.Cursor
                    .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    private class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == RunCommandDialog.this)
                RunCommandDialog_windowOpened(event);
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == RunCommandDialog.this)
                RunCommandDialog_windowClosing(event);
        }
    }

    // function for window open
    private void RunCommandDialog_windowOpened(java.awt.event.WindowEvent event) {
        // retrieve DB-Connection
        if (ServerConnectionManager.isNoMasterMode()) {
            // In no-master mode the master connection is used and no server name is recorded.
            dbConnection = ServerConnectionManager.getMasterConnection();
        } else {
            // The server selected in the shared combo box when the window opens fixes this
            // dialog's connection; later changes there are not followed.
            _serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(_serverName);
        }

        if (ServerConnectionManager.isNoMasterMode()) {
            setTitle(sTitle);
        } else {
            // The server name is appended to the title, followed by a closing bracket.
            setTitle(sTitle + LocalStrings.getString("RunCommandDialog.Title_Server_") + dbConnection.serverName + "]");
        }
        setName(sTitle);

        try {
            // Runs only after the connection is set, since both the server time and the loader
            // thread use it.
            fillDate();
            start();
        } catch (Exception e) {
        }
        try {
            getCommandTPane().requestFocus();
        } catch (Exception e) {

        }
    }

    // function for window closing
    private void RunCommandDialog_windowClosing(java.awt.event.WindowEvent event) {
        try {
            this.stop();
        } catch (Exception e) {
        }

        doDisposeAction();
    }

    private void doDisposeAction() {
        try {
            // Saving the bounds first lets the next dialog restore them in its constructor.
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }

    private StartDataAccess getDataAccess() {
        // Created on first use with the connection current at that moment and kept afterwards; the
        // first use comes after the window has opened.
        if (dataAccess == null) {
            dataAccess = new StartDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    private javax.swing.JTextField getCommandName() {
        return getCommandPanel().getCommandName();
    }

    private javax.swing.JTextPane getCommandTPane() {
        return getCommandPanel().getCommandTPane();
    }

    private javax.swing.JTextField getPriority() {
        return getCommandPanel().getPriority();
    }

    private javax.swing.JTextField getUserField() {
        return getCommandPanel().getUserField();
    }

    private com.jidesoft.combobox.ListComboBox getClientCB() {
        return getCommandPanel().getClientCB();
    }

    private javax.swing.JButton getCommandButton() {
        return getCommandPanel().getCommandButton();
    }

    private com.jidesoft.combobox.DateComboBox getStartSpinnerComboBox() {
        return getButtonPanel().getStartSpinnerComboBox();
    }
    private javax.swing.JButton getOk() {
        // The button panel's start button acts as the OK button.
        return getButtonPanel().getStart();
    }

    private javax.swing.JButton getCancel() {
        return getButtonPanel().getCancel();
    }

    private RunCommandPanel getCommandPanel() {
        // Created on first use; the constructor triggers that use when it lays out the content
        // pane.
        if (runCommandPanel == null) {
            runCommandPanel = new RunCommandPanel();
        }
        return runCommandPanel;
    }

    private RunButtonPanel getButtonPanel() {
        if (runButtonPanel == null) {
            runButtonPanel = new RunButtonPanel();
        }
        return runButtonPanel;
    }

    private String getUniqueId() throws SocketException {
        // The server hands out the id, so a lost connection ends in a SocketException.
        return CommandExecutor.getUniqueId(getServerConnection());
    }

    /**
     * Only typed characters and client item changes clear the reuse flag; navigation keys such as
     * the arrows fire no key-typed event and leave it as it is.
     */
    private class ChangeListener implements KeyListener, ItemListener {

        @Override
        public void keyPressed(KeyEvent e) {}

        @Override
        public void keyReleased(KeyEvent e) {}

        @Override
        public void keyTyped(KeyEvent e) {
            _useExistingCommand = false;
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            _useExistingCommand = false;
        }

    }

}
