/*
 * Lets the user start a media event for a chosen media pool right away. Construction builds the
 * layout through lazy getters, wires the button and window listeners, and restores saved bounds or
 * centers the dialog. Only when the window opens does it pick the database connection, create the
 * panel controller and fill the start time. The data access is built lazily from that connection,
 * so it depends on the window-opened step running first. The controller reports item changes back
 * through update, which enables OK. OK checks the inputs, asks for confirmation, fills a
 * MediapoolsEvents bean, passes it to immediateMediaAction and closes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.schedule.mediasubpanel.MediaInventoryPanel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.StartSpinnerComboBox;
import de.dorrora.swing.TimedJOptionPane;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.SoftBevelBorder;

/**
 * RunMediaDialog
 * 
 * Dialog to start a media event immediately.
 */
public class RunMediaDialog extends JDialog implements Observer {
	/**
     * 
     */
    private static final long serialVersionUID = -5924512376346262725L;
	private JPanel jContentPane = null;
	/**
	 * Shared title: it is also used as the dialog name and as the caption of every message box,
	 * and it gets a server suffix in RunMediaDialog_windowOpened when the client is not in
	 * no-master mode.
	 */
	private String sTitle = LocalStrings.getString("RunMediaDialog.Title_Immediate_start_media_event");
	/**
	 * Null until RunMediaDialog_windowOpened assigns it; getDataAccess and the controller both
	 * read it from there.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Priority passed to both put…ToMediapoolsEventsTable variants when the event is filled in.
	 */
	private final Long PRIO = 0L; // Immediate Start
	/**
	 * Built once by getDataAccess from dbConnection and then kept, so a later change of
	 * dbConnection does not reach it.
	 */
	private RMIDataAccess dataAccess = null;
	/** Servername **/
	private String serverName;
	
	/**
	 * Reuse an instance of SesamLogger for all uses rather than generating a new one for every use.
	 */
	private SesamLogger sesamLogger = new SesamLogger(this.getClass(),SesamComponent.SWINGUI);
	private MediaEventPanel mediaEventPanel = null;
	private JPanel inputPanel = null;
	private JPanel startPanel = null;
	private JPanel buttonPanel = null;
	private JLabel startzeitLabel = null;

	private JButton Ok = null;
	private JCancelButton Cancel = null;
	private MediapoolsEvents mediapoolsEvent = null;

	/**
	 * Created on window open because it needs dbConnection; this dialog registers itself as its
	 * observer to receive item changes.
	 */
	private MediaEventPanelController mediaEventPanelController;

	/**
	 * @param parent
	 */
	public RunMediaDialog(Frame parent) {
		super(parent);

		// initialize must run first because it sets the size that centerScreen reads through
		// getBounds in customInit.
		initialize();
		customInit();
	}
	/**
	 * Registers the listeners and places the dialog
	 * 
	 */
	private void customInit() {
		SymAction lSymAction = new SymAction();
		getCancel().addActionListener(lSymAction);
		getOk().addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		// retrieveBounds returning false means no stored bounds were applied, so the dialog falls
		// back to centering.
		if (!Placer.retrieveBounds(this)) {
			// center on screen
			centerScreen();
		}
	}
	
    private void initialize() {
        // Content size only; addNotify later grows it by the window insets.
        this.setSize(new Dimension(578, 478));
        this.setContentPane(getJContentPane());
        this.setTitle(sTitle);
    }

    public RunMediaDialog()
    {
        this((Frame)null);
    }

    
    private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		// Example: a 1920x1080 screen and 578x478 bounds give the location (671, 301).
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

