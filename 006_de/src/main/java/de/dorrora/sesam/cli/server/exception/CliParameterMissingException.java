/*
 * Reports a missing required CLI parameter, using either a ready message (or an I18n key resolved
 * at construction) or a parameter with an optional display name.
 */
package de.dorrora.sesam.cli.server.exception;

import de.dorrora.sesam.common.text.I18n;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class CliParameterMissingException extends Exception {
	private static final long serialVersionUID = -3753634854234055438L;

	private String param;
	private String name;

	private String message;

	public CliParameterMissingException(String keyOrMessage) {
		// An argument that is a known I18n key is replaced by its translation; any other argument
		// is used verbatim as the message.
		if(I18n.containsKey(keyOrMessage)){
			message = I18n.get(keyOrMessage);
		}else{
			message = keyOrMessage;
		}
	}

	public CliParameterMissingException(String param, String name) {
		this.param = param;
		this.name = name;
	}

	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		// Without a message, the text is built from param: "id" with name "Job ID" gives "required
		// parameter -id (Job ID) is missing". A "-" is prefixed only when param does not already
		// start with "-" or "<".
		if(StringUtils.isBlank(message)){
			sb.append("required parameter ");
			if ( !Strings.CS.startsWithAny(param, "-", "<") ) {
				sb.append("-");
			}
			sb.append(param);
			if ( StringUtils.isNotBlank(name) ) {
				sb.append(" (");
				sb.append(name);
				sb.append(')');
			}
			sb.append(" is missing");
			return sb.toString();
		}
		sb.append(message);
		return sb.toString();
	}
}
