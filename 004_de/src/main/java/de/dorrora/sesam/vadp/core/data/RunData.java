package de.dorrora.sesam.vadp.core.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Generated;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * A command to run in the guest of a virtual machine: "run=&lt;command&gt;[options]". Besides the
 * options of every recover action (wait, nowait, timeout, onerror), the options os_username and
 * os_password name the guest credentials.
 */
@Getter(onMethod_ = { @Generated })
@Setter(onMethod_ = { @Generated })
@NoArgsConstructor(onConstructor = @__(@Generated))
public class RunData extends AbstractRecoverActionData {

	@JsonIgnore
	private static final long serialVersionUID = 3385066924517390244L;

	private String	command;
	private String	osUser;
	private String	osPassword;

	/**
	 * CTor
	 * @param input String
	 */
	public RunData(final String input) {
		super(input);
	}

	@Override
	protected void onProcessActionArgument(final String arg, final String val) {
		if (StringUtils.isBlank(arg)) {
			return;
		}
		switch (StringUtils.lowerCase(arg)) {
		case "run":
			setCommand(val);
			break;
		default:
		}
	}

	@Override
	protected void onProcessOptionArgument(final String arg, final String val) {
		switch (StringUtils.lowerCase(arg)) {
		case "os_username":
			setOsUser(val);
			break;
		case "os_password":
			setOsPassword(val);
			break;
		default:
		}
	}
}
