/*
 * Shows and edits the stored properties of one existing client in a tabbed dialog. The
 * constructors build every panel, bind the combo models and register button, key and window
 * listeners; the data itself is read when the window opens (fillDialog) and written back by Apply
 * or OK through updateDB. Key, caret and item listeners set the changed, password and interface
 * flags that Apply_actionPerformed reads to decide what to check and save. The platform and the
 * selected OS decide which access tab is shown, whether user, password and data mover are saved,
 * and which clients fill the data mover list. Virtual-client fields ask a vSphere server through
 * one CajoVSphereAccess that all instances share, and Delete counts references to the client
 * before it removes the client and its interfaces.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.vmware.vim25.InvalidLogin;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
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
import de.dorrora.sesam.gui.common.info.VMwithDC;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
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
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.commons.lang.StringUtils;

/**
 * A dialog built with only the Frame constructor has no database connection, so getDataAccess
 * would create its ClientDataAccess with null; the SepFrame constructors set dbConnection before
 * they first ask for data.
 */
public class ClientDialog extends JDialog {

	private static final long serialVersionUID = 5621533764603243668L;
	private JPanel jContentPane = null;
	private JTabbedPane jTabbedPane = null;

	/**
	 * Created lazily by their getters; initialize reaches all four through getJContentPane, so
	 * they exist once the constructor returns.
	 */
	private ClientDialogMainPanel clientDialogMainPanel = null;
	private OptionsPanel optionsPanel = null;
	private NetwarePanel userAndPasswordPanel = null;
	private DefaultButtonPanel buttonPanel = null;

	/**
	 * Bound in setModels. The location combo uses platformTypCBModel: fillFixModels first loads
	 * PLATFORM_TYPES into it, and fillDialog then replaces them with location names, kept in the
	 * same order as the ids in location_idCBModel so cbLocation_itemStateChanged can copy the
	 * index across.
	 */
	private final StringComboBoxModel platformTypCBModel		= new StringComboBoxModel();
	private final StringComboBoxModel accessmodeCBModel		= new StringComboBoxModel();
	private final StringComboBoxModel location_idCBModel		= new StringComboBoxModel();
	private final StringComboBoxModel osCBModel				= new StringComboBoxModel();
	private final StringComboBoxModel dataMoverCBModel		= new StringComboBoxModel();
	private final StringComboBoxModel vmHostCBModel		= new StringComboBoxModel();


	/**
	 * One listener object per event kind is shared by many components; each handler tells the
	 * sources apart by comparing identity with the getter results.
	 */
	private final SymCaret aSymCaret = new SymCaret();
	private final SymAction aSymAction = new SymAction();
	private final SymKey aSymKey = new SymKey();
	private final SymItem aSymItem = new SymItem();
	private final SymWindow aSymWindow = new SymWindow();

	/**
	 * Set by typing, caret moves in the name field and item changes; Apply_actionPerformed returns
	 * true without saving when neither this nor isCryptPasswordChanged is set.
	 */
	private boolean changed = false;
	/**
	 * Set only by keys typed in the client password field; updateDB encrypts and stores that field
	 * only when this is true, so the placeholder text loaded by fillDialog is not stored unless
	 * the user types there.
	 */
	private boolean isSesamPasswordChanged=false;
	/**
	 * Set by any key typed in the crypt key or repeat field, even one that cryptKey_keyTyped
	 * consumes; it makes Apply check the crypt key and data mover.
	 */
	private boolean isCryptPasswordChanged=false;
	private final boolean isExpertMode=true;
	/**
	 * Recomputed by switchUserAndPasswordPanel from platform, OS and the vCenter box, and cleared
	 * by Apply when the user account is empty; when false, updateDB stores null for password, user
	 * name and data mover.
	 */
	private boolean useUserAndPasswordFields=true;

	/**
	 * These two flags only choose which mismatch message checkCryptKey shows.
	 */
	private boolean useUserAndPasswordForVCenterFields = false;
	private boolean useUserAndPasswordForNetAppFields = false;

	private boolean showWarning = true;
	/**
	 * Taken from the constructor argument; when true and the notes field is not empty, Apply forms
	 * the node label as name plus notes in parentheses, e.g. name srv1 and notes db host give
	 * "srv1 (db host)".
	 */
	private boolean addCommentInfoToNode = true;

	/**
	 * Set by typing in the interface pane; updateDB rewrites the interfaces only while it is true
	 * and clears it afterwards.
	 */
	private boolean isInterfaceChanged=false;
	private LocalDBConns dbConnection;
	private final SesamLogger sesamLogger = SesamLogger
			.getInstanceForClient();

	/**
	 * Filled from the loaded client in the constructor, replaced by the name field's text on each
	 * Apply, and written as the client name by updateDB.
	 */
	private String sActClientName = "";
	/**
	 * Kept as text; the constructor parses it as an int only to decide whether the name field
	 * stays editable, and an empty value makes fillDialog log and close the dialog.
	 */
	private String clientId = "";
	/**
	 * Null until fillDialog asks for the client's platform; switchUserAndPasswordPanel and
	 * switchCbServerTypeVCenter return without doing anything while it is null.
	 */
	private String sPlatform = null;
	/**
	 * Replaced by a fresh copy from the database in fillDialog; updateDB copies every form value
	 * into this object before sending it.
	 */
	private Client client = new Client();
	private TabTree tabTree;
	private ClientDataAccess dataAccess = null;
	/**
	 * Static, so every dialog shares it, and it keeps the connection of whichever dialog called
	 * getVSDataAccess first.
	 */
	private static CajoVSphereAccess _vsDataAccess;
	private JFrame frame;
	/**
	 * Needed by the license check when the lock box changes and as owner of the ClientDelDialog.
	 */
	private SepFrame parent;

	/**
	 * Builds the content first, because setModels, registerListener and the password switch all
	 * reach controls through the panel getters. Saved bounds win over centering, and the client
	 * password fields are enabled only when ClipHandler returns "1" for the key client_password;
	 * null or any other value disables them.
	 */
	public ClientDialog(Frame owner) {
		super(owner);
		initialize();
		customInit();
		setModels();
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		registerListener();
		String clientPW = ClipHandler.getClipped("client_password");
		if (clientPW != null && clientPW.equals("1")) {
			getMainPanel().enableClientPassword(true);
		} else {
			getMainPanel().enableClientPassword(false);
		}
	}

	/**
	 * The create button is part of the shared button panel but is hidden, as this dialog only
	 * edits existing clients.
	 */
	private void customInit() {
		getCreate().setVisible(false);
	}

	private void setModels() {
		getCbLocation().setModel(platformTypCBModel);
		getCbAccessMode().setModel(accessmodeCBModel);
		getCbLocationId().setModel(location_idCBModel);
		getCbOperatingSystem().setModel(osCBModel);
		getDataMoverCB().setModel(dataMoverCBModel);
		getVmHostCB().setModel(vmHostCBModel);
	}

	/**
	 * Places the dialog in the middle of the screen; with a 1920x1080 screen and the default
	 * 600x520 size the origin is (660, 280).
	 */
	public void centerScreen() {
		final Dimension dim = getToolkit().getScreenSize();
		final Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		this.requestFocus();
	}

	/**
	 * Delegates to the six-argument constructor with the same client, id, tree, connection and
	 * comment flag.
	 */
	public ClientDialog(final SepFrame parent, final DockableCenterPanel componentClient, final String client, final String sID,
			final TabTree tabTree, final LocalDBConns dbConnection,boolean addCommentToNodeName) {
		this(parent, client, sID, tabTree, dbConnection,addCommentToNodeName);
	}

