/*
 * Serializable bean holding the connection, authentication and output options that CLI requests
 * share. Lombok generates a getter and setter for every field, and each @Schema annotation feeds
 * the OpenAPI description, so renaming a field changes both the accessor names and the documented
 * property name.
 */
package de.dorrora.sesam.model.cli;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Schema(description = "The base parameters for the CLI.")
public class BaseParamsDto implements Serializable {

	private static final long serialVersionUID = -9086665560238409448L;

	@Schema(description = "The server to connect to.", example = "localhost")
	private String server;

	@Schema(description = "The port to connect to.", example = "443")
	private int port;

	@Schema(description = "The user to connect with.", example = "admin")
	private String user;

	@Schema(description = "The password to connect with.", example = "<PASSWORD>")
	private String password;

	@Schema(description = "The certificate to use for authentication.", example = "<CERTIFICATE>")
	private String certificate;

	@Schema(description = "The path to the certificate file.", example = "/path/to/certificate.pem")
	private String path;

	/**
	 * These initial values apply to objects built with the no-argument constructor; because the
	 * int and boolean fields are primitives they never hold null, so an unset value cannot be told
	 * apart from 0 or false.
	 */
	@Schema(description = "The verbosity.", example = "1", defaultValue = "0")
	private int verbosity = 0;

	@Schema(description = "Displays this help message and exits.", example = "true", defaultValue = "false")
	private boolean help = false;

	@Schema(description = "Displays all hidden objects.", example = "true")
	private boolean showAllHidden;

	@Schema(description = "The format to use for output.", example = "json")
	private String format;

	@Schema(description = "Its a test mode.", example = "true", defaultValue = "false")
	private boolean dryMode = false;

	@Schema(description = "The timeout for the connection.", example = "10", defaultValue = "0")
	private int connectTimeout = 0;

	/**
	 * Unlike the list fields in CliParamsDto this starts as null, so readers must check for null
	 * before iterating.
	 */
	@Schema(description = "The list of remote servers to redirect the request too. " +
			"If more than one remote server is specified, the result of the requests is composed out of the results of all servers.", example = "[\"server1:port1\", \"server2:port2\"]")
	private List<String> redirectServer;

	public BaseParamsDto() {}
}
