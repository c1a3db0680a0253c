/*
 * Builds the restore wizard page where the user picks one backup task from a filterable table, and
 * decides which page comes next. createSearchAndTaskTablePanel wraps the wizard's task model in a
 * quick filter and binds the shared task table to the filtered view. It also keeps a row-count
 * label current through a model listener. Page events reach handlePageEvent through the lazily
 * created WizardPageListener registered in createWizardContent. Opening reloads data only when
 * needed and drops the pattern page; closing picks FilesPage, VMDKPage or StartPage from the VM
 * panel checkboxes and the complete-restore box. Mouse presses on the table toggle Next, and a
 * double click presses it.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.QuickFilterPane;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableColumns;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.table.ToolTipTreeTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TasksPage extends DefaultWizardPage {
	private static final long serialVersionUID = 8797455569278581477L;

	private PageListWizardDialog parentDialog = null;
	private RestoreWizard restoreWizard = null;
	/**
	 * The task table, controller panels and checkboxes used on this page are all reached through
	 * this object; the page does not build them itself.
	 */
	RWComponents rwComponents = null;
	private WizardPageListener pageListener = null;
	private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private TasksTableMouseAdapter mouseAdapter = null;

	/**
	 * The dialog must already supply its wizard and components, because later methods dereference
	 * restoreWizard and rwComponents without null checks.
	 */
	public TasksPage(PageListWizardDialog dialog, String title,
			String description) {
		super(title, description,
				JideIconsFactory.getImageIcon("jide/jide50.png"));
		parentDialog = dialog;
		restoreWizard = dialog.getRWParent();
		rwComponents = dialog.getRWComponents();
	}

	@Override
	public int getLeftPaneItems() {
		return 4;
	}

	@Override
	public void initContentPane() {
		restoreWizard.getRestoreWizardDialog().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		addComponent(createSearchAndTaskTablePanel());
		addComponent(rwComponents.getTaskPageControllerPanel());
		// The VM controller panel starts hidden. The closing branch of handlePageEvent reads its
		// isVisible(), so while it stays hidden the VM checkboxes cannot redirect the wizard.
		rwComponents.getVMTaskPageControllerPanel().setVisible(false);
		addComponent(rwComponents.getVMTaskPageControllerPanel());

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		// The adapter goes on the shared task table, so selection changes made with the mouse
		// drive the Next button on this page.
		mouseAdapter = new TasksTableMouseAdapter();
		rwComponents.getTasksTable().addMouseListener(mouseAdapter);
		restoreWizard.getRestoreWizardDialog().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Columns are addressed by index, so the column model needs at least six columns or getColumn
	 * throws.
	 */
	protected void setupTableColumnWidth(SortableTable table) {
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(4).setPreferredWidth(60);
		table.getColumnModel().getColumn(5).setPreferredWidth(60);
	}

	private JComponent createSearchAndTaskTablePanel() {
		TaskTableModel taskTableModel = restoreWizard.getTaskTableModel();
		// Column identifiers are set before the model is wrapped, so the filter pane, the filter
		// field and the header filters all see the column names.
		taskTableModel.setColumnIdentifiers(TaskTableColumns.getColumnNames());

		// The models are chained: task model, then the QuickFilterPane display model, then the
		// QuickTableFilterField display model. The table shows the last one, so both filters apply
		// to what it displays.
		final QuickFilterPane filterPane = new QuickFilterPane(taskTableModel);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEADING));
		final QuickTableFilterField filterField = new QuickTableFilterField(
				filterPane.getDisplayTableModel());
		filterField.setHintText(LocalStrings
				.getString("TasksPage.Label_Search_"));
		top.add(filterField);
		top.setBorder(null);
		
        ImageIcon rollIcon = SesamIconsFactory.getImageIcon("/images/undo.gif");
        filterField.setResetIcon(rollIcon);

		JideSplitPane splitPane = new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);

		JPanel filterListPane = new JPanel(new BorderLayout(2, 2));
		JideTitledBorder title = new JideTitledBorder(new PartialEtchedBorder(
				1, 1), 
				LocalStrings.getString("TasksPage.Filtered_Task_List"), 
				TitledBorder.LEADING, TitledBorder.TOP);
		filterListPane.setBorder(BorderFactory.createCompoundBorder(
				title, BorderFactory.createEmptyBorder(0, 0, 0, 0)));
		// The label compares filtered rows with all rows. For example, with 12 rows passing the
		// filter out of 40 in the task model, it shows 12, the "_out_of_" string, 40, then the
		// "_rows" string.
		final JLabel label = new JLabel(filterField.getDisplayTableModel()
				.getRowCount()
				+ LocalStrings.getString("TasksPage._out_of_")
				+ taskTableModel.getRowCount()
				+ LocalStrings.getString("TasksPage._rows"));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));

		final ToolTipTreeTable table = rwComponents.getTasksTable();
		table.setModel(filterField.getDisplayTableModel());
		table.setColumnAutoResizable(true);
		table.setAutoResizeMode(256);
		table.setTableStyleProvider(new RowStripeTableStyleProvider());
		table.sortColumn(2, false, false);

		// With single selection, getSelectedRowCount is only 0 or 1, which is the count that
		// handlePageEvent and tasksTable_mousePressed test.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		filterField.setTable(table);
		TableUtils2.addFilterToColumnHeaderOfTable(table);
		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(table);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());

		// The customizer receives the table, the unfiltered model and the wizard, and is
		// registered before initSizeTypeForAllSizeColumn is called on it.
		TasksTablePopupMenuCustomizer popupMenuInstaller = new TasksTablePopupMenuCustomizer(table, taskTableModel, restoreWizard);
		installer.addTableHeaderPopupMenuCustomizer(popupMenuInstaller);
		popupMenuInstaller.initSizeTypeForAllSizeColumn();

		// This runs after the model and the customizers are in place, so the widths are measured
		// against the filtered content.
		TableUtils.autoResizeAllColumns(table);
		JScrollPane scrollPane = new JScrollPane(table,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setPreferredSize(new Dimension(595, 800));

		// The listener recomputes the label on every change in the filtered model. The total is
		// read fresh from the unfiltered model each time, and the instanceof check guards the
		// cast.
		TableModelListener rowCountListener = new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent e) {
				if (e.getSource() instanceof TableModel) {
					TableModel tableModel = (TableModel) e.getSource();
					int rowCount = tableModel.getRowCount();
					label.setText(rowCount
							+ LocalStrings.getString("TasksPage._out_of_")
							+ taskTableModel.getRowCount()
							+ LocalStrings.getString("TasksPage._rows"));

				}

			}
		};
		filterField.getDisplayTableModel()
				.addTableModelListener(rowCountListener);

		filterListPane.add(label, BorderLayout.PAGE_START);
		filterListPane.add(scrollPane);

		splitPane.addPane(filterListPane);

		JPanel filterPaneAndFilterListPanel = new JPanel(new BorderLayout(3, 3));

		filterPaneAndFilterListPanel.add(top, BorderLayout.PAGE_START);
		filterPaneAndFilterListPanel.add(splitPane);

		return filterPaneAndFilterListPanel;

	}

	@Override
	public void setupWizardButtons() {

		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");
	}

	@Override
	public JComponent createWizardContent() {
		// getPageListener returns the cached instance, so this registers the page's single
		// listener.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	/**
	 * The listener is created on the first call and reused afterwards.
	 */
	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();

		}

		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		public void pageEventFired(PageEvent event) {
			handlePageEvent(event);
		}
	}

	/**
	 * The event is matched by its paramString. Any event other than PAGE_OPENED or PAGE_CLOSING is
	 * only logged.
	 */
	public void handlePageEvent(PageEvent event) {
		sesamLogger.debug("TasksPage.handlePageEvent(" + event.paramString()
				+ ")");

		/* if the TasksPage was just opened */
		if ("PAGE_OPENED".equals(event.paramString())) {
			restoreWizard.getRestoreWizardDialog().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			boolean tasksTableChanged = restoreWizard.isTasksTableChanged();

			// count the number of selected rows in the results table
			int selectedRowCounter = rwComponents.getTasksTable()
					.getSelectedRowCount();

			// Example: one row is selected and the table is unchanged, so Next is enabled without
			// reloading. With no row selected, or with the table flagged as changed, the data and
			// preferences are reloaded and Next stays off until a mouse press selects a row.
			boolean nothingToDo = ((selectedRowCounter == 0));
			// if the task table has not changed and at least one task has
			// already been selected
			if (!(nothingToDo) && !(tasksTableChanged)) {
				// enable next button
				fireButtonEvent(3301, "NEXT");
			} else {
				// reload the task data
				tabbedPane_stateChangedAuftraege();

				// load the stored preferences of the task table
				TablePreferences.setTablePreferences(
						RestoreWizard.getDbConnection(), 
						restoreWizard.getTaskTable(),
						9,
						"rw_task_table");

				/* disable next button, selection must be made in results list */
				fireButtonEvent(3302, "NEXT");
			}
			// The page is looked up by its full title but removed through the dialog's own
			// pattern-page reference.
			AbstractDialogPage page = parentDialog.getPageList()
					.getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);

			if (page != null) {
				// remove the Pattern page
				parentDialog.getPageList().remove(parentDialog.getPatternPage());
			}
			restoreWizard.getRestoreWizardDialog().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/* if the TasksPage is closing */
		if ("PAGE_CLOSING".equals(event.paramString())) {
			restoreWizard.getRestoreWizardDialog().setCursor(
					Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			boolean isTaskCompleteSelected = rwComponents
					.getCompleteRestoreOfSelectedTaskCB().isSelected();
			// Raw VMDK needs the VM panel to be visible and either attach or instance recovery
			// ticked. mountToVM is tested first, so with mount and attach both ticked, the mount
			// path wins.
			boolean rawVMDK = (rwComponents.getVMTaskPageControllerPanel().isVisible()) && 
					(rwComponents.getAttachToVMCb().isSelected() || rwComponents.getInstanceRecoveryVMCb().isSelected()); 
			boolean mountToVM = (rwComponents.getVMTaskPageControllerPanel().isVisible() && rwComponents.getMountToVMCb().isSelected());
			if (mountToVM) {
				// The mount command runs before the mount is recorded in the restore task table.
				restoreWizard.executeVMDKInterfaceCommand("mount", true);
				restoreWizard.writeVMMountToRestoreTaskTable();
				// switch to FilesPage after mounting the VM
				FilesPage filesPage = ((RestoreWizardDialog) parentDialog)
						.getFilesPage();
				getOwner().setNextPage(filesPage);
			} else if (rawVMDK) {
				// switch to VMDKPage if raw VMDK is selected for task
				VMDKPage vmdkPage = ((RestoreWizardDialog) parentDialog).getVMDKPage();
				getOwner().setNextPage(vmdkPage);
			} else if (isTaskCompleteSelected && getOwner() != null) {
				rwComponents.getShadowCompleteRB().setSelected(true);
				// switch to StartPage if complete restore is selected for task
				StartPage startPage = ((RestoreWizardDialog) parentDialog)
						.getStartPage();
				getOwner().setNextPage(startPage);
			}

			// write logging message about task table page
			try {
				String backupTypeForTask = restoreWizard.getBackupType();
				sesamLogger.debug("TasksPage.handlePageEvent("
						+ event.paramString() + ") with Backup Type '"
						+ backupTypeForTask + "'");
			} catch (NullPointerException e) {
			}

			// This flag is set on every close, whichever branch ran.
			restoreWizard.setMustUpdateStartPage(true);
			restoreWizard.getRestoreWizardDialog().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Class used to listen to mouse clicks on the task table and enable/disable
	 * the next button depending on the number of items selected
	 * 
	 */
	class TasksTableMouseAdapter extends MouseAdapter {
		public TasksTableMouseAdapter() {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			tasksTable_mousePressed(e);
		}

	}

	/**
	 * Method is called to enable/disable the next button depending on the
	 * number of items selected in the tasks table, if a double click is
	 * performed, the next button is activated
	 * 
	 * @param e
	 */
	public void tasksTable_mousePressed(MouseEvent e) {
		// Next is enabled when the table reports at least one selected row, and disabled
		// otherwise.
		int cnt = rwComponents.getTasksTable().getSelectedRowCount();
		// The button state is set before the double-click check, so a double click on a row
		// enables Next first and then presses it.
		if ((cnt > 0)) {
			// enable next button when something is selected
			fireButtonEvent(3301, "NEXT");
		} else {
			// disable next button
			fireButtonEvent(3302, "NEXT");
		}

		if (e.getClickCount() > 1) {
			// trigger the next button
			((RestoreWizardDialog) parentDialog).getNextButton().doClick();
		}
	}

	/**
	 * fillAllData reloads the tasks, including external restores when the show-all box is ticked.
	 * setColumnSettings is queued with invokeLater, so it runs after this event handler returns.
	 */
	public void tabbedPane_stateChangedAuftraege() {
		boolean fillExternRestore = rwComponents.getCbShowAllResults()
				.isSelected();
		restoreWizard.fillAllData(fillExternRestore);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				restoreWizard.setColumnSettings(restoreWizard.getTaskTable());
			}
		});
	}

}
