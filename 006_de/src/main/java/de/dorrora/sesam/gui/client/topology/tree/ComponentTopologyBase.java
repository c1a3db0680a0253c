/*
 * Configures the component topology view on top of the generic topology base class. The factory
 * overrides supply its toolbar, tree table model, row factory, column-chooser customizer and
 * filter panel, and the other overrides then adjust them. The backup and restore entity-type
 * controls are hidden in both the filter panel and the toolbar. Switching the view mode shows the
 * entity-type filter pane and the separator, drives and loaders toolbar items only in tree mode.
 * Three column lists (order, hidden, invisible) are built per mode from the indices in
 * ComponentTopologyConstants. Five date columns have their format restored from, and persisted to,
 * the SizeConverter under fixed keys, so restore and persist must use the same key for each
 * column.
 */
package de.dorrora.sesam.gui.client.topology.tree;

import com.jidesoft.action.CommandBar;
import com.jidesoft.pane.CollapsiblePane;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.gui.client.tasks.filter.EntityTypeFilter;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponent;
import de.dorrora.sesam.gui.client.topology.AbstractTopologyComponentToolBar;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Declared abstract, so only subclasses are instantiated. The generic arguments tie each factory
 * method below to the component-specific toolbar, model, row factory, filter panel and customizer
 * types.
 */
