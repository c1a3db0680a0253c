/*
 * Wires the component schedules tree table by creating its model, row factory, toolbar,
 * column-chooser customizer, filter panel, and action and menu controllers. The toolbar and the
 * menu controller both receive the controller from getActionController, so they share one action
 * controller. The filter panel's type checkboxes are shown according to the user's permissions.
 * The column order, hidden and invisible lists use the indices of ComponentSchedulesConstants. The
 * date format of the next-execution column is saved and restored under the key "nextExecFormat",
 * next to whatever the base class persists.
 */
package de.dorrora.sesam.gui.client.schedules.tree;

import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.events.filter.TypeLevelFilter;
import de.dorrora.sesam.gui.client.schedules.AbstractSchedulesComponent;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.model.type.SepPermissionType;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComponentSchedulesBase extends AbstractSchedulesComponent<ComponentSchedulesTreeTableRow, ComponentSchedulesTreeTableModel, ComponentSchedulesTreeTableRowFactory, ComponentSchedulesToolBar, ComponentSchedulesFilterPanel, ComponentSchedulesColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = -4441229464174767911L;

	public ComponentSchedulesBase(final Window owner) {
		super(owner);
	}

	@Override
	protected ComponentSchedulesTreeTableModel doCreateTreeTableModel() {
		return new ComponentSchedulesTreeTableModel();
	}

	@Override
	protected ComponentSchedulesTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentSchedulesTreeTableRowFactory();
	}

	@Override
	protected ComponentSchedulesToolBar doCreateToolbar() {
		return new ComponentSchedulesToolBar(this, getActionController());
	}

	@Override
	protected ComponentSchedulesColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentSchedulesColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentSchedulesFilterPanel doCreateFilterPanel() {
		return new ComponentSchedulesFilterPanel(this);
	}

	@Override
	protected void customizeFilterPanel(final ComponentSchedulesFilterPanel filterPanel) {
		super.customizeFilterPanel(filterPanel);
		final TypeLevelFilter typeLevelFilter = filterPanel.getTypeLevelFilter();
		assert typeLevelFilter != null;
		// Admins and operators see every type checkbox; a user with only the restore permission
		// sees just the restore checkbox, e.g. isRestore true and the others false leaves only
		// getCbRestore visible.
		final boolean isAdmin = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		final boolean isRestore = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
		final boolean isOperator = LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR);
		typeLevelFilter.getCbAllTypes().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbCommand().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbMedia().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbMigration().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbNewday().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbReplication().setVisible(isAdmin || isOperator);
		typeLevelFilter.getCbRestore().setVisible(isAdmin || isOperator || isRestore);
		typeLevelFilter.getCbStartup().setVisible((isAdmin || isOperator));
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
		return new ComponentSchedulesActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentSchedulesMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
		return ComponentSchedulesColumns.getColumnNames(treeMode);
	}

	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		// Identity order 0 to 11, one entry per header built in ComponentSchedulesColumns.
		final List<Integer> columns = new ArrayList<>();
		columns.add(Integer.valueOf(0));
		columns.add(Integer.valueOf(1));
		columns.add(Integer.valueOf(2));
		columns.add(Integer.valueOf(3));
		columns.add(Integer.valueOf(4));
		columns.add(Integer.valueOf(5));
		columns.add(Integer.valueOf(6));
		columns.add(Integer.valueOf(7));
		columns.add(Integer.valueOf(8));
		columns.add(Integer.valueOf(9));
		columns.add(Integer.valueOf(10));
		columns.add(Integer.valueOf(11));
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		// Columns hidden by default are priority (2), drive (4), interface (5), follow-up (7),
		// data mover (6), migration task (8) and SEP comment (10), which leaves name, server,
		// media pool, next execution and user comment shown.
		final List<Integer> columns = new ArrayList<>();
		columns.add(Integer.valueOf(2));
		columns.add(Integer.valueOf(4));
		columns.add(Integer.valueOf(5));
		columns.add(Integer.valueOf(7));
		columns.add(Integer.valueOf(6));
		columns.add(Integer.valueOf(8));
		columns.add(Integer.valueOf(10));
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// In no-master mode the server column (1) is made invisible; otherwise the list stays
		// empty and the base class decides.
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(Integer.valueOf(1));
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	/**
	 * restore the "data size" & "date" format configuration
	 * 
	 * @param customizer
	 * @param sizeConverter
	 * @param defaultDataSizeFormat
	 * @param defaultDateFormat
	 */
	@Override
	protected void restoreDataSizeAndDateFormatSettings(final ComponentSchedulesColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter, final String defaultDataSizeFormat,
			final String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		// Runs after the base class restore; a missing or blank stored format falls back to
		// defaultDateFormat.
		final String value = sizeConverter.getData("nextExecFormat");
		customizer.setDateFormatForColumn(ComponentSchedulesConstants.nextExecCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

	/**
	 * persist the "data size" & "date" format configuration
	 * 
	 * @param customizer
	 * @param sizeConverter
	 */
	@Override
	protected void persistDataSizeAndDateFormatSettings(final ComponentSchedulesColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		final String value = customizer.getDateFormatForColumn(ComponentSchedulesConstants.nextExecCol);
		// A blank format is not written; if no value then exists under the key, a later restore
		// uses the default.
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("nextExecFormat", value);
		}
	}

}
