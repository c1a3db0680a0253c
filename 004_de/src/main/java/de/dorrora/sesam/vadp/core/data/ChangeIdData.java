package de.dorrora.sesam.vadp.core.data;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Generated;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Getter(onMethod_ = { @Generated })
@Setter(onMethod_ = { @Generated })
public class ChangeIdData {

	private static final Pattern	PATTERN				= Pattern.compile("label=(.*),VMDK=(.*)==::==(.*),uuid=(.*),changeID=(.*)");
	private static final Pattern	PATTERN_NO_REDIRECT	= Pattern.compile("label=(.*),VMDK=(.*),uuid=(.*),changeID=(.*)");
	private static final Pattern	PATTERN_OLD			= Pattern.compile("label=(.*),VMDK=(.*)==::==(.*),changeID=(.*)");

	private String					changeID;
	private String					sourceVMDK;
	private String					label;
	private String					vmdk;
	private String					uuid;

	/**
	 * CTor
	 * @param rawData String
	 * @throws Exception
	 */
	public ChangeIdData(final String rawData) throws Exception {
		fill(rawData);
	}

	private void fill(final String rawData) throws Exception {
		if (StringUtils.isBlank(rawData)) {
			return;
		}
		final boolean useNoRedirectPattern = Strings.CS.containsAny(rawData, "VMDK=", "uuid=") && !Strings.CS.contains(rawData, "==::==");
		final Matcher matcher = useNoRedirectPattern ? PATTERN_NO_REDIRECT.matcher(rawData) : Strings.CS.contains(rawData, ",uuid=") ? PATTERN.matcher(rawData) : PATTERN_OLD.matcher(rawData);
		assert matcher != null;
		final boolean matchFound = matcher.find();
		if (matchFound) {
			label = matcher.group(1);
			sourceVMDK = matcher.group(2);
			if (!useNoRedirectPattern) {
				vmdk = matcher.group(3);
			}
			if (Strings.CS.contains(rawData, ",uuid=")) {
				uuid = matcher.group(useNoRedirectPattern ? 3 : 4);
				changeID = matcher.group(useNoRedirectPattern ? 4 : 5);
			} else {
				changeID = matcher.group(4);
			}
		} else {
			throw new Exception("CBT configuration file use wrong format. ('label=.*,VMDK=.*,uuid=.*,changeID=.*')");
		}
	}

	@Override
	public String toString() {
		return "Get changeID: label=" + (StringUtils.isNotBlank(label) ? StringUtils.trim(label) : "") + ""
				+ ",VMDK=" + (StringUtils.isNotBlank(sourceVMDK) ? StringUtils.trim(sourceVMDK) : "") + ""
				+ (StringUtils.isNotBlank(vmdk) ? "==::==" + StringUtils.trim(vmdk) : "")
				+ ",uuid=" + (StringUtils.isNotBlank(uuid) ? StringUtils.trim(uuid) : "")
				+ ",changeID=" + (StringUtils.isNotBlank(changeID) ? StringUtils.trim(changeID) : "");
	}

}
