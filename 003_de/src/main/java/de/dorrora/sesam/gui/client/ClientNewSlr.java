/*
 * A modal dialog that collects the fields of a new row for the slr_services table and, once that
 * row is saved, hangs a node for it into the tree. Apply runs three steps in order:
 * checkInputFields rejects a name already present in slr_services or an empty name, insertDB
 * derives the next id and fills the shared Table t before handing it to Insert, and a tree node
 * named after the entry is added under parentNode with the id read back from t. The client is
 * chosen through two combo boxes filled in the same order, a visible one with names and a hidden
 * one with ids, and the hidden box is kept at the same index as the visible one. OK runs Apply and
 * closes the dialog only on success. Cancel closes it without saving.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.Trace;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 *
 * *		<B>Verwaltung der SLR-Services eines Clients; Erstellen eines neuen SLR-Services-Eintrags in der DB
 * *		</B>
 * *		<P> Erstellen und Anlegen eines neuen Eintrags in der Tabelle (slr_services)
 * *		<P>Diese Klasse enthaelt alle Elemente, die zum Erzeugen und Anlegen von
 * *		SLR-Services-Eintraegen benoetigt werden.
 * *
 *
 *
 */
public class ClientNewSlr extends javax.swing.JDialog {
    final int SOCKET_TIMEOUT = 30000; //30 seconds

    String locationName;
    /**
     * Shared between insertDB, which writes the column values into t.col, and Apply, which reads
     * "id" back to build the tree node. The same object is reused on every Apply, so each save
     * overwrites the keys of the one before.
     */
    Table t = new Table("clients");
    TabTree treePanel;
    /**
     * Set to true by the key handlers and reset to false by every Apply, whether or not the save
     * succeeds.
     */
    boolean changed = false;

