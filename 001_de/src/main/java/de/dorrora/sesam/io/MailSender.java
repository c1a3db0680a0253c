/*
 * Sends an email built from an account's SMTP settings, with a plain text body, an HTML body and
 * file attachments as given, and waits a bounded time for the SMTP send to finish. The File
 * overload copies readable files into FileItem objects and passes them to the FileItem overload.
 * That overload picks a multipart, simple or HTML mail, fills sender and recipients, attaches a
 * Session from createMailSession and starts one MailSenderThread. The caller then sleeps in
 * SLEEP_TIME steps, checking the worker's done flag and captured exception. WAIT_COUNT, forceDebug
 * and defaultDomain are static, so setTimeOut and setForceDebug affect every later send.
 */
package de.dorrora.sesam.io;

import com.sun.mail.util.MailSSLSocketFactory;

import de.dorrora.sesam.gui.common.logging.ContextLogger;
import de.dorrora.sesam.gui.common.logging.LogGroup;
import de.dorrora.sesam.gui.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.Accounts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.util.ByteArrayDataSource;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail.DefaultAuthenticator;
import org.apache.commons.mail.Email;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;

public class MailSender {

	/**
	 * Poll interval in milliseconds; with the default WAIT_COUNT the first wait lasts 1000 * 200 =
	 * 200000 ms.
	 */
	private static int SLEEP_TIME = 200;

	/**
	 * Number of polls in the first wait; setTimeOut rewrites it for all later sends.
	 */
	private static int WAIT_COUNT = 1000;
	/**
	 * Milliseconds of extra wait per 10 KB of attachment, turned into extra polls by the
	 * timeoutExtension formula in send.
	 */
	private static long TIME_PER_10KB = 2;
	/**
	 * Number of waits. After this many timeouts, send returns and leaves the send running.
	 */
	private static int RETRY_SENDMAIL = 2;

	/**
	 * Shared by all callers; each poll sleeps while holding this monitor, so concurrent calls to
	 * send take turns sleeping.
	 */
	private static Object lockObj = new Object();

	/**
	 * Appended by checkAddress to sender names without an '@'; set once when the class loads.
	 */
	private static String defaultDomain = null;
	/**
	 * When true, every later send builds its session with mail.debug on, whatever the caller
	 * passes.
	 */
	private static boolean forceDebug = false;

	static {
		// Tries the OS environment variable first, then the local host name lookup, and finally
		// falls back to "localhost".
		if (System.getProperty("os.name").startsWith("Windows"))
			defaultDomain = System.getenv("COMPUTERNAME");
		else
			defaultDomain = System.getenv("HOSTNAME");

		if (StringUtils.isEmpty(defaultDomain))
			try {
				// A failed lookup leaves the value empty, which the next check replaces.
				defaultDomain = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
			}

		if (StringUtils.isEmpty(defaultDomain))
			defaultDomain = "localhost";
	}

	/**
	 * Same as the debug overload with debug off.
	 */
	public static void send(Accounts account, String subject, String body, String html, File... attachments) throws EmailException {
		send(account, false, subject, body, html, attachments);
	}

