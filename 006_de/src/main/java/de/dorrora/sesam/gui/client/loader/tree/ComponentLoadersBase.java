/*
 * Assembles the component loaders tree table: factory methods create the model, row factory,
 * toolbar, column chooser customizer, filter panel, and action and menu controllers. The toolbar
 * and the menu controller both receive the action controller returned by getActionController.
 * Header names come from ComponentLoadersColumns, while the order, hidden and invisible arrays use
 * the indices in ComponentLoadersConstants, so both must agree. The retention time column's date
 * format is saved and restored under the key "eolFormat" next to the inherited size and date
 * settings.
 */
package de.dorrora.sesam.gui.client.loader.tree;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.loader.AbstractLoadersComponent;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class ComponentLoadersBase extends AbstractLoadersComponent<ComponentLoadersTreeTableRow, ComponentLoadersTreeTableModel, ComponentLoadersTreeTableRowFactory, ComponentLoadersToolBar, ComponentLoadersFilterPanel, ComponentLoadersColumnChooserPopupMenuCustomizer> {
	private static final long serialVersionUID = -4198611110494955014L;

    public ComponentLoadersBase(Window owner) {
		super(owner);
	}

	@Override
	protected ComponentLoadersTreeTableModel doCreateTreeTableModel() {
		return new ComponentLoadersTreeTableModel();
	}

	@Override
	protected ComponentLoadersTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentLoadersTreeTableRowFactory();
	}

	@Override
	protected ComponentLoadersToolBar doCreateToolbar() {
		return new ComponentLoadersToolBar(this, getActionController());
	}

	@Override
	protected ComponentLoadersColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentLoadersColumnChooserPopupMenuCustomizer(this);
	}

	@Override
	protected ComponentLoadersFilterPanel doCreateFilterPanel() {
		return new ComponentLoadersFilterPanel(this);
	}

	@Override
	protected IComponentActionController doCreateActionController(DockableCenterPanel<?,?> owner) {
		return new ComponentLoadersActionController(owner);
	}

	@Override
	protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?,?> owner) {
		return new ComponentLoadersMenuController(owner, getActionController());
	}

	@Override
	protected List<String> getTreeTableColumnIdentifiers(boolean treeMode) {
		return ComponentLoadersColumns.getColumnNames(treeMode);
	}

	@Override
	public int[] getTreeTableColumnOrder(boolean treeMode) {
		// Default display order puts name first and retention time (index 7) second, then lists
		// each of the other fifteen column indices once, ending with user comment (index 10).
		List<Integer> columns = new ArrayList<>();
		columns.add(ComponentLoadersConstants.nameCol);
		columns.add(ComponentLoadersConstants.retentionTimeCol);
		columns.add(ComponentLoadersConstants.typeCol);
		columns.add(ComponentLoadersConstants.serverCol);
		columns.add(ComponentLoadersConstants.locationCol);
		columns.add(ComponentLoadersConstants.deviceCol);
		columns.add(ComponentLoadersConstants.deviceServerCol);
		columns.add(ComponentLoadersConstants.ctrlCol);
		columns.add(ComponentLoadersConstants.slotsCol);
		columns.add(ComponentLoadersConstants.portsCol);
		columns.add(ComponentLoadersConstants.defaultInterfaceCol);
		columns.add(ComponentLoadersConstants.encryptionCapableCol);
		columns.add(ComponentLoadersConstants.blockSizeCol);
		columns.add(ComponentLoadersConstants.optionsCol);
		columns.add(ComponentLoadersConstants.maxChannelCol);
		columns.add(ComponentLoadersConstants.accessModeCol);
		columns.add(ComponentLoadersConstants.userCommentCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	@Override
	public int[] getTreeTableHiddenColumns(boolean treeMode) {
		// These nine columns start hidden, leaving name, retention time, type, server, device,
		// device server, access mode and user comment shown by default.
		List<Integer> columns = new ArrayList<>();
		columns.add(ComponentLoadersConstants.locationCol);
		columns.add(ComponentLoadersConstants.ctrlCol);
		columns.add(ComponentLoadersConstants.slotsCol);
		columns.add(ComponentLoadersConstants.portsCol);
		columns.add(ComponentLoadersConstants.defaultInterfaceCol);
		columns.add(ComponentLoadersConstants.encryptionCapableCol);
		columns.add(ComponentLoadersConstants.blockSizeCol);
		columns.add(ComponentLoadersConstants.optionsCol);
		columns.add(ComponentLoadersConstants.maxChannelCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	@Override
	public int[] getTreeTableInvisibleColumns(boolean treeMode) {
		List<Integer> columns = new ArrayList<>();
		// The server column is made invisible only in no-master mode; otherwise the list stays
		// empty and the inherited invisible columns are used instead.
		if (ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentLoadersConstants.serverCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(i -> i).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	@Override
	protected void persistDataSizeAndDateFormatSettings(ComponentLoadersColumnChooserPopupMenuCustomizer customizer, SizeConverter sizeConverter) {
		// Inherited settings are written first; "eolFormat" is added only when the retention
		// column has a non-blank format, so a blank format leaves the key unwritten.
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		String value = customizer.getDateFormatForColumn(ComponentLoadersConstants.retentionTimeCol);
		if(StringUtils.isNotBlank(value)) {
			sizeConverter.addData("eolFormat", value);
		}
	}

	@Override
	protected void restoreDataSizeAndDateFormatSettings(ComponentLoadersColumnChooserPopupMenuCustomizer customizer, SizeConverter sizeConverter, String defaultDataSizeFormat, String defaultDateFormat) {
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		// A missing or blank "eolFormat" entry falls back to defaultDateFormat, so the retention
		// column always receives a format after restore.
		String value = sizeConverter.getData("eolFormat");
		customizer.setDateFormatForColumn(ComponentLoadersConstants.retentionTimeCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

}
