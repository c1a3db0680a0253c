/*
 * Modal dialog that loads one client record over a database connection, lets the user edit it on a
 * main tab, an options tab and an optional NetWare access tab, and then writes it back or deletes
 * it. Opening the window starts a background thread that derives a Blowfish key, fills every field
 * through ClientDataAccess and only then enables OK, Apply and Delete. Key and item listeners set
 * the shared changed and isPassChanged flags. Apply reads these flags to decide whether
 * validation, updateDB and the optional remote shell call run at all. The platform and the
 * selected operating system decide which tabs exist, and that choice, kept in isNetwareMode,
 * decides whether the password, user account and data mover are saved.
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
import de.dorrora.sesam.gui.common.info.MigrationEvent;
import de.dorrora.sesam.gui.common.info.RestoreEvent;
import de.dorrora.sesam.gui.common.info.TaskEvent;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/*
 * Dialog for editing the properties of an existing client.
 */
public class ClientDialog extends JDialog
        implements java.lang.Runnable {

    /**
     * Set by typing in the tracked fields, by the clear button and by combo or checkbox
     * selections; when both this and isPassChanged are false, Apply returns true without touching
     * the database.
     */
    boolean changed = false;

    /**
     * Set on any key typed in the crypt key, repeat or user account field; together with
     * isNetwareMode it turns on the password checks at the start of Apply.
     */
    boolean isPassChanged = false;

    /**
     * Used once in run to decrypt the joined s1 to s4 into ky, and destroyed right after that
     * single use.
     */
    private BlowfishEasy blow = new BlowfishEasy("");

    /**
     * Record that updateDB fills from the widgets and passes to updateClient; Apply then reads its
     * permit value to pick the tree icon. fillDialog works on a separate local record of the same
     * name.
     */
    private Client client = new Client();

    /**
     * Created lazily by getDataAccess and reset to null by setServerConnection, so it always
     * follows the current connection.
     */
    private ClientDataAccess dataAccess = null;

    private ClientDialogMainPanel panel;

    private JFrame frame;

    private LocalDBConns dbConnection;

    private NetwarePanel netwarePanel = null;

    private SepFrame parent;

    /**
     * Key produced in run; fillDialog decrypts and updateDB encrypts the stored password with it,
     * so both depend on run having set it first.
     */
    private String ky = "";

    /**
     * Concatenated in the order s1, s2, s3, s4 in run before decryption.
     */
    private String s1 = "4b7357577dcfe036", s2 = "d2feb5c59a48a3e5", s3 = "a415245341e448cd", s4 = "e72ef3246ee91eed";

    /**
     * Name and id come from the five-argument constructor; updateDB, deleteFromDB, checkDrive and
     * remoteShell all key their work on them.
     */
    private String sActClientName = "";

    /**
     * Set by setUserInfo; remoteShell replaces an empty value with a fixed placeholder.
     */
    private String sBenutzerName = "";

    private String sClientID = "";

    private String sPassword = "";

    /**
     * Stays null until fillDialog loads it, and switchNetwareMode changes no tabs while it is
     * null.
     */
    private String sPlatform = null;

    /**
     * Tree whose selected node this dialog renames, re-icons or removes.
     */
    private TabTree treePanel;

    /**
     * Background loader thread; start creates one only while this is null.
     */
    private Thread runner;

    /**
     * This flag is assigned only here, so the options tab and the stpd fields are handled in every
     * shown path; isNetwareMode also starts true and is recomputed by switchNetwareMode.
     */
    private boolean isExpertMode = true;

    private boolean isNetwareMode = true;

    /**
     * Lets the deactivation warning appear only once per dialog instance.
     */
    private boolean showWarning = true;

    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

    private static final long serialVersionUID = 5621533764603243668L;

    /**
     * Builds the fixed layout. The main panel becomes tab 0 and the options panel tab 1, and the
     * NetWare panel becomes an untitled, hidden third tab that switchNetwareMode later keeps,
     * retitles or removes.
     */
    public ClientDialog(SepFrame parent) {
        super(parent);

        setModal(true);
        // With a null layout, every component below is placed only by its own setBounds call.
        getContentPane().setLayout(null);

        // This is the content size; addNotify later grows the window by its insets so this area
        // stays usable.
        setSize(560, 338);
        setVisible(false);

        getContentPane().add(tabbedPane);

        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9, 4, 543, 284);
        tabbedPane.add(getMainPanel());
        // The combos get empty models here; fillDialog fills the location and OS lists, and the
        // access mode list is filled further down.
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
        firewallBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
        firewallBitmap.setBounds(10, 10, 111, 230);
        stpdPortLabel.setText(LocalStrings.getString("ClientDialog.Label_Listen_Port"));
        optionsPanel.add(stpdPortLabel);
        stpdPortLabel.setForeground(Color.black);
        stpdPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        stpdPortLabel.setBounds(132, 128, 148, 22);
        stpdPortLabel.setVisible(false);
        stpdOptionsLabel.setText(LocalStrings.getString("ClientDialog.Label_STPD_Options"));
        optionsPanel.add(stpdOptionsLabel);
        stpdOptionsLabel.setForeground(Color.black);
        stpdOptionsLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        stpdOptionsLabel.setBounds(132, 68, 148, 22);
        accessOptionLabel.setText(LocalStrings.getString("ClientDialog.Label_Acces_Options"));
        optionsPanel.add(accessOptionLabel);
        accessOptionLabel.setForeground(Color.black);
        accessOptionLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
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
        firewallLabel.setBackground(Color.gray);
        firewallLabel.setForeground(Color.white);
        firewallLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        firewallLabel.setBounds(132, 18, 392, 22);
        listenPortLabel.setHorizontalAlignment(SwingConstants.CENTER);
        listenPortLabel.setText(LocalStrings.getString("ClientDialog.Label_Tape_Server_Settings"));
        listenPortLabel.setOpaque(true);
        optionsPanel.add(listenPortLabel);
        listenPortLabel.setBackground(Color.gray);
        listenPortLabel.setForeground(Color.white);
        listenPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        listenPortLabel.setBounds(132, 97, 392, 22);
        listenPortLabel.setVisible(false);
        // The NetWare tab gets no title here, because setTitleAt below covers only indices 0 and
        // 1.
        tabbedPane.add(getNetwarePanel());
        getNetwarePanel().setVisible(false);
        tabbedPane.setSelectedComponent(getMainPanel());
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("ClientDialog.JTabbedPanel_Clients"));
        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
        String[] tempString = new String[3];
        tempString[0] = "CTRL";
        tempString[1] = "SSH";
        tempString[2] = "RSH";
        // Access modes are a fixed list of three entries rather than loaded from the database.
        accessmodeCBModel.setItems(tempString);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(9, 294, 543, 35);
        Ok.setText(LocalStrings.getString("ClientDialog.Button_OK"));
        Ok.setActionCommand(LocalStrings.getString("ClientDialog.Button_OK"));
        // OK, Apply and Delete stay disabled until run has filled the dialog and calls
        // setButtons(true), so nothing can be saved or deleted from still-empty fields.
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(203, 5, 51, 25);
        Ok.setEnabled(false);
        Apply.setText(LocalStrings.getString("ClientDialog.Button_Apply"));
        Apply.setActionCommand(LocalStrings.getString("ClientDialog.Button_Apply"));
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(259, 5, 107, 25);
        Apply.setEnabled(false);
        Delete.setText(LocalStrings.getString("ClientDialog.Button_Delete"));
        Delete.setActionCommand(LocalStrings.getString("ClientDialog.Button_Delete"));
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(371, 5, 83, 25);
        Cancel.setText(LocalStrings.getString("ClientDialog.Button_Cancel"));
        Cancel.setActionCommand(LocalStrings.getString("ClientDialog.Button_Cancel"));
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(459, 5, 79, 25);

        firewallBorder.setTitleColor(Color.black);
        firewallBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        firewallBorder.setTitle(LocalStrings.getString("ClientDialog.Border_Optional_Firewall_Settings"));

        firewallBitmap.setIcon(imageIcon2);

        // Die Formposition aus den Properties holen, wenn es keine
        // gespeicherte Position gibt, wird der Dialog zentriert
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        // One SymAction instance serves all five buttons and dispatches by event source identity.
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        getClearButton().addActionListener(lSymAction);
        // Typing fires no item events, so this key listener is what marks text edits as changes;
        // it also filters the stpd fields and limits the password length.
        SymKey aSymKey = new SymKey();
        getKomment().addKeyListener(aSymKey);
        getUserComment().addKeyListener(aSymKey);
        getInterfaceTextPane().addKeyListener(aSymKey);
        accessOptions.addKeyListener(aSymKey);
        stpdOptions.addKeyListener(aSymKey);
        stpdPort.addKeyListener(aSymKey);
        getCryptKey().addKeyListener(aSymKey);
        getRepeat().addKeyListener(aSymKey);
        getUserAccount().addKeyListener(aSymKey);
        getDataMover().addKeyListener(aSymKey);

        // Opening the window starts the loader thread, and closing it disposes the dialog.
        SymWindow aSymWindow = new SymWindow();
        addWindowListener(aSymWindow);
    }

    /**
     * The NetWare field accessors all go through getNetwarePanel, so they share its single
     * instance.
     */
    private JTextField getDataMover() {
        return getNetwarePanel().getDataMover();
    }

    private JPasswordField getRepeat() {
        return getNetwarePanel().getRepeat();
    }

    private JPasswordField getCryptKey() {
        return getNetwarePanel().getCryptKey();
    }

    private JTextField getUserAccount() {
        return getNetwarePanel().getUserAccount();
    }

    /**
     * Creates the panel on first use; the constructor and every accessor then see the same
     * instance.
     */
    private NetwarePanel getNetwarePanel() {
        if (netwarePanel == null) {
            netwarePanel = new NetwarePanel();
        }
        return netwarePanel;
    }

    /**
     * Starts the loader thread only if no runner is recorded; stop only clears this reference and
     * does not interrupt a running thread.
     */
    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.setName("ClientDialog.runner");
            runner.start();
        }
    }

    public void stop() {
        if (runner != null) {
            runner = null;
        }
    }

    /**
     * Loader body, run on the runner thread once the window opens. The order matters: ky must
     * exist before fillDialog decrypts the stored password, and the buttons are enabled only after
     * the fields are filled.
     */
    @Override
    public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Reveals the listen port controls before the fields are filled, if the client has drives.
        checkDrive();

        StringBuffer sb = new StringBuffer();

        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);

        // The joined string is decrypted with blow, and the result becomes the key for the client
        // password in both directions.
        ky = blow.decryptString(sb.toString());

        blow.destroy();

        fillDialog();
        setButtons(true);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    }

    /**
     * Delegates with a null parent, so no connection, client name or id is set.
     */
    public ClientDialog() {
        this((SepFrame) null);
    }

    /**
     * Main entry point; stores the connection used by getDataAccess and the client name and id
     * that the loader reads.
     */
    public ClientDialog(SepFrame parent, String client, String sID, TabTree mainPanel, LocalDBConns dbConnection) {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
        // When masterMode is "0", the title shows only the client name; otherwise it also shows
        // the connection's server name followed by a closing bracket.
        if ("0".equals(Globals.getClipped("masterMode"))) {
            setTitle(LocalStrings.getString("ClientDialog.Title_Client_") + client);
        } else {
            setTitle(LocalStrings.getString("ClientDialog.Title_Client_") + client
                    + LocalStrings.getString("ClientDialog.Title_Server_") + dbConnection.serverName + "]");
        }
        sActClientName = client;
        sClientID = sID;
        this.treePanel = mainPanel;
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Example: on a 1280x1024 screen, a 560x338 dialog is placed at (1280-560)/2 = 360 and
     * (1024-338)/2 = 343.
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Toggles only OK, Apply and Delete and leaves Cancel alone, so the dialog can be closed while
     * loading.
     */
    private void setButtons(boolean b) {
        Ok.setEnabled(b);
        Apply.setEnabled(b);
        Delete.setEnabled(b);
    }

    /**
     * The size read before super.addNotify excludes the window decorations; once the peer exists,
     * getInsets is known and the insets are added on top.
     */
    @Override
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // addNotify can run more than once, and the flag keeps the insets from being added again
        // each time.
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();

        // Example: with insets of 4 on the left, right and bottom and 23 on top, 560x338 becomes
        // 568x365.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    // Used by addNotify
    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new javax.swing.JTabbedPane();

    JPanel optionsPanel = new javax.swing.JPanel();

    JButton firewallBitmap = new javax.swing.JButton();

    JLabel stpdPortLabel = new javax.swing.JLabel();

    JLabel stpdOptionsLabel = new javax.swing.JLabel();

    JLabel accessOptionLabel = new javax.swing.JLabel();

    JTextField accessOptions = new javax.swing.JTextField();

    JTextField stpdOptions = new javax.swing.JTextField();

    /**
     * Starts disabled and hidden in the constructor; checkDrive enables and shows it.
     */
    JTextField stpdPort = new javax.swing.JTextField();

    JLabel firewallLabel = new javax.swing.JLabel();

    JLabel listenPortLabel = new javax.swing.JLabel();

    /**
     * standortCBModel holds location names and location_idCBModel holds their ids in matching
     * order; standortCB_itemStateChanged selects by index and depends on that order.
     */
    StringComboBoxModel standortCBModel = new StringComboBoxModel();

    StringComboBoxModel accessmodeCBModel = new StringComboBoxModel();

    StringComboBoxModel location_idCBModel = new StringComboBoxModel();

    StringComboBoxModel betriebssystemCBModel = new StringComboBoxModel();

    JPanel buttonPanel = new javax.swing.JPanel();

    JButton Ok = new javax.swing.JButton();

    JButton Apply = new javax.swing.JButton();

    JButton Delete = new javax.swing.JButton();

    JCancelButton Cancel = new JCancelButton();

    TitledBorder firewallBorder = new TitledBorder();

    ImageIcons imageIcons = ImageIcons.getInstance();

    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));

    ImageIcon imageIcon2 = new ImageIcon(imageIcons.getImage("firewall"));

    ImageIcon imageIcon3 = new ImageIcon(imageIcons.getImage("netware"));

    /**
     * Stores credentials that remoteShell later tests for emptiness.
     */
    public void setUserInfo(String user, String password) {
        sBenutzerName = user;
        sPassword = password;
    }

    /**
     * Copies the widget values into client, saves it with updateClient, and then rebuilds the
     * interface rows from the interface pane.
     */
    public void updateDB() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        client.setClientId(sClientID);
        client.setName(sActClientName);

        client.setLocation((String) getLocation_idCB().getSelectedItem());
        client.setAccessmode((String) getAccessModeCB().getSelectedItem());
        client.setOs((String) getBetriebssystemCB().getSelectedItem());
        // The network protocol is written as a fixed value on every save.
        client.setNetProt("TCPIP");
        client.setKomment(getKomment().getText());
        client.setUserComment(getUserComment().getText());
        // A checked box means deactivated, so it is stored as permit "n" and an unchecked box as
        // "y". fillDialog reverses this by checking the box when permit starts with 'n'.
        if (getPermissionCheckBox().isSelected()) {
            client.setPermit("n");
        } else {
            client.setPermit("y");
        }

        // Password, user name and data mover are set only while a NetWare tab applies; otherwise
        // these setters are not called in this save.
        if (isNetwareMode) {

            // The trimmed password is Blowfish-encrypted with ky, and fillDialog decrypts it with
            // the same key.
            String source = getCryptKey().getText().trim();
            BlowfishEasy bfe = new BlowfishEasy(ky);
            String data = bfe.encryptString(source);
            bfe.destroy();

            client.setPassword(data);
            client.setUserName(getUserAccount().getText());
            client.setDataMover(getDataMover().getText());
        }

        if (isExpertMode) {
            client.setAccessOptions(accessOptions.getText());
            client.setStpdOptions(stpdOptions.getText());
            client.setStpdPort(stpdPort.getText());
        }
        client.setUpdate(true);

        getDataAccess().updateClient(client);

        // This deletion runs before the insert loop, so the count queries below see the state
        // after it.
        getDataAccess().deleteInterfacesByTaskEvents(sClientID);

        // StringTokenizer with default delimiters splits on spaces, tabs and line breaks, so text
        // like "a b" followed by a newline and "c" gives three names; an empty pane inserts
        // nothing.
        StringTokenizer smallStr = new StringTokenizer(getInterfaceTextPane().getText());
        while (smallStr.hasMoreTokens()) {
            Interface interFace = new Interface();
            interFace.setClientId(sClientID);
            String iName = smallStr.nextToken();
            interFace.setIName(iName);
            int count = 0;
            // Beim Einfuegen erst schauen, ob dieses Interface
            // schon vorhanden ist
            count = getDataAccess().getInterfacesCount(sClientID, iName);
            // Wenn es noch nicht vorhanden ist, wird es eingefuegt
            if (count == 0) {
                // A name is inserted only when the count query finds no row for this client and
                // name.
                getDataAccess().insertInterface(interFace);
            }
        }

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Deletes the client selected in the tree. Any loader, drive or task reference hands the work
     * to ClientDelDialog. Otherwise the user confirms, through EventsDialog when events exist or a
     * Yes/No prompt when none do, and a yes deletes the interfaces and the client, removes the
     * tree node and closes this dialog.
     */
    public void deleteFromDB() {
        String itemName = treePanel.getSelectedNodeString(); // get
                                                             // Client
                                                             // name
        String iconValue = treePanel.getSelectionPathNode().getIconValue();

        // parseInt throws NumberFormatException for a non-numeric value; a value of zero shows the
        // parse error message and stops here.
        if (Integer.parseInt(iconValue) == 0) {
            ClientMessages.showParsErrMessage(this, itemName);
            return;
        }

        // Pruefe, ob Referenzen zum Client in der Datenbank bestehen
        boolean references = false;
        int count = 0;

        // The node value, not sClientID, is the id passed to the reference counts.
        count = getDataAccess().getHwLoadersCount(iconValue);
        if (count > 0) {
            references = true;
        }

        count = getDataAccess().getHwDrivesCountByClientId(iconValue);
        if (count > 0) {
            references = true;
        }

        // Tasks are counted only when neither loaders nor drives were found, since one reference
        // is enough.
        if (!references) {
            count = getDataAccess().getTasksCountByClientId(iconValue);
            if (count > 0) {
                references = true;
            }
        }

        if (references) { // References existent
            // With references, deletion is left entirely to ClientDelDialog, and this dialog stays
            // open.
            ClientDelDialog clientDelDlg = new ClientDelDialog(parent, itemName, iconValue, dbConnection);
            clientDelDlg.show();
        } else {
            String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
            String string2 = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = { string1, string2 };
            String Abwahl[][];

            int n;

            // A null result means no events reference this client, which leads to the plain
            // confirmation below.
            Abwahl = getDataAccess().getEvents2DimArrayByClientId(sClientID);
            if (Abwahl != null) {
                EventsDialog delDriveTaskEventDialog = new EventsDialog("test", Abwahl, null);
                delDriveTaskEventDialog.setVisible(true);
                n = delDriveTaskEventDialog.getAnswer();
                if (n == JOptionPane.YES_OPTION) {
                    // Event interface names are cleared before deleteInterfaces and deleteClient
                    // run.
                    getDataAccess().updateAllEventsSetINameToNullByClientId(sClientID);
                    boolean success = getDataAccess().deleteInterfaces(sClientID);
                    success = getDataAccess().deleteClient(sClientID);
                    treePanel.removeCurrentNode();
                    doDisposeAction();
                    return;
                }
            } else { // kein Event fuer den Client
                // The default option is No, so confirming without choosing does not delete.
                n = JXOptionPane.showOptionDialog(frame,
                        LocalStrings.getString("ClientDialog.Dialog_Want_To_Delete"),
                        LocalStrings.getString("ClientDialog.Dialog_Delete_Client"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE, null, options, string2);
                if (n == JOptionPane.YES_OPTION) {
                    boolean success = getDataAccess().deleteInterfaces(sClientID);
                    success = getDataAccess().deleteClient(sClientID);
                    treePanel.removeCurrentNode();
                    doDisposeAction();
                    return;
                }
            }

            if (n == JOptionPane.YES_OPTION) {
                boolean success = getDataAccess().deleteInterfaces(sClientID);
                success = getDataAccess().deleteClient(sClientID);
                treePanel.removeCurrentNode();
                doDisposeAction();
            }
        }
    }

    /**
     * Builds a table of five string columns with one row per event across the three arrays;
     * returns null when all of them are null or empty. Example: two task events, one restore event
     * and a null migration array give a 3x5 array.
     */
    private String[][] createTableDataFromEvents(TaskEvent[] taskEvents, RestoreEvent[] restoreEvents,
            MigrationEvent[] migrationEvents) {
        int entries = 0, COLOMNCOUNT = 5, anz;
        String[][] data;

        if (taskEvents != null) {
            entries += taskEvents.length;
        }
        if (restoreEvents != null) {
            entries += restoreEvents.length;
        }
        if (migrationEvents != null) {
            entries += migrationEvents.length;
        }

        // Returns null rather than a zero-row array when there is nothing to show.
        if (entries == 0) {
            return (String[][]) null;
        }

        COLOMNCOUNT = 5;
        data = new String[entries][COLOMNCOUNT];

        for (int i = 0; i < entries; i++) {
            anz = 0;

            if (taskEvents != null) {
                for (int j = 0; j < COLOMNCOUNT; j++) {
                    switch (j) {
                    case 0:
                        data[i][j] = "taskEvent " + anz++;
                        break;
                    case 1:
                        data[i][j] = taskEvents[i].getObject();
                        break;
                    case 2:
                        data[i][j] = taskEvents[i].getIName();
                        break;
                    case 3:
                        data[i][j] = taskEvents[i].getDriveNum();
                        break;
                    case 4:
                        data[i][j] = taskEvents[i].getSchedule();
                        break;
                    }
                    // Null values become empty strings, so no cell of the returned table is null.
                    if (data[i][j] == null) {
                        data[i][j] = "";
                    }
                }
            }

            anz = 0;
            if (restoreEvents != null) {
                for (int j = 0; j < COLOMNCOUNT; j++) {
                    switch (j) {
                    case 0:
                        data[i][j] = "restoreEvent " + anz++;
                        break;
                    case 1:
                        data[i][j] = restoreEvents[i].getObject();
                        break;
                    case 2:
                        data[i][j] = restoreEvents[i].getIName();
                        break;
                    case 3:
                        data[i][j] = restoreEvents[i].getDriveNum();
                        break;
                    case 4:
                        data[i][j] = restoreEvents[i].getSchedule();
                        break;
                    }
                    if (data[i][j] == null) {
                        data[i][j] = "";
                    }
                }
            }

            anz = 0;
            if (migrationEvents != null) {
                for (int j = 0; j < COLOMNCOUNT; j++) {
                    switch (j) {
                    case 0:
                        data[i][j] = "migrationEvent " + anz++;
                        break;
                    case 1:
                        data[i][j] = migrationEvents[i].getObject();
                        break;
                    case 2:
                        data[i][j] = migrationEvents[i].getIName();
                        break;
                    case 3:
                        data[i][j] = migrationEvents[i].getTargetDrive();
                        break;
                    case 4:
                        data[i][j] = migrationEvents[i].getSchedule();
                        break;
                    }
                    if (data[i][j] == null) {
                        data[i][j] = "";
                    }
                }
            }
        }
        return data;
    }

    /**
     * Sends a "newClient" command built from the current name, OS, location and access mode
     * through SesamRemoteShell, then shows a message and logs the response.
     */
    public void remoteShell() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        String sName = sActClientName;
        String sIPAdresse = "";
        String sOS = (String) getBetriebssystemCB().getSelectedItem();
        String sLocation = (String) getLocation_idCB().getSelectedItem();
        String sAccessMode = (String) getAccessModeCB().getSelectedItem();
        String sResponse = null;

        // sIPAdresse is empty at this point, so the command carries via_nameserver as its address
        // argument.
        if (sIPAdresse.equals("")) {
            sIPAdresse = "via_nameserver";
        }

        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);

        if (sBenutzerName.equals("")) {
            sBenutzerName = "no_usr";
        }
        if (sPassword.equals("")) {
            sPassword = "no_pwd";
        }

        srs.makeCommandString("S", "newClient", sName, sOS, sLocation, sIPAdresse, sAccessMode, "",
                "", "");

        sResponse = srs.callRemoteShel();

        // The message is shown whatever the response contains; the response text itself only goes
        // to the log.
        ClientMessages.showUpdateIsHandledMessage(this, sName);

        sesamLogger.info(sResponse);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Dispatches each button event by comparing its source with the dialog's button fields.
     */
    class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == ClientDialog.this.Ok) {
                Ok_actionPerformed(event);
            } else if (object == ClientDialog.this.Apply) {
                Apply_actionPerformed(event);
            } else if (object == ClientDialog.this.Delete) {
                Delete_actionPerformed(event);
            } else if (object == ClientDialog.this.Cancel) {
                Cancel_actionPerformed(event);
            } else if (object == ClientDialog.this.getClearButton()) {
                ClearButton_actionPerformed(event);
            }
        }
    }

    /**
     * Saves through Apply and closes the dialog only when Apply returns true, so rejected input
     * keeps the dialog open.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (Apply_actionPerformed(event)) // wenn Apply fehlerfrei ist, weitermachen
            doDisposeAction();

        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns false when the password or stpd input is rejected and true otherwise, including when
     * nothing changed. Ok_actionPerformed uses this result to decide whether to close.
     */
    boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
        // Password checks run only if a password-related field was typed in and the NetWare tab
        // applies.
        if (isPassChanged && isNetwareMode) {
            // The crypt key is trimmed for the emptiness test, but the comparison with the repeat
            // field below is untrimmed, so "abc " and "abc" count as different.
            if (getCryptKey().getText().trim().length() < 1) {
                JXOptionPane.showMessageDialog(this,
                        LocalStrings.getString("ClientNew.Dialog_Enter_New_Password"),
                        LocalStrings.getString("ClientNew.Enter_New_Password"), JOptionPane.ERROR_MESSAGE);
                // Switching to the NetWare tab and moving focus are queued to run after the
                // message dialog and this handler have returned.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        tabbedPane.setSelectedComponent(getNetwarePanel());
                        getCryptKey().requestFocus();
                    }
                });
                return false;
            } else if (getRepeat().getText().length() < 1) {
                JXOptionPane.showMessageDialog(
                        this,
                        LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
                                + LocalStrings.getString("ClientNew.Dialog_In_field_repeat_password"),
                        LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
                        JOptionPane.ERROR_MESSAGE);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        tabbedPane.setSelectedComponent(getNetwarePanel());
                        getRepeat().requestFocus();
                    }
                });
                return false;
            } else if (!getRepeat().getText().equals(getCryptKey().getText())) {
                JXOptionPane.showMessageDialog(
                        this,
                        LocalStrings.getString("ClientNew.Dialog_Enter_New_Password")
                                + LocalStrings.getString("ClientNew.Dialog_In_field_password")
                                + LocalStrings.getString("ClientNew.Dialog_And_field_repeat_password"),
                        LocalStrings.getString("ClientNew.Dialog_Please_enter_the_password"),
                        JOptionPane.ERROR_MESSAGE);
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        tabbedPane.setSelectedComponent(getNetwarePanel());
                        getRepeat().requestFocus();
                    }
                });
                return false;
            }
        }

        // With no edits at all, nothing is written and OK simply closes.
        if (!isPassChanged && !changed) {
            return true;
        }

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        boolean isOK = checkUserEntries();

        if (isOK) {
            updateDB();
            String data = client.getPermit();
            final String iconString;
            // permit "y", in any case, gives the active icon "client"; anything else, including
            // null, gives "client_off".
            if ((data != null) && data.toString().equalsIgnoreCase("y")) {
                iconString = "client";
            } else {
                iconString = "client_off";
            }
            treePanel.modifyCurrentNode(sActClientName, iconString);

            String string1 = LocalStrings.getString("ClientDialog.Button_Yes");
            String string2 = LocalStrings.getString("ClientDialog.Button_No");
            Object[] options = { string1, string2 };
            // The default option is No, so the remote shell runs only on an explicit yes.
            int reply = JXOptionPane.showOptionDialog(this,
                    LocalStrings.getString("ClientDialog.Dialog_Save_Changes")
                            + LocalStrings.getString("ClientDialog.Dialog_Client_Newly_Configured"),
                    LocalStrings.getString("ClientDialog.Dialog_Apply"), JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, string2);

            if (reply == JOptionPane.YES_OPTION) {
                remoteShell();
            }
        }

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        return isOK;
    }

    /**
     * Validates stpdOptions as a single port or a lower-upper range and stpdPort as a number
     * outside that range. Both fields empty passes at once; each rejection shows its own message
     * and returns false.
     */
    private boolean checkUserEntries() {
        int lowerVal, upperVal, portVal;
        boolean stpdOptionsIsEmpty, stpdPortIsEmpty;

        if (isExpertMode) {
            try {
                String sOptions = stpdOptions.getText();
                String sPort = stpdPort.getText();

                stpdOptionsIsEmpty = false;
                stpdPortIsEmpty = false;
                lowerVal = 0;
                upperVal = 0;
                portVal = 0;

                stpdOptionsIsEmpty = (sOptions.length() == 0);
                stpdPortIsEmpty = (sPort.length() == 0);

                if (stpdOptionsIsEmpty && stpdPortIsEmpty) {
                    return true;
                }

                if (!stpdOptionsIsEmpty) {
                    int i = stpdOptions.getText().indexOf('-');
                    try {
                        // No minus means a single value, so "5000" gives lower and upper both
                        // 5000.
                        if (i == -1) { // Single value
                            lowerVal = Integer.valueOf(sOptions).intValue();
                            upperVal = lowerVal;
                        } else { // Range
                            // "5000-5010" splits at the minus into 5000 and 5010; "-5" yields an
                            // empty left part, whose NumberFormatException shows the invalid STPD
                            // message.
                            lowerVal = Integer.valueOf(sOptions.substring(0, i)).intValue();
                            upperVal = Integer.valueOf(sOptions.substring(i + 1)).intValue();
                        }
                    } catch (NumberFormatException e) {
                        ClientMessages.showInvalidSTPDMessage(this);
                        return false;
                    }
                }

                // Example: "5010-5000" gives lower 5010 above upper 5000 and is rejected.
                if (lowerVal > upperVal) {
                    ClientMessages.showInvalidRangeMessage(this, lowerVal, upperVal);
                    return false;
                }

                // An empty port leaves portVal at 0, and that 0 still takes part in the range
                // comparison below.
                if (!stpdPortIsEmpty) {
                    try {
                        portVal = Integer.valueOf(sPort).intValue();
                    } catch (NumberFormatException e) {
                        ClientMessages.showInvalidPortMessage(this);
                        return false;
                    }
                }

                // Compare defined stpdOptions with defined port
                if (!stpdOptionsIsEmpty && ((lowerVal <= portVal) && (portVal <= upperVal))) {
                    // Example: options 5000-5010 with port 5005 are rejected; with an empty port,
                    // options "0" or "0-100" are rejected too, because portVal 0 falls inside.
                    ClientMessages.showPortInRangeMessage(this, portVal);
                    return false;
                }
            } catch (Exception e) {
                // Any other exception inside this block shows the invalid characters message
                // instead.
                ClientMessages.showInvalidCharsMessage(this);
                return false;
            }
        }

        return true;
    }

    /**
     * The wait cursor covers the whole delete flow, including its confirmation dialogs.
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event) {
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        deleteFromDB();

        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Closes without saving; typed changes that were not applied are lost.
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }

    // Clears the comment field
    void ClearButton_actionPerformed(java.awt.event.ActionEvent event) {
        getKomment().setText("");
        // setText fires no key event, so the change flag is set here by hand.
        changed = true;
    }

    // Show the listen port settings only if the client has drives
    void checkDrive() {
        // The listen port controls stay hidden unless the drive count for this client is above
        // zero.
        int cnt = getDataAccess().getDriveNumsCountFromHwDrives(sClientID);
        if (cnt > 0) {
            stpdPort.setEnabled(true);
            stpdPort.setVisible(true);
            stpdPortLabel.setVisible(true);
            listenPortLabel.setVisible(true);
        }
    }

    /**
     * Rebuilds the tab set from sPlatform and the selected OS. With platform "NETWARE", the
     * options tab is removed and the NetWare tab titled as NetWare access. With any other platform
     * and an OS that NetwareMode accepts, both tabs are shown; otherwise only the options tab is
     * shown.
     */
    void switchNetwareMode() {
        String sOs = (String) getBetriebssystemCB().getSelectedItem();

        sesamLogger.debug("ClientDialog.switchNetwareMode: platform: " + sPlatform + " os: " + sOs);

        // Does nothing until fillDialog has loaded the platform.
        if (sPlatform != null) {
            if (sPlatform.equals("NETWARE")) { // jeder OS fuer Platform
                                               // NETWARE ist Netware
                isNetwareMode = true;
                if (isExpertMode) {
                    tabbedPane.remove(optionsPanel);
                }
                // JTabbedPane.add of a component that is already present moves it instead of
                // duplicating it, so repeated calls keep at most one NetWare tab; its title is
                // therefore set again after each add.
                tabbedPane.add(getNetwarePanel());
                tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()),
                        LocalStrings.getString("ClientDialog.JTabbedPanel_Netware_Access"));
            } else {
                NetwareMode mode = new NetwareMode();
                // For non-NETWARE platforms, the selected OS decides whether the NetWare fields
                // apply.
                final boolean isNetwareBased = mode.checkNetwareMode(sOs);
                if (isNetwareBased) { // Netware-OS
                    isNetwareMode = true;
                    if (isExpertMode) {
                        // The options tab is inserted at index 1, right after the main tab, and
                        // retitled because re-adding resets its title.
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
                    }
                    tabbedPane.add(getNetwarePanel());
                    tabbedPane.setTitleAt(tabbedPane.indexOfComponent(getNetwarePanel()),
                            LocalStrings.getString("ClientDialog.JTabbedPanel_Novell_SMS"));
                } else {
                    isNetwareMode = false;
                    // Removing the tab also turns off saving of the NetWare fields through
                    // isNetwareMode.
                    tabbedPane.remove(getNetwarePanel());
                    if (isExpertMode) {
                        tabbedPane.add(optionsPanel, 1);
                        tabbedPane.setTitleAt(1, LocalStrings.getString("ClientDialog.JTabbedPanel_Options"));
                    }
                }
            }
            tabbedPane.repaint();
        }
    }

    /**
     * Loads the platform, lookup lists, client record, password and interfaces into the widgets.
     * Item listeners are attached only at the end, so the programmatic selections here do not set
     * changed.
     */
    void fillDialog() {

        String[] names, oss, ids;
        String s = null;
        String data = null;
        String Tokens;

        // Platform
        sPlatform = getDataAccess().getPlatformByClientId(sClientID);
        // locations names
        names = getDataAccess().getNamesFromLocations();
        // Names and ids are loaded by separate queries into parallel models that
        // standortCB_itemStateChanged matches by index.
        standortCBModel.setItems(names);
        // locations ids
        ids = getDataAccess().getIdsFromLocations();
        location_idCBModel.setItems(ids);
        // Betriebsysteme
        oss = getDataAccess().getOsFromOperSystemsByPlatform(sPlatform);
        // The OS list is limited to the client's platform, which can still be null here.
        betriebssystemCBModel.setItems(oss);

        Interface[] infos;
        Interface info;

        // get record from client
        Client client = getDataAccess().getClient(sClientID);

        // get location info
        Location location = null;
        try {
            // A failed lookup is ignored; location stays null and the location name combo keeps
            // its default selection.
            location = getDataAccess().getLocation(client.getLocation());
        } catch (Exception e) {
        }

        getLocation_idCB().setSelectedItem(client.getLocation());
        getBetriebssystemCB().setSelectedItem(client.getOs());
        getKomment().setText(client.getKomment());
        getUserComment().setText(client.getUserComment());
        getAccessModeCB().setSelectedItem(client.getAccessmode());
        if (location != null) {
            getStandortCB().setSelectedItem(location.getName());
        }
        getSbcVersion().setText(client.getSbcVersion());
        s = client.getPermit();
        // Only a permit starting with 'n' checks the deactivation box; null leaves it unchecked.
        if ((s != null) && (s.charAt(0) == 'n')) {
            getPermissionCheckBox().setSelected(true);
        }

        accessOptions.setText(client.getAccessOptions());
        stpdOptions.setText(client.getStpdOptions());
        stpdPort.setText(client.getStpdPort());

        data = client.getPassword();

        // A missing password, stored as null or the text "NULL" or "null", clears both password
        // fields instead of being decrypted.
        if (data == null || data.equals("NULL") || data.equals("null")) {
            getCryptKey().setText("");
            getRepeat().setText("");
        } else {
            BlowfishEasy bfe = new BlowfishEasy(ky);
            if ((data != null) && (data.length() > 0)) {
                String source = bfe.decryptString(data);
                getCryptKey().setText(source);
                getRepeat().setText(source);
            }
            bfe.destroy();
        }

        getUserAccount().setText(client.getUserName());
        getDataMover().setText(client.getDataMover());

        // Interface-Listbox fuellen
        infos = getDataAccess().getInterfaces(sClientID);
        Tokens = "";

        // Interface names are joined with a trailing space, so two interfaces a and b give "a b ";
        // the tokenizer in updateDB ignores the extra space.
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                info = infos[i];
                Tokens += info.getIName() + " ";
            }
        }
        getInterfaceTextPane().setText(Tokens);

        // Attaching the listeners after the selections above keeps loading from marking the dialog
        // as changed.
        SymItem lSymItem = new SymItem();
        getStandortCB().addItemListener(lSymItem);
        getAccessModeCB().addItemListener(lSymItem);
        getBetriebssystemCB().addItemListener(lSymItem);
        getPermissionCheckBox().addItemListener(lSymItem);
        // Runs after the OS selection is set, so the tabs match the loaded client.
        switchNetwareMode();
    }

    // Create KeyListener to force Changes to be available in all cases
    class SymKey extends java.awt.event.KeyAdapter {
        @Override
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();

            // The stpd filters run first; a key they consume still sets changed further down.
            if (object == ClientDialog.this.stpdOptions) {
                stpdOptions_keyTyped(event);
            }
            if (object == ClientDialog.this.stpdPort) {
                stpdPort_keyTyped(event);
            }
            if ((object == ClientDialog.this.getKomment()) || (object == ClientDialog.this.getUserComment())
                    || (object == ClientDialog.this.getInterfaceTextPane())
                    || (object == ClientDialog.this.accessOptions) || (object == ClientDialog.this.stpdOptions)
                    || (object == ClientDialog.this.stpdPort) || (object == ClientDialog.this.getDataMover())) {
                changed = true;
            }
            // Keys in the crypt key, repeat and user account fields all set isPassChanged through
            // cryptKey_keyTyped.
            if ((object == ClientDialog.this.getCryptKey()) || (object == ClientDialog.this.getRepeat())
                    || (object == ClientDialog.this.getUserAccount())) {
                cryptKey_keyTyped(event);
            }
        }
    }

    // Limit user input to 27 characters
    void cryptKey_keyTyped(java.awt.event.KeyEvent event) {
        // The limit is measured on the crypt key field, whichever of the three fields got the key;
        // at 27 characters, any key except backspace or delete beeps and is dropped.
        int i = getCryptKey().getText().length();
        char c = event.getKeyChar();
        isPassChanged = true;

        if ((i >= 27) && !(c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE)) {
            getToolkit().beep();
            event.consume();
        }
    }

    // Limit user input to 19 characters
    void stpdOptions_keyTyped(java.awt.event.KeyEvent event) {
        char c = event.getKeyChar();
        // A true result from digitStringControl blocks the key unless it is a minus.
        boolean invalidChar = StringControl.digitStringControl(c);
        boolean isMinus = (c == '-');
        int i = stpdOptions.getText().indexOf('-');
        int length = stpdOptions.getText().length();
        // A second minus is refused, so a range has exactly one separator, as in 5000-5010.
        boolean secondMinus = isMinus && (i > -1);
        i = stpdOptions.getText().length();
        // A minus typed into an empty field is refused, so the text cannot start with one.
        boolean startsWithMinus = isMinus && (i == 0);
        // Block key if character is invalid or more than one minus sign
        if ((invalidChar && !isMinus) || secondMinus || startsWithMinus || (length >= 19)
                && !(c == KeyEvent.VK_BACK_SPACE)) {
            // Since && binds tighter than ||, backspace is exempt only from the 19-character limit
            // and not from the character rules.
            event.consume();
        }
    }

    // Limit user input to 9 characters
    void stpdPort_keyTyped(java.awt.event.KeyEvent event) {
        char c = event.getKeyChar();
        int length = stpdPort.getText().length();
        boolean invalidChar = StringControl.digitStringControl(c);
        // Block key if character is invalid or the field is full
        if (invalidChar || (length >= 9) && !(c == KeyEvent.VK_BACK_SPACE)) {
            // The same precedence applies here: backspace is exempt only from the 9-character
            // limit, and a key rejected by digitStringControl is always consumed.
            event.consume();
        }
    }

    /**
     * Dispatches combo and checkbox item events by comparing the source with the main panel
     * widgets.
     */
    class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == ClientDialog.this.getStandortCB()) {
                standortCB_itemStateChanged(event);
            } else if (object == ClientDialog.this.getAccessModeCB()) {
                accessModeCB_itemStateChanged(event);
            } else if (object == ClientDialog.this.getBetriebssystemCB()) {
                betriebssystemCB_itemStateChanged(event);
            } else if (object == ClientDialog.this.getPermissionCheckBox()) {
                permissionCheckBox_itemStateChanged(event);
            }
        }
    }

    // just choose an indexed item from standortCB in location_idCB
    void standortCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // Change got through
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
            try {
                // Selecting a location name selects the id at the same index; an index that does
                // not exist in the id list throws, and the exception is ignored.
                getLocation_idCB().setSelectedIndex(getStandortCB().getSelectedIndex());
            } catch (Exception e) {
            }
        }
    }

    // Change got through
    void accessModeCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // Only the SELECTED event counts, so the DESELECTED event of the same change does not set
        // the flag twice.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    // Change got through
    void betriebssystemCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // This runs for both the DESELECTED and the SELECTED event, so the tabs are rebuilt twice
        // per change; re-adding moves the existing tabs instead of duplicating them.
        switchNetwareMode(); // Correct field tabs whenever NetWare tab is
                             // required
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    // Change got through and warns user
    // about severe consequences of client deactivation
    void permissionCheckBox_itemStateChanged(java.awt.event.ItemEvent event) {
        // Unchecking, which reactivates the client, is allowed only if the license check permits
        // another client; otherwise the box is checked again.
        ComponentLicCheck clc = new ComponentLicCheck();
        if (!getPermissionCheckBox().isSelected() && !clc.licenseAllowsNewClient(parent, dbConnection)) {
            // Checking the box again fires a new item event that takes the else branch, setting
            // changed and possibly showing the warning.
            getPermissionCheckBox().setSelected(true);
        } else {
            changed = true;
            // The deactivation warning appears only on the first check per dialog.
            if (showWarning && (event.getStateChange() == ItemEvent.SELECTED)) {
                ClientMessages.showInactivateClientMessage(this);
                showWarning = false;
            }
        }
    }

    /**
     * Forwards open and close events of this dialog to the handlers below.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == ClientDialog.this) {
                ClientDialog_windowOpened(event);
            }
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == ClientDialog.this) {
                ClientDialog_windowClosing(event);
            }
        }
    }

    // Load the client data in the background once the dialog is open
    void ClientDialog_windowOpened(java.awt.event.WindowEvent event) {
        try {
            // Loading starts only once the window is open, so the empty dialog appears before the
            // database queries run.
            start();
        } catch (Exception e) {
        }
        try {
            this.Cancel.requestFocus();
        } catch (Exception e) {
        }
        // Makes the deactivation checkbox visible once the window is open.
        getPermissionCheckBox().setVisible(true);
    }

    void ClientDialog_windowClosing(java.awt.event.WindowEvent event) {
        try {
            // stop only clears the thread reference; doDisposeAction then closes the window.
            stop();
        } catch (Exception e) {
        }
        doDisposeAction();
    }

    /**
     * Saves the window bounds before disposing, so the constructor's retrieveBounds call can
     * restore the position next time; exceptions from either step are ignored.
     */
    private void doDisposeAction() {
        // Die Formposition in einer Properties speichern
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the main panel lazily, and the accessors below delegate to this single instance.
     */
    ClientDialogMainPanel getMainPanel() {
        if (panel == null) {
            panel = new ClientDialogMainPanel();
        }
        return panel;
    }

    private JComboBox getAccessModeCB() {
        return getMainPanel().getAccessModeCB();
    }

    private JComboBox getBetriebssystemCB() {
        return getMainPanel().getBetriebssystemCB();
    }

    private JTextPane getInterfaceTextPane() {
        return getMainPanel().getInterfaceTextPane();
    }

    private JComboBox getLocation_idCB() {
        return getMainPanel().getLocation_idCB();
    }

    private JTextField getKomment() {
        return getMainPanel().getKomment();
    }

    private JTextField getUserComment() {
        return getMainPanel().getUserComment();
    }

    private JCheckBox getPermissionCheckBox() {
        return getMainPanel().getPermissionCheckBox();
    }

    private JTextField getSbcVersion() {
        return getMainPanel().getSbcVersion();
    }

    private JComboBox getStandortCB() {
        return getMainPanel().getStandortCB();
    }

    private JButton getClearButton() {
        return getMainPanel().getClearButton();
    }

    /**
     * @return the dataAccess
     */
    public ClientDataAccess getDataAccess() {
        // Built from the connection current at first use; with the one-argument constructor no
        // connection is set.
        if (dataAccess == null) {
            dataAccess = new ClientDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * @return the serverConnection
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection
     *            the serverConnection to set
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
        // Clearing the cached access object makes the next getDataAccess call rebuild it with the
        // new connection.
        setDataAccess(null);
    }

    /**
     * @param dataAccess
     *            the dataAccess to set
     */
    public void setDataAccess(ClientDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }
}