	/**
	 * Copies each file into a FileItem and delegates; null entries are skipped silently and paths
	 * that are not regular files are logged and left out.
	 */
	public static void send(Accounts account, boolean debug, String subject, String body, String html, File... attachments) throws EmailException {

		ContextLogger logger = new ContextLogger(MailSender.class, SesamComponent.NOTIFICATION);
		String METHOD = "send";
		// Each item is named after the file, with a content type guessed from the file name.
		DiskFileItemFactory dfi = new DiskFileItemFactory();

		ArrayList<FileItem> fiAttachments = new ArrayList<FileItem>();
		// A null varargs array gives an empty list, so the FileItem overload sends without
		// attachments.
		if (attachments != null) {
			fiAttachments = new ArrayList<FileItem>();
			for (File f : attachments) {
				if (f != null)
					if (!f.isFile())
						logger.warn(METHOD, LogGroup.ERROR, new SimpleMessage("Attaching {0} failed"), f.getAbsolutePath());
					else {

						logger.debug(METHOD, new SimpleMessage("Attaching file"), f);
						FileItem fi = dfi.createItem("file", URLConnection.guessContentTypeFromName(f.getName()), false, f.getName());
						FileInputStream fin = null;
						OutputStream fout = null;
						try {
							fin = new FileInputStream(f);
							fout = fi.getOutputStream();
							// The item is added only after the whole copy succeeds, so a file that
							// fails midway is left out rather than sent partly.
							IOUtils.copyLarge(fin, fout);
							fout.flush();
							fiAttachments.add(fi);

						} catch (IOException e) {
							logger.warn(METHOD, LogGroup.ERROR, new SimpleMessage("Attaching {0} failes"), e, f.getAbsolutePath());
						} finally {
							// The two streams are closed in separate try blocks so a failure
							// closing one still closes the other.
							try {
								if (fin != null)
									fin.close();
							} catch (IOException e) {
								// ignore
							}
							try {
								if (fout != null)
									fout.close();
							} catch (IOException e) {
								// ignore
							}
						}
					}
			}
		}
		// The array holds only the files that were copied without error.
		send(account, debug, subject, body, html, fiAttachments.toArray(new FileItem[fiAttachments.size()]));
	}

	/**
	 * The mail is sent once, on a worker thread. An error from the SMTP send is rethrown at once.
	 * A timeout leads to another, longer wait for the same send. If every wait times out, the
	 * method returns normally and the send goes on in the background.
	 */
	public static void send(final Accounts account, final boolean debug, final String subject, final String body, final String html, final FileItem... attachments) throws EmailException {
		ContextLogger logger = new ContextLogger(MailSender.class, SesamComponent.NOTIFICATION);
		String METHOD = "send";
		// Start time for the elapsed seconds shown in the timeout log lines.
		long start = System.currentTimeMillis();

		// Local copy so later passes can switch debugging on without changing the static flag.
		boolean isForceDebug = forceDebug;

		// Counts timed-out waits; the loop runs at most RETRY_SENDMAIL passes, two by default.
		int sendRetry = 0;
		MailSenderThread sendt = null;

		// Each pass rebuilds the email and its session, but only the first pass's email reaches
		// the worker, since sendt is created once.
		while (sendRetry < RETRY_SENDMAIL) {
			Email email = null;
			long timeoutExtension = 0;

			// The checks read parameters that do not change between passes, so only the first pass
			// can throw here.
			if (account == null) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "account");
				throw new EmailException("Missing account");
			}

