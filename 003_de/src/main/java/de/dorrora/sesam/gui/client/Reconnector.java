package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JXOptionPane;

/**
 * Serialises reconnects per host through the clip key "<host>_connectMode". Null or "online"
 * allows a new attempt, "reconnecting" marks one in progress and "offline" a failed one.
 */
public class Reconnector {

    /**
     * Try to reconnect to a server, which connection was lost due to server
     * restart etc.
     * 
     * @param calledFrom
     *            caller description
     * @param rmiHost
     *            RMIHost
     * @param ex
     *            triggering error
     * @return connected
     */
    public boolean doReconnect(String calledFrom, String rmiHost,
            Exception ex)
    {
        boolean bConnected = false;
        String conMode = "online"; //$NON-NLS-1$

        // Only one reconnect per server at a time; other callers are
        // blocked while a reconnect is running or after it failed
        conMode = Globals.getClipped(rmiHost + "_connectMode"); //$NON-NLS-1$
        // Any value other than online, e.g. "offline" after a failed reconnect, makes every later
        // call return false at once until the key is set back to "online".
        if ((conMode != null) && (!conMode.equals("online"))) //$NON-NLS-1$
            return bConnected;
        Globals.clip(rmiHost + "_connectMode", "reconnecting"); //$NON-NLS-1$ //$NON-NLS-2$

        boolean end = false;
        int attempts = 3;
        while (!end) {
            // The first round makes up to 3 attempts. Each attempt is followed by a 3 s sleep,
            // even after success; an interrupt only shortens that sleep.
            while (attempts > 0 && !bConnected) {
                attempts--;

                bConnected = doReconnectV3(calledFrom, rmiHost, ex);
                try {
                    Thread.sleep(3000);
                }
                catch (InterruptedException e) {
                }

            } // end while(... !bConnected )

            end = bConnected; // if connected ok else continue if user defines

            if (!end) {
                final String xl = LocalStrings.getString("Reconnector._Yes"); //$NON-NLS-1$  
                final String nein = LocalStrings.getString("Reconnector._No"); //$NON-NLS-1$  
                final Object reply[] = {
                    xl, nein
                };
                // Option type 0 and message type 3 are JOptionPane.YES_NO_OPTION and
                // QUESTION_MESSAGE. rc is the index into reply, so 0 is xl and starts another
                // round of 5 attempts.
                final int rc = JXOptionPane.showOptionDialog(Globals.parentComponent,
                        LocalStrings.getString("Reconnector.Dialog_Reconnecting_to") + rmiHost + LocalStrings.getString("Reconnector.Dialog_was_unsuccessful") + LocalStrings.getString("Reconnector.Dialog_Try_once_more"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        LocalStrings.getString("Reconnector.Dialog_SEP_sesam"), 0, 3, null, reply, nein); //$NON-NLS-1$
                if (rc == 0) { // Reconnect once more
                    attempts = 5;
                }
                else { // "No" chosen or dialog closed
                    attempts = 0;
                    end = true;
                }
            }

        } // end while (!end)

        if (bConnected) {
            TimedDialog t = new TimedDialog(LocalStrings.getString("Reconnector.Dialog_SEP_sesam"), //$NON-NLS-1$
                    LocalStrings.getString("Reconnector.Dialog_Reconnecting_to_server_component"), //$NON-NLS-1$
                    rmiHost + LocalStrings.getString("Reconnector.Dialog_Successful"), "", 3000); //$NON-NLS-1$ //$NON-NLS-2$
            t.setModal(true);
            t.show();
            // The mode returns to online only after the modal success dialog closes, so concurrent
            // callers stay blocked until then.
            Globals.clip(rmiHost + "_connectMode", "online"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        else {
            // On failure the host's session is terminated and the mode is left offline.
            Globals.doTerminate(rmiHost, null);
            Globals.clip(rmiHost + "_connectMode", "offline"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        return bConnected;

    } // end doReconnect

    /**
     * Shows a modal notice before calling getConnection, so each attempt waits for that dialog to
     * close.
     */
    public boolean doReconnectV3(String calledFrom, String rmiHost,
            Exception ex)
    {
        TimedDialog t = new TimedDialog(
                LocalStrings.getString("Reconnector.Dialog_SEP_sesam"), //$NON-NLS-1$
                LocalStrings.getString("Reconnector.Dialog_The_connection_to_the_server"), //$NON-NLS-1$
                rmiHost + LocalStrings.getString("Reconnector.Dialog_Was_disconnected"), //$NON-NLS-1$
                LocalStrings.getString("Reconnector.Dialog_Trying_to_reconnect"), //$NON-NLS-1$
                3000);
        t.setModal(true);
        t.show();
        ServerConnectionManager.getConnection(rmiHost);
        boolean connected = false;
        return connected;
    }

    String getCVSId() {
        return "$Id: Reconnector.java,v 1.7 2008/12/10 15:20:54 dev Exp $"; //$NON-NLS-1$
    }
}
