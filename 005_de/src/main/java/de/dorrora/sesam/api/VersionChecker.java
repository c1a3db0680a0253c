package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.common.SesamLogger;

public class VersionChecker {

	private static SesamLogger sesamLogger = SesamLogger.getInstance();

	private VersionChecker() {
		super();
	}

	/**
	 * example, if the currently installed port has version 2.4 and
	 * the check is executed with version 2.3 this method will return
	 * true. If version 2.5 is requested as argument, the return value
	 * will be false.
	 * 
	 * @param version requested version
	 * @return true if the installed version is the same or higher
	 */
	public static boolean check(String version) {
		if (version == null) {
			return false;
		}

		String key = System.getProperty("sesam.api.version");
		if (key == null) {
			return false;
		}

		if (key.compareTo(version) == 0) {
			// same version --> OK
			return true;
		}

		int installedMajor = getMajor(key);
		int installedMinor = getMinor(key);

		int requestedMajor = getMajor(version);
		int requestedMinor = getMinor(version);

		if (requestedMajor < 0) {
			return false;
		}

		if (requestedMinor < 0) {
			return false;
		}

		if (installedMajor > requestedMajor) {
			// higher than requested
			return true;
		} else if (installedMajor == requestedMajor) {
			if (installedMinor >= requestedMinor) {
				// higher or same as requested
				return true;
			}
			// only lower
			return false;
		}

		// only lower
		return false;

	}

	public static int getMajor(String val) {
		// currently version number should have the form mmm.iii
		// with mmm as major and iii as the minor part
		if (val == null) {
			return -1;
		}
		int idx = val.indexOf('.');
		if (idx < 1) {
			return -1;
		}

		String s = val.substring(0, idx);

		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}

		return i;
	}

	public static int getMinor(String val) {
		// currently version number should have the form mmm.iii
		// with mmm as major and iii as the minor part
		if (val == null) {
			return -1;
		}
		int idx = val.indexOf('.');
		int len = val.length();

		if (idx < 1) {
			return -1;
		}

		if (len < (idx + 1)) {
			return -1;
		}

		String s = val.substring(idx + 1);

		int i = -1;
		try {
			i = Integer.parseInt(s);
		} catch (NumberFormatException e) {
		}

		return i;
	}

	private static void doTest(VersionChecker testChecker) {

		boolean success = false;
		String val = "1.2"; // Bsp 1.2 -> maj 1,   min 2
		success = test(val);
		val = "12.3"; // Bsp 12.3 -> maj 12, min 3
		success = test(val);
		val = "1.23"; // Bsp 1.23 -> maj 1, min 23
		success = test(val);
		val = "123"; // Bsp -> maj -1, min -1
		success = test(val);
		val = "1,234"; // Bsp -> maj -1, min -1
		success = test(val);
		val = ".0"; // Bsp -> maj -1, min -1
		success = test(val);
		val = "0."; // Bsp -> maj 0, min -1
		success = test(val);
		val = ""; // Bsp -> maj -1, min -1
		success = test(val);
		val = null; // Bsp -> maj -1, min -1
		success = test(val);

		val = "2.9"; // Bsp -> maj 2, min 9
		success = test(val);
		val = "3.0"; // Bsp -> maj 3, min 0
		success = test(val);
		val = "3.1"; // Bsp -> maj 3, min 1
		success = test(val);

	}

	private static boolean test(String val) {
		int maj = getMajor(val);
		int min = getMinor(val);
		boolean success = check(val);
		sesamLogger.info(val + " -> maj = " + String.valueOf(maj));
		sesamLogger.info(val + " -> min = " + String.valueOf(min));
		sesamLogger.info(System.getProperty("sesam.api.version") + " >= " + val + " -> check = "
				+ String.valueOf(success));
		sesamLogger.info("");
		return success;
	}

	public static void main(String[] args) {
		VersionChecker test = new VersionChecker();
		doTest(test);
	}
}
