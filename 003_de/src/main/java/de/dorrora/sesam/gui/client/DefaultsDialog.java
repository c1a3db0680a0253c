/*
 * Lets the user edit client settings on tabs for a status filter, current-message polling, online
 * help programs and files, extra server-wide switches and, only at DEBUG log level, a raw table of
 * stored defaults. The constructor places every component with absolute bounds, wires the Sym*
 * listener classes and preloads the first three tabs from the ini file through SmIniHandler. When
 * the window opens, the handler gets the master server connection, fills the defaults table and
 * loads the extras from the database. Listeners only set one changed flag per tab, and the Ok
 * handler writes just the flagged tabs through DefaultsDataAccess and Globals before disposing.
 * Each load step clears its flag afterwards, because setting a check box from code fires the same
 * item listeners a user click does.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.defaults.DefaultInterfacesDialog;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Default;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

/**
 * Dieser Dialog dient zur Festlegung von Voreinstellungen. Er ist mit einem TabbedPane aufgebaut und
 * bietet Registerseiten f&uuml;r verschiedene Voreinstellungen an.<br>
 * Es sind folgende Registerkarten vorgesehen:
 * <li>-- Statusfilter
 * <li>-- Aktuelle Meldungen
 * <li>-- Online-Hilfe
 * <li>-- Extras
 * <li>-- Defaults-Tabelle
 */
public class DefaultsDialog extends JDialog {
	private static final long serialVersionUID = -8006174495075886018L;
	/**
	 * putInDefaults rewrites backslashes in saved values to this character.
	 */
	private final char BACKSLASH = '\\';
	private final char SLASH = '/';
	private final String sTitle        = LocalStrings.getString("DefaultsDialog.Title_Defaults") ;  //$NON-NLS-1$
	/**
	 * Label that puts an online help button into browse mode; each button handler compares its own
	 * text with this value to choose between opening a file dialog and launching a program.
	 */
	private final String SUCHEN        = LocalStrings.getString("DefaultsDialog.String_Search") ;  //$NON-NLS-1$
	/**
	 * Label set after a file was picked, which switches the button to test mode.
	 */
	private final String TESTEN        = LocalStrings.getString("DefaultsDialog.String_Test_it"); //$NON-NLS-1$

	/**
	 * Title of every error box the test buttons show when starting an external program fails.
	 */
	private final String errorTitle = LocalStrings.getString("DefaultsDialog.errorTitle_Configuration_Online_Help"); //$NON-NLS-1$
	/**
	 * Backing model of the raw defaults table; each row holds key, value and user name, filled by
	 * fillTable and watched by lSymTableModel once the window has opened.
	 */
	protected ObjectTableModel defaultsTableModel = new ObjectTableModel();
	/**
	 * Sorting wrapper between the table and defaultsTableModel; the table shows data through it
	 * and the change handler also reads cells through it.
	 */
	protected SortTableModel sortModel;
	protected ToolTipManager toolTipManager;
	/**
	 * Registered on defaultsTableModel only after fillTable, so the rows added while loading are
	 * not written back to the database.
	 */
	private SymTableModel lSymTableModel   = new SymTableModel();
	/**
	 * Copies the content of the selected cell into the three buffers below.
	 */
	private ListSelection listSelection = new ListSelection();
	/**
	 * A single space, not an empty string, marks a buffer that has never received a selected
	 * cell's value; defaultsTableModel_tableChanged tests for it.
	 */
	final String emptyString = " "; 
	/** keyBuffer ist ein Puffer um den bisherigen Inhalt von table[row,1] festzuhalten */
	private String keyBuffer   = emptyString;
	/** valueBuffer ist ein Puffer um den bisherigen Inhalt von table[row,2] festzuhalten */
	private String valueBuffer = emptyString;
	/** userBuffer ist ein Puffer um den bisherigen Inhalt von table[row,3] festzuhalten */
	private String userBuffer = emptyString;
	/**
	 * Connection to the master server, set in DefaultsDialog_windowOpened or setServerConnection;
	 * getDataAccess builds its accessor from it.
	 */
	LocalDBConns dbConnection;

	/** Bestimmung der Mindest- und H&ouml;chstwerte des Intervall-Schiebers */
	private final int MININTERVAL = 5;
	/**
	 * Upper bound of the slider and of the value intervall_actionPerformed accepts; MININTERVAL is
	 * the lower bound.
	 */
	private final int MAXINTERVAL = 120;
	/**
	 * Owner frame; it also owns the file dialogs and is told to reload its message settings on Ok.
	 */
	private Frame parent;
	/**
	 * Extras tab whose three check boxes map to defaults stored under the user sesam.
	 */
	private ExtraPanel extraPanel = new ExtraPanel();
	/**
	 * Created lazily by getDataAccess; setServerConnection resets it to null so the next use picks
	 * up the new connection.
	 */
	private DefaultsDataAccess dataAccess = null; 
	private String serverName = null; 

	/**
	 * Per-tab dirty flags: set by the item, key and slider listeners, cleared after each load
	 * step, and read by Ok_actionPerformed to decide which tabs to save.
	 */
	private boolean statusFilterChanged = false;
	private boolean currentMessagesChanged = false;
	private boolean onlineHelpChanged = false;
	private boolean extrasChanged = false;
	/**
	 * Stays false until the window-opened handler has finished loading, so slider moves made
	 * during setup do not mark the current messages tab as changed.
	 */
	private boolean initDone = false;
	
