/*
 * Reports a rejected CLI parameter; its localized message leads with the parameter's name and
 * quoted value.
 */
package de.dorrora.sesam.cli.util;

import org.apache.commons.lang.StringUtils;

public class CliInvalidParameterException extends Exception {

	private static final long serialVersionUID = -3753634854234055438L;

	private String name;
	private String value;
	private String msg;

	public CliInvalidParameterException(String name, String value, String msg) {
		super(msg);
		this.name = name;
		this.value = value;
		this.msg = msg;
	}

	@Override
	public String getLocalizedMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append(" '").append(value).append("' ");
		if(StringUtils.isNotBlank(msg)) {
			sb.append(msg);
		} else {
			// For example, name port, value x and blank msg give "port 'x'  is invalid", with two
			// spaces because the space after the quote is kept.
			sb.append(" is invalid");
		}
		return sb.toString();
	}

}
