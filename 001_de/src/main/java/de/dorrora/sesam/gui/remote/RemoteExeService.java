package de.dorrora.sesam.gui.remote;

import java.net.SocketException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
* support remote executables
* 
* 
*/
public interface RemoteExeService extends Remote {
  String SERVICENAME = "ExeService";

  public String isAvailable() throws RemoteException;
  
  /**
   * execute the given command on the cs
   *
   * @param command
   * @param timeout
   * @throws RemoteException
   * @throws SocketException
   */
  public String executeLocal(String command, int timeout) throws RemoteException, SocketException;
  
  public String executeLocal(String command, int timeout, String workDir) throws RemoteException, SocketException ;

  public String executeClient(String commandName, String host, String user, int timeout, String workdir) throws RemoteException;
  
  public String executeClient(String commandName, String host, String user) throws RemoteException;
  
  /**
   *
   * @param filename
   * @param content
   * @param makeBackup
   * @throws RemoteException
   */
  public boolean writeFile(String filename, String content, boolean makeBackup) throws RemoteException;
  
  /**
   *
   * @throws RemoteException
   * @throws Throwable 
   */
  public String restartLogger() throws RemoteException, Throwable;
  /**
  *
  * @throws RemoteException
  * @throws Throwable 
  */
 public String pauseLogger() throws RemoteException, Throwable;
  
  /**
  *
  * @param fileName
  * @param fileData
  * @throws RemoteException
  * @throws Throwable 
  */
 public boolean writeFile(String fileName, byte[] fileData) throws RemoteException, Throwable;

}
