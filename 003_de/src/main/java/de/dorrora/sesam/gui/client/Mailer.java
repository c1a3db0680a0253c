/*
 * Sends one mail through a GUI server's remote mail service, driven by the command line. main
 * parses the general options and, after the word mail, the mail options into the shared mailArgs
 * table. It then opens the server's ini, info and exe services and a database connection. A named
 * account may override recipients, sender, host and credentials, a braced password is decrypted,
 * and a message file's text can replace the message. The collected fields go to
 * CajoMailAccess.doSend. All state is static, so main's steps must keep their order; for example,
 * decodeAccount must run before decryptPassword because the account password is stored wrapped in
 * braces.
 */
package de.dorrora.sesam.gui.client;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.client.access.MailDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoExeAccess;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.client.cajo.CajoIniAccess;
import de.dorrora.sesam.gui.client.cajo.CajoMailAccess;
import de.dorrora.sesam.gui.common.AccountNotFoundException;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Account;
import de.dorrora.sesam.gui.server.GlbvReader;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.mail.MessagingException;

public class Mailer {

    static String guiUser = System.getProperty("user.name");
    /**
     * Server name used both for every Cajo service connection and as the key under which main
     * registers the database connection in Globals; set by -s or -S before the mail word.
     */
    static String argGUIServer = "localhost";
    static String argTrace = "2";
    static String argResources = null;
    static String argdbAccess = "RMI";
    /**
     * Port for every Cajo service opened here (ini, info, exe, mail); -p or -P before the mail
     * word replaces the 11401 default.
     */
    static int argPort = 11401;
    /**
     * Keys written: to, cc, bcc, from, host, subject, message, filename, account, attachfile,
     * username, password, verbose; a repeated option overwrites the earlier value, and a key never
     * set reads back as null.
     */
    static Hashtable mailArgs = new Hashtable(); // recipient and other sever related mail properties
    /**
     * Created on the first getDataAccess call and reused afterwards.
     */
    private static MailDataAccess dataAccess = null;
    /**
     * Set only through setServerConnection; main stores the result of makeLocalDBConns here, which
     * is null when that constructor failed.
     */
    private static LocalDBConns dbConnection;
    private static SesamLogger sesamLogger = SesamLogger.getInstance();

    /**
     * Every call ends the process with status 1, so code placed after a printUsage call does not
     * run.
     */
    static void printUsage() {
        System.out.println("--- Client part of SEPsesam Mail Utility ---");
        System.out.println("");
        System.out.println("Usage: java [-native] -classpath <classpath> de.dorrora.sesam.gui.client.Mailer [options]  mail <args>");
        System.out.println("");
        printClasspath();
        printOptions();
        printMailArgs();
        printUsageSample();
        System.exit(1);
    }

    static void printClasspath() {
        System.out.println(" where <classpath> is");
        System.out.println("  <installation path name>/sm_rmigui.jar;");
        System.out.println("");
    }

    static void printOptions() {
        System.out.println(" where [options] include");
        System.out.println("   -s <gui servername>       set the GUI server to connect to");
        System.out.println("   -a [RMI|direct]           set the db access mode");
        System.out.println("   -p <number>               the rmi port to use (default is 11401)");
        System.out.println("   -? -help                  print this help message");
        System.out.println("");
    }

