/*
 * Modal Swing dialog for viewing and editing one stored client record. When the window opens, a
 * background thread reveals the drive-port row if needed, derives the password key and applies the
 * expert-mode setting. It then loads the client, locations, operating systems and interfaces
 * through a lazily built ClientDataAccess and arranges the Netware and options tabs to fit. Key
 * and item listeners set the changed and isPassChanged flags and filter input. Apply checks the
 * Netware password and the stpd range and port, writes the client and its interface list back,
 * refreshes the tree node icon, and can send a newClient command through SesamRemoteShell. The
 * five-argument constructor must supply sClientID and dbConnection before the window opens,
 * because every load and save uses them.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import com.symantec.itools.javax.swing.borders.TitledBorder;

import de.dorrora.sesam.gui.client.access.ClientDataAccess;
import de.dorrora.sesam.gui.common.NetwareMode;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.Interface;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Implements Runnable so that run() can load the client data on a thread started from windowOpened
 * instead of during construction.
 */
public class ClientDialog extends javax.swing.JDialog implements Runnable
{
	private static final long serialVersionUID = 5621533764603243668L;

	/**
	 * Filled and written only by updateDB; fillDialog reads the stored record into a local
	 * variable of the same name, which hides this field.
	 */
	Client client = new Client();

    String clientName;
    
    /**
     * changed is set by edits on the main and options fields and by combo or checkbox events;
     * isPassChanged is set by typing in the Netware fields. When both are false, Apply returns
     * success without saving.
     */
    boolean changed = false;
    boolean isPassChanged = false;
    
    boolean UserDialogOK = false;
    /**
     * run() joins these four hex fields in order and decrypts the result with blow to produce ky.
     */
    String s1 = "4b7357577dcfe036";
    String s2 = "d2feb5c59a48a3e5";
    String s3 = "a415245341e448cd";
    String s4 = "e72ef3246ee91eed";
    /**
     * Used only once, in run(), and destroyed right after ky is derived.
     */
    BlowfishEasy blow = new BlowfishEasy("");
    /**
     * Blowfish key that updateDB uses to encrypt the Netware password and fillDialog uses to
     * decrypt it; it stays empty until run() has gone past the decryption step.
     */
    String ky = "";
    
    TabTree treePanel;
    JFrame frame;
    SepFrame parent;
    IconNode parentNode;

    /**
     * Set by setUserInfo; remoteShell replaces empty values with placeholder words.
     */
    String sBenutzerName = "";
    String sPassword = "";
    /**
     * Platform of the client read in fillDialog; switchNetwareMode does nothing while it is still
     * null.
     */
    String sPlatform = null;
    LocalDBConns dbConnection;
    /**
     * Loader thread reference; start() creates a thread only while it is null.
     */
    Thread runner;
    /**
     * Lets the inactivate-client warning appear only on the first time the permission box is
     * checked.
     */
    boolean showWarning = true;
    /**
     * Starts true and is cleared by switchExpertMode when expert options are off. It decides
     * whether the options tab is shown, whether the stpd fields are validated and whether the
     * access and stpd values are saved.
     */
    boolean isExpertMode = true;
    /**
     * Starts true and is only changed by switchNetwareMode once a platform is known. It decides
     * whether the password checks in Apply run and whether the Netware user, password and data
     * mover are saved.
     */
    boolean isNetwareMode = true;

    String sNetzProtokoll = "";
    /**
     * Client id used as the key for every load, save, interface rebuild and delete in this dialog.
     */
    String sClientID = "";
    /**
     * Client name written to the database, used in the remote command and shown on the tree node
     * after Apply.
     */
    String sActClientName = "";

    ClientDialogMainPanel panel;

	/**
	 * Built on first use by getDataAccess and cleared by setServerConnection, so it always wraps
	 * the connection current at creation.
	 */
	private ClientDataAccess dataAccess = null;
	String serverName = null;

    /**
     * Shared logger, used for the platform debug line in switchNetwareMode and for the remote
     * shell response.
     */
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    /**
     * Builds the fixed-position layout. The main panel is added first, then the options tab, then
     * the Netware tab, so indices 0 and 1 are main and options when their titles are set. Ok,
     * Apply and Delete stay disabled until run() finishes loading.
     */
    public ClientDialog(SepFrame parent)
    {
        super(parent);
        setModal(true);
        // With a null layout, each setBounds call below decides where a component sits.
        getContentPane().setLayout(null);
        setSize(560, 338);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9, 4, 543, 284);
        tabbedPane.add(getPanel());
        // Only attaches the empty models to the panel's combo boxes; fillDialog fills the models
        // with data later.
        getStandortCB().setModel(standortCBModel);
        getAccessModeCB().setModel(accessmodeCBModel);
        getLocation_idCB().setModel(location_idCBModel);
        getBetriebssystemCB().setModel(betriebssystemCBModel);

