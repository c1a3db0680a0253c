package de.dorrora.sesam.gui.common;

/**
 * class CVSVersion</BR>
 * <P>
 * Implementation notes: Please do not use any other classes or methods in this
 * class. Furthermore the 'id' String is set by CVS magically !
 *
 */
public final class CVSVersion {
    static final String prev_id = "1.7459"; //$NON-NLS-1$
    static final String prev_dateString = "2010/03/30 12:49:23"; //$NON-NLS-1$

    private CVSVersion() {
    }

    public static void main(String[] args) {
        // Print CVS version string
        System.out.println("sm_gui.jar " + getString()); //$NON-NLS-1$
    }

    /**
     * Returns the ID string.
     */
    public static String getId() {
        return (getCVSId());
    }

    /**
     * Returns the Date string.
     */
    public static String getDateString() {
        StringBuffer date = new StringBuffer();
        // Split on single spaces, the $Id$ string has the revision at token 2 and the date and
        // time at tokens 3 and 4. These indices depend on that layout.
        date.append(getCVSId().split(" ")[3]); //$NON-NLS-1$
        date.append(" "); //$NON-NLS-1$
        date.append(getCVSId().split(" ")[4]); //$NON-NLS-1$
        return date.toString();
    }

    /**
     * Returns the revision string.
     */
    public static String getString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getCVSId().split(" ")[2]); //$NON-NLS-1$
        return sb.toString();
    }

    public static String getCVSId() {
        // CVS rewrites this literal on commit, and the other methods parse it only by token
        // position.
        return "$Id: CVSVersion.java,v 1.7460 2010/03/30 12:49:34 user2 Exp $"; //$NON-NLS-1$
    }

    /**
     * Description of this class.
     */
    public static String getDecription() {
        return "Main method prints the CVS version string"; //$NON-NLS-1$
    }
}
