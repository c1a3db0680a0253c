/*
 * Wires the media component table together: the doCreate factories hand AbstractMediaComponent the
 * model, row factory, toolbar, filter panel, column chooser customizer and the action and menu
 * controllers for its generic table. Column labels come from ComponentMediaColumns and column
 * positions from ComponentMediaConstants, so the order, hidden and invisible lists here address
 * the same columns by index. Per-column date and size formats travel between the column chooser
 * customizer and a SizeConverter under fixed string keys. Restore reads them back after the
 * superclass has applied its own settings, and persist writes them out, so both methods must use
 * the same key for each column.
 */
package de.dorrora.sesam.gui.client.media.table;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.media.AbstractMediaComponent;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComponentMediaBase extends
        AbstractMediaComponent<ComponentMediaTreeTableRow, ComponentMediaTreeTableModel, ComponentMediaTreeTableRowFactory, ComponentMediaToolBar, ComponentMediaFilterPanel, ComponentMediaColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = -5741351295305558257L;

	@Override
	protected ComponentMediaTreeTableModel doCreateTreeTableModel() {
		return new ComponentMediaTreeTableModel();
	}

	@Override
	protected ComponentMediaTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentMediaTreeTableRowFactory();
	}

	@Override
	protected ComponentMediaToolBar doCreateToolbar() {
		// The toolbar gets this panel and the controller from getActionController, the same
		// controller the menu controller receives in doCreateMenuController, so toolbar and menu
		// trigger actions through one controller.
		return new ComponentMediaToolBar(this, getActionController());
	}

	/**
	 * constructor
	 * @param owner
	 */
	public ComponentMediaBase(final Window owner) {
		super(owner);
	}

	@Override
	protected ComponentMediaColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentMediaColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentMediaFilterPanel doCreateFilterPanel() {
		return new ComponentMediaFilterPanel(this);
	}

	@Override
	protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentMediasActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentMediaMenuController(owner, getActionController());
	}

	/**
	 * Labels come from the cached ComponentMediaColumns list, and their positions must line up
	 * with the ComponentMediaConstants indices used everywhere else in this class.
	 */
	@Override
	protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
		return ComponentMediaColumns.getColumnNames(treeMode);
	}

	/**
	 * Lists all 45 columns in their constant order, 0 through 44, so the result is the identity
	 * order [0, 1, ..., 44] whatever treeMode is; to move a column in the default layout, reorder
	 * the add calls rather than the constants.
	 */
	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<Integer>();
		columns.add(ComponentMediaConstants.nameCol);
		columns.add(ComponentMediaConstants.serverCol);
		columns.add(ComponentMediaConstants.barcodeCol);
		columns.add(ComponentMediaConstants.writeProtCol);
		columns.add(ComponentMediaConstants.firstInitCol);
		columns.add(ComponentMediaConstants.lastInitCol);
		columns.add(ComponentMediaConstants.initDriveCol);
		columns.add(ComponentMediaConstants.sesamDateCol);
		columns.add(ComponentMediaConstants.mediaEolCol);
		columns.add(ComponentMediaConstants.capacityCol);
		columns.add(ComponentMediaConstants.storedCol);
		columns.add(ComponentMediaConstants.freeCol);
		columns.add(ComponentMediaConstants.blockSizeCol);
		columns.add(ComponentMediaConstants.loaderIdCol);
		columns.add(ComponentMediaConstants.loaderNameCol);
		columns.add(ComponentMediaConstants.slotCol);
		columns.add(ComponentMediaConstants.driveGroupCol);
		columns.add(ComponentMediaConstants.driveNumCol);
		columns.add(ComponentMediaConstants.useCountCol);
		columns.add(ComponentMediaConstants.mediaTypeCol);
		columns.add(ComponentMediaConstants.eomStateCol);
		columns.add(ComponentMediaConstants.commentCol);
		columns.add(ComponentMediaConstants.mediaPoolCol);
		columns.add(ComponentMediaConstants.readCheckStateCol);
		columns.add(ComponentMediaConstants.readCheckMsgCol);
		columns.add(ComponentMediaConstants.userCommentCol);
		columns.add(ComponentMediaConstants.sequenceCol);
		columns.add(ComponentMediaConstants.previousLabelCol);
		columns.add(ComponentMediaConstants.nextLabelCol);
		columns.add(ComponentMediaConstants.cryptFlagCol);
		columns.add(ComponentMediaConstants.eolChangedByCol);
		columns.add(ComponentMediaConstants.eolChangedByMsgCol);
		columns.add(ComponentMediaConstants.eolChangedByUserCol);
		columns.add(ComponentMediaConstants.closeTapeCol);
		columns.add(ComponentMediaConstants.purgeFlagCol);
		columns.add(ComponentMediaConstants.encryptionCapableCol);
		columns.add(ComponentMediaConstants.containsEncryptedBlocksCol);
		columns.add(ComponentMediaConstants.uniqueCartridgeIdentityCol);
		columns.add(ComponentMediaConstants.duplCol);
		columns.add(ComponentMediaConstants.errorCountCol);
		columns.add(ComponentMediaConstants.errorDeltaCol);
		columns.add(ComponentMediaConstants.idCol);
		columns.add(ComponentMediaConstants.externalIdCol);
		columns.add(ComponentMediaConstants.serialNumberCol);
		columns.add(ComponentMediaConstants.uuidCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	/**
	 * Marks 15 columns as hidden by default, among them init drive, free space, loader id, use
	 * count, sequence and label links, the EOL change details and the id columns, giving [6, 11,
	 * 13, 18, 26, 27, 28, 31, 32, 37, 38, 39, 40, 41, 42]; treeMode does not change the result.
	 */
	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<Integer>();
		columns.add(ComponentMediaConstants.initDriveCol);
		columns.add(ComponentMediaConstants.freeCol);
		columns.add(ComponentMediaConstants.loaderIdCol);
		columns.add(ComponentMediaConstants.useCountCol);
		columns.add(ComponentMediaConstants.sequenceCol);
		columns.add(ComponentMediaConstants.previousLabelCol);
		columns.add(ComponentMediaConstants.nextLabelCol);
		columns.add(ComponentMediaConstants.eolChangedByMsgCol);
		columns.add(ComponentMediaConstants.eolChangedByUserCol);
		columns.add(ComponentMediaConstants.uniqueCartridgeIdentityCol);
		columns.add(ComponentMediaConstants.duplCol);
		columns.add(ComponentMediaConstants.errorCountCol);
		columns.add(ComponentMediaConstants.errorDeltaCol);
		columns.add(ComponentMediaConstants.idCol);
		columns.add(ComponentMediaConstants.externalIdCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	/**
	 * Only in no-master mode is the server column (index 1) listed, returning [1]; in any other
	 * mode the list stays empty and the superclass decides which columns are invisible.
	 */
	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		final List<Integer> columns = new ArrayList<Integer>();
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentMediaConstants.serverCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	@Override
	protected void restoreDataSizeAndDateFormatSettings(
			final ComponentMediaColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter,
			final String defaultDataSizeFormat, final String defaultDateFormat) {
		// The superclass settings are applied first, and the column-specific formats below are
		// then set on top of them.
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		// The SESAM date column falls back to null rather than defaultDateFormat when its stored
		// value is null, empty or whitespace, so this method gives it no explicit format in that
		// case.
		String value = sizeConverter.getData("sesamDateFormat");
		customizer.setDateFormatForColumn(ComponentMediaConstants.sesamDateCol,
				StringUtils.isNotBlank(value) ? value : null);
		// Each remaining column uses its stored format when it is non-blank and otherwise the
		// caller's default; for example, a stored eolFormat of "  " is blank, so the EOL column
		// gets defaultDateFormat, and the four size columns fall back to defaultDataSizeFormat the
		// same way.
		value = sizeConverter.getData("eolFormat");
		customizer.setDateFormatForColumn(ComponentMediaConstants.mediaEolCol,
				StringUtils.isNotBlank(value) ? value : defaultDateFormat);
		value = sizeConverter.getData("firstInitFormat");
		customizer.setDateFormatForColumn(ComponentMediaConstants.firstInitCol,
				StringUtils.isNotBlank(value) ? value : defaultDateFormat);
		value = sizeConverter.getData("lastInitFormat");
		customizer.setDateFormatForColumn(ComponentMediaConstants.lastInitCol,
				StringUtils.isNotBlank(value) ? value : defaultDateFormat);
		value = sizeConverter.getData("capacitySizeFormat");
		customizer.setSizeFormatForColumn(ComponentMediaConstants.capacityCol,
				StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		value = sizeConverter.getData("storedSizeFormat");
		customizer.setSizeFormatForColumn(ComponentMediaConstants.storedCol,
				StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		value = sizeConverter.getData("freeSizeFormat");
		customizer.setSizeFormatForColumn(ComponentMediaConstants.freeCol,
				StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		value = sizeConverter.getData("blockSizeFormat");
		customizer.setSizeFormatForColumn(ComponentMediaConstants.blockSizeCol,
				StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
	}

	@Override
	protected void persistDataSizeAndDateFormatSettings(
			final ComponentMediaColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		// The superclass settings are written first, then one key per column, using the same names
		// that restore reads.
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		// Only non-blank formats are written; for a column whose format is null or whitespace no
		// addData call is made, so that key is left as the converter already holds it.
		String value = customizer.getDateFormatForColumn(ComponentMediaConstants.sesamDateCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("sesamDateFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentMediaConstants.mediaEolCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("eolFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentMediaConstants.firstInitCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("firstInitFormat", value);
		}
		value = customizer.getDateFormatForColumn(ComponentMediaConstants.lastInitCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("lastInitFormat", value);
		}
		value = customizer.getSizeFormatForColumn(ComponentMediaConstants.capacityCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("capacitySizeFormat", value);
		}
		value = customizer.getSizeFormatForColumn(ComponentMediaConstants.storedCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("storedSizeFormat", value);
		}
		value = customizer.getSizeFormatForColumn(ComponentMediaConstants.freeCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("freeSizeFormat", value);
		}
		value = customizer.getSizeFormatForColumn(ComponentMediaConstants.blockSizeCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("blockSizeFormat", value);
		}
	}
}
