/*
 * Decides whether the license agreement has been accepted for the current server and, if not,
 * shows a modal dialog and records an acceptance. All state is static: the parent frame used to
 * own the dialog and a per-server cache of Boolean answers. Constructing an instance, or calling
 * setParent, sets the dialog owner for every later call. proveLicenseAgreed asks
 * isLicenseAgreedForServer first, which checks the cache, then the license data access layer, and
 * treats an unknown state as agreed.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.LicenseDataAccess;
import de.dorrora.sesam.gui.common.SesamLogger;

import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Locale;

public class EulaControl {
	private static Frame parent;
	private static Hashtable agreementHash = new Hashtable();

	public EulaControl(Frame parent) {
		setParent(parent);
	}

	public void setParent(Frame parent) {
		EulaControl.parent = parent;
	}

	/**
	 * Returns true without any dialog when the server already counts as agreed. Otherwise the
	 * modal dialog blocks until it is closed, and its accepted state becomes the result. A missing
	 * license file only logs a warning, and the dialog then opens with a null file name. Any other
	 * exception is printed and leaves the result false.
	 */
	public static boolean proveLicenseAgreed(LocalDBConns localDBConns, InfoService info) {
		SesamLogger.getInstance().debug("EulaControl.proveLicenseAgreed()"); //$NON-NLS-1$
		boolean isAgreed = isLicenseAgreedForServer(localDBConns);
		if (!isAgreed) {
			try {
				String licenseFile = null;
				try {
					licenseFile = info.getLicenseFile(Locale.getDefault());
				} catch (FileNotFoundException e) {
					SesamLogger.getInstance().warn("EULA not found"); //$NON-NLS-1$
				}
				EulaDialog dialog = new EulaDialog(parent, localDBConns, licenseFile);
				dialog.setDefaultCloseOperation(EulaDialog.DISPOSE_ON_CLOSE);
				dialog.setModal(true);
				dialog.setVisible(true);
				isAgreed = dialog.isAccepted();
				if (isAgreed) {
					saveLicenseAgreedForServer(localDBConns);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isAgreed;
	}

	private static void saveLicenseAgreedForServer(LocalDBConns localDBConns) {
		LicenseDataAccess dataAccess = new LicenseDataAccess(localDBConns);
		// Records the acceptance under the server name together with the local operating system
		// user taken from the user.name system property.
		dataAccess.saveLicenseAgreedForServer(localDBConns.getServerName(), System.getProperty("user.name")); //$NON-NLS-1$
	}

	public Hashtable getLicenseAgreedForServer() {
		return agreementHash;
	}

	public void setLicenseAgreedForServer(Hashtable agreementHash) {
		EulaControl.agreementHash = agreementHash;
	}

	/**
	 * A value read from the data access layer is not written into the cache; only
	 * setLicenseAgreedForServer fills it. Example: a server with no cache entry and a null answer
	 * from the lookup returns true.
	 */
	public static boolean isLicenseAgreedForServer(LocalDBConns localDBConns) {
		Boolean isAgreed = (Boolean) agreementHash.get(localDBConns.getServerName());
		if (isAgreed == null) {
			LicenseDataAccess dataAccess = new LicenseDataAccess(localDBConns);
			isAgreed = dataAccess.checkLicenseAgreedForServer(localDBConns.getServerName());
		}
		if (isAgreed == null) {
			// no agreement state known, treat as agreed
			isAgreed = true;
		}
		return isAgreed;
	}

	public void setLicenseAgreedForServer(String server, Boolean value) {
		agreementHash.put(server, value);
	}
}
