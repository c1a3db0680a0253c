package de.dorrora.sesam.restapi.dao.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Filter for the saveset tree. There are no FilterRule annotations, and mediaPool is a single
 * comma-separated string rather than an array.
 */
public class SavesetTreeFilter extends AbstractAclEnabledFilter {
    @JsonIgnore
    private static final long serialVersionUID = -3569800609299660552L;

    /**
     * comma separated list of media pool name(s)
     */
    private String mediaPool;
    /** the drive id */
    private Long driveId;

    /**
     * @return the mediaPool
     */
    public String getMediaPool() {
        return mediaPool;
    }

    /**
     * @return the driveId
     */
    public Long getDriveId() {
        return driveId;
    }

    /**
     * @param mediaPool
     *            the mediaPool to set
     */
    public void setMediaPool(String mediaPool) {
        // Stored as given. The string is not split or trimmed here.
        this.mediaPool = mediaPool;
    }

    /**
     * @param driveId
     *            the driveId to set
     */
    public void setDriveId(Long driveId) {
        this.driveId = driveId;
    }
}
