package de.dorrora.sesam.extensions.vmware.vsphere;

public class VMConstants {
    public static final String DEFAULT_SESAM_SNAPSHOT_NAME = "SEPsesam backup";

    public static final String VSPHERE = "VSPHERE:";
    public static final String VSPHERE_CONFIG_URL = "vsphere+config://"; // Config prefix
    public static final String VSPHERE_VMDK = "VSPHERE_VMDK:";
    public static final String VSPHERE_MAIN = "VSPHERE_MAIN:";
    public static final String VSPHERE_CBT = "VSPHERE_CBT:";
    public static final String VSPHERE_CBT_URL = "vsphere+cbt://";
    public static final String VSPHERE_IMG = "VSPHERE_IMG:";
    public static final String VSPHERE_IMG_URL = "vsphere+img://";

    public static final String VSPHERE_FILE = "VSPHERE_FILE:";
    public static final String VSPHERE_URL = "vsphere://";
    /**
     * The line break is "\n\r", in that order.
     */
    public static final String NEWLINE_XML = "\n\r";

    /**
     * Maximum VM name length, in characters.
     */
    public static final int MAX_VM_NAME_LENGTH = 80;

    public static final String VSPHERE_CONFIG = "VSPHERE_CONFIG:";

    public static final String VSPHERE_UP = "VSPHERE_UP:";
    public static final String VSPHERE_UP_URL = "vsphere+up://";

}