    /**
     * Also printed by checkGivenArgs, which, unlike printUsage, does not exit afterwards.
     */
    private static void printMailArgs() {
        System.out.println(" where <args> include:");
        System.out.println("   -t <recipient>            set the mail address of the To (primary) recipients");
        System.out.println("   -c <copy recipient>       set the (optional) mail address of the Cc (carbon copy) recipients");
        System.out.println("   -b <blind copy recipient> set the (optional) mail address of the Bcc (blind carbon copy) recipients");
        System.out.println("   -f <from>                 set the smtp email address of the sender");
        System.out.println("   -h <host>                 set the providers smtp server name to use");
        System.out.println("   -s <subject>              set the subject of the mail");
        System.out.println("   -m <\"message\">          set the message of the mail");
        System.out.println("   -M <\"filename\">         set the message text via external file content");
        System.out.println("   -A <\"account\">          set the mail account defined in sesam gui to use");
        System.out.println("   -a <attachment1>[,<attachment i>] ");
        System.out.println("                             set the optional attached files of the mail");
        System.out.println("   -u <username>             set the mail account (optional) users name");
        System.out.println("   -p <password>             set the mail account (optional) password");
        System.out.println("   -v [0|1]                  set the optional verbose level");
        System.out.println("   -?                        print this usage help message");
        System.out.println();
    }

    private static void printUsageSample() {
        System.out.println(" Usage sample:");
        System.out.println();
        System.out.println("java -classpath C:\\Programme\\SEPsesam\\bin\\gui\\sm_rmigui.jar; de.dorrora.sesam.gui.client.Mailer");
        System.out.println(" -u mailuser -s box.example -p 11401 mail -t recipient@mail.example ");
        System.out.println(" -f from.example -h host@smtp.example -s \"MAIL_SUBJECT\" -m \"MAIL_TEXT\"");
        System.out.println(" -u auser -p apassword -v 1 -a \"attachment1.doc,attachment2.doc,attachment3.doc\"");
        System.out.println();
    }

    /**
     * Printed by main just before it exits with status 2 when the account lookup throws
     * AccountNotFoundException.
     */
    private static void printAccountArgUsage() {
        System.out.println("Trouble with given argument -A <account>: ");
        System.out.println("  STATUS=ERROR MSG=not found in database.");
    }

    /**
     * @param args
     */
    public static void main(String[] args) {

        sesamLogger.info("SEPsesam Mailer " + Brand.getString());

        // Options are parsed first because the server, port and access mode used by every later
        // connection come from them.
        decodeArgs(args);
        Globals.clip("user", guiUser);
        Globals.clip("masterServer", argGUIServer);
        Globals.clip("dbAccess", argdbAccess);

        // Grundinitialisierung für rmi-Verbindung vom gleichen server
        checkExeService();
        // Both checks only log whether the service answers; neither one stops the run.
        checkInfoService();
        //init done !

        // Globals for BRand
        IniService remoteIni = null;
        // A failing ini connection ends the run with status 1 before Globals.init is reached.
        try {
            remoteIni = new CajoIniAccess(argGUIServer, argPort);
        } catch (Exception e) {
            sesamLogger.fatal("Mailer -- Exception: " + e.getMessage());
            System.exit(1);
        }
        Globals.init(remoteIni);

        // DB-Access:
        setServerConnection(makeLocalDBConns());
        // The connection must be stored before decodeAccount, because getDataAccess builds its
        // MailDataAccess from whatever connection is stored at its first call.
        Globals.insertConnection(argGUIServer, getServerConnection());

        try {
            // The account is applied before decryptPassword, since it stores its password wrapped
            // in the braces decryptPassword looks for, and before checkGivenArgs, since it may
            // supply fields the command line left out.
            decodeAccount();
        } catch (AccountNotFoundException e) {
            printAccountArgUsage();
            System.exit(2);
        }
        decryptPassword();
        // Runs before checkGivenArgs, so a -M file can stand in for a missing -m message.
        getExternalFileMessage();
        boolean debug = checkVerboseLevel();
        boolean isSufficient = checkGivenArgs();
        // When required fields are missing, main prints what is missing and returns without
        // sending and without calling System.exit.
        if (isSufficient) {
            try {
                sendMail(dbConnection, debug);
                sesamLogger.info("Mailer -- sendMail done sucessfully.");
            } catch (Exception e) {
                sesamLogger.fatal("Mailer -- sendMail failed:");
                sesamLogger.fatal("Mailer.main(): " + e.toString());
                System.exit(1);
            }
        }
    }

