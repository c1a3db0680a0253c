/*
 * Shows a modal dialog that creates or edits a location or, when the data mover group flag is set,
 * a data mover group with a client selection tab instead of the credentials and permissions tabs.
 * The private constructor builds the tabs and listeners, and the public constructor then stores
 * the entities and sets the title. Opening the window loads the parent combobox and the fields and
 * then clears the changed flag. Key, item and credential callbacks set that flag. Apply builds a
 * fresh Locations from the fields, inserts or updates only when the flag is set, then saves ACLs
 * and, for groups, the client relations. Delete either opens a reference dialog or asks for
 * confirmation.
 */
package de.dorrora.sesam.gui.client.topology.dialog;

import com.jidesoft.list.DefaultDualListModel;
import com.jidesoft.list.DualList;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.panel.acl.ACLPanel;
import de.dorrora.sesam.gui.client.panel.acl.IACLPanelContainer;
import de.dorrora.sesam.gui.client.panel.credentials.OsAccessCredentialsPanel;
import de.dorrora.sesam.gui.client.panel.credentials.interfaces.ICredentialsPanelContainer;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.ClientLocationRelations;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.dto.LocationReferenceDto;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.LocationsDao;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.LabelComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Acts as the ACL panel's container through getEntity, getObjectOrigin and isEditable, and hands
 * its button panel to the credentials panel.
 */
public class LocationDialog extends JDialog implements IACLPanelContainer {

	private static final long serialVersionUID = 3557008014198228055L;
	// boolean indicating a data change
	private boolean changed = false;
	// button panel
	private DefaultButtonPanel buttonPanel;
	// tabbed pane
	private final JTabbedPane tabbedPane = UIFactory.createJTabbedPane();
	// combobox model
	private final LabelComboBoxModel<Locations> parentLocationCBModel = new LabelComboBoxModel<>();
	/**
	 * The server connection used to access the data objects. <br>
	 * The connection object is passed to the dialog by the appropriate parent
	 */
	private LocalDBConns connection;
	// panels for the dialog tabs
	private final LocationPanel panel = new LocationPanel();
	/**
	 * Built in a field initializer, so it receives this dialog before the public constructor has
	 * stored the connection, which is passed in later through setConnection.
	 */
	private final ACLPanel aclPanel = new ACLPanel(this);
	/**
	 * Created lazily by getCredentialsPanel, because the constructor needs it before a connection
	 * exists.
	 */
	private OsAccessCredentialsPanel credentialsPanel;
	/**
	 * Null while a new entity is being created; after a successful insert or update it is replaced
	 * by the returned entity, so a second Apply updates instead of inserting again.
	 */
	private Locations location;
	/**
	 * Preselected in the combobox only for plain locations, never for data mover groups.
	 */
	private Locations parentLocation;
	/**
	 * Also used as the title of the duplicate-entry error and tested by windowOpened to decide
	 * focus.
	 */
	private String sTitle;
	/**
	 * Stays true for new entities; fillDialog recomputes it for existing ones, and it drives field
	 * enabling, the delete button and both containers' isEditable.
	 */
	private boolean canWrite = true;
	private boolean dataMoverGroup;
	/**
	 * Set by the dual list's selection listener and cleared by saveClientLocationRelations, which
	 * does nothing while it is false.
	 */
	private boolean changedClientRelations;
	private final DualList clientChooser = new DualList();
	private final ClientDualListModel availableListModel = new ClientDualListModel();
	/**
	 * Only created for data mover groups.
	 */
	private JPanel clientChooserPanel;

	/**
	 * Holds client display labels as plain strings rather than Clients objects, so lookups go by
	 * label and saving resolves labels back through getClientByName.
	 */
	private static class ClientDualListModel extends DefaultDualListModel {

		private static final long serialVersionUID = -1449483908919801857L;

		/**
		 * Linear, case-sensitive scan that returns the first matching index or -1; for labels
		 * ["a","B"] a client labelled "b" gives -1.
		 */
		public int getClientPosition(final Clients client) {
			for (int i = 0; i < getSize(); i++) {
				if (Strings.CS.equals((String)getElementAt(i), client.getDisplayLabel())) {
					return i;
				}
			}
			return -1;
		}

