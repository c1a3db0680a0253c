package com.vmware.vim25;

import jakarta.xml.bind.annotation.XmlEnum;
import jakarta.xml.bind.annotation.XmlEnumValue;
import jakarta.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VirtualNVMEControllerSharing.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="VirtualNVMEControllerSharing">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="noSharing"/>
 *     &lt;enumeration value="physicalSharing"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "VirtualNVMEControllerSharing")
@XmlEnum
public enum VirtualNVMEControllerSharing {


    /**
     * virtual controller is not shared with any other controller.
     * 
     */
    @XmlEnumValue("noSharing")
    NO_SHARING("noSharing"),

    /**
     * virtual controller is connected to a virtual controller share of a physical controller.
     * 
     */
    @XmlEnumValue("physicalSharing")
    PHYSICAL_SHARING("physicalSharing");
    /**
     * Holds the XML string for each constant, which differs from the Java name; for example,
     * NO_SHARING is "noSharing".
     */
    private final String value;

    VirtualNVMEControllerSharing(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants and looks for a case-sensitive exact match on the wire string. An
     * unknown value throws IllegalArgumentException, and so does null, since equals(null) is false
     * for every constant.
     */
    public static VirtualNVMEControllerSharing fromValue(String v) {
        for (VirtualNVMEControllerSharing c: VirtualNVMEControllerSharing.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
