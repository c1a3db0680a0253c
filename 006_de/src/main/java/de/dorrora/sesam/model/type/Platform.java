/*
 * Lists server platforms, each with a PlatformType, a proposed operating system string, the
 * canVCenterServer flag and optional alternate names. fromString accepts the constant name or an
 * alternate ignoring case and returns null when nothing matches, null input included; toString and
 * getDisplayLabel both give the constant name.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum Platform implements Serializable, IDisplayLabelProvider {
    LINUX(true, PlatformType.UNIX, "LINUX"),
    NETWARE(false, PlatformType.NETWARE, "NetWare"),
    /**
     * UNIX proposes the same operating system string as LINUX.
     */
    UNIX(true, PlatformType.UNIX, "LINUX"),
    VMS(false, PlatformType.UNIX, "VAX"),
    WNT(true, PlatformType.WINDOWS, "Windows Server 2012 R2", "WINDOWS"),
    NDMP(false, PlatformType.OTHER, "NDMP");

    private String proposedOS;
    private boolean vCenterServer;
    private PlatformType type;
    private String[] alt;

    Platform(boolean allowVCenter, PlatformType type, String proposedOs, String...alt) {
        this.proposedOS = proposedOs;
        this.type = type;
        this.vCenterServer = allowVCenter;
        this.alt = alt;
    }

    /**
     * The constant name, as the platform combo boxes show it.
     */
    @Override
    public String getDisplayLabel() {
        return name();
    }

    public String getProposedOperSystem() {
        return this.proposedOS;
    }

    public static Platform fromString(String s) {
        // Each constant's name is checked before its alternates, so "wnt" matches WNT by name
        // while "windows" reaches it only through its alternate.
        for (final Platform st : Platform.values()) {
            if (st.name().equalsIgnoreCase(s)) {
                return st;
            } else if (st.alt != null) {
                for (final String salt : st.alt) {
                    if (salt.equalsIgnoreCase(s)) {
                        return st;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return the vCenterServer
     */
    public boolean canVCenterServer() {
        return vCenterServer;
    }

    /**
     * @return the type
     */
    public PlatformType getType() {
        return type;
    }

    @Override
    public String toString() {
        return name();
    }
}
