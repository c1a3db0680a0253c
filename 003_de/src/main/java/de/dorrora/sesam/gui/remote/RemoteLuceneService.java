/*
 * RMI remote interface for checking availability and asking the server to add files to a Lucene
 * index.
 */
package de.dorrora.sesam.gui.remote;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.AccessControlException;

import org.apache.lucene.index.CorruptIndexException;
import org.apache.lucene.store.LockObtainFailedException;

public interface RemoteLuceneService extends Remote {

	public static final String SERVICENAME = "LuceneService";

	/**
	 * test method
	 */
	public String isAvailable() throws RemoteException;

	/**
	 * Callers must catch Lucene index corruption and lock failures, I/O errors, reflective
	 * invocation failures and access-control denials as well as RemoteException.
	 */
	public void addLisFiles(boolean force) throws RemoteException, CorruptIndexException, LockObtainFailedException, IOException,
	InvocationTargetException, AccessControlException;

}