	/**
	 * Builds the whole dialog before it is shown; only ini reads happen here, no database access,
	 * so this works before any server connection exists.
	 */
	public DefaultsDialog(Frame parent)
	{
		super(parent);
		SesamLogger sesamLog = SesamLogger.getInstanceForClient(); 
		this.parent = parent;
		getContentPane().setLayout(new BorderLayout(0, 0));
		// Content size before the native window exists; addNotify later enlarges it by the window
		// insets.
		setSize(392, 279);
		setVisible(false);
		// Border of the refresh interval group that holds the slider and the cyclic check box.
		titledBorder1.setTitleColor(java.awt.Color.black);
		titledBorder1.setTitleFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		titledBorder1.setTitle(LocalStrings.getString("DefaultsDialog.Border_Resfresh_interval")); //$NON-NLS-1$
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel); //$NON-NLS-1$
		buttonPanel.setBounds(0, 244, 392, 35);
		Ok.setText(LocalStrings.getString("DefaultsDialog.Button_Ok")); //$NON-NLS-1$
		Ok.setActionCommand(LocalStrings.getString("DefaultsDialog.Button_Ok")); //$NON-NLS-1$
		Ok.setMnemonic((int)'O');
		buttonPanel.add(Ok);
		Ok.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		Ok.setBounds(254, 5, 49, 25);
		Cancel.setHorizontalAlignment(SwingConstants.RIGHT);
		Cancel.setText(LocalStrings.getString("DefaultsDialog.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand("Cancel"); //$NON-NLS-1$
		Cancel.setMnemonic((int)'C');
		buttonPanel.add(Cancel);
		Cancel.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		Cancel.setBounds(308, 5, 79, 25);
		getContentPane().add("Center", tabbedPane); //$NON-NLS-1$
		tabbedPane.setFont(new java.awt.Font(LocalStrings.getString("DefaultsDialog.TabbedPane_Dialog"), Font.PLAIN, 12)); //$NON-NLS-1$
		tabbedPane.setBounds(0, 0, 392, 244);
		// Null layout: each component on this tab is placed only by its setBounds call, so moving
		// one means editing its coordinates.
		statusFilterPanel.setLayout(null);
		statusFilterPanel.setBounds(2, 27, 387, 214);
		statusFilterPanel.setVisible(false);
		queuedCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_In_queue")); //$NON-NLS-1$
		queuedCB.setActionCommand("Error"); //$NON-NLS-1$
		statusFilterPanel.add(queuedCB);
		queuedCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		// Each colored square label sits left of its check box at the same y, e.g. queuedLabel at
		// x 121 beside queuedCB at x 143.
		queuedCB.setBounds(143,39,120,15);
		activeCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Active")); //$NON-NLS-1$
		activeCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
		statusFilterPanel.add(activeCB);
		activeCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		activeCB.setBounds(143,56,120,15);
		notrestorableCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Not_successful_not_restoreable")); //$NON-NLS-1$
		notrestorableCB.setAutoscrolls(true);
		notrestorableCB.setActionCommand("Waiting"); //$NON-NLS-1$
		statusFilterPanel.add(notrestorableCB);
		notrestorableCB.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		notrestorableCB.setBounds(100,82,240,17);
		errorCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Error")); //$NON-NLS-1$
		errorCB.setAutoscrolls(true);
		errorCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
		statusFilterPanel.add(errorCB);
		errorCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		errorCB.setBounds(143,118,120,15);
		restorableCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Successful_restorable")); //$NON-NLS-1$
		restorableCB.setActionCommand("Restore"); //$NON-NLS-1$
		statusFilterPanel.add(restorableCB);
		restorableCB.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		restorableCB.setBounds(100,142,240,17);
		successCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Successful")); //$NON-NLS-1$
		successCB.setActionCommand("All"); //$NON-NLS-1$
		statusFilterPanel.add(successCB);
		successCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		successCB.setBounds(143,161,120,15);
		infoCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Info")); //$NON-NLS-1$
		infoCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
		statusFilterPanel.add(infoCB);
		infoCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		infoCB.setBounds(143,178,120,15);
		cancelledCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_Cancelled")); //$NON-NLS-1$
		cancelledCB.setActionCommand("jcheckBox"); //$NON-NLS-1$
		statusFilterPanel.add(cancelledCB);
		cancelledCB.setFont(new java.awt.Font("Tahoma", 0, 9)); //$NON-NLS-1$
		cancelledCB.setBounds(143,101,120,15);
		allCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_All")); //$NON-NLS-1$
		allCB.setActionCommand("All"); //$NON-NLS-1$
		statusFilterPanel.add(allCB);
		allCB.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		allCB.setBounds(25,20,60,17);
		inprogressCB.setText(LocalStrings.getString("DefaultsDialog.JCheckBox_In_progress")); //$NON-NLS-1$
		inprogressCB.setActionCommand("in Arbeit"); //$NON-NLS-1$
		statusFilterPanel.add(inprogressCB);
		inprogressCB.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		inprogressCB.setBounds(100,20,100,17);
		queuedLabel.setOpaque(true);
		statusFilterPanel.add(queuedLabel);
		queuedLabel.setBounds(121,39,14,14);
		activeLabel.setOpaque(true);
		statusFilterPanel.add(activeLabel);
		activeLabel.setBounds(121,56,14,14);
		cancelledLabel.setOpaque(true);
		statusFilterPanel.add(cancelledLabel);
		cancelledLabel.setBounds(121,101,14,14);
		errorLabel.setOpaque(true);
		statusFilterPanel.add(errorLabel);
		errorLabel.setBounds(121,118,14,14);
		successLabel.setOpaque(true);
		statusFilterPanel.add(successLabel);
		successLabel.setBounds(121,161,14,14);
		infoLabel.setOpaque(true);
		statusFilterPanel.add(infoLabel);
		infoLabel.setBounds(121,178,14,14);
		messagePanel.setLayout(null);
		messagePanel.setBounds(2, 27, 387, 214);
		messagePanel.setVisible(false);
		JLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel1.setText(LocalStrings.getString("DefaultsDialog.JLabel_Drives")); //$NON-NLS-1$
		messagePanel.add(JLabel1);
		JLabel1.setForeground(java.awt.Color.black);
		JLabel1.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		JLabel1.setBounds(24,28,140,22);
		// Shown until setupCurrentMessagesDefault replaces it with an ini value.
		drives.setText("*"); //$NON-NLS-1$
		messagePanel.add(drives);
		drives.setBounds(176,28,44,22);
		// Matches the slider's start value set below, so text and slider agree before any ini
		// value is loaded.
		intervall.setText("30"); //$NON-NLS-1$
		messagePanel.add(intervall);
		intervall.setBounds(176,59,44,22);
		JPanel2.setBorder(titledBorder1);
		JPanel2.setLayout(null);
		messagePanel.add(JPanel2);
		JPanel2.setBounds(7,90,372,102);
		// Range 5 to 120; JSlider clamps any setValue outside this range to the nearest bound.
		slider.setMinimum(MININTERVAL);
		slider.setMaximum(MAXINTERVAL);
		slider.setPaintTicks(true);
		slider.setMajorTickSpacing(20);
		slider.setValueIsAdjusting(true);
		slider.setMinorTickSpacing(5);
		slider.setPaintLabels(true);
		// No listener reacts to this value yet, because SymChange is only added further down in
		// the constructor.
		slider.setValue(30);
		JPanel2.add(slider);
		slider.setForeground(java.awt.Color.black);
		slider.setBounds(12,18,350,48);
		checkbox.setHorizontalAlignment(SwingConstants.CENTER);
		checkbox.setText(LocalStrings.getString("DefaultsDialog.Checkbox_Cyclic")); //$NON-NLS-1$
		checkbox.setActionCommand("zyklisch"); //$NON-NLS-1$
		JPanel2.add(checkbox);
		checkbox.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		checkbox.setBounds(12,66,320,24);
		JLabel2.setText(LocalStrings.getString("DefaultsDialog.JLabel_Drives")); //$NON-NLS-1$
		JPanel2.add(JLabel2);
		JLabel2.setForeground(java.awt.Color.black);
		JLabel2.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		JLabel2.setBounds(216,59,72,22);
		JLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		JLabel3.setText(LocalStrings.getString("DefaultsDialog.JLabel_Refresh_interval")); //$NON-NLS-1$
		messagePanel.add(JLabel3);
		JLabel3.setForeground(java.awt.Color.black);
		JLabel3.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		JLabel3.setBounds(24,59,140,22);
		onlineHelpPanel.setLayout(null);
		onlineHelpPanel.setBounds(2, 27, 387, 214);
		onlineHelpPanel.setVisible(false);
		browserLabel.setText(LocalStrings.getString("DefaultsDialog.JLabel_External_browser")); //$NON-NLS-1$
		onlineHelpPanel.add(browserLabel);
		browserLabel.setForeground(java.awt.Color.black);
		browserLabel.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		browserLabel.setBounds(24,12,240,15);
		onlineHelpPanel.add(browserTextField);
		browserTextField.setBounds(24,30,240,22);
		browserButton.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
		browserButton.setActionCommand("suchen..."); //$NON-NLS-1$
		onlineHelpPanel.add(browserButton);
		browserButton.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		browserButton.setBounds(268,30,80,22);
		htmlLabel.setText(LocalStrings.getString("DefaultsDialog.JLabel_Address_of_html_help_file")); //$NON-NLS-1$
		onlineHelpPanel.add(htmlLabel);
		htmlLabel.setForeground(java.awt.Color.black);
		htmlLabel.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		htmlLabel.setBounds(24,60,240,15);
		onlineHelpPanel.add(htmlTextField);
		htmlTextField.setBounds(24,78,240,22);
		htmlButton.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
		htmlButton.setActionCommand("suchen..."); //$NON-NLS-1$
		onlineHelpPanel.add(htmlButton);
		htmlButton.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		htmlButton.setBounds(268,78,80,22);
		readerLabel.setText(LocalStrings.getString("DefaultsDialog.JLabel_External_reader")); //$NON-NLS-1$
		onlineHelpPanel.add(readerLabel);
		readerLabel.setForeground(java.awt.Color.black);
		readerLabel.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		readerLabel.setBounds(23,115,240,15);
		onlineHelpPanel.add(readerTextField);
		readerTextField.setBounds(23,134,240,22);
		readerButton.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
		readerButton.setActionCommand("suchen..."); //$NON-NLS-1$
		onlineHelpPanel.add(readerButton);
		readerButton.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		readerButton.setBounds(268,134,80,22);
		pdfLabel.setText(LocalStrings.getString("DefaultsDialog.JLabel_Address_of_PDF_help_file")); //$NON-NLS-1$
		onlineHelpPanel.add(pdfLabel);
		pdfLabel.setForeground(java.awt.Color.black);
		pdfLabel.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		pdfLabel.setBounds(23,162,240,15);
		onlineHelpPanel.add(pdfTextField);
		pdfTextField.setBounds(23,183,240,22);
		pdfButton.setText(LocalStrings.getString("DefaultsDialog.Button_Search")); //$NON-NLS-1$
		pdfButton.setActionCommand("suchen..."); //$NON-NLS-1$
		onlineHelpPanel.add(pdfButton);
		pdfButton.setFont(new java.awt.Font("Tahoma", 0, 11)); //$NON-NLS-1$
		pdfButton.setBounds(268,183,80,22);
		// BorderLayout lets the scroll pane fill the whole defaults tab.
		defaultsPanel.setLayout(new BorderLayout(0,0));
		defaultsPanel.setBounds(2,27,387,214);
		defaultsPanel.setVisible(false);
		defaultsScrollPane.setOpaque(true);
		defaultsPanel.add("Center",defaultsScrollPane); //$NON-NLS-1$
		defaultsScrollPane.setBounds(0,0,387,214);
		defaultsTable.setToolTipText(null);
		defaultsScrollPane.getViewport().add(defaultsTable);
		defaultsTable.setForeground(java.awt.Color.black);
		defaultsTable.setBounds(0,0,384,0);
		// Tabs are added in a fixed order; the setTitleAt calls below use indices 0 to 4 and
		// depend on it.
		tabbedPane.add(statusFilterPanel);
		tabbedPane.add(messagePanel);
		tabbedPane.add(onlineHelpPanel);
		tabbedPane.add(extraPanel);
		tabbedPane.add(defaultsPanel);
		// Starts on the status filter tab.
		tabbedPane.setSelectedComponent(statusFilterPanel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0, LocalStrings.getString("DefaultsDialog.Title_State_Filter")); //$NON-NLS-1$
		tabbedPane.setTitleAt(1, LocalStrings.getString("DefaultsDialog.Title_Current_Messages")); //$NON-NLS-1$
		tabbedPane.setTitleAt(2, LocalStrings.getString("DefaultsDialog.Title_Online_help")); //$NON-NLS-1$
		tabbedPane.setTitleAt(3, LocalStrings.getString("DefaultsDialog.Title_Extras")); //$NON-NLS-1$
		tabbedPane.setTitleAt(4, LocalStrings.getString("DefaultsDialog.Title_Settings")); //$NON-NLS-1$
		// Each colored icon goes to the label beside the check box of the matching job state.
		queuedLabel.setIcon(new ColorizedIcon(Color.cyan, true));
		activeLabel.setIcon(new ColorizedIcon(Color.blue, true));
		cancelledLabel.setIcon(new ColorizedIcon(Color.magenta, true));
		errorLabel.setIcon(new ColorizedIcon(Color.red.brighter(), true));
		successLabel.setIcon(new ColorizedIcon(Color.green, true));
		infoLabel.setIcon(new ColorizedIcon(Color.green.darker(), true));
		// Restores the bounds saved by doDisposeAction on an earlier close; without saved bounds
		// the dialog is centered.
		if (! Placer.retrieveBounds(this)) {
			centerScreen();
		}
		// One SymAction instance serves every button and dispatches by event source.
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		browserButton.addActionListener(lSymAction);
		htmlButton.addActionListener(lSymAction);
		readerButton.addActionListener(lSymAction);
		pdfButton.addActionListener(lSymAction);
		getExtraPanel().getButtonDriveGroupDefaultInterfaces().addActionListener(lSymAction);
		// lSymItem is a field initialized before the constructor body runs, so it is ready here
		// although it is declared near the end of the class.
		inprogressCB.addItemListener(lSymItem);
		notrestorableCB.addItemListener(lSymItem);
		restorableCB.addItemListener(lSymItem);
		allCB.addItemListener(lSymItem);
		queuedCB.addItemListener(lSymItem);
		activeCB.addItemListener(lSymItem);
		errorCB.addItemListener(lSymItem);
		successCB.addItemListener(lSymItem);
		infoCB.addItemListener(lSymItem);
		cancelledCB.addItemListener(lSymItem);
		checkbox.addItemListener(lSymItem);
		getExtraPanel().getUpdateTickerCB().addItemListener(lSymItem);
		getExtraPanel().getBrokenBackupsCB().addItemListener(lSymItem);
		getExtraPanel().getFilterInSeparateWindowCB().addItemListener(lSymItem);
		// Opening the window triggers the database loading in DefaultsDialog_windowOpened.
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		SymChange lSymChange = new SymChange();
		slider.addChangeListener(lSymChange);
		// All six text fields share one key listener that marks their tab as changed.
		SymKey aSymKey = new SymKey(this);
		intervall.addKeyListener(aSymKey);
		browserTextField.addKeyListener(aSymKey);
		htmlTextField.addKeyListener(aSymKey);
		readerTextField.addKeyListener(aSymKey);
		pdfTextField.addKeyListener(aSymKey);
        drives.addKeyListener(aSymKey);
		Vector columnNames = new Vector ();
		columnNames.addElement("Key"); //$NON-NLS-1$
		columnNames.addElement("Value"); //$NON-NLS-1$
		columnNames.addElement("User"); //$NON-NLS-1$
		defaultsTableModel.setColumnIdentifiers(columnNames);
	    // Header clicks sort through sortModel, while defaultsTableModel keeps the order in which
	    // rows were added.
	    sortModel=new SortTableModel(defaultsTableModel);
		defaultsTable.setModel(sortModel);
		defaultsTableModel.setModelEditable(true);
		sortModel.addMouseListenerToHeaderInTable(defaultsTable);
		defaultsTable.setToolTipText(null);
		defaultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Disabled, so the user cannot select or edit cells through the table.
		defaultsTable.setEnabled(false);
		// These run after every item, slider and key listener is registered, so selecting boxes
		// here cascades through the group logic just as a click would; each setup method clears
		// its own changed flag at the end.
		setupCheckboxDefaults();
        setupCurrentMessagesDefault();
        setupOnlineHelpDefault();
		// The raw defaults table tab stays only when the client logger is at DEBUG level; at any
		// other level it is removed.
		if (!sesamLog.getLevel().equals(SepLogLevel.DEBUG)) {
			tabbedPane.remove(defaultsPanel);
		}
	}

	/**
	 * Creates a dialog without owner, components or listeners; main below shows such a dialog.
	 */
	public DefaultsDialog()
	{
	}

	/**
	 *  centerScreen diese Funktion zentriert den Dialog
	 */
	public void centerScreen()
	{
		// Worked example: a 1280x1024 screen and a 392x279 dialog give the location (444, 372).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height)
				/ 2);
		requestFocus();
	}

