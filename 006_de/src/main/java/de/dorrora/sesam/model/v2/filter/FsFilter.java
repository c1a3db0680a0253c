package de.dorrora.sesam.model.v2.filter;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

public class FsFilter extends AbstractAclEnabledFilter {

    /**
     * Keep unchanged so serialized filters stay compatible.
     */
    private static final long serialVersionUID = -2328064667566941884L;

    /**
     * Null unless set; no format is enforced here.
     */
    private String path;

    /**
     * Boxed, so null is a third state besides true and false. Check for null before unboxing.
     */
    private Boolean restoreMode;

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the restoreMode
     */
    public Boolean getRestoreMode() {
        return restoreMode;
    }

    /**
     * @param restoreMode the restoreMode to set
     */
    public void setRestoreMode(Boolean restoreMode) {
        this.restoreMode = restoreMode;
    }

}
