/*
 * Command-line tool that sends one e-mail, with options parsed by JCommander into RemoteMailParam.
 * doMain prints a header and optionally replaces the message with a file's content. It refuses to
 * send unless recipient, sender, SMTP host, subject and message are all present. It then builds an
 * Accounts object from the options and hands it to MailSender. File names starting with gv_ are
 * resolved through sm_glbv, run via RemoteAccessNew.
 */
package de.dorrora.sesam.gui.server;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.impl.RemoteAccessNew;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Accounts;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.mail2.core.EmailException;

public class RemoteEMail {

    /**
     * A body starting with this exact, case-sensitive text is sent as HTML; any other body is sent
     * as plain text.
     */
    private static final String HTML_MESSAGE_START = "<html>";

    private static ContextLogger sesamLogger = new ContextLogger(
            RemoteEMail.class, SesamComponent.SWINGUI);

    private ContextLogger log = new ContextLogger(getClass(),
            SesamComponent.SWINGUI);

    private static void printHeader() {
        System.out.println("SEP sesam RemoteMail Utility");
        System.out.println(SepVersion.getString() + "   gitId: " + SepVersion.getGitId());
        System.out.println();
    }

    /**
     * Resolves names beginning with gv_ into a path. Example: "gv_rw_prot:today.txt" becomes the
     * gv_rw_prot value, the file separator and "today.txt"; "gv_rw_prot:" or "gv_rw_prot" becomes
     * just the value. Any other name is returned trimmed and otherwise unchanged.
     */
    private static String getFullQualifiedFilename(String filename)
            throws ServiceException {
        final String method = "getFullQualifiedFilename";

        filename = filename.trim();

        sesamLogger.info(method, "RemoteMail.getFullQualifiedFilenames for file '"
                + filename + "'");

        StringBuffer sb = new StringBuffer();

        if (filename.startsWith("gv_")) {
            String prefix = null;
            String result = null;

            int endIndex = filename.indexOf(":");
            boolean endsWithColon = filename.endsWith(":");

            // Because the name starts with gv_, a colon can only sit at index 3 or later, so this
            // test amounts to "a colon is present".
            if (endIndex > 0) {
                prefix = filename.substring(0, endIndex);
                result = getGlbv(prefix);
                if (result.length() > 0) {
                    sb.append(result);
                }
                if (!endsWithColon) {
                    sb.append(System.getProperty("file.separator"));
                    sb.append(filename.substring(endIndex + 1));
                }
            } else {
                result = getGlbv(filename);
                sb.append(result);
            }
            sesamLogger.info(method, "   prefix = '" + prefix + "'");
            sesamLogger.info(method, "   result = '" + sb.toString() + "'");

            return sb.toString();
        }

        return filename;
    }

    /**
     * Returns the retVal from sm_glbv for the given variable.
     */
    private static String getGlbv(String param) throws ServiceException {
        final String method = "getGlbv";
        // Runs sm_glbv in read mode ("r") for the variable. A ServiceException from it propagates
        // through getFileContent and doMain to main, which prints it.
        RemoteAccessNew remoteAccessNew = new RemoteAccessNew(true);
        ExeInfo info;
        info = remoteAccessNew.executeSMGlbv(true, "r", param, null);
        return info.getRetVal();
    }

    /**
     * Prints one line for each required option that is still null, after the usage text, so the
     * user sees exactly which are missing.
     */
    private static void printInsufficientOptions(RemoteMailParam elem) {
	System.out.println("ERROR: the given options are insufficient.");

	if (elem.to == null)
	    System.out.println("           missing argument -t <to>");
	if (elem.from == null)
	    System.out.println("           missing argument -f <from>");
	if (elem.smtpServer == null)
	    System.out.println("           missing argument -h <host>");
	if (elem.subject == null)
	    System.out.println("           missing argument -s <subject>");
	if (elem.message == null)
	    System.out.println("           missing argument -m <message>");
	System.out.println();
    }

    /**
     * Only a ServiceException reaches here, from resolving the message file name; mail errors are
     * handled inside doMain.
     */
    public static void main(final String[] args) {
        try {
            doMain(args);
        } catch (ServiceException e) {
            e.printStackTrace();
        }

    }

    static void doMain(final String[] args) throws ServiceException {
        final String method = "doMain";

        printHeader();

        RemoteMailParam param = new RemoteMailParam();
        JCommander jc = new JCommander(param, ParameterPreprocessor.preprocessParameter(args));
        
	// A message file replaces any -m text. File reading yields an empty string rather than null on
	// error, so the required-options check then passes with an empty body.
	if (param.filename != null) {
	    String fileContent = getFileContent(param.filename);
	    param.message = fileContent;
	}

	if (param.to == null || param.from == null || param.smtpServer == null || param.subject == null || param.message == null) {
	    jc.usage();
	    printInsufficientOptions(param);
	    return;
	}

        // Any verbose level above zero is passed to MailSender as its debug flag.
        boolean debug = (param.verbose > 0);

        try {
            sesamLogger.info(method, "RemoteEMail.main trying sendEMail...");

            Accounts account = new Accounts();
            account.setMailTo(param.to);
            account.setMailCc(param.cc);
            account.setMailBcc(param.bcc);
            account.setSmtpEmailAddress(param.from);
            account.setSmtpServer(param.smtpServer);
            account.setSmtpPort(param.smtpPort);
            account.setMailUsername(param.username);
            account.setMailPassword(param.password);
            account.setSslOptions(param.sslOptions);

            String subject = param.subject;
            String body = param.message;
            File attachment = null;
            // A blank or missing attachment option leaves attachment null.
            if (StringUtils.isNotBlank(param.attachfile)) {
                attachment = new File(param.attachfile);
            }

            // The body goes into either the HTML argument or the plain-text argument of
            // MailSender.send, depending on how it starts; the other argument is null.
            if (body.startsWith(HTML_MESSAGE_START)) {
                MailSender.send(account, debug, subject, null, body, attachment);
            } else {
                MailSender.send(account, debug, subject, body, null, new File[]{attachment});
            }
        } catch (EmailException ee) {
            sesamLogger.error(method, ee);
            ee.printStackTrace();
        } catch (Exception e) {
            sesamLogger.error(method, e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the file line by line and appends the platform line separator after every line,
     * including the last. On access or read errors it prints the trace and returns what was read
     * so far.
     */
    private static String getFileContent(String filename)
            throws ServiceException {
        final String method = "getFileContent";
        sesamLogger.info(method, "RemoteMail.getFileContent for file " + filename);

        filename = getFullQualifiedFilename(filename);

	StringBuffer sb = new StringBuffer();
	String line;
	String newline = System.getProperty("line.separator");

        try {
	    InputFile f = new InputFile(filename);
            while ((line = f.readLine()) != null) {
                sb.append(line);
                sb.append(newline);
            }
            f.close();
        } catch (AccessControlException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
