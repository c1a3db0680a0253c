package de.dorrora.sesam.vadp.core.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import inet.ipaddr.IPAddressString;

import lombok.Generated;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter(onMethod_ = { @Generated })
@Setter(onMethod_ = { @Generated })
@NoArgsConstructor(onConstructor = @__(@Generated))
public class CheckData extends AbstractRecoverActionData {

	@JsonIgnore
	private static final long serialVersionUID = -6327046509638504736L;

	private IPAddressString	ip;
	private String			powerState;
	private String			vmToolsState;

	/**
	 * CTor
	 * @param input String
	 */
	public CheckData(final String input) {
		super(input);
	}

	@Override
	protected final boolean supportsOperators() {
		return true;
	}

	/**
	 * Process options and arguments on a check action
	 * @param arg String option
	 * @param val String argument value
	 */
	@Override
	protected void onProcessActionArgument(final String arg, String val) {
		if (StringUtils.isBlank(arg)) {
			return;
		}
		switch (StringUtils.lowerCase(arg)) {
		case "powerstate":
			setPowerState(val);
			break;
		case "vmtoolsstate":
			setVmToolsState(val);
			break;
		case "ip":
			val = Strings.CS.replace(val, "~", ".");
			final IPAddressString ip = new IPAddressString(val);
			assert ip != null;
			setIp(ip);
			break;
		default:
		}
	}

}
