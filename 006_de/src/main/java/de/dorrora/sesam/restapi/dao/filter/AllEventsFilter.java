package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.restapi.dao.filter.handler.AllResultsFlagComparator;
import de.dorrora.sesam.restapi.dao.filter.handler.BooleanFilterTypeHandler;

/**
 * Filter for all events, with ACL exclusion flags inherited.
 */
public class AllEventsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -853188635868872996L;

	/**
	 * Carries no FilterRule, unlike the other fields.
	 */
	private Long id;

	/**
	 * The pool name is matched against the media column and may contain wildcards.
	 */
	@Attributes(description = "search by name (can include wildcards)")
	@FilterRule(target = "media", useWildCard = true)
	private String pool;

	/**
	 * Matched through AllResultsFlagComparator against the type property of each result.
	 */
	@Attributes(description = "filter for any fdi types")
	@FilterIgnore
	@FilterRule(comparator = AllResultsFlagComparator.class, objectTarget = "type")
	private AllEventFlag[] type;

	/**
	 * Tri-state: null leaves grp_flag unconstrained. Non-null values go through
	 * BooleanFilterTypeHandler.
	 */
	@FilterIgnore
	@FilterRule(target = "grp_flag", typeHandler = BooleanFilterTypeHandler.class)
	private Boolean grpFlag = null;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}

	/**
	 * @param pool
	 *            the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}

	/**
	 * @return the type
	 */
	public AllEventFlag[] getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(AllEventFlag[] type) {
		this.type = type;
	}

	/**
	 * @return the grpFlag
	 */
	public Boolean getGrpFlag() {
		return grpFlag;
	}

	/**
	 * @param grpFlag the grpFlag to set
	 */
	public void setGrpFlag(Boolean grpFlag) {
		this.grpFlag = grpFlag;
	}

}
