/*
 * Shows backup, media, migration, replication, restore and other results in a filterable tree
 * table inside an internal frame. Setup hooks run in order: customInit configures the filter
 * panels and menu items, then creates one ResultByStatusListener and wires it to the toolbar, the
 * popup items and, in runOnce, the table selection and filter bar. getFilter turns the panel state
 * into an AllResultsFilter, and filterChanged compares two such filters. Mouse clicks and arrow
 * keys on the table refresh the property panel for the chosen row, and a right click opens a
 * context menu.
 */
package de.dorrora.sesam.gui.client.status.result;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.ArrayUtils;

public class ResultByStatus extends ByStatusInternalFrame<String, AllResults, AllResultsFilter> {

	private static final long serialVersionUID = 563110876694190817L;

	/**
	 * Stays null until registerListeners runs from customInit, so getStatusListener returns null
	 * before that point.
	 */
	private ResultByStatusListener listener = null;

	/**
	 * Built lazily by getTreeTablePopupMenu and reused; its items are cleared and added again on
	 * each right click.
	 */
	private JPopupMenu treeTablePopupMenu;
	/**
	 * These three items are shared across popups; their icons and texts are set in customInit and
	 * their action listener in registerPopupListeners.
	 */
	protected JMenuItem miResults = UIFactory.createJMenuItem();
	protected JMenuItem miProperties = UIFactory.createJMenuItem();
	protected JMenuItem miSetSearchField = UIFactory.createJMenuItem();
	private final LocalTableMouseListener localMouseListener = new LocalTableMouseListener();

	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon filterIcon = ImageRegistry.getInstance().getImageIcon("filter");
	private final ImageIcon showResultsIcon = ImageRegistry.getInstance().getImageIcon("refresh");

	/**
	 * Created on first call to getTreeTableModel and kept for the frame's lifetime.
	 */
	private ResultTreeTableModel resultTreeTableModel = null;

	public ResultByStatus(Window owner, String profileName) {
		super(owner, TableTypeConstants.TableType.ALL_RESULTS, profileName);
	}

	@Override
	protected void customInit() {
		// Shows the panels that apply to results and hides those that apply only to other table
		// types.
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);
		// hide readCheck panel
		getTaskPaneReadCheck().setVisible(false);
		getResultTypesPanel().setVisible(true);
		// hide panels that are not available for results
		getFilterPanel().getTaskNamesPane().setVisible(false);
		getFilterPanel().getPanelMigrationType().setVisible(false);

		// set text for checkbox panel
		getCheckboxPanel().setNotRestorableBorderTitleToFailed();

		// show VE panel
		getPanelResultTypesVE().getPanelSelectVE().setVisible(true);
		// hide external checkbox
		getPanelResultTypesVE().getCbExternal().setVisible(false);

		miProperties.setIcon(detailIcon);
		miProperties.setText(I18n.get("Label.Properties"));
		miSetSearchField.setIcon(filterIcon);
		miSetSearchField.setText(I18n.get("TaskByStatus.ItemSearch"));
		miResults.setIcon(showResultsIcon);
		miResults.setText(I18n.get("TaskGroups.ItemResults"));

