/*
 * Describes a client file system browse request: the path to list, flags for restore mode and
 * disk-usage information, and an optional credentials reference. With no builder, Jackson creates
 * it through the empty constructor and fills it with the Lombok setters.
 */
package de.dorrora.sesam.restapi.v2.clients.filter;

import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.media.Schema.RequiredMode;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@Schema(description = "Filter for file system operations")
public class FsFilter extends AbstractAclEnabledFilter {

	private static final long serialVersionUID = -2328064667566941884L;

	@Schema(
		description = "The path to browse. To get all root path elements, pass in '/'. For a Windows client,\nthis will return the list of all Windows drives and other backup sources.",
		requiredMode = RequiredMode.REQUIRED,
		example = "/home/user/backup"
	)
	private String path;

	/**
	 * Boxed, so an omitted flag arrives as null; the false default described in the schema is not
	 * set in this class, and the same holds for diskFreeMode.
	 */
	@Schema(
		description = "Flag to control if the client file system browsing is for the restore assistant ('true') or\nfor the backup assistant ('false'). If omitted, the flag will default to 'false'.",
		example = "true"
	)
	private Boolean restoreMode;
 
	@Schema(
		description = "Flag to control if the client file system browsing shall contain information about the\ndisk usage for the specified path. If omitted, the flag will default to 'false'",
		example = "true"
	)
	private Boolean diskFreeMode;

	/**
	 * A boxed Long, so an absent id stays null rather than becoming 0.
	 */
	@Schema(
		description = "The id of the credentials set to use for authentication with the remote service, if necessary.",
		example = "123456789"
	)
	private Long credentialsId;

}
