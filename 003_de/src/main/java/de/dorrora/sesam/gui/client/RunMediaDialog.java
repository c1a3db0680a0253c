package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.LineBorder;
import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *
 * Dialog - Erzeugt das Objekt eines Dialogs mit den notwendigen Parametern.
 *
 * @see java.awt.Dialog
 */
public class RunMediaDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = -5924512376346262725L;
	String sTitle = LocalStrings.getString("RunMediaDialog.Title_Immediate_start_media_event"); //$NON-NLS-1$
	/**
	 * This is only the prefix; Ok_actionPerformed appends the new ID to it.
	 */
	String immediateScheduleName = LocalStrings.getString("RunMediaDialog._Immediate"); //$NON-NLS-1$
	String defaultDuration = null;
	Thread runner;
	LocalDBConns dbConnection;
    /**
     * Every media pool event created here gets this priority.
     */
    final String PRIO = "0"; //$NON-NLS-1$
    private StartDataAccess dataAccess = null;

	private String serverName;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 *
	 * Konstruktor - Erzeugt zusätzlich die notwendigen Container und
	 *               Listener.
	 *
	 *
	 */
	public RunMediaDialog(Frame parent)
	{
		super(parent);
		getContentPane().setLayout(null);
		setSize(498,323);
		setVisible(false);
		JButtonGroupPanel1.setBorder(titledBorder1);
		JButtonGroupPanel1.setLayout(null);
		getContentPane().add(JButtonGroupPanel1);
		JButtonGroupPanel1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		JButtonGroupPanel1.setBounds(12,12,475,264);
		saveBitmap.setText(""); //$NON-NLS-1$
		saveBitmap.setActionCommand("jbutton"); //$NON-NLS-1$
		JButtonGroupPanel1.add(saveBitmap);
		saveBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		saveBitmap.setBounds(12,24,111,230);
		priorityLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Prio")); //$NON-NLS-1$
		JButtonGroupPanel1.add(priorityLabel);
		priorityLabel.setForeground(Color.black);
		priorityLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		priorityLabel.setBounds(130,160,148,20);
		JButtonGroupPanel1.add(id);
		id.setBackground(Color.magenta);
		id.setBounds(285,212,30,22);
		id.setVisible(false);
		idLabel.setText(LocalStrings.getString("RunMediaDialog.Label_ID")); //$NON-NLS-1$
		JButtonGroupPanel1.add(idLabel);
		idLabel.setForeground(Color.black);
		idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		idLabel.setBounds(130,212,148,20);
		idLabel.setVisible(false);
		strategy.setEditable(false);
		strategy.setEnabled(false);
		JButtonGroupPanel1.add(strategy);
		strategy.setBounds(285,56,180,22);
		strategyLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Media_strategy")); //$NON-NLS-1$
		JButtonGroupPanel1.add(strategyLabel);
		strategyLabel.setForeground(Color.black);
		strategyLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		strategyLabel.setBounds(130,56,148,20);
		priority.setEditable(false);
		priority.setEnabled(false);
		JButtonGroupPanel1.add(priority);
		priority.setBounds(285,160,180,22);
		driveCB.setModel(driveCBModel);
		driveCB.setMaximumRowCount(7);
		JButtonGroupPanel1.add(driveCB);
		driveCB.setBounds(285,108,180,22);
		driveGroup.setEditable(false);
		driveGroup.setEnabled(false);
		JButtonGroupPanel1.add(driveGroup);
		driveGroup.setBounds(285,82,180,22);
		mediaPoolCB.setModel(mediaPoolCBModel);
		mediaPoolCB.setMaximumRowCount(7);
		JButtonGroupPanel1.add(mediaPoolCB);
		mediaPoolCB.setBounds(285,30,180,22);
		JButtonGroupPanel1.add(dateTextField);
		dateTextField.setBounds(285,186,180,22);
		startzeitLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Start_time")); //$NON-NLS-1$
		JButtonGroupPanel1.add(startzeitLabel);
		startzeitLabel.setForeground(Color.black);
		startzeitLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		startzeitLabel.setBounds(130,186,148,20);
		mediaPoolLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Media_pool")); //$NON-NLS-1$
		JButtonGroupPanel1.add(mediaPoolLabel);
		mediaPoolLabel.setForeground(Color.black);
		mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		mediaPoolLabel.setBounds(130,30,148,20);
		driveGroupLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Drive_group")); //$NON-NLS-1$
		JButtonGroupPanel1.add(driveGroupLabel);
		driveGroupLabel.setForeground(Color.black);
		driveGroupLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveGroupLabel.setBounds(130,82,148,20);
		driveLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Drive_opt")); //$NON-NLS-1$
		JButtonGroupPanel1.add(driveLabel);
		driveLabel.setForeground(Color.black);
		driveLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveLabel.setBounds(130,108,148,20);
		labelLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Label_opt")); //$NON-NLS-1$
		JButtonGroupPanel1.add(labelLabel);
		labelLabel.setForeground(Color.black);
		labelLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		labelLabel.setBounds(130,134,148,20);
		labelCB.setModel(labelCBModel);
		labelCB.setMaximumRowCount(7);
		labelCB.setEditable(true);
		JButtonGroupPanel1.add(labelCB);
		labelCB.setBounds(285,134,180,22);
		titledBorder1.setTitle(LocalStrings.getString("RunMediaDialog.Border_Parameter")); //$NON-NLS-1$
		lineBorder1.setLineColor(Color.gray);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(12,282,475,35);
        Ok.setText(LocalStrings.getString("RunMediaDialog.Button_Ok")); //$NON-NLS-1$
        Ok.setActionCommand("OK"); //$NON-NLS-1$
        // Ok stays disabled until run has filled the combo boxes, so no event can be submitted
        // without a pool list.
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Ok.setBounds(337,5,49,25);
        Cancel.setText(LocalStrings.getString("RunMediaDialog.Button_Cancel")); //$NON-NLS-1$
        Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
        Cancel.setBounds(391,5,79,25);
        saveBitmap.setIcon(imageIcon1);

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);

		SymItem lSymItem = new SymItem();
		mediaPoolCB.addItemListener(lSymItem);
		/*
		* Position the Dialog on a specific screen position.
		*/
		if( ! Placer.retrieveBounds( this))
		  centerScreen();
	}

	/**
	 *
	 * Konstruktor - Erzeugt den Dialog ohne übergeordnetes Fenster.
	 */
	public RunMediaDialog()
	{
		this((Frame)null);
	}

	/**
	 * Sets the Dialog visible.
	 * public method overwrited.
	 * @param isVisible can be true to be visible
	 */
    public void setVisible( boolean isVisible)
    {
        super.setVisible( isVisible);
    }

	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Integer division centers the dialog to within one pixel.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		// The flag limits the inset adjustment to the first addNotify; a later one would enlarge
		// the window again. For example, 498x323 with insets of 4 left, 4 right, 23 top and 4
		// bottom becomes 506x350.
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top
				+ insets.bottom + size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JButtonGroupPanel JButtonGroupPanel1 = new JButtonGroupPanel();

	JButton saveBitmap = new JButton();

	JLabel priorityLabel = new JLabel();

	JTextField id = new JTextField();

	JLabel idLabel = new JLabel();

	JTextField strategy = new JTextField();

	JLabel strategyLabel = new JLabel();

	JTextField priority = new JTextField();

	JComboBox driveCB = new JComboBox();

	JTextField driveGroup = new JTextField();

	JComboBox mediaPoolCB = new JComboBox();

	JTextField dateTextField = new JTextField();

	JLabel startzeitLabel = new JLabel();

	JLabel mediaPoolLabel = new JLabel();

	JLabel driveGroupLabel = new JLabel();

	JLabel driveLabel = new JLabel();

	JLabel labelLabel = new JLabel();

	JComboBox labelCB = new JComboBox();

	TitledBorder titledBorder1 = new TitledBorder();

	LineBorder lineBorder1 = new LineBorder();

	StringComboBoxModel driveCBModel = new StringComboBoxModel();

	StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();

	JPanel buttonPanel = new JPanel();

	JButton Ok = new JButton();

	JCancelButton Cancel = new JCancelButton();

	StringComboBoxModel labelCBModel = new StringComboBoxModel();

	ImageIcons imageIcons = ImageIcons.getInstance();

	ImageIcon imageIcon1 = new ImageIcon(imageIcons
			.getImage(LocalStrings.getString("RunMediaDialog.Icon_Savedialog"))); //$NON-NLS-1$

	public void start()
	{

		// Only one filling thread is started; further calls do nothing while runner is set.
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}

	}

	public void stop()
	{
		if (runner != null) {
			runner.stop();
			// Clearing runner lets a later start create a new thread.
			runner = null;
		}
	}

	public void run()
	{
		fillComboBoxes();

		//Enable the Ok button once the combo boxes are filled
		Ok.setEnabled(true);

		//Repaint the dialog
		repaint();
	}

	/**
	 *
	 * Fill combo boxes with some values
	 *
	 */
	void fillComboBoxes()
	{
		//No pools are excluded
		String excludePools = ""; //$NON-NLS-1$

		String [] model =  getDataAccess().getNamesFromMediaPools(excludePools);

		// A null result leaves the pool model unchanged.
		if(model != null)
			mediaPoolCBModel.setItems(model);

		//Select some item
		if (!mediaPoolCBModel.isEmpty())
		{
		    String memorizedMediaPool = getMemorizedMediaPool();
		    // The remembered pool is read per user from the defaults. An empty or missing value
		    // falls back to the first pool.
		    if ((memorizedMediaPool != null) && (memorizedMediaPool.length() > 0))
		    {
		        mediaPoolCB.setSelectedItem(memorizedMediaPool);
		    }
		    else
		    {
		        mediaPoolCB.setSelectedIndex(0);
		    }
		}

		//Put focus on it
		mediaPoolCB.requestFocus();
	}


    private String getMemorizedMediaPool()
    {
        // The defaults entry is keyed by "media_pool" and the current user name.
        String result = getDataAccess().getDefaultsValue("media_pool", Globals.getClipped("user")); //$NON-NLS-1$ //$NON-NLS-2$
        return result;
    }

	/**
	 *
	 * Writes the date and time of now, to the date label
	 *
	 */
	void fillDate()
	{
		//The actual date
		FormatedDate fdate = new FormatedDate();
		TimeService fdate2 = new CajoTimeAccess(dbConnection);
		// The start field is prefilled from the TimeService bound to the current connection.
		dateTextField.setText(fdate2.currentDateTime());
	}

	/**
	 *
	 * Get the currently highest term ID
	 *
	 * @return The currently highest ID
	 */
	public int getMaxID()
	{
        int maxId = getDataAccess().getMaxIdFromTerms();
        return maxId;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// The shared listener dispatches by comparing the event source with each button.
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == Ok)
				Ok_actionPerformed(event);
		}
	}

	void Cancel_actionPerformed(ActionEvent event)
	{
	    doDisposeAction();
	}


	/**
	 *
	 * Okay button, start the media event
	 *
	 * @param event
	 */
	void Ok_actionPerformed(ActionEvent event)
	{
	    //Show the wait cursor while the media event is created
	    Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Ok stays disabled while the event is built, which blocks a second submission. Every
		// early return below re-enables it and restores the cursor.
		Ok.setEnabled(false);

		//Initialize the date format
        FormatedDate fd = new FormatedDate();

        //Dieses Objekt enthält das aktuelle Datum und die Uhrzeit
        GregorianCalendar start = new GregorianCalendar();
        Date d = null;

        //Ein String in 'this.dateTextField' repräsentiert das Datum und die Uhrzeit der
        //nächsten Ausführung des Zeitplans
        try
		{
            String s = dateTextField.getText();

            //Umwandeln
            d = DateUtils.varStrToDateTime(s);
            start = (GregorianCalendar) Calendar.getInstance();
			start.setTime(d);
		}
        //Bei einem Fehler den Benutzer informieren und die Methode beenden
		catch (Exception e)
		{
		    //Inform the user
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunMediaDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
            dateTextField.requestFocus();

            //Enable OK Button so that the user have the chance to repeat this step
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
		}

        //
        // Die nachfolgenden Objekte repräsentieren die Einzelfelder des Zeitplans
        //

        //Minuten
        start.set(Calendar.SECOND, 0);
        Integer min = new Integer(start.get(Calendar.MINUTE));

        //Stunden
        Integer hou = new Integer(start.get(Calendar.HOUR_OF_DAY));

        //Tage
        Integer day = new Integer(start.get(Calendar.DATE));

        //Monate
        Integer mon = new Integer(start.get(Calendar.MONTH) + 1);

        //Jahre
        Integer yea = new Integer(start.get(Calendar.YEAR));

        //Now check if the given date was in proper format
        String converted = null;
        converted = fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));
        // An empty result from toTermsDate is treated as an invalid date, and the user is sent
        // back to the field with Ok re-enabled.
        if(converted.equals("")) //$NON-NLS-1$
        {
            //Inform the user
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("RunMediaDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
            dateTextField.requestFocus();

            //Enable OK Button so that the user have the chance to repeat this step
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        //Get the answer of the user as Yes or No
        String string1= LocalStrings.getString("RunMediaDialog._Yes"); //$NON-NLS-1$
        String string2= LocalStrings.getString("RunMediaDialog._No"); //$NON-NLS-1$

        Object[] options = { string1, string2 };
        // No is passed as the initial value, so the default choice does not create the event.
        int reply = JXOptionPane.showOptionDialog(this
                , new StringBuffer().append(LocalStrings.getString("RunMediaDialog.Dialog_The_media_event_for_the_pool")) //$NON-NLS-1$
                                 .append(mediaPoolCB.getSelectedItem())
                                 .append(LocalStrings.getString("RunMediaDialog.Dialog_Will_immediately_be_forwarded")) //$NON-NLS-1$
                                 .append(LocalStrings.getString("RunMediaDialog.Dialog_To_the_time_control")) //$NON-NLS-1$
                                 .append(LocalStrings.getString("RunMediaDialog.Dialog_Are_you_sure")).toString() //$NON-NLS-1$
                , sTitle
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , null,options,string2);

        //No (1) or dialog closed (-1)
        if ((reply == 1) || (reply == -1))
        {
            //No of the user
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        //
        // Hier werden die Zeitplaneinträge aufgebaut,
        // die dann die Ausführung starten
        //
        //Zeitplan + Mediapools + terms
        Schedule schedule = new Schedule();
        MediapoolsEvent mediapoolsEvent = new MediapoolsEvent();
        Term term = new Term();

        //
        //Variablen, die mehrfach benötigt werden
        //

        //Nächste freie ID: höchste vorhandene ID plus eins
        int id = getMaxID() + 1;
        String sId = new Integer(id).toString();

        //Vergib einen Namen an den Zeitplan
        immediateScheduleName = new StringBuffer().append(immediateScheduleName).append(sId).toString();

        //Saving times in table - format
        String sStartTime = TimeUtils.convertTime(min,hou);
        // The validated terms-format string is parsed back into a Date to produce the table-format
        // start date.
        d = DateUtils.timeStampStrToDate(converted);
        String sStartDate = DateUtils.dateToTableFormat(d);

        //Now add the schedule to database
        //Get the default duration
        defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);

        //Initialize the schedule object
        schedule.setAbsFlag("1"); //$NON-NLS-1$
        schedule.setCycFlag("0"); //$NON-NLS-1$
        // The duration is stored as hours with ":00" minutes appended. For example, "2" becomes
        // "2:00".
        schedule.setDuration((new StringBuffer().append(defaultDuration).append(":00").toString())); //$NON-NLS-1$
        schedule.setExec("1"); //$NON-NLS-1$
        schedule.setName(immediateScheduleName);
        schedule.setStartDate(sStartDate);
        schedule.setStartTime(sStartTime);

        //For the mediapools
        mediapoolsEvent.setId(sId);
        mediapoolsEvent.setObject((String)mediaPoolCB.getSelectedItem());
        mediapoolsEvent.setSchedule(immediateScheduleName);
        mediapoolsEvent.setPriority(PRIO);
        mediapoolsEvent.setOwner(Globals.getClipped("user")); //$NON-NLS-1$

        //Grp flag
        String sDrive = (String) driveCB.getSelectedItem();

        // A missing drive selection and the blank entry both mean no specific drive: the group
        // flag becomes "1" and the drive is stored as the literal text "null". Only a real drive
        // entry sets flag "0".
        if(sDrive == null)
        {
            mediapoolsEvent.setGrpFlag("1"); //$NON-NLS-1$
            mediapoolsEvent.setDrive("null"); //$NON-NLS-1$
        }
        else if(sDrive.equals(" ")) //$NON-NLS-1$
        {
            mediapoolsEvent.setGrpFlag("1"); //$NON-NLS-1$
            mediapoolsEvent.setDrive("null"); //$NON-NLS-1$
        }
        else
        {
            mediapoolsEvent.setGrpFlag("0"); //$NON-NLS-1$
            mediapoolsEvent.setDrive(sDrive);
        }

        //Standard
        mediapoolsEvent.setMCount("1"); //$NON-NLS-1$

        //Label
        String sLabel=(String)labelCB.getSelectedItem();
        // The label is trimmed so that typed surrounding spaces are not stored.
        mediapoolsEvent.setLabel(sLabel.trim());

        //For the term
        term.setId(sId);
        // The term starts at the validated start time, and the same variable is reused below for
        // the end.
        term.setNextExec(converted);

        //Now calculate the end
        start.add(java.util.Calendar.HOUR_OF_DAY,Integer.parseInt(defaultDuration));

        //Minuten
        min = new Integer(start.get(Calendar.MINUTE));

        //Stunden
        hou = new Integer(start.get(Calendar.HOUR_OF_DAY));

        //Tage
        day = new Integer(start.get(Calendar.DATE));

        //Monate
        mon = new Integer(start.get(Calendar.MONTH) + 1);

        //Jahre
        yea = new Integer(start.get(Calendar.YEAR));

        converted=fd.toTermsDate(TimeUtils.convertDate(min,hou,day,mon,yea));
        term.setNextEnd(converted);
        term.setSchedule(immediateScheduleName);
        term.setType("M"); //$NON-NLS-1$

        schedule.setEndDate("NULL"); //$NON-NLS-1$

        //Insert the schedule, mediapoolsEvent and the term at once
        boolean success = getDataAccess().storeSchedule(schedule);

        mediapoolsEvent.setInsert(true);
        success = success && getDataAccess().storeMediapoolsEvent(mediapoolsEvent);

        term.setInsert(true);
        success = success && getDataAccess().storeTerm(term);

        if (!success)
        {
            //Inform the user that the media event could not be stored
            JXOptionPane.showMessageDialog(this, "The media event could not be stored.", sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
            immediateScheduleName = immediateScheduleName.substring(0, immediateScheduleName.length() - sId.length());
            Ok.setEnabled(true);
            Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        sesamLogger.debug(new StringBuffer().append("Media Event ").append(immediateScheduleName) //$NON-NLS-1$
                                  .append(" for pool ") //$NON-NLS-1$
                                  .append(mediaPoolCB.getSelectedItem()).append(" spooled for execution between ") //$NON-NLS-1$
                                  .append(sStartDate)
                                  .append(" and ").append(converted).toString()); //$NON-NLS-1$

        //Inform the user that the program was started
        Object mes =(Object) LocalStrings.getString("RunMediaDialog.Dialog_Media_event_started");
        TimedJOptionPane.showTimeoutDialog(this, mes, sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,null,null,3);

		//At least the thread must be stopped, otherwise it still will run in background
        try
        {
            // The filling thread is stopped before the dialog is disposed, and any exception from
            // stopping is ignored.
            stop();
        }
        catch (Exception e)
        {
        }

        //Reset the cursor and close the dialog
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}


    /**
     * WindowAdapter for the dailogs Window events
     */
	static class SymWindow extends WindowAdapter
	{
	    private final RunMediaDialog dialog;
		SymWindow(RunMediaDialog dialog) {
		    this.dialog = dialog;
		}
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Only events from this dialog are forwarded.
			if (object == dialog)
				dialog.RunMediaDialog_windowClosing(event);
		}

		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.RunMediaDialog_windowOpened(event);
		}
  	}

	void RunMediaDialog_windowOpened(WindowEvent event)
	{
		// The server is the one currently selected in the global server combo model.
		serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
        // The connection must be set here, before fillDate and start run, because getDataAccess
        // builds its StartDataAccess from dbConnection on first use and keeps it afterwards.
        dbConnection = ServerConnectionManager.getConnection(serverName);
        // When the master mode value is "0", the plain title is used; otherwise the title also
        // shows the server name.
        if ("0".equals(Globals.getClipped("masterMode"))) //$NON-NLS-1$ //$NON-NLS-2$
        {
            setTitle(sTitle);
        }
        else
        {
            setTitle(new StringBuffer().append(sTitle).append(LocalStrings.getString("RunMediaDialog.Title_Server")).append(dbConnection.getServerName()).append("]").toString()); //$NON-NLS-1$ //$NON-NLS-2$
        }
        try
		{
	        //Write the date to the date label
	        fillDate();

	        //Fill the combo boxes in a separate thread
	        start();
		}
        catch (Exception e)
		{
		}

	}


    void RunMediaDialog_windowClosing(WindowEvent event)
    {
        doDisposeAction();
    }


    /**
     * Saves the dialog bounds and closes the dialog.
     */
    private void doDisposeAction()
    {
        try
        {
            Placer.saveBounds(this);
            dispose();
        }
        catch (Exception ex)
        {
        }
    }


    /**
     * ItemListener for the dialogs combo boxes
     */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == mediaPoolCB)
				mediaPoolCB_itemStateChanged(event);
		}
	}

	/**
	 *
	 * This method writes the media strategy, the drive group, the drives and the labels
	 * of the selected media pool to the relative fields
	 *
	 * @param event
	 */
	void mediaPoolCB_itemStateChanged(ItemEvent event)
	{
		// All four updates run on every item event, but each acts only on SELECTED, so the paired
		// DESELECTED event changes nothing.
		mediaPoolCB_itemStateChanged_Interaction1(event);
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction4(event);
	}

	/**
	 *
	 * Set the label of the media strategy
	 *
	 *
	 * @param event
	 */
	void mediaPoolCB_itemStateChanged_Interaction1(ItemEvent event)
	{
		//Strat initializing
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			String strat=null;
			String s = (String) mediaPoolCB.getSelectedItem();

			// With no selection, strat stays null and the strategy field is set from null.
			if(s != null)
			{
			    strat = getDataAccess().getMediaStrgFromMediaPools(s);
			}

			try
			{
				strategy.setText(strat);
			}
			catch(Exception e){}
		}
	}

	/**
	 *
	 * Set the label of the drive group
	 *
	 * @param event
	 */
	void mediaPoolCB_itemStateChanged_Interaction2(ItemEvent event)
	{
		//The drive group of the selected media pool
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			String name = (String) mediaPoolCB.getSelectedItem();
			String backupType = getDataAccess().getGrpNameFromMediaPools(name);
			driveGroup.setText(backupType);
		}
	}

	/**
	 *
	 * set the enties of the drive combo box, regarding to the selected media pool
	 *
	 *
	 * @param event
	 */
	void mediaPoolCB_itemStateChanged_Interaction3(ItemEvent event)
	{
		//The drives of the selected media pool
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			// The model is cleared first so drives of the previously selected pool do not remain.
			driveCBModel.clear();
			String poolName = (String)mediaPoolCB.getSelectedItem();
			//get drive numbers by pool name
			String[] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);

			driveCBModel.setItems(driveNums);
			// The blank entry is appended after the pool's drives, so index 0 selects the first
			// real drive when the pool has any. When it has none, the blank is the only choice and
			// leads to group flag "1".
			driveCBModel.addElement(" "); //$NON-NLS-1$
			//Select some item
			if (!driveCBModel.isEmpty())
				driveCB.setSelectedIndex(0);
		}
	}

	void mediaPoolCB_itemStateChanged_Interaction4(ItemEvent event)
	{
		//The labels of the media in the selected media pool
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			labelCBModel.clear();
			String pool = (String)mediaPoolCB.getSelectedItem();
			String[] items = getDataAccess().getLabelsFromMedia(pool);

			labelCBModel.setItems(items);
			// An empty label is put first so the default selection carries no label. The combo is
			// editable, so the user may also type one.
			labelCBModel.add(0, ""); //$NON-NLS-1$
			//Select some item
			if (!labelCBModel.isEmpty())
				labelCB.setSelectedIndex(0);
		}
	}

	String getCVSId() { return "$Id: RunMediaDialog.java,v 1.38 2008/12/10 15:20:55 jdoe Exp $"; } //$NON-NLS-1$

    public StartDataAccess getDataAccess()
    {
        // The access object is created once from whatever connection is current at the first call.
        // setServerConnection clears it so that the next call rebuilds it against the new
        // connection.
        if(dataAccess == null)
        {
            dataAccess = new StartDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public LocalDBConns getServerConnection()
    {
        return dbConnection;
    }

    /**
     *
     * @param idb
     */
    public void setServerConnection(LocalDBConns idb)
    {
        this.dbConnection = idb;
        // Dropping the cached access forces getDataAccess to build a new one for the connection
        // just set.
        setDataAccess(null);
    }

    /**
     *
     * @param dataAccess
     */
    public void setDataAccess(StartDataAccess dataAccess)
    {
        this.dataAccess = dataAccess;
    }
}
