/*
 * Builds the multi-line text of the About dialog: the client brand with local Java and OS
 * properties, the server brand with its Java details, the edition label and, when known, kernel
 * setup details. The remote brand comes from a CajoInfoAccess call, server and setup values come
 * from Globals.readInit sections, and labels come from LocalStrings. Lines are joined by a newline
 * followed by two spaces of indentation.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.PropertyStrings;

public class AboutInfo {
	public static String getAboutInfo() {
		StringBuffer sb = new StringBuffer();

		String remoteBrandID = null;
	    // Any failure of the remote call, including AbstractMethodError, leaves remoteBrandID
	    // null, which only drops the server brand line below.
	    try {
			InfoService info = new CajoInfoAccess();
			remoteBrandID = info.getBrandId();
	    } catch (java.lang.AbstractMethodError me) {
	    	// brand id stays unknown
	    } catch (Exception e) {
	    	// brand id stays unknown
	    }
	    
		// One try covers both the client and the server block: an exception midway keeps the text
		// appended so far and skips the rest of both blocks, while the edition part below is still
		// added.
		try {
			sb.append("  ");
			sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client_") + Brand.getId());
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
			
			if(remoteBrandID != null) {
				// don't show brandID if not available
				sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Server_") + remoteBrandID);
				sb.append("\n  ");
			}
			// The server Java line is appended whether or not a remote brand was found; its values
			// come from the SERVER section.
			sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_") +  Globals.readInit("SERVER", "java_version"));
			sb.append("\n  ");
			sb.append(Globals.readInit("SERVER", "java_runtime"));
			sb.append("\n  ");
			sb.append(Globals.readInit("SERVER", "java_vm"));
			sb.append("\n  ");
			sb.append(Globals.readInit("SERVER", "java_vendor"));
			sb.append("\n  ");
			sb.append(Globals.readInit("SERVER", "os"));
			sb.append("\n  ");
		} catch (Exception e) {
			// do nothing
		}
		
		// edition info
				String edition = Defaults.getDefaultEdition(null);
				sb.append("SEP sesam (R) - ");
				// Null, empty and unknown single letters give the standard edition; c, d, g, s and
				// b are matched ignoring case, so "G" gives the Gold label, and any value of two
				// or more characters is appended as it is.
				if (edition == null) {
					sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
				} else if (edition.length() == 0) {
					sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
				} else if (edition.length() == 1) {
					if (edition.equalsIgnoreCase("c")) { // Community-Edition
						sb.append(LocalStrings.getString("AboutDialog.Text_Community_Edition"));
					} else if (edition.equalsIgnoreCase("d")) { // Demo-Edition
						sb.append(LocalStrings.getString("AboutDialog.Text_Demo_Edition"));
					} else if (edition.equalsIgnoreCase("g")) { // Gold-Edition
						sb.append(LocalStrings.getString("AboutDialog.Text_Gold_Edition"));
					} else if (edition.equalsIgnoreCase("s")) { // Silber-Edition
						sb.append(LocalStrings.getString("AboutDialog.Text_Silber_Edition"));
					} else if (edition.equalsIgnoreCase("b")) { // Bronze-Edition
						sb.append(LocalStrings.getString("AboutDialog.Text_Bronze_Edition"));
					} else { // all other letters are standard
						sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
					}
				} else { // Alternate-Editions
					sb.append(edition);
				}
				sb.append("\n  ");
				
				// The kernel, installation date, brand, encoding, build host and database lines
				// appear only when the SETUP version is present; the other values are not checked
				// separately.
				String serverVersion = Globals.readInit("SETUP", "version");
				if (serverVersion != null) {
					sb.append(LocalStrings.getString("AboutDialog.Text_Kernel_") + serverVersion);
					sb.append("\n  ");
					sb.append("Installation Date: " + Globals.readInit("SETUP", "installation_date"));
					sb.append("\n  ");
					sb.append("Brand Date: " + Globals.readInit("SETUP", "brand"));
					sb.append("\n  ");
					sb.append("Encoding: " + Globals.readInit("SETUP", "encoding"));
					sb.append("\n  ");
					sb.append("Build Host: " + Globals.readInit("SETUP", "build_host"));
					sb.append("\n  ");

					sb.append("DB Type: " + Globals.readInit("Params", "gv_db_type"));
					sb.append("\n");
				}
		return sb.toString();
	}
}
