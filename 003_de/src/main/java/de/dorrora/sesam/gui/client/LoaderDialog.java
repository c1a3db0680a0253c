/*
 * Modal Swing dialog that creates, edits or deletes one row of the hw_loaders table and then asks
 * the server to reread its loader configuration. The constructor lays out fixed-position widgets
 * and registers listeners. Once the window opens, SymWindow queues doRun, which checks the table
 * for a barcode column, fills the client combo boxes, and then either sets defaults for a new
 * loader or loads the existing row through doQuery and populateDialog. The key and item listeners
 * set the shared changed flag, which Apply_actionPerformed reads before it writes through Insert
 * or Update and sends configLoaders through SesamRemoteShell. Delete checks hw_drives for
 * references before it removes rows from loader_contents and hw_loaders.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LoaderDialog extends JDialog {
    
    //  Some variables
    
    char                PLUS        = '+';
    /**
     * Set by the key and item handlers below. Apply_actionPerformed writes to the database only
     * when it is true; otherwise it only sends the configLoaders command.
     */
    boolean             changed     = false;
    
    
//  some class variables
    
    String              loader;                        // the loader name (unused)
    /**
     * Column-name-to-value map handed to Insert and Update. Apply puts every key again on each
     * call, so values from an earlier Apply are overwritten rather than kept.
     */
    Table               t           = new Table("hw_loaders");
                                                // for the table hw_loaders
    JFrame              frame;
    TabTree             treePanel;
    /**
     * Key of the loader being edited, taken from the cID argument. doQuery binds it as the query
     * parameter, and Apply treats null or empty as the signal to insert a new row.
     */
    String              actLoader;
    SymItem             lSymItem;
    String              sTitle;
    /**
     * Passed to the license check in Apply and to LoaderDelDialog in Delete.
     */
    SepFrame            parent;
    LocalDBConns        dbConnection;                  // Interface to dbConnection
    /**
     * True only when the constructor received an empty title. doRun then uses defaults instead of
     * database values, and Delete stays disabled.
     */
    private boolean     newLoader   = false;
    /**
     * Stays empty unless checkV171 finds a barcode column, in which case it becomes "1.71". That
     * value makes doQuery fetch autounload and barcode, and makes Apply store barcode in its own
     * column instead of as a "+B" suffix on typ.
     */
    String              dbVersion   = "";
    /**
     * Holds the strings from the last doQuery result; populateDialog reads them back into the
     * widgets.
     */
    private LoaderData  data        = new LoaderData();
    
    /* ==================================================================== */

    public LoaderDialog(SepFrame parent) {
        // The layout is absolute (null layout with fixed bounds). The 560x338 size set here is the
        // size before insets; addNotify later enlarges the window by the frame insets.
        super(parent);
        this.setModal(true);
        getContentPane().setLayout(null);
        setSize(560, 338);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
        tabbedPane.setBounds(9, 4, 543, 284);
        panel.setLayout(null);
        tabbedPane.add(panel);
        panel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        panel.setBounds(2, 27, 538, 254);
        panel.setVisible(false);
        loaderBitmap.setBorderPainted(false);
        panel.add(loaderBitmap);
        loaderBitmap.setFont(new Font("SansSerif", Font.PLAIN, 12));
        loaderBitmap.setBounds(10, 10, 111, 230);
        labelGeraet.setText(LocalStrings.getString("LoaderDialog.Label_Device_SCSI_ID"));
        panel.add(labelGeraet);
        labelGeraet.setForeground(java.awt.Color.black);
        labelGeraet.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelGeraet.setBounds(132, 18, 148, 22);
        panel.add(device);
        device.setBounds(290, 18, 235, 22);
        labellKlient.setText(LocalStrings.getString("LoaderDialog.Label_Tape_server"));
        panel.add(labellKlient);
        labellKlient.setForeground(java.awt.Color.black);
        labellKlient.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labellKlient.setBounds(132, 43, 148, 22);
        clientCB.setModel(clientCBModel);
        panel.add(clientCB);
        clientCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        clientCB.setBounds(290, 43, 235, 22);
        labelTyp.setText(LocalStrings.getString("LoaderDialog.Label_Type"));
        panel.add(labelTyp);
        labelTyp.setForeground(java.awt.Color.black);
        labelTyp.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelTyp.setBounds(132, 68, 148, 22);
        panel.add(type);
        type.setBounds(290, 68, 235, 22);
        labelCtrl.setText(LocalStrings.getString("LoaderDialog.Label_Ctrl"));
        panel.add(labelCtrl);
        labelCtrl.setForeground(java.awt.Color.black);
        labelCtrl.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelCtrl.setBounds(132, 93, 148, 22);
        ctrl.setEditable(false);
        ctrl.setText(LocalStrings.getString("LoaderDialog.Label_Dir_slu"));
        panel.add(ctrl);
        ctrl.setBounds(290, 93, 235, 22);
        labelSlots.setText(LocalStrings.getString("LoaderDialog.Label_Slots"));
        panel.add(labelSlots);
        labelSlots.setForeground(java.awt.Color.black);
        labelSlots.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelSlots.setBounds(132, 118, 148, 22);
        panel.add(slots);
        slots.setBounds(290, 118, 235, 22);
        // loaderID and clientIDCB are added but hidden. They carry the numeric loader key and the
        // client_id that matches the visible client name in clientCB; the two combos are matched
        // by index.
        panel.add(loaderID);
        loaderID.setBounds(290, 218, 235, 22);
        loaderID.setVisible(false);
        clientIDCB.setModel(clientIDCBModel);
        panel.add(clientIDCB);
        clientIDCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        clientIDCB.setBounds(290, 193, 235, 22);
        clientIDCB.setVisible(false);
        barcodeCB.setModel(barcodeCBModel);
        // Each yes/no combo holds exactly the two entries set below, so a row count of 2 shows
        // both without a scroll bar.
        barcodeCB.setMaximumRowCount(2);
        panel.add(barcodeCB);
        barcodeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        barcodeCB.setBounds(290, 143, 235, 22);
        labelBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
        panel.add(labelBarcode);
        labelBarcode.setForeground(java.awt.Color.black);
        labelBarcode.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelBarcode.setBounds(132, 143, 148, 22);
        labelAutounload.setText(LocalStrings.getString("LoaderDialog.Label_Auto_unload_function"));
        panel.add(labelAutounload);
        labelAutounload.setForeground(java.awt.Color.black);
        labelAutounload.setFont(new Font("SansSerif", Font.PLAIN, 12));
        labelAutounload.setBounds(132, 168, 148, 22);
        autounloadCB.setModel(autounloadCBModel);
        autounloadCB.setMaximumRowCount(2);
        panel.add(autounloadCB);
        autounloadCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        autounloadCB.setBounds(289, 168, 235, 22);
        tabbedPane.setSelectedComponent(panel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("LoaderDialog.Pane_Loader"));
        // The barcode and autounload models each get their own two-entry yes/no array.
        String tempString[] = new String[2];
        tempString[0] = LocalStrings.getString("LoaderDialog._yes");
        tempString[1] = LocalStrings.getString("LoaderDialog._no");
        barcodeCBModel.setItems(tempString);
        String[] tempString1 = new String[2];
        tempString1[0] = LocalStrings.getString("LoaderDialog._yes");
        tempString1[1] = LocalStrings.getString("LoaderDialog._no");
        autounloadCBModel.setItems(tempString1);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(11, 294, 538, 35);
        Ok.setText(LocalStrings.getString("LoaderDialog.Button_Ok"));
        // OK, Apply and Delete start disabled. doRun enables them through setButtons once data is
        // in place, and enables Delete only for an existing loader.
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Ok.setBounds(198, 5, 51, 25);
        Apply.setText(LocalStrings.getString("LoaderDialog.Button_Apply"));
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Apply.setBounds(254, 5, 107, 25);
        Delete.setText(LocalStrings.getString("LoaderDialog.Button_Delete"));
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Delete.setBounds(366, 5, 83, 25);
        Cancel.setText(LocalStrings.getString("LoaderDialog.Button_Cancel"));
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Cancel.setBounds(454, 5, 79, 25);

        // center dialog

        centerScreen();

        // A single SymAction serves all four buttons and dispatches by comparing the event source.
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);

        // SymKey watches the four text fields, SymWindow starts loading when the window opens, and
        // SymItem watches the three visible combo boxes.
        SymKey aSymKey = new SymKey(this);
        device.addKeyListener(aSymKey);
        type.addKeyListener(aSymKey);
        ctrl.addKeyListener(aSymKey);
        slots.addKeyListener(aSymKey);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
        SymItem lSymItem = new SymItem();
        autounloadCB.addItemListener(lSymItem);
        barcodeCB.addItemListener(lSymItem);
        clientCB.addItemListener(lSymItem);
    }
    
    
    /**
     * Runs on the event thread, queued by invokeRun after the window opened. checkV171 must run
     * before fillDialog, because doQuery's column list depends on dbVersion. fillComboboxes must
     * run before the selections so the chosen items exist in the models.
     */
    public void doRun() {
        
        //  now - after the dialog is opened - the fun begins
        
        Trace.actLevel = 7;

        // look whether hw_loaders has the barcode column

        checkV171();

        // are there any objects to fill a ComboBox

        fillComboboxes();

        if (newLoader)                                  // Set default values
        {
            // For a new loader, barcode defaults to the localized "no" and autounload to the first
            // entry.
            barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            try {
                // fillComboboxes selects in clientCB before clientIDCB has any entries, so the
                // matching client_id is selected again here once both models are filled. An
                // out-of-range index throws and is ignored, which leaves the ID unselected.
                clientIDCB.setSelectedIndex(clientCB.getSelectedIndex());
            } catch (Exception e) {
            }

            autounloadCB.setSelectedIndex(0);
        } else                                          // Fill with DB values
        {
            fillDialog();
        }

        // OK and Apply are enabled; Delete only when editing an existing loader.
        setButtons(true, !newLoader);

        // adjust focus

        setFocus();
    }
    
    
