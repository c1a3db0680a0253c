/*
 * Modal Swing dialog that creates, edits or deletes one drive group record through DriveDataAccess
 * and mirrors each change in the TabTree. The four-argument constructor builds the layout, titles
 * the window and fills the interface combo box. For an existing group it then loads the record,
 * using the selected tree node's icon value as the group id. Field listeners are attached only
 * once the window opens, so values loaded before that do not set the changed flag, while later
 * typing or combo selections do. Apply writes the record only while that flag is set. Ok applies
 * and closes on success, Delete checks references first, and Ok, Delete, Cancel and the close box
 * all save the bounds via Placer and dispose.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DriveDataAccess;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog for creating, editing and deleting a drive group.
 */
public class DriveGroupDialog extends JDialog{
	private static final long serialVersionUID = 7128999866304180362L;
	/**
	 * Record being built or edited: fillDialog replaces it with the loaded record for an existing
	 * group, and Apply copies the field values into it before writing.
	 */
	DriveGroup driveGroup = new DriveGroup();
    /**
     * Name of the group being edited, "" for a new one. fillDialog and Apply pick the load or
     * insert path from it, and checkInputFields accepts a name equal to it without a duplicate
     * lookup.
     */
    String actDriveGroup;
    TabTree treePanel;
    JFrame frame;
    /**
     * Set by typing and combo selections, cleared after a successful save; while it is false Apply
     * writes nothing and reports success.
     */
    private boolean changed = false;
    String sTitle;
    Frame parent;
    LocalDBConns dbConnection;
	/**
	 * Built lazily from dbConnection on the first getDataAccess call.
	 */
	private DriveDataAccess dataAccess = null;
	
	String serverName = null;
	
