/*
 * Connects to an RMI registry at a host and port, looks up the "ExeService" entry, and forwards
 * calls to that remote stub: an availability check, running commands locally or on a named client
 * host, and writing files. Each constructor picks the host and port from a different source, calls
 * init, and retries once after 1.5 seconds; the outcome is kept in initSuccessful. The stub is
 * stored only when init succeeds, so the forwarding methods depend on a successful init. A
 * forwarding method returns null or false when its call fails. Connection losses go to a
 * Reconnector or to Globals termination, and ServiceExceptions are recorded in lastException and
 * passed to ExceptionHandler.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteExeService;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;
import java.rmi.ConnectException;
import java.rmi.ConnectIOException;
import java.rmi.MarshalException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class ExeAccess implements ExeService
{
  /**
   * These defaults, 1099 being the standard RMI registry port, are replaced by every constructor
   * before init runs.
   */
  private String rmiHost = "localhost";
  private int rmiPort = 1099;
  /**
   * Set only by the constructors' init attempts and not updated later, so it reflects the state at
   * construction.
   */
  private boolean initSuccessful = false;
  private String remoteExString = "ExeAccess: RemoteException ";
  private String notBoundExString = "ExeAccess: NotBoundException ";
  /**
   * Remote stub returned by the registry lookup; stays null when both init attempts fail.
   */
  private RemoteExeService remoteExe_;   //  @jve:decl-index=0:
  /**
   * Set by ServiceExceptions in the execute methods and by RemoteExceptions in the three-argument
   * writeFile; it is never cleared, so it can hold an exception from an earlier call.
   */
  private Exception lastException;

  /**
   * Host and port come from SepFrame's startup arguments, and init runs in graphical mode, so
   * failures can open the reconnect dialog or end startup.
   */
  public ExeAccess()
  {
    this.rmiHost = SepFrame.getArgMasterServer();
    this.rmiPort = SepFrame.argPort;
    this.initSuccessful = init(true);
    if (! initSuccessful)
    {
      try
      {
        Thread.sleep(1500);
      }
      catch (InterruptedException eE) {}
      this.initSuccessful = init(true);
    }
  }

  /**
   * The port comes from the connection entry that ServerConnectionManager holds for this host.
   * After the second failed init, the host is marked offline in the Globals clip.
   */
  public ExeAccess(String serverName)
  {
    this.rmiHost = serverName;
    LocalDBConns dbConnection = ServerConnectionManager.getConnection(rmiHost);
    this.rmiPort = dbConnection.getRmiPort();
    this.initSuccessful = init(true);
    if (! initSuccessful)
    {
      try
      {
        Thread.sleep(1500);
      }
      catch (InterruptedException eE) {}
      this.initSuccessful = init(true);
      if (! initSuccessful)
      {
        String conMode = null;
        conMode = Globals.getClipped(rmiHost + "_connectMode");
        // Only a missing or "online" mode is replaced, so any other mode already stored for
        // "<host>_connectMode" is kept.
        if (conMode == null || conMode.equals("online"))
        {
          Globals.clip(rmiHost + "_connectMode", "offline");
        }
      }
    }
  }

  public ExeAccess(String serverName, int serverPort)
  {
    this.rmiHost = serverName;
    this.rmiPort = serverPort;
    // With init(false), failures are only printed: no reconnect dialog and no startup termination.
    this.initSuccessful = init(false);
    if (! initSuccessful)
    {
      try
      {
        Thread.sleep(1500);
      }
      catch (InterruptedException eE) {}
      this.initSuccessful = init(false);
      if (! initSuccessful)
      {
        String conMode = null;
        conMode = Globals.getClipped(rmiHost + "_connectMode");
        if (conMode == null || conMode.equals("online"))
        {
          Globals.clip(rmiHost + "_connectMode", "offline");
        }
      }
    }
  }


  private boolean init(boolean inGraphicalMode)
  {
    try
    {
      
      // getRegistry itself does not contact the server; the lookup is the first remote call, so
      // connection errors surface there.
      Registry remoteRegistry = LocateRegistry.getRegistry(this.rmiHost, this.rmiPort);
      this.remoteExe_= (RemoteExeService) remoteRegistry.lookup("ExeService");
      return true;
    }
    catch (NotBoundException eE)
    {
      System.out.println("NotBoundException in ExeAccess init.");
      if (Trace.actLevel >= 7)
      {
        System.out.println(notBoundExString + eE);
        eE.printStackTrace();
      }
      // The reconnect dialog is shown only in graphical mode.
      if (inGraphicalMode)
      {
        Reconnector rCon = new Reconnector();
        rCon.doReconnect("ExeAccess init", this.rmiHost, eE);
      }
      return false;
    }
    catch (RemoteException eRE)
    {
      
      System.out.println("RemoteException in ExeAccess init: " + eRE);
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
        eRE.printStackTrace();
      }
      // Each branch in this chain rebuilds eRE as a plain RemoteException, appending a localized
      // hint after a blank line.
      if (eRE instanceof ConnectException)
      {
        System.out.println("ConnectException in ExeAccess init." +  eRE.toString());
        if (inGraphicalMode)
        {
          eRE = new RemoteException(eRE.getMessage() + "\n\n" +
              LocalStrings.getString("Globals._RMI_server_not_active"));
          Globals.doTerminateStartup(this.rmiHost, eRE);
        }
      }
      else if (eRE instanceof MarshalException)
       {
         System.out.println("MarshalException in ExeAccess init.");
         if (inGraphicalMode)
         {
           // The permission hint puts the GUI user and the client name between three localized
           // fragments.
           eRE = new RemoteException(eRE.getMessage() + "\n\n" +
                               LocalStrings.getString("Globals.No_permission_1") + SepFrame.guiUser +
                               LocalStrings.getString("Globals.No_permission_2") + Frame.guiClientName +
                               LocalStrings.getString("Globals.No_permission_3"));
           Globals.doTerminateStartup(this.rmiHost, eRE);
         }
       }
       else if (eRE instanceof UnmarshalException)
       {
         System.out.println("UnmarshalException in ExeAccess init.");
         if (inGraphicalMode)
         {
           eRE = new RemoteException(eRE.getMessage() + "\n\n" +
                               LocalStrings.getString("Globals.No_permission_1") + SepFrame.guiUser +
                               LocalStrings.getString("Globals.No_permission_2") + Frame.guiClientName +
                               LocalStrings.getString("Globals.No_permission_3"));
           Globals.doTerminateStartup(this.rmiHost, eRE);
         }
       }
       else if (eRE instanceof UnknownHostException)
       {
         System.out.println("UnknownHostException in ExeAccess init.");
         if (inGraphicalMode)
         {
           eRE = new RemoteException(eRE.getMessage() + "\n\n" +
                LocalStrings.getString("Globals._Host_unknown"));
           Globals.doTerminateStartup(this.rmiHost, eRE);
         }
       }
      
      // This test is separate from the chain above. Any exception that is not a
      // ConnectIOException, including one already rebuilt there, reaches the else branch and is
      // passed to doTerminateStartup again.
      if (eRE instanceof ConnectIOException)
      {
        System.out.println("ConnectIOException in ExeAccess init.");
        if (inGraphicalMode)
        {
          RemoteException implE =
              new RemoteException(eRE.getMessage() + "\n\n" +
                                  LocalStrings.getString("Globals.No_permission_1") + SepFrame.guiUser +
                                  LocalStrings.getString("Globals.No_permission_2") + Frame.guiClientName +
                                  LocalStrings.getString("Globals.No_permission_3") );
          Globals.doTerminateStartup(this.rmiHost, implE);
        }
      }
      else // "Normale" Exceptions:
      {
        System.out.println("Exception in ExeAccess init:");
        System.out.println(eRE.getMessage());
        if (inGraphicalMode)
        {
          Globals.doTerminateStartup(this.rmiHost, eRE);
        }
      }
      return false;
    }
  }

  /**
   * Reports only the constructor's result; later call failures do not change it.
   */
  public boolean isInitSucessful()
  {
    return this.initSuccessful;
  }

  /**
   * Returns the server's availability string, or null when the remote call fails.
   */
  public String isAvailable()
  {
    String retVal = null;
    try
    {
      retVal = this.remoteExe_.isAvailable();
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      // A lost connection starts a reconnect, and any other remote error terminates through
      // Globals; in both cases null is returned.
      if (eRE instanceof ConnectException)
      {
        System.out.println("ConnectException in ExeAccess::isAvailable");
        Reconnector rCon = new Reconnector();
        rCon.doReconnect("ExeAccess isAvailable", this.rmiHost, eRE);
      }
      else
      {
        Globals.doTerminate(this.rmiHost, eRE);
      }
    }
    return retVal;
  }

  public String executeLocal(String exec,
                             int socketTimeout, String encoding)
  throws SocketException
  {
    String retVal = null;
    
    try
    {
      retVal = this.remoteExe_.executeLocal(exec,socketTimeout, encoding);
    }
    catch (ServiceException eSE)
    {
      lastException = eSE;
      ExceptionHandler.handleException(eSE);
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      // After a reconnect the method still returns null. Every other RemoteException is rethrown
      // to the caller as a SocketException.
      if (eRE instanceof ConnectException)
      {
        Reconnector rCon = new Reconnector();
        rCon.doReconnect("ExeAccess executeLocal", this.rmiHost, eRE);
      }
      else if (eRE instanceof RemoteException)
      {
        System.out.println("RemoteException in ExeAccess executeLocal.");
        throw new SocketException(
            "method executeLocal(String exec, int socketTimeout, String encoding) not available");
      }
      else
      {
        Globals.doTerminate(this.rmiHost, eRE);
      }
    }
    return retVal;
  }
  
  /**
   * Unlike the encoding variant, remote errors other than ConnectException end in
   * Globals.doTerminate rather than a SocketException.
   */
  public String executeLocal(String exec, int socketTimeout)
  throws SocketException
  {
    String retVal = null;
    try
    {
      retVal = this.remoteExe_.executeLocal(exec,socketTimeout);
    }
    catch (ServiceException eSE)
    {
      lastException = eSE;
      ExceptionHandler.handleException(eSE);
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      if (eRE instanceof ConnectException)
      {
        Reconnector rCon = new Reconnector();
        rCon.doReconnect("ExeAccess executeLocal", this.rmiHost, eRE);
      }
      else
      {
        Globals.doTerminate(this.rmiHost, eRE);
      }
    }

    return retVal;
  }
  
  /**
   * Always overwrites, since add is passed as false. Returns false if the remote call fails.
   */
  public boolean writeFile(String filename, String stringToWrite)
  {
    boolean retVal = false;
    try
    {
      retVal = this.remoteExe_.writeFile(filename, stringToWrite, false);
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      if (eRE instanceof ConnectException)
      {
        Reconnector rCon = new Reconnector();
        rCon.doReconnect("ExeAccess writeFile", this.rmiHost, eRE);
      }
      else
      {
        Globals.doTerminate(this.rmiHost, eRE);
      }
    }
    return retVal;
  }

  public String executeClient(String host, String user, String exec)
  {
    String retVal = null;

    try
    {
      // the server's three-argument form ran the five-argument one without a timeout
      retVal = this.remoteExe_.executeClient(host, user, exec, 0, null);
    }
    catch (ServiceException eSE)
    {
      lastException = eSE;
      ExceptionHandler.handleException(eSE);
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      // No reconnect is attempted here; any RemoteException goes straight to termination.
      Globals.doTerminate(this.rmiHost, eRE);
    }
    return retVal;
  }

  /**
   * Timeout and encoding are forwarded unchanged. Failures return null after the same handling as
   * the three-argument form.
   */
  public String executeClient(String host, String user, String exec, int socketTimeout, String encoding)
  {
    String retVal = null;
    
    try
    {
      retVal = this.remoteExe_.executeClient(host, user, exec, socketTimeout, encoding);
    }
    catch (ServiceException eSE)
    {
      lastException = eSE;
      ExceptionHandler.handleException(eSE);
    }
    catch (RemoteException eRE)
    {
      if (Trace.actLevel >= 7)
      {
        System.out.println(remoteExString + eRE);
      }
      Globals.doTerminate(this.rmiHost, eRE);
    }
    return retVal;
  }

  /**
   * Writes the file, or appends to it when add is true.
   */
  public boolean writeFile(String filename, String data, boolean add)
  {
    boolean retVal = false;
    try
    {
      retVal = this.remoteExe_.writeFile(filename, data, add);
    }
    catch (RemoteException eRE)
    {
      // Unlike the two-argument writeFile, this records the exception and terminates even on a
      // ConnectException, with no reconnect.
      lastException = eRE;
      Globals.doTerminate(this.rmiHost, eRE);
    }
    return retVal;
  }

  public Exception getLastException()
  {
    return lastException;
  }

  /**
   * The stub is returned as a plain Object and is null if init failed.
   */
  public Object getServerStub()
  {
    return remoteExe_;
  }

  String getCVSId()
  {
     return "$Id: ExeAccess.java,v 1.15 2006/09/08 08:26:44 sesam Exp $";
  }


}
