/*
 * A modal Swing dialog that creates, edits, views or deletes a location record and keeps the
 * locations in a TabTree in step with the database. The constructors lay out fixed-position
 * fields, then fill them by one of two paths. fillDialog1 is the menu path: the parent is picked
 * from a combo box and the next id is computed. fillDialog2 is the tree path: the fields are
 * loaded by location name. Key listeners set the changed flag, and Apply writes through a lazily
 * created LocationDataAccess only when that flag is set, choosing insert or update from fromMenu
 * and newLocation. Ok applies and then closes, Delete moves child locations and clients to a new
 * parent before removing the record and its tree node, and each close goes through
 * doDisposeAction, which saves the window bounds.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.LocationDataAccess;
import de.dorrora.sesam.gui.common.info.Location;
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
import java.util.Vector;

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
import javax.swing.tree.TreePath;

/**
 * The Class LocationDialog.
 */
public class LocationDialog extends JDialog
{
    /** The Constant serialVersionUID */
    private static final long serialVersionUID = 3557008014198228055L;
    
    /** The location name. */
    String locationName;
    
    /** The s title. */
    String sTitle;
    
    /** The changed. */
    boolean changed;
    
    /** The new location. */
    boolean newLocation;
    
    /** The from menu. */
    boolean fromMenu;
    
    /** The location. */
    Location location;
    
    /** The tree panel. */
    TabTree treePanel;
    
    /** The frame. */
    JFrame frame;
    
    /** The parent node. */
    IconNode parentNode;
    
    /** The parent. */
    SepFrame parent;
    
    /** The db connection. */
    LocalDBConns dbConnection;
    
    /** The data access. */
    private LocationDataAccess dataAccess = null;
    
    /** The server name. */
    String serverName = null;
    
    /** The location id. */
    private String locationId = null;

