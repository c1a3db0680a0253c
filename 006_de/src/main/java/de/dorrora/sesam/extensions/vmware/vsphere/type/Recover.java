/*
 * Maps recover action keywords to constants and back; NONE stands for a blank or unknown keyword.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.type;

import org.apache.commons.lang3.StringUtils;

/**
 * Vorgang/Recover Aktion
 */
public enum Recover {
    START("start"),
    STOP("stop"),
    REMOVE("remove"),
    REMOVE_INVENTORY("rmiv"),
    REMOVE_VMDK("rmdi"),
    REMOVE_ALL_SNAPSHOTS("delsnapall"),
    RESTORE_CONFIG_DATA("rest"),
    CREATE_VM("conf"),
    CREATE_VMDK("vmdk"),
    ADD_VMDK("addvmdk"),
    RESTORE_VMDK_DATA("data"),
    ATTACH("attach"),
    ATTACH_NFS_READONLY("attach-ro-nfs"),
    CREATE_SNAPSHOT("snap"),
    DELETE_SNAPSHOT("delsnap"),
    CONSOLIDATE("consolidate"),
    RELOCATE("reloc"),
    DETACH("detach"),
    DETACH_VMDK("detach_vmdk"),
    REMOVE_NFS_DATASTORE("remove_nfs_store"),
    SLEEP("sleep"),
    EXECUTE("exec"),
    RUN("run"),
    CHECK("check"),

    NONE("");
    /**
     * Keyword matched by fromString and returned by toString.
     */
    private String type;

    private Recover(String type) {
        this.type = type;
    }

    /**
     * Trims and compares ignoring case, so " Snap " gives CREATE_SNAPSHOT; null, blank or
     * unmatched text gives NONE.
     */
    public static Recover fromString(String s) {
        if (StringUtils.isBlank(s)) {
            return NONE;
        }
        s = s.trim();
        for(Recover st : Recover.values()) {
          if (StringUtils.equalsIgnoreCase(st.type, s)) {
              return st;
          }
        }
        return NONE;
    }

    /**
     * NONE yields null instead of its empty keyword. For each constant, fromString applied to its
     * toString returns that constant again.
     */
    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        }else {
            return type;
        }
    }

}
