/*
 * Sends SMTP mail for an account, with optional HTML and attachments. The File and upload
 * overloads copy each attachment into a DiskFileItem and hand it on. The FileItem overload checks
 * the input, builds the Email and a mail Session, then runs the send on a separate thread while
 * the caller polls it with a bounded wait. If that wait runs out, it retries by waiting longer on
 * the same thread, with debug forced on. The static timeout and forceDebug settings are shared by
 * every send.
 */
package de.dorrora.sesam.io;

import com.sun.mail.util.MailSSLSocketFactory;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.model.dto.UploadedFileItem;

import jakarta.mail.Session;
import jakarta.mail.util.ByteArrayDataSource;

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

import org.apache.commons.fileupload2.core.DiskFileItem;
import org.apache.commons.fileupload2.core.FileItem;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.mail2.jakarta.DefaultAuthenticator;
import org.apache.commons.mail2.jakarta.Email;
import org.apache.commons.mail2.core.EmailException;
import org.apache.commons.mail2.jakarta.HtmlEmail;
import org.apache.commons.mail2.jakarta.MultiPartEmail;
import org.apache.commons.mail2.jakarta.SimpleEmail;

public class MailSender {
	private static final int SLEEP_TIME = 500; // milliseconds
	/**
	 * Non-final because setTimeOut rewrites it; the value counts polling steps of SLEEP_TIME, not
	 * milliseconds.
	 */
	private static int WAIT_COUNT = 1000; // 1000 * 500ms = 500s max WAIT time
	private static final long TIME_PER_10KB = 2; // seconds per 10KByte upload to
													// this delay get extended
	private static final int RETRY_SENDMAIL = 2;
	private static String defaultDomain = null;
	private static boolean forceDebug = false;

	static {
		// Resolves the domain that checkAddress appends to bare sender names: first the host-name
		// environment variable for the platform, then the local host name, and finally
		// "localhost".
		if (HostUtils.isWindowsHost()) {
			defaultDomain = HostUtils.getenv("COMPUTERNAME");
		} else {
			defaultDomain = HostUtils.getenv("HOSTNAME");
		}
		if (StringUtils.isEmpty(defaultDomain)) {
			try {
				defaultDomain = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				/* falls back to localhost below */
			}
		}
		if (StringUtils.isEmpty(defaultDomain)) {
			defaultDomain = "localhost";
		}
	}

	/**
	 * Send a mail with the specified account
	 *
	 * @throws EmailException
	 */
	public static void send(Accounts account, String subject, String body, String html, File... attachments)
			throws EmailException {
		// Delegates with debug off. Debug can still be forced through setForceDebug or after a
		// timed-out try.
		send(account, false, subject, body, html, attachments);
	}

	public static void send(Accounts account, boolean debug, String subject, String body, String html,
			File... attachments) throws EmailException {
		final ContextLogger logger = new ContextLogger(MailSender.class);
		final String METHOD = "send";

		ArrayList<DiskFileItem> fiAttachments = null;
		if (attachments != null) {
			fiAttachments = new ArrayList<DiskFileItem>();
			for (File f : attachments) {
				if (f != null) {
					if (f.isFile()) {
						logger.debug(METHOD, new SimpleMessage("Attaching file {0}"), f.getName());
						// Each regular file is copied in full into a DiskFileItem. Files that are
						// not regular, or that fail to copy, are only logged and left out, so the
						// mail still goes with the rest.
						DiskFileItem dfi = DiskFileItem.builder().setFieldName("file").setFileName(f.getName())
								.setContentType(URLConnection.guessContentTypeFromName(f.getName())).setFormField(false)
								.get();
						try (FileInputStream fin = new FileInputStream(f)) {
							try (OutputStream fout = dfi.getOutputStream()) {
								IOUtils.copyLarge(fin, fout);
								fout.flush();
								fiAttachments.add(dfi);
							}
						} catch (IOException e) {
							logger.warn(METHOD, LogGroup.ERROR, new SimpleMessage("Attaching {0} failed. Cause: {1}"),
									null, f.getAbsolutePath(), e.getMessage());
						}
					} else {
						logger.warn(METHOD, LogGroup.ERROR, new SimpleMessage("Attaching {0} failed."),
								f.getAbsolutePath());
					}
				}
			}
		}
		// A null attachments array stays null here, so the FileItem overload sends plain or HTML
		// mail.
		send(account, debug, subject, body, html,
				fiAttachments != null ? fiAttachments.toArray(new FileItem[0]) : null);
	}

