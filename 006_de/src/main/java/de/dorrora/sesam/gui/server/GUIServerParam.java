/*
 * Holds the GUI server's command-line options as public fields that JCommander fills by option
 * name; each field's initializer is the value used when its option is absent. Hidden options are
 * left out of the usage text. The help option is marked so that JCommander skips
 * required-parameter validation when it is given.
 */
package de.dorrora.sesam.gui.server;

import com.beust.jcommander.Parameter;

public class GUIServerParam {
	@Parameter(names = {"-o","-O","-configFile"}, description="load options from the given file [default=sesam.properties]")
	public String 	configFile = null;

	@Parameter(names = {"-h","-?","?","--help"}, description="show help",help=true,hidden=true)
	public boolean 	help;

	@Parameter(names = {"-V","-v","-verbose"}, description="set the level of internal tracing")
	public int 	verbose = 2;

        @Parameter(names = {"-P", "--rmi_port"}, description = "set the rmi port. this is used for update purposes only (0=auto detect)")
        public int rmiPort = 0;
        
	@Parameter(names = {"-p","--port"}, description="set the main port")
	public int 	port = 11401;

        @Parameter(names = {"-R","-r","--resources"}, description="set the language")
        public String  resources = "en";

        @Parameter(names = {"-W","-w","--waitTime"}, description="set <milliseconds> set optional sleep time for Service Startup")
        public long waitTime = 0;

	@Parameter(names = {"-X","--globalExceptionListener"}, description="enable global exception listener", hidden=true)
	public boolean 	globalExceptionListener = false;

	@Parameter(names = "--skipRights", description="disable right checking with rest calls", hidden=true)
	public boolean  skipRights = false;

	@Parameter(names = "--localFullAccess", description="allow full access when a connection comes from localhost - does not need authentication", hidden=true)
	public boolean  localfullAccess = true;

	@Parameter(names = "--checkPermissions", description="this will make sure all permissions are available in the db", hidden=true)
	public boolean  checkPermissions = false;

	@Parameter(names = "--resetRoot", description="if set the root user password will be reset to none (requires change) but enabled", hidden=true)
	public boolean  resetRoot = false;

	@Parameter(names = {"-F","-f"}, description="optional path to the default file store for the web ui for development", hidden=true)
	public String   fileStoreLocation = null;

	@Parameter(names = {"-M","--mailtimeout"}, description="timeout for sending mails in seconds")
	public long  mailSendTimeout = 300;

	@Parameter(names = "--startRssFeed", description="start the RSS feed reader thread")
	public boolean 	startRssFeed = true;

	@Parameter(names = "--startVmBuffer", description="start the VM Buffer thread")
	public boolean 	startVmBuffer = true;

        @Parameter(names = "--startWebInterface", description = "start the webinterface on path /sep/ui/webinterface")
        public boolean startWebInterface = false;

}
