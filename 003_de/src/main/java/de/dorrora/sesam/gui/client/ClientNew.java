/*
 * Collects the data for a new client at one location, stores it through ClientDataAccess,
 * announces it to the server with a remote-shell command and adds it as a node to the tree panel.
 * The constructor builds three tabs: the main fields, the expert options and NetWare access. It
 * fills the combo models and sets default selections, and only then attaches listeners, so its own
 * selections trigger no handlers. Typing sets the shared changed flag, and Create, Ok and Apply do
 * real work only while it is set. They run checkInputFields, then insertDB, then remoteShell, and
 * stop at the first failure. Apply can follow only after Create, because Create enables it and
 * Apply deletes and re-inserts the rows stored under the clientId that Create produced.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoDataAccess;
import de.dorrora.sesam.gui.common.NetwareMode;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Modal dialog; the fields client, clientId and applyNode carry one client's record, id and tree
 * node from Create to a later Apply.
 */
public class ClientNew
        extends JDialog {
    private static final long serialVersionUID = -3065813288718990246L;

    /**
     * Timeout in milliseconds handed to callRemoteShel; a SocketException from that call makes
     * remoteShell show the unreachable message and return false.
     */
    final int SOCKET_TIMEOUT = 30000;
    /**
     * The <code>locationName</code> is the name of the location the new client is added to
     */
    String locationName;
    /**
     * Record filled by insertDB; after the server answered, remoteShell replaces it with the copy
     * read back by id, and checkInputFields compares a typed name with its name while Apply runs.
     */
    Client client = new Client();
    TabTree treePanel; // the tree must be known to add a node

	/*
	 * Used for blowfish encoding. The key is splitted in this 4 parts so that
	 * it is not directly visible as string
	 */

    String keyPart1 = "4b7357577dcfe036";
    String keyPart2 = "d2feb5c59a48a3e5";
    String keyPart3 = "a415245341e448cd";
    String keyPart4 = "e72ef3246ee91eed";
    /**
     * Used only once, in the constructor, to decrypt the four joined key parts into ky, and
     * destroyed right after that.
     */
    BlowfishEasy blow = new BlowfishEasy("");
    /**
     * Key that insertDB passes to a new BlowfishEasy to encrypt the NetWare password; set once,
     * near the end of the constructor.
     */
    String ky = "";
    // only evaluate changed fields:
    boolean changed = false;
    // true while Apply checks the fields of the client created before
    boolean applying = false;

    /**
     * if we are in expert mode, some options tab will be shown
     */
    boolean isExpertMode = true;

    /**
     * if we have a netware system / netware mode, the netware tab will be shown
     */

    boolean isNetwareMode = true;

    /**
     * serves as key to enter the client into the database
     * (we need it when the client creates a client completely using
     * the server, then we need the client id as entered to the client table
     */
    public String clientId = ""; // will be read back after inserting the
    // client

    IconNode parentNode, // additional Nodes when hierarchy of the panel is
    // needed, (like editclient)
    applyNode; // special node to set applyment to

    /**
     * Dialog title built by the main constructor; it is also the caption of the messages shown by
     * remoteShell, and it stays null if only the two-argument constructor ran.
     */
    String sTitle = null;
    LocalDBConns dbConnection; // needed if i get my own Ressource DBConn from
    // Frame
    SepFrame parent;
    ClientNewMainPanel panel;

    /**
     * Created lazily by getDataAccess over dbConnection; setServerConnection clears it so the next
     * call builds one over the new connection.
     */
    private ClientDataAccess dataAccess = null;
    String serverName = null;

    JComboBox dataMoverCB = null;
    /**
     * Name that updateDataMoverCB last put at the top of the data mover list, kept so the next
     * keystroke replaces that entry instead of adding another.
     */
    private String lastInsertedClient = null;

    /**
     * Builds the dialog in a fixed order: widgets and tabs, combo models and default selections,
     * listeners, the decrypted key, and finally the expert and NetWare switches, which may remove
     * or move tabs. The tabs are added as main panel, options, NetWare, which is the order that
     * the setTitleAt calls with indexes 0, 1 and 2 rely on.
     */
    public ClientNew(SepFrame parent, LocalDBConns dbConnection) {
        super(parent);
        this.dbConnection = dbConnection;
        setModal(true);
        setSize(553, 354);
        setVisible(false);

        // The main panel is created here through getPanel, so panel is already non-null when it is
        // selected as the current tab further down.
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(7, 0, 533, 300);
        tabbedPane.add(getPanel());

        // The models are put on the combos before any items are added, so items set later through
        // the models show up directly in the combos.
        getPlatformTypCB().setModel(platformTypCBModel);
        getAccessModeCB().setModel(accessModeCBModel);
        getBetriebSystemCB().setModel(betriebSystemCBModel);
        getStandortCB().setModel(standortCBModel);
        // Only the value "1" of expertOpt shows the access mode combo; a missing entry or any
        // other value hides it.
        String callArg = Globals.readInit("SESAM options", "expertOpt");
        // add panel on BorderLayout
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(buttonPanel, "South");

        // the access mode can only be chosen in expert mode
        if (callArg == null) {
            getAccessModeCB().setVisible(false);
        } else if (callArg.equals("1")) {
            getAccessModeCB().setVisible(true);
        } else {
            getAccessModeCB().setVisible(false);
        }

        // Absolute positioning: every child of the options and NetWare panels gets explicit
        // bounds, so a new widget needs setBounds to appear.
        optionsPanel.setLayout(null);
        // Second tab; switchExpertMode takes it out again when expert mode is off.
        tabbedPane.add(optionsPanel);
        optionsPanel.setBounds(2, 27, 538, 254);
        optionsPanel.setVisible(false);

        firewallBitmap.setBorderPainted(false);
        firewallBitmap.setActionCommand("jbutton");
        optionsPanel.add(firewallBitmap);
        firewallBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
        firewallBitmap.setBounds(10, 10, 111, 230);

        stpdOptionsLabel.setText(LocalStrings
                .getString("ClientDialog.Label_STPD_Options"));
        optionsPanel.add(stpdOptionsLabel);
        stpdOptionsLabel.setForeground(Color.black);
        stpdOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        stpdOptionsLabel.setBounds(132, 68, 148, 22);

        accessOptionLabel.setText(LocalStrings
                .getString("ClientDialog.Label_Acces_Options"));
        optionsPanel.add(accessOptionLabel);
        accessOptionLabel.setForeground(Color.black);
        accessOptionLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
        firewallLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        firewallLabel.setBounds(132, 18, 392, 22);

        netwarePanel.setLayout(null);

        // Third tab; switchNetwareMode removes it, or re-adds and re-titles it, according to the
        // selected platform and operating system.
        tabbedPane.add(netwarePanel);
        netwarePanel.setBounds(2, 27, 538, 254);
        netwarePanel.setVisible(false);

        netwareBitmap.setBorderPainted(false);
        netwareBitmap.setActionCommand("jbutton");
        netwarePanel.add(netwareBitmap);
        netwareBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
        netwareBitmap.setBounds(10, 10, 111, 230);

        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText(LocalStrings.getString("ClientDialog.Label_User"));
        userLabel.setForeground(Color.black);
        userLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        userLabel.setBounds(132, 43, 148, 22);
        user.setBounds(290, 43, 235, 22);
        user.setText("admin"); // Default value

        netwarePanel.add(userLabel);
        netwarePanel.add(user);

        cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cryptKeyLabel.setText(LocalStrings
                .getString("ClientDialog.Label_Netware_Password"));
        cryptKeyLabel.setForeground(Color.black);
        cryptKeyLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cryptKeyLabel.setBounds(132, 74, 148, 22);
        cryptKey.setBounds(290, 74, 235, 22);
        netwarePanel.add(cryptKeyLabel);
        netwarePanel.add(cryptKey);

        repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        repeatLabel.setText(LocalStrings
                .getString("ClientDialog.Label_Repeat_password"));
        repeatLabel.setForeground(Color.black);
        repeatLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        repeatLabel.setBounds(132, 99, 148, 22);
        repeat.setBounds(290, 99, 235, 22);
        netwarePanel.add(repeatLabel);
        netwarePanel.add(repeat);

        netwareLabel.setHorizontalAlignment(SwingConstants.CENTER);
        netwareLabel.setText(LocalStrings
                .getString("ClientDialog.Label_Netware_Access"));
        netwareLabel.setOpaque(true);
        netwarePanel.add(netwareLabel);
        netwareLabel.setBackground(Color.gray);
        netwareLabel.setForeground(Color.white);
        netwareLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        netwareLabel.setBounds(132, 18, 392, 22);

        dataMoverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dataMoverLabel.setText(LocalStrings
                .getString("ClientDialog.Label_Data_Mover"));
        dataMoverLabel.setForeground(Color.black);
        dataMoverLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dataMoverLabel.setBounds(132, 124, 148, 22);
        // The data mover list starts with the name of the client with id 0, which is also
        // selected; getHost gives null when that client is not found.
        getDataMoverCB().setBounds(290, 124, 235, 22);
        dataMoverCBModel.add(0, getHost());
        getDataMoverCB().setModel(dataMoverCBModel);
        getDataMoverCB().setSelectedItem(getHost());
        netwarePanel.add(dataMoverLabel);
        netwarePanel.add(getDataMoverCB());

        tabbedPane.setSelectedComponent(panel);
        tabbedPane.setTitleAt(0, LocalStrings
                .getString("ClientNew.JTabbedPanel_Clients"));
        tabbedPane.setTitleAt(1, LocalStrings
                .getString("ClientDialog.JTabbedPanel_Options"));
        tabbedPane.setTitleAt(2, LocalStrings
                .getString("ClientDialog.JTabbedPanel_Netware_Access"));

        // These four platform names are the values that fillOsComboBox and switchNetwareMode
        // compare against; Windows is mapped to WNT only when operating systems are queried.
        String[] tempString = new String[4];
        tempString[0] = "UNIX";
        tempString[1] = "VMS";
        tempString[2] = "Windows";
        tempString[3] = "NETWARE";
        platformTypCBModel.setItems(tempString);
        String[] tempString1 = new String[3];
        tempString1[0] = "CTRL";
        tempString1[1] = "SSH";
        tempString1[2] = "RSH";

        accessModeCBModel.setItems(tempString1);
        // Delete is hidden and Create shown because this dialog only creates clients.
        getDelete().show(false);

        getCreate().show(true);
        // set the access mode CTRL as default
        getAccessModeCB().setSelectedItem("CTRL");
        // Selects the platform of client 0 and fills the OS list by a direct call, because the
        // action listener that would otherwise refill it is attached only later.
        getPlatformTypCB().setSelectedItem(setOSCBItem());
        fillOsComboBox();

        // Apply stays disabled until Create has run, because Apply replaces the rows that Create
        // inserted.
        buttonPanel.getApply().setEnabled(false);

        firewallBitmap.setIcon(imageIcon2);
        netwareBitmap.setIcon(imageIcon3);

        // Placer restores the bounds saved by doDisposeAction; the dialog is centered only when
        // none could be restored.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        // Listeners are attached after all default selections above, so those setSelectedItem
        // calls fire no handlers.
        SymAction symAction = new SymAction();
        getBetriebSystemCB().addActionListener(symAction);
        getPlatformTypCB().addActionListener(symAction);
        getOk().addActionListener(symAction);
        getApply().addActionListener(symAction);
        getCancel().addActionListener(symAction);
        getCreate().addActionListener(symAction);

        SymAncestor symAncestor = new SymAncestor();
        getStandortCB().addAncestorListener(symAncestor);

        // Typing in any of these fields sets changed; without it, Create, Ok and Apply skip
        // validation and insert and just report success.
        SymKey symKey = new SymKey(this);
        getClientName().addKeyListener(symKey);
        getActLocationName().addKeyListener(symKey);
        getIpAdresse().addKeyListener(symKey);
        getUic().addKeyListener(symKey);

        cryptKey.addKeyListener(symKey);
        repeat.addKeyListener(symKey);
        user.addKeyListener(symKey);

        SymItem symItem = new SymItem();
        getLocalEtcHostsRB().addItemListener(symItem);
        getNameServerRB().addItemListener(symItem);
        getDataMoverCB().addItemListener(symItem);

        SymWindow symWindow = new SymWindow(this);
        addWindowListener(symWindow);

        // read the key to (de-)crypt
        StringBuffer sb = new StringBuffer();
        // The four parts are joined in this order and decrypted into ky.
        sb.append(keyPart1);
        sb.append(keyPart2);
        sb.append(keyPart3);
        sb.append(keyPart4);
        ky = blow.decryptString(sb.toString());
        blow.destroy();

        // Expert mode is settled first, because switchNetwareMode reads isExpertMode to decide
        // whether to re-insert the options tab.
        switchExpertMode();
        switchNetwareMode();

        // The focus request is queued so it runs after the current event processing, once the
        // dialog is built.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getClientName().requestFocus();
            }
        });

    }

    /**
     * Looks up the client with id 0 and returns its name, or null when there is none; used to seed
     * the data mover list.
     */
    private String getHost() {
        String clientId = "0";
        Client client = getDataAccess().getClient(clientId);
        if (client != null) {
            return client.getName();
        }
        return null;
    }

    /* Main Constructor */
    public ClientNew(SepFrame parent, String sTitle, // title for the dialog
                     String lID, // id of the node where to add the new client
                     TabTree actTreePanel, LocalDBConns dbConnection) {
        // Runs the full build first; the title, location fields and tree references are set only
        // here.
        this(parent, dbConnection);

        this.parent = parent;

        // check if this client is a master
        if ("0".equals(Globals.getClipped("masterMode"))) { // this client is no
            // Master
            this.sTitle = LocalStrings.getString("ClientNew.Title_New_Client") + sTitle;
        } else { // this is a master
            // In master mode the title also gets the server name of the connection and a closing
            // bracket; with masterMode "0" it is only the prefix plus the location name.
            this.sTitle = LocalStrings.getString("ClientNew.Title_New_Client") + sTitle
                    + LocalStrings.getString("ClientNew.Title_Server") +
                    dbConnection.serverName + "]";
        }
        setTitle(this.sTitle);

        // The location name is shown, and lID fills the location ID field that insertDB stores and
        // remoteShell sends.
        getActLocationName().setText(sTitle);
        getLocationID().setText(lID);
        locationName = sTitle;
        treePanel = actTreePanel;
        // The tree node selected at construction time becomes the parent under which Create adds
        // the new client.
        parentNode = treePanel.getSelectionPathNode();

    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Centers on the screen: with a screen 1280 wide and a dialog 560 wide, x = (1280 - 560) / 2 =
     * 360.
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
                (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * The size is read before super.addNotify, because the insets are known only once the peer
     * exists. It then grows by the insets so the content area keeps the size set in the
     * constructor. frameSizeAdjusted stops it from growing again on a later addNotify.
     */
    public void addNotify() {
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top
                + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;
    /**
     * Like all widget fields here, it is initialized before the constructor body runs, so the
     * constructor can use fields that are declared below it.
     */
    JTabbedPane tabbedPane = new JTabbedPane();

    // models
    StringComboBoxModel platformTypCBModel = new StringComboBoxModel();
    StringComboBoxModel accessModeCBModel = new StringComboBoxModel();
    StringComboBoxModel betriebSystemCBModel = new StringComboBoxModel();
    StringComboBoxModel standortCBModel = new StringComboBoxModel();

    StringComboBoxModel dataMoverCBModel = new StringComboBoxModel();

    JPanel optionsPanel = new JPanel();
    JButton firewallBitmap = new JButton();
    JLabel stpdOptionsLabel = new JLabel();
    JLabel accessOptionLabel = new JLabel();
    JTextField accessOptions = new JTextField();
    JTextField stpdOptions = new JTextField();
    JLabel firewallLabel = new JLabel();
    JPanel netwarePanel = new JPanel();
    JButton netwareBitmap = new JButton();
    JLabel netwareLabel = new JLabel();
    JLabel userLabel = new JLabel();
    JTextField user = new JTextField();

    JLabel cryptKeyLabel = new JLabel();
    JPasswordField cryptKey = new JPasswordField();
    JLabel repeatLabel = new JLabel();
    JPasswordField repeat = new JPasswordField();
    JLabel dataMoverLabel = new JLabel();

    ImageIcons imageIcons = ImageIcons.getInstance();
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
    ImageIcon imageIcon2 = new ImageIcon(imageIcons.getImage("firewall"));
    ImageIcon imageIcon3 = new ImageIcon(imageIcons.getImage("netware"));

    class SymAction
            implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Both the platform combo and the OS combo go to platformOs_actionPerformed, which
            // tells them apart again by source.
            if (object == getPlatformTypCB())
                platformOs_actionPerformed(event);
            else if (object == getOk())
                Ok_actionPerformed(event);
            else if (object == getApply())
                Apply_actionPerformed(event);
            else if (object == getCancel())
                Cancel_actionPerformed(event);
            else if (object == getBetriebSystemCB())
                platformOs_actionPerformed(event);
            else if (object == getCreate())
                Create_actionPerformed(event);
        }
    }

    /**
     * A platform change refills the OS list; an OS change re-evaluates the NetWare tab only when
     * an item is selected, since a cleared model can leave the selection null.
     */
    void platformOs_actionPerformed(java.awt.event.ActionEvent event) {
        Object object = event.getSource();
        if (object == getPlatformTypCB()) {
            fillOsComboBox();
        } else if (object == getBetriebSystemCB()) {
            if (getBetriebSystemCB().getSelectedItem() != null) {

                switchNetwareMode();
            }
        }
    }

    /**
     * Returns the platform of client 0, with WNT mapped to the display name Windows; the result
     * must not be null, because equals is called on it.
     */
    private String setOSCBItem() {
        String clientId = "0";
        String result = getDataAccess().getPlatformByClientId(clientId);
        if (result.equals("WNT")) {
            result = "Windows";
        }
        return result;
    }

    /**
     * Refills the OS list for the selected platform and preselects a default per platform, e.g.
     * VMS gives VAX. Once the listeners are attached, changing the OS selection fires the OS
     * combo's action event, which runs switchNetwareMode. The access mode is reset to CTRL, and
     * the network protocol and UIC fields are hidden every time.
     */
    void fillOsComboBox() {
        String sPlatform = (String) getPlatformTypCB().getSelectedItem();
        betriebSystemCBModel.clear();
        if (sPlatform.equals("UNIX")) { // UNIX
            String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
            betriebSystemCBModel.setItems(oss);
            getBetriebSystemCB().setSelectedItem("LINUX");
        } else if (sPlatform.equals("VMS")) { // OpenVMS
            String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
            betriebSystemCBModel.setItems(oss);
            getBetriebSystemCB().setSelectedItem("VAX");
        } else if (sPlatform.equals("Windows")) { // Windows
            // Windows operating systems are stored under the platform name WNT.
            String[] oss = getDataAccess().getOsFromOperSystemsByPlatform("WNT");
            betriebSystemCBModel.setItems(oss);
            getBetriebSystemCB().setSelectedItem("Windows Server 2003");
        } else if (sPlatform.equals("NETWARE")) // NETWARE
        {
            String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
            betriebSystemCBModel.setItems(oss);
            getBetriebSystemCB().setSelectedItem("NetWare");
        }
        // The access mode is reset only when its model has items, so this call does not act on an
        // empty combo.
        if (!accessModeCBModel.isEmpty()) {
            getAccessModeCB().setSelectedItem("CTRL");
        }
        getNetprot().setVisible(false);
        getUic().setVisible(false);

    }

    // actionPerformed-Methods
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        // Wait cursor while Create runs; the dialog is disposed only on success, so a failed
        // check, license or server call leaves it open for correction.
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (Create_actionPerformed(event)) {
            getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            doDisposeAction();
        }
        getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Saves the client created before once more. Validation runs with applying set, so the
     * client's own current name is not reported as a duplicate. Then the clients and interfaces
     * rows of clientId are deleted, the client is inserted again with a fresh id, the tree node
     * from Create is renamed and the remote call is repeated. changed is cleared even when
     * validation fails, so a second click without typing returns true.
     */
    public boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {

        boolean success = false;

        if (changed) {
            /* check the field content */
            applying = true;
            success = checkInputFields();
            applying = false;
            changed = false;
            if (success) {
                try {
                    // A failed delete is ignored. insertDB then takes the highest id plus one, so
                    // if ids 1 to 42 exist and 42 is deleted, the highest is 41 and the client
                    // gets 42 again.
                    deleteDBLastEntry(clientId);
                } catch (SQLException e) {
                }
                success = insertDB(); // insert a entry in the database for
                // this client
                String clientName = getClientName().getText();
                try {
                    // applyNode is the node added by Create; modifyCurrentNode gives it the
                    // possibly new name, and any exception from the tree is ignored.
                    treePanel.setCurrentNode(applyNode);
                    treePanel.modifyCurrentNode(clientName, false);
                } catch (Exception e) {
                }
            }
            if (success) {
                success = remoteShell(); // perform a remote-shell-call to
                // the server
            }
        } else {
            success = true;
        }

        getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }

    public boolean Create_actionPerformed(java.awt.event.ActionEvent event) {
        // Wait cursor while checks, insert and the remote call run; it is reset at the end of the
        // method.
        getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean success = false;
        if (changed) {
            /* check the field content */
            success = checkInputFields();
            // changed is cleared before inserting and set again on failure, so the next click
            // retries validation and insert instead of returning true.
            changed = false;
            if (success) {
                success = insertDB(); // insert a entry in the database for
                // this client
            }
            if (success) {
                success = remoteShell(); // perform a remote-shell-call to
                // the server
            }
            if (success) {
                // The id that insertDB put into client becomes the node's data, and the node is
                // kept in applyNode for a later Apply.
                String data = client.getClientId();
                String clientName = getClientName().getText();
                applyNode = treePanel.addObject(parentNode, clientName, "client",
                        data);
                changed = false;
            } else {
                changed = true;
            }
        } else {
            success = true;
        }

        getCreate().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Apply is enabled after every Create click, whether or not it succeeded.
        buttonPanel.getApply().setEnabled(true);
        return success;
    }

    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    // Checks if all input fields are filled
    // @return true if all input fields filled / otherwise false
    boolean checkInputFields() {
        // check for newly chosen name, if there is already a client
        // with the same name --> tell the user to choose another name.
        String newName = getClientName().getText();
        // Duplicate check against all stored client names; while applying, a match with client's
        // current name is allowed, since that row is the one Apply replaces. E.g. with client
        // named "srv1" and "srv1" in the field, Apply passes, but Create fails.
        String[] names = getDataAccess().getClientNames();
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (newName.equals(name) && !(applying && applyNode != null
                    && client != null && name.equals(client.getName()))) {
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("ClientNew.Dialog_Client_Name")
                                + newName
                                + LocalStrings.getString(
                                "ClientNew.Dialog_Enter_A_Different_Name"),
                        LocalStrings.getString("ClientNew.Dialog_Sesam"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        // An empty name is only reported after the NetWare checks, so a password message comes
        // first when both apply.
        String sName = getClientName().getText();
        boolean bFailed = false;
        if (sName.equals("")) {
            bFailed = true;
        }

        // In NetWare mode, a NETWARE platform needs a non-blank password. A trimmed password of
        // two or more characters needs the repeat field filled. Finally, repeat must equal the
        // password exactly. E.g. password "a" with an empty repeat skips the second check but
        // fails the third.
        if (isNetwareMode) {
            if (getPlatformTypCB().getSelectedItem().equals("NETWARE")) {
                if (cryptKey.getText().trim().length() < 1) {
                    JXOptionPane
                            .showMessageDialog(
                                    this,
                                    LocalStrings
                                            .getString("ClientNew.Dialog_Enter_New_Password"),
                                    LocalStrings
                                            .getString("ClientNew.Enter_New_Password"),
                                    JOptionPane.ERROR_MESSAGE);
                    // Switching to the NetWare tab and focusing the field is queued so it runs
                    // after the current handler returns, leaving the user on the field to correct.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            tabbedPane.setSelectedComponent(netwarePanel);
                            cryptKey.requestFocus();
                        }
                    });
                    return false;
                }
            }

            if (cryptKey.getText().trim().length() > 1
                    && repeat.getText().length() < 1) {
                JXOptionPane
                        .showMessageDialog(
                                this,
                                LocalStrings
                                        .getString("ClientNew.Dialog_Enter_New_Password")
                                        + LocalStrings
                                        .getString("ClientNew.Dialog_In_field_repeat_password"),
                                LocalStrings
                                        .getString("ClientNew.Dialog_Please_enter_the_password"),
                                JOptionPane.ERROR_MESSAGE);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tabbedPane.setSelectedComponent(netwarePanel);
                        repeat.requestFocus();
                    }
                });
                return false;
            }
            if (!repeat.getText().equals(cryptKey.getText())) {
                JXOptionPane
                        .showMessageDialog(
                                this,
                                LocalStrings
                                        .getString("ClientNew.Dialog_Enter_New_Password")
                                        + LocalStrings
                                        .getString("ClientNew.Dialog_In_field_password")
                                        + LocalStrings
                                        .getString("ClientNew.Dialog_And_field_repeat_password"),
                                LocalStrings
                                        .getString("ClientNew.Dialog_Please_enter_the_password"),
                                JOptionPane.ERROR_MESSAGE);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tabbedPane.setSelectedComponent(netwarePanel);
                        repeat.requestFocus();
                    }
                });
                return false;
            }
        }
        if (bFailed) {
            JXOptionPane.showMessageDialog(this,
                    LocalStrings.getString("ClientNew.Dialog_Enter_All_Fields"),
                    LocalStrings.getString("ClientNew.Dialog_Sesam"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return !bFailed;
    }

    // Function to insert values into DB
    // @return false if the license allows no new client / otherwise true
    boolean insertDB() {
        // check if there is enough available clients in the license file
        ComponentLicCheck clc = new ComponentLicCheck();
        // The license check comes first; a refusal returns false before any id is taken or row
        // written.
        if (!clc.licenseAllowsNewClient(parent, dbConnection)) {
            return false;
        }
        // get maximum client id used so far
        clientId = "0";
        // The new id is the highest stored id plus one, e.g. "41" gives 42 and then "42"; the
        // returned string must parse as an integer, or the Integer constructor throws
        // NumberFormatException.
        clientId = getDataAccess().getMaxClientIdFromClients();
        Integer idValue = new Integer(clientId);
        int i = idValue.intValue() + 1;
        idValue = new Integer(i);
        clientId = idValue.toString();
        //insert client
        client.setClientId(clientId);
        client.setName(getClientName().getText());
        client.setLocation(getLocationID().getText());
        client.setKomment( // interim entry flag
                LocalStrings.getString("ClientNew.Dialog_Interim_Entry"));
        client.setUserComment(getUserComment().getText());
        client.setNetProt(getNetprot().getText());
        client.setOs(
                (String) getBetriebSystemCB().getSelectedItem());
        client.setAccessmode((String) getAccessModeCB().getSelectedItem());
        // The password is encrypted with ky, and user and data mover are set, only in NetWare
        // mode; otherwise these properties of client are left as they were.
        if (isNetwareMode) {
            String source = cryptKey.getText().trim();
            BlowfishEasy bfe = new BlowfishEasy(ky);
            String data = bfe.encryptString(source);
            bfe.destroy();
            client.setPassword(data);
            client.setUserName(user.getText());
            client.setDataMover((String) getDataMoverCB().getSelectedItem());
        }
        // Access and STPD options are stored only in expert mode, when the options tab can be
        // shown.
        if (isExpertMode) {
            client.setAccessOptions(accessOptions.getText());
            client.setStpdOptions(stpdOptions.getText());
        }
        client.setPermit("y");

        client.setInsert(true);
        // setInsert(true) marks the record for insertion before insertClient is called; the
        // interfaces depend on this result.
        boolean success = getDataAccess().insertClient(client);

        // every token of the interface field becomes an interface of the client
        StringTokenizer smallString =
                new StringTokenizer(getInterfaceTextPane().getText());
        // StringTokenizer splits on whitespace, so "srv1 srv1-bk" gives two interface rows with
        // the new clientId. The loop stops at the first failed insert, and the client row stays
        // stored even then.
        while (success && smallString.hasMoreTokens()) {
            Interface interFace = new Interface();
            interFace.setClientId(clientId);
            interFace.setIName(smallString.nextToken());
            success = getDataAccess().insertInterface(interFace);
        }
        return success;
    }

    /**
     * Deletes the rows whose client_id matches, first from clients and then from interfaces. The
     * returned value is the outcome of the interfaces delete alone. A NullPointerException is
     * caught, and result is returned as it stood.
     */
    boolean deleteDBLastEntry(String clientId) throws SQLException {
        boolean result = false;
        // A new DataService over the same connection that getDataAccess uses is created on each
        // call.
        DataService trans = new CajoDataAccess(getServerConnection());
        try {
            String tableName = "clients";
            String columnName = "client_id";
            String columnValue = clientId;
            result = trans.deleteRow(tableName, columnName, columnValue);

            tableName = "interfaces";
            result = trans.deleteRow(tableName, columnName, columnValue);
        } catch (NullPointerException e) {
        }
        return result;
    }

    // Function to perform a remote shell call
    // @return false if the server is not reachable / otherwise true
    boolean remoteShell() {
        // Re-applies 11 point Tahoma to the option and NetWare widgets before the call.
        stpdOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        accessOptionLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        netwareLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        userLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        user.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cryptKeyLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cryptKey.setFont(new Font("Tahoma", Font.PLAIN, 11));
        repeatLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        repeat.setFont(new Font("Tahoma", Font.PLAIN, 11));
        stpdOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
        accessOptions.setFont(new Font("Tahoma", Font.PLAIN, 11));
        optionsPanel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        String sName = getClientName().getText();
        String sOS = (String) getBetriebSystemCB().getSelectedItem();
        String sIPAdresse = getIpAdresse().getText();
        String sLocation = getLocationID().getText();
        String sResponse = null;
        String sAccessMode = (String) getAccessModeCB().getSelectedItem();
        // An empty address, which the name server option forces, is sent as via_nameserver.
        if (sIPAdresse.equals("")) {
            sIPAdresse = "via_nameserver"; // use via_nameserver as
            // ip-address
        }
        // Builds the command "S", "newClient" with name, OS, location id, address and access mode,
        // plus three empty trailing arguments; callRemoteShel then sends it.
        srs.makeCommandString("S", "newClient", sName, sOS, sLocation,
                sIPAdresse, sAccessMode,
                "",
                "",
                "");

        try {
            // Only a SocketException counts as unreachable; it returns false, so Create keeps
            // changed set and adds no tree node.
            sResponse = srs.callRemoteShel(SOCKET_TIMEOUT);
        } catch (SocketException e) {
            // Server is not reachable
            JXOptionPane.showMessageDialog(this,
                    LocalStrings.getString("ClientNew.Dialog_New_Client")
                            + sName
                            + "\n"
                            + LocalStrings
                            .getString("ClientNew.Dialog_Not_Reachable")
                            + "\n"
                            + LocalStrings
                            .getString("ClientNew.Dialog_Exception_Was")
                            + "\n" + e,
                    sTitle, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        /*
         * after a success
         */

        JXOptionPane
                .showMessageDialog(
                        this,
                        LocalStrings
                                .getString("ClientNew.Dialog_Introduction_New_Client")
                                + sName
                                + "\n"
                                + LocalStrings
                                .getString("ClientNew.Dialog_Handled_by_Sesam_Server")
                                + "\n"
                                + LocalStrings
                                .getString("ClientNew.Dialog_More_Information_In_Protocol"),
                        sTitle, JOptionPane.INFORMATION_MESSAGE);
        // log the returned String from the server
        sesamLogger.info(sResponse);

        // read back the comment of the new client
        String sResult = null;
        // The record is read back by id; when found, it replaces client, so a later Apply compares
        // names with the stored copy.
        Client readBack = getDataAccess().getClient(client.getClientId());
        if (readBack != null) {
            client = readBack;
            sResult = client.getKomment();
        }

        // Once the server answered, the result is true whether the comment is missing, still the
        // interim marker or anything else.
        if (sResult == null) {
            return true;
        } else if (sResult.equals(LocalStrings
                .getString("ClientNew.Dialog_Interim_Entry"))) {
            return true;
        }
        return true;
    }

    class SymAncestor
            implements javax.swing.event.AncestorListener {
        public void ancestorMoved(javax.swing.event.AncestorEvent event) {
        }

        /**
         * Only the location combo is registered with this listener, and only its ancestorAdded
         * event does anything.
         */
        public void ancestorAdded(javax.swing.event.AncestorEvent event) {
            Object object = event.getSource();
            if (object == getStandortCB())
                standortCB_ancestorAdded(event);
        }

        public void ancestorRemoved(javax.swing.event.AncestorEvent event) {
        }
    }

    /**
     * Loads the location names when the combo is added to the dialog's hierarchy and selects the
     * location whose id is in the ID field. The item listener is attached only afterwards, so this
     * first selection does not write an id back into that field.
     */
    void standortCB_ancestorAdded(javax.swing.event.AncestorEvent event) {
        String[] names = getDataAccess().getNamesFromLocations();
        standortCBModel.setItems(names);

        String id = getLocationID().getText();
        Location location = getDataAccess().getLocation(id);
        if (location != null) {
            getStandortCB().setSelectedItem(location.getName());
        }

        SymItem symItem = new SymItem();
        getStandortCB().addItemListener(symItem);
    }

    /**
     * Static, with an explicit reference to the dialog. Name, location name and IP address are
     * handled as alternatives, while the UIC and the password, repeat and user checks are tested
     * separately.
     */
    static class SymKey
            extends java.awt.event.KeyAdapter {
        private final ClientNew clientNew;

        SymKey(ClientNew clientNew) {
            this.clientNew = clientNew;
        }

        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == clientNew.getClientName())
                clientNew.name_keyTyped(event);
            else if (object == clientNew.getActLocationName())
                clientNew.actLocationName_keyTyped(event);
            else if (object == clientNew.getIpAdresse())
                clientNew.ipAdresse_keyTyped(event);
            if (object == clientNew.getUic()) {
                clientNew.uic_keyTyped(event);
            }
            if (object == clientNew.cryptKey || object == clientNew.repeat
                    || object == clientNew.user) {
                clientNew.cryptKey_keyTyped(event);
            }
        }

    }

    /**
     * Any key in the password, repeat or user field sets changed. Once the password text has 27
     * characters, every further character except backspace or delete is beeped and consumed, e.g.
     * typing "x" at length 27 is rejected.
     */
    void cryptKey_keyTyped(java.awt.event.KeyEvent event) {
        int i = cryptKey.getText().length();
        char c = event.getKeyChar();
        changed = true;

        if (i >= 27 && c != KeyEvent.VK_BACK_SPACE && c != KeyEvent.VK_DELETE) {
            getToolkit().beep();
            event.consume();
        }
    }

    // name has been entered by the user
    // take it over to the field for interfaces
    void name_keyTyped(java.awt.event.KeyEvent event) {
        // When clientStringControl returns true, the character is consumed, so the field does not
        // take it, and only accepted characters set changed.
        char c = event.getKeyChar();
        boolean result = StringControl.clientStringControl(c);
        if (result) {
            event.consume();
        } else {
            changed = true;
        }
        // We don't need try-catch here cause we don't expect any exceptions
        // But hey, we are using Swing.
        try {
            // Queued because at keyTyped time the field does not yet hold the new character. The
            // copied name becomes the interface text, and each whitespace token of it turns into
            // an interface in insertDB. For LINUX, the name is also offered as data mover.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    getInterfaceTextPane().setText(getClientName().getText());
                    String selectedOS = (String) getBetriebSystemCB()
                            .getSelectedItem();

                    if (selectedOS != null && "LINUX".compareTo(selectedOS) == 0) {
                        updateDataMoverCB(getClientName().getText());
                    }
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Keeps a single entry for the name being typed: the previous one is removed, the current one
     * added at the top and selected. E.g. "ab" then "abc" removes "ab" and puts "abc" at index 0.
     */
    protected void updateDataMoverCB(String clientName) {
        if (getLastInsertedClient() != null) {
            if (dataMoverCBModel.contains(getLastInsertedClient())) {
                dataMoverCBModel.removeElement(getLastInsertedClient());
            }
        }
        dataMoverCBModel.add(0, clientName);
        setLastInsertedClient(clientName);
        getDataMoverCB().setSelectedItem(clientName);
    }

    void dataMover_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    void actLocationName_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    void ipAdresse_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    void uic_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    // perform some action when an item state changed

    class SymItem
            implements java.awt.event.ItemListener {
        /**
         * Dispatches item events from the location combo, the two address radio buttons and the
         * data mover combo.
         */
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == getStandortCB())
                standortCB_itemStateChanged(event);
            else if (object == getLocalEtcHostsRB())
                localEtcHostsRB_itemStateChanged(event);
            else if (object == getNameServerRB())
                nameServerRB_itemStateChanged(event);
            else if (object == getDataMoverCB())
                dataMoverCB_itemStateChanged(event);
        }
    }

    /**
     * Reacts only to SELECTED, so the DESELECTED event for the old item is ignored; when no id is
     * found for the name, the ID field keeps its previous value.
     */
    void standortCB_itemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            String name = (String) getStandortCB().getSelectedItem();
            String id = getDataAccess().getLocationIdByName(name);
            if (id != null) {
                getLocationID().setText(id);
            }
        }
    }

    /*(expert feature)
     * marks the dialog as changed when another data mover is selected
     */
    public void dataMoverCB_itemStateChanged(java.awt.event.ItemEvent event) {
        changed = true;
    }

    /*
     * This method will enable the IP-Address field when the address
     * is resolved via /etc/hosts
     */
    void localEtcHostsRB_itemStateChanged(java.awt.event.ItemEvent event) {
        try {
            getIpAdresse().setEnabled(true); // ipaddress Field is now active for
            getIpAdresse().setEditable(true);// editing
        } catch (Exception e) {
        }
    }

    /*
     * This method will disable the IP-Address field;
     */
    void nameServerRB_itemStateChanged(java.awt.event.ItemEvent event) {
        try {
            // Emptying the field makes remoteShell send via_nameserver as the address.
            getIpAdresse().setText(""); // empty the field because of the
            getIpAdresse().setEnabled(false); // radiobutton (name_server)
            getIpAdresse().setEditable(false); // ipaddresse field can't be edit
        } catch (Exception e) {
        }
    }

    /*
     * switch off/on the on the expert mode of the client dialog
     */
    void switchExpertMode() {
        // A missing setting counts as "0"; only "0" turns expert mode off and removes the options
        // tab, and any other value keeps isExpertMode true and the tab in place.
        String callArg = Globals.readInit("SESAM options", "expertOpt");
        if (callArg == null) {
            callArg = "0";
        }
        if (callArg != null
                && callArg.equals("0")) // expert mode is switched off --->
        // (callArg==1 => expert mode)
        {
            tabbedPane.remove(optionsPanel);
            tabbedPane.repaint();
            isExpertMode = false;
        }
    }

    /*
     * switch off/on the on the netware mode of the client dialog
     */
    void switchNetwareMode() {
        // Rebuilds the tab set from the selected platform and OS; nothing happens while no
        // platform is selected. Adding a component that is already a tab moves it rather than
        // duplicating it. E.g. UNIX with an OS that checkNetwareMode accepts puts the options at
        // index 1 in expert mode and the NetWare tab last, titled Novell SMS.
        String sPlatform = (String) getPlatformTypCB().getSelectedItem();
        String sOs = (String) getBetriebSystemCB().getSelectedItem();
        sesamLogger.debug("ClientNew.switchNetwareMode: platform: " + sPlatform + " os: " + sOs);
        if (null != sPlatform) {
            // On the NETWARE platform, the NetWare tab is always shown under the NetWare access
            // title, and the options tab is dropped.
            if (sPlatform.equals("NETWARE")) {
                isNetwareMode = true;
                // the options tab is not shown for the NETWARE platform
                if (isExpertMode) {
                    tabbedPane.remove(optionsPanel);
                }
                tabbedPane.add(netwarePanel);
                tabbedPane
                        .setTitleAt(
                                tabbedPane.indexOfComponent(netwarePanel),
                                LocalStrings
                                        .getString("ClientDialog.JTabbedPanel_Netware_Access"));
            } else {
                // For other platforms, NetwareMode decides from the OS name alone whether the
                // NetWare tab and isNetwareMode are switched on.
                NetwareMode mode = new NetwareMode();
                boolean isNetwareBased = mode.checkNetwareMode(sOs);
                if (isNetwareBased) {
                    isNetwareMode = true;
                    // if Expert Mode is ON show the options tab
                    // before the netware setting tab
                    if (isExpertMode) {
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane
                                .setTitleAt(
                                        1,
                                        LocalStrings
                                                .getString("ClientDialog.JTabbedPanel_Options"));
                    }
                    tabbedPane.add(netwarePanel);
                    tabbedPane
                            .setTitleAt(
                                    tabbedPane.indexOfComponent(netwarePanel),
                                    LocalStrings
                                            .getString("ClientDialog.JTabbedPanel_Novell_SMS"));
                } else {
                    // Without NetWare, insertDB skips the password, user and data mover, and
                    // checkInputFields skips the password rules.
                    isNetwareMode = false;
                    tabbedPane.remove(netwarePanel);
                    if (isExpertMode) {
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane
                                .setTitleAt(
                                        1,
                                        LocalStrings
                                                .getString("ClientDialog.JTabbedPanel_Options"));
                    }
                }
            }
            tabbedPane.repaint();
        }
    }

    static class SymWindow
            extends java.awt.event.WindowAdapter {
        private final ClientNew clientNew;

        SymWindow(ClientNew clientNew) {
            this.clientNew = clientNew;
        }

        /**
         * Closing through the window frame leads to the same disposal as Cancel.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == clientNew)
                clientNew.ClientNew_windowClosing(event);
        }

    }

    public void ClientNew_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Saves the bounds that the constructor restores through Placer.retrieveBounds, then disposes;
     * exceptions from either step are ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {
            // ignore it
        }
    }

    String getCVSId() {
        return "$Id: ClientNew.java,v 1.66 2008/12/11 13:48:10 dev Exp $";
    }

    /**
     * Lazily creates the main panel; the constructor's first call creates it, and all field
     * accessors below reach their widgets through it.
     */
    ClientNewMainPanel getPanel() {
        if (panel == null) {
            panel = new ClientNewMainPanel();
        }
        return panel;

    } // end getPanel

    JComboBox getPlatformTypCB() {
        return getPanel().getPlatformTypCB();
    }

    JTextField getClientName() {
        return getPanel().getClientName();
    }

    JTextField getIpAdresse() {
        return getPanel().getIpAdresse();
    }

    JComboBox getStandortCB() {
        return getPanel().getStandortCB();
    }

    JComboBox getBetriebSystemCB() {
        return getPanel().getBetriebSystemCB();
    }

    JTextField getUic() {
        return getPanel().getUic();
    }

    JTextField getLocationID() {
        return getPanel().getLocationID();
    }

    JTextField getActLocationName() {
        return getPanel().getActLocationName();
    }

    JTextField getNetprot() {
        return getPanel().getNetprot();
    }

    JComboBox getAccessModeCB() {
        return getPanel().getAccessModeCB();
    }

    JTextField getKomment() {
        return getPanel().getKomment();
    }

    private JTextField getUserComment() {
        return getPanel().getUserComment();
    }

    JTextPane getInterfaceTextPane() {
        return getPanel().getInterfaceTextPane();
    }

    JRadioButton getLocalEtcHostsRB() {
        return getPanel().getLocalEtcHostsRB();
    }

    JRadioButton getNameServerRB() {
        return getPanel().getNameServerRB();
    }

    /**
     * Created on first use over getServerConnection, so a connection set before that call is the
     * one used.
     */
    public ClientDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new ClientDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Clearing dataAccess makes the next getDataAccess call build a new one over this connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    public void setDataAccess(ClientDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * Lazily created with the dialog font; the constructor calls it first, before the model is
     * set.
     */
    public JComboBox getDataMoverCB() {
        if (dataMoverCB == null) {
            dataMoverCB = new JComboBox();
            dataMoverCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        }
        return dataMoverCB;
    }

    public String getLastInsertedClient() {
        return lastInsertedClient;
    }

    public void setLastInsertedClient(String lastInsertedClient) {
        this.lastInsertedClient = lastInsertedClient;
    }

    /**
     * Holds the Ok, Apply, Cancel, Create and Delete buttons; it is placed in the south of the
     * content pane.
     */
    ButtonPanel buttonPanel = new ButtonPanel();

    public JButton getOk() {
        return buttonPanel.getOk();
    }

    public JButton getApply() {
        return buttonPanel.getApply();
    }

    public JButton getCancel() {
        return buttonPanel.getCancel();
    }

    public JButton getCreate() {
        return buttonPanel.getCreate();
    }

    public JButton getDelete() {
        return buttonPanel.getDelete();
    }

    /**
     * Logger shared by all instances: switchNetwareMode logs platform and OS at debug level, and
     * remoteShell logs the server response.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

}
