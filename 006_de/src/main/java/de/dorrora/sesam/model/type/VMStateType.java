/*
 * Maps VM power state text to constants by constant name or state value, ignoring case;
 * "poweredOn" and "on" both give on, and null or unknown text gives NONE.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum VMStateType implements Serializable {
	off("poweredOff"), on("poweredOn"), suspended("suspended"), NONE("none");

	private final String val;

	VMStateType(String val){
		this.val = val;
	}

	public static VMStateType fromString(String s){
		if (s == null) {
			return NONE;
		}
		for (VMStateType st: values()) {
			if (st.name().equalsIgnoreCase(s) || s.equalsIgnoreCase(st.val)) {
				return st;
			}
		}
		return NONE;
	}
}
