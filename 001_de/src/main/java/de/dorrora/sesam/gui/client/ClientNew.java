/*
 * Modal dialog that collects the data for a new backup client, checks it, stores it through
 * ClientDataAccess, runs the server-side client configuration command and then offers to open a
 * TaskDialog for the new client. The constructor builds three tabs: the main panel, an
 * absolute-layout options panel, and a NetwarePanel for user, password and data mover. It fills
 * the combo boxes, makes the initial selections and registers listeners only afterwards. Platform
 * and OS changes refill the OS and data mover lists and add, remove or retitle tabs. Create and Ok
 * run the checks, then insertDB and remoteShell, and add a tree node. The `changed` flag decides
 * whether a save happens at all, and `useUserAndPasswordFields` decides which checks run and which
 * fields are stored.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.combobox.ListExComboBox;
import com.vmware.vim25.InvalidLogin;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoVSphereAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.common.NetwareMode;
import de.dorrora.sesam.gui.common.SesamConstants;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.sesam.gui.common.info.VMwithDC;
import de.dorrora.sesam.gui.common.vsphere.VMServer;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.DefaultStringComboBoxModel;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * All widgets except the options panel are reached through getters that delegate to the lazily
 * created ClientDialogMainPanel or NetwarePanel. The listeners compare event sources with `==`, so
 * each getter has to return the same instance on every call.
 */
public class ClientNew extends JDialog {

	private static final long serialVersionUID = -3065813288718990246L;

	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Filled from SesamConstants.PLATFORM_TYPES in the constructor; its selection drives
	 * fillOsComboBox, fillDataMoverModel and the tab layout.
	 */
	private StringComboBoxModel platformTypCBModel = new StringComboBoxModel();
	private StringComboBoxModel accessModeCBModel = new StringComboBoxModel();
	/**
	 * Cleared and refilled by fillOsComboBox with the OS names stored for the selected platform.
	 */
	private StringComboBoxModel betriebSystemCBModel = new StringComboBoxModel();
	private StringComboBoxModel standortCBModel = new StringComboBoxModel();
        /**
         * Filled once by fillVMHostModel: a leading empty entry, then the names of clients whose
         * VM server type is "vCenter".
         */
        private StringComboBoxModel vmHostCBModel = new StringComboBoxModel();
	/**
	 * Rebuilt by fillDataMoverModel with a leading empty entry; the fillDataMover helpers may also
	 * insert the typed client name.
	 */
	private DefaultStringComboBoxModel dataMoverCBModel = new DefaultStringComboBoxModel();
	/**
	 * Uses a null layout, so its children are placed with setBounds. It is removed or reinserted
	 * as tab index 1 depending on platform and OS.
	 */
	private JPanel optionsPanel = new JPanel();
	private JButton firewallBitmap = new JButton();
	private JLabel stpdOptionsLabel = new JLabel();
	private JLabel accessOptionLabel = new JLabel();
	private JTextField accessOptions = new JTextField();
	private JTextField stpdOptions = new JTextField();
	private JLabel firewallLabel = new JLabel();
	/**
	 * Created on first use by getUserAndPasswordPanel. Its useXxxMode calls switch which fields
	 * and labels it shows for the chosen OS.
	 */
	private NetwarePanel userAndPasswordPanel;

	// Verbindung auf den Clientobject
	private Client client = new Client();
	/**
	 * Null when only the two-argument constructor is used; Create then skips adding a tree node,
	 * and applyNode stays null.
	 */
	private TabTree treePanel;
	/**
	 * Starts as "0" in the constructor. The five-argument constructor and the location combo
	 * overwrite it, and insertDB and remoteShell read it.
	 */
	private String locationID;
	/**
	 * Set by typing, by caret moves in the name field, and by changes to the data mover or the
	 * vCenter checkbox. When it is false, Create and Apply save nothing and report success.
	 */
	private boolean changed = false;
	/**
	 * Set by any caret update in the client password field, including a click into it. While it is
	 * true, checkInputFields requires the repeat field to match.
	 */
	private boolean isSesamPasswordChanged = false;
	private boolean isExpertMode = true;
	/**
	 * When true, checkInputFields checks the crypt key, its repeat and the data mover, and
	 * insertDB stores user, password and data mover. The two switch methods recompute it on each
	 * platform or OS change.
	 */
	private boolean useUserAndPasswordFields = true;
	/**
	 * These two flags only pick which wording checkRepeatIsSameLikeCryptKey uses.
	 * switchUserAndPasswordPanel resets them before setting one of them again.
	 */
	private boolean useUserAndPasswordForVCenterFields = false;
	private boolean useUserAndPasswordForNetAppFields = false;

	/**
	 * Set by insertDB to the highest stored client id plus one; Apply deletes the client and
	 * interface rows under this id before inserting again.
	 */
	private String clientId = "";
	/** clients Knote vom ClientDialogTree */
	private IconNode parentNode;

