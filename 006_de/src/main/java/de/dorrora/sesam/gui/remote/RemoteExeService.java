package de.dorrora.sesam.gui.remote;

import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.net.SocketException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMI interface: every method declares RemoteException, and arguments and results travel between
 * processes. executeLocal runs in the server's base directory unless a path is given.
 * executeClient takes the port as a String and also needs a timeout and the client home.
 */
public interface RemoteExeService extends Remote {

    /**
     * Tells whether the service answers (the older clients' availability check).
     */
    String isAvailable() throws RemoteException;
    
    /**
     * Execute a SEP command in the server's base directory.
     * @param command
     * @param gui_ctrl_port
     * @throws RemoteException
     */
    String executeLocal(String command, int gui_ctrl_port) throws RemoteException,SocketException,  ServiceException;
    
    /**
     * Execute a SEP command in the server's base directory.
     * @param command
     * @param gui_ctrl_port
     * @param path the directory where to start the command
     * @throws RemoteException
     */
    String executeLocal(String command, int gui_ctrl_port, String path) throws RemoteException,SocketException,  ServiceException;
    
    /**
     * Execute a SEP command in the client's base directory.
     * @param command
     * @param gui_ctrl_address
     * @param gui_ctrl_port
     * @param gui_ctrl_timeout
     * @param clientHome
     * @throws RemoteException
     */
    String executeClient(String command, String gui_ctrl_address, String gui_ctrl_port, int gui_ctrl_timeout, String clientHome) throws RemoteException,  ServiceException;
    
    /**
     * Write a (text) file on the server
     * 
     * @param file
     * @param data
     * @param addNewLine
     * @throws RemoteException
     */
    boolean writeFile(String file, String data, boolean addNewLine) throws RemoteException;
}
