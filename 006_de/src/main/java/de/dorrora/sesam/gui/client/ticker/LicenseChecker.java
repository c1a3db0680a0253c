/*
 * Turns a connected server's license key into a localized ticker message and can show it in a
 * marquee. getLicenseInfo maps a key starting with "0" to an expired message and one starting with
 * "1" to an expires-at message whose date is the key's last space-separated token.
 * startLicenseInfo applies this to the server selected in the shared server combo box, starting
 * the marquee with the text or clearing and stopping it. The marquee must be set through the
 * constructor or setMarquee before startLicenseInfo is called.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.swing.JMarquee;

import java.util.Date;

import org.apache.commons.lang3.Strings;

public class LicenseChecker {

    /**
     * Stays null after the no-argument constructor until setMarquee is called.
     */
    JMarquee licMarquee;

    public LicenseChecker() {
    }

    /**
     * The older form: startLicenseInfo shows the license state of the server selected in the
     * server combo box in this marquee.
     */
    public LicenseChecker(JMarquee licMarquee) {
        setMarquee(licMarquee);
    }

    public void setMarquee(JMarquee licMarquee) {
        this.licMarquee = licMarquee;
    }

    /**
     * Runs the marquee with the license message of the selected server, or clears and stops it
     * when there is none.
     */
    public void startLicenseInfo() {
        String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
        String info = getLicenseInfo(ServerConnectionManager.getConnection(serverName));
        // getLicenseInfo starts from "" and returns it for missing, unconnected or unmatched
        // cases, so an empty result means nothing to report.
        if (info.length() > 0) {
            licMarquee.setText(info);
            licMarquee.start();
        } else {
            licMarquee.setText("");
            licMarquee.stop();
        }
    }

    public String getLicenseInfo(final LocalDBConns connection) {
        String info = "";
        if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
            String licenseKey = connection.getSystemSettings().getLicense();
            // Keys starting with anything other than "0" or "1", or null keys, give an empty
            // message.
            if (Strings.CS.startsWith(licenseKey, "0")) {
                info = I18n.get("LicenseChecker.Expired", connection.getServerName());
            } else if (Strings.CS.startsWith(licenseKey, "1")) {
                int i = licenseKey.lastIndexOf(" ");
                // Takes the text after the last space, for example "1 abc 12345" gives "12345";
                // without a space the index is -1.
                String endDay = licenseKey.substring(i).trim();
                final Date d = HumanDate.toDate(endDay);
                endDay = DateUtils.dateToDateStr(d);
                info = I18n.get("LicenseChecker.ExpiresAt", connection.getServerName(), endDay);
            }
            return info;
        }
        return info;
    }

}
