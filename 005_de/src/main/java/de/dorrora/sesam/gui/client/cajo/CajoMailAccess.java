/*
 * Forwards the client's mail operations to a remote mail service reached through cajo, so the mail
 * itself is sent by the server process. Each constructor builds a URL of the form
 * //host:port/CajoRemoteMail and resolves the remote object once with Remote.getItem. If that
 * lookup fails, the exception goes to ExceptionHandler and serverStub stays null. Each operation
 * then packs its arguments into an Object array and calls Remote.invoke by method name. Most
 * failures are handled locally, but sendFileMore lets them reach the caller and doSend passes them
 * to ExceptionHandler's throw helpers.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.MailService;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;

import gnu.cajo.invoke.Remote;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;

import javax.mail.MessagingException;

public class CajoMailAccess implements MailService
{

    private final String  SERVICE_NAME = "CajoRemoteMail";
    /**
     * Default URL built from the master server argument and the global port, for example "backup1"
     * and 11401 give "//backup1:11401/CajoRemoteMail"; the constructors may replace it.
     */
    String                url          = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
    Object                serverStub;

    SesamLogger sesamLogger;

    public CajoMailAccess()
    {
        super();
        this.sesamLogger = SesamLogger.getInstanceWithoutFileLog();

        // If the master server argument already carries a port, appending argPort would give two
        // ports, so the URL is rebuilt from the argument alone.
        if (containsPort( SepFrame.getArgMasterServer() ))
        {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
        }

        try
        {
            serverStub = Remote.getItem( url );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

    }

    /**
     * A colon at index 0 does not count, so "host:11401" gives true and ":11401" or "host" give
     * false.
     */
    private boolean containsPort(String serverName)
    {
        boolean containsPort = false;

        int i = serverName.indexOf( ":" );
        if (i > 0)
        {
            containsPort = true;
        }

        return containsPort;
    }

    public CajoMailAccess(LocalDBConns localDBConns)
    {
        super();
        this.sesamLogger = SesamLogger.getInstanceWithoutFileLog();

        // The server value from the connection object is used as is, with no port appended here.
        url = "//" + localDBConns.getServerNameWithPort() + "/" + SERVICE_NAME;

        try
        {
            serverStub = Remote.getItem( url );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }
    }

    public CajoMailAccess(String serverName, int port)
    {
        super();
        this.sesamLogger = SesamLogger.getInstanceWithoutFileLog();

        url = "//" + serverName + ":" + port + "/" + SERVICE_NAME;

        try
        {
            serverStub = Remote.getItem( url );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }
    }

    @Override
    public boolean isInitSucessful()
    {

        // Starts as FALSE, so a failed remote call reports that initialisation did not succeed.
        Boolean b = Boolean.FALSE;

        try
		{
            b = (Boolean) Remote.invoke( serverStub, "isInitSucessful",
		            null );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}
	    return b;
	}

    @Override
    public String isAvailable()
    {

        // Stays null when the remote call fails.
        String r = null;

        try
		{
            r = (String) Remote.invoke( serverStub, "isAvailable", null );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}

	    return r;
	}

    @Override
    public void sendMail(String subject, String message) throws MessagingException,
	    Exception
	{

        // The order must match the remote method's parameters, because the call is resolved only
        // by name and arguments.
        Object[] args = new Object[] { subject, message };

        try
		{
            Remote.invoke( serverStub, "sendMail", args );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}

        // Logged even when the invocation failed, because that exception has already been handled
        // above.
        sesamLogger.info( this.getClass().getName() + ".sendMail()" );

    }

    @Override
    public void sendMail(String subject, String message, String username, String password)
            throws MessagingException,
            Exception
	{

        Object[] args = new Object[] { subject, message, username, password };

        try
		{
            Remote.invoke( serverStub, "sendMail", args );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}

        sesamLogger.info( this.getClass().getName() + ".sendMail()" );

    }

    @Override
    public void sendFile(String subject, String message, String gvPath, String fileName) throws MessagingException,
	    Exception
	{

        Object[] args = new Object[] { subject, message, gvPath, fileName };

        try
		{
            Remote.invoke( serverStub, "sendFile", args );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}

        sesamLogger.info( this.getClass().getName() + ".sendFile()" );

    }

    @Override
    public void sendFile(String subject, String message, String gvPath, String fileName, String username,
            String password)
            throws MessagingException,
            Exception
	{

        Object[] args = new Object[] { subject, message, gvPath, fileName, username, password };

        try
		{
            Remote.invoke( serverStub, "sendFile", args );
        }
		catch ( Exception ex )
		{
            ExceptionHandler.handleException( ex );
		}

        sesamLogger.info( this.getClass().getName() + ".sendFile()" );

    }

    @Override
    public DataInfo sendFileMore(String account, String subject, String mailTo, String cc, String bcc, String message,
            HashSet attachments, String username, String password, String smtpPort, int sslMode)
	    throws MessagingException, Exception
	{

        DataInfo retVal = null;

        Object[] args = new Object[] { account, subject, mailTo, cc, bcc, message, attachments, username, password,
                smtpPort, sslMode };

        // No try block here, so lookup or invocation failures reach the caller through the
        // declared throws clause.
        retVal = (DataInfo) Remote.invoke( serverStub, "sendFileMore", args );
        // Logs the queries recorded in the returned DataInfo.
        CajoLogger.logQuery( retVal.getQueryIterator() );

        sesamLogger.info( this.getClass().getName() + ".sendFileMore()" );

	    return retVal;

    }

    @Override
    public void doSend(String to, String cc, String bcc, String from, String host, String subject, String message,
            String filename, String username, String password, String smtpPort, int sslMode, boolean debug)
            throws MessagingException, Exception
	{

        // sslMode and debug are boxed explicitly because the argument array holds only objects.
        Object[] args = new Object[] { to, cc, bcc, from, host, subject, message, filename, username, password,
		        smtpPort, new Integer( sslMode ), new Boolean( debug ) };

        // MessagingException is handled in place, InvocationTargetException goes to
        // throwInvocationTargetException, and any other exception is printed and then passed to
        // throwCauseException. The catch order matters because Exception would otherwise catch the
        // first two.
        try
		{
            Remote.invoke( serverStub, "doSend", args );
        }
		catch ( MessagingException mex )
		{
            ExceptionHandler.handleException( mex );
		}
		catch ( InvocationTargetException ite )
		{
            ExceptionHandler.throwInvocationTargetException( ite );
		}
		catch ( Exception x )
		{
            x.printStackTrace();
            ExceptionHandler.throwCauseException( x );
		}

    }

    public String getCVSId()
    {
        return "$Id: CajoMailAccess.java,v 1.24 2010/12/14 13:43:17 dev Exp $";
    }
}
