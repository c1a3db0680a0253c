package de.dorrora.sesam.gui.server;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.model.type.SslOption;

/**
 * JCommander options of the command-line mail senders RemoteMail and RemoteEMail. A field keeps
 * its initial value when its option is not given; the senders check the required ones themselves.
 */
public class RemoteMailParam {
	@Parameter(names = {"-t", "--to"}, description = "set the mail address of the To (primary) recipients, comma separated")
	public String to;

	@Parameter(names = {"-c", "--cc"}, description = "set the (optional) mail address of the Cc (carbon copy) recipients")
	public String cc;

	@Parameter(names = {"-b", "--bcc"}, description = "set the (optional) mail address of the Bcc (blind carbon copy) recipients")
	public String bcc;

	@Parameter(names = {"-f", "--from"}, description = "set the smtp email address of the sender")
	public String from;

	@Parameter(names = {"-h", "--host"}, description = "set the providers smtp server name to use")
	public String smtpServer;

	/**
	 * Null leaves the port to MailSender (25).
	 */
	@Parameter(names = {"-P", "--port"}, description = "set the providers smtp server port to use")
	public Long smtpPort;

	@Parameter(names = {"-s", "--subject"}, description = "set the subject of the mail")
	public String subject;

	@Parameter(names = {"-m", "--message"}, description = "set the message of the mail")
	public String message;

	/**
	 * Its content replaces the message; a gv_ name is resolved through sm_glbv.
	 */
	@Parameter(names = {"-M", "--messagefile"}, description = "set the message text via external file content")
	public String filename;

	@Parameter(names = {"-a", "--attachment"}, description = "set the optional attached file of the mail")
	public String attachfile;

	@Parameter(names = {"-u", "--username"}, description = "set the mail account users name")
	public String username;

	@Parameter(names = {"-p", "--password"}, description = "set the mail account (optional) password")
	public String password;

	@Parameter(names = {"-S", "--ssl"}, description = "set the secure connection: SSL, TLS or NONE")
	public SslOption sslOptions = SslOption.NONE;

	/**
	 * Any level above 0 turns on the mail debug output.
	 */
	@Parameter(names = {"-v", "--verbose"}, description = "set the optional verbose level")
	public int verbose = 0;

	/**
	 * Seconds.
	 */
	@Parameter(names = {"-T", "--timeout"}, description = "timeout for sending the mail in seconds")
	public long timeOut = 300;

	@Parameter(names = {"-?", "--help"}, description = "print this usage help message", help = true)
	public boolean help;
}
