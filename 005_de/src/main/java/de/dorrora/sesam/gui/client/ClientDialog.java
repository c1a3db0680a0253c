/*
 * Edits one existing client record in a tabbed dialog. The constructors build the tabs and buttons
 * lazily through the getter helpers and look up the client by ID. Opening the window fills the
 * combo box models and copies the stored client into the fields, and only then attaches the item
 * listeners, so loading values does not count as an edit. Key, caret and item listeners set the
 * changed, isSesamPasswordChanged, isCryptPasswordChanged and isInterfaceChanged flags; Apply
 * (also run by OK) checks these edits, copies the fields into the shared client object, writes it
 * through ClientDataAccess and refreshes the tree. Delete checks for references before removing
 * anything, and switchUserAndPasswordPanel decides from platform, OS and the VM-server checkbox
 * which tabs are shown and whether credentials are saved.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.vmware.vim25.InvalidLogin;

import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.common.NetwareMode;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.VMwithDS;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ClientDialog extends JDialog {
	private static final long serialVersionUID = 5621533764603243668L;
	private JPanel jContentPane = null;
	private JTabbedPane jTabbedPane = null;
	private ClientDialogMainPanel clientDialogMainPanel = null;
	private OptionsPanel optionsPanel = null;
	private NetwarePanel userAndPasswordPanel = null;
	private DefaultButtonPanel buttonPanel = null;
	/**
	 * Backs the location-name combo (getCbLocation): fillFixModels first fills it with platform
	 * types, and fillDialog replaces them with location names. Its indexes mirror
	 * location_idCBModel, because cbLocation_itemStateChanged selects the same index in the ID
	 * combo.
	 */
	private final StringComboBoxModel platformTypCBModel = new StringComboBoxModel();
	private final StringComboBoxModel accessmodeCBModel = new StringComboBoxModel();
	private final StringComboBoxModel location_idCBModel = new StringComboBoxModel();
	private final StringComboBoxModel osCBModel = new StringComboBoxModel();
	private final StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();
	private final StringComboBoxModel vmHostCBModel = new StringComboBoxModel();
	private final SymCaret aSymCaret = new SymCaret();
	private final SymAction aSymAction = new SymAction();
	private final SymKey aSymKey = new SymKey();
	private final SymItem aSymItem = new SymItem();
	private final SymWindow aSymWindow = new SymWindow();
	/**
	 * Set by the key, caret and item listeners; Apply returns true without any database write when
	 * neither this nor isCryptPasswordChanged is set.
	 */
	private boolean changed = false;
	/**
	 * Set by SymCaret when the client password caret moves; Apply then demands a matching repeat
	 * field, and updateDB stores a freshly computed hash.
	 */
	private boolean isSesamPasswordChanged = false;
	/**
	 * Set by cryptKey_keyTyped for any key typed in the crypt key, repeat or user account field;
	 * it turns on the credential checks at the start of Apply.
	 */
	private boolean isCryptPasswordChanged = false;
	@SuppressWarnings("unused")
	private final boolean isExpertMode = true;
	/**
	 * Recomputed by switchUserAndPasswordPanel on each OS or checkbox change. When true, updateDB
	 * saves user, encrypted password and data mover; when false, it writes null for all three.
	 */
	private boolean useUserAndPasswordFields = true;
	/**
	 * This flag and the next only choose which mismatch text checkCryptKey shows;
	 * switchUserAndPasswordPanel resets both before deciding.
	 */
	private boolean useUserAndPasswordForVCenterFields = false;
	private boolean useUserAndPasswordForNetAppFields = false;
	private boolean showWarning = true;
	private boolean addCommentInfoToNode = true;
	/**
	 * Set when a key is typed in the interface pane; updateDB then resyncs the interface rows and
	 * clears it again.
	 */
	private boolean isInterfaceChanged = false;
	private LocalDBConns dbConnection;
	private final SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Starts as the stored name and is replaced by the name field text on Apply; updateDB writes
	 * it as the client name and remoteShell sends it as the node name.
	 */
	private String sActClientName = "";
	/**
	 * Key for every per-client query. It stays empty if the full constructor cannot load the
	 * client, and fillDialog then disposes the dialog.
	 */
	private String sClientID = "";
	/**
	 * Loaded by fillDialog from the client ID; switchUserAndPasswordPanel and
	 * switchCbServerTypeVCenter do nothing while it is still null.
	 */
	private String sPlatform = null;
	/**
	 * Shared record: fillDialog replaces it with the stored copy, updateDB overwrites its fields
	 * and writes it back, and Apply reads its permit afterwards.
	 */
	private Client client = new Client();
	private TabTree treePanel;
	private ClientDataAccess dataAccess = null;
	/**
	 * Static, so the first dialog to call getVSDataAccess creates it with its own connection and
	 * every later dialog reuses that instance.
	 */
	private static CajoVSphereAccess _vsDataAccess;
	private JFrame frame;
	private SepFrame parent;
	/**
	 * Builds the panels and sizes the dialog, hides Create, binds the models, then restores saved
	 * bounds or centres. Listeners are registered last; the client password fields are enabled
	 * only when ClipHandler returns "1" for "client_password".
	 */
	public ClientDialog(java.awt.Frame owner) {
		super(owner);
		initialize();
		customInit();
		setModels();
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		registerListener();
		String clientPW = ClipHandler.getClipped("client_password");
		if ((clientPW != null) && clientPW.equals("1")) {
			getMainPanel().enableClientPassword(true);
		} else {
			getMainPanel().enableClientPassword(false);
		}
	}
	/**
	 * Create gets no listener in registerListener, so it is hidden here.
	 */
	private void customInit() {
		getCreate().setVisible(false);
	}
	/**
	 * Binding the shared models here means the later setItems and add calls in fillFixModels,
	 * fillDialog and the data mover helpers change the visible combos directly.
	 */
	private void setModels() {
		getCbLocation().setModel(platformTypCBModel);
		getCbAccessMode().setModel(accessmodeCBModel);
		getCbLocationId().setModel(location_idCBModel);
		getCbOperatingSystem().setModel(osCBModel);
		getDataMoverCB().setModel(dataMoverCBModel);
		getVmHostCB().setModel(vmHostCBModel);
	}
	/**
	 * Centres the current bounds on the screen; for example, a 1920x1080 screen and a 560x512
	 * dialog give the location (680, 284).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}
	/**
	 * componentClient is not used; everything is delegated to the constructor below.
	 */
	public ClientDialog(SepFrame parent, DockableCenterPanel componentClient, String client, String sID, TabTree mainPanel, LocalDBConns dbConnection, boolean addCommentToNodeName) {
		this(parent, client, sID, mainPanel, dbConnection, addCommentToNodeName);
	}
	/**
	 * this(parent) runs the whole base setup first. dbConnection must be assigned before
	 * getDataAccess first runs, because that ClientDataAccess is created once with whatever
	 * connection is set at that moment. If the client cannot be loaded, the method logs and
	 * returns, leaving sClientID empty, so fillDialog disposes the dialog when the window opens.
	 */
	public ClientDialog(SepFrame parent,String client, String sID, TabTree mainPanel, LocalDBConns dbConnection, boolean addCommentToNodeName) {
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		addCommentInfoToNode = addCommentToNodeName;
		Client actClient = getDataAccess().getClient(sID);
		if (actClient == null) {
			sesamLogger.warn("ClientDialog.<init>: Can't get data for client \'" + client + "'");
			return;
		}
		sActClientName = actClient.getName(); // possible name has changed
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(LocalStrings.getString("ClientDialog.Title_Client_")+client);
		} else {
			setTitle(LocalStrings.getString("ClientDialog.Title_Client_")+client+LocalStrings.getString("ClientDialog.Title_Server_")+dbConnection.serverName+"]");
		}
		setName(LocalStrings.getString("ClientDialog.Properties_Title"));
		sClientID = sID;
		treePanel = mainPanel;

		// The selected tree node's icon value is parsed as an int, and 0 locks the name field; a
		// non-numeric value throws NumberFormatException out of the constructor.
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		if (Integer.parseInt(iconValue)==0) {
			getClientName().setEnabled(false);
		}

	}
	/**
	 * Only buttons, keys and the window are wired here. Caret and item listeners are added in
	 * fillDialog after the stored values are set, so those programmatic changes do not set the
	 * flags.
	 */
	private void registerListener() {
		getOK().addActionListener(aSymAction);
		getApply().addActionListener(aSymAction);
		getDelete().addActionListener(aSymAction);
		getCancel().addActionListener(aSymAction);
		getBtnClearLastMessage().addActionListener(aSymAction);
		getTfLastMessage().addKeyListener(aSymKey);
		getTfNotes().addKeyListener(aSymKey);
		getTfClientPassword().addKeyListener(aSymKey);
		getInterfaceTextPane().addKeyListener(aSymKey);
		getTfAccessOptions().addKeyListener(aSymKey);
		getTfStpdOptions().addKeyListener(aSymKey);
		getTfStpdPort().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getRepeat().addKeyListener(aSymKey);
		getUserAccount().addKeyListener(aSymKey);
		addWindowListener(aSymWindow);
	}
	private void initialize() {
        // Default size; Placer.retrieveBounds in the constructor may override it with saved
        // bounds.
        setSize(560, 512);
        setContentPane(getJContentPane());
	}
	private JPanel getJContentPane() {
		if(jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}
	/**
	 * Tabs start at index 0 main, 1 options and 2 credentials. switchUserAndPasswordPanel later
	 * removes and re-adds tabs and sets titles at indexes 1 and 2, so this order matters.
	 */
	private JTabbedPane getJTabbedPane() {
		if(jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Client"), null, getMainPanel(), null);
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Options"), null, getOptionsPanel(), null);
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"), null, getUserAndPasswordPanel(), null);
		}
		return jTabbedPane;
	}
	protected ClientDialogMainPanel getMainPanel() {
		// Creates the panel on first call and hides its platform combo and label, which this
		// dialog never fills.
		if (clientDialogMainPanel == null) {
			clientDialogMainPanel = new ClientDialogMainPanel();
			clientDialogMainPanel.getCbPlatform().setVisible(false);
			clientDialogMainPanel.getLblPlatform().setVisible(false);
		}
		return clientDialogMainPanel;
	}

	/**
	 * Returns the field without creating it, unlike getMainPanel; it is non-null once the
	 * constructor's initialize has run.
	 */
	public ClientDialogMainPanel getClientDialogMainPanel() {
		return clientDialogMainPanel;
	}
	protected OptionsPanel getOptionsPanel() {
		if (optionsPanel == null) {
			optionsPanel = new OptionsPanel();
		}
		return optionsPanel;
	}
	protected NetwarePanel getUserAndPasswordPanel() {
		if (userAndPasswordPanel == null) {
			userAndPasswordPanel = new NetwarePanel();
		}
		return userAndPasswordPanel;
	}
	protected DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			// The int codes are passed as they are to DefaultButtonPanel, which decides which
			// buttons it builds.
			int[] buttons = { 6, 4, 3, 1, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}
	/**
	 * These accessors delegate to the owning panel getters, so each panel is created on first use
	 * whichever accessor runs first.
	 */
	private JTextField getTfStpdPort() {
		return getOptionsPanel().getTfStpdPort();
	}
	private JTextField getTfStpdOptions() {
		return getOptionsPanel().getTfStpdOptions();
	}
	private JTextField getTfAccessOptions() {
		return getOptionsPanel().getTfAccessOptions();
	}
	private JComboBox getCbAccessMode() {
		return getMainPanel().getCbAccessMode();
	}
	private JComboBox getCbOperatingSystem() {
		return getMainPanel().getCbOperatingSystem();
	}
	private JTextPane getInterfaceTextPane() {
		return getMainPanel().getInterfaceTextPane();
	}
	private JComboBox getCbLocationId() {
		return getMainPanel().getCbLocationId();
	}
	private JTextField getTfLastMessage() {
		return getMainPanel().getTfLastMessage();
	}
	private JTextField getTfNotes() {
		return getMainPanel().getTfNotes();
	}
	private JPasswordField getTfClientPassword() {
		return getMainPanel().getTfClientPassword();
	}
	private JPasswordField getTfRepeatPassword() {
		return getMainPanel().getTfRepeatPassword();
	}
	private JCheckBox getCbLockedForBackups() {
		return getMainPanel().getCbLockedForBackups();
	}
	private JTextField getTfSbcVersion() {
		return getMainPanel().getTfSbcVersion();
	}
	private JTextField getTfSesamVersion() {
		return getMainPanel().getTfSesamVersion();
	}
	private JComboBox getCbLocation() {
		return getMainPanel().getCbLocation();
	}
	private JCheckBox getCbClientIsVCenterServer() {
		return getMainPanel().getCbClientIsVCenterServer();
	}
	private JButton getBtnClearLastMessage() {
		return getMainPanel().getBtnClearLastMessage();
	}
	private JTextField getTfClientName() {
		return getMainPanel().getTfClientName();
	}
	private ListComboBox getDataMoverCB() {
		return getUserAndPasswordPanel().getDataMoverCB();
	}
    private VMNameCombobox getVmNameCB() {
    	return getOptionsPanel().getVmNameCB();
    }
    private ListExComboBox getVmHostCB() {
    	return getOptionsPanel().getVmHostCB();
    }
	private JPasswordField getRepeat() {
		return getUserAndPasswordPanel().getRepeat();
	}
	private JPasswordField getCryptKey() {
		return getUserAndPasswordPanel().getCryptKey();
	}
	private JTextField getUserAccount() {
		return getUserAndPasswordPanel().getUserAccount();
	}
	private JButton getOK() {
		return getButtonPanel().getOk();
	}
	private JButton getCancel() {
		return getButtonPanel().getCancel();
	}
	private JButton getCreate() {
		return getButtonPanel().getCreate();
	}
	private JButton getDelete() {
		return getButtonPanel().getDelete();
	}
	private JButton getApply() {
		return getButtonPanel().getApply();
	}
	/**
	 * Bounds are saved before dispose so a later dialog can restore them through
	 * Placer.retrieveBounds; any exception from either call is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Created on first use with the connection set at that time and then cached for the life of
	 * the dialog.
	 */
	private ClientDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ClientDataAccess(getServerConnection());
		}
		return dataAccess;
	}
	private LocalDBConns getServerConnection() {
		return dbConnection;
	}
	// --------------------------------------------------------------------------------------------------
	// Listeners
	// --------------------------------------------------------------------------------------------------
	private class SymCaret implements CaretListener {
		/**
		 * Attached in fillDialog only after the stored password and name are set; source identity
		 * picks which flag to set.
		 */
		@Override
		public void caretUpdate(CaretEvent event) {
			Object o = event.getSource();
			if (o == getTfClientPassword()) {
				isSesamPasswordChanged = true;
			} else if (o == getTfClientName()) {
				changed = true;
			}
		}
	}
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getButtonPanel().getOk()) {
				Ok_actionPerformed(event);
			} else if (object == getApply()) {
				Apply_actionPerformed(event);
			} else if (object == getDelete()) {
				Delete_actionPerformed(event);
			} else if (object == getCancel()) {
				Cancel_actionPerformed(event);
			} else if (object == getBtnClearLastMessage()) {
				ClearButton_actionPerformed(event);
			}
		}
	}
	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getTfStpdOptions()) {
				stpdOptions_keyTyped(event);
			}  if (object == getTfStpdPort()) {
				stpdPort_keyTyped(event);
			}  if (object == getTfLastMessage() || object == getTfNotes() || object == getInterfaceTextPane() || object == getTfAccessOptions() ||
					object == getTfStpdOptions() || object == getTfStpdPort()) {
				changed = true;
			}  if (object == getCryptKey() || object == getRepeat() || object == getUserAccount()) {
				cryptKey_keyTyped(event);
			}  if (object == getTfClientPassword()) {
				changed = true;
			}  if (object == getInterfaceTextPane()) {
				isInterfaceChanged = true;
			}
		}
	}
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCbLocation())
				cbLocation_itemStateChanged(event);
			else if (object == getCbAccessMode())
				cBAccessMode_itemStateChanged(event);
			else if (object == getCbOperatingSystem())
				cbOperatingSystem_itemStateChanged(event);
			else if (object == getCbLockedForBackups())
				cbLockedForBackups_itemStateChanged(event);
			else if (object == getDataMoverCB())
				dataMoverCB_itemStateChanged(event);
			else if (object == getOptionsPanel().getCbUseWOL())
				cbUseWOL_itemStateChanged(event);
			else if (object == getCbClientIsVCenterServer())
				cbClientIsVCenterServer_itemStateChanged(event);
			else if (object == getVmHostCB())
				cbVMHostCB_itemStateChanged(event);
		}
	}
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientDialog.this)
				ClientDialog_windowOpened(event);
		}
		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientDialog.this)
				ClientDialog_windowClosing(event);
		}
	}
	// --------------------------------------------------------------------------------------------------
	// C-Action Methods
	// --------------------------------------------------------------------------------------------------
	private void ClientDialog_windowOpened(WindowEvent event) {
        // Order matters: fillFixModels sets the default access mode before fillDialog replaces the
        // platform list with location names and selects the stored values.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        checkDrive();
        fillFixModels();
        fillDialog();
        setButtons(true);
        // Focus starts on Cancel; any failure to request focus is ignored.
        try {getCancel().requestFocus();} catch (Exception e) {}
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Only SELECTED events load VM names, so the paired DESELECTED event of a selection change
     * does nothing.
     */
    public void cbVMHostCB_itemStateChanged(ItemEvent event) {
        if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
            String item = (String) event.getItem();
            fillVmNameModel(item);
        }
    }
    private void fillFixModels() {
        // These fixed items are only a starting state: fillDialog overwrites the platform model
        // and selects the stored access mode over "CTRL".
        platformTypCBModel.setItems(SesamConstants.PLATFORM_TYPES);
        accessmodeCBModel.setItems(SesamConstants.ACCESS_MODES);
        getCbAccessMode().setSelectedItem("CTRL");
    }
    /**
     * Called with true once loading is done, so OK, Apply and Delete take effect only after the
     * fields hold data.
     */
    private void setButtons(boolean b) {
        getOK().setEnabled(b);
        getApply().setEnabled(b);
        getDelete().setEnabled(b);
    }
    private void ClientDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}
	/**
	 * The dialog closes only when Apply reports success; otherwise it stays open so the user can
	 * correct the field that was flagged.
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	// --------------------------------------------------------------------------------------------------
	// Functions
	// --------------------------------------------------------------------------------------------------
	private boolean Apply_actionPerformed(ActionEvent event) {
		// Steps in order: credential checks, early exit with no edits, client password match,
		// field checks, proxy check, database write, then an optional remote configuration; each
		// failing step returns false before anything later runs.
		boolean isCryptKeyValid = false;
		boolean isSelected = false;
		// With credential fields typed and in use, an empty user account switches credential
		// saving off (updateDB then writes null) instead of being validated; a data mover is still
		// required in both cases.
		if (isCryptPasswordChanged && useUserAndPasswordFields) {
			if (getUserAccount().getText().trim().length() > 0) {
				isCryptKeyValid = checkCryptKey();
				if (!isCryptKeyValid) {
					return false;
				}
			} else {
				useUserAndPasswordFields = false;
			}
			isSelected = isADataMoverSelected();
			if (!isSelected) {
				return false;
			}
		}
		// A typed client password also sets changed through SymKey, so password edits are not
		// skipped here.
		if (!isCryptPasswordChanged && !changed) {
			return true;
		}
		if (isSesamPasswordChanged) {
			String sesamPasswd = String.valueOf(getTfClientPassword().getPassword());
			String sesamRepeatPasswd = String.valueOf(getTfRepeatPassword().getPassword());
			if (!sesamPasswd.equals(sesamRepeatPasswd)) {
				JXOptionPane.showMessageDialog(ClientDialog.this,
						LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password")
						+ LocalStrings.getString("ClientDialog.Dialog_In_fields_")
						+ LocalStrings.getString("ClientDialog.Label_Client_password_opt")
						+ LocalStrings.getString("ClientDialog.Label_And_")
						+ LocalStrings.getString("ClientDialog.Label_Repeat_password"),
						LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
						JXOptionPane.ERROR_MESSAGE);
				// The tab switch and focus run after the current event finishes, once the error
				// dialog has closed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getJTabbedPane().setSelectedComponent(getMainPanel());
						getTfRepeatPassword().requestFocus();
					}
				});
				return false;
			}
		}
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String message;
		String titel;
		boolean success = false;
		String iconString;
		// checkUserEntries validates the STPD options and port; each following check runs only
		// while success is still true.
		success = checkUserEntries();
		String newClientName = getMainPanel().getTfClientName().getText();
		if (sActClientName != newClientName) {
			sActClientName = newClientName;
		}
		if (success) {
			success = checkDMAndClientDiffersForAccessModeProxy();
		}
		if (success) {
			success = updateDB();
			if (!success) {
				// Returning false here keeps the dialog open when it was started from OK.
				return success;
			}
			String data = client.getPermit();
			if (data != null && data.toString().equalsIgnoreCase("y")) {
				iconString = "client";
			}
			else {
				iconString  = "client_off";
			}
			String comment = getTfNotes().getText();
			if (comment != null && comment.length() > 0 && addCommentInfoToNode) {
				newClientName = sActClientName + " (" + comment + ")";
			}  else {
				newClientName = sActClientName;
			}
			String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
			String string2 = LocalStrings.getString("ClientDialog.Button_No");
			Object[] options = { string1, string2 };
			// When not locked, the user is asked whether to run the remote configuration, with No
			// as the default option; a locked client only gets the deactivated warning.
			if (!getCbLockedForBackups().isSelected()) {
				int reply = JXOptionPane.showOptionDialog(ClientDialog.this,
						LocalStrings.getString("ClientDialog.Dialog_Save_Changes")
						+ LocalStrings.getString("ClientDialog.Dialog_Client_Newly_Configured"),
						LocalStrings.getString("ClientDialog.Dialog_Apply"),
						JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE,
						null, options, string2);
				if (reply == JXOptionPane.YES_OPTION) {
					remoteShell();
				}
			} else {
				titel = LocalStrings.getString("ClientDialog.Title_Client_deactivated");
				message = LocalStrings.getString("ClientDialog.Message_Client_deactivated");
				JXOptionPane.showMessageDialog(ClientDialog.this, message, titel, JXOptionPane.WARNING_MESSAGE);
			}
		}
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The tree refresh runs whether or not the checks and the write succeeded.
		CenterArea.getInstance().refreshTreeOfActiveTab();
		return success;
	}
	/**
	 * In "PROXY" access mode the data mover must differ from the client; client "srv1" with mover
	 * "srv1" is rejected, while a null or empty mover passes.
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		boolean retVal = true;
		String accessMode = (String) getCbAccessMode().getSelectedItem();
		if (accessMode.equals("PROXY")) {
			String client = getClientName().getText();
			String dm = (String) getDataMoverCB().getSelectedItem();
			if (dm != null && client.equals(dm)) {
				String message = LocalStrings.getString("ClientDialog.Message_invalid_datamover_for_accessmode_proxy")
						+ "\n" + LocalStrings.getString("ClientDialog.Message_dm_and_client_must_be_different") + "\n\n"
						+ LocalStrings.getString("ClientDialog.Message_select_another_datamover");
				String title = LocalStrings.getString("ClientDialog.Titel_invalid_datamover");
				JXOptionPane.showMessageDialog(ClientDialog.this, message, title, JXOptionPane.WARNING_MESSAGE);
				retVal = false;
				jTabbedPane.setSelectedComponent(getUserAndPasswordPanel());
				getUserAndPasswordPanel().getDataMoverCB().requestFocus();
			}
		}
		return retVal;
	}
	/**
	 * Three checks in order: crypt key not blank after trim, repeat field not empty, then an exact
	 * match. The match is not trimmed, so "abc " and "abc" pass the first two checks and fail the
	 * third. Each failure focuses the offending field on the credentials tab.
	 */
	private boolean checkCryptKey() {
		if (getCryptKey().getText().trim().length() < 1) {
			JXOptionPane.showMessageDialog(ClientDialog.this,
					LocalStrings.getString("ClientNew.Dialog_Enter_New_Password"),
					LocalStrings.getString("ClientNew.Enter_New_Password"),
					JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getCryptKey().requestFocus();
				}
			});
			return false;
		}
		if (getRepeat().getText().length() < 1) {
			JXOptionPane.showMessageDialog(ClientDialog.this,
					LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
					+ LocalStrings.getString("ClientNew.Dialog_In_field_repeat_password"),
					LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
					JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getRepeat().requestFocus();
				}
			});
			return false;
		}
		// password and its repetition must match
		if (!getRepeat().getText().equals(getCryptKey().getText())) {
			// The mismatch text names the field shown on the credentials tab for the current mode,
			// as chosen by the flags switchUserAndPasswordPanel sets.
			if (useUserAndPasswordForVCenterFields) {
				JXOptionPane.showMessageDialog(ClientDialog.this,
						LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
						+ LocalStrings.getString("ClientNew.Dialog_In_field_vcenter_password")
						+ LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
						LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
						JXOptionPane.ERROR_MESSAGE);
			} else if (useUserAndPasswordForNetAppFields) {
				JXOptionPane.showMessageDialog(ClientDialog.this,
						LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
						+ LocalStrings.getString("ClientNew.Dialog_In_field_netapp_password")
						+ LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
						LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
						JXOptionPane.ERROR_MESSAGE);
			} else {
				JXOptionPane.showMessageDialog(ClientDialog.this,
						LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
						+ LocalStrings.getString("ClientNew.Dialog_In_field_password")
						+ LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
						LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
						JXOptionPane.ERROR_MESSAGE);
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getRepeat().requestFocus();
				}
			});
			return false;
		}
		return true;
	}
	/**
	 * A null or empty data mover is accepted only when the platform is not the one compared first
	 * and the OS is "LINUX"; otherwise it is rejected, apart from the single OS value let through
	 * below.
	 */
	private boolean isADataMoverSelected() {
		if (getDataMoverCB().getSelectedItem() == null
				|| ((String)getDataMoverCB().getSelectedItem()).length() == 0) {
			String plattform = sPlatform;
			String os = (String) getCbOperatingSystem().getSelectedItem();
			if (plattform.toUpperCase().equals("NETWARE") || !os.equals("LINUX")) {
				// This OS value passes even with no data mover selected.
				if (os.equals("ESX-Server")) {
					return true;
				}
				JXOptionPane.showMessageDialog(ClientDialog.this,
						LocalStrings.getString("ClientNew.Dialog_Select_DataMover"),
						LocalStrings.getString("ClientNew.Dialog_Titel_Select_DataMover"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
						getDataMoverCB().requestFocus();
					}
				});
				return false;
			}
		}
		return true;
	}
	/**
	 * The wait cursor covers only deleteFromDB, which may open further dialogs before it returns.
	 */
	private void Delete_actionPerformed(ActionEvent event) {
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		deleteFromDB();
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}
	/**
	 * Marks the dialog as changed so Apply writes the now empty message to the client comment.
	 */
	private void ClearButton_actionPerformed(ActionEvent event) {
		getTfLastMessage().setText("");
		changed = true;
	}
	/**
	 * Lets through digits and one '-' that is not first, up to 19 characters. With "" a '-' is
	 * consumed; with "10" it is accepted, giving "10-"; with "10-20" a second '-' is consumed.
	 * Characters that StringControl.digitStringControl flags are consumed, except '-'.
	 */
	private void stpdOptions_keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.digitStringControl(c);
		boolean isMinus = (c == '-');
		int i = getTfStpdOptions().getText().indexOf('-');
		int length = getTfStpdOptions().getText().length();
		boolean secondMinus =  (isMinus && (i> -1));
		i = getTfStpdOptions().getText().length();
		boolean startsWithMinus = (isMinus && (i==0));
		if ((invalidChar && !isMinus) || secondMinus || startsWithMinus ||
			(((length>=19) && (c!=KeyEvent.VK_BACK_SPACE)))) event.consume();
	}
	/**
	 * Characters flagged by StringControl.digitStringControl are consumed, and the length is
	 * capped at 9 characters except for backspace.
	 */
	private void stpdPort_keyTyped(KeyEvent event) {
		char c = event.getKeyChar();
		int length = getTfStpdPort().getText().length();
		boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar || ((length>=9) && c!=KeyEvent.VK_BACK_SPACE))  event.consume();
	}
	/**
	 * Any key in the crypt key, repeat or user account field marks the credentials as changed. The
	 * 27-character cap measures the crypt key field, whichever of the three fields received the
	 * key.
	 */
	private void cryptKey_keyTyped(KeyEvent event) {
		int i = getCryptKey().getText().length();
		char c = event.getKeyChar();
		isCryptPasswordChanged = true;
		if (i >= 27 && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
			getToolkit().beep();
			event.consume();
		}
	}
	/**
	 * Keeps the ID combo on the same index as the name combo, which maps correctly only while
	 * getNamesFromLocations and getIdsFromLocations return matching orders; an out-of-range index
	 * throws, and that exception is ignored.
	 */
	private void cbLocation_itemStateChanged(ItemEvent event) {
		if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
			changed = true;
			try {getCbLocationId().setSelectedIndex(getCbLocation().getSelectedIndex());}
			catch (Exception e) {}
		}
	}
    /**
     * The MAC field is editable only while wake-on-LAN is ticked; updateDB stores "" as the MAC
     * when it is not.
     */
    private void cbUseWOL_itemStateChanged(ItemEvent event) {
        if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
            getOptionsPanel().getTfMacAddress().setEnabled(true);
        } else {
            getOptionsPanel().getTfMacAddress().setEnabled(false);
        }
        changed = true;
     }
	private void cBAccessMode_itemStateChanged(ItemEvent event) {
		if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
			changed = true;
		}
	}
	/**
	 * Runs for both select and deselect. It recomputes the tabs and rebuilds the mover list, which
	 * includes Windows clients while the box is ticked on "WNT" or "UNIX". On ticking with no
	 * mover selected, the client's own name becomes the mover.
	 */
	private void cbClientIsVCenterServer_itemStateChanged(ItemEvent  event) {
		switchUserAndPasswordPanel();
		fillDataMoverModel();
		changed = true;
		if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
			if (getDataMoverCB().getSelectedItem() == null) {
				String dataMover = getTfClientName().getText();
				getDataMoverCB().setSelectedItem(dataMover);
			}
		}
	}

	private void dataMoverCB_itemStateChanged(ItemEvent event) {
		if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
			changed = true;
		}
	}
	/**
	 * Each OS change delivers a deselect and a select event, so the tabs and mover list are
	 * rebuilt twice, but changed is set only for the select.
	 */
	private void cbOperatingSystem_itemStateChanged(ItemEvent event) {
		switchUserAndPasswordPanel();
		fillDataMover();
		if(event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED) {
			changed = true;
		}
	}
	/**
	 * Copies every field into the shared client and writes it. Only after that write succeeds are
	 * the interfaces resynced and the VM server buffered; the protocol is always "TCPIP" and the
	 * permit is "n" when locked, else "y".
	 */
	private boolean updateDB() {
		boolean success = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		client.setClientId(sClientID);
		client.setName(sActClientName);
		client.setLocation((String)getCbLocationId().getSelectedItem());
		client.setAccessmode((String) getCbAccessMode().getSelectedItem());
		client.setOs((String) getCbOperatingSystem().getSelectedItem());
		client.setNetProt("TCPIP");
		client.setComment(getTfLastMessage().getText());
		client.setUserComment(getTfNotes().getText());
		if (isSesamPasswordChanged) { // calculate Sesam-MD5-Checksum for the possible changed sesam-password
			String s = PasswordController.getInstance().encryptPWWithVersionMD5(getTfClientPassword().getPassword());
			client.setSesamPasswd(s);
		}
		if (getCbLockedForBackups().isSelected()) {
			client.setPermit("n");
		} else {
			client.setPermit("y");
		}
		// The password is encrypted from the trimmed crypt key text; when credentials are off,
		// user, password and mover are written as null.
		if (useUserAndPasswordFields) {
			String source = getCryptKey().getText().trim();
			String data = PasswordController.getInstance().encryptPW(source);
			client.setPassword(data);
			client.setUserName(getUserAccount().getText());
			client.setDataMover((String)getDataMoverCB().getSelectedItem());
		} else {
			client.setPassword(null);
			client.setUserName(null);
			client.setDataMover(null);
		}
		client.setAccessOptions(getTfAccessOptions().getText());
		client.setStpdOptions(getTfStpdOptions().getText());
		client.setStpdPort(getTfStpdPort().getText());
		boolean useWol = getOptionsPanel().getCbUseWOL().isSelected();
		if (useWol) {
		    client.setWolFlag("1");
		    client.setMacAddress(getOptionsPanel().getTfMacAddress().getText());
		} else {
		    client.setWolFlag("0");
		    client.setMacAddress("");
		}
		// A ticked checkbox stores "vCenter" as the VM server type, which fillDialog and
		// fillVMHostModel later test for.
		if (getCbClientIsVCenterServer().isSelected()) {
			client.setVmServerType("vCenter");
		} else {
			client.setVmServerType(null);
		}
				String vmName = (String)getVmNameCB().getDBData();
		client.setVmName(vmName);
		String vmHost = (String)getVmHostCB().getSelectedItem();
		client.setVmHost(vmHost);
		client.setUpdate(true);
		// A failed client write returns before any interface row is touched.
		success = getDataAccess().updateClient(client);
		if (!success) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return success;
		}
		// Interface names are split on whitespace and only names not found in
		// getDataAccess().getInterfaces() are queued for one transaction. With "eth0 eth1" and
		// eth0 already stored, only eth1 is inserted; a new name typed twice is queued twice.
		if (isInterfaceChanged) {
			isInterfaceChanged = false;
			getDataAccess().deleteInterfacesByTaskEvents(sClientID);
			StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
			Vector<Markable> vTransaction = new Vector<> ();
			new Vector<>();
			Interface[] storedInterfaces = getDataAccess().getInterfaces();
			while (smallString.hasMoreTokens()) {
				boolean mustInsert = true;
				Interface interFace = new Interface();
				interFace.setClientId(sClientID);
				String iName = smallString.nextToken();
				if (iName != null) {
					interFace.setIName(iName);
					interFace.setInsert(true);
					// check, whether interface exist in DB or not
					for (Interface storedInterface : storedInterfaces) {
						if (storedInterface.getIName().equals(iName))
							mustInsert = false; // exist in DB
					}
					if (mustInsert) vTransaction.add(interFace); // insert only the new interfaces
				}
			}
			success = getDataAccess().executeTransaction(vTransaction);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// A successful write of a client with VM server type "vCenter" is passed to
		// bufferVSphereServer.
		if(success) {
			if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
				getDataAccess().bufferVSphereServer(client);
			}
		}
		return success;
	}
    /**
     * The listen port field and its labels are shown only when the client has at least one drive;
     * otherwise they keep OptionsPanel's initial state.
     */
    private void checkDrive() {
        int cnt = getDataAccess().getDriveNumsCountFromHwDrives(sClientID);
        if (cnt > 0) {
            getTfStpdPort().setEnabled(true);
            getTfStpdPort().setVisible(true);
            getOptionsPanel().getLblStpdPort().setVisible(true);
            getOptionsPanel().getLblListenPort().setVisible(true);
        }
    }
	private JTextField getClientName() {
		return getClientDialogMainPanel().getTfClientName();
	}
	/**
	 * The VM-server checkbox is visible only for platforms "WNT" and "UNIX"; with no platform
	 * loaded, its visibility is left as it is.
	 */
	private void switchCbServerTypeVCenter() {
		if (sPlatform == null)  {
			return;
		}
		boolean b = sPlatform.equals("WNT") || sPlatform.equals("UNIX");
		getCbClientIsVCenterServer().setVisible(b);
	}
	/**
	 * Picks the rebuild by OS: a null or "LINUX" OS appends the client name without changing the
	 * selection; two OS values go through updateDataMoverCB, two through fillDataMoverWithWNTOsCB,
	 * and any other OS gets the plain list.
	 */
	private void fillDataMover() {
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		if (sOs == null) {
			updateDataMoverCBWithoutSelect(getClientName().getText());
		} else if (sOs.equals("LINUX")) {
			updateDataMoverCBWithoutSelect(getClientName().getText());
		} else if (sOs.equals("OES-Linux")) {
			updateDataMoverCB(getClientName().getText());
		} else if (sOs.equals("ESX-Server")) {
			updateDataMoverCB(getClientName().getText());
		} else if (sOs.equals("Citrix XenServer")) {
			fillDataMoverWithWNTOsCB(getClientName().getText());
		} else if (sOs.equals("Marathon everRun")) {
			fillDataMoverWithWNTOsCB(getClientName().getText());
		} else {
			fillDataMoverModel();
		}
	}
	/**
	 * Rebuilds the list, puts clientName on top only if it is missing, then selects it. From ["",
	 * "a", "b"], name "c" gives ["c", "", "a", "b"] with "c" selected, while name "a" leaves the
	 * list as it is and selects "a"; a null name only rebuilds.
	 */
	private void updateDataMoverCB(String clientName) {
		fillDataMoverModel();
		if (clientName == null) return;
		if (!dataMoverCBModel.contains(clientName)) {
			dataMoverCBModel.add(0, clientName);
		}
		getDataMoverCB().setSelectedItem(clientName);
	}
	/**
	 * Inserts clientName at index 1, right after the empty entry, and reselects whatever the combo
	 * reported after the rebuild; ["", "a"] with "c" becomes ["", "c", "a"].
	 */
	private void updateDataMoverCBWithoutSelect(String clientName) {
		fillDataMoverModel();
		Object item = getDataMoverCB().getSelectedItem();
		dataMoverCBModel.add(1, clientName);
		getDataMoverCB().setSelectedItem(item);
	}
	/**
	 * Unlike updateDataMoverCB, the name is inserted on top even when it is already listed, and
	 * then selected.
	 */
	private void fillDataMoverWithWNTOsCB(String clientName) {
		fillDataMoverModel();
		dataMoverCBModel.add(0, clientName);
		getDataMoverCB().setSelectedItem(clientName);
	}
	/**
	 * An empty first entry allows selecting no mover. Clients with Unix or Windows OS are listed
	 * for three OS values, or for "WNT"/"UNIX" with the VM-server box ticked; in every other case
	 * only clients with Unix OS are listed.
	 */
	private void fillDataMoverModel() {
		Client[] clients = null;
		dataMoverCBModel.clear();
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		if(sOs != null && sOs.equals("ESX-Server")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if(sOs != null && sOs.equals("Citrix XenServer")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if(sOs != null && sOs.equals("Marathon everRun")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if((sPlatform.equals("WNT") || sPlatform.equals("UNIX")) && getCbClientIsVCenterServer().isSelected()){
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else {
			clients = getDataAccess().getClientsWithUnixOS();
		}
		dataMoverCBModel.addElement("");
		if (clients != null) {
			for (Client client :clients) {
				dataMoverCBModel.addElement(client.getName());
			}
		}
	}
    private void fillVmNameModel(String name){

        if (name == null || name.isEmpty()){
            return;
        }
        boolean changeUserPassword = false;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Client[] clients = getDataAccess().getClientsByName(name);
        Client client = (clients != null && clients.length > 0) ? clients[0] : null;
        if (client == null) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
        Vector<VMwithDS> vVMs = null;
        String url = "https://"+client.getName()+"/sdk";
        String user = client.getUserName();
        String password = client.getPassword();
        //establish service instance
        while (true){
            try {
                vVMs = getVSDataAccess().getAllVirtualMachineNamesWithItsDataCenter(url, user, password);
                if (changeUserPassword){
                    client.setUserName(user);
                    client.setPassword(password);
                    getDataAccess().updateClient(client);
                }
            } catch (InvalidLogin e) {
                final String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
                final String msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
                // The prompt is prefilled with the decrypted password, and the entry is encrypted
                // again so retries pass the same form the stored password has.
                String decryptedPassword = PasswordController.getInstance().decryptPW(password);
                Object[] o = JXOptionPane.showPasswordDialogWithUser(null, title, msg,
                        user, decryptedPassword);
                user = (String) o[0];
                password = String.valueOf((char[])o[1]);
                password = PasswordController.getInstance().encryptPW(password);
                int option = (Integer)o[2];
                if (option == JXOptionPane.CANCEL_OPTION){
                    return;
                }
                changeUserPassword = true;
                continue;
            } catch (InvocationTargetException e) {
                // Login failures can also arrive wrapped in InvocationTargetException and get the
                // same prompt; any other cause is handled and the loop then ends.
                if (e.getCause() instanceof InvalidLogin){
                    final String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
                    final String msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
                    String decryptedPassword = PasswordController.getInstance().decryptPW(password);
                    Object[] o = JXOptionPane.showPasswordDialogWithUser(this, title, msg,
                            user, decryptedPassword);
                    user = (String) o[0];
                    password = String.valueOf((char[])o[1]);
                    password = PasswordController.getInstance().encryptPW(password);
                    int option = (Integer)o[2];
                    if (option == JXOptionPane.CANCEL_OPTION){
                    	return;
                    }
                    changeUserPassword = true;
                    continue;
                } else {
                    ExceptionHandler.handleException(e);
                }
            } catch (Exception e) {
            	ExceptionHandler.handleException(e);
				break;
            }
            break;
        }
        // A fetched list replaces the VM name combo data and selects its first entry.
        if(vVMs != null){
            getVmNameCB().setData(vVMs);
            getVmNameCB().setSelectedIndex(0);
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Adds an empty entry, then the names of all clients whose VM server type is "vCenter".
     */
    private void fillVMHostModel(){
    	Client[] clients = getDataAccess().getAllClients();
    	vmHostCBModel.addElement("");
    	for(Client client: clients){
    		if(client.getVmServerType() != null && client.getVmServerType().equals("vCenter")){
    			vmHostCBModel.addElement(client.getName());
    		}
    	}
    }
    /**
     * Created once per program run and shared by all dialogs.
     */
    public CajoVSphereAccess getVSDataAccess(){
    	if (_vsDataAccess == null){
    		_vsDataAccess = new CajoVSphereAccess(getServerConnection());
    	}
    	return _vsDataAccess;
    }
	/**
	 * Loads everything in the order the combos depend on, and disposes the dialog when no client
	 * ID is set or the client cannot be loaded.
	 */
	private void fillDialog() {
		if (sClientID == null || sClientID.isEmpty()) {
			sesamLogger.warn("ClientDialog.fillDialog: Can't get data for sClientID '" + sClientID + "'");
			doDisposeAction();
			return;
		}
		// The platform must be known before the OS list, which is fetched per platform, and before
		// the tab switching at the end.
		sPlatform = getDataAccess().getPlatformByClientId(sClientID);
		// fill platformModel
		String[] names = getDataAccess().getNamesFromLocations();
		platformTypCBModel.setItems(names);
		String[] ids = getDataAccess().getIdsFromLocations();
		location_idCBModel.setItems(ids);
		String[] oss = null;
		oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
		osCBModel.setItems(oss);
		// The client is read again here, replacing any earlier copy, so the dialog shows current
		// data.
		client = getDataAccess().getClient(sClientID);
		fillVMHostModel();
		if (client == null) {
			sesamLogger.warn("ClientDialog.fillDialog: Can't get data for client \'" + client + "'");
			doDisposeAction();
			return;
		}
		Location location = null;
		// A failed location lookup is ignored, and the name combo then keeps its default
		// selection.
		try {
			location = getDataAccess().getLocation(client.getLocation());
		}
		catch (Exception e) {
		}
		getCbLocationId().setSelectedItem(client.getLocation());
		getCbOperatingSystem().setSelectedItem(client.getOs());
		getTfLastMessage().setText(client.getComment());
		getTfNotes().setText(client.getUserComment());
		if (client.getSesamPasswd() != null && client.getSesamPasswd().length() > 0) {
			// A stored hash cannot be shown, so the field gets placeholder text; the caret
			// listener is attached right after, so this setText does not flag a password change.
			getTfClientPassword().setText("dummy");
		}
		getTfClientPassword().addCaretListener(aSymCaret);
		getCbAccessMode().setSelectedItem(client.getAccessmode());
		if (location != null) {
			getCbLocation().setSelectedItem(location.getName());
		}
		getTfSbcVersion().setText(client.getSbcVersion());
		getTfSesamVersion().setText(client.getSesamVersion());
		String s = client.getPermit();
		// A permit starting with 'n' ticks the locked box; this happens before the item listener
		// exists, so no immediate database write is triggered.
		if (s != null && s.length() > 0 && s.charAt(0) == 'n') {
			getCbLockedForBackups().setSelected(true);
		}
		getTfAccessOptions().setText(client.getAccessOptions());
		getTfStpdOptions().setText(client.getStpdOptions());
		getTfStpdPort().setText(client.getStpdPort());
		String data = client.getPassword();
		// A null, "NULL" or "null" password clears both fields; any other non-empty value is
		// decrypted into both fields, so they match until edited.
		if (data == null || data.equals("NULL") || data.equals("null")) {
			getCryptKey().setText("");
			getRepeat().setText("");
		}
		else if (data != null && data.length() > 0) {
			String source = PasswordController.getInstance().decryptPW(data);
			getCryptKey().setText(source);
			getRepeat().setText(source);
		}
		getUserAccount().setText(client.getUserName());
		getDataMoverCB().setSelectedItem(client.getDataMover());
		Interface[] infos = getDataAccess().getInterfaces(sClientID);
		// Names are joined with trailing spaces, e.g. eth0 and eth1 give "eth0 eth1 ", the
		// whitespace form updateDB splits again.
		String Tokens = "";
		if (infos != null) {
			for (Interface info : infos) {
				Tokens += (info.getIName() + " ");
			}
		}
		getInterfaceTextPane().setText(Tokens);
    	getMainPanel().getTfClientName().setText(client.getName());
    	getTfClientName().addCaretListener(aSymCaret);
    	if (client.getWolFlag() != null) {
    		boolean b = client.getWolFlag().equals("1");
    		getOptionsPanel().getTfMacAddress().setText(client.getMacAddress());
    		getOptionsPanel().getCbUseWOL().setSelected(b);
    	}
    	if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")){
    		getCbClientIsVCenterServer().setSelected(true);
    	}
    	// VM names for the stored host are loaded before the stored VM is selected, since the
    	// selection needs the list; the host combo has no item listener yet, so selecting it does
    	// not reload.
    	if (client.getVmHost() != null){
    		fillVmNameModel(client.getVmHost());
    	}
    	getVmHostCB().setSelectedItem(client.getVmHost());
    	if (client.getVmName() != null){
    		getVmNameCB().setSelectedElement(client.getVmName());
    	}
		getOptionsPanel().getCbUseWOL().addItemListener(aSymItem); // der ItemListener kann erst nach dem getWolFlag
							// registriert werden,
						// sonst wird die cbUseWOL_itemStateChanged(ItemEvent) gezuendet!
		getCbLocation().addItemListener(aSymItem);
		getCbAccessMode().addItemListener(aSymItem);
		getCbOperatingSystem().addItemListener(aSymItem);
		getCbLockedForBackups().addItemListener(aSymItem);
		getCbClientIsVCenterServer().addItemListener(aSymItem);
		getDataMoverCB().addItemListener(aSymItem);
		getVmHostCB().addItemListener(aSymItem);
		// Once the listeners are in place: set the tabs, the checkbox visibility, and rebuild the
		// mover list with the stored mover selected, inserted on top if it is not listed.
		switchUserAndPasswordPanel();
		switchCbServerTypeVCenter();
		updateDataMoverCB(client.getDataMover());
	}
	/**
	 * Sends a configuration request for this client with its name, OS, location ID and access
	 * mode. The address is always "via_nameserver" because sIPAdresse starts empty; the result is
	 * only logged, and the user sees the handled message in any case.
	 */
	private void remoteShell() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String sName = sActClientName;
		String sIPAdresse = "";
		String sOS = (String) getCbOperatingSystem().getSelectedItem();
		String sLocation = (String) getCbLocationId().getSelectedItem();
		String sAccessMode = (String) getCbAccessMode().getSelectedItem();
		if (sIPAdresse.equals("")) {
			sIPAdresse = "via_nameserver";
		}
		String sync= "S";
		String timestamp = "";
		String nodeName = sName;
		String os = sOS;
		String location = sLocation;
		String address = sIPAdresse;
		String mode = sAccessMode;
		String sender = "";
		ExeDataAccess access = new ExeDataAccess(dbConnection);
		String retVal = access.executeSMConfigClient(sync, timestamp, nodeName, os, location, address, mode, sender);

		ClientMessages.showUpdateIsHandledMessage(this, sName);
		sesamLogger.info(retVal);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * The selected node's icon value is used as the client key for the reference counts, and 0
	 * ends with a parse error message. Loaders and drives are both counted; tasks, command events
	 * and data mover tasks are checked only while nothing has been found.
	 */
	private void deleteFromDB() {
		boolean references = false;
		int count = 0;
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		if (Integer.parseInt(iconValue)==0) {
			ClientMessages.showParsErrMessage(this, itemName);
			return;
		}
		count = getDataAccess().getHwLoadersCount(iconValue);
		if (count > 0) references = true;
		count = getDataAccess().getHwDrivesCountByClientId(iconValue);
		if (count > 0) references = true;
		if (!references) {
			count = getDataAccess().getTasksCountByClientId(iconValue);
			if (count > 0) references = true;
		}
		if (!references) {
			count = getDataAccess().getCountCommandEventsByHost(iconValue);
			if (count > 0) references = true;
		}
		if (!references) {
			String[] tasksWithClientAsDataMover = getDataAccess().getTasksWithClientAsDataMover(itemName);
			if (tasksWithClientAsDataMover != null && tasksWithClientAsDataMover.length > 0)
				references = true;
		}
		// A referenced client goes to ClientDelDialog. Otherwise the user confirms, either through
		// EventsDialog when events exist or through a yes/no dialog, and then the interfaces and
		// the client are deleted, the tree node is removed and the dialog closes.
		if (references) {
			ClientDelDialog clientDelDlg = new ClientDelDialog(parent, itemName, iconValue, dbConnection);
			clientDelDlg.setVisible(true);
		}
		else {
			String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
			String string2 = LocalStrings.getString("ClientDialog.Button_No");
			Object[] options = { string1, string2 };
			String[][] data = getDataAccess().getEvents2DimArrayByClientId(sClientID);
			int n;
			if (data != null) {
				EventsDialog delDriveTaskEventDialog = new EventsDialog("test", data, null, null, null);
				delDriveTaskEventDialog.setVisible(true);
				n = delDriveTaskEventDialog.getAnswer();
				if (n == JOptionPane.YES_OPTION) {
					// Interface names on the client's events are cleared before the interface rows
					// are deleted.
					getDataAccess().updateAllEventsSetINameToNullByClientId(sClientID);
					boolean success = getDataAccess().deleteInterfaces(sClientID);
					success = getDataAccess().deleteClient(sClientID);
					treePanel.removeCurrentNode();
					doDisposeAction();
				}
			} else {
				n = JXOptionPane.showOptionDialog(frame,
						LocalStrings.getString("ClientDialog.Dialog_Want_To_Delete"),
						LocalStrings.getString("ClientDialog.Dialog_Delete_Client"),
						JXOptionPane.YES_NO_OPTION,
						JXOptionPane.QUESTION_MESSAGE,
						null,
						options,
						string2);
				if (n == JXOptionPane.YES_OPTION) {
					boolean success = getDataAccess().deleteInterfaces(sClientID);
					success = getDataAccess().deleteClient(sClientID);
					treePanel.removeCurrentNode();
					doDisposeAction();
				}
			}
		}
	}
	/**
	 * Every toggle writes at once through updateDB. Unticking when ComponentLicCheck denies a new
	 * client still writes, but that result is ignored and changed is not set; otherwise changed is
	 * set only after a successful write.
	 */
	private void cbLockedForBackups_itemStateChanged(ItemEvent event) {
		ComponentLicCheck clc = new ComponentLicCheck();
		if (!getCbLockedForBackups().isSelected() && !clc.licenseAllowsNewClient(parent, dbConnection)) {
			updateDB();
		} else {
			if (!updateDB()) {
				return;
			}
			changed = true;
			if (showWarning && (event.getStateChange() ==  java.awt.event.ItemEvent.SELECTED)) {
				showWarning = true;
			}
		}
	}
	/**
	 * Both fields empty is accepted. Options are a single number or "low-high", and "20-10" is
	 * rejected. A given port must lie outside the range: "10-20" with port 15 fails and port 25
	 * passes. With options "0-5" and an empty port, portVal stays 0, falls inside and is rejected.
	 * Any other exception shows the invalid-characters message.
	 */
	private boolean checkUserEntries() { // Portnummer und STPOptionsfeld (StpdOption) auf richtige Eingabe pruefen
	  try {
	    String sOptions = getTfStpdOptions().getText();
	    String sPort = getTfStpdPort().getText();
	    boolean stpdOptionsIsEmpty = false; // Wenn kein Eintrag genauer Leerstring, dann OK;
	    boolean stpdPortIsEmpty = false;
	    int lowerVal = 0; // Grenzen und Port auch auf Integer pruefen
	    int upperVal = 0;
	    int portVal = 0;
	    stpdOptionsIsEmpty = (sOptions.length() == 0);
		stpdPortIsEmpty = (sPort.length() == 0);
		if (stpdOptionsIsEmpty && stpdPortIsEmpty) return true; // Beide Felder sind leer, also OK
	    if (!stpdOptionsIsEmpty) { // StpdOption ist nicht leer
	      int i = getTfStpdOptions().getText().indexOf('-'); // auf Bindestrich pruefen
	      try {
	        if (i == -1) { // es kommt kein Minuszeichen, also SingleController
	          lowerVal = Integer.valueOf(sOptions).intValue();
	          upperVal = Integer.valueOf(sOptions).intValue();
	        } else { // es kommt ein Minuszeichen vor
	          lowerVal = Integer.valueOf(sOptions.substring(0, i)).intValue();
	          upperVal = Integer.valueOf(sOptions.substring(i + 1)).intValue();
	        }
	      } catch (NumberFormatException e) {
	    	  ClientMessages.showInvalidSTPDMessage(this);
	        return false;
	      }
	    }
	    // der untere Wert darf nicht groesser als der obere Wert sein
	    if (lowerVal > upperVal) {
	    	ClientMessages.showInvalidRangeMessage(this, lowerVal, upperVal);
	    	return false;
	    }
	    if (!stpdPortIsEmpty) {
	      try {
	        portVal = Integer.valueOf(sPort).intValue();
	      } catch (NumberFormatException e) {
	    	  ClientMessages.showInvalidPortMessage(this);
	        return false;
	      }
	    }
	    if (!stpdOptionsIsEmpty) { // StpdOption ist gesetzt, dann noch pruefen, ob port in range
	      if (((lowerVal <= portVal) && (portVal <= upperVal)))
	      {
	    	  ClientMessages.showPortInRangeMessage(this, portVal);
	        return false;
	      }
	    }
	  } catch (Exception e) {
		  ClientMessages.showInvalidCharsMessage(this);
	    return false;
	  }
	  return true; // alles OK
	}
	/**
	 * All three credential flags are reset first, and then platform, OS and the VM-server checkbox
	 * pick the tab set. Adding a tab whose component is already in the pane moves it to the new
	 * position.
	 */
	private void switchUserAndPasswordPanel() {
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		sesamLogger.debug("ClientDialog.switchUserAndPasswordPanel: platform: " + sPlatform + " os: " + sOs);
		useUserAndPasswordFields = false;
		useUserAndPasswordForVCenterFields = false;
		useUserAndPasswordForNetAppFields = false;
		if (sPlatform != null) {
			// This platform always uses credentials: the options tab is removed and the
			// credentials tab is appended under its default title.
			if (sPlatform.equals("NETWARE")) { // NOVELL
				useUserAndPasswordFields = true;
				getJTabbedPane().remove(optionsPanel);
				getJTabbedPane().add(getUserAndPasswordPanel());
				getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
						     LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"));
			} else {
				NetwareMode mode = new NetwareMode();
				// For OS values that NetwareMode accepts, the options tab returns to index 1 and
				// the credentials tab follows; each sub-branch sets the panel mode and the tab
				// title.
				boolean isNetwareBased = mode.checkNetwareMode(sOs);
				if (isNetwareBased) {
					useUserAndPasswordFields = true;
					getJTabbedPane().add(optionsPanel, 1);
					getJTabbedPane().setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					getJTabbedPane().add(getUserAndPasswordPanel());
					if (sOs.equals("Citrix XenServer")) {
						getJTabbedPane().setTitleAt(2, LocalStrings.getString("ClientDialog.JTabbedPanel_Citrix_xen_server"));
						getUserAndPasswordPanel().useXenMode();
					} else if (sOs.equals("Marathon everRun")) {
						getJTabbedPane().setTitleAt(2, LocalStrings.getString("ClientDialog.JTabbedPanel_Marathon_everRun"));
						getUserAndPasswordPanel().useMarathonEverrunMode();
					} else if (sOs.equals("NetApp")) {
						useUserAndPasswordForNetAppFields = true;
						getUserAndPasswordPanel().useNetAppMode();
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"));
					} else if (getCbClientIsVCenterServer().isSelected()) {
					    useUserAndPasswordFields = true;
					    useUserAndPasswordForVCenterFields = true;
					    getUserAndPasswordPanel().useVCenterMode();
					    getJTabbedPane().add(getUserAndPasswordPanel());
					    getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
					            LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
					} else {
						getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
						getUserAndPasswordPanel().useNovellMode();
					}
				} else if (sPlatform.equals("WNT")) {
					if (getCbClientIsVCenterServer().isSelected()) {
						useUserAndPasswordFields = true;
						useUserAndPasswordForVCenterFields = true;
						getUserAndPasswordPanel().useVCenterMode();
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
									LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
					} else {
						useUserAndPasswordFields = false;
						getJTabbedPane().remove(getUserAndPasswordPanel());
					}
				} else if (sOs.equals("ESX-Server")) {
					useUserAndPasswordFields = true;
					getJTabbedPane().remove(optionsPanel);
					getUserAndPasswordPanel().useEsxServerMode();
					getJTabbedPane().add(getUserAndPasswordPanel());
					getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
							LocalStrings.getString("ClientDialog.JTabbedPanel_Esx_Server_Access"));
				} else {
					useUserAndPasswordFields = false;
					getJTabbedPane().remove(getUserAndPasswordPanel());
					getJTabbedPane().add(optionsPanel, 1);
					getJTabbedPane().setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
				}
			}
			getJTabbedPane().repaint();
		}
	}
	/**
	 * With no tab selected the index is -1, and getTitleAt throws IndexOutOfBoundsException.
	 */
	public String getTitleOfActiveTab(){
		return getJTabbedPane().getTitleAt(getJTabbedPane().getSelectedIndex());
	}
}
