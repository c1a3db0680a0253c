/*
 * Renders a packed long version number as dotted text for JIDE table cells; strings pass through,
 * and non-positive longs or any other type give null.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

public class VersionNumberConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT = new ConverterContext("VersionLong2String");

	@Override
	public Object fromString(String string, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		if (object instanceof String) {
			return (String) object;
		}
		String version = null;
		if (object instanceof Long) {
			Long value = (Long) object;
			if (value > 0) {
				version = String.format("%09d", value);
				String major = version.substring(0, 2);
				String minor = version.substring(2, 4);
				String patch = version.substring(4, 6);
				// The build part takes every digit from index 6 on, so 1234567890 yields builds
				// "7890".
				String builds = version.substring(6);
				if (major.charAt(0) == '0') {
					major = major.substring(1);
				}
				if (minor.charAt(0) == '0') {
					minor = minor.substring(1);
				}
				if (patch.charAt(0) == '0') {
					patch = patch.substring(1);
				}
				if (builds.charAt(0) == '0') {
					builds = builds.substring(1);
				}
				// A second strip lets up to two leading zeros go while keeping one digit, so "000"
				// becomes "0".
				if (builds.charAt(0) == '0') {
					builds = builds.substring(1);
				}
				StringBuilder sb = new StringBuilder();
				sb.append(major).append(".").append(minor).append(".").append(patch).append(".").append(builds);
				version = sb.toString();
			}
		}
		return version;
	}

}