        optionsPanel.setLayout(null);
        tabbedPane.add(optionsPanel);
        optionsPanel.setBounds(2, 27, 538, 254);
        optionsPanel.setVisible(false);
        firewallBitmap.setBorderPainted(false);
        firewallBitmap.setActionCommand("jbutton");
        optionsPanel.add(firewallBitmap);
        firewallBitmap.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        firewallBitmap.setBounds(10, 10, 111, 230);
        stpdPortLabel.setText(LocalStrings.getString("ClientDialog.Label_Listen_Port"));
        optionsPanel.add(stpdPortLabel);
        stpdPortLabel.setForeground(java.awt.Color.black);
        stpdPortLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        stpdPortLabel.setBounds(132, 128, 148, 22);
        // The listen-port row starts hidden; checkDrive shows it only for a client that has
        // drives.
        stpdPortLabel.setVisible(false);
        stpdOptionsLabel.setText(LocalStrings.getString("ClientDialog.Label_STPD_Options"));
        optionsPanel.add(stpdOptionsLabel);
        stpdOptionsLabel.setForeground(java.awt.Color.black);
        stpdOptionsLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        stpdOptionsLabel.setBounds(132, 68, 148, 22);
        accessOptionLabel.setText(LocalStrings.getString("ClientDialog.Label_Acces_Options"));
        optionsPanel.add(accessOptionLabel);
        accessOptionLabel.setForeground(java.awt.Color.black);
        accessOptionLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        accessOptionLabel.setBounds(132, 43, 148, 22);
        optionsPanel.add(accessOptions);
        accessOptions.setBounds(290, 43, 235, 22);
        accessOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_accessOptions"));
        optionsPanel.add(stpdOptions);
        stpdOptions.setBounds(290, 68, 235, 22);
        stpdOptions.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdOptions"));
        stpdPort.setEnabled(false);
        optionsPanel.add(stpdPort);
        stpdPort.setBounds(290, 128, 235, 22);
        stpdPort.setToolTipText(LocalStrings.getString("ClientDialog.Tooltip_stpdPort"));
        stpdPort.setVisible(false);
        firewallLabel.setHorizontalAlignment(SwingConstants.CENTER);
        firewallLabel.setText(LocalStrings.getString("ClientDialog.Label_Firewall_Settings"));
        firewallLabel.setOpaque(true);
        optionsPanel.add(firewallLabel);
        firewallLabel.setBackground(java.awt.Color.gray);
        firewallLabel.setForeground(java.awt.Color.white);
        firewallLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        firewallLabel.setBounds(132, 18, 392, 22);
        listenPortLabel.setHorizontalAlignment(SwingConstants.CENTER);
        listenPortLabel.setText(LocalStrings.getString("ClientDialog.Label_Tape_Server_Settings"));
        listenPortLabel.setOpaque(true);
        optionsPanel.add(listenPortLabel);
        listenPortLabel.setBackground(java.awt.Color.gray);
        listenPortLabel.setForeground(java.awt.Color.white);
        listenPortLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        listenPortLabel.setBounds(132, 97, 392, 22);
        listenPortLabel.setVisible(false);

        /*--------------------------------------  Netware-Panel  ------------------------------*/
        netwarePanel.setLayout(null);
        // The Netware tab is added now; switchNetwareMode removes it or renames it once the
        // platform and OS are known.
        tabbedPane.add(netwarePanel);
        netwarePanel.setBounds(2, 27, 538, 254);
        netwarePanel.setVisible(false);
        netwareBitmap.setBorderPainted(false);
        netwareBitmap.setActionCommand("jbutton");
        netwarePanel.add(netwareBitmap);
        netwareBitmap.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        netwareBitmap.setBounds(10, 10, 111, 230);
        userLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userLabel.setText(LocalStrings.getString("ClientDialog.Label_User"));
        userLabel.setForeground(java.awt.Color.black);
        userLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        userLabel.setBounds(132, 43, 148, 22);
        netwarePanel.add(userLabel);
        user.setBounds(290, 43, 235, 22);
        netwarePanel.add(user);
        cryptKeyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        cryptKeyLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Password"));
        cryptKeyLabel.setForeground(java.awt.Color.black);
        cryptKeyLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        cryptKeyLabel.setBounds(132, 74, 148, 22);
        netwarePanel.add(cryptKeyLabel);
        cryptKey.setBounds(290, 74, 235, 22);
        netwarePanel.add(cryptKey);
        repeatLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        repeatLabel.setText(LocalStrings.getString("ClientDialog.Label_Repeat_password"));
        repeatLabel.setForeground(java.awt.Color.black);
        repeatLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        repeatLabel.setBounds(132, 99, 148, 22);
        netwarePanel.add(repeatLabel);
        repeat.setBounds(290, 99, 235, 22);
        netwarePanel.add(repeat);
        netwareLabel.setHorizontalAlignment(SwingConstants.CENTER);
        netwareLabel.setText(LocalStrings.getString("ClientDialog.Label_Netware_Access"));
        netwareLabel.setOpaque(true);
        netwarePanel.add(netwareLabel);
        netwareLabel.setBackground(java.awt.Color.gray);
        netwareLabel.setForeground(java.awt.Color.white);
        netwareLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        netwareLabel.setBounds(132, 18, 392, 22);
        dataMoverLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        dataMoverLabel.setText(LocalStrings.getString("ClientDialog.Label_Data_Mover"));
        dataMoverLabel.setForeground(java.awt.Color.black);
        dataMoverLabel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        dataMoverLabel.setBounds(132, 124, 148, 22);
        netwarePanel.add(dataMoverLabel);
        dataMover.setBounds(290, 124, 235, 22);
        netwarePanel.add(dataMover);
        tabbedPane.setSelectedComponent(getPanel());
        tabbedPane.setSelectedIndex(0);
        // Only the first two tabs are titled here; the Netware tab gets its title in
        // switchNetwareMode.
        tabbedPane.setTitleAt(0, LocalStrings.getString("ClientDialog.JTabbedPanel_Clients"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));

        // Access mode choices are limited to these three fixed values.
        String[] tempString = new String[3];
        tempString[0] = "CTRL";
        tempString[1] = "SSH";
        tempString[2] = "RSH";
        accessmodeCBModel.setItems(tempString);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(9, 294, 543, 35);
        Ok.setText(LocalStrings.getString("ClientDialog.Button_OK"));
        Ok.setActionCommand(LocalStrings.getString("ClientDialog.Button_OK"));
        // Buttons start disabled so nothing can be saved or deleted before run() has filled the
        // dialog and called setButtons(true).
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(203, 5, 51, 25);
        Apply.setText(LocalStrings.getString("ClientDialog.Button_Apply"));
        Apply.setActionCommand(LocalStrings.getString("ClientDialog.Button_Apply"));
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(259, 5, 107, 25);
        Delete.setText(LocalStrings.getString("ClientDialog.Button_Delete"));
        Delete.setActionCommand(LocalStrings.getString("ClientDialog.Button_Delete"));
        Delete.setEnabled(false);
        Ok.setEnabled(false);
        Apply.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(371, 5, 83, 25);
        Cancel.setText(LocalStrings.getString("ClientDialog.Button_Cancel"));
        Cancel.setActionCommand(LocalStrings.getString("ClientDialog.Button_Cancel"));
        buttonPanel.add(Cancel);
        Cancel.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(459, 5, 79, 25);
        firewallBorder.setTitleColor(java.awt.Color.black);
        firewallBorder.setTitleFont(new java.awt.Font("Tahoma", Font.PLAIN, 11));
        firewallBorder.setTitle(LocalStrings.getString("ClientDialog.Border_Optional_Firewall_Settings"));
        firewallBitmap.setIcon(imageIcon2);
        netwareBitmap.setIcon(imageIcon3);
        
