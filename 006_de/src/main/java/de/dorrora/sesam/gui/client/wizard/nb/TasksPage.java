/*
 * Builds the restore wizard page where the user picks a task from a filterable, sortable table and
 * decides how the wizard goes on. initContentPane lays out the search field and task table made by
 * createSearchAndTaskTablePanel, adds the controller panels held by rwComponents, and hooks a
 * mouse listener onto the table. Page events reach handlePageEvent through WizardPageListener,
 * which createWizardContent registers. Opening the page reloads task data when needed, and closing
 * it with NEXT picks the following page from the check boxes, the backup type and the task. The
 * table, check boxes and panels come from rwComponents and restoreWizard, so their state outlives
 * this page.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.icons.JideIconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.TablePreferences;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.gui.client.table.TableUtils2;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.client.wizard.TaskTableColumns;
import de.dorrora.sesam.gui.client.wizard.TaskTableModel;
import de.dorrora.sesam.gui.client.wizard.customizer.TasksTablePopupMenuCustomizer;
import de.dorrora.sesam.gui.client.wizard.search.LuceneSearchStrings;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.TasksSubType;
import de.dorrora.sesam.model.type.VMDKCommand;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.buttons.ButtonGroupWithEmptySelection;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Task selection page of the restore wizard
 */
public class TasksPage extends DefaultWizardPage{

	private static final long serialVersionUID = 8797455569278581477L;

	/**
	 * Dialog that owns the page list and the other pages; handlePageEvent asks it for the pattern,
	 * files, VMDK and start pages.
	 */
	private RestoreWizardInterface parentDialog = null;
	private RestoreWizard restoreWizard = null;
	/**
	 * Shared widgets such as the task table, check boxes and controller panels, read by this page
	 * and filled by restoreWizard.
	 */
	RWComponents rwComponents = null;

	private WizardPageListener pageListener = null;
	private final ContextLogger logger = new ContextLogger(this.getClass());

	/**
	 * Kept in a field because initContentPane adds it to the shared task table.
	 */
	private TasksTableMouseAdapter mouseAdapter = null;

	/**
	 * The wizard parent and shared components are fetched here once, so parentDialog must already
	 * supply both when this page is constructed.
	 */
	public TasksPage(final RestoreWizardInterface parentDialog, final String title, final String description) {

		super(title, description, JideIconsFactory.getImageIcon("jide/jide50.png"));
		this.parentDialog = parentDialog;
		restoreWizard = parentDialog.getRWParent();
		rwComponents = parentDialog.getRWComponents();
	}

	@Override
	public int getLeftPaneItems(){
		return 4;
	}

