/*
 * Shows one remote server record in a modal form, and when it has an owning list dialog, lets the
 * user create, edit or delete that record. The constructors build a form with absolute positions.
 * When the window opens, start() spawns a thread that runs run(), which fills the operating system
 * list, loads the record through ServersDataAccess and only then sets initDone, so loading never
 * counts as an edit. Key and item listeners filter input and set the changed flag. Apply checks
 * the form, copies it into the shared Server object, inserts or updates it and reports the result
 * to the owning dialog. Ok runs Apply and then closes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.ServersDataAccess;
import de.dorrora.sesam.gui.common.info.Server;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SingleRemoteServerDialog
    extends JDialog
    implements Runnable {
	private static final long serialVersionUID = -2822958672418966861L;
    /**
     * Record behind the form. fillDialog replaces it with the stored record, and Apply writes the
     * fields into it before handing it to insert or update.
     */
    Server server = new Server();
    /**
     * Name of the record being edited, where an empty string means a new record. Apply sets it to
     * the entered name after saving and clears it again if the insert fails.
     */
    String actSingleRemoteServerName = "";
    /**
     * Shown as the window title and as the title of error dialogs; windowOpened also checks its
     * prefix to tell a new record.
     */
    String sTitle;
    /**
     * Dirty flag read by Apply; setChanged only writes it once initDone is true.
     */
    private boolean changed = false;
    private boolean initDone = false;

    /**
     * Separator allowed in the IP address field and always let through in the database name field.
     */
    final char DOT = '.';

    SepFrame parent;
    /**
     * Owning list dialog. When null the dialog is read-only, and when set it receives addNewEntry,
     * modifyCurrentEntry and removeCurrentEntry.
     */
    RemoteServerDialog father;
    /**
     * Loader thread running run(); start() creates at most one while this is non-null.
     */
    Thread runner;
    /**
     * Built lazily by getDataAccess for serverName; setServerName clears it so the next call binds
     * to the new server.
     */
    private ServersDataAccess dataAccess = null;
    private String serverName = null;

    /**
     * Builds the form with fixed defaults of 11201, sesam_db and 11401. Ok, Apply and Delete start
     * disabled. Window bounds are restored through Placer, or the dialog is centered.
     */
    public SingleRemoteServerDialog(SepFrame parent) {

        super(parent);
        setModal(true);
        // A null layout means every component below needs an explicit setBounds, or it is not
        // shown.
        getContentPane().setLayout(null);
        setSize(493,320);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9,4,475,271);
        panel1.setLayout(null);
        tabbedPane.add(panel1);
        panel1.setFont(new Font("Tahoma", Font.PLAIN, 11));
        panel1.setBounds(2,27,470,241);
        panel1.setVisible(false);
        bitmap.setBorderPainted(false);
        bitmap.setActionCommand("jbutton");
        panel1.add(bitmap);
        bitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
        bitmap.setBounds(3,6,111,230);
        serverLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Server_name"));
        panel1.add(serverLabel);
        serverLabel.setForeground(Color.black);
        serverLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        serverLabel.setBounds(127,13,118,22);
        panel1.add(name);
        name.setBounds(247,13,220,22);
        ipLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Ip_address"));
        panel1.add(ipLabel);
        ipLabel.setForeground(Color.black);
        ipLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        ipLabel.setBounds(127,36,118,22);
        // The IP label and field are hidden, but the field is still loaded by fillDialog and saved
        // by Apply.
        ipLabel.setVisible(false);
        panel1.add(ipAddress);
        ipAddress.setBounds(247,36,220,22);
        ipAddress.setVisible(false);
        connectLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Connection"));
        panel1.add(connectLabel);
        connectLabel.setForeground(Color.black);
        connectLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        connectLabel.setBounds(127,60,118,22);
        connectCB.setModel(connectCBModel);
        // Stays disabled until run() enables it in editable mode.
        connectCB.setEnabled(false);
        panel1.add(connectCB);
        connectCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        connectCB.setBounds(247,60,220,22);
        osLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Operating_system"));
        panel1.add(osLabel);
        osLabel.setForeground(Color.black);
        osLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        osLabel.setBounds(127,84,118,22);
        osCB.setModel(osCBModel);
        osCB.setMaximumRowCount(7);
        osCB.setEnabled(false);
        panel1.add(osCB);
        osCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
        osCB.setBounds(247,84,220,22);
        dbPortLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Db_port"));
        panel1.add(dbPortLabel);
        dbPortLabel.setForeground(Color.black);
        dbPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dbPortLabel.setBounds(127,156,118,22);
        dbPort.setText("11201");
        panel1.add(dbPort);
        dbPort.setBounds(247,156,220,22);
        dbNameLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Db_name"));
        panel1.add(dbNameLabel);
        dbNameLabel.setForeground(Color.black);
        dbNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        dbNameLabel.setBounds(127,132,118,22);
        dbName.setText("sesam_db");
        panel1.add(dbName);
        dbName.setBounds(247,132,220,22);
        rmiPortLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Rmi_port"));
        panel1.add(rmiPortLabel);
        rmiPortLabel.setForeground(Color.black);
        rmiPortLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        rmiPortLabel.setBounds(127,180,118,22);
        rmiPort.setText("11401");
        panel1.add(rmiPort);
        rmiPort.setBounds(247,180,220,22);
        kommentLabel.setText(LocalStrings.getString("SingleRemoteServerDialog.Label_Comment"));
        panel1.add(kommentLabel);
        kommentLabel.setForeground(Color.black);
        kommentLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        kommentLabel.setBounds(127,204,118,22);
        panel1.add(komment);
        komment.setBounds(247,204,220,22);
        tabbedPane.setSelectedComponent(panel1);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0,LocalStrings.getString("SingleRemoteServerDialog.Pane_Remote_Server"));
        // The connection combo holds the strings "0" and "1", which OnOffListCellRenderer draws;
        // other code compares against these exact strings.
        String[] tempString = new String[2];
        tempString[0] = "0";
        tempString[1] = "1";
        connectCBModel.setItems(tempString);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(11,282,470,35);
        Ok.setText(LocalStrings.getString("SingleRemoteServerDialog.Button_Ok"));
        Ok.setActionCommand("Ok");
        // Enabled later by typing into the name, by an OS selection, or by run() after an existing
        // record loads.
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(132,5,49,25);
        Apply.setText(LocalStrings.getString("SingleRemoteServerDialog.Button_Apply"));
        // Action commands are not read; SymAction dispatches on the event source instead.
        Apply.setActionCommand("Übernehmen");
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(186,5,107,25);
        Delete.setText(LocalStrings.getString("SingleRemoteServerDialog.Button_Delete"));
        Delete.setActionCommand("Löschen");
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(298,5,83,25);
        Cancel.setText(LocalStrings.getString("SingleRemoteServerDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");  // NOI18N
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(386,5,79,25);
        bitmap.setIcon(imageIcon1);

        // retrieveBounds returns false when no saved bounds were applied, and only then is the
        // dialog centered.
        if (!Placer.retrieveBounds(this)){
            centerScreen();
        }

        // set cell renderer for the connection combo box
        connectCB.setRenderer(new OnOffListCellRenderer());

        // Selected before any item listener exists, so this choice triggers no handler.
        connectCB.setSelectedIndex(0);

        // SymUp-Instances
        SymAction lSymAction = new SymAction();
        Cancel.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Ok.addActionListener(lSymAction);
        SymKey aSymKey = new SymKey(this);
        name.addKeyListener(aSymKey);
        ipAddress.addKeyListener(aSymKey);
        rmiPort.addKeyListener(aSymKey);
        dbPort.addKeyListener(aSymKey);
        dbName.addKeyListener(aSymKey);
        komment.addKeyListener(aSymKey);
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

    }

    /**
     * Called from windowOpened. The null check keeps a second open event from starting a second
     * loader.
     */
    public void start(){
        if (runner == null){
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Called on window closing. Clearing runner lets a later start() create a fresh thread.
     */
    public void stop(){
        if (runner != null){
            runner.stop();
            runner = null;
        }
    }

    /**
     * Runs on the loader thread. The OS list is filled first so that both the LINUX preselection
     * and fillDialog's setSelectedItem can find their items. Listeners are added after the
     * preselection, so it fires no handler, but before fillDialog. Those later selections do fire
     * handlers, and setChanged ignores them because initDone is still false until the last line.
     */
    public void run(){
        fillComboboxes();

        // editable dialog: preselect LINUX and enable the combo boxes
        if (father != null){
            String pref = "LINUX";
            // LINUX is only preselected if the data access list contains it; otherwise the first
            // item stays selected.
            if (osCBModel.contains(pref)){
                osCB.setSelectedItem(pref);
            }

            SymItem lSymItem = new SymItem();
            osCB.addItemListener(lSymItem);
            osCB.setEnabled(true);
            connectCB.addItemListener(lSymItem);
            connectCB.setEnabled(true);
        }

        // fill all dialog fields
        if (actSingleRemoteServerName.length() > 0){
            fillDialog();

            // Delete is enabled only here, so it becomes usable only for a loaded record in
            // editable mode.
            if (name.getText().length() > 0 && father != null){
                Ok.setEnabled(true);
                Apply.setEnabled(true);
                Delete.setEnabled(true);
            }
        }
        repaint();
        setInitDone(true);
    }

    /**
     * Three-argument form used to open a specific record. An empty server string opens a blank
     * form for a new record.
     */
    public SingleRemoteServerDialog(SepFrame parent, RemoteServerDialog father, String server){
        this(parent);
        this.parent = parent;
        this.father = father;
        if (server == ""){
            // no servername in variable, so new server
            sTitle = LocalStrings.getString("SingleRemoteServerDialog.Title_New_remote_server");
        } else {
            sTitle = LocalStrings.getString("SingleRemoteServerDialog.Title_Server") + server;
        }
        setTitle(sTitle);

        actSingleRemoteServerName = server;

        // Read-only view: the buttons are hidden and the fields disabled. The OS combo stays
        // disabled from the base constructor.
        if (father == null){
            Ok.setVisible(false);
            Apply.setVisible(false);
            Delete.setVisible(false);
            name.setEnabled(false);
            ipAddress.setEnabled(false);
            connectCB.setEnabled(false);
            dbPort.setEnabled(false);
            dbName.setEnabled(false);
            rmiPort.setEnabled(false);
            komment.setEnabled(false);
        }
        // Uses the owning dialog's server so data access reaches the same database that lists the
        // entries.
        if (father != null){
            setServerName(father.getServerName());
        }
    }

    public void setVisible(boolean b){
        super.setVisible(b);
    }

    /**
     * Example: on a 1920x1080 screen a 493x320 dialog is placed at (713, 380).
     */
    public void centerScreen(){
        //---- Centers the dialog
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Grows the window by its insets once, so the content area keeps the size set in the
     * constructor. Example: insets of 3, 3, 25 and 3 turn 493x320 into 499x348. The flag stops a
     * second addNotify from growing it again.
     */
    public void addNotify(){
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,insets.top + insets.bottom + size.height);
    }
    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel panel1 = new JPanel();
    JButton bitmap = new JButton();
    JLabel serverLabel = new JLabel();
    JTextField name = new JTextField();
    JLabel ipLabel = new JLabel();
    JTextField ipAddress = new JTextField();
    JLabel connectLabel = new JLabel();
    JComboBox connectCB = new JComboBox<>();
    JLabel osLabel = new JLabel();
    JComboBox osCB = new JComboBox<>();
    JLabel dbPortLabel = new JLabel();
    JTextField dbPort = new JTextField();
    JLabel dbNameLabel = new JLabel();
    JTextField dbName = new JTextField();
    JLabel rmiPortLabel = new JLabel();
    JTextField rmiPort = new JTextField();
    JLabel kommentLabel = new JLabel();
    JTextField komment = new JTextField();
    /**
     * Filled from getOsFromOperSystems in run(). Apply treats index 0 as no operating system
     * selected.
     */
    StringComboBoxModel osCBModel = new StringComboBoxModel();
    StringComboBoxModel connectCBModel = new StringComboBoxModel();
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();

    // Get the images
    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Image loaded through ImageIcons and shown on the bitmap button.
     */
    ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));

    void fillComboboxes(){
        String[] items = this.getDataAccess().getOsFromOperSystems();
        osCBModel.setItems(items);
    }

    /**
     * Looks up the record by actSingleRemoteServerName. If none is found, the form keeps its
     * defaults and server becomes null. The loaded name, filtered through
     * StringControl.standardStringFilter, is kept as the server's original name.
     */
    void fillDialog(){
        server = this.getDataAccess().getServer(actSingleRemoteServerName);
        // fill dialog with concerning values
        if (server != null){
            name.setText(server.getName());
            ipAddress.setText(server.getIpAddress());
            connectCB.setSelectedItem(server.getConnect());
            osCB.setSelectedItem(server.getOs());
            dbPort.setText(server.getDbPort());
            dbName.setText(server.getDbName());
            rmiPort.setText(server.getRmiPort());
            komment.setText(server.getKomment());

            // set original name
            String str  = StringControl.standardStringFilter(name.getText());
            server.setOriginalName(str);
        }
        Cancel.requestFocus();
    }

    /**
     * Routes each button to its handler by comparing the event source with the button fields.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == Delete)
                Delete_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == Ok)
                Ok_actionPerformed(event);
        }
    }

    /**
     * Closes without saving, so any unsaved edits are dropped; the window bounds are still stored.
     */
    void Cancel_actionPerformed(ActionEvent event){
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Asks for confirmation and then deletes the record, removes it from the owning list and
     * closes.
     */
    void Delete_actionPerformed(ActionEvent event){
        // set wait cursor for this component
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The entry whose name equals the clipped "masterServer" value cannot be deleted; an error
        // is shown instead.
        String rmiHost = Globals.getClipped("masterServer");
        if(actSingleRemoteServerName.equals(rmiHost)){
            JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleRemoteServerDialog.Dialog_This_entry_may_not_be_deleted"),LocalStrings.getString("SingleRemoteServerDialog.Dialog_Remote_server_delete_denied"),JXOptionPane.ERROR_MESSAGE);
            return;
        }
        String string1 = LocalStrings.getString("SingleRemoteServerDialog.Yes");
        String string2 = LocalStrings.getString("SingleRemoteServerDialog.No");
        Object[] options = { string1, string2 };
        // The default option is No, so the record is deleted only on an explicit Yes.
        int answer = JXOptionPane.showOptionDialog(this,LocalStrings.getString("SingleRemoteServerDialog.Dialog_Do_you_really_want_to_delete_the_entry_of_remote_server") + actSingleRemoteServerName + LocalStrings.getString("SingleRemoteServerDialog.Dialog_really_delete"),LocalStrings.getString("SingleRemoteServerDialog.Dialog_Delete_Remote_Server"),JXOptionPane.YES_NO_OPTION,JXOptionPane.QUESTION_MESSAGE,null,options,string2);
        if (answer == JXOptionPane.YES_OPTION){
            this.getDataAccess().deleteServer(actSingleRemoteServerName);
            father.removeCurrentEntry();
            Placer.saveBounds(this);
            dispose();
        }
        // set default cursor for this component
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns true when nothing changed or the save went through. It returns false on a missing
     * name, a missing OS or a failed insert. Ok closes only on true.
     */
    public boolean Apply_actionPerformed(ActionEvent event){
        if (!isChanged())
            return true;

        // set wait cursor for this component
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The trimmed text is written back, so the stored name and the empty check both use the
        // name without surrounding spaces.
        String s = name.getText().trim();
        name.setText(s);

        if(name.getText().length() == 0){
            JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleRemoteServerDialog.Dialog_Please_enter_a_server_name"),sTitle,JXOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Index 0 of the OS list counts as no selection.
        if(osCB.getSelectedIndex() == 0){
            JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleRemoteServerDialog.Dialog_Please_select_an_operating_system"),sTitle,JXOptionPane.ERROR_MESSAGE);
            return false;
        }

        server.setName(name.getText());
        // Empty optional fields are stored as the literal four-letter string "null", not as a Java
        // null.
        if (ipAddress.getText().length() == 0){
            server.setIpAddress("null");
        } else {
            server.setIpAddress(ipAddress.getText());
        }
        server.setConnect((String)connectCB.getSelectedItem());
        server.setOs((String)osCB.getSelectedItem());
        if (dbPort.getText().length() == 0){
            server.setDbPort("null");
        } else {
            server.setDbPort(dbPort.getText());
        }
        if (dbName.getText().length() == 0){
            server.setDbName("null");
        } else {
            server.setDbName(dbName.getText());
        }
        if (rmiPort.getText().length() == 0){
            server.setRmiPort("null");
        } else {
            server.setRmiPort(rmiPort.getText());
        }
        if (komment.getText().length() == 0){
            server.setKomment("null");
        } else {
            server.setKomment(komment.getText());
        }

        // An empty name marks a new record: it is inserted and then added to the owning list.
        if (actSingleRemoteServerName == ""){ // new insert
            actSingleRemoteServerName = name.getText();

            // register the DB version of the new single remote server
            Globals.clip(actSingleRemoteServerName + "_DBVersion", "1.5");

            boolean success = this.getDataAccess().insertServer(server);
            if (success){
                father.addNewEntry(server);
            } else {
                // Clearing the name keeps the record marked as new, so the next Apply tries the
                // insert again.
                actSingleRemoteServerName = "";
                Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
        } else {
            // Existing record: on success the owning list entry, the title and the current name
            // are updated. On failure none of these change.
            boolean success = this.getDataAccess().updateServer(server);
            if (success){
                father.modifyCurrentEntry(server);
                sTitle = LocalStrings.getString("SingleRemoteServerDialog.Remote_server") + name.getText();
                setTitle(sTitle);
                actSingleRemoteServerName = name.getText();
            }
        }

        // set original name
        server.setOriginalName(name.getText());

        // Resetting the flag makes another Apply without edits return true immediately.
        setChanged(false);
        // set default cursor for this component
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    /**
     * Saves through Apply and closes only if Apply reports success.
     */
    void Ok_actionPerformed(ActionEvent event){
        // set wait cursor for this component
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if(Apply_actionPerformed(event)){
            Placer.saveBounds(this);
            dispose();
        }
        // set default cursor for this component
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Routes typed keys to the per-field filter methods. dbPort and rmiPort share port_keyTyped.
     */
    static class SymKey extends KeyAdapter {

    	private final SingleRemoteServerDialog dialog;

		SymKey(SingleRemoteServerDialog dialog) {
			this.dialog = dialog;
		}
		@Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == dialog.name)
            	dialog.name_keyTyped(event);
            else if (object == dialog.ipAddress)
            	dialog.ipAddress_keyTyped(event);
            else if (object == dialog.dbPort || object == dialog.rmiPort)
            	dialog.port_keyTyped(event);
            else if (object == dialog.dbName)
            	dialog.dbName_keyTyped(event);
            else if (object == dialog.komment)
            	dialog.komment_keyTyped(event);
        }
    }

    /**
     * clientStringControl returns true for a character to reject. The length is read before the
     * new character is added, so typing stops once 64 characters are present: with 64 characters,
     * i is 64, which is over 63, and the key is consumed. Ok and Apply are enabled only when the
     * field already had text.
     */
    void name_keyTyped(KeyEvent event){
        int i = name.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.clientStringControl(c);
        if(invalidChar || i > 63){
            event.consume();
        } else {
            if(i > 0){
                Ok.setEnabled(true);
                Apply.setEnabled(true);
                setChanged(true);
            }
        }
    }

    /**
     * Accepts only digits and dots and consumes any other key; an accepted key marks the form
     * changed.
     */
    void ipAddress_keyTyped(KeyEvent event){
        int i = name.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = !Character.isDigit(c) && c != DOT;
        if(invalidChar || i > 63){
            event.consume();
        } else {
            setChanged(true);
        }
    }

    /**
     * Accepts digits only and sets no length limit; the collected length is not used.
     */
    void port_keyTyped(KeyEvent event){
        int i = name.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = !Character.isDigit(c);
        if(invalidChar){
            event.consume();
        } else {
            setChanged(true);
        }
    }

    /**
     * umlautStringControl returns true for a character to reject. A dot is let through even when
     * the character test or the length limit would consume it; it does not mark the form changed.
     */
    void dbName_keyTyped(KeyEvent event){
        int i = name.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.umlautStringControl(c);
        if(invalidChar || i > 72){
            if (c != DOT){
                event.consume();
            }
        } else {
            setChanged(true);
        }
    }

    /**
     * Accepts any character; only the length test can consume a key.
     */
    void komment_keyTyped(KeyEvent event){
        int i = name.getText().length();
        if(i > 79){
            event.consume();
        } else {
            setChanged(true);
        }
    }

    /**
     * Forwards open and close events of this dialog to its handlers.
     */
    static class SymWindow extends WindowAdapter {
    	private final SingleRemoteServerDialog dialog;

		SymWindow(SingleRemoteServerDialog dialog) {
			this.dialog = dialog;
		}

		@Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
            	dialog.SingleRemoteServerDialog_windowClosing(event);
        }
		@Override
        public void windowOpened(WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
            	dialog.SingleRemoteServerDialog_windowOpened(event);
        }
    }


    /**
     * Starts the loader thread and ignores any exception from start(). For a new record the name
     * field gets focus, while the loader may still be running.
     */
    void SingleRemoteServerDialog_windowOpened(WindowEvent event){
        try {
            start();
        } catch (Exception e) {
        }

        // if new server, set focus to first input field
        if (sTitle.startsWith(LocalStrings.getString("SingleRemoteServerDialog.Title_New_remote_server"))){
            name.requestFocus();
        }
    }

    /**
     * Saves the window bounds and stops the loader, ignoring any exception from stop().
     */
    void SingleRemoteServerDialog_windowClosing(WindowEvent event){
        Placer.saveBounds(this);
        try {
            stop();
        } catch (Exception e) {
        }
    }

    /**
     * Attached only by run() in editable mode; it routes selection changes of the two combos.
     */
    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == osCB)
                osCB_itemStateChanged(event);
            else if (object == connectCB)
                connectCB_itemStateChanged(event);
        }
    }

    /**
     * Reacts only to SELECTED events, so the deselect half of a change does nothing.
     */
    void osCB_itemStateChanged(ItemEvent event){
        if (event.getStateChange() == ItemEvent.SELECTED){
            setChanged(true);

            Ok.setEnabled(true);
            Apply.setEnabled(true);
        }
    }

    /**
     * Choosing "0" for the host whose canonical name equals the clipped "masterServer" value is
     * refused, and the combo is set back to "1". That reset fires another SELECTED event, which
     * takes the else branch and marks the form changed.
     */
    void connectCB_itemStateChanged(ItemEvent event){
        if (event.getStateChange() == ItemEvent.SELECTED){
            if (connectCB.getSelectedItem() == "0"){ // the model holds the string items "0" and "1"
                String rmiHost = Globals.getClipped("masterServer");
                String host = Globals.getCanonicalName(actSingleRemoteServerName);
                if(host.equals(rmiHost)){
                    JXOptionPane.showMessageDialog(this,LocalStrings.getString("SingleRemoteServerDialog.Dialog_This_entry_may_not_be_switched_off"),sTitle,JXOptionPane.ERROR_MESSAGE);
                    connectCB.setSelectedItem("1");
                } else {
                    setChanged(true);
                }
            } else {
                setChanged(true);
            }
        }
    }

    String getCVSId(){
        return "$Id: SingleRemoteServerDialog.java,v 1.33 2008/12/10 15:20:54 dev Exp $";
    }

	/**
	 * Creates the data access on first use from the connection Globals returns for
	 * getServerName(), and reuses it afterward.
	 */
	public ServersDataAccess getDataAccess() {
		if (dataAccess == null) {
			LocalDBConns dbConnection = Globals.getConnection(getServerName());
			dataAccess = new ServersDataAccess(dbConnection);
		}
		return dataAccess;
	}

	/**
	 * Falls back to the clipped "masterServer" value when no server name was set.
	 */
	public String getServerName() {
		if (serverName == null) {
			serverName = Globals.getClipped("masterServer");
		}
		return serverName;
	}

	/**
	 * Clears the cached data access so the next getDataAccess call connects to the new server.
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
		setDataAccess(null);
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Before run() finishes, calls are ignored, so setting fields while loading leaves the form
	 * unchanged.
	 */
	public void setChanged(boolean changed) {
		if (isInitDone()) {
			this.changed = changed;
		}
	}

	public boolean isInitDone() {
		return initDone;
	}

	/**
	 * Set to true at the end of run(), after which edits count as changes.
	 */
	public void setInitDone(boolean initDone) {
		this.initDone = initDone;
	}

	public void setDataAccess(ServersDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
