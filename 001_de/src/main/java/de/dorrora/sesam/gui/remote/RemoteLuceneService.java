/*
 * RMI contract for a Lucene index service with an availability probe and a bulk add call.
 */
package de.dorrora.sesam.gui.remote;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.AccessControlException;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

/**
 * remote access to the lucene index
 *
 *
 */
public interface RemoteLuceneService extends Remote {
  String SERVICENAME = "LuceneService";

  public String isAvailable() throws RemoteException;
  
  /**
   * Declares index, I/O, reflection and access control failures directly, so remote callers
   * receive them alongside RemoteException.
   */
  public void addAllLisFiles(boolean useDefaultDir) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException, InvocationTargetException, AccessControlException;
  
}