	/**
	 * Passes the call to JDialog unchanged.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	static public void main(String args[])
	{
        new DefaultsDialog().setVisible(true);
	}

	/**
	 * Runs when the native window is created; only then are the insets known, so the content size
	 * set in the constructor is grown by border and title bar.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		// The flag limits the adjustment to one time, so a later addNotify does not enlarge the
		// window again.
		if (frameSizeAdjusted) {return;}
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		// Example: 392x279 with insets left 4, right 4, top 23 and bottom 4 becomes 400x306.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
				+ size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	TitledBorder titledBorder1 = new TitledBorder();
	javax.swing.JPanel buttonPanel = new javax.swing.JPanel();
	javax.swing.JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	javax.swing.JTabbedPane tabbedPane = new JTabbedPane();
	javax.swing.JPanel statusFilterPanel = new javax.swing.JPanel();
	/**
	 * The six single-state boxes from here to cancelledCB are the values saveStatusFilter stores.
	 */
	javax.swing.JCheckBox queuedCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox activeCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox notrestorableCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox errorCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox restorableCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox successCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox infoCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox cancelledCB = new javax.swing.JCheckBox();
	/**
	 * allCB and the three boxes after it are derived groups: allCB covers all six states,
	 * inprogressCB queued and active, notrestorableCB cancelled and error, restorableCB success
	 * and info.
	 */
	javax.swing.JCheckBox allCB = new javax.swing.JCheckBox();
	javax.swing.JCheckBox inprogressCB = new javax.swing.JCheckBox();
	javax.swing.JLabel queuedLabel = new javax.swing.JLabel();
	javax.swing.JLabel activeLabel = new javax.swing.JLabel();
	javax.swing.JLabel cancelledLabel = new javax.swing.JLabel();
	javax.swing.JLabel errorLabel = new javax.swing.JLabel();
	javax.swing.JLabel successLabel = new javax.swing.JLabel();
	javax.swing.JLabel infoLabel = new javax.swing.JLabel();
	javax.swing.JPanel messagePanel = new javax.swing.JPanel();
	javax.swing.JLabel JLabel1 = new javax.swing.JLabel();
	/**
	 * Drive filter for current messages, stored as current_drives.
	 */
	javax.swing.JTextField drives = new javax.swing.JTextField();
	/**
	 * Interval as text; slider_stateChanged keeps it equal to the slider and intervall_keyTyped
	 * admits only digits.
	 */
	javax.swing.JTextField intervall = new javax.swing.JTextField();
	javax.swing.JPanel JPanel2 = new javax.swing.JPanel();
	javax.swing.JSlider slider = new javax.swing.JSlider();
	/**
	 * Cyclic refresh switch, stored as current_cyclic with 1 or 0.
	 */
	javax.swing.JCheckBox checkbox = new javax.swing.JCheckBox();
	javax.swing.JLabel JLabel2 = new javax.swing.JLabel();
	javax.swing.JLabel JLabel3 = new javax.swing.JLabel();
	javax.swing.JPanel onlineHelpPanel = new javax.swing.JPanel();
	javax.swing.JLabel browserLabel = new javax.swing.JLabel();
	javax.swing.JTextField browserTextField = new javax.swing.JTextField();
	javax.swing.JButton browserButton = new javax.swing.JButton();
	javax.swing.JLabel htmlLabel = new javax.swing.JLabel();
	javax.swing.JTextField htmlTextField = new javax.swing.JTextField();
	javax.swing.JButton htmlButton = new javax.swing.JButton();
	javax.swing.JLabel readerLabel = new javax.swing.JLabel();
	javax.swing.JTextField readerTextField = new javax.swing.JTextField();
	javax.swing.JButton readerButton = new javax.swing.JButton();
	javax.swing.JLabel pdfLabel = new javax.swing.JLabel();
	javax.swing.JTextField pdfTextField = new javax.swing.JTextField();
	javax.swing.JButton pdfButton = new javax.swing.JButton();
	javax.swing.JPanel defaultsPanel = new JPanel();
	javax.swing.JScrollPane defaultsScrollPane = new javax.swing.JScrollPane();
	javax.swing.JTable defaultsTable = new javax.swing.JTable();