	@Override
	public void initContentPane() {

		// The wait cursor stays on until the end of this method, where the default cursor is
		// restored and focus moves to the cancel button.
		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		JPanel contentPane = UIFactory.createJPanel();
		GridBagLayout gbl_contentPane = new GridBagLayout();
		gbl_contentPane.columnWidths = new int[]{0, 0};
		gbl_contentPane.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_contentPane.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		// Only row 0, the search and table panel, has a non-zero weight, so it takes all extra
		// vertical space while the controller rows keep their preferred height.
		gbl_contentPane.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPane.setLayout(gbl_contentPane);

		GridBagConstraints gbc_SearchAndTaskTable = new GridBagConstraints();
		gbc_SearchAndTaskTable.fill = GridBagConstraints.BOTH;
		gbc_SearchAndTaskTable.insets = new Insets(0, 0, 5, 0);
		gbc_SearchAndTaskTable.gridx = 0;
		gbc_SearchAndTaskTable.gridy = 0;
		contentPane.add(createSearchAndTaskTablePanel(), gbc_SearchAndTaskTable);

		GridBagConstraints gbc_taskPageController = new GridBagConstraints();
		gbc_taskPageController.fill = GridBagConstraints.BOTH;
		gbc_taskPageController.insets = new Insets(0, 0, 5, 0);
		gbc_taskPageController.gridx = 0;
		gbc_taskPageController.gridy = 1;
		contentPane.add(rwComponents.getTaskPageControllerPanel(), gbc_taskPageController);

		GridBagConstraints gbc_vmTaskPageController = new GridBagConstraints();
		gbc_vmTaskPageController.fill = GridBagConstraints.BOTH;
		gbc_vmTaskPageController.insets = new Insets(0, 0, 5, 0);
		gbc_vmTaskPageController.gridx = 0;
		gbc_vmTaskPageController.gridy = 2;
		contentPane.add(rwComponents.getVMTaskPageControllerPanel(), gbc_vmTaskPageController);

		// The VM, exchange, saveset and advanced mount panels start hidden. handlePageEvent counts
		// one of their check boxes only while its panel is visible, so a tick in a hidden panel
		// has no effect.
		rwComponents.getVMTaskPageControllerPanel().setVisible(false);

		GridBagConstraints gbc_mountEchangeController = new GridBagConstraints();
		gbc_mountEchangeController.fill = GridBagConstraints.BOTH;
		gbc_mountEchangeController.insets = new Insets(0, 0, 5, 0);
		gbc_mountEchangeController.gridx = 0;
		gbc_mountEchangeController.gridy = 4;
		contentPane.add(rwComponents.getMountExchangeControllerPanel(), gbc_mountEchangeController);

		rwComponents.getMountExchangeControllerPanel().setVisible(false);

		GridBagConstraints gbc_mountSavesetController = new GridBagConstraints();
		gbc_mountSavesetController.fill = GridBagConstraints.BOTH;
		gbc_mountSavesetController.insets = new Insets(0, 0, 5, 0);
		gbc_mountSavesetController.gridx = 0;
		gbc_mountSavesetController.gridy = 5;
		contentPane.add(rwComponents.getMountSavesetControllerPanel(), gbc_mountSavesetController);

		rwComponents.getMountSavesetControllerPanel().setVisible(false);

		GridBagConstraints gbc_advancedMountOptionsPanel = new GridBagConstraints();
		gbc_advancedMountOptionsPanel.fill = GridBagConstraints.BOTH;
		gbc_advancedMountOptionsPanel.insets = new Insets(0, 0, 5, 0);
		gbc_advancedMountOptionsPanel.gridx = 0;
		gbc_advancedMountOptionsPanel.gridy = 6;

		rwComponents.getAdvancedMountOptionsPanel().setVisible(false);
		// Both enablement flags are cleared before the panel is added, so the advanced mount
		// options start inactive as well as hidden.
		rwComponents.getAdvancedMountOptionsPanel().updateEnablement(false, false);

		contentPane.add(rwComponents.getAdvancedMountOptionsPanel(), gbc_advancedMountOptionsPanel);

		addComponent(contentPane);

		// Puts the saveset and exchange mount check boxes in one group. If both ever count,
		// handlePageEvent handles the saveset case first.
		ButtonGroupWithEmptySelection bg = new ButtonGroupWithEmptySelection();
		bg.add(rwComponents.getCkbMountSaveset());
		bg.add(rwComponents.getCkbMountExchange());

		addText(LuceneSearchStrings.TEXT_CLICK_NEXT);

		mouseAdapter = new TasksTableMouseAdapter();
		rwComponents.getTasksTable().addMouseListener(mouseAdapter);

		restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		restoreWizard.getRestoreWizardDialog().getCancelButton().requestFocus();
	}

	/**
	 * Sets preferred widths for columns 0, 4 and 5 only. The table must have at least six columns
	 * or getColumn throws.
	 */
	protected void setupTableColumnWidth(final SortableTable sortableTable) {
		TableColumnModel columnModel = sortableTable.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(210);
		columnModel.getColumn(4).setPreferredWidth(60);
		columnModel.getColumn(5).setPreferredWidth(60);
	}