    private static void decryptPassword() {
        String data = (String) mailArgs.get("password");
        if (data == null)
            return;
        // Only a value of the form {text} with at least one character before the first closing
        // brace is decrypted: for "{abc}" the first '}' is at index 4, so "abc" goes to
        // decryptString with the key from Blow.getKy() and the result replaces the stored
        // password. A value without the leading brace, such as a plain -p argument, is sent
        // unchanged.
        if (data.charAt(0) == '{' && data.indexOf('}') > 1) {
            data = data.substring(1, data.indexOf('}'));
            String ky = Blow.getKy();
            BlowfishEasy bfe = new BlowfishEasy(ky);
            String source = bfe.decryptString(data);
            mailArgs.put("password", source);
            bfe.destroy();
        }
    }

    /**
     * Reads every mail value from mailArgs; keys never set are passed as null, so cc, bcc,
     * attachments, username and password arrive as null when not given.
     */
    private static void sendMail(final LocalDBConns dbConnection,
            final boolean debug) throws Exception {
        MailService mailService = new CajoMailAccess(argGUIServer, argPort);
        // When initialisation fails the call throws without sending.
        if (mailService.isInitSucessful()) {
            try {
                mailService.doSend((String) mailArgs.get("to"),
                        (String) mailArgs.get("cc"),
                        (String) mailArgs.get("bcc"),
                        (String) mailArgs.get("from"),
                        (String) mailArgs.get("host"),
                        (String) mailArgs.get("subject"),
                        (String) mailArgs.get("message"),
                        (String) mailArgs.get("attachfile"),
                        (String) mailArgs.get("username"),
                        (String) mailArgs.get("password"), debug);
            } catch (RemoteException re) {
                // Each branch logs the failure and rethrows the same exception object, so main
                // sees the original type and message.
                sesamLogger.error("Mailer.sendMail(): " + re.toString());
                throw re;
            } catch (MessagingException me) {
                sesamLogger.error("Mailer.sendMail(): " + me.toString());
                throw me;
            } catch (Exception e) {
                sesamLogger.error("Mailer.sendMail(): " + e.toString());
                throw e;
            }
        } else {
            throw new Exception("Mailer.sendMail(): MailService initialisation failed");
        }
    }

    /**
     * Any value above zero turns debug on: "1" gives true, "0" or "-3" give false, and a
     * non-numeric value such as "x" leaves i at 0 and so gives false. No -v at all also gives
     * false.
     */
    private static boolean checkVerboseLevel() {
        boolean debug = false;
        // verbose level:
        if (mailArgs.get("verbose") != null) {
            String s = (String) mailArgs.get("verbose");
            int i = 0;
            try {
                i = Integer.parseInt(s);
            } catch (NumberFormatException e) {
            }
            debug = (i > 0);
        }
        return debug;
    }

    /**
     * Logs one line per missing required key of the table it is given; cc, bcc and the other
     * optional keys are not checked.
     */
    private static void printInsufficientOptions(final Hashtable elem) {
        sesamLogger.error("ERROR: the given options are insufficient:");
        if (elem.get("to") == null) sesamLogger.error("           missing argument -t <recipient>");
        if (elem.get("from") == null) sesamLogger.error("           missing argument -f <from>");
        if (elem.get("host") == null) sesamLogger.error("           missing argument -h <host>");
        if (elem.get("subject") == null) sesamLogger.error("           missing argument -s <subject>");
        if (elem.get("message") == null) sesamLogger.error("           missing argument -m <message>");
    }

    /**
     * Five keys are required: to, from, host, subject and message, whether they came from the
     * command line, an account or a message file.
     */
    private static boolean checkGivenArgs() {
        boolean isSufficient = ((mailArgs.get("to") != null) &&
                (mailArgs.get("from") != null) &&
                (mailArgs.get("host") != null) &&
                (mailArgs.get("subject") != null) &&
                (mailArgs.get("message") != null));
        if (!isSufficient) {
            printMailArgs();
            printInsufficientOptions(mailArgs);
            return false;
        }
        return true;
    }

