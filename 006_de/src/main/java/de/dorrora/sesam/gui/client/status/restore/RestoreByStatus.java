/*
 * Shows restore results in a status frame: a tree table of restores, a filter panel, a toolbar and
 * a right-click menu with restore actions. customInit configures the filter bar and menu items,
 * then creates the single RestoreByStatusListener that handles toolbar buttons, menu items, table
 * selection and filter bar events. runOnce enables the toolbar buttons and wires the selection and
 * filter bar listeners, so it needs that listener to exist already. getFilter turns the filter
 * panel state into a RestoreResultsFilter, and filterChanged compares two such filters. The mouse
 * and key handlers read the restore id column to fill the property panel.
 */
package de.dorrora.sesam.gui.client.status.restore;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.backups.DownloadLogFilesArchiveAction;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.type.RestoreOptions;
import de.dorrora.sesam.model.type.RestoreType;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.RestoreResultsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.tree.UpdateableTreeTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Strings;

/**
 * Specializes the status frame with String keys, RestoreResults rows and RestoreResultsFilter
 * queries.
 */
public class RestoreByStatus extends ByStatusInternalFrame<String, RestoreResults, RestoreResultsFilter> {


	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * The listener to handle actions according this class
	 */
	private transient RestoreByStatusListener actionListener;

	/**
	 * A popup menu to show up when right clicked on the treeTable
	 */
	private JPopupMenu treeTablePopupMenu;

	/**
	 * Menu item to start an immediate web restore.
	 */
	protected final transient JMenuItem miImmediateStartWeb = UIFactory.createJMenuItem();

	/**
	 * Menu item to start an immediate restore.
	 */
	protected final transient JMenuItem miImmediateStart = UIFactory.createJMenuItem();

	/**
	 * Menu item to open the property dialog.
	 */
	protected final transient JMenuItem miProperties = UIFactory.createJMenuItem();

	/**
	 * Menu item to select the column for the search field.
	 */
	protected final transient JMenuItem miSetSearchField = UIFactory.createJMenuItem();

	/**
	 * Menu item to cancel the selected active restores.
	 */
	protected final transient JMenuItem miCancel = UIFactory.createJMenuItem();

	/**
	 * Menu item to create an download log files archive
	 */
	protected final transient JMenuItem miDownloadLogArchive = UIFactory.createJMenuItem(new DownloadLogFilesArchiveAction(this));

	/**
	 * The mouse listener interested for mouse clicks inside the table.
	 */
	private final transient LocalTableMouseListener localMouseListener = new LocalTableMouseListener();

	/**
	 * Image icon to show with menu items "immediate start".
	 */
	private final ImageIcon immediateIcon = ImageRegistry.getInstance().getImageIcon("start");

	/**
	 * Image icon to show with properties menu item.
	 */
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");

	/**
	 * Image icon to show with menu item to set the search field column.
	 */
	private final ImageIcon filterIcon = ImageRegistry.getInstance().getImageIcon("filter");

	/**
	 * Image icon to show with the cancel menu item.
	 */
	private final ImageIcon cancelIcon = ImageRegistry.getInstance().getImageIcon("cancel");

	/**
	 * Null until getRestoreTreeTableModel first runs, which then keeps and returns this one
	 * instance.
	 */
	private RestoreTreeTableModel restoreTreeTableModel = null;

	/** Creates new form RestoreByStatus */
	public RestoreByStatus(final Window owner, final String profileName) {
		super(owner, TableTypeConstants.TableType.RESTORE, profileName);
	}


	@Override
	protected void customInit() {

		// registerListeners runs last because it creates actionListener, which every registration
		// step inside it passes to components.
		configFilterBar();
		prepareMenuItems();
		registerListeners();
	}

	/**
	 * Prepares the menu items that doesn't change anytime.
	 */
	private void prepareMenuItems() {

		// Both immediate-start items start with the same label; when both appear in the popup, the
		// web item is relabeled there.
		miImmediateStartWeb.setIcon(immediateIcon);
		miImmediateStartWeb.setText(I18n.get("Label.ImmediateStart"));
		miImmediateStart.setIcon(immediateIcon);
		miImmediateStart.setText(I18n.get("Label.ImmediateStart"));
		miProperties.setIcon(detailIcon);
		miProperties.setText(I18n.get("Label.Properties"));
		miSetSearchField.setIcon(filterIcon);
		miSetSearchField.setText(I18n.get("TaskByStatus.ItemSearch"));
		miCancel.setIcon(cancelIcon);
		miCancel.setText(I18n.get("Button.Cancel"));
	}

