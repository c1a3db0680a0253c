/*
 * Exposes RemoteInfo over RMI: each remote method passes its arguments to the matching static
 * RemoteInfo method and returns that result unchanged. The exception is isAvailable, which answers
 * a fixed text.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.remote.RemoteInfoService;

import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * <p>Title: RemoteInfoServer</p>
 * <p>Description: RMI-Service, der die Aufrufe an RemoteInfo weiterreicht.</p>
 * @see de.dorrora.sesam.gui.common.Brand
 */

public class RemoteInfoServer extends UnicastRemoteObject implements RemoteInfoService {
	private static final long serialVersionUID = -4969004929034203342L;
	private RemoteInfo remoteInfo_;
    public RemoteInfoServer(RemoteInfo remoteInfo) throws RemoteException {
        // Exports this object on an anonymous port chosen by the RMI runtime.
        super ();
        remoteInfo_ = remoteInfo;
    }

    public RemoteInfoServer(int port, RemoteInfo remoteInfo) throws RemoteException {
        // Exports this object on the given port.
        super (port);
        remoteInfo_ = remoteInfo;
    }

    /** Testet, ob der Service erreichbar ist */
    public String isAvailable ()
    {
      return "remote info service is available.";
    }

    public String getInfo(String drives) {
        // Error states reach the client as text inside the result, not as RemoteException.
        return RemoteInfo.getInfo(drives);
    }

    public byte[] getFileRaw(String gvPath, String fileName) {
        return RemoteInfo.getFileRaw(gvPath, fileName);
    }

    public String getFile(String gvPath, String fileName) {
        return RemoteInfo.getFile(gvPath, fileName);
    }

    public File getRemoteFile(String gvPath, String fileName) {
        // A File sent over RMI carries only the server-side path name, not the file contents; null
        // means the target failed a check.
        return RemoteInfo.getRemoteFile(gvPath, fileName);
    }

    public long getRemoteFileLength(String gvPath, String fileName) {
        return RemoteInfo.getRemoteFileLength(gvPath, fileName);
    }
    
    public StringBuffer getRemoteFilePart(String gvPath, String fileName, int part, long partSize) {
        // The text is assembled on the server and the StringBuffer is serialized to the caller.
        return RemoteInfo.getRemoteFilePart(gvPath, fileName, part, partSize);
    }

    public String getBrandId() {
        return RemoteInfo.getBrandId();
    }

    public String getBrandDateString() {
        return RemoteInfo.getBrandDateString();
    }

    public String getBrandString() {
        return RemoteInfo.getBrandString();
    }

    public String getAbsoluteFileName(String gvPath, String fileName) {
        return RemoteInfo.getAbsoluteFileName(gvPath, fileName);
    }
    
    String getCVSId() {
        return "$Id: RemoteInfoServer.java,v 1.11 2008/10/02 14:04:32 dev Exp $";
    }

    public String getConnectionType() {
    	  return RemoteInfo.getConnectionType();
    }
}

// end of file