    /**
     * Returns null after logging when the constructor throws any of the four caught exceptions;
     * the port passed is SepFrame.argPort, not the argPort field of this class.
     */
    private static LocalDBConns makeLocalDBConns() {
        LocalDBConns dbConnection = null;
        try {
            dbConnection = new LocalDBConns(argGUIServer, "", SepFrame.argPort);
        } catch (ClassNotFoundException cnfe) {
            sesamLogger.error(cnfe.toString());
        } catch (FileNotFoundException fnfe) {
            sesamLogger.error(fnfe.toString());
        } catch (IOException ioe) {
            sesamLogger.error(ioe.toString());
        } catch (SQLException sqle) {
            sesamLogger.error(sqle.toString());
        }

        return dbConnection;
    }

    /**
     * A -M value replaces any -m message even when reading the file fails; the message then
     * becomes whatever getFileContent returned. A null, empty or blank file name leaves the
     * message as it was.
     */
    private static void getExternalFileMessage() {
        String extFilename = (String) mailArgs.get("filename");
        if (extFilename == null)
            return;
        extFilename = extFilename.trim();
        if (extFilename.length() == 0)
            return;
        String currentString = getFileContent(extFilename);
        mailArgs.put("message", currentString); // take the content of the external referenced file instead of given item "message"
    }

    /**
     * Each line read is appended followed by the platform line separator, so a non-empty result
     * ends with a separator; on an I/O or access error the error is logged and the lines read so
     * far are returned, possibly an empty string.
     */
    private static String getFileContent(String filename) {
        filename = getFullQualifiedFilename(filename);
        StringBuffer sb = new StringBuffer();
        String newline = System.getProperty("line.separator");
        try {
            InputFile f = new InputFile(filename);
            String s;
            while ((s = f.readLine()) != null) {
                sb.append(s);
                sb.append(newline);
            }
            f.close();
        } catch (AccessControlException e) {
            sesamLogger.error("Mailer.getFileContent(): " + e.toString());
        } catch (IOException e) {
            sesamLogger.error("Mailer.getFileContent(): " + e.toString());
        }

        return sb.toString();
    }

    /**
     * A name starting with gv_ is split at the first colon: the part before it is looked up with
     * GlbvReader.getGlbv and the part after it is appended with no separator. For example,
     * "gv_dir:mail.txt" becomes the looked-up value of "gv_dir" followed directly by "mail.txt";
     * any other name is returned unchanged.
     */
    private static String getFullQualifiedFilename(String filename) {
        StringBuffer sb = new StringBuffer();
        if (filename.startsWith("gv_")) {
            int endIndex = filename.indexOf(":");
            String prefix = filename.substring(0, endIndex);
            String result = GlbvReader.getGlbv(prefix);
            sb.append(result);
            sb.append(filename.substring(endIndex + 1));
            return sb.toString();
        }
        return filename;
    }

    /**
     * Acts only when -A was given. A null account from the lookup leaves the command-line values
     * in place; otherwise each non-null account field overwrites the matching key. An
     * AccountNotFoundException from the lookup reaches main, which exits with status 2.
     */
    private static void decodeAccount() throws AccountNotFoundException {
        Account account;
        if (mailArgs.get("account") != null) {
            String accountName = (String) mailArgs.get("account");
            account = getDataAccess().getAccount(accountName);
            if (account == null) {
                return;
            }
            if (account.getMailTo() != null) mailArgs.put("to", account.getMailTo()); // if already defined in account def overwrite the target recipients accordingly
            if (account.getMailCc() != null) mailArgs.put("cc", account.getMailCc()); // if already defined in account def overwrite the target recipients accordingly
            if (account.getMailBcc() != null) mailArgs.put("bcc", account.getMailBcc()); // if already defined in account def overwrite the target recipients accordingly
            if (account.getSmtpEmailAddress() != null) mailArgs.put("from", account.getSmtpEmailAddress()); // if already defined in account def overwrite the sender accordingly (drop the -f argument if already given)
            if (account.getSmtpServer() != null) mailArgs.put("host", account.getSmtpServer()); // if already defined in account def overwrite the smtp server accordingly (drop the -h argument if already given)
            if (account.getMailUsername() != null) mailArgs.put("username", account.getMailUsername()); // if already defined in account def overwrite the username accordingly (drop the -u argument if already given)
            if (account.getMailPassword() != null) mailArgs.put("password", "{" + account.getMailPassword() + "}"); // if already defined in account def overwrite the password accordingly (drop the -p argument if already given)
            mailArgs.put("account", ""); // clear the account name (to avoid double account execution (account and replaced account (eg. remote account))
        }
    }

