package de.dorrora.sesam.model.v2.filter;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

/**
 * Filter selecting the restore to be cancelled.
 */
public class CancelRestoresFilter extends AbstractAclEnabledFilter {

    /**
     * Keep unchanged so serialized filters stay compatible.
     */
    private static final long serialVersionUID = -2692395443574072920L;

    /**
     * Id of the restore to cancel. It is null unless set and is not checked here.
     */
    private String restoreId;

    /**
     * @return the restoreId
     */
    public String getRestoreId() {
        return restoreId;
    }

    /**
     * @param restoreId the restoreId to set
     */
    public void setRestoreId(String restoreId) {
        this.restoreId = restoreId;
    }

}
