package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.MediaPools;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

import java.util.List;

/**
 * Filter for task events. task and taskGroup both target the object column, and their setters keep
 * grpFlag consistent with whichever of the two was set last.
 */
public class TaskEventsFilter extends EventsFilter {
    private static final long serialVersionUID = 2647784698582681242L;

    /**
     * the task the events are associated with
     */
    @FilterRule(target = "object")
    private String task;

    /**
     * Shares the object column with task. A non-null value from either setter clears the other
     * field.
     */
    @FilterRule(target = "object")
    private String taskGroup;

    /**
     * true to filter for task groups false for normal tasks
     */
    @FilterRule(target = "grp_flag", typeHandler = BooleanFilterTypeHandler.class)
    private Boolean grpFlag;

    /**
     * the drive number
     */
    @FilterRule(target = "drive_num")
    private Long drive;

    /**
     * the mediapool the event refers to
     */
    @Attributes(description = "the mediapool the event refers to")
    @FilterRule(target = "media_pool", useWildCard = false)
    private String[] mediaPool;

    @FilterRule(target = "migration_task")
    private String migrationTask;

    public TaskEventsFilter() {
        super();
    }

    /**
     * Sets the task through setTask, so grpFlag becomes false. maxResults is then set to -1, which
     * the no-argument constructor does not do.
     */
    public TaskEventsFilter(String taskName) {
        this();
        setTask(taskName);
        maxResults = -1;
    }

    /**
     * @return the task
     */
    public String getTask() {
        return task;
    }

    /**
     * @param task
     *            the task to set
     */
    public void setTask(String task) {
        // A non-null task switches the filter to normal tasks: grpFlag becomes false and taskGroup
        // is cleared. Null only clears task and leaves grpFlag and taskGroup as they were.
        if (task != null) {
            grpFlag = false;
            taskGroup = null;
        }
        this.task = task;
    }

    /**
     * @return the grpFlag
     */
    public Boolean getGrpFlag() {
        return grpFlag;
    }

    /**
     * @param grpFlag
     *            the grpFlag to set
     */
    public void setGrpFlag(Boolean grpFlag) {
        // Set directly, this can disagree with task or taskGroup. A later setTask or setTaskGroup
        // with a non-null value overwrites it.
        this.grpFlag = grpFlag;
    }

    /**
     * @return the taskGroup
     */
    public String getTaskGroup() {
        return taskGroup;
    }

    /**
     * @param taskGroup
     *            the taskGroup to set
     */
    public void setTaskGroup(String taskGroup) {
        // Mirrors setTask. A non-null group sets grpFlag to true and clears task, while null
        // leaves grpFlag and task alone.
        if (taskGroup != null) {
            grpFlag = true;
            task = null;
        }
        this.taskGroup = taskGroup;
    }

    /**
     * @return the drive
     */
    public Long getDrive() {
        return drive;
    }

    /**
     * @param drive
     *            the drive to set
     */
    public void setDrive(Long drive) {
        this.drive = drive;
    }

    /**
     * @return the mediaPool
     */
    public String[] getMediaPool() {
        return mediaPool;
    }

    /**
     * @param mediaPool
     *            the mediaPool to set
     */
    public void setMediaPool(String... mediaPool) {
        this.mediaPool = mediaPool;
    }

    /**
     * @param pools
     *            the media pools whose names are set as mediaPool
     */
    public void setMediaPools(List<MediaPools> pools) {
        // Replaces any earlier mediaPool. A null list or a null element throws
        // NullPointerException, and an empty list gives an empty array.
        this.mediaPool = new String[pools.size()];

        for (int i = 0; i < pools.size(); i++) {
            // Names keep the list order. For example, pools A, B give {"A", "B"}.
            this.mediaPool[i] = pools.get(i).getName();
        }
    }

    /**
     * @return the migrationTask
     */
    public String getMigrationTask() {
        return migrationTask;
    }

    /**
     * @param migrationTask
     *            the migrationTask to set
     */
    public void setMigrationTask(String migrationTask) {
        this.migrationTask = migrationTask;
    }
}
