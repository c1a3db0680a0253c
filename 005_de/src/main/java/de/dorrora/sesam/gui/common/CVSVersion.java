package de.dorrora.sesam.gui.common;

/**
 * Provides the version and date taken from the CVS id string.
 */
public final class CVSVersion {

    static final String prev_id = "1.16540";

    static final String prev_dateString = "2012/10/24 10:37:08";

    /**
     * It's a pure static class - no instance is possible.
     */
    private CVSVersion() {

    }

    /**
     * Main method prints the CVS version string
     * 
     * @param args
     */
    public static void main(String[] args) {
        System.out.println("sm_gui.jar " + getString());
    }

    public static String getId() {
        return CVSVersion.getCVSId();
    }

    public static String getDateString() {
        StringBuffer date = new StringBuffer();
        // Splitting the id on blanks gives "$Id:" at 0, the file name at 1, revision "1.16541" at
        // 2, then the date at 3 and the time at 4.
        date.append(CVSVersion.getCVSId().split(" ")[3]);
        date.append(" ");
        date.append(CVSVersion.getCVSId().split(" ")[4]);
        return date.toString();
    }

    public static String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(CVSVersion.getCVSId().split(" ")[2]);
        return sb.toString();
    }

    public static String getCVSId() {
        // The indices used in getString and getDateString depend on this blank-separated layout
        // staying as it is.
        return "$Id: CVSVersion.java,v 1.16541 2012/10/24 11:10:52 dev Exp $";
    }

    /**
     * @return a description of the main method
     */
    public static String getDecription() {
        return "Main method prints the CVS version string";
    }

}
