/*
 * Drives one status-bar label that shows at most one ticker message. The message comes from a
 * notification text or from three server checks: license, illegal update and maintenance. setup
 * must run once first; it reads the edition and system settings and can switch some checks off for
 * good. wakeup then runs the checks on a new background thread, which stores their texts in fields
 * and posts an event-thread task that picks one message by priority and styles it. Notification
 * text comes from callers or from the server startup check, and every change calls wakeup.
 */
package de.dorrora.sesam.gui.client.ticker;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.awt.Color;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class TickerControl {

	private String 			licenseInfoTickerString = "";
	private String 			maintenanceTickerString = "";
	private String			illegalUpdateTickerString = "";
	private String			notificationTickerString = "";
	/**
	 * Colour for the notification text; null makes the label fall back to a default blue taken
	 * from UIManager.
	 */
	private Color 			notificationTickerColor;

	private LicenseChecker licenseChecker;
	private MaintenanceChecker maintenanceChecker;
	private IllegalUpdateChecker illegalUpdateChecker;

	/**
	 * Set only by setup and never reset; while true, the matching check or the server startup
	 * notice is skipped entirely.
	 */
	private boolean maintenanceTickerPermanentOff;
	private boolean illegalUpdateTickerPermanentOff;
	private boolean serverStartupTickerPermanentOff;
	/**
	 * True only while the current notification was set by onCheckServerStartup, so that method
	 * clears just its own message and leaves other notifications alone.
	 */
	private boolean notificationTickerShowsServerStartupMessage;

	private static TickerControl instance;

	/**
	 * initialized makes setup run once and gates both wakeup and the event-thread update;
	 * checkRunning stops wakeup from starting a second check thread while one runs.
	 */
	private boolean initialized;
	private boolean checkRunning;

	private TickerControl() {}

	public static TickerControl getInstance() {
		if (instance == null) {
			instance = new TickerControl();
		}
		return instance;
	}

	public void setup() {

		if (initialized) {
			return;
		}
		// Set before the edition lookup so a repeat call returns at once, even though this call
		// may return early below.
		initialized = true;

		String edition = DefaultsAccess.getEdition(ServerConnectionManager.getMasterConnection());
		// A blank edition is treated like one starting with 'd', so it gets the same permanent-off
		// treatment.
		if(StringUtils.isBlank(edition)) {
			edition="d";
		}
		if (StringUtils.isNotBlank(edition)) {
			edition = edition.toLowerCase();
			// Only the first letter, lower-cased, is tested; for example "Demo" gives 'd' and
			// turns all three tickers off.
			if (   (edition.charAt(0) == 'c')
					|| (edition.charAt(0) == 'd')) {

				/*
				 * client and demo editions keep these tickers off permanently
				 */
				maintenanceTickerPermanentOff = true;
				illegalUpdateTickerPermanentOff = true;
				serverStartupTickerPermanentOff = true;
				return;
			}
		}

		// Other editions keep the illegal-update and startup tickers on; maintenance stays on only
		// when the master connection's system settings enable the update ticker.
		boolean b = ServerConnectionManager.getMasterConnection().getSystemSettings().getUpdateTicker();
		maintenanceTickerPermanentOff = !b;
	}

	public final void wakeup() {

		// Before setup, or while a check runs, the call is dropped rather than queued.
		if (!initialized || checkRunning) {
			return;
		}

		// The checks query the server, so they run on a fresh thread; executeChecks asserts it is
		// not on the event thread.
		Thread t = new Thread(this::executeChecks);
		t.start();
	}

	private void executeChecks() {

		assert !SwingUtilities.isEventDispatchThread();
		checkRunning = true;

		try {
			// Cleared first, so a check that finds no connected server ends with empty texts and
			// the label falls back to the notification or to blank.
			licenseInfoTickerString = "";
			maintenanceTickerString = "";
			illegalUpdateTickerString = "";

			LocalDBConns connection = null;

			// In no-master mode the master connection is used; otherwise the server currently
			// selected in the server combo box model is used.
			if (ServerConnectionManager.isNoMasterMode()) {
				connection = ServerConnectionManager.getMasterConnection();

			} else {
				String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
				connection = ServerConnectionManager.getConnection(serverName);
			}

			if (   ((connection != null)
					&& ConnectionState.CONNECTED.equals(connection.getState()))) {

				licenseInfoTickerString = getLicChecker().getLicenseInfo(connection);

				// The license text is fetched on every connected check; the other two only when
				// setup left them on.
				if (!illegalUpdateTickerPermanentOff) {
					illegalUpdateTickerString = getIllegalUpdateChecker().getIllegalUpdateInfo(connection);
				}

				if (!maintenanceTickerPermanentOff) {
					maintenanceTickerString = getMaintenanceChecker().getMaintenanceInfo(connection);
				}
			}

			// The label is a Swing component and is changed only on the event thread; the task
			// reads the fields when it runs there and skips the update once the instance is no
			// longer initialized.
			SwingUtilities.invokeLater(() ->
			{
				if (initialized) {
					updateTickerControl(licenseInfoTickerString, illegalUpdateTickerString, maintenanceTickerString);
				}
			});

		} finally {
			// Cleared in finally so a checker that throws does not block later wakeup calls.
			checkRunning = false;
		}

	}

	private void updateTickerControl(final String licenseInfoTickerString, final String illegalUpdateTickerString,
			final String maintenanceTickerString) {

		assert licenseInfoTickerString != null;
		assert illegalUpdateTickerString != null;
		assert maintenanceTickerString != null;

		assert SwingUtilities.isEventDispatchThread();

		// Only one message is shown, in this order: notification, license, maintenance, illegal
		// update; old style ranges are cleared first so none carry over.
		StyledLabel tfLicenseWarning = MessageView.getInstance().getMessagePanel().getMessageStatusBar()
		        .getTfLicenseWarning();
		tfLicenseWarning.clearStyleRanges();
		String text = "";

		// The notification is tested with isNotBlank and the others with isNotEmpty, so a
		// whitespace-only notification is skipped.
		if (StringUtils.isNotBlank(notificationTickerString)) {

			Color fontColor = notificationTickerColor != null ? notificationTickerColor
			        : UIManager.getColor("Sesam.Color.Blue");

			text = notificationTickerString;

			// The range starts at 0 and spans the trimmed length; for "+++ Server: up +++" that is
			// 18 characters.
			tfLicenseWarning.addStyleRange(new StyleRange(0, StringUtils.length(StringUtils.trim(text)),
			        1, fontColor, tfLicenseWarning.getBackground(),
			        0,
			        UIManager.getColor("Label.disabledForeground")));

		} else if (StringUtils.isNotEmpty(licenseInfoTickerString)) {

			Color fontColor = UIManager.getColor("Sesam.Color.State.ErrorRed");
			text = licenseInfoTickerString;

			tfLicenseWarning.addStyleRange(new StyleRange(0, StringUtils.length(StringUtils.trim(text)),
			        1, fontColor, tfLicenseWarning.getBackground(),
			        0,
			        UIManager.getColor("Label.disabledForeground")));

		} else if (StringUtils.isNotEmpty(maintenanceTickerString)) {

			Color fontColor = UIManager.getColor("Sesam.Color.Warning");
			text = maintenanceTickerString;

			tfLicenseWarning.addStyleRange(new StyleRange(0, StringUtils.length(StringUtils.trim(text)),
			        1, fontColor, tfLicenseWarning.getBackground(),
			        0,
			        UIManager.getColor("Label.disabledForeground")));

		} else if (StringUtils.isNotEmpty(illegalUpdateTickerString)) {

			Color fontColor = UIManager.getColor("Label.foreground");
			text = illegalUpdateTickerString;

			tfLicenseWarning.addStyleRange(new StyleRange(0, StringUtils.length(StringUtils.trim(text)),
			        1, fontColor, tfLicenseWarning.getBackground(),
			        0,
			        UIManager.getColor("Label.disabledForeground")));
		}

		// When all four texts are empty the label gets an empty string with no style ranges.
		tfLicenseWarning.setText(text);
	}

	private LicenseChecker getLicChecker() {
		if (licenseChecker == null) {
			licenseChecker = new LicenseChecker();
		}
		return licenseChecker;
	}

	private MaintenanceChecker getMaintenanceChecker() {
		if (maintenanceChecker == null) {
			maintenanceChecker = new MaintenanceChecker();
		}
		return maintenanceChecker;
	}

	private IllegalUpdateChecker getIllegalUpdateChecker() {
		if (illegalUpdateChecker == null) {
			illegalUpdateChecker = new IllegalUpdateChecker();
		}
		return illegalUpdateChecker;
	}

	public void startNotificationTicker(final String subject, final String message) {
		startNotificationTicker(subject, message, null);
	}

	public void startNotificationTicker(final String subject, final String message, final Color color) {
		// A blank message clears the notification and its colour, so the next update falls back to
		// the check results.
		if (StringUtils.isBlank(message)) {
			notificationTickerString = "";
			notificationTickerColor = null;
			wakeup();
		} else {

			// Example: subject "Server" and message "starting" give "+++ Server: starting +++"; a
			// blank subject gives "+++ starting +++".
			StringBuilder sb = new StringBuilder();

			sb.append("+++ ");

			if (StringUtils.isNotBlank(subject)) {
				sb.append(subject);
				sb.append(": ");
			}

			sb.append(message);
			sb.append(" +++");

			notificationTickerString = sb.toString();
			notificationTickerColor = color;
			// wakeup reruns every check so the label is redrawn; it has no effect before setup or
			// while a check is already running.
			wakeup();
		}
	}

	public void onCheckServerStartup(final LocalDBConns connection) {

		// Without a connected connection nothing happens, so the startup notice is neither shown
		// nor cleared.
		if(connection == null || !ConnectionState.CONNECTED.equals(connection.getState())){
			return;
		}

		if (!serverStartupTickerPermanentOff) {

			ParamsFix paramsFix = null;
			try {
				// A ServiceException is handled like a missing record, which clears an earlier
				// startup notice.
				paramsFix = connection.getAccess().getParamsFixDao()
						.get("SEP-SESAM");
			} catch (ServiceException e) {
				paramsFix = null;
			}

			// status "S" marks a server that is still starting up
			if ((paramsFix != null)
					&& (Strings.CS.equals(
							paramsFix.getSts(),
							"S"))) {

				// The server's comment becomes the notification with the default colour, and the
				// flag records that this method set it.
				startNotificationTicker("SEP sesam server",
						paramsFix.getSepcomment(), null);
				notificationTickerShowsServerStartupMessage = true;

			} else if (notificationTickerShowsServerStartupMessage) {
				// A null message clears the notification, but only when this method set it, so
				// unrelated notifications survive a normal server status.
				startNotificationTicker(null, null, null);
				notificationTickerShowsServerStartupMessage = false;
			}
		}
	}
}
