/*
 * Declares the queries the client makes against a server's info service, implemented over RMI by
 * InfoAccess. Only the raw and remote-file methods declare RemoteException; the rest leave remote
 * failures to the implementation.
 */
package de.dorrora.sesam.gui.client;

import java.io.File;
import java.rmi.RemoteException;

public interface InfoService {

	boolean isInitSucessful();
	String isAvailable();
	String getInfo(String drives);
	String getFile(String gvPath, String fileName);
	byte[] getFileRaw(String gvPath, String fileName) throws RemoteException;
	File getRemoteFile(String gvPath, String fileName) throws RemoteException;
	long getRemoteFileLength(String gvPath, String fileName) throws RemoteException;
	StringBuffer getRemoteFilePart(String gvPath, String fileName, int part, long partSize) throws RemoteException;
	String getBrandId();
	String getBrandDateString();
	String getBrandString();
	String getAbsoluteFileName(String gvPath, String fileName);
	String getConnectionType();
}
