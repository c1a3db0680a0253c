/*
 * Base class for client-side streaming listeners. Constructing one exports it as a remote object,
 * looks up the server item at //host:port/service and calls registerInterest on it with this
 * object. Subclasses override sendNotify; the default only logs a debug line.
 */
package de.dorrora.sesam.gui.remote.streaming;

import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class Subscriber extends UnicastRemoteObject implements RemoteSubscriberService {

   private static final long serialVersionUID = 1777183411509236171L;
   protected String host = "localhost";
   protected Integer port = 0;
   protected String service = "SUBJECT";
   protected Object serverStub;
   protected RemoteSubjectService subject = null;

   public Subscriber(String host, Integer port, String service) throws RemoteException {
      super();
      this.host = host;
      this.port = port;
      this.service = service;

      try {
         // Example: host "srv", port 1099 and service "CajoStreaming" give
         // //srv:1099/CajoStreaming.
         String url = "//" + this.host + ":" + port+ "/" + this.service;
         serverStub = Remote.getItem(url);
         
         Remote.invoke(serverStub, "registerInterest", this);
      }
      catch (Exception exception) {
         // Any lookup or registration failure is only logged, so the object is still built but
         // gets no notifications.
         SesamLogger.getInstanceForClient().warn("Unable to register for notifications from host '" + host + "'");
      }
   }

   @Override
   public void sendNotify(StreamingInfo noteInfo) throws RemoteException {
      SesamLogger.getInstanceForClient().debug("Please override sendNotify(String info) from Subscriber base class!");
   }
}
