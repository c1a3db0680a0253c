package de.dorrora.sesam.gui.remote;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteInfoService extends Remote {
	/**
	 * Name of this Service
	 */
	public static final String SERVICENAME = "InfoService";
	/**
	 * 
	 * @return availability message
	 * @throws RemoteException
	 */
	String isAvailable() throws RemoteException;

	/**
	 * 
	 * @param key
	 * @return info value
	 * @throws RemoteException
	 */
	String getInfo(String key) throws RemoteException;

	/**
	 * gets an asci file
	 * 
	 * @param directory
	 * @param filename
	 * @return filecontents
	 * @throws RemoteException
	 */
	String getFile(String directory, String filename) throws RemoteException;

	/**
	 * gets a binary file
	 * 
	 * @param directory
	 * @param filename
	 * @return filecontents as bytebuffer
	 * @throws RemoteException
	 */
	byte[] getFileRaw(String directory, String filename) throws RemoteException;
	
	/*
	 * prefered version. avoid reading and transporting the contents
	 */
	File getRemoteFile(String dir, String aFilename) throws RemoteException;

	/**
	 * 
	 * @param dir
	 * @param aFileName
	 * @return length of the file
	 * @throws RemoteException
	 */
	long getRemoteFileLength(String dir, String aFileName) throws RemoteException;
	
	/**
	 * 
	 * @param dir
	 * @param aFileName
	 * @param startindex
	 * @param endindex
	 * @return part of file
	 * @throws RemoteException
	 */
	StringBuffer getRemoteFilePart(String dir, String aFileName,
			int startindex, long endindex) throws RemoteException;

	/**
	 * 
	 * @return the brand id
	 * @throws RemoteException
	 */
	String getBrandId() throws RemoteException;

	/**
	 * 
	 * @return the brand date string
	 * @throws RemoteException
	 */
	String getBrandDateString() throws RemoteException;

	/**
	 * 
	 * @return the Build string
	 * @throws RemoteException
	 */
	String getBrandString() throws RemoteException;

	/**
	 * 
	 * @param dir
	 * @param filename
	 * @return the full path to a filename
	 * @throws RemoteException
	 */
	String getAbsoluteFileName(String dir, String filename)
			throws RemoteException;
	/**
	 * 
	 * @return the connection type
	 * @throws RemoteException
	 */
	String getConnectionType() throws RemoteException;

}
