/*
 * Wires the commands tree-table component to its concrete parts. The factory methods return the
 * model, row factory, toolbar, filter panel, column chooser customizer and the action and menu
 * controllers, each bound to this component or to its action controller. The column methods
 * describe the table through the indexes in ComponentCommandsConstants: display order, columns
 * hidden by default, and columns left out entirely, with differences between tree and flat mode.
 * The date format of the next-execution column is restored and persisted under its own key in the
 * SizeConverter settings, alongside the base class settings.
 */
package de.dorrora.sesam.gui.client.commands.tree;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.commands.AbstractCommandsComponent;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>Abstract ComponentCommandsBase class.</p>
 *
 */
public abstract class ComponentCommandsBase extends AbstractCommandsComponent<ComponentCommandsTreeTableRow, ComponentCommandsTreeTableModel, ComponentCommandsTreeTableRowFactory, ComponentCommandsToolBar, ComponentCommandsFilterPanel, ComponentCommandsColumnChooserPopupMenuCustomizer> {

	private static final long serialVersionUID = 6961269228751582821L;

	/**
	 * <p>Constructor for ComponentCommandsBase.</p>
	 *
	 * @param owner a {@link java.awt.Window} object.
	 */
	public ComponentCommandsBase(final Window owner) {
		super(owner);
	}

	/** {@inheritDoc} */
	@Override
	protected ComponentCommandsTreeTableModel doCreateTreeTableModel() {
		return new ComponentCommandsTreeTableModel();
	}

	/** {@inheritDoc} */
	@Override
	protected ComponentCommandsTreeTableRowFactory doCreateTreeTableRowFactory() {
		return new ComponentCommandsTreeTableRowFactory();
	}

	/** {@inheritDoc} */
	@Override
	protected ComponentCommandsToolBar doCreateToolbar() {
		// The toolbar and the menu controller both receive the component's action controller, so
		// their actions go through the same controller.
		return new ComponentCommandsToolBar(this, getActionController());
	}

	/** {@inheritDoc} */
	@Override
	protected ComponentCommandsColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
		return new ComponentCommandsColumnChooserPopupMenuCustomizer(this);
	}

	/** {@inheritDoc} */
	@Override
	protected ComponentCommandsFilterPanel doCreateFilterPanel() {
		return new ComponentCommandsFilterPanel(this);
	}

	/** {@inheritDoc} */
	@Override
	protected IComponentActionController doCreateActionController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentCommandsActionController(owner);
	}

	/** {@inheritDoc} */
	@Override
	protected IComponentMenuController doCreateMenuController(final DockableCenterPanel<?, ?> owner) {
		return new ComponentCommandsMenuController(owner, getActionController());
	}

	/** {@inheritDoc} */
	@Override
	protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
		return ComponentCommandsColumns.getColumnNames(treeMode);
	}

	/** {@inheritDoc} */
	@Override
	public int[] getTreeTableColumnOrder(final boolean treeMode) {
		// Display order differs from index order: follow-up (6) is placed before next execution
		// (5). The table therefore reads name, server, command, client, user name, follow-up, next
		// execution, user comment.
		final List<Integer> columns = new ArrayList<>();
		columns.add(ComponentCommandsConstants.nameCol);
		columns.add(ComponentCommandsConstants.serverCol);
		columns.add(ComponentCommandsConstants.commandCol);
		columns.add(ComponentCommandsConstants.clientCol);
		columns.add(ComponentCommandsConstants.userNameCol);
		columns.add(ComponentCommandsConstants.followUpCol);
		columns.add(ComponentCommandsConstants.nextExecCol);
		columns.add(ComponentCommandsConstants.userCommentCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(index -> index).toArray();
		}
		return super.getTreeTableColumnOrder(treeMode);
	}

	/** {@inheritDoc} */
	@Override
	public int[] getTreeTableHiddenColumns(final boolean treeMode) {
		// Follow-up and user comment are always listed, while next execution is added only in flat
		// mode. For example, tree mode gives {6, 7} and flat mode gives {6, 5, 7}.
		final List<Integer> columns = new ArrayList<>();
		columns.add(ComponentCommandsConstants.followUpCol);
		if (!treeMode) {
			columns.add(ComponentCommandsConstants.nextExecCol);
		}
		columns.add(ComponentCommandsConstants.userCommentCol);
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(index -> index).toArray();
		}
		return super.getTreeTableHiddenColumns(treeMode);
	}

	/** {@inheritDoc} */
	@Override
	public int[] getTreeTableInvisibleColumns(final boolean treeMode) {
		// The server column is left out in no-master mode, and next execution in flat mode. In
		// tree mode outside no-master mode the list stays empty, so the base class decides.
		final List<Integer> columns = new ArrayList<>();
		if(ServerConnectionManager.isNoMasterMode()) {
			columns.add(ComponentCommandsConstants.serverCol);
		}
		if (!treeMode) {
			columns.add(ComponentCommandsConstants.nextExecCol);
		}
		if (!columns.isEmpty()) {
			return columns.stream().mapToInt(index -> index).toArray();
		}
		return super.getTreeTableInvisibleColumns(treeMode);
	}

	/** {@inheritDoc} */
	@Override
	protected void restoreDataSizeAndDateFormatSettings(ComponentCommandsColumnChooserPopupMenuCustomizer customizer,
			SizeConverter sizeConverter, String defaultDataSizeFormat, String defaultDateFormat) {
		// After the base settings, the next-execution column gets the stored nextExecFormat, or
		// the default date format when nothing is stored or the stored value is blank.
		super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
		final String value = sizeConverter.getData("nextExecFormat");
		customizer.setDateFormatForColumn(ComponentCommandsConstants.nextExecCol,
				StringUtils.isNotBlank(value) ? value : defaultDateFormat);
	}

	/** {@inheritDoc} */
	@Override
	protected void persistDataSizeAndDateFormatSettings(ComponentCommandsColumnChooserPopupMenuCustomizer customizer, SizeConverter sizeConverter) {
		super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
		// Only a non-blank format is written, so a blank one adds no nextExecFormat entry in this
		// call.
		final String value = customizer.getDateFormatForColumn(ComponentCommandsConstants.nextExecCol);
		if (StringUtils.isNotBlank(value)) {
			sizeConverter.addData("nextExecFormat", value);
		}
	}

}
