/*
 * Returns the first class path entry ending with the given file name, logging every entry at debug
 * level, or null when none matches.
 */
package de.dorrora.sesam.gui.common;

import java.util.StringTokenizer;

public class DataAccess {
    public static String getPathFromClasspath(String fileName) {
        StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), System.getProperty("path.separator")); //$NON-NLS-1$ //$NON-NLS-2$
        String token = new String();
        SesamLogger.getInstance().debug("Print classpath property:"); //$NON-NLS-1$
        while (st.hasMoreTokens()) {
            token = st.nextToken();
            SesamLogger.getInstance().debug(token);
            // Suffix test only, so the name may be a bare file name or a trailing path part.
            if (token.endsWith(fileName)) {
                SesamLogger.getInstance().info("sm_lib path found: " + token); //$NON-NLS-1$
                return token;
            }
        }

        SesamLogger.getInstance().info("sm_lib path not found"); //$NON-NLS-1$
        return null;
    }
}