			if (StringUtils.isBlank(body) && StringUtils.isBlank(html)) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "body");
				throw new EmailException("Missing Content");
			}

			// Throws when the account's SMTP address is blank, since it is used as the sender.
			if (StringUtils.isBlank(account.getSmtpEmailAddress()) && StringUtils.isBlank(account.getSmtpEmailAddress())) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "account.smtpEmailAddress");
				throw new EmailException("Missing SMTP Email Address");
			}

			logger.start(METHOD, account.getSmtpEmailAddress());

			// Multipart is chosen only when the first element is non-null; if the first is null, a
			// simple or HTML mail without attachments is sent even when later elements exist.
			if (!ArrayUtils.isEmpty(attachments) && attachments[0] != null) {
				MultiPartEmail mpe;
				email = mpe = new MultiPartEmail();

				// In the multipart case the HTML is added as its own part, and the plain body is
				// set later through setMsg.
				if (html != null) {
					mpe.addPart(html, "text/html");
				}

				for (FileItem f : attachments) {
					if (f != null) {
						String mimeType = URLConnection.guessContentTypeFromName(f.getName());
						if (mimeType == null)
							mimeType = "application/octet-stream";
						// Each pass of this loop assigns, so only the last non-null attachment
						// sets the extension; for a 100 MiB file: 104857600 * 2 / 10 / 1024 =
						// 20480 ms, / 200 = 102 extra polls, about 20 s. Integer division gives 0
						// for files under about 100 KB.
						timeoutExtension = (f.getSize() * TIME_PER_10KB / 10 / 1024) / (SLEEP_TIME);
						// get() returns the whole item content, so each attachment is held in
						// memory as a byte array.
						ByteArrayDataSource bads = new ByteArrayDataSource(f.get(), mimeType);
						mpe.attach(bads, f.getName(), f.getName());
					}
				}
			}
			else if (html == null) {
				// Reached with no attachments and no HTML; the earlier check then guarantees a
				// non-blank plain body.
				email = new SimpleEmail();
			}
			else {
				// HTML without attachments; a plain body, if given, is added next through setMsg.
				email = new HtmlEmail();
				((HtmlEmail) email).setHtmlMsg(html);
			}
			if (body != null)
				email.setMsg(body);
			email.addHeader("X-Mailer", "sepsesam");
			// A bare name gets the host domain, e.g. "backup" becomes "backup@" plus
			// defaultDomain.
			email.setFrom(checkAddress(account.getSmtpEmailAddress()));

			email.setSubject(subject);
			// Recipients are comma separated; blank entries are skipped and each address is
			// trimmed, the same way for Cc and Bcc below.
			String[] address = account.getMailTo().split(",");
			for (String s : address) {
				if (StringUtils.isNotBlank(s))
					email.addTo(s.trim());
			}
			if (account.getMailCc() != null) {
				address = account.getMailCc().split(",");
				for (String s : address) {
					if (StringUtils.isNotBlank(s))
						email.addCc(s.trim());
				}
			}
			if (account.getMailBcc() != null) {
				address = account.getMailBcc().split(",");
				for (String s : address) {
					if (StringUtils.isNotBlank(s))
						email.addBcc(s.trim());
				}
			}
			// The caller's debug flag is combined with the forced flag.
			email.setMailSession(createMailSession(account, debug || isForceDebug));

			// The worker interrupts this thread when it ends, which cuts the current sleep short.
			// A send still running after a timeout cannot be stopped, so a later attempt waits for
			// it again instead of starting a second send of the same mail.
			if (sendt == null) {
				// The worker gets this thread so it can interrupt the current sleep when the send
				// ends.
				sendt = new MailSenderThread(email, Thread.currentThread());
				final Thread t = new Thread(sendt);
				t.start();
			}
			// With defaults and no attachment extension the first pass polls 1000 times (200 s)
			// and the second 1000 + 500 = 1500 times (300 s).
			for (int i = 0; i < WAIT_COUNT + timeoutExtension + (WAIT_COUNT * sendRetry) / 2; i++) {
				// The worker interrupts just before setting done, so this check can still see
				// false once and sleep one more step.
				if (sendt.isDone())
					break;
				try {
					synchronized (lockObj) {
						Thread.sleep(SLEEP_TIME);
					}
				} catch (final InterruptedException e) {
					// ignore
				}
			}
			// A send error ends the method at once. Only a timeout leads to another wait.
			if (sendt.isDone()) {
				if (sendt.getE() != null)
					throw sendt.getE();
				else {
					logger.success(METHOD, account.getMailTo());
					return;
				}
			}
			else {
				// Logged as an error, though the send may still complete in the background.
				logger.error(METHOD, LogGroup.PERFORMANCE,
						new SimpleMessage("Mail sending still in progress. Retry " + sendRetry + ". (" + Math.round((System.currentTimeMillis() - start) / 1000) + "s)"));
				// Later passes build their unused session with the SMTP dialogue logged, whatever debug
				// flag the caller passed.
				isForceDebug = true;
				// Failures while closing are printed and do not stop the next wait.
				try {
					logger.info(METHOD, LogGroup.MONITORING, new SimpleMessage("Closing transport with state: " + email.getMailSession().getTransport().isConnected()));
					email.getMailSession().getTransport().close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
				sendRetry++;
			}
		}
		// Reached only when every wait timed out; the method returns normally and the worker
		// thread keeps running.
		logger.error(METHOD, LogGroup.PERFORMANCE,
				new SimpleMessage("Mail sending still in progress. Sending in background. (" + Math.round((System.currentTimeMillis() - start) / 1000) + "s)"));
	}

	/**
	 * Runs a single send on its own thread and reports back through two volatile fields read by
	 * the polling caller.
	 */
	private static class MailSenderThread implements Runnable {
		private Email email;
		private volatile EmailException e;
		private volatile boolean done;
		/**
		 * The thread that started the send and polls for it.
		 */
		private Thread parentThread;

		private MailSenderThread(Email email, Thread thread) {
			this.email = email;
			this.parentThread = thread;
		}

		@Override
		public void run() {
			try {
				// An unchecked exception from send ends run before the interrupt and done flag, so
				// the caller then waits out every timeout.
				email.send();
				System.out.println("done sending");
			} catch (EmailException e) {
				this.e = e;
			}
			// Interrupting cuts the caller's current sleep short so the result is noticed without
			// waiting a full step.
			parentThread.interrupt();
			done = true;
		}

		public EmailException getE() {
			return e;
		}

		public boolean isDone() {
			return done;
		}
	}

	/**
	 * Returns null for blank input, otherwise the trimmed address, with "@" and defaultDomain
	 * added when it has no '@'.
	 */
	private static String checkAddress(String s) {
		if (StringUtils.isBlank(s))
			return null;
		s = s.trim();
		if (!s.contains("@"))
			return s + "@" + defaultDomain;
		else
			return s;
	}

	/**
	 * Builds a fresh Session for one send from the account's server, port, credentials and SSL
	 * option; throws when no server is set.
	 */
	private static Session createMailSession(Accounts account, boolean debug) throws EmailException {

		if (StringUtils.isBlank(account.getSmtpServer()))
			throw new EmailException("no server specified");

		// System properties serve as defaults, so values not set here can still come from the JVM
		// settings.
		Properties properties = new Properties(System.getProperties());

		properties.setProperty("mail.transport.protocol", "smtp");

		// Port 25 is used when the account has none.
		if (account.getSmtpPort() != null)
			properties.setProperty("mail.smtp.port", String.valueOf(account.getSmtpPort()));
		else
			properties.setProperty("mail.smtp.port", "25");

		properties.setProperty("mail.smtp.host", account.getSmtpServer());

		properties.setProperty("mail.debug", String.valueOf(debug));

		// Connecting to the server gives up after 5000 ms.
		properties.setProperty("mail.smtp.connectiontimeout", "5000");

		DefaultAuthenticator auth = null;

		// Authentication is switched on only when a non-blank user name is set.
		if (StringUtils.isNotBlank(account.getMailUsername())) {
			auth = new DefaultAuthenticator(account.getMailUsername(), account.getMailPassword());
			properties.setProperty("mail.smtp.auth", "true");
			properties.getProperty("mail.smtp.user", account.getMailUsername());
			properties.getProperty("mail.smtp.password", account.getMailPassword());
		}
		properties.setProperty("mail.smtp.ssl.checkserveridentity", "true");

		boolean secure = false;
		// SSL connects with TLS from the start; TLS upgrades a plain connection with STARTTLS; any
		// other value leaves the connection unencrypted.
		if (account.getSslOptions() != null)
			switch (account.getSslOptions()) {
			case SSL:
				properties.setProperty("mail.smtp.socketFactory.port", String.valueOf(account.getSmtpPort()));
				properties.setProperty("mail.smtp.socketFactory.fallback", "true");
				properties.setProperty("mail.smtp.ssl.enable", "true");
				secure = true;
				break;
			case TLS:
				properties.setProperty("mail.smtp.starttls.enable", "true");
				secure = true;
				break;
			default:
				break;

			}

		// For either secure mode a MailSSLSocketFactory is added; if creating it fails, the error
		// is printed and the session is built without it.
		if (secure) {
			try {
				MailSSLSocketFactory sf = new MailSSLSocketFactory();
				properties.put("mail.smtp.ssl.socketFactory", sf);

			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
		}
		return Session.getInstance(properties, auth);
	}

	/**
	 * Length of the first wait in milliseconds, without the attachment extension.
	 */
	public static long getTimeOut() {
		return WAIT_COUNT * SLEEP_TIME;
	}

	/**
	 * Values under 200 ms become 200 ms, then are divided into polls: 30000 ms gives 150 polls,
	 * 100 ms gives 1 poll. Remainders are dropped.
	 */
	public static void setTimeOut(long time) {
		if (time < 200)
			time = 200;
		WAIT_COUNT = (int) (time / SLEEP_TIME);
	}

	public static void setForceDebug(boolean b) {
		forceDebug = b;
	}
}
