/*
 * Builds the events section of a task or task group dialog: a section title, a read-only
 * explanatory text and a single-selection tree table over a TaskEventsTableModel. Each constructor
 * stores its inputs and then calls initContentPane, which first runs customInit so the localized
 * title and text exist before the widgets read them. The table is created lazily and wrapped in a
 * filterable tree model. Its first column gets a check box renderer that greys out rows the model
 * flags through the "s_writable" custom data.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.AutoResizingTextArea;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.TaskGroupDialog;
import de.dorrora.swing.SectionHeaderLabel;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.ToolTipSortableTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TaskEventsPanel extends JPanel   {

	private static final long serialVersionUID = 8647552033212023899L;
	private SectionHeaderLabel lblTitle;
	private TableScrollPane tableScrollPane;
	private ToolTipSortableTable taskEventTable;
	private TaskEventsTableModel model;
	private JDialog parentDialog;
	private AutoResizingTextArea txtDescription;
	private String descriptionTitle;
	private String description;

	public TaskEventsPanel() {
		initContentPane();
	}

	/**
	 * Picks the title and first clause by the concrete type of parentDialog, then joins the three
	 * clauses with single spaces into description. It must run before the widgets are built,
	 * because initContentPane reads descriptionTitle and description.
	 */
	private void customInit() {
		String clause1 = null;
		if (parentDialog instanceof TaskDialog) {
				descriptionTitle = I18n.get("TaskDialog.DescriptionTitle");
				clause1 = I18n.get("TaskDialog.DescriptionClause1");
		} else if (parentDialog instanceof TaskGroupDialog) {
				descriptionTitle = I18n.get("TaskGroupDialog.DescriptionTitle");
				clause1 = I18n.get("TaskGroupDialog.DescriptionClause");
		}
		String clause2 = I18n.get("TaskDialog.DescriptionClause2");
		String clause3 = I18n.get("TaskDialog.DescriptionClause3");
		StringBuilder sb = new StringBuilder();
		sb.append(clause1);
		sb.append(" ");
		sb.append(clause2);
		sb.append(" ");
		sb.append(clause3);
		description = sb.toString();
	}

	public TaskEventsPanel(TaskEventsTableModel model, JDialog parentDialog) {
		this.model = model;
		this.parentDialog = parentDialog;
		initContentPane();
	}

	private void initContentPane() {
		customInit();
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Five columns: 5 and 15 pixel left margins, a growing content column (weight 1.0) and a 5
		// pixel right margin. Rows: top margin, title, text, table (the only row with weight, so
		// it takes the extra height) and bottom margin.
		gridBagLayout.columnWidths = new int[]{5, 15, 0, 5, 0};
		gridBagLayout.rowHeights = new int[]{5, 0, 0, 0, 5, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		lblTitle = UIFactory.createSectionHeaderLabel(descriptionTitle);
		GridBagConstraints gbc_lblTitle = new GridBagConstraints();
		// The title spans the 15 pixel indent column and the content column, so it starts further
		// left than the text and table below it.
		gbc_lblTitle.gridwidth = 2;
		gbc_lblTitle.fill = GridBagConstraints.BOTH;
		gbc_lblTitle.insets = new Insets(0, 0, 5, 5);
		gbc_lblTitle.gridx = 1;
		gbc_lblTitle.gridy = 1;
		add(lblTitle, gbc_lblTitle);
		txtDescription = new AutoResizingTextArea();
		// The text starts at two rows and grows with its content up to five. Word wrapping keeps
		// it inside the content column.
		txtDescription.setMinRows(2);
		txtDescription.setMaxRows(5);
		txtDescription.setRows(2);
		txtDescription.setWrapStyleWord(true);
		txtDescription.setLineWrap(true);
		txtDescription.setText(description);
		txtDescription.setEditable(false);
		// Read-only and painted with the label background, so it looks like a label while still
		// wrapping.
		txtDescription.setBackground(UIManager.getColor("Label.background"));
		GridBagConstraints gbc_txtDescription = new GridBagConstraints();
		gbc_txtDescription.fill = GridBagConstraints.BOTH;
		gbc_txtDescription.insets = new Insets(0, 0, 5, 5);
		gbc_txtDescription.gridx = 2;
		gbc_txtDescription.gridy = 2;
		add(txtDescription, gbc_txtDescription);
		GridBagConstraints gbc_tableScrollPane = new GridBagConstraints();
		gbc_tableScrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_tableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tableScrollPane.gridx = 2;
		gbc_tableScrollPane.gridy = 3;
		add(getTableScrollPane(), gbc_tableScrollPane);
	}

	/**
	 * Lazily creates the scroll pane once and puts the lazily created table into it, so both are
	 * built only once.
	 */
	private TableScrollPane getTableScrollPane() {
		if( tableScrollPane == null ) {
			tableScrollPane = UIFactory.createTableScrollPane();
			tableScrollPane.setViewportView(getTaskEventTable());
		}
		return tableScrollPane;
	}

	/**
	 * Wraps the table's default Boolean renderer and enables or disables its check box for each
	 * row.
	 */
	private static class TaskEventTableBooleanRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 3331242085021671997L;
		private final TableCellRenderer originalRenderer;

		public TaskEventTableBooleanRenderer(TableCellRenderer originalRenderer) {
			assert originalRenderer != null;
			this.originalRenderer = originalRenderer;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// The cast assumes the wrapped Boolean renderer returns a JCheckBox.
			JCheckBox cb = (JCheckBox) originalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The table model may be wrapped by filtering or sorting models. The view row is
			// mapped back to the row of the underlying TaskEventsTableModel before the custom data
			// is read.
			TableModel m = TableModelWrapperUtils.getActualTableModel(table.getModel(), TaskEventsTableModel.class);
			if( m instanceof TaskEventsTableModel ) {
				int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, m);
				Boolean w = ((TaskEventsTableModel)m).getCustomData(actualRow, "s_writable", Boolean.class);
				// The renderer component is shared by all cells, so the enabled state is set in
				// both branches. Only an explicit FALSE disables it; null or TRUE leave it
				// enabled.
				if( Boolean.FALSE.equals(w) ) {
					cb.setEnabled(false);
				} else {
					cb.setEnabled(true);
				}
			}
			return cb;
		}
	}

	public ToolTipSortableTable getTaskEventTable() {
		if( taskEventTable == null ) {
			// Wraps the model in a filterable tree table model; the table never sees the raw model
			// directly.
			IFilterableTableModel m = new FilterableTreeTableModel<>(model);
			taskEventTable = UIFactory.createToolTipSortableTable(m);
			assert taskEventTable != null;
			taskEventTable.setShowLeafNodeTreeLines(true);
			taskEventTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Standard Swing client property that ends an active cell edit when the table loses
			// focus.
			taskEventTable.putClientProperty("terminateEditOnFocusLost", true);
			TableColumnModel columnModel = taskEventTable.getColumnModel();
			// Column 0 holds the "s_assigned" check box in both column sets of the model, so the
			// greying renderer goes there.
			TableColumn column = columnModel.getColumn(0);
			assert column != null;
			column.setCellRenderer(
					new TaskEventTableBooleanRenderer(taskEventTable.getDefaultRenderer(Boolean.class)));
		}
		return taskEventTable;
	}

	@Override
	public String getName() {
		return "TaskEventPanel";
	}

	/**
	 * Toggles only the description and the table; the title label keeps its state.
	 */
	public void updateEnablement(boolean enabled) {
		txtDescription.setEnabled(enabled);
		getTaskEventTable().setEnabled(enabled);
	}

}
