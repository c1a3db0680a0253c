/*
 * Converts guest tools running-state strings to constants case-insensitively and back, using NONE
 * for null or unmatched input.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum ToolsRunningStatus implements Serializable {
    GUEST_TOOLS_EXECUTION_SCRIPTS("guestToolsExecutingScripts"), 
    GUEST_TOOLS_NOT_RUNNING("guestToolsNotRunning"),
    GUEST_TOOLS_RUNNING("guestToolsRunning"),
    NONE("");

    private String type;
    ToolsRunningStatus(final String type) {
        this.type = type;
    }

    public static ToolsRunningStatus fromString(String s) {
        // Trimmed input such as " GuestToolsRunning " matches GUEST_TOOLS_RUNNING, while an empty
        // or whitespace-only string matches NONE's empty type.
        if(s == null) return NONE;
        s = s.trim();
        for(ToolsRunningStatus val : values()){
            if(val.type.equalsIgnoreCase(s)) {
                return val;
            }
        }
        return NONE;
    }

    @Override
    @JsonIgnore
    public String toString() {
        // NONE renders as null rather than an empty string.
        return this == NONE ? null : type;
    }
}