    public DriveGroupDialog(Frame parent) {
        super(parent);
        setModal(true);
        // With no layout manager, the tabbed pane and button panel are placed by their setBounds
        // calls.
        getContentPane().setLayout(null);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setSize(530,335);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(9,4,507,284);
        tabbedPane.add(getPanel());
        // The SMS label and combo box stay hidden in this dialog.
        getLabellSMS_Flag().setVisible(false);
        getSmsCB().setModel(smsCBModel);
        getSmsCB().setVisible(false);
        getDefaultInterfaceCB().setModel(defaultInterfaceCBModel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("DriveGroupDialog.Label_Drive_group"));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(11,294,502,35);
        Ok.setText(LocalStrings.getString("DriveGroupDialog.Button_Ok"));
        Ok.setActionCommand("OK");
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(162,5,51,25);
        Apply.setText(LocalStrings.getString("DriveGroupDialog.Button_Apply"));
        Apply.setActionCommand(LocalStrings.getString("DriveGroupDialog.Button_Apply"));
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(218,5,107,25);
        Delete.setText(LocalStrings.getString("DriveGroupDialog.Button_Delete"));
        Delete.setActionCommand("Löschen");
        Delete.setEnabled(false);
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(330,5,83,25);
        Cancel.setText(LocalStrings.getString("DriveGroupDialog.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(418,5,79,25);
        // Restores saved bounds through Placer, or centres the dialog when none are stored;
        // setVisible still moves it to 50,50 each time it is shown.
        if(!Placer.retrieveBounds(this)) centerScreen();
        // Routes the close box through doDisposeAction, and the first opening through focus setup
        // and listener registration.
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
    }
    /** collect all listeners used by this dialog
     */
    private void registerListeners(){
        //Register for button events
        SymAction lSymAction = new SymAction();
        // One SymAction serves all four buttons and dispatches by event source.
        Ok.addActionListener(lSymAction);
        Apply.addActionListener(lSymAction);
        Delete.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);
        //Register for field events
        SymKey aSymKey = new SymKey(this);
        // Only the name and description fields are watched for keys; typing in the group number
        // field does not mark a change.
        getGrpName().addKeyListener(aSymKey);
        getDescriptionText().addKeyListener(aSymKey);
        // Register for item events
        SymItem lSymItem = new SymItem();
        getSmsCB().addItemListener(lSymItem);
        getDefaultInterfaceCB().addItemListener(lSymItem);
    }
    public DriveGroupDialog() {
        this((Frame)null);
    }
    public DriveGroupDialog(Frame parent, String driveGroup, TabTree panel, LocalDBConns dbConnection) {
        this(parent);
        // Must be stored before fillComboboxes runs, because getDataAccess builds its
        // DriveDataAccess from this connection on first use.
        this.dbConnection = dbConnection;
        if (driveGroup == ""){
            sTitle = LocalStrings.getString("DriveGroupDialog.Title_New_drive_group");
        }
        else {
            sTitle = LocalStrings.getString("DriveGroupDialog.Title_Drive_group_") + driveGroup;
        }
        // Depending on the clipped "masterMode" setting, the connection's server name is appended
        // to the title.
        if (Globals.getClipped("masterMode") != "0"){
            sTitle += LocalStrings.getString("DriveGroupDialog.Title_Server") + dbConnection.serverName + "]";
        }
        setTitle(sTitle);
        actDriveGroup = driveGroup;
        treePanel = panel;
        // The combo boxes are filled before fillDialog, so the stored default interface can be
        // selected from the loaded list.
        fillComboboxes();
        fillDialog();
    }
    public void setVisible(boolean b) {
        if(b) {
            // Each time the dialog is shown it is moved to 50,50, replacing any location restored
            // by Placer or set by centerScreen.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Puts the top-left corner where the dialog is centred: a 530x335 dialog on a 1280x1024
        // screen goes to (375, 344), since integer division drops the half pixel.
        setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);
        requestFocus();
    }

    public void addNotify() {
        // The size is read before the native peer exists, then the insets are added once so the
        // requested size becomes the content area. With insets 4,4,23,4 a 530x335 request becomes
        // 538x362; frameSizeAdjusted stops later addNotify calls from growing it again.
        Dimension size = getSize();
        super.addNotify();
        if (frameSizeAdjusted) return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    /**
     * Models for the SMS and default-interface combo boxes, attached to the panel's combo boxes in
     * the constructor.
     */
    StringComboBoxModel smsCBModel = new StringComboBoxModel();
    StringComboBoxModel defaultInterfaceCBModel = new StringComboBoxModel();

    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();
    /** fill the contents of combo boxes */
    public void fillComboboxes(){
        String[] tempString = new String[1];
        // The SMS model holds a single localized entry.
        tempString[0] = LocalStrings.getString("DriveGroupDialog._on");
        smsCBModel.setItems(tempString);
        // Interface names come from the data access for the current group name. An empty entry is
        // then put first so the combo can mean "no default interface", which Apply stores as
        // "null".
        String[] interfaces = getDataAccess().getINamesFromInterfaces(actDriveGroup);
        defaultInterfaceCBModel.setItems(interfaces);
        defaultInterfaceCBModel.add(0, new String(""));
    }
    /** fill the dialog fields with data */
    public void fillDialog(){
        if (actDriveGroup == ""){
            // For a new group only the first SMS entry is preselected; the other fields stay
            // empty.
            if(!smsCBModel.isEmpty()) getSmsCB().setSelectedItem(smsCBModel.getElementAt(0));
        }else{
            String driveGroupNumber="";
            // The group id is read from the selected tree node, so the tree selection must be on
            // this group's node when the dialog is built.
            driveGroupNumber = treePanel.getSelectionPathNode().getIconValue();
            String sms_str = null;
            driveGroup = getDataAccess().getDriveGroupByGrpId(driveGroupNumber);
            if(driveGroup!=null){
                // The id as loaded is also kept on the record as its original id.
                driveGroup.setOriginalGrpId(driveGroup.getGrpId());
                getGroupNo().setText(driveGroup.getGrpId());
                getGrpName().setText(driveGroup.getGrpName());
                sms_str = driveGroup.getSmsFlag();
                // The first character of the flag picks the combo entry: 'S' selects on, 'T'
                // selects off, and anything else leaves the selection as it was.
                if(sms_str.charAt(0)=='S'){
                    smsCBModel.setSelectedItem(LocalStrings.getString("DriveGroupDialog.Combobox_on"));
                }else if (sms_str.charAt(0)=='T'){
                    smsCBModel.setSelectedItem(LocalStrings.getString("DriveGroupDialog.Combobox_off"));
                }
                getDescriptionText().setText(driveGroup.getText());
                getDefaultInterfaceCB().setSelectedItem(driveGroup.getDefaultIName());
            }
            // Delete is offered only for an existing group.
            Delete.setEnabled(true);
            treePanel.expandRoot();
        }
    }

    /** check the input fields on errors and plausibility
     * @return true, if the input is valid
     */
    boolean checkInputFields(){
        //name of the drivegroup already existing?
        String aGrpName = getGrpName().getText().trim();
        // The name is trimmed before the checks, so a name made only of spaces is rejected as
        // empty.
        if(aGrpName.equals("")){
            JXOptionPane.showMessageDialog(this, LocalStrings.getString("DriveGroupDialog.Message_Please_enter_a_valid_drive_group_name"),
                    LocalStrings.getString("DriveGroupDialog.Title_New_drive_group"),JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // A name equal to the current one needs no lookup; for a new group actDriveGroup is "", so
        // a non-empty name always goes on to the duplicate check.
        if (aGrpName.equals(actDriveGroup)){
            return true;
        }else{
            // Any other name is rejected when the data access counts one or more groups that
            // already have it.
            if(existingGrpName(aGrpName)){
                JXOptionPane.showMessageDialog(this, LocalStrings.getString("DriveGroupDialog.Message_Drive_group_name_already_exists"),
                        LocalStrings.getString("DriveGroupDialog.Title_New_drive_group"),JOptionPane.INFORMATION_MESSAGE);
                return false;
            }else{
                return true;
            }
        }
    }
	
	/** check, if the drivegroupname already exists
	 * @param grpName
	 * @return true, if name already exists, else false
	 */
	private boolean existingGrpName(String grpName){
		int count = getDataAccess().getGrpNameCount(grpName);
        return count>0;
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            // Dispatches by the identity of the event source; events from any other component are
            // ignored.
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
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The dialog closes only when Apply succeeds, so a failed check or write keeps it open
        // with the input intact. With nothing changed, Apply returns true and Ok simply closes.
        boolean success = Apply_actionPerformed(event);
        if (success) doDisposeAction();
    }

    boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
        if ( !isChanged() ) return true;
        boolean success=checkInputFields();
        if (success){
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            driveGroup.setGrpId(getGroupNo().getText());
            // The name is passed through StringControl.standardStringFilter before it is stored.
            String aGrpName = StringControl.standardStringFilter(getGrpName().getText());
            driveGroup.setGrpName(aGrpName);
            // The SMS flag is always written as "S", whatever the hidden combo shows.
            driveGroup.setSmsFlag("S");
            String description = getDescriptionText().getText();
            // An empty description and an empty or missing interface are both stored as the
            // literal text "null".
            if(description.length()==0) description="null";
            driveGroup.setText(description);
            String defaultInterface = (String)getDefaultInterfaceCB().getSelectedItem();
            if (!(defaultInterface ==null) && !(defaultInterface.length()==0)){
                driveGroup.setDefaultIName(defaultInterface);
            }else{
                driveGroup.setDefaultIName("null");
            }
            if (actDriveGroup==""){
                //neuer Eintrag
                int id =0;
                // The new id is one above the current maximum, so with a highest id of 7 the group
                // gets 8; the group-number field is updated to show it.
                id = getDataAccess().getMaxGrpIdFromDrivesGroups();
                Integer i = new Integer(id + 1);
                getGroupNo().setText(i.toString());
                driveGroup.setGrpId(getGroupNo().getText());
                success = getDataAccess().insertDriveGroup(driveGroup);
                // On success the new node is added under the currently selected tree node and
                // keyed by the new id.
                if(success) treePanel.addObject(treePanel.getSelectionPathNode(), getGrpName().getText(), "drivegroup", getGroupNo().getText());
            }else{
                success = getDataAccess().updateDriveGroup(driveGroup);
                // On success only the label of the current tree node is changed to the new name.
                if(success) treePanel.modifyCurrentNode(getGrpName().getText(), false);
            }
            // Once saved, this name is the current group: later applies take the update path and the
            // duplicate check accepts it.
            if (success) {
                actDriveGroup = getGrpName().getText();
                setChanged(false);
            }
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        return success;
    }
    void Delete_actionPerformed(java.awt.event.ActionEvent event) {
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String itemName="";
        // Both the name shown in the confirmation title and the group id come from the selected
        // tree node.
        itemName = treePanel.getSelectedNodeString();
        
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        boolean references = false;
        int count =0;
        // Drive references are checked first; media pools are counted only when no drive uses the
        // group.
        count = getDataAccess().getHwDrivesCountByGrpId(iconValue);
        if (count>0){
            references = true;
        }
        if (!references) {
            count = getDataAccess().getMediaPoolsCountByDriveGrp(iconValue);
            if (count>0) {
                references = true;
            }
        }
        // A group that is still referenced is handed to DriveGroupDelDialog instead of being
        // deleted here.
        if (references) {
            DriveGroupDelDialog drvGrpDelDlg = new DriveGroupDelDialog(parent, iconValue, itemName, dbConnection);
            drvGrpDelDlg.show();
        }else {
            String string1 = LocalStrings.getString("DriveGroupDialog.Button_Yes");
            String string2 = LocalStrings.getString("DriveGroupDialog.Button_No");
            Object[] options = {string1, string2 };
            // No is the default button, and index 0 is Yes, so choosing No or closing the prompt
            // (-1) deletes nothing.
            int n = JOptionPane.showOptionDialog(parent,LocalStrings.getString("DriveGroupDialog.Dialog_Do_you_really_want_to_delete_this_drive_group"),itemName+LocalStrings.getString("DriveGroupDialog.Dialog_Delete"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,string2);
            if (n==0) {
                boolean success = getDataAccess().deleteDriveGroup(iconValue);
                // The tree node is removed only if the database delete succeeded.
                if (success) treePanel.removeCurrentNode();
            }
        }
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The dialog closes on every path, whatever the outcome.
        doDisposeAction();
    }
    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
        doDisposeAction();
    }
    /**
     * Forwards typed keys from the name and description fields to the dialog's handlers.
     */
    static class SymKey extends java.awt.event.KeyAdapter {
        private final DriveGroupDialog dialog;
        SymKey(DriveGroupDialog dialog) {
            this.dialog = dialog;
        }
        public void keyTyped(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == dialog.getGrpName())
                dialog.name_keyTyped(event);
            else if (object == dialog.getDescriptionText())
                dialog.text_keyTyped(event);
        }
    }
    /** validate key input into name field
     * @param event
     */
    void name_keyTyped(KeyEvent event) {
        int i=getGrpName().getText().length();
        char c=event.getKeyChar();
        // umlautStringControl returns true for a disallowed character, and such a key is consumed
        // so it never reaches the field.
        boolean invalidChar = StringControl.umlautStringControl(c);
        if(invalidChar) {
            event.consume();
        }else if(i<30){
            setChanged(true);
        }else{
            event.consume();
        }
    }

    void text_keyTyped(KeyEvent event) {
        // Any key typed into the description marks the dialog changed.
        setChanged(true);
    }

    /**
     * Both combo boxes report through this listener, and a selection in either one marks a change.
     */
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == getSmsCB())
                smsCB_itemStateChanged(event);
            if (object == getDefaultInterfaceCB())
                defaultInterfaceCB_itemStateChanged(event);
        }
    }
    void smsCB_itemStateChanged(java.awt.event.ItemEvent event) {
        // Only the SELECTED half of a selection switch sets the flag.
        if(event.getStateChange() == java.awt.event.ItemEvent.SELECTED){
           setChanged(true);
        }
    }
    void defaultInterfaceCB_itemStateChanged(java.awt.event.ItemEvent event) {
        if(event.getStateChange() == java.awt.event.ItemEvent.SELECTED){
           setChanged(true);
        }
    }
    void Apply_actionPerformed_Interaction1(java.awt.event.ActionEvent event) {
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        catch (Exception e) {
        }

    }