//  End of function doRun                      

    public LoaderDialog() {
        // Builds a dialog without a parent frame; dbConnection stays null in this path.
        this((SepFrame) null);
    }               
    
    /**
     * An empty sTitle marks a new loader and switches to the localized new-loader title and the
     * standard icon. In both cases the title gets the server part appended: for example, sTitle
     * "Loader 3" with serverName "srv" becomes "Loader 3" + Title_Server text + "srv]".
     */
    public LoaderDialog(SepFrame parent, String sTitle, String cID, TabTree panel, LocalDBConns dbConnection) {
        this(parent);
        this.dbConnection = dbConnection;
        
        //  New device or change device
        
        if ("".equals(sTitle)) {                      // new Loader
            this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader");
            this.newLoader = true;
            loaderBitmap.setIcon(this.standardIcon);
        } else {
            this.sTitle = sTitle;                       // change Loader
        }
        
        // dbConnection is dereferenced here, so this constructor needs a non-null connection.
        this.sTitle = this.sTitle + LocalStrings.getString("LoaderDialog.Title_Server") + dbConnection.serverName + "]";
        this.setTitle(this.sTitle);
        
        // cID is the loader key; for a new loader it is normally empty, which Apply reads as
        // "insert".
        this.actLoader = cID;
        this.treePanel = panel;
        
    }
    
    public void setVisible(boolean b) {
        super.setVisible(b);
    }
    
    //  Centers a frame to the desktop screen
    
    public void centerScreen() {
        
        //  get dimensions of the whole desktop screen
        
        Dimension       dim         = getToolkit().getScreenSize();
        
        //  get dimensions of this frame
        
        Rectangle       abounds     = getBounds();
        
        //  calculate the difference
        
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        // Centering runs in the constructor before addNotify enlarges the window by its insets, so
        // the position is based on the pre-inset size. Example: a 1280x1024 screen and a 560x338
        // window give the location (360, 343).
        super.requestFocus();
    }
    
    
