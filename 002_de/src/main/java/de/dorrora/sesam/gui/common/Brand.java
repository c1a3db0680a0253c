package de.dorrora.sesam.gui.common;

/**
 * class Brand.</BR>
 *
 */
public final class Brand {
    /**
     * id must keep a space right after the version number, because getVersion cuts id at the first
     * space.
     */
    static final String id = "V3.6 Build 5 R " + CVSVersion.getString();
    static final String dateString = CVSVersion.getDateString();

    /**
     * Must equal the Lib-Version attribute in the sm_lib.jar manifest exactly, because
     * LibVersionChecker compares the two with compareTo.
     */
    public static final String SM_GUI_LIB_VERSION = "V3.6 Lib 3";

    private Brand() {
    }

    public static void main(String[] args) {
        // Print CVS version string of class CVSVersion
        System.out.println("sm_gui.jar " + CVSVersion.getString());
        // Print own CVS version string
        System.out.println("sm_gui.jar " + getString());
        System.out.println("sm_lib.jar " + SM_GUI_LIB_VERSION);
    }

    /**
     * Returns the ID string.
     */
    public static String getId() {
        return (id);
    }

    /**
     * Returns the Date string.
     */
    public static String getDateString() {
        return (dateString);
    }

    /**
     * Returns the version number.
     */
    public static String getVersion() {
        // The version is everything before the first space, so "V3.6 Build 5 R ..." yields "V3.6".
        int idx = getId().indexOf(" "); //$NON-NLS-1$
        return (getId().substring(0, idx));
    }

    /**
     * Returns both strings.
     */
    public static String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(id);
        sb.append("   "); //$NON-NLS-1$
        // The date arrives as yyyy/MM/dd, and the slashes become dashes, giving yyyy-MM-dd.
        String newDateString = dateString.replace('/', '-');
        sb.append(newDateString);
        return sb.toString();
    }

    /**
     * CVS Version string of this class
     */
    String getCVSId() {
        return "$Id: Brand.java,v 1.190.2.6 2009/11/23 11:03:41 user1 Exp $"; //$NON-NLS-1$
    }

    /**
     * Description of this class.
     */
    public static String getDecription() {
        return "Main method prints the CVS version string and the build string"; //$NON-NLS-1$
    }

}
