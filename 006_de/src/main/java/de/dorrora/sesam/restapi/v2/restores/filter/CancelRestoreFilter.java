/*
 * Holds the id of the restore task to cancel, on top of the fields inherited from
 * AbstractAclEnabledFilter. Jackson builds instances through the Lombok builder; its with prefix
 * matches Jackson's default builder method prefix, and the class has no setters.
 */
package de.dorrora.sesam.restapi.v2.restores.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Builder;
import lombok.Getter;

import net.sf.oval.constraint.NotNull;

@Getter
@Builder(setterPrefix = "with")
@JsonDeserialize(builder = CancelRestoreFilter.CancelRestoreFilterBuilder.class)
@Schema(description = "Filter to be passed in to the Restore service cancel API")
public class CancelRestoreFilter extends AbstractAclEnabledFilter {

	@JsonIgnore
	private static final long serialVersionUID = -2692395443574072920L;

	@NotNull
	@Schema(description = "The id of the restore task to cancel.", example = "123456789")
	private String restoreId;

}