	private JComponent createSearchAndTaskTablePanel() {

		final TaskTableModel taskTableModel = restoreWizard.getTaskTableModel();
		// The column names are set on the shared model before the filter field and table are built
		// on it.
		taskTableModel.setColumnIdentifiers(new Vector<>(TaskTableColumns.getColumnNames()));

		JPanel quickSearchPanel = UIFactory.createJPanel();
		GridBagLayout gbl_quickSearchPanel = new GridBagLayout();
		gbl_quickSearchPanel.columnWidths = new int[]{0, 0, 0};
		gbl_quickSearchPanel.rowHeights = new int[]{0, 5, 0, 0, 0, 0, 0};
		gbl_quickSearchPanel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		// Row 4, the table's scroll pane, is the only row with weight, so the table grows with the
		// dialog while the search field and labels keep their height.
		gbl_quickSearchPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		quickSearchPanel.setLayout(gbl_quickSearchPanel);

		// The filter field wraps the task model. Its display model holds only the rows that match
		// the text, and the status label counts those rows.
		QuickTableFilterField quickSearchTextField = TableUtils2.createQuickTableField(rwComponents.getTasksTable(), taskTableModel);
		quickSearchTextField.setHintText(I18n.get("Button.Search"));
		GridBagConstraints gbc_SearchAndTaskTable = new GridBagConstraints();
		gbc_SearchAndTaskTable.fill = GridBagConstraints.BOTH;
		gbc_SearchAndTaskTable.insets = new Insets(0, 0, 5, 0);
		gbc_SearchAndTaskTable.gridx = 0;
		gbc_SearchAndTaskTable.gridy = 0;
		quickSearchPanel.add(quickSearchTextField, gbc_SearchAndTaskTable);

		SectionHeaderLabel lblFilteredTaskList = UIFactory.createSectionHeaderLabel(I18n.get("TasksPage.FilteredTaskList"));
		GridBagConstraints gbc_labelFilteredTaskList = new GridBagConstraints();
		gbc_labelFilteredTaskList.fill = GridBagConstraints.HORIZONTAL;
		gbc_labelFilteredTaskList.gridwidth = 2;
		gbc_labelFilteredTaskList.gridx = 0;
		gbc_labelFilteredTaskList.gridy = 2;
		quickSearchPanel.add(lblFilteredTaskList, gbc_labelFilteredTaskList);

		JPanel lblStatusInfo = UIFactory.createJPanel();
		// Shows the filtered row count against the full model count; with 12 of 40 tasks matching,
		// it is built from the arguments 12 and 40.
		final JLabel labelStatusInfo = UIFactory.createJLabel(
				I18n.get("TasksPage.SelectedRow",	quickSearchTextField.getDisplayTableModel().getRowCount(),
						taskTableModel.getRowCount()));
		labelStatusInfo.setAlignmentX(Component.CENTER_ALIGNMENT);
		lblStatusInfo.add(labelStatusInfo);
		GridBagConstraints gbc_StatusInfo = new GridBagConstraints();
		gbc_StatusInfo.fill = GridBagConstraints.BOTH;
		gbc_StatusInfo.gridwidth = 2;
		gbc_StatusInfo.gridx = 0;
		gbc_StatusInfo.gridy = 3;
		quickSearchPanel.add(lblStatusInfo, gbc_StatusInfo);

		ToolTipSortableTable filteredTasksTable = rwComponents.getTasksTable();
		filteredTasksTable.setColumnAutoResizable(true);
		// Starts sorted on column 2; the user can re-sort from the header afterwards.
		filteredTasksTable.sortColumn(2, false, false);
		filteredTasksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane scrollPaneLuceneResultTable = UIFactory.createJScrollPane(filteredTasksTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		GridBagConstraints gbc_ResultTablePanel = new GridBagConstraints();
		gbc_ResultTablePanel.gridwidth = 2;
		gbc_ResultTablePanel.fill = GridBagConstraints.BOTH;
		gbc_ResultTablePanel.insets = new Insets(0, 0, 5, 0);
		gbc_ResultTablePanel.gridx = 0;
		gbc_ResultTablePanel.gridy = 4;
		quickSearchPanel.add(scrollPaneLuceneResultTable, gbc_ResultTablePanel);

		TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(filteredTasksTable);
		installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
		final TasksTablePopupMenuCustomizer tasksTablePopupMenuCustomizer =
				new TasksTablePopupMenuCustomizer(filteredTasksTable, taskTableModel, restoreWizard);

		installer.addTableHeaderPopupMenuCustomizer(tasksTablePopupMenuCustomizer);

		// The size unit for all size columns is taken from the server's default data size before
		// the columns are auto-resized below.
		tasksTablePopupMenuCustomizer.initSizeTypeForAllSizeColumn(	DefaultsAccess.getDefaultDataSize(restoreWizard.getServerConnection()));

		TableUtils.autoResizeAllColumns(filteredTasksTable);

		// Recomputes the status text whenever the filtered display model changes. The instanceof
		// check skips events whose source is not a table model.
		TableModelListener tableModelListener = e -> {
			if ( e.getSource() instanceof TableModel){
				int filtered = ((TableModel)e.getSource()).getRowCount();
				labelStatusInfo.setText(I18n.get("TasksPage.SelectedRow", filtered, taskTableModel.getRowCount()));
			}
		};
		quickSearchTextField.getDisplayTableModel().addTableModelListener(tableModelListener);
		return quickSearchPanel;
	}

	@Override
	public void setupWizardButtons() {
		// Sends three button codes paired with BACK, FINISH and NEXT, then renames the back
		// button, so BACK here means changing the selection.
		fireButtonEvent(3301, "BACK");
		fireButtonEvent(3300, "FINISH");
		fireButtonEvent(3307, "NEXT");

		restoreWizard.getRestoreWizardDialog().getBackwardButton().setText(
				I18n.get("RestoreWizard.Change_Selection"));
	}

	@Override
	public JComponent createWizardContent() {
		// Registers the page listener before the base class builds the content; getPageListener
		// returns the same instance on every call.
		addPageListener(getPageListener());
		return super.createWizardContent();
	}

	public WizardPageListener getPageListener() {
		if (pageListener == null) {
			pageListener = new WizardPageListener();
		}
		return pageListener;
	}

	public class WizardPageListener implements PageListener {
		@Override
		public void pageEventFired(final PageEvent event) {
			handlePageEvent(event);
		}
	}

	public void handlePageEvent(final PageEvent event) {


		// Next stays disabled while the event is handled and is enabled again at the end. The
		// early return for a failed crypt check enables it itself, so the button is never left
		// disabled.
		restoreWizard.setEnabledNextButton(false);

		BackupType backupType = restoreWizard.getBackupType();

		logger.debug("handlePageEvent", "TasksPage.handlePageEvent(" + event.paramString() + ")");

		// A page event may also come from the wizard or page; then there is no button name.
		JButton button = event.getSource() instanceof JButton ? (JButton) event.getSource() : null;
		String buttonName = button != null ? button.getName() : null;

		// On opening, task data is reloaded only when nothing is selected or restoreWizard reports
		// the table as changed. Otherwise the current selection and rows are kept.
		if ("PAGE_OPENED".equals(event.paramString())) {

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			boolean taskTableChanged = restoreWizard.isTasksTableChanged();

			int selectedRowCount = rwComponents.getTasksTable().getSelectedRowCount();

			boolean noRowsSelected = selectedRowCount == 0;

			if (noRowsSelected || taskTableChanged) {
				// After the reload, the saved table preferences are applied, and NEXT gets code
				// 3302 rather than the 3301 used when a selection is kept. tasksTable_mousePressed
				// uses the same pair.
				tabbedPane_stateChangedAuftraege();

				TablePreferences.setTablePreferences(rwComponents.getTasksTable(), TableTypeConstants.TableType.RW_TASK_TABLE,
						"rw_task_table");

				fireButtonEvent(3302, "NEXT");

			} else {
				fireButtonEvent(3301, "NEXT");
			}

			PageList pageList = parentDialog.getPageList();
			// The pattern page is found by its title, but the instance held by parentDialog is
			// what gets removed, so the page list no longer includes it when this page opens.
			AbstractDialogPage patternPage = pageList.getPageByFullTitle(RestoreWizardStrings.TITLE_PATTERN_PAGE);
			if (patternPage != null) {
				pageList.remove(parentDialog.getPatternPage());
			}

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}


		// Only a close caused by the NEXT button goes through this block. Closes from BACK, or
		// from events whose source is not a button, skip it.
		if ("PAGE_CLOSING".equals(event.paramString()) && "NEXT".equals(buttonName)) {

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			boolean crypt = restoreWizard.proveCrypt();

			// A failed proveCrypt sets this page as its own next page, so the wizard stays here
			// with Next enabled again.
			if (!crypt) {
				getOwner().setNextPage(this);
				restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				restoreWizard.setEnabledNextButton(true);
				return;
			}

			boolean isTaskCompleteSelected = rwComponents.getCkbCompleteRestoreOfSelectedTask().isSelected();

			boolean isCheckedVMTasks = rwComponents.getVMTaskPageControllerPanel().isVisible() &&
					rwComponents.getCkbAttachToVM().isSelected();

			boolean isMountedVMTasks = rwComponents.getVMTaskPageControllerPanel().isVisible() &&
					rwComponents.getCkbMountToVM().isSelected();

			boolean isMountToSaveset = rwComponents.getMountSavesetControllerPanel().isVisible() &&
					rwComponents.getCkbMountSaveset().isSelected();

			boolean isMountToExchange = rwComponents.getMountExchangeControllerPanel().isVisible() &&
					rwComponents.getCkbMountExchange().isSelected();

			// The branches below are checked in order and only the first match sets the next page.
			// Mounting to a VM goes to the files page after an info message, attaching goes to the
			// VMDK page, and vSphere image or INCR, DIFF or FULL tasks also go to the files page.
			// A complete restore goes to the start page, and if nothing matches the next page is
			// not changed here.
			if (isMountedVMTasks) {
				final String messageString = I18n.get("RestoreWizard.Message.VDMount");
				String titleString = I18n.get("RestoreWizard.Title.VDMount");

				JXOptionPane.showMessageDialog(	(RestoreWizardDialog) parentDialog, messageString, titleString, JOptionPane.INFORMATION_MESSAGE);

				restoreWizard.doMount(VMDKCommand.MOUNT);

				FilesPage filesPage = parentDialog.getFilesPage();
				getOwner().setNextPage(filesPage);

			} else if (isCheckedVMTasks){
				VMDKPage nextPage = parentDialog.getVMDKPage();
				getOwner().setNextPage(nextPage);

				// Besides routing to the VMDK page, the shared target panel is switched to the raw
				// VMDK view.
				restoreWizard.getRWComponents().getTargetPanel().showPanel(PanelName.TARGET_RAW_VMDK_PANEL);

			} else if (BackupType.VM_WARE_VSPHERE.equals(backupType) && restoreWizard.getTask() != null &&
							(TasksSubType.IMAGE.equals(restoreWizard.getTask().getSubType()) ||
							restoreWizard.getFdiType() != null &&
							( Cfdi.INCR.equals(restoreWizard.getFdiType().getCfdiType().getCfdi()) ||
									Cfdi.DIFF.equals(restoreWizard.getFdiType().getCfdiType().getCfdi()) ||
									Cfdi.FULL.equals(restoreWizard.getFdiType().getCfdiType().getCfdi())))) {
						FilesPage filesPage = parentDialog.getFilesPage();
						getOwner().setNextPage(filesPage);
			} else if (isMountToSaveset){
				restoreWizard.doMount(VMDKCommand.MOUNT_SAVESET);
			} else if (isMountToExchange) {
				//do nothing for now
			} else if (isTaskCompleteSelected && getOwner() != null) {
				// Choosing the complete restore of the task also selects the shadow-complete radio
				// button before moving to the start page.
				rwComponents.getRbShadowComplete().setSelected(true);
				StartPage startPage = parentDialog.getStartPage();
				getOwner().setNextPage(startPage);
			}

			try {
				// backupType may be null here; the catch stops that from breaking the rest of the
				// NEXT handling.
				logger.debug("handlePageEvent", "TasksPage.handlePageEvent(" + event.paramString()	+ ") with Backup Type '" + backupType.toString() + "'");
			} catch (NullPointerException e) {
			}

			// Set on every NEXT that passes the crypt check, whichever branch ran, so the start
			// page is refreshed when it is shown next.
			restoreWizard.setMustUpdateStartPage(true);

			restoreWizard.getRestoreWizardDialog().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

		restoreWizard.setEnabledNextButton(true);
	}

	class TasksTableMouseAdapter extends MouseAdapter {
		@Override
		public void mousePressed(final MouseEvent e) {
			tasksTable_mousePressed(e);
		}
	}

	/**
	 * Updates the next button state for the pressed row and advances on a double click
	 *
	 * @param e The mouse event
	 */
	public void tasksTable_mousePressed(final MouseEvent e) {

		// The selected row count is used as the test for whether anything is selected.
		int cnt = rwComponents.getTasksTable().getSelectedRowCount();

		// rowAtPoint returns -1 when the press is below the last row, and that value goes straight
		// into isRowEnabled.
		int row = rwComponents.getTasksTable().rowAtPoint(e.getPoint());

		boolean rowEnabled = restoreWizard.isRowEnabled(row);

		// NEXT gets 3301 only when something is selected and the pressed row is enabled, and 3302
		// in every other case.
		if ( cnt > 0 && rowEnabled){
			fireButtonEvent(3301, "NEXT");
		} else {
			fireButtonEvent(3302, "NEXT");
		}

		int clickCount = e.getClickCount();
		// Any press with a click count above one clicks the Next button, which runs the same
		// PAGE_CLOSING path as a normal NEXT.
		if (clickCount>1) {
			((RestoreWizardDialog)parentDialog).getNextButton().doClick();
		}
	}

	public void tabbedPane_stateChangedAuftraege() {


			// The show-all check box decides whether fillAllData also loads external restore
			// entries.
			boolean fillExternRestore = rwComponents.getCkbShowAllResults().isSelected();

			restoreWizard.fillAllData(fillExternRestore);

			// Column settings and selection run later on the event thread, after the current event
			// and the reload have finished, rather than inside fillAllData's caller.
			SwingUtilities.invokeLater(() -> {
				restoreWizard.setColumnSettings(rwComponents.getTasksTable());

				// With no selection, the row at view position 0 is selected if the table has any
				// rows. With a selection, the table only scrolls to it, and an empty table is left
				// unchanged.
				if (rwComponents.getTasksTable().getSelectedRow() == -1 &&
						rwComponents.getTasksTable().getRowCount() > 0) {
					rwComponents.getTasksTable().setSelectedRow(rwComponents.getTasksTable().getRowAt(0));
				}
				else if (rwComponents.getTasksTable().getSelectedRow() != -1){
					rwComponents.getTasksTable().scrollRowToVisible(rwComponents.getTasksTable().getSelectedRow());
				}
			});
	}

}