    public void addNotify()
    {
        // The size is read before super.addNotify, and the insets after it, because insets are
        // only known once the peer exists. The flag limits the growth to the first call. Example:
        // insets of 30 top and 8 on the other sides turn 578x478 into 594x516.
        Dimension size = getSize();
        super.addNotify();
        if(frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    private boolean frameSizeAdjusted;
	private StartSpinnerComboBox startSpinnerComboBox = null;
    //Datum Uhrzeit eintragen
	private void fillDate() {
		// The start time comes from the server through the data access, not from the local clock.
		Date currentTime = getDataAccess().currentTime();
		getStartSpinnerComboBox().setDate(currentTime);
	}
	/**
	 * A single listener serves both buttons and dispatches on the event source.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getOk())
				Ok_actionPerformed(event);
		}
	}

	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		// Cancel button
		doDisposeAction();
	}

	/** Ok-Button wurde betaetigt. Erzeugt eine MediapoolEvents-Tabelleneintrag
	 * @param event 
	 */
	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		// OK-Button
		// immediate start
	    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// OK is disabled and shows a wait cursor while the request runs. Each early return below
		// restores both.
		getOk().setEnabled(false);
		// Start-Datum auslesen
		GregorianCalendar startZeit = new GregorianCalendar();
		Date waitEvent = null;
		try {
		    // If reading the spinner date throws, the user is told to enter a valid date, focus
		    // returns to the spinner and OK is re-enabled.
		    waitEvent =  getStartSpinnerComboBox().getDate();
		    startZeit = (GregorianCalendar)GregorianCalendar.getInstance();
            startZeit.setTime(waitEvent);
		} catch (Exception e){
			// Keine URsprungszeit gefunden
			JXOptionPane.showMessageDialog(RunMediaDialog.this, LocalStrings.getString("RunMediaDialog.Dialog_Please_enter_date_and_time_in_proper_style"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
			getStartSpinnerComboBox().requestFocus();
			getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// Seconds are cleared so the event starts on a whole minute, e.g. 10:15:42 becomes
		// 10:15:00; milliseconds are left as they are.
		startZeit.set(Calendar.SECOND, 0);
		// Warnung, dass das Event gleich gestartet wird
		String yesText = LocalStrings.getString("RunMediaDialog._Yes");
		String noText = LocalStrings.getString("RunMediaDialog._No");
		Object[] options = {yesText, noText};
		MediaPools mediapool = null;
		// The pool comes from the inventory panel's combo box when archive adjustment is selected,
		// and from the media event panel's combo box otherwise.
		if(getRbArchivAdjustment().isSelected()){
			mediapool = (MediaPools)getMediaInventoryPanel().getCbMediapool().getSelected();   
		} else {
			mediapool = (MediaPools)getMediaEventPanel().getMedienPoolCB().getSelected();
		}
		if (mediapool == null) {
			JXOptionPane.showMessageDialog(RunMediaDialog.this, LocalStrings.getString("RunMediaDialog.Dialog_Please_select_a_media_pool"), sTitle, JXOptionPane.INFORMATION_MESSAGE);
			if(getRbArchivAdjustment().isSelected()){
				getMediaInventoryPanel().getCbMediapool().requestFocus();
			} else {
				getMediaEventPanel().getMedienPoolCB().requestFocus();
			}
            getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		// No is the preselected option, so pressing Enter does not start the event.
		int reply = JXOptionPane.showOptionDialog(RunMediaDialog.this,
				LocalStrings.getString("RunMediaDialog.Dialog_The_media_event_for_the_pool") + mediapool.getName() + LocalStrings.getString("RunMediaDialog.Dialog_Will_immediately_be_forwarded")
				+ LocalStrings.getString("RunMediaDialog.Dialog_To_the_time_control") + LocalStrings.getString("RunMediaDialog.Dialog_Are_you_sure"),
				sTitle, JXOptionPane.YES_NO_OPTION,
				JXOptionPane.QUESTION_MESSAGE, null, options, noText);
		//Falls NO oder X, Cursor auf Default setzen
		if (reply == JOptionPane.NO_OPTION || reply == JOptionPane.CLOSED_OPTION) {
            getOk().setEnabled(true);
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
		
	    // Only a Yes reply reaches this point.
	    boolean m_bPostfix = false;
		ScheduleDialogTypes SDT = null;
		// One medium or drive is requested.
		Long numMediaOrDrives = 1L;			// Anzahl Medien bzw. Laufwerke
		String poolplusadd = mediapool.getName(); 
		
		// Parameter für die Tabelle Mediapool-Events werden in der Bean gespeichert
		// Werte abfragen
		MediaEventPanel mediaEventPanel = getMediaEventPanel();
		Media band = (Media) getMediaEventPanel().getBandlabelCB().getSelected();
		// The helper writes its values into the same bean that is later sent in
		// immediateMediaAction.
		MediaCommonMethods method = new MediaCommonMethods(getMediapoolsEvent());
		// This is the same radio button that getRbArchivAdjustment returns, so both branches agree
		// with the pool choice made above.
		if (!getMediaEventPanel().getRbArchivAdjustment().isSelected()){
			method.putValuesToMediapoolsEventsTable(null, PRIO, m_bPostfix, SDT, numMediaOrDrives, poolplusadd, mediaEventPanel, band);
		} else {
			mediapool = (MediaPools)getMediaInventoryPanel().getCbMediapool().getSelected();
			String slotNr = getMediaEventPanel().getSlots();
			HwLoaders loader = getMediaEventPanel().getLoader();
			String checkinFlag = getMediaEventPanel().getInitFlag();
			MediaTypes MediaTyp = getMediaEventPanel().getMediaType();
			boolean dojukebox = getMediaEventPanel().getCheckFlag();
			
			// The archive variant also carries the slots, loader, init flag, media type and check
			// flag read from the media event panel.
			method.putArchivAdjustValuesToMediapoolsEventsTable(null, PRIO, m_bPostfix, SDT, numMediaOrDrives, mediapool, mediaEventPanel, band,
					slotNr, loader, checkinFlag, MediaTyp, dojukebox);
		}
		
		// Abfragewerte dem MediapoolEventsBean beim Kreieren des Events mit-uebergeben
        getMediapoolsEvent().setPool(mediapool);
		// The start time passed here is the one truncated to the minute above.
		getDataAccess().immediateMediaAction(getMediapoolsEvent(), startZeit.getTime(), null, null);
		sesamLogger.info("Media Event for pool " + mediapool.getName() + " started.");
		Object message = LocalStrings.getString("RunMediaDialog.Dialog_Media_event_started");
	    // The confirmation closes by itself, with 3 as the timeout argument.
	    TimedJOptionPane.showTimeoutDialog(RunMediaDialog.this, message,
	    		sTitle, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, 
	    		null, null, 3);
	    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// OK is not re-enabled because the dialog is disposed right after.
		doDisposeAction();
	}

	/**
	 * Forwards opening and closing events of this dialog to its own handlers.
	 */
	private class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == RunMediaDialog.this)
				RunMediaDialog_windowClosing(event);
		}

		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == RunMediaDialog.this)
				RunMediaDialog_windowOpened(event);
		}
	}

	private void RunMediaDialog_windowOpened(java.awt.event.WindowEvent event)
	{
        // In no-master mode the master connection is used. Otherwise the connection is taken for
        // the server currently selected in the shared server combo box model.
        if(ServerConnectionManager.isNoMasterMode())
            dbConnection = ServerConnectionManager.getMasterConnection();
        else
        {
            serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
            dbConnection = ServerConnectionManager.getConnection(serverName);
        }
        // The server name is appended to the title only in the multi-server case.
        if(ServerConnectionManager.isNoMasterMode())
            setTitle(sTitle);
        else
            setTitle((new StringBuilder(String.valueOf(sTitle))).append(LocalStrings.getString("RunMediaDialog.Title_Server_")).append(dbConnection.serverName).append("]").toString());
        setName(sTitle);
        mediaEventPanelController = new MediaEventPanelController(getMediaEventPanel(), dbConnection);

		try {
			// If filling the date throws, the spinner is left as it was and opening continues.
			fillDate();
		} catch (Exception ex){}
		try {
		    // If start throws, addObserver is skipped as well, so update then receives no events
		    // from this controller.
		    mediaEventPanelController.start();
			mediaEventPanelController.addObserver(this);
		} catch (Exception ex){}
	}

	private void RunMediaDialog_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Durchzuführende Aktionen, um den Dialog zu schliessen
	 */
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so that retrieveBounds can restore them the next
			// time the dialog opens.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex){}
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// Like the other panel getters, this builds the component on first call and returns the
		// same instance afterwards.
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getMediaEventPanel(), BorderLayout.CENTER);
			jContentPane.add(getInputPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	private MediaEventPanel getMediaEventPanel() {
		if (mediaEventPanel == null) {
			mediaEventPanel = new MediaEventPanel();
			mediaEventPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
		}
		return mediaEventPanel;
	}
	
	/**
	 * The inventory panel belongs to the media event panel and is not cached here.
	 */
	private MediaInventoryPanel getMediaInventoryPanel() {
		return getMediaEventPanel().getMediaInventoryPanel();
	}

	private JPanel getInputPanel() {
		if (inputPanel == null) {
			inputPanel = new JPanel();
			inputPanel.setLayout(new BorderLayout(8,8));
			inputPanel.add(getButtonPanel(), BorderLayout.EAST);
			inputPanel.add(getStartPanel(), BorderLayout.WEST);
		}
		return inputPanel;
	}

	private JPanel getStartPanel() {
		if (startPanel == null) {
			startPanel = new JPanel();
			startPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
			startPanel.add(getStartzeitLabel(), null);
			startPanel.add(getStartSpinnerComboBox(), null);
		}
		return startPanel;
	}
	
	private JPanel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout layFlow = new FlowLayout();
			layFlow.setAlignment(FlowLayout.RIGHT);
			buttonPanel = new JPanel();
			buttonPanel.setLayout(layFlow);
			// Fixed preferred width keeps room for both buttons in the EAST slot of the input
			// panel.
			buttonPanel.setPreferredSize(new Dimension(200, 20));
			buttonPanel.add(getOk(), null);
			buttonPanel.add(getCancel(), null);
		}
		return buttonPanel;
	}

	private JLabel getStartzeitLabel() {
		if (startzeitLabel == null) {
			startzeitLabel = new JLabel();
			startzeitLabel.setText(LocalStrings.getString("RunMediaDialog.Label_Start_time"));
			// Algemein Font
			startzeitLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return startzeitLabel;
	}
	/**
	 * This method returns rbArchivAdjustment
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbArchivAdjustment() {
		return getMediaEventPanel().getRbArchivAdjustment();
	}

	private RMIDataAccess getDataAccess()
	{
	    // Created on first use from the current dbConnection.
	    if(dataAccess == null)
	        dataAccess = new RMIDataAccess(getServerConnection());
	    return dataAccess;
	}

	private LocalDBConns getServerConnection()
	{
		return dbConnection;
	}

	/**
	 * This method initializes Ok
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getOk() {
		if (Ok == null) {
			Ok = new JButton();
			Ok.setText(LocalStrings.getString("RunMediaDialog.Button_Ok"));
			Ok.setActionCommand("OK");
			// OK starts disabled and is only enabled by update when the controller reports an item
			// change.
			Ok.setEnabled(false);
			// Allgemein Font
			Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Ok;
	}

	/**
	 * This method initializes cancel
	 * 
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getCancel() {
		if (Cancel == null) {
			Cancel = new JCancelButton();
			Cancel.setText(LocalStrings.getString("RunMediaDialog.Button_Cancel"));
			Cancel.setActionCommand("Abbruch");
			// Algemein Font
			Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		}
		return Cancel;
	}

	private MediapoolsEvents getMediapoolsEvent() {
		if (mediapoolsEvent == null) {
			mediapoolsEvent = new MediapoolsEvents();
		}
		return mediapoolsEvent;
	}

	/** Liefert Klasse fuer Start/Interval-Spinner
	 * @return StartSpinnerComboBox
	 */
	private StartSpinnerComboBox getStartSpinnerComboBox() {
		if (startSpinnerComboBox == null) {
			startSpinnerComboBox = new StartSpinnerComboBox();
		}
		return startSpinnerComboBox;
	}

	/**
	 * Item events from the archive radio button, the loader combo box or the inventory pool combo
	 * box enable OK only while an inventory pool is selected. Any other item event enables OK
	 * unconditionally. The string "setDefMediaPool" triggers the default-pool prompt. Other
	 * arguments are ignored.
	 */
	public void update(Observable o, Object arg)
	{
	    if(arg instanceof ItemEvent)
	    {
	        ItemEvent e = (ItemEvent)arg;
	        Object source = e.getSource();
	        if(source == getRbArchivAdjustment() || source == getMediaInventoryPanel().getCbLoader() || source ==  getMediaInventoryPanel().getCbMediapool()){
	        	MediaPools pool = (MediaPools)getMediaInventoryPanel().getCbMediapool().getSelected();
	        	getOk().setEnabled(pool != null);
	        }
	        else
	            getOk().setEnabled(true);
	    } else if(arg instanceof String && ((String)arg).equals("setDefMediaPool")){
			setDefMediaPool();
		} 
	}
	
	private String readDefaultMediaPool(RMIDataAccess dataAccess)
    {
        // Reads the default media pool name from the user settings on the server.
        return dataAccess.getUserSettings().getMediaPool();
    }
	
	/** Methode um den Standardmediapool zu ermitteln und evtl. neuen zu setzen
	 */
	private void setDefMediaPool(){
		// Mediapoolnamen laden
		MediaPools MedienPoolteil1 = null;
		// Uses the media event panel's pool combo box, not the inventory panel's.
		MedienPoolteil1 = (MediaPools)getMediaEventPanel().getMedienPoolCB().getSelected();
		// Abbruch, wenn kein Mediapool gewaehlt wurde
		if (MedienPoolteil1 == null) return;
		String erg = readDefaultMediaPool(getDataAccess());
		if(MedienPoolteil1.equals(erg))
			// Nachricht, wenn bereits Standardmediapool
			JXOptionPane.showMessageDialog(RunMediaDialog.this, LocalStrings.getString("ScheduleDialog.Dialog_Actual_value") +
					erg + "'", LocalStrings.getString("ScheduleDialog.Dialog_Default_value_of_media_pool"), JXOptionPane.INFORMATION_MESSAGE);
		else {
			String yesText = LocalStrings.getString("ScheduleDialog._Yes");
			String noText = LocalStrings.getString("ScheduleDialog._No");
			Object[] options = {yesText, noText};
			// No is preselected in this prompt.
			int reply = JOptionPane.showOptionDialog(RunMediaDialog.this,
					LocalStrings.getString("ScheduleDialog.Dialog_Current_value") + erg +
					"'\n'" + MedienPoolteil1 + LocalStrings.getString("ScheduleDialog.Dialog_Define_as_new_default"),
					LocalStrings.getString("ScheduleDialog.Dialog_New_default_for_media_pool"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, noText);
			// Only Yes stores the selected pool's name as the new default in the user settings.
			if (reply == JOptionPane.YES_OPTION)
				getDataAccess().getUserSettings().setMediaPool(MedienPoolteil1.getName());
		}
	}
}
