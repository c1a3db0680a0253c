/*
 * Shared base of the tree and list events components. It supplies the generic events component
 * with the events-specific model, row factory, toolbar, filter panel, column customizer and action
 * and menu controllers, each built fresh by its factory method. It shows type-level filter boxes
 * according to the user's permissions. It sets the column identifiers, display order and hidden
 * and invisible column sets per tree or list mode. It also saves and restores the next-execution
 * column's date format alongside the base size and date settings.
 */
package de.dorrora.sesam.gui.client.events.tree;

import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.AbstractEventsComponent;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.model.type.SepPermissionType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComponentEventsBase
		extends
			AbstractEventsComponent<ComponentEventsTreeTableRow, ComponentEventsTreeTableModel, ComponentEventsTreeTableRowFactory, ComponentEventsToolBar, ComponentEventsFilterPanel, ComponentEventsColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = -5741351295305558257L;

	/**
	 * Creates a new {@link ComponentEventsBase}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentEventsBase(final Window owner) {
		super(owner);
	}

	/**
	 * Creates a new {@link ComponentEventsBase}
	 * 
	 * @param owner
	 *            The owner
	 */
	public ComponentEventsBase(final Window owner, final String filterByPool) {
		// Hands the pool name unchanged to the generic events component.
		super(owner, filterByPool);
	}

	@Override
	protected ComponentEventsTreeTableModel doCreateTreeTableModel() {
		return new ComponentEventsTreeTableModel();
	}

	@Override
	protected ComponentEventsTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentEventsTreeTableRowFactory();
	}

	@Override
	protected ComponentEventsToolBar doCreateToolbar() {
		// The toolbar is wired to this component and to the action controller returned at creation
		// time.
		return new ComponentEventsToolBar(this, getActionController());
	}

	@Override
	protected ComponentEventsColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentEventsColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentEventsFilterPanel doCreateFilterPanel() {
		return new ComponentEventsFilterPanel(this);
	}

	/**
	 * After the base customization, shows type-level boxes by permission. Admins and operators see
	 * all eight, restore users without either role see only the restore box, and other users see
	 * none. For example, a user holding only RESTORE_USER gets true solely for getCbRestore.
	 */
	@Override
	protected void customizeFilterPanel(final ComponentEventsFilterPanel filterPanel) {
		super.customizeFilterPanel(filterPanel);

		TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
		assert typeLevelFilter != null;

		boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		boolean isRestore = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
		boolean isOperator = LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR);
		typeLevelFilter.getCbAllTypes().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbCommand().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbMedia().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbMigration().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbNewday().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbReplication().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbRestore().setVisible(isAdmin || isOperator || isRestore);
		typeLevelFilter.getCbStartup().setVisible(isAdmin || isOperator);

		typeLevelFilter.getCbCommand().setVisible(typeLevelFilter.getCbCommand().isVisible());
		typeLevelFilter.getCbMedia().setVisible(typeLevelFilter.getCbMedia().isVisible());
		typeLevelFilter.getCbMigration().setVisible(typeLevelFilter.getCbMigration().isVisible());
		typeLevelFilter.getCbNewday().setVisible(typeLevelFilter.getCbNewday().isVisible());
		typeLevelFilter.getCbReplication().setVisible(typeLevelFilter.getCbReplication().isVisible());
		typeLevelFilter.getCbRestore().setVisible(typeLevelFilter.getCbRestore().isVisible());
		typeLevelFilter.getCbStartup().setVisible(typeLevelFilter.getCbStartup().isVisible());
	}

	@Override
	protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentEventsActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentEventsMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
		return ComponentEventsColumns.getColumnNames(treeMode);
	}

	/**
	 * Display order of the model columns, the same in tree and list mode; all 20 indices appear
	 * once. The order differs from index order: schedule (8) and priority (9) follow id (3), and
	 * next execution (19) follows execute (7).
	 */
	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		List<Integer> columns = new ArrayList<Integer>();
		columns.add(ComponentEventsConstants.nameCol);
		columns.add(ComponentEventsConstants.serverCol);
		columns.add(ComponentEventsConstants.typeCol);
		columns.add(ComponentEventsConstants.idCol);
		columns.add(ComponentEventsConstants.scheduleCol);
		columns.add(ComponentEventsConstants.priorityCol);
		columns.add(ComponentEventsConstants.objectCol);
		columns.add(ComponentEventsConstants.subTaskCol);
		columns.add(ComponentEventsConstants.grpFlagCol);
		columns.add(ComponentEventsConstants.execCol);
		columns.add(ComponentEventsConstants.nextExecCol);
		columns.add(ComponentEventsConstants.suppressCol);
		columns.add(ComponentEventsConstants.mediaPoolCol);
		columns.add(ComponentEventsConstants.retentionTimeCol);
		columns.add(ComponentEventsConstants.driveCol);
		columns.add(ComponentEventsConstants.ifaceCol);
		columns.add(ComponentEventsConstants.dataMoverCol);
		columns.add(ComponentEventsConstants.followUpCol);
		columns.add(ComponentEventsConstants.migrationTaskCol);
		columns.add(ComponentEventsConstants.failoverBackupEvent);

		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}

		return super.getTreeTableColumnOrder(treeMode);
	}

	/**
	 * Tree mode hides the detail columns id, object, sub task, priority, retention time, drive,
	 * interface and follow-up, while list mode hides only the name column. Execute, group flag,
	 * suppress, data mover, migration task and failover are hidden in both modes.
	 */
	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		List<Integer> columns = new ArrayList<Integer>();

		if (treeMode) {
			columns.add(ComponentEventsConstants.idCol);
			columns.add(ComponentEventsConstants.objectCol);
			columns.add(ComponentEventsConstants.subTaskCol);
			columns.add(ComponentEventsConstants.priorityCol);
			columns.add(ComponentEventsConstants.retentionTimeCol);
			columns.add(ComponentEventsConstants.driveCol);
			columns.add(ComponentEventsConstants.ifaceCol);
			columns.add(ComponentEventsConstants.followUpCol);
		} else {
			columns.add(ComponentEventsConstants.nameCol);
		}

		columns.add(ComponentEventsConstants.execCol);
		columns.add(ComponentEventsConstants.grpFlagCol);
		columns.add(ComponentEventsConstants.suppressCol);
		columns.add(ComponentEventsConstants.dataMoverCol);
		columns.add(ComponentEventsConstants.migrationTaskCol);
		columns.add(ComponentEventsConstants.failoverBackupEvent);

		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	/**
	 * Adds the server column whenever no-master mode is on. Tree mode then adds sub task,
	 * suppress, retention time, drive, interface, data mover, follow-up, migration task and
	 * failover; list mode adds only the name column. For example, list mode with no-master mode
	 * yields {1, 0}.
	 */
	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		List<Integer> columns = new ArrayList<Integer>();

		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentEventsConstants.serverCol);
		}

		if (treeMode) {
			columns.add(ComponentEventsConstants.subTaskCol);
			columns.add(ComponentEventsConstants.suppressCol);

			columns.add(ComponentEventsConstants.retentionTimeCol);
			columns.add(ComponentEventsConstants.driveCol);
			columns.add(ComponentEventsConstants.ifaceCol);
			columns.add(ComponentEventsConstants.dataMoverCol);
			columns.add(ComponentEventsConstants.followUpCol);
			columns.add(ComponentEventsConstants.migrationTaskCol);
			columns.add(ComponentEventsConstants.failoverBackupEvent);
		} else {
			columns.add(ComponentEventsConstants.nameCol);
		}

		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}

		return super.getTreeTableInvisibleColumns(treeMode);
	}

	/**
	 * After the base restores its formats, sets the next-execution column's date format from the
	 * value stored under 'nextExecFormat', falling back to the default date format when that value
	 * is null or blank.
	 */
	@Override
	protected void restoreDataSizeAndDateFormatSettings(final ComponentEventsColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter,
			final String defaultDataSizeFormat, final String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		String value = sizeConverter.getData("nextExecFormat");
		customizer.setDateFormatForColumn(ComponentEventsConstants.nextExecCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

	/**
	 * Stores the next-execution column's date format under the same 'nextExecFormat' key that
	 * restore reads; a blank format is not added.
	 */
	@Override
	protected void persistDataSizeAndDateFormatSettings(final ComponentEventsColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		String value = customizer.getDateFormatForColumn(ComponentEventsConstants.nextExecCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("nextExecFormat", value);
		}
	}
}