	/** Configures the filter buttons, corresponding the ico-Status */
	private void configFilterBar() {

		// Only the from/to and state panes stay visible; read check, result types, task names and
		// migration type are hidden for restores.
		this.getTaskPaneFromTo().setVisible(true);
		// with restore_results no selection of result types
		this.getTaskPaneStates().setVisible(true);
		this.getTaskPaneReadCheck().setVisible(false);
		this.getResultTypesPanel().setVisible(false);

		// restore has no task names at the moment
		this.getFilterPanel().getTaskNamesPane().setVisible(false);

		// no migrationTypes at this time
		this.getMigrationTypePane().setVisible(false);
	}

	/**
	 * Registers the listeners that depends on this class as a listener.
	 */
	private void registerPopupListeners() {

		miImmediateStartWeb.addActionListener(actionListener);
		miImmediateStart.addActionListener(actionListener);
		miProperties.addActionListener(actionListener);
		miSetSearchField.addActionListener(actionListener);
		miCancel.addActionListener(actionListener);
	}

	/**
	 * Gets the listener for the restores, pure for easy access.
	 *
	 * @return the listener for restores
	 */
	@Override
	protected ByStatusListener<?> getStatusListener() {
		// Null until registerListeners has run.
		return actionListener;
	}

	/**
	 * Registers the listener interested for user actions.
	 */
	private void registerListeners() {
		// Created before any register call, because each of them hands this field to a component
		// and a null listener would leave that component without a handler.
		this.actionListener = new RestoreByStatusListener(getParentFrame(), this);

		registerActionListener();
		registerLocalMouseListener();
		registerLocalKeyListener();
		registerRefreshButtonListener();
		registerPopupListeners();
	}

	/**
	 * Appends the table mouse listener to the treeTable
	 */
	private void registerLocalMouseListener() {
		getTreeTable().addMouseListener(localMouseListener);
	}

	/**
	 * Appends the actionlistener to the toolbar buttons
	 */
	private void registerActionListener() {
		getToolbar().getButtonShow().addActionListener(actionListener);
		getToolbar().getButtonProperties().addActionListener(actionListener);
		getToolbar().getButtonExpand().addActionListener(actionListener);
		getToolbar().getButtonCollapse().addActionListener(actionListener);
		getToolbar().getButtonHelp().addActionListener(actionListener);
		getToolbar().getButtonExport().addActionListener(actionListener);
		getToolbar().getButtonBreak().addActionListener(actionListener);
		getToolbar().getButtonFilter().addActionListener(actionListener);
		getToolbar().getButtonPrint().addActionListener(actionListener);
	}

