package de.dorrora.sesam.gui.client.status.task;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.TableTypeConstants;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.tree.UpdateTreeWorker;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

/**
 * Tree model that, unless the mode is NONE, places each result row under a group row found by task
 * name and, depending on the mode, Sesam date.
 */
public class TaskTreeGroupedTableModel extends TaskTreeTableModel {
    private static final long serialVersionUID = 7458846937121451331L;

    private final ContextLogger logger = new ContextLogger(TaskTreeGroupedTableModel.class, SesamComponent.CLIENT);

    /**
     * Group key to group row. Every read and write holds lock. Keys are built by getGroupRowKey
     * for the current mode.
     */
    private final Map<String, TaskTreeGroupTableRow> groupRows = new HashMap<String, TaskTreeGroupTableRow>();
    private final ExtendedDateConverter dateConverter = new ExtendedDateConverter();
    /**
     * Must be reentrant: addRows holds it while addRow reaches createOrUpdateGroupRow, which locks
     * again on the same thread.
     */
    private final ReentrantLock lock = new ReentrantLock();

    private GroupingMode groupMode;


    /**
     * Creates new table model instance.
     *
     * @param worker        tree worker
     * @param tableType     table type
     */
    public TaskTreeGroupedTableModel(UpdateTreeWorker<String, Results, ResultsFilter> worker,
            TableTypeConstants.TableType tableType) {
        super(worker, tableType);

        // Starts ungrouped, so every override passes straight to the superclass until setGroupMode
        // is called.
        groupMode = GroupingMode.NONE;
    }

    /**
     * Enumeration of different types of grouping mode
     */
    public enum GroupingMode {
        NONE, // None
        TASK, // Group by task name
        TASK_DATE_1, // Group by task name and date
        /**
         * Example for task "backup": outer group keyed "backup", inner group keyed "backup-" plus
         * the date, and the result row under the inner group.
         */
        TASK_DATE_2; // Group by task name, then by task name and date

        /**
         * Matches constant names ignoring case. Blank or unknown input gives null, not NONE, and
         * setGroupMode asserts non-null.
         */
        public static GroupingMode fromString(String mode) {
            if (StringUtils.isBlank(mode)) {
                return null;
            }
            for (GroupingMode m : GroupingMode.values()) {
                if (mode.equalsIgnoreCase(m.toString())) {
                    return m;
                }
            }
            return null;
        }
    }

    @Override
    public void addRow(TaskTreeTableRow row) {
        // Make sure that row is valid
        if (row == null) {
            return;
        }

        // If grouping mode is NONE, add row to super class
        if (GroupingMode.NONE.equals(groupMode)) {
            super.addRow(row);
            return;
        }

        logger.start("addRow"); //$NON-NLS-1$

        // Get data
        TaskDataObject data = row.getObj();
        // If data is valid...
        if (data != null) {
            // Get child's group row key
            String groupRowKey = getGroupRowKey(data);
            // If group row key is valid...
            if (StringUtils.isNotBlank(groupRowKey)) {
                // Get group row...
                TaskTreeGroupTableRow groupRow = createOrUpdateGroupRow(groupRowKey, data, row.getTableType());
                if (groupRow == null) {
                    return; // Unexpected error, cancel operation
                }

                // If group mode is TASK_DATE_2...
                if (GroupingMode.TASK_DATE_2.equals(groupMode)) {
                    // Use group row for further processing
                    data = groupRow.getObj();

                    // The group row's own data is a TaskGroupDataObject, which getGroupRowKey keys
                    // by task alone. This yields the outer group's key, e.g. "backup" for an inner
                    // key "backup-" plus the date.
                    groupRowKey = getGroupRowKey(data);

                    if (StringUtils.isNotBlank(groupRowKey)) {
                        // Get the parent group row of the group row...
                        TaskTreeGroupTableRow newGroupRow = createOrUpdateGroupRow(groupRowKey, groupRow.getObj(),
                                row.getTableType());
                        if (newGroupRow == null) {
                            return; // Unexpected error, cancel operation
                        }

                        // Check if group row is newly created
                        if (newGroupRow.isNewlyCreated()) {
                            // Newly created: add it to super class
                            newGroupRow.setNewlyCreated(false);
                            // Insertion order is outer group at top level, then inner group under
                            // it, then the result row under the inner group.
                            super.addRow(newGroupRow);
                        }

                        // Check if group row is newly created
                        if (groupRow.isNewlyCreated()) {
                            // Newly created: add it to super class with
                            // parent new group row
                            groupRow.setNewlyCreated(false);
                            super.addRow(newGroupRow, groupRow);
                        }

                        super.addRow(groupRow, row);
                        // Inner group is merged first, because the outer group sums and compares
                        // the inner group's merged data.
                        groupRow.updateMergedData();
                        newGroupRow.updateMergedData();
                    }
                } else {
                    // Check if group row is newly created
                    if (groupRow.isNewlyCreated()) {
                        // Newly created: add it to super class
                        groupRow.setNewlyCreated(false);
                        super.addRow(groupRow);
                    }

                    super.addRow(groupRow, row);
                    groupRow.updateMergedData();
                }
            }
        } else {
            // Rows without data can't be keyed and are added ungrouped at top level.
            super.addRow(row);
        }
    }

