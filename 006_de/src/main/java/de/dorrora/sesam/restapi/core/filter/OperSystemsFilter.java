/*
 * Filters oper system entries by name, matched on the os column, and by one or more platforms,
 * matched on the platform column.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.restapi.dao.filter.handler.OperSystemsPlatformTypeHandler;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for oper systems.")
public class OperSystemsFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -1200976043913397650L;

	@Getter
	@Setter
	@FilterRule(target = "os")
	@Schema(description = "The name of the oper system.", example = "Windows 10")
	private String name;
	/**
	 * The rule names OperSystemsPlatformTypeHandler, so turning these strings into query values is
	 * left to that handler, not to this class.
	 */
	@Getter
	@Setter
	@FilterRule(target = "platform", typeHandler = OperSystemsPlatformTypeHandler.class)
	@Schema(description = "The platform of the oper system.", example = "x64")
	private String[] platform;

}
