/*
 * Filter passed to RestoresService.cancel; it adds a single restoreId field to the
 * AbstractAclEnabledFilter base.
 */
package de.dorrora.sesam.restapi.v2.restores.filter;

import de.dorrora.sesam.restapi.dao.filter.AbstractAclEnabledFilter;

public class CancelRestoresFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -2692395443574072920L;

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