		// Runs after the menu items are configured, so the popup items already have their final
		// icons and texts when the listener is attached.
		registerListeners();
	}

	/**
	 * Relies on listener already being set, so it is only called from registerListeners after the
	 * listener has been created.
	 */
	private void registerPopupListeners() {
		miProperties.addActionListener(listener);
		miSetSearchField.addActionListener(listener);
		miResults.addActionListener(listener);
	}

	@Override
	protected ByStatusListener<?> getStatusListener() {
		return listener;
	}

	private void registerListeners() {
		// The one listener instance handles the toolbar buttons, popup items, table selection and
		// filter bar events.
		listener = new ResultByStatusListener(getParentFrame(), this);
		getToolbar().getButtonShow().addActionListener(listener);
		getToolbar().getButtonProperties().addActionListener(listener);
		getToolbar().getButtonHelp().addActionListener(listener);
		getToolbar().getButtonExport().addActionListener(listener);
		getToolbar().getButtonBreak().addActionListener(listener);
		getToolbar().getButtonFilter().addActionListener(listener);
		getToolbar().getButtonExpand().addActionListener(listener);
		getToolbar().getButtonCollapse().addActionListener(listener);
		getToolbar().getButtonPrint().addActionListener(listener);
		this.registerLocalKeyListener();
		this.registerRefreshButtonListener();
		this.registerPopupListeners();
		getTreeTable().addMouseListener(localMouseListener);
	}

	private void registerLocalKeyListener() {
		getTreeTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_UP|| e.getKeyCode() == KeyEvent.VK_DOWN) {
					int row = getTreeTable().getSelectedRow();
					fillPropertyPanel(row);
				}
			}
		});
	}

	@Override
	protected void runOnce() {
		getToolbar().getButtonShow().setEnabled(true);
		getToolbar().getButtonFilter().setEnabled(true);
		getToolbar().getButtonExport().setEnabled(true);
		setupTreeTable();
		this.registerFilterBarListeners(listener);
		getTreeTable().repaint();
	}

	@Override
	public DateListCache getSesamDates(boolean ignoreCache) {
		return getDataAccess().getSesamDatesFromAllResults(ignoreCache);
	}

	/**
	 * If no from date is selected, today's date is created, added to the combo box and selected,
	 * so later calls return that same entry.
	 */
	public Date getFrom() {
		SepDate from = (SepDate) getFilterPanel().getFromToPanel().getFromCB().getSelected();
		if (from == null) {
			from = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getFromCB().addItem(from);
			getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(from);
		}
		return from.getDate();
	}

	@Override
	public AllResultsFilter getFilter() {
		List<AllResultsFlag> fdiTypes = retrieveSelectedFdiTypes();
		Locations selectedLocation = (Locations) getFilterPanel().getFromToPanel().getLocationCB()
				.getSelected();
		Clients selectedClient = (Clients) getFilterPanel().getFromToPanel().getClientCB()
				.getSelected();


		List<StateType> states = retrieveSelectedStates();
		// Media results use their own state values, so each selected StateType is expanded into
		// matching MediaResultState values. For example, SUCCESSFUL plus INFO gives OK, WARNING,
		// UNREAD and NON_REQUESTED.
		List<MediaResultState> mediaStates = new ArrayList<>();

		for(StateType t : states) {
			switch (t) {
			case SUCCESSFUL:
				mediaStates.add(MediaResultState.OK);
				break;
			case INFO:
				mediaStates.add(MediaResultState.WARNING);
				mediaStates.add(MediaResultState.UNREAD);
				mediaStates.add(MediaResultState.NON_REQUESTED);
				break;
			case ACTIVE:
				mediaStates.add(MediaResultState.ACTIVE);
				break;
			case IN_QUEUE:
				mediaStates.add(MediaResultState.QUEUED);
				break;
			case ERROR:
				// Picks every media state whose name starts with ERROR_ or contains FAILED, then
				// adds PAST_DUE and TIMEOUT, so one ERROR selection covers all failure kinds.
				for(MediaResultState m : MediaResultState.values()) {
					// ERROR_*
					if(m.name().startsWith("ERROR_")  || m.name().contains("FAILED")) {
						mediaStates.add(m);
					}
				}

				mediaStates.add(MediaResultState.PAST_DUE);
				mediaStates.add(MediaResultState.TIMEOUT);
				break;
			case NONE_SELECTED:
				mediaStates.add(MediaResultState.NONE_SELECTED);
			default:
				break;
			}
		}

		// With no state selected, NONE_SELECTED is sent instead of an empty list.
		if(mediaStates.isEmpty()) {
			mediaStates.add(MediaResultState.NONE_SELECTED);
		}
		AllResultsFilter filter = new AllResultsFilter();

		// A selected client takes precedence over a location. A location only expands to client
		// ids, and if it yields no clients, no client restriction is set.
		if (selectedClient != null) {
			filter.setClientNames(new String[] { selectedClient.getName() });
		} else if (selectedLocation != null) {
			// A client id list is only set when the lookup returns at least one client; otherwise
			// the filter has no client restriction.
			List<Clients> clients = getClientForClientFilter(getClientsFromResults());
			if(clients != null && !clients.isEmpty()) {
				List<Long> ids = clients.stream().map(c -> c.getId()).collect(Collectors.toList());
				filter.setClients(!ids.isEmpty() ? ids.toArray(new Long[ids.size()]) : null);
			}
		}

		SepDate to = (SepDate)getFilterPanel().getFromToPanel().getToCB().getSelected();

		// Same fallback as getFrom: a missing to date becomes today and is selected in the combo
		// box.
		if (to == null) {
			to = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getToCB().addItem(to);
			getFilterPanel().getFromToPanel().getToCB().setSelectedItem(to);
		}
		Date toDate = to.getDate();

		// The date range is inclusive of both picks; getFrom applies its own today fallback for
		// the start.
		filter.setSesamDate(getFrom(), toDate);
		filter.setFdiTypes(!fdiTypes.isEmpty() ? fdiTypes.toArray(new AllResultsFlag[fdiTypes.size()])
				: null);
		filter.setStates(!states.isEmpty() ? states.toArray(new StateType[states.size()]) : null);
		filter.setMediaStates(!mediaStates.isEmpty() ? mediaStates.toArray(new MediaResultState[mediaStates.size()]) : null);

		return filter;
	}

	@Override
	public boolean filterChanged(AllResultsFilter a, AllResultsFilter b) {
		if (a == null || b == null) {
			return true;
		}

		if (!Arrays.equals(a.getClientNames(), b.getClientNames())) {
			return true;
		}

		if (!Arrays.equals(a.getClients(), b.getClients())) {
			return true;
		}

		if ((ArrayUtils.isEmpty(a.getFdiTypes()) && !ArrayUtils.isEmpty(b.getFdiTypes())) ||
				(!ArrayUtils.isEmpty(a.getFdiTypes()) && ArrayUtils.isEmpty(b.getFdiTypes())) ||
				(!ArrayUtils.isEmpty(a.getFdiTypes()) && !ArrayUtils.isEmpty(b.getFdiTypes()) &&
						!Arrays.equals(a.getFdiTypes(), b.getFdiTypes()))
				) {
			return true;
		}
		if (!Objects.equals(a.getHideParentMigrations(), b.getHideParentMigrations())) {
			return true;
		}
		if ((ArrayUtils.isEmpty(a.getSesamDate()) && !ArrayUtils.isEmpty(b.getSesamDate())) ||
				(!ArrayUtils.isEmpty(a.getSesamDate()) && ArrayUtils.isEmpty(b.getSesamDate())) ||
				(!ArrayUtils.isEmpty(a.getSesamDate()) && !ArrayUtils.isEmpty(b.getSesamDate()) &&
						!Arrays.equals(a.getSesamDate(), b.getSesamDate()))) {
			return true;
		}
		if ((ArrayUtils.isEmpty(a.getStates()) && !ArrayUtils.isEmpty(b.getStates())) ||
				(!ArrayUtils.isEmpty(a.getStates()) && ArrayUtils.isEmpty(b.getStates())) ||
				(!ArrayUtils.isEmpty(a.getStates()) && !ArrayUtils.isEmpty(b.getStates()) &&
						!Arrays.equals(a.getStates(), b.getStates()))
				) {
			return true;
		}
		return false;
	}

	/**
	 * The Full, Diff, Inc and Copy boxes apply to both Backup and Group. For example, with Backup,
	 * Group and Full checked, two flags result: plain FULL and group-enabled FULL. Media actions
	 * add both MEDIA and MEDIA_RESULTS flags. With nothing checked, the single flag NONE_SELECTED
	 * is returned.
	 */
	protected List<AllResultsFlag> retrieveSelectedFdiTypes() {
		List<AllResultsFlag> v = new ArrayList<>();
		if (getPanelResultTypesVE().getCbBackup().isSelected()) {
			if (getPanelResultTypesVE().getCbFull().isSelected())
				v.add(new AllResultsFlag(AllResultsType.FULL));
			if (getPanelResultTypesVE().getCbDiff().isSelected())
				v.add(new AllResultsFlag(AllResultsType.DIFF));
			if (getPanelResultTypesVE().getCbInc().isSelected())
				v.add(new AllResultsFlag(AllResultsType.INCR));
			if (getPanelResultTypesVE().getCbCopy().isSelected())
				v.add(new AllResultsFlag(AllResultsType.COPY));
		}
		if (getPanelResultTypesVE().getCbGroup().isSelected()) {
			if (getPanelResultTypesVE().getCbFull().isSelected())
				v.add(new AllResultsFlag(GroupMode.ENABLED, AllResultsType.FULL));
			if (getPanelResultTypesVE().getCbDiff().isSelected())
				v.add(new AllResultsFlag(GroupMode.ENABLED, AllResultsType.DIFF));
			if (getPanelResultTypesVE().getCbInc().isSelected())
				v.add(new AllResultsFlag(GroupMode.ENABLED, AllResultsType.INCR));
			if (getPanelResultTypesVE().getCbCopy().isSelected())
				v.add(new AllResultsFlag(GroupMode.ENABLED, AllResultsType.COPY));
		}
		if (getPanelResultTypesVE().getCbCommandEvents().isSelected())
			v.add(new AllResultsFlag(AllResultsType.EXECUTE));
		if (getPanelResultTypesVE().getCbMediaActions().isSelected()) {
			v.add(new AllResultsFlag(AllResultsType.MEDIA));
			v.add(new AllResultsFlag(AllResultsType.MEDIA_RESULTS));
		}
		if (getPanelResultTypesVE().getCbMTask().isSelected())
			v.add(new AllResultsFlag(AllResultsType.MIGRATION_RESULTS));
		if (getPanelResultTypesVE().getCbReplicationTask().isSelected())
			v.add(new AllResultsFlag(AllResultsType.REPLICATION_RESULTS));
		if (getPanelResultTypesVE().getCbRestores().isSelected())
			v.add(new AllResultsFlag(AllResultsType.RESTORE_RESULTS));
		if (getPanelResultTypesVE().getCbNewDay().isSelected())
			v.add(new AllResultsFlag(AllResultsType.NEWDAY));
		if (getPanelResultTypesVE().getCbStartup().isSelected())
			v.add(new AllResultsFlag(AllResultsType.STARTUP));

		if (v.isEmpty()) {
			v.add(new AllResultsFlag(AllResultsType.NONE_SELECTED));
		}
		return v;
	}

	@Override
	public void onSwitchViewMode(String mode) {
		// Column 4 is hidden in tree mode and shown again at position 4 in table mode only if it
		// is hidden; other modes leave the column unchanged before the base class handles the
		// switch.
		if ("TreeMode".equals(mode)) {
			TableColumnChooser.hideColumn(getTreeTable(), 4);
		} else {
			if ("TableMode".equals(mode)) {
				if(!TableColumnChooser.isVisibleColumn(getTreeTable(), 4)) {
					TableColumnChooser.showColumn(getTreeTable(), 4, 4);
				}
			}
		}
		super.onSwitchViewMode(mode);
	}

	private void setupTreeTable() {
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		// The shared listener also receives table selection changes.
		listSelectionModel.addListSelectionListener(listener);
	}

	/**
	 * Appends one visibility flag for the value that extractValue finds for input in colSettings.
	 * A value starting with '0' gives false; null, empty or any other value gives true, so a
	 * column with no stored setting is visible.
	 */
	protected Vector<Boolean> addColValue(String colSettings, Vector<Boolean> result, String input) {
		String s = extractValue(input, colSettings);
		if ((s == null) || (s.isEmpty())) {
	        result.add(Boolean.valueOf(true));
		} else if (s.charAt(0) == '0') {
	        result.add(Boolean.valueOf(false));
		} else {
	        result.add(Boolean.valueOf(true));
		}
		return result;
	}

	private JPopupMenu getTreeTablePopupMenu() {
		if (treeTablePopupMenu == null) {
			treeTablePopupMenu = UIFactory.createJPopupMenu();
		}
		return treeTablePopupMenu;
	}

    /**
     * A single left click shows the row's properties; a double click triggers the toolbar
     * Properties button, so it acts the same as pressing that button.
     */
    private class LocalTableMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			Point p = e.getPoint();
			int rowNumber = getTreeTable().rowAtPoint(p);

			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 1) {
					getToolbar().getButtonProperties().doClick();
				} else {
					fillPropertyPanel(rowNumber);
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// Selects the row under the pointer first, so the popup actions apply to the row
				// that was right-clicked.
				getTreeTable().getSelectionModel().setSelectionInterval(rowNumber, rowNumber);
				getTreeTablePopupMenu().removeAll();
				getTreeTablePopupMenu().add(miProperties);
				getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				getTreeTablePopupMenu().add(miSetSearchField);

				Row row = getTreeTable().getRowAt(rowNumber);
				// The Results item is only offered for result rows whose type is neither
				// MEDIA_RESULTS nor RESTORE_RESULTS.
				if(row instanceof ResultTreeTableRow) {
					ResultTreeTableRow r = (ResultTreeTableRow)row;
					AllResults results = r.getObj();
					AllResultsFlag type = results.getFdiType();
					if(!AllResultsType.MEDIA_RESULTS.equals(type.getType())
							&& !AllResultsType.RESTORE_RESULTS.equals(type.getType())) {
						getTreeTablePopupMenu().add(miResults);
					}
				}
				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Looks up the row at pos and loads its properties by id, using an icon name chosen from the
	 * row's result type. Returns without action when no row is found.
	 */
	private void fillPropertyPanel(int pos) {
		ResultTreeTableRow row = (ResultTreeTableRow) getTreeTable().getRowAt(pos);
		if (row == null) {
			return;
		}

		AllResults fdiType = row.getObj();

		String value = row.getObj().getId();

		// Media, migration and restore results each use their own icon name, and replication
		// results share the migration one; all other types use results. NONE_SELECTED loads
		// nothing.
		switch(fdiType.getFdiType().getType()) {
		case COPY:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case DIFF:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case FULL:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case INCR:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case EXECUTE:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case MEDIA:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case MEDIA_RESULTS:
			fillPropertyPanelByIconName(value, "media_results", getServerConnection());
			break;
		case MIGRATION_RESULTS:
			fillPropertyPanelByIconName(value, "migration_results", getServerConnection());
			break;
		case NEWDAY:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case RESTORE_RESULTS:
			fillPropertyPanelByIconName(value, "restore_results", getServerConnection());
			break;
		case STARTUP:
			fillPropertyPanelByIconName(value, "results", getServerConnection());
			break;
		case REPLICATION_RESULTS:
			fillPropertyPanelByIconName(value, "migration_results", getServerConnection());
			break;
		case NONE_SELECTED:
		default:
			break;

		}
	}

	@Override
	public ResultTreeTableModel getTreeTableModel() {
		if (resultTreeTableModel == null) {
			resultTreeTableModel = new ResultTreeTableModel(this);
			resultTreeTableModel.setColumnIdentifiers(getColumnNames());
		}
		return resultTreeTableModel;
	}

	@Override
	protected void initSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
		super.initSortingColumns(sortingColumns);
		// Appends column 5 after the base class's sort columns, so it orders rows only where the
		// earlier keys are equal.
		sortingColumns.add(new ISortableTableModel.SortItem(5, false));
	}

	@Override
	public AllResultsFilter getEmptyFilter(AllResultsFilter filter) {
		AllResultsFilter f = new AllResultsFilter();
		// only the id and mtime columns are needed
		f.setForceColumns("id, mtime");
		f.orderBy = "id, mtime";
		if(filter!=null) {
			f.setSesamDate(filter.getSesamDate());
		}
		return f;
	}

	@Override
	protected int getResultCountFilteredByDate(Date start, Date end) {
		super.getResultCountFilteredByDate(start, end);
		// Counts results in [start, end] using the light filter, limited to the selected client's
		// label when a client is chosen.
		AllResultsFilter filter = this.getEmptyFilter(null);
		filter.setSesamDate(start, end);
		final String clientName = getFilterPanel().getFromToPanel().getClientCB().getSelectedLabel();
		filter.setClientNames(clientName != null ? new String[] { clientName } : null);
		return getTreeTableModel().retrieveFilteredCount(getServerConnection(), filter);
	}

}
