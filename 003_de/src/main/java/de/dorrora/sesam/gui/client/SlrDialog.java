/*
 * Builds a modal settings dialog with two tabs. One is a form of labelled text fields and client
 * combo boxes placed by absolute bounds; the other is a general tab with disabled status radio
 * buttons, an info grid and a two-column sortable table. Shared listener objects route events by
 * source identity to per-component handler methods, which mostly set the changed flag or keep
 * paired combo boxes on the same index. The full constructor chains to the layout constructor,
 * then stores the connection, server name, client id and title. run() performs the load steps
 * under a wait cursor and enables the bottom buttons last.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.SlrDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

public class SlrDialog extends JDialog {

	private static final long serialVersionUID = 2397876841261614269L;
	Table t = new Table("clients");
	String clientName;
	/**
	 * Set to true by the item handlers and by SymKey when a tracked field receives a key.
	 */
	boolean changed = false;
	boolean UserDialogOK = false;
	
	TabTree treePanel;
	JFrame frame;
	SepFrame parent;
	IconNode parentNode;
	String sBenutzerName = "";
	String sPassword = "";
	String sTyp = null;
	LocalDBConns dbConnection;
	Thread runner;
	/**
	 * Cleared after the first warning from permissionCheckBox_itemStateChanged, so that warning
	 * appears at most once per dialog instance.
	 */
	boolean showWarning = true;
	/**
	 * Cleared by switchExpertMode when the ini option is "0"; checkUserEntries validates the port
	 * fields only while this is true.
	 */
	boolean isExpertMode = true;
	String sNetzProtokoll = "";		// new Netprotocol: not yet implemented
	String sClientID = "";

    /**
	 * name of the selected client
	 */
	String sActClientName = "";

	/**
	 * Holds the raw rows; the JTable displays sortModel, which wraps this model, so rows added
	 * here reach the table through the sort wrapper.
	 */
	protected ObjectTableModel slrDBTableModel = new ObjectTableModel();
	protected SortTableModel sortModel;

	/**
	 * Reset to null by setServerName, so a data access set for one server is not kept after the
	 * server name changes.
	 */
	private SlrDataAccess dataAccess=null;
	String serverName = null;

	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	@SuppressWarnings("boxing")
	public SlrDialog(SepFrame parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(null);
		setSize(553,434);
		setVisible(false);
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(7,0,533,380);
		panel.setLayout(null);
		tabbedPane.add(panel);
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		panel.setBounds(2,27,528,270);
		panel.setVisible(false);
		locationBitmap.setBorderPainted(false);
		locationBitmap.setText("");
		panel.add(locationBitmap);
		locationBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
		locationBitmap.setBounds(10,10,111,230);
		// Must follow tabbedPane.add(panel), because index 0 exists only after the first tab is
		// added; setTitleAt throws IndexOutOfBoundsException for a missing index.
		tabbedPane.setTitleAt(0,"SLR-Service");
		labelName.setText(LocalStrings.getString("SlrDialog.Label_name"));
		labelName.setBounds(135,18,120,24);
		panel.add(labelName);
		textFieldName.setBounds(259,18,264,24);
		panel.add(textFieldName);
		labelClient.setText(LocalStrings.getString("SlrDialog.Label_client"));
		labelClient.setBounds(135,50,120,24);
		panel.add(labelClient);
		labelPipeName.setText(LocalStrings.getString("SlrDialog.Label_pipe_name"));
		labelPipeName.setBounds(135,84,120,24);
		panel.add(labelPipeName);
		textPipeName.setBounds(259,84,264,24);
		panel.add(textPipeName);
		labelPipeDir.setText(LocalStrings.getString("SlrDialog.Label_pipe_vz"));
		panel.add(labelPipeDir);
		labelPipeDir.setBounds(135,112,120,24);
		panel.add(textFieldPipeDir);
		textFieldPipeDir.setBounds(259,112,264,24);
		labelCopyScripts.setText(LocalStrings.getString("SlrDialog.Label_db_copy_scripts"));
		panel.add(labelCopyScripts);
		labelCopyScripts.setBounds(135,144,150,24);
		labelCopyDB.setText(LocalStrings.getString("SlrDialog.Label_db_copy_db"));
		labelCopyDB.setBounds(150,164,120,24);
		panel.add(labelCopyDB);
		textCopyDB.setBounds(259,164,264,24);
		panel.add(textCopyDB);
		labelCopyLogOnline.setText(LocalStrings.getString("SlrDialog.Label_db_copy_logs_online"));
		labelCopyLogOnline.setBounds(150,192,120,24);
		panel.add(labelCopyLogOnline);
		textCopyLogOnline.setBounds(259,192,264,24);
		panel.add(textCopyLogOnline);
		labelCopyLogOffline.setText(LocalStrings.getString("SlrDialog.Label_db_copy_logs_offline"));
		labelCopyLogOffline.setBounds(150,220,120,24);
		panel.add(labelCopyLogOffline);
		textCopyLogOffline.setBounds(259,220,264,24);
		panel.add(textCopyLogOffline);
		labelCopyOnlineLog.setText(LocalStrings.getString("SlrDialog.Label_db_copy_onlinelog"));
		labelCopyOnlineLog.setBounds(150,248,120,24);
		panel.add(labelCopyOnlineLog);
		textCopyOnlineLog.setBounds(259,248,264,24);
		panel.add(textCopyOnlineLog);
		labelSlrLog.setText(LocalStrings.getString("SlrDialog.Label_log_file"));
		panel.add(labelSlrLog);
		labelSlrLog.setBounds(135,286,120,24);
		panel.add(textFieldSlrLog);
		textFieldSlrLog.setBounds(259,286,264,25);
		labelState.setText(LocalStrings.getString("SlrDialog.Label_status"));
		panel.add(labelState);
		labelState.setBounds(135,318,120,24);
		textFieldState.setEditable(false);
		panel.add(textFieldState);
		textFieldState.setBounds(259,318,264,24);
		panel.add(comboBoxClient);
		panel.add(comboBoxClient1);
		comboBoxClient.setBounds(259,50,264,24);
		comboBoxClient.setModel(clientCBModel);
		comboBoxClient1.setModel(client_idCBModel);
		comboBoxClient1.setBounds(259,100,264,24);
		// The hidden combo box is kept on the same index as comboBoxClient by
		// comboBoxClient_itemStateChanged_Interaction1, so it acts as a parallel lookup list.
		comboBoxClient1.setVisible(false);
		// FlowLayout positions the buttons whenever the panel is laid out, so the setBounds calls
		// on the buttons below have no lasting effect on their placement.
		JPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(JPanel1);
		JPanel1.setBounds(7,392,533,35);
		Ok.setText(LocalStrings.getString("ClientNew.Button_Ok"));
		Ok.setActionCommand(LocalStrings.getString("ClientNew.Button_Ok"));
		JPanel1.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Ok.setBounds(283,5,49,25);
		Apply.setText(LocalStrings.getString("ClientNew.Button_Apply"));
		Apply.setActionCommand(LocalStrings.getString("ClientNew.Button_Apply"));
		JPanel1.add(Apply);
		Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Apply.setBounds(337,5,107,25);
		Delete.setText(LocalStrings.getString("ClientDialog.Button_Delete"));
		Delete.setActionCommand(LocalStrings.getString("ClientDialog.Button_Delete"));
		JPanel1.add(Delete);
		Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Delete.setBounds(371,5,83,25);
		Cancel.setText(LocalStrings.getString("ClientNew.Button_Cancel"));
		Cancel.setActionCommand(LocalStrings.getString("ClientNew.Abbruch_45"));
		JPanel1.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(449,5,79,25);
		locationBitmap.setIcon(imageIcon1);
		// The dialog is centred only when Placer.retrieveBounds returns false; otherwise the
		// placement it restored is kept.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		panel1.setLayout(new GridLayout(3, 1));
		panel1_1.setLayout(new BorderLayout(50, 0));
		// Fully qualified because the imported TitledBorder is a different class; this one is the
		// standard Swing border.
		panel1_1.setBorder(new javax.swing.border.TitledBorder(
			LocalStrings.getString("SlrDialog.Border_title_state")));
		ampelImageLabel.setIcon(ampelImage);
		panel1_1.add(ampelImageLabel, "West");
		online.setEnabled(false);
		offline.setEnabled(false);
		unknown.setEnabled(false);
		panelradio.setLayout(new GridLayout(3, 1));
		radioButtons.add(online);
		radioButtons.add(offline);
		radioButtons.add(unknown);
		panelradio.add(online);
		panelradio.add(offline);
		panelradio.add(unknown);
		panel1_1.add(panelradio, "Center");
		panel1.add(panel1_1);
		panel1_2.setLayout(new BorderLayout(30, 0));
		panel1_2.setBorder(new javax.swing.border.TitledBorder(
			LocalStrings.getString("SlrDialog.Border_title_info")));
		panellinks.setLayout(new GridLayout(3, 1));
		panellinks.add(
			new JLabel(LocalStrings.getString("SlrDialog.Label_slr_name")));
		panellinks.add(
			new JLabel(LocalStrings.getString("SlrDialog.Label_slr_enabled")));
		panellinks.add(
			new JLabel(LocalStrings.getString("SlrDialog.Label_slr_status")));
		panelrechts.setLayout(new GridLayout(3, 1));
		panelrechts.add(JLabelInfoSlrName);
		panelrechts.add(JLabelInfoSlrEnabled);
		panelrechts.add(JLabelInfoDbState);
		panel1_2.add(panellinks, "West");
		panel1_2.add(panelrechts, "Center");
		panel1.add(panel1_2);
		panel1_3.setBorder(new javax.swing.border.TitledBorder(
			LocalStrings.getString("SlrDialog.Border_title_summary")));
		panel1_3.setLayout(new GridLayout());
		Vector<String> columnNames = new Vector<>();
		columnNames.addElement(
			LocalStrings.getString("SlrDialog.Colum_head_name"));
		columnNames.addElement(
			LocalStrings.getString("SlrDialog.Colum_head_state"));
		// The two identifiers define the table's column count; the getColumn(0) and getColumn(1)
		// calls below rely on the table having created both columns from them when the model was
		// set.
		slrDBTableModel.setColumnIdentifiers(columnNames);
		sortModel = new SortTableModel(slrDBTableModel);
		table.setModel(sortModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		panel1_3.add(new JScrollPane(table));
		panel1.add(panel1_3);
		tabbedPane.add(panel1);
		tabbedPane.setTitleAt(1, LocalStrings.getString("SlrDialog.Tabbe_title_general"));
		// Opens the dialog on the general tab rather than the form tab.
		tabbedPane.setSelectedIndex(1);

		// One listener instance serves all four buttons; SymAction tells them apart by comparing
		// the event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		
		// the key adapter is created but not registered with any component
		new SymKey(this);
		
		// Both combo boxes share one SymItem, which dispatches each event to the handler for its
		// source.
		SymItem lSymItem = new SymItem();
		comboBoxClient.addItemListener(lSymItem);
		comboBoxClient1.addItemListener(lSymItem);
	}

	/**
	 * Order matters: switchExpertMode may remove the options tab before fillDialog fills the
	 * dialog, and the buttons are enabled only after all loading steps have run.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		checkV171();
		checkDrive();
		switchExpertMode();
		fillDialog();
		setButtons(true);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void fillcomboBoxClient(){
	}


	public SlrDialog() {
		// Passes a null owner, so JDialog falls back to a shared hidden frame as its owner.
		this((SepFrame) null);
	}


	/**
	 * @param parent
	 * @param title
	 * @param mainPanel
	 */
	public SlrDialog(SepFrame parent, String title, String clientID, TabTree mainPanel, LocalDBConns dbConnection) {
		// Builds all components first; the stored fields below are set only after the layout
		// exists.
		this(parent);
		this.parent = parent;
		this.dbConnection=dbConnection;
		
		// dbConnection must not be null here. Setting the server name also clears any previous
		// data access.
		setServerName(dbConnection.getServerName());
		
		setTitle(LocalStrings.getString("SlrDialog.Title") + title);
		sActClientName = title;
		sClientID = clientID;
		clientName = title;
		treePanel = mainPanel;
		fillcomboBoxClient();
		fillDialogState();
	}

	/*
	* Shows or hides the component depending on the boolean flag b.
	* @param b  if true, show the component; otherwise, hide the component.
	* @see java.awt.Component#isVisible
	* @see java.awt.Component#show
	 */@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

    /**
	 * center the Dialog in the middle of the screen
	 */
	public void centerScreen() {
		 // Integer division truncates: on a 1920x1080 screen a 553x434 dialog is placed at
		 // ((1920-553)/2, (1080-434)/2) = (683, 323).
		 Dimension dim = getToolkit().getScreenSize ();
		 Rectangle abounds = getBounds ();
		 setLocation((dim.width - abounds.width) / 2,
				 (dim.height - abounds.height) / 2);
		 requestFocus ();
	}

	/**
	 * enable or disable the bottom buttons ( OK, Apply, Delete )
	 * @param f
	 */
	private void setButtons(boolean f) {
		Ok.setEnabled(f);
		Apply.setEnabled(f);
		Delete.setEnabled(f);
	}

	/*
	* Adjusts the frame size when frame contentpane size is known.
	 */
	@Override
	public void addNotify() {
		// The size is read before super.addNotify because the insets are known only once the
		// native peer exists.
		Dimension size = getSize();
		super.addNotify();
		// The guard makes the enlargement happen once, so a second addNotify, for example after
		// dispose and a new show, does not add the insets again.
		if (frameSizeAdjusted) {
			return;
		}
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		// With insets of 8 on the left and right, 30 at the top and 8 at the bottom, 553x434
		// becomes 569x472.
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	/**
	 * These component fields appear after the constructor in the source, but Java runs all field
	 * initializers before the constructor body, so they already exist when the constructor uses
	 * them.
	 */
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel mainPanel = new JPanel();
	JButton locationBitmap = new JButton();
	JLabel labelStandort = new JLabel();
	JComboBox standortCB = new JComboBox();
	JLabel labelBetriebssystem = new JLabel();
	JLabel labelNotizen = new JLabel();
	JTextField notizen = new JTextField();
	JComboBox accessModeCB = new JComboBox();
	JLabel labelZugriffe = new JLabel();

	
	JLabel labelPipeName = new JLabel();
	JTextField textPipeName = new JTextField();


	JComboBox location_idCB = new JComboBox();
	JScrollPane interfaceScrollPane = new JScrollPane();
	JTextPane interfaceTextPane = new JTextPane();
	JLabel JLabel1 = new JLabel();
	JComboBox betriebssystemCB = new JComboBox();
	JCheckBox permissionCheckBox = new JCheckBox();
	JLabel sbcVersionLabel = new JLabel();
	JTextField sbcVersion = new JTextField();
	JPanel optionsPanel = new JPanel();
	JButton firewallBitmap = new JButton();
	JLabel stpdPortLabel = new JLabel();
	JLabel stpdOptionsLabel = new JLabel();
	JLabel accessOptionLabel = new JLabel();
	JTextField accessOptions = new JTextField();
	JTextField stpdOptions = new JTextField();
	JTextField stpdPort = new JTextField();
	JLabel firewallLabel = new JLabel();
	JLabel listenPortLabel = new JLabel();
	StringComboBoxModel StandortCBModel = new StringComboBoxModel();
	StringComboBoxModel accessmodeCBModel = new StringComboBoxModel();
	StringComboBoxModel location_idCBModel = new StringComboBoxModel();
	StringComboBoxModel betriebssystemCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();
	TitledBorder firewallBorder = new TitledBorder();
	JPanel JPanel1 = new JPanel();
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
	
	JPanel panel = new JPanel();
	JLabel labelName = new JLabel();
	JLabel labelClient = new JLabel();
	JLabel labelPipeDir = new JLabel();
	JLabel labelCopyScripts = new JLabel();
	JLabel labelCopyDB = new JLabel();
	JLabel labelCopyLogOnline = new JLabel();
	JLabel labelCopyLogOffline = new JLabel();
	JLabel labelCopyOnlineLog = new JLabel();
	JLabel labelState = new JLabel();
	JLabel labelSlrLog=new JLabel();
	JTextField textFieldName = new JTextField();
	JComboBox comboBoxClient = new JComboBox();
	JComboBox comboBoxClient1 = new JComboBox();
	JTextField textFieldPipeDir = new JTextField();
	JTextField textCopyDB = new JTextField();
	JTextField textCopyLogOnline = new JTextField();
	JTextField textCopyLogOffline = new JTextField();
	JTextField textCopyOnlineLog = new JTextField();
	JTextField textFieldSlrLog = new JTextField();
	JTextField textFieldState = new JTextField();
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel client_idCBModel = new StringComboBoxModel();
	JLabel JLabelInfoSlrName = new JLabel();
	JLabel JLabelInfoDbState = new JLabel();
	JLabel JLabelInfoSlrEnabled = new JLabel();
	JPanel panel1 = new JPanel();
	JPanel panel1_1 = new JPanel();
	JPanel panelradio = new JPanel();
	JPanel panel1_2 = new JPanel();
	JPanel panellinks = new JPanel();
	JPanel panelrechts = new JPanel();
	JPanel panel1_3 = new JPanel();
	JTable table = new JTable();
	/**
	 * Starts selected; the three buttons are joined in radioButtons and disabled in the
	 * constructor, so the user cannot change the state shown.
	 */
	JRadioButton online = new JRadioButton(
		LocalStrings.getString("SlrDialog.RadioButton_online"), true);
	JRadioButton offline = new JRadioButton(
		LocalStrings.getString("SlrDialog.RadioButton_offline"));
	JRadioButton unknown = new JRadioButton(
		LocalStrings.getString("SlrDialog.RadioButton_unknown"));
	ButtonGroup radioButtons = new ButtonGroup();

	ImageIcon haken = new ImageIcon(imageIcons.getImage("haken_green")); // check mark image
	ImageIcon warning = new ImageIcon(imageIcons.getImage("warning")); // warningimage
	ImageIcon fail = new ImageIcon(imageIcons.getImage("failure")); // failureimage
	ImageIcon ampel_red = new ImageIcon(imageIcons.getImage("ampel_red")); // red
	ImageIcon ampel_green = new ImageIcon(imageIcons.getImage("ampel_green")); // green
	ImageIcon ampel_yellow = new ImageIcon(imageIcons.getImage("ampel_yellow")); // yellow
	/**
	 * Default traffic-light icon; ampelImageLabel is built with it here, and the constructor sets
	 * the same icon again.
	 */
	ImageIcon ampelImage = ampel_green;
	JLabel ampelImageLabel = new JLabel(ampelImage);

	/**
	 * @return the name of the selected client
	 */
	private String name() {
		return sActClientName;
	}
	


	/**
	 * @return the Label of the client's status
	 */
	private JLabel state() {	
		boolean online = true;
		
		if (online) {
			return new JLabel(
				LocalStrings.getString("SlrDialog.Label_online"), haken, SwingConstants.LEFT);
		} else if (!online) {
			return new JLabel(
				LocalStrings.getString("SlrDialog.Label_offline"), fail, SwingConstants.LEFT);
		} else {
			return new JLabel(
				LocalStrings.getString("SlrDialog.Label_warning"), warning, SwingConstants.LEFT);
		}
	}


	/**
	 * @return "Yes" if the client is enabled
	 */
	private String enabled() {
		boolean enabled = true;

		if (enabled) {
			return (LocalStrings.getString("SlrDialog.yes"));
		} else {
			return (LocalStrings.getString("SlrDialog.no"));
		}
	}



	/**
	 * stores the user information used for the remote shell
	 */
	public void setUserInfo(String name, String pw){
		// remoteShell overwrites empty values here with placeholder strings, so later calls read
		// the placeholders rather than empty strings.
		sBenutzerName = name;
		sPassword = pw;
	}

	public void updateDB() {
	}

	public void deleteFromDB() {
	}

	/**
	 * Builds the command from the client name and the current selections of the OS, location and
	 * access-mode combo boxes. getSelectedItem returns null for a combo box with no selection,
	 * which is passed on unchanged.
	 */
	public void remoteShell() {
		// Build command string for remote shell

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String sName = sActClientName;
		String sIPAdresse = "";
		String sOS = (String) betriebssystemCB.getSelectedItem();
		String sUIC = "";
		String sLocation = (String) location_idCB.getSelectedItem();
		String sAccessMode = (String) accessModeCB.getSelectedItem();
		String sResponse = null;

		// sIPAdresse starts empty, so the command carries the name-server placeholder in its
		// address position.
		if (sIPAdresse.equals("")) {
			sIPAdresse = "via_nameserver";
		}
        SesamRemoteShell	srs = new SesamRemoteShell(dbConnection);

		// These placeholder substitutions persist in the fields beyond this call.
		if (sBenutzerName.equals("")) {
			sBenutzerName = "no_usr";
		}

		if (sPassword.equals("")) {
			sPassword = "no_pwd";
		}

		srs.makeCommandString("S", "newClient", sName, sOS, sLocation, sIPAdresse, sAccessMode, "", "", "" );

		// The response is logged after the update message has been shown to the user.
		sResponse = srs.callRemoteShel();
		ClientMessagesSlr.showUpdateIsHandledMessage(this, sName);

		sesamLogger.info(sResponse);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Sources are compared by reference, so each branch matches only the exact button instance
	 * created as a field.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
			{
				Ok_actionPerformed(event);
			}
			else if (object == Apply)
			{
				Apply_actionPerformed(event);
			}
			else if (object == Delete)
			{
				Delete_actionPerformed(event);
			}
			else if (object == Cancel)
			{
				Cancel_actionPerformed(event);
			}
		}
	}

	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Bounds are saved and the dialog disposed only when Apply reports success; a false result
		// leaves the dialog open for correction.
		if (Apply_actionPerformed (event)) {
			Placer.saveBounds(this);
			dispose();
		}
		// The cursor is reset even after dispose, so it is correct if the button is shown again.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The return value decides whether Ok_actionPerformed closes the dialog.
	 */
	boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		updateDB();
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Check if the user entered some invalid service port/options etc.
	 * 
	 * @return boolean
	 */
	@SuppressWarnings("boxing")
	private boolean checkUserEntries() {
		// Check for valid input for the service port options and the service port:
		// Service port fields are allowed to be empty.
		if (isExpertMode) {
			try {
				String sOptions = stpdOptions.getText();
				String sPort=stpdPort.getText();
				boolean stpdOptionsIsEmpty=false;
				boolean stpdPortIsEmpty=false;

				int lowerVal = 0;
				int upperVal = 0;
				int portVal=0;

				

				stpdOptionsIsEmpty=(sOptions.length()==0);
				stpdPortIsEmpty=(sPort.length()==0);

				// If both service port fields are empty return true since empty service port
				// fields are valid:
				if(stpdOptionsIsEmpty && stpdPortIsEmpty) return true;

                if(!stpdOptionsIsEmpty)
                {
					// Test if stpdOptions is a range. Extract lower and upper values
					// and check if lower value is greater than upper value. In this case
					// an error message is displayed asking the user to enter a valid port
					// number or range. The user must enter either a single integer number
					// of a range (e.g. "35-37").
					int i  =  stpdOptions.getText().indexOf('-');
					try {
						// Without a '-' the single value is both bounds, so "40" becomes the range
						// 40..40.
						if ( i  ==  -1) {
							lowerVal  =  (Integer.valueOf(sOptions)).intValue();
							upperVal  =  lowerVal;
						} else {
							// The split uses the first '-'. "-5" leaves an empty lower part and
							// fails to parse, and a part outside int range also raises
							// NumberFormatException. "35--37" parses as 35 and -37 and then fails
							// the range check.
							lowerVal  =  (Integer.valueOf(sOptions.substring(0, i))).intValue();
							upperVal  =  (Integer.valueOf(sOptions.substring(i + 1))).intValue();
						}
					} catch (NumberFormatException nfe) {
						ClientMessagesSlr.showInvalidSTPDMessage(this);
						return false;
					}

                }

				sesamLogger.debug("lowerVal="+String.valueOf(lowerVal));
				sesamLogger.debug("upperVal="+String.valueOf(upperVal));

				// When options are empty, both bounds are still 0, so this test cannot fail.
				if (lowerVal > upperVal) {
					ClientMessagesSlr.showInvalidRangeMessage(this, lowerVal, upperVal);
					return false;
				}

				// An empty port leaves portVal at 0; with options "35-37" the in-range test is
				// then 35 <= 0, which is false, so the entry passes.
				if (!stpdPortIsEmpty) {
					try
					{
						portVal=(Integer.valueOf(sPort)).intValue();
					} catch(NumberFormatException ex){
						sesamLogger.error(ex.toString());
						ClientMessagesSlr.showInvalidPortMessage(this);
						return false;
					}
					
				}

				sesamLogger.debug("stpdPortVal="+String.valueOf(portVal));

				if (stpdOptionsIsEmpty==false)
				{
					if(lowerVal <= portVal && portVal <= upperVal)
					{
						ClientMessagesSlr.showPortInRangeMessage(this, portVal);
						return false;
					}
				}
			} catch(Exception e) {
				// Any other runtime failure inside the checks falls through to the generic
				// invalid-characters message.
				sesamLogger.error(e.toString());
				ClientMessagesSlr.showInvalidCharsMessage(this);
				return false;
			}
		}
		// Done with user entry check
		return true;
	}

	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		deleteFromDB();
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		// The bounds are saved before dispose, so they are recorded even if dispose throws.
		Placer.saveBounds(this);
		try {
            dispose();
        } catch ( Exception ex ) {
            /*ignore */
        }
	}

	void checkV171() {
	}


	void checkDrive() {
	}

	void switchExpertMode() {
		
		// A missing key is handled like "0"; any other value keeps the options tab and expert
		// mode.
		String callArg=SmIniHandler.readInit("SESAM options", "expertOpt");
		if(callArg==null)
			callArg="0";

		if(callArg!=null) {
			if (callArg.equals("0") ) {	
				// Removing the options tab and clearing isExpertMode together also turns off the
				// port validation in checkUserEntries.
				tabbedPane.remove(optionsPanel);
				tabbedPane.repaint();
				isExpertMode=false;
			}
		}
	}


	void fillDialog() {
       
	}

	void fillDialogState() {
	}
	
	void fillTable() {
	}


	/**
	 * Static nested class holding an explicit reference to the dialog, which it uses to reach the
	 * fields and filter methods.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		private final SlrDialog outer;

		SymKey(SlrDialog adaptee) {
	  	outer  =  adaptee;

		}
        @Override
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			// The character filters run before the changed flag is set, and the flag is set even
			// when a filter consumed the key.
			if(object == outer.stpdOptions)
				outer.stpdOptions_keyTyped(event);
			if(object == outer.stpdPort)
				outer.stpdPort_keyTyped(event);

			if( object == outer.notizen ||
				object == outer.interfaceTextPane ||
				object == outer.accessOptions ||
				object == outer.stpdOptions ||
				object == outer.stpdPort )
			{
				outer.changed = true;
			}
		}
	}


	/**
	 * Key event for valid SBC service port --> string of digits
	 */
	void stpdOptions_keyTyped(java.awt.event.KeyEvent event) {
		// A consumed keyTyped event is not inserted into the text field. Keys are rejected when
		// invalidChar is true and the key is not '-', when the text already holds a '-', when '-'
		// is typed into empty text, or when the text has 19 characters and the key is not
		// backspace. Example: "35" plus '-' is accepted, "35-" plus '-' is consumed.
		char c = event.getKeyChar();
		boolean invalidChar  =  StringControl.digitStringControl(c);
		boolean isMinus         =  c == '-';
		int i                   =  stpdOptions.getText().indexOf('-');
		int length              =  stpdOptions.getText().length();
		sesamLogger.debug("length="+length);
		boolean secondMinus     =  isMinus && i > -1;
		// i is reused for the text length, so startsWithMinus checks for empty text rather than
		// the caret position.
		i                       =  stpdOptions.getText().length();
		boolean startsWithMinus =  isMinus && i == 0;

		if ( (invalidChar&&!isMinus) || secondMinus || startsWithMinus
				|| (length >= 19 && c != KeyEvent.VK_BACK_SPACE) ) {
			event.consume();
		} else {
			sesamLogger.debug("stpdOptions_keyTyped char ok");
		}
	}

    void comboBoxClient_itemStateChanged(java.awt.event.ItemEvent event) {
    	comboBoxClient_itemStateChanged_Interaction1(event);
    }

    void comboBoxClient_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
        try {
        	sesamLogger.debug("comboBoxClient.getSelectedIndex() "+String.valueOf(comboBoxClient.getSelectedIndex()));
			// setSelectedIndex throws IllegalArgumentException when comboBoxClient1 has fewer
			// items; the catch leaves it unchanged then. The mirrored change fires
			// comboBoxClient1's own item event, which goes to the other handler and so does not
			// loop back here.
			comboBoxClient1.setSelectedIndex(comboBoxClient.getSelectedIndex());
		} catch (Exception ex) {        			
		}
    }

    void comboBoxClient1_itemStateChanged(java.awt.event.ItemEvent event) {
    	comboBoxClient1_itemStateChanged_Interaction1(event);
    }

    void comboBoxClient1_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
    }


	void stpdPort_keyTyped(java.awt.event.KeyEvent event) {
		char c = event.getKeyChar();
		int length  =  stpdPort.getText().length();
		sesamLogger.debug("length="+length);
		boolean invalidChar  =  StringControl.digitStringControl(c);
		// Input is capped at 9 characters, except for backspace, so at most 999999999 can be
		// entered, which stays below Integer.MAX_VALUE and lets the later Integer.valueOf parse
		// succeed for typed digits.
		if (!invalidChar&&(length < 9||c == KeyEvent.VK_BACK_SPACE) ) {
			sesamLogger.debug("stpdPort_keyTyped char ok");
		} else {
			event.consume();
		}
	}

	/**
	 * Branches are matched by reference to the source component; a source not listed here is
	 * ignored.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == standortCB) {
				standortCB_itemStateChanged(event);
			} else if (object == accessModeCB) {
				accessModeCB_itemStateChanged(event);
			} else if (object == betriebssystemCB) {
				betriebssystemCB_itemStateChanged(event);
			} else if (object == permissionCheckBox) {
				permissionCheckBox_itemStateChanged(event);
			} else if (object == comboBoxClient) {
				comboBoxClient_itemStateChanged(event);
			} else if (object == comboBoxClient1) {
				comboBoxClient1_itemStateChanged(event);
			}
		}
	}

	void standortCB_itemStateChanged(java.awt.event.ItemEvent event) {
		// Only SELECTED is handled, so the DESELECTED event that comes with every change does
		// nothing.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
			try {
				// Keeps location_idCB on the same index; remoteShell reads its selected item as
				// the location. An index out of its range is silently ignored.
				location_idCB.setSelectedIndex(standortCB.getSelectedIndex());
			} catch (Exception ex2) { /*ignore*/ }
		}
	}

	void accessModeCB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	void betriebssystemCB_itemStateChanged(java.awt.event.ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	void permissionCheckBox_itemStateChanged(java.awt.event.ItemEvent event) {
		// Marks changes on both select and deselect, while the warning is tied to selection only.
		changed = true;
		if (showWarning) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				ClientMessagesSlr.showInactivateClientMessage(this);
				showWarning = false;
			}
		}
	}



	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
		// Any data access set earlier is dropped, so getDataAccess returns null until
		// setDataAccess is called again.
		setDataAccess(null);
	}


	public SlrDataAccess getDataAccess() {
		return dataAccess;
	}
	
	public void setDataAccess(SlrDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