    /**
     * Returns a key for grouping the specified tree data object.
     *
     * @param data  the tree data object
     * @return a key for grouping the specified tree data object
     */
    protected String getGroupRowKey(TaskDataObject data) {
        // Group objects always get the task-only key, whatever the mode; plain data gets the task
        // plus "-" and the date unless the mode is TASK. A blank key becomes null, and callers
        // then skip grouping.
        assert data != null;

        String key = StringUtils.EMPTY;

        key = data.getTask();

        // If grouping mode isn't by task only...
        if (!(data instanceof TaskGroupDataObject) && !GroupingMode.TASK.equals(groupMode)) {
            // Use grouping by task and sesam date

            // Get sesam date
            Date sesamDay = data.getSesamDate();
            // Append sesam date... if any
            if (sesamDay != null) {
                key += "-" + DateUtils.dateToDateOnlyNoSpaceStr(sesamDay); //$NON-NLS-1$
            }
        }

        return StringUtils.isNotBlank(key) ? key : null;
    }

    /**
     * Returns a title for the group row from the specified tree data object.
     *
     * @param data  the tree data object
     * @return a title for the group row from the specified tree data object
     */
    protected String getGroupRowLabel(TaskDataObject data) {
        // TASK_DATE_2 puts the task part only on the outer group and the date part only on the
        // inner group. Other modes label a group with the task plus the date; TASK leaves out the
        // date.
        assert data != null;

        // Get relevant data values
        String task = data.getTask();
        String fdiType = data.getFdiType();
        Date sesamDay = data.getSesamDate();

        // Create a Stringbuilder for the label
        StringBuilder sb = new StringBuilder();

        // Check whether task should be appended to label
        boolean appendTask = (!GroupingMode.TASK_DATE_2.equals(groupMode) && !(data instanceof TaskGroupDataObject))
                || (GroupingMode.TASK_DATE_2.equals(groupMode) && data instanceof TaskGroupDataObject);

        // Append task label... if any
        if (task != null && appendTask) {
            if (fdiType != null && fdiType.toLowerCase().startsWith("g")) { //$NON-NLS-1$
                // If fdi type starts with g, then it's a task group
                sb.append(I18n.get("Column.TaskGroup")); //$NON-NLS-1$
            } else {
                // If fdi type doesn't start with g, then it's a regular task
                sb.append(I18n.get("Label.Task")); //$NON-NLS-1$
            }
            // Print task name
            sb.append(": ").append(task); //$NON-NLS-1$
        }
        // Append sesam date label... if any
        if (sesamDay != null && !GroupingMode.TASK.equals(groupMode) && !(data instanceof TaskGroupDataObject)) {
            // Append comma... if necessary
            if (sb.length() > 0) {
                sb.append(", "); //$NON-NLS-1$
            }
            sb.append(I18n.get("Column.SesamDate")); //$NON-NLS-1$
            sb.append(": "); //$NON-NLS-1$
            sb.append(dateConverter.toString(sesamDay, ExtendedDateConverter.CONTEXT_LOCALIZED_DATE));
        }

        return sb.toString();
    }

