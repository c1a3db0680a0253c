/*
 * Builds a panel with a section title, a read-only wrapped description made of two localized
 * clauses, and a single-selection table of task groups with a name column and an "assigned"
 * checkbox column. The constructor builds every component at once. The table, its model and its
 * scroll pane are created lazily by their getters, and each is created only once. Rows whose
 * custom "c_writable" data is Boolean.FALSE get a disabled checkbox from the renderer. The model
 * also makes those rows read-only, so both classes must agree on the key and its meaning.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableScrollPane;
import com.jidesoft.swing.AutoResizingTextArea;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.swing.ModelColumnDefinition;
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

public class TaskGroupPanel extends JPanel {

    private static final long serialVersionUID = -3380333564837737231L;
    private SectionHeaderLabel lblTitle;
    private ToolTipSortableTable taskGroupTable;
    private AutoResizingTextArea txtDescription;
    /**
     * Created lazily by getTaskGroupTableModel; read that getter rather than this field, because
     * the field stays null until the first call.
     */
    private TaskGroupsTableModel taskGroupTableModel;

    /**
     * Text shown in the description area; customInit sets it before initContentPane passes it to
     * the text area.
     */
    private String description;
    private TableScrollPane tableScrollPane;

    /**
     * Create the panel.
     */
    public TaskGroupPanel() {
        // All components exist once the constructor returns, so updateEnablement can safely use
        // txtDescription afterwards.
        initContentPane();
    }

    private void customInit() {
        // The two clauses are joined with exactly one space; this must run before the description
        // text area is filled.
        String clause1 = I18n.get("TaskDialog.DescriptionClauseGroup1");
        String clause2 = I18n.get("TaskDialog.DescriptionClauseGroup2");
        StringBuilder sb = new StringBuilder();
        sb.append(clause1).append(" ").append(clause2);
        description = sb.toString();
    }

    private void initContentPane() {
        customInit();
        GridBagLayout gridBagLayout = new GridBagLayout();
        // The layout has five columns: a 5px left margin, a 15px indent column, a content column
        // that takes all extra width (weight 1.0), a 5px right margin, and a trailing filler
        // column with weight Double.MIN_VALUE.
        gridBagLayout.columnWidths = new int[] { 5, 15, 0, 5, 0 };
        gridBagLayout.rowHeights = new int[] { 5, 0, 0, 0, 5, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        // Rows are a top margin, the title, the description, the table, a bottom margin and a
        // filler row; only the table row (weight 1.0) grows vertically.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
        setLayout(gridBagLayout);
        this.lblTitle = UIFactory.createSectionHeaderLabel(I18n.get("TaskDialog.DescriptionTitleGroup"));
        GridBagConstraints gbc_lblTitle = new GridBagConstraints();
        // The title spans the indent column and the content column, while the description and
        // table sit only in column 2, so they appear indented 15px under the heading.
        gbc_lblTitle.gridwidth = 2;
        gbc_lblTitle.fill = GridBagConstraints.BOTH;
        gbc_lblTitle.insets = new Insets(0, 0, 5, 5);
        gbc_lblTitle.gridx = 1;
        gbc_lblTitle.gridy = 1;
        add(lblTitle, gbc_lblTitle);
        this.txtDescription = new AutoResizingTextArea();
        // The area grows from 2 up to 5 rows as the wrapped text needs, and it starts at 2 rows.
        txtDescription.setMinRows(2);
        txtDescription.setMaxRows(5);
        txtDescription.setRows(2);
        txtDescription.setWrapStyleWord(true);
        txtDescription.setLineWrap(true);
        txtDescription.setText(description);
        txtDescription.setEditable(false);
        // The label background makes the read-only text look like a label rather than an input
        // field.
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
        // Calling getTableScrollPane here also creates the table and the model through their lazy
        // getters.
        add(getTableScrollPane(), gbc_tableScrollPane);
    }

    private TableScrollPane getTableScrollPane() {
        if (tableScrollPane == null) {
            tableScrollPane = UIFactory.createTableScrollPane();
            // Both casts assume the JIDE scroll pane uses JideTable instances for its main and
            // row-header tables. Turning off fillsGrids stops grid lines from being painted into
            // the empty viewport below the last row.
            tableScrollPane.setViewportView(getTaskGroupTable());
            ((JideTable) tableScrollPane.getRowHeaderTable()).setFillsGrids(false);
            ((JideTable) tableScrollPane.getMainTable()).setFillsGrids(false);
        }
        return tableScrollPane;
    }

    /**
     * Decorates the table's default Boolean renderer: it reuses that renderer's checkbox and
     * changes only its enabled state for each row.
     */
    private static class TaskGroupTableBooleanRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 2384380806603217079L;
        private final TableCellRenderer originalRenderer;

        public TaskGroupTableBooleanRenderer(TableCellRenderer originalRenderer) {
            // The assert only fires when assertions are enabled; otherwise a null renderer fails
            // later, on the first render call.
            assert originalRenderer != null;
            this.originalRenderer = originalRenderer;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The cast assumes the wrapped default Boolean renderer returns a JCheckBox component.
            JCheckBox cb = (JCheckBox) originalRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The table's model may be wrapped by sorting or filtering models. The renderer
            // therefore unwraps it to the TaskGroupsTableModel and converts the view row to the
            // actual row. Without this, the writable flag would be read from the wrong group once
            // the table is sorted.
            TableModel m = TableModelWrapperUtils.getActualTableModel(table.getModel(), TaskGroupsTableModel.class);
            if (m instanceof TaskGroupsTableModel) {
                int actualRow = TableModelWrapperUtils.getActualRowAt(table.getModel(), row, m);
                Boolean w = ((TaskGroupsTableModel) m).getCustomData(actualRow, "c_writable", Boolean.class);
                // Only an explicit FALSE disables the checkbox; null or TRUE enables it. The
                // enabled state is set on every call because the same checkbox component is reused
                // for all cells.
                if (Boolean.FALSE.equals(w)) {
                    cb.setEnabled(false);
                } else {
                    cb.setEnabled(true);
                }
            }
            return cb;
        }
    }

    public JTable getTaskGroupTable() {
        if (taskGroupTable == null) {
            taskGroupTable = UIFactory.createToolTipSortableTable(getTaskGroupTableModel());
            taskGroupTable.setName("taskGroupTable");
            taskGroupTable.setShowLeafNodeTreeLines(true);
            taskGroupTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            final TableColumnModel columnModel = taskGroupTable.getColumnModel();
            // Index 1 is the "c_assigned" Boolean column, as defined second in
            // getTaskGroupTableModel. The default Boolean renderer is fetched before the
            // replacement is installed so it can be wrapped.
            final TableColumn column = columnModel.getColumn(1);
            assert column != null;
            // Change cell renderer for assigned column to disable if the group is not writable
            column.setCellRenderer(new TaskGroupTableBooleanRenderer(taskGroupTable.getDefaultRenderer(Boolean.class)));
        }
        return taskGroupTable;
    }

    public TaskGroupsTableModel getTaskGroupTableModel() {
        if (taskGroupTableModel == null) {
            // The column order matters: index 0 is the group name, and index 1 is the Boolean
            // "c_assigned" column edited with a checkbox editor. getTaskGroupTable relies on that
            // index.
            taskGroupTableModel = new TaskGroupsTableModel(
                    TaskGroups.class,
                    new ModelColumnDefinition(I18n.get("Column.TaskGroup"), "name"),
                    new ModelColumnDefinition(I18n.get("TaskDialog.Column.TaskGroupAssigned"), "c_assigned", Boolean.class, BooleanCheckBoxCellEditor.CONTEXT)
            );
        }
        return taskGroupTableModel;
    }

    @Override
    public String getName() {
        // Always returns this fixed name, whatever setName was given.
        return "TaskGroupPanel";
    }

    public void updateEnablement(boolean enabled) {
        txtDescription.setEnabled(enabled);
        // Going through the getter creates the table if needed, so this works even before the
        // table has been shown.
        this.getTaskGroupTable().setEnabled(enabled);
    }
}