	/**
	 * Stores the connection before the first data call, because getDataAccess builds its
	 * ClientDataAccess from it. When the client can't be loaded the constructor returns early,
	 * leaving clientId empty and tabTree null, so fillDialog logs again and disposes the dialog as
	 * soon as the window opens.
	 */
	public ClientDialog(final SepFrame parent, String client, final String clientId, final TabTree tabTree, final LocalDBConns dbConnection,boolean addCommentToNodeName) {
		this(parent);
		this.parent = parent;
		this.dbConnection = dbConnection;
		addCommentInfoToNode = addCommentToNodeName;
		Client actClient = getDataAccess().getClient(clientId);

		if (actClient == null) {
			sesamLogger
					.warn("ClientDialog.<init>: Can't get data for client '" + client + "'");
			return;
		}
		sActClientName = actClient.getName();
		// In no-master mode the title holds only the client name; otherwise it also names the
		// server of this connection.
		if(ServerConnectionManager.isNoMasterMode()){
			this.setTitle(LocalStrings.getString("ClientDialog.Title_Client_")+client);
		}else{
			this.setTitle(LocalStrings.getString("ClientDialog.Title_Client_")+client+LocalStrings.getString("ClientDialog.Title_Server_")+dbConnection.serverName+"]");
		}
		setName(LocalStrings.getString("ClientDialog.Properties_Title"));

		this.clientId = clientId;
		this.tabTree = tabTree;
		// The name field is disabled when the id, or with a tree the icon value of the selected
		// node, parses to 0; a value that isn't a number throws NumberFormatException, which is
		// ignored, so the field stays enabled.
		try {
			if (tabTree == null) {
				if (Integer.parseInt(clientId) == 0) {
					getClientName().setEnabled(false);
				}
			} else {
				final String iconValue = tabTree.getSelectionPathNode()
						.getIconValue();
				if (Integer.parseInt(iconValue) == 0) {
					getClientName().setEnabled(false);
				}
			}
		} catch (final NumberFormatException ignored) {
			// nop
		}
	}

