/*
 * Describes client platforms. Each constant carries a platform family, a flag read by
 * canVCenterServer, an OS string returned by getCPOperSystem and optional extra names used for
 * parsing. fromString accepts only constant names and those extra names.
 */
package de.dorrora.sesam.model.type;

public enum Platform {
    LINUX(true, PlatformType.UNIX, "LINUX"),
    NETWARE(false, PlatformType.NETWARE, "NetWare"),
    UNIX(true, PlatformType.UNIX, "LINUX"),
    VMS(false, PlatformType.UNIX, "VAX"),
    WNT(true, PlatformType.WINDOWS, "Windows Server 2003", "WINDOWS"),
    NDMP(false, PlatformType.OTHER, "NDMP");

    String cpOS;
    private boolean vCenterServer;
    private PlatformType type;
    private String[] alt;

    private Platform(boolean allowVCenter, PlatformType type, String cpOs, String... alt) {
        this.cpOS = cpOs;
        this.type = type;
        this.vCenterServer = allowVCenter;
        this.alt = alt;

    }

    public String getCPOperSystem() {
        return this.cpOS;
    }

    /**
     * Matching ignores case: "wnt" and "windows" give WNT. The OS string "Windows Server 2003" is
     * not checked and gives null, as do null and any unknown text.
     */
    public static Platform fromString(String s) {
        for (Platform st : Platform.values()) {
            if (st.name().equalsIgnoreCase(s))
                return st;
            if (st.alt != null) {
                for (String salt : st.alt)
                    if (salt.equalsIgnoreCase(s))
                        return st;
            }
        }
        return null;
    }

    public boolean canVCenterServer() {
        return vCenterServer;
    }

    public PlatformType getType() {
        return type;
    }

    public String toString() {
        return name();
    }
}
