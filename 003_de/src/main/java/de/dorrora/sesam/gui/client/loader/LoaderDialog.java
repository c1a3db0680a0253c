/*
 * Modal Swing dialog for creating, editing and deleting one hardware loader record, with fields
 * laid out by a LoaderPanel inside a single tab. When the window opens, control is queued onto the
 * event thread. There the client combos are filled, and either new-loader defaults are set or the
 * record is loaded through LoaderDataAccess into a HwLoader and copied into the fields. Key and
 * item listeners set the shared changed flag. Apply reads the fields back into the same HwLoader,
 * inserts or updates it, updates the TabTree node and runs the remote configLoaders command. Ok,
 * Cancel and window closing save the dialog bounds before disposing.
 */
package de.dorrora.sesam.gui.client.loader;

import de.dorrora.sesam.gui.client.ComponentLicCheck;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LoaderDelDialog;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.TabTree;
import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * <p>Title: LoaderDialog </p>
 * <p>Description: Dialogfenster fuer Loader</p>
 */

public class LoaderDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1072139709253332020L;

	/**
	 * Separator inside the stored loader type; text before it is shown as the type.
	 */
	char PLUS = '+';

    /**
     * Set by key typing and combo selections; Apply only writes the record when this is true.
     */
    boolean changed = false;

    String loader;

    JFrame frame;

    TabTree treePanel;

    /**
     * Number of the loader being edited; the new-loader branch in Apply is taken when it is null
     * or empty.
     */
    String actLoader;

    SymItem lSymItem;

    String sTitle;

    SepFrame parent;

    LocalDBConns dbConnection;

    /**
     * True when the constructor got an empty title; it selects defaults instead of a database load
     * in doRun and keeps Delete disabled.
     */
    private boolean newLoader = false;

    /**
     * Record shared by doQuery, populateDialog and Apply; for a new loader this initial empty
     * instance is filled and inserted.
     */
    private HwLoader hwLoader = new HwLoader();

    /**
     * Created lazily by getDataAccess from the current connection.
     */
    private LoaderDataAccess dataAccess = null;

    String serverName = null;

    /**
     * Created lazily by getPanel; every field getter below goes through it.
     */
    LoaderPanel panel = null;

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Builds the layout only; data is loaded later, when the window opens, through SymWindow and
	 * doRun.
	 */
	public LoaderDialog(SepFrame parent)
    {
        super(parent);
        setModal(true);
        // A null layout means every component is placed by the explicit setBounds calls below.
        getContentPane().setLayout(null);
        setSize(560, 338);
        setVisible(false);
        getContentPane().add(tabbedPane);

        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9, 4, 543, 284);

        tabbedPane.add(getPanel());

        // The panel's combos get this dialog's models so fillComboboxes and the yes/no lists can
        // replace their items.
        getClientCB().setModel(clientCBModel);
        getClientIDCB().setModel(clientIDCBModel);
        getBarcodeCB().setModel(barcodeCBModel);
        getAutounloadCB().setModel(autounloadCBModel);

        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("LoaderDialog.Pane_Loader"));

        // The yes/no strings here must equal those compared in Apply and selected in
        // populateDialog, or the selections will not match.
        String []tempString = {LocalStrings.getString("LoaderDialog._yes"), LocalStrings.getString("LoaderDialog._no")};
        barcodeCBModel.setItems(tempString);
        String []tempString1 = {LocalStrings.getString("LoaderDialog._yes"), LocalStrings.getString("LoaderDialog._no")};
        autounloadCBModel.setItems(tempString1);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(11, 294, 538, 35);

        Ok.setText(LocalStrings.getString("LoaderDialog.Button_Ok"));
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(198, 5, 51, 25);

        Apply.setText(LocalStrings.getString("LoaderDialog.Button_Apply"));
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(254, 5, 107, 25);

        Delete.setText(LocalStrings.getString("LoaderDialog.Button_Delete"));
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(366, 5, 83, 25);

        Cancel.setText(LocalStrings.getString("LoaderDialog.Button_Cancel"));
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(454, 5, 79, 25);

        // Restores saved bounds if there are any; otherwise the dialog is centred on the screen.
        if (! Placer.retrieveBounds(this))
        	centerScreen();

        // One dispatcher per listener kind; each compares the event source with the known
        // components.
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);

        // Only these four text fields mark the dialog as changed; typing in the name field does
        // not.
        SymKey aSymKey = new SymKey(this);
        getDevice().addKeyListener(aSymKey);
        getType_2().addKeyListener(aSymKey);
        getCtrl().addKeyListener(aSymKey);
        getSlots().addKeyListener(aSymKey);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);

        // Item events from these three combos set changed; the client combo also keeps the ID
        // combo in step.
        SymItem lSymItem = new SymItem();
        getAutounloadCB().addItemListener(lSymItem);
        getBarcodeCB().addItemListener(lSymItem);
        getClientCB().addItemListener(lSymItem);
    }

    /**
     * Runs on the event thread after the window opens, so the data queries take place once the
     * dialog is shown.
     */
    public void doRun()
    {
        fillComboboxes();
        if (newLoader)
        {
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
            // Matches the ID combo to the client combo by position; any exception, such as an
            // index outside the list, is ignored.
            try
            {   getClientIDCB().setSelectedIndex(getClientCB().getSelectedIndex());
            } catch (Exception e)
            {}
            getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        else fillDialog();
        // Ok and Apply are always enabled here, and Delete only for an existing loader.
        setButtons(true, !newLoader);
        setFocus();
    }

    public LoaderDialog()
    {
        this((SepFrame)null);
    }

    /**
     * An empty title means a new loader: the new-loader title is used and the standard icon is
     * shown.
     */
    public LoaderDialog(SepFrame parent, String sTitle, String cID, TabTree panel, LocalDBConns dbConnection)
    {
        this(parent);

    	this.dbConnection = dbConnection;
    	if (sTitle == "")
    	{
        	this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader");

        	newLoader = true;
        	getLoaderBitmap().setIcon(standardIcon);
    	}
    	else
            this.sTitle = sTitle;
    	// If the master-mode setting differs from "0", the server name is appended to the title.
    	if (Globals.getClipped("masterMode") != "0")
            this.sTitle += LocalStrings.getString("LoaderDialog.Title_Server")
             + dbConnection.getServerName() + "]";
        setTitle(this.sTitle);

        // cID identifies the loader to load; panel is the tree updated after Apply or Delete.
        actLoader = cID;
        treePanel = panel;
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);
    }

    /**
     * Centres by subtracting the dialog size from the screen size; for example, screen width 1920
     * and dialog width 560 give x = 680.
     */
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();

        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * b controls Ok and Apply, del controls Delete.
     */
    private void setButtons(boolean b, boolean del) {
    	Ok.setEnabled(b);
    	Apply.setEnabled(b);
    	Delete.setEnabled(del);
    }

    /**
     * The size is read before super.addNotify and, on the first call only, grows by the window
     * insets so the set size becomes the content area; with 8-pixel side insets, 560 becomes 576.
     */
    public void addNotify()
    {
        Dimension size = getSize();

        super.addNotify();

        if (frameSizeAdjusted) return;
        frameSizeAdjusted = true;

        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height);
    }

    /**
     * Makes the inset adjustment in addNotify happen only once.
     */
    boolean frameSizeAdjusted = false;

    StringComboBoxModel autounloadCBModel = new StringComboBoxModel();

    StringComboBoxModel barcodeCBModel = new StringComboBoxModel();

    StringComboBoxModel clientIDCBModel = new StringComboBoxModel();

    JCancelButton Cancel = new JCancelButton();

    JButton Apply = new JButton();

    JButton Delete = new JButton();

    JButton Ok = new JButton();

    JLabel labelAutounload = new JLabel();

    JLabel labelBarcode = new JLabel();

    JLabel labelCtrl = new JLabel();

    JLabel labelGeraet = new JLabel();

    JLabel labelSlots = new JLabel();

    JLabel labelTyp = new JLabel();

    JLabel labellKlient = new JLabel();

    JPanel buttonPanel = new JPanel();

    JTabbedPane tabbedPane = new JTabbedPane();

    StringComboBoxModel clientCBModel = new StringComboBoxModel();

    ImageIcons imageIcons = ImageIcons.getInstance();
    /**
     * Icons shown on the loader bitmap button, chosen by setLoaderBitmap from the type text.
     */
    ImageIcon standardIcon = new ImageIcon(imageIcons.getImage("loaderdialog"));
    ImageIcon adic_100Icon = new ImageIcon(imageIcons.getImage("adic-scalar_100"));
    ImageIcon adic_i2000Icon = new ImageIcon(imageIcons.getImage("adic-scalar_i2000"));

    ImageIcon overlandIcon = new ImageIcon(imageIcons.getImage("overland"));
    ImageIcon diskHardIcon = new ImageIcon(imageIcons.getImage("diskhard"));
    ImageIcon tandbergIcon = new ImageIcon(imageIcons.getImage("tandberg"));
    ImageIcon ultriumIcon = new ImageIcon(imageIcons.getImage("ultrium"));

    /**
     * The name and ID lists are loaded separately, and code elsewhere treats equal positions as
     * the same client.
     */
    void fillComboboxes()
    {
        String[] names = getDataAccess().getNamesFromClients();
        clientCBModel.setItems(names);
        // Clears the name selection so that nothing looks chosen until a client is picked or
        // loaded.
        getClientCB().setSelectedItem(null);
        String[] ids = getDataAccess().getIdsFromClients();
        clientIDCBModel.setItems(ids);
    }

    /**
     * Order matters: the query fills hwLoader, the fields are filled from it, and the icon is then
     * chosen from the type field text.
     */
    void fillDialog()
    {
        //Loader laden und im Dialog anzeigen
    	doQuery();
    	populateDialog();
    	setLoaderBitmap();
    }

    private void doQuery()
    {
        hwLoader = getDataAccess().getHwLoader(actLoader);
    }

    /**
     * Copies hwLoader into the fields; the combo selections made here fire item events that can
     * set changed.
     */
    private void populateDialog()
    {
        //HwLoader in Dialog übertragen
        getLoaderID().setText(hwLoader.getLoaderNum());
        getLoaderName().setText(hwLoader.getName());
        getDevice().setText(hwLoader.getDevice());
        getClientIDCB().setSelectedItem(hwLoader.getClientId());

        // The ID combo is selected by value first, and its index is used later to select the
        // matching client name.
        int clientIdx = getClientIDCB().getSelectedIndex();

        // Index stays 0 for a null type, so a '+' at position 0 or no '+' at all falls to the else
        // branch; for "ABC+" index is 3 and "ABC" is shown.
        int index = 0;
        if (hwLoader.getHWLoaderTyp() != null) {
        	index = hwLoader.getHWLoaderTyp().indexOf(PLUS);
        }
        if (index > 0) {
        	getType_2().setText(hwLoader.getHWLoaderTyp().substring(0, index));
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        }
        else
        {
        	getType_2().setText(hwLoader.getHWLoaderTyp());
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        getCtrl().setText(hwLoader.getCtrl());
        getSlots().setText(hwLoader.getSlots());

        // Setting the name combo fires clientCB_itemStateChanged; because the indexes already
        // match, it does not set changed.
        getClientCB().setSelectedIndex(clientIdx);

        if (hwLoader.getAutounload() == null)
            getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        else if (hwLoader.getAutounload().startsWith("1"))
            getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        else
            getAutounloadCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));

        // This barcode selection overrides the one made from the '+' in the type, so the barcode
        // value decides the final choice.
        if (hwLoader.getBarcode() == null)
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        else if (hwLoader.getBarcode().startsWith("1"))
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        else
            getBarcodeCB().setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));

        // Loader number "0" keeps its type read-only.
        if ("0".equalsIgnoreCase(hwLoader.getLoaderNum())) {
            getType_2().setEditable(false);
        }
    }

    /**
     * Chooses the icon from the type text by case-insensitive prefix or substring checks in a
     * fixed order; the first match wins, and the "i2000" check is case-sensitive.
     */
    private void setLoaderBitmap()
    {
        // now set appropriate bitmap
        // string transformation to lowercase for comparing !
    	if (getType_2().getText().toLowerCase().indexOf("scalar") >= 0)
	    	{
           if (getType_2().getText().indexOf("i2000") >= 0) getLoaderBitmap().setIcon(adic_i2000Icon);
	       else getLoaderBitmap().setIcon(adic_100Icon);
	    	}
	    else if(getType_2().getText().toLowerCase().startsWith("adic"))
	    {
	        if (getType_2().getText().indexOf("i2000") >= 0) getLoaderBitmap().setIcon(adic_i2000Icon);
	           else getLoaderBitmap().setIcon(adic_100Icon);
	    }
	    else if (getType_2().getText().toLowerCase().startsWith("over"))
	        getLoaderBitmap().setIcon(overlandIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("disk"))
	        getLoaderBitmap().setIcon(diskHardIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("lto"))
	        getLoaderBitmap().setIcon(ultriumIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("ibm"))
	        getLoaderBitmap().setIcon(ultriumIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("ultr"))
	        getLoaderBitmap().setIcon(ultriumIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("dlt"))
		getLoaderBitmap().setIcon(tandbergIcon);
	    else if (getType_2().getText().toLowerCase().startsWith("tand"))
		getLoaderBitmap().setIcon(tandbergIcon);
	    else
	        getLoaderBitmap().setIcon(standardIcon);
    }

    /**
     * Routes each button's action to its handler by comparing the event source.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Ok)
                Ok_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
            else if (object == Delete)
                Delete_actionPerformed(event);
            else if (object == Cancel)
                Cancel_actionPerformed(event);
        }
    }

    /**
     * The dialog closes only when Apply reports success; a failed license check or validation
     * keeps it open.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event)
    {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	if (Apply_actionPerformed(event))
    		doDisposeAction();
    	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns true when the data was saved or nothing needed saving, and false when a new loader
     * is refused by the license check or fails validation.
     */
    boolean Apply_actionPerformed(java.awt.event.ActionEvent event)
    {
    	// Captured before any change; for a new loader it stays null or empty in the configLoaders
    	// command.
    	String oldLoader = actLoader;
    	// With no recorded edits, nothing is written; only the configLoaders remote command runs
    	// and its output is logged.
    	if (!changed) {
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
            srs.makeCommandString("A", "configLoaders", oldLoader, "", "", "", "", "", "", "");
            sesamLogger.info(srs.callRemoteShel());
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	    return true;
    	}
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String sLoaderName = this.getLoaderName().getText();
        // An empty name is stored as the text "null".
        if ((sLoaderName == null) || (sLoaderName.length() == 0))
            sLoaderName = "null";
        hwLoader.setName(sLoaderName);
        hwLoader.setDevice(this.getDevice().getText());
        hwLoader.setClientId((String) this.getClientIDCB().getSelectedItem());
        // Yes/no combo choices are stored as "1" or "0".
        if (this.getBarcodeCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            hwLoader.setBarcode("1");
        else
            hwLoader.setBarcode("0");
        if (this.getAutounloadCB().getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            hwLoader.setAutounload("1");
        else
            hwLoader.setAutounload("0");
        hwLoader.setHWLoaderType(this.getType_2().getText());
        hwLoader.setCtrl(this.getCtrl().getText());
        hwLoader.setSlots(this.getSlots().getText());

        //Prüfen, ob neuer Loader angelegt wird
        if ((actLoader == null) || (actLoader == ""))
        {	//Prüfen, ob Lizenz zum Anlegen eines neuen Loaders vorhanden ist
            // A new loader needs license permission first; on refusal Apply returns false.
            ComponentLicCheck clc = new ComponentLicCheck();
        	if (! clc.licenseAllowsNewLoader(parent, dbConnection))
           		return false;
        	String newLN = "";
        	//Neuen Loader anlegen
            //Nummer bestimmen
        	newLN = getDataAccess().getMaxLoaderNumFromHwLoaders();
        	// The next number is the current maximum plus one; "7" gives 8, and a text that will
        	// not parse gives 0 and so 1.
        	Integer ln;
        	try {
                ln = new Integer(newLN);
            }
        	catch (NumberFormatException e) {
                ln = new Integer(0);
            }

            int next = ln.intValue() + 1;
            ln = new Integer(next);

            // The computed number is shown in the ID field before validation, so it remains there
            // even when validation fails.
            this.getLoaderID().setText(ln.toString());
            hwLoader.setLoaderNum(getLoaderID().getText());

            String sDevice = this.getDevice().getText();
            String sClientID =(String) this.getClientIDCB().getSelectedItem();
            String sTyp = this.getType_2().getText();
            String sCtrl = this.getCtrl().getText();
            String sSlots = this.getSlots().getText();
        	boolean bFailed = false;

            // Device, client ID, type, control and slots are required for a new loader; the name
            // is not.
            if (sDevice.equals("") || sClientID == null
                    || sClientID.equals("") || sTyp.equals("")
                    || sCtrl.equals("") || sSlots.equals(""))
            {
                bFailed = true;
            }
        	if (bFailed)
        	{   JXOptionPane.showMessageDialog(this, LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"),LocalStrings.getString("LoaderDialog.Dialog_New_loader"), JXOptionPane.INFORMATION_MESSAGE);
            	return false;
        	}
        }

        // The tree label is taken from hwLoader after all of its fields and the number are set.
        String stringForTree = hwLoader.getLoaderLabel();

        //Datensatz wird gerade bearbeitet
        if ((actLoader != null) && (actLoader != ""))
        {   hwLoader.setLoaderNum(getLoaderID().getText());
        	// For an edit, the row is updated and the current tree node relabelled; otherwise a
        	// row is inserted and a child "loader" node is added under the selected node.
        	getDataAccess().updateHwLoader(hwLoader);
            treePanel.modifyCurrentNode(stringForTree, false);
        }
        else
        {   getDataAccess().insertHwLoader(hwLoader);
            treePanel.addObject(treePanel.getSelectionPathNode(), stringForTree,
                    "loader", this.getLoaderID().getText());
        }
        // After a save, configLoaders is run through the remote shell and its output is logged.
        SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
        srs.makeCommandString("A", "configLoaders", oldLoader, "", "", "", "", "", "", "");
        sesamLogger.info(srs.callRemoteShel());
        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return true;
    }


    /** Loader löschen */
    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Deleting needs the loader's tree node selected; its icon value is handed to
        // LoaderDelDialog.
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	treePanel.getSelectedNodeString();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();

        //Prüfen, ob Referenzen auf diesen Loader existieren
        boolean references = false;
        int count = 0;
        // The loader number comes from the ID field that was filled from the record.
        String loaderNum = this.getLoaderID().getText();

        //Prüfen, ob referenzierte Laufwerke existieren
        count = getDataAccess().getHwDrivesCountByLoaderNum(loaderNum);

        // Any drive that points at this loader sends the user to LoaderDelDialog instead of a
        // direct delete.
        if (count > 0)
        {
            references = true;
        }
        if (references)
        {   LoaderDelDialog loaderDelDlg;
            loaderDelDlg = new LoaderDelDialog(parent, iconValue, dbConnection);
            loaderDelDlg.show();
        }
        else
        {
            //Nachfrage, ob der Loader gelöscht werden soll
            int choice;
        String yesText = LocalStrings.getString("LoaderDialog.Button_Yes");
        String noText = LocalStrings.getString("LoaderDialog.Button_No");
        Object options[] = {yesText, noText};
        // No is the default option, so the loader is deleted only on an explicit Yes.
        choice = JXOptionPane.showOptionDialog(
            this.frame,
            LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
            LocalStrings.getString("LoaderDialog.Dialog_Loader") + this.getLoaderID().getText() + ": " + this.getLoaderName().getText() + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
            JXOptionPane.YES_NO_OPTION, JXOptionPane.QUESTION_MESSAGE, null, options, noText);

            if (choice == JXOptionPane.YES_OPTION) //nun wird alles gelöscht...
            {
                boolean success;
                // Loader contents are deleted before the loader row, then the tree node is removed
                // and the dialog closed.
                success = getDataAccess().deleteLoaderContents(loaderNum);
                success = getDataAccess().deleteHwLoader(loaderNum);
                treePanel.removeCurrentNode();
                dispose();
            }
        }
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Closes without saving.
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
        doDisposeAction();
    }

    /**
     * Holds the dialog explicitly and forwards typed keys from the four text fields.
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        private final LoaderDialog dialog;

        SymKey(LoaderDialog dialog)
        {
            this.dialog = dialog;
        }

        public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();
            if (object == dialog.getDevice()) {
            	dialog.device_keyTyped(event);
            }
            else if (object == dialog.getType_2())
            	dialog.type_keyTyped(event);
            else if (object == dialog.getCtrl())
            	dialog.ctrl_keyTyped(event);
            else if (object == dialog.getSlots())
            	dialog.slots_keyTyped(event);
        }
    }

    /**
     * Any typed key counts as an edit.
     */
    void device_keyTyped(java.awt.event.KeyEvent event)
    {
    	changed=true;
    }

    void type_keyTyped(java.awt.event.KeyEvent event)
    {   int textLength = getType_2().getText().length();
        // The length is taken before the typed key is inserted, so typing stops at 20 characters:
        // at 20, every key except backspace is consumed, and the consumed key does not set
        // changed.
        if (textLength >= 20) {
            if ( event.getKeyChar() != java.awt.event.KeyEvent.VK_BACK_SPACE ) {
                event.consume();
            }
        } else
        	changed=true;
    }

    void ctrl_keyTyped(java.awt.event.KeyEvent event)
    {
    	changed=true;
    }

    /**
     * Only digits, backspace and delete pass; any other key beeps and is consumed, so it never
     * reaches the field.
     */
    void slots_keyTyped(java.awt.event.KeyEvent event)
    {
        char c = event.getKeyChar();
        if (c == java.awt.event.KeyEvent.VK_BACK_SPACE || c == java.awt.event.KeyEvent.VK_DELETE ) {
       		changed=true;
        } else if (c < '0' || c > '9') {
            getToolkit().beep();
            event.consume();
        } else
        	changed=true;
    }

    /**
     * Inner (non-static) listener, so it calls the dialog's getters and handlers directly.
     */
    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == getClientCB())
                clientCB_itemStateChanged(event);
            else if (object == getBarcodeCB())
                barcodeCB_itemStateChanged(event);
            else if (object == getAutounloadCB())
                autounloadCB_itemStateChanged(event);
        }
    }

    void clientCB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        clientCB_itemStateChanged_Interaction1(event);
    }

    /**
     * Keeps the ID combo at the same position as the chosen client name and marks a change only
     * when the positions differed.
     */
    void clientCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED)
        {
        	try
        	{
        		// Exceptions from mismatched list sizes are ignored and leave the ID combo as it
        		// was.
        		int clientCbIdx = getClientCB().getSelectedIndex();
        		int clientCbIdIdx = getClientIDCB().getSelectedIndex();
        		if (clientCbIdx != clientCbIdIdx) {
        			// Synchronize both combos
        			getClientIDCB().setSelectedIndex(clientCbIdx);
        			changed = true;
        		}
            } catch (Exception E)
        	{}
        }
    }

    /**
     * Only the SELECTED half of a selection change counts, so each change sets the flag once.
     */
    void barcodeCB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    void autounloadCB_itemStateChanged(java.awt.event.ItemEvent event)
    {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            changed = true;
        }
    }

    /**
     * Starts loading when the dialog opens and routes the close button through the same disposal
     * as Cancel.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
        private final LoaderDialog dialog;

        SymWindow(LoaderDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowOpened(java.awt.event.WindowEvent event)
        {
            Object object = event.getSource();
            if (object == dialog)
                dialog.invokeRun();
        }

        /**
         * Closing by the window frame saves bounds just like Cancel.
         */
        public void windowClosing(java.awt.event.WindowEvent event) {
        Object object = event.getSource();
        if(object == dialog)
                dialog.doDisposeAction();
        }

    }

    /**
     * Bounds are saved before dispose so that Placer.retrieveBounds can restore them next time;
     * any exception is ignored.
     */
    private void doDisposeAction() {
    	try {
    		Placer.saveBounds(this);
            dispose();
        }
        catch (Exception ex) {}
    }

    /**
     * Queues doRun onto the event thread so it runs after the window-opened handling has finished.
     */
    void invokeRun()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                doRun();
            }
        });
    }

    /**
     * New loaders focus the name field; existing ones focus Cancel.
     */
    void setFocus() {	//Cursorposition nach dem Initialisieren dieses Dialogs
        if (sTitle.startsWith(LocalStrings.getString("LoaderDialog.Title_New_loader")))
        	getLoaderName().requestFocus();
        else
        	Cancel.requestFocus();

    }

    /**
     * Returns a fixed identifier string.
     */
    String getCVSId() {
    	String result = "$Id: LoaderDialog.java,v 1.8 2008/12/10 15:20:58 devuser Exp $";
    	return result;
    }

    /** @return Returns the dataAccess.
     */

    public LoaderDataAccess getDataAccess() {
        // Built once from the current connection and reused until setDataAccess or
        // setServerConnection clears it.
        if (dataAccess == null) {
            dataAccess = new LoaderDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {

        return dbConnection;
    }

    /**
     * Clearing the data access makes the next getDataAccess build one for this connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {

        this.dbConnection = dbConnection;
        setDataAccess(null);
    }

	public void setDataAccess(LoaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * The field getters below delegate to the lazily built LoaderPanel, so they also work during
	 * construction.
	 */
	public JComboBox getAutounloadCB() {
		return getPanel().getAutounloadCB();
	}

	public JComboBox getBarcodeCB() {
		return getPanel().getBarcodeCB();
	}

	public JComboBox getClientCB() {
		return getPanel().getClientCB();
	}

	public JComboBox getClientIDCB() {
		return getPanel().getClientIDCB();
	}

	public JTextField getCtrl() {
		return getPanel().getCtrl();
	}

	public JTextField getDevice() {
		return getPanel().getDevice();
	}

	public JTextField getLoaderID() {
		return getPanel().getLoaderID();
	}

	public JTextField getLoaderName() {
		return getPanel().getLoaderName();
	}

	public JTextField getSlots() {
		return getPanel().getSlots();
	}

	public JTextField getType_2() {
		return getPanel().getLoaderType();
	}

	public JButton getLoaderBitmap() {
		return getPanel().getLoaderBitmap();
	}

    /**
     * First called from the constructor when the tab is added, which creates the single panel
     * instance.
     */
    public LoaderPanel getPanel() {
        if (panel == null) {
            panel = new LoaderPanel();
        }
	return panel;
    }

}
