/*
 * Shows a navigation tree table whose root rows and their static children come from
 * NavigationNodes. Rows for backup, restore, migration and media-action nodes also get one child
 * per profile from the ProfilesManager. A left click or a control key on a row turns the labels of
 * the row and its ancestors into a parent item, an item and an optional profile, and these pick a
 * DockablePanelFactory call on the owning Frame. The scroll pane, table, model, profiles manager
 * and expander are built lazily, and getting the tree table first builds the model, which fills
 * itself from the profiles manager. As an Observer the panel adds or removes profile rows when a
 * view data container reports a change, and reduceTopPanel and showTopPanel rebuild the model from
 * the restricted or the full root set.
 */
package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.CenterArea;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.status.ProfilesManager;
import de.dorrora.sesam.gui.client.status.ToolBarViewItem;
import de.dorrora.sesam.gui.client.status.ViewDataObserverContainer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class NavigationPanel extends JPanel implements Observer {
	private static final long serialVersionUID = 1L;

	private TableScrollPane tableScrollPane = null;
	private TreeTable navigationTreeTable = null;
	
	private final Frame parent;

	/**
	 * One static renderer instance is shared by column 0 of every NavigationPanel's table.
	 */
	static final TableCellRenderer NAVIGATION_ROW_RENDERER = new NavigationRowCellRenderer();

	private final MouseListener mouseListener = new MouseListener();
	private final KeyListener keyListener = new KeyListener();
	/**
	 * Assigned only by getNavigationTableModel, which fills the model right after creating it.
	 */
	private NavigationTableModel _navigationTableModel = null;
	/**
	 * Created on first use by getExpander over the same table and model this panel uses.
	 */
	NavigationTableExpander expander = null;
	
	/**
	 * Construction already loads the profile lists: initialize builds the scroll pane, which
	 * builds the tree table, whose model is created and populated through getProfilesManager.
	 */
	public NavigationPanel(Frame parent) {
		this.parent = parent;
		initialize();
		customInit();
	}
	
	/**
	 * Applies the look and listeners to the table that initialize already created; getTreeTable
	 * returns that same instance.
	 */
	private void customInit() {
		TreeTable table = getTreeTable();
		
		table.getColumnModel()
		.getColumn(0)
		.setCellRenderer(NAVIGATION_ROW_RENDERER);
		
		table.setSortable(true);
		table.setRowHeight(20);
		table.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_13));
		table.setShowTreeLines(true);
		table.setShowGrid(false);
		
		table.setIntercellSpacing(new Dimension(0, 0));
		table.setSelectRowWhenToggling(false);
		table.getColumnModel().getColumn(0).setPreferredWidth(300);
		
		// With a null header the single column shows without a title row.
		table.setTableHeader(null);
		registerMouseListener();
		registerKeyListener();
		registerPanelMouseListener();
	}
	
	private void registerMouseListener() {
		getTreeTable().addMouseListener(mouseListener);
	}

	/**
	 * Only the listener's constructor is called with this panel; the instance is not stored here.
	 */
	private void registerPanelMouseListener() {
		new ExpandAllListener(this);
	}

	private void registerKeyListener() {
		getTreeTable().addKeyListener(keyListener);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// BorderLayout.CENTER lets the scroll pane take the whole panel.
		setSize(200, 300);
		setLayout(new BorderLayout());
		add(getTableScrollPane(), BorderLayout.CENTER);
	}

	/**
	 * This method initializes tableScrollPane	
	 * 	
	 * @return com.jidesoft.grid.TableScrollPane	
	 */
	TableScrollPane getTableScrollPane() {
		// Creating the scroll pane calls getTreeTable, so on first call the table and its
		// populated model are built as well.
		if (tableScrollPane == null) {
			tableScrollPane = new TableScrollPane();
			tableScrollPane.setBackground(Color.white);
			tableScrollPane.setViewportView(getTreeTable());
			((JideTable)tableScrollPane.getRowHeaderTable()).setFillGrids(false);
			((JideTable)tableScrollPane.getMainTable()).setFillGrids(false);
		}
		return tableScrollPane;
	}

	/**
	 * This method initializes TreeTable	
	 * 	
	 * @return com.jidesoft.grid.TreeTable	
	 */
	TreeTable getTreeTable() {
		if (navigationTreeTable == null) {
			navigationTreeTable = new TreeTable(getNavigationTableModel());
			// Single selection means getSelectedRow names the one row the click and key handlers
			// act on.
			navigationTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		return navigationTreeTable;
	}

	/**
	 * Fills the model with the full set of navigation roots.
	 */
	private void populateNavigationTableModel() {
		IconNode[] navigationNodesRoots = NavigationNodes.roots;
		populateNavigationTableModel(navigationNodesRoots);
	}
	
	/**
	 * Fills the model with the reduced root set used by reduceTopPanel.
	 */
	private void populateRestrictedNavigationTableModel() {
		IconNode[] navigationNodesRoots = NavigationNodes.restrictedRoots;
		populateNavigationTableModel(navigationNodesRoots);
	}

	/**
	 * All four profile lists are fetched once before the loop. Each root becomes a top-level model
	 * row, and its static children are attached with addChild. A backup, restore, migration or
	 * media-action child then gets one row per profile of its kind, in list order. An interface
	 * log child gets alarm, disaster and notify rows. Any other child gets no rows below it.
	 */
	private void populateNavigationTableModel(IconNode[] navigationNodesRoots) {
		String[] profiles = getProfilesManager().getBackupProfiles();
		List<String> backupList = Arrays.asList(profiles);
		profiles = getProfilesManager().getRestoreProfiles();
		List<String> restoreList = Arrays.asList(profiles);
		profiles = getProfilesManager().getMigrationProfiles();
		List<String> migrationList = Arrays.asList(profiles);
		profiles = getProfilesManager().getMediaProfiles();
		List<String> mediaList = Arrays.asList(profiles);
		List<NavigationRow> children = new ArrayList<NavigationRow>();
		for (IconNode root : navigationNodesRoots) {
			NavigationRow rootRow = new NavigationRow(root);
			getNavigationTableModel().addRow(rootRow);
			IconNode[] nodes = NavigationNodes.getStaticChildren(root);
			if (nodes != null) {
				for (IconNode node : nodes) {
					NavigationRow nodeRow = new NavigationRow(node);
					rootRow.addChild(nodeRow);
					if (nodeRow.isBackupNode()) {
						for (String profile : backupList) {
							// Each profile row gets its own node from node.clone(), and only that
							// node's icon and name are changed.
							IconNode newNode = (IconNode) node.clone();
							newNode.setIcon(SesamIconsFactory.getImageIcon("/images/backup_lnk.gif"));
							// The profile "default" is shown under
							// ToolBarViewItem.DEFAULT_VIEW_NAME, so the row label is that name and
							// not "default".
							if ("default".equals(profile)) {
								profile = ToolBarViewItem.DEFAULT_VIEW_NAME;
							}
							// Profile labels are wrapped in angle brackets, for example "weekly"
							// becomes "<weekly>"; showComponent(int) strips them again before
							// dispatching.
							newNode.setIconName("<"+profile+">");
							NavigationRow newRow = new NavigationRow(newNode);
							newRow.setParent(nodeRow);
							nodeRow.addChild(newRow);
						}
					} else if (nodeRow.isRestoreNode()) {
						for (String profile : restoreList) {
							IconNode newNode = (IconNode) node.clone();
							newNode.setIcon(SesamIconsFactory.getImageIcon("/images/restore_lnk.gif"));
							if ("default".equals(profile)) {
								profile = ToolBarViewItem.DEFAULT_VIEW_NAME;
							}
							newNode.setIconName("<"+profile+">");
							NavigationRow newRow = new NavigationRow(newNode);
							newRow.setParent(nodeRow);
							nodeRow.addChild(newRow);
						}						
					} else if (nodeRow.isMigrationNode()) {
						for (String profile : migrationList) {
							IconNode newNode = (IconNode) node.clone();
							newNode.setIcon(SesamIconsFactory.getImageIcon("/images/migration_lnk.gif"));
							if ("default".equals(profile)) {
								profile = ToolBarViewItem.DEFAULT_VIEW_NAME;
							}
							newNode.setIconName("<"+profile+">");
							NavigationRow newRow = new NavigationRow(newNode);
							newRow.setParent(nodeRow);
							nodeRow.addChild(newRow);
						}						
					} else if (nodeRow.isMediaActionsNode()) {
						for (String profile : mediaList) {
							IconNode newNode = (IconNode) node.clone();
							newNode.setIcon(SesamIconsFactory.getImageIcon("/images/media_actions_lnk.gif"));
							if ("default".equals(profile)) {
								profile = ToolBarViewItem.DEFAULT_VIEW_NAME;
							}
							newNode.setIconName("<"+profile+">");
							NavigationRow newRow = new NavigationRow(newNode);
							newRow.setParent(nodeRow);
							nodeRow.addChild(newRow);
						}						
					} else if (nodeRow.isInterfaceLogNode()) {
						// The three interface log rows use the shared NavigationNodes entries
						// directly, without cloning, and get no explicit setParent call.
						NavigationRow newRow = new NavigationRow(NavigationNodes.alarm);
						nodeRow.addChild(newRow);
						newRow = new NavigationRow(NavigationNodes.disaster);
						nodeRow.addChild(newRow);
						newRow = new NavigationRow(NavigationNodes.notify);
						nodeRow.addChild(newRow);
					}
				}
			}
		}
	}
	
	/**
	 * The field is assigned before populateNavigationTableModel runs; that method calls this
	 * getter again, and without the assignment first the two calls would recurse without end.
	 */
	private NavigationTableModel getNavigationTableModel() {
		if (_navigationTableModel == null) {
			_navigationTableModel = new NavigationTableModel();
			populateNavigationTableModel();
		}
		return _navigationTableModel;
	}

	/**
	 * A leaf opens its view on a single left click, while a row with children needs a double
	 * click. Every left click ends by clearing the selection.
	 */
	private class MouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			if (SwingUtilities.isLeftMouseButton(e)) {
				if (e.getClickCount() > 0) {
					Point p = e.getPoint();
					int rowNumber = getTreeTable().rowAtPoint(p);
					NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);
					if (row.hasChildren()) {
						if (e.getClickCount() > 1) {
							showComponent(rowNumber);
						}
					} else {
						showComponent(rowNumber);
					}
				}
				getTreeTable().clearSelection();
			}
		}
	}

	/**
	 * Forwards typed keys only when they come from the tree table itself.
	 */
	private class KeyListener extends KeyAdapter {
		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == getTreeTable())
				treeTable_keyTyped(event);
		}
	}

	private void treeTable_keyTyped(KeyEvent event) {
		// control characters such as Enter open the row that was selected before the key moved the selection
		if (Character.getType(event.getKeyChar()) == Character.CONTROL) {
			// Example: if Enter left row 5 selected, row 4 is shown. With row 0 selected, or with
			// no selection (getSelectedRow is -1), the index is below 0 and nothing happens.
			int rowNumber = getTreeTable().getSelectedRow()-1;
			if (rowNumber > -1) {
				showComponent(rowNumber);
				getTreeTable().clearSelection();
			}
		}
	}

	/**
	 * Returns at once if the parent item or the item is null or empty. The parent item is matched
	 * against the localized section titles and the literal "Beta Test". Only the job state and
	 * logging branches receive the profile, and an unmatched parent item does nothing.
	 */
	public void showComponent(String selectedParentItem, String selectedItem,
			String selectedProfile) {
		if (selectedParentItem == null || selectedParentItem.length() == 0 || selectedItem == null || selectedItem.length() == 0)
			return;

		if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Components")) == 0) {
			setActive_Component_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Tasks")) == 0) {
			setActive_Task_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Scheduling")) == 0) {
			setActive_Schedule_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.JobState")) == 0) {
			setActive_JobStatus_TabView(selectedItem,selectedProfile);
		} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Monitoring")) == 0) {
			setActive_Monitoring_TabView(selectedItem);
		} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Logging")) == 0) {
			setActive_Protocol_TabView(selectedItem,selectedProfile);
		} else if (selectedParentItem.compareTo("Beta Test") == 0) {
			setActive_Alpha_TabView(selectedItem);
		}
	}

	/**
	 * Each section method compares the item with NavigationNodeLabels constants by compareTo
	 * equality; an unmatched label opens nothing.
	 */
	private void setActive_Component_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(NavigationNodeLabels.TOPOLOGY) == 0) {
			DockablePanelFactory.createComponentLocation(parent);
		} else 	if (nodeLabel.compareTo(NavigationNodeLabels.CLIENTS) == 0) {
			DockablePanelFactory.createComponentClients(parent);
		} else 	if (nodeLabel.compareTo(NavigationNodeLabels.LOADERS) == 0) {
			DockablePanelFactory.createComponentLoader(parent);
		} else 	if (nodeLabel.compareTo(NavigationNodeLabels.DRIVES) == 0) {
			DockablePanelFactory.createComponentDriveGroups(parent);
		} else 	if (nodeLabel.compareTo(NavigationNodeLabels.MEDIA_POOLS) == 0) {
			DockablePanelFactory.createComponentMediaDates(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.MEDIA) == 0) {
			DockablePanelFactory.createComponentMedia(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.DATA_STORES) == 0) {
			DockablePanelFactory.createComponentDataStore(parent);
		}
	}

	private void setActive_Task_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(NavigationNodeLabels.TASK_AS_LIST) == 0) {
			DockablePanelFactory.createComponentTasksAsList(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.TASK_BY_CLIENTS) == 0) {
			DockablePanelFactory.createComponentTask(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.TASK_BY_GROUPS) == 0) {
			DockablePanelFactory.createComponentTaskGroup(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.BACKUP_PLANS) == 0) {
			DockablePanelFactory.createComponentBackupTasks(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.MIGRATION_TASKS) == 0) {
			DockablePanelFactory.createComponentMigrationTask(parent);
		}
	}

	private void setActive_Schedule_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(NavigationNodeLabels.SCHEDULES) == 0) {
			DockablePanelFactory.createComponentTimeTable(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.EVENTS) == 0) {
			DockablePanelFactory.createComponentScheduleDates(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.CALENDAR_SHEET) == 0) {
			DockablePanelFactory.createComponentCalenderSheet(parent);
		}
	}

	/**
	 * Opens the calendar sheet directly, without a navigation row.
	 */
	public void showCalendarSheet() {
			DockablePanelFactory.createComponentCalenderSheet(parent);

}	
	
	/**
	 * These are separate ifs, not an else-if chain, so every label is tested. The selected view is
	 * the profile name that showComponent(int) took from a third-level row, or null for a
	 * second-level click.
	 */
	private void setActive_JobStatus_TabView(String nodeLabel,String selectedView) {
		if (nodeLabel.compareTo(NavigationNodeLabels.BACKUPS) == 0) {
			DockablePanelFactory.createComponentTaskByStatus(parent,selectedView);
		}
		if (nodeLabel.compareTo(NavigationNodeLabels.RESTORE) == 0) {
			DockablePanelFactory.createComponentRestoreByStatus(parent,selectedView);
		}
		if (nodeLabel.compareTo(NavigationNodeLabels.MIGRATION) == 0) {
			DockablePanelFactory.createComponentMigrationByStatus(parent,selectedView);
		}
		if (nodeLabel.compareTo(NavigationNodeLabels.MEDIA_ACTIONS) == 0) {
			DockablePanelFactory.createComponentMediaByStatus(parent,selectedView);
		}
	}
	
	/**
	 * Opens the backup status view with a null view name.
	 */
	public void showTaskByStatus() {
		DockablePanelFactory.createComponentTaskByStatus(parent,null);
	}

	private void setActive_Monitoring_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(NavigationNodeLabels.LAST_BACKUP_STATE) == 0) {
			DockablePanelFactory.createComponentMonitoringLastDoneJobs(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.PROCESSES) == 0) {
			DockablePanelFactory.createComponentMonitoringProcess(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.MONITORING_DRIVES) == 0) {
			DockablePanelFactory.createComponentMonitoringDrives(parent);
		}
	}

	/**
	 * Example: for a row three levels deep such as the alarm row under the interface log node,
	 * showComponent(int) passes the interface log label as nodeLabel and the alarm label as
	 * selectedChild. The first four tests fail, so the alarm label is dispatched through
	 * setActive_Interface_TabView.
	 */
	private void setActive_Protocol_TabView(String nodeLabel, String selectedChild) {
		if (nodeLabel.compareTo(NavigationNodeLabels.STATE) == 0) {
			DockablePanelFactory.createComponentProtocolState(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.DAY_LOG) == 0) {
			DockablePanelFactory.createComponentProtocolSesam(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.ERROR_LOG) == 0) {
			DockablePanelFactory.createComponentProtocolError(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.PROTOCOL_RESTORE) == 0) {
			DockablePanelFactory.createComponentProtocolRestore(parent);
		} else if (selectedChild != null) {
			// interface log entries are identified by their child node
			setActive_Interface_TabView(selectedChild);
		}
	}

	private void setActive_Interface_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(NavigationNodeLabels.PROTOCOL_DISASTER) == 0) {
			DockablePanelFactory.createComponentProtocolDisaster(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.PROTOCOL_NOTIFY) == 0) {
			DockablePanelFactory.createComponentProtocolNotify(parent);
		} else if (nodeLabel.compareTo(NavigationNodeLabels.PROTOCOL_ALARM) == 0) {
			DockablePanelFactory.createComponentProtocolAlarm(parent);
		}
	}

	/**
	 * Under "Beta Test" only the localized media title opens a view, the same media component the
	 * Components section opens.
	 */
	private void setActive_Alpha_TabView(String nodeLabel) {
		if (nodeLabel.compareTo(LocalStrings.getString("TopPanel.Media")) == 0) {
			DockablePanelFactory.createComponentMedia(parent);
		}
	}

	/**
	 * Top-level rows have no NavigationRow parent and open nothing. A second-level row dispatches
	 * as (parent label, own label, null). A third-level row shifts one level: (grandparent label,
	 * parent label, own label as profile). Example: "<weekly>" under the backup node yields the
	 * profile "weekly". A default profile arrives as DEFAULT_VIEW_NAME, because that is how it is
	 * labeled.
	 */
	private void showComponent(int rowNumber) {
		NavigationRow row = (NavigationRow) getTreeTable().getRowAt(rowNumber);
		IconNode node = row.getNode();
		String selectedParentItem;
		String selectedItem;
		String selectedProfile = null;
		selectedItem = node.getIconName();
		if (row.getParent() instanceof NavigationRow) {
			NavigationRow parentRow = (NavigationRow) row.getParent();
			IconNode parentNode = parentRow.getNode();
			selectedParentItem = parentNode.getIconName();
			try {
				Object parent = parentRow.getParent();
				if (parent instanceof NavigationRow) {
					// third level: the clicked row is a profile below an item
					NavigationRow parent2Row = (NavigationRow) parent;
					IconNode parentOfParentNode = parent2Row.getNode();
					String selectedParentItem2 = parentOfParentNode.getIconName();
					selectedProfile = selectedItem;
					selectedItem = selectedParentItem;
					selectedParentItem = selectedParentItem2;
					// Only the presence of both brackets is tested; the first and last characters
					// are then dropped, which gives a label such as "alarm" unchanged.
					if (selectedProfile.contains("<") && selectedProfile.contains(">"))
						selectedProfile = selectedProfile.substring(1, selectedProfile.length()-1);
				}
			} catch (ClassCastException ignore) {
				ignore.printStackTrace();
			}
			showComponent(selectedParentItem, selectedItem, selectedProfile);
		}
	}

	/**
	 * Clears the rows and the list, rebuilds from the restricted roots, and closes every view in
	 * the center area.
	 */
	public void reduceTopPanel() {
		getNavigationTableModel().clear();
		getNavigationTableModel().setList(null);
		populateRestrictedNavigationTableModel();
		CenterArea.getInstance().closeAll();
	}

	/**
	 * Rebuilds from the full roots; unlike reduceTopPanel it leaves open views in the center area
	 * alone.
	 */
	public void showTopPanel() {
		getNavigationTableModel().clear();
		getNavigationTableModel().setList(null);
		populateNavigationTableModel();
	}

		/**
		 * Acts like a control key: it opens the row above the selected one and clears the
		 * selection, with the same below-zero guard.
		 */
		public void simulate_mouseClicked() {
		int rowNumber = getTreeTable().getSelectedRow() - 1;
		if (rowNumber > -1) {
			showComponent(rowNumber);
			getTreeTable().clearSelection();
		}
	}
		
		@Override
		public void update(Observable o, Object arg) {
			ViewDataObserverContainer viewDataObject = (ViewDataObserverContainer)arg;
			int tableType = viewDataObject.getTableType();
			int action = viewDataObject.getAction();
			String viewName = viewDataObject.getViewName();
			NavigationRow row = null;
			String iconString = null;
			// table types: 0 backup, 1 restore, 2 migration, 3 media actions
			switch (tableType) {
			case 0: {
				row = getRowByIconName(NavigationNodeLabels.BACKUPS);
				iconString = "/images/backup_lnk.gif";
				break;
			}
			case 1: {
				row = getRowByIconName(NavigationNodeLabels.RESTORE);
				iconString = "/images/restore_lnk.gif";
				break;
			}
			case 2: {
				row = getRowByIconName(NavigationNodeLabels.MIGRATION);
				iconString = "/images/migration_lnk.gif";
				break;
			}
			case 3: {
				row = getRowByIconName(NavigationNodeLabels.MEDIA_ACTIONS);
				iconString = "/images/media_actions_lnk.gif";
				break;
			}

			default:
				break;
			}
			if (row != null) {
				IconNode node = row.getNode();
				// The new node is cloned from the section row's node and labeled the same way
				// populateNavigationTableModel labels profile rows, so it compares equal by label
				// to rows built at startup.
				IconNode newNode = (IconNode) node.clone();
				newNode.setIcon(SesamIconsFactory.getImageIcon(iconString));
				if ("default".equals(viewName)) {
					newNode.setIconName("<"+ToolBarViewItem.DEFAULT_VIEW_NAME+">");
				} else {
					newNode.setIconName("<"+viewName+">");
				}
				// actions: 1 adds a view, 2 removes it
				if (action == 1) {
					// Skips the add when a row with this label already has the section row as its
					// parent, so repeated add events produce one row.
					if (!nodeExists(row, newNode)) {
						NavigationRow newRow = new NavigationRow(newNode);
						getNavigationTableModel().addRow(row, newRow);
						// fireTableDataChanged tells the table to redraw after the model's addRow.
						getNavigationTableModel().fireTableDataChanged();
					}
				} else if (action == 2) {
					// The row removed is the first match for the label among the descendants of
					// row. For "default" the lookup is repeated with the displayed default name.
					NavigationRow removeRow = getRowByIconName("<"+viewName+">", row.getChildren());
					// For "default" the result of the first lookup is discarded and replaced by
					// the lookup under the displayed default name.
					if ("default".equals(viewName)) {
						removeRow = getRowByIconName("<"+ToolBarViewItem.DEFAULT_VIEW_NAME+">", row.getChildren());
					}
					getNavigationTableModel().removeRow(removeRow);
					getNavigationTableModel().fireTableDataChanged();
				}
			}
		}

		/**
		 * Checks only the rows found by getRowsByIconName and compares each one's parent with
		 * parentRow by equals.
		 */
		private boolean nodeExists(NavigationRow parentRow, IconNode node) {
			NavigationRow[] rows = getRowsByIconName(node.getIconName());
			for (NavigationRow row : rows) {
				if (row.getParent().equals(parentRow)) return true;
			}
			return false;
		}

		/**
		 * Walks indices 0 to getRowCount()-1 of the model, reads each row through the tree table's
		 * getRowAt, and collects every exact label match in index order; if none match, the array
		 * is empty.
		 */
		private NavigationRow[] getRowsByIconName(String iconName) {
			List<NavigationRow> list =new ArrayList<NavigationRow>();
			for (int i = 0; i < getNavigationTableModel().getRowCount(); i++) {
				NavigationRow row = (NavigationRow) getTreeTable().getRowAt(i);
				String string = row.getNode().getIconName();
				if (string.equals(iconName)) {
					list.add(row);
				}
			}
			NavigationRow[] rows = list.toArray(new NavigationRow[list.size()]);
			return rows;
		}

		/**
		 * For each index, the row's descendants are searched first, and a descendant match
		 * replaces the row before the label test, so the first descendant match wins over the row
		 * itself. Example: when index 0's subtree holds the label, that descendant is returned
		 * even if a later row also has it. Returns null when nothing matches.
		 */
		private NavigationRow getRowByIconName(String iconName) {
			for (int i = 0; i < getNavigationTableModel().getRowCount(); i++) {
				NavigationRow row = (NavigationRow) getTreeTable().getRowAt(i);
				NavigationRow childRow = null;
				if (row.getChildrenCount() > 0) {
					childRow = getRowByIconName(iconName, row.getChildren());
				}
				if (childRow != null) {
					row = childRow;
				}
				String string = row.getNode().getIconName();
				if (string.equals(iconName)) {
					return row;
				}
			}
			return null;
		}
		
		/**
		 * Searches depth first in child order and checks a row's descendants before the row
		 * itself, returning the first match or null for no match or an empty list.
		 */
		private NavigationRow getRowByIconName(String iconName, List<?> childs) {
			Iterator it = childs.iterator();
			while (it.hasNext()) {
				NavigationRow row = (NavigationRow) it.next();
				NavigationRow childRow = null;
				if (row.getChildrenCount() > 0) {
					childRow = getRowByIconName(iconName, row.getChildren());
				}
				if (childRow != null) {
					return childRow;
				}
				String string = row.getNode().getIconName();
				if (string.equals(iconName)) {
					return row;
				}
			}
			return null;
		}

		/**
		 * Built on first use from the master connection; the first call comes during construction,
		 * when the model is populated.
		 */
		private ProfilesManager profilesManager = null;
		public ProfilesManager getProfilesManager() {
			if (profilesManager == null) {
				profilesManager = new ProfilesManager(ServerConnectionManager.getMasterConnection());
			}
			return profilesManager;
		}
		
		/**
		 * Refreshes the expander's recorded states from the table before turning them into a
		 * string.
		 */
		public String getTreeTableExpandState() {
			getExpander().initExpandStates();
			return getExpander().toString();
		}

		/**
		 * Hands the string to the expander, which applies it to the same tree table.
		 */
		public void setTreeTableExpandState(String state) {
			getExpander().fillStateOfTreeTable(state);
		}

		private NavigationTableExpander getExpander() {
			
			if (expander == null) {
				expander = new NavigationTableExpander(getTreeTable(), getNavigationTableModel()); 
			}
			return expander;
		}
}
