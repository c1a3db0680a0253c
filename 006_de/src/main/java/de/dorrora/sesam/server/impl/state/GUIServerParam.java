package de.dorrora.sesam.server.impl.state;

import com.beust.jcommander.Parameter;

/**
 * object to hold all command line parameters
 */
public class GUIServerParam {

    /**
     * The config file
     */
    @Parameter(names = { "-o", "-O", "--configFile" }, description = "load options from the given file")
    public String                         configFile;

    /**
     * Show help
     */
    @Parameter(names = { "-h", "-?", "?", "--help" }, help = true, hidden = true, description = "show help")
    public boolean                        help;

    /**
     * The port to listen to
     */
    @Parameter(names = { "-p", "--port" }, description = "set the main port")
    public int                            gv_port_rmi = 11401;

    /**
     * The language to use
     */
    @Parameter(names = { "-R", "-r", "--resources" }, description = "set the language")
    public String                         resources   = "en";

    /**
     * The database URL to access (in JDBC format)
     */
    @Parameter(names = { "-D", "-d", "--dbUrl" }, description = "the URL of the database to work with")
    public String                         dbUrl;

    /**
     * The verbose level
     */
    @Parameter(names = "-v", description = "the verbose level")
    public String                         verboseLevel;

    /**
     * This flag allows accessing GUI using authentication.
     *
     */
    public boolean                        authEnabled               = false;

    /**
     * This flag grants full access to locally running CLI commands regardless of authentication and authorization.
     */
    public boolean                        localFullAccess           = false;

    /**
     * This flag enables policy based permissions.
     */
    public boolean 						  policyBasedPermissions 	= false;
    
    
    /**
     * The name of a user account to be created when needed for Administrator access.
     */
	public String defaultAdminUser = "sm_admin";
	
	
	/**
     * The name of a user account to be created when needed for Operator access.
     */
	public String defaultOperatorUser = "sm_operator";
	
	
	/**
     * The name of a user account to be created when needed for Restore-only access.
     */
	public String defaultRestoreUser = "sm_restore";
	
	
	/**
     * The name of a user account to be created when needed for Backup-only access.
     */
	public String defaultBackupUser = "sm_backup";
	
	
	/**
     * This flag defines if the server accepts unencrypted connections to the PostgreSQL database.
     */
	@Parameter(names = {"-T", "--dbSslForce"}, hidden = true, description="set this flag to true to disallow unencrypted traffic to the PostgreSQL database")
	public boolean dbSslForce;
	
	
	/**
     * This flag defines if the server only checks on the SSL certificate files and exits after completing the check.
     */
	@Parameter(names = {"-E", "--checkSslOnly"}, hidden = true, description="set this flag to true to check on the SSL certificate files only. The REST server will exit after having completed the check.")
	public boolean checkSslOnly;
	
	
	/**
     * The X.509 certificate file in PEM format for HTTPS connections
     */
	@Parameter(names = {"-z", "--sslCertificate"}, description = "path to the X.509 certificate file in PEM format for HTTPS connections")
	public String httpsCertificate;
	
	
	/**
     * The PKCS#8 private key file in PEM format for HTTPS connections (applies only if the HTTPS certificate is specified)
     */
	@Parameter(names= {"-k", "--sslPrivateKey"}, description = "path to PKCS#8 private key file in PEM format for HTTPS connections (applies only if the HTTPS certificate is specified)")
	public String httpsPrivateKey;
	
	
	/**
     * The X.509 certificate file in PEM format for SESAM user authentication
     */
	@Parameter(names = {"-Z", "--sesamUserSslCertificate"}, description = "path to X.509 certificate file in PEM format for user authentication (defaults to 'auto' to generate a file on startup)")
	public String sesamUserAuthenticationCertificate = "auto";
	
	
	/**
     * The PKCS#8 private key file in PEM format for SESAM user authentication (applies only if the SESAM user certificate is specified)
     */
	@Parameter(names= {"-K", "--sesamUserSslPrivateKey"}, description = "path to PKCS#8 private key file in PEM format for user authentication (applies only if the user authentication certificate is specified)")
	public String sesamUserAuthenticationPrivateKey;

	
	/**
	 * The optional path to the default file store for the web ui, for development.
	 */
	@Parameter(names = { "-F", "-f", "--webInterface" }, description = "optional path to the default file store for the web ui for development", hidden = true)
	public String webInterface;
	
	
	/**
	 * The timeout for sending mail messages, in seconds.
	 */
	@Parameter(names = { "-M", "--mailtimeout" }, description = "timeout for sending mails in seconds")
	public long mailSendTimeout = 300L;
	
	
	/**
	 * Flag to switch starting of the RSS Feed Thread
	 */
	public boolean startRssFeed = true;
	
	
    /**
     * Flag to switch starting of the VM Buffer Watcher Thread
     */
    public boolean startVmBuffer = Boolean.parseBoolean(System.getProperty("sep.sesam.start.remote.buffer", "true"));
}
