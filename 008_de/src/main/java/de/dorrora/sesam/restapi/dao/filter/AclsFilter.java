/*
 * Filter for ACL queries. object and origin are mapped by @FilterRule to target columns of the
 * same names, while the excludeDefaultAcls flag is marked @FilterIgnore and is reachable only
 * through its getter and setter.
 */
package de.dorrora.sesam.restapi.dao.filter;

public class AclsFilter extends AbstractFilter {
	private static final long serialVersionUID = 3569144300161127864L;

	@FilterRule(target = "object")
	private String object;
	@FilterRule(target = "origin")
	private String origin;
	/**
	 * Boolean wrapper rather than primitive, so null (not given) stays distinct from false.
	 */
	@FilterIgnore
	private Boolean excludeDefaultAcls;

	public String getObject() {
		return object;
	}

	public String getOrigin() {
		return origin;
	}

	public Boolean getExcludeDefaultAcls() {
		return excludeDefaultAcls;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setExcludeDefaultAcls(Boolean excludeDefaultAcls) {
		this.excludeDefaultAcls = excludeDefaultAcls;
	}

}
