package de.dorrora.sesam.gui.common;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * An Ant task; main does the same printing from the command line.
 */
public class Brand extends Task {

    /**
     * Set at class load from a fixed prefix and the CVS revision, e.g. "V4.2 Build 1 A 1.16541".
     */
    static final String id = "V4.2 Build 1 A " + CVSVersion.getString();
    static final String dateString = CVSVersion.getDateString();
    public static final String SM_GUI_LIB_VERSION = CVSLibVersion.getString();

    String message;

    /**
     * Main method prints the CVS version string and the build string
     * @param args
     */
    public static void main(String[] args) {
        System.out.println("sm_gui.jar " + CVSVersion.getString());
        System.out.println("sm_gui.jar " + getString());
        System.out.println("sm_lib.jar " + SM_GUI_LIB_VERSION);
    }

    public static String getId() {
        return id;
    }

    public static String getDateString() {
        return dateString;
    }

    /**
     * @return the id up to its first blank
     */
    /**
     * The git id of the build (SepVersion).
     */
    public static String getGitId() {
        return de.dorrora.sesam.common.brand.SepVersion.getGitId();
    }

    public static String getVersion() {
        // The id always starts with "V4.2 ", so a blank exists and the result here is "V4.2".
        int idx = getId().indexOf(" ");
        return getId().substring(0, idx);
    }

    public static String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(id);
        sb.append("   ");
        // Slashes in the CVS date become dashes, so yyyy/mm/dd is shown as yyyy-mm-dd.
        String newDateString = dateString.replace('/', '-');
        sb.append(newDateString);
        return sb.toString();
    }

    String getCVSId() {
        return "$Id: Brand.java,v 1.212 2012/07/13 12:06:29 dev Exp $";
    }

    /**
     * @return a description of the main method
     */
    public static String getDecription() {
        return "Main method prints the CVS version string and the build string";
    }

    /**
     * This method will be invoked by Ant.
     * @param message a <code>String</code> message to print.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * This method will be invoked by Ant.
     * @exception <code>BuildException</code> Occurs if no message set.
     */
    public void execute() {
        // Ant calls setMessage before execute; a missing message attribute fails the build here.
        if (message == null)
            throw new BuildException("No message set.");

        System.out.println("message: " + message);

        System.out.println("sm_gui.jar " + CVSVersion.getString());
        System.out.println("sm_gui.jar " + getString());
        System.out.println("sm_lib.jar " + SM_GUI_LIB_VERSION);
    }

}
