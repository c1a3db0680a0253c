/*
 * Carries the ID of one command execution that a cancel request should stop. Lombok generates the
 * getter and a builder whose setters start with "with", and Jackson builds instances from JSON
 * through that builder.
 */
package de.dorrora.sesam.restapi.v2.commands.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

import net.sf.oval.constraint.NotNull;

@Getter
@Builder(builderClassName = "CancelCommandFilterBuilder", setterPrefix = "with")
@JsonDeserialize(builder = CancelCommandFilter.CancelCommandFilterBuilder.class)
public class CancelCommandFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 4046534611839738070L;

	/**
	 * The service's cancel method separately rejects a blank value, so an empty string passes this
	 * constraint but still fails there.
	 */
	@NotNull
	@Schema(description = "The ID of the currently running or queued command execution to cancel.\n", example = "123456789")
	private String commandId;
}
