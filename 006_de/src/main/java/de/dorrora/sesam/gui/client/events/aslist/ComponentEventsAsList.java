/*
 * Shows scheduler events as a flat, sortable table, optionally limited to one media pool, with
 * commands to view, delete, export and print them. The toolbar buttons, popup menu items and
 * filter checkboxes feed two shared listeners, and every checkbox change ends in a programmatic
 * click on the Show button, which refills the table. Filling goes through doFillTreeTable:
 * createAllEventFilter turns the pool and checkbox state into a filter, or null for no filter, and
 * each loaded event becomes a row that gets extra replication and migration-task values.
 * Properties and delete read the selected row's cells by fixed column index (0, 1, 2, 6, 16), so
 * they rely on the column layout built by EventsAsListInfoData.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import com.jidesoft.grid.ISortableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TreeTable;

import de.dorrora.sesam.common.core.SEPUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.status.ExportDialog;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.AllEvents;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.restapi.core.events.filter.AllEventsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.print.PrintUtils;
import de.dorrora.swing.treetable.row.AbstractTreeTableRow;
import de.dorrora.swing.treetable.row.AbstractTreeTableRowFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.commons.lang3.StringUtils;

public class ComponentEventsAsList extends
	TreeTableDockableCenterPanel<EventsAsListTableModel, AbstractTreeTableRow, AbstractTreeTableRowFactory<AbstractTreeTableRow, ?>, EventsAsListToolBar, EventsAsListFilterPanel, EventsAsListColumnChooserPopupMenuCustomizer> {
	private static final long serialVersionUID = -827157562052133455L;

	/**
	 * Menu items shared by the right-click popup and SymAction. Their icons and texts are set once
	 * in prepareMenuItems.
	 */
	protected JMenuItem propertiesMI = UIFactory.createJMenuItem();
	protected JMenuItem helpMI = UIFactory.createJMenuItem();
	protected JMenuItem deleteMI = UIFactory.createJMenuItem();

	/**
	 * Optional pool restriction. When set, it becomes the pool criterion of the event filter and
	 * is appended to the title and the docking name. It stays null when the single-argument
	 * constructor is used.
	 */
	private MediaPools filterByPool;

	/**
	 * The pool is assigned only after the delegated constructor has finished, so anything that
	 * runs during that constructor still sees a null pool.
	 */
	public ComponentEventsAsList(Window parent, MediaPools filterByPool) {
		this(parent);
		this.filterByPool = filterByPool;
	}

	/**
	 * Builds the panel and wires its listeners. Properties starts disabled and is enabled again in
	 * onUpdateTreeContentDone once the content has loaded.
	 */
	public ComponentEventsAsList(final Window owner) {
		super(owner);
		setLayout(new BorderLayout(0, 0));
		setSize(620, 280);
		getToolBar().setFloatable(false);
		add("Center", getTreeTableScrollPane());
		getToolBar().getProperties().setDefaultCapable(false);
		getToolBar().getProperties().setEnabled(false);

		SymAction lSymAction = new SymAction();
		getToolBar().getShow().addActionListener(lSymAction);
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getExport().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		getToolBar().getButtonSaveView().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);

		propertiesMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);

		// One listener serves every result-type checkbox, so ticking or unticking any of them
		// triggers a refresh.
		SymItemListener symItemListener = new SymItemListener();
		getFilterPanel().getResultTypesFilterPanel().getCbBackup().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbCopy().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbFull().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbDiff().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbInc().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbGroup().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbRestores().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbMTask().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbReplicationTask().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbMediaActions().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbCommandEvents().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbNewDay().addItemListener(symItemListener);
		getFilterPanel().getResultTypesFilterPanel().getCbStartup().addItemListener(symItemListener);

		// Row clicks are handled by this listener added directly to the table, not by one from
		// doCreateMouseListener.
		SymMouse aSymMouse = new SymMouse();
		getTreeTable().addMouseListener(aSymMouse);

		prepareMenuItems();
	}

	private void prepareMenuItems() {
		propertiesMI.setIcon(ImageRegistry.getInstance().getImageIcon("detail"));
		propertiesMI.setText(I18n.get("ComponentEvents.Eigenschaften"));
		helpMI.setIcon(ImageRegistry.getInstance().getImageIcon("help"));
		helpMI.setText(I18n.get("ComponentEvents.Hilfe"));
		deleteMI.setIcon(ImageRegistry.getInstance().getImageIcon("delete"));
		deleteMI.setText(I18n.get("ComponentEvents.Delete"));
	}

	@Override
	protected MouseListener doCreateMouseListener() {
		return null;
	}

	@Override
	protected boolean isTreeViewModeSupported() {
		return false;
	}

	@Override
	protected AbstractTreeTableRow doCreateRow(AbstractTreeTableRowFactory<AbstractTreeTableRow, ?> factory, LocalDBConns connection,
			EventsAsListTableModel tableModel, IEntity<?> entity) {
		return null;
	}

	/**
	 * The rows are filled by doFillTreeTable, not by the row factory.
	 */
	@Override
	protected void doFillTreeTableWithContent(DockableRefreshMode mode, LocalDBConns connection, AbstractTreeTableRowFactory<AbstractTreeTableRow, ?> factory,
			AbstractTreeTableRow parentRow) throws ServiceException {
		doFillTreeTable();
	}

	/**
	 * Enables or disables the Properties, Help, Export and Print buttons together.
	 * delete_ActionPerformed uses it to disable them while the server delete runs.
	 */
	private void setButtons(boolean b) {
		getToolBar().getProperties().setEnabled(b);
		getToolBar().getHelp().setEnabled(b);
		getToolBar().getExport().setEnabled(b);
		getToolBar().getPrint().setEnabled(b);
	}

	@Override
	protected Object[] getCustomTitleValues() {
		if (filterByPool != null && StringUtils.isNotBlank(filterByPool.getName())) {
			return new Object[] { filterByPool.getName() };
		}
		return super.getCustomTitleValues();
	}

	/**
	 * Opens the help page for this class in an external browser panel.
	 */
	private void helpActionPerformed() {
		DockablePanelFactory.createComponentExternalBrowser(getParentFrame(), null, ProgramExecuter.getHelpTagUrl(getClass()),
				(String[]) null);
	}

	/**
	 * The dialog gets this panel as its source, so it exports the table as currently shown.
	 */
	void exportActionPerformed(ActionEvent event) {
		ExportDialog dialog = new ExportDialog(getParentFrame(), this);
		dialog.setVisible(true);
	}

	private void printActionPerformed() {
		PrintUtils.print(this, getName(), getServerConnection().getServerName());
	}

	private void saveViewActionPerformed() {
		persistCurrentTreeTableLayout();
	}

	/**
	 * Dispatches by comparing the event source by identity against each known button or menu item.
	 * The Properties button and the Properties menu item both lead to propertiesActionPerformed.
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getShow()) {
				refillTree();
			} else if (object == getToolBar().getPrint()) {
				printActionPerformed();
			} else if (object == getToolBar().getProperties() || object == propertiesMI) {
				propertiesActionPerformed();
			} else if (object == getToolBar().getHelp()) {
				helpActionPerformed();
			} else if (object == getToolBar().getExport()) {
				exportActionPerformed(event);
			} else if (object == getToolBar().getButtonSaveView()) {
				saveViewActionPerformed();
			} else if (object == deleteMI) {
				delete_ActionPerformed();
			}
		}
	}

	/**
	 * The work is posted with invokeLater, so it runs after the current item event has finished
	 * dispatching. Unticking Backup also clears the CFDI selection; a programmatic click on Show
	 * then refills the table.
	 */
	private class SymItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if (!getFilterPanel().getResultTypesFilterPanel().getCbBackup().isSelected()) {
						getFilterPanel().getResultTypesFilterPanel().setCFDIBoxedSelected(false);
					}
					getToolBar().getShow().doClick();
				}
			});
		}
	}

	/**
	 * Maps the ticked checkboxes to event-type flags. Example: Backup alone gives TASK, COPY,
	 * FULL, DIFF and INCR; Backup with Full gives TASK and FULL; Full alone gives only FULL. Group
	 * is not handled here but becomes the group flag in createAllEventFilter, and nothing is ever
	 * added for TASKGROUP.
	 */
	protected Vector<AllEventFlag> retrieveTypesFilter() {
		Vector<AllEventFlag> v = new Vector<AllEventFlag>();

		if (getFilterPanel().getResultTypesFilterPanel().getCbBackup().isSelected()) {
			v.add(new AllEventFlag(AllEventType.TASK));
			// Backup with no Copy, Full, Diff or Inc box ticked stands for all four kinds. Because
			// this branch runs only when none of them is ticked, the checks below never add the
			// same type twice.
			if (!getFilterPanel().getResultTypesFilterPanel().getCbCopy().isSelected()
					&& !getFilterPanel().getResultTypesFilterPanel().getCbFull().isSelected()
					&& !getFilterPanel().getResultTypesFilterPanel().getCbDiff().isSelected()
					&& !getFilterPanel().getResultTypesFilterPanel().getCbInc().isSelected()) {
				v.add(new AllEventFlag(AllEventType.COPY));
				v.add(new AllEventFlag(AllEventType.FULL));
				v.add(new AllEventFlag(AllEventType.DIFF));
				v.add(new AllEventFlag(AllEventType.INCR));
			}
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbFull().isSelected()) {
			v.add(new AllEventFlag(AllEventType.FULL));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbCopy().isSelected()) {
			v.add(new AllEventFlag(AllEventType.COPY));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbDiff().isSelected()) {
			v.add(new AllEventFlag(AllEventType.DIFF));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbInc().isSelected()) {
			v.add(new AllEventFlag(AllEventType.INCR));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbRestores().isSelected()) {
			v.add(new AllEventFlag(AllEventType.RESTORE));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbMediaActions().isSelected()) {
			v.add(new AllEventFlag(AllEventType.MEDIA));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbMTask().isSelected()) {
			v.add(new AllEventFlag(AllEventType.MIGRATION));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbReplicationTask().isSelected()) {
			v.add(new AllEventFlag(AllEventType.REPLICATION));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbCommandEvents().isSelected()) {
			v.add(new AllEventFlag(AllEventType.COMMAND));
		}

		if (getFilterPanel().getResultTypesFilterPanel().getCbNewDay().isSelected()) {
			v.add(new AllEventFlag(AllEventType.NEWDAY));
		}
		if (getFilterPanel().getResultTypesFilterPanel().getCbStartup().isSelected()) {
			v.add(new AllEventFlag(AllEventType.STARTUP));
		}

		return v;
	}

	/**
	 * Reads the event type from column 0, the id from column 1 and the name from column 2 of the
	 * selected view row. After the user confirms, it deletes through the DAO that matches the
	 * event family and then removes the row from the model.
	 */
	private void delete_ActionPerformed() {
		int selectedRow = getTreeTable().getSelectedRow();
		Long iconValue = (Long) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 1);
		String task = (String) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 2);
		AllEventFlag eventFlag = (AllEventFlag) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 0);
		AllEventType eventType = eventFlag.getType();

		String yesText = I18n.get("ComponentEvents.Ja");
		String noText = I18n.get("ComponentEvents.Nein");
		Object[] options = { yesText, noText };
		// The default option is the "no" text, so just pressing Enter does not delete anything.
		int reply = JXOptionPane.showOptionDialog(this, I18n.get("ComponentEvents.DeleteEventAreYouSure", task), getTitle(),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, noText);
		// Index 0 is the first option, the "yes" text. Closing the dialog returns a different
		// value, so the event is kept.
		if (reply == 0) {
			setButtons(false);
			// Task groups and all backup levels are stored as task events, so they share one
			// delete call.
			if (eventType == AllEventType.TASK || (eventType == AllEventType.TASKGROUP) || (eventType == AllEventType.COPY)
					|| (eventType == AllEventType.FULL) || (eventType == AllEventType.DIFF) || (eventType == AllEventType.INCR)) {
				getDataAccess().deleteTaskEvent(new TaskEvents(iconValue));
			} else if (eventType == AllEventType.MEDIA) {
				getDataAccess().deleteMediapoolsEvent(new MediapoolsEvents(iconValue));
			} else if (eventType == AllEventType.COMMAND) {
				getDataAccess().deleteCommandEvent(new CommandEvents(iconValue));
			} else if (eventType == AllEventType.RESTORE) {
				getDataAccess().deleteRestoreEvent(new RestoreEvents(iconValue));
			} else if (AllEventType.MIGRATION.equals(eventType) || AllEventType.REPLICATION.equals(eventType)) {
				getDataAccess().deleteMigrationEvent(new MigrationEvents(iconValue));
			}
			setButtons(true);
			// The selected index refers to the possibly sorted view, so it is mapped back to the
			// underlying model row before that row is removed.
			getTreeTableModel().removeRow(TableModelWrapperUtils.getActualRowAt(getTreeTable().getModel(), selectedRow, getTreeTableModel()));
		}
	}

	/**
	 * Selects the row under the pointer before acting, so a right-click works on the clicked row
	 * and not on an earlier selection. Clicks outside any row are ignored.
	 */
	private class SymMouse extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			int selectedRow = getTreeTable().rowAtPoint(e.getPoint());
			if (selectedRow < 0) {
				return;
			}
			ListSelectionModel model = getTreeTable().getSelectionModel();
			model.setSelectionInterval(selectedRow, selectedRow);

			if (SwingUtilities.isLeftMouseButton(e)) {
				// Double click
				if (e.getClickCount() > 1) {
					// A double left click goes through the Properties button, so it takes the same
					// path as pressing that button.
					getToolBar().getProperties().doClick();
				}
			} else if (SwingUtilities.isRightMouseButton(e)) {
				// The popup is emptied and rebuilt on every right-click so that it holds only
				// Properties and Delete.
				getTreeTablePopupMenu().removeAll();
				getTreeTablePopupMenu().add(propertiesMI);
				getTreeTablePopupMenu().add(UIFactory.createJSeparatorEx());
				getTreeTablePopupMenu().add(deleteMI);
				getTreeTablePopupMenu().show((Component) e.getSource(), e.getX(), e.getY());
			}

		}
	}

	/**
	 * Reads the type (column 0), id (1), name (2), schedule (6) and replication marker (16) of the
	 * selected row, picks the dialog kind and its title key from the type, and opens a
	 * ScheduleDialog. If no row is selected, nothing happens.
	 */
	private void propertiesActionPerformed() {
		int selectedRow = getTreeTable().getSelectedRow();
		if (selectedRow > -1) {
			Long iconValue = (Long) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 1);
			String task = (String) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 2);
			String schedule = (String) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 6);
			AllEventFlag type = (AllEventFlag) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 0);
			Boolean replication = (Boolean) ((ISortableTableModel) getTreeTable().getModel()).getValueAt(selectedRow, 16);
			String title = "";

			ScheduleDialogTypes dialogType = ScheduleDialogTypes.UNKNOWN;
			// Types without a case here, such as STARTUP, keep UNKNOWN and an empty title key.
			switch (type.getType()) {
			case TASK:
			case COPY:
			case FULL:
			case DIFF:
			case INCR:
				dialogType = ScheduleDialogTypes.TASK_PROP;
				title = "TimeTable.Dialog.EventForTaskInSchedule";
				break;
			case TASKGROUP:
				dialogType = ScheduleDialogTypes.TASK_PROP;
				title = "TimeTable.Dialog.EventForTaskGroupInSchedule";
				break;
			case RESTORE:
				dialogType = ScheduleDialogTypes.RESTORE_PROP;
				title = "TimeTable.Dialog.EventForRestoreInSchedule";
				break;
			case MIGRATION:
				// Column 16 is set to true in doFillTreeTable for replication-style migration
				// tasks. Such a MIGRATION row therefore opens the replication dialog, while any
				// other MIGRATION row opens the migration dialog.
				if (Boolean.TRUE.equals(replication)) {
					dialogType = ScheduleDialogTypes.REPLICATION_PROP;
					title = "TimeTable.Dialog.EventForReplicationInSchedule";
				} else {
					dialogType = ScheduleDialogTypes.MIGRATION_PROP;
					title = "TimeTable.Dialog.EventForMigrationInSchedule";
				}
				break;
			case REPLICATION:
				dialogType = ScheduleDialogTypes.REPLICATION_PROP;
				title = "TimeTable.Dialog.EventForReplicationInSchedule";
				break;
			case MEDIA:
				dialogType = ScheduleDialogTypes.MEDIAPOOLS_PROP;
				title = "TimeTable.Dialog.EventForMediapoolInSchedule";
				break;
			case COMMAND:
				dialogType = ScheduleDialogTypes.COMMAND_PROP;
				title = "TimeTable.Dialog.EventForCommandInSchedule";
				break;
			case NEWDAY:
				dialogType = ScheduleDialogTypes.NEWDAY_PROP;
				title = "TimeTable.Dialog.EventForNewdayExecInSchedule";
				break;
			default:
				break;
			}

			// The title key is resolved with the event name and the schedule as arguments.
			ScheduleDialog dlg = new ScheduleDialog(getParentFrame(), I18n.get(title, task, schedule), dialogType, "", schedule,
					SEPUtils.toLong(iconValue), null, getServerConnection());
			dlg.setVisible(true);
		}
	}

	@Override
	protected String getComponentTitleKey() {
		return "ComponentEventsAsList.Title";
	}

	@Override
	protected TableTypeConstants.TableType getTreeTableType() {
		return TableTypeConstants.TableType.COMPONENT_EVENTS_LIST;
	}

	@Override
	public String getInternalDockingName() {
		if (filterByPool != null) {
			return super.getInternalDockingName() + "." + filterByPool.getName();
		}
		return super.getInternalDockingName();
	}

	@Override
	protected boolean hasPropertyPanel() {
		return false;
	}

	@Override
	protected EventsAsListFilterPanel doCreateFilterPanel() {
		return new EventsAsListFilterPanel(this);
	}

	@Override
	protected EventsAsListToolBar doCreateToolbar() {
		return new EventsAsListToolBar();
	}

	@Override
	protected void customizeTreeTable(TreeTable treeTable) {
		super.customizeTreeTable(treeTable);
		assert treeTable != null;
	}

	@Override
	public int[] getTreeTableHiddenColumns(boolean treeMode) {
		return EventsAsListViewColumns.colsToHide;
	}

	@Override
	protected void customizeTreeTableSortingColumns(List<ISortableTableModel.SortItem> sortingColumns) {
		super.customizeTreeTableSortingColumns(sortingColumns);
		sortingColumns.clear();
		sortingColumns.add(new ISortableTableModel.SortItem(15, true));
	}

	@Override
	protected EventsAsListTableModel doCreateTreeTableModel() {
		return new EventsAsListTableModel();
	}

	@Override
	protected Vector<String> getTreeTableColumnIdentifiers(boolean treeMode) {
		return EventsAsListViewColumns.getColumnNames();
	}

	@Override
	protected EventsAsListColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new EventsAsListColumnChooserPopupMenuCustomizer(getTreeTable(), getTreeTableModel());
	}

	/**
	 * Must run on the Swing event thread. It loads the events by filter, or all events when
	 * createAllEventFilter returns null, and adds one row per event. A ServiceException is passed
	 * to ExceptionHandler, events stays null and no rows are added.
	 */
	protected void doFillTreeTable() {
		assert SwingUtilities.isEventDispatchThread();
		EventsAsListTableModel m = getTreeTableModel();
		assert m != null;

		List<AllEvents> events = null;
		try {
			AllEventsFilter filter = createAllEventFilter();
			if (filter != null) {
				events = getDataAccess().getAllEventsDao().filter(filter);
			} else {
				events = getDataAccess().getAllEventsDao().getAll();
			}
		} catch (ServiceException e) {
			ExceptionHandler.handleException(e);
		}

		if (events != null) {
			for (AllEvents event : events) {
				Vector<Object> row = EventsAsListInfoData.retrieveInfoData(event);
				// Column 16 marks replication. It is set directly for REPLICATION events and,
				// below, for a MIGRATION event whose task (looked up by the name in column 2) has
				// any replication type.
				if (AllEventType.REPLICATION.equals(event.getType().getType())) {
					row.set(16, true);
				}
				if (AllEventType.MIGRATION.equals(event.getType().getType())) {
					MigrationTasks mTask = getDataAccess().getMigrationTask((String) row.get(2));
					if (mTask != null && mTask.getReplicationType() != null && mTask.getReplicationType().isAnyReplication()) {
						row.set(16, true);
					}
				}
				// For task groups and for events whose CFDI type is set and not NONE, column 14 is
				// filled with the migration task stored on the matching task event, when that task
				// name is not blank. Each such event costs an extra lookup.
				if (AllEventType.TASKGROUP.equals(event.getType().getType())
						|| (event.getType().getCfdiType() != null && !Cfdi.NONE.equals(event.getType().getCfdiType().getCfdi()))) {
					TaskEvents taskEvent = getDataAccess().getTaskEvent(event.getId());
					if (taskEvent != null && StringUtils.isNotBlank(taskEvent.getMigrationTask())) {
						row.set(14, taskEvent.getMigrationTask());
					}
				}
				m.addRow(row);
			}
		}
	}

	/**
	 * Builds the server-side filter from the pool and the checkboxes. With no checkbox ticked it
	 * returns a filter holding only the pool, or null when there is no pool, which makes
	 * doFillTreeTable load every event.
	 */
	private AllEventsFilter createAllEventFilter() {
		AllEventsFilter filter = new AllEventsFilter();

		if (filterByPool != null && StringUtils.isNotBlank(filterByPool.getName())) {
			filter.setPool(filterByPool.getName());
		}

		if (getFilterPanel().getResultTypesFilterPanel().isNoFilterSelected()) {
			return StringUtils.isNotBlank(filter.getPool()) ? filter : null;
		}

		Vector<AllEventFlag> vFilterByType = retrieveTypesFilter();
		if (!vFilterByType.isEmpty()) {
			filter.setType(vFilterByType.toArray(new AllEventFlag[vFilterByType.size()]));
		}

		// An unticked Group box gives null rather than false, so the filter then carries no group
		// flag at all.
		filter.setGrpFlag(getFilterPanel().getResultTypesFilterPanel().getCbGroup().isSelected() ? true : null);

		return filter;
	}

	@Override
	public void onUpdateTreeContentDone() {
		super.onUpdateTreeContentDone();
		getToolBar().getProperties().setEnabled(true);
	}

	/**
	 * Event and ACL cache types returned by getCacheTypes for this panel.
	 */
	private static final DiffCacheType[] CACHE_TYPES = new DiffCacheType[] {
			DiffCacheType.ACLS,
			DiffCacheType.COMMANDEVENTS,
			DiffCacheType.MEDIAEVENTS,
			DiffCacheType.MEDIAPOOLSEVENTS,
			DiffCacheType.MIGRATIONEVENTS,
			DiffCacheType.NEWDAYEVENTS,
			DiffCacheType.RESTOREEVENTS,
			DiffCacheType.TASKEVENTS, };

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return CACHE_TYPES;
	}
}
