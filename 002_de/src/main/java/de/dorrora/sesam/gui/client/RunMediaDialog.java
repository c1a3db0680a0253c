package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.StartDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.client.media.MediaActionConverter;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.TimeUtils;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.MediapoolsEvent;
import de.dorrora.sesam.gui.common.info.Schedule;
import de.dorrora.sesam.gui.common.info.Term;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

public class RunMediaDialog extends JDialog implements Runnable {

	private static final long serialVersionUID = -5924512376346262725L;
	private JPanel jContentPane = null;
	
	String 
		sTitle = LocalStrings.getString("RunMediaDialog.Title_Immediate_start_media_event"),
		immediateScheduleName  = LocalStrings.getString("RunMediaDialog._Immediate"),
		defaultDuration = null;
	
	// this two are needed for the run method,
	// (see method: fillComboBoxes())
	Thread runner;          
	/**
	 * Assigned when the window opens from the selected server, or through setServerConnection.
	 */
	LocalDBConns dbConnection;
	
	// Die Priorität für Immediate Mediaereignisse ist immer 0
	final String PRIO = "0";

	private StartDataAccess dataAccess = null;
	
	// Fileserver Name
	private String serverName;
	
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	
	
	private MediaEventPanel mediaEventPanel = null;
	private JPanel inputPanel = null;
	private JPanel startPanel = null;
	private JPanel buttonPanel = null;
	private JLabel startzeitLabel = null;
	private JTextField dateTextField = null;
	private StringComboBoxModel driveCBModel      = new StringComboBoxModel();
	private StringComboBoxModel mediaPoolCBModel  = new StringComboBoxModel();
	private StringComboBoxModel hiddenLabelCBModel  = new StringComboBoxModel();
	private StringComboBoxModel visibleLabelCBModel  = new StringComboBoxModel();
	
	
	private JButton Ok = null;
	private JCancelButton Cancel = null;


	/**
	 * Creates the dialog with the given parent frame
	 */
	public RunMediaDialog(Frame parent) {
		super(parent);
		initialize();
		customInit();
	}

	
	private void customInit(){
	    
        getDriveCB().setModel(driveCBModel);
        getMediaPoolCB().setModel(mediaPoolCBModel);
        getPriority().setEnabled(false);
        getLabelCB().setModel(visibleLabelCBModel);
        // The media memory button of the shared panel is not used in this dialog.
        getMediaMemButton().setVisible(false);


		SymAction lSymAction = new SymAction();
		getCancel().addActionListener(lSymAction);
		getOk().addActionListener(lSymAction);
		
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		
		SymItem lSymItem = new SymItem();
		getMediaPoolCB().addItemListener(lSymItem);
		getRbInit().addItemListener(lSymItem);
		getRbCloseTape().addItemListener(lSymItem);
		getRbReadCheck().addItemListener(lSymItem);

		// dbConnection is still null at this point. It is only assigned when the window opens or
		// through setServerConnection.
		if(!Defaults.getMediaReadCheckOption(dbConnection))
			getRbReadCheck().setEnabled(false);

		// The dialog is centered only when no saved bounds could be restored.
		if(!Placer.retrieveBounds(this)){
			centerScreen();
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(new Dimension(578, 400));
		
		this.setContentPane(getJContentPane());
		this.setTitle(sTitle);
	
	}

	public RunMediaDialog() {
		this((Frame) null);
	}
	
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}
	
	
	
	
	
	// center the saved screen-position on screen or set center of screen
	private void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Half of the leftover screen space on each side. A 578x400 dialog on a 1920x1080 screen
		// lands at 671,340.
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Helper method to adapt the Frame Size of the dialog to make all contents visible. 
	 * (maybe the current frame size does not fit to the content)
	 */
	@Override
	public void addNotify() {
		// The size is read before super.addNotify, because that call may invalidate the layout and
		// change the size.
		Dimension size = getSize();
		  // Unless we're already a peer, the following line of code
		  // could cause our layout to become invalidated, which would
		  // reset any size calculations we've completed.
		  super.addNotify();

		  if (frameSizeAdjusted)
		    return;
		
		  // The insets are added only once, even if addNotify runs again. For example, 578x400
		  // with 4-pixel sides and a 30-pixel top becomes 586x434.
		  frameSizeAdjusted = true;
		
		  // Adjust size of frame according to the insets.
		  Insets insets = getInsets();
		  setSize(insets.left + insets.right + size.width,
		          insets.top + insets.bottom + size.height);
		}
	