    /**
     * Reads gv_port_db from the [SERVER] section and trims it before parsing; for example, " 12345
     * " gives 12345, while a missing key or a value like "abc" gives the default 11201.
     */
    private static int getDBPort() {
        int dbPort = 11201;
        String dbPortString = Globals.readInit("[SERVER]", "gv_port_db");
        if (dbPortString == null) {
            sesamLogger.info("Mailer: gv_port_db not found");
        } else {
            try {
                dbPort = Integer.parseInt(dbPortString.trim());
            } catch (NumberFormatException nfe) {
                sesamLogger.error("Mailer.getDBPort(): NumberFormatException " + nfe);
            }
        }

        return dbPort;
    }

    /**
     * Falls back to "sesam_db" only when gv_db_name is missing; an empty value is returned as it
     * is.
     */
    private static String getDBName() {
        String dbName = Globals.readInit("[SERVER]", "gv_db_name");
        if (dbName == null) {
            dbName = "sesam_db";
        }

        return dbName;
    }

    /**
     * A null from isAvailable is read as unavailable; any other value, whatever it holds, counts
     * as available.
     */
    private static void checkInfoService() {
        String available = null;
        InfoService info = new CajoInfoAccess(argGUIServer, argPort);
        available = info.isAvailable();
        if (available == null) {
            sesamLogger.info("Mailer: InfoService not available");
        } else {
            sesamLogger.info("Mailer: InfoService is available");
        }
    }

    private static void checkExeService() {
        String available = null;
        ExeService exe = new CajoExeAccess(argGUIServer, argPort);
        // A failed initialisation is only logged; isAvailable is still called afterwards.
        if (!exe.isInitSucessful()) {
            sesamLogger.info("Mailer has no ExeService");
        }
        available = exe.isAvailable();
        if (available == null) {
            sesamLogger.info("Mailer: ExeService not available");
        } else {
            sesamLogger.info("Mailer: ExeService is available");
        }
    }

    /**
     * @return String
     */
    String getCVSId() {
        return ("$Id: Mailer.java,v 1.45 2008/12/11 14:05:23 dev Exp $");
    }

    /**
     * @return MailDataAccess
     */
    public static MailDataAccess getDataAccess() {
        // Built once from the connection stored at that moment; a later setServerConnection does
        // not change the cached instance.
        if (Mailer.dataAccess == null) {
            Mailer.dataAccess = new MailDataAccess(getServerConnection());
        }
        return Mailer.dataAccess;
    }

    /**
     * @return LocalDBConns
     */
    public static LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param conn
     */
    public static void setServerConnection(LocalDBConns conn) {
        dbConnection = conn;
    }

