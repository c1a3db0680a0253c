/*
 * Sends SMTP mail from the server side. It takes sender, server and recipients, and in one path
 * stored credentials, from the accounts table of the config database, and appends a footer with
 * operating system and Java details. The public sendMail and sendFile overloads all funnel into
 * the six-argument sendFile, which reads an accounts row, fills in a default subject and body,
 * checks an optional attachment against a configured directory and then calls doSend. sendFileMore
 * looks up a named account, decrypts its stored mail password with the static key ky, checks
 * several attachments and calls doSendMore, while main drives doSend directly from command-line
 * options. The static dbConnection is shared by every method and must be set by a constructor or
 * setServersDBConnection before any database-backed send, and ky is only filled once an instance
 * has been constructed.
 */
package de.dorrora.sesam.gui.server;

import BlowfishJ.BlowfishEasy;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.InputFile;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.getopt.Getopt;

import java.io.File;
import java.io.IOException;
import java.security.AccessControlException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class RemoteMail 
{
   /**
    * Per-instance logger used by the constructors; every static method fetches its own logger
    * instance instead.
    */
   SesamLogger sesamLogger = SesamLogger.getInstance();
   /**
    * Prefix of the generated subject; the customer id read from the database is appended, so kunde
    * "4711" gives "Support Info From Customer 4711".
    */
   final static String defaultSubject = "Support Info From Customer ";
   /**
    * First line of the params_fix report and also of the diagnostic body that replaces the message
    * when an attachment is rejected.
    */
   final static String defaultMessage = "This is a generated support email from customer ";
   /**
    * Static, so each constructor call or setServersDBConnection replaces the connection for all
    * static send methods at once.
    */
   static ServersDBConnection dbConnection;

   /**
    * The four fragments are joined in the order s1, s2, s3, s4 by customInit before decryption;
    * changing any fragment or the order changes the key stored in ky.
    */
   private final String s1 = "4b7357577dcfe036";
   private final String s2 = "d2feb5c59a48a3e5";
   private final String s3 = "a415245341e448cd";
   private final String s4 = "e72ef3246ee91eed";
   
   // Blowfish-Encryption
   BlowfishEasy blow;
   /**
    * Static and overwritten by every constructed instance; sendFileMore decrypts stored passwords
    * with whatever value it holds at call time.
    */
   private static String ky = "";

   // --- constructor
   public RemoteMail() 
   {
      // Cipher used only by customInit, which destroys it, so the field cannot be used again
      // afterwards.
      blow = new BlowfishEasy("");
      sesamLogger.debug("new instance of RemoteMail()");
      
      // A failure to open the connection is only logged, dbConnection keeps its previous value,
      // and customInit still runs so ky is set either way.
      try
      {
         dbConnection = new ServersDBConnection();
      }
      catch ( Exception ex )
      {
         sesamLogger.warn("RemoteMail: " + ex); 
      }
      customInit();
   }
   
   /**
    * Takes the connection from the caller instead of opening one, so no database exception can
    * arise here.
    */
   public RemoteMail( ServersDBConnection dbConn )
   {
      blow = new BlowfishEasy("");
      dbConnection = dbConn;
      customInit();
   }

   /**
    * Joins the four fragments, decrypts them with the instance cipher and stores the result in the
    * static ky for later use by sendFileMore.
    */
   private void customInit()
   {
      StringBuffer sb = new StringBuffer();
      sb.append( s1 );
      sb.append( s2 );
      sb.append( s3 );
      sb.append( s4 );
      ky = blow.decryptString(sb.toString());
      
      // Destroying the cipher here means customInit must run at most once per instance; no other
      // method touches blow.
      blow.destroy();
   }
   
   // --- methods
   static void setServersDBConnection( ServersDBConnection dbConn )
   {
      // Replaces the shared connection without constructing an instance, so this path alone leaves
      // ky unset.
      dbConnection = dbConn;
      
   }
   
   /**
    * generates a footer message for the sesam remote mail messages.
    * this message contains java version information and some system
    * stuff like os and os version information.
    * @return String containing additional generated message informations about
    * the running system.
    */
   private static String getFooterMessage()
   {
      // Builds "\nmailed from ... running " followed by the getOS line, " with " and the
      // getJavaVersion line; it is appended after every generated message body.
      StringBuffer sb = new StringBuffer();
      
      sb.append( "\nmailed from SEP Sesam Server running " );
      sb.append( getOS() );
      sb.append( " with " );
      sb.append( getJavaVersion() );
      sb.append( "\n" );

      return sb.toString();
   }

   /**
    * used by getFooterMessage and returns os information for generated admin message.
    */
   private static String getOS()
   {
      // Joins os.name, os.version and os.arch with single spaces; the trailing newline puts " with
      // " at the start of the next line of the footer.
      return "os " + System.getProperty( "os.name" ) + " " + System.getProperty( "os.version" ) + " " + System.getProperty( "os.arch" ) + "\n";
   }

   /**
    * used by getFooterMessage and returns java version information for generated admin message.
    */
   private static String getJavaVersion()
   {
      // Joins the runtime version, the class file version and the vendor from system properties
      // into one labelled line.
      return "java version: " + System.getProperty( "java.version" )
             + "  class version: " + System.getProperty( "java.class.version" )
             + " java vendor " + System.getProperty( "java.vendor" )
             + "\n";
   }
   
   /**
    * generates the default message for support emails.
    * this message contains customer id and other customer information from the
    * config database. 
    */
   private static String getDefaultMessage()
   {      
      // Reads the first row of params_fix through the shared connection and formats its columns
      // into a labelled report.
      SesamLogger sesamLogger=SesamLogger.getInstance();
      // The fields start empty so that on an SQLException or an empty table the report still
      // prints every label, just with blank values.
      String kunde = "";
      String restEol = "";
      String minFree = "";
      String typ = "";
      String version = "";
      String instDate = "";
      String instCryp = "";
      String updateDate = "";
      
      ResultSet rs = null;
      Statement st = dbConnection.getConnectionStatement();
      
      StringBuffer sb = new StringBuffer();
      sb.append( "SELECT * FROM params_fix" );
      String query = sb.toString();
      try
      {
         sesamLogger.info("DB SQL Executing: '" + query +"'");
         
         rs = st.executeQuery( query );
         // Only the first row is used; any further rows in params_fix are ignored.
         if( rs.next() )
         {
            kunde = rs.getString("kunde");
            restEol = rs.getString("rest_eol");
            minFree = rs.getString("min_free");
            typ = rs.getString("typ");
            version = rs.getString("version");
            instDate = rs.getString("inst_date");
            instCryp = rs.getString("inst_cryp");
            updateDate = rs.getString("update_date");
          }
         
         // Closes the result set, the statement and the shared connection; when an SQLException is
         // thrown earlier in the try block these closes are skipped.
         rs.close();
         st.close();
         dbConnection.close();
      }
      catch( SQLException ex )
      {
         sesamLogger.warn("DB SQL Exception in RemoteMail.getDefaultMessage: " + ex.getMessage());
      }
      
      // Layout is defaultMessage plus kunde, then one line per column with the label padded to
      // eleven characters; a null column value is appended as the text "null".
      sb = new StringBuffer();
      sb.append(defaultMessage);
      sb.append(kunde);
      sb.append("\n");
      sb.append("restEol    ");
      sb.append(restEol);
      sb.append("\n");
      sb.append("minFree    ");
      sb.append(minFree);
      sb.append("\n");
      sb.append("typ        ");
      sb.append(typ);
      sb.append("\n");
      sb.append("version    ");
      sb.append(version);
      sb.append("\n");
      sb.append("instDate   ");
      sb.append(instDate);
      sb.append("\n");
      sb.append("instCryp   ");
      sb.append(instCryp);
      sb.append("\n");
      sb.append("updateDate ");
      sb.append(updateDate);
      sb.append("\n");
      
      sesamLogger.debug("RemoteMail.getDefaultMessage=" + sb.toString());
      
      return sb.toString();
   }  

   
   /**
    * Sends a plain mail with no account user and no attachment by delegating through the
    * four-argument overload.
    */
   public static void sendMail( String subject, String message )
      throws javax.mail.MessagingException, Exception
   {
      String username = null;
      String password = null;
      try
      {
         // MessagingException is rethrown unchanged; any other exception propagates because the
         // method declares Exception.
         RemoteMail.sendMail( subject, message, username, password );
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
   }
   
   /**
    * Adds a null attachment directory and file name and hands over to the full sendFile, so no
    * attachment is resolved.
    */
   public static void sendMail( String subject, String message, String username, String password )
      throws javax.mail.MessagingException, Exception
   {
      String gvPath = null;
      String fileName = null;
      try
      {
         RemoteMail.sendFile( subject, message, gvPath, fileName, username, password );
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
   }
   
   /**
    * Attachment send without account credentials; username and password stay null, so the
    * unfiltered accounts query is used.
    */
   public static void sendFile( String subject, String message, String gvPath, String fileName )
           throws javax.mail.MessagingException, Exception
   {
      String username = null;
      String password = null;
      try
      {
         RemoteMail.sendFile( subject, message, gvPath, fileName, username, password );
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
   }   
   
   /**
    * Reads an accounts row, fills defaults for subject and body, appends the footer, checks the
    * optional attachment and calls doSend.
    */
   public static void sendFile( String subject, String message, String gvPath, String fileName, String username, String password )
      throws javax.mail.MessagingException, Exception
   {
      RemoteIni remoteIni = RemoteIni.getInstance();
      SesamLogger sesamLogger = SesamLogger.getInstance();
      String account = "";
      String kunde = "";
      String from = "";
      String host = "";
      String to = "";
      String cc = "";
      String bcc = "";
      // Always false here, so JavaMail session debugging and the full message dump are off for
      // every server-side send.
      boolean debug = false;
      
      ResultSet rs = null;
      Statement st = dbConnection.getConnectionStatement();
      
      StringBuffer sb = new StringBuffer();
      sb.append( "SELECT * FROM accounts" );
      // The WHERE clause is added under exactly the same test as the parameter binding, so the
      // placeholder count and the bound value stay in step.
      if( username != null && username != "" )
      {
         sb.append( " WHERE username=?" );
      }
      String query = sb.toString();
      try
      {
         sesamLogger.info("DB SQL Executing: '" + query +"'");
         
         // the user name is bound as query parameter
         PreparedStatement ps = st.getConnection().prepareStatement( query );
         // Must test the same condition as the WHERE clause; binding without the placeholder, or
         // the reverse, makes the query fail.
         if( username != null && username != "" )
         {
            ps.setString( 1, username );
         }
         rs = ps.executeQuery();
         // Only the first matching row is used; with no row, every mail field stays the empty
         // string.
         if( rs.next() )
         {
            account = rs.getString("account_name");
            kunde = rs.getString("kunde");
            from = rs.getString("smtp_email_address");
            host = rs.getString("smtp_server");
            to = rs.getString("mail_to");
            cc = rs.getString("mail_cc");
            bcc = rs.getString("mail_bcc");
          }
         
         // Closes everything, including the shared connection; after an SQLException these closes
         // are skipped and the empty defaults are kept.
         rs.close();
         ps.close();
         st.close();
         dbConnection.close();
      }
      catch( SQLException ex )
      {
         sesamLogger.warn("DB SQL Exception in RemoteMail.sendFile: " + ex.getMessage());
      }
      
      // A null or empty subject becomes the default prefix plus the customer id read above.
      if (subject == null || subject.length() == 0) 
      {
          subject = defaultSubject + kunde;
      }
      // A null or empty body is replaced by the params_fix report from getDefaultMessage.
      if (message == null || message.length() == 0)
      {
          message = getDefaultMessage();
      }
      // Subjects beginning with "Online Registration" get the params_fix report placed in front of
      // the body.
      if ( subject.startsWith("Online Registration"))
      {
         message = getDefaultMessage() + message;
      }
      // The footer is appended after all body changes above, so it always closes the text unless
      // the attachment check below replaces the whole message.
      message = message + getFooterMessage();
      
      // The directory comes from the "pathes" section of RemoteIni under key gvPath and is joined
      // to fileName with no separator added, so "/data/logs/" plus "run.txt" gives
      // "/data/logs/run.txt".
      if ( (fileName != null ) && (fileName.length() > 0) )
      {
         sb = new StringBuffer();
         sb.append(remoteIni.get("pathes", gvPath));
         String base = sb.toString();
         sb.append(fileName);
         
         sesamLogger.debug("RemoteMail.sendFile.sb.toString()="+sb.toString());
         File f = new File(sb.toString());
         sesamLogger.debug("RemoteMail.sendFile.f.exists()="+f.exists());
         sesamLogger.debug("RemoteMail.sendFile.f.canRead()="+f.canRead());
         // The file is attached only if it exists, is readable and its canonical path stays under
         // the configured directory, which rejects names such as "../x".
         if( f.exists() && f.canRead() && isInsideBase(base, sb.toString()) )
         {
            fileName = sb.toString();
         }
         else
         {
            // On rejection the whole message, footer included, is replaced by a diagnostic naming
            // the file, key and check results, and the mail is still sent without an attachment.
            sb = new StringBuffer();
            sb.append(defaultMessage);
            sb.append(kunde);
            sb.append("\n fileName=");
            sb.append(fileName);
            sb.append("\n gvPath=");
            sb.append(gvPath);
            sb.append("\n file exists=");
            sb.append(f.exists());
            sb.append("\n can read file=");
            sb.append(f.canRead());
            message = sb.toString();
            fileName = null;
         }
         sesamLogger.debug("RemoteMail.sendFile.fileName="+fileName);
      }
      
      sesamLogger.debug("RemoteMailServer.sendFile calls remoteMail_.doSend...");
      
      try
      {
         // fileName is now either the joined path or null; doSend splits it on commas through
         // getFileList.
         doSend(to, cc, bcc, from, host, subject, message, fileName, username, password, debug);
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
      catch( Exception x )
      {
         throw x;
      }
   }

   /**
    * Looks up mail settings and credentials for the given account name, decrypts the stored
    * password, checks each attachment and sends through doSendMore.
    */
   public static void sendFileMore( String account, String subject, String message, 
           HashSet attachments, String _username, String _password)
         throws javax.mail.MessagingException
   {
      RemoteIni remoteIni = RemoteIni.getInstance();
      SesamLogger sesamLogger = SesamLogger.getInstance();
      sesamLogger.debug("RemoteMail.sendFileMore...");
      
      String kunde = "";
      String from = "";
      String host = "";
      String to = "";
      String cc = "";
      String bcc = "";
      String username = null;
      String password = null;
      String data = null;
      boolean debug = false;
      
      String[] files = null;
      // One slot per attachment entry; files stays null when no set is given, which hasAnyFile in
      // doSendMore treats as no attachments.
      if( attachments != null ) files = new String[attachments.size()];

      ResultSet rs = null;
      Statement st = dbConnection.getConnectionStatement();
      
      StringBuffer sb = new StringBuffer();
      sb.append( "SELECT * FROM accounts" );
      // The account name is bound as the single parameter; only the first matching row is read.
      sb.append( " WHERE account_name = ?" );
      String query = sb.toString();
      try
      {
         sesamLogger.info("DB SQL Executing: '" + query +"'");
         
         // the account name is bound as query parameter
         PreparedStatement ps = st.getConnection().prepareStatement( query );
         ps.setString( 1, account );
         rs = ps.executeQuery();
         if( rs.next() )
         {
            kunde = rs.getString("kunde");
            from = rs.getString("smtp_email_address");
            host = rs.getString("smtp_server");
            to = rs.getString("mail_to");
            cc = rs.getString("mail_cc");
            bcc = rs.getString("mail_bcc");
            // Credentials come from the account row; the password column holds encrypted text that
            // is decrypted below.
            username = rs.getString("mail_username");
            data = rs.getString("mail_password");
          }
         
         rs.close();
         ps.close();
         st.close();
         dbConnection.close();
      }
      catch( SQLException ex )
      {
         sesamLogger.warn("DB SQL Exception in RemoteMail.sendFileMore: " + ex.getMessage());
      }
      
      // decrypt the stored mail password
      if( data != null && data.length() > 0 )
      {
         // A fresh cipher keyed with the static ky is built and destroyed on each call, so the
         // result depends on a RemoteMail having been constructed first.
         BlowfishEasy bfe = new BlowfishEasy(ky);
         password = bfe.decryptString(data);
         bfe.destroy();
      }
      
      if( subject == null || subject.length() == 0 ) 
      {
         subject = defaultSubject + kunde;
      }
      if( message == null || message.length() == 0 )
      {
          message = getDefaultMessage();
      }
      if( subject.startsWith("Online Registration"))
      {
         message = getDefaultMessage() + message;
         sesamLogger.debug("Message bei OnlineRegistration set to: " + message);
      }
      message = message + getFooterMessage();
      sesamLogger.debug("RemoteMail-sendFileMore FooterMessage set to: '" + message + "'");
      
      if( attachments == null )
      {
         sesamLogger.debug("  no attachments.");
      }
      else if( attachments != null )
      {
         sesamLogger.debug("  attachments available.");
         
         // Reused as the path buffer for each attachment entry in the loop.
         sb = new StringBuffer();
         
         int index = 0;
         String entry; String gvPath; String protocoll;
         
         // Each entry has the form key-file, split at the first dash, so "logs-run-1.txt" gives
         // key "logs" and file "run-1.txt"; HashSet order decides the slot index of each entry.
         for( Iterator it=attachments.iterator(); it.hasNext(); )
         {
            // delete clamps its end to the current length, so passing the capacity clears the
            // whole buffer before the next path is built.
            sb.delete(0,sb.capacity());
            
            entry = (String)it.next();
            gvPath = getPath(entry);
            protocoll = getProtocol(entry);

            sb.append(remoteIni.get("pathes", gvPath));
            String base = sb.toString();
            sb.append(protocoll);
            sesamLogger.debug("  sb.toString()=" + sb.toString());
            File f = new File(sb.toString());
            sesamLogger.debug("  f.exists()=" + f.exists());
            sesamLogger.debug("  f.canRead()=" + f.canRead());
            // Same exists, readable and under-directory check as sendFile; a rejected entry leaves
            // a null slot and replaces the message with its diagnostic, so only the last
            // rejection's diagnostic survives.
            if( f.exists() && f.canRead() && isInsideBase(base, sb.toString()) )
            {  
               files[index] = sb.toString();
            }
            else
            {
               sb = new StringBuffer();
               sb.append(defaultMessage);
               sb.append(kunde);
               sb.append("\n fileName=");
               sb.append(protocoll);
               sb.append("\n gvPath=");
               sb.append(gvPath);
               sb.append("\n file exists=");
               sb.append(f.exists());
               sb.append("\n can read file=");
               sb.append(f.canRead());
               message = sb.toString();
               files[index] = null;
            }
            // Advances for every entry, accepted or not, so slots line up one to one with the
            // iterated entries.
            index++;
         }
         String attachfile;
         // Logs every slot, including nulls for rejected entries.
         for( int i=0; i<files.length; i++ )
         {
            attachfile = "  fileName[" + i + "]=" + files[i];
            sesamLogger.debug(attachfile);
         }
      }
      
      sesamLogger.debug("RemoteMailServer.sendFile now calls remoteMail_.doSendMore...");
      try
      {
         // files may be null or contain null slots; doSendMore skips those when building the
         // attachments.
         doSendMore(to, cc, bcc, from, host, subject, message, files, username, password, debug);
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
   }

   /**
    * Canonicalises both paths, resolving ".." and links, then checks that path lies below the
    * directory of base; any IOException counts as outside.
    */
   private static boolean isInsideBase( String base, String path )
   {
      try
      {
         // An empty base means the current working directory.
         File dir = new File( base.length() == 0 ? "." : base );
         // A base not ending in a separator is treated as a file-name prefix, so its parent
         // directory is used; base "/data/log" checks against "/data/".
         if( base.length() > 0 && !base.endsWith( "/" ) && !base.endsWith( File.separator ) )
         {
            dir = dir.getAbsoluteFile().getParentFile();
            // Without a parent directory there is nothing to compare against, so the path is
            // rejected.
            if( dir == null ) return false;
         }
         String dirPath = dir.getCanonicalPath();
         // The trailing separator stops a sibling such as "/data/logs2/x" from matching directory
         // "/data/logs".
         if( !dirPath.endsWith( File.separator ) ) dirPath = dirPath + File.separator;
         return new File( path ).getCanonicalPath().startsWith( dirPath );
      }
      catch( IOException e )
      {
         return false;
      }
   }

   /**
    * Text before the first dash; an entry without a dash makes substring throw
    * StringIndexOutOfBoundsException.
    */
   private static String getPath( String entry )
   {
      return entry.substring(0,entry.indexOf("-"));
   }

   /**
    * Everything after the first dash, so further dashes stay in the file name; a trailing dash
    * yields an empty name.
    */
   private static String getProtocol( String entry )
   {
      return entry.substring(entry.indexOf("-")+1, entry.length());
   }
   
   /**
    * Builds one MIME message, plain text or text plus attachments, and sends it with or without
    * SMTP authentication depending on the credentials given.
    */
   public static void doSend(String to, String cc, String bcc, String from, String host, String subject, 
                             String message, String filename, String username, String password, boolean debug)
           throws javax.mail.MessagingException, Exception
   {       
      SesamLogger sesamLogger=SesamLogger.getInstance();
      // Comma-separated names are resolved through getFullQualifiedFilename; a null or blank input
      // yields null rather than an empty array.
      String[] filenames = getFileList(filename);
         
      sesamLogger.debug( "RemoteMail.doSend..." );
      sesamLogger.debug( "  to='" + to +"'" );
      sesamLogger.debug( "  cc='" + cc +"'" );
      sesamLogger.debug( "  bcc='" + bcc +"'" );
      sesamLogger.debug( "  from='" + from +"'" );
      sesamLogger.debug( "  host='" + host +"'" );
      sesamLogger.debug( "  subject='" + subject +"'" );
      sesamLogger.debug( "  message='" + message +"'" );
      if(filename != null )
      {
         for(int i=0; i<filenames.length; i++)  
         {
            String log = "  attachfilename[" + i + "]='" + filenames[i] + "'";
            sesamLogger.debug(log);
         }
      }
      sesamLogger.debug( "  username='" + username +"'" );
      
      StringBuffer sb;
      // Only the length of the password reaches the log, as one asterisk per character.
      if( password != null )
      {
         sb=new StringBuffer();
         for(int i=0; i<password.length(); i++){ sb.append('*'); }
         sesamLogger.debug( "  password='" + sb.toString() +"'" );// print masked password
      }
      else
         sesamLogger.debug( "  password='null'" );

      sesamLogger.debug( "  debug='" + debug +"'" );

      // set the mail host
      Properties props = System.getProperties();
      // These keys are written into the JVM-wide system properties, so they persist after this
      // call and are visible to any other code reading them.
      props.put("mail.smtp.host", host);
      
      // set username and password if provided
      if( username != null && username != "" && password != null && password != "" )
      {
         sesamLogger.debug("  set auth to true");
         props.put("mail.smtp.auth", "true");
         props.put("mail.user", username);
         props.put("mail.password", password);
      }
      else
      {
         // Removing the credential keys keeps the user and password of an earlier authenticated
         // send out of an unauthenticated one.
         sesamLogger.debug("  set auth to false");
         props.put("mail.smtp.auth", "false");
         props.remove("mail.user");
         props.remove("mail.password");
      }
      
      // getDefaultInstance returns the JVM-wide default session rather than a fresh session for
      // each call.
      Session session = Session.getDefaultInstance(props, null);
      session.setDebug(debug);

      try
      {
         // create a message
         MimeMessage msg = new MimeMessage(session);
         // from must parse as an internet address, otherwise an AddressException, a
         // MessagingException, is thrown before anything is sent.
         msg.setFrom( new InternetAddress(from) );
         
         // to is required; a null to makes the StringTokenizer in makeInternetAddress throw
         // NullPointerException.
         InternetAddress[] toAddress = makeInternetAddress(to);
         msg.setRecipients(Message.RecipientType.TO, toAddress);
         
         if( cc != null && cc.length() > 0 )
         {
            InternetAddress[] ccAddress = makeInternetAddress(cc);
            msg.setRecipients(Message.RecipientType.CC, ccAddress);
         }
         
         if( bcc != null && bcc.length() > 0 )
         {
            InternetAddress[] bccAddress = makeInternetAddress(bcc);
            msg.setRecipients(Message.RecipientType.BCC, bccAddress);
         }
         
         msg.setSubject(subject);

         // With attachments the body becomes a multipart: the text part first, then one part per
         // resolved file, skipping null entries.
         if( filename != null && filename.length() >= 1 )
         {
            sesamLogger.debug("RemoteMailServer.doSend - add file");
            MimeBodyPart mbp1 = new MimeBodyPart();
            mbp1.setText(message);
            // create the multipart holding text and attachments
            Multipart mp = new MimeMultipart();
            mp.addBodyPart(mbp1);
            
            for( int i=0; i<filenames.length; i++ )
            {
               sesamLogger.debug("  filenames[" + i + "]: " + filenames[i]);
               if( filenames[i] != null )
               {
                  FileDataSource fds = new FileDataSource(filenames[i]);
                  MimeBodyPart mbpi = new MimeBodyPart();
                  sesamLogger.debug("RemoteMailServer.FileDataSource " + i + ": " + fds.getName());
                  mbpi.setDataHandler(new DataHandler(fds));
                  // The attachment is named after the file's own name, without its directory.
                  mbpi.setFileName( fds.getName() );
                  mp.addBodyPart(mbpi);
               }
            }
            msg.setContent(mp);
         }
         else
         {
            sesamLogger.debug("RemoteMailServer.doSend - no file");
            // create message body without file
            msg.setText(message);
         }
         
         // adding header, date and sending
         msg.setHeader("X-Mailer", "sepsesam");
         // The sent date is taken at build time, just before the transport step.
         msg.setSentDate( new Date() );
         
         if(debug) 
              sesamLogger.debug( "RemoteMailServer.doSend.msg=" + msg );

         // With both credentials present, an explicit SMTP transport is connected to host with
         // them; otherwise the static Transport.send uses the session properties.
         if( username != null && username.length() >= 1 &&
             password != null && password.length() >= 1 )
         {
            // create a transport with smtp protocol
            Transport transport = session.getTransport( "smtp" );
            // connect to the provider smtp server
            if( debug ) 
                 sesamLogger.debug("RemoteMailServer.doSend calls transport.connect...");
            transport.connect(host, username, password);
            // The message goes out only if the connection is reported as open; otherwise the
            // method returns without sending and without an exception.
            if( transport.isConnected() )
            {
               // send the message
               if(debug) 
                    sesamLogger.debug("RemoteMailServer.doSend calls transport.sendMessage...");
               transport.sendMessage( msg, msg.getAllRecipients() );
            }
            if(debug) 
                 sesamLogger.debug("RemoteMailServer.doSend calls transport.close...");
            transport.close();
         }
         else 
         {
           if( debug ) 
                sesamLogger.debug("RemoteMailServer.doSend calls Transport.send...");
           // Used when credentials are missing; mail.smtp.auth was set to "false" above for this
           // case.
           Transport.send( msg );
         }
      }
      catch( javax.mail.MessagingException mex )
      {
         throw mex;
      }
      catch( Exception x )
      {
         throw x;
      }
   }

   /**
    * Splits on commas and spaces alike, so two addresses joined by ", " give two entries; a string
    * of only delimiters yields an empty array.
    */
   private static InternetAddress[] makeInternetAddress(String str) throws AddressException
   {
      Vector v = new Vector();
      
      StringTokenizer tokenizer = new StringTokenizer(str, ", ");
      
      while (tokenizer.hasMoreTokens()) 
      {
          String token = tokenizer.nextToken();
          InternetAddress adress = new InternetAddress(token);
          
          v.add(adress);
      }
      // Typed copy of the collected addresses in input order, as setRecipients expects.
      InternetAddress[] adresses =(InternetAddress[]) v.toArray(new InternetAddress[v.size()]);
      return adresses;
   }
   
   /**
    * Names starting with "gv_" are looked up through GlbvReader, and any other name is returned
    * trimmed but unchanged.
    */
   private static String getFullQualifiedFilename( String filename )
   {
      SesamLogger sesamLogger = SesamLogger.getInstance();
      filename = filename.trim();
      sesamLogger.debug("RemoteMail.getFullQualifiedFilenames for file '" + filename + "'");
      StringBuffer sb = new StringBuffer();
      
      if( filename.startsWith("gv_") )
      {
         String prefix = null;
         String result = null;
         
         // The first colon splits a lookup key from a relative rest; "gv_x:sub/a.txt" with gv_x
         // mapped to "/data" becomes "/data/sub/a.txt".
         int endIndex = filename.indexOf(":");
         boolean endsWithColon = filename.endsWith(":");

         if( endIndex > 0 )
         {
            prefix = filename.substring(0, endIndex);
            result = GlbvReader.getGlbv(prefix);
            // An empty lookup result adds nothing, so the rest is still preceded by the separator,
            // giving "/sub/a.txt" in the example.
            if( result.length() > 0 )
               sb.append(result);
            // A trailing colon, as in "gv_x:", returns the looked-up value alone without a
            // separator.
            if( endsWithColon == false)
            {
               sb.append(System.getProperty( "file.separator" ));
               sb.append(filename.substring(endIndex+1));
            }
         }
         else
         {
            // Without a colon the whole trimmed name is the lookup key and its value is the
            // result.
            result = GlbvReader.getGlbv(filename);
            sb.append(result);
         }
         sesamLogger.debug("   prefix = '" + prefix + "'");
         sesamLogger.debug("   result = '" + sb.toString() + "'");
         return sb.toString();
      }
      return filename;
   }
   
   private static String[] getFileList(String names)
   {
      SesamLogger sesamLogger = SesamLogger.getInstance();
      sesamLogger.debug("RemoteMail.getFileList for String '" + names + "'...");
      // Null or whitespace-only input yields null, not an empty array, so callers must guard
      // against null.
      if( names == null ) return null;
      if( names.trim().length() <= 0 ) return null;
      
      String delim = ",";
      // Splits on commas only, unlike the address parser, and drops any name that resolves to an
      // empty string.
      StringTokenizer tok = new StringTokenizer( names, delim );
      Vector tokenList = new Vector();
      while( tok.hasMoreTokens() )
      {
         String token = tok.nextToken();
         String filename = getFullQualifiedFilename(token);
         if( filename.length() > 0 )
            tokenList.add(filename);
      }
      String[] fileArray = (String[]) tokenList.toArray(new String[tokenList.size()]);
      
      return fileArray;
   }
   
   /**
    * Same message building and sending as doSend, but it takes already resolved paths, logs the
    * details only in debug mode and logs a MessagingException before rethrowing it.
    */
   private static void doSendMore(String to, String cc, String bcc, String from, String host, 
           String subject, String message, String[] filename, String username, String password, boolean debug)
      throws javax.mail.MessagingException
   {
      SesamLogger serverLogger=SesamLogger.getInstance();
      serverLogger.debug("RemoteMail.doSendMore...");
      serverLogger.debug("  debug='" + debug +"'");
      if( debug )
      {
         String protocol = "  to='" + to +"'";
         serverLogger.debug( protocol );
         protocol = "  cc='" + cc +"'";
         serverLogger.debug( protocol );
         protocol = "  bcc='" + bcc +"'";
         serverLogger.debug( protocol );
         protocol = "  from='" + from +"'";
         serverLogger.debug( protocol );
         protocol = "  host='" + host +"'";
         serverLogger.debug( protocol );
         protocol = "  subject='" + subject +"'";
         serverLogger.debug( protocol );
         protocol = "  message='" + message +"'";
         serverLogger.debug( protocol );
         if(filename != null )
         {
            for(int i=0; i<filename.length; i++)  
            {
               protocol = "  attachfilename='" + filename[i] +"'";
               serverLogger.debug( protocol );
            }
         }
         protocol = "  username='" + username +"'";
         serverLogger.debug(protocol);
      
         StringBuffer sb;
         if( password != null && password != "" )
         {
            sb=new StringBuffer();
            for(int i=0; i<password.length(); i++){ sb.append('*'); }
            protocol = "  password='" + sb.toString() +"'";
            serverLogger.debug(protocol);// print masked password
         }
         else
            serverLogger.debug("  password='null'");
      }

      // set the mail host
      Properties props = System.getProperties();
      // Writes the same JVM-wide mail properties as doSend, so the two methods overwrite each
      // other's settings.
      props.put("mail.smtp.host", host);
      
      // set username and password if provided
      if( username != null && username != "" && password != null && password != "" )
      {
         serverLogger.debug("  setting auth to true.");
         props.put("mail.smtp.auth", "true");
         props.put("mail.user", username);
         props.put("mail.password", password);
      }
      else
      {
         serverLogger.debug("  setting auth to false.");
         props.put("mail.smtp.auth", "false");
         props.remove("mail.user");
         props.remove("mail.password");
      }
      
      Session session = Session.getDefaultInstance(props, null);
      session.setDebug(debug);

      try
      {
         // create a message
         MimeMessage msg = new MimeMessage(session);
         serverLogger.debug("  MimeMessage created.");
         
         msg.setFrom( new InternetAddress(from) );
         serverLogger.debug("  from set.");
         
         InternetAddress[] toAddress = makeInternetAddress(to);
         serverLogger.debug("  to set.");
         msg.setRecipients(Message.RecipientType.TO, toAddress);
         
         if( cc != null && cc.length() > 0 )
         {
            InternetAddress[] ccAddress = makeInternetAddress(cc);
            msg.setRecipients(Message.RecipientType.CC, ccAddress);
            serverLogger.debug("  cc set.");
         }
         
         if( bcc != null && bcc.length() > 0 )
         {
            InternetAddress[] bccAddress = makeInternetAddress(bcc);
            msg.setRecipients(Message.RecipientType.BCC, bccAddress);
            serverLogger.debug("  bcc set.");
         }
         
         msg.setSubject(subject);
         serverLogger.debug("  subject set.");

         // Attachments are added only when at least one slot is filled.
         if( hasAnyFile(filename) )
         {
            // body with file
            MimeBodyPart mbp1 = new MimeBodyPart();
            serverLogger.debug("  MimeBodyPart created.");
            mbp1.setText(message);
            serverLogger.debug("  message set.");
            
            // create the multipart holding text and attachments
            Multipart mp = new MimeMultipart();
            serverLogger.debug("  MimeMultipart created.");
            mp.addBodyPart(mbp1);
            serverLogger.debug("  body part added.");
            
            // filename is non-null here because hasAnyFile returned true; null slots from rejected
            // attachments are skipped.
            for( int i=0; i<filename.length; i++ )
            {
               if( filename[i] != null )
               {
                  FileDataSource fds = new FileDataSource(filename[i]);
                  MimeBodyPart mbpi = new MimeBodyPart();
                  serverLogger.debug("  MimeBodyPart[" + i + "] created.");

                  mbpi.setDataHandler(new DataHandler(fds));
                  mbpi.setFileName( fds.getName() );
                  
                  mp.addBodyPart(mbpi);
                  serverLogger.debug("  body part added.");
               }
            }
            msg.setContent(mp);
            serverLogger.debug("  content set.");
         }
         else
         {
            // create message body without file
            msg.setText(message);
            serverLogger.debug("  message set.");
         }
         
         // adding header, date and sending
         msg.setHeader("X-Mailer", "sepsesam");
         serverLogger.debug("  header set.");
         msg.setSentDate( new Date() );
         serverLogger.debug("  sent date set.");
         
         if( username != null && username.length() >= 1 &&
             password != null && password.length() >= 1 )
         {
            // create a transport with smtp protocol
            Transport transport = session.getTransport( "smtp" );
            serverLogger.debug(" Transport with smtp got.");
            transport.connect(host, username, password);
            serverLogger.debug(" transport connected.");
            if( transport.isConnected() )
            {
               // send the message
               transport.sendMessage( msg, msg.getAllRecipients() );
               serverLogger.debug(" transport msg sent.");
            }
            transport.close();
            serverLogger.debug(" transport closed.");
         }
         else 
         {
           // Unauthenticated path, taken when either credential is null or empty.
           Transport.send( msg );
           serverLogger.debug( "  msg sent with Transport." );
         }
      }
      catch( javax.mail.MessagingException mex )
      {
          // The exception is logged here because sendFileMore, the only caller, does not log it.
          serverLogger.debug( " MessagingException:");
          serverLogger.debug( mex.toString() );
          throw mex;
      }
   }

   /**
    * True as soon as one slot holds a non-empty name; a null array, an empty array or all-null
    * slots give false.
    */
   private static boolean hasAnyFile( String[] names )
   {
      if( names == null ) return false;
      for( int i=0; i<names.length; i++ )
      {
         if( names[i] != null && names[i].length() >= 1 ) return true;
      }
      return false;
   }

   /**
     * Print header and usage
     */
   private static void printOptions()
   {
         // Help shown for the '?' option before main exits with status 1.
         printHeader();
         printUsage();
   }

   private static void printHeader()
   {
         // Banner printed at the start of every run of main and as part of the help text.
         System.out.println( "SEP sesam RemoteMail Utility" );
         System.out.println( Brand.getString() );
         System.out.println();
   }
   /**
     * Print Usage
     */
   private static void printUsage()
   {
      // Prints the invocation and option help for the command-line mode of main.
      System.out.println( "Usage: java  [-native]" );
      System.out.println(" -Djava.rmi.server.codebase=file://<hostname>//<installation path name>/sm_rmigui.jar");
      System.out.println(" -Djava.rmi.server.hostname=<hostname>");
      System.out.println(" -Djava.security.policy=<policy path name>/java.policy de.dorrora.sesam.gui.server.RemoteMail");
      System.out.println(" -<options>");
      System.out.println(" ");
      System.out.println(" where options include:");
      System.out.println("  -t <recipient>            set the mail address of the To (primary) recipients");
      System.out.println("  -c <copy recipient>       set the (optional) mail address of the Cc (carbon copy) recipients");
      System.out.println("  -b <blind copy recipient> set the (optional) mail address of the Bcc (blind carbon copy) recipients");
      System.out.println("  -f <from>                 set the smtp email address of the sender");
      System.out.println("  -h <host>                 set the providers smtp server name to use");
      System.out.println("  -s <subject>              set the subject of the mail");
      System.out.println("  -m <\"message\">          set the message of the mail");
      System.out.println("  -M <\"filename\">         set the message text via external file content");
      System.out.println("  -a <attachment filename>  set the optional attached file(s) of the mail");
      System.out.println("  -u <username>             set the mail account users name");
      System.out.println("  -p <password>             set the mail account (optional) password");
      System.out.println("  -?                        print this usage help message");
      System.out.println();
      return;
   }

   /**
    * Prints one line for each checked option key that is absent from the parsed options.
    */
   private static void printInsufficientOptions( Hashtable elem )
   {
      System.out.println("ERROR: the given options are insufficient.");

      if(elem.get("to") == null)
         System.out.println("           missing argument -t <recipient>");
      if(elem.get("from") == null)
         System.out.println("           missing argument -f <from>");
      if(elem.get("host") == null)
         System.out.println("           missing argument -h <host>");
      if(elem.get("subject") == null)
         System.out.println("           missing argument -s <subject>");
      if(elem.get("message") == null)
         System.out.println("           missing argument -m <message>");
      if(elem.get("username") == null)
         System.out.println("           missing argument -u <username>");

      System.out.println();
   }

   /**
    * Parses the options into a table, loads the body from a file when -M is given, and calls
    * doSend directly, so no database lookup and no footer are involved.
    */
   public static void main( String[] args )
   {
      SesamLogger sesamLogger=SesamLogger.getInstance();
      
      printHeader();
      Hashtable elem=new Hashtable();
      // Every letter is followed by a colon, so each option needs an argument; an unknown option
      // or a missing argument arrives as '?'.
      Getopt argParser=new Getopt( "RemoteMail", args,
                                          "t:c:b:f:h:s:M:m:A:a:u:p:v:" );

      String currentString;
      int getopt;
      
      while( ( getopt=argParser.getopt() ) != -1 )
      {
         currentString=argParser.getOptarg();
         switch( getopt )
         {
             case 't':
                elem.put( "to", currentString );
                break;
             case 'c':
                elem.put( "cc", currentString );
                break;
             case 'b':
                elem.put( "bcc", currentString );
                break;
             case 'f':
                elem.put( "from", currentString );
                break;
             case 'h':
                elem.put( "host", currentString );
                break;
             case 's':
                elem.put( "subject", currentString );
                break;
             case 'm':
                elem.put( "message", currentString );
                break;
             case 'M':
                elem.put( "filename", currentString );
                break;
             case 'A':
                elem.put( "account", currentString );
                break;
             case 'a':
                elem.put( "attachfile", currentString );
                break;
             case 'u':
                elem.put( "username", currentString );
                break;
             case 'p':
                elem.put( "password", currentString );
                break;
             case 'v':
                elem.put( "verbose", currentString );
                break;
             // Prints the banner and usage and ends the process with exit status 1.
             case '?':
                printOptions();
                System.exit( 1 );
                break;
             default:
                break;
         }
      }

      // als parameter wurde -M <filename> verwendet, also muss noch der
      // Inhalt der Datei in -message geschrieben werden
      if( elem.get("filename") != null )
      {
         // The file contents replace any -m text because put overwrites the key; gv_ names are
         // resolved as for attachments.
         currentString=getFileContent((String)elem.get("filename"));
         elem.put("message", currentString);
      }
      
      // to, from, host, subject and message are required; cc, bcc, attachfile, username and
      // password may be absent and are passed on as null.
      if( elem.get("to") != null &&
          elem.get("from") != null &&
          elem.get("host") != null &&
          elem.get("subject") != null &&
          elem.get("message") != null )
      {
         boolean debug=false;
         
         // -v is parsed as an integer, and only a positive number turns debugging on; non-numeric
         // text counts as zero.
         if(elem.get("verbose") != null)
         {
            String s = (String)elem.get("verbose");
            int i=0;
            try
               { i=Integer.parseInt(s); }
            catch(NumberFormatException e){}
            debug = ( i > 0 );
         }
         try
         {
            sesamLogger.debug("RemoteMail.main trying doSend...");

            // The option values go to doSend unchanged, so a comma-separated attachfile value
            // attaches several files.
            doSend( (String)elem.get("to"), 
                    (String)elem.get("cc"), 
                    (String)elem.get("bcc"), 
                    (String)elem.get("from"), 
                    (String)elem.get("host"), 
                    (String)elem.get("subject"), 
                    (String)elem.get("message"), 
                    (String)elem.get("attachfile"), 
                    (String)elem.get("username"), 
                    (String)elem.get("password"),
                    debug );
         }
         catch( javax.mail.MessagingException e )
         {
            // Send failures are only logged, so main returns normally whether or not the mail went
            // out.
            sesamLogger.error("*** ERROR: " + e.toString());
         }
         catch( Exception x )
         {
            sesamLogger.error("*** ERROR: " + x.toString());
         }
      }
      else
      {
         printUsage();
         printInsufficientOptions( elem );
      }
   }

   /**
    * Reads the resolved file line by line and appends the platform line separator after every
    * line, including the last.
    */
   private static String getFileContent( String filename )
   {
      SesamLogger sesamLogger=SesamLogger.getInstance();
      sesamLogger.debug("RemoteMail.getFileContent for file "+filename);
      
      filename = getFullQualifiedFilename(filename);
      StringBuffer sb=new StringBuffer();
           String newline = System.getProperty("line.separator");
      try
      {
         InputFile f = new InputFile( filename );
         String s;
         while( ( s=f.readLine() ) != null )
         {
            sb.append( s );
            sb.append( newline );
         }
         f.close();
      }
      catch( AccessControlException e )
      {
         // Read errors are printed and whatever was read so far is returned, possibly the empty
         // string.
         e.printStackTrace();
      }
      catch( IOException e )
      {
         e.printStackTrace();
      }
      return sb.toString();
   }
   
   /**
    * Returns TRUE unconditionally.
    */
   public Boolean isInitSucessful()
   {
      return Boolean.TRUE;
   }
   public String isAvailable()
   {
      // Fixed availability text, independent of any database or mail state.
      return "remote mail service is available.";
   }
   public String getCVSId()
   {
      // Returns a fixed revision identifier string.
      return "$Id: RemoteMail.java,v 1.47 2008/11/27 13:46:43 builder Exp $";
   }

   public static String getDecription()
   {
      // Fixed short description of this mail service.
      return "Server side of Sesam SMTP Mail Interface";
   }
}