	/**
	 * Routes each item event by source: the ten status boxes go to their handlers, which keep
	 * group boxes and children consistent, while the extras boxes and the cyclic box only set
	 * their tab's changed flag.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == inprogressCB) {
				inprogressCB_itemStateChanged(event);
			} else if (object == notrestorableCB) {
				notrestorableCB_itemStateChanged(event);
			} else if (object == restorableCB)
				{restorableCB_itemStateChanged(event);}
			else if (object == allCB) {
				allCB_itemStateChanged(event);
			} else if (object == queuedCB) {
				queuedCB_itemStateChanged(event);
			} else if (object == activeCB) {
				activeCB_itemStateChanged(event);
			} else if (object == errorCB) {
				errorCB_itemStateChanged(event);
			} else if (object == successCB) {
				successCB_itemStateChanged(event);
			} else if (object == infoCB) {
				infoCB_itemStateChanged(event);
			} else if (object == cancelledCB) {
				cancelledCB_itemStateChanged(event);
			} else if (object == getExtraPanel().getUpdateTickerCB()) {
				setExtrasChanged(true);
			} else if (object == getExtraPanel().getBrokenBackupsCB()) {
				setExtrasChanged(true);
			} else if (object == getExtraPanel().getFilterInSeparateWindowCB()) {
				setExtrasChanged(true);
			} else if (object == checkbox) {
				setCurrentMessagesChanged(true);
			}
		}
	}

	/**
	 * Copies the group state to queued and active; each setSelected fires that child's handler,
	 * which recomputes inprogressCB with this listener removed. On checking, queued is set while
	 * active is still off, so its handler clears inprogressCB; setting active then makes both true
	 * and its handler checks inprogressCB again, leaving all three selected.
	 */
	void inprogressCB_itemStateChanged(ItemEvent event)
	{
		if (inprogressCB.isSelected()){
			queuedCB.setSelected(true);
			activeCB.setSelected(true);
		} else {
			queuedCB.setSelected(false);
			activeCB.setSelected(false);
		}
		// Recomputes allCB after the children changed.
		switchAllCB();
		setStatusFilterChanged(true);
	}



	/**
	 * notrestorableCB_itemStateChanged setzt den Filter, der nicht erfolgreiche Backups
	 * ohne Wiederherstellungserlaubnis selektiert
	 */
	void notrestorableCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// Same cascade as for inprogressCB, with cancelledCB and errorCB as children.
		if (notrestorableCB.isSelected()){
			cancelledCB.setSelected(true);
			errorCB.setSelected(true);
		} else {
			cancelledCB.setSelected(false);
			errorCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * restorableCB_itemStateChanged setzt den Filter, der Backups mit Wiederherstellungserlaubnis
	 * selektiert
	 */
	void restorableCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// Same cascade as for inprogressCB, with successCB and infoCB as children.
		if (restorableCB.isSelected()){
			successCB.setSelected(true);
			infoCB.setSelected(true);
		} else {
			successCB.setSelected(false);
			infoCB.setSelected(false);
		}
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * allCB_ItemStateChanged("all checkbox") setzt alle Checkboxen des Statusfilters
	 * oder loescht diese
	 */
	void allCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		// Setting the three groups fires their handlers, which set all six children; the
		// switchAllCB calls along the way run with this listener removed, so they cannot re-enter
		// here even when they briefly clear allCB before the last group is done.
		if (allCB.isSelected()){
			inprogressCB.setSelected(true);
			notrestorableCB.setSelected(true);
			restorableCB.setSelected(true);
		} else {
			inprogressCB.setSelected(false);
			notrestorableCB.setSelected(false);
			restorableCB.setSelected(false);
		}
		// Final recompute: allCB ends selected only if all six children are.
		switchAllCB();
		setStatusFilterChanged(true);
	}

	/**
	 * Derives inprogressCB from its two children. The group's listener is removed while its state
	 * is written, because its handler would otherwise copy the group state back onto both children
	 * and undo a single click, e.g. unchecking queued would also uncheck active.
	 */
	void queuedCB_itemStateChanged(ItemEvent event)
	{
		inprogressCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected()){
			inprogressCB.setSelected(true);
		} else {
			inprogressCB.setSelected(false);
		}
		switchAllCB();
		// Re-registered before the method returns, so the next user click on the group box is
		// handled again.
		inprogressCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Same derivation as queuedCB_itemStateChanged; either child triggers it.
	 */
	void activeCB_itemStateChanged(ItemEvent event)
	{
		inprogressCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected()){
			inprogressCB.setSelected(true);
		} else {
			inprogressCB.setSelected(false);
		}
		switchAllCB();
		inprogressCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Derives notrestorableCB from cancelledCB and errorCB, with its listener removed for the same
	 * reason as in queuedCB_itemStateChanged.
	 */
	void cancelledCB_itemStateChanged(ItemEvent event)
	{
		notrestorableCB.removeItemListener(lSymItem);
		if (cancelledCB.isSelected() && errorCB.isSelected()){
			notrestorableCB.setSelected(true);
		} else {
			notrestorableCB.setSelected(false);
		}
		switchAllCB();
		notrestorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Same derivation as cancelledCB_itemStateChanged.
	 */
	void errorCB_itemStateChanged(ItemEvent event)
	{
		notrestorableCB.removeItemListener(lSymItem);
		if (cancelledCB.isSelected() && errorCB.isSelected()){
			notrestorableCB.setSelected(true);
		} else {
			notrestorableCB.setSelected(false);
		}
		switchAllCB();
		notrestorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Derives restorableCB from successCB and infoCB, with its listener removed while writing.
	 */
	void successCB_itemStateChanged(ItemEvent event)
	{
		restorableCB.removeItemListener(lSymItem);
		if (successCB.isSelected() && infoCB.isSelected()){
			restorableCB.setSelected(true);
		} else {
			restorableCB.setSelected(false);
		}
		switchAllCB();
		restorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/**
	 * Same derivation as successCB_itemStateChanged.
	 */
	void infoCB_itemStateChanged(ItemEvent event)
	{
		restorableCB.removeItemListener(lSymItem);
		if (successCB.isSelected() && infoCB.isSelected()){
			restorableCB.setSelected(true);
		} else {
			restorableCB.setSelected(false);
		}
		switchAllCB();
		restorableCB.addItemListener(lSymItem);
		setStatusFilterChanged(true);
	}

	/** getCVSId liefert die Versionskennung fuer die Versionsverwaltung
	 */
	String getCVSId() {
		     return "$Id: DefaultsDialog.java,v 1.50 2008/12/16 13:43:19 devuser Exp $";	//$NON-NLS-1$
	}

	/**
	 * Forwards change events of defaultsTableModel to defaultsTableModel_tableChanged; registered
	 * in DefaultsDialog_windowOpened.
	 */
	class SymTableModel implements javax.swing.event.TableModelListener
	{
		public void tableChanged(javax.swing.event.TableModelEvent event)
		{
			Object object = event.getSource();
			if (object == defaultsTableModel)
				defaultsTableModel_tableChanged(event);
			}
		}
	/**
	 * Writes an edited or deleted row of the raw defaults table back to the database. Only rows
	 * after index 1 and columns after 0 are handled, and cells are read through sortModel at the
	 * event's row. An update with key, value and user all non-empty inserts when keyBuffer and
	 * valueBuffer still hold the single-space marker, and otherwise deletes the key for that user
	 * and inserts it again with the new value. A delete event removes the key for the row's user.
	 */
	void defaultsTableModel_tableChanged(javax.swing.event.TableModelEvent event)
	{
		int row;
		int column;
		int type;
		String key;
		String value;
		String userName;
		row = event.getFirstRow();
		column = event.getColumn();
		type = event.getType();
		if ((row > 1) && (column > 0)) {
			// teste, ob Key, Value oder beides gefuellt sind
			boolean success  = false;
			key = (String) sortModel.getValueAt(row,1);
			value = (String) sortModel.getValueAt(row,2);
			userName = (String) sortModel.getValueAt(row,3);
			if (type == TableModelEvent.UPDATE) {
				if(sortModel.getValueAt(row,1).equals("")
						|| sortModel.getValueAt(row,2).equals("")
						|| sortModel.getValueAt(row,3).equals("")) { //NOTRANS
					/* Wenn 'key' oder 'value' oder 'userName' leer ist, dann escape-Taste, default-
					Zeile wurde geloescht und brauch nicht geloescht zu werden */
				} else {
					// teste, ob beides schon vorher gefuellt waren
					if ((keyBuffer.equals(emptyString)) && (valueBuffer.equals(emptyString))) {
						// Both buffers untouched means no earlier cell content was recorded, so
						// the row is treated as new.
						success = getDataAccess().insertDefault(key,value,userName);
					} else {
						// nur der Value wurde geaendert
						success = getDataAccess().deleteDefault(key,userName);
						// Replacing is done as delete followed by insert, the same pattern
						// putInDefaults and saveExtras use.
						success = getDataAccess().insertDefault(key,value,userName);
					}
				}
			}  else if (type == TableModelEvent.DELETE) {
					// Key and user for the delete were read from the event's row above.
					success = getDataAccess().deleteDefault(key,userName);
			}
		}
	} /* defaultsTableModel_tableChanged */


	/**
	 * Dispatches button events by source; Cancel and Ok are tested in one if-chain and the other
	 * sources in a second, separate chain.
	 */
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == Ok)
				Ok_actionPerformed(event);
			if (object == intervall)
				intervall_actionPerformed(event);
			else if (object == browserButton)
				browserButton_actionPerformed(event);
			else if (object == htmlButton)
				htmlButton_actionPerformed(event);
			else if (object == readerButton)
				readerButton_actionPerformed(event);
			else if (object == pdfButton)
				pdfButton_actionPerformed(event);
			else if (object == getExtraPanel().getButtonDriveGroupDefaultInterfaces()) {
				buttonDriveGroupDefaultInterfaces_actionPerformed(event);
			}
		}
	}

