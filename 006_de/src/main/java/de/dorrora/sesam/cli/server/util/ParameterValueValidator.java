package de.dorrora.sesam.cli.server.util;

import de.dorrora.sesam.cli.server.model.ParamInfo;

import java.util.regex.Pattern;

import org.apache.commons.lang3.Strings;

public class ParameterValueValidator {

	private final static Pattern PATTERN = Pattern.compile("-[A-Za-z]");

	public static boolean isValueValid(String value, ParamInfo info) {
		boolean valid = true;
		// Only for those fields where values are not numeric one
		if (info.getProp() != null && !Number.class.isAssignableFrom(info.getProp().getPropertyType()) && Strings.CS.startsWith(value, "-")) {
			// Allow single "-" to be set as value
			valid = "-".equals(value);
			if (!valid) {
				return !PATTERN.matcher(value).matches();
			}
		}
		return valid;
	}

}
