/*
 * Shows migration and replication results in a filterable tree table, with a second mode
 * (RESTART_MIGRATION) that lists restartable migrations through its own model and shifts every
 * column index used here up by one: 22 vs 21, 2 vs 1, 5 vs 4. customInit prepares the popup menu
 * items, configures the filter bar and creates the shared MigrationByStatusListener, which then
 * receives toolbar, popup, selection and filter-bar events. runOnce relies on that listener
 * already existing. getFilter turns the filter panel into a MigrationResultsFilter, and
 * filterChanged decides whether a new filter differs from the previous one. Mouse and key handlers
 * feed the property panel with the selected row's migration id and build a permission-dependent
 * context menu.
 */
package de.dorrora.sesam.gui.client.status.migration;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.TableColumnChooser;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.backups.DownloadLogFilesArchiveAction;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants.TableType;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.MigrationResultsFilter;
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
import java.util.ArrayList;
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class MigrationByStatus extends ByStatusInternalFrame<String, MigrationResults, MigrationResultsFilter> {
	private static final long serialVersionUID = 563110876694190817L;
	/**
	 * Shared handler for toolbar buttons, popup items, table selection and filter bar. It stays
	 * null until registerListeners runs from customInit, so getStatusListener returns null before
	 * then.
	 */
	protected transient MigrationByStatusListener listener;
	private JPopupMenu treeTablePopupMenu;
    protected final transient JMenuItem miProperties = UIFactory.createJMenuItem();
    protected final transient JMenuItem miSetSearchField = UIFactory.createJMenuItem();
    protected final transient JMenuItem miRestartMigration = UIFactory.createJMenuItem();
    /**
     * The log-archive action gets this frame; on right click the action decides from the current
     * selection whether the item is shown and enabled.
     */
    protected final transient JMenuItem miDownloadLogArchive = UIFactory.createJMenuItem(new DownloadLogFilesArchiveAction(this));
    protected final transient JMenuItem miCancel = UIFactory.createJMenuItem();

	private final transient LocalTableMouseListener localMouseListener = new LocalTableMouseListener();
    private final ImageIcon immediateIcon = ImageRegistry.getInstance().getImageIcon("start");
	private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon filterIcon = ImageRegistry.getInstance().getImageIcon("filter");
	private final ImageIcon cancelIcon = ImageRegistry.getInstance().getImageIcon("cancel");
	/**
	 * Both models are created lazily on first request; getTreeTableModel returns only the one
	 * matching the table type.
	 */
	private MigrationTreeTableModel migrationTreeTableModel;
	private RestartMigrationTreeTableModel restartMigrationTreeTableModel;

    /**
     * Opens the plain migration view; viewName is passed on as the profile argument.
     */
    public MigrationByStatus(final Window owner, final String viewName) {
        this(owner, TableType.MIGRATION, viewName);
    }

    public MigrationByStatus(final Window owner, final TableType tableType, final String profile) {
        super(owner, tableType, profile);
    }

    /**
     * Shows the date range, state and migration-type filters and hides the filters this view does
     * not use.
     */
    protected void configFilterBar() {
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneStates().setVisible(true);

		getMigrationTypePane().setVisible(true);

		// Alle Filter die für diese InternalFrame nicht gebraucht werden
		// ausblenden
		getTaskPaneReadCheck().setVisible(false);
		getResultTypesPanel().setVisible(false);
		getFilterPanel().getTaskNamesPane().setVisible(false);
	}

    @Override
	protected void customInit() {
    	// Only icons and texts are set here; the action listeners are attached later in
    	// registerPopupListeners, once the listener exists.
    	miProperties.setIcon(detailIcon);
    	miProperties.setText(I18n.get("Label.Properties"));
        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(I18n.get("TaskByStatus.ItemSearch"));
        miRestartMigration.setIcon(immediateIcon);
        miRestartMigration.setText(I18n.get("MigrationByStatus.Label.RestartMigration"));
    	miCancel.setIcon(cancelIcon);
        miCancel.setText(I18n.get("Button.Cancel"));
        // registerListeners must run after the menu items are set up and before runOnce, which
        // registers the filter bar with the same listener instance.
        configFilterBar();
        registerListeners();
    }

    /**
     * Called at the end of registerListeners, after the listener has been created, so the menu
     * items receive the real handler rather than null.
     */
    private void registerPopupListeners() {
    	miProperties.addActionListener(listener);
        miSetSearchField.addActionListener(listener);
        miRestartMigration.addActionListener(listener);
        miCancel.addActionListener(listener);
    }


	@Override
	protected ByStatusListener<?> getStatusListener() {
		return listener;
	}

    private void registerListeners() {
		// One listener instance is built here and reused for every registered component, so the
		// listener can hold per-frame state across all events.
		listener = new MigrationByStatusListener(getParentFrame(), this);
		getToolbar().getButtonShow().addActionListener(listener);
		getToolbar().getButtonProperties().addActionListener(listener);
		getToolbar().getButtonHelp().addActionListener(listener);
		getToolbar().getButtonExport().addActionListener(listener);
		getToolbar().getButtonBreak().addActionListener(listener);
		getToolbar().getButtonFilter().addActionListener(listener);
		getToolbar().getButtonExpand().addActionListener(listener);
		getToolbar().getButtonCollapse().addActionListener(listener);
		getToolbar().getButtonPrint().addActionListener(listener);
		registerLocalKeyListener();
		registerRefreshButtonListener();
    	registerPopupListeners();
		getTreeTable().addMouseListener(localMouseListener);
	}


    private void registerLocalKeyListener() {
        getTreeTable().addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent e) {
                // Reacts on key release so the selection has already moved to the new row. Only
                // the arrow keys refresh the property panel; other keys change nothing here.
                if ((e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_DOWN)) {
                    int pos = getTreeTable().getSelectedRow();
                    Row row = getTreeTable().getRowAt(pos);
                    String migrationId;
                    // The migration id sits in column 22 of the restart table and column 21 of the
                    // normal table.
                    if(TableType.RESTART_MIGRATION.equals(getTreeTableType())){
                    	migrationId = (String) row.getValueAt(22);
                    }else
                    	migrationId = (String) row.getValueAt(21);
                    fillPropertyPanelByIconName(migrationId, "migration_results", getServerConnection());
                }
            }
        });
    }

	@Override
	protected void runOnce() {
		// Show, Filter and Export become usable only once the frame runs its one-time setup.
		getToolbar().getButtonShow().setEnabled(true);
		getToolbar().getButtonFilter().setEnabled(true);
		getToolbar().getButtonExport().setEnabled(true);
		// Attaches the listener to row selection changes so selecting a row is reported to the
		// same handler as the toolbar.
		setupTreeTable();
		registerFilterBarListeners(listener);
		getTreeTable().repaint();

	}

    @Override
	public void onSwitchViewMode(final String mode) {
		// In tree mode the column at index 1 (index 2 for restart tables) is hidden, because the
		// tree structure takes over its role. In table mode it is shown again.
		if ("TreeMode".equals(mode)) {
			if(TableType.RESTART_MIGRATION.equals(getTreeTableType())){
				 TableColumnChooser.hideColumn(getTreeTable(), 2);
			}else
				 TableColumnChooser.hideColumn(getTreeTable(), 1);
		}else if ("TableMode".equals(mode)) {
			// The column is re-shown only when it is currently hidden, so switching to table mode
			// twice does not insert it a second time.
			if(!TableColumnChooser.isVisibleColumn(getTreeTable(), TableType.RESTART_MIGRATION.equals(getTreeTableType()) ? 2 : 1)){
				if(TableType.RESTART_MIGRATION.equals(getTreeTableType())){
					TableColumnChooser.showColumn(getTreeTable(), 2 ,2);
				}else
					TableColumnChooser.showColumn(getTreeTable(), 1 ,1);
			}
		}
		// The column change is applied before the superclass switches the mode.
		super.onSwitchViewMode(mode);
	}

    private void setupTreeTable(){
        ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
        listSelectionModel.addListSelectionListener(listener);
    }


    /**
     * When the From combo has nothing selected, the current date is added and selected. The combo
     * then shows the same start date the filter uses, but each such call adds one more entry.
     */
    public Date getFrom() {
		SepDate from = (SepDate)getFilterPanel().getFromToPanel().getFromCB().getSelected();
		if(from == null){
			from = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getFromCB().addItem(from);
			getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(from);
		}
        return from.getDate();
    }

	@Override
    protected void setFilterSetDefaults() {
        super.setFilterSetDefaults();
        getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().setSelected(true);
        getFilterPanel().getPanelMigrationType().getCbFilterMigration().setSelected(true);
        getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().setSelected(true);
    	getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().setSelected(true);
    }

	@Override
	public MigrationResultsFilter getFilter() {
		// A selected client takes precedence over a selected location. With only a location, the
		// filter gets the ids of the clients returned by getClientForClientFilter. If that list is
		// empty, no client restriction is set at all.
		List<StateType> states = retrieveSelectedStates();
		Locations selectedLocation = (Locations)getFilterPanel().getFromToPanel().getLocationCB().getSelected();
		Clients selectedClient = (Clients)getFilterPanel().getFromToPanel().getClientCB().getSelected();

        MigrationResultsFilter filter = new MigrationResultsFilter();
		if(selectedClient != null){
			filter.setClientId(selectedClient.getId());
		}else if(selectedLocation != null){
			List<Clients> clients = getClientForClientFilter(getClientsFromResults());
            if(clients!=null && !clients.isEmpty()){
                List<Long> ids = clients.stream().map(Clients::getId).collect(Collectors.toList());
                filter.setClients(!ids.isEmpty() ? ids.toArray(new Long[ids.size()]) : null);
            }
		}
        // The To date gets the same fallback to the current date as getFrom, including adding and
        // selecting it in the combo.
        SepDate to = (SepDate)getFilterPanel().getFromToPanel().getToCB().getSelected();
        if(to == null){
        	to = new SepDate(new Date());
        	getFilterPanel().getFromToPanel().getToCB().addItem(to);
        	getFilterPanel().getFromToPanel().getToCB().setSelectedItem(to);
        }
        Date toDate = to.getDate();
        filter.setSesamDate(getFrom(),toDate);
        // An empty state selection is passed as null instead of an empty array.
        filter.setStates(!states.isEmpty() ? states.toArray(new StateType[0]) : null);
        // Checkboxes map to replication type names, and Si3 adds two names. For example, with Si3
        // and HPE checked and Migration unchecked, the array is "SEP Si3 Replication", "SEP Si3
        // Consolidation", "Catalyst Replication".
        List<String> replicationTypes = new ArrayList<>();
        if (getFilterPanel().getPanelMigrationType().getCbFilterMigration().isSelected() ) {
            replicationTypes.add("SEP Migration");
        }
        if (getFilterPanel().getPanelMigrationType().getCbFilterSi3Replication().isSelected() ) {
            replicationTypes.add("SEP Si3 Replication");
            replicationTypes.add("SEP Si3 Consolidation");
        }
        if (getFilterPanel().getPanelMigrationType().getCbFilterHpeReplication().isSelected()) {
            replicationTypes.add("Catalyst Replication");
        }
		// With no type checked, the placeholder "none_selected" is sent, so the replication type
		// array is never empty.
		if (replicationTypes.isEmpty()) {
			replicationTypes.add("none_selected");
		}
        assert !replicationTypes.isEmpty();
        filter.setReplicationType(replicationTypes.toArray(new String[replicationTypes.size()]));
        // The checkbox means show parent tasks, so the filter flag is its negation: checked gives
        // hideParentTasks false.
        filter.setHideParentTasks(!getFilterPanel().getPanelMigrationType().getCbFilterParentTasks().isSelected());

        return filter;
	}

	@Override
	public boolean filterChanged(final MigrationResultsFilter oldFilter, final MigrationResultsFilter newFilter) {
		if (oldFilter != null && newFilter != null) {

			// A null and a non-null client id count as a change in both directions; the else
			// branch catches the old-set, new-null case through equals.
			if(oldFilter.getClientId() == null){
				if(newFilter.getClientId() != null)
					return true;
			}else if(!oldFilter.getClientId().equals(newFilter.getClientId()))
				return true;

			// Null and empty arrays are treated alike by ArrayUtils.isEmpty. Two non-empty arrays
			// are compared element by element in order.
			if(ArrayUtils.isEmpty(oldFilter.getSesamDate())&& !ArrayUtils.isEmpty(newFilter.getSesamDate())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getSesamDate())	&& ArrayUtils.isEmpty(newFilter.getSesamDate())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getSesamDate())
					&& !ArrayUtils.isEmpty(newFilter.getSesamDate())
					&& !Arrays.equals(oldFilter.getSesamDate(), newFilter.getSesamDate()))
				return true;

			// Arrays.equals depends on order, so states ACTIVE, SUCCESSFUL against SUCCESSFUL,
			// ACTIVE counts as a change even though the set is the same.
			if(ArrayUtils.isEmpty(oldFilter.getStates()) && !ArrayUtils.isEmpty(newFilter.getStates())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getStates()) && ArrayUtils.isEmpty(newFilter.getStates())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getStates()) && !ArrayUtils.isEmpty(newFilter.getStates())
					&& !Arrays.equals(oldFilter.getStates(), newFilter.getStates())){
				return true;
			}

			if(ArrayUtils.isEmpty(oldFilter.getReplicationType()) && !ArrayUtils.isEmpty(newFilter.getReplicationType())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getReplicationType()) && ArrayUtils.isEmpty(newFilter.getReplicationType())){
				return true;
			}else if(!ArrayUtils.isEmpty(oldFilter.getReplicationType()) && !ArrayUtils.isEmpty(newFilter.getReplicationType())
					&& !Arrays.equals(oldFilter.getReplicationType(), newFilter.getReplicationType())){
				return true;
			}
			return false;
		}
		return true;
	}


	/**
	 * One popup instance is created lazily and reused. Its items are removed and re-added on every
	 * right click.
	 */
	private JPopupMenu getTreeTablePopupMenu() {
        if (treeTablePopupMenu == null) {
            treeTablePopupMenu = UIFactory.createJPopupMenu();
        }
        return treeTablePopupMenu;
    }


	/**
	 * A double left click runs the toolbar Properties button. A single left click loads the
	 * clicked row into the property panel. A right click selects the row and opens a context menu
	 * built for that row.
	 */
	private class LocalTableMouseListener extends MouseAdapter {
	    @Override
	    public void mousePressed(final MouseEvent e) {
	        Point p = e.getPoint();
	        int rowNumber  = getTreeTable().rowAtPoint(p);
	        MigrationTreeTableRow row = (MigrationTreeTableRow) getTreeTable().getRowAt(rowNumber);
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (e.getClickCount() > 1) {
	                // This branch does not need a row, so a double click is forwarded even when no
	                // row is under the cursor.
	                getToolbar().getButtonProperties().doClick();
	            } else {
	            	if (row == null) {
	            		return;
	            	}
	            	String migrationId;
	            	if(TableType.RESTART_MIGRATION.equals(getTreeTableType()))
	            		migrationId = (String) row.getValueAt(22);
	            	else
	            		migrationId = (String) row.getValueAt(21);
	                fillPropertyPanelByIconName(migrationId, "migration_results",getServerConnection());
    	        }
            } else if (SwingUtilities.isRightMouseButton(e)) {
                if (row == null) {
                    return;
                }
                // Popup in Abhängigkeit von den Berechtigungen

				boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
				boolean isBackup = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);
				MigrationResults result = row.getObj().getResult();
				StateType state = result.getState();
				String saveset = result.getSaveset();
				String replicationType = result.getReplicationType();
				Boolean subTaskFlag = result.getSubtaskFlag();
                int columnNumber  = getTreeTable().columnAtPoint(p);
                // The row under the cursor becomes the selection before the menu is built, so the
                // menu actions and getTreeTableSelectedObjects refer to the row that was clicked.
                getTreeTable().changeSelection(rowNumber, columnNumber, false, false);

				getTreeTablePopupMenu().removeAll();
				// Cancel is offered only for rows in state ACTIVE.
				if (state == StateType.ACTIVE) {
					getTreeTablePopupMenu().add(miCancel);
					getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				}
				getTreeTablePopupMenu().add(miProperties);
                getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				getTreeTablePopupMenu().add(miSetSearchField);

                // Restart is never offered inside the restart table itself, and only users with
                // ADMIN or BACKUP_USER permission see it.
                if(!TableType.RESTART_MIGRATION.equals(getTreeTableType()) && ( isAdmin || isBackup )  ){
					// SEP migration subtask which did not succeed and has a saveset can be restarted
					if ( "SEP Migration".equals(replicationType) &&
						state != StateType.SUCCESSFUL && state != StateType.INFO &&
						saveset != null && !Strings.CI.equals(saveset,"NULL") &&
						Boolean.TRUE.equals(subTaskFlag) ){
						getTreeTablePopupMenu().add(miRestartMigration);
					}
					// SEP migration parent task: offer restart if any child subtask can be restarted
					if("SEP Migration".equals(replicationType) &&
						!Boolean.TRUE.equals(subTaskFlag)) {
							boolean showMigrationItem = false;
							List<?> children = row.getChildren();
							if (CollectionUtils.isNotEmpty(children)) {
								showMigrationItem = children.stream()
									.filter(r -> (r instanceof MigrationTreeTableRow) && ((MigrationTreeTableRow) r).getObj() != null &&
										((MigrationTreeTableRow) r).getObj().getResult() != null)
									.map(r -> ((MigrationTreeTableRow) r).getObj().getResult())
									.anyMatch(r -> "SEP Migration".equals(r.getReplicationType()) &&
										!StateType.SUCCESSFUL.equals(r.getState()) &&
										!StateType.INFO.equals(r.getState()) &&
										StringUtils.isNotBlank(r.getSaveset()) &&
										!Strings.CI.equals(r.getSaveset(),"NULL") &&
										Boolean.TRUE.equals(r.getSubtaskFlag())
									);
							}
							if ( showMigrationItem ) {
								getTreeTablePopupMenu().add(miRestartMigration);}
						}
                }

                // The action is first updated with the current selection, and the archive item is
                // added only when the action reports itself visible. Its enabled state is copied
                // from the action.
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

                // The menu opens at the click position relative to the component that received the
                // press.
                getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
            }
	    }
	}


	@Override
    public UpdateableTreeTableModel<String, MigrationResults,
    									MigrationDataObject, MigrationResultsFilter,
    										MigrationTreeTableRow> getTreeTableModel() {
        // The table type fixed at construction decides which model backs the table and which
        // retrieval method is used.
        if(getTreeTableType() == TableType.RESTART_MIGRATION)
            return getRestartMigrationTreeTableModel();
        else
        	return getMigrationTreeTableModel();
	}

	protected MigrationTreeTableModel getMigrationTreeTableModel() {
		if (migrationTreeTableModel == null) {
			migrationTreeTableModel = new MigrationTreeTableModel(this,getTreeTableType());
			// Column identifiers are set once, when the model is created, from the frame's column
			// names.
			migrationTreeTableModel.setColumnIdentifiers(getColumnNames());
		}
		return migrationTreeTableModel;
	}

	protected RestartMigrationTreeTableModel getRestartMigrationTreeTableModel() {
		if (restartMigrationTreeTableModel == null) {
			// The restart model ignores the filter passed in. It loads restartable migrations
			// starting at the From date, for the client combo's selected item cast to String, with
			// null as the second argument.
			restartMigrationTreeTableModel = new RestartMigrationTreeTableModel(this,getTreeTableType()){
					private static final long serialVersionUID = 8025941014206042130L;
					@Override
					public List<MigrationResults> retrieveFilteredData(final LocalDBConns conn, final MigrationResultsFilter filter) {
						assert conn != null;
						String chosenClient = (String)MigrationByStatus.this.getFilterPanel().getFromToPanel().getClientCB().getSelectedItem();
						return conn.getAccess().getRestartableMigrations(MigrationByStatus.this.getFrom(), null, chosenClient);
					}
			};
			restartMigrationTreeTableModel.setColumnIdentifiers(getColumnNames());
		}
		return restartMigrationTreeTableModel;
	}


	@Override
	protected void initSortingColumns(final List<ISortableTableModel.SortItem> sortingColumns) {
		super.initSortingColumns(sortingColumns);
		// After the inherited sort columns, column 4 (5 in the restart table) is added in
		// descending order.
		int index = 4;
		if(TableType.RESTART_MIGRATION.equals(getTreeTableType())){
			index++;
		}
		sortingColumns.add(new ISortableTableModel.SortItem(index, false));
	}

	@Override
	public DateListCache getSesamDates(final boolean ignoreCache){
		// The date list for the From/To combos comes from migration results, optionally bypassing
		// the cache.
		return getDataAccess().getSesamDatesFromMigrationResults(ignoreCache);
	}

	@Override
	public MigrationResultsFilter getEmptyFilter(final MigrationResultsFilter filter) {
		// Builds a filter with a fixed column list and ordering. Only the date range is copied
		// from the given filter, and a null filter yields no date range.
		MigrationResultsFilter f = new MigrationResultsFilter();
		f.setForceColumns("migration_id,client_id,source_pool,target_pool,task,migration_task,mtime");
		f.orderBy = "migration_id,client_id,source_pool,target_pool,task,migration_task,mtime";
		if(filter!=null){
			f.setSesamDate(filter.getSesamDate());
		}
		return f;
	}

	@Override
	protected int getResultCountFilteredByDate(final Date start, final Date end) {
		super.getResultCountFilteredByDate(start, end);
		// The count is based on the empty filter plus the given date range and the selected
		// client. Location, states and replication types from the filter panel are not applied.
		MigrationResultsFilter filter = getEmptyFilter(null);
		filter.setSesamDate(start, end);
		if (getFilterPanel().getFromToPanel().getClientCB().getSelected() != null) {
			filter.setClientId(((Clients)getFilterPanel().getFromToPanel().getClientCB().getSelected()).getId());
		}
		return getTreeTableModel().retrieveFilteredCount(getServerConnection(), filter);
	}
}
