/*
 * Lets a user start a command once, at a chosen time, on a chosen client, and sends it to the
 * server as one transaction of command, term, schedule and command event records. The constructor
 * builds the two panels and wires the listeners. Opening the window picks the server connection,
 * presets the start date from the server clock and starts a loader thread that fills the user,
 * priority and client list and enables OK. The OK handler checks the input, derives ids, names and
 * times, asks for confirmation and submits. The shared flag _useExistingCommand is set by
 * fillTextFields2 and cleared by edits, and it decides whether a stored command is reused.
 * dbConnection must be set in windowOpened before the first getDataAccess call, because the data
 * access object is created once and kept.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListComboBoxSearchable;
import com.jidesoft.grid.ListComboBoxShrinkSearchableSupport;

import de.dorrora.sesam.gui.client.CommandTableDialog;
import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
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

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Implements Runnable so that loading data from the server in run() happens on a separate thread
 * after the window opens, not while it is being shown.
 */
public class RunCommandDialog extends javax.swing.JDialog implements Runnable {

    private static final long serialVersionUID = 787848394693818204L;

    /**
     * Base window title; it is also the caption of every message box shown by the OK handler.
     */
    private final String sTitle = LocalStrings.getString("RunCommandDialog.Title_Start_File_or_command");
    /** Name prefix of the dummy schedule used for immediate execution */
    private String _immediateScheduleName = LocalStrings.getString("RunCommandDialog._Immediate");

    /**
     * Read from the server defaults on each OK click. It is used as an hour count twice: as the
     * schedule duration "hh:00" and as the hours added to the start to get the term end. For
     * example "3" gives "3:00", and a start at 10:15 ends at 13:15.
     */
    private String defaultDuration = null;

    /**
     * The loader thread; null means none was started, or stop() has cleared it.
     */
    private Thread runner;
    /**
     * Stays null until RunCommandDialog_windowOpened looks it up; getDataAccess, getUniqueId,
     * fillDate and the command table dialog all depend on it.
     */
    private LocalDBConns dbConnection;
    /**
     * Shown in the priority field and written as the command event priority; the OK handler always
     * uses this constant, whatever the field shows.
     */
    private final String PRIO = "0";

    /**
     * Created on the first getDataAccess call and then kept, so it stays bound to the connection
     * that dbConnection held at that moment.
     */
    private StartDataAccess dataAccess = null;
    /**
     * Server selected in the global server combo when the window opened; it is used to find the
     * connection and to preselect the client of the same name.
     */
    private String _serverName;
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Constructs a new class.
     * 
     * @param owner
     *            The owner of this class.
     */
    public RunCommandDialog(Frame owner) {
        // Create the dialog.
        super(owner);

        // Use the dialog to layout the components.
        getContentPane().setLayout(new BorderLayout(5, 5));
        // Fallback size; Placer.retrieveBounds below may replace it with stored bounds.
        setSize(620, 400);
        setVisible(false);

        // The panel getters create the panels on first call, so adding them here fixes the
        // instances that every later field and button getter returns.
        getContentPane().add(getCommandPanel(), BorderLayout.CENTER);
        getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

        // Final setup
        getClientCB().setModel(clientCBModel);
        // Adds type-ahead search to the client combo box; the created support objects are not kept
        // in any field.
        new ListComboBoxShrinkSearchableSupport(new ListComboBoxSearchable(getClientCB()));

        // One listener serves the command, cancel and OK buttons and tells them apart by event
        // source.
        SymAction lSymAction = new SymAction();
        getCommandButton().addActionListener(lSymAction);
        getCancel().addActionListener(lSymAction);
        getOk().addActionListener(lSymAction);
        // Loads the data when the window opens and stops the loader when it closes.
        SymWindow aSymWindow = new SymWindow();

        this.addWindowListener(aSymWindow);
        // Editing the client, user, command name or command text clears _useExistingCommand, so a command picked
        // through fillTextFields2 is reused only while these fields stay as they were filled.
        getClientCB().addItemListener(changeListener);
        getUserField().addKeyListener(changeListener);
        getCommandName().addKeyListener(changeListener);
        getCommandTPane().addKeyListener(changeListener);

        // When no stored bounds are restored the call returns false and the dialog is centered
        // with the size set above; doDisposeAction stores the bounds again on close.
        if (!Placer.retrieveBounds(this))
            centerScreen();
    }

