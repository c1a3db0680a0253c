/*
 * Builds a multi-line text for an about view, with each line indented by two spaces. It describes
 * the client runtime, the server runtime, and the installed edition and kernel. A remote lookup
 * supplies the server brand. The server Java and OS values and the setup values come from
 * SmIniHandler.readInit by section and key. The client values come from Brand, PropertyStrings and
 * system properties. Failures in the lookup or in the runtime block are swallowed, so they do not
 * stop the edition and kernel lines from being tried.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.PropertyStrings;

public class AboutInfo {

	/**
	 * This methode generate the about-info-string
	 */
	public static String getAboutInfo() {
		StringBuffer sb = new StringBuffer();
		// Stays null when the remote lookup fails, which later drops only the server brand line.
		String remoteBrandID = null;

		// AbstractMethodError is an Error, not an Exception, so it needs its own catch to keep a
		// lookup failure from escaping the method.
		try {
			InfoService info = new CajoInfoAccess();

			remoteBrandID = info.getBrandString();
		} catch (AbstractMethodError ame) {
		} catch (Exception e) {
		}

		// An exception anywhere in this block keeps the lines appended so far and skips the rest;
		// execution then continues with the edition line.
		try {
			sb.append("  ");
			sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client_") + Brand.getString()+"   gitId: "+Brand.getGitId());
			sb.append("\n  ");
			sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_") + " " + System.getProperty("java.version"));
            sb.append("\n  ");
            sb.append(PropertyStrings.getRuntime());
            sb.append("\n  ");
			sb.append(PropertyStrings.getVm());
            sb.append("\n  ");
			sb.append(PropertyStrings.getVendor());
            sb.append("\n  ");
			sb.append(PropertyStrings.getOs());
            sb.append("\n  ");


			// The server Java and OS lines below are still written when the brand is missing.
			if (remoteBrandID != null) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Server_") + remoteBrandID);
				sb.append("\n  ");
			}
			sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_") + SmIniHandler.readInit("SERVER", "java_version"));
            sb.append("\n  ");
            sb.append(SmIniHandler.readInit("SERVER", "java_runtime"));
            sb.append("\n  ");
			sb.append(SmIniHandler.readInit("SERVER", "java_vm"));
            sb.append("\n  ");
			sb.append(SmIniHandler.readInit("SERVER", "java_vendor"));
            sb.append("\n  ");
			sb.append(SmIniHandler.readInit("SERVER", "os"));
            sb.append("\n  ");

		} catch (Exception e) {
		}

		// Maps the edition code. Null, empty or an unknown single letter gives the standard text,
		// and c, d, g, s or b in either case picks a named edition. Anything longer is shown
		// verbatim: "G" gives the gold text, while "Trial" is appended as "Trial".
		String edition = Defaults.getDefaultEdition( null);
		sb.append("SEP sesam (R) - ");
		if (edition == null) {
			sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
		} else if (edition.length() == 0) {
			sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
		} else if (edition.length() == 1) {
			if (edition.equalsIgnoreCase("c")) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Community_Edition"));
			} else if (edition.equalsIgnoreCase("d")) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Demo_Edition"));
			} else if (edition.equalsIgnoreCase("g")) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Gold_Edition"));
			} else if (edition.equalsIgnoreCase("s")) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Silber_Edition"));
			} else if (edition.equalsIgnoreCase("b")) {
				sb.append(LocalStrings.getString("AboutDialog.Text_Bronze_Edition"));
			} else {
				sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
			}
		} else {
			sb.append(edition);
		}
		sb.append("\n  ");

		// The kernel and setup block is written only when the SETUP version is present, and its
		// last line is the only one ending in a bare newline.
		String serverVersion = SmIniHandler.readInit("SETUP", "version");
		if (serverVersion != null) {
			sb.append(LocalStrings.getString("AboutDialog.Text_Kernel_") + serverVersion);
			sb.append("\n  ");
			sb.append("Installation Date: " + SmIniHandler.readInit("SETUP", "installation_date"));
			sb.append("\n  ");
			sb.append("Brand Date: " + SmIniHandler.readInit("SETUP", "brand"));
			sb.append("\n  ");
			sb.append("Encoding: " + SmIniHandler.readInit("SETUP", "encoding"));
			sb.append("\n  ");
			sb.append("Build Host: " + SmIniHandler.readInit("SETUP", "build_host"));
			sb.append("\n  ");
			sb.append("DB Type: " + SmIniHandler.readInit("Params", "gv_db_type"));
			sb.append("\n");
		}
		return sb.toString();
	}
}
