/*
 * Command-line handler for mail accounts and one-off mail sending, driven by an action code chosen
 * by the caller. Actions 0 and 1 read account options into an Account (the password is encrypted
 * first) and insert or update it through cliDataAccess. Actions 2, 3 and 4 delete, list or print
 * help. Action 14 reads send options, sets up Globals and the remote services, optionally fills
 * sender and recipients from a stored account, decrypts the password, may load the message body
 * from a file, and hands everything to a MailService. Helpers share the per-invocation state held
 * in the fields and branch on the action value stored first.
 */
package de.dorrora.sesam.cli;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.Blow;
import de.dorrora.sesam.gui.client.ExeService;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MailService;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.AccountNotFoundException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.CliException;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.server.GlbvReader;

import gnu.getopt.Getopt;

import java.io.IOException;
import java.sql.SQLException;


/**
 * Each instance keeps both the send settings (m-prefixed fields) and the account settings
 * (a-prefixed fields plus the account object), so one instance serves a single handleMailer call.
 */
public class CliMailer extends
CliData {
    /**
     * Logger taken from CliMain when the object is built, so CliMain must have its logger ready
     * before construction.
     */
    private SesamLogger sesamLogger = CliMain.getSesamLogger();

    /**
     * Starts empty and is filled by the parse options for actions 0 and 1. For action 14 with a
     * named account, decodeAccount replaces it with the stored record.
     */
    private Account account = new Account();

    private String name;

    /**
     * Collects every send option as it is parsed, e.g. "-t a@x -s Hi"; the -p value is recorded in
     * its braced form.
     */
    private StringBuffer commandString = new StringBuffer();

    private String currentString = null;

    /**
     * Values for action 14, set from command options and, when an account is used, overwritten by
     * decodeAccount.
     */
    private String mAccount, mRecipient, mCopyRecipient,
    mBlindCopyRecipient, mFrom, mHost, mSubject, mMessage,
    mFileName, mAttachment, mUserName, mPassword;

    /**
     * Values for actions 0 and 1, each mirrored into account as it is parsed; aSmtpPort is also
     * used as the send port.
     */
    private String aMailTo, aMailCC, aMailBCC, aMailUsername,
    aSmptServer, aMailPassword, aCustomer, aSmtpEmailAddress,
    aServiceLocation, aSmtpPort;

    /**
     * Defaults written into Globals under "user", "masterServer" and "dbAccess" before action 14
     * contacts the services.
     */
    static String guiUser = System.getProperty("user.name");

    static String argGUIServer = "localhost";

    static String argTrace = "2";

    static String argResources = null;

    static String argdbAccess = "RMI";

    public CliMailer(LocalDBConns localDBConns,
            CliFailure cliFailure) {
        super(localDBConns,
                cliFailure,
                "Account");
    }

    public CliMailer(LocalDBConns localDBConns) {
        super(localDBConns,
                "Account");
    }

    /**
     * The switch runs the helpers for the given action in a fixed order; codes other than 0–4 and
     * 14 do nothing.
     */
    protected void handleMailer(final int action,
            final Getopt argParser,
            final CliMain cliServer) throws Exception {
        // Both are stored before any helper runs, since setDefaults, parse, parseSend,
        // checkParameter and saveStore all branch on action.
        cliMain = cliServer;
        this.action = action;
        switch (action) {
        case 0:
            mAccount = argParser.getOptarg();
            setDefaults();
            parse(argParser);
            checkParameter();
            // Action 0 validates required fields before storing; action 1 below skips
            // checkParameter, so an update may leave out any option.
            checkDB();
            saveStore();
            break;
        case 1:
            mAccount = argParser.getOptarg();
            setDefaults();
            parse(argParser);
            checkDB();
            saveStore();
            break;
        case 2:
            mAccount = argParser.getOptarg();
            // A false result from the delete is reported as a non-existing account.
            if (!cliDataAccess.deleteAccount(mAccount)) cliFailure.notExists(mAccount);
            break;
        case 3:
            Account[] list = cliDataAccess.getAccounts();
            // A null or empty result only prints a message and no ListObject is built.
            if (list == null || list.length == 0) System.out.println("No accounts in DB");
            else {
                ListObject listObject = new ListObject(argParser,
                        "accounts",
                        cliDataAccess);
                listObject.printObjects();
            }
            break;
        case 4:
            if (helpfile) CliHelp.printHelp("account");
            else printUsage();
            break;
        case 14:
            boolean useAccount = true;
            mAccount = argParser.getOptarg();
            cliServer.setObjectName(mAccount);
            // Matched without regard to case, so "none" or "None" also sends without reading a
            // stored account.
            if (mAccount.toUpperCase().equals("NONE")) {
                useAccount = false;
                sesamLogger.info("use no dbaccount");
            }
            sesamLogger.info("SEP sesam Mailer " + Brand.getString());
            // Options are parsed before decodeAccount, so with an account the stored recipient,
            // cc, bcc, from, host, user, password and port overwrite the same options; subject,
            // message and attachment still come only from the options.
            parseSend(argParser);
            Globals.clip("user",
                    guiUser);
            Globals.clip("masterServer",
                    argGUIServer);
            Globals.clip("dbAccess",
                    argdbAccess);
            checkExeService();
            checkInfoService();
            IniService remoteIni = null;
            try {
                remoteIni = new CajoIniAccess(localDBConns);
            } catch (Exception e) {
                sesamLogger.fatal("Mailer -- Exception: " + e.getMessage());
                // Without ini access the process stops with exit code 1 instead of continuing with
                // a null IniService.
                System.exit(1);
            }
            Globals.init(remoteIni);
            // Registered under CliMain.getArgGUIServer(), not the argGUIServer field that was
            // clipped into Globals above.
            ServerConnectionManager.insertConnection(CliMain.getArgGUIServer(),
                    localDBConns);
            if (useAccount) decodeAccount();
            // Runs on whichever value ends up in mPassword: the braced -p text, the stored account
            // password, or null, which stays null.
            mPassword = decryptPassword(mPassword);
            // A message read from a -M file replaces any text given with -m.
            getExternalFileMessage();
            checkParameter();
            cliFailure.checkErrorStatus();
            sendMail();
            break;
        default:
            break;
        }
    }

    /**
     * Only logs; a failed init or a null from isAvailable never stops the send.
     */
    private void checkExeService() {
        String available = null;
        ExeService exe = new CajoExeAccess(localDBConns);
        if (!exe.isInitSucessful()) {
            sesamLogger.info("Mailer has no ExeService");
        }
        available = exe.isAvailable();
        if (available == null) sesamLogger.info("Mailer: ExeService not available");
        else sesamLogger.info("Mailer: ExeService is available");
    }

    /**
     * Availability is checked against Brand.getId(); a reply containing "differs" aborts with that
     * reply as the CliException message, while null is only logged.
     */
    private void checkInfoService() throws CliException {
        String available = null;
        CajoInfoAccess info = new CajoInfoAccess(localDBConns);
        available = info.isAvailable(Brand.getId());
        if (available != null && available.contains("differs")) throw new CliException(available);
        if (available == null) sesamLogger.info("Mailer: InfoService not available");
        else sesamLogger.info("Mailer: InfoService is available");
    }

    private void checkDB() throws SQLException {

    }

    /**
     * Every missing value is reported to cliFailure rather than stopping at the first; action 0
     * needs -s, -h and -t, action 14 needs recipient, from, host and subject. Other actions check
     * nothing.
     */
    private void checkParameter() {
        if (action == 0) {
            if (aSmtpEmailAddress == null) cliFailure.missingParameter(new CliParameter("s",
                    "smtpEMailAddress"));
            if (aSmptServer == null) cliFailure.missingParameter(new CliParameter("h",
                    "smtpServer"));
            if (aMailTo == null) cliFailure.missingParameter(new CliParameter("t",
                    "smtpServer"));
        }
        else if (action == 14) {
            if (mRecipient == null) cliFailure.missingParameter(new CliParameter("t",
                    "recipient"));
            if (mFrom == null) cliFailure.missingParameter(new CliParameter("f",
                    "from"));
            if (mHost == null) cliFailure.missingParameter(new CliParameter("h",
                    "host"));
            if (mSubject == null) cliFailure.missingParameter(new CliParameter("s",
                    "subject"));
            if (mSubject == null) cliFailure.missingParameter(new CliParameter("m",
                    "message"));
        }
    }

    /**
     * Any error already recorded by cliFailure is checked before the account is touched.
     */
    private void setDefaults() throws Exception {
        cliFailure.checkErrorStatus();
        account.setAccountName(mAccount);
        if (action == 0) {
            // New accounts start with these placeholders, which -t and -p in parse then replace
            // when given.
            account.setMailTo("X");
            account.setMailPassword("");
        }
        else if (action == 1) account.setOriginalAccountName(mAccount);
    }

    private void parseSend(final Getopt argParser) throws Exception {

        int c;
        String arg;

        // Option letters here reuse some of parse's letters with different meanings, e.g. -s is
        // the subject here but the sender address in parse.
        if (action == 14) argParser.setOptstring("t:c:b:f:h:s:m:M:a:u:p:P:");

        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {
            case 1:
                // non-option argument
                cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            // Getopt returns '?' for an unknown option or one missing its argument; getOptopt
            // gives the offending letter.
            case '?':
                cliFailure.invalidParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            case 't':
                arg = argParser.getOptarg();
                mRecipient = arg;
                commandString.append(" -t " + arg);
                break;

            case 'c':
                arg = argParser.getOptarg();
                mCopyRecipient = arg;
                commandString.append(" -c " + arg);
                break;

            case 'b':
                arg = argParser.getOptarg();
                mBlindCopyRecipient = arg;
                commandString.append(" -b " + arg);
                break;

            case 'f':
                arg = argParser.getOptarg();
                mFrom = arg;
                commandString.append(" -f " + arg);
                break;

            case 'h':
                arg = argParser.getOptarg();
                mHost = arg;
                commandString.append(" -h " + arg);
                break;

            case 's':
                arg = argParser.getOptarg();
                mSubject = arg;
                commandString.append(" -s " + arg);
                break;

            case 'm':
                arg = argParser.getOptarg();
                mMessage = arg;
                commandString.append(" -m " + arg);
                break;

            case 'M':
                arg = argParser.getOptarg();
                mFileName = arg;
                commandString.append(" -M " + arg);
                break;

            case 'a':
                arg = argParser.getOptarg();
                mAttachment = arg;
                commandString.append(" -a " + arg);
                break;

            case 'u':
                arg = argParser.getOptarg();
                mUserName = arg;
                commandString.append(" -u " + arg);
                break;

            case 'p':
                arg = argParser.getOptarg();
                mPassword = arg;
                // The braces are added only for action 14, the only action that calls parseSend,
                // before the value is later passed to decryptPassword.
                if (action == 14) mPassword = "{" + mPassword + "}";
                commandString.append(" -p " + mPassword);
                break;

            case 'P':
                arg = argParser.getOptarg();
                aSmtpPort = arg;
                // The port goes both to aSmtpPort, which sendMail passes on, and to the account
                // object.
                account.setSmtpPort(arg);
                break;

            default:
                break;
            }
        }
    }

    /**
     * Only actions 0 and 1 set this option string; any other action parses with whatever string
     * the parser already has.
     */
    private void parse(final Getopt argParser) throws Exception {
        int c;
        String arg;

        if (action == 0 || action == 1) {
            argParser.setOptstring("C:s:h:u:p:t:c:b:S:P:");
        }

        while ((c = argParser.getopt()) != -1) {
            currentString = argParser.getOptarg();
            switch (c) {
            case 1:
                // non-option argument
                cliFailure.tooManyArgumentsForOneParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            case '?':
                cliFailure.invalidParameter((char) argParser.getOptopt());
                cliFailure.checkErrorStatus();
                break;

            case 'C':
                arg = argParser.getOptarg();
                aCustomer = arg;
                account.setCustomer(arg);
                break;

            case 's':
                arg = argParser.getOptarg();
                aSmtpEmailAddress = arg;
                account.setSmtpEmailAddress(arg);
                break;

            case 'h':
                arg = argParser.getOptarg();
                aSmptServer = arg;
                account.setSmtpServer(arg);
                break;

            case 'u':
                arg = argParser.getOptarg();
                aMailUsername = arg;
                account.setMailUsername(arg);
                break;

            case 'p':
                arg = argParser.getOptarg();
                aMailPassword = arg;
                // The plain password is never kept: the field and the account both get the
                // encrypted text, so stored accounts hold only encrypted passwords.
                String cryptPassword = encryptPassword(aMailPassword);
                aMailPassword = cryptPassword;
                account.setMailPassword(aMailPassword);
                break;

            case 't':
                arg = argParser.getOptarg();
                aMailTo = arg;
                account.setMailTo(arg);
                break;

            case 'c':
                arg = argParser.getOptarg();
                aMailCC = arg;
                account.setMailCc(arg);
                break;

            case 'b':
                arg = argParser.getOptarg();
                aMailBCC = arg;
                account.setMailBcc(arg);
                break;

            case 'S':
                arg = argParser.getOptarg();
                aServiceLocation = arg;
                account.setServiceLocation(arg);
                break;

            case 'P':
                arg = argParser.getOptarg();
                aSmtpPort = arg;
                account.setSmtpPort(arg);
                break;

            default:
                break;
            }
        }
    }

    private void saveStore() throws SQLException, CliException {
        cliFailure.checkErrorStatus();
        if (action == 0) {
            // A false insert result is reported as an account that already exists, and a false
            // update as one that does not.
            if (!cliDataAccess.insertAccount(account)) cliFailure.alreadyExists(mAccount);
        }
        else if (action == 1) {
            if (!cliDataAccess.updateAccount(account)) cliFailure.notExists(mAccount);
        }
    }

    private void printUsage() {
        System.out.println("\n*** TaskGroup Parameter ***\n");
        System.out.println("-i   text");
        System.out.println("-P   prepost");
    }

    /**
     * Null in gives null out, and an empty string returns "" without decrypting; otherwise the
     * text is decrypted with the key from Blow.getKy(). The cipher object is destroyed before
     * returning in both non-null cases.
     */
    private String decryptPassword(String passwort) {
        String retValue = "";
        if (passwort == null) return null;
        String ky = Blow.getKy();
        BlowfishEasy bfe = new BlowfishEasy(ky);
        if (passwort != null && passwort.length() > 0) {
            String source = bfe.decryptString(passwort);
            retValue = source;
        }

        bfe.destroy();
        bfe = null;
        return retValue;
    }

    /**
     * Null in gives null out. Otherwise the four fixed pieces are joined and decrypted to get the
     * key, and a second cipher built with that key encrypts the password; both cipher objects are
     * destroyed after use.
     */
    private String encryptPassword(String passwort) {
        if (passwort != null) {
            // the mail key is kept encrypted with an empty key
            String s1 = "4b7357577dcfe036";
            String s2 = "d2feb5c59a48a3e5";
            String s3 = "a415245341e448cd";
            String s4 = "e72ef3246ee91eed";
            BlowfishEasy blow3 = new BlowfishEasy("");
            StringBuffer sb = new StringBuffer();
            sb.append(s1);
            sb.append(s2);
            sb.append(s3);
            sb.append(s4);
            String ky = blow3.decryptString(sb.toString());
            blow3.destroy();
            blow3 = null;
            String sMailPassword = "";
            BlowfishEasy bfe = new BlowfishEasy(ky);
            sMailPassword = bfe.encryptString(passwort);
            bfe.destroy();
            bfe = null;
            return sMailPassword;
        }
        return null;
    }

    private void sendMail() throws Exception {
        // Nothing is sent, and nothing is logged, when the mail service did not initialise.
        MailService mailService = new CajoMailAccess(localDBConns);
        boolean debug = false;
        // Debug output is passed on only when the logger level is exactly DEBUG.
        if (sesamLogger.getLevel() == SepLogLevel.DEBUG)
            debug = true;
        if (mailService.isInitSucessful()) {
            // 1 = ssl, 2 = tls, 0 = none
            int sslMode = account.getSslOptions() != null && account.getSslOptions().equals("ssl") ? 1 : account.getSslOptions() != null && account.getSslOptions().equals("tls") ? 2 : 0;
            boolean useSSL = false;
            if (account != null) {
                useSSL = account.getSslOptions() != null && (account.getSslOptions().equals("1"));
            }
            // The port is aSmtpPort, from -P or from the stored account, and may be null when
            // neither supplied it.
            mailService.doSend(mRecipient,
                    mCopyRecipient,
                    mBlindCopyRecipient,
                    mFrom,
                    mHost,
                    mSubject,
                    mMessage,
                    mAttachment,
                    mUserName,
                    mPassword,
                    aSmtpPort,
                    sslMode,
                    debug);
        }
    }

    private void getExternalFileMessage() throws IOException {
        // A name that is blank after trimming leaves mMessage as it was.
        if (mFileName != null) {
            String extFilename = mFileName;
            if (extFilename == null) return;
            extFilename = extFilename.trim();
            if (extFilename.length() == 0) return;
            String currentString = getFileContent(extFilename);
            mMessage = currentString;
        }
    }

    /**
     * Each line is followed by the platform line separator, so lines "a" and "b" become "a\nb\n"
     * on Unix; an empty file yields "".
     */
    private static String getFileContent(String filename) throws IOException {
        filename = getFullQualifiedFilename(filename);
        StringBuffer sb = new StringBuffer();
        String newline = System.getProperty("line.separator");
        String line;
        InputFile f = new InputFile(filename);
        while ((line = f.readLine()) != null) {
            sb.append(line);
            sb.append(newline);
        }
        f.close();
        return sb.toString();
    }

    /**
     * A name starting with "gv_" is split at the first colon: "gv_dir:/mail.txt" becomes the value
     * of GlbvReader.getGlbv("gv_dir") followed by "/mail.txt". Such a name without a colon makes
     * indexOf return -1 and substring throws StringIndexOutOfBoundsException; other names are
     * returned unchanged.
     */
    private static String getFullQualifiedFilename(String filename) {
        StringBuffer sb = new StringBuffer();
        if (filename.startsWith("gv_")) {
            int endIndex = filename.indexOf(":");
            String prefix = filename.substring(0,
                    endIndex);
            String result = GlbvReader.getGlbv(prefix);
            sb.append(result);
            sb.append(filename.substring(endIndex + 1));
            return sb.toString();
        } else return filename;
    }

    /**
     * A missing account is reported to cliFailure, and its error status is checked before any
     * stored value is read.
     */
    private void decodeAccount() throws AccountNotFoundException, SQLException, CliException {
        account = cliDataAccess.getAccount(mAccount);
        if (account == null) cliFailure.notExists("account", mAccount);
        cliFailure.checkErrorStatus();
        mRecipient = account.getMailTo();
        mCopyRecipient = account.getMailCc();
        mBlindCopyRecipient = account.getMailBcc();
        mFrom = account.getSmtpEmailAddress();
        mHost = account.getSmtpServer();
        mUserName = account.getMailUsername();
        // This is the stored encrypted password, which handleMailer then decrypts before sending.
        mPassword = account.getMailPassword();
        aSmtpPort = account.getSmtpPort();

    }
}
