/*
 * Modal Swing dialog that creates, edits, views or deletes one location record and keeps the
 * location tree in step. The first constructor builds the form, the buttons and the listeners. The
 * second sets the mode from a type string, builds the title and calls fillDialog, which loads the
 * record and fills the parent combo box from all locations. Key and item listeners set the shared
 * changed flag, and Apply writes the form through a lazily built LocationDataAccess only while
 * that flag is set. Ok applies and then closes, Delete moves child locations and clients to the
 * parent before removing the record, and each closing path saves the bounds through Placer.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.LocationDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.info.Location;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.tree.TreePath;

public class LocationDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = 3557008014198228055L;
	/**
	 * Name the dialog was opened for; fillDialog uses it to leave this location out of the parent
	 * list and to preselect a parent for new sublocations.
	 */
	String locationName;
    String sTitle;
    /**
     * Set by the key and item listeners; Apply returns at once while it is false and clears it
     * after a save.
     */
    boolean changed = false;
    /**
     * True only in "new location" mode until the first Apply inserts the record; after that, Apply
     * updates instead of inserting again.
     */
    boolean newLocation = false;
    /**
     * When true, Apply takes a short branch that inserts the form values as they are, with no id
     * generation and no parent lookup.
     */
    boolean fromMenu = false;
    /**
     * Record that Apply fills from the form and passes to the data access; fillDialog loads into a
     * separate local variable, so this object starts empty.
     */
    Location location = new Location();
   
    TabTree treePanel;
    JFrame frame;
    IconNode parentNode;
    SepFrame parent;
    LocalDBConns dbConnection;
    private LocationDataAccess dataAccess = null;
    String serverName = null;
    private String locationId = null;

    /**
     * Backs cbParentLocation; fillDialog fills it with a blank entry plus the other location
     * names.
     */
    StringComboBoxModel locationCBModel = new StringComboBoxModel();
    /**
     * True in "new location" mode; makes fillDialog preselect the opening location as parent
     * instead of the loaded record's parent.
     */
    private boolean createLocation = false;

    /**
     * Builds every control, the GroupLayout and the listeners; it loads no data, which the second
     * constructor does through fillDialog.
     */
    public LocationDialog(SepFrame parentFrame) {
	parent = parentFrame;	
	setModal(true);
	// This is the content size; addNotify later adds the window insets on top of it.
	setSize(520, 344);		// default startup size
	setVisible(false);
	getContentPane().setLayout(new BorderLayout(0, 0));
	getContentPane().add(tabbedPane);
	tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	tabbedPane.add(panel);
	panel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	panel.setBounds(2, 27, 477, 241);
	panel.setVisible(false);
	locationBitmap.setBorderPainted(false);
	labelName.setText(LocalStrings.getString("LocationDialog.Label_Name"));
	labelName.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	actLocationName.setBackground(java.awt.Color.white);
	labelStandort.setText(LocalStrings.getString("LocationDialog.Label_In"));
	labelStandort.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	// standort is a read-only display of the parent name; fillDialog hides it and shows the
	// editable cbParentLocation in its place.
	standort.setEditable(false);
	standort.setEnabled(false);
	cbParentLocation.setVisible(false);
	cbParentLocation.setModel(locationCBModel);
	labelBeschreibung.setText(LocalStrings.getString("LocationDialog.Label_Description"));
	labelBeschreibung.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	labelKontakt.setText(LocalStrings.getString("LocationDialog.Label_Contact"));
	labelKontakt.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	labelNotizen.setText(LocalStrings.getString("LocationDialog.Label_Note"));
	labelNotizen.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	// id, standOrt and parID stay hidden, but id still holds the record id that Apply uses when
	// updating an existing location.
	id.setVisible(false);
	standOrt.setModel(stringComboBoxModel1);
	standOrt.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	
	standOrt.setVisible(false);
	parID.setVisible(false);
	
	tabbedPane.setSelectedComponent(panel);
	tabbedPane.setSelectedIndex(0);
	tabbedPane.setTitleAt(0, LocalStrings.getString("LocationDialog.Pane_Location"));
	
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
	getContentPane().add(buttonPanel, "South");
	
	Ok.setText(LocalStrings.getString("LocationDialog.Button_Ok"));
	// SymAction dispatches on the event source, so these action command strings are not used for
	// routing.
	Ok.setActionCommand("OK");
	buttonPanel.add(Ok);
	Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	Ok.setBounds(138, 5, 51, 25);
	
	Apply.setText(LocalStrings.getString("LocationDialog.Button_Apply"));
	Apply.setActionCommand("\u00dcbernehmen");
	buttonPanel.add(Apply);
	Apply.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	Apply.setBounds(194, 5, 107, 25);
	
	Delete.setText(LocalStrings.getString("LocationDialog.Button_Delete"));
	Delete.setActionCommand("L\u00f6schen");
	buttonPanel.add(Delete);
	Delete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	Delete.setBounds(306, 5, 83, 25);

	Cancel.setText(LocalStrings.getString("LocationDialog.Button_Cancel"));
	Cancel.setActionCommand("Abbruch");
	
	buttonPanel.add(Cancel);
	Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
	Cancel.setBounds(394, 5, 83, 25);
	
	locationBitmap.setIcon(imageIcon1);
	// Three columns: the picture button, the labels, then the input fields; hidden components
	// still keep their slots in both groups.
	GroupLayout gl_panel = new GroupLayout(panel);
	gl_panel.setHorizontalGroup(
		gl_panel.createParallelGroup(Alignment.LEADING)
			.addGroup(gl_panel.createSequentialGroup()
				.addComponent(locationBitmap, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING, false)
					.addComponent(labelNotizen, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
					.addComponent(labelKontakt, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE)
					.addComponent(labelBeschreibung, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
					.addComponent(labelStandort, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE)
					.addComponent(labelName, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
					.addGroup(gl_panel.createSequentialGroup()
						.addComponent(actLocationName, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
						.addPreferredGap(ComponentPlacement.RELATED))
					.addGroup(gl_panel.createSequentialGroup()
						.addComponent(id, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addGap(9)
						.addComponent(parID, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
					.addComponent(komment, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
					.addComponent(contact, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
					.addComponent(describe, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
					.addComponent(cbParentLocation, 0, 199, Short.MAX_VALUE)
					.addComponent(standOrt, 0, 199, Short.MAX_VALUE)
					.addComponent(standort, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE))
				.addGap(53))
	);
	gl_panel.setVerticalGroup(
		gl_panel.createParallelGroup(Alignment.LEADING)
			.addGroup(gl_panel.createSequentialGroup()
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
					.addComponent(locationBitmap, GroupLayout.PREFERRED_SIZE, 230, GroupLayout.PREFERRED_SIZE)
					.addGroup(gl_panel.createSequentialGroup()
						.addGap(16)
						.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
							.addComponent(labelName, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE)
							.addComponent(actLocationName, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
							.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
								.addComponent(cbParentLocation, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
								.addComponent(labelStandort, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
							.addComponent(standort, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
							.addComponent(describe, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(labelBeschreibung, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
							.addComponent(contact, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(labelKontakt, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addGap(3)
						.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
							.addComponent(komment, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(labelNotizen, GroupLayout.PREFERRED_SIZE, 19, GroupLayout.PREFERRED_SIZE))
						.addGap(16)
						.addComponent(standOrt, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
							.addComponent(parID, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
							.addComponent(id, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))))
				.addGap(13))
	);
	// Gives all five labels the same width so the field column lines up.
	gl_panel.linkSize(SwingConstants.HORIZONTAL, new Component[] {labelName, labelStandort, labelBeschreibung, labelKontakt, labelNotizen});
	panel.setLayout(gl_panel);
	// Restores bounds saved by an earlier doDisposeAction; if none exist, the dialog is centred.
	if ( !Placer.retrieveBounds(this)) centerScreen();
	
	// One listener object per event kind, each routing by event source to the named handler
	// methods below.
	SymAction lSymAction = new SymAction();
	Ok.addActionListener(lSymAction);
	Apply.addActionListener(lSymAction);
	Delete.addActionListener(lSymAction);
	Cancel.addActionListener(lSymAction);
	SymKey aSymKey = new SymKey();
	actLocationName.addKeyListener(aSymKey);
	standort.addKeyListener(aSymKey);
	describe.addKeyListener(aSymKey);
	contact.addKeyListener(aSymKey);
	komment.addKeyListener(aSymKey);
	SymItem lSymItem = new SymItem();
	standOrt.addItemListener(lSymItem);
	SymWindow aSymWindow = new SymWindow();
	addWindowListener(aSymWindow);
    }

    /**
     * The dbConnection and treePanel must be set before fillDialog runs, because it uses both
     * through getDataAccess and the tree selection.
     */
    public LocationDialog(
	    SepFrame parent, 
	    String sTitle, 
	    String locationId, 
	    String typeOfDialog, 
	    TabTree panel, 
	    LocalDBConns dbConnection
	    ) {
	this(parent);
	
	this.dbConnection = dbConnection;
	
	this.locationName = sTitle;
	this.setLocationId(locationId);

	this.treePanel = panel;
	// The selected tree node is taken as the node this dialog is about; Delete reads the selection
	// again when it runs.
	this.parentNode = treePanel.getSelectionPathNode();

	// typeOfDialog must be exactly "new location", "properties" or "view"; any other value only
	// gives an error title and leaves every button active.
	if (typeOfDialog.equals("new location")) {
	    cbParentLocation.setEnabled(false);
	    createLocation = true;
	    // Example: an empty name or the topology root gives the plain new-location title; a name
	    // such as "Hall" gives the new-sublocation prefix followed by "Hall".
	    if (sTitle.equals("") || sTitle.equals(LocalStrings.getString("TabTree.String_Topology")))
		 sTitle = LocalStrings.getString("LocationDialog.Title_New_location_");
	    else sTitle = LocalStrings.getString("LocationDialog.Title_New_Sublocation_in_Location_") + sTitle;
	    this.sTitle = sTitle;
	    // The clients pseudo-location is not a real parent, so the parent display is left blank.
	    if (locationName.equals(LocalStrings.getString("LocationDialog._Clients")))
		 standort.setText("");
	    else standort.setText(locationName);
	    actLocationName.setText("");
	    newLocation = true;
	} else if (typeOfDialog.equals("properties")) {
		    sTitle = LocalStrings.getString("LocationDialog.Title_Location_") + sTitle;
		    this.sTitle = sTitle;
		    actLocationName.setText(locationName);
		    newLocation = false;
	} else if (typeOfDialog.equals("view")) {
		    sTitle = LocalStrings.getString("LocationDialog.Title_Location_") + sTitle;
		    this.sTitle = sTitle;
		    actLocationName.setText(locationName);
		    newLocation = false;
		    Ok.setVisible(false);
		    cbParentLocation.setEnabled(false);
		    Apply.setVisible(false);
		    Delete.setVisible(false);
	} else {
		sTitle += LocalStrings.getString("LocationDialog.Title_Selection_error");
		this.sTitle = sTitle;
		newLocation = false;
	}		
	    // The server suffix goes only into the window title; the field sTitle keeps the text
	    // without it, and windowOpened tests its prefix.
	    if (!ServerConnectionManager.isNoMasterMode()) {
		sTitle += LocalStrings.getString("LocationDialog.Title_Server_") + dbConnection.getServerName() + "]";
	    }
		this.setTitle(sTitle);
		this.setName(sTitle);				
        fillDialog();
    }

    /**
     * Each time the dialog is shown it is moved to screen position (50, 50), after any position
     * set by the constructor.
     */
    @Override
    public void setVisible (boolean visible) {
	if (visible) {
	   setLocation (50, 50);
	}
	super.setVisible(visible);
    }
	
    /**
     * Example: on a 1920x1080 screen a 520x344 dialog is placed at ((1920-520)/2, (1080-344)/2) =
     * (700, 368).
     */
    public void centerScreen() {
	Dimension dim = getToolkit().getScreenSize();
	Rectangle abounds = getBounds();
	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
	requestFocus();
    }
    
    /**
     * Insets are known only once the native peer exists, so the size is read before
     * super.addNotify and enlarged once afterwards; frameSizeAdjusted stops repeated growth.
     */
    @Override
    public void addNotify() {
	Dimension size = getSize();
	super.addNotify();
		
	if (frameSizeAdjusted) {
	    return;
	}
	frameSizeAdjusted = true;
	
	Insets insets = getInsets();
	// Example: insets of 30 at the top and 8 on the other sides turn 520x344 into 536x382.
	setSize(insets.left + insets.right  + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * Declared here but initialised with the other fields before any constructor body runs, so
     * addNotify sees false on first use.
     */
    boolean frameSizeAdjusted = false;

    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel panel = new JPanel();
    JButton locationBitmap = new JButton();
    JLabel labelName = new JLabel();
    JTextField actLocationName = new JTextField();
    JLabel labelStandort = new JLabel();
    JTextField standort = new JTextField();
    JComboBox<String> cbParentLocation = new JComboBox<String>();
    JLabel labelBeschreibung = new JLabel();
    JTextField describe = new JTextField();
    JLabel labelKontakt = new JLabel();
    JTextField contact = new JTextField();
    JLabel labelNotizen = new JLabel();
    JTextField komment = new JTextField();
    JTextField id = new JTextField();
    JComboBox<String> standOrt = new JComboBox<String>();
    JTextField parID = new JTextField();
    /**
     * Model of the hidden standOrt combo; nothing in the shown code fills it.
     */
    StringComboBoxModel stringComboBoxModel1 = new StringComboBoxModel();
    
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JButton Delete = new JButton();
    JCancelButton Cancel = new JCancelButton();
    ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/locationdialog.gif");

    /**
     * Shows the parent combo in place of the read-only parent field, loads the stored record into
     * the text fields, then fills and preselects the parent list.
     */
    void fillDialog() {
	standort.setVisible(false);
	standOrt.setVisible(false);
	cbParentLocation.setVisible(true);
 
	Location location = null;
		
	String locationIdString = null;
	locationIdString = String.valueOf(locationId);
	if (locationIdString == null) locationIdString = getDataAccess().getLocationIdByName(locationName);
	// A lookup that finds no record leaves the text fields empty and skips straight to filling the
	// parent list.
	if (locationIdString != null) location = getDataAccess().getLocation(locationIdString);
	if (location!=null) {
	    describe.setText(location.getDescribe());
	    contact.setText(location.getContact());
	    komment.setText(location.getComment());
	    id.setText(location.getId());
	    // The stored parent is an id, so it is resolved to a name for display.
	    if (location.getParent()!=null) {								
		Location info = getDataAccess().getLocation(location.getParent());
		if (info != null) {
		    standort.setText(info.getName());
		}
	    }
	}
	fromMenu = false;
		
	// The blank first entry means "no parent"; Apply stores that choice as the string "null".
	locationCBModel.addElement("");
	Location[] locations = getDataAccess().getAllLocations();
	// The location's own name is left out so it cannot be picked as its own parent.
	for (Location loc : locations) {
	    if (!loc.getName().equals(locationName)) locationCBModel.addElement(loc.getName());
	}
	// An existing record without a parent selects the blank entry; otherwise the parent tree
	// node's user object is selected, so the tree selection must be the edited location.
	if (location!=null && !createLocation) {
	    if (location.getParent()==null || location.getParent().length()==0) locationCBModel.setSelectedItem("");
	    else {
		IconNode node = (IconNode) treePanel.getSelectionPathNode().getParent(); 
		locationCBModel.setSelectedItem(node.getUserObject());
	    }
	} else {
	    locationCBModel.setSelectedItem(locationName);
	}
	// Added after the preselection above, so filling the combo does not mark the dialog as
	// changed; only a user choice does.
	cbParentLocation.addItemListener(new ItemListener() {
	    @Override
	    public void itemStateChanged(ItemEvent e) {
		changed=true;
	    }
	});
    }

    /**
     * Routes each button click by comparing the event source with the four buttons.
     */
    class SymAction implements java.awt.event.ActionListener {
	@Override
	public void actionPerformed(java.awt.event.ActionEvent event) {
	    Object object = event.getSource();
	    if (object == Ok) {
		Ok_actionPerformed(event);
	    } else if (object == Apply) {
		Apply_actionPerformed(event);
	    } else if (object == Delete) {
		Delete_actionPerformed(event);
	    } if (object == Cancel) {
		Cancel_actionPerformed(event);
	    }
	}
    }

    /**
     * Applies first, which saves only if something changed, then closes in either case.
     */
    void Ok_actionPerformed(java.awt.event.ActionEvent event) {
	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	Apply_actionPerformed(event);
	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	doDisposeAction();
    }
	
    /**
     * Builds the location field from the form, then either inserts a new record with the next free
     * id or updates the existing one, and refreshes the active tree.
     */
    void Apply_actionPerformed(java.awt.event.ActionEvent event) {
	if (!changed) return;
	Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	if (fromMenu) {
	    String name = StringControl.standardStringFilter(actLocationName.getText());
	    location.setName  (name);
	    location.setId(id.getText());
	    location.setDescribe(describe.getText());
	    location.setContact(contact.getText());
	    location.setComment(komment.getText());
	    getDataAccess().insertLocation(location);
	    changed = false;
	    return;
	}
			
	String newID = "";
	// The largest stored id is the base for a new id; a null result becomes "0", so the first
	// location gets id 1.
	newID = getDataAccess().getMaxIdFromLocations();			
	if (newID == null) newID = "0";

	String name = StringControl.standardStringFilter(actLocationName.getText());
	location.setName(name);

	// The blank entry stores the string "null" as parent; any other name is turned back into its
	// id by name lookup.
	if (cbParentLocation.getSelectedItem().equals("")) location.setParent("null");
	else {
	    String locationName = (String) cbParentLocation.getSelectedItem();
	    location.setParent(getDataAccess().getLocationIdByName(locationName));
	}


	// Empty text fields are stored as the string "null"; non-empty ones are trimmed first.
	String s = describe.getText();
	if (s != null && !s.equals(""))
	     location.setDescribe(s.trim());
	else location.setDescribe("null");
	s = contact.getText();
	if (s != null && !s.equals("")) location.setContact(s.trim());
	else location.setContact("null");
	s = komment.getText();
	 if (s != null && !s.equals("")) location.setComment(s.trim());
	else location.setComment("null");

	// An empty max id ends the save here, after the fields are set but before any insert or
	// update, leaving changed still true.
	if (newID.equals("")) return;

	// The max id must be a decimal integer string. Example: max "41" gives the new id "42".
	if (newLocation) {
	    Integer id = new Integer(newID);
	    int i = id.intValue();
	    ++i;
	    id = new Integer(i);
	    location.setId(id.toString());
	    location.setInsert(true);
	    getDataAccess().insertLocation(location);
	    // Writes the new id into the hidden id field and clears newLocation, so a second Apply
	    // updates this record instead of inserting a duplicate.
	    LocationDialog.this.id.setText(location.getId());
	    newLocation = false;
	} else {
	    // An existing record is addressed by the id that fillDialog put into the hidden field,
	    // passed both as id and as original id.
	    location.setId(id.getText());
	    location.setOriginalId(location.getId());			
	    getDataAccess().updateLocation(location);
	}

	// Refreshes the tree of the active tab so the new or renamed location appears.
	CenterArea.getInstance().refreshTreeOfActiveTab();
		
	changed = false;
	Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
	
    /**
     * Works on the current tree selection rather than on the dialog fields: either it hands over
     * to LocationDelDialog, or it asks for confirmation and deletes.
     */
    void Delete_actionPerformed(java.awt.event.ActionEvent event) {
	Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	int answer;
			
	String itemName = treePanel.getSelectedNodeString();
	String iconValue = treePanel.getSelectionPathNode().getIconValue();
	this.parentNode = treePanel.getSelectionPathNode();
			
	boolean references = false;
	int count = 0;
	// The selected node's icon value is used as the location id for counting the clients assigned
	// to it.
	count = getDataAccess().getClientsCount(iconValue);
	if (count > 0)		{
	    references = true;
	}
			
	// A location that still has clients goes to LocationDelDialog, and this dialog stays open.
	if (references) {	
	    LocationDelDialog locDelDlg = new LocationDelDialog( 
		    parent, itemName, iconValue,
		    dbConnection); 
		    
	    locDelDlg.show();
	} else {
	    String string1 = LocalStrings.getString("LocationDialog.Button_Yes");
	    String string2 = LocalStrings.getString("LocationDialog.Button_No");
	    Object[] options = { string1, string2 };
	    // The No option is the default, so pressing Enter keeps the location.
	    answer = JXOptionPane.showOptionDialog(frame,
	    LocalStrings.getString("LocationDialog.Dialog_Do_you_really_want_to_delete_this_location"),
						    LocalStrings.getString("LocationDialog.Dialog_Location_")+itemName 
						    		+ LocalStrings.getString("LocationDialog._l_u00F6schen_94"),
						    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						    null, options, string2);

	    if (answer == JOptionPane.YES_OPTION) {
		String delID = "";
		String delParent = "";
		delID = this.parentNode.getIconValue();
				
		Location info = getDataAccess().getLocation(delID);
		if (info != null) delParent = info.getParent();
				
		Vector<String> locationVector = new Vector<String>();
		// Child locations are moved to the deleted location's parent before the delete, so none
		// are left pointing at a removed id.
		locationVector = getDataAccess().getIdsFromLocationByParent(delID);			
		String vectorObject = null;
		int vectorCount = locationVector.size();
		for (int i=0; i<vectorCount; i++) {
		    vectorObject = (String)locationVector.elementAt(i);
		    getDataAccess().updateLocation(delParent, vectorObject);
		}

		vectorObject = null;
		Vector<String> clientVector = new Vector<String>();
		// Clients of the location are moved to the same parent in the same way.
		clientVector = getDataAccess().getClientIdsFromClientsByLocation(delID);
		vectorObject = null;
		vectorCount = clientVector.size();
		for (int i=0; i<vectorCount; i++) {
		    vectorObject = (String)clientVector.elementAt(i);
		    getDataAccess().updateClients(delParent, vectorObject);
		}
		getDataAccess().deleteLocation(delID);
		// The parent node is captured before removeCurrentNode removes the selection.
		IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
		treePanel.removeCurrentNode();
		TreePath treePath = new TreePath(parentNode);
	    }
	    // Reached after either answer, so the dialog closes whether or not the location was
	    // deleted.
	    doDisposeAction();
	}
			
	Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
	doDisposeAction();
    }
	
    /**
     * Routes typed keys by source to the per-field handlers, each of which marks the dialog as
     * changed.
     */
    class SymKey extends java.awt.event.KeyAdapter {
	@Override
	public void keyTyped(java.awt.event.KeyEvent event) {
	    Object object = event.getSource();
	    if (object == actLocationName) {
		actLocationName_keyTyped(event);
	    } else if (object == standort) {
		standort_keyTyped(event);
	    } else if (object == describe) {
		beschreibung_keyTyped(event);
	    } else if (object == contact) {
		kontakt_keyTyped(event);
	    } else if (object == komment) {
		notizen_keyTyped(event);
	    }
	}
    }
	
    /**
     * Consumes a character that StringControl.umlautStringControl rejects, or any key once the
     * name holds 28 characters. Example: with 27 characters one more is accepted; the next is
     * consumed.
     */
    void actLocationName_keyTyped(java.awt.event.KeyEvent event) {
	int i = actLocationName.getText().length();
	char c = event.getKeyChar();
	boolean invalidChar = StringControl.umlautStringControl(c);
	if (invalidChar || (i == 28))  {
	    event.consume();
	} else {
	    changed = true;
	}
    }

    /**
     * standort is non-editable, so in practice this handler is not reached through typing.
     */
    void standort_keyTyped(java.awt.event.KeyEvent event) {
	changed = true;
    }

    void beschreibung_keyTyped(java.awt.event.KeyEvent event) {
	changed = true;
    }

    void kontakt_keyTyped(java.awt.event.KeyEvent event) {
	changed = true;
    }

    void notizen_keyTyped(java.awt.event.KeyEvent event) {
	changed = true;
    }
	
    /**
     * Only standOrt is registered with this listener.
     */
    class SymItem implements java.awt.event.ItemListener {
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event) {
	    Object object = event.getSource();
	    if (object == standOrt) {
		standOrt_itemStateChanged(event);
	    }
	}
    }
	
    /**
     * Turns the selected name into its id in the hidden parID field; only SELECTED events count,
     * so the paired deselect event is ignored.
     */
    void standOrt_itemStateChanged(java.awt.event.ItemEvent event) {
	if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
	    String sString = (String)standOrt.getSelectedItem();
	    String s = getDataAccess().getLocationIdByName(sString);
	    parID.setText(s);
	}
    }

    /**
     * Forwards window open and close events of this dialog to the handlers below.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
	@Override
	public void windowOpened(java.awt.event.WindowEvent event) {
	    Object object = event.getSource();
	    if (object == LocationDialog.this) {
		LocationDialog_windowOpened(event);
	    }
	}

	@Override
	public void windowClosing(java.awt.event.WindowEvent event) {
	    Object object = event.getSource();
	    if (object == LocationDialog.this) {
		LocationDialog_windowClosing(event);
	    }
	}
    }

    /**
     * New-location dialogs put focus in the name field; other modes focus Cancel so Enter does not
     * save or delete by accident.
     */
    void LocationDialog_windowOpened(java.awt.event.WindowEvent event) {
	if (sTitle.startsWith(LocalStrings.getString("LocationDialog.Title_New"))) {
	    actLocationName.requestFocus();
	} else {
	    Cancel.requestFocus();
	}
    }
	
    /**
     * Closing the window takes the same path as Cancel: bounds are saved and nothing is applied.
     */
    void LocationDialog_windowClosing(java.awt.event.WindowEvent event) {
	doDisposeAction();
    }
    
    /**
     * Saves the current bounds for the next open, then disposes; any exception is caught and
     * dropped, so closing never throws to the caller.
     */
    private void doDisposeAction() {
	try {
	    Placer.saveBounds(this);
	    dispose();
	} catch (Exception ex) {
	}
    }
	
    String getCVSId() {
	return "$Id: LocationDialog.java,v 1.45 2011/10/31 10:55:41 devuser Exp $";
    }

    /**
     * Built on first use from the current connection; setServerConnection clears it so the next
     * call builds one for the new connection.
     */
    public LocationDataAccess getDataAccess() {
	if (dataAccess == null) {
	    dataAccess = new LocationDataAccess(getServerConnection());
	}
	return dataAccess;
    }

    public LocalDBConns getServerConnection() {
	return dbConnection;
    }

    /**
     * Clearing the data access makes the next getDataAccess use this connection.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
	this.dbConnection = dbConnection;
	setDataAccess(null);
    }

    /**
     * A null id is replaced by "0" and kept, so later calls return the same value.
     */
    public String getLocationId() {
        if (locationId == null) locationId = "0";
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(LocationDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * The dialog has one tab, whose title the first constructor sets.
	 */
	public String getTitleOfActiveTab() {
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

}
