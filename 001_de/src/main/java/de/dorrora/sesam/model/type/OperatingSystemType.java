/*
 * Maps operating system names, with several alias spellings per constant, to constants carrying
 * two capability flags. The first name is the display title, and any listed name is accepted when
 * parsing.
 */
package de.dorrora.sesam.model.type;

import org.apache.commons.lang.StringUtils;

public enum OperatingSystemType {

	CITRIX_XENSERVER(true, false, "Citrix XenServer", "XenServer", "CitrixCenServer"),
	ESX_SERVER(false, false, "ESX-Server"),
	LINUX(true, true, "LINUX"),
	MARATHON_EVERRUN(true, false, "Marathon everRun"),
	NETWARE(false, false, "NETWARE"),
	OES_LINUX(true, false, "OES-Linux", "OES Linux"),
	UNIX(false, false, "UNIX"),
	NETAPP(true, false, "NetApp"),
	VMS(false, false, "VMS"),
	OTHER(false, false, ""),
	MAC(false, false, "Mac OSX", "Mac OS X"),
	WINDOWS_XP(false, false, "Windows XP");

	/**
	 * Aliases are kept in lookup order. Element 0 is what getTitle and toString return, so every
	 * constant needs at least one name.
	 */
	private String[] names;
	private boolean netwareMode = false;
	private boolean novellOESFlag = false;

	private OperatingSystemType(boolean netwareMode,boolean novellOESFlag, String... names){
		this.netwareMode = netwareMode;
		this.novellOESFlag = novellOESFlag;
		this.names = names;
	}


	public String toString(){
		return getTitle();
	}

	public String getTitle() {
		return names[0];
	}

	public boolean isNetwareMode() {
		return netwareMode;
	}

	public boolean hasNovellOESFlag() {
		return novellOESFlag;
	}

	/**
	 * Blank input returns OTHER before the loop. Otherwise each alias is compared ignoring case,
	 * so "xenserver" gives CITRIX_XENSERVER and an unknown name gives OTHER.
	 */
	public static OperatingSystemType fromString(String s) {
		if (StringUtils.isBlank(s)) {
			return OTHER;
		}
		for (OperatingSystemType type : OperatingSystemType.values()) {
			for(String ts:type.names){
				if(ts.equalsIgnoreCase(s)){
					return type;
				}
			}
		}
		return OTHER;
	}
}