	/**
	 * Only button, key and window listeners are added here; item listeners and caret listeners are
	 * added in fillDialog once the loaded values are in place.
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
		addWindowListener(aSymWindow);

		// Replacing the document discards any earlier text, so this has to happen before
		// fillDialog writes the user name. An inserted string containing '@' is dropped as a
		// whole, e.g. pasting user@host inserts nothing and shows the invalid-character message.
		getUserAccount().setDocument(new PlainDocument(){
			@Override
			public void insertString(int offs, String str, AttributeSet a)
					throws BadLocationException {
				if (str.contains("@")){
					ClientMessages.showInvalidCharMessage(null, '@','\\');
				} else {
					super.insertString(offs, str, a);
				}
			}
		});
	}

	/**
	 * 600x520 is only the default; the constructor may then apply bounds saved by Placer.
	 */
	private void initialize() {
		this.setSize(600, 520);
		this.setContentPane(getJContentPane());
	}

	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());

			jContentPane.add(getJTabbedPane(), BorderLayout.CENTER);
			jContentPane.add(getButtonPanel(), BorderLayout.SOUTH);

		}
		return jContentPane;
	}


	/**
	 * Tabs start in the order client, options, access; switchUserAndPasswordPanel later removes
	 * and re-adds the options and access tabs and relies on indices 1 and 2 for them.
	 */
	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Client"), null, getMainPanel(), null);
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Options"), null, getOptionsPanel(), null);
			jTabbedPane.addTab(LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"), null, getUserAndPasswordPanel(), null);
		}
		return jTabbedPane;
	}

	/**
	 * The platform combo and its label are hidden in this dialog; the platform comes from the
	 * database in fillDialog instead.
	 */
	protected ClientDialogMainPanel getMainPanel() {
		if (clientDialogMainPanel == null) {
			clientDialogMainPanel = new ClientDialogMainPanel();
			clientDialogMainPanel.getCbPlatform().setVisible(false);
			clientDialogMainPanel.getLblPlatform().setVisible(false);
		}
		return clientDialogMainPanel;
	}

	/**
	 * Returns the field without creating it, so it is null only before initialize has run
	 * getMainPanel.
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
			final int[] buttons = { 6, 4, 3, 1, 2, 5 };
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}

	/**
	 * The accessors below hand out controls owned by the main, options, access and button panels;
	 * each call creates its panel on first use.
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

	/**
	 * The data mover combo lives on the access panel, which may be removed from the tabs, yet
	 * fillDataMover and updateDB still read it.
	 */
	private ListComboBox getDataMoverCB() {
		return getUserAndPasswordPanel().getDataMoverCB();
	}

	private VMNameCombobox getVmNameCB() {
		return getMainPanel().getCbVmName();
	}

	private ListExComboBox getVmHostCB() {
		return getMainPanel().getVmHostCB();
	}

	private JCheckBox getVirtualClientCB() {
		return getMainPanel().getCbVirtualClient();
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
	 * Bounds are saved before dispose so the next dialog can restore them; any exception from
	 * either call is swallowed, and one thrown by saveBounds also skips dispose.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			this.dispose();
		} catch (final Exception ex) {
		} // nop
	}

	/**
	 * Must only be called once dbConnection is set, because the instance is created once and keeps
	 * that connection.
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

	/**
	 * Added in fillDialog to the client password and name fields, and only the name field sets
	 * changed; every caret move there counts, including one caused by setText or a click.
	 */
	private class SymCaret implements CaretListener {
		@Override
		public void caretUpdate(final CaretEvent event) {
			final Object o = event.getSource();
			if (o == getTfClientName()) {
				changed = true;
			}
		}
	}

	/**
	 * Routes each button of the button panel and the clear button on the main panel to its
	 * handler; other sources are ignored.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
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

	/**
	 * The validators run before the flags are set, and they only consume the event, so a rejected
	 * key still marks the dialog as changed.
	 */
	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(final KeyEvent event) {
			final Object object = event.getSource();
			if (object == getTfStpdOptions()) {
				stpdOptions_keyTyped(event);
			}
			if (object == getTfStpdPort()) {
				stpdPort_keyTyped(event);
			}
			if (object == getTfLastMessage() || object == getTfNotes()
					|| object == getInterfaceTextPane()
					|| object == getTfAccessOptions()
					|| object == getTfStpdOptions()
					|| object == getTfStpdPort()) {
				changed = true;
			}
			// Crypt key and repeat share one handler, which checks the length of the crypt key
			// field even when the key went to the repeat field.
			if (object == getCryptKey() || object ==  getRepeat()){
				cryptKey_keyTyped(event);
			}
			if (object == getTfClientPassword()) {
				changed = true;
				isSesamPasswordChanged = true;
			}
			if (object == getInterfaceTextPane()){
				isInterfaceChanged =true;
			}
		}
	}

	/**
	 * Attached only at the end of fillDialog, so the selections made while loading do not reach
	 * these handlers.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (object == getCbLocation()) {
				cbLocation_itemStateChanged(event);
			} else if (object == getCbAccessMode()) {
				cBAccessMode_itemStateChanged(event);
			} else if (object == getCbOperatingSystem()) {
				cbOperatingSystem_itemStateChanged(event);
			} else if (object == getCbLockedForBackups()) {
				cbLockedForBackups_itemStateChanged(event);
			} else if (object == getDataMoverCB()) {
				dataMoverCB_itemStateChanged(event);
			} else if (object == getOptionsPanel().getCbUseWOL()) {
				cbUseWOL_itemStateChanged(event);
			} else if (object == getCbClientIsVCenterServer()) {
				cbClientIsVCenterServer_itemStateChanged(event);
			} else if (object == getVmHostCB()) {
				cbVMHostCB_itemStateChanged(event);
			} else if (object == getVirtualClientCB()){
				virtualClientCB_itemStateChanged(event);
			}
		}
	}

	private class SymWindow extends WindowAdapter {
		@Override
		public void windowOpened(final WindowEvent event) {
			final Object object = event.getSource();
			if (object == ClientDialog.this) {
				ClientDialog_windowOpened(event);
			}
		}

		@Override
		public void windowClosing(final WindowEvent event) {
			final Object object = event.getSource();
			if (object == ClientDialog.this) {
				ClientDialog_windowClosing(event);
			}
		}
	}

	/**
	 * The steps run in this order because fillDialog selects the client's access mode in the list
	 * loaded by fillFixModels, and setButtons enables OK, Apply and Delete only after loading; the
	 * wait cursor covers the database calls.
	 */
	private void ClientDialog_windowOpened(final WindowEvent event) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		checkDrive();
		fillFixModels();
		fillDialog();
		setButtons(true);
		try {
			getCancel().requestFocus();
		} catch (final Exception ex) {
		} // nop
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Runs only when the box becomes checked and neither host nor VM is selected, so vmHost is
	 * always null here and the VM is looked up without a server.
	 */
	public void virtualClientCB_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED
				&& getVmHostCB().getSelectedItem() == null
				&& getVmNameCB().getSelectedItem() == null) {
			final String clientName = getTfClientName().getText();
			final String vmHost = (String) getVmHostCB().getSelectedItem();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setSelectedVMByClientName(clientName, vmHost, true);

			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * With a host name, the first client of that name (at least one must exist) becomes the
	 * VMServer; without one the server stays null. The client name is resolved through DNS, and an
	 * unknown host leaves the IP null while the search still runs by name.
	 */
	private void setSelectedVMByClientName(final String clientName, final String vmHost, final boolean selectHost) {
		VMServer vmServer = null;
		if (vmHost != null && !vmHost.isEmpty()) {
			final Client client = getDataAccess().getClientsByName(vmHost)[0];
			final String url = "https://" + client.getName() + "/sdk";
			final String user = client.getUserName();
			final String password = client.getPassword();
			vmServer = new VMServer(client);
		}
		String ip = null;
		try {
			ip = InetAddress.getByName(clientName).getHostAddress();
		} catch (final UnknownHostException e) {
			
		}
		final VMData vmData = getDataAccess().getVMByClient(vmServer, clientName, ip);
		if (vmData != null) {
			// Selecting the host fires cbVMHostCB_itemStateChanged, which reloads the VM list and
			// calls this method again with selectHost false, so the host is not selected a second
			// time.
			if (selectHost) {
				getVmHostCB().setSelectedItem(vmData.getClient());
			}
			// select the VM later on the event queue, so that the host
			// selection above does not overwrite it
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getVmNameCB().setSelectedItem(vmData.getVmName());
				}
			});
		}
	}

	/**
	 * Reacts only to SELECTED: reloads the VM list for the new host and then tries to pick the VM
	 * that matches the client name on that host.
	 */
	public void cbVMHostCB_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			final String item = (String) event.getItem();
			fillVmNameModel(item);
			final String clientName = getTfClientName().getText();
			setSelectedVMByClientName(clientName, item, false);
		}
	}

	/**
	 * Loads the fixed access modes and preselects "CTRL"; fillDialog then replaces that selection
	 * with the client's own mode.
	 */
	private void fillFixModels() {
		platformTypCBModel.setItems(SesamConstants.PLATFORM_TYPES);
		accessmodeCBModel.setItems(SesamConstants.ACCESS_MODES);
		getCbAccessMode().setSelectedItem("CTRL");
	}

	private void setButtons(final boolean b) {
		getOK().setEnabled(b);
		getApply().setEnabled(b);
		getDelete().setEnabled(b);
	}

	private void ClientDialog_windowClosing(final WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Applies and closes only when Apply returns true, so a failed check or save leaves the dialog
	 * open.
	 */
	private void Ok_actionPerformed(final ActionEvent event) {
		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (Apply_actionPerformed(event)) {
			doDisposeAction();
		}
		getOK().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Returns true when the dialog may close. Crypt key checks come first, then the early exit for
	 * no changes, then the client password match, the STPD and proxy checks, and finally the save.
	 */
	private boolean Apply_actionPerformed(final ActionEvent event) {
		// With an empty user account the access fields are switched off, so updateDB stores null
		// for user, password and data mover, but a data mover is still required.
		if (isCryptPasswordChanged && useUserAndPasswordFields){
			if (getUserAccount().getText().trim().length() > 0){
				boolean isCryptKeyValid = checkCryptKey();
				if (!isCryptKeyValid){
					return false;
				}
			} else {
				useUserAndPasswordFields=false;
			}
			final boolean isSelected = isADataMoverSelected();
			if (!isSelected){
				return false;
			}
		}

		// Nothing typed or selected: report success without a database call, so OK simply closes.
		if (!isCryptPasswordChanged && !changed){
			return true;
		}

		if (isSesamPasswordChanged ){
			final String sesamPasswd = String.valueOf(getTfClientPassword().getPassword());
			final String sesamRepeatPasswd = String.valueOf(getTfRepeatPassword().getPassword());
			if (!sesamPasswd.equals(sesamRepeatPasswd)){
			    JXOptionPane.showMessageDialog(this, LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password") +
			    									 LocalStrings.getString("ClientDialog.Dialog_In_fields_") +
			    									 LocalStrings.getString("ClientDialog.Label_Client_password_opt")  +
			    									 LocalStrings.getString("ClientDialog.Label_And_") +
			    									 LocalStrings.getString("ClientDialog.Label_Repeat_password"),
			    									 LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
			 		                                 JOptionPane.ERROR_MESSAGE);
			    // Switching the tab and focusing the repeat field is posted to the event queue so
			    // it runs after the current event and the closed message box.
			    SwingUtilities.invokeLater(new Runnable(){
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

		boolean success = checkUserEntries();
		String newClientName = getMainPanel().getTfClientName().getText();
		// The name field's text becomes the name that updateDB stores and that remoteShell sends.
		if (sActClientName!=newClientName){
			sActClientName = newClientName;
		}
		if (success) {
			success = checkDMAndClientDiffersForAccessModeProxy();
		}
		if (success){
			success = updateDB();
			// A failed update returns false straight away, so OK keeps the dialog open.
			if (!success){
				return success;
			}
			final String data = client.getPermit();
			String iconString;
			if (data != null && data.toString().equalsIgnoreCase("y")) {
				 iconString = "client";
			} else {
				 iconString = "client_off";
			}
			final String comment = getTfNotes().getText();
			if(comment !=null && comment.length()>0 && addCommentInfoToNode){
				newClientName = sActClientName+" ("+comment+")";
			} else {
				newClientName = sActClientName;
			}
			final String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
			final String string2 = LocalStrings.getString("ClientDialog.Button_No");
			final Object[] options = { string1, string2 };
			// For an active client the user may push the new settings at once through remoteShell;
			// No is the default, and reply 0 is the first option, Yes. A locked client gets a
			// warning instead.
			if (!getCbLockedForBackups().isSelected()) {
				final int reply = JXOptionPane.showOptionDialog(this,LocalStrings.getString("ClientDialog.Dialog_Save_Changes") +
						                            LocalStrings.getString("ClientDialog.Dialog_Client_Newly_Configured"),
						                                    LocalStrings.getString("ClientDialog.Dialog_Apply"),
						                                    JOptionPane.YES_NO_OPTION,
						                                    JOptionPane.QUESTION_MESSAGE, null,
						                                    options, string2);
				if (reply == 0) {
					remoteShell();
				}
			} else {
				final String titel = LocalStrings.getString("ClientDialog.Title_Client_deactivated");
				final String message = LocalStrings.getString("ClientDialog.Message_Client_deactivated");
				JXOptionPane.showMessageDialog(this, message, titel, JOptionPane.WARNING_MESSAGE);
			}

		}
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// Runs whenever the method gets past the password check, including when a later check or
		// the confirmation failed, so the tree is redrawn after each attempt.
		CenterArea.getInstance().refreshTreeOfActiveTab();
		return success;
	}

	/**
	 * With access mode "PROXY" the data mover must be a different host, e.g. client fs1 with data
	 * mover fs1 is rejected and the access tab is shown; a null data mover passes.
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		boolean retVal = true;
		final String accessMode=(String)getCbAccessMode().getSelectedItem();
		if (accessMode.equals("PROXY")){
			final String client = getClientName().getText();
			final String dm = (String)getDataMoverCB().getSelectedItem();
			if (dm != null && client.equals(dm)){
				final String message = LocalStrings.getString("ClientDialog.Message_invalid_datamover_for_accessmode_proxy")+"\n"+
									   LocalStrings.getString("ClientDialog.Message_dm_and_client_must_be_different") +"\n\n"+
									   LocalStrings.getString("ClientDialog.Message_select_another_datamover");
				final String title = LocalStrings.getString("ClientDialog.Titel_invalid_datamover");
				JXOptionPane.showMessageDialog(this,message,title,JOptionPane.WARNING_MESSAGE);
				retVal = false;
				jTabbedPane.setSelectedComponent(getUserAndPasswordPanel());
				getUserAndPasswordPanel().getDataMoverCB().requestFocus();
			}
		}
		return retVal;
	}

	/**
	 * Three checks in turn: the crypt key must not be blank after trimming, the repeat field must
	 * not be empty (untrimmed), and both must match exactly, e.g. "abc" and "abc " differ. Each
	 * failure shows a message, moves to the access tab and focuses the field later on the event
	 * queue.
	 */
	private boolean checkCryptKey() {
		if (getCryptKey().getText().trim().length() < 1){
		    JXOptionPane.showMessageDialog(this,
		    		                       LocalStrings.getString("ClientNew.Dialog_Enter_New_Password"),
		    		                       LocalStrings.getString("ClientNew.Enter_New_Password"),
		    		                       JOptionPane.ERROR_MESSAGE);

		    SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getCryptKey().requestFocus();
				}
		    });
			return false;
		}

		if (getRepeat().getText().length() < 1){
		    JXOptionPane.showMessageDialog(this,
		    		                       LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")+
		    		                       LocalStrings.getString("ClientNew.Dialog_In_field_repeat_password"),
		    		                       LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
		    		                       JOptionPane.ERROR_MESSAGE);
		    SwingUtilities.invokeLater(new Runnable(){
				@Override
				public void run() {
					getJTabbedPane().setSelectedComponent(getUserAndPasswordPanel());
					getRepeat().requestFocus();
				}
		    });
			return false;
		}
		if (!getRepeat().getText().equals(getCryptKey().getText())){
			if (useUserAndPasswordForVCenterFields) {
				JXOptionPane.showMessageDialog(this,
        		                       LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")+
        		                       LocalStrings.getString("ClientNew.Dialog_In_field_vcenter_password")+
        		                       LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
        		                       LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
        		                       JOptionPane.ERROR_MESSAGE);
			} else if(useUserAndPasswordForNetAppFields) {
				JXOptionPane.showMessageDialog(this,
	        		                       LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")+ 
	        		                       LocalStrings.getString("ClientNew.Dialog_In_field_netapp_password")+
	        		                       LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
	        		                       LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
	        		                       JOptionPane.ERROR_MESSAGE);
			} else {
			    JXOptionPane.showMessageDialog(this,
			    		                       LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")+
			    		                       LocalStrings.getString("ClientNew.Dialog_In_field_password")+
			    		                       LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
			    		                       LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
			    		                       JOptionPane.ERROR_MESSAGE);
			}
		    SwingUtilities.invokeLater(new Runnable(){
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
	 * An empty or null data mover is accepted only when the platform isn't "NETWARE" and the OS is
	 * "LINUX", or when the OS is "ESX-Server". E.g. platform UNIX with LINUX passes; platform WNT
	 * with any other OS shows the message and returns false.
	 */
	private boolean isADataMoverSelected() {

		if (getDataMoverCB().getSelectedItem() == null
				|| ((String) getDataMoverCB().getSelectedItem())
						.length() == 0) {
			final String plattform = sPlatform;
			final String os = (String) getCbOperatingSystem()
					.getSelectedItem();
			if (plattform.toUpperCase().equals("NETWARE")	|| !os.equals("LINUX")) {
				if (os.equals("ESX-Server")) {
					return true;
				}
				JXOptionPane.showMessageDialog(this,
						                       LocalStrings.getString("ClientNew.Dialog_Select_DataMover"),
						                       LocalStrings.getString("ClientNew.Dialog_Titel_Select_DataMover"),
						                       JOptionPane.ERROR_MESSAGE);
			    SwingUtilities.invokeLater(new Runnable(){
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
	 * The wait cursor covers the whole delete flow, including any confirmation or follow-up dialog
	 * that deleteFromDB opens.
	 */
	private void Delete_actionPerformed(final ActionEvent event) {
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		deleteFromDB();
		getDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void Cancel_actionPerformed(final ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Clearing the text does not fire a key event, so changed is set here for the save to happen.
	 */
	private void ClearButton_actionPerformed(final ActionEvent event) {
		getTfLastMessage().setText("");
		changed = true;
	}

	/**
	 * Allows digits and one '-' that isn't first, e.g. "100" then '-' gives "100-", but a second
	 * '-' or a '-' in an empty field is consumed. Once the text is 19 long, every key except
	 * backspace is consumed; a char counts as invalid when StringControl.digitStringControl
	 * returns true.
	 */
	private void stpdOptions_keyTyped(final KeyEvent event) {
		final char c = event.getKeyChar();
		final boolean invalidChar = StringControl.digitStringControl(c);
		final boolean isMinus = (c == '-');
		int i = getTfStpdOptions().getText().indexOf('-');
		final int length = getTfStpdOptions().getText().length();
		final boolean secondMinus = (isMinus && i > -1);
		i = getTfStpdOptions().getText().length();
		final boolean startsWithMinus = (isMinus && i == 0);
		if (invalidChar && !isMinus || secondMinus || startsWithMinus || length >= 19
				&& c != KeyEvent.VK_BACK_SPACE) {
			event.consume();
		}
	}

	/**
	 * Keys that StringControl.digitStringControl marks invalid are consumed, and once the port
	 * text is 9 long every key but backspace is consumed.
	 */
	private void stpdPort_keyTyped(final KeyEvent event) {
		final char c = event.getKeyChar();
		final int length = getTfStpdPort().getText().length();
		final boolean invalidChar = StringControl.digitStringControl(c);
		if (invalidChar || (length >= 9 && c != KeyEvent.VK_BACK_SPACE)) {
			event.consume();
		}
	}

	/**
	 * Any key marks the crypt key as changed, even one consumed below; at 27 characters in the
	 * crypt key field, keys other than backspace (8) and delete (127) beep and are dropped.
	 */
	private void cryptKey_keyTyped(final KeyEvent event) {
		final int i = getCryptKey().getText().length();
		final char c = event.getKeyChar();
		isCryptPasswordChanged = true;
		if (i >= 27) {
			if (c != 8 && c != 127) {
				getToolkit().beep();
				event.consume();
			}
		}
	}

	/**
	 * Copies the selected index into the location id combo, relying on the two lists being filled
	 * in the same order; an index the id combo lacks throws from setSelectedIndex and is ignored.
	 */
	private void cbLocation_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed=true;
			try {
				getCbLocationId().setSelectedIndex(getCbLocation().getSelectedIndex());
			} catch (final Exception ex) {
			} // nop
		}
	}

	/**
	 * The MAC address field is editable only while wake-on-LAN is checked; any toggle marks the
	 * dialog as changed.
	 */
	private void cbUseWOL_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			getOptionsPanel().getTfMacAddress().setEnabled(true);
		} else {
			getOptionsPanel().getTfMacAddress().setEnabled(false);
		}
		changed = true;
	}

	private void cBAccessMode_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	/**
	 * Runs on both check and uncheck: the access tab and the data mover list depend on the box.
	 * When checked with no data mover selected, the client's own name becomes the default data
	 * mover.
	 */
	private void cbClientIsVCenterServer_itemStateChanged(final ItemEvent event) {
		switchUserAndPasswordPanel();
		fillDataMoverModel();
		changed = true;
		if (event.getStateChange() == ItemEvent.SELECTED) {
			if (getDataMoverCB().getSelectedItem() == null) {
				final String dataMover = getTfClientName().getText();
				getDataMoverCB().setSelectedItem(dataMover);
			}
		}
	}

	private void dataMoverCB_itemStateChanged(final ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	/**
	 * A combo change fires DESELECTED and then SELECTED, so the tab and data mover switch run
	 * twice while changed is set only on SELECTED.
	 */
	private void cbOperatingSystem_itemStateChanged(final ItemEvent event) {
	    switchUserAndPasswordPanel();
	    fillDataMover();
		if (event.getStateChange() == ItemEvent.SELECTED) {
			changed = true;
		}
	}

	/**
	 * Toggling the lock saves the whole form at once through updateDB instead of waiting for
	 * Apply. The license check is consulted only while the box is being cleared, because the &&
	 * stops at a selected box.
	 */
	private void cbLockedForBackups_itemStateChanged(final ItemEvent event) {

		final ComponentLicCheck clc = new ComponentLicCheck();

		if (!getCbLockedForBackups().isSelected()
				&& !clc.licenseAllowsNewClient(parent, dbConnection)) {
			 updateDB();
		} else {
			boolean success = false;
			success = updateDB();
			if (!success) {
				return;
			}
			changed=true;
			if (showWarning){
				if (event.getStateChange() == ItemEvent.SELECTED) {
					showWarning = true;
				}
			}
		}
	}

	/**
	 * Options hold one port N or a range L-U, and the listener port must lie outside it. E.g.
	 * options 5000-5010 with port 5005 show the in-range message and return false; port 6000
	 * returns true; options 5010-5000 show the range message. Both fields empty return true at
	 * once.
	 */
	private boolean checkUserEntries() {
		try{
			final String sOptions = getTfStpdOptions().getText();
			final String sPort = getTfStpdPort().getText();
			boolean stpdOptionsIsEmpty = false;
			boolean stpdPortIsEmpty = false;
			int lowerVal = 0;
			int upperVal = 0;
			int portVal = 0;
			stpdOptionsIsEmpty = sOptions.length() == 0;
			stpdPortIsEmpty = sPort.length() == 0;
			if (stpdOptionsIsEmpty && stpdPortIsEmpty) {
				return true;
			}
			// A trailing dash such as "5000-" leaves an empty upper part, which fails parsing and
			// shows the STPD message; other text problems fall to the outer catch.
			if (!stpdOptionsIsEmpty) {
				final int i = getTfStpdOptions().getText().indexOf('-');
				try {
					if (i == -1) {
						lowerVal = Integer.valueOf(sOptions).intValue();
						upperVal = lowerVal;
					} else {
						lowerVal = Integer.valueOf(sOptions.substring(0, i)).intValue();
						upperVal = Integer.valueOf(sOptions.substring(i + 1)).intValue();
					}
				} catch (final NumberFormatException e) {
					ClientMessages.showInvalidSTPDMessage(this);
					return false;
				}
			}
			if (lowerVal > upperVal) {
				ClientMessages.showInvalidRangeMessage(this, lowerVal, upperVal);
				return false;
			}
			if (!stpdPortIsEmpty) {
				try {
					portVal = Integer.valueOf(sPort).intValue();
				} catch (final NumberFormatException e) {
					ClientMessages.showInvalidPortMessage(this);
					return false;
				}
			}
			// With no options, or a port below L or above U, the entries are valid; an empty port
			// stays 0, so with options 5000-5010 it passes.
			if (stpdOptionsIsEmpty || lowerVal > portVal || portVal > upperVal) {
				return true;
			}
			ClientMessages.showPortInRangeMessage(this, portVal);
		}catch(final Exception e){
			ClientMessages.showInvalidCharsMessage(this);
			return false;
		}
		return false;
	}

	/**
	 * Copies every control into the loaded Client, encrypts the changed passwords, stores it with
	 * updateClient and only then rewrites interfaces; a failed update returns before interfaces
	 * are touched.
	 */
	private boolean updateDB() {
		boolean success = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		client.setClientId(clientId);
		client.setName(sActClientName);
		client.setLocation((String)getCbLocationId().getSelectedItem());
		client.setAccessmode((String) getCbAccessMode().getSelectedItem());
		client.setOs((String) getCbOperatingSystem().getSelectedItem());
		client.setNetProt("TCPIP");
		client.setComment(getTfLastMessage().getText());
		client.setUserComment(getTfNotes().getText());

		// The client password is encrypted with encryptPWWithVersionMD5 only when typed in;
		// otherwise the value loaded with the client is sent back unchanged.
		if (isSesamPasswordChanged){
			final String s = PasswordController.getInstance().encryptPWWithVersionMD5(getTfClientPassword().getPassword());
			client.setSesamPasswd(s);
		}
		// A locked client is stored with permit "n", an active one with "y"; fillDialog checks the
		// lock box when permit starts with 'n'.
		if (getCbLockedForBackups().isSelected()) {
			client.setPermit("n");
		} else {
			client.setPermit("y");
		}

		if (useUserAndPasswordFields){
			final String source = getCryptKey().getText().trim();
			final String data = PasswordController.getInstance().encryptPW(source);
			client.setPassword(data);
			client.setUserName(getUserAccount().getText());
			client.setDataMover((String) getDataMoverCB().getSelectedItem());
		} else {
			client.setPassword(null);
			client.setUserName(null);
			client.setDataMover(null);
		}
		// Empty access and STPD options are stored as the text "null"; fillDialog turns "null"
		// back into an empty field only for the STPD options.
		String accessOptions = getTfAccessOptions().getText();
		if (StringUtils.isEmpty(accessOptions)){
		    accessOptions="null";
		}
		client.setAccessOptions(accessOptions);
		String stpdOptions= getTfStpdOptions().getText();
		if (StringUtils.isEmpty(stpdOptions)){
		    stpdOptions="null";
		}
		client.setStpdOptions(stpdOptions);
		client.setStpdPort(getTfStpdPort().getText());

		// Wake-on-LAN is stored as "1" or "0", and the MAC address is cleared when the box is off.
		final boolean useWol = getOptionsPanel().getCbUseWOL().isSelected();
		if (useWol) {
			client.setWolFlag("1");
			client.setMacAddress(getOptionsPanel().getTfMacAddress().getText());
		} else {
			client.setWolFlag("0");
			client.setMacAddress("");
		}
		// Any client that is not marked as vCenter gets the text "null" as server type, matching
		// how the VM fields below store empty values.
		if( getCbClientIsVCenterServer().isSelected()) {
			client.setVmServerType("vCenter");
		} else {
			client.setVmServerType("null");
		}
		// The VM name comes from the combo's DB data rather than its display item; empty names and
		// hosts, or an unchecked virtual box, are stored as "null".
		if (getVirtualClientCB().isSelected()) {
			String vmName =  (String) getVmNameCB().getDBData();
			if (vmName == null || vmName.isEmpty()) {
				vmName = "null";
			}
			client.setVmName(vmName);
			String vmHost = (String) getVmHostCB().getSelectedItem();
			if (vmHost == null || vmHost.isEmpty()) {
				vmHost = "null";
			}
			client.setVmHost(vmHost);
		} else {
			client.setVmName("null");
			client.setVmHost("null");
		}
		client.setUpdate(true);
		success = getDataAccess().updateClient(client);
		if (!success) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return success;
		}
		// Interfaces linked to task events are deleted first; the pane text is then split on
		// whitespace and each name missing from the stored interface list is queued as an insert
		// in one transaction. E.g. "eth0 eth1" with eth0 already stored inserts only eth1. The
		// stored list is read once before the loop.
		if (isInterfaceChanged){
			isInterfaceChanged=false;
			getDataAccess().deleteInterfacesByTaskEvents(clientId);
			final StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane().getText());
			final Vector<Markable> vTransaction = new Vector<Markable>();
			final Vector<String> interfaceDBVector = new Vector<String>();
			final Interface [] storedInterfaces = getDataAccess().getInterfaces();
			while(smallString.hasMoreTokens()){
				boolean mustInsert = true;
				final Interface interFace = new Interface();
				interFace.setClientId(clientId);
				final String iName =smallString.nextToken();
				if (iName !=null){
					interFace.setIName(iName);
					interFace.setInsert(true);
					for (final Interface storedInterface :storedInterfaces){
						if (storedInterface.getIName().equals(iName)){
							mustInsert = false;
						}
					}
					if (mustInsert){
						vTransaction.add(interFace);
					}
				}
			}
			//			 execute the transaction:
			success = getDataAccess().executeTransaction(vTransaction);
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// After a successful save a vCenter client is handed to bufferVSphereServer.
		if (success) {
			if(client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
				getDataAccess().bufferVSphereServer(client);
			}
		}
		return success;
	}

	/**
	 * The STPD port field and its labels are shown only when the client has at least one hardware
	 * drive; with none they keep the options panel's defaults.
	 */
	private void checkDrive() {
		int cnt = 0;
		cnt = getDataAccess().getDriveNumsCountFromHwDrives(clientId);
		if (cnt > 0) {
				getTfStpdPort().setEnabled(true);
				getTfStpdPort().setVisible(true);
				getOptionsPanel().getLblStpdPort().setVisible(true);
				getOptionsPanel().getLblListenPort().setVisible(true);
		}
	}

	/**
	 * Same field as getTfClientName, but reached through the getter that does not create the main
	 * panel.
	 */
	private JTextField getClientName() {
		return getClientDialogMainPanel().getTfClientName();
	}

	/**
	 * The vCenter box is visible only for platforms "WNT" and "UNIX".
	 */
	private void switchCbServerTypeVCenter() {
		if (sPlatform==null) {
			return;
		}
		final boolean b = sPlatform.equals("WNT") || sPlatform.equals("UNIX");
		getCbClientIsVCenterServer().setVisible(b);
	}

	/**
	 * Picks how the data mover list is refilled from the selected OS: null or "LINUX" insert the
	 * client name after the blank entry and keep the selection; two OS values move the client name
	 * to the front and select it; two others put it first and select it; any other OS only reloads
	 * the list.
	 */
	private void fillDataMover() {
		final String sOs = (String)getCbOperatingSystem().getSelectedItem();
		if (sOs==null) {
			updateDataMoverCBWithoutSelect(getClientName().getText());
		} else 	if (sOs.equals("LINUX")){
			updateDataMoverCBWithoutSelect(getClientName().getText());
		} else 	if (sOs.equals("OES-Linux")){
			updateDataMoverCB(getClientName().getText());
		} else 	if (sOs.equals("ESX-Server")){
			updateDataMoverCB(getClientName().getText());
		} else 	if (sOs.equals("Citrix XenServer")){
			fillDataMoverWithWNTOsCB(getClientName().getText());
		} else 	if (sOs.equals("Marathon everRun")){
			fillDataMoverWithWNTOsCB(getClientName().getText());
		} else {
			fillDataMoverModel();
		}
	}

	/**
	 * Reloads the list, puts the name first unless the list already has it, and selects it;
	 * fillDialog calls this with the stored data mover so it stays selectable even when the query
	 * no longer returns it.
	 */
	private void updateDataMoverCB(final String clientName) {
		fillDataMoverModel();
		if (clientName==null) {
			return;
		}
		if (!dataMoverCBModel.contains(clientName)) {
			dataMoverCBModel.add(0, clientName);
		}
		getDataMoverCB().setSelectedItem(clientName);
	}

	/**
	 * Index 1 is right after the blank entry that fillDataMoverModel adds first; the selection
	 * read after the reload is set again after the insert.
	 */
	private void updateDataMoverCBWithoutSelect(final String clientName) {
		fillDataMoverModel();
		final Object item = getDataMoverCB().getSelectedItem();
		dataMoverCBModel.add(1, clientName);
		getDataMoverCB().setSelectedItem(item);
	}

	private void fillDataMoverWithWNTOsCB(final String clientName) {
		fillDataMoverModel();
		dataMoverCBModel.add(0, clientName);
		getDataMoverCB().setSelectedItem(clientName);
	}

	/**
	 * The list always starts with an empty entry. Three OS values, or platform WNT or UNIX with
	 * the vCenter box checked, load clients with Unix or Windows OS; all other cases load only
	 * Unix clients. A null result leaves just the empty entry.
	 */
	private void  fillDataMoverModel() {

		Client [] clients = null;
		dataMoverCBModel.clear();
		final String sOs = (String)getCbOperatingSystem().getSelectedItem();

		if (sOs != null && sOs.equals("ESX-Server")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		}  else  if (sOs != null && sOs.equals("Citrix XenServer")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		}  else if (sOs != null && sOs.equals("Marathon everRun")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if ((sPlatform.equals("WNT") || sPlatform.equals("UNIX")) && getCbClientIsVCenterServer().isSelected()) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else {
			clients = getDataAccess().getClientsWithUnixOS();
		}
		dataMoverCBModel.addElement("");
		if (clients != null ) {
			for (final Client s : clients) {
				dataMoverCBModel.addElement(s.getName());
			}

		}
	}

	private void fillVmNameModel(final String name) {
		if (name == null || name.isEmpty()) {
			final Vector<VMwithDC> v = new Vector<VMwithDC>();
			final VMwithDC vMwithDS = new VMwithDC("/");
			v.addElement(vMwithDS);
			getVmNameCB().setData(v);
			getVmNameCB().setSelectedIndex(0);
			return;
		}
		boolean changeUserPassword = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final Client[] clients = getDataAccess().getClientsByName(name);
		final Client client = (clients != null && clients.length > 0) ? clients[0] : null;
		if (client == null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		Vector<VMwithDC> vVMs = null;
		String url = "https://" + client.getName() + "/sdk";
		String user = client.getUserName();
		String password = client.getPassword();
		// The loop repeats only after a login prompt; the first attempt that does not fail on
		// login falls through to the return at its end.
		while (true) {
			try {

				vVMs = new Vector<VMwithDC>(
						getVSDataAccess().getAllVirtualMachineNamesWithItsDataCenter(
								url, user, password));
				// Credentials entered after a failed login are stored on the host client once a
				// later attempt succeeds, so later lookups use them.
				if (changeUserPassword) {
					client.setUserName(user);
					client.setPassword(password);
					getDataAccess().updateClient(client);
				}

			} catch (final InvalidLogin e) {
				String title, msg;
				Object[] o;
				title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
				msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
				final String decryptedPassword = PasswordController.getInstance().decryptPW(password);
				o = JXOptionPane.showPasswordDialogWithUser(null, title, msg,
						user, decryptedPassword);
				user = (String) o[0];
				password = String.valueOf((char[]) o[1]);
				password = PasswordController.getInstance().encryptPW(password);
				final int option = (Integer) o[2];
				if (option == JOptionPane.CANCEL_OPTION) {
					return;
				}
				changeUserPassword = true;
				continue;
			} catch (final InvocationTargetException e2) {
				String title, msg;
				Object[] o;
				if (e2.getCause() instanceof InvalidLogin) {
					title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
					msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
					final String decryptedPassword = PasswordController.getInstance().decryptPW(password);
					o = JXOptionPane.showPasswordDialogWithUser(this, title, msg,user, decryptedPassword);
					user = (String) o[0];
					password = String.valueOf((char[]) o[1]);
					password = PasswordController.getInstance().encryptPW(password);
					final int option = (Integer) o[2];
					if (option == JOptionPane.CANCEL_OPTION) {
						return;
					}
					changeUserPassword = true;
					continue;
				} else {
					ExceptionHandler.handleException(e2);
				}
			} catch (final Exception e2) {
				ExceptionHandler.handleException(e2);
			}
			if (vVMs != null) {
				getVmNameCB().setData(vVMs);
				getVmNameCB().setSelectedIndex(0);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}
	}

	/**
	 * Adds an empty entry and then the names of all clients whose server type is "vCenter"; it
	 * appends without clearing and is called once per opened window.
	 */
	private void fillVMHostModel() {
		final Client[] clients = getDataAccess().getAllClients();
		vmHostCBModel.addElement("");
		for (final Client c : clients) {
			if (c.getVmServerType() != null && c.getVmServerType().equals("vCenter")) {
				vmHostCBModel.addElement(c.getName());
			}
		}
	}

	/**
	 * Created on first use with this dialog's connection and then kept in the static field for all
	 * dialogs.
	 */
	public CajoVSphereAccess getVSDataAccess() {
		if (_vsDataAccess == null) {
			_vsDataAccess = new CajoVSphereAccess(getServerConnection());
		}
		return _vsDataAccess;
	}

	/**
	 * Order matters: the platform and the lists are loaded before any selection, the client is
	 * read again, the controls are set, and the item listeners are added only at the end so
	 * loading does not trigger their handlers. A missing id or client logs a warning and closes
	 * the dialog.
	 */
	private void fillDialog() {
		if (clientId == null || clientId.isEmpty()) {
			sesamLogger.warn("ClientDialog.fillDialog: Can't get data for sClientID '" + clientId + "'");
			doDisposeAction();
			return;
		}
		sPlatform = getDataAccess().getPlatformByClientId(clientId);
		final String[] names = getDataAccess().getNamesFromLocations();
		platformTypCBModel.setItems(names);
		final String []ids = getDataAccess().getIdsFromLocations();
		location_idCBModel.setItems(ids);
		final String[] oss;
		oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
		osCBModel.setItems(oss);
		client = getDataAccess().getClient(clientId);
		fillVMHostModel();
		if (client == null) {
			sesamLogger
					.warn("ClientDialog.fillDialog: Can't get data for client '" + client + "'");
			doDisposeAction();
			return;
		}
		// A location that can't be read is ignored, leaving the location name combo unselected
		// while the id combo still gets the stored id.
		Location location = null;
		try{
			location = getDataAccess().getLocation(client.getLocation());
		} catch (final Exception e){
			// do nothing
		}
		getCbLocationId().setSelectedItem(client.getLocation());
		getCbOperatingSystem().setSelectedItem(client.getOs());
		getTfLastMessage().setText(client.getComment());
		getTfNotes().setText(client.getUserComment());
		// A stored client password is shown as placeholder text, not decrypted; it is replaced in
		// the database only if the user types in the field.
		if (client.getSesamPasswd() != null && client.getSesamPasswd().length() > 0 ) {
			getTfClientPassword().setText("dummy");
		}

		getTfClientPassword().addCaretListener(aSymCaret);
		getTfClientName().addCaretListener(aSymCaret);
		getCbAccessMode().setSelectedItem(client.getAccessmode());
		if (location != null) {
			getCbLocation().setSelectedItem(location.getName());
		}

		getTfSbcVersion().setText(client.getSbcVersion());
		getTfSesamVersion().setText(client.getSesamVersion());
		final String s = client.getPermit();
		if (s != null && s.length() > 0 && s.charAt(0) == 'n') {
			getCbLockedForBackups().setSelected(true);
		}
		getTfAccessOptions().setText(client.getAccessOptions());
		getTfStpdOptions().setText("null".equals(client.getStpdOptions()) ? "" : client.getStpdOptions());
		getTfStpdPort().setText(client.getStpdPort());
		final String data = client.getPassword();

		// A stored password of null, "null" or "NULL" clears both fields; any other value is
		// decrypted into both the crypt key and repeat fields so they match until edited.
		if(data == null || data.equals("NULL") || data.equals("null")){
			getCryptKey().setText("");
			getRepeat().setText("");
		} else if (data != null && data.length() > 0){
			final String source = PasswordController.getInstance().decryptPW(data);
			getCryptKey().setText(source);
			getRepeat().setText(source);
		}
		getUserAccount().setText(client.getUserName());
		getDataMoverCB().setSelectedItem(client.getDataMover());

		// Interface names are joined with a space after each, e.g. eth0 and eth1 give "eth0 eth1
		// ", the form updateDB splits again.
		final Interface[] infos = getDataAccess().getInterfaces(clientId);
		String Tokens = "";
		if (infos != null){
			for (final Interface info : infos){
				Tokens = Tokens + info.getIName()+" ";
			}
		}
		getInterfaceTextPane().setText(Tokens);
		getMainPanel().getTfClientName().setText(client.getName());

		if (client.getWolFlag() !=null){
			final boolean b =  client.getWolFlag().equals("1");
			getOptionsPanel().getTfMacAddress().setText(client.getMacAddress());
			getOptionsPanel().getCbUseWOL().setSelected(b);
		}
		if (client.getVmServerType() != null && client.getVmServerType().equals("vCenter")) {
			getCbClientIsVCenterServer().setSelected(true);
		}
		// A client with a stored VM host is shown as virtual: the host is selected with the item
		// listener removed, the VM list is loaded for that host and the stored VM is picked
		// explicitly.
		if (client.getVmHost() != null && !client.getVmHost().equals("null")) {
			getVirtualClientCB().setSelected(true);
			getVmHostCB().removeItemListener(aSymItem);
			getVmHostCB().setSelectedItem(client.getVmHost());
			getVmHostCB().addItemListener(aSymItem);
			fillVmNameModel(client.getVmHost());
			getVmNameCB().setSelectedElement(client.getVmName());
		} else {
			getVirtualClientCB().setSelected(false);
			getClientDialogMainPanel().setVirtualClientConfigEnabled(false);
		}
		getOptionsPanel().getCbUseWOL().addItemListener(aSymItem);
		getCbLocation().addItemListener(aSymItem);
		getCbAccessMode().addItemListener(aSymItem);
		getCbOperatingSystem().addItemListener(aSymItem);
		getCbLockedForBackups().addItemListener(aSymItem);
		getCbClientIsVCenterServer().addItemListener(aSymItem);
		getDataMoverCB().addItemListener(aSymItem);
		getVmHostCB().addItemListener(aSymItem);
		getVirtualClientCB().addItemListener(aSymItem);
		// These need the loaded OS, platform and vCenter box, so they run last; updateDataMoverCB
		// puts the stored data mover back into the freshly built list.
		switchUserAndPasswordPanel();
		switchCbServerTypeVCenter();
		updateDataMoverCB(client.getDataMover());
	}

	/**
	 * Sends the saved settings to the node through executeSMConfigClient: sync "S", no timestamp
	 * or sender, the current name, OS, location id and access mode, and "via_nameserver" as
	 * address. Whatever is returned is logged after the user is told the update is handled.
	 */
	private void remoteShell() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final String sName = sActClientName;
		String sIPAdresse = "";
		final String sOS = (String) getCbOperatingSystem().getSelectedItem();
		final String sLocation = (String) getCbLocationId()
				.getSelectedItem();
		final String sAccessMode = (String) getCbAccessMode()
				.getSelectedItem();
		if (sIPAdresse.equals("")) {
			sIPAdresse = "via_nameserver";
		}
		final String sync = "S"; // sync
		final String timestamp = ""; // no last set
		final String nodeName = sName;
		final String os = sOS;
		final String location = sLocation;
		final String address = sIPAdresse;
		final String mode = sAccessMode;
		final String sender = ""; // no sender
		final ExeDataAccess access = new ExeDataAccess(dbConnection);
		final String retVal = access.executeSMConfigClient(sync, timestamp, nodeName,
				os, location, address, mode, sender);
		ClientMessages.showUpdateIsHandledMessage(this,sName);
		sesamLogger.info(retVal);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Expects a tree whose selected node holds the client id as a numeric icon value; 0 shows a
	 * parse error. Loaders and drives are always counted, then tasks, command events and tasks
	 * using the client as data mover until a reference is found; any reference hands the delete to
	 * ClientDelDialog.
	 */
	private void deleteFromDB() {
		final String itemName = tabTree.getSelectedNodeString();
		final String iconValue = tabTree.getSelectionPathNode().getIconValue();
		if (Integer.parseInt(iconValue) == 0) {
			ClientMessages.showParsErrMessage(this,itemName);
			return;
		}
		boolean references = false;
		int count = 0;
		count = getDataAccess().getHwLoadersCount(iconValue);
		if (count > 0) {
			references = true;
		}
		count = getDataAccess().getHwDrivesCountByClientId(iconValue);
		if (count > 0) {
			references = true;
		}
		if (!references) {
			count = getDataAccess().getTasksCountByClientId(iconValue);
			if (count > 0) {
				references = true;
			}
		}
		if (!references){
			count = getDataAccess().getCountCommandEventsByHost(iconValue);
			if (count > 0) {
				references = true;
			}
		}
		if (!references){
			final String[] tasksWithClientAsDataMover =
				getDataAccess().getTasksWithClientAsDataMover(itemName);
			if (tasksWithClientAsDataMover!= null && tasksWithClientAsDataMover.length >0){
				references = true;
			}
		}
		if (references) {
			final ClientDelDialog clientDelDlg = new ClientDelDialog(parent, itemName, iconValue, dbConnection);
			clientDelDlg.setVisible(true);
		} else {
			final String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
			final String string2 = LocalStrings.getString("ClientDialog.Button_No");
			final Object[] options = { string1, string2 };
			int n;
			// When events refer to the client they are listed first, and on yes their interface
			// names are set to null before the interfaces, the client and the tree node are
			// removed.
			final String[][] data = getDataAccess().getEvents2DimArrayByClientId(clientId);
			if (data != null) {
				final EventsDialog  delDriveTaskEventDialog = new EventsDialog("test", data, null, null, null);
				delDriveTaskEventDialog.setVisible(true);
				n = delDriveTaskEventDialog.getAnswer();
				if (n==JOptionPane.YES_OPTION){
					getDataAccess().updateAllEventsSetINameToNullByClientId(clientId);
					boolean success = getDataAccess().deleteInterfaces(clientId);
					success = getDataAccess().deleteClient(clientId);
					tabTree.removeCurrentNode();
					doDisposeAction();
				}
			}  else {
				n = JXOptionPane.showOptionDialog(frame,	LocalStrings.getString("ClientDialog.Dialog_Want_To_Delete"),
						                                    LocalStrings.getString("ClientDialog.Dialog_Delete_Client"),
						                                    JOptionPane.YES_NO_OPTION,
						                                    JOptionPane.QUESTION_MESSAGE, null,
						                                    options,
						                                    string2);

				if (n == JOptionPane.YES_OPTION) {
					boolean success = getDataAccess().deleteInterfaces(clientId);
					success = getDataAccess().deleteClient(clientId);
					tabTree.removeCurrentNode();
					doDisposeAction();
				}
			}
			if (n == JOptionPane.YES_OPTION) {
				boolean success = getDataAccess().deleteInterfaces(clientId);
				success = getDataAccess().deleteClient(clientId);
				doDisposeAction();
			}
		}

	}

	/**
	 * Clears the three access flags and sets them again from platform, OS and the vCenter box
	 * while rearranging the tabs: platform "NETWARE" drops options and shows the access tab; an OS
	 * that NetwareMode accepts keeps options at index 1 and titles the access tab by OS; WNT shows
	 * access only for vCenter; "ESX-Server" drops options; anything else drops access and restores
	 * options.
	 */
	private void switchUserAndPasswordPanel() {

		final String sOs = (String)getCbOperatingSystem().getSelectedItem();
		sesamLogger.debug("ClientDialog.switchUserAndPasswordPanel: platform: " + sPlatform + " os: " + sOs);
		useUserAndPasswordFields = false;
		useUserAndPasswordForVCenterFields =false;
		useUserAndPasswordForNetAppFields = false;
		if (sPlatform != null) {
			if (sPlatform.equals("NETWARE")) {
			    useUserAndPasswordFields = true;
				// JTabbedPane.add with a component that is already a tab moves it to the end, so
				// these calls reorder the tabs rather than add duplicates.
				getJTabbedPane().remove(optionsPanel);
				getJTabbedPane().add(getUserAndPasswordPanel());
				getJTabbedPane().setTitleAt(
	                    getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
	                    LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"));
			} else {
				final NetwareMode mode = new NetwareMode();
			    final boolean isNetwareBased = mode.checkNetwareMode(sOs);
			    if (isNetwareBased)  {
			    	useUserAndPasswordFields = true;
			    	getJTabbedPane().add(optionsPanel, 1);
			        getJTabbedPane().setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					getJTabbedPane().add(getUserAndPasswordPanel());
				    // Index 2 is the access tab here because options was just put at index 1 and
				    // the access tab added after it.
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
			    		getJTabbedPane().setTitleAt(
		                        getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
		                        LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"));

			        } else if (getCbClientIsVCenterServer().isSelected()) {
			        	useUserAndPasswordFields = true;
			        	useUserAndPasswordForVCenterFields = true;
			        	getUserAndPasswordPanel().useVCenterMode();
			    		getJTabbedPane().add(getUserAndPasswordPanel());
			    		getJTabbedPane().setTitleAt(
		                        getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
		                        LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
			        } else {
			    		getJTabbedPane().setTitleAt(
		                        getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
		                        LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
			    		getUserAndPasswordPanel().useNovellMode();
			        }
			    } else {
			    	if (sPlatform.equals("WNT")) {
				    	if (getCbClientIsVCenterServer().isSelected() ) {
							useUserAndPasswordFields = true;
			        		useUserAndPasswordForVCenterFields = true;
				        	getUserAndPasswordPanel().useVCenterMode();
				    		getJTabbedPane().add(getUserAndPasswordPanel());
				    		getJTabbedPane().setTitleAt(
			                        getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
			                        LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
			    		}else{
							useUserAndPasswordFields = false;
							getJTabbedPane().remove(getUserAndPasswordPanel());
			    		}
			    	} else if (sOs.equals("ESX-Server")) {
						useUserAndPasswordFields = true;
						getJTabbedPane().remove(optionsPanel);
			        	getUserAndPasswordPanel().useEsxServerMode();
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(
			                    getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
			                    LocalStrings.getString("ClientDialog.JTabbedPanel_Esx_Server_Access"));
				    } else {
						useUserAndPasswordFields = false;
						getJTabbedPane().remove(getUserAndPasswordPanel());
						getJTabbedPane().add(optionsPanel, 1);
						getJTabbedPane().setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
			    	}
				}
			}
			getJTabbedPane().repaint();
		}
	}

	/**
	 * The title may be one that switchUserAndPasswordPanel set for the current OS rather than the
	 * one given when the tab was created.
	 */
	public String getTitleOfActiveTab() {
		return getJTabbedPane().getTitleAt(getJTabbedPane().getSelectedIndex());
	}
}
