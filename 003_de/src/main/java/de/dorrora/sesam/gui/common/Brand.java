/*
 * Builds the GUI build label from a fixed release prefix plus the revision and date/time taken
 * from `CVSVersion`'s keyword string. Both values are computed once, when the class initializes.
 * The label is reached through `getId`, `getDateString` and `getString`, and `main` prints it to
 * standard output.
 */
package de.dorrora.sesam.gui.common;

/**
 * Brand string of the GUI build.
 */
public final class Brand {

    private Brand() {
    }

    /**
     * Fixed release prefix followed directly by the revision token from `CVSVersion.getString()`,
     * with no separator between them.
     */
    static final String id = "V3.4 Build 33 R "
            + CVSVersion.getString();

    public final static void main(final String[] argv) {
        // Prints two lines: the bare revision token first, then the full label from `getString`.
        System.out.println("sm_rmigui.jar " + CVSVersion.getString());
        System.out.println("sm_rmigui.jar " + getString());
    }

    public static final String getId() {
        return id;
    }

    static final String dateString = CVSVersion.getDateString();

    public static final String getDateString() {
        return dateString;
    }

    /**
     * Joins the id and the date/time string with three spaces.
     */
    public static final String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(id);
        sb.append("   ");
        sb.append(dateString);
        return sb.toString();
    }

    String getCVSId() {
        return "$Id: Brand.java,v 1.177.2.19 2009/07/10 10:37:12 sesam Exp $";
    }
}