    /**
     * Constructs a new class.
     */
    public RunCommandDialog() {
        // The cast selects the Frame constructor, so the dialog is created with no owner.
        this((Frame) null);
    }

    /**
     * Centers the Frame in the screen
     */
    private void centerScreen() {
        // Centers the current bounds on the screen; for example a 1920x1080 screen and a 620x400
        // dialog give the location (650, 340).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation(((dim.width - abounds.width) / 2), ((dim.height - abounds.height) / 2));
        this.requestFocus();
    }

    /**
     * Starts a new thread.
     */
    public void start() {
        // Only run() is ever given to the thread. runner is cleared only by stop(), so once a
        // thread has been started, further start() calls do nothing until stop() is called.
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("RunCommandDialog.runner");
            runner.start();
        }
    }

    /**
     * Stops thread.
     */
    public void stop() {
        // Ends the loader thread if one was started and clears the reference so start() can create
        // a new one; callers wrap this call in try/catch.
        if (runner != null) {
            runner.stop();
            runner = null;
        }
    }

    /**
     * Runs on the loader thread. OK is enabled only after the fields and the client list are
     * filled, so the handler cannot run while the list is still loading.
     */
    public void run() {
        fillTextFields();
        fillCB();

        getOk().setEnabled(true);

        repaint();
    }

    /**
     * Auto-fill the text fields: the user is taken from the clipboard if provided, and the priority is set to its default.
     */
    private void fillTextFields() {
        // weiche User dazu vom CLIPBOARD wenn vorhanden:
        String clippedUser = Globals.getClipped("user");
        // A missing or empty "user" clip leaves the user field as it is.
        if (clippedUser != null && clippedUser.length() > 0) {
            getUserField().setText(clippedUser);
        }
        // Setze Prioritaet auf Default:
        getPriority().setText(PRIO);
    }

    /** Autofill the combobox */
    private void fillCB() {
        // A null result leaves the model unchanged, which is empty on first load.
        String[] names = getDataAccess().getNamesFromClients();
        if (names != null) {
            clientCBModel.setItems(names);
        }
        // Preselects the client that has the same name as the current server.
        getClientCB().setSelectedItem(_serverName);
    }

    /**
     * Autofill the command field.
     * 
     * @param commandNameText
     * @param commandText
     * @param user
     * @param clientName
     */
    public void fillTextFields2(String commandNameText, String commandText, String user, String clientName) {
        // Fills the fields from a chosen stored command and marks it for reuse; the OK handler
        // later looks the command up again by the name field.
        getOk().requestFocus();
        getCommandName().setText(commandNameText);
        getCommandTPane().setText(commandText);
        getUserField().setText(user);
        // The client is selected only if the loaded list contains it; otherwise the current
        // selection stays.
        if (clientCBModel.contains(clientName)) {
            getClientCB().setSelectedItem(clientName);
        }
        // Set after the fields are filled because changing the client selection can fire the item
        // listener, which clears this flag.
        _useExistingCommand = true;
    }

    /**
     * Presets the start date with the current date and time of the server.
     */
    private void fillDate() {
        // Uses the server's clock through the connection, so the preset start is server time, not
        // local time.
        TimeService fdate = new CajoTimeAccess(dbConnection);
        String dateString;
        dateString = fdate.currentDateTime();
        Date date = null;
        try {
            // If the server string cannot be parsed, the exception is ignored and the date combo
            // keeps its own value.
            date = DateUtils.varStrToDate(dateString);
            getStartSpinnerComboBox().setDate(date);
        } catch (ParseException e) {   }
    }

    /**
     * Gets the maxID attribute of the RunCommandDialog object
     * 
     */
    private int getMaxID() {
        // The OK handler adds 1 to this maximum term id to get the id of the new term and command
        // event.
        int maxId = getDataAccess().getMaxIdFromTerms();
        return maxId;
    }

    private class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == getCancel())
                Cancel_actionPerformed(event);
            else if (object == getOk())
                Ok_actionPerformed(event);
            else if (object == getCommandButton())
                CommandButton_actionPerformed(event);
        }
    }

    /**
     * Cancel goes straight to doDisposeAction, which stores the bounds and disposes the dialog.
     */
    private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Displays the CommandTableDialog modally.
     */
    private void CommandButton_actionPerformed(java.awt.event.ActionEvent event) {
        // The wait cursor covers the modal command table dialog; setVisible blocks until that
        // dialog closes. Exceptions are swallowed, so the default cursor is always restored
        // afterwards.
        getCommandButton().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            CommandTableDialog CommandTable = new CommandTableDialog(this, dbConnection);
            CommandTable.setModal(true);
            CommandTable.setVisible(true);
        } catch (Exception e) {

        }
        getCommandButton().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Collect all data for the Dialog.
     */
    private void Ok_actionPerformed(java.awt.event.ActionEvent event) {

        // OK is disabled to block a second submission; each early exit that reports a date, input,
        // cancel or storage problem enables it again and resets the cursor.
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        getOk().setEnabled(false);

        // Collect all data for the Dialog.
        FormatedDate fd = new FormatedDate();
        GregorianCalendar start = new GregorianCalendar();
        Date d = null;
        // Any exception here, including a null date that makes setTime fail, shows the format
        // message and ends the handler.
        try {
            d = getStartSpinnerComboBox().getDate();
            start = (GregorianCalendar) Calendar.getInstance();
            start.setTime(d);
        } catch (Exception e) {
            // If an incorrect date or time is specified, return.
            JXOptionPane
                    .showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getStartSpinnerComboBox().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Seconds are cleared because terms and schedules hold times only to the minute.
        start.set(Calendar.SECOND, 0);

        // Split the start date
        Integer min = new Integer(start.get(Calendar.MINUTE));
        Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
        Integer day = new Integer(start.get(Calendar.DAY_OF_MONTH));
        // Calendar months start at 0, so March reads as 2 and is stored as 3.
        Integer mon = new Integer(start.get(Calendar.MONTH) + 1);
        Integer yea = new Integer(start.get(Calendar.YEAR));
        String converted = null; // covers Start Date, Start Time for corresponding Term item.
        // The start is rebuilt as a terms date string; an empty result is treated as an invalid
        // date.
        converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
        if (converted.equals("")) {
            JXOptionPane
                    .showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getStartSpinnerComboBox().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Check if all input fields have gotten entries
        if (getCommandTPane().getText().equals("") || getUserField().getText().equals("") || (getClientCB().getSelectedItem() == null)) {
            JXOptionPane
                    .showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
            getCommandTPane().requestFocus();
            getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        else {
            Schedule schedule = new Schedule();
            CommandEvent commandEvent = new CommandEvent();
            Command command = new Command();
            Term term = new Term();
            // set up the parameters
            String sId, immediateScheduleName, user;
            // The id is the largest term id plus one, for example 41 gives "42". It serves as term
            // id and command event id, and it is appended to the schedule name prefix.
            int id = getMaxID() + 1;
            sId = new Integer(id).toString();
            immediateScheduleName = _immediateScheduleName + sId;

            // The start time string holds only hours and minutes; the start date is parsed back
            // from the terms string and formatted for the schedule table.
            String sStartTime = TimeUtils.convertTime(min, hou); // just start time
            d = DateUtils.timeStampStrToDate(converted); // set start date object of start date/time object
            String sStartDate = DateUtils.dateToTableFormat(d); // start date in table format
            defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);

            // The schedule built here exists only to carry this one run; it gets the start date
            // and time set above.
            schedule.setAbsFlag("1");
            schedule.setCycFlag("0");
            schedule.setDuration(defaultDuration + ":" + "00");
            schedule.setExec("1");
            schedule.setName(immediateScheduleName);
            schedule.setStartDate(sStartDate);
            schedule.setStartTime(sStartTime);
            schedule.setEndDate("NULL");

            getCommandTPane().getText();
            String sUniqueCommandname = null;

            // Only calculate command name if the command shall be inserted as new command (i.e. the user has not selected an existing command)
            if (!_useExistingCommand) {
                try {
                    String name = getCommandName().getText();
                    if (name == null || name.length() == 0) {
                        name = "Command";
                    }
                    sUniqueCommandname = name + "_" + getUniqueId();
                    if (sUniqueCommandname.length() > 50)
                        sUniqueCommandname = sUniqueCommandname.substring(0, 50);
                    command.setName(sUniqueCommandname);
                    commandEvent.setObject(sUniqueCommandname);
                } catch (SocketException e) {
                    ExceptionHandler.handleException(e);
                }
            }

            // The event always gets the typed text; the command keeps it only when it is new,
            // because a reused command replaces this object below.
            command.setCommand(getCommandTPane().getText());
            commandEvent.setCommand(getCommandTPane().getText());

            user = getUserField().getText();
            if (user == null || user.length() == 0) {
                getUserField().requestFocus();
                JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
                return;
            }
            command.setUserName(user);
            commandEvent.setUserName(user);

            String selectedHost = (String) getClientCB().getSelectedItem();
            if (selectedHost == null || selectedHost.length() == 0) {
                getClientCB().requestFocus();
                JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
                return;
            }

            command.setHost(selectedHost);
            commandEvent.setHost(selectedHost);
            // The owner comes from the "user" clip, not from the user field.
            command.setOwner(Globals.getClipped("user"));
            commandEvent.setOwner(Globals.getClipped("user"));
            command.setType("X");
            commandEvent.setId(sId);
            commandEvent.setSchedule(immediateScheduleName);
            commandEvent.setPriority(PRIO);
            term.setId(sId);

            // The term runs from the start to the start plus defaultDuration hours. The calendar
            // carries the overflow into the day, month and year, so 23:30 plus 2 hours gives 01:30
            // on the next day.
            term.setNextExec(converted);
            start.add(java.util.GregorianCalendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));
            min = new Integer(start.get(Calendar.MINUTE));
            hou = new Integer(start.get(Calendar.HOUR_OF_DAY));
            day = new Integer(start.get(Calendar.DAY_OF_MONTH));
            mon = new Integer(start.get(Calendar.MONTH) + 1);
            yea = new Integer(start.get(Calendar.YEAR));

            converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
            term.setNextEnd(converted);

            term.setSchedule(immediateScheduleName);
            term.setType("X");

            // All necessary datasets are collected in a vector ...
            Vector<Markable> vTransAction = new Vector<Markable>();
            // and attached with  the insert flag:

            schedule.setInsert(true);
            // Every record is marked for insertion; a reused command is later left out of the
            // vector, so it is not inserted.
            commandEvent.setInsert(true);
            term.setInsert(true);
            command.setInsert(true);

            // Check if user wants to use an existing command:
            if (_useExistingCommand) {
                // Looks up the stored command by the name field; if it is not found, the command
                // built above stays in place.
                Command cmd = getDataAccess().getCommand(getCommandName().getText());
                if (cmd != null) {
                    command = cmd;
                    commandEvent.setObject(cmd.getName());
                }
            }

            String string1 = LocalStrings.getString("RunCommandDialog._Yes");
            String string2 = LocalStrings.getString("RunCommandDialog._No");

            Object[] options = {string1, string2};

            // The question quotes the command text, not the command name.
            String msg = LocalStrings.getString("RunCommandDialog.Do_start") + " '" + getCommandTPane().getText() + "'";
            // The loop repeats only after a name clash is reported; every other path returns.
            while (true) {
                // use existing command? (i.e. text field is disabled)
                boolean tfEnabled = _useExistingCommand ? false : true;
                // answer[0] holds the chosen option and answer[1] the name in the text field.
                Object[] answer = JXOptionPane.showTextFieldDialog(this, msg, sTitle, command.getName(), tfEnabled);

                int reply = (Integer) answer[0];
                String commandName = (String) answer[1];

                // An edited name goes to both the command and the event object, so the two stay
                // consistent.
                if (!commandName.equals(command.getName())) {
                    command.setName(commandName);
                    commandEvent.setObject(commandName);
                }

                // Declining, closing or cancelling the question leaves the dialog open with OK
                // enabled again.
                if (reply == JXOptionPane.NO_OPTION || reply == JXOptionPane.CLOSED_OPTION || reply == JXOptionPane.CANCEL_OPTION) {
                    getOk().setEnabled(true);
                    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // Only a new command must have a free name; after the error the question is shown
                // again with the same name so the user can change it.
                if (getDataAccess().getCommand(commandName) != null && !_useExistingCommand) {
                    String message = String.format(LocalStrings.getString("RunCommandDialog.Message_Command_already_exists_P1"), commandName);
                    JXOptionPane.showMessageDialog(this, message, sTitle, JXOptionPane.ERROR_MESSAGE);
                    continue;
                }
                // Only a new command is sent; a reused one is referenced only by name through the
                // event object.
                if (!_useExistingCommand) {
                    vTransAction.add(command);
                }
                vTransAction.add(term);
                vTransAction.add(schedule);
                vTransAction.add(commandEvent);
                // A failing transaction is reported and the dialog stays open for another attempt.
                boolean stored = false;
                try {
                    // ... and sent to the server:
                    stored = getDataAccess().executeTransaction(vTransAction);
                    if (!stored) {
                        JXOptionPane.showMessageDialog(this, "The command event could not be stored on the server.", sTitle, JXOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    ExceptionHandler.handleException(e);
                }
                // A new OK click builds a new vector, so records from this failed attempt are not
                // sent again.
                if (!stored) {
                    getOk().setEnabled(true);
                    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // At this point converted holds the term end, so the log shows the period from
                // start date to end.
                sesamLogger.info("Command Event " + immediateScheduleName + " for pool " + getCommandTPane().getText() + " spooled for execution between " + sStartDate
                        + " and " + converted);
                Object message = LocalStrings.getString("RunCommandDialog.Dialog_Command_event");
                // The success message closes itself after a timeout; then the loader is stopped
                // and the dialog is disposed.
                TimedJOptionPane.showTimeoutDialog(this, message, sTitle, JXOptionPane.DEFAULT_OPTION, JXOptionPane.INFORMATION_MESSAGE, null, null, 3);
                try {
                    stop();
                } catch (Exception e) {
                }
                doDisposeAction();
                getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        }
    }

    /**
     * Reacts only to events of this dialog and passes them to the handlers below.
     */
    private class SymWindow extends java.awt.event.WindowAdapter {
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == RunCommandDialog.this)
                RunCommandDialog_windowOpened(event);
        }

        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == RunCommandDialog.this)
                RunCommandDialog_windowClosing(event);
        }
    }

    /**
     * Initialize the DB connection and the data of the Dialog.
     */
    private void RunCommandDialog_windowOpened(java.awt.event.WindowEvent event) {
        // The connection is looked up before fillDate and start(), because both need it to reach
        // the server.
        _serverName = (String) Globals.getServerCBModel().getSelectedItem();
        dbConnection = Globals.getConnection(_serverName);
        if (Globals.getClipped("masterMode") == "0") {
            setTitle(sTitle);
        }
        else {
            // This branch adds the connection's server name to the title.
            setTitle(sTitle + LocalStrings.getString("RunCommandDialog.Title_Server_") + dbConnection.serverName + "]");
        }

        // Errors while presetting the date or starting the loader are swallowed so the dialog
        // still opens.
        try {
            fillDate();
            start();
        } catch (Exception e) {
        }
        try {
            getCommandTPane().requestFocus();
        } catch (Exception e) {
        }

    }

    /**
     * Stops the thread and then Disposes dialog on windowClosing event.
     */
    private void RunCommandDialog_windowClosing(java.awt.event.WindowEvent event) {
        // The loader is stopped before disposal, and errors from stopping are ignored.
        try {
            stop();
        } catch (Exception e) {
        }
        doDisposeAction();
    }

    /**
     * Tries to dispose(this);
     */
    private void doDisposeAction() {
        // The bounds are stored before dispose so the next dialog can restore them in its
        // constructor.
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception ex) {
        }
    }

    /**
     * Created on the first call; dbConnection must already be set, or the object is built without
     * a connection and kept that way.
     */
    private StartDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new StartDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    private LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Each field and button getter reaches the control through the panel getters, which create the
     * panels on first use.
     */
    private JTextField getCommandName() {
        return getCommandPanel().getCommandName();
    }

    private JTextPane getCommandTPane() {
        return getCommandPanel().getCommandTPane();
    }

    private JTextField getPriority() {
        return getCommandPanel().getPriority();
    }

    private JTextField getUserField() {
        return getCommandPanel().getUserField();
    }

    private ListComboBox getClientCB() {
        return getCommandPanel().getClientCB();
    }

    private JButton getCommandButton() {
        return getCommandPanel().getCommandButton();
    }

    private DateComboBox getStartSpinnerComboBox() {
        return getButtonPanel().getStartSpinnerComboBox();
    }

    private JButton getOk() {
        return getButtonPanel().getOk();
    }

    private JButton getCancel() {
        return getButtonPanel().getCancel();
    }

    private RunCommandPanel runCommandPanel = null;

    /**
     * Created on the first call and then reused, so all callers get the same panel.
     */
    private RunCommandPanel getCommandPanel() {
        if (runCommandPanel == null) {
            runCommandPanel = new RunCommandPanel();
        }
        return runCommandPanel;
    }

    private RunButtonPanel runButtonPanel = null;

    /**
     * Created on the first call and then reused; it holds the start date combo and the OK and
     * cancel buttons.
     */
    private RunButtonPanel getButtonPanel() {
        if (runButtonPanel == null) {
            runButtonPanel = new RunButtonPanel();
        }
        return runButtonPanel;
    }

    /**
     * Gets the uniqueId attribute of the RunCommandDialog object
     * 
     * @return The uniqueId value
     * @throws SocketException
     *             if the remote shell call fails
     */
    private String getUniqueId() throws SocketException {
        // Asks the server for a unique id through a remote shell command built from the strings
        // below. The reply is trimmed before it is used as a name suffix, and a failed call raises
        // SocketException to the caller.
        String synchron = "S";
        String request = "info";
        String action = "get_unique_id";
        SesamRemoteShell srs = new SesamRemoteShell(getServerConnection());
        srs.makeCommandString(synchron, request, "", "", "", action, "", "", "", "");
        String result = srs.callRemoteShel();
        result = result.trim();
        return result;
    }

    /** Combobox model for client names. */
    private final StringComboBoxModel clientCBModel = new StringComboBoxModel();

    /**
     * Typing a key in the user, name or command fields, or changing the client selection, marks
     * the form as no longer matching the chosen stored command.
     */
    private class ChangeListener implements KeyListener, ItemListener {
        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            _useExistingCommand = false;

        }

        public void itemStateChanged(ItemEvent event) {
            _useExistingCommand = false;
        }
    }

    /**
     * Created with the instance so the constructor can register the same object as key and item
     * listener.
     */
    private ChangeListener changeListener = new ChangeListener();

    /** Flag showing whether an existing command is used. */
    private boolean _useExistingCommand = false;

}
