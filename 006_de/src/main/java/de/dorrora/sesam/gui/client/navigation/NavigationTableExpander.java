package de.dorrora.sesam.gui.client.navigation;

import com.jidesoft.grid.TreeTable;

import java.util.StringTokenizer;

/**
 * Class for expand the tree table.
 *
 */

public class NavigationTableExpander {
    /**
     * This is the separator toString writes. fillStateOfTreeTable splits on the same ",", so the
     * two must stay in step.
     */
    private static final char COMMA = ',';
    private TreeTable table;
    private NavigationTableModel model;
    /** indicates whether the components element in the tree is expanded */
    private boolean rootComponents;
    /** indicates whether the tasks element in the tree is expanded */
    private boolean rootTasks;
    /** indicates whether the scheduling element in the tree is expanded */
    private boolean rootScheduling;
    /** indicates whether the job state element in the tree is expanded */
    private boolean rootJobState;
    /** indicates whether the monitoring element in the tree is expanded */
    private boolean rootMonitoring;
    /** indicates whether the logging element in the tree is expanded */
    private boolean rootLogging;

    /**
     * Default constructor. Initializes the NavigationTableExpander class.
     *
     * @param table
     *                The tree table.
     * @param model
     *                The model of the tree table.
     */
    public NavigationTableExpander(TreeTable table, NavigationTableModel model) {
	this.table = table;
	this.model = model;
    }

    /**
     * Checks the table expand state and saves it. Use this method only in the
     * tree table initialization process.
     *
     * @see #fillStateOfTreeTable(String)
     */
    public void initExpandStates() {
	// Only the six top-level labels are recorded. A label with no row in the table keeps its
	// previous flag, which is false on a new instance.
	for (int i = 0; i < table.getRowCount(); i++) {
	    NavigationRow row = (NavigationRow) table.getRowAt(i);
	    String name = row.getName();
	    boolean expanded = row.isExpanded();
	    setExpandedState(name, expanded);
	}
    }

    /**
     * Saves the expand state of tree table row.
     *
     * @param name
     *                The name of the tree elements.
     * @param expanded
     *                Whether the element is expanded.
     * @see #initExpandStates()
     * @see #expandTable()
     */
    private void setExpandedState(String name, boolean expanded) {
	if (name.equals(NavigationNodeLabels.COMPONENTS)) {
	    rootComponents = expanded;
	} else if (name.equals(NavigationNodeLabels.TASKS)) {
	    rootTasks = expanded;
	} else if (name.equals(NavigationNodeLabels.SCHEDULING)) {
	    rootScheduling = expanded;
	} else if (name.equals(NavigationNodeLabels.JOB_STATE)) {
	    rootJobState = expanded;
	} else if (name.equals(NavigationNodeLabels.MONITORING)) {
	    rootMonitoring = expanded;
	} else if (name.equals(NavigationNodeLabels.LOGGING)) {
	    rootLogging = expanded;
	}
    }

    /**
     * Fills the tree with the given status.
     *
     * @param state
     *                The expand state as a string.
     * @see #toString()
     */
    public void fillStateOfTreeTable(String state) {
	// A null state collapses every row but leaves the saved flags unchanged.
	if (state == null) {
	    table.collapseAll();
	    return;
	}
	StringTokenizer tokenizer = new StringTokenizer(state, ",");
	// Anything but exactly six tokens is ignored and the table is left as it is. StringTokenizer
	// drops empty fields, so "1,,0,0,0,1" counts as five tokens and is rejected.
	if (tokenizer.countTokens() != 6) {
	    return;
	}
	// The token order must match toString. Any token other than "1", such as "true", reads as
	// collapsed.
	rootComponents = tokenizer.nextToken().equals("1");
	rootTasks = tokenizer.nextToken().equals("1");
	rootScheduling = tokenizer.nextToken().equals("1");
	rootJobState = tokenizer.nextToken().equals("1");
	rootMonitoring = tokenizer.nextToken().equals("1");
	rootLogging = tokenizer.nextToken().equals("1");
	expandTable();
    }

    /**
     * Expands the tree table with the current in-memory saved expand states.
     *
     * @see #initExpandStates()
     * @see #toString()
     */
    private void expandTable() {
	// The row count is read again on every pass because expanding a row adds child rows below it.
	// Those rows are visited too, but only names matching one of the six labels have any effect.
	for (int i = 0; i < table.getRowCount(); i++) {
	    NavigationRow row = (NavigationRow) table.getRowAt(i);
	    String name = row.getName();
	    // Leaf rows are skipped even when their name matches a label.
	    if (row.hasChildren()) {
		if (name.equals(NavigationNodeLabels.COMPONENTS)) {
		    table.expandRow(i, rootComponents);
		} else if (name.equals(NavigationNodeLabels.TASKS)) {
		    table.expandRow(i, rootTasks);
		} else if (name.equals(NavigationNodeLabels.SCHEDULING)) {
		    table.expandRow(i, rootScheduling);
		} else if (name.equals(NavigationNodeLabels.JOB_STATE)) {
		    table.expandRow(i, rootJobState);
		} else if (name.equals(NavigationNodeLabels.MONITORING)) {
		    table.expandRow(i, rootMonitoring);
		} else if (name.equals(NavigationNodeLabels.LOGGING)) {
		    table.expandRow(i, rootLogging);
		}
	    }
	}
    }

    @Override
    public String toString() {
	// Writes six flags in a fixed order: components, tasks, scheduling, job state, monitoring,
	// logging. With only components and logging expanded the result is "1,0,0,0,0,1".
	StringBuilder sb = new StringBuilder();
	char c = booleanToCharConverter(rootComponents);
	sb.append(c);
	sb.append(NavigationTableExpander.COMMA);
	c = booleanToCharConverter(rootTasks);
	sb.append(c);
	sb.append(NavigationTableExpander.COMMA);
	c = booleanToCharConverter(rootScheduling);
	sb.append(c);
	sb.append(NavigationTableExpander.COMMA);
	c = booleanToCharConverter(rootJobState);
	sb.append(c);
	sb.append(NavigationTableExpander.COMMA);
	c = booleanToCharConverter(rootMonitoring);
	sb.append(c);
	sb.append(NavigationTableExpander.COMMA);
	c = booleanToCharConverter(rootLogging);
	sb.append(c);
	return sb.toString();
    }

    private char booleanToCharConverter(boolean flag) {
	if (flag) {
	    return '1';
	}
	return '0';
    }
}