	/**
	 * intervall_actionPerformed("intervall textfield") liest den Intervall-Wert und positioniert im Slider
	 */
	void intervall_actionPerformed(java.awt.event.ActionEvent event)
	{
    	// Clamps a typed interval to 5 to 120 and moves the slider: 3 becomes 5, 200 becomes 120,
    	// 45 stays 45. The text must parse as an int, else the Integer constructor throws
    	// NumberFormatException.
    	String sInterval = intervall.getText();
    	Integer i = new Integer(sInterval);
    	int iValue = i.intValue();
	    if (iValue < MININTERVAL)
		{
			slider.setValue(MININTERVAL);
    		intervall.setText(String.valueOf(MININTERVAL));
		}
	    else if (iValue > MAXINTERVAL)
		{
			slider.setValue(MAXINTERVAL);
    		intervall.setText(String.valueOf(MAXINTERVAL));
		} else {
			slider.setValue(iValue);
	     	intervall.setText(i.toString());
	    }
	}
	
	/**
	 * Cancel_actionPerformed("Cancel Button") bricht die Aktion ab
	 */
	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		// Closes without saving: no changed flag is read, so all edits are discarded.
		doDisposeAction();
	}

	/**
	 * putInDefaults
	 * schreibt den uebergebenen key/uservalue in die Datenbanktabelle [defaults]
	 * @param aKey String Schluessel
	 * @param aValue String Wert zum Schluessel
	 */
	private void putInDefaults(String aKey, String aValue) {
		// Records written here belong to the logged-in user read from Globals, unlike saveExtras,
		// which writes under sesam.
		String aUser = Globals.getClipped("user");
		// An empty key does nothing at all.
		if (aKey.length()>0) {
			getDataAccess().deleteDefault(aKey,aUser);
			// Globals holds a copy under the key prefixed with [defaults]; it is removed and put
			// back so it mirrors the stored value.
			Globals.remove("[defaults]" + aKey);
			// Backslashes become forward slashes, e.g. C:\Tools\app.exe is stored as
			// C:/Tools/app.exe.
			aValue = aValue.replace(BACKSLASH,SLASH);
			// An empty value leaves the record deleted, while Globals still receives the empty
			// string.
			if (aValue != null && aValue.length()>0) {
				getDataAccess().insertDefault(aKey,aValue,aUser);
			}
			Globals.put("[defaults]" + aKey, aValue);
		}
	}

	/**
	 * saveStatusFilter
	 * liest den Inhalt der Statusfilterfelder aus, 
	 * schreibt den uservalue in die Datenbanktabelle und ins Globals-Objekt
	 */
	private void saveStatusFilter() {
		// Stores only the six single-state boxes as 1 or 0; the group boxes and allCB are not
		// stored, since the handlers derive them from these six.
		String key = new String("");
		String value = new String("");
		// Statusfilter uebernehmen
		key = "inqueue"; 
		if (queuedCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
		key = "active";
		if (activeCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
		key = "error"; 
		if (errorCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
		key = "success"; 
		if (successCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
		key = "info";
		if (infoCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
		key = "cancelled"; 
		if (cancelledCB.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
	}
	
	/**
	 * saveCurrentMessages
	 * liest den Inhalt der Felder aus, 
	 * schreibt den uservalue in die Datenbanktabelle und ins Globals-Objekt
	 */
	private void saveCurrentMessages() {
		// Drives and interval are stored trimmed as typed; an empty field deletes its record
		// through putInDefaults.
		String key = new String("");
		String value = new String("");
		// Aktuelle Meldungen uebernehmen
		key = "current_drives"; 
		value = drives.getText().trim();
		putInDefaults(key, value);
		key = "current_interval";
		value = intervall.getText().trim();
		putInDefaults(key, value);
		key = "current_cyclic";
		if (checkbox.isSelected()) { value = "1"; } else { value = "0"; }
		putInDefaults(key, value);
	}

	/**
	 * Stores the four online help fields under keys prefixed by operating system, win_ when
	 * os.name starts with Windows and unix_ otherwise, e.g. win_browser; setupOnlineHelpDefault
	 * reads the same key names.
	 */
	private void saveOnlineHelp() {
		String key = new String("");
		String value = new String("");
		// OnlineHilfe - Browser
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows")) {
			pre_ = "win_";
		}
		key = pre_ + "browser"; 
		value = browserTextField.getText().trim();
		putInDefaults(key, value);
		key = pre_ + "htmlhelp";
		value = htmlTextField.getText().trim();
		putInDefaults(key, value);
		key = pre_ + "reader";
		value = readerTextField.getText().trim();
		putInDefaults(key, value);
		key = pre_ + "pdfhelp";
		value = pdfTextField.getText().trim();
		putInDefaults(key, value);
	}
	
	/**
	 * Ok_actionPerformed("Ok-Button") schlie?t den Dialog, 
	 * alle ge?nderten Daten werden gespeichert
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		// Wait cursor on the Ok button while the database writes run on the event thread.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// alle geforderten Datenbankabfragen 
		if (isStatusFilterChanged()) { saveStatusFilter(); }
		if (isCurrentMessagesChanged()) { saveCurrentMessages(); }
		// The parent reloads its message settings on every Ok, whether or not anything was saved.
		parent.updateMsgSettings();
		if (isOnlineHelpChanged()) { saveOnlineHelp(); }
		if (isExtrasChanged()) { saveExtras(); }
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
		// Saves the window bounds and disposes, as Cancel does.
		doDisposeAction();
	} /* Ok_actionPerformed */

	/**
	 * saveExtras
	 * saves the values in the extra panel 
	* calls saveExtras(String aKey, boolean b) for each value
	 */
	private void saveExtras()
	{
		// the update ticker checkbox is stored inverted
		String aKey="update_ticker";
		boolean b = getExtraPanel().getUpdateTickerCB().isSelected();
		// Example: a checked box stores 0 for update_ticker, which useUpdateTicker then reads back
		// as false.
		saveExtras(aKey, !b);
		aKey ="provide_broken_backups";
		b = getExtraPanel().getBrokenBackupsCB().isSelected();
		saveExtras(aKey, b);		
		aKey ="filter_in_separate_frame";
		b = getExtraPanel().getFilterInSeparateWindowCB().isSelected();
		saveExtras(aKey, b);
	}

	/**
	 * saveExtras
	 * saves the default value b with Key aKey
	 */
	private void saveExtras(String aKey, boolean b) {
		// Maps true to 1 and false to 0 and stores it under the fixed user sesam, so the value is
		// not tied to the logged-in user.
		String aValue = null;
		String aUser = "sesam";
		if (b) {
			aValue="1";
		}
		else {
			aValue="0";
		}
		// An existing record is replaced by delete and insert; a missing one is only inserted.
		String result = getDataAccess().getDefault(aKey, aUser);
		if (result == null) {
			// Datansaetze anlegen
			getDataAccess().insertDefault(aKey, aValue, aUser);
		}
		else {
			// Datansaetze ersetzen
			getDataAccess().deleteDefault(aKey, aUser);
			getDataAccess().insertDefault(aKey, aValue, aUser);
		}
	}

	/**
	 * Window adapter holding the dialog reference; it forwards open and close events only when
	 * their source is that dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final DefaultsDialog dialog;

		SymWindow(final DefaultsDialog dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.DefaultsDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.DefaultsDialog_windowClosing(event);
		}
	}

	/**
	 * Loads the database-backed parts once the window is up; without a connection to the master
	 * server the dialog closes at once.
	 */
	void DefaultsDialog_windowOpened(java.awt.event.WindowEvent event) {
		String rmiHost = Globals.getClipped("masterServer");
		dbConnection = ServerConnectionManager.getConnection(rmiHost);
		if (dbConnection == null) {
			doDisposeAction();
			return;
		}
		// A masterMode value of 0 keeps the plain title; any other value appends the server name.
		if ("0".equals(Globals.getClipped("masterMode"))) {
			setTitle(sTitle);
		} else {
			setTitle(sTitle + LocalStrings.getString("DefaultsDialog.Title_Server")+ dbConnection.getServerName() + "]");
		}
		Cancel.requestFocus();
		// The table is filled before its model listener is added, so loading rows does not write
		// them back.
		fillTable();
		defaultsTableModel.addTableModelListener(lSymTableModel);
		ListSelectionModel rowSM = defaultsTable.getSelectionModel();
		rowSM.addListSelectionListener(listSelection);
		// Loading the extras fires their item listeners; setupExtras clears the flag afterwards.
		setupExtras(dbConnection.getServerName());
		// Set last so that from now on slider moves mark the current messages tab as changed.
		setInitDone(true);
	}

	void DefaultsDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Shared close path for Cancel, Ok and the window close box: saves the bounds the constructor
	 * restores next time, then disposes. Any exception from either step is ignored; if saving the
	 * bounds throws, dispose is not reached.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}

	/**
	 * fillTable fills the values from the DB
	 */
	private void fillTable() {
		// Rows of the logged-in user come first, then those stored under sesam; a null result for
		// either user adds nothing.
		Default[] result = null;
		Vector data = null; 
		Default info = null;
		result = getDataAccess().getDefaults(Globals.getClipped("user"));
		if (result!= null) {
			for (int i=0;i < result.length;i++) {
				info = result[i];
				data = new Vector();
				data.addElement(info.getKey());
				data.addElement(info.getValue());
				data.addElement(info.getUserName());
				defaultsTableModel.addRow(data);
			}
		}
		result = getDataAccess().getDefaults("sesam");
		if (result!= null) {
			for (int i=0;i < result.length;i++) {
				info = result[i];
				data = new Vector();
				data.addElement(info.getKey());
				data.addElement(info.getValue());
				data.addElement(info.getUserName());
				defaultsTableModel.addRow(data);
			}
		}
		// Every loaded row becomes editable in all three columns.
		setUnprotectedRowsEditable();
	} /* fillTable */

	/**
	 * Marks columns 0 to 2 of each current row as editable; rows added later are not covered.
	 */
	public void setUnprotectedRowsEditable() {
		int lLength = defaultsTableModel.getRowCount();
		for (int i=0;i < lLength;i++) {
			defaultsTableModel.setCellEditable(i,0,true);
			defaultsTableModel.setCellEditable(i,1,true);
			defaultsTableModel.setCellEditable(i,2,true);
		}
	}

	class ListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			int selectedRow;
			int selectedColumn;
			Object selectedCell;
			// On each non-empty selection, stores the selected cell's value in keyBuffer,
			// valueBuffer or userBuffer for column index 1, 2 or 3; column 0 is ignored. The
			// buffers are never reset, so each keeps the last value seen in its column.
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {
				// holt Index der selektierte zeile
				selectedRow = defaultsTable.getSelectedRow();
				// holt Index der selektierte spalte
				selectedColumn = defaultsTable.getSelectedColumn();
				// holt den Inhalt der selektierten Zelle
				selectedCell = sortModel.getValueAt(selectedRow,selectedColumn);
				if (selectedColumn == 1) {
					keyBuffer = (String)selectedCell;
				} else if (selectedColumn == 2) {
					valueBuffer = (String)selectedCell;
				} else if (selectedColumn == 3) {
					userBuffer = (String)selectedCell;
				}
			}
		}
	} /* listSelection */


	/**
	 * setupCheckboxDefaults
	 */
	private void setupCheckboxDefaults() {
		// Reads the six status keys from the SESAM settings section of the ini file. A value other
		// than null, empty or 0 selects the box; otherwise it keeps its state. Each selection
		// fires the item handlers, so group boxes and allCB follow, and the flag is cleared at the
		// end so loading alone causes no save.
		String CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","inQueue");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ queuedCB.setSelected(true); }
		CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","active");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ activeCB.setSelected(true); }
		CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","error");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ errorCB.setSelected(true); }
		CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","success");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ successCB.setSelected(true); }
		CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","info");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ infoCB.setSelected(true); }
		CheckBoxDefault =
			SmIniHandler.readInit("SESAM settings","cancelled");
		if (CheckBoxDefault != null && !CheckBoxDefault.equals("0") && !CheckBoxDefault.equals(""))
			{ cancelledCB.setSelected(true); }
		setStatusFilterChanged(false);
	} /* setupCheckboxDefaults */


	/**
	 * setupCurrentMessagesDefault
	 */
	private void setupCurrentMessagesDefault() {
		// A missing ini entry keeps the constructor's default of *.
		String current_drives =
			SmIniHandler.readInit("SESAM settings","current_drives");
		if (current_drives != null)
			{ drives.setText(current_drives); }
		// Leaves an empty 10-pixel strip below the slider.
		slider.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
		String current_interval =
			SmIniHandler.readInit("SESAM settings","current_interval");
		if (current_interval != null) {
			intervall.setText(current_interval);
			// The slider clamps to 5..120, and its change listener rewrites intervall with the
			// clamped value. An init value of "200" therefore ends up as "120" in both places. If
			// the value equals the current slider value (30), no change event fires and the text
			// stays as read. Non-numeric text leaves the slider as it is and resets the text to the
			// slider value.
			try {
				slider.setValue((Integer.parseInt(current_interval)));
			} catch (NumberFormatException e) {
				intervall.setText(String.valueOf(slider.getValue()));
			}
		}
		String current_cyclic =
			SmIniHandler.readInit("SESAM settings","current_cyclic");
		// Any value other than 0, an empty string included, selects the cyclic box.
		if (current_cyclic != null) {
			if (current_cyclic.equals("0")) {
				checkbox.setSelected(false);
			} else {
				checkbox.setSelected(true);
			}
		}
		// Cleared because the slider and checkbox changes above may have set it.
		setCurrentMessagesChanged(false);
	} /* setupCurrentMessagesDefault */

	/**
	 * Fills the four online help fields from the SESAM client ini section, using the same
	 * OS-prefixed keys saveOnlineHelp writes. A non-blank value also switches its button to the
	 * test label; a blank or missing one leaves field and button as built.
	 */
	private void setupOnlineHelpDefault() {
		/** 
		 * hier je nach OS den Praefix der Schluessel vorgeben
		 */
		String pre_ = "unix_";
		if (System.getProperty("os.name").startsWith("Windows")) {
			pre_ = "win_";
		}
		String browser = SmIniHandler.readInit("SESAM client", pre_ + "browser");
		if ((browser != null)&&(browser.trim().length() > 0)) {
			// browser konfiguriert
			browserTextField.setText(browser);
			browserButton.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it"));
		}
		String htmlFile = SmIniHandler.readInit("SESAM client", pre_ + "htmlhelp");
		if ((htmlFile != null)&&(htmlFile.trim().length() > 0)) {
			// HTMl-Datei konfiguriert
			htmlTextField.setText(htmlFile);
			htmlButton.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it"));
		}
		String reader = SmIniHandler.readInit("SESAM client", pre_ + "reader");
		if ((reader != null)&&(reader.trim().length() > 0)) {
			// Reader konfiguriert
			readerTextField.setText(reader);
			readerButton.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it"));
		}
		String pdfFile = SmIniHandler.readInit("SESAM client", pre_ + "pdfhelp");
		if ((pdfFile != null)&&(pdfFile.trim().length() > 0)) {
			// PDF-Datei konfiguriert
			pdfTextField.setText(pdfFile);
			pdfButton.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it"));
		}
		setOnlineHelpChanged(false);
	} /* setupOnlineHelpDefault */

	/**
	 * liest den Eintrag "update_ticker" aus der Datenbanktabelle "defaults" und liefert
	 * 'true' zurueck, wenn er fehlt, ungueltig oder ungleich 0 ist
	 */
	public boolean useUpdateTicker(String serverName) {
		// Defaults to true: a missing or non-numeric update_ticker record yields true, 0 yields
		// false, and any other integer, e.g. 2, yields true. The record is read for the user
		// sesam.
		String result = null; 
		int val = 1;
		result = getDataAccess().getDefault("update_ticker", "sesam");
		if (result == null) { return true; }
		try {
			val = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return true;
		}
		if (val == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same parsing as useUpdateTicker but defaulting to false: only a record holding a non-zero
	 * integer yields true.
	 */
	public boolean useBrokenBackups(String serverName) {
		String result = null;
		int val = 0;
		result = getDataAccess().getDefault("provide_broken_backups", "sesam");
		if (result == null) { return false; }
		try {
			val = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return false;
		}
		if (val == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Reads filter_in_separate_frame by the same rules as useBrokenBackups.
	 */
	public boolean useFilterInSeparateFrame(String serverName) {
		String result = null; 
		int val = 0;
		result = getDataAccess().getDefault("filter_in_separate_frame", "sesam");
		if (result == null) { return false; }
		try {
			val = Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return false;
		}
		if (val == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * setupExtras
	 */
	private void setupExtras(String serverName) {
		
		// Loads the three extras boxes from the sesam records; setting them fires SymItem, hence
		// the flag reset at the end.
		boolean b = useUpdateTicker(serverName);
		// the update ticker checkbox is shown inverted
		if (b) {
			getExtraPanel().getUpdateTickerCB().setSelected(false);
		}
		else {
			getExtraPanel().getUpdateTickerCB().setSelected(true);
		}
		b = useBrokenBackups(serverName);
		if (b) {
			getExtraPanel().getBrokenBackupsCB().setSelected(true);
		}
		else {
			getExtraPanel().getBrokenBackupsCB().setSelected(false);
		}
		b = useFilterInSeparateFrame(serverName);
		if (b) {
			getExtraPanel().getFilterInSeparateWindowCB().setSelected(true);
		}
		else {
			getExtraPanel().getFilterInSeparateWindowCB().setSelected(false);
		}
		setExtrasChanged(false);
	} /* setupExtras */

	/**
	 * Selects allCB exactly when all six single-state boxes are selected. Its listener is removed
	 * meanwhile, because allCB's handler would otherwise push the new state onto every group, e.g.
	 * clearing one child would clear all six.
	 */
	private void switchAllCB() {
		allCB.removeItemListener(lSymItem);
		if (queuedCB.isSelected() && activeCB.isSelected() && errorCB.isSelected() 
			&& successCB.isSelected() && infoCB.isSelected() && cancelledCB.isSelected()) {
			allCB.setSelected(true);
		} else {
			allCB.setSelected(false);
		}
		allCB.addItemListener(lSymItem);
	}
	
	/**
	 * Single item listener instance; the handlers remove and re-add this very object, so it must
	 * stay the one registered on every box.
	 */
	SymItem lSymItem = new SymItem();

	/**
	 * Forwards slider changes to slider_stateChanged.
	 */
	class SymChange implements javax.swing.event.ChangeListener {
		public void stateChanged(javax.swing.event.ChangeEvent event) {
			Object object = event.getSource();
			if (object == slider)
				slider_stateChanged(event);
			}
		}

	/**
	 * Mirrors the slider value into intervall, e.g. dragging to 45 writes 45, and marks the tab
	 * changed only once loading has finished.
	 */
	void slider_stateChanged(javax.swing.event.ChangeEvent event) {
		Integer value = new Integer(slider.getValue());
		intervall.setText(value.toString()); 
		if (isInitDone()) {
			setCurrentMessagesChanged(true);
		}
	}

	/**
	 * Key adapter shared by all six text fields; dispatches keyTyped by source to the dialog's
	 * field handlers, reaching the package-visible fields directly.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		private final DefaultsDialog dialog;

		SymKey(final DefaultsDialog dialog) {
			this.dialog = dialog;
		}
		
        public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.drives)
				dialog.drives_keyTyped(event);
			else if (object == dialog.intervall)
				dialog.intervall_keyTyped(event);
			else if (object == dialog.browserTextField)
				dialog.browserTextField_keyTyped(event);
			else if (object == dialog.htmlTextField)
				dialog.htmlTextField_keyTyped(event);
			else if (object == dialog.readerTextField)
				dialog.readerTextField_keyTyped(event);
			else if (object == dialog.pdfTextField)
				dialog.pdfTextField_keyTyped(event);
			}
		}

	/** drives_keyTyped markiert die aktuellen Meldungen als geaendert */
    private void drives_keyTyped(KeyEvent event) {
		setCurrentMessagesChanged(true);
	}

	void intervall_keyTyped(java.awt.event.KeyEvent event) {
		// Typed characters other than 0 to 9, backspace or delete beep and are consumed, so they
		// never reach the field; e.g. typing a is rejected.
		char bob = event.getKeyChar();
		// test if input is ASCII 0-9 or BACKSPACE or DELETE
		if (bob != (char)KeyEvent.VK_BACK_SPACE && bob != (char)KeyEvent.VK_DELETE && (bob < '0' || bob > '9')) {
			getToolkit().beep();
			event.consume();
		}
		// The tab is marked changed even for a rejected key.
		setCurrentMessagesChanged(true);
	}

	/**
	 * browserTextField_keyTyped setzt die Button-Aktion auf suchen, wenn das Feld leer ist
	 */
	void browserTextField_keyTyped(java.awt.event.KeyEvent event) {
		// If the field is empty when the key is handled, the button falls back to the search label
		// so its next press opens a file dialog.
		int i = browserTextField.getText().length();
		if (i < 1) { browserButton.setText(SUCHEN); }
		setOnlineHelpChanged(true);
	}

	/**
	 * htmlTextField_keyTyped setzt die Button-Aktion auf suchen, wenn das Feld leer ist
	 */
	void htmlTextField_keyTyped(java.awt.event.KeyEvent event) {
		// Same rule as for the browser field.
		int i = htmlTextField.getText().length();
		if (i < 1) { htmlButton.setText(SUCHEN); }
		setOnlineHelpChanged(true);
	}

	/**
	 * readerTextField_keyTyped setzt die Button-Aktion auf suchen, wenn das Feld leer ist
	 */
	void readerTextField_keyTyped(java.awt.event.KeyEvent event) {
		// Same rule as for the browser field.
		int i = readerTextField.getText().length();
		if (i < 1) { readerButton.setText(SUCHEN); }
		setOnlineHelpChanged(true);
	}

	/**
	 * pdfTextField_keyTyped setzt die Button-Aktion auf suchen, wenn das Feld leer ist
	 */
	void pdfTextField_keyTyped(java.awt.event.KeyEvent event) {
		// Same rule as for the browser field.
		int i = pdfTextField.getText().length();
		if (i < 1) { pdfButton.setText(SUCHEN); }
		setOnlineHelpChanged(true);
	}
	
	/**
	 * browserButton_actionPerformed sucht den externen Browser oder startet ihn zum Testen
	 */
	void browserButton_actionPerformed(java.awt.event.ActionEvent event) {
		// The button's label selects the mode: the search label opens a file dialog, any other
		// label launches the configured browser with the HTML help address.
		if(browserButton.getText().equals(SUCHEN)) {
			// oeffne Fenster, das auf Suche nach externem Browser fragt
			FileDialog openFileDialog = new FileDialog(parent);
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle(LocalStrings.getString("DefaultsDialog.Button_External_browser")); //$NON-NLS-1$
			try {
				openFileDialog.setVisible(true);
			}
			catch (Exception e) { }
			String inputFileName = new String(
				openFileDialog.getDirectory() + openFileDialog.getFile());
			// Cancelling the file dialog leaves directory and file null, and concatenating two
			// nulls yields nullnull, which is how a cancel is detected.
			if(inputFileName.compareTo("nullnull") != 0) //$NON-NLS-1$
			// keine Abbruch
			{	
				browserTextField.setText(inputFileName);
				browserButton.setText(LocalStrings.getString("DefaultsDialog.Button_Test_it"));
				// Ziel: zur DB uebertragen
				setOnlineHelpChanged(true);
			}
		} else {
			// starte den Browser zum Testen
			String command = browserTextField.getText(); 
			String url = htmlTextField.getText().trim();
			if (url.length()<1) {
				// Without an HTML help address the browser is started with a fixed web address.
				url = "www.vendor.example";
			}
			try {
				// The command line is the program, a space and the address; Runtime.exec splits
				// this string at whitespace into program and arguments.
				Runtime.getRuntime().exec(command + " " + url);					
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(
						Globals.parentComponent, 
						LocalStrings.getString("DefaultsDialog.Message_IO_error_with_the_call_of_the_external_browser") + command + //$NON-NLS-1$
						"\n\n", //$NON-NLS-1$
						errorTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
		repaint();
	}

	/**
	 * htmlButton_actionPerformed sucht die HTML-Hilfedatei oder oeffnet sie zum Testen
	 */
	void htmlButton_actionPerformed(java.awt.event.ActionEvent event) {
		if(htmlButton.getText().equals(SUCHEN)) {
			// oeffne Fenster, das auf Suche nach html-datei fragt
			FileDialog openFileDialog = new FileDialog(parent);
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle(LocalStrings.getString("DefaultsDialog.Dialog_Address_of_HTML_help_file")); //$NON-NLS-1$
			// If the localized manual address starts with http, no file dialog opens and that
			// address counts as chosen.
			String manualAdress = LocalStrings.getString("UserManual.Htm");
			String inputFileName;
			if (manualAdress.startsWith("http")) {
				// lokale Dateichooser wird uebersprungen
				inputFileName = manualAdress;
			}
			else {
				openFileDialog.setFile(LocalStrings.getString("UserManual.Htm"));
				try {
					openFileDialog.setVisible(true);
				}
				catch (Exception e) { }
				inputFileName = new String(
						openFileDialog.getDirectory() + openFileDialog.getFile());
			}
			if(inputFileName.compareTo("nullnull") != 0) //$NON-NLS-1$
			// keine Abbruch
			{	
				htmlTextField.setText(inputFileName);
				htmlButton.setText(TESTEN);
				// Ziel: zur DB uebertragen
				setOnlineHelpChanged(true);
			}
		} else {
			// starte den Browser zum Testen
			String command = browserTextField.getText(); 
			// Test mode launches the configured browser with whatever is in the HTML field, even
			// an empty string.
			String url = htmlTextField.getText().trim();
			try {
				Runtime.getRuntime().exec(command + " " + url);					
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(
						Globals.parentComponent, 
						LocalStrings.getString("DefaultsDialog.Message_IO_error_when_opening_the_html_help_file") + url + //$NON-NLS-1$
						"\n\n", //$NON-NLS-1$
						errorTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
		repaint();
	}

	/**
	 * readerButton_actionPerformed sucht den externen Reader oder startet ihn zum Testen
	 */
	void readerButton_actionPerformed(java.awt.event.ActionEvent event) {
		// Same two modes as the browser button; test mode starts the reader with the PDF help
		// path.
		if(readerButton.getText().equals(SUCHEN)) {
			// oeffne Fenster, das auf Suche nach externem Reader fragt
			FileDialog openFileDialog = new FileDialog(parent);
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle(LocalStrings.getString("DefaultsDialog.Dialog_Externer_Reader")); //$NON-NLS-1$
			try {
				openFileDialog.setVisible(true);
			}
			catch (Exception e) { }
			String inputFileName = new String(
				openFileDialog.getDirectory() + openFileDialog.getFile());
			if(inputFileName.compareTo("nullnull") != 0) //$NON-NLS-1$
			// keine Abbruch
			{	
				readerTextField.setText(inputFileName);
				readerButton.setText(TESTEN);
				// Ziel: zur DB uebertragen
				setOnlineHelpChanged(true);
			}
		} else {
			// starte den Reader zum Testen
			String command = readerTextField.getText(); 
			String url = pdfTextField.getText().trim();
			try {
				Runtime.getRuntime().exec(command + " " + url);					
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(
						Globals.parentComponent, 
						LocalStrings.getString("DefaultsDialog.Message_IO_error_with_the_call_of_the_external_reader") + command + //$NON-NLS-1$
						"\n\n", //$NON-NLS-1$
						errorTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
		repaint();
	}

	void pdfButton_actionPerformed(java.awt.event.ActionEvent event) {
		// Browse mode preselects the localized manual file name; test mode launches the reader
		// from readerTextField with this path, as the reader's test does, but reports the PDF path
		// on failure.
		if(pdfButton.getText().equals(SUCHEN)) {
			// oeffne Fenster, das auf Suche nach pdf-datei fragt
			FileDialog openFileDialog = new FileDialog(parent);
			openFileDialog.setMode(FileDialog.LOAD);
			openFileDialog.setTitle(LocalStrings.getString("DefaultsDialog.Dialog_Address_of_PDF_help_file")); //$NON-NLS-1$
			openFileDialog.setFile(LocalStrings.getString("UserManual.Pdf")); //$NON-NLS-1$
			try {
				openFileDialog.setVisible(true);
			}
			catch (Exception e) { }
			String inputFileName = new String(
				openFileDialog.getDirectory() + openFileDialog.getFile());
			if(inputFileName.compareTo("nullnull") != 0) //$NON-NLS-1$
			// keine Abbruch
			{	
				pdfTextField.setText(inputFileName);
				pdfButton.setText(TESTEN);
				// Ziel: zur DB uebertragen
				setOnlineHelpChanged(true);
			}
		} else {
			// starte den Reader zum Testen
			String command = readerTextField.getText(); 
			String url = pdfTextField.getText().trim();
			try {
				Runtime.getRuntime().exec(command + " " + url);					
			}
			catch (IOException e) {
				JOptionPane.showMessageDialog(
						Globals.parentComponent, 
						LocalStrings.getString("DefaultsDialog.Message_IO_error_when_opening_the_PDF_help_file") + url + //$NON-NLS-1$
						"\n\n", //$NON-NLS-1$
						errorTitle, JOptionPane.ERROR_MESSAGE);
			}
		}
		repaint();
	}

	public void buttonDriveGroupDefaultInterfaces_actionPerformed(ActionEvent event) {
		// Opens the default interfaces dialog for drive groups with this dialog and the current
		// server connection.
		DefaultInterfacesDialog dlg = new DefaultInterfacesDialog(parent, this, getServerConnection());
		dlg.show();
	}
	
	
	public ExtraPanel getExtraPanel() {
		return extraPanel;
	}

	public DefaultsDataAccess getDataAccess() {
		// Built on first use from dbConnection and reused until setServerConnection clears it.
		if (dataAccess==null)
			dataAccess = new DefaultsDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the accessor makes getDataAccess build a new one for the new connection.
		setDataAccess(null);
	}

	public boolean isCurrentMessagesChanged() {
		return currentMessagesChanged;
	}

	public void setCurrentMessagesChanged(boolean currentMessages) {
		this.currentMessagesChanged = currentMessages;
	}

	public boolean isOnlineHelpChanged() {
		return onlineHelpChanged;
	}

	public void setOnlineHelpChanged(boolean onlineHelp) {
		this.onlineHelpChanged = onlineHelp;
	}

	public boolean isStatusFilterChanged() {
		return statusFilterChanged;
	}

	public void setStatusFilterChanged(boolean statusFilterChanged) {
		this.statusFilterChanged = statusFilterChanged;
	}

	public boolean isExtrasChanged() {
		return extrasChanged;
	}

	public void setExtrasChanged(boolean xtras) {
		this.extrasChanged = xtras;
	}

	public boolean isInitDone() {
		return initDone;
	}

	public void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}

	public void setDataAccess(DefaultsDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