    /**
     * Holds the dialog and forwards open and close events only when they come from that dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
        private final DriveGroupDialog dialog;
        SymWindow(DriveGroupDialog dialog) {
            this.dialog = dialog;
        }
        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.DriveGroupDialog_windowOpened(event);
        }
        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.DriveGroupDialog_windowClosing(event);
        }
    }

	void DriveGroupDialog_windowOpened(
			java.awt.event.WindowEvent event) {
		// The title tells a new group from an existing one: a new group focuses the name field, an
		// existing one focuses Cancel.
		if(sTitle.startsWith(LocalStrings.getString("DriveGroupDialog.Title_New_drive_group"))){
            getGrpName().requestFocus();
        }else{
            Cancel.requestFocus();
        }
        // Registered only now, after fillDialog has loaded the values, so its setText and
        // setSelectedItem calls do not mark the dialog changed.
        registerListeners();
    }

    void DriveGroupDialog_windowClosing(java.awt.event.WindowEvent event) {
        doDisposeAction();
    }
    /**
     * Shared close path: saves the bounds via Placer, then disposes, and an exception from either
     * step is ignored.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        }catch (Exception ex) { }
    }
    
    String getCVSId(){
        String cvsId = "$Id: DriveGroupDialog.java,v 1.34 2008/12/10 15:20:54 dev Exp $";
        
        return cvsId;      
     }

	public DriveDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new DriveDataAccess(
                    getServerConnection());
		}
		return dataAccess;
	}
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess call build one for the new
		// connection.
		setDataAccess(null);
	}
	public void setDataAccess(DriveDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
	/**
	 * @return the changed
	 */
	public boolean isChanged() {
		return changed;
	}
	/**
	 * @param changed the changed to set
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}
	DriveGroupDialogPanel panel = null;
	/**
	 * @return the panel
	 */
	public DriveGroupDialogPanel getPanel() {
		// The panel is created on first use, and every field getter below delegates to it, so the
		// constructor and later callers share one instance.
		if (panel == null){
			panel = new DriveGroupDialogPanel();
		}
		return panel;
	}
	/**
	 * @return the descriptionText
	 */
	public JTextField getDescriptionText() {
		return getPanel().getDescriptionText();
	}
	/**
	 * @return the groupNo
	 */
	public JTextField getGroupNo() {
		return getPanel().getGroupNo();
	}
	/**
	 * @return the grpName
	 */
	public JTextField getGrpName() {
		return getPanel().getGrpName();
	}
	/**
	 * @return the smsCB
	 */
	public JComboBox getSmsCB() {
		return getPanel().getSmsCB();
	}
	/**
	 * @return the defaultInterfaceCB
	 */
	public JComboBox getDefaultInterfaceCB() {
		return getPanel().getDefaultInterfaceCB();
	}
	/**
	 * @return the labellSMS_Flag
	 */
	public JLabel getLabellSMS_Flag() {
		return getPanel().getLabellSMS_Flag();
	}
}
