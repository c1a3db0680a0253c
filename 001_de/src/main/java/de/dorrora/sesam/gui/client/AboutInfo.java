/*
 * Builds the plain-text body of an about box, one entry per line, each followed by a newline and
 * two spaces of indent. It starts with the client's brand, git id and local JVM and OS properties.
 * It then adds the server's brand, fetched over the InfoService interface, and the server's JVM
 * values read from the SERVER ini section. It ends with the edition name and, when a setup version
 * is recorded, the setup details. Failures in the remote lookup or the first block are swallowed,
 * so the method still returns whatever text it gathered.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.PropertyStrings;

public class AboutInfo {
    public static String getAboutInfo() {
        StringBuffer sb = new StringBuffer();
        String remoteBrandID = null;
        try {
            // Both the remote call and an AbstractMethodError from it are ignored. In either case
            // remoteBrandID stays null, and only the server brand line is left out.
            InfoService  info = new CajoInfoAccess();
            remoteBrandID = info.getBrandString();
        } catch(AbstractMethodError e){
        } catch(Exception e){
        }

        // An exception here stops appending at that point but keeps the text already added; the
        // edition and setup parts below still run.
        try{
            sb.append("  ");
            sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Client_") + Brand.getString() + "   gitId: " + Brand.getGitId());
            sb.append("\n  ");
            sb.append(LocalStrings.getString("AboutDialog.Text_Java_Version_") + " " + System.getProperty("java.version"));
            sb.append("\n  " );
            sb.append(PropertyStrings.getRuntime());
            sb.append("\n  ");
            sb.append(PropertyStrings.getVm());
            sb.append("\n  ");
            sb.append(PropertyStrings.getVendor());
            sb.append("\n  ");
            sb.append(PropertyStrings.getOs());
            sb.append("\n  ");
            if (remoteBrandID != null){
                sb.append(LocalStrings.getString("AboutDialog.Text_Sesam_GUI_Server_") + remoteBrandID);
                sb.append("\n  ");
            }
            // These server values come from the ini file, not the remote call, so they appear even
            // when remoteBrandID is null. A missing key is appended as the text "null".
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
        } catch(Exception e){
        }


        // Null, empty or an unknown single letter maps to the standard edition. The letters c, d,
        // g, s and b are matched case-insensitively. Any longer value, e.g. "xy", is appended
        // verbatim.
        String edition = DefaultsAccess.getDefaultEdition(null);
        sb.append("SEP sesam (R) - ");
        if (edition == null){
            sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
        } else if (edition.length() == 0){
            sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
        }  else if (edition.length() == 1){
            if (edition.equalsIgnoreCase("c")){
                sb.append(LocalStrings.getString("AboutDialog.Text_Community_Edition"));
            }  else if (edition.equalsIgnoreCase("d")){
                sb.append(LocalStrings.getString("AboutDialog.Text_Demo_Edition"));
            } else if (edition.equalsIgnoreCase("g")){
                sb.append(LocalStrings.getString("AboutDialog.Text_Gold_Edition"));
            } else if (edition.equalsIgnoreCase("s")){
                sb.append(LocalStrings.getString("AboutDialog.Text_Silber_Edition"));
            } else if (edition.equalsIgnoreCase("b")){
                sb.append(LocalStrings.getString("AboutDialog.Text_Bronze_Edition"));
            } else {
                sb.append(LocalStrings.getString("AboutDialog.Text_Standard_Edition"));
            }
        } else {
            sb.append(edition);
        }
        sb.append("\n  ");
        // Only the version key is checked; any other missing SETUP or Params key prints as "null".
        // The last line ends with a bare newline, with no indent.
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
