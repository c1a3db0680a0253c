/*
 * Holds the server start options. JCommander fills the annotated public fields from the command
 * line. Fields without @Parameter keep their defaults unless code assigns them directly. Callers
 * read the results as plain fields after parsing.
 */
package de.dorrora.sesam.server.impl;

import com.beust.jcommander.Parameter;

public class GUIServerParam
{
  @Parameter(names={"-o","-O","--configFile"},description="load options from the given file")
  public String configFile;

  /**
   * help=true lets JCommander accept this flag without checking required parameters, and hidden
   * keeps it out of the usage text.
   */
  @Parameter(names={"-h","-?", "?", "--help"}, description="show help", help=true, hidden = true)
  public boolean help;

  @Parameter(names={"-p","--port"},description="set the main port")
  public int    	gv_port_rmi = 11401;

  @Parameter(names={"-R","-r","--resources"},description="set the language")
  public String resources="en";

  @Parameter(names={"-D","-d","--dbUrl"},description="the URL of the database to work with")
  public String dbUrl;

  /**
   * These flags are not bound to any option, so the command line cannot change them; only code
   * that assigns them can.
   */
  public boolean authEnabled = false;
  public boolean localFullAccess = false;
  
  public boolean policyBasedPermissions = false;

  @Parameter(names = "--resetRoot", description = "if set the root user password will be set to a new one and enabled (see log for the new password)", hidden = true)
  public boolean resetRoot;

  @Parameter(names = "--sslForce", description = "set this flag to true to disallow unencrypted traffic through the server", hidden = true)
  public boolean sslForce;

  @Parameter(names = {"-z","--sslCertificate"}, description = "path to the X.509 certificate file in PEM format for "
      + "HTTPS connections")
  public String httpsCertificate;

  @Parameter(names = {"-k","--sslPrivateKey"}, description = "path to PKCS#8 private key file in PEM format for "
      + "HTTPS connections (applies only if the HTTPS certificate is specified)")
  public String httpsPrivateKey;

  /**
   * Defaults to the literal "auto" rather than null, so this field holds a value even when the
   * option is not given.
   */
  @Parameter(names= {"-Z", "--sesamUserSslCertificate"}, description = "path to X.509 certificate file in PEM format "
      + "for user authentication (defaults to 'auto' to generate a file on startup)")
  public String sesamUserAuthenticationCertificate = "auto";

  @Parameter(names= {"-K", "--sesamUserSslPrivateKey"}, description = "path to PKCS#8 private key file in PEM format "
      + "for user authentication (applies only if the user authentication certificate is specified)")
  public String sesamUserAuthenticationPrivateKey;

  /**
   * Default user names have no option, so only code can change them.
   */
  public String defaultAdminUser = "sm_admin";
  public String defaultOperatorUser = "sm_operator";
  public String defaultRestoreUser = "sm_restore";
  public String defaultBackupUser = "sm_backup";

  @Parameter(names = {"-F","-f","--webInterface"}, description = "optional path to the default file store for the web ui for development", hidden = true)
  public String webInterface;
  
  /**
   * Measured in seconds per the description, so the default of 300 is five minutes.
   */
  @Parameter(names = {"-M", "--mailtimeout"}, description = "timeout for sending mails in seconds")
  public long mailSendTimeout = 300;
  
  /**
   * Both switches are on by default and cannot be set from the command line.
   */
  public boolean startRssFeed = true;
  
  public boolean startVmBuffer = true;
}