    /**
     * @param args
     */
    private static void decodeArgs(String[] args) {
        StringBuffer parserTmp = new StringBuffer();
        //optstring specifies Parmater to parse, ':' stands for Parmater wich have a additional value
        LongOpt[] longopts = new LongOpt[1];
        // --help maps to 'h' and so prints usage just like -h.
        longopts[0] = new LongOpt("help", LongOpt.NO_ARGUMENT, null, 'h');

        // The leading '-' in the option string makes Getopt return 1 for each non-option word,
        // with the word as its argument; that is how the word mail reaches case 1.
        Getopt argParser = new Getopt("Mailer", args, "-:HhS:s:P:p:A:a:V:v:R:r:", longopts);
        int parserReturn;

        while ((parserReturn = argParser.getopt()) != -1) {
            String currentString = argParser.getOptarg();
            switch (parserReturn) {
                // decodeMailArgs reuses this parser and reads until the end, so every option after
                // mail is read with the mail letters. For example, -s before mail names the server
                // but after it the subject; -p is the port before and the password after; -h
                // prints help before and sets the host after.
                case 1:
                    // Retruns all non Parameter values, for example ParameterRestore <values here>
                    if (currentString.equals("mail")) {  // get mail Parameters
                    	decodeMailArgs(argParser);
                    } else {
                        //TODO Throw Error !!!
                        System.out.println("too many arguements for one parameter for the Parameter: " + ((char) argParser.getOptopt()));
                    }
                    break;
                case 'S':
                case 's':
                    argGUIServer = currentString;
                    break;
                case 'A':
                case 'a':
                    argdbAccess = currentString;
                    break;
                case 'p':
                case 'P':
                    argPort = Integer.parseInt(currentString);
                    break;
                case '?':
                case 'H':
                case 'h':
                    // help
                    printUsage();
                    break;
                case 'v':
                case 'V':
                    // trace
                    argTrace = currentString;
                    break;
                case 'r':
                case 'R':
                    // resources
                    argResources = currentString;
                    break;
                default:
                    break;
            }
        }
        sesamLogger.info("ParameterBackup started with parameter: " + parserTmp.toString());
    }

    /**
     * @param argMailParser
     */
    private static void decodeMailArgs(Getopt argMailParser) {
        int parserReturn;
        // Replacing the option string lets the same Getopt continue from where the general options
        // stopped, reading mail options until it returns -1.
        argMailParser.setOptstring("t:c:b:f:h:s:M:m:A:a:u:p:v:");
        int k = 0;
        while (true) {
            parserReturn = argMailParser.getopt();
            if (parserReturn ==-1)
            	break;
            String currentString = argMailParser.getOptarg();
            // the password value is masked in the log
        	sesamLogger.debug("  arg["+k+++"]="+(char)parserReturn+" '" + (parserReturn == 'p' ? "****" : currentString)+"'");
            switch (parserReturn) {
                // Getopt returns '?' for a letter outside the mail option string or for one
                // missing its value; usage is printed and the process exits with status 1.
                case '?':
                    printUsage();
                    sesamLogger.fatal("Error - Parameter not exist");
                    System.exit(1);
                	break;
                case 't':
                    mailArgs.put("to", currentString);
                    break;
                case 'c':
                    mailArgs.put("cc", currentString);
                    break;
                case 'b':
                    mailArgs.put("bcc", currentString);
                    break;
                case 'f':
                    mailArgs.put("from", currentString);
                    break;
                case 'h':
                    mailArgs.put("host", currentString);
                    break;
                case 's':
                    mailArgs.put("subject", currentString);
                    break;
                case 'M':
                    mailArgs.put("filename", currentString);
                    break;
                case 'm':
                    mailArgs.put("message", currentString);
                    break;
                case 'A':
                    mailArgs.put("account", currentString);
                    break;
                case 'a':
                    // A comma-separated attachment list is stored as one string and passed to
                    // doSend without being split.
                    mailArgs.put("attachfile", currentString);
                    break;
                case 'u':
                    mailArgs.put("username", currentString);
                    break;
                case 'p':
                    mailArgs.put("password", currentString);
                    break;
                case 'v':
                    mailArgs.put("verbose", currentString);
                    break;
                default:
                    break;
            }    
        }
    }


    /**
     * Returns fixed text that depends on no state.
     */
    public static String getDecription() {
        return "Sesam SMTP Mail interface";
    }

}