    /**
     * Instantiates a new location dialog.
     * 
     * @param parentFrame
     *            the parent frame
     */
    public LocationDialog(SepFrame parentFrame)
    {
        // The three flags start false. The fill methods and the mode branches of the six-argument
        // constructor set them before the dialog is shown.
        changed = false;
        newLocation = false;
        fromMenu = false;
        // One Location object is reused by every Apply, so values set on it by an earlier Apply
        // stay on it until they are overwritten.
        location = new Location();
        parent = parentFrame;
        setModal(true);
        // With a null layout, each component below is placed by its setBounds rectangle, in pixels
        // relative to its container.
        getContentPane().setLayout(null);
        // 504 by 315 is the intended content size; addNotify later adds the window insets to it.
        setSize(504,315);
        setVisible(false);
        // tabbedPane and the other components are fields declared further down, but Java runs all
        // field initializers before this constructor body, so they already exist here.
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
        tabbedPane.setBounds(12,0,482,271);
        panel.setLayout(null);
        tabbedPane.add(panel);
        panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        panel.setBounds(2,27,477,241);
        panel.setVisible(false);
        // The location picture sits on a borderless button at the left edge; its icon is set from
        // imageIcon further down.
        locationBitmap.setBorderPainted(false);
        panel.add(locationBitmap);
        locationBitmap.setBounds(0,-1,111,230);
        labelName.setText(LocalStrings.getString("LocationDialog.Label_Name")); //$NON-NLS-1$
        panel.add(labelName);
        labelName.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelName.setBounds(110,18,114,19);
        panel.add(actLocationName);
        actLocationName.setBackground(Color.white);
        actLocationName.setBounds(227,15,249,22);
        labelStandort.setText(LocalStrings.getString("LocationDialog.Label_In")); //$NON-NLS-1$
        panel.add(labelStandort);
        labelStandort.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelStandort.setBounds(110,42,114,20);
        // The In field only displays the parent location's name. It is neither editable nor
        // enabled, and Apply reads its text to find the parent id.
        standort.setEditable(false);
        standort.setEnabled(false);
        panel.add(standort);
        standort.setBounds(227,40,249,22);
        labelBeschreibung.setText(LocalStrings.getString("LocationDialog.Label_Description")); //$NON-NLS-1$
        panel.add(labelBeschreibung);
        labelBeschreibung.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelBeschreibung.setBounds(110,67,114,20);
        panel.add(describe);
        describe.setBounds(227,65,249,22);
        labelKontakt.setText(LocalStrings.getString("LocationDialog.Label_Contact")); //$NON-NLS-1$
        panel.add(labelKontakt);
        labelKontakt.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelKontakt.setBounds(110,92,114,21);
        panel.add(contact);
        contact.setBounds(227,90,249,22);
        labelNotizen.setText(LocalStrings.getString("LocationDialog.Label_Note")); //$NON-NLS-1$
        panel.add(labelNotizen);
        labelNotizen.setFont(new Font("Tahoma", Font.PLAIN, 11));
        labelNotizen.setBounds(110,118,114,19);
        panel.add(komment);
        komment.setBounds(227,115,249,22);
        // id and parID are hidden text fields used as holders. id keeps the location id loaded or
        // computed by the fill methods, and parID keeps the parent id picked in the combo box.
        panel.add(id);
        id.setBounds(227,183,30,22);
        id.setVisible(false);
        // The combo box starts hidden. Only fillDialog1 shows it and moves it into the In row in
        // place of the read-only In field.
        standOrt.setModel(stringComboBoxModel);
        panel.add(standOrt);
        standOrt.setFont(new Font("Tahoma", Font.PLAIN, 11));
        standOrt.setBounds(227,153,185,22);
        standOrt.setVisible(false);
        panel.add(parID);
        parID.setBounds(266,184,30,22);
        parID.setVisible(false);
        tabbedPane.setSelectedComponent(panel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0, LocalStrings.getString("LocationDialog.Pane_Location")); //$NON-NLS-1$
        // The FlowLayout right-aligns the buttons and sets their positions itself, so the
        // setBounds calls on them below do not decide where they end up.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(12,276,482,34);
        Ok.setText(LocalStrings.getString("LocationDialog.Button_Ok")); //$NON-NLS-1$
        // SymAction dispatches on the event source, so these action command strings are not read
        // by this class.
        Ok.setActionCommand("OK"); //$NON-NLS-1$
        buttonPanel.add(Ok);
        Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Ok.setBounds(138,5,51,25);
        Apply.setText(LocalStrings.getString("LocationDialog.Button_Apply")); //$NON-NLS-1$
        Apply.setActionCommand("\u00DCbernehmen"); //$NON-NLS-1$
        buttonPanel.add(Apply);
        Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Apply.setBounds(194,5,107,25);
        Delete.setText(LocalStrings.getString("LocationDialog.Button_Delete")); //$NON-NLS-1$
        Delete.setActionCommand("L\u00F6schen"); //$NON-NLS-1$
        buttonPanel.add(Delete);
        Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Delete.setBounds(306,5,83,25);
        Cancel.setText(LocalStrings.getString("LocationDialog.Button_Cancel")); //$NON-NLS-1$
        Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(394,5,83,25);
        locationBitmap.setIcon(imageIcon);
        // When Placer.retrieveBounds returns false, the dialog is centred instead; doDisposeAction
        // stores the bounds through Placer.saveBounds on close.
        if(Placer.retrieveBounds(this) == false)
        	centerScreen();
	
        // ActionListener anhaengen
        SymAction symAction = new SymAction();
        // A single listener instance serves all four buttons and routes each event by its source.
        Ok.addActionListener(symAction);
        Apply.addActionListener(symAction);
        Delete.addActionListener(symAction);
        Cancel.addActionListener(symAction);

        // KeyListener anhaengen
        SymKey symKey = new SymKey(this);
        // Typing in any of these five fields marks the dialog as changed, which Apply requires
        // before it writes anything; the name field also filters keys.
        actLocationName.addKeyListener(symKey);
        standort.addKeyListener(symKey);
        describe.addKeyListener(symKey);
        contact.addKeyListener(symKey);
        komment.addKeyListener(symKey);
        
        // ItemListener anhaengen
        SymItem symItem = new SymItem();
        // Picking a combo entry resolves its id into parID; it does not set changed.
        standOrt.addItemListener(symItem);
        
        // WindowListener anhaengen
        SymWindow symWindow = new SymWindow(this);
        // The window listener sets the initial focus on open and sends the close box through
        // doDisposeAction.
        addWindowListener(symWindow);

    }

