package de.dorrora.sesam.vadp.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@UtilityClass
public class TextUtils {

	/**
	 * Renames oldVmName to newVmName inside a path or file name. If any argument is blank,
	 * fullName is returned unchanged.
	 */
	public static String relocate(final String fullName, final String oldVmName, final String newVmName, final boolean isFullPath) {
		if (StringUtils.isBlank(fullName) || StringUtils.isBlank(oldVmName) || StringUtils.isBlank(newVmName)) return fullName;

		Matcher                     m;
		// Only directory components followed by "/" are replaced here, e.g. "vm1/vm1.vmx" becomes
		// "vm2/vm1.vmx".
		var                         n     = StringUtils.replace(fullName, oldVmName + "/", newVmName + "/");

		if (!isFullPath) {
			// For a bare file name, "vm1.vmx" also becomes "vm2.vmx".
			n = StringUtils.replace(n, oldVmName + ".", newVmName + ".");
		}

		if (StringUtils.endsWith(n, oldVmName)) {
			n = StringUtils.removeEnd(n, oldVmName) + newVmName;
		}

		var q = de.dorrora.sesam.common.text.TextUtils.maskRegularExpressionCharacters(oldVmName);
		// Matches suffixed names such as "vm1-000001.vmdk", optionally after a directory part when
		// isFullPath is set.
		var pattern = Pattern.compile((isFullPath ? "(.*/)?" : "") + q + "-[0-9a-fA-F]+\\.?.*");

		m = pattern.matcher(n);
		// Replaces every "old-" occurrence, not only the leading one. It is skipped once n already
		// starts with newVmName.
		if (!StringUtils.startsWith(n, newVmName) && m.matches()) {
			n = StringUtils.replace(n, oldVmName + "-", newVmName + "-");
		}

		if (isFullPath && StringUtils.contains(n, "/")) {
			var p = StringUtils.substringBeforeLast(n, "/");
			var bs = StringUtils.substringAfterLast(n, "/");

			if (StringUtils.endsWithIgnoreCase(n, ".vmdk")) {
				// Accepts basenames like "vm1.vmdk", "vm1_1.vmdk" or "vm1-2-3.vmdk", and then
				// replaces oldVmName anywhere in the basename.
				var pattern2 = Pattern.compile(q + "([_-][0-9]+)?(-[0-9]+)?\\..*");
				m = pattern2.matcher(bs);
				if (m.matches()) {
					bs = StringUtils.replace(bs, oldVmName, newVmName);
				}
			}

			bs = StringUtils.replace(bs, oldVmName + ".", newVmName + ".");

			var ts = p + "/" + bs;
			if (!StringUtils.equals(n, ts)) {
				n = ts;
			}
		}

		return n;
	}

	public static String getVirtualDiskBasename(final String filename) {
		var basename = filename;
		// Case is ignored only for the test. "Disk-000001.VMDK" gives "Disk.VMDK".
		if (StringUtils.isNotBlank(basename) && StringUtils.lowerCase(basename).matches(".*-[0-9]{6}\\.vmdk$")) {
			var ext = StringUtils.substringAfterLast(basename, '.');
			basename = StringUtils.substringBeforeLast(basename, "-");
			basename = basename + "." + ext;
		}
		return basename;
	}

	/**
	 * Converts a string to an integer
	 * @param v The string value to convert
	 * @return The int value or -1 if an error occurs
	 */
	public static int toInt(final String v) {
		return toInt(v, -1);
	}

	/**
	 * Converts a string to an integer
	 * @param v The string value to convert
	 * @param defaultValue The default value if string value is empty or an error occurs
	 * @return The int value or <code>defaultValue</code> if the string value is empty or an error occurs
	 */
	public static int toInt(final String v, final int defaultValue) {
		var result = defaultValue;
		if (StringUtils.isNotBlank(v)) {
			try{
				// A leading '-' is rejected, so "-5" gives the default. Values up to 4294967295
				// are accepted and wrap, e.g. "4294967295" gives -1.
				result = Integer.parseUnsignedInt(v);
			} catch (NumberFormatException ignore) { }
		}
		return result;
	}

	/**
	 * Converts a string to a boolean
	 * @param v The string value to convert
	 * @return The boolean value or {@code false} if the string value is empty or an error occurs
	 */
	public static boolean toBoolean(String v) {
		return toBoolean(v, false);
	}

	/**
	 * Converts a string to a boolean
	 * @param v The string value to convert
	 * @param defaultValue The default value if the string value is empty or an error occurs
	 * @return The boolean value or <code>defaultValue</code> if the string value is empty or an error occurs
	 */
	public static boolean toBoolean(String v, boolean defaultValue) {
		if (StringUtils.isBlank(v)) return defaultValue;
		// Any non-blank text other than 1/true/yes (any case) gives false, even when defaultValue
		// is true.
		return Strings.CI.equalsAny(v, "1", "true", "yes");
	}
}
