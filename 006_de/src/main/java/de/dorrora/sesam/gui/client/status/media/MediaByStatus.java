/*
 * Shows media results in a tree table, with filtering by client or location, date range, media
 * state and media action. customInit sets which filter panes are visible, sets up the popup items
 * and creates one MediaByStatusListener, which it wires to the toolbar, popup items, keys and
 * mouse. runOnce later adds that same listener to row selection and the filter bar, so it depends
 * on customInit having run first. getFilter turns the filter panel's selections into a
 * MediaResultsFilter. filterChanged decides whether two such filters differ. getEmptyFilter builds
 * a minimal filter that keeps only the date range and is used for counts.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.Row;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.cache.DateListCache;
import de.dorrora.sesam.gui.client.status.ByStatusInternalFrame;
import de.dorrora.sesam.gui.client.status.ByStatusListener;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.SepDate;
import de.dorrora.sesam.model.type.MediaActionType;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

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

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class MediaByStatus extends ByStatusInternalFrame<String, MediaResults, MediaResultsFilter> {

	private static final long serialVersionUID = 563110876694190817L;
	/**
	 * Null until registerListeners runs. Afterwards this one instance receives toolbar, popup,
	 * selection and filter-bar events.
	 */
	private MediaByStatusListener listener = null;
    private JPopupMenu treeTablePopupMenu;
    protected JMenuItem miProperties = UIFactory.createJMenuItem();
    protected JMenuItem miSetSearchField = UIFactory.createJMenuItem();
    /**
     * Handles single, double and right clicks on the tree table; added in registerListeners.
     */
    private final LocalTableMouseListener localMouseListener = new LocalTableMouseListener();
    private final ImageIcon detailIcon = ImageRegistry.getInstance().getImageIcon("detail");
	private final ImageIcon filterIcon = ImageRegistry.getInstance().getImageIcon("filter");

	private MediaTreeTableModel mediaTreeTableModel = null;

	/**
	 * Public views always use the MEDIA table type; subclasses pass their own type through the
	 * protected constructor.
	 */
	public MediaByStatus(Window owner, String viewName) {
		this(owner, TableTypeConstants.TableType.MEDIA, viewName);
	}

	protected MediaByStatus(Window owner, TableTypeConstants.TableType type, String viewName) {
		super(owner, type, viewName);
	}

	@Override
	protected void customInit() {
		getTaskPaneFromTo().setVisible(true);
		getTaskPaneFromTo().setTitle(I18n.get("MediaByStatus.Pane.FromTo"));
		hideClientFilter();
		getTaskPaneStates().setVisible(false);
		getTaskPaneReadCheck().setVisible(true);
		getPanelMediaStatesVE().switchEnableCbs(true);
		getPanelMediaStatesVE().switchSelectCbs(true);
		getTaskPaneMediaActions().setVisible(true);
		getPanelMediaActionsVE().switchCbs(true);
		getPanelMediaActionsVE().switchSelectCbs(true);
		getResultTypesPanel().setVisible(false);
		getFilterPanel().getTaskNamesPane().setVisible(false);
		getMigrationTypePane().setVisible(false);
		// Initialize
        miProperties.setIcon(detailIcon);
        miProperties.setText(I18n.get("Label.Properties"));
        miSetSearchField.setIcon(filterIcon);
        miSetSearchField.setText(I18n.get("TaskByStatus.ItemSearch"));
		registerListeners();
	}

    private void registerPopupListeners() {
        // Must run after the listener field is assigned, or a null listener would be added.
        // registerListeners calls it only after creating the listener.
        miProperties.addActionListener(listener);
        miSetSearchField.addActionListener(listener);
    }

	@Override
	protected ByStatusListener<?> getStatusListener() {
		return listener;
	}

	private void registerListeners() {
		// The listener gets the parent frame and this view, then is attached to each toolbar
		// button below.
		listener = new MediaByStatusListener(getParentFrame(), this);
		getToolbar().getButtonShow().addActionListener(listener);
		getToolbar().getButtonProperties().addActionListener(listener);
		getToolbar().getButtonExpand().addActionListener(listener);
		getToolbar().getButtonCollapse().addActionListener(listener);
		getToolbar().getButtonBreak().addActionListener(listener);
		getToolbar().getButtonFilter().addActionListener(listener);
		getToolbar().getButtonPrint().addActionListener(listener);
		getToolbar().getButtonExport().addActionListener(listener);
		getToolbar().getButtonHelp().addActionListener(listener);

		registerLocalKeyListener();
		registerRefreshButtonListener();
		registerPopupListeners();
		getTreeTable().addMouseListener(localMouseListener);
	}


	private void registerLocalKeyListener(){
		getTreeTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Only arrow keys refresh the property panel. The panel is filled from the id kept
				// in column 19 of the newly selected row, the same column the mouse handler reads.
				if(e.getKeyCode()==KeyEvent.VK_UP || e.getKeyCode()==KeyEvent.VK_DOWN){
					int pos = getTreeTable().getSelectedRow();
					Row row = getTreeTable().getRowAt(pos);
					String id = (String) row.getValueAt(19);
					fillPropertyPanelByIconName(id, "media_results", getServerConnection());
				}
			}
		});
	}

	@Override
	protected void runOnce() {
        getToolbar().getButtonShow().setEnabled(true);
        getToolbar().getButtonFilter().setEnabled(true);
        getToolbar().getButtonExport().setEnabled(true);
        // Adds the listener to the selection model, so it needs the listener created in
        // customInit.
        setupTreeTable();
        // Update filter textfields
        registerFilterBarListeners(listener);
        getTreeTable().repaint();
	}

	public Date getFrom() {
		// If no start date is selected, the current date is added to the combo and selected. Later
		// calls then read that same entry, and the combo shows the date actually used.
		SepDate from = (SepDate)getFilterPanel().getFromToPanel().getFromCB().getSelected();
		if(from == null){
			from = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getFromCB().addItem(from);
			getFilterPanel().getFromToPanel().getFromCB().setSelectedItem(from);
		}
		return from.getDate();
	}

	@Override
	public MediaResultsFilter getFilter() {
        List<MediaResultState> selectionFilter = retrieveMediaStatesFilter();
		Locations selectedLocation = (Locations) getFilterPanel().getFromToPanel().getLocationCB().getSelected();
		Clients selectedClient = (Clients) getFilterPanel().getFromToPanel().getClientCB().getSelected();

		MediaResultsFilter filter = new MediaResultsFilter();
		// A selected client takes precedence. A location is used only when no client is chosen,
		// and it becomes the ids of the clients that getClientForClientFilter keeps. A null or
		// empty client list leaves the filter without a client restriction.
		if (selectedClient != null) {
			filter.setClientId(selectedClient.getId());

		} else if(selectedLocation != null){
			List<Clients> clients = getClientForClientFilter(getClientsFromResults());
			if(clients != null && !clients.isEmpty()){
			List<Long> ids = clients.stream().map(Clients::getId).collect(Collectors.toList());
			filter.setClients(ids.isEmpty() ? null : ids.toArray(new Long[0]));
			}
		}
		SepDate to = (SepDate)getFilterPanel().getFromToPanel().getToCB().getSelected();
		// The end date defaults to now in the same way as the start date in getFrom, so the combo
		// keeps the date that is used.
		if(to == null){
			to = new SepDate(new Date());
			getFilterPanel().getFromToPanel().getToCB().addItem(to);
			getFilterPanel().getFromToPanel().getToCB().setSelectedItem(to);
		}
		Date toDate = to.getDate();
		// getFrom is called here, after the end date, so an empty start combo is filled at this
		// point.
		filter.setSesamDate(getFrom(), toDate);
		// An empty or null state selection leaves the state unset on the filter; the action
		// selection below is handled the same way.
		if(selectionFilter != null && !selectionFilter.isEmpty()) {
			filter.setState(selectionFilter.toArray(new MediaResultState[0]));
		}
		List<MediaActionType> selectionActionFilter = retrieveMediaActionsFilter();
		if(selectionActionFilter != null && !selectionActionFilter.isEmpty()) {
			filter.setAction(selectionActionFilter.toArray(new MediaActionType[0]));
		}
		return filter;
	}

	/**
	 * Returns true when either filter is null. Only client id, client ids, date, state and action are
	 * compared. Null and empty arrays count as equal. Arrays are compared in order, so the same
	 * states in a different order count as a change.
	 */
	@Override
	public boolean filterChanged(MediaResultsFilter oldFilter, MediaResultsFilter newFilter) {
		if (oldFilter == null || newFilter == null) {
			return true;
		}

		// Client
		if (oldFilter.getClientId() == null) {
			if (newFilter.getClientId() != null) {
				return true;
			}
		} else if (!oldFilter.getClientId().equals(newFilter.getClientId())) {
			return true;
		}
		// Unlike date, state and action below, the client id arrays use plain Arrays.equals, so
		// null against an empty array counts as a change here.
		if (!Arrays.equals(oldFilter.getClients(), newFilter.getClients())) {
			return true;
		}

		// Time
		if ((ArrayUtils.isEmpty(oldFilter.getSesamDate()) && !ArrayUtils.isEmpty(newFilter.getSesamDate())) ||
				(!ArrayUtils.isEmpty(oldFilter.getSesamDate()) && ArrayUtils.isEmpty(newFilter.getSesamDate())) ||
				(!ArrayUtils.isEmpty(oldFilter.getSesamDate()) && !ArrayUtils.isEmpty(newFilter.getSesamDate()) &&
						!Arrays.equals(oldFilter.getSesamDate(), newFilter.getSesamDate()))) {
			return true;
		}

		if ((ArrayUtils.isEmpty(oldFilter.getState()) && !ArrayUtils.isEmpty(newFilter.getState())) ||
				(!ArrayUtils.isEmpty(oldFilter.getState()) && ArrayUtils.isEmpty(newFilter.getState())) ||
				(!ArrayUtils.isEmpty(oldFilter.getState()) && !ArrayUtils.isEmpty(newFilter.getState()) &&
						!Arrays.equals(oldFilter.getState(), newFilter.getState()))) {
			return true;
		}

		if ((ArrayUtils.isEmpty(oldFilter.getAction()) && !ArrayUtils.isEmpty(newFilter.getAction())) ||
				(!ArrayUtils.isEmpty(oldFilter.getAction()) && ArrayUtils.isEmpty(newFilter.getAction())) ||
				(!ArrayUtils.isEmpty(oldFilter.getAction()) && !ArrayUtils.isEmpty(newFilter.getAction()) &&
						!Arrays.equals(oldFilter.getAction(), newFilter.getAction()))) {
			return true;
		}


		return false;
	}

	private void setupTreeTable() {
		// Row selection listener
		ListSelectionModel listSelectionModel = getTreeTable().getSelectionModel();
		listSelectionModel.addListSelectionListener(listener);
	}

	public char getTaskType() {
		return 'B';
	}

    /**
     * Created once and then reused; the right-click handler clears and refills it on each use.
     */
    private JPopupMenu getTreeTablePopupMenu() {
        if (treeTablePopupMenu == null) {
        	treeTablePopupMenu = UIFactory.createJPopupMenu();
        }
        return treeTablePopupMenu;
    }

    private class LocalTableMouseListener extends MouseAdapter {

 		@Override
 		public void mousePressed(MouseEvent e) {
 			Point p = e.getPoint();
 			int rowNumber = getTreeTable().rowAtPoint(p);
 			// A press outside any row (rowAtPoint returns -1) is ignored, so no handler runs
 			// without a row.
 			if (rowNumber < 0) {
 				return;
 			}
 			MediaTreeTableRow row = (MediaTreeTableRow) getTreeTable().getRowAt(rowNumber);
 			if(SwingUtilities.isLeftMouseButton(e)) {
 				// A double click acts like the toolbar Properties button. A single click only
 				// refreshes the property panel from the id in column 19.
 				if (e.getClickCount() > 1) {
 					getToolbar().getButtonProperties().doClick();
 				} else {
 					String id = (String) row.getValueAt(19);
 					fillPropertyPanelByIconName(id, "media_results", getServerConnection());
 				}
 			} else if (SwingUtilities.isRightMouseButton(e)) {
 				 int columnNumber = getTreeTable().columnAtPoint(p);
 		          // Selects the row under the pointer before the menu opens, so the menu items act
 		          // on the row that was clicked. The search item is offered only when column 0
 		          // holds a non-blank label.
 		          getTreeTable().changeSelection(rowNumber, columnNumber, false, false);
 		          getTreeTablePopupMenu().removeAll();
 		          getTreeTablePopupMenu().add(miProperties);
 		          getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
 		          String label = (String) row.getValueAt(0);
 		          if(StringUtils.isNotBlank(label)) {
 		        	  getTreeTablePopupMenu().add(miSetSearchField);
 		          }
 		          getTreeTablePopupMenu().show((Component)e.getSource(), e.getX(), e.getY());
 			}
 	    }
    }

	@Override
	public MediaTreeTableModel getTreeTableModel() {
		// Created on first call with the current column names and reused afterwards, so later
		// changes to the column names do not reach it.
		if (mediaTreeTableModel == null) {
			mediaTreeTableModel = new MediaTreeTableModel(this);
			mediaTreeTableModel.setColumnIdentifiers(getColumnNames());
		}
		return mediaTreeTableModel;
	}


	@Override
	protected void initSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
		super.initSortingColumns(sortingColumns);
		// Adds column 3, with ascending set to false, after the base sort columns, so it acts as
		// the last sort key.
		sortingColumns.add(new ISortableTableModel.SortItem(3, false));
	}



	@Override
	public DateListCache getSesamDates(boolean ignoreCache) {
		return getDataAccess().getSesamDatesFromMediaResults(ignoreCache);
	}

	@Override
	public MediaResultsFilter getEmptyFilter(MediaResultsFilter filter) {
		MediaResultsFilter emptyFilter = new MediaResultsFilter();
		// Limits the returned columns and the ordering to id, client_id, pool and mtime. Only the
		// date range is copied from the given filter; a null filter gives no date range at all.
		emptyFilter.setForceColumns("id,client_id,pool,mtime");
		emptyFilter.orderBy = "id,client_id,pool,mtime";
		if(filter != null){
			emptyFilter.setSesamDate(filter.getSesamDate());
		}
		return emptyFilter;
	}

	@Override
	protected int getResultCountFilteredByDate(Date start, Date end) {
		// The count returned comes from this method's own query. That query uses the empty filter
		// for the given range plus the client combo's selected item as a client name.
		super.getResultCountFilteredByDate(start, end);
		MediaResultsFilter filter = getEmptyFilter(null);
		filter.setSesamDate(start, end);
		filter.setClientName((String)getFilterPanel().getFromToPanel().getClientCB().getSelectedItem());
		return getTreeTableModel().retrieveFilteredCount(getServerConnection(), filter);
	}

}