    /**
     * Instantiates a new location dialog.
     */
    public LocationDialog()
    {
   	// The no-argument form builds the menu-path dialog. It passes no parent frame and fills the
   	// fields through fillDialog1, which loads the location names and the next id.
   	this((SepFrame)null);
   	setLocation(300,200);
   	fillDialog1();   	
    }

    /**
     * Instantiates a new location dialog.
     * 
     * @param parent
     *            the parent frame
     * @param sTitle
     *            the s title
     * @param locId
     *            the location id
     * @param typeOfDialog
     *            the type of dialog
     * @param panel
     *            the panel
     * @param dbConn
     *            the db connection
     */
    public LocationDialog(SepFrame parent, String sTitle, String locId, String typeOfDialog, TabTree panel, LocalDBConns dbConn){
	this(parent);
        // The connection must be stored before fillDialog2 runs, because getDataAccess creates and
        // caches its LocationDataAccess from it on first use.
        this.dbConnection = dbConn;
	locationName = sTitle;
	setLocationId(locId);
	treePanel = panel;
	// treePanel must be non-null here. The node selected when the dialog opens is remembered as
	// parentNode.
	parentNode = treePanel.getSelectionPathNode();
	// typeOfDialog picks one of three modes by exact string: new location, properties or view. Any
	// other value only marks the title as a selection error.
	if(typeOfDialog.equals("new location")) { //$NON-NLS-1$
        // For a new location, the passed title is the parent's name. With a parent it becomes the
        // sublocation title plus that name; otherwise the plain new-location title is used.
        if(sTitle=="")
            sTitle = LocalStrings.getString("LocationDialog.Title_New_location"); //$NON-NLS-1$
        else
            sTitle = LocalStrings.getString("LocationDialog.Title_New_Sublocation_in_Location") + sTitle;
        this.sTitle = sTitle;
    	// Under the clients root the In field stays empty, so the new location has no parent name
    	// to resolve in Apply.
    	if(locationName.equals(LocalStrings.getString("LocationDialog._Clients"))) { //$NON-NLS-1$
            standort.setText("");	 		     //$NON-NLS-1$
    	}else{
            standort.setText(locationName);
    	}    	
        actLocationName.setText("");		 //$NON-NLS-1$
        // locationName is cleared before fillDialog2 runs, so fillDialog2 looks up the empty name
        // instead of the parent's name.
        locationName = "";					 //$NON-NLS-1$
        // newLocation makes Apply insert with a fresh id and add a tree node instead of updating.
        newLocation = true;
    } else if(typeOfDialog.equals("properties")) { //$NON-NLS-1$
        // Properties mode edits the existing record. Apply then updates it by the id that
        // fillDialog2 puts in the hidden id field.
        sTitle = LocalStrings.getString("LocationDialog.Title_Location") + sTitle; //$NON-NLS-1$
        this.sTitle = sTitle;
        actLocationName.setText(locationName);
        newLocation = false;
    } else if(typeOfDialog.equals("view")) { //$NON-NLS-1$
        sTitle = LocalStrings.getString("LocationDialog.Title_Location") + sTitle; //$NON-NLS-1$
        this.sTitle = sTitle;
        actLocationName.setText(locationName);
        newLocation = false;
        // View mode hides Ok, Apply and Delete, leaving Cancel and the close box as the only
        // actions.
        Ok.setVisible(false);
        Apply.setVisible(false);
        Delete.setVisible(false);
    } else {
        sTitle = sTitle + LocalStrings.getString("LocationDialog.Title_Selection_error"); //$NON-NLS-1$
        this.sTitle = sTitle;
        newLocation = false;
    }
    if(Globals.getClipped("masterMode") != "0") { //$NON-NLS-1$ //$NON-NLS-2$
         // The server suffix reads dbConnection.serverName, so this step needs a non-null
         // connection.
         sTitle = sTitle + LocalStrings.getString("LocationDialog.Title_Server") //$NON-NLS-1$
        + dbConnection.serverName + "]"; //$NON-NLS-1$
    }
    setTitle(sTitle);
    // fillDialog2 runs last because it reads locationName as set by the mode branch above.
    fillDialog2();
}

