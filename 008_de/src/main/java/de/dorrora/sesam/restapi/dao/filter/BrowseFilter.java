/*
 * Filter for browsing. It holds regex, excludeRegex and attributeFilter strings, all null by
 * default, on top of the inherited ACL flags. None of the three fields carries a @FilterRule or
 * @FilterIgnore annotation.
 */
package de.dorrora.sesam.restapi.dao.filter;

public class BrowseFilter extends AbstractAclEnabledFilter {
	private static final long serialVersionUID = -2715239538220808150L;

	private String regex;
	private String excludeRegex;
	private String attributeFilter = null;

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getExcludeRegex() {
		return excludeRegex;
	}

	public void setExcludeRegex(String excludeRegex) {
		this.excludeRegex = excludeRegex;
	}

	public String getAttributeFilter() {
		return attributeFilter;
	}

	public void setAttributeFilter(String attributeFilter) {
		this.attributeFilter = attributeFilter;
	}

}
