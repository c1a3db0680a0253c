/*
 * Holds the name and type criteria of a credentials search, next to the ACL filter fields
 * inherited from AbstractAclEnabledFilter; each field's jjschema @Attributes gives the description
 * that goes into its schema.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;

/**
 * Filter for credentials, as posted by the CLI to v2/credentials/find.
 */
public class CredentialsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = 7675984340304504303L;

	@Attributes(description = "name of the credentials")
	private String name;

	@Attributes(description = "credentials type")
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