//  end of function centerScreen
    
    private void setButtons(boolean b, boolean del) {
        // b switches both saving buttons together; del switches Delete on its own.
        Ok.setEnabled(b);
        Apply.setEnabled(b);
        Delete.setEnabled(del);
    }
    
    /**
     * The size is read before super.addNotify because the insets are only known once the native
     * peer exists. frameSizeAdjusted makes sure the growth happens once, even if addNotify is
     * called again. Example: insets of 30 top and 4 on the other sides turn 560x338 into 568x372.
     */
    public void addNotify() {
        // Record the size of the frame
        Dimension         size        = getSize();
        
        super.addNotify();
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        
        Insets            insets      = getInsets();
        
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }
    
    
//  Used by addNotify
    
    boolean                           frameSizeAdjusted       = false;
    
//  here comes the GUI code - please don't edit
    
    JTabbedPane                       tabbedPane              = new JTabbedPane();
    /**
     * These fields are declared after the constructor, but Java runs field initializers before the
     * constructor body, so they already exist when the constructor uses them.
     */
    JPanel                            panel                   = new JPanel();
    JButton                           loaderBitmap            = new JButton();
    JLabel                            labelGeraet             = new JLabel();
    JTextField                        device                  = new JTextField();
    JLabel                            labellKlient            = new JLabel();
    JComboBox<String>                 clientCB                = new JComboBox<String>();
    JLabel                            labelTyp                = new JLabel();
    JTextField                        type                    = new JTextField();
    JLabel                            labelCtrl               = new JLabel();
    JTextField                        ctrl                    = new JTextField();
    JLabel                            labelSlots              = new JLabel();
    JTextField                        slots                   = new JTextField();
    JTextField                        loaderID                = new JTextField();
    JComboBox<String>                 clientIDCB              = new JComboBox<String>();
    JComboBox<String>                 barcodeCB               = new JComboBox<String>();
    JLabel                            labelBarcode            = new JLabel();
    JLabel                            labelAutounload         = new JLabel();
    JComboBox<String>                 autounloadCB            = new JComboBox<String>();
    StringComboBoxModel               clientCBModel           = new StringComboBoxModel();
    StringComboBoxModel               clientIDCBModel         = new StringComboBoxModel();
    StringComboBoxModel               barcodeCBModel          = new StringComboBoxModel();
    StringComboBoxModel               autounloadCBModel       = new StringComboBoxModel();
    JPanel                            buttonPanel             = new JPanel();
    JButton                           Ok                      = new JButton();
    JButton                           Apply                   = new JButton();
    JButton                           Delete                  = new JButton();
    JCancelButton                     Cancel                  = new JCancelButton();
    /**
     * Every icon is loaded when the dialog is built. setLoaderBitmap only picks one of them by the
     * type text, and standardIcon is the fallback and the new-loader icon.
     */
    ImageIcon                         standardIcon            = new ImageIcon(ImageIcons.getImage("loaderdialog"));
    ImageIcon                         adic_100Icon            = new ImageIcon(ImageIcons.getImage("adic-scalar_100"));
    ImageIcon                         adic_i2000Icon          = new ImageIcon(ImageIcons.getImage("adic-scalar_i2000"));
    ImageIcon                         overlandIcon            = new ImageIcon(ImageIcons.getImage("overland"));
    ImageIcon                         diskHardIcon            = new ImageIcon(ImageIcons.getImage("diskhard"));
    ImageIcon                         tandbergIcon            = new ImageIcon(ImageIcons.getImage("tandberg"));
    ImageIcon                         ultriumIcon             = new ImageIcon(ImageIcons.getImage("ultrium"));
    
    /* =================================================================== */ 
    
    void fillComboboxes() {
        // Fills clientCBModel from the Select query. The preselected client is chosen in this
        // order: the connection's server name, then "LOCAL", then the first entry. Example: with
        // entries [alpha, LOCAL, beta] and serverName "gamma", LOCAL is selected.
        Select                  select      = new Select();
        String                  query       = null;
        
        //  load the client ComboBox
        
        query = select.client();
        
        ComboBox cb = new ComboBox(dbConnection);
        cb.fill(clientCBModel, query, false);
        
        if (!clientCBModel.isEmpty()) {
            if (clientCBModel.contains(dbConnection.serverName)) {
                clientCB.setSelectedItem(dbConnection.serverName);
            } else if (clientCBModel.contains("LOCAL")) {
                clientCB.setSelectedItem("LOCAL");
            } else {
                clientCB.setSelectedIndex(0);
            }
        }
        
        //  get the clientID combobox - possibly we need this
        
        query = " SELECT client_id FROM clients ORDER BY name";
        // Client ids ordered by name go into the hidden clientIDCB. They are matched to clientCB
        // by position, so the two lists must come back in the same order.
        ComboBox cb1 = new ComboBox(dbConnection);
        cb1.fill(clientIDCBModel, query, false);
    }    
    
    /**
     * Probes for the barcode column by running SELECT * and calling findColumn on the first row.
     * If the table has no rows, there is nothing to inspect and dbVersion stays empty. An
     * SQLException is only traced.
     */
    void checkV171() {
        Statement               st          = null;
        ResultSet               rs          = null;
        String                  query       = "";
        int                     columnIndex;
        
        st = dbConnection.getDBConnectionStatement();
        
        query = "SELECT * FROM hw_loaders";
        try {
            if (Trace.actLevel >= 6) {
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            }
            rs = st.executeQuery(query);
            if (rs.next()) {
                columnIndex = rs.findColumn("barcode");
                if (columnIndex > -1) {
                    dbVersion = "1.71";
                }
            }
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }
    }
    
    
    //  Fills the dialog for 'change loader' with the appropriate values
    
    void fillDialog() {
        // The order matters: doQuery fills data, populateDialog copies it into the widgets, and
        // setLoaderBitmap reads the type field that populateDialog has just filled.
        doQuery();
        populateDialog();
        setLoaderBitmap();
    }
    
    
    //  Performs the db query
    
    void doQuery() {
        Trace.actLevel = 7;
        Statement               st          = null;
        ResultSet               rs          = null;
        String                  query       = "";
        
        st= dbConnection.getDBConnectionStatement();
        
        // The query joins clients to get the client name by client_id. Autounload and barcode are
        // appended only for the "1.71" schema, and the loader key is bound as a parameter, not
        // concatenated.
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT hw_loaders.loader_num, hw_loaders.device,");
        sb.append(" hw_loaders.client_id, hw_loaders.typ,");
        sb.append(" hw_loaders.ctrl, hw_loaders.slots, clients.name");
        
        if (this.dbVersion.equals("1.71")) {
            sb.append(" , hw_loaders.autounload, hw_loaders.barcode");
        }
        
        sb.append(" FROM clients, hw_loaders");
        sb.append(" WHERE hw_loaders.client_id = clients.client_id");
        sb.append(" AND ((hw_loaders.loader_num=?");
        
        sb.append("))");
        query = sb.toString();
        
        try {
            if (Trace.actLevel >= 6) {
                MessageView.trcTA.trace("Executing Query : '" + query + "'");
            }
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, actLoader);
            rs = ps.executeQuery();
            // Only the first matching row is read. If no row matches, data keeps its earlier
            // values, which are null for a fresh dialog.
            if (rs.next()) {
                data.setSLoaderID(rs.getString(1));
                data.setSDevice(rs.getString(2));
                data.setSClientID(rs.getString(3));
                data.setSType(rs.getString(4));
                data.setSCtrl(rs.getString(5));
                data.setSSlots(rs.getString(6));
                data.setSClient(rs.getString(7));
                data.setSAutounload(rs.getString(8));
                data.setSBarcode(rs.getString(9));
            }
            
            // At trace level 7 or higher, every fetched value is written to the trace view, one
            // per line.
            if (Trace.actLevel >= 7) {
                MessageView.trcTA.trace("Query result: '\n sLoaderID   = " + data.getSLoaderID() + "\n" + " sDevice     = " + data.getSDevice() + "\n" + " sClientID   = " + data.getSClientID() + "\n" + " sType       = " + data.getSType() + "\n" + " sCtrl       = " + data.getSCtrl() + "\n" + " sSlots      = " + data.getSSlots() + "\n" + " sClient     = " + data.getSClient() + "\n" + " sAutounload = " + data.getSAutounload() + "\n" + " sBarcode    = " + data.getSBarcode() + "\n");
            }
            
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }
    } // End of loader query
    
    
    /**
     * Copies data into the widgets. The type is split at the first '+': "DLT7000+B" has index 7,
     * so the field shows "DLT7000" and barcode is set to yes. A '+' at index 0 does not count as a
     * suffix. For the "1.71" schema, the barcode column then overrides that choice.
     */
    private void populateDialog() {
        loaderID.setText(data.getSLoaderID());
        device.setText(data.getSDevice());
        clientIDCB.setSelectedItem(data.getSClientID());

        // Look if type contains a '+'

        int index = data.getSType().indexOf(PLUS);

        if (index > 0) {
            // type carries the barcode suffix - strip it
            type.setText(data.getSType().substring(0, index));
            barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));             // Barcode
        } else {
            // no barcode suffix
            type.setText(data.getSType());
            barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));             // no barcode
        }
        
        ctrl.setText(data.getSCtrl());
        slots.setText(data.getSSlots());
        // clientCB is selected by client name. The hidden clientIDCB was already set to the stored
        // id above.
        clientCB.setSelectedItem(data.getSClient());

        if (this.dbVersion.equals("1.71")) {
            // A null autounload counts as yes, and any value starting with "1" counts as yes;
            // everything else is no.
            if (data.getSAutounload() == null) {
                autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
            } else if (data.getSAutounload().startsWith("1")) {
                autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
            } else {
                autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            }
            
            // A null barcode counts as no, and only a value starting with "1" counts as yes.
            if (data.getSBarcode() == null) {
                barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            } else if (data.getSBarcode().startsWith("1")) {
                barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
            } else {
                barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            }
        }
    }
    
    /**
     * Picks the icon from keywords in the type text. The first test looks for "scalar" anywhere,
     * ignoring case; the later tests check prefixes in the order written. The "i2000" test is case
     * sensitive: "Scalar I2000" gets adic_100Icon, while "IBM 3584" matches the "ibm" prefix and
     * gets ultriumIcon.
     */
    private void setLoaderBitmap() {
        if (type.getText().toLowerCase().indexOf("scalar") >= 0) {
            if (type.getText().indexOf("i2000") >= 0) {
                loaderBitmap.setIcon(adic_i2000Icon);
            } else {
                loaderBitmap.setIcon(adic_100Icon);
            }
        }
        else if (type.getText().toLowerCase().startsWith("adic")) {
            if (type.getText().indexOf("i2000") >= 0) {
                loaderBitmap.setIcon(adic_i2000Icon);
            } else {
                loaderBitmap.setIcon(adic_100Icon);
            }
        }
        else if (type.getText().toLowerCase().startsWith("over")) {
            loaderBitmap.setIcon(overlandIcon);
        }
        else if (type.getText().toLowerCase().startsWith("disk")) {
            loaderBitmap.setIcon(diskHardIcon);
        }
        else if (type.getText().toLowerCase().startsWith("lto")) {
            loaderBitmap.setIcon(ultriumIcon);
        }
        else if (type.getText().toLowerCase().startsWith("ibm")) {
            loaderBitmap.setIcon(ultriumIcon);
        }
        else if (type.getText().toLowerCase().startsWith("ultr")) {
            loaderBitmap.setIcon(ultriumIcon);
        }
        else if (type.getText().toLowerCase().startsWith("dlt")) {
            loaderBitmap.setIcon(tandbergIcon);
        }
        else if (type.getText().toLowerCase().startsWith("tand")) {
            loaderBitmap.setIcon(tandbergIcon);
        }
        else {
            loaderBitmap.setIcon(standardIcon);
        }
    }
    
    
    //  Dispatches the button actions
    
    class SymAction implements java.awt.event.ActionListener {
        /**
         * Compares the event source with each button and calls the matching handler.
         */
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object            object      = event.getSource();
            
            if (object == Ok) {
                Ok_actionPerformed(event);
            } else if (object == Apply) {
                Apply_actionPerformed(event);
            } else if (object == Delete) {
                Delete_actionPerformed(event);
            } else if (object == Cancel) {
                Cancel_actionPerformed(event);
            }
        }
    }
    
    
    /**
     * The dialog closes only when Apply reports success; on false it stays open so the user can
     * correct the input.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (this.Apply_actionPerformed(event)) {
            this.dispose();
        }
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    
    /**
     * Returns true after a write or a plain config reread. It returns false when the license
     * refuses a new loader, the MAX query fails, or a required field is empty. p1 is captured
     * before any insert, so for a new loader the command carries the original actLoader value, not
     * the new number.
     */
    boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
        
        //  Employ the remote sesam-shell and pass on the configLoaders command
        
        String                  p1          = actLoader;
        
        // Nothing was edited, so the database is left alone and only configLoaders is sent for
        // this loader.
        if (!changed) {
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
            srs.makeCommandString("A", "configLoaders", p1, "", "", "", "", "", "", "");
            MessageView.trcTA.trace(srs.callRemoteShel());
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return true;
        }
        
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        //  apply it to the db - not that difficult at all
        
        t.col.put("device", device.getText());
        // The stored client is the selected entry of the hidden clientIDCB, so that combo must
        // track clientCB by index.
        t.col.put("client_id", clientIDCB.getSelectedItem());
        
        // With the "1.71" schema, barcode and autounload are stored as "1" or "0" and typ as
        // typed. Otherwise barcode is coded as a "+B" suffix on typ, for example "DLT7000" with
        // yes becomes "DLT7000+B", which populateDialog splits again at '+'. Autounload is not
        // stored in that case.
        if (this.dbVersion.equals("1.71")) {
            if (barcodeCB.getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) {
                t.col.put("barcode", "1");
            } else {
                t.col.put("barcode", "0");
            }
            if (autounloadCB.getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) {
                t.col.put("autounload", "1");
            } else {
                t.col.put("autounload", "0");
            }
            t.col.put("typ", type.getText());
        } else {
            if (barcodeCB.getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes"))) {
                t.col.put("typ", type.getText() + "+B");
            } else {
                t.col.put("typ", type.getText());
            }
        }
        
        t.col.put("ctrl", ctrl.getText());
        t.col.put("slots", slots.getText());
        
        // A null or empty actLoader means the dialog was opened for a new loader, so the row is
        // inserted.
        if (actLoader == null || actLoader.equals("")) {
            
            //  The licence has to allow another loader
            
            ComponentLicCheck clc = new ComponentLicCheck();
            // The license check runs before any key is computed or row written; a refusal ends
            // Apply with no change.
            if (!clc.licenseAllowsNewLoader(parent, dbConnection)) {
                return false;
            }
            
                // !!!! INSERT !!!!
            
            String newLN = "";
            Statement st = dbConnection.getDBConnectionStatement();
            ResultSet rs = null;
            // The new key is the current maximum plus one. An empty table gives a null MAX, which
            // becomes "0" and so key 1; a maximum of "7" gives 8.
            String query = "select MAX(loader_num) from hw_loaders";
            
            try {
                rs = st.executeQuery(query);
                
                if (rs.next()) {
                    newLN = rs.getString(1);
                }
            } catch (SQLException ex) {
                if (Trace.actLevel >= 1) {
                    MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                }
                Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
            if (newLN == null || newLN.equals("")) {
                newLN = "0";
            }
            
            //  Take the Maximum Loader-id and increase it
            
            Integer ln = new Integer(newLN);
            int i = ln.intValue();
            i++;
            ln = new Integer(i);
            // The new number is written into the hidden loaderID field and the column map before
            // validation. A later retry recomputes it from MAX again.
            loaderID.setText(ln.toString());
            t.col.put("loader_num", loaderID.getText());                 // Primary key
            
            //  Now the values are complete - but do we have all the values?
            //  Getvalues to Proof
            
            String sDevice = device.getText();
            String sClientID = (String) clientIDCB.getSelectedItem();
            String sTyp = type.getText();
            
            String sCtrl = ctrl.getText();
            String sSlots = slots.getText();
            boolean bFailed = false;
            
            //  test if this values are empty
            
            if ( sDevice.equals("") || sClientID.equals("")
            || sTyp.equals("") || sCtrl.equals("") || sSlots.equals("")) {
                bFailed = true;
            }
            
            //  if there is any empty try to input this value
            
            if (bFailed) {
                JOptionPane.showMessageDialog(this,
                        LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"),
                        LocalStrings.getString("LoaderDialog.Dialog_New_loader"),
                        JOptionPane.INFORMATION_MESSAGE);
                
                return false;
            }
            
            // After the insert, a tree node labelled with the loader text and the new number is
            // added under the current node.
            Insert insert = new Insert(dbConnection);
            insert.hwLoaders(t);                // insert new values
            treePanel.addObject(treePanel.getCurrentNode(),
                    LocalStrings.getString("LoaderDialog.Panel_Loader") + loaderID.getText(),
                    "loader",
                    loaderID.getText());    // Add the new loader to the tree
        } else {
            // !!!! UPDATE !!!!
            t.col.put("loader_num", loaderID.getText());
            // The update is keyed by loader_num from the hidden loaderID field, which
            // populateDialog filled from the loaded row.
            Update update = new Update(dbConnection);
            update.hwLoaders(t);
        }
        
        //  reread the config
        
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        // After an insert or update, the server is asked to reread the loader configuration.
        srs.makeCommandString("A", "configLoaders", p1, "", "", "", "", "", "", "");
        MessageView.trcTA.trace(srs.callRemoteShel());
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }
    
    
    /**
     * Counts hw_drives rows that use this loader. If any exist, LoaderDelDialog is opened with the
     * current tree node's icon value instead of deleting. Otherwise the user confirms, and
     * loader_contents rows are removed before the hw_loaders row.
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event) {
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        //  Test on integrity
        
        treePanel.getSelectedNodeString();
        String iconValue = treePanel.getCurrentNode().getIconValue();
        
        boolean                 references  = false;
        int                     count       = 0;
        Statement               st          = null;
        ResultSet               rs          = null;
        String                  query       = "";
        
        st = dbConnection.getDBConnectionStatement();
        // Ask db connection
        query = "SELECT count(*) FROM hw_drives WHERE loader_num = ?";
        try {
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, this.loaderID.getText());
            rs = ps.executeQuery();
            if (rs.next()) {
                count = rs.getInt(1);
                if (count > 0) {
                    references = true;
                }

            }
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1) {
                MessageView.trcTA.trace("SQLException: " + ex.getMessage());
            }
        }

        // references == true --> drives still refer to this loader
        if (references) {
            LoaderDelDialog         loaderDelDlg;
            loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
            loaderDelDlg.show();                                              // LoaderDelDialog
        } else                                          // Ask and delete
        {
            String string1 = LocalStrings.getString("LoaderDialog.Button_Yes");
            String string2 = LocalStrings.getString("LoaderDialog.Button_No");
            Object[] options = {string1, string2};
            
            // With custom options, the returned value is the index of the chosen option. string1
            // is at index 0, which equals YES_OPTION. Closing the box returns CLOSED_OPTION (-1),
            // and "No" is the default, so neither deletes anything.
            int n = JOptionPane.showOptionDialog(frame,
                    LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
                    LocalStrings.getString("LoaderDialog.Dialog_Loader") + loaderID.getText() + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    string2);
            // Multilingual 
            
            if (n == JOptionPane.YES_OPTION) {
                //  Destroy set of loaderContent first
                st = dbConnection.getDBConnectionStatement();
                // Each delete returns on failure before the next step, so a failed contents delete
                // leaves the hw_loaders row and the tree node in place.
                query = "DELETE FROM loader_contents WHERE loader=?";
                try {
                    PreparedStatement ps = st.getConnection().prepareStatement(query);
                    ps.setString(1, loaderID.getText());
                    ps.executeUpdate();
                } catch (SQLException ex) {
                    if (Trace.actLevel >= 1) {
                        MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                    }
                    Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                query = "DELETE FROM hw_loaders WHERE loader_num=?";
                try {
                    PreparedStatement ps = st.getConnection().prepareStatement(query);
                    ps.setString(1, loaderID.getText());
                    ps.executeUpdate();
                } catch (SQLException ex) {
                    if (Trace.actLevel >= 1) {
                        MessageView.trcTA.trace("SQLException: " + ex.getMessage());
                    }
                    Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                // The tree node is removed and the dialog closed only when neither delete
                // raised an SQLException.
                treePanel.removeCurrentNode();
                this.dispose();
            }
        }
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    } //End of Delete Function


    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        // Closes the dialog without writing anything, whatever changed says.
        this.dispose(); //Close down the dialog
    }
    
    

    //  Dispatches the key events of the text fields

    static class SymKey extends java.awt.event.KeyAdapter {
        /**
         * Static listener that reaches the dialog's fields through an explicit reference.
         */
        private final LoaderDialog dialog;

        SymKey(LoaderDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Only keyTyped is handled; each watched field has its own handler.
         */
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == dialog.device) {
                dialog.device_keyTyped(event);
            } else
            if (object == dialog.type) {
                dialog.type_keyTyped(event);
            } else
            if (object == dialog.ctrl) {
                dialog.ctrl_keyTyped(event);
            } else
            if (object == dialog.slots) {
                dialog.slots_keyTyped(event);
            }
        }
    }

    @SuppressWarnings("unused")
    void device_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    /**
     * The length is measured before the keystroke is inserted. At 19 characters a key is still
     * accepted, making 20. At 20 or more, every key except backspace is consumed, and even
     * backspace does not set changed in that branch.
     */
    void type_keyTyped(java.awt.event.KeyEvent event) {
        int               i           = type.getText().length();

        // the type is limited to 20 characters
        if (i >= 20) {
            if (event.getKeyChar() != '\b') {
                event.consume();
            }
        } else {
            changed = true;
        }
    }

    @SuppressWarnings("unused")
    void ctrl_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    /**
     * Only digits, backspace and delete are accepted; anything else beeps and is consumed. Typing
     * "12a" leaves "12".
     */
    void slots_keyTyped(java.awt.event.KeyEvent event) {
        char              key         = event.getKeyChar();

        if (key == '\b' || key == java.awt.event.KeyEvent.VK_DELETE) {
            changed = true;
        } else
        if (key >= '0' && key <= '9') {
            changed = true;
        } else {
            getToolkit().beep();
            event.consume();
        }
    }

