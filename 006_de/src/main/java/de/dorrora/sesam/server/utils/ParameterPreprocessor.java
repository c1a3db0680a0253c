package de.dorrora.sesam.server.utils;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * Prepares the command line of the REST server for JCommander.
 */
public final class ParameterPreprocessor {

	private ParameterPreprocessor() {
	}

	/**
	 * Trims the arguments and drops the blank ones, which JCommander would take for a main
	 * parameter. Null gives an empty array.
	 */
	public static String[] preprocessParameter(final String[] args) {
		if (args == null) {
			return new String[0];
		}
		return Arrays.stream(args).filter(StringUtils::isNotBlank).map(StringUtils::trim).toArray(String[]::new);
	}
}
