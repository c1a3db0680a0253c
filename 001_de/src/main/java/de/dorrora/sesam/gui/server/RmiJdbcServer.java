/*
 * Publishes an RJDriverServer in the RMI naming registry so that clients can reach JDBC over RMI.
 * Class initialization first tries to load the PostgreSQL driver class. register builds a
 * //host[:port]/name reference and can create a registry before binding. Init sets the static
 * listener port on RJJdbcServer.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.sql.DriverManager;

import org.objectweb.rmijdbc.RJDriverServer;
import org.objectweb.rmijdbc.RJJdbcServer;

public class RmiJdbcServer {
    private final SesamLogger sesamLogger = SesamLogger.getInstance();
   static DriverManager dummy_for_gc;
   public static int dblport=0;

   static {
     SesamLogger sesamLogger = SesamLogger.getInstance();
     try {
       // Loading the class by name lets the driver register itself with DriverManager; a missing
       // driver is only logged, so class initialization still succeeds.
       Class.forName("org.postgresql.Driver");
     } catch (ClassNotFoundException e) {
       sesamLogger.warn("WARNING: org.postgresql.Driver not loaded");
     }
   }

   void register(String name, int port, boolean startreg)
                 throws Exception {
      String host;
      try {
         String hostprop = "java.rmi.server.hostname";
         host = System.getProperty(hostprop);
         sesamLogger.debug(hostprop  + "=" + host);
      } catch (Exception e) {
         host = null;
         sesamLogger.warn("WARNING: java.rmi.server.hostname property can't be read (access denied)");
         sesamLogger.info("If you use java.rmi.server.hostname, set the corresponding property to \"read\" in your java.policy file");
      }
      // host is null either when the property is unset or when reading it was denied; both cases
      // fall back to the local host name.
      if (host == null)
         host = InetAddress.getLocalHost().getHostName();

      String rmiRef = "//"+host+"/"+name;
      // Example: host "srv", name "db", port 1099 gives "//srv:1099/db", while port 0 gives
      // "//srv/db".
      if (port>0)
         rmiRef = new String("//"+host+":"+port+"/"+name);

      RJDriverServer theDriver = buildDriverServer();
    
      {
          try                           {
              // Without a positive port the registry is created on Registry.REGISTRY_PORT (1099);
              // rebind replaces any earlier binding under the same name, and every failure is only
              // logged.
              if (startreg)
                  LocateRegistry.createRegistry(port > 0 ? port : Registry.REGISTRY_PORT);
              Naming.rebind(rmiRef,theDriver);
          }  

          catch (UnknownHostException ue){      
              sesamLogger.error("RmiJdbcServer register: UnknownHostException " + ue);
          }

          catch (RemoteException re){            
              sesamLogger.error("RmiJdbcServer register: RemoteException " + re);
          }
          catch (MalformedURLException me){            
              sesamLogger.error("RmiJdbcServer register: MalformedURLException " + me);
          }
          catch (Exception e){            
              sesamLogger.error("RmiJdbcServer register: Exception " + e);
          } 
      }

   }
   
   /**
    * creates the driver server to be bound.
    * @return the new driver server
    * @throws RemoteException
    */
   RJDriverServer buildDriverServer() throws RemoteException {
      return new RJDriverServer();
   }
   
   /**
    * @param dblPort int
    */
   void Init(int dblPort) 
   {
       // create RJJdbcServer to dispatch RMI_JDBC driver requests
       new RJJdbcServer();

       sesamLogger.debug("Try to bind  RmiJdbc Server to port " + dblPort);
       // rmiJdbcListenerPort is a static field, so this value applies to all RJJdbcServer
       // instances.
       RJJdbcServer.rmiJdbcListenerPort = dblPort;
   }

   /**
    * @return Returns the CVS Id of this class.
    */
   String getCVSId() {
      return("$Id: RmiJdbcServer.java,v 1.14 2011/03/23 15:11:51 dev1 Exp $");
   }
}
