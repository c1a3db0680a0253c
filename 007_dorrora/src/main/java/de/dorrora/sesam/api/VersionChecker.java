package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.common.SesamLogger;

/**
 * Tool for comparing versions
 * Only versions formatted as ''sesam.api.version'' ("major.minor") are accepted
 * Checks whether the version of the installed API >= {@code version}
 */
class VersionChecker {

    private static SesamLogger sesamLogger = SesamLogger.getInstance();

    private VersionChecker() {}

    /**
     * Checks whether the version of the installed API >= {@code version}
     *
     * @param version The requested version
     * @return True if {@code version} fits or is smaller than the installed API
     */
    public static boolean check (String version) {
        if (version == null)
            return false;

        String key = System.getProperty("sesam.api.version");
        if (key == null) {
            return false;
        }

        // check if equal
        if (key.compareTo(version) == 0)
            return true;

        // extract major/minor version
        int installedMajor = getMajor(key);
        int installedMinor = getMinor(key);
        int requestedMajor = getMajor(version);
        int requestedMinor = getMinor(version);

        // check major
        if (requestedMajor < 0)
            return false;

        // check minor
        if (requestedMinor < 0)
            return false;

        // check if the currently installed API is greater than requested
        if (installedMajor > requestedMajor)
            return true;

        if (installedMajor == requestedMajor &&
            installedMinor >= requestedMinor)
            return true;

        return false;
     }

    /**
     * Extracts the major part of the version string
     *
     * @param val The version string
     * @return -1 in case of an error
     *         the major version like 1 if the version string is 1.2
     */
    private static int getMajor(String val) {
        if (val == null)
            return -1;

        int idx = val.indexOf('.');

        if (idx < 1)
            return -1;

        String s = val.substring(0, idx);
        int i = -1;
        try {
            i = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {}

        return i;
    }

    /**
     * Extracts the minor part of the version string
     *
     * @param val The version string
     * @return -1 in case of an error
     *         the minor version like 2 if the version string is 1.2
     */
    private static int getMinor(String val) {
        if (val == null)
            return -1;

        int idx = val.indexOf('.');
        int len = val.length();

        if (idx < 1)
            return -1;

        if (len < idx + 1)
            return -1;

        String s = val.substring(idx + 1);
        int i = -1;
        try {
            i = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {}

        return i;
    }

    /**
     * This is an internal test method
     * The hard coded values serve the test of the majot/minor algorithm
     *
     * It could be used on console for a simple testrun
     */
    @SuppressWarnings("unused")
    private static void doTest(VersionChecker testChecker) {
        boolean success = false;
        String val = "1.2";
        success = test(val);
        val = "12.3";
        success = test(val);
        val = "1.23";
        success = test(val);
        val = "123";
        success = test(val);
        val = "1,234";
        success = test(val);
        val = ".0";
        success = test(val);
        val = "0.";
        success = test(val);
        val = "";
        success = test(val);
        val = null;
        success = test(val);

        val = "2.9";
        success = test (val);

        val = "3.0";
        success = test (val);

        val = "3.1";
        success = test (val);
    }

    private static boolean test(String val) {
        int maj = getMajor(val);
        int min = getMinor(val);
        boolean success = check(val);

        sesamLogger.info( val + " -> maj = " + String.valueOf(maj));
        sesamLogger.info( val + " -> min = " + String.valueOf(min));
        sesamLogger.info( System.getProperty("sesam.api.version") + " >= "+ val +" -> check = " + String.valueOf(success));
        sesamLogger.info("");

        return success;
    }

    /**
     * @param args
     */
    @SuppressWarnings("unused")
    public static void main(String[] args) {
        VersionChecker test = new VersionChecker();
        doTest(test);
    }
}