//  Control value change events
    
    class SymItem implements java.awt.event.ItemListener {
        /**
         * Dispatches combo selection events by source; clientIDCB is not registered, so it never
         * reaches here.
         */
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object            object      = event.getSource();
            
            if (object == clientCB) {
                clientCB_itemStateChanged(event);
            } else if (object == barcodeCB) {
                barcodeCB_itemStateChanged(event);
            } else if (object == autounloadCB) {
                autounloadCB_itemStateChanged(event);
            }
        }
    }
    
    
    void clientCB_itemStateChanged(java.awt.event.ItemEvent event) {
        clientCB_itemStateChanged_Interaction1(event);
    }
    
    
    void clientCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one;
        // reacting only to SELECTED handles each change once. The hidden id combo follows by
        // index, and an index that is out of range is ignored.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            try {
                clientIDCB.setSelectedIndex(clientCB.getSelectedIndex());
            } catch (Exception e) {
            }
            changed = true;
        }
    }
    
    
    void barcodeCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // Only the newly selected item marks the dialog as changed.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }
    
    
    void autounloadCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // Same rule as for barcode: only SELECTED sets changed.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }    
    
    
    //  Starts the dialog work when the window is opened
    
    static class SymWindow extends java.awt.event.WindowAdapter {
    	private final LoaderDialog dialog;

        SymWindow(LoaderDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Loading starts only for this dialog's own opened event, so the queries and any message
         * boxes run with the dialog already on screen.
         */
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object            object      = event.getSource();
            
            if (object == dialog) {
                dialog.invokeRun();
            }
        }
    }
    
    
    //  Invoke wrapper for the run action
    
    void invokeRun() {
        // invokeLater queues doRun behind the pending events on the event thread instead of
        // running it inside the window event.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                LoaderDialog.this.doRun();
            }
        });
    }

    /**
     * A title that starts with the localized new-loader text puts the focus in the device field;
     * any other title puts it on Cancel.
     */
    void setFocus() {
        String s = LocalStrings.getString("LoaderDialog.Title_New_Loader");
        if (this.sTitle.startsWith(s)){
           device.requestFocus();
        } else {
           Cancel.requestFocus();
        }
    }
    
    /**
     * Plain holder for one doQuery row, filled column by column in query order. Every field is
     * null until set.
     */
    class LoaderData {
        
        //  the class data
        //  contains the results of an db query
        
        private String sLoaderID    = null;
        private String sDevice      = null;
        private String sClientID    = null;
        private String sType        = null;
        private String sCtrl        = null;       
        private String sSlots       = null;
        private String sClient      = null;
        private String sAutounload  = null;
        private String sBarcode     = null;

        public LoaderData() {
        }
        
        /**
         * Returns the sAutounload.
         * 
         * @return String
         */
        public String getSAutounload() {
            return sAutounload;
        }

        /**
         * Returns the sBarcode.
         * 
         * @return String
         */
        public String getSBarcode() {
            return sBarcode;
        }

        /**
         * Returns the sClient.
         * 
         * @return String
         */
        public String getSClient() {
            return sClient;
        }

        /**
         * Returns the sClientID.
         * 
         * @return String
         */
        public String getSClientID() {
            return sClientID;
        }

        /**
         * Returns the sCtrl.
         * 
         * @return String
         */
        public String getSCtrl() {
            return sCtrl;
        }

        /**
         * Returns the sDevice.
         * 
         * @return String
         */
        public String getSDevice() {
            return sDevice;
        }

        /**
         * Returns the sLoaderID.
         * 
         * @return String
         */
        public String getSLoaderID() {
            return sLoaderID;
        }

        /**
         * Returns the sSlots.
         * 
         * @return String
         */
        public String getSSlots() {
            return sSlots;
        }

        /**
         * Returns the sType.
         * 
         * @return String
         */
        public String getSType() {
            return sType;
        }

        /**
         * Sets the sAutounload.
         * 
         * @param sAutounload The sAutounload to set
         */
        public void setSAutounload(String sAutounload) {
            this.sAutounload = sAutounload;
        }

        /**
         * Sets the sBarcode.
         * 
         * @param sBarcode The sBarcode to set
         */
        public void setSBarcode(String sBarcode) {
            this.sBarcode = sBarcode;
        }

        /**
         * Sets the sClient.
         * 
         * @param sClient The sClient to set
         */
        public void setSClient(String sClient) {
            this.sClient = sClient;
        }

        /**
         * Sets the sClientID.
         * 
         * @param sClientID The sClientID to set
         */
        public void setSClientID(String sClientID) {
            this.sClientID = sClientID;
        }

        /**
         * Sets the sCtrl.
         * 
         * @param sCtrl The sCtrl to set
         */
        public void setSCtrl(String sCtrl) {
            this.sCtrl = sCtrl;
        }

        /**
         * Sets the sDevice.
         * 
         * @param sDevice The sDevice to set
         */
        public void setSDevice(String sDevice) {
            this.sDevice = sDevice;
        }

        /**
         * Sets the sLoaderID.
         * 
         * @param sLoaderID The sLoaderID to set
         */
        public void setSLoaderID(String sLoaderID) {
            this.sLoaderID = sLoaderID;
        }

        /**
         * Sets the sSlots.
         * 
         * @param sSlots The sSlots to set
         */
        public void setSSlots(String sSlots) {
            this.sSlots = sSlots;
        }

        /**
         * Sets the sType.
         * 
         * @param sType The sType to set
         */
        public void setSType(String sType) {
            this.sType = sType;
        }

    }
    
    String getCVSId() {
        return "$Id: LoaderDialog.java,v 1.21 2006/03/24 10:36:06 sesam Exp $";
    }
}

// EOF
