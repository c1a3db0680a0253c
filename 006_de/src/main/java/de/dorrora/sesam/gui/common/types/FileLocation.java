/*
 * Each constant pairs a location key string with an allowList flag, and fromString turns either
 * that key or the constant's own name back into the constant.
 */
package de.dorrora.sesam.gui.common.types;

import java.io.Serializable;

public enum FileLocation implements Serializable {
    PROT("gv_rw_prot", true),
    LGC("gv_rw_lgc", true),
    LIS("gv_rw_lis", true),
    SEL("gv_rw_sel", true),
    INI("gv_rw_ini", true),
    DB("gv_rw_db", true),
    GLBC("gv_rw_glbv", true),
    NOT("gv_rw_not", true),
    QM("gv_rw_qm", true),
    PREPOST("gv_rw_prepost", true),
    INFO("gv_rw_info", true),
    SMS("gv_rw_sms", true),
    SMSLIS("gv_rw_smslis", true),
    STPD("gv_rw_stpd", true),
    SBC("gv_rw_sbc", true),
    SBCLOG("gv_rw_sbc_log", true),
    SBCTIMES("gv_rw_sbc_times", true),
    TMP("gv_rw_tmp", true),
    WORK("gv_rw_work", true),
    NOTIFICATION("gv_rw_prot_notification", false),
    DAYFILE("gv_dayfile", false),
    PRTFILE("gv_prot", false);

    private final String loc;
    private final boolean allowList;

    private FileLocation(String loc, boolean allowList) {
        this.loc = loc;
        this.allowList = allowList;
    }

    /**
     * @return the loc
     */
    public String getLoc() {
        return loc;
    }

    /**
     * @return the allowList
     */
    public boolean isAllowList() {
        return allowList;
    }

    /**
     * Checks both the key and the constant name ignoring case, so "gv_rw_sbc_log" and "sbclog"
     * both give SBCLOG. The first match in declaration order wins. When nothing matches it returns
     * null, and a null value also gives null because equalsIgnoreCase(null) is false.
     */
    public static FileLocation fromString(String value) {
        for (FileLocation loc : values()) {
            if (loc.getLoc().equalsIgnoreCase(value) || loc.name().equalsIgnoreCase(value)) {
                return loc;
            }
        }
        return null;
    }
}
