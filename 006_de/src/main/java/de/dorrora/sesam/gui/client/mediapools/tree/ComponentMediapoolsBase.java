/*
 * Builds the media pools tree table component by handing the generic base class its concrete
 * model, row factory, toolbar, filter panel, column chooser customizer, action controller and menu
 * controller through the doCreate* factory hooks. Column labels come from
 * ComponentMediapoolsColumns. The order, hidden and invisible column sets are arrays of
 * ComponentMediapoolsConstants indexes, and each differs between tree mode and flat mode. After
 * the base class has handled its own size and date settings, the retention time column's date
 * format is also saved and restored through the SizeConverter under the key "eolFormat".
 */
package de.dorrora.sesam.gui.client.mediapools.tree;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.mediapools.AbstractMediapoolsComponent;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComponentMediapoolsBase
		extends
		AbstractMediapoolsComponent<ComponentMediapoolsTreeTableRow, ComponentMediapoolsTreeTableModel, ComponentMediapoolsTreeTableRowFactory, ComponentMediapoolsToolBar, ComponentMediapoolsFilterPanel, ComponentMediapoolsColumnChooserPopupMenuCustomizer> {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -6919204895653838384L;

	/**
	 * Creates a new instance of ComponentMediapoolsBase.
	 */
	public ComponentMediapoolsBase(Window owner) {
		super(owner);
	}

	@Override
	protected ComponentMediapoolsTreeTableModel doCreateTreeTableModel() {
		return new ComponentMediapoolsTreeTableModel();
	}

	@Override
	protected ComponentMediapoolsTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentMediapoolsTreeTableRowFactory();
	}

	@Override
	protected ComponentMediapoolsToolBar doCreateToolbar() {
		// The toolbar gets the controller returned by getActionController(), the same one the menu
		// controller receives, so toolbar buttons and menu entries act through one controller
		// instance.
		return new ComponentMediapoolsToolBar(this, getActionController());
	}

	@Override
	protected ComponentMediapoolsColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentMediapoolsColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentMediapoolsFilterPanel doCreateFilterPanel() {
		return new ComponentMediapoolsFilterPanel(this);
	}

	@Override
	protected IComponentActionController doCreateActionController(DockableCenterPanel<?, ?> owner) {
		return new ComponentMediapoolsActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?, ?> owner) {
		return new ComponentMediapoolsMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
		return ComponentMediapoolsColumns.getColumnNames(treeMode);
	}

	@Override
	public int[] getTreeTableColumnOrder(boolean treeMode) {
		// The flat layout has 18 entries and includes the id and location columns. The tree layout
		// has 16 entries and leaves both out, matching getTreeTableInvisibleColumns, which removes
		// them in tree mode.
		List<Integer> columns = new ArrayList<>();
		if (!treeMode) {
			columns.add(ComponentMediapoolsConstants.nameCol);
			columns.add(ComponentMediapoolsConstants.retentionTimeCol);
			columns.add(ComponentMediapoolsConstants.driveGroupCol);
			columns.add(ComponentMediapoolsConstants.idCol);
			columns.add(ComponentMediapoolsConstants.typeCol);
			columns.add(ComponentMediapoolsConstants.serverCol);
			columns.add(ComponentMediapoolsConstants.locationCol);
			columns.add(ComponentMediapoolsConstants.defaultInterfaceCol);
			columns.add(ComponentMediapoolsConstants.encryptionCapableCol);
			columns.add(ComponentMediapoolsConstants.datastoreLoaderCol);
			columns.add(ComponentMediapoolsConstants.deviceCol);
			columns.add(ComponentMediapoolsConstants.deviceServerCol);
			columns.add(ComponentMediapoolsConstants.pathsCol);
			columns.add(ComponentMediapoolsConstants.blockSizeCol);
			columns.add(ComponentMediapoolsConstants.optionsCol);
			columns.add(ComponentMediapoolsConstants.maxChannelCol);
			columns.add(ComponentMediapoolsConstants.accessModeCol);
			columns.add(ComponentMediapoolsConstants.userCommentCol);
		}
		// The tree order differs from the flat one only by dropping idCol and locationCol. The
		// remaining columns keep the same relative order, with type still following drive group.
		if (treeMode) {
			columns.add(ComponentMediapoolsConstants.nameCol);
			columns.add(ComponentMediapoolsConstants.retentionTimeCol);
			columns.add(ComponentMediapoolsConstants.driveGroupCol);
			columns.add(ComponentMediapoolsConstants.typeCol);
			columns.add(ComponentMediapoolsConstants.serverCol);
			columns.add(ComponentMediapoolsConstants.defaultInterfaceCol);
			columns.add(ComponentMediapoolsConstants.encryptionCapableCol);
			columns.add(ComponentMediapoolsConstants.datastoreLoaderCol);
			columns.add(ComponentMediapoolsConstants.deviceCol);
			columns.add(ComponentMediapoolsConstants.deviceServerCol);
			columns.add(ComponentMediapoolsConstants.pathsCol);
			columns.add(ComponentMediapoolsConstants.blockSizeCol);
			columns.add(ComponentMediapoolsConstants.optionsCol);
			columns.add(ComponentMediapoolsConstants.maxChannelCol);
			columns.add(ComponentMediapoolsConstants.accessModeCol);
			columns.add(ComponentMediapoolsConstants.userCommentCol);
		}
		// The boxed Integer list is unboxed into the int[] the base class expects, keeping
		// insertion order as the display order.
		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableColumnOrder(treeMode);
	}

	@Override
	public int[] getTreeTableHiddenColumns(boolean treeMode) {
		// Six columns start hidden in both modes. Flat mode also hides the device server, paths,
		// max channel, access mode and comment columns, while tree mode also hides id and type.
		// For example, in tree mode the result is [2, 7, 8, 10, 14, 15, 3, 4].
		List<Integer> columns = new ArrayList<>();
		columns.add(ComponentMediapoolsConstants.locationCol);
		columns.add(ComponentMediapoolsConstants.defaultInterfaceCol);
		columns.add(ComponentMediapoolsConstants.encryptionCapableCol);
		columns.add(ComponentMediapoolsConstants.deviceCol);
		columns.add(ComponentMediapoolsConstants.blockSizeCol);
		columns.add(ComponentMediapoolsConstants.optionsCol);
		if (!treeMode) {
			columns.add(ComponentMediapoolsConstants.deviceServerCol);
			columns.add(ComponentMediapoolsConstants.pathsCol);
			columns.add(ComponentMediapoolsConstants.maxChannelCol);
			columns.add(ComponentMediapoolsConstants.accessModeCol);
			columns.add(ComponentMediapoolsConstants.userCommentCol);
		}
		if (treeMode) {
			columns.add(ComponentMediapoolsConstants.idCol);
			columns.add(ComponentMediapoolsConstants.typeCol);
		}
		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableHiddenColumns(treeMode);
	}

	@Override
	public int[] getTreeTableInvisibleColumns(boolean treeMode) {
		List<Integer> columns = new ArrayList<>();
		// The server column is removed only when the connection manager reports no-master mode.
		// Tree mode also removes location, id, device and options. In flat mode outside no-master
		// mode the list stays empty, so the base class's invisible columns are returned instead.
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentMediapoolsConstants.serverCol);
		}
		if (treeMode) {
			columns.add(ComponentMediapoolsConstants.locationCol);
			columns.add(ComponentMediapoolsConstants.idCol);
			columns.add(ComponentMediapoolsConstants.deviceCol);
			columns.add(ComponentMediapoolsConstants.optionsCol);
		}
		return !columns.isEmpty() ? columns.stream().mapToInt(i -> i).toArray() : super.getTreeTableInvisibleColumns(treeMode);
	}

	@Override
	protected void persistDataSizeAndDateFormatSettings(ComponentMediapoolsColumnChooserPopupMenuCustomizer customizer,
			SizeConverter sizeConverter) {
		// The base settings are written first, then the retention column's format is added. A null
		// or blank format is not written.
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		String value = customizer.getDateFormatForColumn(ComponentMediapoolsConstants.retentionTimeCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("eolFormat", value);
		}
	}

	@Override
	protected void restoreDataSizeAndDateFormatSettings(ComponentMediapoolsColumnChooserPopupMenuCustomizer customizer,
			SizeConverter sizeConverter, String defaultDataSizeFormat, String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		// A missing or blank stored "eolFormat" falls back to defaultDateFormat, so the retention
		// column always ends up with some format after a restore.
		String value = sizeConverter.getData("eolFormat");
		customizer.setDateFormatForColumn(ComponentMediapoolsConstants.retentionTimeCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

}
