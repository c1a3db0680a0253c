/*
 * Maps virtualization server type names to constants, ignoring case, so "hyperv" gives HYPER_V.
 * Constant names such as "HYPER_V" are not matched and give NONE, as do null and unknown text.
 * NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum VmServerType implements Serializable {
    V_CENTER("vCenter"),
    CITRIX("citrix"),
    KVM("KVM"),
    RHEV("RHEV"),
    HYPER_V("hyperV"),
    NONE("");

    private String vmServerType;

    VmServerType(String vmServerType){
        this.vmServerType = vmServerType;
    }

    public static VmServerType fromString(String s){
        if(s == null )
            return NONE;
        for(VmServerType st : VmServerType.values()){
            if(st.vmServerType.equalsIgnoreCase(s)){
                return st;
            }
        }
        return NONE;
    }

    public String toString(){
        if(this == NONE)
            return null;
        return vmServerType;
    }
}
