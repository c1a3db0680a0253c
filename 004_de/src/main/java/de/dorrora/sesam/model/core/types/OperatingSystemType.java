package de.dorrora.sesam.model.core.types;

import org.apache.commons.lang3.StringUtils;

public enum OperatingSystemType {

	/**
	 * Citrix XenServer (Uses the NETWARE mode)
	 */
	CITRIX_XENSERVER(true, false, false, "Citrix XenServer", "XenServer", "CitrixCenServer"),
	/**
	 * ESX Server
	 */
	ESX_SERVER(false, false, false, "ESX-Server"),
	/**
	 * LINUX
	 */
	LINUX(true, true, true, "LINUX"),
	/**
	 * Marathon everRun (Uses the NETWARE mode)
	 */
	MARATHON_EVERRUN(true, false, false, "Marathon everRun"),
	/**
	 * NETWARE
	 */
	NETWARE(false, false, false, "NETWARE"),
	/**
	 * OES Linux (Uses the NETWARE mode)
	 */
	OES_LINUX(true, false, true, "OES-Linux", "OES Linux"),
	/**
	 * UNIX
	 */
	UNIX(false, false, false, "UNIX"),
	/**
	 * NetApp (Uses the NETWARE mode)
	 */
	NETAPP(true, false, false, "NetApp"),
	/**
	 * same as NetApp (Uses the NETWARE mode)
	 */
	NDMP(true, false, false, "NDMP", "NETAPP", "EMC VNX", "Oracle ZFS"),
	/**
	 * VMS
	 */
	VMS(false, false, false, "VMS"),
	/**
	 * Fallback for blank or unknown operating system names
	 */
	OTHER(false, false, false, ""),
	/**
	 * Apple MAC
	 */
	MAC(false, false, false, "Mac OS X", "Mac OSX"),
	/**
	 * Windows XP
	 */
	WINDOWS_XP(false, false, false, "Windows XP");

	/**
	 * The first entry is the title used by toString and getTitle. Later entries are aliases
	 * accepted only by fromString.
	 */
	private String[] names;
	private boolean netwareMode = false;
	private boolean novellOESFlag = false;
	private boolean lvmCapable = false;

	/**
	 * Argument order is netwareMode, novellOESFlag, canLVM, then names. Every constant needs at
	 * least one name, or getTitle fails on names[0].
	 */
	private OperatingSystemType(final boolean netwareMode, final boolean novellOESFlag, final boolean canLVM, final String... names) {
		this.netwareMode = netwareMode;
		this.novellOESFlag = novellOESFlag;
		this.lvmCapable = canLVM;
		this.names = names;
	}

	@Override
	public String toString() {
		return getTitle();
	}

	public String getTitle() {
		return names[0];
	}

	public boolean isNetwareMode() {
		return this.netwareMode;
	}

	public boolean hasNovellOESFlag() {
		return this.novellOESFlag;
	}

	/**
	 * Constants are scanned in declaration order, so the first match wins. For example, "NETAPP"
	 * resolves to NETAPP through its title "NetApp" before NDMP's alias is checked.
	 */
	public static OperatingSystemType fromString(String s) {
		// Blank input is tested before trimming and returns OTHER directly.
		if (StringUtils.isBlank(s)) {
			return OperatingSystemType.OTHER;
		}
		s = s.trim();
		for (OperatingSystemType type : values()) {
			for (String ts : type.names) {
				if (ts.equalsIgnoreCase(s)) {
					return type;
				}
			}
		}
		return OTHER;
	}

	public boolean isLvmCapable() {
		return lvmCapable;
	}

}