	public static void send(Accounts account, boolean debug, String subject, String body, String html,
			UploadedFileItem... attachments) throws EmailException {
		final ContextLogger logger = new ContextLogger(MailSender.class);
		final String METHOD = "send";
		ArrayList<DiskFileItem> fiAttachments = null;
		if (attachments != null) {
			fiAttachments = new ArrayList<DiskFileItem>();
			for (UploadedFileItem f : attachments) {
				if (f != null) {
					logger.debug(METHOD, new SimpleMessage("Attaching file {0}"), f.getName());
					DiskFileItem dfi = DiskFileItem.builder().setFieldName("file").setFileName(f.getName())
							.setContentType(URLConnection.guessContentTypeFromName(f.getName())).setFormField(false)
							.get();
					try (OutputStream fout = dfi.getOutputStream()) {
						// The upload writes its own bytes into the item. On an IOException that
						// item is logged and dropped, and the others still go.
						f.writeData(fout);
						fout.flush();
						fiAttachments.add(dfi);
					} catch (IOException e) {
						logger.warn(METHOD, LogGroup.ERROR, new SimpleMessage("Attaching failed"), e);
					}
				}
			}
		}
		send(account, debug, subject, body, html,
				fiAttachments == null ? null : fiAttachments.toArray(new FileItem[0]));
	}

