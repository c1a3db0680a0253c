/*
 * Wraps a remote LR service looked up over RMI, so the GUI can read and change a selected LR state
 * without handling remote errors itself. Each instance owns a local LRDB record named by the
 * constructor argument and passes it to the remote calls, while the stub, host, port and success
 * flag are static and shared by all instances. Construction looks the stub up, retrying once, and
 * then fetches the current state; getState and LRaction write their results back into the local
 * record. Every remote call catches RemoteException, passes connection failures to a Reconnector
 * and other failures to Globals.doTerminate, and then returns a fallback value.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.LRState;
import de.dorrora.sesam.gui.common.LRTransition;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.remote.RemoteLRService;

import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Connects to remote LRService.<br>
 * Uses object LRDB on remote host and client.
 */
public class LRAccess implements LRService
{
    /**
     * Read once at class load, so later changes in SepFrame do not reach the lookups.
     */
    private static String rmiHost = SepFrame.getArgMasterServer();
    private static int rmiPort = SepFrame.argPort;
    private static String remoteExString = "LRAccess: RemoteException ";
    private static String notBoundExString = "LRAccess: NotBoundException ";

    /**
     * Counts constructed instances across the whole process and is never decremented.
     */
    private static int iCount = 0;
    /**
     * Shared by all instances, so the latest init call by any instance decides what
     * isInitSuccessful reports.
     */
    private static boolean initSuccessful = false;

    /**
     * Position of this instance in construction order; for example, the second LRAccess created
     * gets 2.
     */
    private int iNumber = 0;
    private LRDB LRdb = null;

    /**
     * A single stub shared by all instances. A later successful init replaces it for everyone, and
     * a failed one leaves the previous stub, or null, in place.
     */
    private static RemoteLRService remoteLR_ = null;

    /**
     * Chooses where trace writes; only the SepFrame constructor sets it.
     */
    private boolean msgView = false;

    public LRAccess(String sSelectDB)
    {
        // The record must exist before init and getState run, since the state fetched from the
        // server is stored in it.
        LRdb = new LRDB(sSelectDB);
        
        // Retries once after a pause of 1.5 seconds, and an interrupted sleep is ignored so the
        // retry still runs. If both attempts fail, the object is still built with the flag false.
        initSuccessful = init(sSelectDB);
        if (!initSuccessful)
        {
            try
            {
                Thread.sleep(1500);
            }
            catch (InterruptedException e)
            {
            }
            initSuccessful = init(sSelectDB);
        }
        // Incremented even when init failed, so numbers stay in construction order.
        iCount++;
        iNumber = iCount; // accept myself as my number

        System.out.println("LRAccess:LRAccess: name LRdb: " + LRdb.DBName + ", count objects: " + iCount);
        System.out.println("LRAccess:LRAccess: LRdb is " + LRdb);
        // Fetches the state from the server into LRdb.State. It is skipped while no remote stub
        // has been obtained yet.
        if (remoteLR_ != null)
            getState(); // initialize LR object
        System.out.println("LRAccess:LRAccess: " + sSelectDB + " got state " + LRdb.State);
    }

    public LRAccess(SepFrame frame, String sSelectDB)
    {
        // msgView is set only after the delegated constructor returns, so everything traced during
        // lookup and the first state fetch goes to standard output.
        this(sSelectDB);
        msgView = true;
        
        // Repeats the constructor's log lines through MessageView, now that msgView is true.
        if (Trace.actLevel >= 7)
        {
            trace("LRAccess:LRAccess: name LRdb: " + LRdb.DBName + ", count objects: " + iCount);
            trace("LRAccess:LRAccess: " + sSelectDB + " got state " + LRdb.State);
        }
    }

    public boolean isInitSuccessful()
    {
        return (initSuccessful);
    }

    /**
     * Connect to the remote LRService
     */
    public boolean init(String sDBName)
    {
        if (Trace.actLevel >= 7)
            trace("LRAccess:init: rmiHost=" + rmiHost + " rmiPort=" + rmiPort);

        // Set to true first and cleared only by the two caught exceptions, so the result reflects
        // just this lookup.
        initSuccessful = true;
        try
        {
            Registry remoteRegistry = LocateRegistry.getRegistry(rmiHost, rmiPort);
            System.out.println("LRAccess:init: build remoteLR_");
            // Looks the stub up under the fixed name "LRService" in the registry at rmiHost and
            // rmiPort.
            remoteLR_ = (RemoteLRService) remoteRegistry.lookup("LRService");
            System.out.println("LRAccess:init: got remoteLR_ from LRService");
        }
        catch (NotBoundException e)
        {
            trace(notBoundExString + e);
            initSuccessful = false;
        }
        catch (RemoteException e)
        {
            trace(remoteExString + e);
            initSuccessful = false;
        }
        if (Trace.actLevel >= 7)
            trace("LRAccess:init: return " + initSuccessful);
        return (initSuccessful);
    }

