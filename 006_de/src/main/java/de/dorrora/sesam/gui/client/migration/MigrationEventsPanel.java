/*
 * Lays out a titled, described table of migration events and sets up that table. The given model
 * is wrapped in a filterable tree-table model behind a sortable table. The table's first column
 * uses a renderer that disables the checkbox of rows the model marks as not writable. The title
 * and description come from I18n with a replication flag and must be set before the layout is
 * built.
 */
package de.dorrora.sesam.gui.client.migration;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.AutoResizingTextArea;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class MigrationEventsPanel extends JPanel {
	private static final long serialVersionUID = -1420872244315146657L;
	private SectionHeaderLabel lblTitle;
	private TableScrollPane tableScrollPane;
	private ToolTipSortableTable migrationEventTable;
	private MigrationEventsTableModel model;
	private AutoResizingTextArea txtDescription;
	private String descriptionTitle;
	private String description;

	/**
	 * Without a model or customInit, the title and description are null and the table is built
	 * around a null model.
	 */
	public MigrationEventsPanel() {
		initContentPane();
	}

	private void customInit(final boolean isReplication) {
		// isReplication picks the message variant: 1 for replication, 0 for migration.
		descriptionTitle = I18n.get("MigrationTaskDialog.DescriptionTitle", isReplication ? 1 : 0);
		description = I18n.get("MigrationTaskDialog.DescriptionClause1", isReplication ? 1 : 0);
	}

	public MigrationEventsPanel(final MigrationEventsTableModel model, final boolean isReplication) {
		this.model = model;
		// Must run before initContentPane, which copies descriptionTitle and description into the
		// label and the text area.
		customInit(isReplication);
		initContentPane();
	}

	private void initContentPane() {
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Five columns and six rows: the outer 5-pixel ones are margins, column 2 takes all extra
		// width, and row 3, holding the table, takes all extra height.
		gridBagLayout.columnWidths = new int[] { 5, 15, 0, 5, 0 };
		gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 5, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		lblTitle = UIFactory.createSectionHeaderLabel(descriptionTitle);
		final GridBagConstraints gbc_lblTitle = new GridBagConstraints();
		// Spans columns 1 and 2, so the title starts 15 pixels left of the description and the
		// table.
		gbc_lblTitle.gridwidth = 2;
		gbc_lblTitle.fill = GridBagConstraints.BOTH;
		gbc_lblTitle.insets = new Insets(0, 0, 5, 5);
		gbc_lblTitle.gridx = 1;
		gbc_lblTitle.gridy = 1;
		add(lblTitle, gbc_lblTitle);

		// Read-only text area, two to five rows high, that wraps at word boundaries and uses the
		// label background colour.
		txtDescription = new AutoResizingTextArea();
		txtDescription.setMinRows(2);
		txtDescription.setMaxRows(5);
		txtDescription.setRows(2);
		txtDescription.setWrapStyleWord(true);
		txtDescription.setLineWrap(true);
		txtDescription.setText(description);
		txtDescription.setEditable(false);
		txtDescription.setBackground(UIManager.getColor("Label.background"));
		final GridBagConstraints gbc_txtDescription = new GridBagConstraints();
		gbc_txtDescription.fill = GridBagConstraints.BOTH;
		gbc_txtDescription.insets = new Insets(0, 0, 5, 5);
		gbc_txtDescription.gridx = 2;
		gbc_txtDescription.gridy = 2;
		add(txtDescription, gbc_txtDescription);

		final GridBagConstraints gbc_tableScrollPane = new GridBagConstraints();
		gbc_tableScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_tableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tableScrollPane.gridx = 2;
		gbc_tableScrollPane.gridy = 3;
		add(getTableScrollPane(), gbc_tableScrollPane);

	}

	/**
	 * Created once; grid filling is switched off on both the row-header table and the main table.
	 */
	private TableScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = UIFactory.createTableScrollPane();
			tableScrollPane.setViewportView(getMigrationEventsTable());
			((JideTable) tableScrollPane.getRowHeaderTable()).setFillsGrids(false);
			((JideTable) tableScrollPane.getMainTable()).setFillsGrids(false);
		}
		return tableScrollPane;
	}
	/**
	 * Delegates to the table's default Boolean renderer and changes only whether the returned
	 * component is enabled, so it expects that renderer to return a JCheckBox.
	 */
	private static class MigrationEventTableBooleanRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 531540667383054517L;
		private final TableCellRenderer originalRenderer;

		public MigrationEventTableBooleanRenderer(final TableCellRenderer originalRenderer) {
			assert originalRenderer != null;
			this.originalRenderer = originalRenderer;
		}

		@Override
		public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
				final boolean hasFocus, final int row, final int column) {
			final JCheckBox cb = (JCheckBox) originalRenderer.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			// After sorting or filtering, the view row can differ from the model row, so the table
			// model is unwrapped to MigrationEventsTableModel and the row is mapped to it before
			// s_writable is read.
			final TableModel m = TableModelWrapperUtils.getActualTableModel(table.getModel(),
					MigrationEventsTableModel.class);
			if (m instanceof MigrationEventsTableModel) {
				final MigrationEventsTableModel mModel = (MigrationEventsTableModel) m;
				final int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, m);
				final Boolean w = mModel.getCustomData(actualRow, "s_writable", Boolean.class);
				// Only an explicit FALSE disables the checkbox; null and TRUE enable it, and the
				// state is set on every call.
				if (Boolean.FALSE.equals(w)) {
					cb.setEnabled(false);
				} else {
					cb.setEnabled(true);
				}
			}
			return cb;
		}
	}

	/**
	 * Built once: wraps the model in a FilterableTreeTableModel, allows a single selected row,
	 * ends editing when focus is lost, and installs the writable-aware renderer on column 0, the
	 * s_assigned checkbox column of MigrationEventsTableModel.
	 */
	public ToolTipSortableTable getMigrationEventsTable() {
		if (migrationEventTable == null) {
			final IFilterableTableModel m = new FilterableTreeTableModel<TableModel>(model);
			migrationEventTable = UIFactory.createToolTipSortableTable(m);
			migrationEventTable.setName("schedulesTable");
			migrationEventTable.setAutoResizeMode(259);
			migrationEventTable.setShowLeafNodeTreeLines(true);
			migrationEventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			migrationEventTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
			final TableColumnModel columnModel = migrationEventTable.getColumnModel();
			final TableColumn column = columnModel.getColumn(0);
			assert column != null;
			column.setCellRenderer(new MigrationEventTableBooleanRenderer(migrationEventTable.getDefaultRenderer(Boolean.class)));
		}
		return migrationEventTable;
	}

	/**
	 * Returns this constant whatever setName was given.
	 */
	@Override
	public String getName() {
		return "MigrationEventsPanel";
	}

	/**
	 * The title label is left as it is; only the description and the table follow the flag.
	 */
	public void updateEnablement(final boolean enabled) {
		txtDescription.setEnabled(enabled);
		getMigrationEventsTable().setEnabled(enabled);
	}
}