public abstract class ComponentTopologyBase extends
		AbstractTopologyComponent<ComponentTopologyTreeTableRow, ComponentTopologyTreeTableModel, ComponentTopologyTreeTableRowFactory, ComponentTopologyToolBar, ComponentTopologyFilterPanel, ComponentTopologyColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = 1124102507814999229L;

	/**
	 * Passes the owner window straight to the base class and sets up no state of its own.
	 */
	public ComponentTopologyBase(final Window owner) {
		super(owner);
	}

	/**
	 * Each factory method builds a new instance on every call. The toolbar receives this component
	 * and its action controller, so it can reach both.
	 */
	@Override
	protected ComponentTopologyToolBar doCreateToolbar() {
		return new ComponentTopologyToolBar(this, getActionController());
	}

	@Override
	protected ComponentTopologyTreeTableModel doCreateTreeTableModel() {
		return new ComponentTopologyTreeTableModel();
	}

	@Override
	protected ComponentTopologyTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentTopologyTreeTableRowFactory();
	}

	/**
	 * The customizer and the filter panel get this component as a back-reference. The customizer
	 * is the object the date-format restore and persist methods below read from and write to.
	 */
	@Override
	protected ComponentTopologyColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentTopologyColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentTopologyFilterPanel doCreateFilterPanel() {
		return new ComponentTopologyFilterPanel(this);
	}
	
	/**
	 * Final, so every subclass answers true. The result depends neither on view mode nor on any
	 * state.
	 */
	@Override
	protected final boolean isIncludeVirtualRoots(){
		return true;
	}

	@Override
	protected void customizeFilterPanel(final ComponentTopologyFilterPanel filterPanel) {
		// The base customization runs first, so hiding the two checkboxes takes effect after
		// anything the base class does to the same panel.
		super.customizeFilterPanel(filterPanel);
		final EntityTypeFilter filter = filterPanel.getEntityTypeFilter();
		// The assert only runs when assertions are enabled. Without them, a null filter shows up
		// as a NullPointerException on the next line.
		assert filter != null;
		filter.getCbBackups().setVisible(false);
		filter.getCbRestores().setVisible(false);
	}

	@Override
	protected void customizeToolbar(final CommandBar toolbar) {
		// Works on getToolbar() rather than on the CommandBar parameter. The instanceof test is
		// false for null, so if no toolbar has been created yet, nothing is hidden.
		super.customizeToolbar(toolbar);
		if (getToolbar() instanceof AbstractTopologyComponentToolBar) {
			getToolbar().getObjectTypeBackupsMenuItem().setVisible(false);
			getToolbar().getObjectTypeRestoresMenuItem().setVisible(false);
		}
	}

	@Override
	public void onSwitchViewMode(final String mode) {
		// The base class handles the mode switch first, and the visibility changes below are
		// applied after it.
		super.onSwitchViewMode(mode);
		// Only the exact string TreeMode counts as tree mode. Any other value, including null,
		// gives the flat view, because equals is called on the literal.
		final boolean treeMode = "TreeMode".equals(mode);
		// Both null checks let this run before the filter panel exists, or when it has no pane for
		// the entity-type filter. In either case only the toolbar part below has an effect.
		if (getFilterPanel() != null) {
			final CollapsiblePane pane = getFilterPanel().getCollapsiblePaneForFilter(getFilterPanel().getEntityTypeFilter());
			if (pane != null) {
				pane.setVisible(treeMode);
			}
		}
		// Same null-tolerant instanceof guard as in customizeToolbar. The cast gives access to the
		// separator, drives and loaders items, which are shown in tree mode and hidden in flat
		// mode.
		if (getToolbar() instanceof AbstractTopologyComponentToolBar) {
			final AbstractTopologyComponentToolBar toolbar = (AbstractTopologyComponentToolBar) getToolbar();
			toolbar.getObjectTypeSeparator().setVisible(treeMode);
			toolbar.getObjectTypeDrivesMenuItem().setVisible(treeMode);
			toolbar.getObjectTypeLoadersMenuItem().setVisible(treeMode);
		}
	}

	/**
	 * Returns column indices from ComponentTopologyConstants in display order for the given mode.
	 * Exactly one of the two branches runs, and the list is unboxed into an int array.
	 */
	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// Flat mode lists all 56 indices (0 to 55), grouped differently from index order. For
		// example, updateStateCol (45) directly follows availableNumberCol (37), and
		// sesamVersionCol (34) comes before the jar columns (29 to 33).
		if (!treeMode) {
			columns.add(ComponentTopologyConstants.nameCol);
			columns.add(ComponentTopologyConstants.serverCol);
			columns.add(ComponentTopologyConstants.locationCol);
			columns.add(ComponentTopologyConstants.operatingSystemCol);
			columns.add(ComponentTopologyConstants.netProtCol);
			columns.add(ComponentTopologyConstants.macAddressCol);
			columns.add(ComponentTopologyConstants.accessmodeCol);
			columns.add(ComponentTopologyConstants.accessStateCol);
			columns.add(ComponentTopologyConstants.accessTimeCol);
			columns.add(ComponentTopologyConstants.accessSuccessCol);
			columns.add(ComponentTopologyConstants.sepCommentCol);
			columns.add(ComponentTopologyConstants.userCommentCol);
			columns.add(ComponentTopologyConstants.permitCol);
			columns.add(ComponentTopologyConstants.wolFlagCol);
			columns.add(ComponentTopologyConstants.updateModeCol);
			columns.add(ComponentTopologyConstants.osUserCol);
			columns.add(ComponentTopologyConstants.osPasswordCol);
			columns.add(ComponentTopologyConstants.userNameCol);
			columns.add(ComponentTopologyConstants.passwordCol);
			columns.add(ComponentTopologyConstants.accessOptionsCol);
			columns.add(ComponentTopologyConstants.stpdPortCol);
			columns.add(ComponentTopologyConstants.stpdOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpsPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpsOptionsCol);
			columns.add(ComponentTopologyConstants.sshdPortCol);
			columns.add(ComponentTopologyConstants.sshdOptionsCol);
			columns.add(ComponentTopologyConstants.sbcVersionCol);
			columns.add(ComponentTopologyConstants.sesamVersionCol);
			columns.add(ComponentTopologyConstants.availableVersionCol);
			columns.add(ComponentTopologyConstants.versionNumberCol);
			columns.add(ComponentTopologyConstants.availableNumberCol);
			columns.add(ComponentTopologyConstants.updateStateCol);
			columns.add(ComponentTopologyConstants.servicepackNumberCol);
			columns.add(ComponentTopologyConstants.servicepackAvailableNumberCol);
			columns.add(ComponentTopologyConstants.jarVersionCol);
			columns.add(ComponentTopologyConstants.jarVersionNumberCol);
			columns.add(ComponentTopologyConstants.jarAvailableVersionCol);
			columns.add(ComponentTopologyConstants.jarAvailableNumberCol);
			columns.add(ComponentTopologyConstants.jarUpdateDateCol);
			columns.add(ComponentTopologyConstants.genPackCol);
			columns.add(ComponentTopologyConstants.servicepackGenPackCol);
			columns.add(ComponentTopologyConstants.installationDateCol);
			columns.add(ComponentTopologyConstants.servicepackDateCol);
			columns.add(ComponentTopologyConstants.updateDateCol);
			columns.add(ComponentTopologyConstants.updateMessageCol);
			columns.add(ComponentTopologyConstants.moduleVersionsCol);
			columns.add(ComponentTopologyConstants.excludeTypeCol);
			columns.add(ComponentTopologyConstants.hwPlatformCol);
			columns.add(ComponentTopologyConstants.coresCol);
			columns.add(ComponentTopologyConstants.dataMoverCol);
			columns.add(ComponentTopologyConstants.vmHostCol);
			columns.add(ComponentTopologyConstants.vmNameCol);
			columns.add(ComponentTopologyConstants.vmServerTypeCol);
			columns.add(ComponentTopologyConstants.licenseLevelCol);
		}
		// Tree mode leads with name, operating system, access state and update state, and moves
		// the two comment columns to the end. It lists 54 indices, leaving out serverCol and
		// locationCol.
		if (treeMode) {
			columns.add(ComponentTopologyConstants.nameCol);
			columns.add(ComponentTopologyConstants.operatingSystemCol);
			columns.add(ComponentTopologyConstants.accessStateCol);
			columns.add(ComponentTopologyConstants.updateStateCol);

			columns.add(ComponentTopologyConstants.accessmodeCol);
			columns.add(ComponentTopologyConstants.accessTimeCol);
			columns.add(ComponentTopologyConstants.accessSuccessCol);
			columns.add(ComponentTopologyConstants.netProtCol);
			columns.add(ComponentTopologyConstants.macAddressCol);
			columns.add(ComponentTopologyConstants.permitCol);
			columns.add(ComponentTopologyConstants.wolFlagCol);
			columns.add(ComponentTopologyConstants.updateModeCol);
			columns.add(ComponentTopologyConstants.osUserCol);
			columns.add(ComponentTopologyConstants.osPasswordCol);
			columns.add(ComponentTopologyConstants.userNameCol);
			columns.add(ComponentTopologyConstants.passwordCol);
			columns.add(ComponentTopologyConstants.accessOptionsCol);
			columns.add(ComponentTopologyConstants.stpdPortCol);
			columns.add(ComponentTopologyConstants.stpdOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpsPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpsOptionsCol);
			columns.add(ComponentTopologyConstants.sshdPortCol);
			columns.add(ComponentTopologyConstants.sshdOptionsCol);
			columns.add(ComponentTopologyConstants.sbcVersionCol);
			columns.add(ComponentTopologyConstants.sesamVersionCol);
			columns.add(ComponentTopologyConstants.availableVersionCol);
			columns.add(ComponentTopologyConstants.versionNumberCol);
			columns.add(ComponentTopologyConstants.availableNumberCol);
			columns.add(ComponentTopologyConstants.servicepackNumberCol);
			columns.add(ComponentTopologyConstants.servicepackAvailableNumberCol);
			columns.add(ComponentTopologyConstants.jarVersionCol);
			columns.add(ComponentTopologyConstants.jarVersionNumberCol);
			columns.add(ComponentTopologyConstants.jarAvailableVersionCol);
			columns.add(ComponentTopologyConstants.jarAvailableNumberCol);
			columns.add(ComponentTopologyConstants.jarUpdateDateCol);
			columns.add(ComponentTopologyConstants.genPackCol);
			columns.add(ComponentTopologyConstants.servicepackGenPackCol);
			columns.add(ComponentTopologyConstants.installationDateCol);
			columns.add(ComponentTopologyConstants.servicepackDateCol);
			columns.add(ComponentTopologyConstants.updateDateCol);
			columns.add(ComponentTopologyConstants.updateMessageCol);
			columns.add(ComponentTopologyConstants.moduleVersionsCol);
			columns.add(ComponentTopologyConstants.excludeTypeCol);
			columns.add(ComponentTopologyConstants.hwPlatformCol);
			columns.add(ComponentTopologyConstants.coresCol);
			columns.add(ComponentTopologyConstants.dataMoverCol);
			columns.add(ComponentTopologyConstants.vmHostCol);
			columns.add(ComponentTopologyConstants.vmNameCol);
			columns.add(ComponentTopologyConstants.vmServerTypeCol);
			columns.add(ComponentTopologyConstants.licenseLevelCol);

			columns.add(ComponentTopologyConstants.sepCommentCol);
			columns.add(ComponentTopologyConstants.userCommentCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt((i) -> i).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	/**
	 * Builds the hidden-column list from a common set of 42 indices used in both modes, plus five
	 * more in tree mode, giving 47.
	 */
	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		columns.add(ComponentTopologyConstants.netProtCol);
		columns.add(ComponentTopologyConstants.macAddressCol);
		columns.add(ComponentTopologyConstants.accessmodeCol);
		columns.add(ComponentTopologyConstants.accessStateCol);
		columns.add(ComponentTopologyConstants.accessTimeCol);
		columns.add(ComponentTopologyConstants.accessSuccessCol);
		columns.add(ComponentTopologyConstants.userCommentCol);
		columns.add(ComponentTopologyConstants.permitCol);
		columns.add(ComponentTopologyConstants.wolFlagCol);
		columns.add(ComponentTopologyConstants.updateModeCol);
		columns.add(ComponentTopologyConstants.osUserCol);
		columns.add(ComponentTopologyConstants.osPasswordCol);
		columns.add(ComponentTopologyConstants.userNameCol);
		columns.add(ComponentTopologyConstants.passwordCol);
		columns.add(ComponentTopologyConstants.accessOptionsCol);
		columns.add(ComponentTopologyConstants.stpdPortCol);
		columns.add(ComponentTopologyConstants.stpdOptionsCol);
		columns.add(ComponentTopologyConstants.stpdHttpPortCol);
		columns.add(ComponentTopologyConstants.stpdHttpOptionsCol);
		columns.add(ComponentTopologyConstants.stpdHttpsPortCol);
		columns.add(ComponentTopologyConstants.stpdHttpsOptionsCol);
		columns.add(ComponentTopologyConstants.sshdPortCol);
		columns.add(ComponentTopologyConstants.sshdOptionsCol);
		// sbcVersion, sesamVersion, genPack, servicepackGenPack and hwPlatform are hidden only in
		// tree mode. That leaves 14 columns unhidden in flat mode against 9 in tree mode: name,
		// server, location, operating system, sepComment, versionNumber, availableNumber,
		// updateState and updateMessage.
		if (treeMode) {
			columns.add(ComponentTopologyConstants.sbcVersionCol);
			columns.add(ComponentTopologyConstants.sesamVersionCol);
		}
		columns.add(ComponentTopologyConstants.availableVersionCol);
		columns.add(ComponentTopologyConstants.servicepackNumberCol);
		columns.add(ComponentTopologyConstants.servicepackAvailableNumberCol);
		columns.add(ComponentTopologyConstants.jarVersionCol);
		columns.add(ComponentTopologyConstants.jarVersionNumberCol);
		columns.add(ComponentTopologyConstants.jarAvailableVersionCol);
		columns.add(ComponentTopologyConstants.jarAvailableNumberCol);
		columns.add(ComponentTopologyConstants.jarUpdateDateCol);
		if (treeMode) {
			columns.add(ComponentTopologyConstants.genPackCol);
			columns.add(ComponentTopologyConstants.servicepackGenPackCol);
		}
		columns.add(ComponentTopologyConstants.installationDateCol);
		columns.add(ComponentTopologyConstants.servicepackDateCol);
		columns.add(ComponentTopologyConstants.updateDateCol);
		columns.add(ComponentTopologyConstants.moduleVersionsCol);
		columns.add(ComponentTopologyConstants.excludeTypeCol);
		if (treeMode) {
			columns.add(ComponentTopologyConstants.hwPlatformCol);
		}
		columns.add(ComponentTopologyConstants.coresCol);
		columns.add(ComponentTopologyConstants.dataMoverCol);
		columns.add(ComponentTopologyConstants.vmHostCol);
		columns.add(ComponentTopologyConstants.vmNameCol);
		columns.add(ComponentTopologyConstants.vmServerTypeCol);
		columns.add(ComponentTopologyConstants.licenseLevelCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt((i) -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	/**
	 * The invisible columns depend on two inputs. serverCol is added whenever
	 * ServerConnectionManager reports no-master mode, and 23 more indices are added in tree mode,
	 * for at most 24.
	 */
	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<>();
		// Read on every call rather than cached, so the result reflects the connection mode at the
		// time of the call.
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentTopologyConstants.serverCol);
		}
		if (treeMode) {
			columns.add(ComponentTopologyConstants.locationCol);
			
			columns.add(ComponentTopologyConstants.netProtCol);
			columns.add(ComponentTopologyConstants.macAddressCol);
			columns.add(ComponentTopologyConstants.accessmodeCol);

			columns.add(ComponentTopologyConstants.permitCol);
			columns.add(ComponentTopologyConstants.wolFlagCol);
			columns.add(ComponentTopologyConstants.userNameCol);
			columns.add(ComponentTopologyConstants.passwordCol);
			columns.add(ComponentTopologyConstants.accessOptionsCol);
			columns.add(ComponentTopologyConstants.stpdPortCol);
			columns.add(ComponentTopologyConstants.stpdOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpOptionsCol);
			columns.add(ComponentTopologyConstants.stpdHttpsPortCol);
			columns.add(ComponentTopologyConstants.stpdHttpsOptionsCol);
			columns.add(ComponentTopologyConstants.sshdPortCol);
			columns.add(ComponentTopologyConstants.sshdOptionsCol);
			
			columns.add(ComponentTopologyConstants.moduleVersionsCol);
			columns.add(ComponentTopologyConstants.excludeTypeCol);
			columns.add(ComponentTopologyConstants.hwPlatformCol);
			columns.add(ComponentTopologyConstants.coresCol);
			columns.add(ComponentTopologyConstants.dataMoverCol);
			columns.add(ComponentTopologyConstants.licenseLevelCol);

		}
		// The list is empty only in flat mode when no-master mode is off. In that case the base
		// class decides which columns are invisible.
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt((i) -> i).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	/**
	 * Runs the base restore first. It then sets a date format for each of the five date columns
	 * (access time, installation, service pack, jar update and update) from the value stored under
	 * that column's key.
	 */
	@Override
	protected void restoreDataSizeAndDateFormatSettings(final ComponentTopologyColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter, final String defaultDataSizeFormat, final String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		String value = null;
		value = sizeConverter.getData("accessTimeDateFormat");
		// A null, empty or whitespace-only stored value falls back to defaultDateFormat. For
		// example, a blank value stored under updateDateFormat still gives updateDateCol the
		// default format.
		customizer.setDateFormatForColumn(ComponentTopologyConstants.accessTimeCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);

		value = sizeConverter.getData("installationDateFormat");
		customizer.setDateFormatForColumn(ComponentTopologyConstants.installationDateCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);

		value = sizeConverter.getData("servicepackDateFormat");
		customizer.setDateFormatForColumn(ComponentTopologyConstants.servicepackDateCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);

		value = sizeConverter.getData("jarUpdateDateFormat");
		customizer.setDateFormatForColumn(ComponentTopologyConstants.jarUpdateDateCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);

		value = sizeConverter.getData("updateDateFormat");
		customizer.setDateFormatForColumn(ComponentTopologyConstants.updateDateCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);

	}

	/**
	 * Mirror of the restore method, using the same five keys. Renaming a key on only one side
	 * would make that column's restored format fall back to the default.
	 */
	@Override
	protected void persistDataSizeAndDateFormatSettings(final ComponentTopologyColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		String value = null;
		value = customizer.getDateFormatForColumn(ComponentTopologyConstants.accessTimeCol);
		// Blank formats are not written. addData is skipped for that key, so whatever the
		// SizeConverter already holds under it stays unchanged.
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("accessTimeDateFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentTopologyConstants.installationDateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("installationDateFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentTopologyConstants.servicepackDateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("servicepackDateFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentTopologyConstants.jarUpdateDateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("jarUpdateDateFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentTopologyConstants.updateDateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("updateDateFormat", value);
		}
	}
}
