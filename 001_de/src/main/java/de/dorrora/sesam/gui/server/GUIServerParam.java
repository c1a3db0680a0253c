package de.dorrora.sesam.gui.server;

import com.beust.jcommander.Parameter;

public class GUIServerParam {

	/**
	 * Field names double as property file keys (read by reflection in GUIServer), so renaming a
	 * field changes the accepted key.
	 */
	@Parameter(names = {"-o","-O", "-configFile" }, description = "load options from the given file [default=sesam.properties]")
    public String configFile = null;
	
	@Parameter(names = { "-h","-?", "?", "--help" }, description = "show help")
	public boolean help;

	@Parameter(names = { "-V","-v", "-verbose" }, description = "set the level of internal tracing")
	public int verbose = 2;

	/**
	 * 0 or below disables the REST server.
	 */
	@Parameter(names = { "-H", "--http_port" }, description = "set the optional HTTP communication port")
	public int rmiHttpPort = 11403;

	/**
	 * -1 disables RMI binding entirely.
	 */
	@Parameter(names = { "-p", "--rmi_port" }, description = "set the RMI port")
	public int rmiCajoPort = 11401;

	@Parameter(names = { "-R","-r", "--resources" }, description = "set the language")
	public String resources = "en";

	@Parameter(names = { "-W","-w", "--waitTime" }, description = "set <milliseconds> set optional sleep time for Service Startup")
	public long waitTime = 0;

	@Parameter(names = { "-X", "--globalExceptionListener"}, description = "enable global exception listener", hidden = true)
	public boolean globalExceptionListener = false;

	@Parameter(names = { "--skipRights"}, description = "disable right checking with rest calls", hidden = true)
	public boolean skipRights = false;

	@Parameter(names = "--localFullAccess", description="allow full access when a connection comes from localhost - does not need authentication", hidden=true)
	public boolean  localfullAccess = true;

	@Parameter(names = { "-F","-f"}, description = "optional path to the default file store for the web ui for development", hidden=true)
	public String fileStoreLocation = null;

	/**
	 * Given in seconds; values of 1 or less keep the MailSender default.
	 */
	@Parameter(names = { "--mailtimeout", "-M"}, description = "timeout for sending mails in seconds")
	public long mailSendTimeout = 300;

        @Parameter(names = "--startWebInterface", description = "start the webinterface on path /sep/ui/webinterface")
        public boolean startWebInterface = false;

}
