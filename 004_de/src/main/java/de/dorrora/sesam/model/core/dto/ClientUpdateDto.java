/*
 * Request body for an update operation on a client or, per its schema text, on the clients of a
 * location. It names the target, selects actions through Boolean flags and carries options such as
 * the package name, download URL and timeout. The flags are Boolean objects, so null stays
 * distinct from false for whoever reads the DTO. Three trailing fields live only in memory and are
 * excluded from JSON.
 */
package de.dorrora.sesam.model.core.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "The DTO for updating a client.")
@NoArgsConstructor
public class ClientUpdateDto extends AbstractSerializableObject {

	/**
	 * Static, so Jackson skips it regardless; the value only governs Java serialization
	 * compatibility.
	 */
	@JsonIgnore
	private static final long serialVersionUID = 5876934394012270446L;

	@Schema(description = "The name of the client to update.", example = "Test-Client")
	private String clientName;

	@Schema(description = "The id of the location to update the client to.", example = "1")
	private Long locationId;

	@Schema(description = "The operating system of the client to update.", example = "Windows 10")
	private String os;

	@Schema(description = "The alternate download location URL to use for the client update.", example = "https://www.vendor.example/de/?switchlang=1")
	private String url;

	/**
	 * Per its schema text this is read together with install, as are withBsr, withClient and
	 * withGui below.
	 */
	@Schema(description = "The SEP sesam package to install (applies when <code>install = true</code>)", example = "sep-sesam-1.0.0.zip")
	private String sesamPackage;

	@Schema(description = "Flag if or if not a package install shall be executed.", example = "true")
	private Boolean install;

	@Schema(description = "Flag if or if not a package uninstall shall be executed.", example = "true")
	private Boolean uninstall;

	@Schema(description = "Flag if or if not a package update shall be executed.", example = "true")
	private Boolean update;

	@Schema(description = "Flag if or if not a service pack update shall be executed.", example = "true")
	private Boolean servicepacks;

	@Schema(description = "Flag if or if not a UI server update shall be executed.", example = "true")
	private Boolean uiserver;

	@Schema(description = "Flag if or if not an add client shall be executed.", example = "true")
	private Boolean addClient;

	@Schema(description = "Flag if or if not a package or service pack update shall be forced.", example = "true")
	private Boolean force;

	@Schema(description = "Flag if or if not the SEP sesam service shall run as the configured user.", example = "true")
	private Boolean runAsUser;

	@Schema(description = "Flag if or if not the SEP sesam package with BSR package included (applies when <code>install = true</code>).", example = "true")
	private Boolean withBsr;

	@Schema(description = "Flag if or if not the SEP sesam package with the client package included (applies when <code>install = true</code>).", example = "true")
	private Boolean withClient;

	@Schema(description = "Flag if or if not the SEP sesam package with GUI package included (applies when <code>install = true</code>).", example = "true")
	private Boolean withGui;

	@Schema(description = "Flag if or if not a remote access check shall be performed.", example = "true")
	private Boolean remoteAccessCheck;

	@Schema(description = "Flag if or if not a sbc connection check shall be performed.", example = "true")
	private Boolean sbcConnectionCheck;

	@Schema(description = "Flag if or if not a update check shall be performed.", example = "true")
	private Boolean updateCheck;

	/**
	 * Per its schema text the reset targets the named client or all clients of locationId, so
	 * those two fields set its scope.
	 */
	@Schema(description = "Flag if or if not the version information of the specified client, or of all clients of the specified location, shall be reset.", example = "true")
	private Boolean resetVersionInformation;

	@Schema(description = "Flag if or if not the version information shall be fetched from the SEP download server.", example = "true")
	private Boolean versionCheck;

	@Schema(description = "Flag if or if not the client access key shall be synchronized with the server.", example = "true")
	private Boolean setClient;

	@Schema(description = "Flag if or if not the client status checks shall be executed synchronous.", example = "true")
	private Boolean sync;

	/**
	 * Counts seconds and, per its schema text, matters only when sync is true; as a Long it can be
	 * left null.
	 */
	@Schema(description = "The timeout in seconds to wait for the command to finish (applies when <code>sync = true</code>).", example = "120")
	private Long timeout;

	/**
	 * Free text the CLI is to print as a warning; unlike the flags it does not select an action.
	 */
	@Schema(description = "The message to print as warning by the CLI.", example = "The client is not connected to the SBC.")
	private String message;

	/**
	 * address, mode and sender are skipped by Jackson, so they are neither written to nor read
	 * from JSON bodies; code sets them through the Lombok setters, and Java serialization still
	 * keeps them because they are not transient.
	 */
	@JsonIgnore
	private String address;

	@JsonIgnore
	private String mode;

	@JsonIgnore
	private String sender;

}