        // Restores the size and position stored by doDisposeAction; when Placer has none, the
        // dialog is centred instead.
        if (!Placer.retrieveBounds(this)) {
    		centerScreen();
    	}
        
        // One listener serves all four buttons and the clear button and dispatches by event
        // source.
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        getClearButton().addActionListener(lSymAction);
        // The shared key listener marks edits as changes and filters input in the stpd and
        // password fields.
        SymKey aSymKey = new SymKey(this);
        getKomment().addKeyListener(aSymKey);
        getUserComment().addKeyListener(aSymKey);
        getInterfaceTextPane().addKeyListener(aSymKey);
        accessOptions.addKeyListener(aSymKey);
        stpdOptions.addKeyListener(aSymKey);
        stpdPort.addKeyListener(aSymKey);
        cryptKey.addKeyListener(aSymKey);
        repeat.addKeyListener(aSymKey);
        user.addKeyListener(aSymKey);
        dataMover.addKeyListener(aSymKey);
        // Opening the window starts the loader thread; closing it stops the thread reference and
        // disposes the dialog.
        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
    }

    
    /**
     * Guarded by runner so a repeated windowOpened does not start a second load while the
     * reference is set.
     */
    public void start()
    {
        if ( runner == null )
        {
            runner = new Thread( this );
            runner.start();
        }
    }


    /**
     * Only drops the reference and does not interrupt a running load; its effect is that a later
     * start() can create a new thread.
     */
    public void stop()
    {
        if ( runner != null )
        {
            runner = null;
        }
    }


    /**
     * Order matters: ky must exist before fillDialog decrypts the stored password.
     * switchExpertMode must run before fillDialog, whose final switchNetwareMode call checks
     * isExpertMode. The buttons are enabled last, so nothing can be saved half-loaded.
     */
    public void run()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        checkDrive();

        StringBuffer sb = new StringBuffer();
        sb.append( s1 );
        sb.append( s2 );
        sb.append( s3 );
        sb.append( s4 );
        ky = blow.decryptString( sb.toString() );

        // After this only ky is kept; the decrypting instance is released.
        blow.destroy();
        switchExpertMode();
        fillDialog();
        setButtons(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Delegates with a null parent and leaves sClientID empty and dbConnection null.
     */
    public ClientDialog()
    {
    	this((SepFrame)null);
    }

    /**
     * Sets the connection, client id and name after the shared layout constructor has built the
     * components.
     */
    public ClientDialog(SepFrame parent, String sTitle, String sID, TabTree mainPanel, LocalDBConns dbConnection)
    {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection; // global setzen

        // When the clipped masterMode value is "0" the title is plain. Otherwise it appends the
        // client name, a localized server label, dbConnection.serverName and a closing bracket, so
        // that branch needs a non-null dbConnection.
        if (Globals.getClipped("masterMode") == "0") {
            setTitle(LocalStrings.getString("ClientDialog.Title_Client"));
        } else {
            setTitle(new StringBuffer().append(LocalStrings.getString("ClientDialog.Title_Client")).append(sTitle)
                    .append(LocalStrings.getString("ClientDialog.Title_Server")).append(dbConnection.serverName)
                    .append("]").toString());
        }
        sActClientName = sTitle;
        sClientID = sID;
        this.clientName = sTitle;
        this.treePanel = mainPanel;
    }
    
    /**
     * Because the constructor calls setModal(true), setVisible(true) blocks the caller until the
     * dialog is hidden or disposed.
     */
    public void setVisible(boolean b) {
    	 super.setVisible(b);
    }

	
	/**
	 * Center screen.
	 */
	public void centerScreen() {
		// Example: on a 1280x1024 screen a 560x338 dialog is placed at ((1280-560)/2,
		// (1024-338)/2) = (360, 343).
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
					(dim.height - abounds.height) / 2);
		requestFocus ();
	}

    /**
     * Only Ok, Apply and Delete are toggled; Cancel stays usable at all times.
     */
    private void setButtons(boolean b)
    {
        Ok.setEnabled(b);
        Apply.setEnabled(b);
        Delete.setEnabled(b);
    }

    /**
     * Grows the window by its insets once, so the 560x338 area given in the constructor is not
     * eaten by the frame decorations. Example: insets of 4, 4, 30 and 4 turn 560x338 into 568x372.
     */
    public void addNotify()
    {
        // The size is taken before super.addNotify because the insets are only known once the
        // native peer exists.
        Dimension size = getSize();
        super.addNotify();
        if ( frameSizeAdjusted )
            return;
        // The flag keeps a second addNotify, such as after the peer is recreated, from adding the
        // insets again.
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }

    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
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
    /**
     * The standort and location_id models are filled from parallel arrays, so the same index names
     * one location in both; standortCB_itemStateChanged relies on this.
     */
    StringComboBoxModel standortCBModel = new StringComboBoxModel();
    StringComboBoxModel accessmodeCBModel = new StringComboBoxModel();
    StringComboBoxModel location_idCBModel = new StringComboBoxModel();
    StringComboBoxModel betriebssystemCBModel = new StringComboBoxModel();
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
    JTextField dataMover = new JTextField();
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();
    TitledBorder firewallBorder = new TitledBorder();

    /**
     * The icons are loaded from the shared ImageIcons instance when the dialog is created.
     */
    ImageIcons imageIcons = ImageIcons.getInstance();

    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));
    ImageIcon imageIcon2 = new ImageIcon(imageIcons.getImage("firewall"));
    ImageIcon imageIcon3 = new ImageIcon(imageIcons.getImage("netware"));

    /**
     * Stored only for remoteShell, which swaps empty values for placeholders.
     */
    public void setUserInfo(String user, String password)
    {
        sBenutzerName = user;
        sPassword = password;
    }


    /**
     * Copies the dialog into the client field and saves it, then rebuilds the interface rows from
     * the text pane. Netware fields are copied only in Netware mode and access or stpd fields only
     * in expert mode; otherwise those setters are not called on this Client.
     */
    public void updateDB()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        client.setClientId(sClientID);
        client.setName(sActClientName);
        client.setLocation((String) getLocation_idCB().getSelectedItem());
        client.setAccessmode((String) getAccessModeCB().getSelectedItem());
        client.setOs((String) getBetriebssystemCB().getSelectedItem());
        // The protocol written is always TCPIP, whatever value fillDialog read into
        // sNetzProtokoll.
        client.setNetProt("TCPIP");
        client.setKomment(getKomment().getText());
        client.setUserComment(getUserComment().getText());

        // Inverted mapping: a checked permission box stores permit "n", an unchecked one stores
        // "y".
        if (getPermissionCheckBox().isSelected())
        {
            client.setPermit("n");
        }
        else
        {
            client.setPermit("y");
        }
        if (isNetwareMode)
        {
            // The trimmed password is encrypted with ky, so leading or trailing spaces typed in
            // the field are not stored.
            String source = cryptKey.getText().trim();

            BlowfishEasy bfe = new BlowfishEasy(ky);
            String data = bfe.encryptString(source);
            bfe.destroy();

            client.setPassword(data);
            client.setUserName(user.getText());
            client.setDataMover(dataMover.getText());
        }

        if (isExpertMode)
        {
            client.setAccessOptions(accessOptions.getText());
            client.setStpdOptions(stpdOptions.getText());
            client.setStpdPort(stpdPort.getText());
        }
        client.setUpdate(true);
        getDataAccess().updateClient(client);
        // Existing interface rows for the client are removed first, so names deleted from the text
        // pane disappear from the database.
        getDataAccess().deleteInterfacesByTaskEvents(sClientID);
        // Default StringTokenizer delimiters are space, tab, newline, carriage return and form
        // feed, so "eth0  eth1\n" yields the two names eth0 and eth1.
        StringTokenizer smallStr = new java.util.StringTokenizer(getInterfaceTextPane().getText());
        while (smallStr.hasMoreTokens())
        {
            Interface interFace = new Interface();
            interFace.setClientId(sClientID);
            String iName = smallStr.nextToken();
            interFace.setIName(iName);
            int count = 0;
            count = getDataAccess().getInterfacesCount(sClientID, iName);
            // A name is inserted only when getInterfacesCount reports zero rows for this client
            // and name.
            if (count == 0)
            {
                getDataAccess().insertInterface(interFace);
            }
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Deletes the client selected in the tree. An icon value of 0 only shows a parse error. If
     * loaders, drives or tasks refer to the client, the work goes to ClientDelDialog; otherwise a
     * Yes/No prompt guards the deletion of its interfaces and the client itself. Integer.parseInt
     * throws NumberFormatException for a non-numeric icon value.
     */
    public void deleteFromDB()
    {
        String itemName = treePanel.getSelectedNodeString();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        if (Integer.parseInt(iconValue) == 0)
        {
            ClientMessages.showParsErrMessage(this, itemName);
            return;
        }
        boolean references = false;
        int count = 0;
        count = getDataAccess().getHwLoadersCount(iconValue);
        if (count > 0)
        {
            references = true;
        }
        count = getDataAccess().getHwDrivesCountByClientId(iconValue);
        if (count > 0)
        {
            references = true;
        }
        // Tasks are counted only when no loader or drive refers to the client, since one reference
        // already decides the path.
        if (!references)
        {
            count = getDataAccess().getTasksCountByClientId(iconValue);
            if (count > 0)
            {
                references = true;
            }
        }
        if (references)
        {
            ClientDelDialog clientDelDlg = new ClientDelDialog(this.parent, itemName, iconValue, this.dbConnection);
            clientDelDlg.show();

        }

        else
        {
            String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
            String string2 = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = {string1, string2};
            // Options are ordered Yes, No, so index 0 means Yes; No is preselected as the default
            // button.
            int n = JXOptionPane.showOptionDialog(frame,
                    LocalStrings.getString("ClientDialog.Dialog_Want_To_Delete"),
                    LocalStrings.getString("ClientDialog.Dialog_Delete_Client"),
                    JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, string2);
            if (n == 0)
            {
                // The results of both delete calls are not checked before the tree node is removed
                // and the dialog disposed.
                boolean success = getDataAccess().deleteInterfaces(sClientID);
                success = getDataAccess().deleteClient(sClientID);
                treePanel.removeCurrentNode();
                doDisposeAction();
            }
        }
    }


    /**
     * Sends a newClient command for this client through SesamRemoteShell, shows the update message
     * and logs the response. The name, OS, location and access mode come from the current
     * selections.
     */
    public void remoteShell()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String sName = sActClientName;
        String sIPAdresse = "";
        String sOS = (String) getBetriebssystemCB().getSelectedItem();
        String sLocation = (String) getLocation_idCB().getSelectedItem();
        String sAccessMode = (String) getAccessModeCB().getSelectedItem();
        String sResponse = null;

        // sIPAdresse starts empty, so the address sent is always "via_nameserver".
        if (sIPAdresse.equals(""))
        {
            sIPAdresse = "via_nameserver";
        }

        SesamRemoteShell srs;
        srs = new SesamRemoteShell(dbConnection);
        // optional: Benutzername und Passwort
        if (sBenutzerName.equals(""))
        {
            sBenutzerName = "no_usr";
        }
        if (sPassword.equals(""))
        {
            sPassword = "no_pwd";
        }
        srs.makeCommandString("S", "newClient", sName, sOS, sLocation, sIPAdresse, sAccessMode, "", "", "");
        sResponse = srs.callRemoteShel();

        ClientMessages.showUpdateIsHandledMessage(this, sName);

        sesamLogger.info(sResponse);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Dispatches button events by comparing the event source against each button instance.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if ( object == Ok )
            {
                Ok_actionPerformed(event);
            }
            else if ( object == Apply )
            {
                Apply_actionPerformed(event);
            }
            else if ( object == Delete )
            {
                Delete_actionPerformed(event);
            }
            else if ( object == Cancel )
            {
                Cancel_actionPerformed(event);
            }
            else if ( object == getClearButton() )
            {
                ClearButton_actionPerformed(event);
            }
        }
    }


    /**
     * The dialog closes only when Apply reports success; that includes the case where nothing
     * changed and nothing was saved.
     */
    void Ok_actionPerformed(ActionEvent event)
    {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event))
        {
            doDisposeAction();
        }
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    /**
     * Returns false and keeps the dialog open on any failed check. The password checks run only
     * when a Netware field was typed in while in Netware mode. Saving happens only when something
     * changed and checkUserEntries passes.
     */
    boolean Apply_actionPerformed(ActionEvent event)
    {
        if ( isPassChanged && isNetwareMode )
        {
            // The password is trimmed before the emptiness test, so an all-space entry counts as
            // empty. The repeat field and the equality test are not trimmed, so "abc " and "abc"
            // do not match.
            if ( cryptKey.getText().trim().length() < 1 )
            {
                JXOptionPane.showMessageDialog( this, LocalStrings
                        .getString( "ClientNew.Dialog_Enter_New_Password" ),
                        LocalStrings.getString( "ClientNew.Enter_New_Password" ),
                        JXOptionPane.ERROR_MESSAGE );
                // invokeLater defers the tab switch and focus request until the current event has
                // been handled, so the focus lands on the field after the message closes.
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        tabbedPane.setSelectedComponent( netwarePanel );
                        cryptKey.requestFocus();
                    }
                } );

                return false;
            }
            if ( repeat.getText().length() < 1 )
            {
                JXOptionPane.showMessageDialog( this, LocalStrings
                        .getString( "ClientNew.Dialog_Enter_New_Password" )
                        + LocalStrings.getString( "ClientNew.Dialog_In_field_repeat_password" ),
                        LocalStrings.getString( "ClientNew.Dialog_Please_enter_the_password" ),
                        JXOptionPane.ERROR_MESSAGE );
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        tabbedPane.setSelectedComponent( netwarePanel );
                        repeat.requestFocus();
                    }
                } );
                return false;
            }
            if ( !repeat.getText().equals( cryptKey.getText() ) )
            {
                JXOptionPane.showMessageDialog( this, LocalStrings
                        .getString( "ClientNew.Dialog_Enter_New_Password" )
                        + LocalStrings.getString( "ClientNew.Dialog_In_field_password" )
                        + LocalStrings.getString( "ClientNew.Dialog_And_field_repeat_password" ),
                        LocalStrings.getString( "ClientNew.Dialog_Please_enter_the_password" ),
                        JXOptionPane.ERROR_MESSAGE );
                SwingUtilities.invokeLater( new Runnable()
                {
                    public void run()
                    {
                        tabbedPane.setSelectedComponent( netwarePanel );
                        repeat.requestFocus();
                    }
                } );
                return false;
            }
        }

        // end check for password
        if ( !isPassChanged && !changed )  {
        	return true;
        }
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean isOK = checkUserEntries();
        if (isOK)
        {
            updateDB();
            String iconString;
            String data = client.getPermit();

            // The permit value comes from updateDB just above. Example: an unchecked box stores
            // "y" and gives the "client" icon; a checked box gives "client_off".
            if (data != null && data.toString().equalsIgnoreCase("y"))
            {
                iconString = "client";
            }
            else
            {
                iconString = "client_off";
            }
            treePanel.modifyCurrentNode(this.sActClientName, iconString);
            String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
            String string2 = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = {string1, string2};
            int reply = JXOptionPane.showOptionDialog(this, LocalStrings
                    .getString("ClientDialog.Dialog_Save_Changes")
                    + LocalStrings.getString("ClientDialog.Dialog_Client_Newly_Configured"),
                    LocalStrings.getString("ClientDialog.Dialog_Apply"), JXOptionPane.YES_NO_OPTION,
                    JXOptionPane.QUESTION_MESSAGE, null, options, string2);
            // Answering Yes (index 0) also pushes the configuration to the client through
            // remoteShell.
            if (reply == 0)
            {
                remoteShell();
            }
        }
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return isOK;
    }


    /**
     * Validates the stpd range and port only in expert mode. Both empty is valid. The range is "N"
     * or "L-U" with L not above U, and the port, when given, must be an integer outside that
     * range. Example: range "2000-2010" with port 2005 is rejected, while port 3000 is accepted.
     */
    private boolean checkUserEntries()
    {
        if (isExpertMode)
        {
            int i;
            try
            {
                int lowerVal = 0;
                int upperVal = 0;
                // try to parse stpd_ports
                String sOptions = stpdOptions.getText();
                String sPort = stpdPort.getText();
                boolean stpdOptionsIsEmpty = false;
                boolean stpdPortIsEmpty = false;
                int portVal = 0;
                stpdOptionsIsEmpty = (sOptions.length() == 0);
                stpdPortIsEmpty = (sPort.length() == 0);
                // Both fields empty skips all checks; with only the port filled the range stays
                // 0..0 and the in-range test below is skipped.
                if (stpdOptionsIsEmpty && stpdPortIsEmpty)
                {
                    return true;
                }
                if (!stpdOptionsIsEmpty)
                {
                    i = stpdOptions.getText().indexOf('-');
                    try
                    {
                        if (i == -1)
                        {
                            // Without a dash the range is a single value: "5000" becomes
                            // 5000..5000.
                            lowerVal = new Integer(sOptions).intValue();
                            upperVal = lowerVal;
                        }
                        else
                        {
                            // Splits at the first dash. A stored value such as "-2000" gives an
                            // empty left part, which throws NumberFormatException and shows the
                            // invalid STPD message.
                            lowerVal = new Integer(sOptions.substring(0, i)).intValue();
                            upperVal = new Integer(sOptions.substring(i + 1)).intValue();
                        }
                    }
                    catch (NumberFormatException e)
                    {
                        ClientMessages.showInvalidSTPDMessage(this);
                        return false;
                    }
                }
                // Example: "3000-2000" gives lower 3000 and upper 2000 and is rejected.
                if (lowerVal > upperVal)
                {
                    ClientMessages.showInvalidRangeMessage(this, lowerVal, upperVal);
                    return false;
                }
                if (!stpdPortIsEmpty)
                {
                    try
                    {
                        portVal = new Integer(sPort).intValue();
                    }
                    catch (NumberFormatException e)
                    {
                        ClientMessages.showInvalidPortMessage(this);
                        return false;
                    }
                }
                if (!(stpdOptionsIsEmpty) && lowerVal <= portVal && portVal <= upperVal)
                {
                    ClientMessages.showPortInRangeMessage(this, portVal);
                    return false;
                }
            }

            catch (Exception e)
            {
                ClientMessages.showInvalidCharsMessage(this);
                return false;

            }
        }

        return true;
    }


    /**
     * Delete shows a wait cursor only on its own button while deleteFromDB runs, including any
     * confirmation dialog.
     */
    void Delete_actionPerformed(ActionEvent event)
    {
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        deleteFromDB();
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    void Cancel_actionPerformed(ActionEvent event)
    {
        doDisposeAction();
    }

    /**
     * Clearing through the button fires no key event, so the change flag is set here by hand.
     */
    void ClearButton_actionPerformed(ActionEvent event)
    {
        getKomment().setText("");
        changed = true;
    }

    /**
     * The listen-port row is enabled and shown only when hw drives are recorded for this client;
     * it runs before fillDialog.
     */
    void checkDrive()
    {
    	int cnt = getDataAccess().getDriveNumsCountFromHwDrives(sClientID);
        if (cnt > 0) {
        	stpdPort.setEnabled(true);
            stpdPort.setVisible(true);
            stpdPortLabel.setVisible(true);
            listenPortLabel.setVisible(true);
        }
    }


    /**
     * Reads expertOpt from the "SESAM options" section. A missing entry is treated as "0", which
     * removes the options tab and clears isExpertMode; any other value leaves expert mode on.
     */
    void switchExpertMode()
    {
        String callArg = Globals.readInit("SESAM options", "expertOpt");
        if (callArg == null)
        {
            callArg = "0";
        }
        if (callArg != null && callArg.equals("0"))
        {
            tabbedPane.remove(optionsPanel);
            tabbedPane.repaint();
            isExpertMode = false;
        }
    }


    /**
     * Rearranges the tabs for the platform and selected OS. On platform NETWARE the options tab is
     * removed and the Netware tab added. Otherwise NetwareMode checks the OS: a Netware-based OS
     * shows both tabs, any other OS removes the Netware tab. It is called from fillDialog and on
     * every OS item event.
     */
    void switchNetwareMode()
    {
        String sOs = (String) getBetriebssystemCB().getSelectedItem();
        sesamLogger.debug("ClientDialog.switchNetwareMode: platform: " + sPlatform + " os: " + sOs);
        if (sPlatform != null)
        {
            if (sPlatform.equals("NETWARE"))
            {
                isNetwareMode = true;
                if (isExpertMode)
                {
                    tabbedPane.remove(optionsPanel);
                }
                // JTabbedPane moves a component that is already present instead of adding a second
                // tab, so repeated calls do not duplicate the Netware tab.
                tabbedPane.add(netwarePanel);
                // add appends at the end, so the tab index is looked up before the title is set.
                tabbedPane.setTitleAt(tabbedPane.indexOfComponent(netwarePanel), LocalStrings
                        .getString("ClientDialog.JTabbedPanel_Netware_Access"));
            }
            else
            {
                NetwareMode mode = new NetwareMode();
                boolean isNetwareBased = mode.checkNetwareMode(sOs);

                if (isNetwareBased)
                {
                    isNetwareMode = true;
                    if (isExpertMode)
                    {
                        // Inserting at index 1 keeps the options tab directly after the main tab.
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
                    }
                    tabbedPane.add(netwarePanel);
                    tabbedPane.setTitleAt(tabbedPane.indexOfComponent(netwarePanel), LocalStrings
                            .getString("ClientDialog.JTabbedPanel_Novell_SMS"));
                }
                else
                {
                    isNetwareMode = false;
                    tabbedPane.remove(netwarePanel);
                    if (isExpertMode)
                    {
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
                    }
                }
            }
            tabbedPane.repaint();
        }
    }


    /**
     * Loads the platform, the location lists and the OS list for that platform, then the client
     * record, and selects or fills each control from it. The stored password is decrypted with ky
     * into both password fields so they start equal. The item listeners are attached only at the
     * end.
     */
    void fillDialog()
    {
    /* Platform fuellen */
        sPlatform = getDataAccess().getPlatformByClientId(sClientID);
        /* Standort fuellen */
        // als Namen und als Location_ID
        String[] names = getDataAccess().getNamesFromLocations();
        // Names and ids are loaded as parallel arrays into the two location combos; only the id
        // combo is read when saving.
        standortCBModel.setItems(names);
        String[] ids = getDataAccess().getIdsFromLocations();
        location_idCBModel.setItems(ids);
        /* Betriebssystem fuellen */
        String[] oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
        betriebssystemCBModel.setItems(oss);

        // This local client hides the field of the same name; the field is filled only by
        // updateDB.
        Client client = getDataAccess().getClient(sClientID);
        Location location = null;
        try {
        	location = getDataAccess().getLocation(client.getLocation());
        }catch(Exception ex){}
        getLocation_idCB().setSelectedItem(client.getLocation());
        getBetriebssystemCB().setSelectedItem(client.getOs());
        sNetzProtokoll = client.getNetProt();
        getKomment().setText(client.getKomment());
        getUserComment().setText(client.getUserComment());

        getAccessModeCB().setSelectedItem(client.getAccessmode());
        getStandortCB().setSelectedItem(location.getName());
        getSbcVersion().setText(client.getSbcVersion());

        String s = client.getPermit();
        if ( s != null ) 
        {
	        // A permit starting with 'n' checks the box, which marks the client as inactive.
	        if (s.charAt(0) == 'n')
	        {
	            getPermissionCheckBox().setSelected(true);
	        }
        }
        accessOptions.setText(client.getAccessOptions());
        stpdOptions.setText(client.getStpdOptions());
        stpdPort.setText(client.getStpdPort());
        String data = client.getPassword();
        // A null or a literal "NULL" or "null" password clears both fields instead of decrypting.
        if ( data != null && !data.equals( "NULL" ) && !data.equals( "null" ) ) {
        	BlowfishEasy bfe = new BlowfishEasy( ky );
	        String source = bfe.decryptString( data );
	        cryptKey.setText( source );
	        repeat.setText( source );
	        bfe.destroy();
        }
        else {
        	cryptKey.setText( "" );
	        repeat.setText( "" );
        }
        user.setText(client.getUserName());
        dataMover.setText(client.getDataMover());
        Interface[] infos = getDataAccess().getInterfaces(sClientID);
        String  Tokens = "";
        if ( infos != null ) {
	        for (int i = 0; i < infos.length; i++)
	        {
	            Interface info = infos[i];
	            // Names are joined with a trailing space. Example: eth0 and eth1 give "eth0 eth1
	            // ", which updateDB tokenizes back into the same two names.
	            Tokens = Tokens + info.getIName() + " ";
	        }
        }

        getInterfaceTextPane().setText(Tokens);

        // Item listeners are added only after the selections above, so loading the record neither
        // sets changed nor triggers the license check. An existing listener from an earlier
        // fillDialog call would stay attached as well.
        SymItem lSymItem = new SymItem();
        getStandortCB().addItemListener(lSymItem);
        getAccessModeCB().addItemListener(lSymItem);
        getBetriebssystemCB().addItemListener(lSymItem);
        getPermissionCheckBox().addItemListener(lSymItem);
        // Called last because it needs sPlatform and the OS selected just above.
        switchNetwareMode();
    }


    /**
     * Key events handler for SymKey class.
     * 
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        /**
         * Holds the dialog so the static listener can reach its fields and handlers.
         */
        private final ClientDialog dialog;

        SymKey(ClientDialog dialog)
        {
            this.dialog = dialog;
        }


        /**
         * The stpd filters run before the change flag is set, so a consumed key in those fields
         * still marks the dialog changed. Typing in the user field also goes through
         * cryptKey_keyTyped.
         */
        public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.stpdOptions)
            {
                dialog.stpdOptions_keyTyped(event);
            }
            if (object == dialog.stpdPort)
            {
                dialog.stpdPort_keyTyped(event);
            }
            if (object == dialog.getKomment() || object == dialog.getUserComment() || object == dialog.getInterfaceTextPane()
                    || object == dialog.accessOptions || object == dialog.stpdOptions || object == dialog.stpdPort
                    || object == dialog.dataMover)
            {
                dialog.changed = true;
            }
            if (object == dialog.cryptKey || object == dialog.repeat || object == dialog.user)
            {
                dialog.cryptKey_keyTyped(event);
            }
        }
    }

    /**
     * Item events handler for SymItem class.
     * 
     */
    class SymItem implements java.awt.event.ItemListener
    {
        /**
         * Dispatches combo and checkbox item events by source; each handler decides for itself
         * whether the event counts as a change.
         */
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == getStandortCB())
            {
                standortCB_itemStateChanged(event);
            }
            else if (object == getAccessModeCB())
            {
                accessModeCB_itemStateChanged(event);
            }
            else if (object == getBetriebssystemCB())
            {
                betriebssystemCB_itemStateChanged(event);
            }
            else if (object == getPermissionCheckBox())
            {
                permissionCheckBox_itemStateChanged(event);
            }
        }
    }


    /**
     * Sets isPassChanged and blocks further characters once cryptKey already holds 27, except
     * backspace and delete ('\177'). The length measured is always cryptKey's, even for keys typed
     * into repeat or user. Example: a 28th character in cryptKey beeps and is consumed.
     */
    void cryptKey_keyTyped(KeyEvent event)
    {
        int i = cryptKey.getText().length();
        char c = event.getKeyChar();
        isPassChanged = true;

        if ( i >= 27 && c != '\b' && c!= '\177' )
        {
            getToolkit().beep();
            event.consume();
        }
    }


    /**
     * Allows characters not flagged by StringControl.digitStringControl, plus a single dash that
     * is not first. The length is capped at 19 except for backspace. Example: typing '-' after
     * "2000" is allowed, a second '-' after "2000-" is consumed, and '-' into an empty field is
     * consumed.
     */
    void stpdOptions_keyTyped(KeyEvent event)
    {
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.digitStringControl(c);
        boolean isMinus = false;

        if ( c == '-' )
        {
            isMinus = true;
        }

        int i = stpdOptions.getText().indexOf('-');
        int length = stpdOptions.getText().length();
        // void if more then one '-' occurs
        boolean secondMinus = ( isMinus && i > -1 );

        // i is reused here for the text length; the dash position above is no longer needed.
        i = stpdOptions.getText().length();

        boolean startsWithMinus = isMinus && ( i == 0 );

        if ( invalidChar && !isMinus || secondMinus || startsWithMinus || length >= 19 && c != '\b' )
        {
            event.consume();
        }
    }


    /**
     * Consumes characters flagged by StringControl.digitStringControl and any character except
     * backspace once nine are present.
     */
    void stpdPort_keyTyped(KeyEvent event)
    {
        char c = event.getKeyChar();
        int length = stpdPort.getText().length();
        boolean invalidChar = StringControl.digitStringControl(c);
        if (invalidChar || length >= 9 && c != '\b')
        {
            event.consume();
        }
    }


    /**
     * Copies the selected name's index into the id combo, since both hold parallel lists and
     * updateDB saves the id. Failures from setSelectedIndex are ignored.
     */
    void standortCB_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            changed = true;
            try
            {
                getLocation_idCB().setSelectedIndex(getStandortCB().getSelectedIndex());
            }
            catch (Exception e)
            {
            }
        }
    }


    void accessModeCB_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            changed = true;
        }
    }


    /**
     * The tabs are rearranged on both the deselect and the select event of an OS change; only the
     * select event marks the dialog changed.
     */
    void betriebssystemCB_itemStateChanged(ItemEvent event)
    {
        switchNetwareMode();
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
            changed = true;
        }
    }


    /**
     * Checking the box (deactivating) is always accepted. Unchecking it needs the license check to
     * allow another client; if it does not, the box is checked again. That re-check fires a new
     * SELECTED event, which sets changed and may show the warning.
     */
    void permissionCheckBox_itemStateChanged(ItemEvent event)
    {
        ComponentLicCheck clc = new ComponentLicCheck();

        if (getPermissionCheckBox().isSelected() || clc.licenseAllowsNewClient(parent, dbConnection))
        {
            changed = true;
            // The warning is shown only for the first SELECTED event in the dialog's lifetime.
            if (showWarning && event.getStateChange() == ItemEvent.SELECTED)
            {
                ClientMessages.showInactivateClientMessage(this);
                showWarning = false;
            }
        }
        else
        {
            getPermissionCheckBox().setSelected(true);
        }
    }


    /**
     * Windows events handler for SymWindow class.
     * 
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        /**
         * Holds the dialog so the static adapter can compare the event source and call its
         * handlers.
         */
        private final ClientDialog dialog;

        SymWindow(ClientDialog dialog)
        {
            this.dialog = dialog;
        }


        public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
            {
                dialog.ClientDialog_windowOpened(event);
            }
        }


        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
            {
                dialog.ClientDialog_windowClosing(event);
            }
        }
    }


    /**
     * Starts the loader thread and puts focus on Cancel; exceptions from either step are ignored,
     * so the dialog still shows.
     */
    void ClientDialog_windowOpened(WindowEvent event)
    {
        try
        {
            start();
        }
        catch (Exception e)
        {
        }
        try
        {
            Cancel.requestFocus();
        }
        catch (Exception e)
        {
        }
        getPermissionCheckBox().setVisible(true);
    }


    /**
     * Drops the loader reference and disposes, so the window's close control acts like Cancel.
     */
    void ClientDialog_windowClosing(WindowEvent event)
    {
        try
        {
            stop();
        }
        catch (Exception e)
        {
        }
        doDisposeAction();
    }
    
    /**
     * Bounds are saved before dispose so the next dialog can restore them through
     * Placer.retrieveBounds; any failure here is ignored.
     */
    private void doDisposeAction()
	{
		try { 
			Placer.saveBounds (this);
			dispose();
			}
		catch (Exception ex) {}
	}


    /**
     * Returns a fixed revision keyword string.
     */
    String getCVSId()
    {
        return "$Id: ClientDialog.java,v 1.60 2008/12/10 15:20:54 devuser Exp $";
    }
    
    
    /**
     * Creates the main panel on first use; the constructor calls it first so it becomes tab 0, and
     * every accessor below goes through it.
     */
    ClientDialogMainPanel getPanel()
    {
        if ( panel == null )
        {
            panel = new ClientDialogMainPanel();
        }
        return panel;
    }


    private JComboBox getAccessModeCB()
    {
        return getPanel().getAccessModeCB();
    }


    private JComboBox getBetriebssystemCB()
    {
        return getPanel().getBetriebssystemCB();
    }


    private JTextPane getInterfaceTextPane()
    {
        return getPanel().getInterfaceTextPane();
    }


    private JComboBox getLocation_idCB()
    {
        return getPanel().getLocation_idCB();
    }


    private JTextField getKomment()
    {
        return getPanel().getKomment();
    }
    
    private JTextField getUserComment()
    {
        return getPanel().getUserComment();
    }
    
    


    private JCheckBox getPermissionCheckBox()
    {
        return getPanel().getPermissionCheckBox();
    }


    private JTextField getSbcVersion()
    {
        return getPanel().getSbcVersion();
    }


    private JComboBox getStandortCB()
    {
        return getPanel().getStandortCB();
    }


    private JButton getClearButton()
    {
        return getPanel().getClearButton();
    }


    /**
     * @return the dataAccess
     */
    public ClientDataAccess getDataAccess() {
        // Built from the connection current at the first call and cached; it wraps dbConnection,
        // which stays null until a constructor or setServerConnection sets it.
        if (dataAccess == null) {
            dataAccess = new ClientDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * @return the dbConnection
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection the dbConnection to set
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        // Clearing the cached access makes the next getDataAccess call rebuild it over the new
        // connection.
        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

    /**
     * @param dataAccess the dataAccess to set
     */
    public void setDataAccess(ClientDataAccess dataAccess) {
        // Lets a caller supply its own data access; passing null causes one to be built on the
        // next getDataAccess call.
        this.dataAccess = dataAccess;
    }
}