    /* (non-Javadoc)
	 * @see java.awt.Component#setVisible(boolean)
	 */
    public void setVisible(boolean b)
    {
        // Each time the dialog is shown it moves to 50,50, which replaces any position set earlier
        // by Placer, centerScreen or the no-argument constructor. The constructor's
        // setVisible(false) call passes through without moving it.
        if(b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    /**
     * Center screen.
     */
    public void centerScreen()
    {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // Integer division centres the window. On a 1280x1024 screen, a 504x315 dialog is placed
        // at (388, 354).
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /* (non-Javadoc)
	 * @see java.awt.Window#addNotify()
	 */
    public void addNotify()
    {
        // The size is read before the peer exists, while it still excludes the window decorations.
        Dimension size = getSize();
        super.addNotify();
        // frameSizeAdjusted makes the enlargement happen once, since addNotify runs again when a
        // disposed dialog is shown again.
        if(frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        Insets insets = getInsets();
        // Growing by the insets keeps the content area at the designed size. For example, 504 wide
        // plus 4 pixels of border on each side gives 512.
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /** The frame size adjusted. */
    boolean frameSizeAdjusted = false;
    
    /** The tabbed pane. */
    JTabbedPane tabbedPane = new JTabbedPane();
    
    /** The panel. */
    JPanel panel = new JPanel();
    
    /** The location bitmap. */
    JButton locationBitmap = new JButton();
    
    /** The label name. */
    JLabel labelName = new JLabel();
    
    /** The act location name. */
    JTextField actLocationName = new JTextField();
    
    /** The label standort. */
    JLabel labelStandort = new JLabel();
    
    /** The standort. */
    JTextField standort = new JTextField();
    
    /** The label beschreibung. */
    JLabel labelBeschreibung = new JLabel();
    
    /** The describe. */
    JTextField describe = new JTextField();
    
    /** The label kontakt. */
    JLabel labelKontakt = new JLabel();
    
    /** The contact. */
    JTextField contact = new JTextField();
    
    /** The label notizen. */
    JLabel labelNotizen = new JLabel();
    
    /** The komment. */
    JTextField komment = new JTextField();
    
    /** The id. */
    JTextField id = new JTextField();
    
    /** The stand ort. */
    JComboBox standOrt = new JComboBox();
    
    /** The par id. */
    JTextField parID = new JTextField();
    
    /** The string combo box model. */
    StringComboBoxModel stringComboBoxModel = new StringComboBoxModel();
    
    /** The button panel. */
    JPanel buttonPanel = new JPanel();
    
    /** The ok. */
    JButton Ok = new JButton();
    
    /** The apply. */
    JButton Apply = new JButton();
    
    /** The delete. */
    JButton Delete = new JButton();
    
    /** The cancel. */
    JCancelButton Cancel = new JCancelButton();
    
    /** The image icons. */
    ImageIcons imageIcons = ImageIcons.getInstance();
    
    /** The image icon. */
    ImageIcon imageIcon = new ImageIcon(imageIcons.getImage("locationdialog")); //$NON-NLS-1$


    /**
     * Fill dialog1.
     */
    void fillDialog1()
    {
     // On the menu path the parent is chosen from a combo box of all location names instead of the
     // read-only In field.
     String newID = "0"; //$NON-NLS-1$
     standort.setVisible(false);
     standOrt.setVisible(true);
     standOrt.setBounds(215, 40, 185, 22);
     // alle standorte holen
     String[] names = getDataAccess().getLocationNames();
     // The names become the combo entries; choosing one fills parID through
     // standOrt_itemStateChanged.
     stringComboBoxModel.setItems(names);
     // The new id is the highest stored id plus one, and a null result counts as 0. A max of 41
     // gives 42, and no result gives 1. A non-numeric result makes new Integer throw
     // NumberFormatException.
     newID = getDataAccess().getMaxIdFromLocations();
     if(newID==null)
         newID="0";				 //$NON-NLS-1$
     Integer lastId = new Integer(newID);
     int i = lastId.intValue();
     i++;
     lastId = new Integer(i);
     id.setText(lastId.toString());
     // fromMenu makes Apply take the direct insert path and makes the window-open handler focus
     // the name field.
     fromMenu = true;
    }

    /**
     * Fill dialog2.
     */
    void fillDialog2()
    {
     // On the tree path the read-only In field replaces the combo box.
     standort.setVisible(true);
     standOrt.setVisible(false);
     Location location = null;
     // The record is found by its display name, not by the locationId given to the constructor. If
     // the name resolves to no id or no record, the fields keep their current text.
     String locId = getDataAccess().getLocationIdByName(locationName);
     if(locId != null){
         location = getDataAccess().getLocation(locId);
     }    
     if(location!=null){
        describe.setText(location.getDescribe());	
        contact.setText(location.getContact());	
        komment.setText(location.getKomment());
        // The loaded id goes into the hidden id field, where the update path of Apply reads it
        // back.
        id.setText(location.getId());
        // The parent is stored as an id and must be looked up again to show its name. A missing
        // parent record leaves the In field unchanged.
        if(location.getParent()!=null){
            // namen ermitteln (nicht die Id)
            Location info = getDataAccess().getLocation(location.getParent());
            if(info!=null)
                standort.setText(info.getName());
        }
     }    
     // Clearing fromMenu sends Apply down the insert-or-update path chosen by newLocation.
     fromMenu = false;
    }
    
    /**
     * Dispatches the button actions to the dialog's handlers.
     */
    class SymAction implements java.awt.event.ActionListener
    {
    	
	    	  /* (non-Javadoc)
    	     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    	     */
    	    public void actionPerformed(java.awt.event.ActionEvent event)
            {
                // Buttons are matched by identity against the dialog's own fields.
                Object object = event.getSource();
                if(object == Ok)
                    Ok_actionPerformed(event);
                else
                if(object == Apply)
                    Apply_actionPerformed(event);
                else
                if(object == Delete)
                    Delete_actionPerformed(event);
                if(object == Cancel)
                    Cancel_actionPerformed(event);
            }
        }

    /**
     * Ok_action performed.
     * 
     * @param event
     *            the event
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Ok runs the same save as Apply and then closes, whether or not anything had changed.
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Apply_actionPerformed(event);
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        doDisposeAction();
    }
    
    /**
     * Apply_action performed.
     * 
     * @param event
     *            the event
     */
    void Apply_actionPerformed(java.awt.event.ActionEvent event)
    {
     // Nothing is written unless a key was typed into one of the text fields since the last save;
     // each completed write resets changed.
     if(changed==false) return;
     Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     if(fromMenu==true){
        // Location Insert
        String filteredName = StringControl.standardStringFilter(actLocationName.getText());
        location.setName(filteredName);
        location.setId(id.getText());
        location.setParent(parID.getText());			
        location.setDescribe(describe.getText());	
        location.setContact(contact.getText());	
        location.setKomment(komment.getText());
        getDataAccess().insertLocation(location);      
        changed = false;
        return;
     }
     else{
       // neuen Standort einfuegen oder vorhandenen aktualisieren
     String parent = "";		 //$NON-NLS-1$
     String name = ""; 		 //$NON-NLS-1$
     String newID = ""; 		 //$NON-NLS-1$
     // The parent is given by its display name in the In field and resolved to an id here; if no
     // id is found, parent stays empty.
     name = standort.getText();
     if(name!="")		//nur durchlaufen, wenn standort in textfeld
     {
        String locationId = getDataAccess().getLocationIdByName(name);
        if(locationId != null)
            parent = locationId;
    }
    // The max id is read on every Apply, so a new location gets max plus one as of the moment of
    // saving, not of opening the dialog.
    newID = getDataAccess().getMaxIdFromLocations();
    if(newID == null)
       newID = "0"; //$NON-NLS-1$
    // Only the name goes through standardStringFilter; the other fields are just trimmed.
    String filteredName = StringControl.standardStringFilter(actLocationName.getText());
    location.setName(filteredName);		
    String value = parent;
    // Empty values are stored as the text "null" rather than an empty string. For example, an
    // empty contact field sets contact to "null".
    if(value!=null && value.equals("")==false)
        location.setParent(value.trim());
    else
        location.setParent("null");
    value = describe.getText();
    if(value!=null && value.equals("")==false)
        location.setDescribe(value.trim());	
    else
        location.setDescribe("null");
    value = contact.getText();
    if(value!=null && value.equals("")==false)
        location.setContact(value.trim());	
    else
        location.setContact("null");
    value = komment.getText();
    if(value!=null && value.equals("")==false)
        location.setKomment(value.trim());	
    else
        location.setKomment("null");
    // An empty max-id result stops the save here, with changed still true.
    if(newID.equals(""))return;		
    if(newLocation == true)
    {
        // neuen Standort einfuegen
        Integer id = new Integer(newID);
        // The new id is max plus one, so a stored max of 7 gives id 8. setInsert(true) marks the
        // Location for insertion before insertLocation.
        int i = id.intValue();
        i++;
        id = new Integer(i);
         location.setId(id.toString());
         location.setInsert(true);
         // After the insert, a tree node of type location carrying the new id is added below the
         // node currently selected in the tree.
         getDataAccess().insertLocation(location);
         // neuen Node in den Baum einfuegen
         treePanel.addObject(treePanel.getSelectionPathNode(), actLocationName.getText(), "location", id.toString()); //$NON-NLS-1$
    }
    else
    {			 		 
         // update vorhanden (location od. Werte)
         location.setId(this.id.getText());
         // The id is copied unchanged into originalId, so updateLocation receives the same value
         // in both.
         location.setOriginalId(location.getId());
         getDataAccess().updateLocation(location);
         // The selected tree node is renamed to match the name just saved.
         treePanel.modifyCurrentNode(actLocationName.getText(), false);
    }						
    changed = false;
}
Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
}    
	    
    /**
     * Delete_action performed.
     * 
     * @param event
     *            the event
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Without a tree there is no node to delete, so the menu-path dialog ignores Delete.
        if(treePanel == null)
            return;
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  	
        String itemName = treePanel.getSelectedNodeString();	
        // The location to delete is the node currently selected in the tree, and its icon value
        // serves as the location id throughout; the dialog's own fields are not read.
        String iconValue = treePanel.getSelectionPathNode().getIconValue();
        this.parentNode = treePanel.getSelectionPathNode();
        boolean references = false;
        int count = 0;
        // ermitteln, ob nicht mehr benutzte Location
        count = getDataAccess().getClientsCount(iconValue);
        // If any client is still assigned to the location, the user is sent to LocationDelDialog
        // instead, and this dialog stays open.
        if(count>0)
            references = true;
        if(references==true){
            LocationDelDialog locDelDlg = new LocationDelDialog(this.parent, itemName, iconValue, this.dbConnection);
            locDelDlg.show();
        }else{
            String s1 = LocalStrings.getString("LocationDialog.Button_Yes"); //$NON-NLS-1$
 	    String s2 = LocalStrings.getString("LocationDialog.Button_No"); //$NON-NLS-1$
 	    // No is passed as the initial value, so it starts as the selected button.
 	    String[] b_strings = {s1, s2};
 	    int option = JXOptionPane.showOptionDialog(frame, 
    			      LocalStrings.getString("LocationDialog.Dialog_Do_you_really_want_to_delete_this_location"), //$NON-NLS-1$
 			      LocalStrings.getString("LocationDialog.Dialog_Location") + itemName + LocalStrings.getString("LocationDialog._l_u00F6schen_94"), //$NON-NLS-1$
 			      JOptionPane.YES_NO_OPTION,
 			      JOptionPane.QUESTION_MESSAGE, 
 			      null,
 			      b_strings, s2);
            // Yes is the first of the two custom buttons; its index 0 equals YES_OPTION.
            if(option == JOptionPane.YES_OPTION) {
                String delID = "";					 //$NON-NLS-1$
                String delParent = "";				 //$NON-NLS-1$
                // The deleted location's own parent becomes the new parent for its children and
                // clients. If no record is found, delParent stays empty and they are given an
                // empty parent.
                delID = this.parentNode.getIconValue();
                Location info = getDataAccess().getLocation(delID);     
                if(info!=null)
                    delParent = info.getParent();
                // alle betroffenen Locations mit neuem Parent einfuegen
                Vector locationVector = new Vector();
                // wenn Location Kinder hat, muessen diese neue Parent bekommen
                locationVector = getDataAccess().getIdsFromLocationByParent(delID);
                String vectorObject = null;
                // Each child location is re-pointed to delParent one update at a time. For
                // example, deleting location 4 with children 5 and 6 under parent 2 leaves 5 and 6
                // under 2.
                int vectorCount = locationVector.size();
                for(int i=0;i<vectorCount;i++){
                    vectorObject = (String)locationVector.elementAt(i);
                    getDataAccess().updateLocation(delParent, vectorObject);
                }
                vectorObject = null;
                Vector clientVector = new Vector();
                // Clients assigned to the location are moved to delParent in the same way.
                clientVector = getDataAccess().getClientIdsFromClientsByLocation(delID);
                vectorObject = null;
                vectorCount = clientVector.size();
                for(int i=0;i<vectorCount;i++){
                    vectorObject = (String)clientVector.elementAt(i);
                    getDataAccess().updateClients(delParent, vectorObject);
                }
                // The record is deleted only after its children and clients have been moved, so
                // they no longer refer to its id when it disappears.
                getDataAccess().deleteLocation(delID);
                // The parent node is read before removeCurrentNode detaches the selected node.
                IconNode parentNode = (IconNode)treePanel.getSelectionPathNode().getParent();
                treePanel.removeCurrentNode();
                new TreePath(parentNode);
            }
            // The dialog closes after the question whether the answer was yes or no.
            doDisposeAction();
        }
        Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    /**
     * Cancel_action performed.
     * 
     * @param event
     *            the event
     */
    void Cancel_actionPerformed(java.awt.event.ActionEvent event)
    {
        // Cancel writes nothing; any typed changes are dropped, and only the bounds are saved.
        doDisposeAction();
    }

    /**
     * The Class SymKey.
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        /** The dialog. */
        private final LocationDialog dialog;

        /**
         * Instantiates a new sym key.
         * 
         * @param dialog
         *            the dialog
         */
        SymKey(LocationDialog dialog) {
            // SymKey is static and reaches the dialog's fields and handlers through this explicit
            // reference.
            this.dialog = dialog;
        }

        /* (non-Javadoc)
	 * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
	 */
    public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();
            if(object == dialog.actLocationName)
                dialog.actLocationName_keyTyped(event);
            else
            if(object == dialog.standort)
                dialog.standort_keyTyped(event);
            else
            if(object == dialog.describe)
                dialog.beschreibung_keyTyped(event);
            else
            if(object == dialog.contact)
                dialog.kontakt_keyTyped(event);
            else
            if(object == dialog.komment)
                dialog.notizen_keyTyped(event);
        }
    }
    
    /**
     * Act location name_key typed.
     * 
     * @param event
     *            the event
     */
    void actLocationName_keyTyped(java.awt.event.KeyEvent event)
    {
     // A typed key is consumed, and so never inserted, when StringControl.umlautStringControl
     // flags the character or the name already holds 28 characters; otherwise the key marks the
     // dialog changed.
     int i = actLocationName.getText().length();
     char c = event.getKeyChar();
     boolean invalidChar = StringControl.umlautStringControl(c);
     if((invalidChar==false) && (i!=28))
       changed = true;
    else
       event.consume();
    }
    
    /**
     * Standort_key typed.
     * 
     * @param event
     *            the event
     */
    void standort_keyTyped(java.awt.event.KeyEvent event)
    {
     // Here and in the three handlers below, any typed key counts as a change without the text
     // being checked.
     changed = true;
    }
    
    /**
     * Beschreibung_key typed.
     * 
     * @param event
     *            the event
     */
    void beschreibung_keyTyped(java.awt.event.KeyEvent event)
    {
     changed = true;
    }
    
    /**
     * Kontakt_key typed.
     * 
     * @param event
     *            the event
     */
    void kontakt_keyTyped(java.awt.event.KeyEvent event)
    {
     changed = true;
    }
    
    /**
     * Notizen_key typed.
     * 
     * @param event
     *            the event
     */
    void notizen_keyTyped(java.awt.event.KeyEvent event)
    {
     changed = true;
    }
    
    /**
     * Dispatches item state changes of the location combo box.
     */
    class SymItem implements java.awt.event.ItemListener
    {
    	
	    	  /* (non-Javadoc)
    	     * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
    	     */
    	    public void itemStateChanged(java.awt.event.ItemEvent event)
            {
                // Only events from the combo box are forwarded.
                Object object = event.getSource();
                if(object == standOrt)
                    standOrt_itemStateChanged(event);
            }
        }
    
    /**
     * Stand ort_item state changed.
     * 
     * @param event
     *            the event
     */
    void standOrt_itemStateChanged(java.awt.event.ItemEvent event)
    {
        // A selection change fires a deselect for the old entry and a select for the new one; only
        // the select event updates parID.
        if(event.getStateChange()==2) // deselected
           return;
        String name = (String)standOrt.getSelectedItem();
        // The chosen name is resolved to its id, which the menu insert stores as the parent; a
        // null id clears parID.
        String parentID = getDataAccess().getLocationIdByName(name);
        parID.setText(parentID);
    }
    
    /**
     * Dispatches the window events of the dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter
    {
    	
	    	  /** The dialog. */
	    	private final LocationDialog dialog;
    	    
    	    /**
	    	 * Instantiates a new sym window.
	    	 * 
	    	 * @param dialog
	    	 *            the dialog
	    	 */
	    	SymWindow(LocationDialog dialog) {
    	        this.dialog = dialog;
    	    }
    	    
    	    /**
    	     * Opening and closing are forwarded only for events whose source is this dialog.
    	     */
    	    public void windowOpened(java.awt.event.WindowEvent event)
            {
                Object object = event.getSource();
                if(object == dialog)
                    dialog.LocationDialog_windowOpened(event);
            }

            public void windowClosing(java.awt.event.WindowEvent event)
            {
                Object object = event.getSource();
                if(object == dialog)
                    dialog.LocationDialog_windowClosing(event);
            }
        }

    /**
     * Location dialog_window opened.
     * 
     * @param event
     *            the event
     */
    void LocationDialog_windowOpened(java.awt.event.WindowEvent event)
    {
        // The menu path and titles starting with the Title_New string put focus on the name
        // field. All other cases put focus on Cancel.
        if(fromMenu || (sTitle != null && sTitle.startsWith(LocalStrings.getString("LocationDialog.Title_New")))) { //$NON-NLS-1$
            actLocationName.requestFocus();
        } else {
            Cancel.requestFocus();
        }
    }
    
    /**
     * Location dialog_window closing.
     * 
     * @param event
     *            the event
     */
    void LocationDialog_windowClosing(java.awt.event.WindowEvent event)
    {
        // The close box takes the same path as Cancel, so nothing is written and the bounds are
        // saved.
        doDisposeAction();
    }
    
    /**
     * Do dispose action.
     */
    private void doDisposeAction() {
        try {
            // Bounds are saved before dispose so that Placer.retrieveBounds in the next dialog's
            // constructor can restore them. Any exception from either call is swallowed, so
            // closing never passes an error to the listener.
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {
            // do nothing
        }
    }
    
    /**
     * Gets the cVS id.
     * 
     * @return the cVS id
     */
    String getCVSId() {
    	return "$Id: LocationDialog.java,v 1.32 2008/12/10 15:20:55 builder Exp $"; //$NON-NLS-1$
    }
    
    /**
     * Gets the data access.
     * 
     * @return the data access
     */
    public LocationDataAccess getDataAccess() {
		// The LocationDataAccess is created on first use from the connection set at that moment
		// and is then reused until setServerConnection clears it.
		if (dataAccess == null) {
			dataAccess = new LocationDataAccess(getServerConnection());
		}
		return dataAccess;
	}
    
    /**
     * Gets the server connection.
     * 
     * @return the server connection
     */
    public LocalDBConns getServerConnection() {
		return dbConnection;
	}
    
    /**
     * Sets the server connection.
     * 
     * @param dbConnection
     *            the new server connection
     */
    public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Dropping the cached access object makes getDataAccess build a new one for this
		// connection.
		setDataAccess(null);
	}

	/**
	 * Gets the location id.
	 * 
	 * @return the locationId
	 */
	public String getLocationId() {
		// An unset id is replaced by "0" and stored, so later calls return the same value.
		if (locationId == null) {
			locationId = "0"; //$NON-NLS-1$
		}
		return locationId;
	}

	/**
	 * Sets the location id.
	 * 
	 * @param locationId the locationId to set
	 */
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * Sets the data access.
	 * 
	 * @param dataAccess
	 *            the new data access
	 */
	public void setDataAccess(LocationDataAccess dataAccess) {
		// Passing null makes the next getDataAccess call create a new object from the current
		// connection.
		this.dataAccess = dataAccess;
	}
    
}
