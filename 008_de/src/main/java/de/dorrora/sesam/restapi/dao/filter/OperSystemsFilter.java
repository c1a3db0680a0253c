/*
 * Filter for operating systems by name, sent to the "os" target, and by platform values, which go
 * through OperSystemsPlatformTypeHandler.
 */
package de.dorrora.sesam.restapi.dao.filter;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.restapi.dao.filter.handler.OperSystemsPlatformTypeHandler;

public class OperSystemsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -1200976043913397650L;

	@Attributes(description = "name of the operSystem")
	@FilterRule(target = "os")
	private String name;

	@Attributes(description = "platform of the operSystem")
	@FilterRule(target = "platform", typeHandler = OperSystemsPlatformTypeHandler.class)
	private String[] platform;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getPlatform() {
		return platform;
	}

	/**
	 * This takes a plain array, so a single platform must be wrapped, for example new
	 * String[]{"x"}. The array is stored as given.
	 */
	public void setPlatform(String[] platforms) {
		this.platform = platforms;
	}

}