    /**
     * Creates or updates a group row from the specified key an tree data object.
     *
     * @param groupRowKey  the group row key
     * @param data          tree data object
     * @param tableType    the table type
     *
     * @return a group row
     */
    protected TaskTreeGroupTableRow createOrUpdateGroupRow(String groupRowKey, TaskDataObject data,
            TableTypeConstants.TableType tableType) {
        // Runs under lock. The existing group for the key is returned, or a new one is created and
        // stored.
        assert groupRowKey != null;
        assert data != null;
        assert tableType != null;

        try {
            // Lock
            lock.lock();

            // Get group row
            TaskTreeGroupTableRow groupRow = groupRows.get(groupRowKey);

            // If group row isn't valid...
            if (groupRow == null) {
                // Create new group row

                // Get title
                String groupRowLabel = getGroupRowLabel(data);

                // Create data object (note that if the data to be added is
                // a group data object, single object is fed into the group.)
                data = data instanceof TaskGroupDataObject ? ((TaskGroupDataObject) data).getObject() : data;
                // A group object passed in is unwrapped first, so group objects never wrap other
                // group objects.
                TaskGroupDataObject groupData = new TaskGroupDataObject(data);

                groupRow = new TaskTreeGroupTableRow(groupRowLabel, groupData, tableType);
                // puts new tree data node into the group map
                groupRows.put(groupRowKey, groupRow);
            } else {
                // Update group row

                // Check which row is more recent
                TaskDataObject groupRowData = groupRow.getObj();
                // Group data moves only to data that started strictly later; equal start times
                // keep the current data. Both start times are expected non-null.
                if (groupRowData.getStartTime().before(data.getStartTime())) {
                    // If result data is more recent than group row data (based
                    // on start time), then update group row data
                    data = data instanceof TaskGroupDataObject ? ((TaskGroupDataObject) data).getObject() : data;
                    groupRow.setObj(data);
                }
            }

            return groupRow;

        } finally {
            // Unlock lock
            lock.unlock();
        }
    }

    @Override
    public void addRows(List<? extends TaskTreeTableRow> rows) {
        // Make sure that rows are valid
        if (rows == null || rows.size() == 0) {
            return;
        }

        // If grouping mode is NONE, add row to super class
        if (GroupingMode.NONE.equals(groupMode)) {
            super.addRows(rows);
            return;
        }

        logger.start("addRows"); //$NON-NLS-1$

        // Adjusting is on for the whole batch, followed by one refresh at the end.
        setAdjusting(true);

        try {
            // Lock
            lock.lock();

            // Process each rows
            for (TaskTreeTableRow row : rows) {
                addRow(row);
            }

        } finally {
            // Unlock lock
            lock.unlock();
        }

        setAdjusting(false);
        refresh();
    }

    @Override
    public void removeRow(TaskTreeTableRow row) {
        // Make sure that rows is valid
        if (row == null) {
            return;
        }

        // If grouping mode is NONE, remove row from super class
        if (GroupingMode.NONE.equals(groupMode)) {
            super.removeRow(row);
            return;
        }

        logger.start("removeRow"); //$NON-NLS-1$

        // Remove row from super class
        super.removeRow(row);

        // If row doesn't represent a group...
        if (!(row instanceof TaskTreeGroupTableRow)) {
            // Get group row
            TaskTreeGroupTableRow groupRow = getGroupRow(row);
            // If group row is valid...
            if (groupRow != null) {
                // If group row doesn't have any children... (and it's still
                // being represented in the Map of group nodes)
                if (!groupRow.hasChildren() && groupRow.getObj() != null) {
                    // Get group row key
                    String groupRowKey = getGroupRowKey(groupRow.getObj());
                    // If group row key is valid...
                    if (StringUtils.isNotBlank(groupRowKey)) {
                        try {
                            // Lock
                            lock.lock();

                            // Remove group row from the Map
                            groupRows.remove(groupRowKey);
                            // Remove group row from super class
                            super.removeRow(groupRow);
                        } finally {
                            // Unlock lock
                            lock.unlock();
                        }
                    }
                }
            }
        } else {
            // Row represent a group: remove it...

            // Get group row key
            String groupRowKey = row.getObj() != null ? getGroupRowKey(row.getObj()) : null;
            // If group row key is valid...
            if (StringUtils.isNotBlank(groupRowKey)) {
                // Removing a group row only drops its map entry; the superclass removal above has
                // already taken it out of the tree.
                try {
                    // Lock
                    lock.lock();

                    // Remove group row from the Map
                    groupRows.remove(groupRowKey);
                } finally {
                    // Unlock lock
                    lock.unlock();
                }
            }
        }
    }

    @Override
    public synchronized void clearData() {

        logger.start("clearData"); //$NON-NLS-1$

        try {
            // Lock
            lock.lock();

            // Cleared along with the tree. A stale entry would be reused by addRow, and since it
            // is no longer newly created it would never be re-added to the tree.
            groupRows.clear();
        } finally {
            // Unlock lock
            lock.unlock();
        }

        super.clearData();
    }

