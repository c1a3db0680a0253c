/*
 * A modal Swing dialog that creates, edits or deletes one location record through the client cache
 * of a server connection. The five-argument constructor stores the record being edited (null for a
 * new one), an optional preselected parent, the tree panel and the connection, then builds the
 * title. When the window first opens, the parent combo box is loaded from the cache, the fields
 * are filled and the changed flag is reset. Keystrokes and combo selections set that flag, and
 * Apply writes the form into the record only while it is set, inserting or updating and then
 * refreshing the active tree. OK applies and then closes, and Delete works on the node selected in
 * the tree panel. Every path that closes the window goes through doDisposeAction, so the window
 * bounds are saved.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SepComboBox;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

public class LocationDialog extends JDialog
{

	private static final long serialVersionUID = 3557008014198228055L;
	/**
	 * Set by accepted keystrokes in the form fields or by a new combo selection, and cleared after
	 * opening and after each apply; while it is false, Apply does nothing.
	 */
	boolean changed = false;
	/**
	 * Record being edited; null means a new location, which apply_actionPerformed creates on the
	 * first save.
	 */
	private Locations location = null;
	/**
	 * Parent preselected in the combo box by fillDialog; null selects the empty deselect entry
	 * instead.
	 */
	private Locations parentLocation = null;
	private ImageIcon imageIcon1 = SesamIconsFactory.getImageIcon("/images/locationdialog.gif");
	private JButton locationBitmap = new JButton();
	private JButton Apply = new JButton();
	private JButton Delete = new JButton();
	private JButton Ok = new JButton();
	private JCancelButton Cancel = new JCancelButton();
	private JPanel buttonPanel = new JPanel();
	private LocationPanel panel = new LocationPanel();
	private JTabbedPane tabbedPane = new JTabbedPane();
	private LabelComboBoxModel<Locations> parentLocationCBModel = new LabelComboBoxModel<Locations>();
	/**
	 * Connection whose client cache serves every read and write here; getDataAccess builds its RMI
	 * access from it.
	 */
	private LocalDBConns dbConnection;
	private RMIDataAccess dataAccess = null;

	private JFrame parent;
	private TabTree treePanel;


	/**
	 * Set in the five-argument constructor; locationDialog_windowOpened checks its prefix to
	 * decide which component gets the initial focus.
	 */
	private String sTitle;

	/**
	 * Builds the bare window: one tab holding the form panel, a right-aligned button row, fonts
	 * and listeners; the record itself is supplied by the five-argument constructor.
	 */
	public LocationDialog(JFrame owner)
	{
		this.parent = owner;
		setModal(true);
		setSize(520, 344);
		setVisible(false);
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		panel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		panel.setBounds(2, 27, 477, 241);
		// The parent combo box is given this dialog's model, so fillComboboxes, fillDialog and
		// apply work on the model directly.
		getCbParentLocation().setModel(parentLocationCBModel);
		tabbedPane.addTab(LocalStrings.getString("LocationDialog.Pane_Location"), panel);
		tabbedPane.setSelectedComponent(panel);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add(buttonPanel, "South");
		Ok.setText(LocalStrings.getString("LocationDialog.Button_Ok"));
		Ok.setActionCommand("OK");
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Ok.setBounds(138, 5, 51, 25);
		Apply.setText(LocalStrings.getString("LocationDialog.Button_Apply"));
		Apply.setActionCommand("\u00DCbernehmen");
		buttonPanel.add(Apply);
		Apply.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Apply.setBounds(194, 5, 107, 25);
		Delete.setText(LocalStrings.getString("LocationDialog.Button_Delete"));
		Delete.setActionCommand("L\u00F6schen");
		buttonPanel.add(Delete);
		Delete.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Delete.setBounds(306, 5, 83, 25);
		Cancel.setText(LocalStrings.getString("LocationDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(394, 5, 83, 25);
		locationBitmap.setIcon(imageIcon1);

		// Restores bounds saved by an earlier dialog when Placer has some; otherwise the dialog is
		// centred using the 520x344 size set above.
		if (!Placer.retrieveBounds(this))
		{
			centerScreen();
		}
		// Each listener kind is one shared instance that dispatches by event source; the key
		// listener covers the five form fields, and the item listener reacts to a new parent
		// choice.
		SymAction symAction = new SymAction();
		Ok.addActionListener(symAction);
		Apply.addActionListener(symAction);
		Delete.addActionListener(symAction);
		Cancel.addActionListener(symAction);
		SymKey symKey = new SymKey();
		getLocationName().addKeyListener(symKey);
		getCbParentLocation().addKeyListener(symKey);
		getDescribe().addKeyListener(symKey);
		getContact().addKeyListener(symKey);
		getKomment().addKeyListener(symKey);
		SymWindow symWindow = new SymWindow();
		addWindowListener(symWindow);
		SymItem symItem = new SymItem();
		getCbParentLocation().addItemListener(symItem);
	}

	public LocationDialog(JFrame parent, Locations parentLocation, Locations location, TabTree treePanel, LocalDBConns dbConnection)
	{
		// Runs the layout constructor first, so all components exist before the record fields and
		// the title are set.
		this(parent);
		this.parentLocation = parentLocation;
		this.location = location;
		this.treePanel = treePanel;
		this.dbConnection = dbConnection;

		// Title cases: no record and no parent gives the new-location title; a parent alone gives
		// the sublocation title followed by the parent's display label; an existing record gives
		// the location title followed by its own label.
		if (location == null) {
			if (parentLocation == null)
				sTitle = LocalStrings.getString("LocationDialog.Title_New_location_");
			else
				sTitle = LocalStrings.getString("LocationDialog.Title_New_Sublocation_in_Location_") + parentLocation.getDisplayLabel();
		} else
			sTitle = LocalStrings.getString("LocationDialog.Title_Location_") + location.getDisplayLabel();

		// In master mode the server name is appended, closed by a literal "]".
		if (ServerConnectionManager.isMasterMode())
			sTitle += LocalStrings.getString("LocationDialog.Title_Server_") + dbConnection.getServerName() + "]";

		setTitle(sTitle);
	}

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	public void centerScreen()
	{
        Dimension dim = getToolkit().getScreenSize();
        Rectangle bounds = getBounds();
        // Example: a 1920x1080 screen and a 520x344 dialog give a top-left corner of (700, 368).
        setLocation((dim.width - bounds.width) / 2, (dim.height - bounds.height) / 2);
        requestFocus();
	}

	private void fillComboboxes() {
		// Clearing first keeps repeated calls from stacking duplicate entries.
		parentLocationCBModel.clear();
		List<Locations> locations = getServerConnection().getClientsCache().getAllLocations();
		parentLocationCBModel.setItems(locations);
		if (location != null) {
			// The edited location is removed so that it cannot be chosen as its own parent.
			parentLocationCBModel.removeElement(location);
		}
		// A blank Locations with an empty label serves as the "no parent" choice; apply compares
		// the selection against it to store a null parent.
		parentLocationCBModel.addDeselectEntry(new Locations(), "");
	}


	/**
	 * Füllt die Felder mit Werten
	 */
	void fillDialog()
	{
		if(location!=null){
			getLocationName().setText(location.getName());
			getDescribe().setText(location.getDescribe());
			getContact().setText(location.getContact());
			getKomment().setText(location.getUsercomment());
		}
		// Without a given parent the deselect entry is shown, so saving leaves the parent null
		// unless the user picks one.
		if(parentLocation == null)
			parentLocationCBModel.setSelectedItem(parentLocationCBModel.getDeselectedItem());
		else
			parentLocationCBModel.setSelectedItem(parentLocation);
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Ok)
				ok_actionPerformed(event);
			else if (object == Apply)
				apply_actionPerformed(event);
			else if (object == Delete)
				delete_actionPerformed(event);
			if (object == Cancel)
				cancel_actionPerformed(event);
		}
	}

	void ok_actionPerformed(ActionEvent event)
	{
		// The wait cursor is set on the OK button only; the dialog closes afterwards even when
		// apply wrote nothing because the form was unchanged.
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		apply_actionPerformed(event);
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		doDisposeAction();
	}

	void apply_actionPerformed(ActionEvent event)
	{
		// An unchanged form is not saved at all, so opening the dialog and pressing OK writes
		// nothing.
		if (!changed)
			return;

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if (location == null) {
			// The first save of a new location creates the record here.
			location = new Locations();
		}
		// Only the name passes through the string filter; the optional fields below are just
		// trimmed.
		String filtered = StringControl.standardStringFilter(getLocationName().getText());
		location.setName(filtered);

		// Blank or whitespace-only optional fields are stored as null, never as empty strings.
		if (StringUtils.isBlank(getDescribe().getText()))
			location.setDescribe(null);
		else
			location.setDescribe(getDescribe().getText().trim());

		if (StringUtils.isBlank(getContact().getText()))
			location.setContact(null);
		else
			location.setContact(getContact().getText().trim());

		if (StringUtils.isBlank(getKomment().getText()))
			location.setUsercomment(null);
		else
			location.setUsercomment(getKomment().getText().trim());

		// A null selection and the deselect entry both mean a top-level location.
		if (parentLocationCBModel.getSelectedItem() != null
				&& !parentLocationCBModel.getSelectedItem().equals(parentLocationCBModel.getDeselectedItem())) {
			location.setParent(parentLocationCBModel.getSelectedItem());
		} else {
			location.setParent(null);
		}

		// A record without an id has not been stored yet, so it is inserted; otherwise it is
		// updated.
		if (location.getId() == null) {
			getServerConnection().getClientsCache().insertLocation(location);
		} else {
			getServerConnection().getClientsCache().updateLocation(location);
		}

		// Cleared before the refresh, so a following Apply or OK does not write again.
		changed = false;
		CenterArea.getInstance().refreshTreeOfActiveTab();
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void delete_actionPerformed(ActionEvent event)
	{
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Deletion targets the tree's current selection; its icon value is parsed as the location
		// id for the reference lookup.
		String itemName = treePanel.getSelectedNodeString();
		String iconValue = ((IconNode)treePanel.getSelectionPathNode()).getIconValue();
		LocationReferenceDto references = getDataAccess()
				.getLocationReferences(SEPUtils.toLong(iconValue));
		// When references are returned, the deletion is handed to LocationDelDialog, and this
		// dialog is not disposed.
		if (references != null) {
			LocationDelDialog locDelDlg = new LocationDelDialog(
					this.parent,
					itemName,
					iconValue,
					references,
					dbConnection
					);
			locDelDlg.setVisible(true);
		} else {
			String yesText = LocalStrings.getString("LocationDialog.Button_Yes");
			String noText = LocalStrings.getString("LocationDialog.Button_No");
			Object options[] = {yesText, noText};
			// The No text is the initial choice; a result of 0 is the first option, Yes.
			int result = JXOptionPane.showOptionDialog(
					this,
					LocalStrings.getString("LocationDialog.Dialog_Do_you_really_want_to_delete_this_location"),
					LocalStrings.getString("LocationDialog.Dialog_Location_") + itemName +
						LocalStrings.getString("LocationDialog._l_u00F6schen_94"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					noText
					);
			if (result == 0)
			{// ja
				// Uses the id of the selected tree node, the same one checked for references above.
				getServerConnection().getClientsCache().deleteLocation(SEPUtils.toLong(iconValue));
				getServerConnection().getClientsCache().reload();
				// The parent node is read before the tree refresh so that it can be reselected
				// afterwards.
				IconNode parentNode = (IconNode) treePanel.getSelectionPathNode().getParent();
				CenterArea.getInstance().refreshTreeOfActiveTab();
				treePanel.setSelectionRowForNode(parentNode);
			}
			// Closes whether or not the deletion was confirmed.
			doDisposeAction();
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(ActionEvent event)
	{
		doDisposeAction();
	}

	class SymKey extends KeyAdapter
	{
		@Override
		public void keyTyped(KeyEvent event)
		{
			Object object = event.getSource();
			if (object == getLocationName())
				actLocationName_keyTyped(event);
			else if (object == getCbParentLocation())
				standort_keyTyped(event);
			else if (object == getDescribe())
				describe_keyTyped(event);
			else if (object == getContact())
				contact_keyTyped(event);
			else if (object == getKomment())
				komment_keyTyped(event);
		}
	}

	void actLocationName_keyTyped(KeyEvent event)
	{
		int length = getLocationName().getText().length();
		char keyChar = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(keyChar);
		// Keys that umlautStringControl reports as invalid, and any key once the name has 28
		// characters, are consumed and leave changed untouched; for example, with 28 characters
		// typed, the 29th is dropped.
		if (invalidChar || length == 28)
			event.consume();
		else
			changed = true;
	}

	void standort_keyTyped(KeyEvent event)
	{
		changed = true;
	}

	void describe_keyTyped(KeyEvent event)
	{
		changed = true;
	}

	void contact_keyTyped(KeyEvent event)
	{
		changed = true;
	}

	void komment_keyTyped(KeyEvent event)
	{
		changed = true;
	}

	class SymWindow extends WindowAdapter
	{
		@Override
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == LocationDialog.this)
				locationDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == LocationDialog.this)
				locationDialog_windowClosing(event);
		}
	}

	void locationDialog_windowOpened(WindowEvent event)
	{
		// Filling happens at first display rather than in the constructor, and the combo box must
		// be loaded before fillDialog selects an entry in it.
		fillComboboxes();
		fillDialog();

		// If the title starts with the Title_New text, the cursor goes into the name field;
		// otherwise Cancel gets the focus.
		if (sTitle.startsWith(LocalStrings.getString("LocationDialog.Title_New")))
			getLocationName().requestFocus();
		else
			Cancel.requestFocus();
		// Reset last, because filling may raise item events that set the flag.
		changed = false;
	}

	void locationDialog_windowClosing(WindowEvent event)
	{
		doDisposeAction();
	}

	private void doDisposeAction() {
		try
		{
			// Bounds are saved before dispose so the next dialog's Placer.retrieveBounds can
			// restore them; any exception from either step is dropped.
			Placer.saveBounds(this);
			dispose();
		}
		catch (Exception e)
		{
		}
	}


	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			// Only SELECTED events mark the form as changed; the matching DESELECTED event is
			// ignored.
			if (event.getStateChange() == ItemEvent.SELECTED)
				changed = true;
		}
	}

	/**
	 * Returns dataAccess.
	 *
	 * @return de.dorrora.sesam.gui.client.access.RMIDataAccess
	 */
	public RMIDataAccess getDataAccess()
	{
		// Created lazily from the current connection; setServerConnection clears it so that the
		// next call rebuilds it.
		if (dataAccess == null)
			dataAccess = new RMIDataAccess(getServerConnection());
		return dataAccess;
	}
	/**
	 * Returns dbConnection.
	 *
	 * @return LocalDBConns
	 */
	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}
	/**
	 * Sets dbConnection.
	 *
	 * @param dbConnection
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
		// Dropping the old access forces getDataAccess to build a new one for the new connection.
		setDataAccess(null);
	}
	/**
	 * Sets dataAccess.
	 *
	 * @param dataAccess
	     *            The dataAccess to set
	 */
	public void setDataAccess(RMIDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}

	/**
	 * Gibt den (aktiven) Tab-Titel
	 *
	 * @return The active Tabs Title.
	 */
	public String getTitleOfActiveTab()
	{
		// With the single Location tab, this returns that tab's title.
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}


	private JTextField getKomment() {
		return panel.getKomment();
	}


	private JTextField getContact() {
		return panel.getContact();
	}


	private JTextField getDescribe() {
		return panel.getDescribe();
	}


	private JTextField getLocationName() {
		return panel.getLocationName();
	}


	/**
	 * @return the cbParentLocation
	 */
	private SepComboBox<Locations> getCbParentLocation() {
		return panel.getCbParentLocation();
	}

	/** {@inheritDoc} */
	@Override
	public void setLocation(int x, int y) {
		super.setLocation(x, y);
	}

}