		public void add(Clients client) {
			addElement(client.getDisplayLabel());
		}
	}

	/**
	 * Lets the credentials panel read the dialog's current state; it reads the location field on
	 * each call, so after an insert it sees the saved entity.
	 */
	private class CredentialsPanelContainer implements ICredentialsPanelContainer {

		@Override
		public Window getOwner() {
			return LocationDialog.this;
		}

		@Override
		public IEntity<?> getEntity() {
			// Gives the panel an unsaved empty Locations while no location exists, so it never
			// receives null.
			return location != null ? location : new Locations();
		}

		@Override
		public Object getDataObjectPK() {
			// The key handed out is the text of the name field, not the entity id.
			return LocationDialog.this.panel != null && LocationDialog.this.panel.getLocationName() != null ? LocationDialog.this.panel.getLocationName().getText() : null;
		}

		@Override
		public DefaultButtonPanel getButtonPanel() {
			return LocationDialog.this.getButtonPanel();
		}

		@Override
		public boolean isEditable() {
			return canWrite;
		}

		@Override
		public String getStoreNameSuggestion() {
			return null;
		}

		@Override
		public String getPathSuggestion() {
			return null;
		}

		@Override
		public void onSelectedCredentialsSetChanged() {
			// Forces the next Apply to save even when no field was typed in.
			changed = true;
		}

		@Override
		public boolean onSelectedCredentialsSetPreDelete() {
			// Deletion stays allowed when data access, the panel or a selected id is missing, and
			// also when the reference check throws.
			boolean canDelete = true;

			if (getDataAccess() != null && getCredentialsPanel() != null && getCredentialsPanel().getSelectedCredentialsId() != null) {
				// check usage of osCredentialsId
				try {
					canDelete = !getDataAccess().getCredentialsDao().isReferenced(getCredentialsPanel().getSelectedCredentialsId(), location);
				} catch (ServiceException e) {
					// ignore exception
				}
				// When deletion is allowed, each of the location's two credential ids that equals
				// the selected set is cleared and the location is written at once, apart from
				// Apply; a failing update is ignored and deletion still goes ahead.
				if (canDelete && location != null && (location.getCredentialId() != null || location.getOsCredentialId() != null)) {
					if (getCredentialsPanel().getSelectedCredentialsId().equals(location.getCredentialId())) {
						location.setCredentialId(null);
					}
					if (getCredentialsPanel().getSelectedCredentialsId().equals(location.getOsCredentialId())) {
						location.setOsCredentialId(null);
					}
					try {
						getDataAccess().getLocationsDao().update(location);
					} catch (ServiceException e) {
						// ignore
					}
				}
			}
			return canDelete;
		}

	}

