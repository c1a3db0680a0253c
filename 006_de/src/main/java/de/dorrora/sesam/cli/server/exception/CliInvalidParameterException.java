/*
 * Checked exception for an invalid CLI parameter, whose message is put together from the parameter
 * name, the rejected value and a reason.
 */
package de.dorrora.sesam.cli.server.exception;

import org.apache.commons.lang3.StringUtils;

public class CliInvalidParameterException extends Exception {
	private static final long serialVersionUID = -3753634854234055438L;

	private String name;
	private String value;
	private String msg;

	public CliInvalidParameterException(String name, String value, String msg) {
		super(msg);
		this.name		= name;
		this.value	= value;
		this.msg		= msg;
	}

	/**
	 * Blank parts are left out, so name "-id", value "x" and no msg give "-id 'x'  is invalid",
	 * with two spaces before "is".
	 */
	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		if ( StringUtils.isNotBlank(name) ) {
			sb.append(name);
		}
		if ( StringUtils.isNotBlank(value) ) {
			sb.append(" '").append(value).append("' ");
		}
		if ( StringUtils.isNotBlank(msg) ) {
			sb.append(msg);
		} else {
			sb.append(" is invalid");
		}
		return sb.toString();
	}
}
