/*
 * Enumerates access modes, each bound to a text code that is used for parsing, printing and
 * display labels.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.io.Serializable;

public enum AccessMode implements Serializable, IDisplayLabelProvider {

    /**
     * AGENTLESS carries the code "UNDEFINED", so its constant name and its code differ.
     */
    RSH("RSH"), CTRL("CTRL"), PROXY("PROXY"), SSH("SSH"), SMSSH("SMSSH"), AGENTLESS("UNDEFINED"), VIRTUAL(
            "VIRTUAL"), NONE("");

    private String accessmode;

    AccessMode(String accessmode) {
        this.accessmode = accessmode;
    }

    /**
     * Matches the code case-insensitively, so "ssh" gives SSH; null or unmatched input yields
     * NONE.
     */
    public static AccessMode fromString(String s) {
        if (s == null) {
            return NONE;
        }

        for (AccessMode st : AccessMode.values()) {
            if (st.accessmode.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }

    /**
     * NONE prints as null, whereas getDisplayLabel returns its stored code.
     */
    @Override
    public String toString() {
        if (this == NONE) {
            return null;
        } else {
            return accessmode;
        }
    }

    @Override
    public String getDisplayLabel() {
        return accessmode;
    }

}
