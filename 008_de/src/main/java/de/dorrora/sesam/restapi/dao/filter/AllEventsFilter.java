/*
 * Filter for the combined event listing. It inherits paging, ordering and the ACL exclusion flags.
 * The pool name maps to the media column with wildcards enabled, and the event-type array is
 * marked @FilterIgnore. id has no filter annotation, and is exposed only through its getter and
 * setter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

public class AllEventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -853188635868872996L;

	private Long id;

	@Attributes(description = "search by name (can include wildcards)")
	@FilterRule(target = "media", useWildCard = true)
	private String pool;

	@Attributes(description = "filter for any fdi types")
	@FilterIgnore
	private AllEventFlag[] type;

	@FilterIgnore
	@FilterRule(target = "grp_flag", typeHandler = BooleanFilterTypeHandler.class)
	private Boolean grpFlag = null;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public AllEventFlag[] getType() {
		return type;
	}

	public void setType(AllEventFlag[] type) {
		this.type = type;
	}

	public Boolean getGrpFlag() {
		return grpFlag;
	}

	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
	}

}
