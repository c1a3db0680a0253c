/*
 * Signals a missing required CLI option. For param c and name client the message reads "required
 * parameter -c (client) missing", and the bracketed part is dropped when name is blank.
 */
package de.dorrora.sesam.cli.util;

import org.apache.commons.lang.StringUtils;

public class CliParameterMissingException extends Exception {

	private static final long serialVersionUID = -3753634854234055438L;

	private String param, name;

	public CliParameterMissingException(String param, String name) {
		this.param = param;
		this.name = name;
	}

	@Override
	public String getLocalizedMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("required parameter -");
		sb.append(param);
		if (StringUtils.isNotBlank(name)) {
			sb.append(" (");
			sb.append(name);
			sb.append(')');
		}
		sb.append(" missing");
		return sb.toString();
	}
}
