/*
 * Command-line check that connects to an RMI registry and reports whether a service is bound under
 * the name "ExeService". The process ends with exit status 0 on success and 2 on any handled
 * failure. main first reads host and port options into the static fields and prints them, then
 * calls isInitSucessful, which reads those same fields.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.remote.RemoteExeService;

import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.MarshalException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.UnmarshalException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 *
 * <p>Title: Lookup.java </p>
 * <p>Description: checks whether the ExeService is bound in the RMI registry </p>
 */

public class Lookup {

    private static final long serialVersionUID = 9052130220864443279L;

    /**
     * Default host, used when no -S option is given.
     */
    private static String rmiHost = "localhost";

    /**
     * Default registry port, used when no -P option is given.
     */
    private static int rmiPort = 11401;

    /**
     * Parses -S (server) and -P (port) options, looks up the ExeService
     * and exits with 0 on success, 2 otherwise.
     */
    public static void main(String[] args) {
        // An option value may be glued to its letter or follow as the next argument, so "-P12000"
        // and "-P 12000" both set rmiPort to 12000. In the second form "12000" is visited next but
        // skipped because it does not start with "-". Letters other than S and P are ignored, and
        // case does not matter. A later option overrides an earlier one, and a trailing "-S" with
        // nothing after it is ignored.
        for (int i=0; i < args.length; i++){
            String currentString = null;
            if (args[i].startsWith("-") && args[i].length() > 1){
                if (args[i].length() > 2 ) currentString = args[i].substring(2);
                else if (i + 1 < args.length ) currentString = args[i + 1];
                if (currentString != null){
                    if (args[i].charAt(1) == 'S' || args[i].charAt(1) == 's'){
                        rmiHost = currentString;
                    } else if (args[i].charAt(1) == 'P' || args[i].charAt(1) == 'p'){
                        // A non-numeric port throws NumberFormatException, which is not caught, so
                        // the process ends without reaching exit status 0 or 2.
                        rmiPort = Integer.parseInt(currentString);
                    }
                }
            }
        }
        System.out.println("   GUIServer="+rmiHost);
        System.out.println("   rmiPort="+rmiPort);
        if (isInitSucessful()){
            System.out.println("   Lookup for ExeService -- successful.");
            System.exit(0);
        } else {
            System.out.println("   Lookup for ExeService -- not successful.");
            System.exit(2);
        }

    }
    private static boolean isInitSucessful(){
        try {
            // getRegistry only builds a reference without contacting the host, so connection
            // failures surface in the lookup call below.
            Registry registry = LocateRegistry.getRegistry(rmiHost, rmiPort);
            // Get stub
            RemoteExeService remoteExe_ = (RemoteExeService)registry.lookup("ExeService");
            return true;
        } catch (NotBoundException nbe){
            // NotBoundException is not a RemoteException, so it needs its own catch. It means the
            // registry answered but has nothing bound as "ExeService".
            System.out.println("   NotBoundException in CajoExeAccess init.");
        } catch (RemoteException re){
            // The specific RemoteException subclasses are tested first, and the final branch
            // handles the rest. Every branch falls through to return false.
            if (re instanceof ConnectException){
                System.out.println("   ConnectException in CajoExeAccess init."+re.toString());
                System.out.println("   RMI_server_not_active");
            } else if (re instanceof MarshalException){
                System.out.println("   MarshalException in CajoExeAccess init.");
                System.out.println("   Permission_not_set");
            } else if (re instanceof UnmarshalException){
                System.out.println("   UnmarshalException in CajoExeAccess init.");
                System.out.println("   Permission_not_set");
            } else if (re instanceof UnknownHostException){
                System.out.println("   UnknownHostException in CajoExeAccess init.");
                System.out.println("   Host_unknown");
            } else if (re instanceof AccessException){
                System.out.println("   AccessException in CajoExeAccess init.");
                re.printStackTrace();
            } else {
                System.out.println("   RemoteException in CajoExeAccess init.");
                re.printStackTrace();
            }
        }
        return false;
    }
    public String getCVSId() {
	    return "$Id: Lookup.java,v 1.5 2007/04/03 13:00:18 dev1 Exp $";
	  }
}
