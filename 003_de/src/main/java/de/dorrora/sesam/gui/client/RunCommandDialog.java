/*
 * Implements a dialog that schedules a single command run on a chosen client at a given start
 * time. Opening the window resolves the selected server connection, sets the title, fills the date
 * field and starts a background thread that fills the user field and client list and then enables
 * OK. On OK the input is checked and confirmed, and a schedule, command event, command and term
 * are built that share one new id and one generated schedule name. They are stored in turn, and
 * the dialog closes on success. The connection, the cached data access object and the generated
 * schedule name are state shared across these steps.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Command;
import de.dorrora.sesam.gui.common.info.CommandEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;

public class RunCommandDialog extends javax.swing.JDialog implements java.lang.Runnable
{
    private static final long serialVersionUID = 787848394693818204L;
    /**
     * Title used for the window and for every message box this dialog shows.
     */
    String sTitle = LocalStrings.getString("RunCommandDialog.Title_Start_File_or_command"); //$NON-NLS-1$
    /**
     * Base prefix for generated schedule names; OK appends the new term id to it, and storeFailed
     * puts the prefix back.
     */
    String immediateScheduleName = LocalStrings.getString("RunCommandDialog._Immediate"); //$NON-NLS-1$
    /**
     * Hours between start and end, read from the defaults on each OK; it must parse as a whole
     * number for the end-time step.
     */
    String defaultDuration = null;
    /**
     * Background filler thread; non-null while it is running or has not yet been cleared by stop.
     */
    java.lang.Thread runner;
    /**
     * Server connection resolved when the window opens; getDataAccess, fillDate, the command save
     * and CommandTableDialog all use it.
     */
    LocalDBConns dbConnection;
    /**
     * Fixed priority string given to every command event this dialog creates.
     */
    final String PRIO = "0";
    /**
     * Built lazily by getDataAccess and cleared by setServerConnection.
     */
    private StartDataAccess dataAccess = null;
    /**
     * Server chosen in the main server list; fillCB also preselects it as the client.
     */
    private String serverName;

    /**
     * Builds the form with null layouts, so every component keeps the absolute bounds set here. OK
     * starts disabled until run has filled the fields. Saved bounds are restored if Placer has
     * them, otherwise the dialog is centred.
     */
    public RunCommandDialog(Frame parent){
        super(parent);
        getContentPane().setLayout((java.awt.LayoutManager)null);
        setSize(499,336);
        setVisible(false);
        buttonGroupPanel.setBorder(titledBorder);
        buttonGroupPanel.setLayout((java.awt.LayoutManager)null);
        getContentPane().add(buttonGroupPanel);
        buttonGroupPanel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        buttonGroupPanel.setBounds(12,9,475,276);
        saveBitmap.setText(""); //$NON-NLS-1$
        saveBitmap.setActionCommand("jbutton"); //$NON-NLS-1$
        buttonGroupPanel.add(saveBitmap);
        saveBitmap.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        saveBitmap.setBounds(12,24,111,230);
        commandLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Command")); //$NON-NLS-1$
        buttonGroupPanel.add(commandLabel);
        commandLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        commandLabel.setBounds(135,96,110,20);
        priorityLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Prio")); //$NON-NLS-1$
        buttonGroupPanel.add(priorityLabel);
        priorityLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        priorityLabel.setBounds(135,139,110,20);
        clientLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Client")); //$NON-NLS-1$
        buttonGroupPanel.add(clientLabel);
        clientLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        clientLabel.setBounds(135,191,110,20);
        userLabel.setText(LocalStrings.getString("RunCommandDialog.Label_User")); //$NON-NLS-1$
        buttonGroupPanel.add(userLabel);
        userLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        userLabel.setBounds(135,165,110,20);
        schedule.setEditable(false);
        schedule.setEnabled(false);
        buttonGroupPanel.add(schedule);
        schedule.setBounds(253,51,210,22);
        scheduleLabel.setText(LocalStrings.getString("RunCommandDialog.Label_In_schedule")); //$NON-NLS-1$
        buttonGroupPanel.add(scheduleLabel);
        scheduleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        scheduleLabel.setBounds(135,52,110,20);
        buttonGroupPanel.add(userField);
        userField.setBounds(253,168,210,22);
        priority.setEditable(false);
        priority.setEnabled(false);
        buttonGroupPanel.add(priority);
        priority.setBounds(253,142,210,22);
        name.setEditable(false);
        name.setEnabled(false);
        buttonGroupPanel.add(name);
        name.setBounds(253,25,210,22);
        clientCB.setModel(clientCBModel);
        clientCB.setMaximumRowCount(3);
        buttonGroupPanel.add(clientCB);
        clientCB.setBounds(253,194,210,22);
        commandScrollPane.setOpaque(true);
        buttonGroupPanel.add(commandScrollPane);
        commandScrollPane.setBounds(252,77,210,58);
        commandScrollPane.getViewport().add(commandTPane);
        commandTPane.setBounds(0,0,207,55);
        buttonGroupPanel.add(dateTextField);
        dateTextField.setBounds(253,220,210,22);
        startzeitLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Start_time")); //$NON-NLS-1$
        buttonGroupPanel.add(startzeitLabel);
        startzeitLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        startzeitLabel.setBounds(135,217,110,20);
        nameLabel.setText(LocalStrings.getString("RunCommandDialog.Label_Name")); //$NON-NLS-1$
        buttonGroupPanel.add(nameLabel);
        nameLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        nameLabel.setBounds(135,24,110,20);
        titledBorder.setTitle(LocalStrings.getString("RunCommandDialog.Border_Parameter")); //$NON-NLS-1$
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(12,294,475,35);
        Ok.setText(LocalStrings.getString("RunCommandDialog.Button_Ok")); //$NON-NLS-1$
        Ok.setActionCommand("OK"); //$NON-NLS-1$
        // Stays disabled until the background thread has filled the user and client fields.
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        Ok.setBounds(207,5,51,25);
        CommandButton.setText(LocalStrings.getString("RunCommandDialog.Button_Command_selection")); //$NON-NLS-1$
        // Shares OK's action command, which is why SymAction tells the buttons apart by event
        // source.
        CommandButton.setActionCommand("OK"); //$NON-NLS-1$
        buttonPanel.add(CommandButton);
        CommandButton.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        CommandButton.setBounds(263,5,123,25);
        Cancel.setText(LocalStrings.getString("RunCommandDialog.Button_Cancel")); //$NON-NLS-1$
        Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Cancel);
        Cancel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11)); //$NON-NLS-1$
        Cancel.setBounds(391,5,79,25);
        saveBitmap.setIcon(saveIcon);
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Ok.addActionListener(lSymAction);
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        CommandButton.addActionListener(lSymAction);

        // retrieveBounds returning false means no stored placement, so the dialog falls back to
        // the screen centre.
        if (!Placer.retrieveBounds(this)) centerScreen();

    }

    public RunCommandDialog()
    {
        this((Frame)null);
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Centres using the current size, e.g. a 499x336 dialog on a 1280x1024 screen lands at (390,
     * 344) after integer division.
     */
    public void centerScreen(){
        java.awt.Dimension dim = getToolkit().getScreenSize();
        java.awt.Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        this.requestFocus();
    }

    /**
     * Reads the size before super.addNotify, while it is still the bare 499x336, then grows it
     * once by the window insets so that the content area keeps that size. For example, insets of
     * 4, 4, 23 and 4 give 507x363. The frameSizeAdjusted flag keeps a second addNotify from adding
     * the insets again.
     */
    public void addNotify(){
        java.awt.Dimension size = getSize();
        super.addNotify();
        if(frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        java.awt.Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;

    /**
     * Components are created at field initialisation, so they already exist when the constructor
     * lays them out.
     */
    com.symantec.itools.javax.swing.JButtonGroupPanel buttonGroupPanel = new com.symantec.itools.javax.swing.JButtonGroupPanel();
    JButton saveBitmap = new JButton();
    javax.swing.JLabel commandLabel = new javax.swing.JLabel();
    javax.swing.JLabel priorityLabel = new javax.swing.JLabel();
    javax.swing.JLabel clientLabel = new javax.swing.JLabel();
    javax.swing.JLabel userLabel = new javax.swing.JLabel();
    javax.swing.JTextField schedule = new javax.swing.JTextField();
    javax.swing.JLabel scheduleLabel = new javax.swing.JLabel();
    javax.swing.JTextField userField = new javax.swing.JTextField();
    javax.swing.JTextField priority = new javax.swing.JTextField();
    javax.swing.JTextField name = new javax.swing.JTextField();
    javax.swing.JComboBox clientCB = new javax.swing.JComboBox();
    javax.swing.JScrollPane commandScrollPane = new javax.swing.JScrollPane();
    javax.swing.JTextPane commandTPane = new javax.swing.JTextPane();
    javax.swing.JTextField dateTextField = new javax.swing.JTextField();
    javax.swing.JLabel startzeitLabel = new javax.swing.JLabel();
    javax.swing.JLabel nameLabel = new javax.swing.JLabel();
    com.symantec.itools.javax.swing.borders.TitledBorder titledBorder = new com.symantec.itools.javax.swing.borders.TitledBorder();
    de.dorrora.swing.models.StringComboBoxModel clientCBModel = new de.dorrora.swing.models.StringComboBoxModel();
    javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
    javax.swing.JButton Ok = new javax.swing.JButton();
    javax.swing.JButton CommandButton = new javax.swing.JButton();
    JCancelButton Cancel = new de.dorrora.swing.JCancelButton();
    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Icon shown on the large image button at the left of the form.
     */
    javax.swing.ImageIcon saveIcon = new javax.swing.ImageIcon (imageIcons.getImage("savedialog")); //$NON-NLS-1$

    /**
     * The null check allows only one filler thread at a time; stop clears the field so a later
     * start can run again.
     */
    public void start(){
        if(runner == null){
            runner = new java.lang.Thread(this);
            runner.start();
        }
    }

    public void stop(){
        if(runner != null){
            runner.stop();
            runner = null;
        }
    }

    /**
     * Runs on the filler thread. OK is enabled only after both fills return, so an exception in
     * either leaves OK disabled.
     */
    public void run(){
        fillTextFields();
        fillCB();
        Ok.setEnabled(true);
        repaint();
    }

    /**
     * Copies the user held by Globals into the user field only when it is non-empty; otherwise the
     * field keeps any text already in it.
     */
    void fillTextFields(){
        String clippedUser = Globals.getClipped("user"); //$NON-NLS-1$
        if((clippedUser != null) && (clippedUser.length() > 0))
            userField.setText(clippedUser);
    }

    /**
     * A null name array leaves the model's existing items untouched; the client named like the
     * current server is then preselected.
     */
    void fillCB(){
        String[] names = getDataAccess().getNamesFromClients();
        if(names != null)
            clientCBModel.setItems(names);
        clientCB.setSelectedItem(serverName);
    }

    /**
     * Prefills every field from the given values and focuses OK. The client is selected only if
     * the model already holds that name, so an unknown name keeps the current selection.
     */
    void fillTextFields2(String nameText, String commandText, String scheduleText, String userText, String clientName){
        Ok.requestFocus();
        name.setText(nameText);
        commandTPane.setText(commandText);
        schedule.setText(scheduleText);
        userField.setText(userText);
        if(clientCBModel.contains(clientName))
            clientCBModel.setSelectedItem(clientName);
    }

    /**
     * Fills the start field with the current date and time reported by the time service over the
     * active connection, not with the local clock.
     */
    void fillDate(){
        TimeService timeService = new de.dorrora.sesam.gui.client.cajo.CajoTimeAccess(dbConnection);
        dateTextField.setText(timeService.currentDateTime());
    }

    /**
     * OK adds one to this value and uses the result as the shared id for the event, the term and
     * the schedule name suffix.
     */
    public int getMaxID(){
        int maxId = getDataAccess().getMaxIdFromTerms();
        return maxId;
    }

    /**
     * Dispatches on event source identity, since OK and the command button carry the same action
     * command.
     */
    class SymAction implements ActionListener{

        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if(object == Cancel)
                Cancel_actionPerformed(event);
            else if(object == Ok)
                Ok_actionPerformed(event);
            else if(object == CommandButton)
                CommandButton_actionPerformed(event);
        }
    }

    void Cancel_actionPerformed(ActionEvent event){
        doDisposeAction();
    }

    /**
     * The selection dialog is modal, so show blocks until it closes. Swallowing any exception
     * ensures the wait cursor is always reset.
     */
    void CommandButton_actionPerformed(ActionEvent event){
        CommandButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            CommandTableDialog CommandTable = new CommandTableDialog(this, dbConnection);
            CommandTable.setModal(true);
            CommandTable.show();
        } catch(Exception e)
        {
        }
        CommandButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * OK is disabled first so a second click cannot start another store. Every early return below
     * re-enables it and restores the cursor.
     */
    void Ok_actionPerformed(ActionEvent event){
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Ok.setEnabled(false);
        de.dorrora.sesam.gui.common.FormatedDate fd = new de.dorrora.sesam.gui.common.FormatedDate();
        GregorianCalendar start = new GregorianCalendar();
        Date d = null;
        // check values and correct output style
        try
        {

            // The text is parsed by DateUtils; any exception, including a null result reaching
            // setTime, is reported as a bad date format.
            String s = dateTextField.getText();

            d = DateUtils.varStrToDateTime(s);

            start = (GregorianCalendar)Calendar.getInstance();
            start.setTime(d);

        } catch(Exception e) // wrong date style

        {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, (new Integer(1)).intValue()); //$NON-NLS-1$
            dateTextField.requestFocus();
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Calendar fields 13, 12, 11, 5, 2 and 1 are SECOND, MINUTE, HOUR_OF_DAY, DAY_OF_MONTH,
        // MONTH and YEAR. Seconds are zeroed. For example, 14:37:45 in March yields min 37, hou 14
        // and mon 2+1=3, because MONTH counts from zero.
        start.set(13, 0);
        Integer min = new Integer(start.get(12));
        Integer hou = new Integer(start.get(11));
        Integer day = new Integer(start.get(5));
        Integer mon = new Integer(start.get(2)+1);
        Integer yea = new Integer(start.get(1));
        String converted = null; // result
        converted = fd.toTermsDate(de.dorrora.sesam.gui.common.TimeUtils.convertDate(min, hou, day, mon, yea));
        // An empty string from toTermsDate counts as an invalid date, handled the same way as a
        // parse failure.
        if(converted.equals(""))
        {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, (new Integer(1)).intValue()); //$NON-NLS-1$
            dateTextField.requestFocus();
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        // Command, user and client are required; name is optional and falls back to the generated
        // schedule name below.
        if(commandTPane.getText().equals("") || userField.getText().equals("") || clientCB.getSelectedItem() == null) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        {
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunCommandDialog.Dialog_Please_enter_all_input_fields"), sTitle, (new Integer(1)).intValue()); //$NON-NLS-1$
            commandTPane.requestFocus();
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        //confirmation
        String string1 = LocalStrings.getString("RunCommandDialog._Yes"); // answer option1 //$NON-NLS-1$
        String string2 = LocalStrings.getString("RunCommandDialog._No"); // answer option2 //$NON-NLS-1$
        Object[] options = {
                string1, string2
        };
        int reply = JXOptionPane.showOptionDialog(this, (new StringBuffer()).append(LocalStrings.getString("RunCommandDialog.Do_start")).append("'").append(commandTPane.getText()).append("'\n").append(LocalStrings.getString("RunCommandDialog.Dialog_Are_you_sure")).toString(), sTitle, 0, 3, null, options, string2); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Reply 1 is the second option (string2, also the default), and -1 is handled as a
        // dismissal; both leave everything unsaved.
        if(reply == 1 || reply == -1) //return with no

        {
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        Schedule schedule = new Schedule();
        CommandEvent commandEvent = new CommandEvent();
        Command command = new Command();
        Term term = new Term();
        // For example, a current maximum of 41 gives id 42, so the schedule, event and term all
        // carry "42" and the schedule is named with the prefix followed by 42.
        int id = getMaxID() + 1;
        String sId = new Integer(id).toString();
        // The prefix is kept so storeFailed can restore it; otherwise a retry would append a
        // second id to an already suffixed name.
        String baseScheduleName = immediateScheduleName;
        immediateScheduleName = (new StringBuffer()).append(immediateScheduleName).append(sId).toString();
        String sStartTime = de.dorrora.sesam.gui.common.TimeUtils.convertTime(min, hou);
        // The start date is taken by re-parsing the converted timestamp and reformatting it for
        // the table.
        d = DateUtils.timeStampStrToDate(converted);
        String sStartDate = DateUtils.dateToTableFormat(d);
        defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);
        schedule.setAbsFlag("1"); //$NON-NLS-1$
        schedule.setCycFlag("0"); //$NON-NLS-1$
        // Duration is the default hour count with ":00" appended, e.g. "2" becomes "2:00".
        schedule.setDuration((new StringBuffer()).append(defaultDuration).append(":00").toString()); //$NON-NLS-1$
        schedule.setExec("1"); //$NON-NLS-1$
        schedule.setName(immediateScheduleName);
        schedule.setStartDate(sStartDate);
        schedule.setStartTime(sStartTime);

        // With no name entered, the generated schedule name also becomes the command name and the
        // event's object.
        if (name.getText().length() > 0) // name applied

        {
            command.setName(name.getText());
            commandEvent.setObject(name.getText());
        }
        else
        {
            command.setName(immediateScheduleName);
            commandEvent.setObject(immediateScheduleName);
        }

        command.setCommand(commandTPane.getText());
        commandEvent.setCommand(commandTPane.getText());
        command.setUserName(userField.getText());
        commandEvent.setUserName(userField.getText());
        command.setHost((String)clientCB.getSelectedItem());
        commandEvent.setHost((String)clientCB.getSelectedItem());
        // The owner comes from the user held by Globals, while the user name comes from the
        // editable field, so the two can differ.
        command.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
        commandEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$
        commandEvent.setType("X"); //$NON-NLS-1$
        commandEvent.setId(sId);
        commandEvent.setSchedule(immediateScheduleName);
        commandEvent.setPriority(PRIO);

        term.setId(sId);
        term.setNextExec(converted);
        // Adds the default duration in HOUR_OF_DAY units; Calendar carries over, so 23:30 plus 2
        // becomes 01:30 on the next day. The parts are then re-read to build the end timestamp.
        start.add(11, Integer.parseInt(defaultDuration));
        min = new Integer(start.get(12));
        hou = new Integer(start.get(11));
        day = new Integer(start.get(5));
        mon = new Integer(start.get(2)+1);
        yea = new Integer(start.get(1));
        converted = fd.toTermsDate(de.dorrora.sesam.gui.common.TimeUtils.convertDate(min, hou, day, mon, yea));
        term.setNextEnd(converted);
        term.setSchedule(immediateScheduleName);
        term.setType("X"); //$NON-NLS-1$
        // The end date is stored as the literal string "NULL".
        schedule.setEndDate("NULL"); //$NON-NLS-1$
        // Store order is schedule, command event, command, then term. Each call overwrites
        // success, and a failed call stops the remaining stores.
        boolean success = getDataAccess().storeSchedule(schedule);
        if(!success) { storeFailed(baseScheduleName); return; }
        commandEvent.setInsert(true);
        success = getDataAccess().storeCommandEvent(commandEvent);
        if(!success) { storeFailed(baseScheduleName); return; }

        // The command goes through a separate DataService on the same connection, as an array of
        // one, and its result flag decides success. A NullPointerException or SQLException there
        // counts as failure.
        command.setInsert(true);
        Command[] commandList = {command};
        DataService trans = new de.dorrora.sesam.gui.client.cajo.CajoDataAccess(getServerConnection());
        try
        {
            success = trans.saveCommands(commandList).getFlag();
        } catch(java.lang.NullPointerException e){
            success = false;
        } catch(SQLException e){
            success = false;
        }
        if(!success) { storeFailed(baseScheduleName); return; }
        term.setInsert(true);
        success = getDataAccess().storeTerm(term);
        if(!success) { storeFailed(baseScheduleName); return; }

        // By this point converted holds the end timestamp from the second conversion, so the log
        // pairs the start date with the end time.
        sesamLogger.info((new StringBuffer()).append("Command Event ").append(immediateScheduleName).append(" for pool ").append(commandTPane.getText()).append(" spooled for execution between ").append(sStartDate).append(" and ").append(converted).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        Object message = LocalStrings.getString("RunCommandDialog.Dialog_Command_event"); //$NON-NLS-1$
        de.dorrora.swing.TimedJOptionPane.showTimeoutDialog(this, message, sTitle, (new Integer(-1)).intValue(), (new Integer(1)).intValue(), null, null, (new Integer(3)).intValue());
        try
        {
            // Stops the filler thread if it is still running, then saves bounds and closes; any
            // exception from stop is ignored so disposal still happens.
            stop();
        } catch(java.lang.Exception e){
        }
        doDisposeAction();
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Forwards only events whose source is the dialog it was built with, to that dialog's
     * handlers.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final RunCommandDialog dialog;

        SymWindow(RunCommandDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if(object == dialog)
                dialog.RunCommandDialog_windowClosing(event);
        }

        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if(object == dialog)
                dialog.RunCommandDialog_windowOpened(event);
        }
    }

    /**
     * Reads the server selected in the shared server list and its connection before anything uses
     * dbConnection. The title shows the server name unless masterMode is "0".
     */
    void RunCommandDialog_windowOpened(java.awt.event.WindowEvent event){
        serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
        dbConnection = ServerConnectionManager.getConnection(serverName);
        if("0".equals(Globals.getClipped("masterMode"))) setTitle(sTitle); //$NON-NLS-1$ //$NON-NLS-2$
        else setTitle((new StringBuffer()).append(sTitle).append(LocalStrings.getString("RunCommandDialog.Title_Server")).append(dbConnection.getServerName()).append("]").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // fillDate and start share one try, so an exception in fillDate skips starting the filler
        // thread and OK stays disabled.
        try
        {
            fillDate();
            start();
        } catch(java.lang.Exception e){
        }
        try
        {
            commandTPane.requestFocus();
        } catch(java.lang.Exception e){
        }
    }

    /**
     * Stops the filler thread before disposing, as the OK path does.
     */
    void RunCommandDialog_windowClosing(java.awt.event.WindowEvent event){
        try
        {
            stop();
        } catch(java.lang.Exception e){
        }
        doDisposeAction();
    }

	/**
	 * Bounds are saved before dispose so the next dialog can restore this position through
	 * Placer.retrieveBounds; exceptions are swallowed.
	 */
	private void doDisposeAction()
	{
        try
        {
            Placer.saveBounds(this);
            dispose();
        } catch(java.lang.Exception ex){}
	}

    /**
     * Restores the schedule name prefix so the next OK builds a fresh name, reports the failure
     * and re-enables OK.
     */
    private void storeFailed(String scheduleName){
        immediateScheduleName = scheduleName;
        JXOptionPane.showMessageDialog(this, "The command event could not be stored.", sTitle, javax.swing.JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
        Ok.setEnabled(true);
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    String getCVSId(){
        return "$Id: RunCommandDialog.java,v 1.35 2008/12/10 15:20:55 jdoe Exp $"; //$NON-NLS-1$
    }

    /**
     * Client-side logger that receives the success line written after all four stores.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Creates the access object on first use, bound to whatever connection is current at that
     * moment.
     */
    public StartDataAccess getDataAccess() {
		if(dataAccess == null) {
			dataAccess = new StartDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Only this setter drops the cached access object; a direct assignment to dbConnection, as in
	 * windowOpened, leaves an existing one bound to the old connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(StartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
