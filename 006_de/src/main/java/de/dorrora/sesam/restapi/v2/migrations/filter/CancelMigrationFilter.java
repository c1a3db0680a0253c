/*
 * Names the migration to cancel, and inherits access-control handling from
 * AbstractAclEnabledFilter. The all-arguments constructor is package-private, so other code builds
 * instances through the Lombok builder. Jackson's default builder prefix is "with", which matches
 * setterPrefix, so a JSON property migrationId binds to withMigrationId. No setters are generated.
 */
package de.dorrora.sesam.restapi.v2.migrations.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * This class represents a filter for cancel migration operation.
 */
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CancelMigrationFilter.CancelMigrationFilterBuilder.class)
@Schema(description = "The filter for the cancel migration operation.")
@Getter
public class CancelMigrationFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = 8876209463878197662L;

	/**
	 * This is a String even though the example is numeric, so IDs are compared as text.
	 */
	@Schema(description = "The id of the migration task.", example = "1234567890")
	private String migrationId;
}
