/*
 * Lists operating systems with three capability flags and one or more accepted names, the first of
 * which is the title that toString shows. fromString matches any of the names ignoring case, and
 * blank or unmatched text gives OTHER.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public enum OperatingSystemType implements Serializable {
	// supported operating systems
	CITRIX_XENSERVER(true, false, false, "Citrix XenServer", "XenServer", "CitrixCenServer"),
	ESX_SERVER(false, false, false, "ESX-Server"),
	LINUX(true, true, true, "LINUX"),
	MARATHON_EVERRUN(true, false, false, "Marathon everRun"),
	NETWARE(false, false, false, "NETWARE"),
	OES_LINUX(true, false, true, "OES-Linux", "OES Linux"),
	UNIX(false, false, false, "UNIX"),
	NETAPP(true, false, false, "NetApp"),
	NDMP(true, false, false, "NDMP"),
	VMS(false, false, false, "VMS"),
	OTHER(false, false, false, ""),
	MAC(false, false, false, "Mac OSX", "Mac OS X"),
	WINDOWS_XP(false, false, false, "Windows XP");


	private String[] names;
	private boolean netwareMode = false;
	private boolean novellOESFlag = false;
	private boolean lvmCapable = false;

	/**
	 * The flags come first and the names last as varargs; every constant passes at least one name,
	 * which getTitle relies on when it reads names[0].
	 */
	OperatingSystemType(boolean netwareMode, boolean novellOESFlag, boolean canLVM, String...names) {
		this.netwareMode = netwareMode;
		this.novellOESFlag = novellOESFlag;
		this.lvmCapable = canLVM;
		this.names = names;
	}

	/**
	 *
	 * @return the title
	 */
	@Override
	public String toString() {
		return getTitle();
	}

	public String getTitle() {
		return names[0];
	}

	/**
	 *
	 * @return the netwareMode
	 */
	public boolean isNetwareMode() {
		return netwareMode;
	}

	/**
	 *
	 * @return the novellOESFlag
	 */
	public boolean hasNovellOESFlag() {
		return novellOESFlag;
	}

	public static OperatingSystemType fromString(String s) {
		// StringUtils.isBlank treats null, empty and whitespace-only text alike, so all three
		// return OTHER before the loop.
		if (StringUtils.isBlank(s)) {
			return OTHER;
		}
		for (final OperatingSystemType type : OperatingSystemType.values()) {
			for (final String ts : type.names) {
				// Any alias counts: "mac os x" hits MAC's second name and "xenserver" the second
				// name of CITRIX_XENSERVER.
				if (ts.equalsIgnoreCase(s)) {
					return type;
				}
			}
		}
		return OTHER;
	}

	/**
	 * @return the lvmCapable
	 */
	public boolean isLvmCapable() {
		return lvmCapable;
	}
}