	/**
	 * Registers a key listener on the treetable, which fills the property view
	 * if a key (up/down) is hit.
	 */
	private void registerLocalKeyListener() {
		getTreeTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Handled on key release, so the arrow key has already moved the selection and the
				// newly selected row is read.
				if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
					int pos = getTreeTable().getSelectedRow();
					// A negative index means no row is selected.
					if (pos < 0)
						return;
					Row row = getTreeTable().getRowAt(pos);
					if (row == null)
						return;
					// The restore id comes from column 21 (restoreIdCol) and is passed with the
					// "restore_results" type to fill the property panel, just as a single left
					// click does.
					String restoreId = (String) row.getValueAt(RestoreByStatusConstants.restoreIdCol);
					fillPropertyPanelByIconName(restoreId, "restore_results", getServerConnection());

				}
			}
		});
	}

	@Override
	protected void runOnce() {
		// Only show, filter and export are enabled here; the other toolbar buttons keep their
		// current state.
		getToolbar().getButtonShow().setEnabled(true);
		getToolbar().getButtonFilter().setEnabled(true);
		getToolbar().getButtonExport().setEnabled(true);
		setupTreeTable();
		// The filter bar gets the same actionListener, which customInit has to have created
		// already.
		registerFilterBarListeners(actionListener);

		getTreeTable().repaint();
	}

	/**
	 * Sets up the treeTable
	 */
	private void setupTreeTable() {
		// register listener
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		// Selection changes in the tree table are sent to actionListener.
		listSelectionModel.addListSelectionListener(actionListener);
	}

	/**
	 * Returns the start of the day selected in the From combo. With no selection it adds today's
	 * start to the combo and selects it, so later calls find a value; a selected date at 14:30 is
	 * cut back to 00:00 of that day.
	 */
	public Date getFrom() {
		SepDate from;
		// if From is not set, use start of current day
		if (getFilterPanel().getFromToPanel().getFromCB().getSelected() == null) {
			from = new SepDate(HumanDate.getStartOfDay(new Date()));
			getFilterPanel().getFromToPanel().getFromCB().addItem(from);
			getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(from);
		} else {
			from = new SepDate(HumanDate.getStartOfDay(((SepDate) getFilterPanel().getFromToPanel().getFromCB().getSelected()).getDate()));
		}
		return from.getDate();
	}

	@Override
	public RestoreResultsFilter getFilter() {
		
		List<StateType> states = retrieveSelectedStates();

		// selected location to filter by
		Locations selectedLocation = (Locations) getFilterPanel().getFromToPanel().getLocationCB().getSelected();
		// specified client to filter by
		Clients selectedClient = (Clients) getFilterPanel().getFromToPanel().getClientCB().getSelected();
		RestoreResultsFilter filter = new RestoreResultsFilter();
		// A selected client takes precedence and sets a single client id. Otherwise a selected
		// location sets the ids of its clients. With neither, no client restriction is set.
		if( selectedClient != null) {
			filter.setClientId(selectedClient.getId());
		}
		else if( selectedLocation != null ) {
			List<Clients> clients = this.getClientForClientFilter( this.getClientsFromResults() );
		
			// set the ids of all clients of the location
			if( clients != null && !clients.isEmpty() ) {
				List<Long> ids = clients.stream().map(c -> c.getId()).collect(Collectors.toList());
				filter.setClients(!ids.isEmpty() ? ids.toArray(new Long[0]) : null);
			}
		}

		SepDate to = (SepDate) getFilterPanel().getFromToPanel().getToCB().getSelected();
		// A missing To date defaults to the current time and is added and selected in the combo,
		// like the From date.
		if (to == null) {
			to = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getToCB().addItem(to);
			getFilterPanel().getFromToPanel().getToCB().setSelectedItem(to);
		}
		Date toDate = to.getDate();
		// getFrom may also add and select a default in the From combo.
		filter.setSesamDate(getFrom(), toDate);
		// With no state selected the filter gets null rather than an empty array.
		filter.setStates(!states.isEmpty() ? states.toArray(new StateType[0]) : null);
		return filter;
	}

	/**
	 * Reports a change if either filter is null or if client id, client ids, date range, states or
	 * tasks differ. For dates, states and tasks, null and empty arrays count as equal through
	 * ArrayUtils.isEmpty, but clients use Arrays.equals directly, so null and an empty array
	 * differ there. Arrays.equals also depends on order: states [A,B] versus [B,A] count as
	 * changed.
	 */
	@Override
	public boolean filterChanged(RestoreResultsFilter oldFilter, RestoreResultsFilter newFilter) {
		if (oldFilter == null || newFilter == null )
			return true;
		if( oldFilter.getClientId() == null ) {
			if( newFilter.getClientId() != null )
				return true;
		} else {
			if( !oldFilter.getClientId().equals( newFilter.getClientId() ) )
				return true;
		}
		if( !Arrays.equals( oldFilter.getClients(), newFilter.getClients() ) )
			return true;
		if (ArrayUtils.isEmpty( oldFilter.getSesamDate() ) && !ArrayUtils.isEmpty( newFilter.getSesamDate() )
				|| !ArrayUtils.isEmpty( oldFilter.getSesamDate() ) && ArrayUtils.isEmpty( newFilter.getSesamDate() )
				|| !ArrayUtils.isEmpty( oldFilter.getSesamDate() ) && !ArrayUtils.isEmpty( newFilter.getSesamDate() )
						&& !Arrays.equals(oldFilter.getSesamDate(), newFilter.getSesamDate()) )
			return true;
		if (ArrayUtils.isEmpty( oldFilter.getStates() ) && !ArrayUtils.isEmpty( newFilter.getStates() )
				|| !ArrayUtils.isEmpty( oldFilter.getStates() ) && ArrayUtils.isEmpty( newFilter.getStates() )
				|| !ArrayUtils.isEmpty( oldFilter.getStates() ) && !ArrayUtils.isEmpty( newFilter.getStates() )
						&& !Arrays.equals(oldFilter.getStates(), newFilter.getStates()) )
			return true;
		// Task arrays of different length count as changed; for example, 2 tasks versus 3 returns
		// true here.
		if (ArrayUtils.isEmpty( oldFilter.getTasks() ) && !ArrayUtils.isEmpty( newFilter.getTasks() )
				|| !ArrayUtils.isEmpty( oldFilter.getTasks() ) && ArrayUtils.isEmpty( newFilter.getTasks() )
				|| ArrayUtils.getLength(oldFilter.getTasks()) != ArrayUtils.getLength(newFilter.getTasks())) {
			return true;
		}
		// With equal lengths, each old task name must appear among the new task names; only names
		// are compared.
		if( oldFilter.getTasks() != null &&  newFilter.getTasks() != null) {
			for( Tasks at : oldFilter.getTasks() ) {
				boolean found = false;
				for( Tasks bt : newFilter.getTasks() ) {
					if( at.getName().equals( bt.getName() ) ) {
						found = true;
						break;
					}
				}
				if( !found )
					return true;
			}

		}
		// No compared field differs, so the current results can be kept.
		return false;
	}

	/**
	 * Gets the popup on right clicks in treeTable.
	 *
	 * @return the treeTablePopupMenu
	 */
	private JPopupMenu getTreeTablePopupMenu() {
		// Created once and reused; each right click clears it and adds its items again.
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = UIFactory.createJPopupMenu();
		}
		return treeTablePopupMenu;
	}

	/**
	 * Left click fills the property panel, double click opens properties, and right click builds a
	 * popup whose items depend on the clicked row.
	 */
	private class LocalTableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			int rowNumber = getTreeTable().rowAtPoint(p);

			RestoreTreeTableRow row = (RestoreTreeTableRow) getTreeTable().getRowAt(rowNumber);
			// Clicks that yield no row are ignored.
			if (row == null)
				return;

			// if leftclick
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					// Goes through the toolbar properties button, so a double click is handled
					// exactly like pressing that button.
					getToolbar().getButtonProperties().doClick();
				} else {
					String restoreId = (String) row.getValueAt(RestoreByStatusConstants.restoreIdCol);
					fillPropertyPanelByIconName(restoreId, "restore_results", getServerConnection());
				}
			}
			// if rightclick
			else

			if (SwingUtilities.isRightMouseButton(e)) {

				int columnNumber = getTreeTable().columnAtPoint(p);

				// change selection (need for download log archive)
				getTreeTable().changeSelection(rowNumber, columnNumber, false, false);
				// create and show popUpMenu with restore related actions
				getTreeTablePopupMenu().removeAll();
				StateType state = (StateType) row.getValueAt(RestoreByStatusConstants.stateCol);
				// Cancel is offered only for restores in the ACTIVE state.
				if (state == StateType.ACTIVE) {
					getTreeTablePopupMenu().add(miCancel);
					getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				}

				String saveset = (String) row.getValueAt(RestoreByStatusConstants.savesetCol);
				// Check the restore type first
				RestoreOptions rType = new RestoreOptions((String) row.getValueAt(RestoreByStatusConstants.restoreTypeCol));
				boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
				boolean isRestore = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
				// Not possible for savesets starting with "V"
				if (!Strings.CS.startsWith(saveset, "V") && (isAdmin || isRestore)) {

					// Setting 0 adds the standard start only, 1 adds the web start under the plain
					// label, and 2 adds both with the web item relabeled to tell them apart; any
					// other value adds neither.
					switch (DefaultsAccess.getRestoreSettings(getServerConnection())) {

					case 1: // web restore only
						getTreeTablePopupMenu().add(miImmediateStartWeb);
						miImmediateStartWeb.setText(I18n.get("Label.ImmediateStart"));
						break;
					case 2: // both

						getTreeTablePopupMenu().add(miImmediateStart);
						getTreeTablePopupMenu().add(miImmediateStartWeb);
						miImmediateStartWeb.setText(I18n.get("Label.ImmediateStartWeb"));
						break;
					case 0: // standard restore only
						getTreeTablePopupMenu().add(miImmediateStart);
						break;
					default:
						break;
					}

					miImmediateStartWeb.setEnabled(true);
					miImmediateStartWeb.setToolTipText(null);
					miImmediateStart.setEnabled(true);
					miImmediateStart.setToolTipText(null);
				}

				// attach and mount restores can't be started immediately via web
				if (rType.getMode() == RestoreType.ATTACH || rType.getMode() == RestoreType.MOUNT) {
					miImmediateStartWeb.setEnabled(false);
					miImmediateStartWeb.setToolTipText(I18n.get("RestoreByStatus.ToolTip.ImmediateStartNotPossibleForMount"));
					miImmediateStart.setEnabled(true);
					miImmediateStart.setToolTipText(I18n.get("RestoreByStatus.ToolTip.ImmediateStartNotPossibleForMount"));
				} else {
					miImmediateStartWeb.setEnabled(true);
					miImmediateStartWeb.setToolTipText(null);
					miImmediateStart.setEnabled(true);
					miImmediateStart.setToolTipText(null);
				}

				// add properties
				getTreeTablePopupMenu().add(miProperties);

				getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				getTreeTablePopupMenu().add(miSetSearchField);

				// The download action first evaluates the current selection; the item and its
				// separator are added only if the action says it is visible, and its enabled state
				// mirrors the action.
				Action action = miDownloadLogArchive.getAction();
				if (action instanceof AbstractComponentAction) {
					AbstractComponentAction componentAction = (AbstractComponentAction) action;
					componentAction.onSelectionChanged(getTreeTableSelectedObjects());
					if (componentAction.isVisible()) {
						getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
						getTreeTablePopupMenu().add(miDownloadLogArchive);
						miDownloadLogArchive.setEnabled(componentAction.isEnabled());
					}
				}

				// show popup
				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}

	@Override
	public UpdateableTreeTableModel<String, RestoreResults, RestoreDataObject, RestoreResultsFilter, RestoreTreeTableRow> getTreeTableModel() {
		return getRestoreTreeTableModel();
	}

	/**
	 * Column identifiers are set once when the model is created; getTreeTableModel returns this
	 * same instance.
	 */
	public RestoreTreeTableModel getRestoreTreeTableModel() {
		if (restoreTreeTableModel == null) {
			restoreTreeTableModel = new RestoreTreeTableModel(this);
			restoreTreeTableModel.setColumnIdentifiers(getColumnNames());
		}

		return restoreTreeTableModel;
	}

	@Override
	protected void initSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
		super.initSortingColumns(sortingColumns);
		// Adds start time after the inherited sort items, with the ascending flag false so that
		// newest restores come first.
		sortingColumns.add(new ISortableTableModel.SortItem(RestoreByStatusConstants.startTimCol, false));
	}

	@Override
	public DateListCache getSesamDates(boolean ignoreCache) {
		// Dates are taken from restore results; ignoreCache true bypasses the cached list.
		return getDataAccess().getSesamDatesFromRestoreResults(ignoreCache);
	}

	@Override
	public RestoreResultsFilter getEmptyFilter(RestoreResultsFilter filter) {
		// Builds a minimal filter that asks only for these five columns, ordered by the same
		// fields. The date range is copied from the given filter, and with null no date is set.
		RestoreResultsFilter f = new RestoreResultsFilter();
		f.setForceColumns("restore_id,client_id,task,r_task,mtime");
		f.orderBy = "restore_id,client_id,task,r_task,mtime";
		if (filter != null) {
			f.setSesamDate(filter.getSesamDate());
		}
		return f;
	}

	@Override
	protected int getResultCountFilteredByDate(Date start, Date end) {
		// The base result is discarded; the count is computed here from an empty filter restricted
		// to the date range and client.
		super.getResultCountFilteredByDate(start, end);
		RestoreResultsFilter filter = getEmptyFilter(null);
		filter.setSesamDate(start, end);
		// The client restriction uses the client combo's selected item, cast to String, as a name.
		filter.setClientName((String) getFilterPanel().getFromToPanel().getClientCB().getSelectedItem());
		return getTreeTableModel().retrieveFilteredCount(getServerConnection(), filter);
	}
}
