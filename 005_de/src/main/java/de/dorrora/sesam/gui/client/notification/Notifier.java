/*
 * Creates a NotificationSubscriber for the given master server and subject when constructed. A
 * RemoteException is printed, and the subscriber field then stays null.
 */
package de.dorrora.sesam.gui.client.notification;

import de.dorrora.sesam.gui.client.Frame;

import java.rmi.RemoteException;

public class Notifier
{

  private static final long serialVersionUID = -8631598369187247263L;

  private NotificationSubscriber  notificationSubscriber = null;

  public Notifier ( String masterServerName, String subject)
  {
    try
    {
      notificationSubscriber = new NotificationSubscriber(masterServerName, subject);
    }
    catch (RemoteException e)
    {
      e.printStackTrace ();
    }
  }

  public static void main (String[] args)
  {
    String service = "SUBJECT";
    String host = Frame.getArgMasterServer();
    new Notifier (host, service);
  }

}