	// Flag to recognize if frame size is already adjusted
	boolean frameSizeAdjusted = false;
	
	/**
	 * 
	 * Starts the Runner Thread, which fills the Comboxes
	 */
	public void start() {
		
		// The runner thread is created once only. Later calls do nothing while runner is non-null.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("RunMediaDialog.runner");
			runner.start();
		}
	}

	@SuppressWarnings("deprecation")
	public void stop() {
		if (runner != null) {
		    runner.stop();
	        runner = null;
		}
	}

	
	/**
	 * Runner Method, which fills the Comboxes with data
	 */
	@Override
	public void run() {
		// This runs on the runner thread, not on the event dispatch thread.
		fillComboBoxes();
		// force a repaint
		this.repaint();
	}

	
	/**
	 * Fill the Comboboxes with data, get the previously memorized mediapool
	 *
	 */
	private void fillComboBoxes() {
	    
	    String excludePools = "";

	    
		String[] model = getDataAccess().getNamesFromMediaPools(excludePools);
		if(model != null)
			mediaPoolCBModel.setItems(model);
		// Selecting a pool fires itemStateChanged, which fills strategy, drive group, drives and
		// labels. The memorized pool is used when it is non-empty, otherwise the first pool.
		if(!mediaPoolCBModel.isEmpty()) {
			String memorizedMediaPool = getMemorizedMediaPool();
			if (memorizedMediaPool != null && memorizedMediaPool.length() > 0)
				getMediaPoolCB().setSelectedItem(memorizedMediaPool);
			else getMediaPoolCB().setSelectedIndex(0);
		}

		getMediaPoolCB().requestFocus();
	}

	/**
	 * Gets the Params last Mediapool who was saved
	 *
	 */
	private String getMemorizedMediaPool() {
	    	    
		// The last pool is read from the defaults under the key "media_pool" for the current user.
		String result = getDataAccess().getDefaultsValue("media_pool", Globals.getClipped("user"));
		
		return result;
	}

	private void fillDate() {
		TimeService fdate = new CajoTimeAccess(dbConnection);
		getDateTextField().setText(fdate.currentDateTime());
	}
	
	/**
	 * Looks for the highest ID in the table terms
	 * @return the highest ID
	 */
	
	private int getMaxID() {
		
		 int maxId = getDataAccess().getMaxIdFromTerms();

		 return maxId;
	}
	

	/**
	 * Main Dialog event callback handler for some events.
	 * 
	 *
	 */
	class SymAction implements ActionListener
	{
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getOk())
				Ok_actionPerformed(event);
		}
	}
	
	
	// | Cancel is pressed
	
	void Cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}
	
	/**
	 * If OK is pressed, validates the inputfield for proper Date and Time.
	 * If the input was correct, an entry in terms and schedule is made.
	 *
	 */
	void Ok_actionPerformed(ActionEvent event)
	{
		// OK is disabled with a wait cursor while the event is prepared. Every early return below
		// has to re-enable it and restore the cursor.
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		getOk().setEnabled(false);
		FormatedDate fd = new FormatedDate();         
	
		GregorianCalendar start = new GregorianCalendar();
		Date d            = null;
		
		
		// First Input Check Block
		try  {
			String s = getDateTextField().getText();
			d = DateUtils.varStrToDateTime(s);
			// A failed cast here is caught below and shows the same date format message as a parse
			// error.
			start = (GregorianCalendar)Calendar.getInstance();
			start.setTime(d);
		} catch(Exception e) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("RunMediaDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
					sTitle, JXOptionPane.INFORMATION_MESSAGE);
			getDateTextField().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
			
		// Date and time to TERMS format
		start.set(Calendar.SECOND, 0);
		Integer min  = new Integer(start.get(Calendar.MINUTE));
		Integer hou  = new Integer(start.get(Calendar.HOUR_OF_DAY));
		Integer day  = new Integer(start.get(Calendar.DAY_OF_MONTH));
		// Calendar months are zero-based, so January becomes 1.
		Integer mon  = new Integer(start.get(Calendar.MONTH) + 1);
		Integer yea  = new Integer(start.get(Calendar.YEAR));
		
		String converted = null;           
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		
		// Second Input Check Block
		if (converted.equals(""))
		{
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("RunMediaDialog.Dialog_Please_enter_date_and_time_in_proper_style"),
					sTitle, JXOptionPane.INFORMATION_MESSAGE);
			getDateTextField().requestFocus();
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			return;
		}
		
		String s1 = LocalStrings.getString("RunMediaDialog._Yes");
		String s2 = LocalStrings.getString("RunMediaDialog._No");
		
		Object[] options =
		{   s1,
			s2
		};
		
		int reply = JXOptionPane.showOptionDialog(
			this, LocalStrings.getString("RunMediaDialog.Dialog_The_media_event_for_the_pool")
			+ getMediaPoolCB().getSelectedItem()
			+ LocalStrings.getString("RunMediaDialog.Dialog_Will_immediately_be_forwarded")
			+ LocalStrings.getString("RunMediaDialog.Dialog_To_the_time_control")
			+ LocalStrings.getString("RunMediaDialog.Dialog_Are_you_sure"),
			sTitle,
			JXOptionPane.YES_NO_OPTION,
			JXOptionPane.QUESTION_MESSAGE,
			null,
			options,
			s2);
		
		// Only Yes continues. No is the default button, and closing the dialog counts as No.
		if (reply == JXOptionPane.NO_OPTION || reply == JXOptionPane.CLOSED_OPTION)
		{
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			
			return;
		}

		// Immediate Modus start.....
		
		Schedule schedule             = new Schedule();
		MediapoolsEvent mediapoolsEvent = new MediapoolsEvent();
		Term term                   = new Term();
		
		/**
		 * get the max ID of the table terms and add 1
		 */
		int id = getMaxID() + 1;
		String sId = new Integer(id).toString();
		
		// Concat LocalStrings with schedule name
		immediateScheduleName = immediateScheduleName + sId; 
		String sStartTime  = TimeUtils.convertTime(min, hou);


		// Date to TERM format
		d           = DateUtils.timeStampStrToDate(converted);
		String sStartDate  =  DateUtils.dateToTableFormat(d);

		defaultDuration = Defaults.getDefaultsEntryDuration(dbConnection);

		// Schedule attributes
		schedule.setAbsFlag("1");
		schedule.setCycFlag("0");
		// A duration of "2" is stored as "2:00".
		schedule.setDuration(defaultDuration + ":00");
		
		schedule.setExec("1");
		schedule.setName(immediateScheduleName);
		schedule.setStartDate(sStartDate);
		schedule.setStartTime(sStartTime);

		mediapoolsEvent.setId(sId);
		mediapoolsEvent.setObject((String) getMediaPoolCB().getSelectedItem());
		mediapoolsEvent.setSchedule(immediateScheduleName);
		mediapoolsEvent.setAction(MediaActionConverter.getSelectedRbAction(getMediaEventPanel()));
		// Immediate media events always use priority "0". The priority spinner is disabled for
		// this reason.
		mediapoolsEvent.setPriority(PRIO);
		mediapoolsEvent.setOwner(Globals.getClipped("user"));
		
		String sDrive = (String)getDriveCB().getSelectedItem();
		
		/**
		 * Look for null and blank to manage drive groups
		 */
		if (sDrive == null) {
			mediapoolsEvent.setGrpFlag("1");
            mediapoolsEvent.setDrive("null");
		}
		else if (sDrive.equals(" ")) {
			mediapoolsEvent.setGrpFlag("1");
            mediapoolsEvent.setDrive("null");
		}
		else {
			mediapoolsEvent.setGrpFlag("0");
            mediapoolsEvent.setDrive(sDrive);
		}
		
		
		// Each immediate event handles exactly one medium.
		mediapoolsEvent.setMCount("1");

		int selectedIndex = getLabelCB().getSelectedIndex(); 
		// Both label models start with "" at index 0, and after that they hold the same labels in
		// the same order. So the index selected in the visible combo box also picks the raw label
		// in the hidden model, without the loader suffix. Index 0 gives an empty label after trim.
		String sLabel = (String)hiddenLabelCBModel.getElementAt(selectedIndex);
		mediapoolsEvent.setLabel(sLabel.trim());

		term.setId(sId);
		term.setNextExec(converted);
		// The end time is the start time plus the default duration in whole hours. The duration
		// must parse as an integer. Calendar rolls the date forward, so a 23:30 start with
		// duration "2" ends at 01:30 the next day.
		start.add(Calendar.HOUR_OF_DAY, Integer.parseInt(defaultDuration));

		min  = new Integer(start.get(Calendar.MINUTE));
		hou  = new Integer(start.get(Calendar.HOUR_OF_DAY));
		day  = new Integer(start.get(Calendar.DAY_OF_MONTH));
		mon  = new Integer(start.get(Calendar.MONTH) + 1);
		yea  = new Integer(start.get(Calendar.YEAR));
		
		
		converted = fd.toTermsDate(TimeUtils.convertDate(min, hou, day, mon, yea));
		term.setNextEnd(converted);
		term.setSchedule(immediateScheduleName);
		term.setType("M");

        schedule.setEndDate("NULL");               
        
		boolean success;
		
		// The schedule is stored first, then the mediapools event, then the term. The event and
		// the term both refer to the schedule by its name. Each store runs only when the previous one succeeded.
		success = getDataAccess().storeSchedule(schedule);           
		
		if (success) {
		mediapoolsEvent.setInsert(true);
		success = getDataAccess().storeMediapoolsEvent(mediapoolsEvent);
		}
		if (success) {
        term.setInsert(true);
        success = getDataAccess().storeTerm(term);                 		
		
		}
		if (!success) {
			sesamLogger.info("Media Event " + immediateScheduleName
					+ " for pool " + getMediaPoolCB().getSelectedItem()
					+ " could not be stored");
			getOk().setEnabled(true);
			getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		
        sesamLogger.info("Media Event "+ immediateScheduleName
				+ " for pool "      + getMediaPoolCB().getSelectedItem()
				+ " spooled for execution between " + sStartDate
				+ " and "           + converted);
		
        Object message = LocalStrings.getString("RunMediaDialog.Dialog_Media_event_started");
        
        TimedJOptionPane.showTimeoutDialog(this, message, sTitle, JXOptionPane.DEFAULT_OPTION, JXOptionPane.INFORMATION_MESSAGE, null, null, 3);
        
		// The runner thread is stopped with the deprecated Thread.stop. Any exception it throws is
		// ignored.
		try {
			stop();
		} catch(Exception e) {}
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}
	
	
	/**
	 * Check if user Closes the main Dialog.
	 * 
	 *
	 */
	class SymWindow extends WindowAdapter
	{
		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RunMediaDialog.this)
				RunMediaDialog_windowClosing(event);
		}

		@Override
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RunMediaDialog.this)
				RunMediaDialog_windowOpened(event);
		}
	}
	
	// | If this is opened, then set the Dialog title and 
	// | connections be depending on masterSlaveMode.
	
	void RunMediaDialog_windowOpened(WindowEvent event)
	{
		
		serverName = (String) Globals.getServerCBModel().getSelectedItem(); 
		
		// getDataAccess binds to the connection present at its first call and keeps it. That is
		// why the connection is assigned here, before fillDate and the runner thread use it.
		dbConnection = Globals.getConnection(serverName);
		
        // A masterMode value of "0" keeps the plain title. Any other value adds the server name of
        // the connection.
        if ("0".equals(Globals.getClipped("masterMode")))
        	setTitle(sTitle);
        else
        	setTitle( sTitle
        			+ LocalStrings.getString("RunMediaDialog.Title_Server_")
        			+ dbConnection.serverName + "]");
        // Exceptions from filling the date or starting the runner are ignored, and the dialog
        // stays open.
        try {
			fillDate();
			
			// fill the comboboxes and such with a seperate thread(runner)
			start();
		} catch(Exception e) {
		}
	}

	// Dispose the dialog when the window is closed

	void RunMediaDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}
	
	/**
	 * Saves the bounds and disposes the dialog
	 */
	private void doDisposeAction() {
		// Bounds are saved before dispose. Any exception from either call is ignored.
		try {
			Placer.saveBounds(this);
			this.dispose();
		}
		catch (Exception e) {
		}
	}

	
	/**
	 * ItemListener is nothing else then an eventhandler for Actions
	 * who take place on the elements of the main Dialog.
	 * 
	 *
	 */
	class SymItem implements ItemListener
	{
		
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if (object == getMediaPoolCB())
				mediaPoolCB_itemStateChanged(event);
			else 
				if (object == getRbInit())
					rbInit_itemStateChanged(event);
				else if (object == getRbCloseTape())
					rbCloseTape_itemStateChanged(event);
				else if (object == getRbReadCheck())
					rbReadCheck_itemStateChanged(event);
		}
	}
	
	
	/**
	 * Any state change on an action radio button enables OK, whether it is selected or deselected.
	 */
	private void rbCloseTape_itemStateChanged(ItemEvent event) {
		getOk().setEnabled(true);		
		return;
	}

	private void rbReadCheck_itemStateChanged(ItemEvent event) {
		getOk().setEnabled(true);		
		return;
	}


	public void  rbInit_itemStateChanged(ItemEvent event)
	{
		getOk().setEnabled(true);
	}
	
	void mediaPoolCB_itemStateChanged(ItemEvent event)
	{
		// Every step reacts only to SELECTED events, so deselecting the old pool leaves the fields
		// unchanged.
		mediaPoolCB_itemStateChanged_Interaction1(event);
		mediaPoolCB_itemStateChanged_Interaction2(event);
		mediaPoolCB_itemStateChanged_Interaction3(event);
		mediaPoolCB_itemStateChanged_Interaction5(event);
	}
	
	// Fill the Field "Wechselstrategie" after select a Mediapool in Combobox
	void mediaPoolCB_itemStateChanged_Interaction1(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{               
			String strat = null;
			String s = (String)getMediaPoolCB().getSelectedItem();
			
			if(s != null) {
				strat = getDataAccess().getMediaStrgFromMediaPools(s);
			}
			try {
				getStrategy().setText(strat);
			} catch(Exception e) {
			}
		}
	}
	
	// Fill the Field "Backup Type (DGRP)" after select a Mediapool in Combobox
	void mediaPoolCB_itemStateChanged_Interaction2(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{                                                
			String name = (String)getMediaPoolCB().getSelectedItem(); 
			String backupType;
			backupType = getDataAccess().getGrpNameFromMediaPools(name);
			getDriveGroup().setText(backupType);
		}
	}
	
	// Fill the Combobox "Drive" after select a Mediapool in Combobox
	void mediaPoolCB_itemStateChanged_Interaction3(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			// The model is cleared first so drives from the previously selected pool do not
			// remain.
			driveCBModel.clear();
			String poolName = (String)getMediaPoolCB().getSelectedItem();
			String [] driveNums = getDataAccess().getDriveNumByMediaPoolName(poolName);
			
			driveCBModel.setItems(driveNums);
			// The blank entry is added after the real drives. Index 0 is therefore the first real
			// drive, or the blank entry when the pool has no drives.
			driveCBModel.addElement(" ");

			if(!driveCBModel.isEmpty())
				getDriveCB().setSelectedIndex(0);
		}
	}
	
	// mediaPoolCB_itemStateChanged_Interaction5 Block
	// | Fill the Combobox "Labels" after select a 
	// | mediapool in the combobox.
	// |
	// | If position in loader exists, show it behind the
	// | label name.
	void mediaPoolCB_itemStateChanged_Interaction5(ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			// The hidden and visible models are cleared together so their indexes stay aligned.
			hiddenLabelCBModel.clear();
			visibleLabelCBModel.clear();
			Vector<String> hv = new Vector<String>();
			Vector<String> vv = new Vector<String>();
			String pool = (String)getMediaPoolCB().getSelectedItem();
			
			Media[] infos = getDataAccess().getMediaByPool(pool);
			if(infos != null) {
				for(int i=0;i< infos.length;i++) {
				    Media info = infos[i];
				    hv.add(info.getLabel());
				    // visible entry: label plus loader position if any
					StringBuffer sb = new StringBuffer();
					sb.append(info.getLabel());					
					// A loader position is shown only when it is non-null and non-empty. The
					// stored label never includes it.
					if(info.getLader() != null && info.getLader().length() > 0){
	                    sb.append(LocalStrings.getString("RunMediaDialog.Label_In_loader_"));
	                    sb.append(info.getLader());
					}
                    vv.add(sb.toString());
				}
			}
            String[] items = (String[]) hv.toArray(new String[hv.size()]);
            hiddenLabelCBModel.setItems(items);
            hiddenLabelCBModel.insertElementAt("", 0);

            String[] visibleItems = (String[]) vv.toArray(new String[vv.size()]);
            visibleLabelCBModel.setItems(visibleItems);
            visibleLabelCBModel.insertElementAt("", 0);
			
            if(!visibleLabelCBModel.isEmpty())
				getLabelCB().setSelectedIndex(0);
		}
	}
	
	
	String getCVSId()
	{
		return("$Id: RunMediaDialog.java,v 1.44.6.1 2009/12/08 11:23:50 dev Exp $");
	}
	
	
	/**
	 * This is the main Content Pane for the Dialog
	 *   
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMediaEventPanel(), BorderLayout.CENTER);
			jContentPane.add(getInputPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}


	/**
	 * This method initializes mediaEventPanel	
	 * 	
	 * @return de.dorrora.sesam.gui.client.schedule.MediaEventPanel	
	 */
	public MediaEventPanel getMediaEventPanel() {
		if (mediaEventPanel == null) {
			mediaEventPanel = new MediaEventPanel();
		}
		// The border is set on every call, not only when the panel is first created.
		mediaEventPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		return mediaEventPanel;
	}


	/**
	 * This method initializes inputPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getInputPanel() {
		if (inputPanel == null) {
			inputPanel = new JPanel();
			inputPanel.setLayout(new BorderLayout(8,8));
			inputPanel.add(getButtonPanel(), BorderLayout.EAST);
			inputPanel.add(getStartPanel(), BorderLayout.WEST);
		}
		return inputPanel;
	}


	/**
	 * This method initializes startPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getStartPanel() {
		if (startPanel == null) {
			FlowLayout layout = new FlowLayout(FlowLayout.RIGHT,5,5);
			startPanel = new JPanel();
			startPanel.setLayout(layout);
			
			startPanel.add(getStartzeitLabel());	
			startPanel.add(getDateTextField());
		}
		return startPanel;
	}


	/**
	 * This method initializes ButtonPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getButtonPanel() {
		if (buttonPanel == null) {

			FlowLayout fl = new FlowLayout();
			fl.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(fl);
			buttonPanel.setPreferredSize(new Dimension(200, 20));
			buttonPanel.add(getOk(), null);
			buttonPanel.add(getCancel(), null);
		}
		return buttonPanel;
	}


	/**
	 * This method initializes startzeitLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	public JLabel getStartzeitLabel() {
		if (startzeitLabel == null) {
			startzeitLabel = new JLabel();
			startzeitLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Start_time"));
			startzeitLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return startzeitLabel;
	}


	/**
	 * This method initializes dateTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	public JTextField getDateTextField() {
		if (dateTextField == null) {
			dateTextField = new JTextField();
			dateTextField.setPreferredSize(new Dimension(180, 22));
		}
		return dateTextField;
	}

	/**
	 * Getters delegating to the media event panel
	 * 
	 */

	public JTextField getStrategy() {
		return getMediaEventPanel().getWechselstrategieTextField();  
	}
	
	public JSpinner getPriority() {
		return getMediaEventPanel().getMediaLevelAdjuster();
	}

	public JComboBox getDriveCB() {
		return getMediaEventPanel().getLaufwerkCB();  
	}
	
	public JTextField getDriveGroup() {
		return getMediaEventPanel().getLaufwerksgruppeField();
	}

	private JButton getMediaMemButton() {
		return getMediaEventPanel().getMediaMemButton();  
	}
	
	public JComboBox getMediaPoolCB() {
		return getMediaEventPanel().getMedienPoolCB(); 
	}
	
	
	public JRadioButton getRbInit() {
		return getMediaEventPanel().getRbInit();
	}


	public JRadioButton getRbCloseTape() {
		return getMediaEventPanel().getRbCloseTape();
	}

	public JRadioButton getRbReadCheck() {
		return getMediaEventPanel().getRbReadCheck();
	}

	public JComboBox getLabelCB() {
		return getMediaEventPanel().getBandlabelCB(); 
	}
	

	
	
	/**
	 * Data Access Object
	 * @return the data access object for the current server connection
	 */
	
	public StartDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new StartDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Changing the connection drops the cached data access, so the next call to getDataAccess
	 * builds one for the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(StartDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	
	
	
	/**
	 * This method initializes Ok	
	 * 	
	 * @return javax.swing.JButton	
	 */
	public JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setText(LocalStrings.getString("RunMediaDialog.Button_Ok"));
			Ok.setActionCommand("OK");
			// OK stays disabled until one of the action radio buttons changes state.
			Ok.setEnabled(false);
			Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Ok;
	}


	/**
	 * This method initializes Cancel	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	public JCancelButton getCancel() {
		if (Cancel == null) {
			Cancel = new JCancelButton();
			Cancel.setText(LocalStrings.getString("RunMediaDialog.Button_Cancel"));
			Cancel.setActionCommand("Abbruch");
			Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return Cancel;
	}

	
	
}
