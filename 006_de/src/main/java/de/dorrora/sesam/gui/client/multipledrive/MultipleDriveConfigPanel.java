/*
 * Panel that shows the drive configuration table inside a scroll pane. Lazy getters build a chain:
 * MultipleDriveConfigModel is wrapped by a FilterableTableModel, that by a
 * MultipleDriveConfigGroupModel grouping on the loader column, and that is displayed by a
 * GroupTable. The constructor's call to getScrollPane builds the whole chain. Each getter returns
 * the same instance afterwards, so callers reach the row data through getTableModel.
 */
package de.dorrora.sesam.gui.client.multipledrive;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.GroupTable;
import com.jidesoft.grid.GroupTableHeader;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;

import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class MultipleDriveConfigPanel extends JPanel {

	private static final long serialVersionUID = -671278659970059463L;
	/**
	 * Package-visible, unlike the other fields; it is created by the first getScrollPane call.
	 */
	JScrollPane scrollPane = null;
	private GroupTable groupTable;
	private MultipleDriveConfigGroupModel groupTableModel;
	private MultipleDriveConfigModel tableModel;

	/**
	 * Create the panel.
	 */
	public MultipleDriveConfigPanel() {
		setLayout(new BorderLayout(0, 0));
		add(getScrollPane(), BorderLayout.CENTER);

	}

	public JScrollPane getScrollPane() {
		if (this.scrollPane == null) {
			this.scrollPane = UIFactory.createJScrollPane();
			this.scrollPane.setViewportView(getGroupTable());
		}
		return this.scrollPane;
	}

	/**
	 * Replaces the default header with a GroupTableHeader that has auto filtering on and group
	 * headers off. It also installs a header popup with a column chooser whose hidden columns come
	 * from MultipleDriveConfigConstants.
	 */
	public GroupTable getGroupTable() {
		if (groupTable == null) {
			groupTable = new GroupTable(getGroupTableModel());
			GroupTableHeader header = new GroupTableHeader(groupTable);
			groupTable.setTableHeader(header);
			header.setGroupHeaderEnabled(false);
			header.setAutoFilterEnabled(true);
			groupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			groupTable.setExpandAllAllowed(true);
			groupTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
			groupTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
			groupTable.setAutoResizeMode(256);
			groupTable.setShowGrid(true);
			groupTable.setShowHorizontalLines(true);
			groupTable.setShowVerticalLines(true);
			// This later multiple-interval setting replaces the single selection mode set above,
			// so several rows can be selected.
			groupTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// Standard JTable client property that ends cell editing when the table loses focus.
			groupTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(groupTable);
			TableColumnChooserPopupMenuCustomizer customizer = new TableColumnChooserPopupMenuCustomizer();
			customizer
					.setHiddenColumns(MultipleDriveConfigConstants.HIDDEN_COLUMNS);
			installer.addTableHeaderPopupMenuCustomizer(customizer);
		}
		return groupTable;
	}

	public MultipleDriveConfigGroupModel getGroupTableModel() {
		if (groupTableModel == null) {
			// Filtering sits between the data model and grouping, so the header's auto filter
			// narrows the rows before they are grouped.
			FilterableTableModel filterableTableModel = new FilterableTableModel(getTableModel());
			groupTableModel = new MultipleDriveConfigGroupModel(filterableTableModel);
			// Groups by column 5, the loader column without an editor, on a single level with no
			// separate group column. groupAndRefresh applies these settings and must come after
			// them.
			groupTableModel.addGroupColumn(5, 0);
			groupTableModel.setSingleLevelGrouping(true);
			groupTableModel.setDisplaySeparateGroupColumn(false);
			groupTableModel.groupAndRefresh();
		}
		return groupTableModel;
	}

	public MultipleDriveConfigModel getTableModel() {
		if (tableModel == null) {
			tableModel = new MultipleDriveConfigModel();
		}
		return tableModel;
	}
}
