/*
 * Maps a task status code, matched without regard to case, to FULL or NONE; null, empty or unknown
 * input gives NONE.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public enum TaskSts implements Serializable {
	FULL("F"),
	NONE("");
	
	private String sts;
	
	private TaskSts(String sts) {
		this.sts = sts;
	}

	public static TaskSts fromString(String s) {
		if (s == null) return NONE;
		for (TaskSts val : TaskSts.values()) {
            if (val.sts.equalsIgnoreCase(s)) {
                return val;
            }
        }
        return NONE;
    }

	/**
	 * NONE prints as null, and toString is marked to be left out of JSON output.
	 */
	@JsonIgnore
	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return sts;
		}
	}

}
