/*
 * Command-line probe that checks whether the name "ExeService" is bound in an RMI registry and
 * reports the result through its exit code. main first parses the host and port options into the
 * static fields and only then calls isInitSucessful, which reads those fields. The process exits
 * with 0 when the lookup returns an object and 2 on any NotBoundException or RemoteException.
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

public class Lookup {
    /**
     * Serialization ID
     */
    private static final long serialVersionUID = 9052130220864443279L;

    // Options
    private static String rmiHost = "localhost";  //$NON-NLS-1$
    /**
     * Used when no -P or -p option is given; the host likewise stays at its default without -S or
     * -s.
     */
    private static int rmiPort = 11401;

    /**
     * @param args the command line arguments
     */
    public static void main (String[] args) {
        // An option value may be attached or may follow as the next argument, so "-p11402" and "-p
        // 11402" both set port 11402. A following value is not skipped, but it is only treated as
        // an option if it starts with "-".
        for (int i = 0; i < args.length; i++) {
            String currentString = null;
            // Parse for options
            if ( (args[i].startsWith ("-")) && (args[i].length () > 1) ) { //$NON-NLS-1$
                if (args[i].length () > 2) {
                    currentString = args[i].substring (2);
                } else if (i+1 < args.length) {
                    currentString = args[i+1];
                }

                if (currentString != null) {
                    // Only the second character is compared, case-insensitively, so any option
                    // other than S or P is skipped silently.
                    if ( (args[i].charAt (1) == 'S') || (args[i].charAt (1) == 's') ) {
                        rmiHost = currentString;
                    } else if ( (args[i].charAt (1) == 'P') || (args[i].charAt (1) == 'p') ) {
                        // A non-numeric port makes parseInt throw NumberFormatException, which is
                        // not caught here.
                        rmiPort = Integer.parseInt (currentString);
                    }
                }
            }
        }
        System.out.println ( "   GUIServer=" + rmiHost );  //$NON-NLS-1$
        System.out.println ( "   rmiPort=" + rmiPort ); //$NON-NLS-1$

        if ( isInitSucessful () ) {
            System.out.println ( "   Lookup for ExeService -- successful." ); //$NON-NLS-1$
            System.exit (0);
        } else {
            System.out.println ( "   Lookup for ExeService -- not successful." ); //$NON-NLS-1$
            System.exit (2);
        }
    }

    private static boolean isInitSucessful () {
        try {
            // getRegistry only builds a stub without contacting the host, so connection problems
            // show up as RemoteException from lookup below.
            Registry remoteRegistry = LocateRegistry.getRegistry (rmiHost,
                    rmiPort);

            RemoteExeService remoteExe_ = (RemoteExeService) remoteRegistry
                    .lookup ("ExeService"); //$NON-NLS-1$

            return true;
        } catch (NotBoundException e) {
            System.out.println ("   NotBoundException in ExeAccess init."); //$NON-NLS-1$
            return false;
        } catch (RemoteException e) {
            // Checks the RemoteException subtypes in order and prints a specific hint for each.
            // Any other RemoteException reaches the final branch, which prints a stack trace.
            if (e instanceof ConnectException) {
                System.out.println ("   ConnectException in ExeAccess init."+e.toString  ()); //$NON-NLS-1$
                System.out.println ("   RMI_server_not_active"); //$NON-NLS-1$
            } else if (e instanceof MarshalException) {
                System.out.println ("   MarshalException in ExeAccess init."); //$NON-NLS-1$
                System.out.println ("   Permission_not_set"); //$NON-NLS-1$
            } else if (e instanceof UnmarshalException) {
                System.out.println ("   UnmarshalException in ExeAccess init."); //$NON-NLS-1$
                System.out.println ("   Permission_not_set"); //$NON-NLS-1$
            } else if (e instanceof UnknownHostException) {
                System.out.println ("   UnknownHostException in ExeAccess init."); //$NON-NLS-1$
                System.out.println ("   Host_unknown"); //$NON-NLS-1$
            } else if (e instanceof AccessException) {
                System.out.println ("   AccessException in ExeAccess init."); //$NON-NLS-1$
                e.printStackTrace ();
            } else {
                System.out.println ("   RemoteException in ExeAccess init."); //$NON-NLS-1$
                e.printStackTrace ();
            }
            // Every RemoteException branch ends here, so main exits with 2.
            return false;
        }
    }

    public String getCVSId () {
        return "$Id: Lookup.java,v 1.4 2006/04/12 13:32:23 wf Exp $";
    }
}