        private String sTitle = null;
        private LocalDBConns dbConnection;
        private CajoVSphereAccess _vsDataAccess;
	private Frame parent;
	private ClientDialogMainPanel mainPanel;
	private ClientDataAccess dataAccess = null;
	/**
	 * The name that the data mover helpers last added to dataMoverCBModel, so the next call can
	 * remove it before adding the current name.
	 */
	private String lastInsertedClient = null;
	private DefaultButtonPanel buttonPanel = null;
	/**
	 * Built once. The int codes are passed unchanged to DefaultButtonPanel, which decides the
	 * buttons; Ok, Apply, Cancel, Create and Delete are fetched from it.
	 */
	public DefaultButtonPanel getButtonPanel() {
		if (buttonPanel == null) {
			int[] buttons = {6, 4, 3, 1, 2, 5};
			buttonPanel = new DefaultButtonPanel(buttons);
		}
		return buttonPanel;
	}
	/**
	 * The tree node returned when Create adds the client; provideTaskCreationForClient selects it
	 * before opening the TaskDialog.
	 */
	private IconNode applyNode;
	
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * The order of steps matters: the models are attached and filled, and the initial platform, OS
	 * and access mode are selected, before registerListeners runs. As a result those
	 * setSelectedItem calls don't reach SymAction or setDefaultAccessMode and don't set `changed`.
	 */
	public ClientNew(Frame parent, LocalDBConns dbConnection) {

		super(parent);
		this.dbConnection = dbConnection;
		setModal(true);

		getContentPane().setLayout(new BorderLayout());
		setSize(640, 520);
		setVisible(false);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		tabbedPane.add(getMainPanel());

		//Register and fill all comboboxes
		getCbPlatform().setModel(platformTypCBModel);
		getCbAccessMode().setModel(accessModeCBModel);
		getCbOperatingSystem().setModel(betriebSystemCBModel);
		getCbLocation().setModel(standortCBModel);
                getVmHostCB().setModel(vmHostCBModel);


		// The access mode combo is visible only when the default expert option is exactly "1"; a
		// null or any other value hides it.
		String callArg = DefaultsAccess.getDefaultExpertOpt(null);

		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		// Accessmode nur im Expertenmodus sichtbar
		if (callArg == null) {
			getCbAccessMode().setVisible(false);
		} else {
			if (callArg.equals("1")) {
				getCbAccessMode().setVisible(true);
			} else {
				getCbAccessMode().setVisible(false);
			}
		}

		// With no layout manager, each child is placed by the setBounds calls that follow.
		optionsPanel.setLayout(null);
		tabbedPane.add(optionsPanel);
		optionsPanel.setBounds(2, 27, 538, 254);
		optionsPanel.setVisible(false);
		firewallBitmap.setBorderPainted(false);
		optionsPanel.add(firewallBitmap);
		firewallBitmap.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		firewallBitmap.setBounds(10, 10, 111, 230);
		stpdOptionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		stpdOptionsLabel.setText(LocalStrings
				.getString("ClientDialog.Label_STPD_Options"));
		optionsPanel.add(stpdOptionsLabel);
		stpdOptionsLabel.setForeground(Color.black);
		stpdOptionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		stpdOptionsLabel.setBounds(132, 68, 148, 22);
		accessOptionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		accessOptionLabel.setText(LocalStrings
				.getString("ClientDialog.Label_Acces_Options"));
		optionsPanel.add(accessOptionLabel);
		accessOptionLabel.setForeground(Color.black);
		accessOptionLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		accessOptionLabel.setBounds(132, 43, 148, 22);
		optionsPanel.add(accessOptions);
		accessOptions.setBounds(290, 43, 235, 22);
		accessOptions.setToolTipText(LocalStrings
				.getString("ClientDialog.Tooltip_accessOptions"));
		optionsPanel.add(stpdOptions);
		stpdOptions.setBounds(290, 68, 235, 22);
		stpdOptions.setToolTipText(LocalStrings
				.getString("ClientDialog.Tooltip_stpdOptions"));
		firewallLabel.setHorizontalAlignment(SwingConstants.CENTER);
		firewallLabel.setText(LocalStrings
				.getString("ClientDialog.Label_Firewall_Settings"));
		firewallLabel.setOpaque(true);
		optionsPanel.add(firewallLabel);
		firewallLabel.setBackground(Color.gray);
		firewallLabel.setForeground(Color.white);
		firewallLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE,
				SepFont.DEFAULT_SIZE));
		firewallLabel.setBounds(132, 18, 392, 22);
		// At this point the tabs are main panel, options and user/password in that order; the
		// three setTitleAt calls below rely on indices 0, 1 and 2.
		tabbedPane.add(getUserAndPasswordPanel());
		getDataMoverCB().setModel(dataMoverCBModel);
		// The platform and OS models are still empty here, so both selections are null and
		// fillDataMoverModel takes its last branch, listing only Unix clients.
		fillDataMoverModel();
                fillVMHostModel();
		// getHost returns the name of the client with id "0", or null if none is found, and it
		// becomes the initial data mover.
		getDataMoverCB().setSelectedItem(getHost());
		tabbedPane.setSelectedComponent(mainPanel);
		tabbedPane.setTitleAt(0, LocalStrings
				.getString("ClientNew.JTabbedPanel_Client"));
		tabbedPane.setTitleAt(1, LocalStrings
				.getString("ClientDialog.JTabbedPanel_Options"));
		tabbedPane.setTitleAt(2, LocalStrings
				.getString("ClientDialog.JTabbedPanel_Netware_Access"));

		// Platform:
		platformTypCBModel.setItems(SesamConstants.PLATFORM_TYPES);
		// Acess-Mode:
		accessModeCBModel.setItems(SesamConstants.ACCESS_MODES);

		// Löschen-Button ist ausgeblendet im Dialog zum Neuanlegen des Clients
		getDelete().setVisible(false);
		getCreate().setVisible(true);
		// The client password field is enabled only when the clipped value "client_password" is
		// exactly "1"; any other value, or none, disables it.
		String clientPW = ClipHandler.getClipped("client_password");

		if (clientPW != null) {
			if (clientPW.equals("1")) {
				getMainPanel().enableClientPassword(true);
			} else
				getMainPanel().enableClientPassword(false);
		}else
			getMainPanel().enableClientPassword(false);

		// Defaultwert = CTRL:
		getCbAccessMode().setSelectedItem("CTRL");
		// Plattform des Servers vorauswählen:
		getCbPlatform().setSelectedItem(setOSCBItem());
		// setOSCBItem maps the platform of client "0" ("WNT" becomes "Windows") so that it matches
		// a combo entry. The OS list then has to be filled by hand, because no listener is
		// registered yet to react to the platform selection.
		fillOsComboBox();
		// Apply stays disabled until Create has run once, since Apply replaces rows under the
		// clientId that Create stored.
		getButtonPanel().getApply().setEnabled(false);
		firewallBitmap.setIcon(SesamIconsFactory.getImageIcon("/images/firewall.gif"));

		// Restores the bounds saved by doDisposeAction on an earlier close; when none are stored,
		// the dialog is centred.
		if (!Placer.retrieveBounds(this)) {
			centerScreen();
		}
		registerListeners();
		// Both run once here to lay out the tabs and the vCenter checkbox for the initial
		// selection, because the listeners were not active when those selections were made.
		switchNetwareMode();
		switchCbServerTypeVCenter();
		// Queued on the event thread, so the focus request runs after the events already pending,
		// such as those that show the modal dialog.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				getTfClientName().requestFocus();
			}
		});
		//by default we always create the client at the main location 
		locationID = "0";
	}

	private JTabbedPane getJTabbedPane() {
		return tabbedPane;
	}

	/**
	 * A single SymAction, SymKey, SymItem and SymCaret instance each serve several sources and
	 * dispatch on event.getSource().
	 */
	private void registerListeners() {
		SymAction lSymAction = new SymAction();
		getCbOperatingSystem().addActionListener(lSymAction);
		getCbOperatingSystem().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				setDefaultAccessMode(e);
			}
		});
		getCbPlatform().addActionListener(lSymAction);
		getOk().addActionListener(lSymAction);
		getApply().addActionListener(lSymAction);
		getCancel().addActionListener(lSymAction);
		getCreate().addActionListener(lSymAction);

		SymAncestor lSymAncestor = new SymAncestor();
		getCbLocation().addAncestorListener(lSymAncestor);

		SymKey aSymKey = new SymKey();
		getTfClientName().addKeyListener(aSymKey);
		getCryptKey().addKeyListener(aSymKey);
		getRepeat().addKeyListener(aSymKey);
		getUserAccount().addKeyListener(aSymKey);

		SymItem lSymItem = new SymItem();
		getCbClientIsVCenterServer().addItemListener(lSymItem);
		getDataMoverCB().addItemListener(lSymItem);
                getVmHostCB().addItemListener(lSymItem);
                getVirtualClientCB().addItemListener(lSymItem);

		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);

		SymCaret aSymCaret = new SymCaret();
		getTfClientPassword().addCaretListener(aSymCaret);
		getTfClientName().addCaretListener(aSymCaret);

		// Replacing the document rejects any inserted string that contains '@' as a whole (a
		// pasted "a@b" inserts nothing) and shows a message instead.
		getUserAccount().setDocument(new PlainDocument() {
			@Override
			public void insertString(int offs, String str, AttributeSet attributes)
					throws BadLocationException {
				if (str.contains("@")) {
				    ClientMessages.showInvalidCharMessage(null, '@', '\\');
				} else {
					super.insertString(offs, str, attributes);
				}
			}
		});
	}

	private JPasswordField getCryptKey() {
		return getUserAndPasswordPanel().getCryptKey();
	}

	private JPasswordField getRepeat() {
		return getUserAndPasswordPanel().getRepeat();
	}

	private JTextField getUserAccount() {
		return getUserAndPasswordPanel().getUserAccount();
	}

	/**
	 * The server itself is taken to be the client with id "0"; the result is its name, or null
	 * when that client can't be loaded.
	 */
	private String getHost() {
		String clientId = "0";
		return getClientName(clientId);
	}

	private String getClientName(String clientId) {
		Client client = getDataAccess().getClient(clientId);
		if (client != null) {
			return client.getName();
		}
		return null;
	}

	/**
	 * Delegates to the main constructor first, so all widgets exist before the title and tree
	 * state are set. The title includes the server name unless no-master mode is active.
	 */
	ClientNew(Frame parent, String locationName, String actLocationID,
			TabTree actTreePanel, LocalDBConns dbConnection) {
		this(parent, dbConnection);

		this.parent = parent;
		if(ServerConnectionManager.isNoMasterMode()){
			sTitle = LocalStrings.getString("ClientNew.Title_New_Client_")+locationName;
		}else{
			sTitle = LocalStrings.getString("ClientNew.Title_New_Client_")+locationName
						+ LocalStrings.getString("ClientNew.Title_Server_")
						+dbConnection.serverName+"]";
		}
		setTitle(sTitle);
		setName(LocalStrings.getString("ClientNew.Title"));

		// Overrides the "0" default from the main constructor, so the new client is stored under
		// the location the dialog was opened for.
		locationID = actLocationID;
		// Instanzen
		treePanel = actTreePanel;
		// Clientsknote des aktuelle Standortbaumes
		parentNode = treePanel.getSelectionPathNode();
	}

	/**
	 * Example: on a 1920 by 1080 screen, a 640 by 520 dialog is placed at (640, 280).
	 */
	private void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
				(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Caret events fire on every caret move, not only on text edits, so these flags can be set
	 * without the text changing.
	 */
	private class SymCaret implements CaretListener {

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

	/**
	 * Routes action events by source. The platform and OS combos fire through here when their
	 * selection is set in code as well as when the user picks an item.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();
			if (object == getCbPlatform())
				platform_actionPerformed(event);
			else if (object == getCbOperatingSystem())
				os_actionPerformed(event);
			else if (object == getOk())
				Ok_actionPerformed(event);
			else if (object == getApply())
				Apply_actionPerformed(event);
			else if (object == getCancel())
				Cancel_actionPerformed(event);
			else if (object == getCreate())
				Create_actionPerformed(event);
		}
	}

	/**
	 * platformsTypCB_actionPerformed getrigger, wenn im platformsTypCB Element
	 * selectiert wird.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private void platform_actionPerformed(ActionEvent event) {
		fillOsComboBox();
		fillDataMover();
	}

	/**
	 * betriebSystemCB_actionPerformed getrigger, wenn im betriebSystemCB Element
	 * selectiert wird. Zu beachten ist, das ->verschiedene Platformen ->
	 * Betriebssysteme zur Auswahl stehen
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private void os_actionPerformed(ActionEvent event) {
		switchNetwareMode();
		fillDataMover();
	}

	/**
	 * Called for both the DESELECTED and SELECTED item events. Swing delivers the selection of the
	 * new item last, so the access mode matches the newly chosen OS: PROXY for the four OS values
	 * named in the condition, CTRL for all others.
	 */
	@SuppressWarnings("unused")
	private void setDefaultAccessMode(ItemEvent e) {
		String os = (String) e.getItem();
		String accessMode = null;
		if (os.equals("Citrix XenServer") || os.equals("ESX-Server") || os.equals("NetApp")
				|| os.equals("NETWARE")) {
			getCbAccessMode().setSelectedItem("PROXY");
		} else {
			getCbAccessMode().setSelectedItem("CTRL");
		}

	}

	/**
	 * Only five OS values change the data mover list here; for any other OS it is left as it is.
	 */
	private void fillDataMover() {
		// Ob der Client DataMover ist, abhängig vom gewähltem Betriebssystem
		// ermitteln:
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		// For this OS the typed name is appended at the end without being selected, so an earlier
		// data mover choice stays selected.
		if ("LINUX".equals(sOs)) {
			// Eigene Clientbezeichnung als DataMover anbieten
			updateDataMoverCBWithoutSelect(getTfClientName().getText());
		} else if ("OES-Linux".equals(sOs)) {
			// Eigene Clientbezeichnung als DataMover anbieten
			updateDataMoverCB(getTfClientName().getText());
		} else if ("ESX-Server".equals(sOs)) {
			// Eigene Clientbezeichnung als DataMover anbieten
			updateDataMoverCB(getTfClientName().getText());
		} else if ("Citrix XenServer".equals(sOs)) {
			// For the last two OS values the typed name is put first and selected. When the name
			// field is empty, the empty string is selected, so the server host (client "0") is
			// selected instead.
			fillDataMoverWithWNTOsCB(getTfClientName().getText());
			Object o = getDataMoverCB().getSelectedItem();
			if (o == null || ((String) o).length() == 0) {
				getDataMoverCB().setSelectedItem(getHost());
			}
		} else if ("Marathon everRun".equals(sOs)) {
			fillDataMoverWithWNTOsCB(getTfClientName().getText());
			Object o = getDataMoverCB().getSelectedItem();
			if (o == null || ((String) o).length() == 0) {
				getDataMoverCB().setSelectedItem(getHost());
			}
		}
	}

	/**
	 * fillDataMoverModel rebuilds the list from the database, so the removal below only hits an
	 * existing client whose name equals the previously inserted one. The current name is then put
	 * at index 0 and selected.
	 */
	private void fillDataMoverWithWNTOsCB(String clientName) {
		fillDataMoverModel();
		// Letzten Eintrag (dieses Objektes) löschen:
		if ((getLastInsertedClient() != null)
				&& (dataMoverCBModel.contains(getLastInsertedClient()))) {
			dataMoverCBModel.removeElement(getLastInsertedClient());
		}

		dataMoverCBModel.add(0, clientName);
		setLastInsertedClient(clientName);

		getDataMoverCB().setSelectedItem(clientName);
	}
	
	/**
	 * Precondition: the platform stored for client "0" is not null, since equals is called on it.
	 */
	private String setOSCBItem(){
		String clientId = "0";
		String result = getDataAccess().getPlatformByClientId(clientId);
		if(result.equals("WNT")){
			result = "Windows";
		}
		return result;
	}

	/**
	 * Example: platform "Windows" queries the OS list stored under "WNT", because the stored
	 * platform key differs from the combo label. Any platform other than the four handled leaves
	 * the OS list empty.
	 */
	private void fillOsComboBox() {

		String sPlatform = (String) getCbPlatform().getSelectedItem();
		betriebSystemCBModel.clear();

		if (sPlatform.equals("UNIX")) {
			String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
			betriebSystemCBModel.setItems(oss);
			getCbOperatingSystem().setSelectedItem("LINUX");

		} else if (sPlatform.equals("VMS")) {
			String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
			betriebSystemCBModel.setItems(oss);
			getCbOperatingSystem().setSelectedItem("VAX");
		} else if (sPlatform.equals("Windows")) {
			String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(
					"WNT");
			betriebSystemCBModel.setItems(oss);
			getCbOperatingSystem().setSelectedItem("Windows Server 2003");
		} else if (sPlatform.equals("NETWARE")) {
			String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
			betriebSystemCBModel.setItems(oss);
			getCbOperatingSystem().setSelectedItem("NetWare");
		}
		// This runs after the OS selection above and its item listener, so the access mode shows
		// CTRL after every refill of the OS list.
		if (!accessModeCBModel.isEmpty()) {
			getCbAccessMode().setSelectedItem("CTRL");
		}
	}

	/**
	 * Ok_actionPerformed getrigger, wenn Ok gedruckt wurde. Der Aufruf der
	 * jDialog::doDisposeAction setzt voraus, das der Client zuvor persistiert
	 * wurde.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private void Ok_actionPerformed(ActionEvent event) {
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (Create_actionPerformed(event)) {
                    getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    doDisposeAction();
                }
		getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Apply_actionPerformed getrigger, wenn Apply gedruckt wurde.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private boolean Apply_actionPerformed(ActionEvent event) {
		boolean success = false;
		if (changed) {
			success = checkInputFields();
			changed = false;
			if (success) {
				try {
					// An SQLException from the delete is ignored, so the insert is still
					// attempted.
					deleteDBLastEntry(clientId);
				} catch (SQLException e1) {
				}
				success = insertDB();
			}
			if (success)
				success = remoteShell();
			if (success) {
				provideTaskCreationForClient();
			}
		} else {
			success = true;
		}
		getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                CenterArea.getInstance().refreshTreeOfActiveTab();
                return success;
	}

	/**
	 * Create_actionPerformed getrigger, wenn Create gedruckt wurde.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private boolean Create_actionPerformed(ActionEvent event) {
                boolean success;
		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (changed) {
			success = checkDMAndClientDiffersForAccessModeProxy();
			if (success)
				success = checkInputFields();
			if (success)
				success = insertDB();
			if (success)
				success = remoteShell();

			// The node is added under parentNode with the id that insertDB set on `client`;
			// `changed` is cleared only here, so a failed Create keeps the edits pending.
			if (success && treePanel != null) {
				String id = client.getClientId();
				String clientName = getTfClientName().getText();
				applyNode = treePanel.addObject(parentNode, clientName, "client", id);
				changed = false;
			}
			if (success) {
				provideTaskCreationForClient();
			}
		} else {
			success = true;
		}
		getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		getButtonPanel().getApply().setEnabled(true);
                CenterArea.getInstance().refreshTreeOfActiveTab();
		return success;
	}

	/**
	 * In PROXY mode the data mover has to be a different machine. Example: client name "srv1" with
	 * data mover "srv1" shows a warning, switches to the user and password tab and returns false.
	 * An unselected (null) data mover passes this check.
	 */
	private boolean checkDMAndClientDiffersForAccessModeProxy() {
		boolean retVal = true;
		String accessMode = (String) getCbAccessMode().getSelectedItem();
		if (accessMode.equals("PROXY")) {
			String client = getTfClientName().getText();
			String dm = (String) getDataMoverCB().getSelectedItem();
			// Precondition: the access mode combo has a selection, since equals is called on it.
			if (dm != null && client.equals(dm)) {
				String message = LocalStrings
						.getString("ClientDialog.Message_invalid_datamover_for_accessmode_proxy")
						+ "\n"
						+ LocalStrings
								.getString("ClientDialog.Message_dm_and_client_must_be_different")
						+ "\n\n"
						+ LocalStrings.getString("ClientDialog.Message_select_another_datamover");
				String title = LocalStrings
						.getString("ClientDialog.Titel_invalid_datamover");
				JXOptionPane.showMessageDialog(this, message, title,
						JXOptionPane.WARNING_MESSAGE);
				retVal = false;
				tabbedPane.setSelectedComponent(getUserAndPasswordPanel());
				getUserAndPasswordPanel().getDataMoverCB().requestFocus();
			}
		}
		return retVal;
	}

	/**
	 * Queued on the event thread, so the question shows after the current handler returns. After
	 * Ok, the dialog has already been disposed by then.
	 */
	private void provideTaskCreationForClient() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				Component parentComponent = ClientNew.this;
				Object message = LocalStrings.getString("ClientNew.Dialog_Want_New_Task");
				String title = LocalStrings.getString("ClientNew.Dialog_Task_For_New_Client_")
						+ client.getName();
				int optionType = JXOptionPane.YES_NO_OPTION;
				int messageType = JXOptionPane.QUESTION_MESSAGE;
				Icon icon = null;
				String yes = LocalStrings.getString("Dialog.Button_Yes");
				String no = LocalStrings.getString("Dialog.Button_No");
				Object[] options = { yes, no };
				// "No" is the preselected answer, so pressing Enter does not open the task dialog.
				Object initialValue = no;
				int reply = JXOptionPane.showOptionDialog(parentComponent, message,
						title, optionType, messageType, icon, options, initialValue);
				if (reply == JXOptionPane.OK_OPTION) {
					if (applyNode != null)
						treePanel.setSelectionNodeByIconNode(applyNode);
					TaskDialog dialog = new TaskDialog(parent, "", treePanel, dbConnection,
							"", client.getName());
					dialog.setModal(true);
					dialog.setVisible(true);
				}
			}
		});
	}

	/**
	 * Cancel_actionPerformed getrigger, wenn Cancel gedruckt wurde.
	 * 
	 * @param event
	 *            ActionEvent
	 */
	private void Cancel_actionPerformed(ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Es wird überprüft, ob
	 * 
	 * <ul>
	 * <li>der Clientname bereits exisitert</li>
	 * <li>im Passwort- bzw. Wiederholpassworkfeld min. 1 Zeichen nicht vorhanden
	 * ist ( abhängig vom Betriebssystem - nur unix muss keinen Datamover - und
	 * damit kein Passwort haben)</li>
	 * <li>das password und passwantwordRepeat übereinstimmen</li>
	 * <li>der Interfacename</li>
	 * </ul>
	 * 
	 * .<br>
	 * 
	 * @return boolean
	 */
	private boolean checkInputFields() {
		boolean isFilled = false;
		// Check Clientname already existing
		boolean exists = clientNameAlreadyExisting();
		if (exists)
			return false;
		if (useUserAndPasswordFields) {
			isFilled = checkCryptKeyIsFilled();
			if (!isFilled)
				return false;
			isFilled = checkRepeatCryptKeyIsFilled();
			if (!isFilled)
				return false;
			boolean isSame = checkRepeatIsSameLikeCryptKey();
			if (!isSame)
				return false;
			boolean isSelected = isADataMoverSelected();
			if (!isSelected)
				return false;
		}

		// check sesam password
		if (isSesamPasswordChanged) {
			// Compares the two password fields as strings; both empty counts as equal.
			String sesamPasswd = String.valueOf(getTfClientPassword().getPassword());
			String sesamRepeatPasswd = String.valueOf(getTfRepeatPassword().getPassword());
			if (!sesamPasswd.equals(sesamRepeatPasswd)) {
				JXOptionPane
						.showMessageDialog(
								this,
								LocalStrings
										.getString("ClientNew.Dialog_Please_enter_the_password")
										+ LocalStrings
												.getString("ClientDialog.Dialog_In_fields_")
										+ LocalStrings
												.getString("ClientDialog.Label_Client_password_opt")
										+ LocalStrings.getString("ClientDialog.Label_And_")
										+ LocalStrings
												.getString("ClientDialog.Label_Repeat_password"),
										LocalStrings
												.getString("ClientNew.Dialog_Please_enter_the_password"),
										JXOptionPane.ERROR_MESSAGE);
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

		// Returns false when a typed interface name is already stored for some client.
		boolean insertAllowed = checkInterfaces();
		if (!insertAllowed)
			return false;

		// Returns true when the name is empty, so the result is negated here.
		boolean clientNameIsEmpty = checkEmptyClientName();
		if (clientNameIsEmpty)
			return false;

		return true;
	}

	/**
	 * Only an exact empty string counts as empty, so a name of spaces passes. On failure the main
	 * tab and the name field get focus after the message.
	 */
	private boolean checkEmptyClientName() {
		boolean clientNameIsEmpty = false;
		String sName = getTfClientName().getText();
		if (sName.equals(""))
			clientNameIsEmpty = true;
		if (clientNameIsEmpty) {
			JXOptionPane.showMessageDialog(ClientNew.this,
					LocalStrings.getString("ClientNew.Dialog_Enter_Client_name"),
					LocalStrings.getString("ClientNew.Dialog_Sesam"),
					JXOptionPane.INFORMATION_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setSelectedComponent(getMainPanel());
					getTfClientName().requestFocus();
				}
			});
		}
		return clientNameIsEmpty;
	}

	/**
	 * The interface pane is split on whitespace, and each token is compared with every stored
	 * interface name. Example: text "a b c" where "b" is stored shows one message naming b's
	 * owner, the pane becomes "a ", and c is dropped, because once a clash is found no later token
	 * is kept.
	 */
	private boolean checkInterfaces() {
		boolean insertAllowed = true;
		Interface[] storedInterfaces = getDataAccess().getInterfaces();
		StringTokenizer smallString = new StringTokenizer(getInterfaceTextPane()
				.getText());
		StringBuffer sb = new StringBuffer();
		while (smallString.hasMoreTokens()) {
			String iName = smallString.nextToken();
			if (iName != null) {
				for (Interface storedInterface : storedInterfaces) {
					if (storedInterface.getIName().equals(iName)) {
						insertAllowed = false;
						String clientName = getClientName(storedInterface.getClientId());
						Component parentComponent = ClientNew.this;
						String message = String
								.format(LocalStrings.getString("ClientNew.Message_Interface_already_used"),iName,clientName);										
						String title = LocalStrings.getString("ClientNew.Dialog_Sesam");
						int messageType = JXOptionPane.INFORMATION_MESSAGE;
						JXOptionPane.showMessageDialog(parentComponent, message, title,
								messageType);
					}
				}
				// Tokens are collected only up to the first clash, so the rewritten pane holds
				// just the names before it.
				if (insertAllowed) {
					sb.append(iName);
					sb.append(" ");
				}

			}
		}
		if (!insertAllowed) {
			getInterfaceTextPane().setText(sb.toString());
			getInterfaceTextPane().requestFocus();
		}
		return insertAllowed;
	}

	/**
	 * Applies only when no data mover, or an empty one, is selected. Example: platform UNIX with
	 * OS LINUX passes; platform NETWARE, or any OS other than LINUX, fails unless the OS is one of
	 * the two exempt values below.
	 */
	private boolean isADataMoverSelected() {
		// Abfrage, ob ein Datamover eingetragen wurde:
		String plattform;
		String os;

		if (getDataMoverCB().getSelectedItem() == null
				|| ((String) getDataMoverCB().getSelectedItem()).length() == 0) {
			plattform = (String) getCbPlatform().getSelectedItem();
			os = (String) getCbOperatingSystem().getSelectedItem();

			if ((plattform.toUpperCase().equals("NETWARE")
					|| !os.equals("LINUX"))) {

				// These two OS values pass without a data mover.
				if (os.equals("ESX-Server")
						|| os.equals("NetApp"))
					return true;

				JXOptionPane.showMessageDialog(ClientNew.this, LocalStrings
						.getString("ClientNew.Dialog_Select_DataMover"), LocalStrings
						.getString("ClientNew.Dialog_Titel_Select_DataMover"),
						JXOptionPane.ERROR_MESSAGE);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tabbedPane.setSelectedComponent(getUserAndPasswordPanel());
						getDataMoverCB().requestFocus();
					}
				});

				return false;
			}
		}
		return true;

	}

	/**
	 * Compares the raw field texts without trimming. The message names the vCenter password field,
	 * the field of the OS value checked in the second branch, or the plain password field.
	 */
	private boolean checkRepeatIsSameLikeCryptKey() {
		if (!getRepeat().getText().equals(getCryptKey().getText())) {
			if (useUserAndPasswordForVCenterFields)
				JXOptionPane
						.showMessageDialog(
								ClientNew.this,
								LocalStrings
										.getString("ClientNew.Dialog_Enter_New_Password")
										+ LocalStrings
												.getString("ClientNew.Dialog_In_field_vcenter_password")
										+ LocalStrings
												.getString("ClientNew.Dialog_And_field_repeat_password"),
								LocalStrings
										.getString("ClientNew.Dialog_Please_enter_the_password"),
								JXOptionPane.ERROR_MESSAGE);
			else if (useUserAndPasswordForNetAppFields
					|| getCbOperatingSystem().getSelectedItem().equals("NetApp"))
				JXOptionPane
						.showMessageDialog(
								ClientNew.this,
								LocalStrings
										.getString("ClientNew.Dialog_Enter_New_Password")
										+ LocalStrings
												.getString("ClientNew.Dialog_In_field_netapp_password")
										+ LocalStrings
												.getString("ClientNew.Dialog_And_field_repeat_password"),
								LocalStrings
										.getString("ClientNew.Dialog_Please_enter_the_password"),
								JXOptionPane.ERROR_MESSAGE);
			else
				JXOptionPane
						.showMessageDialog(
								ClientNew.this,
								LocalStrings
										.getString("ClientNew.Dialog_Enter_New_Password")
										+ LocalStrings
												.getString("ClientNew.Dialog_In_field_password")
										+ LocalStrings
												.getString("ClientNew.Dialog_And_field_repeat_password"),
								LocalStrings
										.getString("ClientNew.Dialog_Please_enter_the_password"),
								JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setSelectedComponent(getUserAndPasswordPanel());
					getRepeat().requestFocus();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Fails only when the trimmed key is longer than one character and the repeat is empty.
	 * Example: key "ab" with an empty repeat fails here, while key "a" with an empty repeat passes
	 * here and is caught by the equality check that follows.
	 */
	private boolean checkRepeatCryptKeyIsFilled() {
		if ((getCryptKey().getText().trim().length() > 1)
				&& (getRepeat().getText().length() < 1)) {
			JXOptionPane
					.showMessageDialog(
							ClientNew.this,
							LocalStrings
									.getString("ClientNew.Dialog_Enter_New_Password")
									+ LocalStrings
											.getString("ClientNew.Dialog_In_field_repeat_password"),
							LocalStrings
									.getString("ClientNew.Dialog_Please_enter_the_password"),
							JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setSelectedComponent(getUserAndPasswordPanel());
					getRepeat().requestFocus();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * The crypt key is required only on platform NETWARE; other platforms may leave it empty,
	 * subject to the repeat checks.
	 */
	private boolean checkCryptKeyIsFilled() {
		if ((getCbPlatform().getSelectedItem().equals("NETWARE"))
				&& (getCryptKey().getText().trim().length() < 1)) {
			JXOptionPane.showMessageDialog(ClientNew.this, LocalStrings
					.getString("ClientNew.Dialog_Enter_New_Password"),
					LocalStrings.getString("ClientNew.Enter_New_Password"),
					JXOptionPane.ERROR_MESSAGE);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					tabbedPane.setSelectedComponent(getUserAndPasswordPanel());
					getCryptKey().requestFocus();
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Exact, case-sensitive match against every stored client name; returns true (and shows a
	 * message) on a duplicate.
	 */
	private boolean clientNameAlreadyExisting() {
		String newName = getTfClientName().getText();
		String[] clientNames = getDataAccess().getClientNames();

		for (String name : clientNames) {
			if (newName.equals(name)) {
				JXOptionPane.showMessageDialog(
						ClientNew.this,
						LocalStrings.getString("ClientNew.Dialog_Client_Name")
								+ newName
								+ LocalStrings
										.getString("ClientNew.Dialog_Enter_A_Different_Name"),
						LocalStrings.getString("ClientNew.Dialog_Sesam"),
						JXOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		}
		return false;
	}

	/**
	 * insertDB versucht ein Clientobject mitsamt der Interfacemap zu persistieren
	 * 
	 * @return boolean
	 */
	private boolean insertDB() {
		boolean success = false;
		ComponentLicCheck clc = new ComponentLicCheck();
		if (!(clc.licenseAllowsNewClient(parent, dbConnection))) {
			return false;
		}

		// Erzeugung der neuen clientId:
		clientId = "0";
		// Example: if the highest stored id is "41", the new client gets "42".
		clientId = getDataAccess().getMaxClientIdFromClients();
		Integer ln = new Integer(clientId);
		int i = ln.intValue() + 1;
		ln = new Integer(i);
		clientId = ln.toString();

		client.setClientId(clientId);
		client.setName(getTfClientName().getText());
		client.setLocation(locationID);
		// A fixed interim comment is stored; remoteShell later reloads the client and compares its
		// comment with this text.
		client.setComment(LocalStrings.getString("ClientNew.Dialog_Interim_Entry"));
		client.setUserComment(getTfNotes().getText());

		// The client password is stored only in encrypted form, even when the field is empty.
		String s = PasswordController.getInstance().encryptPWWithVersionMD5(getTfClientPassword().getPassword());
		client.setSesamPasswd(s);

		client.setNetProt("TCPIP");
        client.setOs((String) getCbOperatingSystem().getSelectedItem());
        client.setAccessmode((String) getCbAccessMode().getSelectedItem());
        
		// User, encrypted crypt key and data mover are stored only when the current platform or OS
		// uses the user and password tab.
		if (useUserAndPasswordFields) {
			String source = getCryptKey().getText().trim();

			PasswordController passwordController = PasswordController.getInstance();
			String data = passwordController.encryptPW(source);
			
			client.setPassword(data);
			client.setUserName(getUserAccount().getText());
			client.setDataMover((String) getDataMoverCB().getSelectedItem());
		}
		// Access and stpd options come from the options tab.
		if (isExpertMode) {
			client.setAccessOptions(accessOptions.getText());
			client.setStpdOptions(stpdOptions.getText());
		}
		// Checked "locked for backups" stores permit "n"; otherwise "y".
		if (getCbLockedForBackups().isSelected())
			client.setPermit("n");
		else
			client.setPermit("y");
		if (getCbClientIsVCenterServer().isSelected()) {
			client.setVmServerType("vCenter");
		} else {
			client.setVmServerType(null);
		}

		// For a virtual client, an empty or null VM name or host is stored as the literal text
		// "null".
		if(getVirtualClientCB().isSelected()){
                    String vmName = (String)getVmNameCB().getDBData();
                    if(vmName == null || vmName.isEmpty()){
                        vmName = "null";
                    }
                    client.setVmName(vmName);
                    String vmHost = (String)getVmHostCB().getSelectedItem();
                    if(vmHost == null || vmHost.isEmpty()){
                        vmHost = "null";
                    }
                    client.setVmHost(vmHost);
                }

		client.setInsert(true);
		// Interfaces are written only after the client row has been inserted.
		success = getDataAccess().insertClient(client);
		// Nach dem erfolgreichen Einfügen des Clients werden seine 
		// interfaces eingetragen:
		if (success) {
			StringTokenizer smallString = new StringTokenizer(
					getInterfaceTextPane().getText());
			// Names already stored are skipped silently here; checkInputFields has already
			// reported them and removed them from the pane.
			Interface[] storedInterfaces = getDataAccess().getInterfaces();
			while (smallString.hasMoreTokens()) {
				boolean mustInsert = true;
				Interface interFace = new Interface();
				interFace.setClientId(clientId);
				String iName = smallString.nextToken();
				if (iName != null) {
					interFace.setIName(iName);
					for (Interface storedInterface : storedInterfaces) {
						if (storedInterface.getIName().equals(iName)) {
							mustInsert = false;
						}
					}
					// `success` holds the result of the last interface insert attempted, or the
					// client insert when none is attempted.
					if (mustInsert) {
						success = getDataAccess().insertInterface(interFace);
					}
				}
			}
		}
		// Runs whenever the server type is "vCenter", after the insert attempt.
		if(client.getVmServerType()!=null && client.getVmServerType().equals("vCenter")){
			getDataAccess().bufferVSphereServer(client);
		}
		return success;
	}

	/**
	 * Deletes the rows with this client_id from the clients and interfaces tables through a fresh
	 * CajoDataAccess. The returned flag is that of the interfaces delete, and a
	 * NullPointerException in either call is caught.
	 */
	private boolean deleteDBLastEntry(String clientId) throws SQLException {

		boolean result = false;
		DataService trans = new CajoDataAccess(getServerConnection());
		try {
			String tableName = "clients";
			String columnName = "client_id";
			String columnValue = clientId;
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
			tableName = "interfaces";
			result = trans.deleteRow(tableName, columnName, columnValue).getFlag();
		} catch (NullPointerException e) {
			// Im gewünschten Fall ist keine NPE möglich
		}
		return result;
	}

        /**
         * Holds the comment read back by the last remoteShell call, or null.
         */
        String sResult = null;

	/**
	 * Runs the server's client configuration command for the new node with sync flag "S", empty
	 * timestamp and sender, and address "via_nameserver". The command output is logged, then
	 * `client` is reloaded from the database, so afterwards it is whatever record is stored under
	 * that id.
	 */
	private boolean remoteShell() {
            ExeDataAccess access = new ExeDataAccess(dbConnection);

            // Daten an den Server übergeben
            String sync = 	"S";
            String timestamp = "";
            String nodeName = getTfClientName().getText();
            String os = ((String) getCbOperatingSystem().getSelectedItem());
            String location = locationID;
            String address = "via_nameserver";
            String mode = (String) getCbAccessMode().getSelectedItem();
            String sender = "";

            String result = access.executeSMConfigClient(sync, timestamp, nodeName, os ,location, address, mode, sender);

            sesamLogger.info(result);

            // Veränderung des commentars zeigt, das ein schwerer Fehler aufgetreten
            // ist..
            client = getDataAccess().getClient(client.getClientId());
            // The reloaded comment is compared with the interim text insertDB stored; a changed
            // comment marks a serious error.
            sResult = null;
            if(client!=null)
                sResult = client.getComment();

            if (sResult == null)
                    return true;
            if (sResult.equals(LocalStrings.getString("ClientNew.Dialog_Interim_Entry")))
                    return true;

            return true;
        }

	/**
	 * Only ancestorAdded does anything: the location list is loaded once the location combo
	 * becomes part of a visible component tree.
	 */
	private class SymAncestor implements AncestorListener {
		@Override
		public void ancestorMoved(AncestorEvent event) {
		}

		@Override
		public void ancestorAdded(AncestorEvent event) {
			Object object = event.getSource();
			if (object == getCbLocation())
				standortCB_ancestorAdded(event);
		}

		@Override
		public void ancestorRemoved(AncestorEvent event) {
		}
	}

	/**
	 * Loads all location names and preselects the one for locationID. The item listener is added
	 * only after that preselection, so filling the list does not change locationID, and each call
	 * adds one more listener.
	 */
	private void standortCB_ancestorAdded(AncestorEvent event) {
		String[] names = getDataAccess().getNamesFromLocations();
		standortCBModel.setItems(names);
		// Aktuellen Standort vorauswählen:
		Location location = getDataAccess().getLocation(locationID);
		if (location != null) {
			getCbLocation().setSelectedItem(location.getName());
		}
		// ItemListener für die Standort ComboBox (standortCB) registrieren
		SymItem lSymItem = new SymItem();
		getCbLocation().addItemListener(lSymItem);
	}

	/**
	 * Routes typed keys to the name handler, or to the length limit shared by the crypt key,
	 * repeat and user account fields.
	 */
	private class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getTfClientName())
				name_keyTyped(event);
			else if (object == getCryptKey() || object == getRepeat()
					|| object == getUserAccount())
				cryptKey_keyTyped(event);
		}
	}

	/**
	 * The limit is measured on the crypt key even when typing in the repeat or user account field.
	 * Example: with a 27-character key, typing 'x' in the user account field beeps and is
	 * discarded, while Delete and Backspace still pass. `changed` is set in every case.
	 */
	private void cryptKey_keyTyped(KeyEvent event) {
		int i = getCryptKey().getText().length();
		char c = event.getKeyChar();
		changed = true;
		if (i >= 27 && c != '\u007f'
				&& c != KeyEvent.VK_BACK_SPACE) {
			getToolkit().beep();
			event.consume();
		}
	}

	/**
	 * keyTyped fires before the character is inserted, so characters rejected by StringControl are
	 * consumed, and the interface pane is mirrored from the name later via invokeLater, once the
	 * field holds the new text. The mirror overwrites anything typed into the interface pane.
	 */
	private void name_keyTyped(java.awt.event.KeyEvent event) {
		char c = event.getKeyChar();
		// Takes care not to type any character, which is illegal in a client name
		boolean invalidChar = StringControl.clientStringControl(c);
		if (invalidChar)
			event.consume();
		else
			changed = true;
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getInterfaceTextPane().setText(getTfClientName().getText());
				}
			});
		} catch (Exception ex) {
		}
	}

	/**
	 * Puts the given name at the top of a freshly rebuilt list and selects it as the client's own
	 * data mover.
	 */
	private void updateDataMoverCB(String clientName) {
		fillDataMoverModel();
		// Letzten Eintrag (dieses Objektes) löschen:
		if ((getLastInsertedClient() != null)
				&& (dataMoverCBModel.contains(getLastInsertedClient()))) {
			dataMoverCBModel.removeElement(getLastInsertedClient());
		}
		dataMoverCBModel.add(0, clientName);
		setLastInsertedClient(clientName);

		// Den eigenen Client als Datamover selektieren
		getDataMoverCB().setSelectedItem(clientName);
	}

	/**
	 * Like updateDataMoverCB but appends the name at the end and keeps the combo's current
	 * non-empty selection.
	 */
	private void updateDataMoverCBWithoutSelect(String clientName) {
		fillDataMoverModel();

		// Letzten Eintrag (dieses Objektes) löschen:
		if ((getLastInsertedClient() != null)
				&& (dataMoverCBModel.contains(getLastInsertedClient()))) {
			dataMoverCBModel.removeElement(getLastInsertedClient());
		}

		dataMoverCBModel.addElement(clientName);
		setLastInsertedClient(clientName);

		String item = (String) getDataMoverCB().getSelectedItem();
		if (item != null && !item.isEmpty())
			getDataMoverCB().setSelectedItem(item);
	}

	/**
	 * Dispatches item events by source; the location combo's listener is added later, in
	 * standortCB_ancestorAdded.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == getCbLocation()) {
				cbLocation_itemStateChanged(event);
			} else if (object == getDataMoverCB()) {
				dataMoverCB_itemStateChanged(event);
			} else if (object == getCbClientIsVCenterServer()) {
				cbClientIsVCenterServer_itemStateChanged(event);
			} else if (object == getVmHostCB()){
                                cbVMHostCB_itemStateChanged(event);
                        } else if( object == getVirtualClientCB()){
                            virtualClientCB_itemStateChanged(event);
                        }
		}
	}

    /**
     * Acts only when the virtual client box is checked while neither host nor VM is selected. The
     * host passed is then null, so the VM is looked up by client name without a server and its
     * host is selected from the result.
     */
    public void virtualClientCB_itemStateChanged(ItemEvent event){
        if(event.getStateChange() == ItemEvent.SELECTED){
            if(getVmHostCB().getSelectedItem() == null && getVmNameCB().getSelectedItem() == null){
                String clientName = getTfClientName().getText();
                String vmHost = (String)getVmHostCB().getSelectedItem();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                setSelectedVMByClientName(clientName, vmHost, true);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * On host selection, the VM list is reloaded from that host, then the VM matching the client
     * name is preselected without changing the host.
     */
    public void cbVMHostCB_itemStateChanged(ItemEvent event){
        if(event.getStateChange() == ItemEvent.SELECTED){
            String item = (String) event.getItem();
            fillVmNameModel(item);
            String clientName = getTfClientName().getText();
            setSelectedVMByClientName(clientName, item, false);
        }
    }

    /**
     * The first client stored under the host name builds the VMServer. The client name is resolved
     * to an IP address through DNS, with null when that fails. If the lookup finds a VM, its host
     * (when requested) and its name are selected.
     */
    private void setSelectedVMByClientName(String clientName, String vmHost, boolean selectHost) {
        VMServer vmServer = null;
        if(vmHost!=null && !vmHost.isEmpty()){
            Client client = getDataAccess().getClientsByName(vmHost)[0];
            String url = "https://"
                + client.getName()
                + "/sdk";

            String user = client.getUserName();
            String password = client.getPassword();
            vmServer = new VMServer(client);
        }
        String ip;
        try {
            ip = InetAddress.getByName(clientName).getHostAddress();
        } catch (UnknownHostException e) {
            ip = null;
        }
        VMData vmData = getDataAccess().getVMByClient(vmServer, clientName, ip);
        if (vmData != null) {
            if (selectHost) {
                getVmHostCB().setSelectedItem(vmData.getClient());
            }
            // Queued so the VM name is set after the events already pending, such as those from
            // the host selection above.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getVmNameCB().setSelectedItem(vmData.getVmName());
                }
            });
        }
    }

    /**
     * Called once from the constructor; the model is not cleared, so a second call would repeat
     * the entries.
     */
    private void fillVMHostModel() {
        Client[] clients = getDataAccess().getAllClients();
        vmHostCBModel.addElement("");
        for(Client client : clients){
            if(client.getVmServerType() != null && client.getVmServerType().equals("vCenter")){
                vmHostCBModel.addElement(client.getName());
            }
        }
    }
    /**
     * Loads the VM names of the given host through CajoVSphereAccess. An empty or null name sets a
     * single "/" entry instead.
     */
    private void fillVmNameModel(String name){
        String user;
        String password;

        // The URL is the host client's name with an https scheme and the sdk path; the stored user
        // and encrypted password are tried first.
        if(name!=null&&!name.isEmpty()){
            Vector<VMwithDC> vVMs = null;
            
            boolean changeUserPassword = false;
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            Client[] clients = getDataAccess().getClientsByName(name);
            Client client = clients != null && clients.length > 0 ? clients[0] : null;
            String url = "https://"
                + client.getName()
                + "/sdk";

            user = client.getUserName();
            password = client.getPassword();

            // Repeats until the list is read, the user cancels the login dialog, or an error other
            // than an invalid login ends the loop with the list unchanged.
            while (true) {
                try {
					vVMs = new Vector<VMwithDC>(getVSDataAccess().getAllVirtualMachineNamesWithItsDataCenter(
							url, user, password));
                    // After a successful retry with credentials entered in the dialog, they are
                    // written back to the host client record so later reads use them.
                    if(changeUserPassword){
                        client.setUserName(user);
                        client.setPassword(password);
                        getDataAccess().updateClient(client);
                    }
                    break;
                } catch (InvalidLogin e) {
                    // The stored password is decrypted to prefill the dialog; the entry is
                    // encrypted again before the next attempt, and o[2] carries the button that
                    // was pressed.
                    String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
                    String msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
                    String decryptedPassword = PasswordController.getInstance().decryptPW(password);
                    Object[] o = JXOptionPane.showPasswordDialogWithUser(null,
                            title, msg, user, decryptedPassword);
                    user = (String)o[0];
                    password = String.valueOf((char[])(char[])o[1]);
                    password = PasswordController.getInstance().encryptPW(password);
                    int option = (Integer)o[2];
                    if (option == JXOptionPane.CANCEL_OPTION) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                    changeUserPassword = true;
                } catch (InvocationTargetException e2) {
                    // A login failure wrapped in an InvocationTargetException is handled like a
                    // direct InvalidLogin; any other cause is reported and ends the loop.
                    if (e2.getCause() instanceof InvalidLogin) {
                        String title = LocalStrings.getString("PanelBrowser_Dialog_vsphere_authentification");
                        String msg = LocalStrings.getString("PanelBrowser.Message_Authorisation_failed");
                        String decryptedPassword = PasswordController.getInstance().decryptPW(password);
                        Object[] o = JXOptionPane.showPasswordDialogWithUser(this,
                                title, msg, user, decryptedPassword);
                        user = (String)o[0];
                        password = String.valueOf((char[])(char[])o[1]);
                        password = PasswordController.getInstance().encryptPW(password);
                        int option = (Integer)o[2];
                        if (option == JXOptionPane.CANCEL_OPTION) {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                        changeUserPassword = true;
                    } else {
                        ExceptionHandler.handleException(e2);
                        break;
                    }
                } catch (Exception e2) {
                    ExceptionHandler.handleException(e2);
                    break;
                }
            }
            // On success the first VM is selected.
            if (vVMs != null) {
                getVmNameCB().setData(vVMs);
                getVmNameCB().setSelectedIndex(0);
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            Vector<VMwithDC> v = new Vector<VMwithDC>();
            VMwithDC vMwithDS = new VMwithDC("/");
            v.addElement(vMwithDS);

            getVmNameCB().setData(v);
            getVmNameCB().setSelectedIndex(0);
        }
    }

	/**
	 * Maps the chosen location name to its id; if no id is found, the previous locationID is kept.
	 */
	private void cbLocation_itemStateChanged(ItemEvent event) {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			String name = (String) getCbLocation().getSelectedItem();
			String id = getDataAccess().getLocationIdByName(name);
			// Eventuell kann nichts gefunden werden..:
			if (id != null) {
				locationID = id;
			}
		}
	}

	/**
	 * Recomputes the tabs and password flags, then rebuilds the data mover list: on Windows or
	 * UNIX with the box checked it holds both Unix and Windows clients. When the box is checked
	 * and no data mover is selected, the typed client name is added if missing and selected.
	 */
	private void cbClientIsVCenterServer_itemStateChanged(ItemEvent event) {
		switchUserAndPasswordPanel();
		fillDataMoverModel();
		changed = true;

		// Ohne gewählten Datamover den Client selbst als Datamover vorschlagen
		if (event.getStateChange() == ItemEvent.SELECTED
				&& getDataMoverCB().getSelectedItem() == null) {
			String dataMover = getTfClientName().getText();
			if (!dataMoverCBModel.contains(dataMover)) {
				dataMoverCBModel.addElement(dataMover);
			}
			getDataMoverCB().setSelectedItem(dataMover);
		}
	}

	/**
	 * Any data mover change counts as an edit that Create or Apply must save.
	 */
	private void dataMoverCB_itemStateChanged(ItemEvent event) {
		changed = true;
	}

	/**
	 * Lays out the tabs for the selected platform and OS. It sets only useUserAndPasswordFields,
	 * ignores the vCenter checkbox, and leaves the two wording flags as they are.
	 */
	void switchNetwareMode() {

		String sPlatform = (String) getCbPlatform().getSelectedItem();
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		sesamLogger.debug("ClientNew.switchNetwareMode: platform: " + sPlatform + " os: "
				+ sOs);

		if (sPlatform != null) {
			if (sPlatform.equals("NETWARE")) {
				useUserAndPasswordFields = true;
				if (isExpertMode) {
					// JTabbedPane.add on a panel that is already a tab moves it rather than
					// duplicating it, so these remove and add calls can run on every change.
					tabbedPane.remove(optionsPanel);
				}
				getUserAndPasswordPanel().useNovellMode();
				tabbedPane.add(getUserAndPasswordPanel());
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
						LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"));
			} else {
				NetwareMode mode = new NetwareMode();

				// For OS values that NetwareMode.checkNetwareMode accepts, both the options tab
				// (at index 1) and the user and password tab are shown, and the tab title and
				// panel mode follow the OS.
				boolean isNetwareBased = mode.checkNetwareMode(sOs);
				if (isNetwareBased) {
					useUserAndPasswordFields = true;
					if (isExpertMode) {
						tabbedPane.add(optionsPanel, 1);
						tabbedPane.setTitleAt(1,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					}
					tabbedPane.add(getUserAndPasswordPanel());
					
					if(sOs.equals("Citrix XenServer")){
						// Citrix XEN SERVER
						tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Citrix_xen_server"));
						getUserAndPasswordPanel().useXenMode();
					} else if (sOs.equals("Marathon everRun")) {
						tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Marathon_everRun"));
						getUserAndPasswordPanel().useMarathonEverrunMode();					
					} else if (sOs.equals("NetApp")) {
						//NetApp
						getUserAndPasswordPanel().useNetAppMode();
						tabbedPane.add(getUserAndPasswordPanel());
						tabbedPane.setTitleAt(
								tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"));
					} else {							
						tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
						getUserAndPasswordPanel().useNovellMode();
					}
				} else if (sOs.equals("ESX-Server")) {
					//ESX server
					useUserAndPasswordFields = true;
					if (isExpertMode)
						tabbedPane.remove(optionsPanel);
					getUserAndPasswordPanel().useEsxServerMode();
					tabbedPane.add(getUserAndPasswordPanel());
					tabbedPane.setTitleAt(
							tabbedPane.indexOfComponent(getUserAndPasswordPanel()),
							LocalStrings.getString("ClientDialog.JTabbedPanel_Esx_Server_Access"));
				} else {
					// Any other OS has no user and password tab, so insertDB stores no user,
					// password or data mover for it.
					useUserAndPasswordFields = false;
					tabbedPane.remove(getUserAndPasswordPanel());
					if (isExpertMode) {
						tabbedPane.add(optionsPanel, 1);
						tabbedPane.setTitleAt(1,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					}
				}
			}
			tabbedPane.repaint();
		}
	}

	/**
	 * Called from the constructor; the vCenter checkbox is shown only for platforms "Windows" and
	 * "UNIX". A null platform leaves it unchanged.
	 */
	private void switchCbServerTypeVCenter() {
		String sPlatform = (String) getCbPlatform().getSelectedItem();
		if (sPlatform == null) {
			return;
		}
		boolean b = sPlatform.equals("Windows")
				|| sPlatform.equals("UNIX");
		// Hiding the box does not clear it; insertDB reads isSelected either way.
		getCbClientIsVCenterServer().setVisible(b);
	}

	private NetwarePanel getUserAndPasswordPanel() {
		if (userAndPasswordPanel == null) {
			userAndPasswordPanel = new NetwarePanel();
		}
		return userAndPasswordPanel;
	}

	/**
	 * Closing through the window frame takes the same path as Cancel.
	 */
	private class SymWindow extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == ClientNew.this)
				ClientNew_windowClosing(event);
		}
	}

	private void ClientNew_windowClosing(WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Saves the bounds that the constructor restores through Placer.retrieveBounds; an exception
	 * while saving or disposing is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * @return the mainPanel
	 */
	private ClientDialogMainPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new ClientDialogMainPanel();
			mainPanel.setSize(new Dimension(528, 326));
		}
		return mainPanel;
	}

	/**
	 * The delegating getters below return the main panel's own widgets, which keeps the `==`
	 * source checks in the listeners working.
	 */
	private JComboBox getCbPlatform() {
		return getMainPanel().getCbPlatform();
	}

	private JTextField getTfClientName() {
		return getMainPanel().getTfClientName();
	}

	private JComboBox getCbLocation() {
		return getMainPanel().getCbLocation();
	}

	private JCheckBox getCbLockedForBackups() {
		return getMainPanel().getCbLockedForBackups();
	}

	private JCheckBox getCbClientIsVCenterServer() {
		return getMainPanel().getCbClientIsVCenterServer();
	}

	private JComboBox getCbOperatingSystem() {
		return getMainPanel().getCbOperatingSystem();
	}

	private JComboBox getCbAccessMode() {
		return getMainPanel().getCbAccessMode();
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

	private JTextPane getInterfaceTextPane() {
		return getMainPanel().getInterfaceTextPane();
	}

	/**
	 * Created on first use over the dialog's database connection and then shared by all queries.
	 */
	private ClientDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new ClientDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	private LocalDBConns getServerConnection() {
            return this.dbConnection;
        }

	/**
	 * @return the dataMoverCB
	 */
	private ListComboBox getDataMoverCB() {
		return getUserAndPasswordPanel().getDataMoverCB();
	}

	/**
	 * @return the lastInsertedClient
	 */
	private String getLastInsertedClient() {
		return lastInsertedClient;
	}

	/**
	 * @param lastInsertedClient
	 *            the lastInsertedClient to set
	 */
	private void setLastInsertedClient(String lastInsertedClient) {
		this.lastInsertedClient = lastInsertedClient;
	}

	private JButton getOk() {
		return getButtonPanel().getOk();
	}

	private JButton getApply() {
		return getButtonPanel().getApply();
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

	/**
	 * Picks the client list by OS, then platform. The first OS value lists Windows clients only;
	 * the next two, and Windows or UNIX clients with the vCenter box checked, list Unix and
	 * Windows clients; everything else lists Unix clients only.
	 */
	private void fillDataMoverModel() {
		Client[] clients = null;
		dataMoverCBModel.clear();
		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		String sPlatform = (String) getCbPlatform().getSelectedItem();
		if (sOs != null && sOs.equals("ESX-Server")) {
			clients = getDataAccess().getClientsWithWindowsOS();

		} else if (sOs != null && sOs.equals("Citrix XenServer")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
				
		} else if (sOs != null && sOs.equals("Marathon everRun")) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else if (sPlatform != null
				&& (sPlatform.equals("Windows") || sPlatform
						.equals("UNIX"))
				&& getCbClientIsVCenterServer().isSelected()) {
			clients = getDataAccess().getClientsWithUnixOSAndWindowsOS();
		} else {
			clients = getDataAccess().getClientsWithUnixOS();
		}
		// The leading empty entry lets "no data mover" be selected; a null client list leaves only
		// that entry.
		dataMoverCBModel.addElement("");
		if (clients != null)
			for (Client client : clients) {
				dataMoverCBModel.addElement(client.getName());
			}
	}

	/**
	 * Does the same layout work as switchNetwareMode but also honours the vCenter checkbox. It
	 * sets the two wording flags, so it is the one called when that checkbox changes.
	 */
	private void switchUserAndPasswordPanel() {

		String sOs = (String) getCbOperatingSystem().getSelectedItem();
		String sPlatform = (String) getCbPlatform().getSelectedItem();
		sesamLogger.debug("ClientDialog.switchUserAndPasswordPanel: platform: "
				+ sPlatform + " os: " + sOs);

		// All three flags are cleared first, so each branch below sets only the ones that apply.
		useUserAndPasswordFields = false;
		useUserAndPasswordForVCenterFields = false;
		useUserAndPasswordForNetAppFields = false;
		if (sPlatform != null) {
			if (sPlatform.equals("NETWARE")) {
				useUserAndPasswordFields = true;
				if (isExpertMode) {
					getJTabbedPane().remove(optionsPanel);
				}
				getJTabbedPane().add(getUserAndPasswordPanel());
				getJTabbedPane()
						.setTitleAt(
								getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings
										.getString("ClientDialog.JTabbedPanel_Netware_Access"));
			} else {
				NetwareMode mode = new NetwareMode();

				boolean isNetwareBased = mode.checkNetwareMode(sOs);
				if (isNetwareBased) {
					useUserAndPasswordFields = true;
					if (isExpertMode) {
						getJTabbedPane().add(optionsPanel, 1);
						getJTabbedPane().setTitleAt(1,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					}
					getJTabbedPane().add(getUserAndPasswordPanel());
					// These titles use fixed index 2, which assumes the user and password tab is
					// the third one, after the main and options tabs added just above.
					if(sOs.equals("Citrix XenServer")){
						// Citrix XEN SERVER
						getJTabbedPane().setTitleAt(2,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Citrix_xen_server"));
						getUserAndPasswordPanel().useXenMode();
					} else if (sOs.equals("Marathon everRun")) {
						getJTabbedPane().setTitleAt(2,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Marathon_everRun"));
						getUserAndPasswordPanel().useMarathonEverrunMode();
					} else if (sOs.equals("NetApp")) {
						//NetApp
						useUserAndPasswordForNetAppFields = true;
						getUserAndPasswordPanel().useNetAppMode();
						// Adding again moves the panel to the last tab before it is retitled.
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Net_App"));
					} else if (getCbClientIsVCenterServer().isSelected()) {
						// VMWare vCenter Server
						useUserAndPasswordFields = true;
						useUserAndPasswordForVCenterFields = true;
						getUserAndPasswordPanel().useVCenterMode();
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(
								getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
					} else {							
						getJTabbedPane().setTitleAt(getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
						getUserAndPasswordPanel().useNovellMode();
					}
				} else if (sPlatform.equals("Windows")) {
					// On Windows, the user and password tab appears only for a vCenter client;
					// otherwise it is removed and the options tab is left as it is.
					if (getCbClientIsVCenterServer().isSelected()) {
						// VMWare vCenter Server
						useUserAndPasswordFields = true;
						useUserAndPasswordForVCenterFields = true;
						getUserAndPasswordPanel().useVCenterMode();
						getJTabbedPane().add(getUserAndPasswordPanel());
						getJTabbedPane().setTitleAt(
								getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
								LocalStrings.getString("ClientDialog.JTabbedPanel_V_Center_Access"));
					} else {
						useUserAndPasswordFields = false;
						getJTabbedPane().remove(getUserAndPasswordPanel());
					}
				} else if (sOs.equals("ESX-Server")) {
					//ESX server
					useUserAndPasswordFields = true;
					if (isExpertMode)
						getJTabbedPane().remove(optionsPanel);
					getUserAndPasswordPanel().useEsxServerMode();
					getJTabbedPane().add(getUserAndPasswordPanel());
					getJTabbedPane().setTitleAt(
							getJTabbedPane().indexOfComponent(getUserAndPasswordPanel()),
							LocalStrings
									.getString("ClientDialog.JTabbedPanel_Esx_Server_Access"));
				} else {
					useUserAndPasswordFields = false;
					getJTabbedPane().remove(getUserAndPasswordPanel());
					if (isExpertMode) {
						getJTabbedPane().add(optionsPanel, 1);
						getJTabbedPane().setTitleAt(1,
								LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
					}
				}
			}
			getJTabbedPane().repaint();
		}
	}

	/**
	 * The main panel tab is never removed in this class, so a tab is selected whenever the dialog
	 * has been built.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}
    /**
     * The VM name combo keeps VMwithDC entries; insertDB stores the value from its getDBData.
     */
    private VMNameCombobox getVmNameCB() {
        return getMainPanel().getCbVmName();
    }

    private ListExComboBox getVmHostCB() {
        return getMainPanel().getVmHostCB();
    }

    /**
     * Created on first use over the dialog's connection; fillVmNameModel reads the VM names
     * through it.
     */
    public CajoVSphereAccess getVSDataAccess(){
            if(_vsDataAccess == null){
                _vsDataAccess = new CajoVSphereAccess(getServerConnection());
            }
            return _vsDataAccess;
    }

    private JCheckBox getVirtualClientCB() {
        return getMainPanel().getCbVirtualClient();
    }
}