    /**
     * Updates the specified row.
     *
     * @param row     the row
     * @param data    the row data
     * @param oldMtime the old row mtime
     */
    @Override
    protected void updateRow(TaskTreeTableRow row, TaskDataObject data, Date oldMtime) {
        assert row != null;
        assert data != null;

        // If grouping mode is NONE, replace row in super class
        if (GroupingMode.NONE.equals(groupMode)) {
            super.updateRow(row, data, oldMtime);
            return;
        }

        final String method = "updateRow"; //$NON-NLS-1$

        logger.start(method);

        // Get group row
        TaskTreeGroupTableRow groupRow = getGroupRow(row);
        // If group row is valid...
        if (groupRow != null) {
            // Get group row data
            TaskDataObject groupRowData = groupRow.getObj();
            // Check which data are more recent

            logger.trace("updateRow", //$NON-NLS-1$
                    "task = {0}, groupRowData.getStartTime() = {1}, data.getStartTime() = {2}", //$NON-NLS-1$
                    groupRowData.getTask(), groupRowData.getStartTime(), data.getStartTime());
            logger.trace("updateRow", //$NON-NLS-1$
                    "task = {0}, groupRowData.getStopTime() = {1}, data.getStopTime() = {2}", //$NON-NLS-1$
                    groupRowData.getTask(), groupRowData.getStopTime(), data.getStopTime());

            logger.trace("updateRow", //$NON-NLS-1$
                    "task = {0}, groupRowData.getResult().getPK() = {1}, data.getResult().getPK() = {2}", //$NON-NLS-1$
                    groupRowData.getTask(), groupRowData.getResult().getPK(), data.getResult().getPK());
            logger.trace("updateRow", //$NON-NLS-1$
                    "task = {0}, groupRowData.getResult().getMtime() = {1}, data.getResult().getMtime() = {2}", //$NON-NLS-1$
                    groupRowData.getTask(), groupRowData.getResult().getMtime(),
                    data.getResult().getMtime());

            // The group's data is replaced before the child row is updated. Both start times are
            // expected non-null.
            if (groupRowData.getStartTime().before(data.getStartTime())) {
                // if data of the group row is older than new data...

                // ...replace group row's data with new one
                groupRow.setObj(data);
            } else if (groupRowData.getResult() != null && data.getResult() != null
                    && groupRowData.getResult().getPK().equals(data.getResult().getPK())
                    && (groupRowData.getResult().getMtime() == null
                    || !groupRow.getMtime().equals(data.getResult().getMtime()))) {
                // if both rows have the same RESULTS.PK and the mtime of the
                // group row differs from that of new data...

                // ...replace group row's data with new one
                groupRow.setObj(data);
            }
        }

        // Update the row
        super.updateRow(row, data, oldMtime);
    }

    @Override
    protected void onRowHighlighted(TaskTreeTableRow row) {
        assert row != null;

        // If row represent a group...
        if (row instanceof TaskTreeGroupTableRow) {
            // ...then there is not much to do, just return
            return;
        }

        // If grouping mode isn't NONE, then row may belong to a group row
        // Get group row
        TaskTreeGroupTableRow groupRow = getGroupRow(row);
        // If group row is valid...
        if (groupRow != null) {
            // Update group row's data...
            groupRow.updateMergedData();
            // ...and highlight it
            highlightRow(groupRow, null);
        }
    }

    /**
     * Returns the group row which the specified row maybe belong to.
     *
     * @param row    the row
     * @return the group row which the specified row maybe belong to or null if
     *         group row couldn't be found
     */
    protected TaskTreeGroupTableRow getGroupRow(TaskTreeTableRow row) {
        // Lookup only: never creates a group. Returns null for rows without data or without a
        // usable key.
        assert row != null;

        // Get group row
        TaskTreeGroupTableRow groupRow = null;
        // Get tree node data
        TaskDataObject data = row.getObj();
        // Make sure that data is valid
        if (data != null) {
            // Get group row key
            String groupRowKey = getGroupRowKey(data);
            // Make sure that group row key is valid
            if (StringUtils.isNotBlank(groupRowKey)) {
                try {
                    // Lock
                    lock.lock();

                    // Get group row from Map
                    groupRow = groupRows.get(groupRowKey);
                } finally {
                    // Unlock lock
                    lock.unlock();
                }
            }
        }

        return groupRow;
    }

    /**
     * Returns grouping mode
     *
     * @see GroupingMode
     *
     * @return grouping mode
     */
    public GroupingMode getGroupMode() {
        return groupMode;
    }

    /**
     * Sets grouping mode to specified type
     *
     * @see GroupingMode
     *
     * @param groupMode grouping mode
     */
    public void setGroupMode(GroupingMode groupMode) {
        assert groupMode != null;

        // Only affects later calls. Rows and group entries already built are not regrouped.
        this.groupMode = groupMode;
    }
}