    public String isAvailable()
    {
        // Stays null when the remote call fails.
        String retVal = null;

        if (Trace.actLevel >= 7)
            trace("LRAccess:isAvailable...");

        try
        {
            retVal = remoteLR_.isAvailable();
        } catch (RemoteException e)
        {
            if (Trace.actLevel >= 7)
                trace(remoteExString + e);

            // A connection failure goes to a Reconnector, and any other remote error goes to
            // Globals.doTerminate.
            if (e instanceof ConnectException)
            {
                trace("ConnectException in LRAccess:isAvailable.");
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess isAvailable", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }
        return (retVal);
    }

    /**
     * local function: print the description of the current state
     */
    public void printState()
    {
        System.out.println(getString());
    }
    
    /**
     * local function: return a description of the locally stored state
     * in string format
     * @return state description as string
     */
    public String getString()
    {
        String sReturn = "";

        // Uses only the locally cached state, with no remote call, so it can lag behind the server
        // until getState or LRaction runs.
        sReturn = LRState.getString(LRdb.State);

        return (sReturn);
    }
    
    /**
     * function get system state via the remote service
     * @return state current system state (as integer)
     */
    public int getState()
    {
        // Stays 0 when the remote call fails, and that 0 is then stored in LRdb.State.
        int iState = 0;

        System.out.println("getState: LRdb is " + LRdb);
        try
        {
            // Sends the local record so the server knows which database is meant.
            iState = remoteLR_.getStateLR(LRdb);
        } catch (RemoteException e)
        {
            if (Trace.actLevel >= 7)
                System.out.println(remoteExString + e);

            if (e instanceof ConnectException)
            {
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess get", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }
        System.out.println("LRAccess:getState: got " + iState);
        
        // The cache is overwritten whether or not the call succeeded.
        LRdb.State = iState;
        
        return (iState);
    }
    
    /**
     * state transition
     * @param _Transition transition (the action to execute) (passed)
     * @return state (the result of state transition)
     */
    public int LRaction(int _Transition)
    {
        // Fallback kept when the remote call fails; like a real result, it is written into
        // LRdb.State.
        int iState = 16; 

        System.out.println("LRAccess:LRaction: my name: " + LRdb.DBName + " my state: " + LRdb.State + " >> action: '" + LRTransition.getString(_Transition) + "'");
        try
        {
            // The server applies the transition for this record and returns the resulting state.
            iState = remoteLR_.actionLR(LRdb, _Transition);
        } catch (RemoteException e)
        {
            if (Trace.actLevel >= 7)
                System.out.println(remoteExString + e);

            if (e instanceof ConnectException)
            {
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess getInternalError", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }
        LRdb.State = iState;

        System.out.println("LRAccess:LRaction: got (" + LRdb.State + ") " + LRState.getString(iState));
        return (iState);
    }
    
    public int refresh()
    {
        // Unlike LRaction, the result here is only returned and never stored in LRdb.State; it
        // stays 16 on failure.
        int iState = 16;
        
        if (Trace.actLevel >= 7)
            trace("LRAccess:refresh");
        
        try
        {
            iState = remoteLR_.refresh();
        } catch (RemoteException e)
        {
            // Logged at every trace level, while the other methods report remote errors only at
            // level 7 or above.
            trace(remoteExString + e);
            
            if (e instanceof ConnectException)
            {
                trace("ConnectException in LRAccess:refresh");
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess getInternalError", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }
        trace("LRAccess:refresh: got " + LRState.getString(iState));
        
        return(iState);
    }

    /**
     * Get some error codes, if anything goes wrong ...
     */
    public int getInternalError()
    {
        // Returned unchanged when the remote call fails, so callers see -99 instead of a server
        // code.
        int retVal = -99;

        try
        {
            retVal = remoteLR_.getInternalError();
        } catch (RemoteException e)
        {
            if (Trace.actLevel >= 7)
                System.out.println(remoteExString + e);

            if (e instanceof ConnectException)
            {
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess getInternalError", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }

        return retVal;
    }

    public String getErrorText()
    {
        // Stays null when the remote call fails.
        String retVal = null;

        try
        {
            retVal = remoteLR_.getErrorText();
        } catch (RemoteException e)
        {
            if (Trace.actLevel >= 7)
                System.out.println(remoteExString + e);

            if (e instanceof ConnectException)
            {
                Reconnector rCon = new Reconnector();
                rCon.doReconnect("LRAccess getErrorText", rmiHost, e);
            } 
            else
                Globals.doTerminate(rmiHost, e);
        }

        return retVal;
    }
    
    /**
     * outputs text string depending on calling class
     * @param sTrace String: text to display
     */
    private void trace(String sTrace)
    {
        // Objects built by the SepFrame constructor write to MessageView, and all others write to
        // standard output.
        if (msgView)
            MessageView.trace(sTrace);
        else
            System.out.println(sTrace);
    }

    /**
     * Returns a fixed identification string and makes no remote call.
     */
    public String getCVSId()
    {
        return ("$Id: LRAccess.java,v 1.5 2005/05/02 06:21:15 dev3 Exp $");
    }
}
