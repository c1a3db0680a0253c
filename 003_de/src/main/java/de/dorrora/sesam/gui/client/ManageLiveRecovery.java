/*
 * A dialog for configuring one database entry, built with absolute pixel positions across four
 * tabs: configuration, basis full backup, log medium and hot-switch. The parameterised constructor
 * first builds the whole widget tree through the one-argument constructor, then stores the
 * connection, id, title and tree selection, and finally runs either newDB or fillDialog. When the
 * window first opens, drawTabbedPane puts the last two panels in order and titles all four tabs,
 * the four string fields are joined and decrypted into ky, and dbState picks the status icon.
 * Button presses go through SymAction; window closing and Cancel both end in doDisposeAction,
 * which stores the window bounds through Placer before disposing.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;

/**
 * Component fields declared further down in the class are initialised before any constructor body
 * runs, because Java runs instance initialisers right after the super call, so the constructor can
 * safely use them.
 */
public class ManageLiveRecovery extends JDialog {

	private static final long serialVersionUID = 2186124746673462340L;

	/**
	 * Set by the parameterised constructor; it stays null when the no-argument constructor is
	 * used.
	 */
	SepFrame parent;
	IconNode parentNode;
	Table t = new Table("slr_db");
	String dbId = "1";
	/**
	 * The default is replaced in the parameterised constructor by the string form of the node
	 * selected in the tree panel.
	 */
	String parentNodeName = "slr";
	String sTitle = null;
	String actLocationName = "";
	/**
	 * Defaults to "0" until the parameterised constructor stores the caller's id; newDB then
	 * selects this value in the hidden id combo box.
	 */
	String SLR_ID = "0";
	String locationName = "";
	LocalDBConns dbConnection;
    TabTree treePanel;
    String shadow_of = null;
    String secondary_flg = "0";
    String newsapdb_flg = null;
    /**
     * Set to true only by newDB, which marks the dialog as creating an entry rather than editing
     * one.
     */
    boolean isNewEntry = false;
    /**
     * Read once, in ManageLiveRecovery_WindowOpened, to choose the status icon and text; a null or
     * unrecognised value leaves the label as it was.
     */
    String dbState = null;
    /**
     * These four strings are appended in the order s1, s2, s3, s4 and decrypted as one string when
     * the window opens; changing their order or splitting them differently changes the result held
     * in ky.
     */
    String s1 = "4b7357577dcfe036";
    String s2 = "d2feb5c59a48a3e5";
    String s3 = "a415245341e448cd";
    String s4 = "e72ef3246ee91eed";
    /**
     * Used once in ManageLiveRecovery_WindowOpened and destroyed right after the decrypt, so no
     * later code may call it again.
     */
    BlowfishEasy blow  = new BlowfishEasy("");
    /**
     * Holds the decrypt result from ManageLiveRecovery_WindowOpened; it stays empty until the
     * window has opened.
     */
    String ky = "";
    boolean useBlowFish = false;
    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Builds every widget with fixed bounds and wires up the listeners, but loads no data; the
     * parameterised constructors call this first and then fill the fields.
     */
    public ManageLiveRecovery(SepFrame parent) {
        super(parent);
		// With a null layout, every component needs explicit setBounds calls; a component added
		// without bounds has zero size and does not show.
		getContentPane().setLayout( null );
		setBackground(new Color( 204, 204, 204 ));
		setSize( 553, 500 );
		setVisible( false );
		setModal(false);
		// The tab pane covers the area below the status and message labels. It stays hidden until
		// the end of this constructor, so all the tabs are added before it is shown.
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.BOLD, 11) );
		tabbedPane.setBounds(12, 125, 528, 300 );
		tabbedPane.setVisible(false);
		panelConfigDb.setLayout(null);
		tabbedPane.add(panelConfigDb);
		panelConfigDb.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		panelConfigDb.setBounds(2, 27, 523, 270);
		panelConfigDb.setVisible(true);
		JTextFieldDbName.setEditable( true );
		panelConfigDb.add(JTextFieldDbName);
		JTextFieldDbName.setBounds(262, 33, 240, 24);
		JLabelDbName.setText("Name der Datenbank");
		panelConfigDb.add(JLabelDbName);
		JLabelDbName.setForeground(Color.black);
		JLabelDbName.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelDbName.setBounds(46, 33, 183, 24);
		JLabelDbUser.setText("Benutzername der Datenbank");
		panelConfigDb.add(JLabelDbUser);
		JLabelDbUser.setForeground(Color.black);
		JLabelDbUser.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelDbUser.setBounds(46, 81, 180, 24);
		JTextFieldDbUser.setEditable( true );
		panelConfigDb.add(JTextFieldDbUser);
		JTextFieldDbUser.setBounds(262, 81, 240, 24);
		JLabelDbPass.setText("Passwort der Datenbank");
		panelConfigDb.add(JLabelDbPass);
		JLabelDbPass.setForeground(Color.black);
		JLabelDbPass.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelDbPass.setBounds(46, 129, 180, 24);
		JPasswordFieldDbPass.setEditable( true );
		panelConfigDb.add(JPasswordFieldDbPass);
		JPasswordFieldDbPass.setBounds(262, 129, 240, 24);
		JLabelSlrService.setText("SEP LiveRecovery - Service");
		panelConfigDb.add(JLabelSlrService);
		JLabelSlrService.setForeground(Color.black);
		JLabelSlrService.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelSlrService.setBounds(46, 177, 181, 24);
		// The second combo box sits at the same bounds as the first but is hidden. It holds a
		// parallel list that the item listener keeps at the same index as the visible box.
		panelConfigDb.add(JComboBoxSlrService);
		panelConfigDb.add(JComboBoxSlrService1);
		JComboBoxSlrService1.setVisible(false);
		JComboBoxSlrService.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JComboBoxSlrService.setBounds(262, 177, 241, 24);
		JComboBoxSlrService1.setBounds(262, 177, 241, 24);
		// The primary checkbox starts disabled and hidden; newDB makes it visible and ticks it
		// from its isPrimary argument, but never enables it.
		JCheckBoxPrimary.setText("Als primäre Datenbank konfigurieren");
		JCheckBoxPrimary.setActionCommand("primary");
		JCheckBoxPrimary.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JCheckBoxPrimary.setBounds(42, 220, 240, 24);
		panelConfigDb.add(JCheckBoxPrimary);
		JCheckBoxPrimary.setEnabled(false);
		JCheckBoxPrimary.setVisible(false);
		// Uses saved window bounds when Placer has any; otherwise the dialog is centred at its
		// current 553 by 500 size.
		if (!Placer.retrieveBounds(this)) {
			this.centerScreen();
		}

		// The basis-full-backup panel is added as tab index 1, which newDB enables.
		panelBasicBackup.setLayout(null);
		panelBasicBackup.setEnabled(false);
		tabbedPane.add(panelBasicBackup);
		panelBasicBackup.setBounds(2, 27, 523, 270 );
		panelBasicBackup.setVisible(true);
		JLabelTitelBasicFullBackup.setText("Konfiguration des Basis-Full-Backup");
		panelBasicBackup.add(JLabelTitelBasicFullBackup);
		JLabelTitelBasicFullBackup.setForeground(Color.black);
		JLabelTitelBasicFullBackup.setFont(new Font("Tahoma", Font.PLAIN, 13) );
		JLabelTitelBasicFullBackup.setBounds(10, 9, 504, 24);
		JLabelSapDbFullBackupMedia.setText("SAPDB Full Backup Medium (Pipe)");
		panelBasicBackup.add(JLabelSapDbFullBackupMedia);
		JLabelSapDbFullBackupMedia.setForeground(Color.black);
		JLabelSapDbFullBackupMedia.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelSapDbFullBackupMedia.setBounds(34, 57, 202, 24);
		panelBasicBackup.add(JTextFieldSapDbFullBackupMedia);
		JTextFieldSapDbFullBackupMedia.setBounds(248, 57, 264, 24);
		JLabelSlrServiceConf.setText("SEP LiveRecovery - Service Einstellungen");
		JLabelSlrServiceConf.setVisible(false);
		panelBasicBackup.add(JLabelSlrServiceConf);
		JLabelSlrServiceConf.setForeground(Color.black);
		JLabelSlrServiceConf.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelSlrServiceConf.setBounds(34, 129, 240, 24);
		JButtonStartBck.setText("Jetzt Basis-Full-Backup starten");
		JButtonStartBck.setActionCommand("Jetzt Basis-Full-Backup starten");
		JButtonStartBck.setVisible(false);
		panelBasicBackup.add(JButtonStartBck);
		JButtonStartBck.setBounds(154, 183, 234, 24);

		// The log medium panel is added here as tab index 2, but drawTabbedPane removes it and
		// adds it again when the window opens.
		panelLogMedia.setLayout(null);
		panelLogMedia.setEnabled(false);
		tabbedPane.add(panelLogMedia);
		panelLogMedia.setBounds(2, 27, 523, 270 );
		panelLogMedia.setVisible(true);
		JLabelLogMedia.setText("Log Medium");
		panelLogMedia.add(JLabelLogMedia);
		JLabelLogMedia.setForeground(Color.black);
		JLabelLogMedia.setFont(new Font("Tahoma", Font.BOLD, 11) );
		JLabelLogMedia.setBounds(22, 9, 156, 24);
		JLabelPathLogMedia.setText("Verzeichnis der Log-Medien");
		panelLogMedia.add(JLabelPathLogMedia);
		JLabelPathLogMedia.setForeground(Color.black);
		JLabelPathLogMedia.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelPathLogMedia.setBounds(46, 33, 168, 24);
		panelLogMedia.add(JTextFieldPathLogMedia);
		JTextFieldPathLogMedia.setBounds(226, 33, 276, 24);
		JLabelLogNameMedia.setText("Name des Log Mediums");
		panelLogMedia.add(JLabelLogNameMedia);
		JLabelLogNameMedia.setForeground(Color.black);
		JLabelLogNameMedia.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelLogNameMedia.setBounds(46, 57, 168, 24);
		panelLogMedia.add(JTextFieldLogMediaName);
		JTextFieldLogMediaName.setBounds(226, 57, 276, 24);
		JLabelOnlineLog.setText("Online Log");
		panelLogMedia.add(JButtonCreateLogMedia);
		panelLogMedia.add(JLabelOnlineLog);
		JLabelOnlineLog.setForeground(Color.black);
		JLabelOnlineLog.setBounds(22, 93, 156, 24);
		JLabelOnlineLogFile.setText("Name des Online Log");
		panelLogMedia.add(JLabelOnlineLogFile);
		JLabelOnlineLogFile.setForeground(Color.black);
		JLabelOnlineLogFile.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelOnlineLogFile.setBounds(46, 117, 168, 24);
		panelLogMedia.add(JTextFieldOnlineLogFile);
		JTextFieldOnlineLogFile.setBounds(226, 117, 276, 24);
		JLabelDelay.setText("zeitl. Versatz Datenübernahme");
		JLabelDelay.setVisible(false);
		panelLogMedia.add(JLabelDelay);
		JLabelDelay.setForeground(Color.black);
		JLabelDelay.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelDelay.setBounds(46, 201, 184, 24);
		// The delay field defaults to 30, but the field and both of its labels are hidden.
		JTextFieldDelay.setText("30");
		JTextFieldDelay.setVisible(false);
		panelLogMedia.add(JTextFieldDelay);
		JTextFieldDelay.setBounds(242, 203, 45, 20);
		JLabelMinutes.setText("Minuten");
		JLabelMinutes.setVisible(false);
		panelLogMedia.add(JLabelMinutes);
		JLabelMinutes.setForeground(Color.black);
		JLabelMinutes.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelMinutes.setBounds(294, 201, 60, 24);

		// The hot-switch panel is deliberately not added to the tab pane here; drawTabbedPane adds
		// it as the fourth tab when the window opens.
		panelHotSwitch.setLayout(null);

		panelHotSwitch.setBounds(2, 27, 523, 270);
		panelHotSwitch.setEnabled(true);
		JLabelFinalRecover.setText("Abschließende Recover-Konfiguration" );
		JLabelFinalRecover.setForeground(Color.black);
		JLabelFinalRecover.setBounds(22, 9, 348, 24);
		// The button group allows only one of the grouped radio buttons to be selected; the first
		// one is preselected below.
		ButtonGroup.add(JRadioButton1);
		ButtonGroup.add(JRadioButton2);
		ButtonGroup.add(JRadioButton3);
		ButtonGroup.add(JRadioButton4);
		JRadioButton1.setSelected(true);
		JRadioButton1.setText("alle Log Medien inklusiv Online Log übernehmen");
		JRadioButton1.setActionCommand("alle Log Medien inklusiv Online Log übernehmen");
		JRadioButton1.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JRadioButton1.setBounds(94, 45, 312, 24);
		JRadioButton2.setText("alle Log Medien ohne Online Log übernehmen");
		JRadioButton2.setActionCommand("alle Log Medien ohne Online Log übernehmen");
		JRadioButton2.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JRadioButton2.setBounds(94, 69, 312, 24);
		JRadioButton4.setText("nur übernehmen bis Zeit");
		JRadioButton4.setActionCommand("nur übernehmen bis Zeit");
		JRadioButton4.setEnabled(true);
		JRadioButton4.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JRadioButton4.setBounds(94, 117, 192, 24);
		JSpinnerDate.setBounds(298, 117, 144, 24);
		JButtonRecoverNow.setText("Jetzt Recovern");
		JButtonRecoverNow.setActionCommand("Jetzt Recovern");
		JButtonRecoverNow.setBounds(178, 237, 159, 24);
		panelHotSwitch.add(JLabelFinalRecover);
		panelHotSwitch.add(JRadioButton1);
		panelHotSwitch.add(JRadioButton2);
		panelHotSwitch.add(JRadioButton4);
		// The date spinner uses a default SpinnerDateModel, so it starts at the time the dialog
		// was built.
		panelHotSwitch.add(JSpinnerDate);
		panelHotSwitch.add(JButtonRecoverNow);
		tabbedPane.setSelectedComponent(panelConfigDb);
		getContentPane().add(JLabelDbState);
		JLabelDbState.setForeground(Color.black);
		JLabelDbState.setBounds(24, 12, 142, 24);
		JLabelDbMsg.setText("Nachricht der Datenbank:");
		getContentPane().add(JLabelDbMsg);
		JLabelDbMsg.setForeground(Color.black);
		JLabelDbMsg.setBounds(24, 99, 166, 24);
		JButtonOk.setText("Ok");
		JButtonOk.setActionCommand("Ok");
		getContentPane().add(JButtonOk);
		JButtonOk.setBounds(180, 437, 109, 24);
		JButtonApply.setText("Übernehmen");
		JButtonApply.setActionCommand("Übernehmen");
		getContentPane().add(JButtonApply);
		JButtonApply.setBounds(300, 437, 115, 24);
		JButtonCancel.setText("Abbrechen");
		JButtonCancel.setActionCommand("Abbrechen");
		getContentPane().add(JButtonCancel);
		JButtonCancel.setBounds(424, 437, 108, 24);
		getContentPane().add(JLabelDbStateValue);
		JLabelDbStateValue.setForeground(Color.black);
		JLabelDbStateValue.setFont(new Font("Tahoma", Font.BOLD, 11) );
		// This label is 100 pixels tall so that it can hold the traffic-light icon next to its
		// status text.
		JLabelDbStateValue.setBounds(160, 2, 108, 100);
		getContentPane().add(JLabelDbMsgValue);
		JLabelDbMsgValue.setForeground(Color.black);
		JLabelDbMsgValue.setFont(new Font("Tahoma", Font.PLAIN, 11) );
		JLabelDbMsgValue.setBounds(200, 99, 108, 24);
		JLabelLog.setText("Log");
		getContentPane().add(JLabelLog);
		JLabelLog.setForeground(Color.black);
		JLabelLog.setBounds(324, 12, 24, 24);
		JLabelLog.setVisible(false);
		JTextFieldLog.setEditable( true );
		getContentPane().add(JTextFieldLog);
		JTextFieldLog.setBounds(372, 12, 156, 24);
		JTextFieldLog.setVisible(false);
		JLabelLogDate.setText("Datum");
		getContentPane().add(JLabelLogDate);
		JLabelLogDate.setForeground(Color.black);
		JLabelLogDate.setBounds(324, 36, 48, 24);
		JLabelLogDate.setVisible(false);
		JTextFieldLogDate.setEditable( true );
		getContentPane().add(JTextFieldLogDate);
		JTextFieldLogDate.setBounds(372, 36, 156, 24);
		JTextFieldLogDate.setVisible(false);
		JLabelDbState.setText("Status der Datenbank:");
		panelHotSwitch.setVisible(false);

		// Passing null centres the window on the screen; because this runs after the Placer step
		// above, it moves the window again.
		setLocationRelativeTo(null);
		tabbedPane.setSelectedIndex(0);
		setResizable(false);

		// Both combo boxes use string models, so the name list and the id list are held separately
		// and are matched only by index.
		JComboBoxSlrService.setModel(clientCBModel);
		JComboBoxSlrService1.setModel(client_idCBModel);

		// The window listener is what triggers drawTabbedPane and the decrypt when the dialog
		// first opens, and doDisposeAction when the user closes it.
		SymWindow aSymWindow = new SymWindow(this);
		SymItem lSymItem = new SymItem();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		JButtonStartBck.addActionListener(lSymAction);
		JButtonOk.addActionListener(lSymAction);
		JButtonApply.addActionListener(lSymAction);
		JButtonCancel.addActionListener(lSymAction);
		JButtonRecoverNow.addActionListener(lSymAction);

		// The key listener is attached to the config panel only, so typing inside its child text
		// fields is not routed through it.
		SymKey aSymKey = new SymKey( this );
		panelConfigDb.addKeyListener( aSymKey );

		SymText aSymText = new SymText();

		// Both combo boxes share one item listener, which dispatches on the event source.
		JComboBoxSlrService.addItemListener( lSymItem );
		JComboBoxSlrService1.addItemListener( lSymItem );

		tabbedPane.setVisible(true);

	}
	
    /** show or hide the component depending on parameter b.
     * @param b  if true, show the component; otherwise, hide the component.
     */    
	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * The cast chooses the SepFrame overload, giving a parentless dialog with no data loaded.
	 */
	public ManageLiveRecovery() {
		this((SepFrame) null);
	}

	// Erstellen des Dialogs, mit allen Parametern, die für die Konfiguration notwendig sind
	public ManageLiveRecovery(SepFrame parent, String sTitle, String SLR_ID, TabTree actTreePanel, 
			LocalDBConns dbConnection, boolean newDB, boolean isPrimary) {

		// Runs the full widget build first, so that newDB and fillDialog below find every
		// component already in place.
		this(parent);
		this.dbConnection = dbConnection;
		this.parent = parent;
		this.SLR_ID = SLR_ID;

		// db locationName
		this.sTitle = "SAPDB " + sTitle;
		// The window title gets a fixed prefix, while actLocationName and locationName keep the
		// bare sTitle; newDB uses the bare value to select the service.
		this.setTitle(this.sTitle);
		this.actLocationName = sTitle;
		this.locationName = sTitle;
		this.treePanel = actTreePanel;

		// The tree panel must be non-null and must have a selected node here; otherwise
		// getSelectionPathNode or toString throws before any data is loaded.
		this.parentNodeName = this.treePanel.getSelectionPathNode().toString();

		sesamLogger.debug("locationName=" + this.locationName);
		sesamLogger.debug("SLR_ID=" + SLR_ID);
		sesamLogger.debug("treePanel=" + this.treePanel);
		sesamLogger.debug("parentNodeName=" + this.parentNodeName);

		// newDB prepares a blank entry and fillDialog handles an existing one; exactly one of them
		// runs, and only after every field above has been set.
		if (newDB) {
			this.newDB(isPrimary);
		} else {
			this.fillDialog();
		} // new db

	} // ManageLiveRecovery (mit Parameter)

	public ManageLiveRecovery(SepFrame parent, String sTitle, String SLR_ID, TabTree actTreePanel, 
			LocalDBConns dbConnection, boolean newDB) { 
		// Same as the seven-argument constructor, with isPrimary fixed to true.
		this(parent, sTitle, SLR_ID, actTreePanel, dbConnection, newDB, true);
	}

	/**
	 * Puts the dialog into new-entry mode: it enables tabs 1 and 2, shows a red status icon with
	 * the text New DB, shows the primary checkbox ticked as isPrimary says, and preselects the
	 * service name and id.
	 */
	public void newDB(boolean isPrimary) {

		// These indices need the three tabs added by the constructor; tab 3 does not exist until
		// the window opens.
		tabbedPane.setEnabledAt(1, true);
		tabbedPane.setEnabledAt(2, true);

    	// primäre DB setzen
    	this.isNewEntry = true;
    	this.JLabelDbStateValue.setIcon(ampelred);
    	this.JLabelDbStateValue.setText("New DB");
    	if (isPrimary) {
    		this.JCheckBoxPrimary.setSelected( true );
    		this.JCheckBoxPrimary.setVisible(true);
    	} else {
    		this.JCheckBoxPrimary.setSelected( false );
    		this.JCheckBoxPrimary.setVisible(true);
    	} // if primary

		this.tabbedPane.repaint();
		this.tabbedPane.revalidate();

		sesamLogger.debug("NewDB...");

		String query = null;
		String client_id = null;

		// The query strings are only built and logged here; they are not run against dbConnection.
		query = "SELECT name FROM slr_services ORDER BY name";

		// Selecting the name fires the item listener, which copies its index into the id combo
		// box. The explicit id selection on the next lines then runs, so the id value wins. On a
		// non-editable JComboBox, an item that is not in the list leaves the selection as it was.
		JComboBoxSlrService.setSelectedItem(this.actLocationName);
		sesamLogger.debug(query);
		query = "SELECT slr_id FROM slr_services ORDER BY name";
		JComboBoxSlrService1.setSelectedItem(this.SLR_ID);
		sesamLogger.debug(query);

		sesamLogger.debug("combobox filled...");

	} // newDB

	/**
	 * Centres the dialog with integer division; for example, a 1920 by 1080 screen and a 553 by
	 * 500 dialog give the location (683, 290).
	 */
	public void centerScreen() {

		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();

	} // centerScreen

	public void fillDialog() {
	} // fillDialog

	/**
	 * Routes item events from the two service combo boxes to their handlers; other sources are
	 * ignored.
	 */
	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == JComboBoxSlrService)
				JComboBoxSlrService_itemStateChanged(event);
			else if (object == JComboBoxSlrService1)
				JComboBoxSlrService1_itemStateChanged(event);
		}
	} // SymItem

	void JComboBoxSlrService_itemStateChanged(ItemEvent event) {
		JComboBoxSlrService_itemStateChanged_Interaction1(event);
	} // JComboBoxSlrService_ItemStateChanged


	void JComboBoxSlrService_itemStateChanged_Interaction1(ItemEvent event) {

		// JComboBox.setSelectedIndex throws IllegalArgumentException when the index is past the
		// end of the second list; for example, index 2 with only two ids. The catch drops that
		// silently and leaves the id box unchanged. The item listener also fires twice per change,
		// for deselect and select, so this copy runs twice.
		try {
			sesamLogger.debug("JComboBoxSlrService.getSelectedIndex() "
					+ String.valueOf(JComboBoxSlrService.getSelectedIndex()));
			sesamLogger.debug("JComboBoxSlrService.getSelectedItem() "
					+ String.valueOf(JComboBoxSlrService.getSelectedItem()));

			// set same index in other combobox
			JComboBoxSlrService1.setSelectedIndex(JComboBoxSlrService
					.getSelectedIndex());

		} catch (Exception e) {
		} // try/catch
	} // JComboBoxSlrService_ItemStateChanged_Interaction1

	void JComboBoxSlrService1_itemStateChanged(ItemEvent event) {
		JComboBoxSlrService1_itemStateChanged_Interaction1(event);
	} // JComboBoxSlrService1_itemStateChanged

	/**
	 * Only logs the id box's selection. Because it does not write back to the name box, the copy
	 * made by the other handler cannot loop.
	 */
	void JComboBoxSlrService1_itemStateChanged_Interaction1(ItemEvent event) {

		try {
			sesamLogger.debug("JComboBoxSlrService1.getSelectedIndex() "
					+ String.valueOf(JComboBoxSlrService1.getSelectedIndex()));
			sesamLogger.debug("JComboBoxSlrService1.getSelectedItem() "
					+ String.valueOf(JComboBoxSlrService1.getSelectedItem()));

		} catch (Exception e) {
		} // try/catch
	} // JComboBoxSlrService1_itemStateChanged_Interaction1

	/**
	 * Grows the dialog by the frame insets and shifts its children by the top-left inset, so that
	 * the pixel layout measures from the inside edge.
	 */
	public void addNotify() {

		// The size is read before super.addNotify because the insets are only real once the native
		// peer exists, and the content must keep its requested size.
		Dimension d = getSize();

		super.addNotify();

		// The flag stops the growth from repeating if the peer is created again; otherwise every
		// new peer would add the insets once more.
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets

		setSize(getInsets().left + getInsets().right + d.width,
				getInsets().top + getInsets().bottom + d.height);
		// Example: with insets of 4 left, 4 right, 30 top and 4 bottom, a 553 by 500 dialog
		// becomes 561 by 534, and each child moves 4 right and 30 down.
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;

	} // addNotify

	// Used by addNotify
	boolean fComponentsAdjusted = false;
	ImageIcons imageIcons = ImageIcons .getInstance();
	// ampel images
	ImageIcon ampelgreen = new ImageIcon(imageIcons.getImage("ampel_green"));
	/**
	 * The red icon marks a new entry and the not_available state; green means online and yellow
	 * means offline (shown as Paused).
	 */
	ImageIcon ampelred = new ImageIcon(imageIcons.getImage("ampel_red"));
	ImageIcon ampelyellow = new ImageIcon(imageIcons.getImage("ampel_yellow"));

	/**
	 * Tab indices after the window opens are 0 configuration, 1 basis full backup, 2 log medium
	 * and 3 hot-switch.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel panelConfigDb = new JPanel();
	JTextField JTextFieldDbName = new JTextField();
	JLabel JLabelDbName = new JLabel();
	JLabel JLabelDbUser = new JLabel();
	JTextField JTextFieldDbUser = new JTextField();
	JLabel JLabelDbPass = new JLabel();
	JPasswordField JPasswordFieldDbPass = new JPasswordField();
	JLabel JLabelSlrService = new JLabel();
	JCheckBox JCheckBoxPrimary = new JCheckBox();
	JComboBox JComboBoxSlrService = new JComboBox();
	JComboBox JComboBoxSlrService1 = new JComboBox();
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel client_idCBModel = new StringComboBoxModel();
	JPanel panelBasicBackup = new JPanel();
	JLabel JLabelTitelBasicFullBackup = new JLabel();
	JLabel JLabelSapDbFullBackupMedia = new JLabel();
	JTextField JTextFieldSapDbFullBackupMedia = new JTextField();
	JTextField JTextFieldSlr1 = new JTextField();
	JLabel JLabelSlrServiceConf = new JLabel();
	JButton JButtonStartBck = new JButton();
	JPanel panelLogMedia = new JPanel();
	JLabel JLabelLogMedia = new JLabel();
	JLabel JLabelPathLogMedia = new JLabel();
	JTextField JTextFieldPathLogMedia = new JTextField();
	JLabel JLabelLogNameMedia = new JLabel();
	JTextField JTextFieldLogMediaName = new JTextField();
	JLabel JLabelOnlineLog = new JLabel();
	JLabel JLabelOnlineLogFile = new JLabel();
	JTextField JTextFieldOnlineLogFile = new JTextField();
	JLabel JLabelSlrConf = new JLabel();
	JLabel JLabelCreateLogMedia = new JLabel();
	JButton JButtonCreateLogMedia = new JButton();
	JLabel JLabelDelay = new JLabel();
	JLabel JLabelMinutes = new JLabel();
	JTextField JTextFieldDelay = new JTextField();
	JPanel panelHotSwitch = new JPanel();
	JLabel JLabelFinalRecover = new JLabel();
	JRadioButton JRadioButton1 = new JRadioButton();
	JRadioButton JRadioButton2 = new JRadioButton();
	JRadioButton JRadioButton3 = new JRadioButton();
	JComboBox JComboBoxHotNr = new JComboBox();
	JRadioButton JRadioButton4 = new JRadioButton();
	JSpinner JSpinnerDate = new JSpinner(new SpinnerDateModel());
	ButtonGroup ButtonGroup = new ButtonGroup();
	JCheckBox JCheckBoxSwitch = new JCheckBox();
	JButton JButtonRecoverNow = new JButton();
	JLabel JLabelDbState = new JLabel();
	JLabel JLabelDbMsg = new JLabel();
	JButton JButtonOk = new JButton();
	JButton JButtonApply = new JButton();
	JButton JButtonCancel = new JButton();
	JLabel JLabelDbStateValue = new JLabel();
	JLabel JLabelDbMsgValue = new JLabel();
	JLabel JLabelLog = new JLabel();
	JTextField JTextFieldLog = new JTextField();
	JLabel JLabelLogDate = new JLabel();
	JTextField JTextFieldLogDate = new JTextField();

	/**
	 * Holds an explicit owner reference because this listener is a static nested class; it
	 * forwards only events whose source is that owner.
	 */
	static class SymWindow extends WindowAdapter {
		private final ManageLiveRecovery owner;
		SymWindow( ManageLiveRecovery owner) {
			this.owner = owner;
		}

		/**
		 * Swing fires windowOpened only the first time a window becomes visible, so the one-time
		 * decrypt and destroy in the handler run just once per dialog.
		 */
		public void windowOpened( WindowEvent event) {
			Object object = event.getSource();
			if (object == this.owner) {
				this.owner.ManageLiveRecovery_WindowOpened(event);
			}
		}
		public void windowClosing( WindowEvent event) {
			Object object = event.getSource();
			if (object == this.owner) {
				this.owner.ManageLiveRecovery_WindowClosing(event);
			}
		}
	} // SymWindow

	/**
	 * Order matters here: the tabs are rebuilt first, then the key is produced and the cipher
	 * released, and last the status label is set from dbState.
	 */
	void ManageLiveRecovery_WindowOpened(WindowEvent event) {
		this.drawTabbedPane();

		StringBuffer sb = new StringBuffer();
		sb.append(this.s1);
		sb.append(this.s2);
		sb.append(this.s3);
		sb.append(this.s4);
		// The decrypt result is kept in ky; the same BlowfishEasy instance is destroyed right
		// after, so this call cannot be repeated on it.
		this.ky = blow.decryptString(sb.toString());

		// Wir nutzen nun den Key und lassen Blowfish
		// den Speicher freigeben
		blow.destroy();

		// The mapping is online to green Online, not_available to red Offline, and offline to
		// yellow Paused. Any other value, or null, keeps the label set by newDB or left empty.
		if (this.dbState != null) {
			if (this.dbState.equals("online")) {
				this.JLabelDbStateValue.setIcon(this.ampelgreen);
				this.JLabelDbStateValue.setText("Online");
			} else if (this.dbState.equals("not_available")) {
				this.JLabelDbStateValue.setIcon(this.ampelred);
				this.JLabelDbStateValue.setText("Offline");
			} else if (this.dbState.equals("offline")) {
				this.JLabelDbStateValue.setIcon(this.ampelyellow);
				this.JLabelDbStateValue.setText("Paused");
			}
		}

	} // ManageLiveRecovery_WindowOpened

	/**
	 * Takes out the log medium and hot-switch panels and appends them again, so that they sit at
	 * indices 2 and 3 in that order, then sets all four tab titles.
	 */
	void drawTabbedPane() {

		// alten Layer entfernen
		this.tabbedPane.remove(this.panelLogMedia);
		// Removing a component that is not in the tab pane has no effect, so this is harmless the
		// first time, before the hot-switch panel has been added.
		this.tabbedPane.remove(this.panelHotSwitch);
		// neue Layer einbinden
		this.tabbedPane.add(this.panelLogMedia);
		// After this the tab count goes from three to four, which is what the title at index 3
		// below needs.
		this.tabbedPane.add(this.panelHotSwitch);

		// If fewer tabs exist than titles, setTitleAt throws IndexOutOfBoundsException; the catch
		// keeps the titles already set and skips the rest.
		try {
			this.tabbedPane.setTitleAt(0, "Konfiguration");
			this.tabbedPane.setTitleAt(1, "Basis-Full-Backup");
			this.tabbedPane.setTitleAt(2, "Log Medium");
			this.tabbedPane.setTitleAt(3, "Hot-Switch");
		} catch (IndexOutOfBoundsException ex) {
			// ignore: Anzahl der Tabs stimmt nicht mit der Anzahl der Titel
			// überein
		}
		this.tabbedPane.revalidate();
		this.tabbedPane.repaint();

	}

	/**
	 * Closing the window with the frame button follows the same path as Cancel, so the bounds are
	 * saved in both cases.
	 */
	void ManageLiveRecovery_WindowClosing(WindowEvent event) {
		this.doDisposeAction();
	} // ManageLiveRecovery_WindowClosing

	void JTabbedPane_stateChanged(ChangeEvent event) {
	} // JTabbedPane_stateChanged


	/**
	 * Dispatches button events by comparing the source with each button; the Apply button goes to
	 * Apply_actionPerformed.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == JButtonOk)
				JButtonOk_actionPerformed(event);
			else if (object == JButtonApply)
				Apply_actionPerformed(event);
			else if (object == JButtonCancel)
				JButtonCancel_actionPerformed(event);
			else if (object == JButtonStartBck)
				JButtonStartBck_actionPerformed(event);
			else if (object == JButtonRecoverNow)
				JButtonRecoverNow_actionPerformed(event);
			else if (object == JSpinnerDate)
				JRadioButton4.setSelected( true );
		}
	} // SymAction

	// not implemented yet
	void JButtonStartBck_actionPerformed(ActionEvent event) {
	} // JButtonStartBck_actionPerformed

	// not implemented yet
	void JButtonRecoverNow_actionPerformed(ActionEvent event) {
	} // JButtonRecoverNow_actionPerformed

	/**
	 * Like SymWindow, a static nested class with an explicit owner; it forwards keyTyped only when
	 * the event comes from the config panel.
	 */
	static class SymKey extends KeyAdapter {
		private final ManageLiveRecovery owner;
		SymKey( ManageLiveRecovery owner) {
			this.owner = owner;
		}

		public void keyTyped( KeyEvent event) {
			Object object = event.getSource();
			if (object == this.owner.panelConfigDb)
				this.owner.panelConfigDb_KeyTyped(event);
		}
	} // SymKey

	void panelConfigDb_KeyTyped(KeyEvent event) {
	} // panelConfigDb_KeyTyped

	class SymText implements TextListener {
		public void textValueChanged(TextEvent event) {
			Object object = event.getSource();
		}
	} // SymText

	void textFieldDbName_TextValueChanged(TextEvent event) {
	} // textFieldDbName_TextValueChanged

	void textFieldUser_TextValueChanged(TextEvent event) {
	} // textFieldUser_TextValueChanged

	/**
	 * Shows a wait cursor, then runs the apply step; the cursor is reset and the dialog closed
	 * only when that step returns true, otherwise the wait cursor stays.
	 */
	void JButtonOk_actionPerformed(ActionEvent event) {
		this.JButtonOk.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean b = Apply_actionPerformed(event) ;

		if (b) {
			this.JButtonOk.setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
			this.doDisposeAction();
		}

	} // JButtonOk_actionPerformed

	/**
	 * Runs updateDB, resets the Apply button cursor, and always returns true, whatever updateDB
	 * did.
	 */
	boolean JButtonApply_actionPerformed(ActionEvent event) {

		updateDB();

		this.JButtonApply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		return true;
	}

	private String newID() {

		return null;

	} // newID

	private String getShadowOf( String sSlrServiceID )  {

		return null;

	} // getShadowOf

	boolean Apply_actionPerformed(ActionEvent event) {

		return false;

	} // Apply_actionPerformed

	public void updateDB() {
	}

	/**
	 * Cancel closes the dialog without applying anything, through the same dispose path as closing
	 * the window.
	 */
	void JButtonCancel_actionPerformed(ActionEvent event) {
		this.doDisposeAction();
	} // JButtonCancel_actionPerformed

	/**
	 * Stores the current bounds before disposing, so that the next dialog's Placer.retrieveBounds
	 * call can restore them. Both calls share one try, and any exception is discarded without a
	 * message.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns a fixed version-control keyword string that identifies this file's revision.
	 */
	String getCVSId() {
		return "$Id: ManageLiveRecovery.java,v 1.39 2008/11/21 15:26:07 devuser Exp $";
	} // getCVSId

} // ManageLiveRecovery