	/**
	 * Builds only the UI; it reads the parameter because the dataMoverGroup field is not assigned
	 * until the public constructor runs.
	 */
	private LocationDialog(final Window parent, final boolean dataMoverGroup) {
		super(parent);
		setModal(true);
		setMinimumSize(UIFactory.verifyDimension(new Dimension(520, 420)));
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(tabbedPane);
		panel.getCbParentLocation().setModel(parentLocationCBModel);
		// Data mover groups have no parent, so the parent label and combobox are hidden.
		if (dataMoverGroup) {
			panel.getLabelStandort().setVisible(false);
			panel.getCbParentLocation().setVisible(false);
		}
		// The tab title key becomes "Label.DataMoverGroup" or "Label.Location".
		tabbedPane.addTab(I18n.get("Label." + (dataMoverGroup ? "DataMoverGroup" : "Location")), panel);
		if (!dataMoverGroup) {
			// First call creates the credentials panel; its container reads location lazily, so
			// the still-null field here does no harm.
			tabbedPane.addTab(I18n.get("Label.OsAccess"), getCredentialsPanel());
			tabbedPane.addTab(I18n.get("Label.Permissions"), aclPanel);
		} else {
			TitledBorder border = BorderFactory.createTitledBorder(I18n.get("LocationDialog.Border.ClientSelection"));
			border.setTitleJustification(TitledBorder.CENTER);
			clientChooser.setModel(availableListModel);
			clientChooser.setBorder(border);
			clientChooserPanel = UIFactory.createJPanel();
			clientChooserPanel.setLayout(new BorderLayout());
			clientChooserPanel.add(clientChooser);
			tabbedPane.addTab(I18n.get("Label.Clients"), clientChooserPanel);

			// Any selection change in the dual list marks the relations for saving on the next
			// Apply.
			availableListModel.addListSelectionListener(e -> {
				changedClientRelations = true;
			});
		}
		tabbedPane.setSelectedComponent(panel);
		this.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		// connect listener's
		SymAction lSymAction = new SymAction();
		getButtonPanel().getButtonOk().addActionListener(lSymAction);
		getButtonPanel().getButtonApply().addActionListener(lSymAction);
		getButtonPanel().getButtonDelete().addActionListener(lSymAction);
		getButtonPanel().getButtonCancel().addActionListener(lSymAction);
		// Typing in any of the five fields marks the dialog as changed.
		SymKey aSymKey = new SymKey();
		panel.getLocationName().addKeyListener(aSymKey);
		panel.getCbParentLocation().addKeyListener(aSymKey);
		panel.getDescribe().addKeyListener(aSymKey);
		panel.getContact().addKeyListener(aSymKey);
		panel.getComment().addKeyListener(aSymKey);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymItem aSymItem = new SymItem();
		panel.getCbParentLocation().addItemListener(aSymItem);
		// Delete is disabled while the permissions tab is showing; on other tabs it follows
		// canWrite.
		tabbedPane.addChangeListener(e -> {
			if (tabbedPane.getSelectedComponent() instanceof ACLPanel) {
				getButtonPanel().getButtonDelete().setEnabled(false);
			} else {
				getButtonPanel().getButtonDelete().setEnabled(canWrite);
			}
		});

		// Restores the bounds stored by doDisposeAction, or centers the dialog when none are
		// stored.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
	}

	/**
	 * Create a location dialog
	 *
	 * @param parent the parent window
	 * @param parentLocation the parent location
	 * @param location the location
	 * @param connection active connection
	 * @param dataMoverGroup DMGs will be created if this flag is set
	 */
	public LocationDialog(final Window parent, final Locations parentLocation, final Locations location, final LocalDBConns connection, final boolean dataMoverGroup) {
		// UI is built first; fields and the combobox are filled only when the window opens.
		this(parent, dataMoverGroup);
		this.parentLocation = parentLocation;
		this.location = location;
		this.dataMoverGroup = dataMoverGroup;

		// Checked only when assertions are enabled.
		assert connection != null;
		this.connection = connection;
		// Both panels get the connection here, before windowOpened fills them.
		getCredentialsPanel().setConnection(connection);
		aclPanel.setConnection(connection);

		// A new entity has nothing to delete; a parent given for a plain location yields the "new
		// sublocation" title naming that parent.
		if (location == null) {
			getButtonPanel().getButtonDelete().setVisible(false);
			if (parentLocation != null && !dataMoverGroup) {
				sTitle = I18n.get("LocationDialog.Title.NewSublocation", parentLocation.getDisplayLabel());
			} else {
				sTitle = I18n.get("LocationDialog.Title.New" + (dataMoverGroup ? "DataMoverGroup" : "Location"));
			}
		} else {
			// In master mode the title message gets 1 and the server name as extra arguments,
			// otherwise only 0.
			if (ServerConnectionManager.isMasterMode()) {
				sTitle = I18n.get("LocationDialog.Title." + (dataMoverGroup ? "DataMoverGroup" : "Location"), location.getDisplayLabel(), 1, connection.getServerName());
			} else {
				sTitle = I18n.get("LocationDialog.Title." + (dataMoverGroup ? "DataMoverGroup" : "Location"), location.getDisplayLabel(), 0);
			}
		}
		setTitle(sTitle);

		// hide acl panel for new locations, disabled GUI ACLs or missing superuser permissions
		if (location == null || !connection.getAccess().getSystemSettings().getEnableGuiACL() || LocalGuiSettings.get().hasNotPermissionType(SepPermissionType.SUPER_USER)) {
			tabbedPane.remove(aclPanel);
		}
	}

