package de.dorrora.sesam.restapi.dao.filter;

import de.dorrora.sesam.model.Media;

/**
 * Filter for result labels. It defaults to the highest media number first.
 */
public class ResultLblsFilter extends AbstractAclEnabledFilter {
    @SuppressWarnings("all")
    private static final long serialVersionUID = 1910452347628856453L;

    /**
     * the saveset
     */
    @FilterRule(useWildCard = false)
    private String[] saveset;
    /**
     * the media number
     */
    private Long num;
    /**
     * the media
     */
    private Media media;

    public ResultLblsFilter() {
        super();
        // These set the default sort only. Callers can still change orderBy and asc afterwards.
        asc = false;
        orderBy = "num";
    }

    /**
     * @return the saveset
     */
    public String[] getSaveset() {
        return saveset;
    }

    /**
     * @param saveset
     *            the saveset to set
     */
    public void setSaveset(String... saveset) {
        // No arguments store an empty array, not null. The saveset rule has wildcards turned off.
        this.saveset = saveset;
    }

    /**
     * @return the num
     */
    public Long getNum() {
        return num;
    }

    /**
     * @param num
     *            the num to set
     */
    public void setNum(Long num) {
        this.num = num;
    }

    /**
     * @return the media
     */
    public Media getMedia() {
        return media;
    }

    /**
     * @param media
     *            the media to set
     */
    public void setMedia(Media media) {
        this.media = media;
    }
}
