/*
 * Filter for ACL entries by object and origin. Each private field has a @FilterRule whose target
 * names its matching column, and it is read and written only through its getter and setter.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class AclsFilter extends AbstractSerializableObject {

	private static final long serialVersionUID = 3569144300161127864L;

	/**
	 * Without useWildCard set, this rule carries only the column name.
	 */
	@Attributes(description = "the ui_acls.object")
	@FilterRule(target = "object")
	private String object;

	@Attributes(description = "the ui_acls.origin")
	@FilterRule(target = "origin")
	private String origin;

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

}