    public String clientID = "";
    /**
     * The tree node that was selected when the full constructor ran. Every node created by Apply
     * is added under it, even if the tree selection changes later.
     */
    IconNode parentNode;
    String sTitle = null;
    LocalDBConns dbConnection;
    SepFrame parent;

    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    /**
     * *Erzeugt einen Dialog fuer einen neuen SLR-Service-Eintrag mit leeren
     * *Eintraegen.
     */
    public ClientNewSlr(SepFrame parent) {
        // Because the dialog is modal, the caller's setVisible(true) blocks until the dialog is
        // disposed by OK or Cancel.
        super(parent);
        setModal(true);

        // With no layout manager, each component is placed only by its setBounds pixel values
        // below.
        getContentPane().setLayout(null);
        // This is the content size; addNotify later enlarges the window by the frame insets so
        // that this area stays fully usable.
        setSize(553, 354);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new java.awt.Font("SansSerif", 0, 12));
        tabbedPane.setBounds(7, 0, 533, 300);
        panel.setLayout(null);
        tabbedPane.add(panel);
        panel.setFont(new java.awt.Font("SansSerif", 0, 12));
        panel.setBounds(2, 27, 528, 270);
        panel.setVisible(false);
        locationBitmap.setBorderPainted(false);
        locationBitmap.setText("");
        panel.add(locationBitmap);
        locationBitmap.setFont(new java.awt.Font("SansSerif", 0, 12));
        locationBitmap.setBounds(10, 10, 111, 230);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, "SLR-Service");
        labelName.setText("Name");
        labelName.setBounds(135, 18, 120, 24);
        panel.add(labelName);
        labelClient.setText("Klient");
        labelClient.setBounds(135, 54, 120, 24);
        panel.add(labelClient);
        labelPipeName.setText("Pipe-Name");
        labelPipeName.setBounds(135, 84, 120, 24);
        panel.add(labelPipeName);
        textPipeName.setBounds(259, 84, 264, 24);
        panel.add(textPipeName);
        labelPipeDir.setText("Pipe-Verzeichnis");
        panel.add(labelPipeDir);
        labelPipeDir.setBounds(135, 120, 120, 24);
        labelCmd.setText("DB-Kopie-Skript");
        panel.add(labelCmd);
        labelCmd.setBounds(135, 156, 120, 24);
        labelState.setText("Status");
        panel.add(labelState);
        labelState.setBounds(135, 228, 120, 24);
        labelSlrLog.setText("SLR-Log-Verzeichnis");
        panel.add(labelSlrLog);
        labelSlrLog.setBounds(135, 192, 120, 24);
        panel.add(textFieldName);
        textFieldName.setBounds(259, 18, 264, 24);
        panel.add(comboBoxClient);
        // comboBoxClient1 stays hidden and holds client ids in the same order as the names in
        // comboBoxClient, so a single index picks a matching name and id.
        panel.add(comboBoxClient1);
        comboBoxClient.setBounds(259, 54, 264, 24);
        comboBoxClient.setModel(clientCBModel);
        comboBoxClient1.setModel(client_idCBModel);
        comboBoxClient1.setBounds(259, 100, 264, 24);
        comboBoxClient1.setVisible(false);
        panel.add(textFieldPipeDir);
        textFieldPipeDir.setBounds(259, 120, 264, 24);
        panel.add(textFieldCmd);
        textFieldCmd.setBounds(259, 156, 264, 24);
        panel.add(textFieldSlrLog);
        textFieldSlrLog.setBounds(259, 192, 264, 25);
        textFieldState.setEditable(false);
        panel.add(textFieldState);
        textFieldState.setBackground(java.awt.Color.lightGray);
        textFieldState.setBounds(259, 228, 264, 24);
        // FlowLayout alignment 2 is FlowLayout.RIGHT, so the three buttons are right-aligned and
        // the layout, not the setBounds calls below, decides where they sit.
        JPanel1.setLayout(new java.awt.FlowLayout(2, 5, 5));
        getContentPane().add(JPanel1);
        JPanel1.setBounds(7, 312, 533, 35);
        Ok.setText(LocalStrings.getString("ClientNew.Button_Ok"));
        Ok.setActionCommand(LocalStrings.getString("ClientNew.Button_Ok"));
        JPanel1.add(Ok);
        Ok.setFont(new java.awt.Font("SansSerif", 0, 12));
        Ok.setBounds(283, 5, 49, 25);
        Apply.setText(LocalStrings.getString("ClientNew.Button_Apply"));
        Apply.setActionCommand(LocalStrings.getString("ClientNew.Button_Apply"));
        JPanel1.add(Apply);
        Apply.setFont(new java.awt.Font("SansSerif", 0, 12));
        Apply.setBounds(337, 5, 107, 25);
        Cancel.setText(LocalStrings.getString("ClientNew.Button_Cancel"));
        Cancel.setActionCommand(LocalStrings.getString("ClientNew.Abbruch_45"));
        JPanel1.add(Cancel);
        Cancel.setFont(new java.awt.Font("SansSerif", 0, 12));
        Cancel.setBounds(449, 5, 79, 25);
        locationBitmap.setIcon(imageIcon1);

        // Centering uses the 553 by 354 size set above. For example, on a 1280 by 1024 screen the
        // window is placed at (1280 - 553) / 2 = 363 and (1024 - 354) / 2 = 335.
        centerScreen();
        // One dispatcher object is used per event kind, and each one picks its handler by
        // comparing the event source with the component fields.
        SymAction lSymAction = new SymAction();
        platformTypCB.addActionListener(lSymAction);
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        SymAncestor lSymAncestor = new SymAncestor();
        standortCB.addAncestorListener(lSymAncestor);
        SymKey aSymKey = new SymKey();
        name.addKeyListener(aSymKey);
        actLocationName.addKeyListener(aSymKey);
        ipAdresse.addKeyListener(aSymKey);
        uic.addKeyListener(aSymKey);
        SymItem lSymItem = new SymItem();
        localEtcHostsRB.addItemListener(lSymItem);
        nameServerRB.addItemListener(lSymItem);
        // The item listeners are attached before the combo boxes are filled, so selection changes
        // made while filling already reach the index mirroring.
        comboBoxClient.addItemListener(lSymItem);
        comboBoxClient1.addItemListener(lSymItem);

        // Comboboxen werden gefüllt

        fillcomboBoxClient();
    }

    /**
     * *Erzeugt einen Dialog fuer einen neuen SLR-Service-Eintrag ohne
     * *Eltern-Fenster.
     */
    public ClientNewSlr() {
        // Passes a null parent. Only the five-argument constructor sets dbConnection, treePanel
        // and parentNode, which Apply, checkInputFields and insertDB all use.
        this((SepFrame) null);
    }

    /**
     * *Erzeugt einen Dialog fuer einen neuen SLR-Service-Eintrag mit der
     * *Übergabe des Titels, der Standort-ID, des Baums und der
     * *Datenbankverbindung.
     *
     * @param sTitle String
     * @param lID String
     * @param actTreePanel TabTree
     * @param dbConnection LocalDBConns
     */

    public ClientNewSlr(SepFrame parent, String sTitle, String lID, TabTree actTreePanel, LocalDBConns dbConnection) {
        // this(parent) first builds the whole layout and fills the client combo boxes. Only after
        // that are the connection, title, location and tree fields assigned.
        this(parent);
        this.dbConnection = dbConnection;
        this.parent = parent;
        // The title is the localized prefix followed by sTitle, and the same sTitle is also shown
        // as the location name and stored in locationName.
        this.sTitle = new StringBuffer().append(LocalStrings.getString("ClientNew.Title_New_Client")).append(sTitle).toString();
        this.setTitle(this.sTitle);
        actLocationName.setText(sTitle);
        locationID.setText(lID);
        locationName = sTitle;
        treePanel = actTreePanel;
        // The selection is read once, here, so the caller has to select the intended parent node
        // before it builds the dialog.
        parentNode = treePanel.getSelectedNode();
    }

    public void setVisible(boolean b) {
        // Only forwards to JDialog. The constructor's setVisible(false) call also passes through
        // this method.
        super.setVisible(b);
    }

    public void centerScreen() {
        // Uses whatever bounds the window has at call time. Once addNotify has grown the window, a
        // later call centers the larger size.
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // The flag makes the inset adjustment happen only once, so a later addNotify does not
        // enlarge the window again. For example, 553 by 354 with insets of 4, 4, 23 and 4 becomes
        // 561 by 381.
        if (frameSizeAdjusted) {
            return;
        }
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }


    boolean frameSizeAdjusted = false;
    javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
    javax.swing.JPanel panel = new javax.swing.JPanel();
    javax.swing.JButton locationBitmap = new javax.swing.JButton();
    javax.swing.JLabel labelTyp = new javax.swing.JLabel();
    javax.swing.JComboBox platformTypCB = new javax.swing.JComboBox();
    javax.swing.JLabel labelStandort = new javax.swing.JLabel();
    javax.swing.JLabel labelPipeName = new javax.swing.JLabel();
    javax.swing.JTextField name = new javax.swing.JTextField();
    javax.swing.JTextField textPipeName = new javax.swing.JTextField();
    javax.swing.JLabel labelHWadresse = new javax.swing.JLabel();
    javax.swing.JTextField ipAdresse = new javax.swing.JTextField();
    javax.swing.JComboBox standortCB = new javax.swing.JComboBox();
    javax.swing.JLabel labelBetriebsSystem = new javax.swing.JLabel();
    javax.swing.JComboBox betriebSystemCB = new javax.swing.JComboBox();
    javax.swing.JTextField uic = new javax.swing.JTextField();
    javax.swing.JTextField locationID = new javax.swing.JTextField();
    javax.swing.JTextField actLocationName = new javax.swing.JTextField();
    javax.swing.JTextField netprot = new javax.swing.JTextField();
    javax.swing.JComboBox accessModeCB = new javax.swing.JComboBox();
    javax.swing.JLabel labelAccessMode = new javax.swing.JLabel();
    javax.swing.JTextField notizen = new javax.swing.JTextField();
    com.symantec.itools.javax.swing.JButtonGroupPanel buttonGroupPanel = new com.symantec.itools.javax.swing.JButtonGroupPanel();
    javax.swing.JRadioButton nameServerRB = new javax.swing.JRadioButton();
    javax.swing.JRadioButton localEtcHostsRB = new javax.swing.JRadioButton();
    javax.swing.JScrollPane interfaceScrollPane = new javax.swing.JScrollPane();
    javax.swing.JTextPane interfaceTextPane = new javax.swing.JTextPane();
    javax.swing.JLabel interfaceLabel = new javax.swing.JLabel();
    com.symantec.itools.javax.swing.models.StringComboBoxModel platformTypCBModel = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
    com.symantec.itools.javax.swing.models.StringComboBoxModel accessModeCBModel = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
    javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
    javax.swing.JButton Ok = new javax.swing.JButton();
    javax.swing.JButton Apply = new javax.swing.JButton();
    de.dorrora.swing.JCancelButton Cancel = new de.dorrora.swing.JCancelButton();


    javax.swing.JLabel labelName = new javax.swing.JLabel();
    javax.swing.JLabel labelClient = new javax.swing.JLabel();
    javax.swing.JLabel labelPipeDir = new javax.swing.JLabel();
    javax.swing.JLabel labelCmd = new javax.swing.JLabel();
    javax.swing.JLabel labelState = new javax.swing.JLabel();
    javax.swing.JLabel labelSlrLog = new javax.swing.JLabel();
    javax.swing.JTextField textFieldName = new javax.swing.JTextField();
    /**
     * Filled by fillcomboBoxClient with client names. The index of the selected name is what
     * chooses the client id that gets stored.
     */
    ComboBox comboBoxClient = new ComboBox();
    ComboBox comboBoxClient1 = new ComboBox();
    javax.swing.JTextField textFieldPipeDir = new javax.swing.JTextField();
    javax.swing.JTextField textFieldCmd = new javax.swing.JTextField();
    javax.swing.JTextField textFieldSlrLog = new javax.swing.JTextField();


    javax.swing.JTextField textFieldState = new javax.swing.JTextField();
    /**
     * clientCBModel holds the names and client_idCBModel holds the ids. The two lists line up only
     * because both queries share the same ORDER BY.
     */
    com.symantec.itools.javax.swing.models.StringComboBoxModel clientCBModel = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
    com.symantec.itools.javax.swing.models.StringComboBoxModel client_idCBModel = new com.symantec.itools.javax.swing.models.StringComboBoxModel();
    com.symantec.itools.javax.swing.icons.ImageIcon imageIcon1 = new com.symantec.itools.javax.swing.icons.ImageIcon(ImageIcons.getImage("clientdialog"));

    /**
     * Routes button clicks by object identity, so only Ok, Apply and Cancel lead to an action.
     */
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == Ok) {
                Ok_actionPerformed(event);
            } else if (object == Apply) {
                Apply_actionPerformed(event);
            } else if (object == Cancel) {
                Cancel_actionPerformed(event);
            }
        }
    }

    /**
     * Both queries sort by name, so the i-th entry of the name box and the i-th entry of the id
     * box come from the same sorted client list.
     */
    public void fillcomboBoxClient() {
        System.out.println("fillComboboxes..."); //$NON-NLS-1$
        String query = null;
        query = "SELECT name FROM clients ORDER BY name"; //$NON-NLS-1$
        comboBoxClient.fill(clientCBModel, query, false);
        query = "SELECT client_id FROM clients ORDER BY name"; //$NON-NLS-1$
        comboBoxClient1.fill(client_idCBModel, query, false);

        // Selects the first client by default. Through SymItem, a change of selection here also
        // moves comboBoxClient1 to the same index.
        comboBoxClient.setSelectedIndex(0);
        System.out.println("comboBoxClient.getSelectedIndex()" + comboBoxClient.getSelectedIndex()); //$NON-NLS-1$
        System.out.println("comboBoxClient1.getSelectedIndex()" + comboBoxClient1.getSelectedIndex()); //$NON-NLS-1$
        System.out.println("Comboboxes filled."); //$NON-NLS-1$
    }

    /**
     * Der OK-Button wurde angeklickt.
     *
     * @param event java.awt.event.ActionEvent
     */


    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        // Runs the full Apply sequence. When it returns false the dialog stays open, so the user
        // can correct the name and try again.
        boolean apply = Apply_actionPerformed(event);
        if (apply) {
            this.dispose();
        }
    }

    /**
     * Der Apply-Button wurde angeklickt.
     *
     * @param event java.awt.event.ActionEvent
     */

    public boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {

        System.out.println("Apply_actionPerformed(java.awt.event.ActionEvent event)"); //$NON-NLS-1$
        // The wait cursor is set on the Apply button only, not on the whole dialog.
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        boolean success = false;
        // Alle Eingabefelder pruefen, ggf. Warnung und ueberspringen
        success = checkInputFields();

        // The flag is cleared even when the check below fails.
        changed = false;

        // Neuen SLR-Service in Tabelle "slr_services" eintragen
        if (success) {
            System.out.println("before success = insertDB()"); //$NON-NLS-1$
            success = insertDB();
        }

        // Dem neuen SLR-Service einen Knoten zuordnen und diesen in den Tree einhaengen
        if (success) {

            // dem Node koennen die Traegerdaten, Name etc. mitgegeben werden und dann in den Tree eingehaengt werden
            System.out.println("addObject..."); //$NON-NLS-1$
            // Reads the id string that insertDB put into t.col during this same call, so the tree
            // node carries the id of the row just inserted.
            Object data = t.col.get("id"); //$NON-NLS-1$
            // The entered name becomes the node label, and "client" is passed as the node type
            // together with the new id.
            treePanel.addObject(parentNode, textFieldName.getText(), "client", data.toString()); //$NON-NLS-1$
            changed = false;
        }

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return success;
    }

    /**
     * Der Cancel-Button wurde angeklickt.
     *
     * @param event java.awt.event.ActionEvent
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        // Closes the dialog without saving anything. Rows already stored by an earlier Apply are
        // kept.
        this.dispose();
    }

    /**
     * * Checkt alle Eingabefelder des Dialogs auf Eingabe
     * * @return false, wenn fehlende Eingaben gefunden wurden true,
     * * wenn keine fehlenden Eingaben gefunden wurden
     */

    boolean checkInputFields() {

        // The query runs as a PreparedStatement made from the connection behind the shared
        // Statement, so the entered name is bound as a parameter and not pasted into the SQL text.
        Statement st = dbConnection.getDBConnectionStatement();
        String query = "SELECT DISTINCT name FROM slr_services WHERE name = ?"; //$NON-NLS-1$
        String locResult = null;
        String wrongName;
        boolean bFailed = false;

        try {
            if (Trace.actLevel >= 6) {
                MessageView.trace(new StringBuffer("Executing Query : '").append(query).append("'").toString()); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            }
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            ps.setString(1, textFieldName.getText());
            ResultSet rs = ps.executeQuery();
            if (!rs.wasNull()) {
                // Each returned name is compared again with equals, so only an exact,
                // character-for-character match with the entered text counts as a duplicate.
                while (rs.next()) {
                    locResult = rs.getString(1);
                    if (textFieldName.getText().equals(locResult)) {
                        wrongName = locResult;
                        JOptionPane.showMessageDialog
                                (this, new
                                        StringBuffer(LocalStrings.getString("ClientNew.Dialog_Client_Name")). //$NON-NLS-1$
                                         append(wrongName).append(LocalStrings.getString("ClientNew.Dialog_Enter_A_Different_Name")) //$NON-NLS-1$
                                         .toString(), LocalStrings.getString("ClientNew.Dialog_Sesam") //$NON-NLS-1$
                                , JOptionPane.INFORMATION_MESSAGE);
                        // Returns at once after the message, so the empty-name check below is not
                        // reached for a duplicate.
                        return false;
                    }
                }
            }

        } catch (SQLException ex) {
            // A failed lookup is only traced, at trace level 1 or higher. The method then goes on
            // to the empty-name check, so an SQL error by itself does not stop the save.
            if (Trace.actLevel >= 1) {
                MessageView.trace(new StringBuffer("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
            }
        }

        String sName = textFieldName.getText();
        bFailed = false;

        // Alle Eingabefelder checken

        if (sName.equals("")) { //$NON-NLS-1$
            bFailed = true;
        }
        if (bFailed) {
            JOptionPane.showMessageDialog(this, LocalStrings.getString("ClientNew.Dialog_Enter_All_Fields"), LocalStrings.getString("ClientNew.Dialog_Sesam"), JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return !bFailed;

    }

    // this method gets the entered values from the inputfields of the dialog
    // the values get written into the column hashtable of a class-object named Table
    // and are then inserted into the table slr_services

    boolean insertDB() {
        // The start value is used when the table is empty or the query fails, and it gives a new
        // id of 1.
        String SlrID = "0"; //$NON-NLS-1$
        Statement st = dbConnection.getDBConnectionStatement();
        String query = null;
        try {
            // The next id is the largest existing id plus one.
            query = "SELECT MAX(id) FROM slr_services"; //$NON-NLS-1$
            ResultSet rs = st.executeQuery(query);
            if (!rs.wasNull()) {
                while (rs.next()) {
                    String maxId = rs.getString(1);
                    // an empty table yields NULL; keep the start value then
                    if (maxId != null) {
                        SlrID = maxId;
                    }
                }
            }
        } catch (SQLException ex) {
            // On an SQL error the id keeps the start value, or the last maximum already read.
            if (Trace.actLevel >= 1) {
                MessageView.trace(new StringBuffer("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
            }
        }

        // The MAX(id) value has to be a plain decimal integer within int range for new Integer to
        // parse it. For example, "41" gives a new id of "42", and "0" gives "1".
        Integer ln = new Integer(SlrID);
        int i = ln.intValue();
        i += 1;
        ln = new Integer(i);
        SlrID = ln.toString();

        System.out.println("execute InsertDB()"); //$NON-NLS-1$
        // The id box is synchronized again right before it is read, so the stored client_id
        // matches the visible name even if no item event was fired for the current selection.
        comboBoxClient1.setSelectedIndex(comboBoxClient.getSelectedIndex());
        System.out.println("comboBoxClient.getSelectedIndex() " + comboBoxClient.getSelectedIndex()); //$NON-NLS-1$
        System.out.println("comboBoxClient1.getSelectedIndex() " + comboBoxClient1.getSelectedIndex()); //$NON-NLS-1$
        System.out.println("comboBoxClient.getSelectedItem() " + (String) comboBoxClient.getSelectedItem()); //$NON-NLS-1$
        System.out.println("comboBoxClient1.getSelectedItem() " + (String) comboBoxClient1.getSelectedItem()); //$NON-NLS-1$
        System.out.println("id: " + SlrID); //$NON-NLS-1$
        // Every value is stored as a String, including the numeric id and the client id taken from
        // the hidden combo box.
        t.col.put("id", SlrID); //$NON-NLS-1$
        System.out.println("name: " + textFieldName.getText()); //$NON-NLS-1$
        t.col.put("name", textFieldName.getText()); //$NON-NLS-1$
        System.out.println("client_id: " + (String) comboBoxClient1.getSelectedItem()); //$NON-NLS-1$
        t.col.put("client_id", (String) comboBoxClient1.getSelectedItem()); //$NON-NLS-1$
        System.out.println("pipe_name: " + textPipeName.getText()); //$NON-NLS-1$
        t.col.put("pipe_name", textPipeName.getText()); //$NON-NLS-1$
        System.out.println("pipe_dir: " + textFieldPipeDir.getText()); //$NON-NLS-1$
        t.col.put("pipe_dir", textFieldPipeDir.getText()); //$NON-NLS-1$
        System.out.println("slr_log_dir: " + textFieldSlrLog.getText()); //$NON-NLS-1$
        t.col.put("slr_log_dir", textFieldSlrLog.getText()); //$NON-NLS-1$
        System.out.println("copy_db_cmd: " + textFieldCmd.getText()); //$NON-NLS-1$
        t.col.put("copy_db_cmd", textFieldCmd.getText()); //$NON-NLS-1$
        System.out.println("state:not_available"); //$NON-NLS-1$
        // New entries always start in the state "not_available". textFieldState is read-only and
        // is never read here.
        t.col.put("state", "not_available"); //$NON-NLS-1$ //$NON-NLS-2$
        // SLR-Service mit seinen Feldern in der Tabelle "slr_services" eintragen...
        Insert insert = new Insert(dbConnection);
        // Whatever the insert returns is not read here, and the method reports true once this call
        // has returned.
        insert.slr_services(t);

        return true;
    }

    /**
     * Routes typed keys by source, and each route only marks the dialog as changed or filters
     * characters.
     */
    class SymKey extends java.awt.event.KeyAdapter {
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == name) {
                name_keyTyped(event);
            } else if (object == actLocationName) {
                actLocationName_keyTyped(event);
            } else if (object == ipAdresse) {
                ipAdresse_keyTyped(event);
            }
            if (object == uic) {
                uic_keyTyped(event);
            }
        }
    }

    void comboBoxClient_itemStateChanged(java.awt.event.ItemEvent event) {
        comboBoxClient_itemStateChanged_Interaction1(event);
    }

    /**
     * Copies the index of the visible name box into the hidden id box. An index outside the id
     * box's range throws, the exception is ignored, and the id box keeps its previous selection.
     */
    void comboBoxClient_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {
        try {
            System.out.println("comboBoxClient.getSelectedIndex() " + String.valueOf(comboBoxClient.getSelectedIndex())); //$NON-NLS-1$
            comboBoxClient1.setSelectedIndex(comboBoxClient.getSelectedIndex());
        } catch (Exception e) {
        }
    }

    void comboBoxClient1_itemStateChanged(java.awt.event.ItemEvent event) {
        comboBoxClient1_itemStateChanged_Interaction1(event);
    }

    /**
     * Left empty, so the synchronization works in one direction only: the id box never moves the
     * name box.
     */
    void comboBoxClient1_itemStateChanged_Interaction1(java.awt.event.ItemEvent event) {

    }

    void name_keyTyped(java.awt.event.KeyEvent event) {
        String clientnametext = name.getText();
        int length = clientnametext.length();
        char c = event.getKeyChar();

        // StringControl.clientStringControl returns true for characters that must be blocked.
        // Consuming the keyTyped event keeps such a character out of the field.
        boolean invalidChar = StringControl.clientStringControl(c);
        if (invalidChar){
            event.consume();
        } else {
            changed = true;
        }
        try {
            // At keyTyped time the field does not yet contain the new character, so the copy into
            // interfaceTextPane is deferred until after Swing has inserted it.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {

                    interfaceTextPane.setText(name.getText());
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Only marks the dialog as changed; the typed text is not checked.
     */
    void actLocationName_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;

    }

    void ipAdresse_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    void uic_keyTyped(java.awt.event.KeyEvent event) {
        changed = true;
    }

    /**
     * Routes item events by source. The two client boxes go to the index mirroring, and standortCB
     * goes to the location lookup.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == standortCB) {
                standortCB_itemStateChanged(event);
            } else if (object == comboBoxClient) {
                comboBoxClient_itemStateChanged(event);
            } else if (object == comboBoxClient1) {
                comboBoxClient1_itemStateChanged(event);
            }
        }
    }

    /**
     * Of the three callbacks, only ancestorAdded does anything, and only when the source is
     * standortCB.
     */
    class SymAncestor implements javax.swing.event.AncestorListener {
        public void ancestorMoved(javax.swing.event.AncestorEvent event) {
        }

        public void ancestorAdded(javax.swing.event.AncestorEvent event) {
            Object object = event.getSource();
            if (object == standortCB) {
                standortCB_ancestorAdded(event);
            }
        }

        public void ancestorRemoved(javax.swing.event.AncestorEvent event) {
        }
    }

    void standortCB_itemStateChanged(java.awt.event.ItemEvent event) {

        // Each selection change sends both a DESELECTED and a SELECTED event, and only the
        // SELECTED one triggers the lookup.
        if (event.getStateChange() == event.SELECTED) {
            Statement st = dbConnection.getDBConnectionStatement();
            String sString = (String) standortCB.getSelectedItem();
            Select select = new Select();
            String query = select.locationName2(sString);
            try {
                ResultSet rs = st.executeQuery(query);
                while (rs.next()) {
                    // The fourth column of the result is taken as the location id. If several rows
                    // come back, the last one wins.
                    locationID.setText(rs.getString(4));
                }
            } catch (SQLException ex) {
                if (Trace.actLevel >= 1) {
                    MessageView.trace(new StringBuffer("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
                }
            }

        }
    }

    /**
     * Runs when standortCB joins a displayed component tree: it fills the box with location names,
     * then selects the name whose id matches locationID.
     */
    void standortCB_ancestorAdded(javax.swing.event.AncestorEvent event) {

        Select select = new Select();
        String query = select.locationName();

        ComboBox cb = new ComboBox(dbConnection);
        cb.fill(standortCB, query, false);

        Statement st = dbConnection.getDBConnectionStatement();
        query = "SELECT locations.name FROM locations WHERE locations.id = ?"; //$NON-NLS-1$
        try {
            PreparedStatement ps = st.getConnection().prepareStatement(query);
            // The id is bound from the text field as a string parameter. If nothing matches, no
            // rows come back and the selection made by the fill is kept.
            ps.setString(1, locationID.getText());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                standortCB.setSelectedItem(rs.getString(1));

            }
        } catch (SQLException ex) {
            if (Trace.actLevel >= 1) {
                MessageView.trace(new StringBuffer("SQLException: ").append(ex.getMessage()).toString()); //$NON-NLS-1$
            }
        }

        // The item listener is attached only after the fill and the preselection, so those
        // programmatic changes do not start the location lookup.
        SymItem lSymItem = new SymItem();
        standortCB.addItemListener(lSymItem);
    }

    void localEtcHostsRB_itemStateChanged(java.awt.event.ItemEvent event) {
        try {
            // Makes the address field usable again when local host-file resolution is chosen.
            ipAdresse.setEnabled(true);
            ipAdresse.setEditable(true);

        } catch (Exception e) {
        }

    }

    void nameServerRB_itemStateChanged(java.awt.event.ItemEvent event) {

        try {
            // When name-server resolution is chosen, the address field is cleared first and then
            // locked, so no stale address is left in it.
            ipAdresse.setText(""); //$NON-NLS-1$
            ipAdresse.setEnabled(false);
            ipAdresse.setEditable(false);
        } catch (Exception e) {
        }

    }

    // This method returns the CVS Id of this file
    String getCVSId()
    {
        // Returns a constant keyword string kept in the source. It does not depend on any state of
        // the dialog.
        return "$Id: ClientNewSlr.java,v 1.9 2004/05/17 09:49:00 dev Exp $"; //$NON-NLS-1$
    }

}
