package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.type.RestoreOptions;

/**
 * Filter for restore tasks. rtask, notType, template and immutableFlags carry FilterIgnore rather
 * than a FilterRule, so they are not mapped onto a column the way clientId, dataMover, savesets
 * and taskNames are.
 */
public class RestoreTasksFilter extends AbstractAclEnabledFilter {
    @SuppressWarnings("all")
    private static final long serialVersionUID = 1910452347628856453L;

    /** set to true to retrieve restore tasks as template */
    @FilterIgnore
    private Boolean rtask = null;
    /** the restore options type */
    private RestoreOptions[] type;
    /** the restore options type which will be excluded from the filter */
    @FilterIgnore
    private RestoreOptions[] notType;
    /** the client id */
    @FilterRule(number = true, target = "client_id")
    private Long clientId;
    /** the data mover for this restore task */
    @FilterRule(allowStar = false, target = "data_mover")
    private String dataMover;
    /** the savesets which should be restored if any */
    @FilterRule(target = "saveset")
    private String[] savesets;
    /**
     * the name of the restore task(s). don't specify more than one task since
     * this is also used to identify duplicate restore tasks
     */
    @FilterRule(target = "r_task")
    private String[] taskNames;

    @FilterIgnore
    private String template;

    /**
     * comma separated list of immutable flag(s) see
     * {@link ImmutableFlags#values()}
     */
    @FilterIgnore
    private String immutableFlags;

    public RestoreTasksFilter() {
    };

    /**
     * @param rtask
     *            the rtask to set
     */
    public void setRtask(Boolean rtask) {
        // Only an explicit TRUE changes the sort, to r_task descending. False or null leave the
        // inherited orderBy and asc as they were, so an earlier TRUE is not undone by a later
        // false.
        if (Boolean.TRUE.equals(rtask)) {
            orderBy = "r_task";
            asc = false;
        }
        this.rtask = rtask;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(RestoreOptions... type) {
        // Calling this with no arguments stores an empty array, not null. A null array argument
        // stores null.
        this.type = type;
    }

    /**
     * @param notType
     *            the notType to set
     */
    public void setNotType(RestoreOptions... notType) {
        // Same as setType: no arguments give an empty array and a null argument gives null. The
        // array is kept as passed, so later changes to it by the caller show through.
        this.notType = notType;
    }

    /**
     * @return the rtask
     */
    public Boolean getRtask() {
        return rtask;
    }

    /**
     * @return the type
     */
    public RestoreOptions[] getType() {
        return type;
    }

    /**
     * @return the notType
     */
    public RestoreOptions[] getNotType() {
        return notType;
    }

    /**
     * @return the clientId
     */
    public Long getClientId() {
        return clientId;
    }

    /**
     * @return the dataMover
     */
    public String getDataMover() {
        return dataMover;
    }

    /**
     * @return the savesets
     */
    public String[] getSavesets() {
        return savesets;
    }

    /**
     * @return the taskNames
     */
    public String[] getTaskNames() {
        return taskNames;
    }

    /**
     * @return the template
     */
    public String getTemplate() {
        return template;
    }

    /**
     * @return the immutableFlags
     */
    public String getImmutableFlags() {
        return immutableFlags;
    }

    /**
     * @param clientId
     *            the clientId to set
     */
    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    /**
     * @param dataMover
     *            the dataMover to set
     */
    public void setDataMover(String dataMover) {
        this.dataMover = dataMover;
    }

    /**
     * @param savesets
     *            the savesets to set
     */
    public void setSavesets(String[] savesets) {
        this.savesets = savesets;
    }

    /**
     * @param taskNames
     *            the taskNames to set
     */
    public void setTaskNames(String[] taskNames) {
        this.taskNames = taskNames;
    }

    /**
     * @param template
     *            the template to set
     */
    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * @param immutableFlags
     *            the immutableFlags to set
     */
    public void setImmutableFlags(String immutableFlags) {
        this.immutableFlags = immutableFlags;
    }
}
