/*
 * Decides whether the license agreement for a server counts as accepted, asking the user with an
 * EulaDialog only when the stored state says it is not. proveEulaAgreed first asks
 * isLicenseAgreedForServer, which reads a static per-server cache and falls back to the database
 * access object. On refusal it loads the localized EULA lines, shows them joined by newlines and
 * saves acceptance through saveLicenseAgreedForServer.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;

import java.awt.Window;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Helper class to handle the EULA.
 * 
 */
public class EulaControl {
    /**
     * Static cache shared by all callers, keyed by server name; only non-null answers from the
     * database are stored, so a cached server is never queried again while this class is loaded.
     */
    private static final Hashtable<String, Boolean> agreementHash = new Hashtable<>();
    private static final ContextLogger log = new ContextLogger(EulaControl.class);

    /**
     * Checks and confirms the license in an existing database
     *
     * @param connection
     * @return
     */
    public static boolean proveEulaAgreed(Window owner, final LocalDBConns connection, final String serverName) {
        assert connection != null;
        assert serverName != null;

        final String method = "proveEulaAgreed";
        log.start(method);
        boolean isAgreed = isLicenseAgreedForServer(connection, serverName);
        if (!isAgreed) {
            try {
                // show the EULA
                List<String> eulaList = connection.getAccess().getEulaFile(Locale.getDefault());
                // A null list is only logged here; the code goes on to join it.
                if (eulaList == null) {
                    log.warn(method, LogGroup.ERROR, "EULA not found");
                }
                final EulaDialog dialog = new EulaDialog(owner, connection, Joiner.on('\n').join(eulaList));
                dialog.setVisible(true);
                // Read right after setVisible returns, so it reflects the user's answer only
                // because the dialog blocks while shown; both conditions must hold.
                isAgreed = !dialog.isCancelled() && dialog.isAccepted();
                if (isAgreed) {
                    // if the user has accepted it - fine store this in the database
                    saveLicenseAgreedForServer(connection, serverName);
                }
            } catch (Exception e) {
                // Any failure ends here and the current isAgreed is returned: false if it happened
                // before the user answered, true if only the save after acceptance failed.
                ExceptionHandler.handleException(e);
            }
        }

        return isAgreed;
    }

    private static void saveLicenseAgreedForServer(LocalDBConns localDBConns, String serverName) {
        // The agreement is always recorded under the fixed user name "Administrator".
        localDBConns.getAccess().saveLicenseAgreedForServer(serverName, "Administrator");
    }

    private static boolean isLicenseAgreedForServer(LocalDBConns localDBConns, String serverName) {
        assert localDBConns != null;
        assert serverName != null;

        // The cache is checked first; only a miss reaches the database.
        Boolean isAgreed = agreementHash.get(serverName);
        if (isAgreed == null) {
            isAgreed = localDBConns.getAccess().checkLicenseAgreedForServer(serverName);
            if (isAgreed != null) {
                agreementHash.put(serverName, isAgreed);
            }
        }
        if (isAgreed == null) {
            // no agreement state known for this server - treat as agreed
            agreementHash.remove(serverName);
            return true;
        }
        return isAgreed;
    }

}
