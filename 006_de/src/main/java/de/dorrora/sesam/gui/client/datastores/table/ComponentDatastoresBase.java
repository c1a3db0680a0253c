/*
 * Configures the datastore view on top of AbstractDatastoresComponent. The factory overrides
 * supply the model, row factory, toolbar, filter panel, column-chooser customizer and controllers.
 * The column methods describe the layout of each mode using the indices from
 * ComponentDatastoresConstants. Table mode and tree mode each get their own display order, hidden
 * set and invisible set, and a mode's invisible set is exactly the columns its order leaves out.
 * Persistence extends the base class by storing the icon decoration mode and one format per size,
 * state and date column under fixed keys, which the persist and restore methods must keep in step.
 */
package de.dorrora.sesam.gui.client.datastores.table;

import static de.dorrora.sesam.gui.client.datastores.table.ComponentDatastoresConstants.*;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.datastores.AbstractDatastoresComponent;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class ComponentDatastoresBase extends AbstractDatastoresComponent<
	ComponentDatastoresTreeTableRow,
	ComponentDatastoresTreeTableModel,
	ComponentDatastoresTreeTableRowFactory,
	ComponentDatastoresToolBar,
	ComponentDatastoresFilterPanel,
	ComponentDatastoresColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = -6658359804504467650L;

	public ComponentDatastoresBase(final Window owner) {
		super(owner);
	}

	@Override
	protected boolean isInitiallyTreeViewMode() {
		return false;
	}

	@Override
	protected ComponentDatastoresTreeTableModel doCreateTreeTableModel() {
		return new ComponentDatastoresTreeTableModel();
	}

	@Override
	protected ComponentDatastoresTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentDatastoresTreeTableRowFactory();
	}

	@Override
	protected ComponentDatastoresToolBar doCreateToolbar() {
		// The toolbar and the menu controller below both receive whatever getActionController()
		// returns at the moment they are created.
		return new ComponentDatastoresToolBar(this, getActionController());
	}

	@Override
	protected ComponentDatastoresColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentDatastoresColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentDatastoresFilterPanel doCreateFilterPanel() {
		return new ComponentDatastoresFilterPanel(this);
	}

	@Override
	protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentDatastoresActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentDatastoresMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
		// Header names come from ComponentDatastoresColumns, whose list positions match the index
		// constants; for example, position 3 holds the Type header and typeCol is 3. This is what
		// lets the int arrays below address columns by constant.
		return ComponentDatastoresColumns.getColumnNames(treeMode);
	}

	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		// Each branch lists model indices in display order. Table mode names 30 of the 33 columns
		// and leaves out deviceServerCol, maxChannelCol and retentionTimeCol, which are exactly
		// the table-mode entries of getTreeTableInvisibleColumns.
		List<Integer> columns = new ArrayList<>();

		if (!treeMode) { // Table Mode:
			columns.add(nameCol);
			columns.add(typeCol);
			columns.add(serverCol);
			columns.add(locationCol);
			columns.add(utilizationCol);
			columns.add(capacityCol);
			columns.add(highWaterMarkCol);
			columns.add(filledCol);
			columns.add(storedCol);
			columns.add(freeCol);
			columns.add(trashCol);
			columns.add(dedupCol);
			columns.add(trashSizeCol);
			columns.add(totalCol);
			columns.add(usedCol);
			columns.add(stateCol);
			columns.add(sanityStateCol);
			columns.add(cloneStateCol);
			columns.add(fsckStateCol);
			columns.add(messageCol);
			columns.add(sanityMsgCol);
			columns.add(cloneMsgCol);
			columns.add(fsckMsgCol);
			columns.add(accessModeCol);
			columns.add(lastActionCol);
			columns.add(timestampCol);
			columns.add(userCommentCol);
			columns.add(mediaPoolsCol);
			columns.add(driveGroupCol);
			columns.add(pathsCol);
		}

		// Tree mode lists 18 columns, with utilization second. It leaves out 15 columns (the size
		// columns, lastAction, timestamp, media pools and drive group), which are the tree-mode
		// invisible entries, so adding one here means removing it there.
		if (treeMode) { // Tree Mode
			columns.add(nameCol);
			columns.add(utilizationCol);
			columns.add(typeCol);
			columns.add(serverCol);
			columns.add(retentionTimeCol);
			columns.add(deviceServerCol);
			columns.add(pathsCol);
			columns.add(maxChannelCol);
			columns.add(accessModeCol);
			columns.add(stateCol);
			columns.add(sanityStateCol);
			columns.add(cloneStateCol);
			columns.add(fsckStateCol);
			columns.add(messageCol);
			columns.add(sanityMsgCol);
			columns.add(cloneMsgCol);
			columns.add(fsckMsgCol);
			columns.add(userCommentCol);
		}

		// The boxed list is unboxed in insertion order, so the array order is the display order.
		if (!columns.isEmpty())
			return columns.stream().mapToInt(i -> i).toArray();
		else
			return super.getTreeTableColumnOrder(treeMode);
	}

	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		// The nine columns added before the mode checks are hidden in both modes; the branches
		// then add their own, giving 23 entries in tree mode and 13 in table mode.
		List<Integer> columns = new ArrayList<>();

		columns.add(locationCol);
		columns.add(totalCol);
		columns.add(usedCol);
		columns.add(trashSizeCol);
		columns.add(trashCol);
		columns.add(sanityMsgCol);
		columns.add(cloneStateCol);
		columns.add(cloneMsgCol);
		columns.add(fsckMsgCol);

		// Every column added here is also in the tree-mode invisible list except stateCol,
		// sanityStateCol, fsckStateCol and messageCol, which remain in the tree order.
		if (treeMode) { // Tree Mode
			columns.add(capacityCol);
			columns.add(highWaterMarkCol);
			columns.add(filledCol);
			columns.add(storedCol);
			columns.add(dedupCol);
			columns.add(freeCol);
			columns.add(stateCol);
			columns.add(sanityStateCol);
			columns.add(fsckStateCol);
			columns.add(lastActionCol);
			columns.add(timestampCol);
			columns.add(messageCol);
			columns.add(mediaPoolsCol);
			columns.add(driveGroupCol);
		}

		// accessModeCol is hidden here although it is in the table order, together with the three
		// columns that the table order omits.
		if (!treeMode) { // Table Mode
			columns.add(accessModeCol);
			columns.add(deviceServerCol);
			columns.add(maxChannelCol);
			columns.add(retentionTimeCol);
		}

		if (!columns.isEmpty())
			return columns.stream().mapToInt(i -> i).toArray();
		else
			return super.getTreeTableHiddenColumns(treeMode);
	}

	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		List<Integer> columns = new ArrayList<>();

		// isNoMasterMode() is checked on every call, so the server column is dropped from both
		// modes whenever it is true, and the result can change between calls.
		if (ServerConnectionManager.isNoMasterMode())
			columns.add(serverCol);

		if (treeMode) { // Tree-Mode
			columns.add(locationCol);
			columns.add(totalCol);
			columns.add(capacityCol);
			columns.add(highWaterMarkCol);
			columns.add(trashSizeCol);
			columns.add(filledCol);
			columns.add(storedCol);
			columns.add(trashCol);
			columns.add(dedupCol);
			columns.add(usedCol);
			columns.add(freeCol);
			columns.add(lastActionCol);
			columns.add(timestampCol);
			columns.add(mediaPoolsCol);
			columns.add(driveGroupCol);
		}

		if (!treeMode) { // Table-Mode
			columns.add(deviceServerCol);
			columns.add(maxChannelCol);
			columns.add(retentionTimeCol);
		}

		if (!columns.isEmpty())
			return columns.stream().mapToInt(i -> i).toArray();
		else
			return super.getTreeTableInvisibleColumns(treeMode);
	}

	@Override
	public void persistCurrentTreeTableLayout() {
		super.persistCurrentTreeTableLayout();
		String dsIconMode = (String) getTreeTableModel().getCustomProperty("Property.Decorate.Ds.Icon.Mode");
		persistProfileValue("Property.Decorate.Ds.Icon.Mode", dsIconMode);
	}

	@Override
	protected void persistDataSizeAndDateFormatSettings(final ComponentDatastoresColumnChooserPopupMenuCustomizer customizer, final SizeConverter sizeConverter) {
		// Each format is written to the converter's data only when it is not blank, so a column
		// with no chosen format adds no entry. The keys must match those read in
		// restoreDataSizeAndDateFormatSettings; trashSizeCol is stored under lwmSizeFormat, while
		// trashSizeFormat belongs to trashCol.
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		// Persist data size for column totalCol. (Total)
		String value = customizer.getSizeFormatForColumn(totalCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("totalSizeFormat", value);
		// Persist data size for column capacityCol. (Capacity)
		value = customizer.getSizeFormatForColumn(capacityCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("capacitySizeFormat", value);
		// Persist data size for column highWaterMarkCol. (HighWaterMark)
		value = customizer.getSizeFormatForColumn(highWaterMarkCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("hwmSizeFormat", value);
		// Persist data size for column trashSizeCol. (TrashSize)
		value = customizer.getSizeFormatForColumn(trashSizeCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("lwmSizeFormat", value);
		// Persist data size for column filledCol. (Filled)
		value = customizer.getSizeFormatForColumn(filledCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("filledSizeFormat", value);
		// Persist data size for column storedCol. (Stored)
		value = customizer.getSizeFormatForColumn(storedCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("storedSizeFormat", value);
		// Persist data size for column trashCol. (Trash)
		value = customizer.getSizeFormatForColumn(trashCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("trashSizeFormat", value);
		// Persist data size for column usedCol. (Used)
		value = customizer.getSizeFormatForColumn(usedCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("usedSizeFormat", value);
		// Persist data size for column freeCol. (Free)
		value = customizer.getSizeFormatForColumn(freeCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("freeSizeFormat", value);
		// Persist state format for stateCol. (State)
		value = customizer.getStateFormatForColumn(stateCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("stateFormat", value);
		// Persist state format for sanityStateCol. (SanityState)
		value = customizer.getStateFormatForColumn(sanityStateCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("sanityStateFormat", value);
		// Persist state format for cloneStateCol. (CloneState)
		value = customizer.getStateFormatForColumn(cloneStateCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("cloneStateFormat", value);
		// Persist state format for fsckStateCol. (FsckState)
		value = customizer.getStateFormatForColumn(fsckStateCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("fsckStateFormat", value);
		// Persist date format for timestampCol. (Timestamp)
		value = customizer.getDateFormatForColumn(timestampCol);
		if (StringUtils.isNotBlank(value))
			sizeConverter.addData("timestampFormat", value);
	}

	@Override
	public void restoreCurrentTreeTableLayout() {
		// The base layout is restored first. A stored mode other than the two accepted strings,
		// including a missing value, leaves the model's current property untouched rather than
		// clearing it.
		super.restoreCurrentTreeTableLayout();
		// Only accept the known icon decoration modes.
		String dsIconMode = readProfileValue("Property.Decorate.Ds.Icon.Mode");
		if (  Strings.CS.equals(dsIconMode, "dsIconModeState")
		   || Strings.CS.equals(dsIconMode, "dsIconModeUtilization")) {
			getTreeTableModel().setCustomProperty("Property.Decorate.Ds.Icon.Mode", dsIconMode);
		}
	}

	@Override
	protected void restoreDataSizeAndDateFormatSettings(
			final ComponentDatastoresColumnChooserPopupMenuCustomizer customizer,
			final SizeConverter sizeConverter,
			final String defaultDataSizeFormat,
			final String defaultDateFormat) {
		// Each key written by persistDataSizeAndDateFormatSettings is read back here. A blank or
		// missing size value falls back to defaultDataSizeFormat, and a blank or missing timestamp
		// value falls back to defaultDateFormat.
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		// Restore data size for column totalCol. (Total)
		String value = sizeConverter.getData("totalSizeFormat");
		customizer.setSizeFormatForColumn(totalCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column capacityCol. (Capacity)
		value = sizeConverter.getData("capacitySizeFormat");
		customizer.setSizeFormatForColumn(capacityCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column highWaterMarkCol. (HighWaterMark)
		value = sizeConverter.getData("hwmSizeFormat");
		customizer.setSizeFormatForColumn(highWaterMarkCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column trashSizeCol. (TrashSize)
		value = sizeConverter.getData("lwmSizeFormat");
		// This must read lwmSizeFormat, the key under which the persist method stores the
		// trashSizeCol format.
		customizer.setSizeFormatForColumn(trashSizeCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column filledCol. (Filled)
		value = sizeConverter.getData("filledSizeFormat");
		customizer.setSizeFormatForColumn(filledCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column storedCol. (Stored)
		value = sizeConverter.getData("storedSizeFormat");
		customizer.setSizeFormatForColumn(storedCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column trashCol. (Trash)
		value = sizeConverter.getData("trashSizeFormat");
		customizer.setSizeFormatForColumn(trashCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column usedCol. (Used)
		value = sizeConverter.getData("usedSizeFormat");
		customizer.setSizeFormatForColumn(usedCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore data size for column freeCol. (Free)
		value = sizeConverter.getData("freeSizeFormat");
		customizer.setSizeFormatForColumn(freeCol, StringUtils.isNotBlank(value) ? value : defaultDataSizeFormat);
		// Restore state format for stateCol. (State)
		value = sizeConverter.getData("stateFormat");
		// State columns have no default: a blank or missing value sets the format to null.
		customizer.setStateFormatForColumn(stateCol, StringUtils.isNotBlank(value) ? value : null);
		// Restore state format for sanityStateCol. (SanityState)
		value = sizeConverter.getData("sanityStateFormat");
		customizer.setStateFormatForColumn(sanityStateCol, StringUtils.isNotBlank(value) ? value : null);
		// Restore state format for cloneStateCol. (CloneState)
		value = sizeConverter.getData("cloneStateFormat");
		customizer.setStateFormatForColumn(cloneStateCol, StringUtils.isNotBlank(value) ? value : null);
		// Restore state format for fsckStateCol. (FsckState)
		value = sizeConverter.getData("fsckStateFormat");
		customizer.setStateFormatForColumn(fsckStateCol, StringUtils.isNotBlank(value) ? value : null);
		// Restore date format for timestampCol. (Timestamp)
		value = sizeConverter.getData("timestampFormat");
		customizer.setDateFormatForColumn(timestampCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

}