	@Override
	public DefaultButtonPanel getButtonPanel() {
		// Built once on first use; administrators get four buttons, everyone else only cancel.
		if (buttonPanel == null) {
			int[] buttons;
			if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
				// OK, apply, delete, cancel
				buttons = new int[] { 4, 1, 2, 5 };
			} else {
				// cancel
				buttons = new int[] { 5 };
			}

			buttonPanel = new DefaultButtonPanel(buttons);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		}
		return buttonPanel;
	}

	/**
	 * Rebuilds the parent choices: all locations except the edited one and its descendants, sorted
	 * by display label, followed by a blank deselect entry.
	 */
	private void fillComboboxes() {
		parentLocationCBModel.clear();
		List<Locations> locations = getDataAccess().getAllLocations();
		if (CollectionUtils.isNotEmpty(locations)) {
			// filter list
			locations = locations.stream().filter(l -> {
				boolean include = true;
				if (location != null && location.getId() != null) {
					// Walks from the candidate up through its ancestors, fetching each one, and
					// excludes the candidate if the edited id appears; it stops at a null or
					// negative parent id or a missing ancestor. With edited id 5, candidate 9
					// whose parent 7 has parent 5 is excluded, while a candidate with no parent is
					// kept.
					for (Long parentId = l.getParentId(); parentId != null && parentId >= 0L; parentId = l != null ? l.getParentId() : null) {
						if (location.getId().equals(parentId)) {
							include = false;
							break;
						}
						l = getDataAccess().getLocation(parentId);
					}
				}
				return include;
			}).sorted(Locations.sorterByDisplayLabel()).toList();

		}
		parentLocationCBModel.setItems(locations);
		if (location != null) {
			// The edited location is not its own descendant, so the filter keeps it and it is
			// removed here.
			parentLocationCBModel.removeElement(location);
		}
		// The empty Locations with an empty label is what apply treats as "no parent".
		parentLocationCBModel.addDeselectEntry(new Locations(), "");
	}

	/**
	 * Runs on window open after fillComboboxes. Administrators get canWrite from the ACL DAO with
	 * this dialog's origin, other users get false, and a failing check keeps the previous value.
	 */
	void fillDialog() {
		if (location != null) {
			try {
				if (LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN)) {
					canWrite = getDataAccess().getAclsDao().canWrite(location, getObjectOrigin());
				} else {
					canWrite = false;
				}
			} catch (ServiceException e) {
				// ignore
			}
			// Every field, its label and the OK, Apply and Delete buttons follow canWrite.
			panel.getLabelName().setEnabled(canWrite);
			panel.getLocationName().setEnabled(canWrite);
			panel.getLabelStandort().setEnabled(canWrite);
			panel.getCbParentLocation().setEnabled(canWrite);
			panel.getLabelBeschreibung().setEnabled(canWrite);
			panel.getDescribe().setEnabled(canWrite);
			panel.getLabelKontakt().setEnabled(canWrite);
			panel.getContact().setEnabled(canWrite);
			panel.getLabelNotizen().setEnabled(canWrite);
			panel.getComment().setEnabled(canWrite);
			getButtonPanel().getButtonOk().setEnabled(canWrite);
			getButtonPanel().getButtonApply().setEnabled(canWrite);
			getButtonPanel().getButtonDelete().setEnabled(canWrite);
			// Fill dialog with location data
			panel.getLocationName().setText(location.getName());
			panel.getDescribe().setText(location.getDescribe());
			panel.getContact().setText(location.getContact());
			panel.getComment().setText(location.getUsercomment());

			aclPanel.fillPanel();
		}

		// Filled for new and existing entities; only existing ones preselect their stored OS
		// credential id.
		getCredentialsPanel().fillPanel();

		if (location != null) {
			getCredentialsPanel().selectCredentialsById(location.getOsCredentialId());
		}
		// Selecting an item fires SymItem and sets changed, which windowOpened clears afterwards.
		if (parentLocation != null && !dataMoverGroup) {
			parentLocationCBModel.setSelectedItem(parentLocation);
		} else {
			parentLocationCBModel.setSelectedItem(parentLocationCBModel.getDeselectedItem());
		}
		// Lists every client by label, then selects those already related to the group, taken in
		// their stored order.
		if (dataMoverGroup) {
			// fill client list
			List<Clients> candidates = getDataAccess().getAllClients();
			if (CollectionUtils.isNotEmpty(candidates)) {
				candidates.forEach(availableListModel::add);
			}
			// select the clients already assigned
			if (location != null) {
				List<ClientLocationRelations> relations = getDataAccess().getClientLocationRelationsByLocation(location.getId());
				if (CollectionUtils.isNotEmpty(relations)) {
					relations.sort(ClientLocationRelations.sorterByOrder());
					for (ClientLocationRelations r : relations) {
						Clients c = getDataAccess().getClient(r.getClientId());
						if (c != null) {
							int pos = availableListModel.getClientPosition(c);
							availableListModel.addSelectionInterval(pos, pos);
						}
					}
				}
			}
		}

	}

	/**
	 * Matches the event source against each button in turn.
	 */
	class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(final java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (LocationDialog.this.getButtonPanel().getButtonOk().equals(object)) {
				LocationDialog.this.ok_actionPerformed(event);
			} else if (LocationDialog.this.getButtonPanel().getButtonApply().equals(object)) {
				LocationDialog.this.apply_actionPerformed(event);
			} else if (LocationDialog.this.getButtonPanel().getButtonDelete().equals(object)) {
				LocationDialog.this.delete_actionPerformed(event);
			} else if (LocationDialog.this.getButtonPanel().getButtonCancel().equals(object)) {
				LocationDialog.this.cancel_actionPerformed(event);
			}
		}
	}

	/**
	 * Closes only when apply reports success, so a duplicate name keeps the dialog open.
	 */
	void ok_actionPerformed(final java.awt.event.ActionEvent event) {
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean success = apply_actionPerformed(event);
		getButtonPanel().getButtonOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (success) {
			doDisposeAction();
		}
	}

	/**
	 * Builds a new Locations from the fields and keeps only the id from the edited entity, so a
	 * null id means insert and any other id means update. Returns false only for
	 * OperationNotPossibleException; other service errors are reported and true is returned, so OK
	 * still closes.
	 */
	boolean apply_actionPerformed(final java.awt.event.ActionEvent event) {
		getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Locations location = new Locations();
		if (this.location != null) {
			location.setId(this.location.getId());
		}
		// Groups are stored with type SECONDARY; plain locations get no type.
		location.setLocationType(dataMoverGroup ? LocationType.SECONDARY : null);
		String name = StringControl.standardStringFilter(panel.getLocationName().getText());
		location.setName(name);

		// Blank text is stored as null, other text trimmed: "  x " becomes "x", "   " becomes
		// null.
		if (StringUtils.isBlank(panel.getDescribe().getText())) {
			location.setDescribe(null);
		} else {
			location.setDescribe(panel.getDescribe().getText().trim());
		}
		if (StringUtils.isBlank(panel.getContact().getText())) {
			location.setContact(null);
		} else {
			location.setContact(panel.getContact().getText().trim());
		}
		if (StringUtils.isBlank(panel.getComment().getText())) {
			location.setUsercomment(null);
		} else {
			location.setUsercomment(panel.getComment().getText().trim());
		}
		// The deselect entry, or no selection, means no parent id.
		if (parentLocationCBModel.getSelectedItem() != null && !parentLocationCBModel.getSelectedItem().equals(parentLocationCBModel.getDeselectedItem())) {
			location.setParentId(parentLocationCBModel.getSelectedItem().getId());
		} else {
			location.setParentId(null);
		}
		// The credentials panel copies its choice into the new object and reports whether it
		// differs from the old one; ORing keeps a change recorded earlier.
		changed |= getCredentialsPanel().fillModel(location, this.location);

		try {
			// when changes were made, save location data
			if (changed) {
				if (location.getId() == null) {
					this.location = getDataAccess().insertLocation(location);
				} else {
					this.location = getDataAccess().updateLocation(location);
				}
				changed = false;
				// make sure that tree is updated
				CenterArea.getInstance().refreshTreeOfActiveTab();
			}
			// ACLs and client relations are saved on every Apply whether or not the location
			// changed; relations come after the location write, so a new group already has an id.
			aclPanel.save();
			if (dataMoverGroup) {
				saveClientLocationRelations(event);
			}
		} catch (ServiceException e) {
			// A duplicate name shows a message, puts focus back on the name field and returns
			// false.
			if (e instanceof OperationNotPossibleException) {
				if (e.getLogMessage() == OperationNotPossibleException.ONPMessage.DUPLICATE_ENTRY) {
					String title = sTitle;
					String message = I18n.get("LocationDialog.Message.LocationDuplicateEntry");
					JXOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
					panel.getLocationName().requestFocus();
					return false;
				}
				ExceptionHandler.handleException(e);
				return false;
			} else {
				ExceptionHandler.handleException(e);
			}
		}
		getButtonPanel().getButtonApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Does nothing unless the selection changed. It deletes all existing relations of the location
	 * and persists one per selected label, numbering them 0, 1, 2 in selection order; selected
	 * ["b","a"] gives b order 0 and a order 1. Labels that resolve to no client are skipped, and
	 * the flag is cleared before any call so a failure leaves it cleared.
	 */
	private void saveClientLocationRelations(final java.awt.event.ActionEvent event) throws ServiceException {
		if (!changedClientRelations) {
			return;
		}
		changedClientRelations = false;
		Object[] selItems = clientChooser.getSelectedValues();
		if (location != null && location.getId() != null) {
			// delete existing relations
			getDataAccess().getClientLocationRelationsDao().removeByLocation(location.getId());
		}
		if (ArrayUtils.isNotEmpty(selItems)) {
			// add new relations from selection
			long order = 0L;
			for (Object item : selItems) {
				if (item instanceof String name) {
					Clients candidate = getDataAccess().getClientByName(name);
					if (candidate != null) {
						ClientLocationRelations r = new ClientLocationRelations();
						r.setLocationId(location.getId());
						r.setClientId(candidate.getId());
						r.setClientOrder(order++);
						getDataAccess().getClientLocationRelationsDao().persist(r);
					}
				}
			}
		}
	}

	void delete_actionPerformed(final java.awt.event.ActionEvent event) {
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The delete button is hidden for new entities, so location is set here.
		LocationReferenceDto references = getDataAccess().getLocationReferences(location.getId());
		if (references != null) {
			// When references exist, the reference dialog takes over and this dialog stays open.
			LocationDelDialog locDelDlg = new LocationDelDialog(this, location.getName(), references, connection);
			locDelDlg.setVisible(true);
		} else { // no references
			Object[] options = { I18n.get("Label.Yes"), I18n.get("Label.No") };
			// "No" is the default choice; index 0, "Yes", maps to YES_OPTION.
			int n = JXOptionPane.showOptionDialog(this, I18n.get("LocationDialog.Dialog.DoYouReallyWantToDeleteThisLocation"), I18n.get("LocationDialog.Dialog.LocationDelete", location.getName()),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

			if (n == JOptionPane.YES_OPTION) {
				try {
					getDataAccess().getLocationsDao().remove(location.getId());
					// make sure that tree is updated
					CenterArea.getInstance().refreshTreeOfActiveTab();
				} catch (ServiceException e) {
					ExceptionHandler.handleException(e);
				}

			}
			// Closes after the prompt whatever the answer.
			doDisposeAction();
		}
		getButtonPanel().getButtonDelete().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void cancel_actionPerformed(final java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Dispatches typed keys by source field.
	 */
	class SymKey extends KeyAdapter {
		@Override
		public void keyTyped(final java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (LocationDialog.this.panel.getLocationName().equals(object)) {
				LocationDialog.this.actLocationName_keyTyped(event);
			} else if (LocationDialog.this.panel.getCbParentLocation().equals(object)) {
				LocationDialog.this.standort_keyTyped(event);
			} else if (LocationDialog.this.panel.getDescribe().equals(object)) {
				LocationDialog.this.describe_keyTyped(event);
			} else if (LocationDialog.this.panel.getContact().equals(object)) {
				LocationDialog.this.contact_keyTyped(event);
			} else if (LocationDialog.this.panel.getComment().equals(object)) {
				LocationDialog.this.komment_keyTyped(event);
			}
		}
	}

	/**
	 * Counts the text before the typed character is added, so a key is consumed when
	 * umlautStringControl flags it or the field already holds exactly 28 characters; any other key
	 * marks a change.
	 */
	void actLocationName_keyTyped(final KeyEvent event) {
		int i = panel.getLocationName().getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.umlautStringControl(c);
		if (invalidChar || i == 28) {
			event.consume();
		} else {
			changed = true;
		}
	}

	/**
	 * Each typed key counts as a change, even one that leaves the text the same.
	 */
	void standort_keyTyped(final java.awt.event.KeyEvent event) {
		changed = true;
	}

	void describe_keyTyped(final java.awt.event.KeyEvent event) {
		changed = true;
	}

	void contact_keyTyped(final java.awt.event.KeyEvent event) {
		changed = true;
	}

	void komment_keyTyped(final java.awt.event.KeyEvent event) {
		changed = true;
	}

	/**
	 * Forwards open and close events only when they come from this dialog.
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		@Override
		public void windowOpened(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LocationDialog.this)
				LocationDialog.this.locationDialog_windowOpened(event);
		}

		@Override
		public void windowClosing(final java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == LocationDialog.this)
				LocationDialog.this.locationDialog_windowClosing(event);
		}
	}

	/**
	 * Credentials open action first, then the combobox, then the fields; changed is cleared last
	 * because the filling itself fires SymItem and sets it.
	 */
	void locationDialog_windowOpened(final java.awt.event.WindowEvent event) {
		getCredentialsPanel().doOpenAction(event);
		fillComboboxes();
		fillDialog();
		// A title that starts with the localized "Button.New" text marks a new entity and gets
		// focus on the name field; others focus cancel.
		if (sTitle.startsWith(I18n.get("Button.New"))) {
			panel.getLocationName().requestFocus();
		} else {
			getButtonPanel().getButtonCancel().requestFocus();
		}
		changed = false;
	}

	void locationDialog_windowClosing(final java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * Stores the bounds that the constructor restores through Placer.retrieveBounds before
	 * disposing.
	 */
	private void doDisposeAction() {
		Placer.saveBounds(this);
		dispose();
	}

	/**
	 * Only selections count as a change, not deselections.
	 */
	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(final java.awt.event.ItemEvent event) {
			if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED)
				LocationDialog.this.changed = true;
		}
	}

	/**
	 * Every server call in the dialog goes through the connection's access object.
	 */
	public RMIDataAccess getDataAccess() {
		return connection.getAccess();
	}

	public LocalDBConns getServerConnection() {
		return connection;
	}

	public void setServerConnection(final LocalDBConns dbConnection) {
		this.connection = dbConnection;
	}

	/**
	 * Returns the title of the active tab
	 *
	 * @return String
	 */
	public String getTitleOfActiveTab() {
		// Returns the title of the tab currently selected.
		return tabbedPane.getTitleAt(tabbedPane.getSelectedIndex());
	}

	/**
	 * Creates the panel on first call with a fresh container.
	 */
	private OsAccessCredentialsPanel getCredentialsPanel() {
		if (credentialsPanel == null) {
			credentialsPanel = new OsAccessCredentialsPanel(new CredentialsPanelContainer());
		}
		return credentialsPanel;
	}

	@Override
	public IEntity<?> getEntity() {
		// The ACL tab is kept only for existing locations; the assert runs only with assertions
		// enabled.
		assert location != null;
		return location;
	}

	@Override
	public String getObjectOrigin() {
		// The simple class name "LocationsDao", also passed to the write check in fillDialog.
		return LocationsDao.class.getSimpleName();
	}

	@Override
	public boolean isEditable() {
		// Reports the canWrite value that fillDialog computed.
		return canWrite;
	}
}
