/*
 * Runs a media action on the server right away. The user picks the action and media pool in a
 * MediaEventPanel on the first tab, and sets the start, delay, end time and follow-up in a
 * RunStartPanel on the second tab. The constructor builds the panels lazily through their getters.
 * The MediaEventPanelController and the input listeners are only created and wired in the
 * window-opened handler. Inner listener classes route spinner and checkbox events to handlers that
 * keep the absolute and relative end-time spinners in step and refresh the note label. Start asks
 * for confirmation, fills the shared mediapoolsEvent through MediaCommonMethods and sends it with
 * immediateMediaAction. Cancel, the close box and a successful start all end in doDisposeAction.
 */
package de.dorrora.sesam.gui.client.start;

import com.jidesoft.spinner.DateSpinner;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MediaCommonMethods;
import de.dorrora.sesam.gui.client.MediaEventPanelController;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.schedule.MediaEventPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.HwLoaders;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.type.CheckFlagType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.MinMaxDateSpinnerComboBox;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for immediately run a mediaevent: first select the
 * media event then start the event.
 */
public class RunMediaDialog extends JDialog implements ItemListener {
    private static final long serialVersionUID = -5924512376346262725L;

    /**
     * Tab area in frame.
     */
    private final JTabbedPane tabPane = UIFactory.createJTabbedPane(
	    JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    /**
     * Container panes of all.
     */
    private JPanel jContentPane;
    /**
     * runStartTab wraps the RunStartPanel and mainTab wraps the MediaEventPanel; both are created
     * lazily by their getters.
     */
    private JPanel runStartTab;
    private JPanel mainTab;

    /**
     * All sub panels.
     */
    private RunStartPanel runStartPanel;
    /**
     * Always read through getMediaEventPanel, which creates the panel on first use and makes its
     * note label visible.
     */
    private MediaEventPanel mediaEventPanel;

    /**
     * Button panel with Start and Cancel button.
     */
    private DefaultButtonPanel buttonPanel;

    /**
     * Frame title.
     */
    private final String sTitle = I18n.get(
	    "RunMediaDialog.Title.ImmediateStartMediaEvent", 0);

    /**
     * The connection where to get informations.
     */
    private final LocalDBConns connection;

    /**
     * Logger for this class
     */
    private final ContextLogger logger = new ContextLogger(getClass());

    /**
     * Media pool event which is filled and started.
     */
    private MediapoolsEvents mediapoolsEvent;

    /**
     * Controller to manage panel.
     */
    private MediaEventPanelController controller;

    /**
     * Only the components and window placement are set up here; the controller and the input
     * listeners are attached later, when the window first opens. The assert only fires when
     * assertions are enabled.
     */
    public RunMediaDialog(Window parent, LocalDBConns connection) {
	super(parent);
	this.connection = connection;
	assert this.connection != null;
	// Initialize all components.
	initialize();
	// Initialize custom components.
	customInit();
    }

    /**
     * Initialize all custom components.
     */
    private void customInit() {
	// register this as listener
	SymWindow aSymWindow = new SymWindow();
	// This window listener is what later creates the controller and wires the listeners on open,
	// and what routes the close box to doDisposeAction.
	this.addWindowListener(aSymWindow);
	// place it
	if (!Placer.retrieveBounds(this)) {
	    // Centering is the fallback when Placer has no stored bounds to restore for this dialog.
	    Placer.centerScreen(this);
	}
    }

    /**
     * Called once from the window-opened handler, after controller.initDialog has filled the
     * panel; a second call would register every listener twice, so each event would be handled
     * twice.
     */
    private void initListener() {
	SymAction lSymAction = new SymAction();
	getButtonPanel().getButtonCancel().addActionListener(lSymAction);
	getButtonPanel().getButtonStart().addActionListener(lSymAction);
	SymItem lSymItem = new SymItem();
	getDelayTimeCheckBox().addItemListener(lSymItem);
	getEndTimeCheckBox().addItemListener(lSymItem);
	// The start and absolute end spinners report through ItemListener, while the relative end and
	// delay spinners are DateSpinners and report through ChangeListener.
	getStartSpinner().addItemListener(lSymItem);
	getEndTimeAbsSpinner().addItemListener(lSymItem);
	SymChangeListener lSymChange = new SymChangeListener();
	getEndTimeRelSpinner().addChangeListener(lSymChange);
	getDelayTimeSpinner().addChangeListener(lSymChange);

	getMediaEventPanel().getCbMediaPool().addItemListener(lSymItem);
	// Brings the note label in line with the end-time checkbox right away, since
	// getMediaEventPanel leaves it visible by default.
	updateEndTimeNote();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
	this.setTitle(sTitle);
	setMinimumSize(UIFactory
		.verifyDimension(new Dimension(640, 560)));
	// setContentPane calls getJContentPane, which creates mainTab through getMainTab, so mainTab
	// is non-null before its layout is set below.
	this.setContentPane(getJContentPane());
        // A single-cell grid with weight 1.0 lets the media event panel fill the whole Settings
        // tab.
        GridBagLayout gbl_mainTab = new GridBagLayout();
        gbl_mainTab.columnWidths = new int[]{0, 0};
        gbl_mainTab.rowHeights = new int[]{0, 0};
        gbl_mainTab.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        gbl_mainTab.rowWeights = new double[]{1.0, Double.MIN_VALUE};
        mainTab.setLayout(gbl_mainTab);
        GridBagConstraints gbc_mediaEventPanel = new GridBagConstraints();
        gbc_mediaEventPanel.fill = GridBagConstraints.BOTH;
        gbc_mediaEventPanel.gridx = 0;
        gbc_mediaEventPanel.gridy = 0;
        mainTab.add(getMediaEventPanel(), gbc_mediaEventPanel);
        // The loader starts hidden; among the radio-button handlers, only the archive-adjustment
        // one shows it again.
        getMediaEventPanel().hideLoader();
        getMediaEventPanel().hideDriveGroup();
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
	// Built once: button panel at the south, tabs in the center with Settings (media event panel)
	// first and Execution time (run start panel) second.
	if (this.jContentPane == null) {
	    this.jContentPane = UIFactory.createJPanel();
	    this.jContentPane.setLayout(new BorderLayout());
	    this.jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
	    tabPane.addTab(I18n.get("Label.Settings"), getMainTab());
	    tabPane.addTab(I18n.get("Column.ExecutionTime"), getRunStartTab());
	    this.jContentPane.add(tabPane, BorderLayout.CENTER);
	}
	return this.jContentPane;
    }

    /**
     * Routes button clicks by comparing the event source by identity with the Cancel and Start
     * buttons.
     */
    private class SymAction implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    if (object == getButtonPanel().getButtonCancel())
		Cancel_actionPerformed(event);
	    else if (object == getButtonPanel().getButtonStart())
		Ok_actionPerformed(event);
	}
    }

    private void Cancel_actionPerformed(ActionEvent event) {
	doDisposeAction();
    }

    /**
     * Ok_actionPerformed
     *
     * @param event
     *            java.awt.event.ActionEvent
     */
    private void Ok_actionPerformed(ActionEvent event) {
	String method = "Ok_actionPerformed";
	// The wait cursor and the disabled Start button keep it from being pressed again while the
	// request is prepared; each path that leaves the dialog open restores both.
	getButtonPanel().getButtonStart().setCursor(
		Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getButtonPanel().getButtonStart().setEnabled(false);

	GregorianCalendar start = new GregorianCalendar();
	Date date = null;
	try {
	    // getStart already shows the error and restores the Start button when it returns null, so
	    // the null case only needs to return.
	    date = getStart();
	    if (date == null)
		return;
	    start = (GregorianCalendar) Calendar.getInstance();
	    start.setTime(date);
	} catch (Exception e) {
	    JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"),
		    sTitle, JOptionPane.INFORMATION_MESSAGE);
	    getStartSpinner().requestFocus();
	    getButtonPanel().getButtonStart().setEnabled(true);
	    getButtonPanel().getButtonStart().setCursor(
		    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return;
	}
	// Drops the seconds so the start falls on a whole minute, e.g. 10:15:42 becomes 10:15:00.
	start.set(Calendar.SECOND, 0);

	String yesText = I18n.get("Label.Yes");
	String noText = I18n.get("Label.No");

	Object[] options = { yesText, noText };
	// A media pool is required; without one an info dialog is shown, focus moves to the pool combo
	// box, and Start is restored.
	MediaPools mediapool = (MediaPools) getMediaEventPanel().getCbMediaPool().getSelected();
	if (mediapool == null) {
	    JXOptionPane.showMessageDialog(this,
		    I18n.get("RunMediaDialog.Dialog.PleaseSelectAMediaPool"),
		    sTitle, JOptionPane.INFORMATION_MESSAGE);

	    if (getRbArchivAdjustment().isSelected()) {
		getMediaEventPanel().getCbMediaPool().requestFocus();
	    } else {
		 getMediaEventPanel().getCbMediaPool().requestFocus();
	    }
	    getButtonPanel().getButtonStart().setEnabled(true);
	    getButtonPanel().getButtonStart().setCursor(
		    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return;
	}
	// Yes/No confirmation with No as the default button. Only a reply that is neither No nor a
	// closed window goes on; with this options array that means choosing Yes (index 0).
	int reply = JXOptionPane
		.showOptionDialog(
			this,
			I18n.get("RunMediaDialog.Dialog_media_event_for_pool_immediate_forward_to_time_control",
			(mediapool != null) ? mediapool
				.getName() : null),
			sTitle, JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, options, noText);
	if ((reply != JOptionPane.NO_OPTION)
		&& (reply != JOptionPane.CLOSED_OPTION)) {
	    // duration and lifeTime stay null unless their checkboxes are ticked; the values from
	    // RunStartPanel are in minutes.
	    Long duration = null;
	    if (getDelayTimeCheckBox().isSelected()) {
		duration = getRunStartPanel().getDelayTimeMinutes();
	    }
	    Long lifeTime = null;
	    if (getEndTimeCheckBox().isSelected()) {
		lifeTime = getRunStartPanel().getRelEndTimeMinutes();
	    }

	    boolean usingSuppressColumn = false;
	    ScheduleDialogTypes dialogType = null;
	    Long mCount = Long.valueOf(1);
    		String currItemName = mediapool.getName();

	    MediaEventPanel mediaEventPanel = getMediaEventPanel();
	    Media media = (Media) getMediaEventPanel().getCbMedia().getSelected();
	    
	    // MediaCommonMethods writes into the same MediapoolsEvents instance that
	    // getMediapoolsEvent later returns for sending.
	    MediaCommonMethods mediaCommonMethods = new MediaCommonMethods(
		    getMediapoolsEvent());

	    // Archive adjustment also reads the slot range, loader, init flags, media type and check
	    // flag from the panel. The other actions pass only the pool name and the selected medium.
	    if (!getMediaEventPanel().getRbArchivAdjustment().isSelected()) {
		mediaCommonMethods
			.putValuesToMediapoolsEventsTable(null,
				null, 0L,
				usingSuppressColumn, dialogType, mCount,
				currItemName, mediaEventPanel,media);
	    } else {
		mediapool = (MediaPools) getMediaEventPanel().getCbMediaPool()
			.getSelected();
		String slotRange = getMediaEventPanel().getSlots();
		HwLoaders loader = (HwLoaders) getMediaEventPanel().getCbLoader()
			.getSelected();
		String initFlags = getMediaEventPanel().getInitFlag();
		MediaTypes mediaType = (MediaTypes) getMediaEventPanel().getCbMediaType()
			.getSelected();
        CheckFlagType checkFlag = getMediaEventPanel().getCheckFlag();

		mediaCommonMethods
			.putArchivAdjustValuesToMediapoolsEventsTable(null,
				null, 0L, usingSuppressColumn, dialogType,
				mCount, mediapool, mediaEventPanel, media,
				slotRange, loader, initFlags, mediaType, checkFlag);
	    }

	    // The pool name and follow-up are set on the event after the fill methods have run, just
	    // before it is sent.
	    getMediapoolsEvent().setPoolName(mediapool != null ? mediapool.getName() : null);
        String followUp = getFollowUpContent().getText();
        // A blank follow-up text area is stored as null rather than as an empty string.
        if (followUp.equals("")) {
            followUp = null;
        }
        getMediapoolsEvent().setFollowUp(followUp);
	    // Sends the event with the server-adjusted start time (seconds zeroed) and the optional
	    // delay and end minutes.
	    getDataAccess().immediateMediaAction(getMediapoolsEvent(), start.getTime(),
		    duration, lifeTime, null);

	    logger.info(
		    method,
		    "Media Event for pool "
			    + ((mediapool != null) ? mediapool.getName()
				    : "unknown") + " started.");

        String localFileName = null;
        String message = MessageFormat.format(
			I18n
				.get("RunMediaDialog.Dialog.MediaEventStarted"),
			localFileName);

	    // A timed information dialog confirms the start; the cursor is then reset and the dialog
	    // disposed.
	    TimedJOptionPane.showTimeoutDialog(this, message, sTitle,
		    JOptionPane.DEFAULT_OPTION,
		    JOptionPane.INFORMATION_MESSAGE, null, null, 3);
	    getButtonPanel().getButtonStart().setCursor(
		    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    doDisposeAction();
	} else {
	    // No or a closed confirmation keeps the dialog open and restores the Start button.
	    getButtonPanel().getButtonStart().setEnabled(true);
	    getButtonPanel().getButtonStart().setCursor(
		    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    }

    /**
     * Routes item events from the delay/end checkboxes, the start and absolute end spinners and
     * the pool combo box by identity of the source.
     */
    private class SymItem implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent event) {
	    Object source = event.getSource();
	    if (source == getDelayTimeCheckBox())
		delayTimeCheckBox_itemStateChanged(event);
	    else if (source == getEndTimeCheckBox())
		endTimeCheckBox_itemStateChanged(event);
	    else if (source == getStartSpinner())
		startSpinner_itemStateChanged(event);
	    else if (source == getEndTimeAbsSpinner())
		endTimeAbsSpinner_itemStateChanged(event);
	    else if (source == getMediaEventPanel().getCbMediaPool())
		cbMediaPool_itemStateChanged(event);
	}
    }

    /**
     * Pool selection changes have no effect here.
     */
    private void cbMediaPool_itemStateChanged(ItemEvent event) {
    }

    private void delayTimeCheckBox_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.DESELECTED) {
	    getRunStartPanel().deselectDelay();
	} else if (event.getStateChange() == ItemEvent.SELECTED) {
	    getRunStartPanel().selectDelay();
	}
    }

    /**
     * The note label depends on this checkbox, so it is refreshed after RunStartPanel switches the
     * end-time fields.
     */
    private void endTimeCheckBox_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.DESELECTED) {
	    getRunStartPanel().deselectEndTime();
	} else if (event.getStateChange() == ItemEvent.SELECTED) {
	    getRunStartPanel().selectEndTime();
	}
	updateEndTimeNote();
    }

    /**
     * RunStartPanel derives the new end date from the changed start. The absolute end spinner gets
     * that date and is bounded from the start up to calculateMaxEndTime(start), so the end cannot
     * be set before the start.
     */
    private void startSpinner_itemStateChanged(ItemEvent event) {
	Calendar startCal = getStartSpinner().getCalendar();
	Date date = getRunStartPanel().changedStartTimeSpinner(startCal);
	getEndTimeAbsSpinner().setDate(date);
	getEndTimeAbsSpinner().setMinDate(startCal);
	getEndTimeAbsSpinner().setMaxDate(
		getRunStartPanel().calculateMaxEndTime(startCal));
    }

    /**
     * Is called when Value of EndTime Spinner is changed.
     */
    private void endTimeAbsSpinner_itemStateChanged(ItemEvent event) {
	// Setting the relative spinner fires endTimeRelSpinner_stateChanged, which sets this spinner
	// back. Comparing day and hour:minute stops that loop once both agree, e.g. both on the same
	// day at 14:30 returns at once, and seconds are ignored.
	Date date = getRunStartPanel().changedEndTimeAbsSpinner();
	Date currentDate = (Date) getEndTimeRelSpinner().getValue();
	boolean sameDay = HumanDate.compareDayAndYear(date, currentDate);
	boolean sameTime = HumanDate.compareHoursAndMinutes(date, currentDate);
	if (sameDay && sameTime) {
	    return;
	}
	getEndTimeRelSpinner().setValue(date);
	updateEndTimeNote();
    }

    /**
     * Update end time notification label.
     */
    private void updateEndTimeNote() {
	// The note appears only while the relative end spinner is visible and end time is ticked; its
	// text includes the day count from getRelDays.
	if (getRunStartPanel().getEndTimeRelSpinner().isVisible()
		&& getRunStartPanel().getEndTimeCheckBox().isSelected()) {
	    getMediaEventPanel().getLabelNote().setText(I18n.get("RunStartPanel.Label.BackupCanceled", I18n.get("RunStartPanel.Label.Media"), getRunStartPanel().getRelDays()));
	    getMediaEventPanel().getLabelNote().setVisible(true);
	} else {
	    getMediaEventPanel().getLabelNote().setVisible(false);
	}
    }

    /**
     * Routes change events from the relative end spinner and the delay spinner by identity of the
     * source.
     */
    private class SymChangeListener implements
	    ChangeListener {
	@Override
	public void stateChanged(ChangeEvent event) {
	    Object object = event.getSource();
	    if (object == getEndTimeRelSpinner())
		endTimeRelSpinner_stateChanged(event);
	    else if (object == getDelayTimeSpinner())
		delayTimeSpinner_stateChanged(event);
	}
    }

    /**
     * Mirror of the absolute-spinner handler: the same minute-level comparison ends the
     * back-and-forth between the two end spinners.
     */
    private void endTimeRelSpinner_stateChanged(ChangeEvent event) {
	Date date = getRunStartPanel().changedEndTimeRelSpinner();
	Date currentDate = getEndTimeAbsSpinner().getDate();
	boolean sameDay = HumanDate.compareDayAndYear(date, currentDate);
	boolean sameTime = HumanDate.compareHoursAndMinutes(date, currentDate);
	if (sameDay && sameTime) {
	    return;
	}
	getEndTimeAbsSpinner().setDate(date);
    }

    /**
     * Forwards a change of the delay time spinner to the run start panel.
     *
     * @param event
     */
    private void delayTimeSpinner_stateChanged(ChangeEvent event) {
	getRunStartPanel().changedDelayTimeSpinner();
    }

    private class SymWindow extends WindowAdapter {
	@Override
	public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    if (object == RunMediaDialog.this)
		RunMediaDialog_windowClosing(event);
	}

	@Override
	public void windowOpened(WindowEvent event) {
	    Object object = event.getSource();
	    if (object == RunMediaDialog.this)
		RunMediaDialog_windowOpened(event);
	}
    }

    /**
     * Window opened event processed here.
     *
     * @param event
     */
    private void RunMediaDialog_windowOpened(WindowEvent event) {
	// The title carries the server name unless ServerConnectionManager reports no-master mode.
	assert connection != null;
	if (ServerConnectionManager.isNoMasterMode()) {
	    this.setTitle(sTitle);
	} else {
	    this.setTitle(I18n.get(
			    "RunMediaDialog.Title.ImmediateStartMediaEvent", 1,
			    connection.getServerName()));
	}
	this.setName(sTitle);
	// The controller exists only from here on; before this, refillMediaPoolCB does nothing because
	// controller is still null.
	controller = new MediaEventPanelController(this, getMediaEventPanel(),
		connection);
	assert controller != null;
	controller.initDialog();

	initListener();
    }

    private void RunMediaDialog_windowClosing(WindowEvent event) {
	doDisposeAction();
    }

    /**
     * Actions while dialog will be disposed for e.g. OK, Cancel or X in corner.
     */
    private void doDisposeAction() {
	// Bounds are saved before dispose so that Placer.retrieveBounds in customInit can restore them
	// the next time the dialog opens.
	Placer.saveBounds(this);
	this.dispose();
    }

    private javax.swing.JPanel getMainTab() {
	if (mainTab == null)
	    mainTab = UIFactory.createJPanel();
	return mainTab;
    }

    private MediaEventPanel getMediaEventPanel() {
	if (mediaEventPanel == null) {
	    mediaEventPanel = new MediaEventPanel();
	    // Visible by default; updateEndTimeNote corrects it once initListener runs.
	    mediaEventPanel.getLabelNote().setVisible(true);
	}
	return mediaEventPanel;
    }

    private DefaultButtonPanel getButtonPanel() {
	if (buttonPanel == null) {
	    // cancel and start button
	    int[] buttons = { 6, 5 };
	    buttonPanel = new DefaultButtonPanel(buttons);
	}
	return buttonPanel;
    }

    private JRadioButton getRbArchivAdjustment() {
	return getMediaEventPanel().getRbArchivAdjustment();
    }

    private RMIDataAccess getDataAccess() {
	return connection.getAccess();
    }

    /**
     * Created once and reused, so every fill and send within this dialog works on the same event
     * object.
     */
    private MediapoolsEvents getMediapoolsEvent() {
	if (mediapoolsEvent == null)
	    mediapoolsEvent = new MediapoolsEvents();
	return mediapoolsEvent;
    }

    /**
     * The dialog's own item handler for the action radio buttons, matched with equals against the
     * panel's buttons; a null event is ignored.
     */
    @Override
    public void itemStateChanged(final ItemEvent e) {
	if (e == null) {
	    return;
	}

	Object object = e.getSource();
	if (getMediaEventPanel().getRbImport().equals(object)) {
	    rbImport_itemStateChanged(e);
	} else if (getMediaEventPanel().getRbInit().equals(object)) {
	    rbInit_itemStateChanged(e);
	} else if (getMediaEventPanel().getRbCloseTape().equals(object)) {
	    rbCloseTape_itemStateChanged(e);
	} else if (getMediaEventPanel().getRbReadCheck().equals(object)) {
	    rbReadCheck_itemStateChanged(e);
	} else if (getMediaEventPanel().getRbArchivAdjustment().equals(object)) {
	    rbArchiveAdjustment_itemStateChanged(e);
	}

	// update field button start
	MediaPools mediaPool = (MediaPools) getMediaEventPanel().getCbMediaPool().getSelected();
	getButtonPanel().getButtonStart().setEnabled(mediaPool != null);

    }

    /**
     * Each action handler acts only on SELECTED, so the DESELECTED event from the previously
     * chosen button changes nothing.
     */
    private void rbImport_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getMediaEventPanel().hideDriveGroup();
	    getMediaEventPanel().showOptions();
	    getMediaEventPanel().hideLoader();
	    refillMediaPoolCB(4);
	}
    }

    private void rbInit_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
        getMediaEventPanel().hideDriveGroup();
        getMediaEventPanel().showOptions();
	    getMediaEventPanel().hideLoader();
	    refillMediaPoolCB(0);
	}
    }

    private void rbCloseTape_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
        getMediaEventPanel().hideDriveGroup();
        getMediaEventPanel().showOptions();
	    getMediaEventPanel().hideLoader();
	    refillMediaPoolCB(1);
	}
    }

    /**
     * Read check hides and clears the options, but still syncs the hidden loader selection with
     * the selected drive.
     */
    private void rbReadCheck_itemStateChanged(ItemEvent event) {
	if (event.getStateChange() == ItemEvent.SELECTED) {
	    getMediaEventPanel().hideDriveGroup();
    	    getMediaEventPanel().hideAndClearOptions();
	    getMediaEventPanel().hideLoader();
	    updateLaderField();
	    refillMediaPoolCB(2);
	}
    }

    /**
     * Archive adjustment shows options and the loader, then preselects the loader belonging to the
     * selected drive.
     */
    public void rbArchiveAdjustment_itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            getMediaEventPanel().hideDriveGroup();
            getMediaEventPanel().showOptions();
            getMediaEventPanel().showLoader();
            updateLaderField();
            refillMediaPoolCB(3);
        }
    }

    /**
     * Refreshes the media pool combo box, especially if the
     * selection of init or import has changed.
     */
    private void refillMediaPoolCB(int action) {
	// Reloads the panel through controller.initDialog, which also refills the pool combo box;
	// before the window opens, controller is null and nothing happens.
	if (controller != null) {
	    // initDialog fills the mediaPoolCB as well
	    controller.initDialog();
	}
    }


    /**
     * Selects the loader belonging to the currently selected drive.
     */
    private void updateLaderField() {
	// Picks the loader by the drive's loader number from the server, and clears the selection when
	// there is no drive or the drive has no loader number.
	HwDrives drive = (HwDrives) getMediaEventPanel().getCbDrive().getSelected(); 
	if (drive != null && drive.getLoaderNum() != null) {
	    getMediaEventPanel().getCbLoader().setSelectedItem(getDataAccess().getHwLoader(drive.getLoaderNum()));
	} else {
	    getMediaEventPanel().getCbLoader().setSelectedItem(null);
	}
    }

    /**
     * Gets the default media pool from the user settings.
     */
    private String readDefaultMediaPool(RMIDataAccess dataAccess) {
	return dataAccess.getUserSettings().getMediaPool();
    }

    private JPanel getRunStartTab() {
	if (runStartTab == null) {
	    runStartTab = UIFactory.createJPanel();
	    runStartTab.setLayout(new BorderLayout());
	    runStartTab.add(getRunStartPanel(), BorderLayout.CENTER);
	}
	return runStartTab;
    }

    /**
     * Built once with the connection; the spinner and checkbox getters below all reach into this
     * instance.
     */
    private RunStartPanel getRunStartPanel() {
	if (runStartPanel == null) {
	    runStartPanel = new RunStartPanel(connection);
	}
	return runStartPanel;
    }

    private MinMaxDateSpinnerComboBox getStartSpinner() {
	return getRunStartPanel().getStartSpinner();
    }

    private JCheckBox getDelayTimeCheckBox() {
	return getRunStartPanel().getDelayTimeCheckBox();
    }

    private DateSpinner getDelayTimeSpinner() {
	return getRunStartPanel().getDelayTimeSpinner();
    }

    private JCheckBox getEndTimeCheckBox() {
	return getRunStartPanel().getEndTimeCheckBox();
    }

    private MinMaxDateSpinnerComboBox getEndTimeAbsSpinner() {
	return getRunStartPanel().getEndTimeAbsSpinner();
    }

    private DateSpinner getEndTimeRelSpinner() {
	return getRunStartPanel().getEndTimeRelSpinner();
    }

    private JTextArea getFollowUpContent() {
	return getRunStartPanel().getFollowUpContent();
    }

    /**
     * Converts the spinner date to server time with serverTime and drops the seconds. On any
     * exception it shows the error, restores the Start button and returns null, which
     * Ok_actionPerformed treats as a signal to abort.
     */
    private Date getStart() {
	GregorianCalendar start = connection.getCalendar();
	try {
	    Date d = getStartSpinner().getDate();
	    start.setTime(connection.getAccess().serverTime(d));
	} catch (Exception e) {
	    JXOptionPane.showMessageDialog(this, I18n.get("Error.WrongDateFormat"),
		    sTitle, JOptionPane.INFORMATION_MESSAGE);
	    getStartSpinner().requestFocus();
	    getButtonPanel().getButtonStart().setEnabled(true);
	    getButtonPanel().getButtonStart().setCursor(
		    Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return null;
	}
	start.set(Calendar.SECOND, 0);
	return start.getTime();
    }
}