	public static void send(Accounts account, boolean debug, String subject, String body, String html,
			FileItem... attachments) throws EmailException {
		final ContextLogger logger = new ContextLogger(MailSender.class);
		final String METHOD = "send";
		long startTime = System.currentTimeMillis();
		boolean isForceDebug = forceDebug;
		MailSenderThread sendt = null;
		// Each try rebuilds the Email and Session from the arguments. The checks inside the loop
		// throw on the first try, before any thread starts.
		for (int sendRetry = 0; sendRetry < RETRY_SENDMAIL; sendRetry++) {
			Email email = null;
			long timeoutExtension = 0;
			if (account == null) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "account");
				throw new EmailException("Missing account");
			}
			if (StringUtils.isBlank(body) && StringUtils.isBlank(html)) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "body");
				throw new EmailException("Missing Content");
			}
			if (StringUtils.isBlank(account.getSmtpEmailAddress())) {
				logger.error(METHOD, LogGroup.ABORT, ErrorMessages.MISSING_FIELD, "account.smtpEmailAddress");
				throw new EmailException("Missing SMTP Email Address");
			}
			logger.start(METHOD, account.getSmtpEmailAddress());

			// The multipart form is chosen only when the first element is non-null. An array such
			// as {null, item} is therefore sent without attachments.
			if (!ArrayUtils.isEmpty(attachments) && attachments[0] != null) {
				MultiPartEmail mpe;
				email = mpe = new MultiPartEmail();
				email.setCharset("UTF-8");
				if (html != null) {
					mpe.addPart(html, "text/html");
				}
				for (FileItem f : attachments) {
					if (f != null) {
						String mimeType = URLConnection.guessContentTypeFromName(f.getName());
						if (mimeType == null) {
							mimeType = "application/octet-stream";
						}
						// Example with the default settings: a 2,560,000-byte file gives
						// 2,560,000*2/10240 = 500, then 500/500 = 1 extra polling step. The value
						// is reassigned for each attachment rather than added up.
						timeoutExtension = (f.getSize() * TIME_PER_10KB / 10240) / SLEEP_TIME;
						ByteArrayDataSource bads = null;
						try {
							bads = new ByteArrayDataSource(f.get(), mimeType);
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
						mpe.attach(bads, f.getName(), f.getName());
					}
				}
			} else {
				if (html == null) {
					email = new SimpleEmail();
				} else {
					email = new HtmlEmail();
					((HtmlEmail) email).setHtmlMsg(html);
				}
				email.setCharset("UTF-8");
			}
			if (body != null) {
				email.setMsg(body);
			}
			email.addHeader("X-Mailer", "sepsesam");
			email.setFrom(checkAddress(account.getSmtpEmailAddress()));
			email.setSubject(subject);
			// Recipient fields are comma lists. Blank entries are skipped and the others trimmed.
			// Cc and Bcc are optional, but To is split without a null check.
			String[] address = account.getMailTo().split(",");
			for (String s : address) {
				if (StringUtils.isNotBlank(s)) {
					email.addTo(s.trim());
				}
			}
			if (account.getMailCc() != null) {
				address = account.getMailCc().split(",");
				for (String s : address) {
					if (StringUtils.isNotBlank(s)) {
						email.addCc(s.trim());
					}
				}
			}
			if (account.getMailBcc() != null) {
				address = account.getMailBcc().split(",");
				for (String s : address) {
					if (StringUtils.isNotBlank(s)) {
						email.addBcc(s.trim());
					}
				}
			}

			// Once a try has timed out, isForceDebug is true, so every later session logs the SMTP
			// exchange.
			email.setMailSession(createMailSession(account, debug || isForceDebug));
			// A send still running after a timeout cannot be stopped, so a later try waits for it
			// again instead of starting a second send of the same mail.
			if (sendt == null) {
				sendt = new MailSenderThread(email, Thread.currentThread());
				Thread t = new Thread(sendt);
				t.start();
			}

			// With WAIT_COUNT 1000 and no extension, try 0 polls 1000 times (about 500s) and try 1
			// polls 1000 + 500 = 1500 times (about 750s).
			for (int i = 0; i < (WAIT_COUNT + timeoutExtension + sendRetry * WAIT_COUNT / 2); i++) {
				if (sendt.isDone()) {
					break;
				}
				try {
					// The send thread interrupts this thread when it finishes, which cuts the
					// current sleep short. The caught interrupt just lets the loop check isDone
					// again.
					Thread.sleep(SLEEP_TIME);
				} catch (InterruptedException e1) {
				}
			}

			// Only a timeout leads to another, longer wait for the same running send, which is not
			// stopped and can still deliver the mail.
			if (!sendt.isDone()) {
				logger.error(METHOD, LogGroup.ERROR,
						new SimpleMessage("Mail sending still in progress. Retry " + sendRetry + ". ("
								+ ((System.currentTimeMillis()) - startTime) / 1000 + "s)"));
				isForceDebug = true;
				try {
					logger.info(METHOD, new SimpleMessage(
							"Closing transport with state: " + email.getMailSession().getTransport().isConnected()));
					email.getMailSession().getTransport().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			// A failed send is rethrown unchanged, and no retry follows, since retries exist only
			// for timeouts.
			if (sendt.getE() != null) {
				throw sendt.getE();
			}

			logger.success(METHOD, account.getMailTo());
			return;
		}
		// Reached only when every try timed out. The send thread keeps running.
		logger.error(METHOD, LogGroup.ERROR,
				new SimpleMessage("Mail sending still in progress. Sending in background. ("
						+ ((System.currentTimeMillis()) - startTime) / 1000 + "s)"));

	}

	/**
	 * Runs one Email.send() and publishes the outcome to the waiting caller. Both result fields
	 * are volatile so the caller's polling sees them without locking.
	 */
	private static class MailSenderThread implements Runnable {
		private final Email email;
		private volatile EmailException e;
		private volatile boolean done;
		private final Thread parentThread;

		private MailSenderThread(Email email, Thread thread) {
			this.email = email;
			this.parentThread = thread;
		}

		@Override
		public void run() {
			try {
				email.send();
			} catch (EmailException e) {
				this.e = e;
			}
			// The interrupt comes before done is set, so the caller may wake, see done still false
			// and sleep once more.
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
	 * A name with no "@", such as "backup", becomes "backup@" plus defaultDomain. Blank input
	 * gives null.
	 */
	private static String checkAddress(String s) {
		if (StringUtils.isBlank(s)) {
			return null;
		}
		s = s.trim();
		if (!s.contains("@")) {
			return s + "@" + defaultDomain;
		}
		return s;
	}

	private static Session createMailSession(Accounts account, boolean debug) throws EmailException {
		if (StringUtils.isBlank(account.getSmtpServer())) {
			throw new EmailException("no server specified");
		}
		// System properties act only as defaults here. Every setProperty below overrides them for
		// this session without changing the JVM-wide values.
		Properties properties = new Properties(System.getProperties());
		properties.setProperty("mail.transport.protocol", "smtp");
		if (account.getSmtpPort() != null) {
			properties.setProperty("mail.smtp.port", String.valueOf(account.getSmtpPort()));
		} else {
			properties.setProperty("mail.smtp.port", "25");
		}
		properties.setProperty("mail.smtp.host", account.getSmtpServer());
		properties.setProperty("mail.debug", String.valueOf(debug));
		// The connection timeout is 5000 ms and is separate from the polling timeout in send,
		// which covers the whole delivery.
		properties.setProperty("mail.smtp.connectiontimeout", "5000");

		DefaultAuthenticator auth = null;
		if (StringUtils.isNotBlank(account.getMailUsername())) {
			String pass = account.getMailPassword();
			if (!StringUtils.isBlank(pass)) {
				// The stored password is decrypted only when non-blank, so an empty password
				// reaches the authenticator as it is.
				pass = EncryptUtils.getInstance().decrypt(pass);
			}
			auth = new DefaultAuthenticator(account.getMailUsername(), pass);
			properties.setProperty("mail.smtp.auth", "true");
			properties.getProperty("mail.smtp.user", account.getMailUsername());
			properties.getProperty("mail.smtp.password", pass);
		}

		properties.setProperty("mail.smtp.ssl.checkserveridentity", "true");
		boolean secure = false;
		// SSL opens an encrypted socket straight to the port, while TLS upgrades a plain
		// connection with STARTTLS. Any other option leaves the connection unencrypted.
		if (account.getSslOptions() != null) {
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
		}

		if (secure) {
			try {
				// If the factory cannot be created, the stack trace is printed and the session is
				// built without the custom factory.
				MailSSLSocketFactory sf = new MailSSLSocketFactory();
				properties.put("mail.smtp.ssl.socketFactory", sf);
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
		}
		// With no username, auth stays null and the session connects without authentication.
		return Session.getInstance(properties, auth);
	}

	public static long getTimeOut() {
		return (WAIT_COUNT * SLEEP_TIME);
	}

	public static void setTimeOut(long time) {
		if (time < 200)
			time = 200;
		// Time is in milliseconds and is stored as a count of 500 ms steps, with integer division.
		// Example: setTimeOut(2000) sets WAIT_COUNT to 4, and getTimeOut then returns 2000. The
		// change applies to every later send.
		WAIT_COUNT = (int) (time / SLEEP_TIME);
	}

	/**
	 * Forces SMTP debug output on all later sessions, whatever debug flag callers pass.
	 */
	public static void setForceDebug(boolean b) {
		forceDebug = b;
	}

}
