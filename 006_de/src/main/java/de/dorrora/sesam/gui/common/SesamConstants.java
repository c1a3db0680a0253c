/*
 * Fixed option arrays shared across the GUI. The final modifier fixes only each array reference,
 * so an element written through one of these fields is seen by every reader.
 */
package de.dorrora.sesam.gui.common;

import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.OnlineMode;
import de.dorrora.sesam.model.type.Platform;

public class SesamConstants {
    /**
     * Every entry pairs a backup type with OnlineMode.NONE, in the order COPY, FULL, DIFF, INCR.
     */
    public static final CfdiType[] FDI_TYPES_ENUM = new CfdiType[] {
            new CfdiType(Cfdi.COPY, OnlineMode.NONE),
            new CfdiType(Cfdi.FULL, OnlineMode.NONE),
            new CfdiType(Cfdi.DIFF, OnlineMode.NONE),
            new CfdiType(Cfdi.INCR, OnlineMode.NONE) };
    public static final String HOT = "hot";//$NON-NLS-1$
    public static final String COLD = "cold";//$NON-NLS-1$
    /**
     * Built from HOT and COLD, so its entries always match those constants.
     */
    public static final String[] HOT_COLD = new String[] { HOT, COLD };
    public static final Platform[] PLATFORM_TYPES = new Platform[] { Platform.UNIX, Platform.VMS, Platform.WNT,
            Platform.NETWARE, Platform.NDMP };
    public static final AccessMode[] ACCESS_MODES = new AccessMode[] { AccessMode.CTRL, AccessMode.SSH, AccessMode.SMSSH,
            AccessMode.PROXY, AccessMode.RSH, AccessMode.VIRTUAL };
}
