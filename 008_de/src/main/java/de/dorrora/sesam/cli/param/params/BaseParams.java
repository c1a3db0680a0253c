/*
 * Holds the connection and global options that JCommander binds from the command line: server,
 * port, credentials, certificate, path, verbosity and help. Its getters and setters let other code
 * read or override them. set copies a subset of the values from another instance.
 */
package de.dorrora.sesam.cli.param.params;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.common.logging.SepLogLevel;

public class BaseParams {

	/**
	 * Defaults to localhost and port 11401 when the options are not given.
	 */
	@Parameter(names = { "-S", "-s", "--server" }, description = "Cli.CliParams.Server")
	private String server = "localhost";

	@Parameter(names = { "-p", "--port" }, description = "Cli.CliParams.Port")
	private int port = 11401;

	@Parameter(names = { "-U", "--user" }, description = "Cli.CliParams.User")
	private String user;

	@Parameter(names = { "-P", "--password" }, description = "Cli.CliParams.Password")
	private String password;

	@Parameter(names = { "-z", "--certificate" }, description = "Cli.CliParams.Certificate")
	private String certificate;

	@Parameter(names = { "-f","--path" }, description = "Cli.CliParams.Path")
	private String path;

	@Parameter(names = { "-v", "--verbosity" }, description = "Cli.CliParams.Verbosity")
	private int verbosity = 0;

	/**
	 * With help = true, JCommander skips its required-parameter checks when -h is present, so help
	 * can be shown without other options.
	 */
	@Parameter(names = { "-h", "--help" }, description = "Cli.CliParams.Help", help = true)
	private boolean help = false;

	/**
	 * The integer verbosity is passed as its decimal string, for example 2 becomes "2", and that
	 * string goes to SepLogLevel.fromString.
	 */
	public SepLogLevel getLogLevel() {
		return SepLogLevel.fromString(String.valueOf(verbosity));
	}

	public BaseParams() {
		super();
	}

	/**
	 * Copies only password, port, server, user and verbosity. Certificate, path and help keep this
	 * instance's own values.
	 */
	public void set(BaseParams cliParams) {
		this.password = cliParams.password;
		this.port = cliParams.port;
		this.server = cliParams.server;
		this.user = cliParams.user;
		this.verbosity = cliParams.verbosity;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public String getCertificate() {
		return certificate;
	}

	public String getPath() {
		return path;
	}

	public int getVerbosity() {
		return verbosity;
	}

	public boolean isHelp() {
		return help;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setVerbosity(int verbosity) {
		this.verbosity = verbosity;
	}

	public void setHelp(boolean help) {
		this.help = help;
	}

}
